/*
 * Vertex of a triangle built from lengths, taken as a circle–circle intersection. The parent class
 * does all the computing. This subclass only adds sauvespecial, which writes the vertex inside the
 * triangle's own element.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sommet c d'un Trianglelongueur : une intersection des deux cercles de rayons les deuxième et
 * troisième longueurs. Le triangle le sauve par sauvespecial et le reconstruit au chargement.
 */
public class Pointintercerclecerclepoly extends Pointintercerclecercle {
  /**
   * Every argument passes straight to Pointintercerclecercle.
   */
  public Pointintercerclecerclepoly(String nom,geopalette parent,Geoaspectpoint gaspect,Cercleray c1,Cercleray c2,boolean prem) {
    super(nom,parent,gaspect,c1,c2,prem);
  }
  /**
   * Sauve le nom et l'aspect sous la balise nomelt.
   */
  public Element sauvespecial(Document doc,String nomelt) {
    // No coordinates are written, because the two circles fix the position again when the triangle
    // is rebuilt.
    Element elt=doc.createElement(nomelt);
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    return elt;
  }
}
