/*
 * Sine of an angle given in degrees, converted to radians first.
 */
package elmevia;

/** La fonction sin(x) pour x en degrés
 **/
class sind extends Fonctionreelle {

    double calcule(double x) {
        return Math.sin(Math.toRadians(x));
    }
} // fin de la classe sind
