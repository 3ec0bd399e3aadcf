package elmevia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * classe representant une animation applicable une contruction geometrique
 */

public abstract class Animation {
    
    /**
     * Values for type; Animconstruire uses ANIMCONSTR.
     */
    public static final int ANIMPOINT = 0;
    public static final int ANIMVAR = 1;
    public static final int ANIMCONSTR = 2;
    String nom;
    int type;
    
    /**
     * indique le nom de l'animation
     */
    public String getname() {
        return nom;
    }
    /**
     *  fixe le nom de l'animation
     */
    public void setname(String s) {
        nom=s;
    }
    /**
     * retourne le type
     */
    public int gettype() {
        return type;
    }
    
    /**
     * True when the animation relies on obj; Animconstruire always answers false.
     */
    public abstract boolean isdependant (Objetg obj);
    
    /**
     * initialise les parametres
     * @param parent fenetre mere
     * @param objets
     * @param g
     * @param dtaille
     * @param debx
     * @param deby
     * @param finx
     * @param finy
     */ 
    public abstract void init (Component parent,GeoVector objets,Graphics g,Dimension dtaille,double debx,double deby,double finx,double finy);
    
    /**
     * lance l'animation
     */
    public abstract void play ();
    
    /**
     * met enm pause l'animation en cours
     */
    public abstract void pause ();
    
    /**
     * avance d'un pas l'animation
     */
    public abstract void bystep();
    
    /**
     * stoppe l'animation
     */
    public abstract void stop ();
    
}
