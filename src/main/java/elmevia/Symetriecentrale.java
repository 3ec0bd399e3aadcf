/*
 * Reflects points through a center point p by turning the vector from p to the point by half a
 * turn. Constructors register the transformation as a dependent of p, and sauve and sauvemacro
 * store p under the attribute "p".
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Une symétrie centrale
 */
public class Symetriecentrale extends Transformation{
  Pointgeo p;

  public Symetriecentrale(String nom, geopalette parent,Pointgeo p){
    super(nom,parent);
    this.p=p; if (parent!=null) p.inseredependance(this);}

  public Symetriecentrale(geopalette parent,Element elt,GeoVector objets){
    this.parent=parent;
    chargecommun(elt);
    p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
    if (p!=null) p.inseredependance(this);
  };

  public Symetriecentrale(geolabpalette parent,Element elt,Hashtable tabnom, String nom){
    this.parent=parent;
    chargecommunmacro(nom);
    p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
    if (p!=null) p.inseredependance(this);
  }
  
  public Element sauve(Document doc){
    Element elt=doc.createElement("SYMETRIECENTRALE");
    elt.setAttribute("p",p.getshortname());
    elt.setAttribute("nom",nom);
    elt.setAttribute("fictif",""+fictif);
    return elt;
  };

  @Override
  public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("SYMETRIECENTRALE");
    elt.setAttribute("p",(String)tabnom.get(p));
    elt.setAttribute("nom",mynom);
    return elt;
  };

  /**
   * A half-turn keeps lengths, so the ratio is 1.
   */
  public double rapport(){return 1.0;}

  public Point2D.Double image(Point2D.Double p1){
    Point2D.Double pc=new Point2D.Double(p.getx(),p.gety());
    Point2D.Double vect= new Point2D.Double(p1.getX()-pc.getX(),p1.getY()-pc.getY());
    // With cos π = -1 and sin π only a rounding residue, the result is twice the center minus p1.
    // Center (1,1) and p1 (3,2) give vect (2,1) and an image of about (-1,0).
    return new Point2D.Double(pc.getX()+vect.getX()*Math.cos(Math.PI)-vect.getY()*Math.sin(Math.PI),pc.getY()+vect.getX()*Math.sin(Math.PI)+vect.getY()*Math.cos(Math.PI));
  };

@Override
  public String getname(){
    return "Symétrie centrale "+getshortname();
  }

@Override
  public String getdescription(){
    return  "Symétrie de centre "+p.getshortname();
  }
};
