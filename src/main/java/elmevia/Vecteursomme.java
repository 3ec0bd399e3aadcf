/*
 * Builds the sum of vectors v1 and v2, drawn from point p. Both operands are registered as
 * dependencies when a palette is given, and calcule adds their coordinates component by component.
 * It can be created from arguments, from a saved VECTEURSOMME element, or from a macro element
 * whose names are resolved through tabnom. sauve and sauvemacro write the matching attributes.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * permet de tracer un vecteur à partir de deux vecteurs
 * les points sont des Pointgeo
 */
public class Vecteursomme extends Vecteurgeo
  {
    /**
     * Operands of the sum; p1 is only the origin and does not enter the coordinates.
     */
    Vecteurgeo v1,v2;
		public Vecteursomme(String nom,geopalette parent,Geoaspectligne gaspect,Vecteurgeo v1,Vecteurgeo v2,Pointgeo p)
	{
	  	super(nom,parent,gaspect,0,0);
		p1 = p;
		this.v1 = v1;
		this.v2 = v2;
	
		if(parent!=null)
		{
			v1.inseredependance(this);
			v2.inseredependance(this);
		}
		calcule();
	}
	public Vecteursomme(geopalette parent,Element elt,GeoVector objets)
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
		setfictif(elt);
		nom = elt.getAttribute("nom");
  		p1 = (Pointgeo)objets.getbyname(elt.getAttribute("p1"));
		v1 = (Vecteurgeo)objets.getbyname(elt.getAttribute("v1"));
		v2 = (Vecteurgeo)objets.getbyname(elt.getAttribute("v2"));

		if(parent!=null && p1 != null && v1 != null && v2 != null)
		{
			v1.inseredependance(this);
			v2.inseredependance(this);
		}
		// calcule reads both operands, so it runs only when both were found by name.
		if(v1 != null && v2 != null)
			calcule();
	}
	public Vecteursomme(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
	  	this.parent = parent;
		type = VECTEUR;
		ismovable = false;
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		this.nom = nom;
		macro = true;
  		p1 = (Pointgeo)tabnom.get(elt.getAttribute("p1"));
		v1 = (Vecteurgeo)tabnom.get(elt.getAttribute("v1"));
		v2 = (Vecteurgeo)tabnom.get(elt.getAttribute("v2"));

		// Each name is looked up in tabnom; an unknown name leaves its field null and no
		// dependency is registered.
		if(parent!=null && p1 != null && v1 != null & v2 != null)
		{
			v1.inseredependance(this);
			v2.inseredependance(this);
		}
		if(v1 != null && v2 != null)
			calcule();
	}
	public Element sauve(Document doc)
	{
		Element elt = doc.createElement("VECTEURSOMME");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("p1",p1.getshortname());
		elt.setAttribute("v1",v1.getshortname());
		elt.setAttribute("v2",v2.getshortname());
		elt.setAttribute("fictif",""+fictif);
		return elt;
	}
	/**
	 * Here tabnom maps objects back to their macro names.
	 */
	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt = doc.createElement("VECTEURSOMME");
		elt.setAttribute("p1",(String)tabnom.get(p1));
		elt.setAttribute("v1",(String)tabnom.get(v1));
		elt.setAttribute("v2",(String)tabnom.get(v2));
		elt.setAttribute("nom",mynom);
		return elt;
	}


  /**
   * permet de calculer les coordonnées du vecteur
   */
    public void calcule()
  {
    // Example: v1 (1,2) and v2 (3,-1) give (4,1).
    x = v2.getx()+v1.getx();
    y = v2.gety()+v1.gety();
    prevenir();
  }
}
