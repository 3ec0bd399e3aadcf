/*
 * Builds a vector equal to the value of a numeric expression times v1, drawn from point p. The
 * expression is parsed into an Expression that registers this vector as a dependent, as v1 and p
 * do, when a palette is given. calcule multiplies v1 by its current value. It can be built from
 * arguments, from a saved element, or from a macro element whose names are resolved through
 * tabnom.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * permet de créer un vecteur dont les coordonnées sont le produit d'un nombre par un vecteur
 */
public class Vecteurproduit extends Vecteurgeo
{
  Vecteurgeo v1;
  String cexpr;
  /**
   * Parsed form of cexpr; degre or angle is passed to it as its angle setting.
   */
  Expression expr;
  public Vecteurproduit(String nom,geopalette parent,Geoaspectligne gaspect,Vecteurgeo v1,String cexpr,Pointgeo p,GeoVector objets,int degre)
  {
    	super(nom,parent,gaspect,0,0);
    	p1 = p;
    	this.v1 = v1;
    	this.cexpr = cexpr;
	  expr = new Expression("",parent,cexpr,objets,degre);
	
    	if(parent!=null)
    	{
      		v1.inseredependance(this);
      		p.inseredependance(this);
      		expr.inseredependance(this);
    	}
    	calcule();
 }
  public Vecteurproduit(geopalette parent,Element elt,GeoVector objets,int degre)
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
	cexpr = elt.getAttribute("expr");
	expr = new Expression("",parent,cexpr,objets,degre);

	if(parent!=null && v1!=null && expr!=null)
	{
	    v1.inseredependance(this);
	    p1.inseredependance(this);
	    expr.inseredependance(this);
	}
	if(v1!=null && expr!=null) 
	{
	  calcule();
	}
	// A saved element without a GEOASPECTLIGNE child gets a default aspect.
	if(gaspect == null)
	    gaspect = new Geoaspectligne(true);

    }
    public Vecteurproduit(geolabpalette parent,Element elt,GeoVector objets,Hashtable tabnom,String nom,int angle)
    {
	this.parent = parent;
	type = VECTEUR;
	gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
	macro = true;
	this.nom = nom;
	p1 = (Pointgeo)tabnom.get(elt.getAttribute("p1"));
	v1 = (Vecteurgeo)tabnom.get(elt.getAttribute("v1"));
	cexpr = elt.getAttribute("expr");
	// Names in the stored expression are rewritten through tabnom before parsing.
	expr = new Expression("",parent,Expression.convertmacrocharge(cexpr,tabnom),objets,angle);
	
	if(parent!=null && v1!=null && expr!=null)
	{
	    v1.inseredependance(this);
	    p1.inseredependance(this);
	    expr.inseredependance(this);
	}
	if(v1!=null && expr!=null) 
	{
	  calcule();
	}
    }
    public Element sauve(Document doc)
    {
	Element elt = doc.createElement("VECTEURPRODUIT");
	elt.appendChild(gaspect.sauve(doc));
	elt.setAttribute("nom",nom);
	elt.setAttribute("p1",p1.getshortname());
	elt.setAttribute("v1",v1.getshortname());
	elt.setAttribute("expr",expr.getexpr());
	elt.setAttribute("fictif",""+fictif);
	return elt;
    }
    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
    {
	Element elt = doc.createElement("VECTEURPRODUIT");
	// Here tabnom maps objects to their macro names, the reverse of the macro constructor, which
	// maps names to objects.
	elt.setAttribute("p1",(String)tabnom.get(p1));
	elt.setAttribute("v1",(String)tabnom.get(v1));
	String s = Expression.convertmacro(expr.getexpr(),tabnom);
	System.out.println("s"+s);
	System.out.println("p1"+tabnom.get(p1));
	System.out.println("v1"+tabnom.get(v1));
	elt.setAttribute("expr",Expression.convertmacro(expr.getexpr(),tabnom));
	elt.setAttribute("nom",mynom);
	return elt;
    }

    public void calcule()
    {
	// If v1 or the expression cannot be evaluated, the vector is marked impossible and x, y keep
	// their previous values. Example: value 2 and v1 (3,-1) give (6,-2).
	if(v1.getimpossible()) impossible=true;
	else
	  {
	    impossible=false;
	    double d = expr.getValue();
	    if(expr.hasError()) impossible = true;
	    else
	      {
		x = d*v1.getx();
		y = d*v1.gety();
	      }
	  }
	prevenir();
    }
    public void setangle(int angle)
    {
	expr.setangle(angle);
    }
    /**
     * Returns true because the result goes through expr, whose angle setting setangle changes.
     */
    public boolean isangledependant()
    {
	return true;
    }
}
