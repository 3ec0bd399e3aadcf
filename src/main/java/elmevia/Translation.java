/*
 * Moves each point by the components of a vector object. The vector's current x and y are read on
 * every call, so the image follows changes to the vector. Constructors register this translation
 * as a dependant of the vector. Saving writes only the vector's name, which loading resolves
 * either against existing objects or through a macro name table.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Translation extends Transformation {

Vecteurgeo v ;

public Translation(String nom, geopalette parent, Vecteurgeo v) {
super(nom,parent);
this.v = v;
if (parent!=null) {
  v.inseredependance(this);
  }
}

// Chargement à partir d'un Element
public Translation(geopalette parent, Element elt, GeoVector objets) {
this.parent = parent;
chargecommun(elt);
v = (Vecteurgeo)objets.getbyname(elt.getAttribute("v"));
if (v!=null) v.inseredependance(this);
}

public Translation(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
this.parent = parent;
chargecommunmacro(nom);
v=(Vecteurgeo)tabnom.get(elt.getAttribute("v"));
if (v!=null) v.inseredependance(this);
}

// Sauvegarde d'une Translation
public Element sauve(Document doc) {
Element elt = doc.createElement("TRANSLATION");
elt.setAttribute("v",v.getshortname());
elt.setAttribute("nom",nom);
elt.setAttribute("fictif",""+fictif);
return elt;
}

// Sauvegarde comme objet d'une macroconstruction
public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
Element elt = doc.createElement("TRANSLATION");
elt.setAttribute("v",(String)tabnom.get(v));
elt.setAttribute("nom",mynom);
return elt;
}

// Calcule le rapport de la transformation
public double rapport() {
// A translation keeps all lengths, so its ratio is 1.
return 1.;
}

// Calcule l'image d'un point par la transformation
public Point2D.Double image(Point2D.Double p) {
// For example, vector (2,-1) maps (3,4) to (5,3).
return new Point2D.Double(p.getX()+v.getx(),p.getY()+v.gety());
}

public String getname() {
return "Translation "+getshortname();
}

public String getdescription() {
return "Translation de vecteur "+v.getshortname();
}

}
