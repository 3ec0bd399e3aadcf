/*
 * Parser function dist(A,B): pops two points and pushes the distance from Calculgeo.dist.
 * Non-point arguments raise a ParseException.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction dist(A,B) : distance des points A et B
 **/
class dist extends PostfixMathCommand {

    public dist() {
        numberOfParameters=2;
    }

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        // Les arguments sortent de la pile en ordre inverse.
        Object param2=aStack.pop();
        // param1 is A, pushed first and therefore popped last.
        Object param1=aStack.pop();
        if (!((param1 instanceof Pointgeo)&&(param2 instanceof Pointgeo)))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction dist");
        aStack.push(new Double(Calculgeo.dist((Pointgeo)param1,(Pointgeo)param2)));
    } // fin run
} // fin de la classe dist
