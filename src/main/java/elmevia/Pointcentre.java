package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Pointcentre extends Pointgeo
{
/**
 * These values are written to the "ctype" attribute and read back as integers, so they must keep
 * their numbers.
 */
static final int CCERCLE=0; // cas du centre d'un cercle
static final int CPOLYGONE=1; // cas du centre d'un polygone
static final int CISO=2; // cas de l'isobarycentre, ne sont donnes qu'un ensemble de points
int ctype;
Cerclegeo c; // s'il s'agit du centre d'un cercle
Polygone p; // s'il s'agit du centre d'un polygone
Pointgeo[] lpoint; // dans le cas d'un isobarycentre	
// constructeur de centre de cercle
public Pointcentre(String nom, geopalette parent, Geoaspectpoint gaspect, Cerclegeo c)
	{
	super(nom,parent,gaspect);
	ctype=CCERCLE;
	ismovable=false; // point construit : on interdit le déplacement
	this.c=c;
	if (parent!=null) c.inseredependance(this);
	calcule();
	}
// constructeur de centre de polygone
public Pointcentre(String nom, geopalette parent, Geoaspectpoint gaspect, Polygone p)
	{
	super(nom,parent,gaspect);
	ctype=CPOLYGONE;
	ismovable=false;
	this.p=p;
	if (parent!=null) p.inseredependance(this);
	calcule();
	}
// constructeur d'isobarycentre
public Pointcentre(String nom, geopalette parent, Geoaspectpoint gaspect, Pointgeo[] lpoint)
	{
	super(nom,parent,gaspect);
	ctype=CISO;
	ismovable=false;
	this.lpoint=lpoint;
	if (parent!=null)
		for (int i=0; i<lpoint.length; i++)
			lpoint[i].inseredependance(this);
	calcule();
	}
// constructeur de chargement depuis un fichier
public Pointcentre(geopalette parent, Element elt, GeoVector objets)
	{
	// No super constructor is called here, so every field comes from the element.
	this.parent=parent;
	type=POINT; // donne comme point simple
	NodeList list=elt.getChildNodes();
	for(int i=0;i<list.getLength();i++)
		{
		Node n=list.item(i);
		if ((n instanceof Element) && (((Element)n).getTagName().equals("GEOASPECTPOINT")))
			gaspect=new Geoaspectpoint((Element)n);
		}
	setfictif(elt);
	nom=elt.getAttribute("nom");
	// A missing or non-numeric "ctype" makes parseInt throw.
	ctype=Integer.parseInt(elt.getAttribute("ctype"));
	switch(ctype)
		{
		case CCERCLE:
			c=(Cerclegeo)objets.getbyname(elt.getAttribute("c"));
			if (parent!=null && c!=null)
				c.inseredependance(this);
				break;
		case CPOLYGONE:
			p=(Polygone)objets.getbyname(elt.getAttribute("p"));
			if (parent!=null && p!=null)
				p.inseredependance(this);
				break;
		case CISO:
				{
				// Points are read from p0 to p(nbpoint-1), the same names sauve writes.
				int l=Integer.parseInt(elt.getAttribute("nbpoint"));
				lpoint=new Pointgeo[l];
				for (int i=0;i<l;i++)
					lpoint[i]=(Pointgeo)objets.getbyname(
						elt.getAttribute("p"+i));
					if (parent!=null)
						for (int i=0; i<lpoint.length; i++)
							lpoint[i].inseredependance(this);
					}
				break;
		}	
	calcule();
	}
// constructeur de chargement pour une macro
public Pointcentre(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
	{
	this.parent=parent;
	type=POINT; // donne comme point simple
	ismovable=false;
	// In a macro the source objects are found in tabnom by the names that sauvemacro wrote.
	gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
	this.nom=nom;
	macro=true;
	ctype=Integer.parseInt(elt.getAttribute("ctype"));
	switch(ctype)
		{
		case CCERCLE:
			c=(Cerclegeo)tabnom.get(elt.getAttribute("c"));
			if (parent!=null && c!=null)
				c.inseredependance(this);
				break;
		case CPOLYGONE:
			p=(Polygone)tabnom.get(elt.getAttribute("p"));
			if (parent!=null && p!=null)
				p.inseredependance(this);
				break;
		case CISO:
				{
				int l=Integer.parseInt(elt.getAttribute("nbpoint"));
				lpoint=new Pointgeo[l];
				for (int i=0;i<l;i++)
					lpoint[i]=(Pointgeo)tabnom.get(
						elt.getAttribute("p"+i));
					if (parent!=null)
						for (int i=0; i<lpoint.length; i++)
							lpoint[i].inseredependance(this);
					}
				break;
		}	
	calcule();
	}
// sauvegarde dans un fichier
public Element sauve(Document doc)	
	{
	Element elt=doc.createElement("POINTCENTRE");
	elt.appendChild(gaspect.sauve(doc));
	elt.setAttribute("fictif",""+fictif);
	elt.setAttribute("nom",nom);	
	elt.setAttribute("ctype",""+ctype);
	switch(ctype)
		{
		case CCERCLE:
			elt.setAttribute("c",c.getshortname());
				break;
		case CPOLYGONE:
			elt.setAttribute("p",p.getshortname());
				break;
		case CISO:
				elt.setAttribute("nbpoint",""+lpoint.length);
				for (int i=0;i<lpoint.length;i++)
					elt.setAttribute("p"+i,lpoint[i].getshortname());
				break;
		}	
	return elt;
	}
// sauvegarde dans un fichier dans le cas de l'objet macro
public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
	{
	Element elt=doc.createElement("POINTCENTRE");
	elt.setAttribute("ctype",""+ctype);
	switch(ctype)
		{
		case CCERCLE:
			elt.setAttribute("c",(String)tabnom.get(c));
				break;
		case CPOLYGONE:
			elt.setAttribute("p",(String)tabnom.get(p));
				break;
		case CISO:
				elt.setAttribute("nbpoint",""+lpoint.length);
				for (int i=0;i<lpoint.length;i++)
					elt.setAttribute("p"+i,(String)tabnom.get(lpoint[i]));
				break;
		}	
	elt.setAttribute("nom",mynom);
	return elt;
	}
// calcule les bonnes valeurs de x et y
public void calcule()
	{
	// Reset on every call, so a centre becomes possible again once its sources are.
	impossible=false;
	switch (ctype)
		{
		case CCERCLE:
			if (c.getimpossible())
				{
				impossible=true;
				prevenir();
				return;
				}
			// The centre of a circle is the circle's own point, so no averaging is needed.
			x=c.getp().getx();
			y=c.getp().gety();
			prevenir();
			return;
		case CPOLYGONE:
			if (p.getimpossible())
				{
				impossible=true;
				prevenir();
				return;
				}
			// No break: the polygon case falls into the isobarycentre case so both share the
			// averaging below.
			lpoint=p.getsommets(); // recopie de lpoint a partir des sommets de p, puis calcul comme un isobarycentre
		case CISO:
			break;
		default:
			// An unknown ctype leaves x and y as they were.
			prevenir();
			return;
		}
	x=0;
	y=0;
	// Average of the points: (0,0), (4,0) and (2,6) give (2,2).
	for (int i=0;i<lpoint.length;i++)
		if (lpoint[i].getimpossible()) impossible=true;
		else
			{
			x+=lpoint[i].getx();
			y+=lpoint[i].gety();
			}
	x/=lpoint.length;
	y/=lpoint.length;
	prevenir();
	}
}
