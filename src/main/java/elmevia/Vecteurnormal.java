/*
 * Draws a vector from p1 that is normal to the circle or curve obj. It builds the tangent to obj
 * at p1 and the perpendicular to it through p1, then meets that line with a circle of radius
 * oldrayon around p1. The tip p2 goes on one of the two intersections. ps records the chosen side,
 * and deplace updates ps and oldrayon so calcule keeps the same side and length. sauve stores both
 * values, and the DOM constructor reads them back.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * permet de tracer un vecteur normal à un cercle ou une courbe
 */
public class Vecteurnormal extends Vecteurgeo
{
  AccueilObjetg obj;
  Droite d;
  Droitetangente dbis;
  Pointsur p2;
  /**
   * Length of the vector, the distance from p1 to p2; calcule rebuilds its circle with it.
   */
  double oldrayon;
  /**
   * Only the sign matters: for a circle it is the dot product of centre-to-p1 and p1-to-p2,
   * positive when the tip points away from the centre; for a curve it follows the x offset of the
   * tip.
   */
  double ps;
		public Vecteurnormal(String nom,geopalette parent,Geoaspectligne gaspect,Pointgeo p1,AccueilObjetg obj)
	{
	  super(nom,parent,gaspect,0,0);
	  this.p1 = p1;
	  this.obj = obj;
	  //debut des calculs intermédiaires
	  
	  dbis = new Droitetangente(null,null,null,p1,obj);
	  d = new Droiteperp(null,null,null,p1,dbis);
	  Cerclegeo cer = new Cerclegeo("",null,null,p1,0.5);
	  Pointgeo prov = new Pointinterdroitecercle(null,null,null,d,cer,true);
	  p2 = new Pointsur(null,null,null,d,prov.getx(),prov.gety());

	  if(parent!=null)
	  {
	    p1.inseredependance(this);
	    ((Objetg)obj).inseredependance(this);
	  }
	  oldrayon = 0.5;
	  // Example: centre (0,0), p1 (1,0), tip (1.5,0) gives (1,0)·(0.5,0) = 0.5, an outward vector.
	  if(obj instanceof Cerclegeo) ps = Calculgeo.prodscal(new Vecteurpts(null,null,((Cerclegeo)obj).getp(),p1),new Vecteurpts(null,null,p1,p2));
	  if(obj instanceof Courberep)
	  {
	    ps = 1;
	    // For a curve the first tip is moved right of p1 to agree with ps = 1.
	    if(p2.getx() < p1.getx())
	    {

		prov = new Pointinterdroitecercle(null,null,null,d,cer,false);
	      p2.deplace(prov.getx(),prov.gety());
	    }
	  }
	  ismovable = true;
	  calcule();
	}
	public Vecteurnormal(geopalette parent,Element elt,GeoVector objets)
	{
	  	this.parent = parent;
		type = VECTEUR;
		NodeList list = elt.getChildNodes();
		Node n;
		for(int i=0;i<list.getLength();i++)
		{
			n = list.item(i);
			if(n instanceof Element)
			{
				if (((Element)n).getTagName().equals("GEOASPECTLIGNE"))
					gaspect = new Geoaspectligne((Element)n);
			}
		}
		nom = elt.getAttribute("nom");
	  	p1 = (Pointgeo)objets.getbyname(elt.getAttribute("p1"));
		obj = (AccueilObjetg)objets.getbyname(elt.getAttribute("obj"));
		ps = Double.parseDouble(elt.getAttribute("ps"));
		// Read before calcule so the saved side and length replace the default tip at radius 0.5.
		oldrayon = Double.parseDouble(elt.getAttribute("rayon"));

		if(parent!=null && p1 != null && obj !=null)
		{
		    p1.inseredependance(this);
		    ((Objetg)obj).inseredependance(this);
		}

		if(p1 != null && obj !=null)
		{
		    dbis = new Droitetangente(null,null,null,p1,obj);
		    d = new Droiteperp(null,null,null,p1,dbis);
		    Cerclegeo cer = new Cerclegeo("",null,null,p1,0.5);
		    Pointgeo prov = new Pointinterdroitecercle(null,null,null,d,cer,true);
		    p2 = new Pointsur(null,null,null,d,prov.getx(),prov.gety());
		    calcule();
		}
	}
	public Element sauve(Document doc)
	{
		Element elt = doc.createElement("VECTEURNORMAL");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("p1",p1.getshortname());
		elt.setAttribute("obj",((Objetg)obj).getshortname());
		elt.setAttribute("ps",""+ps);
		elt.setAttribute("rayon",""+oldrayon);
		return elt;
	}
	public void calcule()
	{
	  dbis.calcule();
	  d.calcule();
	  Cerclegeo cer = new Cerclegeo("",null,null,p1,oldrayon);
	  Pointgeo prov1 = new Pointinterdroitecercle(null,null,null,d,cer,true);
	  Pointgeo prov2 = new Pointinterdroitecercle(null,null,null,d,cer,false);
	  if(obj instanceof Cerclegeo)
	  {
	    double psp = Calculgeo.prodscal(new Vecteurpts(null,null,((Cerclegeo)obj).getp(),p1),new Vecteurpts(null,null,p1,prov1));
	    // If ps or psp is zero, both tests fail and prov2 is chosen.
	    if((ps>0 && psp>0) || (ps<0 && psp<0)) 
	    {
	      p2.deplace(prov1.getx(),prov1.gety());
	    }
	    else
	    {
	      p2.deplace(prov2.getx(),prov2.gety());
	    }
	  }
	  if(obj instanceof Courberep)
	  {
	      double psp = prov1.getx()-p1.getx();
	      if((ps>0 && psp>0) || (ps<0 && psp<0)) 
	      {
		p2.deplace(prov1.getx(),prov1.gety());
	      }
	      else
	      {
		p2.deplace(prov2.getx(),prov2.gety());
	      }
	  }
	  // Other kinds of obj have no side rule, so the intersection nearest the current tip is kept.
	  if(!(obj instanceof Courberep) && !(obj instanceof Cerclegeo))
	  {
	    if(Calculgeo.dist(p2,prov1)<Calculgeo.dist(p2,prov2)) p2.deplace(prov1.getx(),prov1.gety());
	    else p2.deplace(prov2.getx(),prov2.gety());
	  }
	  x = p2.getx()-p1.getx();
	  y = p2.gety()-p1.gety();
	  prevenir();
	}
	public double getpx()
	{
		return p2.getx();
	}
	public double getpy()
	{
		return p2.gety();
	}
	public void deplace(double x,double y)
	{
	  //déplacement de p2
	  p2.deplace(x,y);
	  // Dragging the tip sets the length that later calls to calcule keep.
	  oldrayon = Calculgeo.dist(p1,p2);
	  this.x = p2.getx()-p1.getx();
	  this.y = p2.gety()-p1.gety();
	  if(obj instanceof Cerclegeo)
	    ps = Calculgeo.prodscal(new Vecteurpts(null,null,((Cerclegeo)obj).getp(),p1),new Vecteurpts(null,null,p1,p2));
	    // This line and prevenir run for every kind of obj; only the line above needs a Cerclegeo.
	    if(obj instanceof Courberep) ps = p2.getx()-p1.getx();
	    prevenir();
	}
	public boolean estpproche(double x,double y,double tolx,double toly)
	{
		return p2.estproche(x,y,tolx,toly);
	}
}
