/*
 * Holds the aspect of a text object, a colour plus a Font. It can be built with defaults (black,
 * Dialog plain 12), by copy, as a red highlight copy, or from a GEOASPECTTEXTE element whose
 * attributes sauve writes back.
 */
package elmevia;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspecttexte extends Geoaspectobjetg {
	Font f;

	public Geoaspecttexte() {
		c=Color.black;
		f=new Font("Dialog",Font.PLAIN,12);
	}

	public Geoaspecttexte(Geoaspecttexte g) {
		c=g.getcouleur(); visible=g.getvisible(); istrace=g.gettrace(); setfont(g.getfont());
	}

	public Geoaspecttexte(Geoaspecttexte g,boolean b) { // pour la surlignure
		c=g.getcouleur(); visible=g.getvisible(); istrace=g.gettrace(); setfont(g.getfont());
		surligne();
	}
	/**
	 * Highlighting changes only the colour and keeps the font.
	 */
	protected void surligne() {
		c=Color.red;
	}


	public Geoaspecttexte(Element elt) {
		c=new Color(Integer.parseInt(elt.getAttribute("couleur")));
		String s=elt.getAttribute("visible").trim();
		if(s.equals("false")) visible=false;  else visible=true;
		s=elt.getAttribute("istrace").trim();
		if(s.equals("true")) istrace=true;
		else istrace=false;
		String fontname=elt.getAttribute("font");
		int style=Integer.parseInt(elt.getAttribute("style"));
		int size=Integer.parseInt(elt.getAttribute("taille"));
		// The font attribute holds the family name written by sauve, and style and taille hold the
		// integer style and point size.
		f=new Font(fontname,style,size);
	}
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("GEOASPECTTEXTE");
		elt.setAttribute("couleur",""+c.getRGB());
		elt.setAttribute("visible",""+visible);
		elt.setAttribute("istrace",""+istrace);
		elt.setAttribute("font",f.getFamily());
		elt.setAttribute("style",""+f.getStyle());
		elt.setAttribute("taille",""+f.getSize());
		return elt;
	}

	public Font getfont() {return f;}
	/**
	 * Builds a new Font from family, style and size, so this aspect never holds the caller's Font
	 * object.
	 */
	public void setfont(Font f1) {f=new Font(f1.getFamily(),f1.getStyle(),f1.getSize());}
}
