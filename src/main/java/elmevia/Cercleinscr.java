/*
 * Computes a circle inscribed either in the triangle of three points or in a polygon, as chosen by
 * ctype. For a triangle, the centre is the intersection of two Bissectrice lines and the radius is
 * the distance from that centre to its orthogonal projection on the line through p1 and p2. For a
 * polygon, a three-vertex one is handled like a triangle, a Polygonereg uses its centre and the
 * distance to its first side, and any other polygon makes the circle impossible. Constructors wire
 * the helpers and dependencies, then call calcule; sauve and sauvemacro write a CERCLEINSCR node
 * holding ctype and the source names.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Cercleinscr extends Cerclegeo {
  // le cercle peut etre inscrit a un triangle
  // ou s'inscrire a un polygone
  static final int TROISPTS=0;
  static final int CPOLYGONE=1;
  /**
   * Holds TROISPTS or CPOLYGONE and selects which of the field groups below is in use.
   */
  int ctype;
  // si inscription a un triangle
  Pointgeo p1,p2,p3,proj;
  Droite d1,d2,d3;
  // si inscription a un polygone
  Polygone poly;

  public Cercleinscr(String nom,
		     geopalette parent,
		     Geoaspectfig geoaspect,
		     Pointgeo p1,
		     Pointgeo p2,
		     Pointgeo p3) {
    super(nom,parent,geoaspect);
    ctype=TROISPTS;
    this.p1=p1;this.p2=p2;this.p3=p3;
    // The helper lines and points get no palette or aspect; only p1, p2 and p3 receive this circle
    // as a dependant, and calcule refreshes the helpers itself.
    d1=new Bissectrice("",null,null,p1,p2,p3);
    d2=new Bissectrice("",null,null,p1,p3,p2);
    d3=new Droitepts(null,null,p1,p2);
    p=new Pointinterdroite("",null,null,d1,d2);
    proj=new Pointprojorth("",null,null,p,d3);
    if (parent!=null) {
      p1.inseredependance(this);
      p2.inseredependance(this);
      p3.inseredependance(this);
    }
    calcule();
  }
  public Cercleinscr(String nom,
		     geopalette parent,
		     Geoaspectfig geoaspect,
		     Polygone poly) {
    super(nom,parent,geoaspect);
    this.poly=poly;
    ctype=CPOLYGONE;
    if (parent!=null) poly.inseredependance(this);
    calcule();
  }
  // charger un noeud
  public Cercleinscr(geopalette parent,
		     Element elt,
		     GeoVector objets) {
    this.parent=parent;
    type=CERCLE;
    NodeList children;
    Node n;
    Element elt2;
    
    children=elt.getChildNodes();
    for (int i=0;i<children.getLength();i++) {
      n=children.item(i);
      if (n instanceof Element) {
	elt2=(Element)n;
	if (elt2.getTagName().equals("GEOASPECTFIG"))
	  gaspect=new Geoaspectfig(elt2);
      }
    }
    setfictif(elt);
    this.nom=elt.getAttribute("nom");
    // ctype is read first because it decides which attributes are looked up; a missing or
    // non-numeric value makes parseInt throw.
    ctype=Integer.parseInt(elt.getAttribute("ctype"));
    if (ctype==TROISPTS) {
      p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
      p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
      p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
      // If any of the three points is missing, no helpers are built and calcule is not run.
      if (p1!=null && p2!=null && p3!=null) {
	d1=new Bissectrice("",null,null,p1,p2,p3);
	d2=new Bissectrice("",null,null,p1,p3,p2);
	d3=new Droitepts(parent,null,p1,p2);
	p=new Pointinterdroite("",null,null,d1,d2);
	proj=new Pointprojorth("",null,null,p,d3);
	if (parent!=null) {
	  p1.inseredependance(this);
	  p2.inseredependance(this);
	  p3.inseredependance(this);
	}
	calcule();
      }
    }
    if (ctype==CPOLYGONE) {
      poly=(Polygone)objets.getbyname(elt.getAttribute("poly"));
      if (parent!=null) poly.inseredependance(this);
      calcule();
    }
  }
  // creation dans une macro
  public Cercleinscr(geolabpalette parent,
		     Element elt,
		     Hashtable tabnom,
		     String nom) {
    this.parent=parent;
    type=CERCLE;
    // A macro circle takes the palette's current figure aspect.
    this.gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
    this.nom=nom;
    macro=true;
    ctype=Integer.parseInt(elt.getAttribute("ctype"));
    if (ctype==TROISPTS) {
      p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
      p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
      p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
      if (p1!=null && p2!=null && p3!=null) {
	d1=new Bissectrice("",null,null,p1,p2,p3);
	d2=new Bissectrice("",null,null,p1,p3,p2);
	d3=new Droitepts(parent,null,p1,p2);
	p=new Pointinterdroite("",null,null,d1,d2);
	proj=new Pointprojorth("",null,null,p,d3);
	if (parent!=null) {
	  p1.inseredependance(this);
	  p2.inseredependance(this);
	  p3.inseredependance(this);
	}
	calcule();
      }
    }
    if (ctype==CPOLYGONE) {
      poly=(Polygone)tabnom.get(elt.getAttribute("poly"));
      if (parent!=null) poly.inseredependance(this);
      calcule();
    }
  }

  public Element sauve(Document doc) {
    Element elt=doc.createElement("CERCLEINSCR");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    elt.setAttribute("ctype",""+ctype);
    if (ctype==TROISPTS) {
      elt.setAttribute("p1",p1.getshortname());
      elt.setAttribute("p2",p2.getshortname());
      elt.setAttribute("p3",p3.getshortname());
    }
    if (ctype==CPOLYGONE)
      elt.setAttribute("poly",poly.getshortname());
    elt.setAttribute("fictif",""+fictif);  
    return elt;
  }
  /**
   * Macro nodes hold names from tabnom and leave out aspect and fictif.
   */
  public Element sauvemacro(Document doc,
			    Hashtable tabnom,
			    String mynom) {
    Element elt=doc.createElement("CERCLEINSCR");
    elt.setAttribute("ctype",""+ctype);
    if (ctype==TROISPTS) {
      elt.setAttribute("p1",(String)tabnom.get(p1));
      elt.setAttribute("p2",(String)tabnom.get(p2));
      elt.setAttribute("p3",(String)tabnom.get(p3));
    }
    if (ctype==CPOLYGONE)
      elt.setAttribute("poly",(String)tabnom.get(poly));
    elt.setAttribute("nom",mynom);
    return elt;
  }
  public void calcule() {
    if (ctype==TROISPTS) {
      // Order matters: the lines first, then their intersection p, then proj, which depends on p
      // and d3.
      d1.calcule();d2.calcule();d3.calcule();
      p.calcule();
      proj.calcule();
      // Any impossible source or helper marks the circle impossible and leaves rayon at its last
      // value.
      if (p1.getimpossible() || p2.getimpossible()|| p3.getimpossible() || p.getimpossible() || proj.getimpossible())
	impossible=true;
      else {
	impossible=false;
	rayon=Calculgeo.dist(p,proj);
      }
    }
    if (ctype==CPOLYGONE) {
      // A three-vertex polygon is treated as a triangle, with helpers rebuilt on each call from
      // the current vertex array.
      if (poly.getnbsommets()==3) {
	Pointgeo pg[]=poly.getsommets();
	d1=new Bissectrice("",null,null,pg[0],pg[1],pg[2]);
	d2=new Bissectrice("",null,null,pg[0],pg[2],pg[1]);
	d3=new Droitepts(null,null,pg[0],pg[1]);
	p=new Pointinterdroite("",null,null,d1,d2);
	proj=new Pointprojorth("",null,null,p,d3);
	if (pg[0].getimpossible() || pg[1].getimpossible() || pg[2].getimpossible() || p.getimpossible())
	  impossible=true;
	else {
	  impossible=false;
	  rayon=Calculgeo.dist(p,proj);
	}
      }
      else if (poly instanceof Polygonereg && !poly.getimpossible()) {
	// For a regular polygon the radius is the distance from its centre to the side through the
	// first two vertices: a square of side 2 gives 1.
	impossible=false;
	p=((Polygonereg)poly).getcentre();
	Pointgeo pg[]=poly.getsommets();
	d3=new Droitepts(null,null,pg[0],pg[1]);
	proj=new Pointprojorth("",null,null,p,d3);
	rayon=Calculgeo.dist(p,proj);
      }
      else impossible=true;
    }
    // prevenir runs for either ctype, possible or not.
    prevenir();
  }
}
