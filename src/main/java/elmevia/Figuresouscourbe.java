/*
 * Fills the region outlined by part of curve c and three straight segments. p1 and p2 are built
 * from c and the expressions expr1 and expr2. pp1 and pp2 use the same expressions with no curve
 * and 0 as second expression. dessine follows c from p1 to p2, then goes p2 to pp2, pp2 to pp1 and
 * pp1 back to p1, and fills that loop; calcule marks the figure impossible when any of the four
 * points is.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * cette classe sert a afficher le domaine "sous une courbe".
 */
public class Figuresouscourbe extends Figure {

    Courberep c;
    String expr1, expr2;
    Pointrepere p1, p2;
    Pointrepere pp1, pp2;

    public Figuresouscourbe(String nom, geopalette parent, Geoaspectfig gaspect, Courberep c, String expr1, String expr2, GeoVector objets, int angle) {
        super(nom, parent, gaspect);
        this.c = c;
        this.expr1 = expr1;
        this.expr2 = expr2;

        p1 = new Pointrepere("", parent, null, c, expr1, "", objets, angle);
        p2 = new Pointrepere("", parent, null, c, expr2, "", objets, angle);

        // These corner points share the expressions of p1 and p2 but take no curve and 0 as their
        // second expression.
        pp1 = new Pointrepere("", parent, null, null, expr1, "0", objets, angle);
        pp2 = new Pointrepere("", parent, null, null, expr2, "0", objets, angle);
    }

    /**
     * The angle is not saved by sauve, so the caller supplies it again when reloading. The curve
     * must already be in objets under its saved name.
     */
    public Figuresouscourbe(geopalette parent, Element elt, GeoVector objets, int angle) {
        super("", parent);
        int i;

        NodeList list = elt.getChildNodes();
        Node n;
        Element enfant;

        for (i = 0; i < list.getLength(); i++) {
            n = list.item(i);
            if (n instanceof Element) {
                enfant = (Element) n;
                if (enfant.getTagName().equals("GEOASPECTFIG")) {
                    gaspect = new Geoaspectfig((Element) n);
                }
            }
        }

        nom = elt.getAttribute("nom");

        c = (Courberep) objets.getbyname(elt.getAttribute("c"));

        expr1 = elt.getAttribute("expr1");
        expr2 = elt.getAttribute("expr2");

        p1 = new Pointrepere("", parent, null, c, expr1, "", objets, angle);
        p2 = new Pointrepere("", parent, null, c, expr2, "", objets, angle);

        pp1 = new Pointrepere("", parent, null, null, expr1, "0", objets, angle);
        pp2 = new Pointrepere("", parent, null, null, expr2, "0", objets, angle);
    }

    public Element sauve(Document doc) {
        Element elt;

        elt = doc.createElement("DOMAINESOUSCOURBE");
        elt.appendChild(gaspect.sauve(doc));

        elt.setAttribute("nom", nom);

        elt.setAttribute("c", c.getshortname());
        elt.setAttribute("expr1", expr1);
        elt.setAttribute("expr2", expr2);

        return elt;
    }

    public void calcule() {
        impossible = false;
        // Any one of the four helper points being impossible blanks the whole figure, because
        // dessine returns early.
        impossible = p1.getimpossible() || pp1.getimpossible() || pp2.getimpossible() || p2.getimpossible();
        prevenir();
    }

    public String getname() {
        return ("Figure " + getshortname());
    }

    public void dessine(Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur, double zoom) {

        Graphics2D g2d = (Graphics2D) g;

        GeneralPath gp = new GeneralPath();

        if (impossible) {
            return;
        }
        if (!gaspect.getvisible()) {
            return;
        }

        // Each append connects to the previous end point, so the four pieces form one closed
        // outline before fill.
        gp.append(c.getcourbe(p1,p2, 1, debx, deby, finx, finy, largeur, hauteur), true);

        Segment s=new Segment(null, null, p2, pp2);
        gp.append(s.getcourbe(p2,pp2, 1, debx, deby, finx, finy, largeur, hauteur),true);

        s=new Segment(null, null, pp2, pp1);
        gp.append(s.getcourbe(pp2,pp1, 1, debx, deby, finx, finy, largeur, hauteur),true);

        s=new Segment(null, null, pp1, p1);
        gp.append(s.getcourbe(pp1,p1, 1, debx, deby, finx, finy, largeur, hauteur),true);

        g2d.setPaint(gaspect.getpaint());
        g2d.fill(gp);
    }

    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }

    public boolean appartient(Pointgeo p) {
        return false;
    }
}
