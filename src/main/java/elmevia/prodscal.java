/*
 * Pops two arguments and, when both are Vecteurgeo, pushes their scalar product from
 * Calculgeo.prodscal as a Double; any other combination raises a ParseException.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction prodscal(u,v) : produit scalaire des vecteurs u et v
 **/
class prodscal extends PostfixMathCommand {

    public prodscal() {
        numberOfParameters=2;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        // Les arguments sortent de la pile en ordre inverse.
        Object param2=aStack.pop();
        Object param1=aStack.pop();
        // A point or number in either position is rejected, even if the other argument is a
        // vector.
        if (!((param1 instanceof Vecteurgeo)&&(param2 instanceof Vecteurgeo)))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction prodscal");
        aStack.push(new Double(Calculgeo.prodscal((Vecteurgeo)param1,(Vecteurgeo)param2)));
    } // fin run
} // fin de la classe prodscal
