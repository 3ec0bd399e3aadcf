package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction asin(x), résultat en degrés
 **/
class asind extends PostfixMathCommand {

    public asind() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction asind");
        aStack.push(new Double(Math.toDegrees(Math.asin(((Number)param1).doubleValue()))));
    } // fin run
} // fin de la classe asind
