/*
 * Keeps the orthogonal projection of point proj onto line d. The constructors build, once, a
 * helper line perpendicular to d through proj and the intersection of that line with d. calcule
 * refreshes these two helpers in that order and copies the intersection into x and y.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointprojorth extends Pointgeo{

Pointgeo proj;
Droite d;
Droiteperp d1;
Pointinterdroite pinter;

public Pointprojorth(String nom,geopalette parent,Geoaspectpoint gaspect,Pointgeo proj,Droite d){
super(nom,parent,gaspect);
this.proj=proj;
this.d=d;
d1=new Droiteperp("",null,null,proj,d);
pinter=new Pointinterdroite("",null,null,d1,d);
if (parent!=null){
	d.inseredependance(this);
	proj.inseredependance(this);
}
this.calcule();
}


public Pointprojorth(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
ismovable=false;
NodeList list=elt.getChildNodes();
for(int i=0;i<list.getLength();i++){
	Node n=list.item(i);
	if (n instanceof Element)
		if (((Element)n).getTagName().equals("GEOASPECTPOINT"))
			gaspect=new Geoaspectpoint((Element)n);
			}		
nom=elt.getAttribute("nom");
proj=(Pointgeo)objets.getbyname(elt.getAttribute("proj"));
d=(Droite)objets.getbyname(elt.getAttribute("d"));
// The helpers are built only when both operands resolve, and calcule needs them, so calcule runs
// only inside the guarded block below.
if ((proj!=null)&&(d!=null)){
	d1=new Droiteperp("",parent,null,proj,d);
	pinter=new Pointinterdroite("",parent,null,d1,d);
}
if ((proj!=null)&&(d!=null)&&(parent!=null)){
	proj.inseredependance(this);
	d.inseredependance(this);
	this.calcule();
}
}

public Pointprojorth(geolabpalette parent,Element elt,Hashtable tabnom,String nom){
this.parent=parent;
type=POINT;
ismovable=false;
gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());		
this.nom=nom;
macro=true;
proj=(Pointgeo)tabnom.get(elt.getAttribute("proj"));
d=(Droite)tabnom.get(elt.getAttribute("d"));
if ((proj!=null)&&(d!=null)){
	d1=new Droiteperp("",parent,null,proj,d);
	pinter=new Pointinterdroite("",parent,null,d1,d);
}
if ((proj!=null)&&(d!=null)&&(parent!=null)){
	proj.inseredependance(this);
	d.inseredependance(this);
	this.calcule();
}
}
/**
 * Writes only the name, the aspect and the two operand names.
 */
public Element sauve(Document doc){
Element elt;

elt=doc.createElement("POINTPROJORTH");
elt.appendChild(gaspect.sauve(doc));
elt.setAttribute("nom",nom);	
elt.setAttribute("proj",proj.getshortname());
elt.setAttribute("d",d.getshortname());
return elt;
}

public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
Element elt;

elt=doc.createElement("POINTPROJORTH");
elt.setAttribute("proj",(String) tabnom.get(proj));
elt.setAttribute("d",(String) tabnom.get(d));
elt.setAttribute("nom",mynom);	
return elt;
}

public void calcule(){
// The perpendicular must be recomputed before the intersection that reads it. Example: proj at
// (3,4) and d as the x axis give the perpendicular x=3 and the point (3,0).
d1.calcule();
pinter.calcule();
// impossible follows the intersection's flag, and in that case the previous coordinates are kept.
if (pinter.getimpossible()){
	this.impossible=true;
	}
else{
impossible=false;
x=pinter.getx();
y=pinter.gety();
}
this.prevenir();
}
}
