package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction sin(x) pour x en degrés
 **/
class sind extends PostfixMathCommand {

    public sind() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction sind");
        aStack.push(new Double(Math.sin(Math.toRadians(((Number)param1).doubleValue()))));
    } // fin run
} // fin de la classe sind
