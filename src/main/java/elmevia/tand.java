/*
 * Tangent of a degree angle, converted first; tand(45) gives about 1.
 */
package elmevia;

/** La fonction tan(x) pour x en degrés
 **/
class tand extends Fonctionreelle {

    double calcule(double x) {
        return Math.tan(Math.toRadians(x));
    }
} // fin de la classe tand
