/*
 * Builds a triangle from a given vertex a and three length expressions. Vertex b lies on circle
 * C1, which has centre a and the first length as radius. Vertex c is an intersection of circle C2,
 * centred on b with the second length, and circle C3, centred on a with the third length, so ab,
 * bc and ca follow s1, s2 and s3. The new vertices and the three edges are added to the object
 * list, but the circles are not. The angle setting is given to all three circles, and setangle
 * keeps them in sync.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Trianglelongueur extends Polygone {

Pointgeo a;
Pointsurpoly b ;
Pointintercerclecerclepoly c;
Segmentpoly seg1,seg2,seg3;
Expression expr1, expr2, expr3;
Cercleray c1;
Cercleray c2;
Cercleray c3;
String sexpr1, sexpr2, sexpr3;
/**
 * Angle setting handed to every Cercleray; setangle forwards later changes to all three circles.
 */
int angle;

// Construction par un point et trois longueurs
// Le point b est sur un cercle se centre a de rayon l1
public Trianglelongueur(String nom, geopalette parent, GeoVector objets,
                        Geoaspectfig gaspect,
                        Geoaspectpoint gpoint,
                        Geoaspectsegment gsegment,
                        Pointgeo p1,
                        String s1, String s2, String s3,String pb, String pc, int angle) {
super(nom,parent);
this.gaspect = gaspect;
this.angle = angle;
a = p1;
sexpr1 = s1;
sexpr2 = s2;
sexpr3 = s3;
// C1 is an internal helper with a null aspect and is never added to objets, so it is rebuilt
// rather than saved.
c1 = new Cercleray("C1",parent,null,a,s1,objets,angle);
// A new b starts with position arguments 0,0 on C1; the loading constructor passes the saved x and
// y instead.
b = new Pointsurpoly(pb,parent,gpoint,c1,0.,0.);
// Préparation pour la construction de l'intersection des deux cercles
c2 = new Cercleray("C2",parent,null,b,s2,objets,angle);
c3 = new Cercleray("C3",parent,null,a,s3,objets,angle);
// The true flag picks one of the two intersections of C2 and C3.
c = new Pointintercerclecerclepoly(pc,parent,gpoint,c2,c3,true);
objets.add(b);
objets.add(c);
// The edges run a-b, b-c and c-a, following the vertex order, and each edge is tied to this
// polygon.
seg1 = new Segmentpoly(parent,gsegment,a,b,this);
seg2 = new Segmentpoly(parent,gsegment,b,c,this);
seg3 = new Segmentpoly(parent,gsegment,c,a,this);
objets.add(seg1);
objets.add(seg2);
objets.add(seg3);
Pointgeo[] lsommets = new Pointgeo[3];
lsommets[0] = a ;
lsommets[1] = b ;
lsommets[2] = c ;
if (parent!=null) {
  a.inseredependance(this);
  b.inseredependance(this);
  c.inseredependance(this);
  }
// construire gets the vertices in the order a, b, c, the same order the edges use.
construire(lsommets,parent);
}


// Chargement à partir d'un Element
public Trianglelongueur(geopalette parent, Element elt, GeoVector objets,int angle) {
// The b, c, seg1, seg2 and seg3 child elements are preconditions, because their child nodes are
// read below.
Element pb=null, pc=null, pseg1=null, pseg2=null, pseg3=null;
Geoaspectpoint gpoint = null;
Geoaspectsegment gsegment = null;
this.parent = parent;
type = POLYGONE;
this.angle=angle;
NodeList list=elt.getChildNodes();
// Children are matched by tag name; if a tag appears more than once, the last one is kept.
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTFIG")) {
      gaspect = new Geoaspectfig((Element)n);
      }
    if (((Element)n).getTagName().equals("b")) {
       pb = (Element)n ;
      }
    if (((Element)n).getTagName().equals("c")) {
       pc = (Element)n ;
      }
    if (((Element)n).getTagName().equals("seg1")) {
       pseg1 = (Element)n ;
      }
    if (((Element)n).getTagName().equals("seg2")) {
       pseg2 = (Element)n ;
      }
    if (((Element)n).getTagName().equals("seg3")) {
       pseg3 = (Element)n ;
      }
    }
  }
