/*
 * Arc sine of x, with the result converted to degrees.
 */
package elmevia;

/** La fonction asin(x), résultat en degrés
 **/
class asind extends Fonctionreelle {

    double calcule(double x) {
        return Math.toDegrees(Math.asin(x));
    }
} // fin de la classe asind
