/*
 * Style of a displayed measured value: the colour, visibility, trace flag and font inherited from
 * Geoaspecttexte plus a number of decimals. setprecision keeps that number between 0 and 8, and it
 * is saved with the font in a GEOASPECTOBSERV element.
 */
package elmevia;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectobserv extends Geoaspecttexte
{
  int precision;	
  public Geoaspectobserv()
  {
	  precision=2; //précision par défaut, deux décimales;
  }	
  
  public Geoaspectobserv(Geoaspectobserv g)
  {
	  super(g);
	  precision=g.precision;
  }	
  
  public Geoaspectobserv(Geoaspectobserv g,boolean b)
  {
	  super(g,b);
	  precision=g.precision;
  }	
  public Geoaspectobserv (Element elt)
   {
       c          = new Color(Integer.parseInt(elt.getAttribute("couleur")));
       String s   = elt.getAttribute("visible").trim();
       if (s.equals("false")) visible= false;
       else visible= true;
       s   = elt.getAttribute("istrace").trim();
       if (s.equals("true")) 
         istrace= true;
       else istrace=false; //pour la compatibilité
       String fontname=elt.getAttribute("font");
       int style=Integer.parseInt(elt.getAttribute("style"));
       int taille=Integer.parseInt(elt.getAttribute("taille"));
       // The value goes through setprecision, so a file value outside 0 to 8 is clamped; for
       // example, 12 loads as 8 and -1 as 0.
       precision=Integer.parseInt(elt.getAttribute("precision"));
       setprecision(precision);
       f=new Font(fontname,style,taille);
      
    }
   public Element sauve(Document doc)
    {
   
    	Element elt = doc.createElement("GEOASPECTOBSERV");
     	elt.setAttribute("couleur", c.getRGB()+"");
     	elt.setAttribute("visible", visible+"");
     	elt.setAttribute("istrace", istrace+"");
     	elt.setAttribute("font", f.getFamily());
     	elt.setAttribute("style", f.getStyle()+""); 
     	elt.setAttribute("taille", f.getSize()+"");
     	elt.setAttribute("precision",precision+"");
     	return elt;
     }
  /**
   * Copies colour, visibility, trace and font from any text style but keeps this style's
   * precision.
   */
  public void setaspecttexte(Geoaspecttexte g)
  {  	  c=g.getcouleur();
		  visible=g.getvisible();
		  istrace=g.gettrace();
		  setfont(g.getfont());
  }	
  
  public int getprecision()
  { return precision;
  }	
  
  /**
   * Caps the value at 8 first, then raises negatives to 0, so any int ends in the range 0 to 8.
   */
  public void setprecision(int precision)
  { this.precision=Math.min(precision,8);
    
    if (this.precision<0) this.precision=0;
  }	
}
