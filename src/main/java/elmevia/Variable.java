/*
 * Holds a named numeric value for use in expressions; it draws nothing and can never be picked.
 */
package elmevia;

import java.awt.Graphics;

/** Rôle :
    Définir une variable utilisable dans les expressions

    Mot-clé : Variable
*/
public class Variable extends Objetg {

double value;

public Variable() {
type = VARIABLE;
}

public Variable(String nom, geopalette parent, double v) {
super(nom,parent);
value = v;
type = VARIABLE;
}

public String getname() {
return "Variable "+getshortname();
}

/**
 * The value is stored before prevenir is called, so dependants that recompute read the new value.
 */
public void setValue(double v) {
value = v;
prevenir();
}

public double getValue() {
return value;
}

public void dessine(Graphics g, double debx, double deby, double finx, double finy,int largeur, int hauteur, double zoom) {
}

public boolean estproche(double x, double y, double tolx, double toly) {
return false;
}

public boolean appartient(Pointgeo p) {
return false;
}

}
