package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction cos(x) pour x en degrés
 **/
class cosd extends PostfixMathCommand {

    public cosd() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction cosd");
        aStack.push(new Double(Math.cos(Math.toRadians(((Number)param1).doubleValue()))));
    } // fin run
} // fin de la classe cosd
