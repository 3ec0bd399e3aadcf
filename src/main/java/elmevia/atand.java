/*
 * Arc tangent of x, with the result converted to degrees.
 */
package elmevia;

/** La fonction atan(x), résultat en degrés
 **/
class atand extends Fonctionreelle {

    double calcule(double x) {
        return Math.toDegrees(Math.atan(x));
    }
} // fin de la classe atand
