/*
 * Defines a rotation whose centre is the point p and whose angle is measured from three points p1,
 * p2, p3 through Calculgeo.angle. Each constructor fills in the centre and angle points, calls
 * inseredependance on them when it can, and computes the angle; sauve and sauvemacro write the
 * same point references back out as XML attributes.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Rotationanglegeo extends Rotation {
    Pointgeo p1;
Pointgeo p2;
Pointgeo p3;

/**
 * Passes an angle of 0 to Rotation; the real angle is set by calcule at the end. inseredependance
 * is called only on p1, p2 and p3, and only when a parent is given.
 */
public Rotationanglegeo(String nom,geopalette parent,
	Pointgeo p,Pointgeo p1,Pointgeo p2,Pointgeo p3){
super(nom,parent,0,p);
this.p1=p1;this.p2=p2;this.p3=p3;
if(parent!=null){
	p1.inseredependance(this);
	p2.inseredependance(this);
	p3.inseredependance(this);}
calcule();}

/**
 * Rebuilds the rotation from a saved element, looking the points up by name in objets.
 * Dependencies are registered and calcule is run only when the parent and all four points are
 * found.
 */
public Rotationanglegeo(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
chargecommun(elt);
nom=elt.getAttribute("nom");
p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
if((parent!=null)&&(p!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)){
	p.inseredependance(this);
	p1.inseredependance(this);
	p2.inseredependance(this);
	p3.inseredependance(this);
	calcule();}}

/**
 * Macro form: the attribute values are keys into tabnom that map to points already built, and any
 * missing point leaves the rotation uncomputed.
 */
public Rotationanglegeo(geolabpalette parent,Element elt,Hashtable tabnom,String nom){
this.parent=parent;
chargecommunmacro(nom);
p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
if((p!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)){
	p.inseredependance(this);
	p1.inseredependance(this);
	p2.inseredependance(this);
	p3.inseredependance(this);
	calcule();}}

/**
 * Points are stored by short name, which the loading constructor resolves through getbyname.
 */
public Element sauve(Document doc){
    Element elt=doc.createElement("ROTATIONANGLEGEO");
    elt.setAttribute("p",p.getshortname());
    elt.setAttribute("p1",p1.getshortname());
    elt.setAttribute("p2",p2.getshortname());
    elt.setAttribute("p3",p3.getshortname());
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("nom",nom);
    return elt;}

/**
 * Here tabnom maps each point object to its macro name, the reverse of the table used when
 * loading.
 */
public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("ROTATIONANGLEGEO");
    elt.setAttribute("p",(String)tabnom.get(p));
    elt.setAttribute("p1",(String)tabnom.get(p1));
    elt.setAttribute("p2",(String)tabnom.get(p2));
    elt.setAttribute("p3",(String)tabnom.get(p3));
    elt.setAttribute("nom",mynom);
    return elt;}

public void calcule(){
    angle=Calculgeo.angle(p1,p2,p3);
    // prevenir is called only after angle is updated, so it runs with the new value in place.
    prevenir();}

public String getname(){
    return new String("Rotation "+getshortname());}

public String getdescription(){
    return new String("Rotation de centre "+p.getshortname()+" et d'angle "+p1.getshortname()+p2.getshortname()+p3.getshortname());}}
