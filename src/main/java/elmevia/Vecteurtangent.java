package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Classe définissant un vecteur tangent à une courbe donnée
 * passant par un point, le point est sur la tangente
 * et le vecteur est sur le cercle.
 **/
public class Vecteurtangent extends Vecteurgeo {
    /**
     * The curve the tangent is taken on. Only Cerclegeo and Courberep get a stable choice of side;
     * any other curve falls back to the nearest-point choice in calcule.
     */
    AccueilObjetg obj; // la courbe considérée
    Droitetangente d; // la droite tangente
    Pointsur p2; // le point qui sert à définir le vecteur
    /**
     * This length is the radius of the circle around p1 that cuts the tangent, so it fixes the
     * length of the vector. deplace updates it and sauve stores it.
     */
    double oldrayon; // lunueur souhaitée du vecteur

    // les informations permettant de désigner la solution
    // par le det du vecteur (centre→p1) et du vecteur (p1→p2).
    double det;


    /** constructeur direct.
     * @param nom String
     * @param parent geopalette
     * @param gaspect Geoaspectligne
     * @param p1 Pointgeo : le point où l'on vient s'accrocher.
     * @param obj La courbe à laquelle serà attaché le point.
     */
    public Vecteurtangent(String nom, geopalette parent, Geoaspectligne gaspect,
                          Pointgeo p1, AccueilObjetg obj) {
        // The components start at 0 and are only set by the calcule call at the end.
        super(nom, parent, gaspect, 0.0, 0.0);
        this.p1 = p1;
        this.obj = obj;
        // p2 is a Pointsur on the tangent, so the end of the vector always stays on d. The circle
        // of radius 0.5 is only there to give it a first position.
        d = new Droitetangente(null, null, null, p1, obj);
        Cerclegeo cer = new Cerclegeo("", null, null, p1, 0.5);
        Pointgeo prov = new Pointinterdroitecercle(null, null, null, d, cer, true);
        p2 = new Pointsur(null, null, null, d, prov.getx(), prov.gety());
        // Dependencies are registered only for an object owned by a palette. The temporary helpers
        // built with a null parent never register.
        if (parent != null) {
            p1.inseredependance(this); // on ne peut pas supprimer p1
            ((Objetg)obj).inseredependance(this);
        }
        oldrayon = 0.5;
        // For a circle, the sign of det records which of the two tangent directions was chosen.
        // calcule compares its sign on each recompute to keep that side.
        if (obj instanceof Cerclegeo)
            det = Calculgeo.det(new Vecteurpts(null, null, ((Cerclegeo)obj).getp(), p1),
                                new Vecteurpts(null, null, p1, p2));
        // For a Courberep, det = 1 means the end with the larger x. The constructor switches p2 to
        // the other intersection so the first position matches that rule.
        if (obj instanceof Courberep) {
            det = 1.0;
            if (p2.getx()<p1.getx()) { // choix de l'autre tangente
                prov=new Pointinterdroitecercle(null,null,null,d,cer,false);
                p2.deplace(prov.getx(),prov.gety());
            }
        }
        ismovable=true;
        calcule();
    } // fin constructeur direct.


    /** constructeur par lecture de donnes dans le .xml
     * @param parent geopalette
     * @param elt Element
     * @param objets GeoVector
     */
    public Vecteurtangent(geopalette parent, Element elt, GeoVector objets) {
        this.parent = parent;
        type = VECTEUR; // c'est une tangente
        NodeList list = elt.getChildNodes();
        for (int i=0; i<list.getLength(); i++) { // lecture du Geoaspect
            Node n = list.item(i);
            if ((n instanceof Element) && (((Element) n).getTagName()).equals("GEOASPECTLIGNE")) {
                gaspect = new Geoaspectligne((Element) n);
            }
        }
        nom=elt.getAttribute("nom");
        p1=(Pointgeo) objets.getbyname(elt.getAttribute("p1"));
        obj=(AccueilObjetg) objets.getbyname(elt.getAttribute("obj"));
        // parseDouble throws on a non-numeric value, which aborts the whole read.
        det = Double.parseDouble(elt.getAttribute("det"));
        oldrayon = Double.parseDouble(elt.getAttribute("rayon"));
        if ((parent != null)&&(p1 != null)&&(obj != null)) {
            p1.inseredependance(this);
            ((Objetg)obj).inseredependance(this);
        }
        // d and p2 are built only when both names resolved through getbyname; otherwise they stay
        // null and calcule is not run.
        if ((p1 != null)&&(obj != null)) {
            d = new Droitetangente(null, null, null, p1, obj);
            Cerclegeo cer = new Cerclegeo("", null, null, p1, 0.5);
            Pointgeo prov = new Pointinterdroitecercle(null, null, null, d, cer, true);
            // The radius 0.5 here is provisional. calcule then moves p2 to distance oldrayon on
            // the side given by det.
            p2 = new Pointsur(null, null, null, d, prov.getx(), prov.gety());
            calcule();
        }

    } // fin constructeur par lecture de donnees.

