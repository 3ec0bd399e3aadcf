/*
 * Pops one argument and pushes its second coordinate as a Double, read with gety from either a
 * Pointgeo or a Vecteurgeo; any other value raises a ParseException.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction ord(P) : ordonnée du point P, ou seconde coordonnée du vecteur P
 **/
class ord extends PostfixMathCommand {

    public ord() {
        numberOfParameters=1;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        Object param1=aStack.pop();
        // Example: a point at (2, -3) pushes -3.0.
        if (param1 instanceof Pointgeo)
            aStack.push(new Double(((Pointgeo)param1).gety()));
        else if (param1 instanceof Vecteurgeo)
            aStack.push(new Double(((Vecteurgeo)param1).gety()));
        else
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction ord");
    } // fin run
} // fin de la classe ord
