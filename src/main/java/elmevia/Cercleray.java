/*
 * Builds a circle around a centre point whose radius is the value of a user-typed expression, kept
 * as both its source string and a parsed Expression. Each of the three constructors (direct
 * creation, loading from a saved XML element, loading from a macro) sets up the centre and
 * expression and, when a palette is given, registers the circle with its inputs. It then calls
 * calcule to evaluate the radius. sauve and sauvemacro write the centre name and expression text
 * back out, and setangle forwards the angle unit to the expression.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

 
public class Cercleray extends Cerclegeo
{
    String chaineexpr;
    Expression expr;

    public Cercleray(String nom,geopalette parent,Geoaspectfig gaspect,
                Pointgeo p,String chaineexpr,GeoVector objets, int angle)
    {
    	// The radius is passed as 0 only as a placeholder; calcule below replaces it with the
    	// expression's value.
    	super(nom,parent,gaspect,p,0);
    	this.chaineexpr=chaineexpr;
        expr=new Expression("",parent,chaineexpr,objets,angle);
        // The circle is registered with the expression only when it belongs to a palette.
        if (parent!=null) expr.inseredependance(this);
        calcule();
    }
    
    public Cercleray(geopalette parent,Element elt,GeoVector objets, int angle)
    {
    	this.parent=parent;
    	type=CERCLE;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength();i++)
			{
				Node n=list.item(i);
				if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTFIG"))
						gaspect=new Geoaspectfig((Element)n);
			}
		setfictif(elt);
        nom=elt.getAttribute("nom");
        p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
    	chaineexpr=elt.getAttribute("expr");
    	expr=new Expression("",parent,chaineexpr,objets,angle);
        if (parent!=null&&p!=null && expr!=null)
            {
                p.inseredependance(this);
                expr.inseredependance(this);
            }
        // When the centre name is not found, calcule is skipped and the radius stays at its
        // default.
        if (p!=null && expr!=null) calcule();
	}

    public Cercleray(geolabpalette parent,Element elt,GeoVector objets,Hashtable tabnom,String nom,int angle)
    {
		this.parent=parent;
    	type=CERCLE;
    	gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
    	macro=true;
    	this.nom=nom;
        // Here tabnom maps the names stored in the macro element to already built objects.
        p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
    	// The stored expression refers to objects by macro names, so it is rewritten through
    	// tabnom before parsing.
    	chaineexpr=Expression.convertmacrocharge(elt.getAttribute("expr"),tabnom);
    	expr=new Expression("",parent,chaineexpr,objets,angle);
        if (parent!=null&&p!=null && expr!=null)
            {
                p.inseredependance(this);
                expr.inseredependance(this);
            }
        if (p!=null && expr!=null) calcule();
	}

    public Element sauve(Document doc)
    {
    	Element elt=doc.createElement("CERCLERAY");
    	elt.appendChild(gaspect.sauve(doc));
    	elt.setAttribute("p",p.getshortname());
    	elt.setAttribute("expr",chaineexpr);
    	elt.setAttribute("nom",nom);
    	elt.setAttribute("fictif",""+fictif);
		return elt;
    }

    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
    {
    	Element elt=doc.createElement("CERCLERAY");
    	// Here tabnom maps objects to their macro names. No aspect or fictif attribute is written,
    	// since the macro constructor rebuilds the aspect from the palette.
    	elt.setAttribute("p",(String)tabnom.get(p));
    	elt.setAttribute("expr",Expression.convertmacro(expr.getexpr(),tabnom));
    	elt.setAttribute("nom",mynom);
		return elt;
    }

    public void calcule()
    {
		rayon=expr.getValue();
		// A negative radius, for example from the expression "-2", or an evaluation error marks
		// the circle impossible. The radius value is still kept.
		if (rayon<0||expr.hasError()) impossible=true;
		else impossible=false;
		// This runs last so that prevenir sees the updated radius and impossible flag.
		prevenir();
	} 

	public void setangle(int angle)
	{
		expr.setangle(angle);
	}

	public boolean isangledependant()
	{
		return true;
	}
	
};
