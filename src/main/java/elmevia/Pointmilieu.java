/*
 * Keeps a point at the midpoint of two points p1 and p2, and calcule recomputes it from their
 * current coordinates. The constructors store the two points, register this point with both when a
 * palette is given, and compute it; sauve and sauvemacro write the two operands by name so that
 * the matching constructors can rebuild the point.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointmilieu extends Pointgeo{

Pointgeo p1;
Pointgeo p2;

/**
 * Starts at p1's coordinates before calcule moves it to the midpoint.
 */
public Pointmilieu(String nom,geopalette parent,Geoaspectpoint gaspect,Pointgeo p1,Pointgeo p2){
super(nom,parent,gaspect,p1.getx(),p1.gety());
this.p1=p1;
this.p2=p2;
if (parent!=null){
	p1.inseredependance(this);
	p2.inseredependance(this);
}
ismovable=false;
calcule();
}


public Pointmilieu(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
ismovable=false;
NodeList list=elt.getChildNodes();
for(int i=0;i<list.getLength();i++){
	Node n=list.item(i);
	if (n instanceof Element)
		if (((Element)n).getTagName().equals("GEOASPECTPOINT"))
			gaspect=new Geoaspectpoint((Element)n);
			}		
setfictif(elt);
nom=elt.getAttribute("nom");
p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));


// If either name is not found, or there is no palette, nothing is registered and calcule does not
// run, so this constructor sets no coordinates.
if ((p1!=null)&&(p2!=null)&&(parent!=null)){
	p1.inseredependance(this);
	p2.inseredependance(this);	
	this.calcule();
}
}

public Pointmilieu(geolabpalette parent,Element elt,Hashtable tabnom,String nom){
this.parent=parent;
type=POINT;
ismovable=false;
gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());		
this.nom=nom;
macro=true;

p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));

if (parent!=null){
	p1.inseredependance(this);
	p2.inseredependance(this);
}
this.calcule();
}





public Element sauve(Document doc){
Element elt;

elt=doc.createElement("POINTMILIEU");
elt.appendChild(gaspect.sauve(doc));
elt.setAttribute("fictif",""+fictif);	
elt.setAttribute("nom",nom);	
elt.setAttribute("p1",p1.getshortname());
elt.setAttribute("p2",p2.getshortname());
return elt;
}

public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
Element elt;

elt=doc.createElement("POINTMILIEU");
elt.setAttribute("p1",(String) tabnom.get(p1));
elt.setAttribute("p2",(String) tabnom.get(p2));
elt.setAttribute("nom",mynom);	
return elt;
}


/**
 * The point is impossible as soon as either end is; otherwise each coordinate is the average of
 * the two, so (2,4) and (6,0) give (4,2).
 */
public void calcule(){

if ((p1.getimpossible())||(p2.getimpossible())){
	this.impossible=true;
	}
else{
	impossible=false;
	x=(p1.getx()+p2.getx())/2;
	y=(p1.gety()+p2.gety())/2;
}
this.prevenir();
}


}
