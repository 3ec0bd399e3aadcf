package elmevia;

import java.awt.Graphics;
import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// Classe abstraite des transformations
// Peut
// - retourne le rapport
// - charger des attributs particuliers
// - calculer l'image d'un point
// - donner une description physique

public abstract class Transformation extends Objetg {

public Transformation(String nom, geopalette parent) {
super(nom,parent);
type = TRANSFORMATION;
}

public Transformation() {
// Appelé par les classes dérivées
type = TRANSFORMATION;
}

/**
 * Sets no field, not even type; a subclass using it must set type, nom and parent itself.
 */
public Transformation(Element elt, GeoVector objets, geopalette parent) {
// Appelé dans classes dérivées
}

// Sauvegarde d'une Transformation
// Ne doit pas être appelé : appeler la version de la classe dérivée
public Element sauve(Document doc) {
// Returns null; a concrete transformation has to override this to be saved.
return null;
}

// Calcule l'image d'un point par la transformation
public abstract Point2D.Double image(Point2D.Double p);

// Calcule le rapport de la transformation
public abstract double rapport();

/**
 * A transformation has no drawing and is never near the pointer, so it cannot be picked on screen.
 */
public void dessine(Graphics g, double debx, double deby, double finx, double finy,int largeur, int hauteur, double zoom) {
}

public boolean estproche(double x, double y, double tolx, double toly) {
return false;
}

// Chargement à partir d'un Element des argument communs à tous les Objetg
protected void chargecommun(Element elt) {
// Reads nom and fictif from the element; parent is left to the caller.
type = TRANSFORMATION;
nom = elt.getAttribute("nom");
setfictif(elt);
// Elément de la classe de base Objetg
this.nom = nom;
}

/**
 * Macro objects take their name from the caller, not from the element.
 */
protected void chargecommunmacro(String nom) {
// Elément de la classe de base Objetg
type = TRANSFORMATION;
this.nom = nom;
macro = true;
}

public String getname() {
return "Transformation "+getshortname();
}

public boolean appartient(Pointgeo p) {
return false;
}


}
