package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Only the saved tag and the test differ from Observpar.
 */
public class Observperp extends Observpar
{
// constructeur d'observation de perpendiculaire
// a besoin de l'objet qu'on veut observer
public Observperp(String nom, geopalette parent, Geoaspectobserv gaspect, double x, double y, Droite d1, Droite d2)
	{
	super(nom, parent,gaspect,x,y,d1,d2);
	}
public Observperp(String nom, geopalette parent, Geoaspectobserv gaspect, Pointgeo p, Droite d1, Droite d2)
	{
	super(nom,parent,gaspect,p,d1,d2);
	}
// constructeur de chargement depuis un fichier
public Observperp(geopalette parent, Element elt, GeoVector objets)
	{
	super(parent,elt,objets);
	}
// sauvegarde dans un fichier
public Element sauve(Document doc)
	{
	// The tag is written here rather than in Observpar so a reload gives an Observperp.
	Element elt=doc.createElement("OBSERVPERP");
	sauver(elt,doc);
	elt.setAttribute("d1",d1.getshortname());
	elt.setAttribute("d2",d2.getshortname());
	return elt;
	}
// retourne l'observation elle-meme sous forme de String
public String getobserv()
	{
	String s="Les droites "+d1.getshortname()+" et " +d2.getshortname()+" ";
	// This holds a scalar product, not a determinant: (1,2) and (-2,1) give 0, so those lines are
	// perpendicular.
	double prodscal=Calculgeo.prodscal(d1.getvecteurdirecteur(),d2.getvecteurdirecteur());
	if (Math.abs(prodscal) < precisioncalcul) return s+"semblent perpendiculaires.";
	else
		return s+"ne semblent pas perpendiculaires.";
	}
}
