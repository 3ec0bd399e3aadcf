/*
 * Base class for one-argument real functions plugged into the JEP parser. run pops the argument,
 * checks that it is a Number and pushes the subclass's calcule result as a Double.
 */
package elmevia;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/** Fonction du parseur d'un seul nombre réel : la classe fille donne calcule(x), son nom est
 *  celui de la fonction dans les messages d'erreur.
 **/
abstract class Fonctionreelle extends PostfixMathCommand {

    public Fonctionreelle() {
        // Tells the parser that the function takes exactly one argument.
        numberOfParameters=1;
    }

    abstract double calcule(double x);

    public void run(Stack aStack) throws ParseException {
        checkStack(aStack);
        // Only one value is popped, which matches the single declared parameter.
        Object param1=aStack.pop();
        if (!(param1 instanceof Number))
            throw new ParseException("Erreur : mauvais type de param\u00e8tres dans la fonction "+getClass().getSimpleName());
        aStack.push(new Double(calcule(((Number)param1).doubleValue())));
    } // fin run
} // fin de la classe Fonctionreelle
