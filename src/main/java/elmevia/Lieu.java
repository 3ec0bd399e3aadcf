/*
 * Draws the locus traced by the object quibouge while the point pbouge moves, and keeps the result
 * in an off-screen image. The constructors register the locus as a dependant of both objects, so
 * calcule runs when either one changes. calcule only sets aconstruire, and the costly trace is
 * rebuilt on the next dessine. dessine moves pbouge step by step, recomputes every object that
 * depends on it and paints quibouge into the image at each step. It then puts pbouge back and
 * recomputes again, so the figure is left as it was. sauve and sauvemacro write both references by
 * name so the XML constructors can reload them.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Lieu extends Objetg {

    /**
     * The point that is moved. Only a Pointsur or a Pointlibre produces a trace in dessine; for
     * any other point the rebuilt image stays empty.
     */
    Pointgeo pbouge;
    Objetg quibouge;
    boolean aconstruire;        //le calcule a changé
    /**
     * trace is the cached picture of the locus and gtrace is its Graphics; each rebuild replaces
     * both.
     */
    BufferedImage trace;
    Graphics gtrace;

    /**
     * View window and size used for the last rebuild. Any difference from the current call forces
     * a new trace.
     */
    double sdebx, sdeby, sfinx, sfiny;
    int slargeur, shauteur;
    @Override
    public String getname() {
        return new String("Lieu " + getshortname());
    }

    public Lieu(String nom, geopalette parent, Pointgeo pbouge, Objetg quibouge) {
        super(nom, parent);
        this.type = LIEU;
        this.pbouge = pbouge;
        this.quibouge = quibouge;
        this.aconstruire = true;
        this.sdebx = 0;
        this.sfinx = 0;
        this.sfiny = 0;
        this.sdeby = 0;
        this.slargeur = 0;
        this.shauteur = 0;

        pbouge.inseredependance(this);
        quibouge.inseredependance(this);
    }

    /**
     * Rebuilds a locus from a saved LIEU element and finds both references by name among the
     * objects already loaded. aconstruire stays false here, but gtrace is still null, so the first
     * dessine builds the trace anyway. Dependencies are registered only when a parent exists and
     * both names resolve.
     */
    public Lieu(geopalette parent, Element elt, GeoVector objets) {
        this.parent = parent;
        type = LIEU;
        ismovable = false;
        setfictif(elt);
        nom = elt.getAttribute("nom");
        pbouge = (Pointgeo) objets.getbyname(elt.getAttribute("pbouge"));
        quibouge = objets.getbyname(elt.getAttribute("quibouge"));

        if (parent != null && pbouge != null && quibouge != null) {
            pbouge.inseredependance(this);
            quibouge.inseredependance(this);
        }
    }

    /**
     * Builds the locus inside a macro, where tabnom maps the names written by sauvemacro to the
     * objects of this construction.
     */
    public Lieu(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
        this.parent = parent;
        type = LIEU;
        ismovable = false;
        this.nom = nom;
        macro = true;

        pbouge = (Pointgeo) tabnom.get(elt.getAttribute("pbouge"));
        quibouge = (Objetg) tabnom.get(elt.getAttribute("quibouge"));
        if (parent != null && pbouge != null && quibouge != null) {
            pbouge.inseredependance(this);
            quibouge.inseredependance(this);
        }
    }

    @Override
    public Element sauve(Document doc) {
        Element elt = doc.createElement("LIEU");
        elt.setAttribute("nom", nom);
        elt.setAttribute("pbouge", pbouge.getshortname());
        elt.setAttribute("quibouge", quibouge.getshortname());
        elt.setAttribute("fictif", fictif + "");
        return elt;
    }

    @Override
    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
        Element elt = doc.createElement("LIEU");
        // The names come from tabnom rather than from the objects, so the element refers to the
        // macro's own labels; fictif is not written.
        elt.setAttribute("pbouge", (String) tabnom.get(pbouge));
        elt.setAttribute("quibouge", (String) tabnom.get(quibouge));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    @Override
    public void dessine(Graphics g, double debx, double deby, double finx,
            double finy, int largeur, int hauteur, double zoom) {
        // Rebuilds when calcule has flagged a change, on the first draw, or when the view or the
        // component size differs from the last rebuild; otherwise the cached image is reused.
        if (aconstruire || gtrace == null || debx != sdebx || deby != sdeby || finx != sfinx || finy != sfiny || slargeur != largeur || shauteur != hauteur) {
            sdebx = debx;
            sdeby = deby;
            sfinx = finx;
            sfiny = finy;
            slargeur = largeur;
            shauteur = hauteur;
            // The old Graphics is released before its image is replaced by a new transparent image
            // of the current size.
            if (gtrace != null) gtrace.dispose();
            trace = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_ARGB);
            gtrace = trace.getGraphics();

            // The position is saved so the figure can be put back after the sweep.
            double oldx = pbouge.getx();
            double oldy = pbouge.gety();
            // Every dependant of pbouge is recomputed at each step, so quibouge is drawn in the
            // state that matches the point's position.
            Vector depdeplace = pbouge.getalldependance();
            // A point bound to an object follows that object's path. It starts at debparcours, and
            // each nextpoint call advances by the step from getvitesse(200) until isfinparcours
            // reports the end.
            if (pbouge instanceof Pointsur) {
                AccueilObjetg acobj = ((Pointsur) pbouge).getaccueil();
                Point2D.Double p = acobj.debparcours();
                double vitesse = acobj.getvitesse(200);
                while (!acobj.isfinparcours()) {

                    pbouge.deplace(p.getX(), p.getY());
                    for (int i = 0; i < depdeplace.size(); i++) {
                        Objetg obj = (Objetg) depdeplace.elementAt(i);
                        obj.calcule();
                    }
                    quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                    p = acobj.nextpoint(vitesse);
                }
            }
            // A free point sweeps the grid of gdm in four quadrants, each starting from the
            // origin. For example, with finx = 3, debx = -3 and grilx = 1, x takes 0, 1, 2 in the
            // first outer loop and 0, -1, -2 in the second. y is swept the same way with grily,
            // between deby and finy.
            if (pbouge instanceof Pointlibre) {
                double x = 0.0;
                double y = 0.0;
                for (x = 0; x < pbouge.parent.gdm.finx; x += pbouge.parent.gdm.grilx) {
                    for (y = 0; y < pbouge.parent.gdm.finy; y += pbouge.parent.gdm.grily) {
                        pbouge.deplace(x, y);
                        for (int i = 0; i < depdeplace.size(); i++) {
                            Objetg obj = (Objetg) depdeplace.elementAt(i);
                            obj.calcule();
                        }
                        quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                    }
                    for (y = 0; y > pbouge.parent.gdm.deby; y -= pbouge.parent.gdm.grily) {
                        pbouge.deplace(x, y);
                        for (int i = 0; i < depdeplace.size(); i++) {
                            Objetg obj = (Objetg) depdeplace.elementAt(i);
                            obj.calcule();
                        }
                        quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                    }
                }
                for (x = 0; x > pbouge.parent.gdm.debx; x -= pbouge.parent.gdm.grilx) {
                    for (y = 0; y < pbouge.parent.gdm.finy; y += pbouge.parent.gdm.grily) {
                        pbouge.deplace(x, y);
                        for (int i = 0; i < depdeplace.size(); i++) {
                            Objetg obj = (Objetg) depdeplace.elementAt(i);
                            obj.calcule();
                        }
                        quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                    }
                    for (y = 0; y > pbouge.parent.gdm.deby; y -= pbouge.parent.gdm.grily) {
                        pbouge.deplace(x, y);
                        for (int i = 0; i < depdeplace.size(); i++) {
                            Objetg obj = (Objetg) depdeplace.elementAt(i);
                            obj.calcule();
                        }
                        quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                    }
                }
            }

            // Restoring the point and recomputing its dependants undoes the last sweep position;
            // without this the figure would stay where the sweep ended.
            pbouge.deplace(oldx, oldy);
            for (int i = 0; i < depdeplace.size(); i++) {
                Objetg obj = (Objetg) depdeplace.elementAt(i);
                obj.calcule();
            }
            aconstruire = false;
        }
        Graphics2D g2D = (Graphics2D) g;
        // The whole cached image is drawn at the origin of g, since it was rendered for this same
        // view.
        g2D.drawImage(trace, 0, 0, parent);
    }

    @Override
    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }

    @Override
    public void calcule() {
        aconstruire = true;
        prevenir();
    }

    @Override
    public boolean appartient(Pointgeo p) {
        return false;
    }
}
