/*
 * A point that is the image of another point p1 under a transformation t. When it has a parent it
 * registers with p1 and t through inseredependance, and calcule recomputes its coordinates by
 * applying t.image to p1. It can be built directly, rebuilt from a saved POINTIMAGE element whose
 * sources are looked up by name among existing objects, or built from a macro element whose names
 * map to objects in tabnom.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointimage extends Pointgeo {
  Transformation t;
  Pointgeo p1;
  public Pointimage(String nom,geopalette parent,Geoaspectpoint gaspect,Pointgeo p1,Transformation t)  {
    super(nom,parent,gaspect,p1.getx(),p1.gety());
    this.p1=p1;this.t=t;
    if (parent!=null){
      p1.inseredependance(this);
      t.inseredependance(this);
    }
    ismovable=false;
    calcule();
  }
  public Pointimage(geopalette parent,Element elt,GeoVector objets) {
    type=POINT;
    this.parent=parent;
    ismovable=false;
    NodeList list=elt.getChildNodes();
    for (int i=0;i<list.getLength();i++) {
      Node n=list.item(i);
      if (n instanceof Element&&((Element)n).getTagName().equals("GEOASPECTPOINT"))
        gaspect=new Geoaspectpoint((Element)n);
    }
    setfictif(elt);
    nom=elt.getAttribute("nom");
    p1=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
    t=(Transformation)objets.getbyname(elt.getAttribute("t"));
    // Sources are linked and the position computed only when both names resolve and a parent
    // exists; otherwise x and y stay at their default of 0.
    if (p1!=null&&t!=null&&parent!=null) {
      p1.inseredependance(this);
      t.inseredependance(this);
      calcule();
    }
  }
  public Pointimage(geolabpalette parent,Element elt,Hashtable tabnom,String nom) {
    this.parent=parent;
    type=POINT;
    ismovable=false;
    // A macro result takes a copy of the point aspect held by the parent's geoaspect and is
    // flagged as macro.
    gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
    this.nom=nom;macro=true;
    p1=(Pointgeo)tabnom.get(elt.getAttribute("p"));
    t=(Transformation)tabnom.get(elt.getAttribute("t"));
    if (p1!=null&&t!=null&&parent!=null) {
      p1.inseredependance(this);
      t.inseredependance(this);
      calcule();
    }
  }
  public Element sauve(Document doc) {
    Element elt=doc.createElement("POINTIMAGE");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("t",t.getshortname());
    elt.setAttribute("nom",nom);
    elt.setAttribute("p",p1.getshortname());
    return elt;
  }
  /**
   * Here tabnom maps objects to macro names, the reverse of the constructor's name-to-object
   * table, and no aspect or fictif flag is written.
   */
  public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
    Element elt=doc.createElement("POINTIMAGE");
    elt.setAttribute("t",(String)tabnom.get(t));
    elt.setAttribute("p",(String)tabnom.get(p1));
    elt.setAttribute("nom",mynom);
    return elt;
  }
  /**
   * When a source changes, this point is removed from the old source with nodependance and added
   * to the new one before the fields are replaced; the position is then recomputed.
   */
  public void setplace(Pointgeo p1,Transformation t) {
    if (parent!=null&&this.p1!=p1) {this.p1.nodependance(this);p1.inseredependance(this);}
    if (parent!=null&&this.t!=t) {this.t.nodependance(this);t.inseredependance(this);}
    this.p1=p1;this.t=t;
    calcule();
  }
  /**
   * If either source is impossible, the point is marked impossible and keeps its previous x and y;
   * prevenir is called in both cases.
   */
  public void calcule() {
    if (!p1.getimpossible()&&!t.getimpossible())
      {
        impossible=false;
       Point2D.Double pr=t.image(new Point2D.Double(p1.getx(),p1.gety()));
        x=pr.getX();y=pr.getY();
      }
    else
      impossible=true;
    prevenir();
  }
   public Pointgeo getp1(){return p1;}
  public Transformation gett(){return t;}  
}
