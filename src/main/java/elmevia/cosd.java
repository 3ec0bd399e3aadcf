/*
 * Cosine of x given in degrees, converted to radians first.
 */
package elmevia;

/** La fonction cos(x) pour x en degrés
 **/
class cosd extends Fonctionreelle {

    double calcule(double x) {
        return Math.cos(Math.toRadians(x));
    }
} // fin de la classe cosd
