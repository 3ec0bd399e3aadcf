/*
 * Computes one of the two intersection points of a line d and a circle c, and keeps it as a point
 * that cannot be moved. Each constructor stores the two operands and, when a palette is given,
 * registers this point with both of them; it then computes the point. calcule solves a quadratic
 * and keeps only the candidates that both objects accept through appartientinter. When two
 * candidates survive, prem chooses between them by their order along the line. The results go into
 * x, y and impossible, and prevenir is then called.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointinterdroitecercle extends Pointgeo implements Pointinter{

Droite d;
Cerclegeo c;
int orientation;
/**
 * Chooses which intersection is kept: true keeps the one earlier along the line's direction vector
 * in calcule, or the first root in calculerapide.
 */
boolean prem;
/**
 * Set back to true by calcule whenever the point becomes impossible.
 */
boolean firstcalcul=true;
boolean observation=false;

/**
 * The coordinates start at 0,0 and calcule replaces them; with a null parent no dependency is
 * registered with d or c.
 */
public Pointinterdroitecercle(String nom,geopalette parent,Geoaspectpoint gaspect,Droite d,Cerclegeo c,boolean prem){
super(nom,parent,gaspect,0,0);
this.d=d;
this.c=c;
this.prem=prem;
if (parent!=null){
d.inseredependance(this);
c.inseredependance(this);
}
ismovable=false;
calcule();
}

/**
 * Rebuilds the point from a saved element: the aspect comes from a GEOASPECTPOINT child, and c and
 * d are looked up by name among objects already loaded, so they must be loaded before this point.
 */
public Pointinterdroitecercle(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
type=POINT;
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
c=(Cerclegeo)objets.getbyname(elt.getAttribute("c"));
d=(Droite)objets.getbyname(elt.getAttribute("d"));	
// Any value other than "false" gives true.
String s=elt.getAttribute("prem").trim();
if (s.equals("false")) prem=false;
else prem=true;

if (parent!=null){
	c.inseredependance(this);
	d.inseredependance(this);
}
this.calcule();
}

/**
 * Builds the point inside a macro: the operands come from tabnom, keyed by the names that
 * sauvemacro wrote, and the aspect is the palette's default point aspect.
 */
public Pointinterdroitecercle(geolabpalette parent,Element elt,Hashtable tabnom,String nom){
this.parent=parent;
type=POINT;
ismovable=false;
gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());		
this.nom=nom;
macro=true;		
c=(Cerclegeo)tabnom.get(elt.getAttribute("c"));
d=(Droite)tabnom.get(elt.getAttribute("d"));	
String s=elt.getAttribute("prem").trim();
if (s.equals("false")) prem=false;
else prem=true;
if (parent!=null){
	c.inseredependance(this);
	d.inseredependance(this);
}
this.calcule();
}

//sans dependances, calcul rapide sans test d'appartenance
public Pointinterdroitecercle(String nom,geopalette parent,Geoaspectpoint gaspect,Droite d,Cerclegeo c,boolean prem,boolean rapidos){
super(nom,parent,gaspect,0,0);
this.d=d;
this.c=c;
this.prem=prem;
// calculerapide also never calls prevenir, and prem simply picks the first root.
calculerapide();
}


/**
 * Saves the operands by short name, so a reload through the GeoVector constructor needs those
 * names to resolve to the same circle and line.
 */
public Element sauve(Document doc){
Element elt;

elt=doc.createElement("POINTINTERDROITECERCLE");
elt.appendChild(gaspect.sauve(doc));
elt.setAttribute("nom",nom);	
elt.setAttribute("c",c.getshortname());
elt.setAttribute("d",d.getshortname());
elt.setAttribute("prem",""+prem);		
elt.setAttribute("fictif",""+fictif);	
return elt;
}

/**
 * Macro form: the operands are written under the macro names held in tabnom, and no aspect or
 * fictif flag is saved, which matches the macro constructor that takes the palette's default
 * aspect.
 */
public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
Element elt;

