package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * permet de tracer un vecteur à partir de deux points
 * les points sont des Pointgeo
 */
public class Vecteurpts extends Vecteurgeo
  {
    /**
     * End point; p1 inherited from Vecteurgeo is the start.
     */
    Pointgeo p2;
    /**
     * construit le vecteur allant de p1 à p2
     * @see Pointgeo
     */
    public Vecteurpts(geopalette parent,Geoaspectligne gaspect,Pointgeo p1,Pointgeo p2)
  {
    super("",parent,gaspect,0,0);
    this.p1 = p1;
    this.p2 = p2;
    if(parent!=null)
    {
      p1.inseredependance(this);
      p2.inseredependance(this);
    }
    calcule();
  }
    public Vecteurpts(geopalette parent,Element elt,GeoVector objets)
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
	p1 = (Pointgeo)objets.getbyname(elt.getAttribute("p1"));
	p2 = (Pointgeo)objets.getbyname(elt.getAttribute("p2"));
	nom = elt.getAttribute("nom");
	// An empty name is replaced by the literal "" because getshortname compares with ==.
	if(nom.length()==0) nom = "";

	if(parent!=null && p1!=null && p2!=null)
	{
	  p1.inseredependance(this);
	  p2.inseredependance(this);
	}
	if(p1!=null && p2!=null) calcule();
    }
  public Vecteurpts(geolabpalette parent,Element elt,Hashtable tabnom,String mynom)
  {
    	this.parent = parent;
	type = VECTEUR;
	gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
	macro = true;
	p1 = (Pointgeo)tabnom.get(elt.getAttribute("p1"));
	p2 = (Pointgeo)tabnom.get(elt.getAttribute("p2"));
	
	if(parent!=null && p1!=null && p2!=null)
	{
	  p1.inseredependance(this);
	  p2.inseredependance(this);
	  // Inside a macro, the given name is kept only when an end point is fictif. Otherwise the
	  // name stays empty and is derived from the points.
	  if(p1.fictif || p2.fictif) nom = mynom;
	  else nom = "";
	}

	if(p1!=null && p2!=null) calcule();
  }
  /**
     * permet de sauver la construction du vecteur dans l'arbre dom de la figure
     * @param doc arbre dom associé à la figure
     * @return le noeud dom représentant le vecteur
     */
    public Element sauve(Document doc)
  {
    Element elt = doc.createElement("VECTEURPTS");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("p1",p1.getshortname());
    elt.setAttribute("p2",p2.getshortname());
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("nom",""+nom);
    return elt;
  }
  public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
  {
	Element elt = doc.createElement("VECTEURPTS");
	elt.setAttribute("p1",(String)tabnom.get(p1));
	elt.setAttribute("p2",(String)tabnom.get(p2));
	elt.setAttribute("nom",mynom);
	return elt;
  }
  /**
   * An unnamed vector is named from its end points: points A and B give "vAB".
   */
  public String getshortname()
  {
    if(nom=="")
      {
	return "v"+p1.getshortname()+p2.getshortname();
      }
    else
      {
	return nom;
      }
  }
  /**
   * permet de calculer les coordonnées du vecteur
   */
    public void calcule()
  {
    // Example: p1 (1,2) and p2 (4,0) give (3,-2).
    x = p2.getx()-p1.getx();
    y = p2.gety()-p1.gety();
    prevenir();
  }
}
