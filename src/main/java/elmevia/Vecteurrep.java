/*
 * Builds a vector with the same coordinates as v1, drawn from point p, which moves v1 to a new
 * origin. Only v1 is registered as a dependency. p is kept as the origin but is not registered. It
 * can be built from arguments, from a saved element, or from a macro element whose names are
 * resolved through tabnom.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * permet de représenter un vecteur par rapport à un point
 * @see Pointgeo
 */
public class Vecteurrep extends Vecteurgeo
  {
    /**
     * Source vector whose coordinates are copied.
     */
    Vecteurgeo v1;
		public Vecteurrep(String nom,geopalette parent,Geoaspectligne gaspect,Vecteurgeo v1,Pointgeo p)
	{
	  	super(nom,parent,gaspect,0,0);
		p1 = p;
		this.v1 = v1;
	
		if(parent!=null)
			v1.inseredependance(this);
		calcule();
	}
	public Vecteurrep(geopalette parent,Element elt,GeoVector objets)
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

		if(parent!=null && p1 != null && v1 != null)
			v1.inseredependance(this);
		// calcule reads v1, so it is skipped when v1 cannot be found by name.
		if(v1 != null)
			calcule();
	}
	public Vecteurrep(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
	  	this.parent = parent;
		type = VECTEUR;
		ismovable = false;
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		this.nom = nom;
		macro = true;
  		p1 = (Pointgeo)tabnom.get(elt.getAttribute("p1"));
		v1 = (Vecteurgeo)tabnom.get(elt.getAttribute("v1"));

		if(parent!=null && p1 != null && v1 != null)
			v1.inseredependance(this);
		if(v1 != null)
			calcule();
	}
	public Element sauve(Document doc)
	{
		Element elt = doc.createElement("VECTEURREP");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("p1",p1.getshortname());
		elt.setAttribute("v1",v1.getshortname());
		elt.setAttribute("fictif",""+fictif);
		return elt;
	}
	/**
	 * Writes names taken from tabnom, which here maps objects to their macro names.
	 */
	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt = doc.createElement("VECTEURREP");
		elt.setAttribute("p1",(String)tabnom.get(p1));
		elt.setAttribute("v1",(String)tabnom.get(v1));
		elt.setAttribute("nom",mynom);
		return elt;
	}

	public void calcule()
	{
	  // Example: v1 (2,5) gives (2,5) whatever the origin p.
	  x = v1.getx();
	  y = v1.gety();
	  prevenir();
	}

}
