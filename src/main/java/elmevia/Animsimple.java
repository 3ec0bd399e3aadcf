package elmevia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Animation Simple
 *  une seule animation simple sur un point ou une variable
 */
public class Animsimple extends Animation implements ActionListener // pour le timer
{
    /**
     * delai is the timer period in milliseconds; pas is the number of steps used to derive the
     * per-tick speed in init.
     */
    int delai, pas;
    boolean enboucle;
    Pointsur pbouge;
    Variablelibre v;

    double debv, finv, oldv, vitesse; // debv = valeur de debut = borninf si elle existe, finv = valeur de fin = bornsup si elle existe
    // oldv = valeur de v avant l'animation eventuellement si pas de borninf ou bornesup on prend débv = oldv-100 et finv=oldv+100
    Graphics2D g2d;
    double debx, deby, finx, finy;

    geopalette.geodessin parent;
    Timer t; // Timer pour faire evoluer l'animation

    /**
     * Type 0 expects o to be a Pointsur and type 1 a Variablelibre; any other type leaves both
     * pbouge and v null.
     */
    public Animsimple(String name, int delai, int pas, int type, Objetg o, boolean enboucle) {
        this.setname(name);
        this.delai = delai;
        this.pas = pas;
        this.type = type;
        switch (type) {
            case ANIMPOINT: // point sur objet
                pbouge = (Pointsur) o;
                break;
            case ANIMVAR: // variable libre
                v = (Variablelibre) o;
                break;
        }
        this.enboucle = enboucle;
    }

    public Animsimple(Element elt, GeoVector objets) {
        nom = elt.getAttribute("nom");
        type = Integer.parseInt(elt.getAttribute("type"));
        pas = Integer.parseInt(elt.getAttribute("pas"));
        delai = Integer.parseInt(elt.getAttribute("delai"));
        String s = elt.getAttribute("enboucle").trim();
        // Only the exact text "false" turns looping off, so a missing or different attribute loads
        // as a looping animation.
        if (s.equals("false")) {
            enboucle = false;
        } else {
            enboucle = true;
        }			
        // Every type other than 0 is read as a variable animation, so the "v" attribute must name
        // a Variablelibre.
        if (type == ANIMPOINT) {
            pbouge = (Pointsur) objets.getbyname(elt.getAttribute("pbouge"));
        } else {
            v = (Variablelibre) objets.getbyname(elt.getAttribute("v"));
        }
    }

    public Element sauve(Document doc) {
        Element elt = doc.createElement("ANIMSIMPLE");
        elt.setAttribute("nom", nom);
        elt.setAttribute("type", "" + type);
        elt.setAttribute("delai", "" + delai);
        elt.setAttribute("pas", "" + pas);
        elt.setAttribute("enboucle", "" + enboucle);
        if (type == ANIMPOINT) {
            elt.setAttribute("pbouge", this.pbouge.getshortname());
        } else {
            elt.setAttribute("v", this.v.getshortname());
        }
        return elt;
    }

    public int getdelai() {
        return delai;
    }

    public int getpas() {
        return pas;
    }

    public Pointsur getp() {
        return pbouge;
    }

    public boolean isenboucle() {
        return enboucle;
    }

    public Variablelibre getv() {
        return v;
    }

    public boolean isdependant( Objetg obj )
	{
	    // Lets the caller detect that deleting obj would leave this animation pointing at it.
	    return ( ( pbouge==obj ) || ( v==obj ) ) ;
	}

