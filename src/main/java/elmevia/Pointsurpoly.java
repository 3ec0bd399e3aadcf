/*
 * Triangle vertex held on a circle. It reuses Pointsur for its movement and adds sauvespecial, so
 * the owning triangle can save it inside its own element.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sommet b d'un Trianglelongueur : un point mobile sur le cercle de centre a dont le rayon est la
 * première longueur. Le triangle le sauve par sauvespecial et le reconstruit au chargement.
 */
public class Pointsurpoly extends Pointsur
{

	/**
	 * c is the circle that carries the point; x and y are the position handed to Pointsur.
	 */
	public Pointsurpoly(String nom,geopalette parent,Geoaspectpoint gaspect,Cercleray c,double x,double y)
	{
		super(nom,parent,gaspect,c,x,y);
	}

	/**
	 * Sauve le nom, la position et l'aspect sous la balise nomelt; au chargement la position est
	 * ramenée sur le cercle.
	 */
	public Element sauvespecial(Document doc,String nomelt)
	{
		// Unlike the other vertex savers, x and y are written, because where this vertex sits on
		// its circle is a free choice.
		Element elt=doc.createElement(nomelt);
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("x",""+x);
		elt.setAttribute("y",""+y);
		return elt;
	}

}