    /** sauve l'objet dans un document xml
     * @param doc Document le document xml .
     * @return Element l'element a ranger dans l'arborescence xml.
     */
    public Element sauve(Document doc) {
        Element elt = doc.createElement("VECTEURTANGENT");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        // p1 and obj are saved by short name, which the reading constructor resolves with
        // getbyname. p2 is not saved; it is rebuilt from det and rayon.
        elt.setAttribute("p1", p1.getshortname());
        elt.setAttribute("obj", ((Objetg)obj).getshortname());
        elt.setAttribute("det", ""+det);
        elt.setAttribute("rayon", ""+oldrayon);
        return elt;
    } // fin de sauve

    /** fonction calcule, surchage de la méthode d'Objetg. */
    public void calcule() {
        // The tangent must be updated first, because both candidate ends are intersections with
        // it.
        d.calcule();
        // The circle meets the tangent in two points, one on each side of p1 at distance oldrayon.
        // prov1 and prov2 are the two candidates.
        Cerclegeo cer = new Cerclegeo("", null, null, p1, oldrayon);
        Pointgeo prov1 = new Pointinterdroitecercle(null, null, null, d, cer, true);
        Pointgeo prov2 = new Pointinterdroitecercle(null, null, null, d, cer, false);
        double detp;
        if (obj instanceof Cerclegeo) {
            // prov1 is kept when detp has the same sign as det. When det is 0, neither test
            // matches and prov2 is taken.
            detp = Calculgeo.det(new Vecteurpts(null, null, ((Cerclegeo)obj).getp(), p1),
                                 new Vecteurpts(null, null, p1, prov1));
            // tri entre les 2 solutions
            if ((det>0 && detp>0) || (det<0 && detp<0)) {
                p2.deplace(prov1.getx(), prov1.gety());
            } else {
                p2.deplace(prov2.getx(), prov2.gety());
            }
        }
        if (obj instanceof Courberep) {
            // Example: p1.x = 2 and prov1.x = 2.3 give detp = 0.3. With det = 1 (or any positive
            // value), p2 goes to prov1.
            detp = prov1.getx()-p1.getx();
            if ((det>0 && detp>0) || (det<0 && detp<0)) {
                p2.deplace(prov1.getx(), prov1.gety());
            } else {
                p2.deplace(prov2.getx(), prov2.gety());
            }
        }
        // Without a side rule, the candidate closest to the old p2 is taken, so the vector does
        // not jump while dragging.
        if (!(obj instanceof Courberep) && !(obj instanceof Cerclegeo)) { // cas non prévu
            // On ne sait pas se démerder au delà de la courbe, on revient au choix par la distance
            if (Calculgeo.dist(p2, prov1)<Calculgeo.dist(p2, prov2))
                p2.deplace(prov1.getx(), prov1.gety());
            else
                p2.deplace(prov2.getx(), prov2.gety());
        }
        // x and y hold the components p1→p2, not an end point.
        x=p2.getx()-p1.getx();
        y=p2.gety()-p1.gety();
        prevenir();
    } // fin calcule

    /** on redefinit les fonctions getpx, getpy
     *  car elles donne le point d'arrivée du vecteur, non le rapport. */
    public double getpx() {
        // Returns the end point, unlike the parent class.
        return p2.getx();
    }
    public double getpy() {
        return p2.gety();
    }

    /** Redefinition de deplace.
     * @param x double
     * @param y double
     */
    public void deplace(double x, double y) {
        p2.deplace(x, y);
        // The new length and side are recorded, so the next calcule keeps what the user dragged
        // to. If p2 lands on p1, both become 0.
        oldrayon = Calculgeo.dist(p1, p2);
        this.x=p2.getx()-p1.getx();
        this.y=p2.gety()-p1.gety();

        if (obj instanceof Cerclegeo)
            det = Calculgeo.det(new Vecteurpts(null, null, ((Cerclegeo)obj).getp(), p1),
                                new Vecteurpts(null, null, p1, p2));
        // Only the sign of this difference matters in calcule.
        if (obj instanceof Courberep)
            det = p2.getx()-p1.getx();
        prevenir();
    }

    /** On se sert du p2 pour le calcul du proche
     * @param x la coordonnee x du point
     * @param y la coordonnee y du point
     * @return le booleen
     */
    public boolean estpproche(double x, double y, double tolx, double toly) {
        // Only the tip p2 is hit-tested, so the vector is grabbed by its end.
        return p2.estproche(x, y, tolx, toly);
    } // fin de estpproche



} // fin Vecteurtangent
