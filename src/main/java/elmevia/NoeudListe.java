/*
 * Single node of a singly linked list: it holds one element and a link to the next node, and the
 * one-argument constructor builds a tail node.
 */
package elmevia;

//--------------------------- Noeud d'une liste---------------------------
public class NoeudListe {

    //Déclarations
    Object donnee;                  // élément porté par le noeud
    NoeudListe suivant;             // noeud suivant, null en fin de liste

    //Constructeurs

    public NoeudListe(Object o) {
        this(o, null);
    }

    public NoeudListe(Object o, NoeudListe noeud) {
        donnee = o;
        suivant = noeud;
    }
}
