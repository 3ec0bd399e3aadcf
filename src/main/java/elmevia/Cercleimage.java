/*
 * Builds the image of a circle c under a transformation t: the centre is a Pointimage of c's
 * centre and the radius is c's radius scaled by the absolute ratio of t. It can be built directly,
 * loaded from a CERCLEIMAGE node, or created inside a macro where names map to objects through
 * tabnom, and sauve and sauvemacro write the matching nodes.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Cercleimage extends Cerclegeo {
  Transformation t;
  Cerclegeo c;
  
  public Cercleimage(String nom,
		     geopalette parent,
		     Geoaspectfig gaspect,
		     Cerclegeo c,
		     Transformation t) {
    super(nom,parent,gaspect);
    this.c=c;
    this.t=t;
    if (parent!=null) {
      c.inseredependance(this);
      t.inseredependance(this);
    }
    ismovable=false;
    // The centre is a nameless Pointimage with no aspect of its own.
    p=new Pointimage("",parent,null,c.getp(),t);
    calcule();
  }
  // charger un noeud
  public Cercleimage(geopalette parent,
		     Element elt,
		     GeoVector objets) {
    type=CERCLE;
    this.parent=parent;
    ismovable=false;
    // chercher l'aspect
    NodeList list=elt.getChildNodes();
    for (int i=0;i<list.getLength();i++) {
      Node n=list.item(i);
      if (n instanceof Element) {
	if (((Element)n).getTagName().equals("GEOASPECTFIG")) 
	  gaspect=new Geoaspectfig((Element)n);
      }
    }
    setfictif(elt);
    this.nom=elt.getAttribute("nom");
    c=(Cerclegeo)objets.getbyname(elt.getAttribute("c"));
    t=(Transformation)objets.getbyname(elt.getAttribute("t"));
    // If c or t cannot be found, or there is no palette, the centre stays unset and calcule is not
    // run.
    if (c!=null && t!=null && parent!=null) {
      c.inseredependance(this);
      t.inseredependance(this);
      p=new Pointimage("",parent,null,c.getp(),t);
      calcule();
    }
  }
  // creation d'un cercle dans une macro
  public Cercleimage(geolabpalette parent,
		     Element elt,
		     Hashtable tabnom,
		     String nom) {
    this.parent=parent;
    type=CERCLE;
    ismovable=false;
    // A macro circle takes the palette's current figure aspect instead of a stored one.
    this.gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
    this.nom=nom;
    macro=true;
    c=(Cerclegeo)tabnom.get(elt.getAttribute("c"));
    t=(Transformation)tabnom.get(elt.getAttribute("t"));
    if (c!=null && t!=null && parent!=null) {
      c.inseredependance(this);
      t.inseredependance(this);
      p=new Pointimage("",parent,null,c.getp(),t);
      calcule();
    }
  }
  public Element sauve(Document doc) {
    Element elt=doc.createElement("CERCLEIMAGE");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("t",t.getshortname());
    elt.setAttribute("nom",nom);
    elt.setAttribute("c",c.getshortname());
    elt.setAttribute("fictif",""+fictif);  
    return elt;
  }
  /**
   * Macro nodes store the names given by tabnom and carry no aspect or fictif flag.
   */
  public Element sauvemacro(Document doc,
			    Hashtable tabnom,
			    String mynom) {
    Element elt=doc.createElement("CERCLEIMAGE");
    elt.setAttribute("t",(String)tabnom.get(t));
    elt.setAttribute("c",(String)tabnom.get(c));
    elt.setAttribute("nom",mynom);
    return elt;
  }

  public void calcule() {
    if (!c.getimpossible() && !t.getimpossible()) {
      // A negative ratio still gives a positive radius: radius 3 under ratio -2 gives 6.
      rayon=c.getr()*Math.abs(t.rapport());
      impossible=false;
    }
    else
      impossible=true;
    // prevenir runs whether or not the image is possible.
    prevenir();
  }
}
