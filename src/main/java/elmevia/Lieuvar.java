/*
 * Draws the locus of the object quibouge as a variable v runs over a range, and keeps the result
 * in an off-screen image. The constructors register this object as a dependant of v and quibouge.
 * calcule only marks the trace as stale, and dessine redoes the sweep when the trace is stale or
 * the view has changed. The sweep sets v, recomputes everything that depends on v and paints
 * quibouge at each value. At the end it restores v and recomputes once more.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Lieuvar extends Objetg {     //lieu qd une variable évolue

    Variable v;
    Objetg quibouge;
    boolean aconstruire;        //le calcule a changé
    BufferedImage trace;
    Graphics gtrace;

    double sdebx, sdeby, sfinx, sfiny;
    int slargeur, shauteur;
    @Override
    public String getname() {
        return new String("Lieu " + getshortname());
    }

    /**
     * Registration is skipped when parent is null.
     */
    public Lieuvar(String nom, geopalette parent, Variablelibre v, Objetg quibouge) {
        super(nom, parent);
        this.type = LIEU;
        this.v = v;
        this.quibouge = quibouge;
        this.aconstruire = true;
        this.sdebx = 0;
        this.sfinx = 0;
        this.sfiny = 0;
        this.sdeby = 0;
        this.slargeur = 0;
        this.shauteur = 0;
        if (parent != null) {
            v.inseredependance(this);
            quibouge.inseredependance(this);
        }
    }

    /**
     * Loads a LIEUVAR element. gtrace starts null, so the first dessine always builds the trace.
     */
    public Lieuvar(geopalette parent, Element elt, GeoVector objets) {
        this.parent = parent;
        type = LIEU;
        ismovable = false;
        setfictif(elt);
        nom = elt.getAttribute("nom");
        v = (Variable) objets.getbyname(elt.getAttribute("v"));
        quibouge = objets.getbyname(elt.getAttribute("quibouge"));

        if (parent != null && v != null && quibouge != null) {
            v.inseredependance(this);
            quibouge.inseredependance(this);
        }
    }

    public Lieuvar(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
        this.parent = parent;
        type = LIEU;
        ismovable = false;
        this.nom = nom;
        macro = true;

        v = (Variable) tabnom.get(elt.getAttribute("v"));
        quibouge = (Objetg) tabnom.get(elt.getAttribute("quibouge"));
        if (parent != null && v != null && quibouge != null) {
            v.inseredependance(this);
            quibouge.inseredependance(this);
        }
    }

    @Override
    public Element sauve(Document doc) {
        Element elt = doc.createElement("LIEUVAR");
        elt.setAttribute("nom", nom);
        elt.setAttribute("v", v.getshortname());
        elt.setAttribute("quibouge", quibouge.getshortname());
        elt.setAttribute("fictif", fictif + "");
        return elt;
    }

    @Override
    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
        Element elt = doc.createElement("LIEUVAR");
        elt.setAttribute("v", (String) tabnom.get(v));
        elt.setAttribute("quibouge", (String) tabnom.get(quibouge));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    @Override
    public void dessine(Graphics g, double debx, double deby, double finx,
            double finy, int largeur, int hauteur, double zoom) {
        // Rebuilds when the trace is stale, on the first draw, or when the view window or size has
        // changed since the last rebuild.
        if (aconstruire || gtrace == null || debx != sdebx || deby != sdeby || finx != sfinx || finy != sfiny || slargeur != largeur || shauteur != hauteur) {
            sdebx = debx;
            sdeby = deby;
            sfinx = finx;
            sfiny = finy;
            slargeur = largeur;
            shauteur = hauteur;
            if (gtrace != null) gtrace.dispose();
            trace = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_ARGB);
            gtrace = trace.getGraphics();

            // Only a Variablelibre is swept. For any other variable the new image stays empty and
            // aconstruire stays set, so the rebuild repeats on every draw.
            if (v instanceof Variablelibre) {

                Variablelibre vlibre = (Variablelibre) v;
                double oldv = v.getValue();
                double debv, finv;
                // A missing bound defaults to 100 away from the current value, on that side.
                if (vlibre.isborninf()) {
                    debv = vlibre.getborninf();
                } else {
                    debv = oldv - 100;
                }
                if (vlibre.isbornsup()) {
                    finv = vlibre.getbornsup();
                } else {
                    finv = oldv + 100;
                }
                double vit = 0;
                // An integer variable steps by 1; otherwise the range is cut into 100 steps. For
                // example, with no bounds and a value of 5, the range is -95 to 105 and the step
                // is 2. That gives -95, -93, ... 103, which is 100 draws, with finv itself
                // excluded.
                if (vlibre.isentiere()) {
                    vit = 1;
                } else {
                    vit = (finv - debv) / 100;
                }
                Vector depdeplace = v.getalldependance();
                // When finv is not above debv the loop does not run. Otherwise the step is
                // positive, so the loop always ends.
                for (double curv = debv; curv < finv; curv+=vit) {
                    v.setValue(curv);
                    for (int i = 0; i < depdeplace.size(); i++) {
                        Objetg obj = (Objetg) depdeplace.elementAt(i);
                        obj.calcule();
                    }
                    quibouge.dessine(gtrace, debx, deby, finx, finy, largeur, hauteur, zoom);
                }
                // Putting the old value back and recomputing leaves the figure as it was before
                // the sweep.
                v.setValue(oldv);
                for (int i = 0; i < depdeplace.size(); i++) {
                    Objetg obj = (Objetg) depdeplace.elementAt(i);
                    obj.calcule();
                }
                aconstruire = false;
            }
        }
        Graphics2D g2D = (Graphics2D) g;
        g2D.drawImage(trace, 0, 0, parent);
    }

    @Override
    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }

    @Override
    public void calcule() {
        // Marks the trace stale for the next dessine, then calls prevenir.
        aconstruire = true;
        prevenir();
    }

    @Override
    public boolean appartient(Pointgeo p) {
        return false;
    }
}
