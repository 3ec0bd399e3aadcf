/*
 * A point where two lines d1 and d2 cross. Each line is read as y = a·x + b, or as x = a·y + b
 * when getvertical is true, and calcule solves the matching pair of equations. The point is then
 * marked impossible if appartientinter rejects it on either line. Each constructor registers the
 * point with both lines when there is a parent and then computes it.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointinterdroite extends Pointgeo implements Pointinter {
  Droite d1;
  Droite d2;
  public Pointinterdroite(String nom,geopalette parent,Geoaspectpoint gaspect,Droite d1,Droite d2) {
    super(nom,parent,gaspect,0.0,0.0);
    this.d1=d1;this.d2=d2;
    if (parent!=null) {
      d1.inseredependance(this);
      d2.inseredependance(this);
    }
    ismovable=false;
    calcule();
  }
  public Pointinterdroite(geopalette parent,Element elt,GeoVector objets) {
    this.parent=parent;
    type=POINT;
    ismovable=false;
    NodeList list=elt.getChildNodes();
    for (int i=0;i<list.getLength();i++) {
      Node n=list.item(i);
      if (n instanceof Element&&((Element)n).getTagName().equals("GEOASPECTPOINT"))
        gaspect=new Geoaspectpoint((Element)n);
    }
    setfictif(elt);
    nom=elt.getAttribute("nom");
    d1=(Droite)objets.getbyname(elt.getAttribute("d1"));
    d2=(Droite)objets.getbyname(elt.getAttribute("d2"));
   if (parent!=null) {
      d1.inseredependance(this);
      d2.inseredependance(this);
    }
    calcule();
  }
  public Pointinterdroite(geolabpalette parent,Element elt,Hashtable tabnom,String nom) {
    this.parent=parent;
    type=POINT;
    ismovable=false;
    gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
    this.nom=nom;macro=true;
    d1=(Droite)tabnom.get(elt.getAttribute("d1"));
    d2=(Droite)tabnom.get(elt.getAttribute("d2"));
    if (parent!=null) {
      d1.inseredependance(this);
      d2.inseredependance(this);
    }
    calcule();
  }
  public Element sauve(Document doc) {
    Element elt=doc.createElement("POINTINTERDROITE");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    elt.setAttribute("d1",d1.getshortname());
    elt.setAttribute("d2",d2.getshortname());
    elt.setAttribute("fictif",""+fictif);
    return elt;
  }
   /**
    * Writes the lines under the names tabnom gives them, without an aspect or fictif flag.
    */
   public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
    Element elt=doc.createElement("POINTINTERDROITE");
    elt.setAttribute("d1",(String)tabnom.get(d1));
    elt.setAttribute("d2",(String)tabnom.get(d2));
    System.out.println("h"+tabnom.get(d1));
    System.out.println("h"+tabnom.get(d2));
    elt.setAttribute("nom",mynom);
    return elt;
  }
  public void calcule() {
    // Equal slopes in the same orientation, compared exactly, count as parallel and give no point;
    // this includes identical lines.
    if (!d1.getimpossible()&&!d2.getimpossible())
      if (d1.geta()==d2.geta()&&d1.getvertical()==d2.getvertical())
        impossible=true;
      else
      {
      impossible=false;
      // Exactly one of the four cases below applies. Two lines of the form x=a·y+b are solved for
      // y first, and two lines of the form y=a·x+b for x first.
      if (d1.getvertical()&&d2.getvertical())
        {
        y=(d2.getb()-d1.getb())/(d1.geta()-d2.geta());
        x=d1.geta()*y+d1.getb();
      }
      if (!d1.getvertical()&&!d2.getvertical())
        {
        x=(d2.getb()-d1.getb())/(d1.geta()-d2.geta());
        y=d1.geta()*x+d1.getb();
      }
      // Substituting x=a2·y+b2 into y=a1·x+b1 gives y·(1-a1·a2)=a1·b2+b1. Example: y=2x+1 and the
      // vertical x=3 (a2=0, b2=3) give y=7 and x=3.
      if (!d1.getvertical()&&d2.getvertical())
        {
        y=(d1.geta()*d2.getb()+d1.getb())/(1-d1.geta()*d2.geta());
        x=d2.geta()*y+d2.getb();
      }
      if (!d2.getvertical()&&d1.getvertical())
        {
        y=(d2.geta()*d1.getb()+d2.getb())/(1-d1.geta()*d2.geta());
        x=d1.geta()*y+d1.getb();
      }
      // Even when solved, the point counts as impossible unless appartientinter accepts it on both
      // lines.
      impossible=!d1.appartientinter(new Point2D.Double(x,y))||!d2.appartientinter(new Point2D.Double(x,y));

    }
  else
    impossible=true;
 prevenir();
}
public Objetg getobj1(){return d1;}
public Objetg getobj2(){return d2;}
}
