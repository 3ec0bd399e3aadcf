/*
 * Models a direct similarity whose center is a point, whose angle is the one formed by three
 * points and whose ratio is an expression string. Each constructor builds the rotation r from the
 * center and the three points and the homothety h from the center and the ratio. When there is a
 * parent palette, it then registers this object as a dependent of both. sauve and the element
 * constructor use the same attribute names, and sauvemacro writes names from tabnom that the macro
 * constructor maps back to points.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Une similitude définie par un point p, un angle défini par trois points, et un
 * rapport.
 */
public class Similitudeanglegeo extends Similitude{
  /**
   * Ratio kept as text; it is handed to Homothetierap and written back out unchanged by sauve.
   */
  String exprhom;
  Pointgeo p,p1,p2,p3;
  /**
   * Angle mode given to the first constructor; the macro constructor takes it from the palette's
   * document manager.
   */
  int degre;

  public Similitudeanglegeo(String nom, geopalette parent,Pointgeo p, Pointgeo p1,Pointgeo p2,Pointgeo p3, String exprhom, GeoVector objets, int angle){
    super(nom,parent);
    degre=angle;
    this.p1=p1;
    this.p2=p2;
    this.p3=p3;
    this.exprhom=exprhom;
    this.p=p;
    // Only the homothety receives an angle mode; the rotation is fixed by the three points alone.
    r=new Rotationanglegeo("", parent,p,p1,p2,p3);
    h=new Homothetierap("", parent,p,exprhom,objets,angle);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
    // Computes the initial state once both parts exist; the loading constructors do not make this
    // call.
    calcule();
   }

  public Similitudeanglegeo(geopalette parent,Element elt,GeoVector objets, int angle){
    super("",parent);
    this.parent=parent;
    chargecommun(elt);
    nom=elt.getAttribute("nom");
    p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
    p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
    p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
    p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
    exprhom=elt.getAttribute("exprhom");
    r=new Rotationanglegeo("", parent,p,p1,p2,p3);
    h=new Homothetierap("", parent,p,exprhom,objets,angle);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
  };

  public Similitudeanglegeo(geolabpalette parent,Element elt, Hashtable tabnom, String nom, GeoVector objets){
    super("",parent);
    chargecommunmacro(nom);
    degre=parent.gdm.angle;
    p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
    p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
    p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
    p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
    // The stored ratio passes through convertmacrocharge and then an Expression, and getexpr
    // supplies the text kept in exprhom.
    Expression exprh=new Expression("", parent,Expression.convertmacrocharge(elt.getAttribute("exprhom"),tabnom), objets,parent.gdm.angle);
    exprhom=exprh.getexpr();
    h=new Homothetierap("", parent,p,exprhom,objets,parent.gdm.angle);
    r=new Rotationanglegeo("", parent,p,p1,p2,p3);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
  };

  @Override
  public Element sauve(Document doc){
    Element elt=doc.createElement("SIMILITUDEANGLEGEO");
    elt.setAttribute("p",p.getshortname());
    elt.setAttribute("p1",p1.getshortname());
    elt.setAttribute("p2",p2.getshortname());
    elt.setAttribute("p3",p3.getshortname());
    elt.setAttribute("exprhom",exprhom);
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("nom",nom);
    return elt;
   };

  @Override
  public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("SIMILITUDEANGLEGEO");
    elt.setAttribute("p",(String)tabnom.get(p));
    elt.setAttribute("p1",(String)tabnom.get(p1));
    elt.setAttribute("p2",(String)tabnom.get(p2));
    elt.setAttribute("p3",(String)tabnom.get(p3));
    elt.setAttribute("exprhom",Expression.convertmacro(exprhom,tabnom));
    elt.setAttribute("nom",mynom);
    return elt;
   };

  @Override
  public void setangle(int angle){
    // Forwards the mode to the homothety only, since the rotation part was built without one.
    h.setangle(angle);
   }

  @Override
  public boolean isangledependant(){
    return true;
   };

  @Override
  public String getname(){
    return "Similitude "+getshortname();
   }

  @Override
  public String getdescription(){
    // For center O, points A, B, C and ratio "2" this gives "Similitude de centre O, d'angle ABC
    // et de rapport 2".
    return "Similitude de centre "+p.getshortname()+", d'angle "+p1.getshortname()+p2.getshortname()+p3.getshortname()+" et de rapport "+exprhom;
   }
};
