/*
 * Composes two transformations into one that applies t1 to a point and then applies t2 to the
 * result. The ratio of the composite is the product of the two ratios. Each constructor stores
 * both operands and, when a palette is given, registers this object as a dependant of each
 * operand. Saved forms hold only the operand names, so the named transformations must already
 * exist or be mapped when this object is read.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Transfocomposee extends Transformation {

/**
 * Operands in order of application: t1 acts first and t2 acts on its output, so swapping them can
 * change the image.
 */
Transformation t1, t2 ;

public Transfocomposee(String nom, geopalette parent, Transformation t1, Transformation t2) {
super(nom,parent);
this.t1 = t1;
this.t2 = t2;
if (parent!=null) {
  t1.inseredependance(this);
  t2.inseredependance(this);
  }
}

// Chargement à partir d'un Element
public Transfocomposee(geopalette parent, Element elt, GeoVector objets) {
this.parent = parent;
type = TRANSFORMATION;
setfictif(elt);
nom = elt.getAttribute("nom");
// The names written by sauve are resolved against objects already loaded, so both operands must
// come earlier in the list.
t1 = (Transformation)objets.getbyname(elt.getAttribute("t1"));
t2 = (Transformation)objets.getbyname(elt.getAttribute("t2"));
if (parent!=null) {
  t1.inseredependance(this);
  t2.inseredependance(this);
  }
}

public Transfocomposee(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
this.parent = parent;
chargecommunmacro(nom);
// In a macro the operand names are keys of tabnom, which is the reverse of the object-to-name map
// that sauvemacro reads.
t1=(Transformation)tabnom.get(elt.getAttribute("t1"));
t2=(Transformation)tabnom.get(elt.getAttribute("t2"));
if (parent!=null) {
  t1.inseredependance(this);
  t2.inseredependance(this);
  }
}

// Sauvegarde d'une Transfocomposee
public Element sauve(Document doc) {
Element elt = doc.createElement("TRANSFOCOMPOSEE");
elt.setAttribute("t1",t1.getshortname());
elt.setAttribute("t2",t2.getshortname());
elt.setAttribute("nom",nom);
elt.setAttribute("fictif",""+fictif);
return elt;
}

// Sauvegarde comme objet d'une macroconstruction
public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
Element elt = doc.createElement("TRANSFOCOMPOSEE");
elt.setAttribute("t1",(String)tabnom.get(t1));
elt.setAttribute("t2",(String)tabnom.get(t2));
elt.setAttribute("nom",mynom);
return elt;
}

// Calcule le rapport de la transformation
public double rapport() {
// Ratios multiply: for example, ratios 2 and -0.5 give -1.
return t1.rapport()*t2.rapport();
}

// Calcule l'image d'un point par la transformation
public Point2D.Double image(Point2D.Double p) {
// The inner call runs first: with t1 a translation by (1,0), the point is shifted before t2 acts
// on it.
return t2.image(t1.image(p));
}

public String getdescription() {
return "Composée de "+t1.getname()+" suivie de "+t2.getname();
}
}
