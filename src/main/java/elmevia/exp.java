/*
 * Exponential of x through Math.exp.
 */
package elmevia;

/** La fonction exp(x) : exponentielle de x
 **/
class exp extends Fonctionreelle {

    double calcule(double x) {
        return Math.exp(x);
    }
} // fin de la classe exp
