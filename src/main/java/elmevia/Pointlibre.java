/*
 * Free point of the figure: x and y are its own state. They are set at creation and read back from
 * a saved element or a macro element. The four keyboard methods change them, and sauve and
 * sauvemacro write them out. Every move ends with prevenir so that dependents are told. All three
 * constructors set ismovable, which lets the manipulation mode take the point.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Point libre du plan, placé en x,y et déplacé à la souris ou au clavier.
 */
public class Pointlibre extends Pointgeo implements MovableObjetg
{

	/**
	 * The coordinates are used as given; any grid snapping is done by the caller beforehand.
	 */
	public Pointlibre(String nom,geopalette parent,Geoaspectpoint gaspect,double x,double y)
	{
		super(nom,parent,gaspect,x,y);
		ismovable=true;
	}

	/**
	 * Reads a POINTLIBRE element written by sauve, in this order: aspect from the GEOASPECTPOINT
	 * child, then fictif, name and coordinates. A non-numeric x or y makes parseDouble throw
	 * NumberFormatException.
	 */
	public Pointlibre(geopalette parent,Element elt,GeoVector objets)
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
		x=Double.parseDouble(elt.getAttribute("x"));
		y=Double.parseDouble(elt.getAttribute("y"));
	}

	/**
	 * Macro rebuild. sauvemacro writes no aspect, so the aspect comes from the palette defaults,
	 * and the name is supplied by the caller.
	 */
	public Pointlibre(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
		this.parent=parent;
		type=POINT;
		ismovable=true;
		gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
		this.nom=nom;
		macro=true;
		x=Double.parseDouble(elt.getAttribute("x"));
		y=Double.parseDouble(elt.getAttribute("y"));
	}

	public Element sauve(Document doc)
	{
		Element elt=doc.createElement("POINTLIBRE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("x",""+x);
		elt.setAttribute("y",""+y);
		// fictif is written so the loading constructor can restore it through setfictif.
		elt.setAttribute("fictif",""+fictif);
		return elt;
	}

	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		// A free point depends on no other object, so only its coordinates and the name mynom are
		// written.
		Element elt=doc.createElement("POINTLIBRE");
		elt.setAttribute("x",""+x);
		elt.setAttribute("y",""+y);
		elt.setAttribute("nom",mynom);
		return elt;
	}

	/**
	 * Au clavier le point avance d'un cinquantième de la fenêtre visible.
	 */
	public void deplacedroite(double debx,double deby,double finx,double finy)
	{
		// Example: with x from -10 to 10, one key press moves the point by 20/50=0.4. The step
		// follows the zoom.
		x=x+(finx-debx)/50.0;
		prevenir();
	}

	public void deplacegauche(double debx,double deby,double finx,double finy)
	{
		x=x-(finx-debx)/50.0;
		prevenir();
	}

	public void deplacehaut(double debx,double deby,double finx,double finy)
	{
		// Up increases y because figure y grows upward, unlike screen y.
		y=y+(finy-deby)/50.0;
		prevenir();
	}

	public void deplacebas(double debx,double deby,double finx,double finy)
	{
		y=y-(finy-deby)/50.0;
		prevenir();
	}

}
