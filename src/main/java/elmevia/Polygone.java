/*
 * Defines a closed polygon made from existing points, with one segment object per side. construire
 * fills sommets and a parallel aretes array and registers the polygon with each vertex when a
 * palette is present, and calcule recomputes every edge and decides whether the figure is
 * impossible. dessine fills the shape and outlines it, skipping any side already shown by a named
 * segment in the palette. The aspect must be set before construire, because each edge copies it
 * when it is created.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Polygone extends Objetg
{
	/**
	 * Vertices in drawing order; the polygon holds the same point objects it was given.
	 */
	Pointgeo[] sommets;
	/**
	 * Same length as sommets: aretes[i] for i≥1 joins vertices i-1 and i, and aretes[0] closes the
	 * shape from the first vertex to the last.
	 */
	Segment[] aretes;
	Geoaspectfig gaspect;
	/**
	 * Creates only the dependance vector; sommets and aretes stay null, so getters, calcule and
	 * dessine need construire first.
	 */
	public Polygone()
	{
		dependance=new Vector<Objetg>();
	}
	public Polygone(String nom,geopalette parent)
	{
		super(nom,parent);
		type=POLYGONE;
	}

	public Polygone(String nom,geopalette parent,Geoaspectfig gaspect,Pointgeo[] lsommets)
	{
		super(nom,parent);
		type=POLYGONE;
		// Assigned before construire so that the edges' aspects are built from it.
		this.gaspect=gaspect;
		construire(lsommets,parent);
		calcule();
	}

	/**
	 * Example: for vertices A, B, C it builds aretes[1]=AB, aretes[2]=BC and aretes[0]=AC; an
	 * empty array makes aretes[0] out of range and throws ArrayIndexOutOfBoundsException.
	 */
	public void construire(Pointgeo[] lsommets,geopalette parent)
	{
		sommets=new Pointgeo[lsommets.length];
		aretes=new Segment[lsommets.length];
		for (int i=0;i<lsommets.length;i++)
		{
			sommets[i]=lsommets[i];
			if(parent!=null)
				sommets[i].inseredependance(this);
			if (i>=1)
				aretes[i]=new Segmentpoly(null,new Geoaspectsegment(gaspect),sommets[i-1],sommets[i],this);
		}
		aretes[0]=new Segmentpoly(null,new Geoaspectsegment(gaspect),sommets[0],sommets[lsommets.length-1],this);
	}

	public Polygone(geopalette parent,Element elt,GeoVector objets)
	{
		this.parent=parent;
		type=POLYGONE;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength();i++)
		{
			Node n=list.item(i);
			if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTFIG"))
				gaspect=new Geoaspectfig((Element)n);
		}
		setfictif(elt);
		nom=elt.getAttribute("nom");
		// The vertices are read from attributes p0 to p(n-1) and looked up by the short names that
		// sauve writes.
		int l=Integer.parseInt(elt.getAttribute("nbpoint"));
		Pointgeo[] lpoint=new Pointgeo[l];
		for (int i=0;i<l;i++)
			lpoint[i]=( Pointgeo)objets.getbyname(elt.getAttribute("p"+i));
		construire(lpoint,parent);
		calcule();
	}

	 public Polygone(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
	{
		this.parent=parent;
		type=POLYGONE;
		ismovable=false;
		gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
		this.nom=nom;
	    macro=true;
		int l=Integer.parseInt(elt.getAttribute("nbpoint"));
		Pointgeo[] lpoint=new Pointgeo[l];
		for (int i=0;i<l;i++)
			lpoint[i]=( Pointgeo)tabnom.get(elt.getAttribute("p"+i));
		construire(lpoint,parent);
		calcule();
	}


	public Element sauve(Document doc)
	{
		Element elt=doc.createElement("POLYGONE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("nbpoint",""+sommets.length);
		for (int i=0;i<sommets.length;i++)
			elt.setAttribute("p"+i,sommets[i].getshortname());
		
		elt.setAttribute("fictif",""+fictif);
		return elt;
	}
	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("POLYGONE");
		elt.setAttribute("nbpoint",""+sommets.length);
		for (int i=0;i<sommets.length;i++)
			elt.setAttribute("p"+i,(String)tabnom.get(sommets[i]));
		elt.setAttribute("nom",mynom);
		return elt;
	}

	public String getname()
	{
		return getpolygonename()+getshortname();
	}

	/**
	 * Picks a prefix from the vertex count; seven or more than eight vertices, for example, fall
	 * back to "Polygone ".
	 */
	public String getpolygonename()
	{
		switch (sommets.length)
		{
			case 3:return "Triangle ";
			case 4:return "Quadrilatère ";
			case 5:return "Pentagone ";
			case 6:return "Hexagone ";
			case 8:return "Octogone ";
			default :return "Polygone ";
		}
	}

	public Pointgeo[] getsommets()
	{
		return sommets;
	}

	public Pointgeo getsommet(int i)
	{
		return sommets[i];
	}
	
	public int getnbsommets()
	{
		return sommets.length;
	}

	public Segment[] getaretes()
	{
		return aretes;
	}

	 public void dessine(Graphics g,double debx,double deby,double finx,double finy,
	 int largeur,int hauteur,double zoom)
	{
		Graphics2D g2d=(Graphics2D)g;
		if (!impossible&&gaspect.getvisible())
		{

			int[] xpoints=new int[sommets.length];
			int[] ypoints=new int[sommets.length];

			for (int i=0;i<sommets.length;i++)
			{
				xpoints[i]=Placement.xcoor2ecran(sommets[i].getx(),debx,finx,largeur);
				ypoints[i]=Placement.ycoor2ecran(sommets[i].gety(),deby,finy,hauteur);
			}
			Polygon p=new Polygon(xpoints,ypoints,sommets.length);

			g2d.setPaint(gaspect.getpaint());
			g2d.fill(p);
			g2d.setColor(gaspect.getcouleur());
			// Without a palette the whole outline is drawn with the aspect's stroke; with one,
			// each side is drawn through its own segment.
			if (parent==null)
			{
				g2d.setStroke(gaspect.getStroke());
				g2d.draw(p);
			}
			else
			{
				// an edge is not drawn when a non-fictive segment with the same name already exists
				boolean creer;
				// Side j+1 joins vertices j and j+1, and both name orders are checked, e.g. for A
				// and B both "[AB]" and "[BA]".
				for (int j=0;j<sommets.length-1;j++)
				{
					creer=true;
					String nomobj="["+sommets[j].getshortname()+sommets[j+1].getshortname()+"]";
					for (int i=0;i<parent.objets.size();i++)
						creer=creer&&(!nomobj.equals(((Objetg)parent.objets.elementAt(i)).getshortname())||((Objetg)parent.objets.elementAt(i)).fictif);
					nomobj="["+sommets[j+1].getshortname()+sommets[j].getshortname()+"]";
					for (int i=0;i<parent.objets.size();i++)
						creer=creer&&(!nomobj.equals(((Objetg)parent.objets.elementAt(i)).getshortname())||((Objetg)parent.objets.elementAt(i)).fictif);
					if (creer) aretes[j+1].dessine(g,debx,deby,finx,finy,largeur,hauteur,zoom);
				}
				// The closing side from the last vertex to the first is checked the same way and
				// drawn through aretes[0].
				creer=true;
					String nomobj="["+sommets[0].getshortname()+sommets[sommets.length-1].getshortname()+"]";
					for (int i=0;i<parent.objets.size();i++)
						creer=creer&&(!nomobj.equals(((Objetg)parent.objets.elementAt(i)).getshortname())||((Objetg)parent.objets.elementAt(i)).fictif);
					nomobj="["+sommets[sommets.length-1].getshortname()+sommets[0].getshortname()+"]";
					for (int i=0;i<parent.objets.size();i++)
						creer=creer&&(!nomobj.equals(((Objetg)parent.objets.elementAt(i)).getshortname())||((Objetg)parent.objets.elementAt(i)).fictif);
					if (creer) aretes[0].dessine(g,debx,deby,finx,finy,largeur,hauteur,zoom);
			}
		}
	}
	/**
	 * Detection works only through the edges, so a point inside the filled area does not count; a
	 * fictive or hidden polygon is never near.
	 */
	public boolean estproche(double x,double y,double tolx,double toly)
	{
		boolean retour=false;
		if (!fictif&&gaspect.getvisible()){
		for (int i=0;i<sommets.length;i++)
			retour=retour||aretes[i].estproche(x,y,tolx,toly);
		return retour;
		}
		else return false;
	}
	/**
	 * The edges are recomputed first; the polygon is impossible with fewer than three vertices or
	 * if any vertex is impossible.
	 */
	public void calcule()
	{
		impossible=false;
		if (sommets.length<3) impossible=true;
		for (int i=0;i<sommets.length;i++)
			aretes[i].calcule();
		for (int i=0;i<sommets.length;i++)
			impossible=impossible||sommets[i].getimpossible();
		prevenir();
	}
	public void setaspect(Geoaspectfig gaspect)
	{
		// Each edge gets its own aspect built from the new one, so changing one edge later does
		// not affect the others.
		this.gaspect=new Geoaspectfig(gaspect);
		for (int i=0;i<sommets.length;i++)
			aretes[i].setaspect(new Geoaspectsegment(gaspect));
	}
	public Geoaspectfig getaspect(){return gaspect;}
	public void setvisible(boolean b)
	{
		gaspect.setvisible(b);
	}

	/**
	 * Compares by reference, so only the same point object counts as a vertex.
	 */
	public boolean contains(Pointgeo a)
	{
		for (int i=0;i<sommets.length;i++)
			if (sommets[i]==a) return true;
		return false;
	}
	public boolean appartient(Pointgeo p)
	{
		return false;	
	}



	
}