elt=doc.createElement("POINTINTERDROITECERCLE");
elt.setAttribute("c",(String) tabnom.get(c));
elt.setAttribute("d",(String) tabnom.get(d));
elt.setAttribute("prem",""+prem);	
elt.setAttribute("nom",mynom);	
return elt;
}

public boolean getprem(){
return prem;
}

public void setprem(boolean prem){
// Recomputes at once so that the coordinates follow the new choice.
this.prem=prem;
calcule();
}

//passe a l'autre point d'intersection (le plus eloigne de la position actuelle)
public void setautre(){
double a,b,cst,x1,y1,x2,y2,delta;

// Uses the same quadratic as calcule but with no membership test, and prem is left unchanged, so a
// later calcule goes back to the point that prem selects.
if (!d.getvertical()){
	a=1+Math.pow(d.geta(),2);
	b=2*d.geta()*d.getb()-2*c.getx()-2*d.geta()*c.gety();
	cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.gety()*d.getb()-Math.pow(c.getr(),2);	
}
else{
	a=1+Math.pow(d.geta(),2);
	b=2*d.geta()*d.getb()-2*c.gety()-2*d.geta()*c.getx();
	cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.getx()*d.getb()-Math.pow(c.getr(),2);	
}

delta=Math.pow(b,2)-4*a*cst;
// No real root means the line misses the circle; the current coordinates are kept.
if (delta<0) {impossible=true; this.prevenir(); return;}
if (!d.getvertical()){
	x1=(-b-Math.sqrt(delta))/(2*a);
	y1=d.geta()*x1+d.getb();
	x2=(-b+Math.sqrt(delta))/(2*a);
	y2=d.geta()*x2+d.getb();
}
else{
	y1=(-b+Math.sqrt(delta))/(2*a);
	x1=d.geta()*y1+d.getb();
	y2=(-b-Math.sqrt(delta))/(2*a);
	x2=d.geta()*y2+d.getb();
}

Pointgeo pactuel=new Pointgeo("",null,null,x,y);
Pointgeo p1=new Pointgeo("",null,null,x1,y1);
Pointgeo p2=new Pointgeo("",null,null,x2,y2);

// The root farther from the current position wins; when both distances are equal, as with a
// tangent, the first root is taken.
if (Calculgeo.dist(pactuel,p1)<Calculgeo.dist(pactuel,p2)){
	x=x2;
	y=y2;
}
else{
	x=x1;
	y=y1;
}

this.prevenir();
}

/**
 * Uses the same root computation as calcule but with no appartientinter filter and no prevenir
 * call; prem true takes the first root. Example: the line y=0 (a=0, b=0) and a circle centred at
 * 0,0 with r=5 give a=1, b=0, cst=-25 and delta=100, so the roots are x=-5 and x=5 and prem true
 * gives (-5,0).
 */
public void calculerapide(){
	double x1,y1,x2,y2,a,b,cst,delta=0;
	
	if ((d.getimpossible())||(c.getimpossible())){
		this.impossible=true;
	}
	else{
	impossible=false;
	
	if (!d.getvertical()){
	a=1+Math.pow(d.geta(),2);
	b=2*d.geta()*d.getb()-2*c.getx()-2*d.geta()*c.gety();
	cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.gety()*d.getb()-Math.pow(c.getr(),2);	
	}
	else{
		a=1+Math.pow(d.geta(),2);
		b=2*d.geta()*d.getb()-2*c.gety()-2*d.geta()*c.getx();
		cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.getx()*d.getb()-Math.pow(c.getr(),2);	
	}
	
	delta=Math.pow(b,2)-4*a*cst;
	if (delta<0) impossible=true;
	else{
		if (!d.getvertical()){
			x1=(-b-Math.sqrt(delta))/(2*a);
			y1=d.geta()*x1+d.getb();
			x2=(-b+Math.sqrt(delta))/(2*a);
			y2=d.geta()*x2+d.getb();
		}
		else{
			y1=(-b+Math.sqrt(delta))/(2*a);
			x1=d.geta()*y1+d.getb();
			y2=(-b-Math.sqrt(delta))/(2*a);
			x2=d.geta()*y2+d.getb();
		}
	
		if (prem){
			x=x1;
			y=y1;
		}
		else{
			y=y2;
			x=x2;
		}
	
	}
	}
}

