/*
 * Defines a point that lives on a host object and can be moved along it. Placement relies on the
 * host: placefirst projects a free position onto the host and returns the projected point together
 * with a value stored in contrainte, and calcule later passes contrainte back to placecont to
 * re-place the point when the host changes. The four arrow moves step the point along the host by
 * a fixed amount, and every position change ends with prevenir. Saving writes x, y and contrainte,
 * so loading can restore the point without projecting it again.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointsur extends Pointgeo implements MovableObjetg
{

	AccueilObjetg pere;
	/**
	 * Host-specific placement value, taken from the width of the rectangle that placefirst returns
	 * and passed back to placecont in calcule.
	 */
	double contrainte;

	 public Pointsur(String nom,geopalette parent,Geoaspectpoint gaspect,AccueilObjetg pere,double x,double y)
	{
		super(nom,parent,gaspect,x,y);

		ismovable=true;
		this.pere=pere;
		// When the host cannot be built, the given x and y are kept as they are and contrainte
		// stays 0.
		if(  ((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			Rectangle2D.Double r=pere.placefirst(new Point2D.Double(x,y));
			this.x=r.getX();
			this.y=r.getY();
			contrainte=r.getWidth();
		}
		if (parent!=null)
			((Objetg)pere).inseredependance(this);

	}

	 public Pointsur(geopalette parent,Element elt,GeoVector objets)
	 {
		 this.parent=parent;
		type=POINT;
		ismovable=true;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength();i++)
		{
			Node n=list.item(i);
			if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTPOINT"))
				gaspect=new Geoaspectpoint((Element)n);
		}
		setfictif(elt);
		nom=elt.getAttribute("nom");
		pere=(AccueilObjetg)objets.getbyname(elt.getAttribute("accueil"));
		x=Double.parseDouble(elt.getAttribute("x"));
		y=Double.parseDouble(elt.getAttribute("y"));
		// An absent attribute reads as an empty string and parseDouble throws, so the catch
		// recomputes position and contrainte by projecting the saved x and y.
		try
		{
			contrainte=Double.parseDouble(elt.getAttribute("contrainte"));
		}
		catch (Exception e)
			{

				Rectangle2D.Double r=pere.placefirst(new Point2D.Double(x,y));
				x=r.getX();
				y=r.getY();
				contrainte=r.getWidth();
			}

		// No calcule call follows, so a loaded point keeps its saved coordinates until the host
		// next changes.
		if (parent!=null)
			((Objetg)pere).inseredependance(this);
		if(((Objetg)pere).getimpossible()) impossible=true;
	}

	public Pointsur(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
		this.parent=parent;
		type=POINT;
		ismovable=true;
		gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
		this.nom=nom;
		macro=true;
		// This value is replaced below by the lookup through "accueil", the attribute that
		// sauvemacro writes.
		pere=(AccueilObjetg)tabnom.get(elt.getAttribute("pere"));
		x=Double.parseDouble(elt.getAttribute("x"));
		y=Double.parseDouble(elt.getAttribute("y"));
		pere=(AccueilObjetg)tabnom.get(elt.getAttribute("accueil"));
		if (parent!=null)
			((Objetg)pere).inseredependance(this);
		try
		{
			contrainte=Double.parseDouble(elt.getAttribute("contrainte"));
		}
		catch (Exception e)
			{

				Rectangle2D.Double r=pere.placefirst(new Point2D.Double(x,y));
				x=r.getX();
				y=r.getY();
				contrainte=r.getWidth();
			}

		if(((Objetg)pere).getimpossible()) impossible=true;
	}

	

	public Element sauve(Document doc)
	{
		Element elt=doc.createElement("POINTSUR");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("accueil",""+((Objetg)pere).getshortname());
		elt.setAttribute("x",""+x);
		elt.setAttribute("y",""+y);
		elt.setAttribute("contrainte",""+contrainte);
		elt.setAttribute("fictif",""+fictif);
		return elt;
	}

	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("POINTSUR");
		elt.setAttribute("accueil",(String)tabnom.get(pere));
		elt.setAttribute("x",""+x);
		elt.setAttribute("y",""+y);
		elt.setAttribute("contrainte",""+contrainte);
		elt.setAttribute("nom",mynom);
		return elt;
	}

	/**
	 * Projects the requested position onto the host, replacing both the coordinates and
	 * contrainte.
	 */
	public void deplace(double x,double y)
	{
		Rectangle2D.Double r=pere.placefirst(new Point2D.Double(x,y));
		this.x=r.getX();
		this.y=r.getY();
		contrainte=r.getWidth();

		prevenir();
	}

	/**
	 * On a circle each step is π/12 (15°); otherwise it is a 25th of the visible height, e.g. a
	 * view from y=-5 to y=5 gives a step of 0.4. debx and finx are not used.
	 */
	public void deplacedroite(double debx,double deby,double finx,double finy)
	{
		Point2D.Double p;
		// An impossible host leaves the position unchanged but still notifies dependents.
		if (((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			if (pere instanceof Cerclegeo)
				p=pere.placeversd(new Point2D.Double(x,y),Math.PI/12);
			else
				p=pere.placeversd(new Point2D.Double(x,y),(finy-deby)/25);

			this.x=p.getX();
			this.y=p.getY();
		}

		prevenir();
	}

	public void deplacegauche(double debx,double deby,double finx,double finy)
	{
		Point2D.Double p;
		if (((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			if (pere instanceof Cerclegeo)
				p=pere.placeversg(new Point2D.Double(x,y),Math.PI/12);
			else
				p=pere.placeversg(new Point2D.Double(x,y),(finy-deby)/25);

			this.x=p.getX();
			this.y=p.getY();
		}

		prevenir();
	}

	public void deplacehaut(double debx,double deby,double finx,double finy)
	{
		Point2D.Double p;
		if (((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			if (pere instanceof Cerclegeo)
				p=pere.placeversh(new Point2D.Double(x,y),Math.PI/12);
			else
				p=pere.placeversh(new Point2D.Double(x,y),(finy-deby)/25);

			this.x=p.getX();
			this.y=p.getY();
		}

		prevenir();
	}

	public void deplacebas(double debx,double deby,double finx,double finy)
	{
		Point2D.Double p;
		if (((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			if (pere instanceof Cerclegeo)
				p=pere.placeversb(new Point2D.Double(x,y),Math.PI/12);
			else
				p=pere.placeversb(new Point2D.Double(x,y),(finy-deby)/25);

			this.x=p.getX();
			this.y=p.getY();
		}

		prevenir();
	}

	/**
	 * impossible is cleared only when the host is possible, so the point follows its host's state;
	 * placecont recomputes the position from contrainte and the current position.
	 */
	public void calcule()
	{
		if (((Objetg)pere).getimpossible())
			impossible=true;
		else
		{
			impossible=false;
			Point2D.Double pb=pere.placecont(contrainte,new Point2D.Double(x,y));
			x=pb.getX();
			y=pb.getY();
		}
		prevenir();
		
	}

	public AccueilObjetg getaccueil()
	{
		return pere;
	}

	
}
