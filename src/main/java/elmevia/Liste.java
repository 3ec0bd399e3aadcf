/*
 * Singly linked list of objects that keeps both head and tail references. Insertion and removal
 * work at both ends and are synchronized, while a separate cursor for walking the list is not.
 * Removing from an empty list throws ListeVideException carrying the list's name.
 */
package elmevia;

//--------------------------- Définition d'une liste---------------------------
public class Liste {

    //Déclarations
    private NoeudListe premierNoeud, dernierNoeud, noeudcourant;
    private String nom;                         // nom de la liste
    //Constructeurs

    public Liste(String s) {
        nom = s;
        dernierNoeud = premierNoeud = null;
    }

    public Liste() {
        this("liste");
    }
    //Accesseurs

    public synchronized void insererEnTete(Object elemAIns) {
        if (estVide()) {
            premierNoeud = dernierNoeud = new NoeudListe(elemAIns);
        } else {
            premierNoeud = new NoeudListe(elemAIns, premierNoeud);
        }
    }

    public synchronized void insererEnQueue(Object elemAIns) {
        if (estVide()) {
            premierNoeud = dernierNoeud = new NoeudListe(elemAIns);
        } else {
            // The chained assignment links the old tail to the new node, then moves the tail to
            // it.
            dernierNoeud = dernierNoeud.suivant = new NoeudListe(elemAIns);
        }
    }

    public synchronized Object retirerDeTete() throws ListeVideException {

        Object retirerElement = null;
        if (estVide()) {
            throw new ListeVideException(nom);
        }

        retirerElement = premierNoeud.donnee;

        // A single node is both head and tail, so both are cleared and the list becomes empty.
        if (premierNoeud.equals(dernierNoeud)) {
            premierNoeud = dernierNoeud = null;
        } else {
            premierNoeud = premierNoeud.suivant;
        }

        return retirerElement;

    }

    public synchronized Object retirerDeQueue() throws ListeVideException {
        Object retirerElement = null;

        if (estVide()) {
            throw new ListeVideException(nom);
        }
        retirerElement = dernierNoeud.donnee;
        if (premierNoeud.equals(dernierNoeud)) {
            premierNoeud = dernierNoeud = null;
        } else {
            // There are no back links, so the node before the tail is found by walking from the
            // head; the cost grows with the length of the list.
            NoeudListe courant = premierNoeud;

            while (courant.suivant != dernierNoeud) {
                courant = courant.suivant;
            }

            dernierNoeud = courant;
            courant.suivant = null;
        }
        return retirerElement;
    }

    public synchronized boolean estVide() {
        return premierNoeud == null;
    }

    public synchronized void afficher() {
        if (estVide()) {
            System.out.println("La " + nom + " est vide.");
            return;
        }
        System.out.print("La " + nom + " contient: ");
        NoeudListe courant = premierNoeud;
        while (courant != null) {
            System.out.print(courant.donnee.toString() + " ");
            courant = courant.suivant;
        }
        System.out.println("\n");
    }

    /**
     * debut must be called before parcours or donnee, because the cursor starts null.
     */
    public void debut() {
        noeudcourant = premierNoeud;
    }

    public void parcours() {
        noeudcourant = noeudcourant.suivant;
    }

    public Object donnee() {
        return noeudcourant.donnee;
    }

    public boolean possible() {
        // True once the cursor has passed the last node or the list is empty, so a walk continues
        // while this is false.
        return (noeudcourant == null || premierNoeud == null);
    }
}
