/*
 * Reflects points across a line d. image finds the foot of the perpendicular from the point and
 * returns the point at the same distance on the other side. Constructors register the
 * transformation as a dependent of d, and sauve and sauvemacro store d under the attribute "d".
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Une symétrie axiale
 */
public class Symetrieaxiale extends Transformation{
  Droite d;

  public Symetrieaxiale(String nom, geopalette parent,Droite d){
    super(nom,parent);
    this.d=d; if (parent!=null) d.inseredependance(this);}

  public Symetrieaxiale(geopalette parent,Element elt,GeoVector objets){
    this.parent=parent;
    chargecommun(elt);
    d=(Droite)objets.getbyname(elt.getAttribute("d"));
    if (d!=null) d.inseredependance(this);
  };
  public Symetrieaxiale(geolabpalette parent,Element elt,Hashtable tabnom, String nom){
    this.parent=parent;
    chargecommunmacro(nom);
    d=(Droite)tabnom.get(elt.getAttribute("d"));
    if (d!=null) d.inseredependance(this);
  };

  public Element sauve(Document doc){
    Element elt=doc.createElement("SYMETRIEAXIALE");
    elt.setAttribute("d",d.getshortname());
    elt.setAttribute("nom",nom);
    elt.setAttribute("fictif",""+fictif);
    return elt;
  };

  @Override
  public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("SYMETRIEAXIALE");
    elt.setAttribute("d",(String)tabnom.get(d));
    elt.setAttribute("nom",mynom);
    return elt;
  };

  /**
   * A reflection keeps lengths, so the ratio is 1.
   */
  public double rapport(){return 1.0;}

  public Point2D.Double image(Point2D.Double p1){
    Pointlibre p= new Pointlibre ("",null,null,p1.getX(),p1.getY());
    // Points already on the axis are their own image.
    if (d.appartient(p)) return p1;
    Droiteperp myd=new Droiteperp("",null,null,p,d);
    Pointinterdroite pinter=new Pointinterdroite(null,null,null,myd,d);
    // A point within precisioncalcul of the axis is returned unchanged, which also avoids building
    // a circle of zero radius.
    if (Calculgeo.dist(p,pinter)<Objetg.precisioncalcul)
      return p1;
    Cerclegeo c=new Cerclegeo(null,null,null,pinter,Calculgeo.dist(pinter,p));
    Pointinterdroitecercle pretour1=new Pointinterdroitecercle(null,null,null,myd,c,false,true);
    Pointinterdroitecercle pretour2=new Pointinterdroitecercle(null,null,null,myd,c,true,true);
    // The circle meets the perpendicular at the point itself and at its mirror, so the farther one
    // is kept. With d the x-axis and p1=(3,2), pinter is (3,0), the circle gives (3,2) and (3,-2),
    // and (3,-2) is returned.
    if (Calculgeo.dist(pretour1,p)>Calculgeo.dist(pretour2,p))
      return new Point2D.Double(pretour1.getx(),pretour1.gety());
    else
      return new Point2D.Double(pretour2.getx(),pretour2.gety());
  };

@Override
  public String getname(){
    return "Symétrie "+getshortname();
  }

@Override
  public String getdescription(){
    return  "Symétrie d'axe "+d.getshortname();
  }

};