    /**
     * Initialisation de l'animation
     * enregistre le parent et le g2d
     */
    public void init(Component parent, GeoVector objets, Graphics g, Dimension d, double debx, double deby, double finx, double finy) {
        // on enregistre les arguments pour pouvoir les utiliser plus tard
        this.debx = debx;
        this.deby = deby;
        this.finx = finx;
        this.finy = finy;
        this.parent = (geopalette.geodessin) parent;
        this.g2d = (Graphics2D) g;
        switch (type) {
            case ANIMPOINT:
                // For a point, the speed comes from the host object, so a full run takes about pas
                // ticks.
                this.vitesse = pbouge.getaccueil().getvitesse(pas);
                break;
            case ANIMVAR:
                oldv = v.getValue();
                // creation de debv et finv
                if (v.isborninf()) {
                    debv = v.getborninf();
                } else {
                    // Without bounds the range is 200 wide around the current value, e.g. a value
                    // of 3 runs from -97 to 103.
                    debv = v.getValue() - 100.0;
                }
                if (v.isbornsup()) {
                    finv = v.getbornsup();
                } else {
                    finv = v.getValue() + 100.0;
                }
                // Integer variables always move by 1 per tick, whatever pas is.
                if (v.isentiere()) // alors vitesse=1
                 {
                    vitesse = 1.0;
                } else {
                    // Example: bounds 0 and 10 with pas 50 give 0.2 per tick.
                    vitesse = (finv - debv) / pas;
                }
                break;

        }
        this.creeimage(); // remet l'objet anime en position de depart
    }

    /**
     * remet l'objet anime a son point de depart
     */
    private void creeimage() {
        switch (type) {
            case ANIMPOINT:
                pbouge.getaccueil().debparcours();
                break;
            case ANIMVAR:
                // on fait changer la valeur de la variable libre
                v.setValue(debv);
                break;
        }
    }

    /**
     * Creation du Timer +  lancement
     */
    public void play() {
        // The start position is reset only when the timer is created, so resuming after pause
        // continues from the current position.
        if (t == null) {
            t = new Timer(delai, this);
            this.creeimage();
        }
        // Re-applied on every play so a changed delai takes effect on resume.
        t.setDelay(delai);
        t.start();
    }

    /**
     * Pause
     */
    public void pause() {
        if (t != null) {
            t.stop();
        }
    }

    /**
     * Pas a pas
     */
    public void bystep() {
        if (t != null) {
            t.stop();
        }
        // One step without the end-of-run check done in actionPerformed, so stepping can go past
        // the end.
        nextstep();
    }

    /**
     * Fin de l'animation
     */
    public void stop() {
        if (t != null) {
            t.stop();
        }
        // Dropping the timer makes the next play start again from the beginning.
        t = null;
        parent.refimage();

    }

    /**
     * fonction interne realisant une etape de l'animation
     * elle calcule la prochaine image puis repaint le parent
     */
    private void nextstep() {
        switch (type) {
            case ANIMPOINT:
                AccueilObjetg acobj = pbouge.getaccueil();
                Point2D.Double p = acobj.nextpoint(vitesse);
                // The point moves first, then each dependant is recalculated in list order before
                // the single repaint.
                pbouge.deplace(p.getX(), p.getY());
                for (int i = 0; i < pbouge.getalldependance().size(); i++) {// pour chaque dependance
                    Objetg obj = (Objetg) pbouge.getalldependance().elementAt(i);
                    obj.calcule();
                }
                break;

            case ANIMVAR:
                // Only direct dependants are recalculated here; the value itself is not clamped to
                // finv.
                v.setValue(v.getValue() + vitesse);
                for (int i = 0; i < v.getalldependance().size(); i++) {// pour chaque dependance
                    Objetg obj = (Objetg) v.getalldependance().elementAt(i);
                    obj.calcule();
                }
                break;
        }
        parent.repaint();
    }

    /**
     * ActionPerformed du Timer
     */
    public void actionPerformed(ActionEvent e) {
        // The step is taken before the end test, so the last shown value may exceed finv by less
        // than vitesse.
        this.nextstep();
        switch (type) {
            case ANIMPOINT:
                AccueilObjetg acobj = pbouge.getaccueil();
                if (acobj.isfinparcours()) {
                    if (!enboucle) // on arrete tout
                     {
                        t.stop();
                        parent.parent.finanim();
                    } else { // sinon on recommence tout
                        pbouge.getaccueil().debparcours();
                    }
                }
                break;
            case ANIMVAR:
                // The >= test ends the run on the first value at or past finv; looping jumps
                // straight back to debv.
                if (v.getValue() >= finv) {
                    if (!(enboucle)) { //on arrête tout
                        t.stop();
                        parent.parent.finanim();
                    } else { // sinon on recommence tout
                        v.setValue(debv);
                    }
                }
                break;
        }
    }
}
