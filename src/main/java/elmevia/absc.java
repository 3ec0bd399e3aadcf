/*
 * Parser function absc: pops one argument and pushes the x coordinate of a point or the first
 * coordinate of a vector. Any other type raises a ParseException.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction absc(P) : abscisse du point P, ou première coordonnée du vecteur P
 **/
class absc extends PostfixMathCommand {

    public absc() {
        // Declares a single argument to the parser.
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        // Points are tested before vectors; the result goes back on the same stack as a Double.
        if (param1 instanceof Pointgeo)
            aStack.push(new Double(((Pointgeo)param1).getx()));
        else if (param1 instanceof Vecteurgeo)
            aStack.push(new Double(((Vecteurgeo)param1).getx()));
        else
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction absc");
    } // fin run
} // fin de la classe absc
