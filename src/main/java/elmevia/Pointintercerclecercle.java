/*
 * A point where two circles c1 and c2 meet, with the flag prem selecting which of the two
 * crossings it follows. calcule solves the intersection algebraically and keeps only crossings
 * that appartientinter accepts on both circles; it marks the point impossible when none remains.
 * Each of the three constructors registers with both circles when there is a parent and then
 * computes the position; sauve and sauvemacro store the circles by name together with prem.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointintercerclecercle extends Pointgeo implements Pointinter {
  Cerclegeo c1;
  Cerclegeo c2;
  boolean prem,firstcalcul=true;
  public Pointintercerclecercle(String nom,geopalette parent,Geoaspectpoint gaspect,Cerclegeo c1,Cerclegeo c2,boolean prem) {
    super(nom,parent,gaspect,0.0,0.0);
    this.c1=c1;this.c2=c2;this.prem=prem;
    if (parent!=null) {
      c1.inseredependance(this);
      c2.inseredependance(this);
    }
    ismovable=false;
    calcule();
  }
  public Pointintercerclecercle(geopalette parent,Element elt,GeoVector objets) {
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
    c1=(Cerclegeo)objets.getbyname(elt.getAttribute("c1"));
    c2=(Cerclegeo)objets.getbyname(elt.getAttribute("c2"));
    // Any prem value other than false, including an empty or missing attribute, sets prem to true.
    String s=elt.getAttribute("prem").trim();
    if (s.equals("false")) prem=false;
     else prem=true;
   if (parent!=null) {
      c1.inseredependance(this);
      c2.inseredependance(this);
    }
    calcule();
  }
  public Pointintercerclecercle(geolabpalette parent,Element elt,Hashtable tabnom,String nom) {
    this.parent=parent;
    type=POINT;
    ismovable=false;
    gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
    this.nom=nom;macro=true;
    c1=(Cerclegeo)tabnom.get(elt.getAttribute("c1"));
    c2=(Cerclegeo)tabnom.get(elt.getAttribute("c2"));
      String s=elt.getAttribute("prem").trim();
    if (s.equals("false")) prem=false;
     else prem=true;
    if (parent!=null) {
      c1.inseredependance(this);
      c2.inseredependance(this);
    }
    calcule();
  }
  public Element sauve(Document doc) {
    Element elt=doc.createElement("POINTINTERCERCLECERCLE");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("nom",nom);
    elt.setAttribute("c1",c1.getshortname());
    elt.setAttribute("c2",c2.getshortname());
    elt.setAttribute("prem",""+prem);
    return elt;
  }
   public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
    Element elt=doc.createElement("POINTINTERCERCLECERCLE");
    elt.setAttribute("c1",(String)tabnom.get(c1));
    elt.setAttribute("c2",(String)tabnom.get(c2));
    elt.setAttribute("prem",""+prem);
    elt.setAttribute("nom",mynom);
    return elt;
  }
  public void calcule() {
    // A zero radius makes the point impossible, which also prevents the division by c1's radius
    // below.
    if (!c1.getimpossible()&&!c2.getimpossible()&&c1.getr()!=0&&c2.getr()!=0)
      {
      impossible=false;
      // coordonnées ramenées au repère centré sur c1, c1 de rayon unité
      double x0=(c2.getx()-c1.getx())/c1.getr();
      double y0=(c2.gety()-c1.gety())/c1.getr();
      double r=c2.getr()/c1.getr();
      // In the scaled frame the crossings satisfy x²+y²=1 and (x-x0)²+(y-y0)²=r². Subtracting
      // gives x in terms of y, and substituting into the unit circle yields a·y²+b·y+c=0, where c
      // is (x0²+y0²+1-r²)² minus 4x0², expanded below. Example: unit circles centred at (0,0) and
      // (1,0) give a=4, b=0, c=-3, delta=48 and y=±0.866.
      double a=4*(Math.pow(x0,2)+Math.pow(y0,2));
      double b=-4*y0*(Math.pow(x0,2)+Math.pow(y0,2)+1-Math.pow(r,2));
      double c=(Math.pow(x0,4)+Math.pow(y0,4)+Math.pow(r,4)+1+
      2*Math.pow(x0,2)*Math.pow(y0,2)-2*Math.pow(x0,2)*Math.pow(r,2)+
      2*Math.pow(x0,2)-2*Math.pow(y0,2)*Math.pow(r,2)+2*Math.pow(y0,2)-2*Math.pow(r,2)-4*Math.pow(x0,2));
      // A negative discriminant means the circles do not meet.
      double delta=Math.pow(b,2)-4*a*c;
      if (delta<0)
        impossible=true;
      else
      {
      double y1=(-b-Math.sqrt(delta))/(2*a);
      // The unit circle gives x only up to its sign, and max guards against a slightly negative
      // value from rounding. The sign kept is the one whose point better fits c2's equation: in
      // the example +0.5 fits exactly while -0.5 misses by 2, so (0.5, -0.866) is kept.
      double x1=Math.sqrt(Math.max(0,1-Math.pow(y1,2)));
      if (Math.abs(Math.pow((x1-x0),2)+Math.pow((y1-y0),2)-(r*r))>=Math.abs(Math.pow((-x1-x0),2)+Math.pow((y1-y0),2)-(r*r)))
        x1=-x1;
      // Back to drawing coordinates: scaled by c1's radius and shifted to its centre.
      x1=c1.getx()+c1.getr()*x1;
      y1=c1.gety()+c1.getr()*y1;
      double y2=(-b+Math.sqrt(delta))/(2*a);
      double x2=Math.sqrt(Math.max(0,1-Math.pow(y2,2)));
      if (Math.abs(Math.pow((x2-x0),2)+Math.pow((y2-y0),2)-(r*r))>=Math.abs(Math.pow((-x2-x0),2)+Math.pow((y2-y0),2)-(r*r)))
        x2=-x2;
      x2=c1.getx()+c1.getr()*x2;
      y2=c1.gety()+c1.getr()*y2;
      Point2D.Double pb1=new Point2D.Double(x1,y1);
      Point2D.Double pb2=new Point2D.Double(x2,y2);
      // When both crossings pass appartientinter on both circles, the sign of Calculgeo.det(v1,
      // v2) decides. prem picks (x1, y1) for a non-negative determinant and (x2, y2) otherwise,
      // and the opposite holds when prem is false. When only one crossing passes, it is used
      // regardless of prem.
      if (c1.appartientinter(pb1)&&c2.appartientinter(pb1))
        if (c1.appartientinter(pb2)&&c2.appartientinter(pb2))
          {
            Vecteurgeo v1=new Vecteurpts(null,null,new Pointgeo("",null,null,c1.getx(),c1.gety()),new Pointgeo("",null,null,x1,y1));
            Vecteurgeo v2=new Vecteurpts(null,null,c1.getp(),c2.getp());
            if ((Calculgeo.det(v1,v2)>=0&&prem)||(Calculgeo.det(v1,v2)<0&&!prem))
              {
              x=x1;y=y1;
              }
            else
              {
              x=x2;y=y2;
            }
          }
        else
          {
          x=x1;y=y1;
        }
      else if (c1.appartientinter(pb2)&&c2.appartientinter(pb2))
        {
        x=x2;y=y2;
      }
      else {
        impossible=true;
      }
    }
  }
  else
    impossible=true;
 prevenir();
}

public Objetg getobj1(){return c1;}
public Objetg getobj2(){return c2;}
}
