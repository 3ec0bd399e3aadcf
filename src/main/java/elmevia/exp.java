package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction exp(x) : exponentielle de x
 **/
class exp extends PostfixMathCommand {

    public exp() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction exp");
        aStack.push(new Double(Math.exp(((Number)param1).doubleValue())));
    } // fin run
} // fin de la classe exp
