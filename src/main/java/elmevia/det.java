/*
 * Parser function det(u,v): pops two vectors and pushes their determinant from Calculgeo.det. Any
 * other argument type raises a ParseException.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction det(u,v) : déterminant des vecteurs u et v
 **/
class det extends PostfixMathCommand {

    public det() {
        numberOfParameters=2;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        // Les arguments sortent de la pile en ordre inverse.
        Object param2=aStack.pop();
        // param1 is u, the first argument written, since it was pushed first.
        Object param1=aStack.pop();
        if (!((param1 instanceof Vecteurgeo)&&(param2 instanceof Vecteurgeo)))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction det");
        // Swapping the two arguments changes the sign of the result.
        aStack.push(new Double(Calculgeo.det((Vecteurgeo)param1,(Vecteurgeo)param2)));
    } // fin run
} // fin de la classe det
