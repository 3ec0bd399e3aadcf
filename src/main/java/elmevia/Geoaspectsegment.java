/*
 * Holds the drawing aspect of a segment: the line settings inherited from Geoaspectligne, plus an
 * end-mark style in traits that ranges from MARQUE0 to CROIX. An aspect can be built with
 * defaults, from a line aspect, by copy, or from a GEOASPECTSEGMENT XML element. sauve writes the
 * same six attributes that the element constructor reads back.
 */
package elmevia;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectsegment extends Geoaspectligne {
	public static final int MARQUE0=0,MARQUE1=1,MARQUE2=2,MARQUE3=3,ROND=4,CROIX=5; // types de fin de segment
	int traits;
	// 0=normal 
	// 1=marque1 =>
	// 2=marque2 =>
	// 3=marque3 =>
	// 4=point
	// 5=fin de segment valant croix
	
	
	public Geoaspectsegment() { // constructeur normal
		traits=MARQUE0;
		this.selepais=0;
		seldash=0;c=Color.BLACK;visible=true;
	}
	public Geoaspectsegment(boolean b) { 
		// With b true the result is the highlight aspect: red, selepais 1, solid.
		if(b) {traits=MARQUE0;selepais=1;seldash=0;c=Color.red;visible=true;} // pour la surlignure
		else  {traits=MARQUE0;this.selepais=0;seldash=0;c=Color.black;visible=true;} // constructeur normal
	}
	public Geoaspectsegment(Geoaspectligne gligne) {
		traits=MARQUE0;
		// A line aspect carries no end mark, so traits always starts at MARQUE0.
		selepais=gligne.getepais();  seldash=gligne.getdash(); c=gligne.getcouleur(); visible=gligne.getvisible();}
	public Geoaspectsegment(Element elt) {
		// getAttribute returns an empty string for an absent attribute, so a missing epaisseur,
		// dash, couleur or traits makes parseInt throw.
		selepais=Integer.parseInt(elt.getAttribute("epaisseur")); seldash=Integer.parseInt(elt.getAttribute("dash"));c=new Color(Integer.parseInt(elt.getAttribute("couleur")));
		// visible is true unless the text is exactly false, while istrace below is false unless it
		// is exactly true.
		String s=elt.getAttribute("visible").trim();
		if(s.equals("false")) visible=false;  else visible=true;
		traits=Integer.parseInt(elt.getAttribute("traits"));
		s=elt.getAttribute("istrace").trim();
		if(s.equals("true")) istrace=true;
		else istrace=false;
	}
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("GEOASPECTSEGMENT");
		elt.setAttribute("epaisseur",""+selepais);
		elt.setAttribute("dash",""+seldash);
		elt.setAttribute("couleur",""+c.getRGB());
		elt.setAttribute("visible",""+visible);
		elt.setAttribute("traits",""+traits);
		elt.setAttribute("istrace",""+istrace);
		return elt;
	}

	/**
	 * Copies the field values one by one, traits and istrace included.
	 */
	public void setaspectsegment(Geoaspectsegment gaspect) { // pour ne pas copier les références
		selepais=gaspect.getepais(); seldash=gaspect.getdash(); c=gaspect.getcouleur(); visible=
		gaspect.getvisible(); istrace=gaspect.gettrace();traits=gaspect.gettraits();}

	public Geoaspectsegment(Geoaspectsegment gaspect) {  // constructeur copie
		setaspectsegment(gaspect);
	}

	public Geoaspectsegment(Geoaspectsegment gaspect,boolean b) { // pour la surlignure
		setaspectsegment(gaspect);
		surligne();
	}
	public int gettraits() {return traits;}
	public void settraits(int t) {traits=t;}
	
}
