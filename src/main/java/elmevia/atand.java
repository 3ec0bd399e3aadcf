package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction atan(x), résultat en degrés
 **/
class atand extends PostfixMathCommand {

    public atand() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction atand");
        aStack.push(new Double(Math.toDegrees(Math.atan(((Number)param1).doubleValue()))));
    } // fin run
} // fin de la classe atand
