/*
 * Builds a polygon as the image of another polygon under a transformation. Each vertex of the
 * source polygon becomes a Pointimage through t, and construire assembles those points into this
 * polygon. There are three constructors: direct creation, reading an XML element by name lookup in
 * the object list, and macro replay through a name table. When the needed references and parent
 * are present, each constructor registers this object as a dependent of both the source polygon
 * and t before building the vertices. sauve and sauvemacro write those two references back by
 * name.
 */
package elmevia;

import java.util.Hashtable;

/*
 * polygone defini comme image d'un autre polygone par une transformation
 */
public class Polygoneimage  extends Polygone {
	Transformation t;
	Polygone poly;

	public Polygoneimage(String nom, geopalette parent,Geoaspectfig gaspect,Polygone poly,Transformation t ) {
		super(nom,parent);
		this.gaspect=new Geoaspectfig(gaspect);
		this.poly=poly;
		this.t=t;
		// With a null parent, no dependency is registered and no vertex is built.
		if (parent !=null) {
			poly.inseredependance(this);
			t.inseredependance(this);
			mycalcule();
		}
	}

	public Polygoneimage(geopalette parent,org.w3c.dom.Element elt, GeoVector objets) {
		type=POLYGONE;
		this.parent=parent;
		ismovable=false;
		org.w3c.dom.NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength();i++) {
			org.w3c.dom.Node n=list.item(i);
			if (n instanceof org.w3c.dom.Element) {
				if (((org.w3c.dom.Element)n).getTagName().equals("GEOASPECTFIG")) {gaspect =new Geoaspectfig((org.w3c.dom.Element)n);}
			}
		}
		setfictif(elt);
		nom=elt.getAttribute("nom");
		poly=(Polygone)objets.getbyname(elt.getAttribute("poly"));
		t=(Transformation)objets.getbyname(elt.getAttribute("t"));

		// The lookups by name can leave poly or t null; construction is then skipped.
		if (poly !=null && t!= null && parent !=null) {
			poly.inseredependance(this);
			t.inseredependance(this);
			mycalcule();
		}
	}

	public Polygoneimage(geolabpalette parent,org.w3c.dom.Element elt, Hashtable tabnom,String nom) {
		this.parent=parent;
		type=POLYGONE;
		ismovable=false;
		gaspect = new Geoaspectfig(parent.geoaspect.getaspectfig());
		this.nom=nom;
		macro=true;
		poly=(Polygone)tabnom.get(elt.getAttribute("poly"));
		t=(Transformation)tabnom.get(elt.getAttribute("t"));
		if (poly !=null && t!= null && parent !=null) {
			poly.inseredependance(this);
			t.inseredependance(this);
			mycalcule();
		} else {
			impossible=false;
			System.out.println("pb");
		}
	}




	public org.w3c.dom.Element sauve(org.w3c.dom.Document doc) {
		org.w3c.dom.Element elt=doc.createElement("POLYGONEIMAGE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("t",t.getshortname());
		elt.setAttribute("nom",nom);
		elt.setAttribute("poly",poly.getshortname());
		return elt;
	}

	/**
	 * The macro form takes names from tabnom, keyed by the referenced objects, instead of short
	 * names, and writes neither aspect nor fictif.
	 */
	public org.w3c.dom.Element sauvemacro(org.w3c.dom.Document doc,Hashtable tabnom,String mynom) {
		org.w3c.dom.Element elt=doc.createElement("POLYGONEIMAGE");
		elt.setAttribute("t",(String)tabnom.get(t));
		elt.setAttribute("poly",(String)tabnom.get(poly));
		elt.setAttribute("nom",mynom);
		return elt;
	}

	/**
	 * Each call makes fresh Pointimage objects for the current vertices of poly, so the image
	 * follows a change in poly's vertex count; a polygon with zero vertices gives an empty array.
	 */
	public void mycalcule() {
		int l=poly.getnbsommets();
		Pointgeo[] lpoint=new Pointgeo[l];
			for (int i=0;i<l;i++) lpoint[i]=new Pointimage("",parent,null,poly.getsommet(i),t);

		ismovable=false;
		construire(lpoint,parent);
	}
}
