/*
 * Fills a closed region whose boundary passes through the vertices in lpoint in order. Edge i goes
 * from vertex i to vertex i+1, and the last edge goes back to vertex 0. Each edge is traced by
 * lobj[i] with orientation[i], or by a straight segment when lobj[i] is null. The three arrays are
 * parallel and indexed by edge. calcule marks the figure impossible when any edge object is, and
 * dessine then draws nothing; sauve and the XML constructor use the same indexed attributes.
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
 * Figure remplie dont les sommets sont relies par des objets ou, a defaut,
 * par des segments.
 */
public class Figuremagic extends Figure {

    Pointgeo[] lpoint;
    AccueilObjetg[] lobj;
    int[] orientation;

    public Figuremagic(String nom, geopalette parent, Geoaspectfig gaspect) {
        super(nom, parent);
        this.gaspect = gaspect;
    }

    /**
     * Registers the figure as dependent only on its vertices, and only when there is a parent
     * palette; edge objects are not registered.
     */
    public Figuremagic(String nom, geopalette parent, Geoaspectfig gaspect, Pointgeo[] lsommets, AccueilObjetg[] aobj, int[] orientation) {
        super(nom, parent);
        this.gaspect = gaspect;
        lpoint = lsommets;
        lobj = aobj;
        this.orientation = orientation;
        int i = 0;
        if (parent != null) {
            for (i = 0; i < lsommets.length; i++) {
                lpoint[i].inseredependance(this);
            }
        }
    }

    public Figuremagic(geopalette parent, Element elt, GeoVector objets) {
        super("", parent);
        int l, i;

        NodeList list = elt.getChildNodes();
        Node n;
        Element enfant;

        for (i = 0; i < list.getLength(); i++) {
            n = list.item(i);
            if (n instanceof Element) {
                enfant = (Element) n;
                // The last GEOASPECTFIG child is the one kept; without one, gaspect is left unset.
                if (enfant.getTagName().equals("GEOASPECTFIG")) {
                    gaspect = new Geoaspectfig((Element) n);
                }
            }
        }

        nom = elt.getAttribute("nom");

        l = Integer.parseInt(elt.getAttribute("nbpoint"));
        lpoint = new Pointgeo[l];
        lobj = new AccueilObjetg[l];
        orientation = new int[l];

        for (i = 0; i < l; i++) {

            lpoint[i] = (Pointgeo) objets.getbyname(elt.getAttribute("p" + i));
            // An empty obj attribute is how sauve records a straight edge, so that edge reloads as
            // null.
            lobj[i] = elt.getAttribute("obj" + i).length() == 0 ? null : (AccueilObjetg) objets.getbyname(elt.getAttribute("obj" + i));
            orientation[i] = Integer.parseInt(elt.getAttribute("orient" + i));

        }
        if (parent != null) {
            for (i = 0; i < l; i++) {
                lpoint[i].inseredependance(this);
            }
        }
        // Run once after loading so that impossible reflects the edge objects' current state.
        calcule();
    }

    public Element sauve(Document doc) {
        Element elt;

        elt = doc.createElement("FIGUREMAGIC");
        elt.appendChild(gaspect.sauve(doc));
        
        elt.setAttribute("nom", nom);

        elt.setAttribute("nbpoint", "" + lpoint.length);

        for (int i = 0; i < lpoint.length; i++) {
            elt.setAttribute("p" + i, lpoint[i].getshortname());
            if (lobj[i] != null) {
                elt.setAttribute("obj" + i, ((Objetg) lobj[i]).getshortname());
            } else {
                elt.setAttribute("obj" + i, "");
            }
            elt.setAttribute("orient" + i, "" + orientation[i]);
        }
        

        return elt;
    }

    public void calcule() {
        impossible = false;
        for (int i = 0; i < lobj.length; i++) {
            if (lobj[i] != null) {
                impossible = impossible || ((Objetg) lobj[i]).getimpossible();
            }
        }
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

        // Each piece is appended with connect set, so GeneralPath joins it to the end of the
        // previous piece. For three vertices the pieces are 0 to 1 and 1 to 2, then the closing
        // edge 2 to 0 below. At least one vertex is needed for the closing index.
        for (int i = 0; i < lpoint.length - 1; i++) {
            if (lobj[i] != null) {
                gp.append(lobj[i].getcourbe(lpoint[i], lpoint[i+1], orientation[i], debx, deby, finx, finy, largeur, hauteur), true);
            } else {
                // This Segment has no name or palette and serves only to produce the straight
                // piece between the two vertices.
                Segment s=new Segment(null, null, lpoint[i], lpoint[i+1]);
                gp.append(s.getcourbe(lpoint[i], lpoint[i+1], orientation[i], debx, deby, finx, finy, largeur, hauteur), true);
            }
        }
        if (lobj[lobj.length-1] != null) {
            gp.append(lobj[lobj.length-1].getcourbe(lpoint[lobj.length-1], lpoint[0], orientation[lobj.length-1], debx, deby, finx, finy, largeur, hauteur), true);
        } else {
            Segment s=new Segment(null, null, lpoint[lobj.length-1], lpoint[0]);
            gp.append(s.getcourbe(lpoint[lobj.length-1], lpoint[0], orientation[lobj.length-1], debx, deby, finx, finy, largeur, hauteur), true);
        }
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