nom = elt.getAttribute("nom");
a = (Pointgeo)objets.getbyname(elt.getAttribute("a"));
sexpr1 = elt.getAttribute("expr1");
sexpr2 = elt.getAttribute("expr2");
sexpr3 = elt.getAttribute("expr3");
// The circles are rebuilt from the saved expressions in the same order as in the construction
// constructor, because b must exist before C2 can be centred on it.
c1 = new Cercleray("C1",parent,null,a,sexpr1,objets,angle);
list=pb.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTPOINT")) {
      gpoint = new Geoaspectpoint((Element)n);
      }
    }
  }
// b gets back its saved position on C1 from the x and y attributes.
b = new Pointsurpoly(pb.getAttribute("nom"),parent,gpoint,c1,Double.parseDouble(pb.getAttribute("x")),Double.parseDouble(pb.getAttribute("y")));
c2 = new Cercleray("C2",parent,null,b,sexpr2,objets,angle);
c3 = new Cercleray("C3",parent,null,a,sexpr3,objets,angle);
list=pc.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTPOINT")) {
      gpoint = new Geoaspectpoint((Element)n);
      }
    }
  }
// If the c element has no GEOASPECTPOINT child, gpoint still holds the aspect read for b, so c
// takes b's aspect.
c = new Pointintercerclecerclepoly(pc.getAttribute("nom"),parent,gpoint,c2,c3,true);
objets.add(b);
objets.add(c);
// gsegment also carries over: if a segment element has no GEOASPECTSEGMENT child, that segment
// takes the previous segment's aspect.
list=pseg1.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTSEGMENT")) {
      gsegment = new Geoaspectsegment((Element)n);
      }
    }
  }
seg1 = new Segmentpoly(parent,gsegment,a,b,this);
list=pseg2.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTSEGMENT")) {
      gsegment = new Geoaspectsegment((Element)n);
      }
    }
  }
seg2 = new Segmentpoly(parent,gsegment,b,c,this);
list=pseg3.getChildNodes();
for (int i=0; i<list.getLength(); i++) {
  Node n=list.item(i);
  if (n instanceof Element) {
    if (((Element)n).getTagName().equals("GEOASPECTSEGMENT")) {
      gsegment = new Geoaspectsegment((Element)n);
      }
    }
  }
seg3 = new Segmentpoly(parent,gsegment,c,a,this);
objets.add(seg1);
objets.add(seg2);
objets.add(seg3);
Pointgeo[] lsommets = new Pointgeo[3];
lsommets[0] = a ;
lsommets[1] = b ;
lsommets[2] = c ;
if (parent!=null) {
  a.inseredependance(this);
  b.inseredependance(this);
  c.inseredependance(this);
  }
construire(lsommets,parent);
}

// Sauvegarde d'un Trianglelongueur
public Element sauve(Document doc) {
// b, c and the edges are nested as child elements, a is stored by name, and the circles come back
// from expr1 to expr3 on load.
Element elt = doc.createElement("TRIANGLELONGUEUR");
elt.appendChild(gaspect.sauve(doc));
elt.appendChild(b.sauvespecial(doc,"b"));
elt.appendChild(c.sauvespecial(doc,"c"));
elt.appendChild(seg1.sauvespecial(doc,"seg1"));
elt.appendChild(seg2.sauvespecial(doc,"seg2"));
elt.appendChild(seg3.sauvespecial(doc,"seg3"));
elt.setAttribute("nom",nom);
elt.setAttribute("a",a.getshortname());
elt.setAttribute("expr1",sexpr1);
elt.setAttribute("expr2",sexpr2);
elt.setAttribute("expr3",sexpr3);
return elt;
}
public boolean isangledependant() {
return true;
}


/**
 * Forwards the angle to all three circles so that the vertex positions follow it.
 */
public void setangle(int angle) {
this.angle = angle;
c1.setangle(angle);
c2.setangle(angle);
c3.setangle(angle);
}

public boolean getimpossible() {
// One impossible edge makes the whole triangle impossible.
return seg1.getimpossible() || seg2.getimpossible() || seg3.getimpossible();
}
}
