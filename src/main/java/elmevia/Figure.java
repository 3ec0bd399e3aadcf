/*
 * Abstract base for filled figures: it fixes the object type to FIGURE, holds the drawing aspect,
 * and supplies default drawing and proximity behaviour that subclasses replace.
 */
package elmevia;

import java.awt.Graphics;

/**
 * Cette classe sert a modeliser les figures de l'espace.
 */
public abstract class Figure extends Objetg {

    Geoaspectfig gaspect ;

    public Figure(String nom, geopalette parent) {
        super(nom,parent);
        type=FIGURE;
    }    

    public Figure(String nom, geopalette parent, Geoaspectfig gaspect) {
        super(nom,parent);
        type=FIGURE;
        this.gaspect=gaspect;
    }

    public Figure() {
        type=FIGURE;
    }

    /**
     * Stores a new Geoaspectfig built from the argument, while the constructors keep the given
     * reference. setvisible needs gaspect set, which the two-argument and no-argument constructors
     * leave null.
     */
    public void setaspect(Geoaspectfig gaspect) {
        this.gaspect=new Geoaspectfig(gaspect);
    }

    public Geoaspectfig getaspect(){
        return gaspect;
    }
    public void setvisible(boolean b){
        gaspect.setvisible(b);
    }

    public boolean appartient(Pointgeo p) {
        throw new UnsupportedOperationException("La méthode appartient() n'est pas encore implémentée.");
    }

    public String getname() {
        throw new UnsupportedOperationException("La méthode getname() n'est pas encore implémentée.");
    }

    public void dessine(Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur, double zoom) {
        
    }

    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }
}
