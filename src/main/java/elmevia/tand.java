package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction tan(x) pour x en degrés
 **/
class tand extends PostfixMathCommand {

    public tand() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction tand");
        aStack.push(new Double(Math.tan(Math.toRadians(((Number)param1).doubleValue()))));
    } // fin run
} // fin de la classe tand
