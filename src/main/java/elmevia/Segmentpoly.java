/*
 * Side of a polygon: an ordinary Segment between two vertices that also keeps a reference to its
 * polygon. It saves only its aspect, inside the polygon's element.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Côté d'un polygone. Il n'est pas enregistré seul : son polygone le sauve par sauvespecial et le
 * reconstruit au chargement.
 */
public class Segmentpoly extends Segment {
/**
 * Owning polygon; sauvespecial does not write it.
 */
Polygone poly;

public Segmentpoly(geopalette parent,Geoaspectsegment gaspect,Pointgeo p1,Pointgeo p2,Polygone poly){
super(parent,gaspect,p1,p2);
this.poly=poly;}

/**
 * Sauve l'aspect du côté sous la balise nomelt, lue par le chargement du polygone.
 */
public Element sauvespecial(Document doc,String nomelt){
    // The endpoints are not written, since the polygon supplies them when it rebuilds its sides.
    Element elt=doc.createElement(nomelt);
    elt.appendChild(gaspect.sauve(doc));
    return elt;}
}
