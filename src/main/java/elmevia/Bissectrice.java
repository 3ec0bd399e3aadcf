/*
 * Builds the bisector line of the angle p1 p2 p3, whose vertex is p2. calcule averages the unit
 * vectors from p2 towards p1 and p3, then stores the line as y=a*x+b, or as x=a*y+b when vertical
 * is set, keeping |a| at most 1. getvecteurdirecteur repeats the same direction computation on
 * demand. The constructors register with the three points and then compute, and the element forms
 * do this only when all three points are non-null.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Bissectrice extends Droite{
	
	
	Pointgeo p1;
	Pointgeo p2;
	Pointgeo p3;
	
	/**
	 * Création d'une bissectrice (p1 p2 p3)
	 */
	public Bissectrice(String nom, geopalette parent, Geoaspectligne gaspectligne,
	Pointgeo p1, Pointgeo p2, Pointgeo p3) {
		super(nom,parent,gaspectligne);
		
		this.p1=p1;
		this.p2=p2;
		this.p3=p3;
		
		if (parent!=null) {
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
		}
		
		calcule();
		
	}
	
	
	public Bissectrice(geopalette parent, Element elt,GeoVector objets)
	{
		
		this.parent=parent;
		type=DROITE;
		
		
		// les sous élément
		NodeList list=elt.getChildNodes();
		for(int i=0;i<list.getLength();i++) {
			Node n=list.item(i);
			if (n instanceof Element)
				if (((Element)n).getTagName().equals("GEOASPECTLIGNE"))
					gaspect= new Geoaspectligne((Element)n);
		}
		setfictif(elt);
		
		// If any point is null, registration and calcule are both skipped.
		p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
		p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
		p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
		
		nom=elt.getAttribute("nom");
		
		if ((this.parent!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)) {
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
		}
		
		if ((p1!=null)&&(p2!=null)&&(p3!=null)){
			
			calcule();
		}
		
	}
	
	/** Creates new Bissectrice from a macro*/
	public Bissectrice(geolabpalette parent, Element elt,
	java.util.Hashtable tabnom,
	String nom){
		
		this.parent=parent;
		type=DROITE;
		gaspect=new Geoaspectligne(parent.geoaspect.getaspectligne());
		this.nom=nom;
		macro=true;
		
		p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
		p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
		p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
		
		
		if ((this.parent!=null)&&(p1!=null)&&(p2!=null)&&(p3!=null)) {
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
		}
		
		if ((p1!=null)&&(p2!=null)&&(p3!=null)){
			
			calcule();
		}
		
		
	}
	
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("BISSECTRICE");
		elt.appendChild(gaspect.sauve(doc));
		
		elt.setAttribute("nom",nom);
		
		elt.setAttribute("p1",p1.getshortname());
		elt.setAttribute("p2",p2.getshortname());
		elt.setAttribute("p3",p3.getshortname());
		
		elt.setAttribute("fictif",""+fictif);
		
		return elt;
	}
	
	
	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt=doc.createElement("BISSECTRICE");
		elt.setAttribute("p1",(String)tabnom.get(p1));
		elt.setAttribute("p2",(String)tabnom.get(p2));
		elt.setAttribute("p3",(String)tabnom.get(p3));
		elt.setAttribute("nom", mynom);
		return elt;
	}
	
	
	
	public Pointgeo getpointdebase() {
	    return p2;
	}
	public Vecteurgeo getvecteurdirecteur() {
	    double ux=p1.getx()-p2.getx();
	    double uy=p1.gety()-p2.gety();
	    double nu=Math.sqrt(ux*ux+uy*uy);
	    
	    double vx=p3.getx()-p2.getx();
	    double vy=p3.gety()-p2.gety();
	    double nv=Math.sqrt(vx*vx+vy*vy);
	    // A vertex equal to p1 or p3 yields null. The result is the mean of two unit vectors, so
	    // its length is at most 1 and it is not normalised.
	    if ((nv==0)||(nu==0)) return null;
	    
	    double wx=(ux/nu+vx/nv)/2;
	    double wy=(uy/nu+vy/nv)/2;
	    // Angle plat : les deux unitaires s'annulent, la bissectrice est perpendiculaire à (p1p3).
	    if ((Math.abs(wx)<1e-10)&&(Math.abs(wy)<1e-10)) { wx=-uy/nu; wy=ux/nu; }
	    
	    return new Vecteurgeo(null,null,null,wx,wy);
	}
	
	
	/**
	 * calcul des paramètres
	 */
	public void  calcule() {
		// An impossible input point makes the bisector impossible and leaves a and b unchanged.
		if ((p1.getimpossible())||(p2.getimpossible())||(p3.getimpossible()))
		impossible=true;
		else {
			impossible=false;
			
			double ux=p1.getx()-p2.getx();
			double uy=p1.gety()-p2.gety();
			double nu=Math.sqrt(ux*ux+uy*uy);
			
			double vx=p3.getx()-p2.getx();
			double vy=p3.gety()-p2.gety();
			double nv=Math.sqrt(vx*vx+vy*vy);
			// A vertex equal to p1 or p3 leaves the angle undefined.
			if ((nv==0)||(nu==0)) {
				impossible=true;
			}
			else {
				
				// Example: p2(0,0), p1(2,0) and p3(0,3) give unit vectors (1,0) and (0,1), so
				// w=(0.5,0.5), a=1 and b=0, the line y=x. For a straight angle with p1(1,0),
				// p2(0,0) and p3(-1,0), w becomes (-0,1), which compares equal to 0 and gives the
				// vertical line x=0.
				double wx=(ux/nu+vx/nv)/2;
				double wy=(uy/nu+vy/nv)/2;
				// Angle plat : les deux unitaires s'annulent, la bissectrice est perpendiculaire à (p1p3).
				if ((Math.abs(wx)<1e-10)&&(Math.abs(wy)<1e-10)) { wx=-uy/nu; wy=ux/nu; }
				
				if (wx==0)
				{
					vertical=true;
					a=0;
					b=p2.getx();
				}
				else {
					vertical=false;
					a=wy/wx;
					b=-a*p2.getx()+p2.gety();
					// Slopes steeper than 1 switch to x=a*y+b through p2 with the inverse slope,
					// e.g. w=(0.2,0.6) gives a=3, stored as a=1/3 and b=p2.x-p2.y/3.
					if (Math.abs(a)>1) {
						// ce n'est pas une fonction !
						// -1<a<1 on vote un changement d'écriture
						a=1/a;
						b=p2.getx()-a*p2.gety();
						vertical=true;
					}
				}
			}
		}
		prevenir();
	}
}
