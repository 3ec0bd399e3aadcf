/*
 * Maintains the perpendicular bisector of two points p1 and p2 as a line. It keeps its own line d
 * through the two points and its own midpoint. Both helpers are created without a palette, so only
 * the bisector itself is registered as a dependant of p1 and p2. calcule refreshes both helpers
 * and derives the bisector's coefficients from d's a and the midpoint.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Mediatrice extends Droite {

    //Déclarations
    Pointgeo p1, p2;
    Droitepts d;
    Pointmilieu milieu;

    public Mediatrice(String nom, geopalette parent, Geoaspectligne gaspectligne, Pointgeo p1, Pointgeo p2) {
        super(nom, parent, gaspectligne);
        this.p1 = p1;
        this.p2 = p2;
        if (parent != null) {
            p1.inseredependance(this);   //vérifie parent étant donné que parent peut etre défini en mémoire
            p2.inseredependance(this);
        }
        d = new Droitepts(null, null, p1, p2);
        milieu = new Pointmilieu("milieu", null, null, p1, p2);
        calcule();
    }

    /**
     * Loads a MEDIATRICE element. The line style comes from a GEOASPECTLIGNE child, and the
     * helpers are built only when both points resolve by name.
     */
    public Mediatrice(geopalette parent, Element elt, GeoVector objets) {
        this.parent = parent;
        NodeList list = elt.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element) {
                if (((Element) n).getTagName().equals("GEOASPECTLIGNE")) {
                    gaspect = new Geoaspectligne((Element) n);
                }
            }
        }
        setfictif(elt);
        nom = elt.getAttribute("nom");
        p1 = (Pointgeo) objets.getbyname(elt.getAttribute("p1"));
        p2 = (Pointgeo) objets.getbyname(elt.getAttribute("p2"));
        if (parent != null && p1 != null && p2 != null) {
            p1.inseredependance(this);
            p2.inseredependance(this);
        }
        if (p1 != null && p2 != null) {
            d = new Droitepts(null, null, p1, p2);
            milieu = new Pointmilieu("milieu", null, null, p1, p2);
            calcule();
        }
    }

    public Mediatrice(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
        this.parent = parent;
        type = DROITE;
        gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
        this.nom = nom;
        macro = true;
        p1 = (Pointgeo) tabnom.get(elt.getAttribute("p1"));
        p2 = (Pointgeo) tabnom.get(elt.getAttribute("p2"));
        if (parent != null && p1 != null && p2 != null) {
            p1.inseredependance(this);
            p2.inseredependance(this);
        }
        if (p1 != null && p2 != null) {
            d = new Droitepts(null, null, p1, p2);
            milieu = new Pointmilieu("milieu", null, null, p1, p2);
            calcule();
        }
    }

    @Override
    public Element sauve(Document doc) {
        Element elt = doc.createElement("MEDIATRICE");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("p1", p1.getshortname());
        elt.setAttribute("p2", p2.getshortname());
        elt.setAttribute("fictif", fictif + "");
        elt.setAttribute("nom", nom);
        return elt;
    }

    @Override
    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
        Element elt = doc.createElement("MEDIATRICE");
        elt.setAttribute("p1", (String) tabnom.get(p1));
        elt.setAttribute("p2", (String) tabnom.get(p2));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    @Override
    public void calcule() {
        // If either point cannot be built, the bisector is marked impossible and keeps its old
        // coefficients.
        if (!p1.getimpossible() && !p2.getimpossible()) {
            impossible = false;
            d.calcule();
            milieu.calcule();
            // The bisector is perpendicular to d, so it takes the other orientation. A vertical d
            // gives y = a·x + b. Otherwise vertical is set and a, b describe x = a·y + b, as the
            // formula for b through the midpoint shows. If d's a is 1 and the midpoint is (1,1),
            // then a = -1 and b = 2, so x = -y + 2.
            if (d.getvertical()) {
                vertical = false;
                a = -d.geta();
                b = milieu.gety() - a * milieu.getx();
            } else {
                vertical = true;
                a = -d.geta();
                b = milieu.getx() - a * milieu.gety();
            }
        } else {
            impossible = true;
        }
        prevenir();
    }

    @Override
    public Pointgeo getpointdebase() {
        return milieu;
    }

    @Override
    public Vecteurgeo getvecteurdirecteur() {
        Vecteurgeo v1 = new Vecteurpts(null, null, p1, p2);
        return new Vecteurgeo(null, null, null, -v1.gety(), v1.getx());
    }
}
