/*
 * Pops one argument from the parser's stack and, only when it is a Vecteurgeo, pushes its length
 * from Calculgeo.norme as a Double.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction norme(u) : norme du vecteur u
 **/
class norme extends PostfixMathCommand {

    public norme() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        // A point, number or any other value stops evaluation with a ParseException.
        if (!(param1 instanceof Vecteurgeo))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction norme");
        aStack.push(new Double(Calculgeo.norme((Vecteurgeo)param1)));
    } // fin run
} // fin de la classe norme
