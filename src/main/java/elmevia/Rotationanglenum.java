/*
 * Defines a rotation about the point p whose angle is the value of a numeric Expression built from
 * the text chaineexpr. calcule reads that value, marks the rotation impossible when the expression
 * reports an error, and converts from degrees to radians in the two degree modes of degre.
 * setangle switches the mode on both the rotation and its expression and then recomputes.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Rotationanglenum extends Rotation {
    String chaineexpr;
Expression expr;
int degre;

/**
 * The expression gets an empty name and is parsed against objets in the same angle mode; here only
 * the expression, not p, gets inseredependance.
 */
public Rotationanglenum(String nom,geopalette parent,
	Pointgeo p,String chaineexpr,GeoVector objets,int degre){
super(nom,parent,0,p);
this.chaineexpr=chaineexpr;
expr=new Expression("",parent,chaineexpr,objets,degre);
this.degre=degre;
if(parent!=null){expr.inseredependance(this);}
calcule();}

/**
 * The angle mode is not stored in the element, so the caller supplies it; degre is assigned before
 * calcule runs so the conversion uses that mode.
 */
public Rotationanglenum(geopalette parent,Element elt,GeoVector objets, int degre){
this.parent=parent;
chargecommun(elt);
nom=elt.getAttribute("nom");
p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
chaineexpr=elt.getAttribute("expr");
expr=new Expression("",parent,chaineexpr,objets,degre);
if((parent!=null)&&(p!=null)&&(expr!=null)){p.inseredependance(this);expr.inseredependance(this);}
this.degre=degre;
if((p!=null)&&(expr!=null)){calcule();}
}

/**
 * The saved expression refers to macro slots; convertmacrocharge turns them into real object names
 * through tabnom before parsing, and the mode is taken from parent.gdm.angle.
 */
public Rotationanglenum(geolabpalette parent,Element elt,Hashtable tabnom,String nom,GeoVector objets){
this.parent=parent;
chargecommunmacro(nom);
p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
chaineexpr=Expression.convertmacrocharge(elt.getAttribute("expr"),tabnom);

expr=new Expression("",parent,chaineexpr,objets,parent.gdm.angle);
if((parent!=null)&&(p!=null)&&(expr!=null)){p.inseredependance(this);expr.inseredependance(this);}
degre=parent.gdm.angle;
if((p!=null)&&(expr!=null)){calcule();}}

public Element sauve(Document doc){
    Element elt=doc.createElement("ROTATIONANGLENUM");
    elt.setAttribute("p",p.getshortname());
    elt.setAttribute("expr",chaineexpr);
    elt.setAttribute("nom",nom);
    elt.setAttribute("fictif",""+fictif);
    return elt;}

/**
 * convertmacro turns the object names in the expression into their macro names, the reverse of
 * convertmacrocharge.
 */
public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("ROTATIONANGLENUM");
    elt.setAttribute("p",(String)tabnom.get(p));
    elt.setAttribute("expr",Expression.convertmacro(expr.getexpr(),tabnom));
    elt.setAttribute("nom",mynom);
    return elt;}

/**
 * Example: in a degree mode an expression worth 90 gives 90*PI/180, about 1.5708 radians; in any
 * other mode the value is used unchanged as radians. Conversion and prevenir still run when the
 * expression has an error.
 */
public void calcule(){
    angle=expr.getValue();
    if(expr.hasError()){
    	impossible=true;
    }else{
    	impossible=false;
    }
    // modes 0 et 2 : l'expression est en degres
    if((degre==Geodocmanager.DEGRE0180)||(degre==Geodocmanager.DEGRE0360)){
    	angle=angle*Math.PI/180.0;}
    prevenir();}

public void setangle(int angle){
	this.degre=angle;
	expr.setangle(angle);
	calcule();
}

public boolean isangledependant(){return true;}

public String getname(){
    return new String("Rotation "+getshortname());}

/**
 * The unit suffix follows the same mode test as calcule.
 */
public String getdescription(){
    String s=null;
    if((degre==Geodocmanager.DEGRE0180)||(degre==Geodocmanager.DEGRE0360)){s=" degr\u00e9s";}
    else s=" radians";
    return new String("Rotation de centre "+p.getshortname()+" et d'angle "+expr.getexpr()+s);}}
