/*
 * Computes the image of a vector under a transformation. The origin p1 is the image, under t, of
 * the source vector's origin. The components are found in calcule by mapping both ends through t
 * and subtracting. Constructors register this object as a dependant of both the vector and the
 * transformation. The loading constructors build p1 and compute only when both names resolve and a
 * palette exists.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Rôle :
    Définir l'image d'un vecteur dans le cas général

    Mot-clé : Image de vecteur
*/
public class Vecteurimage extends Vecteurgeo {
Transformation t ;
Vecteurgeo v ;


public Vecteurimage(String nom, geopalette parent, Geoaspectligne gaspect, Vecteurgeo v, Transformation t) {
// The superclass sets the components to 0,0 and places p1 at the origin; both are replaced below
// before calcule runs.
super(nom,parent,gaspect,0,0);
this.v = v;
this.t = t;
if (parent!=null) {
  v.inseredependance(this);
  t.inseredependance(this);
  }
p1 = new Pointimage("",parent,null,v.getp1(),t);
calcule();
}

// Chargement à partir d'un Element
public Vecteurimage(geopalette parent, Element elt, GeoVector objets) {
type = VECTEUR;
this.parent = parent;
ismovable = false;
NodeList list=elt.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTSEGMENT")) {
      gaspect = new Geoaspectsegment((Element)n);
      }
    }
  }
setfictif(elt);
nom = elt.getAttribute("nom");
v = (Vecteurgeo)objets.getbyname(elt.getAttribute("v"));
t = (Transformation)objets.getbyname(elt.getAttribute("t"));
if (v!=null && t!=null && parent!=null) {
  p1 = new Pointimage("",parent,null,v.getp1(),t);
  t.inseredependance(this);
  v.inseredependance(this);
  calcule();
  }
}

public Vecteurimage(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
this.parent = parent;
type = VECTEUR;
ismovable = false;
// Macro loading takes the palette's current line aspect, because sauvemacro writes no aspect.
gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
this.nom = nom;
macro = true;
v = (Vecteurgeo)tabnom.get(elt.getAttribute("v"));
t = (Transformation)tabnom.get(elt.getAttribute("t"));
if (v!=null && t!=null && parent!=null) {
  p1 = new Pointimage("",parent,null,v.getp1(),t);
  t.inseredependance(this);
  v.inseredependance(this);
  calcule();
  }
}

// Sauvegarde d'un Vecteurimage
public Element sauve(Document doc) {
Element elt = doc.createElement("VECTEURIMAGE");
elt.appendChild(gaspect.sauve(doc));
elt.setAttribute("t",t.getshortname());
elt.setAttribute("nom",nom);
elt.setAttribute("v",v.getshortname());
elt.setAttribute("fictif",""+fictif);
return elt;
}

// Sauvegarde comme objet d'une macroconstruction
public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
Element elt = doc.createElement("VECTEURIMAGE");
elt.setAttribute("t",(String)tabnom.get(t));
elt.setAttribute("v",(String)tabnom.get(v));
elt.setAttribute("nom",mynom);
return elt;
}

// Cette méthode permet de ne faire qu'un calcul pour tout le vecteur
public void calcule() {
// p2 is p1 shifted by v, which is the tip of a copy of v placed at p1.
Pointgeo p2 = new Pointimage(null,null,null,p1,new Translation(null,null,v));
// Images des extrémités du vecteur par la transformation
Pointgeo pp0 = new Pointimage(null,null,null,p1,t);
Pointgeo pp1 = new Pointimage(null,null,null,p2,t);
// The difference of the mapped ends gives the new components; for example, a map scaling by 2
// turns (1,0) into (2,0).
x = pp1.getx()-pp0.getx();
y = pp1.gety()-pp0.gety();
// Dependants are notified only after both components are updated.
prevenir();
}

}
