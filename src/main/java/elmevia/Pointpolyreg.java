/*
 * Vertex of a regular polygon, computed through Pointimage as the image of the polygon's first
 * vertex by a rotation. The vertex registers as a dependent of its polygon. It is saved only as a
 * named, styled child element of that polygon.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sommet d'un polygone régulier : l'image du premier sommet p1 par la rotation t de centre le
 * centre du polygone. Il n'est pas enregistré seul, le polygone le sauve par sauvespecial.
 */
public class Pointpolyreg extends Pointimage {
  /**
   * p1 is the source vertex and r the rotation applied to it. With a null parent no dependency is
   * recorded on the polygon.
   */
  public Pointpolyreg(String nom,geopalette parent,Geoaspectpoint gaspect,Pointgeo p1,Rotation r,Polygonereg poly) {
    super(nom,parent,gaspect,p1,r);
    // The polygon recomputes its vertices, so the vertex hangs on it: whatever moves the polygon
    // then also reaches the objects built on this vertex.
    if (parent!=null) poly.inseredependance(this);
  }
  /**
   * Sauve le nom et l'aspect du sommet sous la balise nomelt, lue par le chargement du polygone.
   */
  public Element sauvespecial(Document doc,String nomelt) {
    // Only the name and aspect are written, because p1 and the rotation give the position back
    // when the polygon is reloaded.
    Element elt=doc.createElement(nomelt);
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    return elt;
  }
}
