/*
 * A homothety whose ratio comes from an expression string evaluated against the figure's objects.
 * It is built from given values, from a saved XML element or from a macro element with a name
 * table. Each constructor ends by calling calcule, which sets the ratio and then notifies
 * dependants.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Homothetierap extends Homothetie{
String chaineexpr; // pour la sauve
Expression expr;   // expression calculée pour le rapport
public Homothetierap(String nom,geopalette parent,Pointgeo p,String chaineexpr,GeoVector objets,int angle){
  // The ratio 0 passed here is replaced by calcule from the expression.
  super(nom,parent,p,0);
  this.chaineexpr=chaineexpr;
  expr=new Expression("",parent,chaineexpr,objets,angle);
  if (parent!=null) expr.inseredependance(this);
  calcule();
}
public Homothetierap(geopalette parent,Element elt,GeoVector objets,int angle){
  this.parent=parent;
  this.type=TRANSFORMATION;
  setfictif(elt);
  nom=elt.getAttribute("nom");
  this.p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
  chaineexpr=elt.getAttribute("expr");
  expr=new Expression("",parent,chaineexpr,objets,angle);
  // When the centre is null, registration and calculation are skipped, so the ratio is left unset.
  if (parent!=null&&p!=null&&expr!=null){
   this.p.inseredependance(this);
   this.expr.inseredependance(this);
  }
  if (p!=null&&expr!=null) calcule();
}
public Homothetierap(geolabpalette parent,Element elt,Hashtable tabnom,String nom,GeoVector objets) {
  this.parent=parent;
  chargecommunmacro(nom);
  p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
  // Macro names inside the expression are mapped through tabnom before it is parsed.
  chaineexpr=Expression.convertmacrocharge(elt.getAttribute("expr"),tabnom);
  expr=new Expression("",parent,chaineexpr,objets,parent.gdm.angle);
  if (parent!=null&&p!=null&&expr!=null){
     p.inseredependance(this);
     expr.inseredependance(this);
  }
  if (p!=null&&expr!=null) calcule();
}
public Element sauve(Document doc){
  Element elt=doc.createElement("HOMOTHETIE");
  elt.setAttribute("p",p.getshortname());
  elt.setAttribute("expr",chaineexpr);
  elt.setAttribute("nom",nom);
  elt.setAttribute("fictif",""+fictif);
  return elt;
  }
public Element sauvemacro(Document doc,Hashtable tabnom, String mynom){
  Element elt=doc.createElement("HOMOTHETIE");
  // Here tabnom maps objects to their macro names, the reverse of loading.
  elt.setAttribute("p",(String)tabnom.get(p));
  elt.setAttribute("expr",Expression.convertmacro(expr.getexpr(),tabnom));
  elt.setAttribute("nom",mynom);
  return elt;
  }
 // recalcule le rapport de l'homothétie et prévient ses 'fils'
 public void calcule(){
 rapport=expr.getValue();
  // An expression error or an impossible centre makes the transformation impossible with ratio 0.
  // prevenir still runs, so dependants update either way.
  if (expr.hasError()||p.getimpossible()) {
      impossible=true; rapport=0;
   }
  else
      impossible=false;
  prevenir();
} // fin calcule

 public void setangle(int angle){
  expr.setangle(angle);
 }
 
 /**
  * Always true, since the angle given to setangle is forwarded to the ratio expression.
  */
 public boolean isangledependant(){
  return true;
 }

 public String getname(){
 return "Homothétie "+getshortname();
 }
 
 public String getdescription(){
 return "Homothétie de centre "+p.getshortname()+" et de rapport "+expr.getexpr();
 }
} // fin Homothetierap
