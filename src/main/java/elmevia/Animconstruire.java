package elmevia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * animation affichant la construction objet par objet
 */

public class Animconstruire extends Animation implements ActionListener {
    
    int delai;
    boolean auto;
    /**
     * init resets this to 0, so the first step searches from index 1 and object 0 counts as
     * already shown.
     */
    int jusquou; //indique le dernier objet affiche
    GeoVector objets;
    /**
     * timer utilise pour l'animation automatique
     */
    Timer t;
    
    /**
     * fenetre mere
     */
    geopalette parent;
    
    public Animconstruire (String name, boolean auto,int delai) {
        setname(name);
        this.delai=delai;
        this.auto=auto;
        type=ANIMCONSTR;
    }
    
    public Animconstruire (Element elt, GeoVector objets) {
        nom=elt.getAttribute("nom");
        type=ANIMCONSTR;
        // A missing or non-numeric delai throws NumberFormatException. objets is not kept here;
        // init supplies it.
        delai=Integer.parseInt (elt.getAttribute("delai"));
        String s=elt.getAttribute("auto").trim();
        // Any value other than "false", a missing attribute included, means automatic.
        if (s.equals("false")) {
            auto=false;
        } else {
            auto=true;
        }
    }
    /**
     * cree un element XML decrivant cette animation par construction
     * @param doc
     */
    public Element sauve (Document doc) {
        Element elt=doc.createElement("ANIMCONSTR");
        elt.setAttribute("nom",nom);
        elt.setAttribute("delai",""+delai);
        elt.setAttribute("auto",""+auto);
        return elt;
    }
    /**
     * initialise l'animation
     * @param parent fenetre mere
     * @param objets
     * @param g graphics de la fenetre
     * @param dtaille taille de la fenetre graphique
     * @param debx
     * @param deby
     * @param finx
     * @param finy
     */
    public void init (Component parent,GeoVector objets,Graphics g,Dimension dtaille,double debx,double deby,double finx,double finy) {
        // parent must be a geopalette or the cast fails.
        this.parent=(geopalette) parent;
        this.objets=objets;
        jusquou=0;
    }
    
    public void play () {
        if (auto) {
            // The timer is built once and reused; setDelay applies delai on each play.
            if (t==null) {
                t=new Timer(delai,this);
            }
            t.setDelay(delai);
            t.start();
        } else {
            // In manual mode each play shows one more object.
            bystep();
        }
    }
    public void pause () {
        if (t != null) t.stop();
    }
    public void bystep() {
        // The timer is stopped so a manual step does not run alongside automatic ones.
        if (t != null) t.stop();
        nextstep();
    }
    
    public void stop () {
        if (t != null) t.stop();
        // Dropping the timer makes the next play build a new one.
        t=null;
    }
    
    /**
     * Swing's Timer calls this on the event dispatch thread.
     */
    public void actionPerformed  (ActionEvent e) {
        nextstep();
    }
    
    private void nextstep () {
        int i=jusquou +1;
        
        // Invisible and fictif objects are skipped: from jusquou 2, with object 3 hidden and 4
        // visible, jusquou becomes 4.
        while (( i < objets.size()) && (!((Objetg) objets.elementAt(i)).getvisible() || ((Objetg) objets.elementAt(i)).fictif)) {
            i++;
        }
        // With nothing left, jusquou stays as it is and finanim is called; the drawing repaints
        // either way.
        if (i >= objets.size()) {
            parent.finanim();
        } else {
            jusquou=i;
        }
        parent.pdessin.repaint();
    }
    
    public boolean isdependant (Objetg obj) {
        return false;
    }
    
    public int getdelai() {
        return delai;
    }
    
    public boolean isauto() {
        return auto;
    }
}
