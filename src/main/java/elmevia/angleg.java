/*
 * Parser function angle(A,B,C): takes three points from the stack and pushes the oriented angle
 * from BA to BC in radians, using Calculgeo.angle.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** La fonction angle(A,B,C) : angle orienté (BA,BC) en radians, dans [0,2pi[
 **/
class angleg extends PostfixMathCommand {

    public angleg() {
        numberOfParameters=3;
    }

    /**
     * checkStack runs before the pops; any argument that is not a point ends evaluation with a
     * ParseException.
     */
    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        // Les arguments sortent de la pile en ordre inverse.
        Object param3=aStack.pop();
        Object param2=aStack.pop();
        Object param1=aStack.pop();
        if (!((param1 instanceof Pointgeo)&&(param2 instanceof Pointgeo)&&(param3 instanceof Pointgeo)))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction angleg");
        // param2, the middle argument B, is the vertex of the angle.
        aStack.push(new Double(Calculgeo.angle((Pointgeo)param1,(Pointgeo)param2,(Pointgeo)param3)));
    } // fin run
} // fin de la classe angleg
