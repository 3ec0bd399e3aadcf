/*
 * A checked exception whose message names the empty list: nom "liste" gives "La liste est vide."
 */
package elmevia;

//--------------------------- Exception d'une liste vide---------------------------
public class ListeVideException extends Exception {

    /**
     * @param nom le nom de la liste vide.
     */
    public ListeVideException(String nom) {
        super("La " + nom + " est vide.");
    }
}
