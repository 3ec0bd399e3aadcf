/*
 * Arc cosine of x, with the result converted to degrees.
 */
package elmevia;

/** La fonction acos(x), résultat en degrés
 **/
class acosd extends Fonctionreelle {

    double calcule(double x) {
        return Math.toDegrees(Math.acos(x));
    }
} // fin de la classe acosd
