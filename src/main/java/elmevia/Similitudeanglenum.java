package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Une similitude définie par un point p, un angle en degré ou radian, et un
 * rapport.
 */
public class Similitudeanglenum extends Similitude{
  /**
   * These are the expression texts as typed; they are what sauve writes and what getdescription
   * shows.
   */
  String exprrot,exprhom;
  Pointgeo p;
  /**
   * Holds the angle mode: 0 or 2 means degrees, any other value means radians.
   */
  int degre;

  /**
   * Constructeur de la classe.
   * @param nom le nom de la similitude directe
   * @param parent la palette parent
   * @param p le centre de la similitude
   * @param exprrot l'expression de l'angle de la rotation associee
   * @param exprhom l'expression du rapport de l'homothetie associee
   * @param objets la liste d'objets associee
   * @param angle le mode utilise pour les angles (0 ou 2 pour les degres, sinon radians).
   */
  public Similitudeanglenum(String nom, geopalette parent,Pointgeo p, String exprrot, String exprhom, GeoVector objets, int angle){
    super(nom,parent);
    degre=angle;
    this.exprrot=exprrot;
    this.exprhom=exprhom;
    this.p=p;
    // Both parts share the centre p and the same angle mode, so the angle and the ratio are read
    // in one unit system.
    r=new Rotationanglenum("", parent,p,exprrot,objets,angle);
    h=new Homothetierap("", parent,p,exprhom,objets, angle);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
    // Only this constructor calls calcule; the two loading constructors below do not.
    calcule();
   }

  /**
   * Constructeur d'une similitude a partir d'un element.
   * @param parent la palette parent
   * @param elt l'element contenant les donnees sur cette similitude
   * @param objets la liste d'objets associee
   * @param angle le mode utilise pour les angles (0 ou 2 pour les degres, sinon radians).
   */
  public Similitudeanglenum(geopalette parent,Element elt,GeoVector objets, int angle){
    super("",parent);
    this.parent=parent;
    chargecommun(elt);
    degre=angle;
    p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
    exprrot=elt.getAttribute("exprrot");
    exprhom=elt.getAttribute("exprhom");
    r=new Rotationanglenum("", parent,p,exprrot,objets,angle);
    h=new Homothetierap("", parent,p,exprhom,objets,angle);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
  };

  /**
   * Constructeur d'une similitude a partir d'une macro.
   */
  public Similitudeanglenum(geolabpalette parent,Element elt, Hashtable tabnom, String nom, GeoVector objets){
    super("",parent);
    chargecommunmacro(nom);
    degre=parent.gdm.angle;
    p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
    // Macro names in both stored expressions are rewritten through tabnom and parsed again, and
    // getexpr gives the text kept afterwards.
    Expression exprr=new Expression("", parent,Expression.convertmacrocharge(elt.getAttribute("exprrot"),tabnom), objets,parent.gdm.angle);
    Expression exprh=new Expression("", parent,Expression.convertmacrocharge(elt.getAttribute("exprhom"),tabnom), objets,parent.gdm.angle);
    exprrot=exprr.getexpr();
    exprhom=exprh.getexpr();
    r=new Rotationanglenum("", parent,p,exprrot,objets,parent.gdm.angle);
    h=new Homothetierap("", parent,p,exprhom,objets,parent.gdm.angle);
    if (parent!=null){
      r.inseredependance(this);
      h.inseredependance(this);
    };
  };

  @Override
  public Element sauve(Document doc){
    // The angle mode is not written. The loader takes it as a parameter, so the same exprrot is
    // read in the mode of the document that loads it.
    Element elt=doc.createElement("SIMILITUDEANGLENUM");
    elt.setAttribute("p",p.getshortname());
    elt.setAttribute("exprrot",exprrot);
    elt.setAttribute("exprhom",exprhom);
    elt.setAttribute("nom",nom);
    elt.setAttribute("fictif",""+fictif);
    return elt;
   };

  @Override
  public Element sauvemacro(Document doc, Hashtable tabnom, String mynom){
    Element elt=doc.createElement("SIMILITUDEANGLENUM");
    elt.setAttribute("p",(String)tabnom.get(p));
    elt.setAttribute("exprrot",Expression.convertmacro(exprrot,tabnom));
    elt.setAttribute("exprhom",Expression.convertmacro(exprhom,tabnom));
    elt.setAttribute("nom",mynom);
    return elt;
   };

  @Override
  public void setangle(int angle){
    // degre is updated so that the unit in getdescription follows the mode. Both parts get the new
    // mode, since the angle and the ratio are both expressions.
    degre=angle;
    r.setangle(angle);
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
    String s;
    // Example: mode 2 gives "30 degrés" for exprrot "30", while mode 1 gives "30 radians".
    if((degre==Geodocmanager.DEGRE0180)||(degre==Geodocmanager.DEGRE0360)){
      s=" degrés";
    }else{
      s=" radians";
    };
    return "Similitude de centre "+p.getshortname()+", d'angle "+exprrot+s+" et de rapport "+exprhom;
   }
};
