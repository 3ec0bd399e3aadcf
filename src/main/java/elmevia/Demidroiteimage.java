/*
 * Builds a half-line as the image of another half-line d under a transformation t. Its two
 * defining points are Pointimage objects made from d's endpoints and t, and calcule() then derives
 * the half-line from them. It can be built directly, loaded from a saved element with d and t
 * looked up by name, or loaded from a macro through a name table. sauve and sauvemacro write the
 * matching DEMIDROITEIMAGE element.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Demidroiteimage extends Demidroite
{
	/**
	 * Transformation applied to d; together with d it determines this half-line, and both are
	 * written back by name when saving.
	 */
	Transformation t;
	Demidroite d;

	public Demidroiteimage(String nom,geopalette parent,Geoaspectligne gaspect,Demidroite d,Transformation t)
	{
		super();
		this.nom=nom;
		this.d=d;
		this.t=t;
		this.gaspect=gaspect;
		type=DEMIDROITE;
		// inseredependance is called on d and t only when a palette is given, but the image points
		// and calcule() run regardless.
		if (parent!=null) {d.inseredependance(this);t.inseredependance(this);}
		ismovable=false;
		p1=new Pointimage("",parent,null,d.getp1(),t);
		p2=new Pointimage("",parent,null,d.getp2(),t);
		calcule();
	}

	/**
	 * d and t are resolved by name among objects already in objets. If either is not found or
	 * parent is null, no image points are made and calcule() is skipped.
	 */
	public Demidroiteimage(geopalette parent,Element elt,GeoVector objets)
	{
		super();
		type=DEMIDROITE;
		this.parent=parent;
		ismovable=false;
		NodeList list=elt.getChildNodes();
                for (int i=0;i<list.getLength();i++)
                {
                        Node n=list.item(i);
                        if (n instanceof Element)
                        {
                                Element echild=(Element)n;
                                String type=echild.getTagName();
                                if (type.equals("GEOASPECTLIGNE")) {gaspect=new Geoaspectligne(echild);}
                        }
                }
		setfictif(elt);
                nom=elt.getAttribute("nom");
                d=(Demidroite)(objets.getbyname(elt.getAttribute("d")));
                t=(Transformation)(objets.getbyname(elt.getAttribute("t")));		
		if ((d!=null)&&(t!=null)&&(parent!=null))
		{			
			p1=new Pointimage("",parent,null,d.getp1(),t);
			p2=new Pointimage("",parent,null,d.getp2(),t);
			d.inseredependance(this);t.inseredependance(this);
			calcule();
		}
	}

	/**
	 * Macro variant: tabnom maps saved names to objects, the line style is copied from the
	 * palette's current default, and macro is set.
	 */
	public Demidroiteimage(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
                super();
                this.parent=parent;
                type=DEMIDROITE;
                ismovable=false;
		gaspect=new Geoaspectligne(parent.geoaspect.getaspectligne());
		this.nom=nom;
		macro=true;
		d=(Demidroite)(tabnom.get(elt.getAttribute("d")));
		t=(Transformation)(tabnom.get(elt.getAttribute("t")));
		if ((d!=null)&&(t!=null)&&(parent!=null))
		{			
			p1=new Pointimage("",parent,null,d.getp1(),t);
			p2=new Pointimage("",parent,null,d.getp2(),t);
			d.inseredependance(this);t.inseredependance(this);				
			calcule();
		}
	}
	
	public Element sauve(Document doc)
	{
                Element elt=doc.createElement("DEMIDROITEIMAGE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("t",t.getshortname());
		elt.setAttribute("nom",nom);
		elt.setAttribute("d",d.getshortname());		
		elt.setAttribute("fictif",""+fictif);
                return elt;
	}

	/**
	 * Here tabnom goes the other way, from object to macro name; no style child and no fictif
	 * attribute are written.
	 */
	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("DEMIDROITEIMAGE");
		elt.setAttribute("t",(String)tabnom.get(t));
                elt.setAttribute("d",(String)tabnom.get(d));
		elt.setAttribute("nom",mynom);
		return elt;
	}
	
	public String getshortname()
        {
                return nom;
        }
	
}
