/*
 * Integer part taken as the floor, so ent(-2.5) is -3.
 */
package elmevia;

/** La fonction ent(x) : partie entière de x
 **/
class ent extends Fonctionreelle {

    double calcule(double x) {
        return Math.floor(x);
    }
} // fin de la classe ent
