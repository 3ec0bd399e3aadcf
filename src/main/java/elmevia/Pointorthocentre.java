/*
 * Keeps a point at the orthocentre of a triangle given either as three points or as a polygon
 * whose first three vertices are used. construire builds private helper objects: two sides, the
 * altitude on each of them, and the intersection of the two altitudes. calcule then refreshes
 * these helpers in that order and copies the intersection into x and y. The ctype field chooses
 * which operands sauve, sauvemacro and the XML constructors read and write.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointorthocentre extends Pointgeo{

static final int TROISPTS=0;
static final int CTRIANGLE=1;

/**
 * TROISPTS when the triangle is p1, p2, p3; CTRIANGLE when it is poly, whose first three vertices
 * are copied into p1 to p3.
 */
int ctype;
Pointgeo p1,p2,p3;
Polygone poly;
Droite d1,d2,haut1,haut2;
Pointgeo pinter;

public Pointorthocentre(String nom,geopalette parent,Geoaspectpoint gaspect,Pointgeo p1,Pointgeo p2,Pointgeo p3){
super(nom,parent,gaspect);
ctype=TROISPTS;
this.p1=p1;
this.p2=p2;
this.p3=p3;
if (parent!=null){
	p1.inseredependance(this);
	p2.inseredependance(this);
	p3.inseredependance(this);
}
this.construire(parent);
}

/**
 * poly must have at least three vertices; only the first three are used, in order.
 */
public Pointorthocentre(String nom,geopalette parent,Geoaspectpoint gaspect,Polygone poly){
super(nom,parent,gaspect);
ctype=CTRIANGLE;
this.poly=poly;
if (parent!=null){
	poly.inseredependance(this);
}
Pointgeo[] pts=new Pointgeo[poly.getnbsommets()];
pts=poly.getsommets();
p1=pts[0];
p2=pts[1];
p3=pts[2];

this.construire(parent);
}

public Pointorthocentre(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
type=POINT;
NodeList list=elt.getChildNodes();
for(int i=0;i<list.getLength();i++){
	Node n=list.item(i);
	if (n instanceof Element)
		if (((Element)n).getTagName().equals("GEOASPECTPOINT"))
			gaspect=new Geoaspectpoint((Element)n);
			}		
setfictif(elt);
nom=elt.getAttribute("nom");
// ctype is parsed as an integer, so a value that is not numeric throws NumberFormatException.
ctype=Integer.parseInt(elt.getAttribute("ctype"));
if (ctype==TROISPTS){
	p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
	p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
	p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
	// The helpers are built only when all three names resolve.
	if ((p1!=null)&&(p2!=null)&&(p3!=null)){
		p1.inseredependance(this);
		p2.inseredependance(this);
		p3.inseredependance(this);
		this.construire(parent);
	}
}
if (ctype==CTRIANGLE){
	poly=(Polygone)objets.getbyname(elt.getAttribute("poly"));
	if (parent!=null){
		poly.inseredependance(this);
		Pointgeo[] pts=new Pointgeo[poly.getnbsommets()];
		pts=poly.getsommets();
		p1=pts[0];
		p2=pts[1];
		p3=pts[2];
		this.construire(parent);
		
	}	
}
}

public Pointorthocentre(geolabpalette parent,Element elt,Hashtable tabnom,String nom){
this.parent=parent;
type=POINT;
ismovable=false;
gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());		
this.nom=nom;
macro=true;
ctype=Integer.parseInt(elt.getAttribute("ctype"));
switch(ctype){

	case TROISPTS:
	p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
	p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
	p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
	if ((p1!=null)&&(p2!=null)&&(p3!=null)){
		p1.inseredependance(this);
		p2.inseredependance(this);
		p3.inseredependance(this);
		this.construire(parent);
		}
	break;
	case CTRIANGLE:
		poly=(Polygone)tabnom.get(elt.getAttribute("poly"));
		if (parent!=null){
			poly.inseredependance(this);
			Pointgeo[] pts=new Pointgeo[poly.getnbsommets()];
			pts=poly.getsommets();
			p1=pts[0];
			p2=pts[1];
			p3=pts[2];
			this.construire(parent);
			}
			break;
}
// Requires that construire has built the helpers in the branch above.
this.calcule();
}

public Element sauve(Document doc){
Element elt;

elt=doc.createElement("ORTHOCENTRE");
elt.appendChild(gaspect.sauve(doc));
elt.setAttribute("nom",nom);
elt.setAttribute("ctype",""+ctype);
elt.setAttribute("fictif",""+fictif);	

if (ctype==TROISPTS){
	elt.setAttribute("p1",p1.getshortname());
	elt.setAttribute("p2",p2.getshortname());
	elt.setAttribute("p3",p3.getshortname());	
}

if (ctype==CTRIANGLE){
	elt.setAttribute("poly",poly.getshortname());	
}

return elt;
}

public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
Element elt;

elt=doc.createElement("ORTHOCENTRE");
elt.setAttribute("ctype",""+ctype);
if (ctype==TROISPTS){
	elt.setAttribute("p1",(String) tabnom.get(p1));
	elt.setAttribute("p2",(String) tabnom.get(p2));
	elt.setAttribute("p3",(String) tabnom.get(p3));	
}

if (ctype==CTRIANGLE){
	elt.setAttribute("poly",(String) tabnom.get(poly));	
}
elt.setAttribute("nom",mynom);	

return elt;
}

//intersection de deux hauteurs du triangle
private void construire(geopalette parent){
// d1 is side p1p2 and haut1 is its perpendicular through p3; d2 is side p2p3 and haut2 is its
// perpendicular through p1. The helpers have no name and no palette. Example: p1 (0,0), p2 (4,0)
// and p3 (0,3) give haut1 as x=0 and haut2 through the origin, so the orthocentre is (0,0), the
// right-angle vertex.
d1=new Droitepts(null,null,p1,p2);
haut1=new Droiteperp("",null,null,p3,d1);
d2=new Droitepts(null,null,p2,p3);
haut2=new Droiteperp("",null,null,p1,d2);
pinter=new Pointinterdroite("",null,null,haut1,haut2);
this.calcule();
}

public void calcule(){
// The helpers are refreshed in dependency order, each side before its altitude and both altitudes
// before their intersection, because each one reads the one before it; construire must have run
// first.
d1.calcule();
haut1.calcule();
d2.calcule();
haut2.calcule();
pinter.calcule();
// When the altitudes give no intersection, the point becomes impossible and keeps its previous
// coordinates.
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