public void calcule(){
double x1,y1,x2,y2,a,b,cst,delta=0;

if ((d.getimpossible())||(c.getimpossible())){
	this.impossible=true;
}
else{
impossible=false;

// Substituting the non-vertical line y=a*x+b into (x-cx)^2+(y-cy)^2=r^2 gives
// (1+a^2)x^2+(2ab-2cx-2a*cy)x+cx^2+b^2+cy^2-2*cy*b-r^2=0; a vertical line is treated as x=a*y+b,
// with the roles of cx and cy swapped, and is solved for y.
if (!d.getvertical()){
a=1+Math.pow(d.geta(),2);
b=2*d.geta()*d.getb()-2*c.getx()-2*d.geta()*c.gety();
cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.gety()*d.getb()-Math.pow(c.getr(),2);	
}
else{
	a=1+Math.pow(d.geta(),2);
	b=2*d.geta()*d.getb()-2*c.gety()-2*d.geta()*c.getx();
	cst=Math.pow(c.getx(),2)+Math.pow(d.getb(),2)+Math.pow(c.gety(),2)-2*c.getx()*d.getb()-Math.pow(c.getr(),2);	
}

delta=Math.pow(b,2)-4*a*cst;
// delta below 0 means there is no real intersection; delta equal to 0 gives two equal roots.
if (delta<0) impossible=true;
else{
	if (!d.getvertical()){
		x1=(-b-Math.sqrt(delta))/(2*a);
		y1=d.geta()*x1+d.getb();
		x2=(-b+Math.sqrt(delta))/(2*a);
		y2=d.geta()*x2+d.getb();
	}
	else{
		y1=(-b+Math.sqrt(delta))/(2*a);
		x1=d.geta()*y1+d.getb();
		y2=(-b-Math.sqrt(delta))/(2*a);
		x2=d.geta()*y2+d.getb();
	}
	
	// Each root is kept only if both the circle and the line accept it through appartientinter;
	// when only one root survives, prem is ignored.
	Point2D.Double pb1=new Point2D.Double(x1,y1);
	Point2D.Double pb2=new Point2D.Double(x2,y2);
	
	if ((c.appartientinter(pb1))&&(d.appartientinter(pb1))){
		if ((c.appartientinter(pb2))&&(d.appartientinter(pb2))){
			Pointgeo p1=new Pointgeo("",null,null,x1,y1);
			Pointgeo p2=new Pointgeo("",null,null,x2,y2);
			//position des deux points le long du vecteur directeur de la droite
			double k1=Calculgeo.coli(d.getvecteurdirecteur(),new Vecteurpts(null,null,d.getpointdebase(),p1));
			double k2=Calculgeo.coli(d.getvecteurdirecteur(),new Vecteurpts(null,null,d.getpointdebase(),p2));
		   	
			// prem true keeps the point with the smaller position along the direction vector and
			// false keeps the larger one; on a tie the second root is taken either way.
			if (prem){
				if (k1<k2){
					x=x1;
					y=y1;
				}
				else{
					y=y2;
					x=x2;
				}
			}
			else{
				if (k1>k2){
					x=x1;
					y=y1;
				}
				else{
					y=y2;
					x=x2;
				}
				}
			}
			else{
				x=x1;
				y=y1;
			}
	}
	else if ((c.appartientinter(pb2))&&(d.appartientinter(pb2))){
			x=x2;
			y=y2;
	}
	else impossible=true;
}
}
// firstcalcul is raised each time the point becomes impossible and is not cleared here.
if (impossible) firstcalcul=true;
this.prevenir();
}

	/**
	 * getobj1 and getobj2 hand the line and then the circle to code that uses the Pointinter
	 * interface.
	 */
	public Objetg getobj1(){
	return d;
	}

	public Objetg getobj2(){
	return c;
	}


}
