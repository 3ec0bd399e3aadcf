/*
 * Describes how an angle mark is drawn. It combines the figure style of Geoaspectfig (line width
 * and dash indices, colour, visibility, trace flag and fill) with a stroke count and a barred
 * flag. Styles come from defaults, a highlight variant, copies, or a GEOASPECTANGLE element. sauve
 * writes that element back under the same attribute names, and on both sides the fill attributes
 * are chosen by type.
 */
package elmevia;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectangle extends Geoaspectfig 
{
	 int nbtraits=1; //nombre de traits sur l'angle
	 boolean barre=false; // l'angle est barré
	
	/**
	 * The implicit super() runs Geoaspectfig(), so the fill defaults are already set before these
	 * line settings.
	 */
	public Geoaspectangle()
	{ 
		selepais=0;
		seldash=0; 
		c=Color.BLACK; 
		visible=true;
	}
		
	/**
	 * True gives the highlight style, width index 1 (2 pixels) in red; false gives the 1 pixel
	 * black one.
	 */
	public Geoaspectangle(boolean b)
	{ 
		if (b)
		{
		   	selepais=1;
		   	seldash=0;
		   	c=Color.red; 
		   	visible=true;
		}	
		else 
        {
        	selepais=0;
        	seldash=0; 
        	c=Color.black; 
        	visible=true;
        }
     }
      
     /**
      * Fields not read here keep the Geoaspectfig() defaults from the implicit super(). Every
      * numeric attribute except type must be present and numeric, or parseInt throws
      * NumberFormatException.
      */
     public Geoaspectangle (Element elt)
     {
         selepais   = Integer.parseInt(elt.getAttribute("epaisseur"));
         seldash    = Integer.parseInt(elt.getAttribute("dash"));
         c          = new Color(Integer.parseInt(elt.getAttribute("couleur")));
         String s   = elt.getAttribute("visible").trim();
         if (s.equals("false")) visible= false;
         else visible= true;
         nbtraits    = Integer.parseInt(elt.getAttribute("nbtraits"));
         // As with visible, barre is true unless the trimmed value is exactly "false", so a
         // missing attribute gives true; istrace below works the other way round and is true only
         // on "true".
         s   = elt.getAttribute("barre").trim();
         if (s.equals("false")) barre= false;
         else barre= true;
         s   = elt.getAttribute("istrace").trim();
         if (s.equals("true")) 
           istrace= true;
         else istrace=false;
         
         // A missing type attribute reads as an empty string, which parseInt rejects, so such
         // files load with no fill.
         try { type=Integer.parseInt(elt.getAttribute("type"));
         }
         catch (Exception e) 
         {
         	type=REMPRIEN; //pour la compatibilité
         }
         
         switch (type)
         {
         	case REMPDEGR :
                ecartx=Integer.parseInt(elt.getAttribute("ecartx"));
                ecarty=Integer.parseInt(elt.getAttribute("ecarty")); 
                cp1=new Color(Integer.parseInt(elt.getAttribute("cp1")));
                cp2=new Color(Integer.parseInt(elt.getAttribute("cp2")));
         	    break;
         	  case REMPMOTIF :
                colmot=new Color(Integer.parseInt(elt.getAttribute("colmot")));
                nbmotif=Integer.parseInt(elt.getAttribute("nbmotif"));
         	    break;
         	  case REMPUNI :
                cp1=new Color(Integer.parseInt(elt.getAttribute("cp1")));
                break;
         }
         
      }
      /**
       * Writes fill attributes only for the chosen type; for example, a REMPUNI style saves cp1
       * alone and a REMPRIEN style saves none.
       */
      public Element sauve(Document doc)
      {
      	Element elt = doc.createElement("GEOASPECTANGLE");
      	elt.setAttribute("epaisseur" , selepais+"");
      	elt.setAttribute("dash", seldash+"");
      	elt.setAttribute("couleur", c.getRGB()+"");
      	elt.setAttribute("visible", visible+"");
      	elt.setAttribute("nbtraits", nbtraits+"");
       	elt.setAttribute("barre", barre+"");
      	elt.setAttribute("istrace", istrace+"");
      	elt.setAttribute("type", type+"");
      	
      	switch (type)
        {
        	case REMPDEGR :
        	  elt.setAttribute("cp1", cp1.getRGB()+"");
       	    elt.setAttribute("cp2", cp2.getRGB()+"");
        	  elt.setAttribute("ecartx" , ecartx +"");
            elt.setAttribute("ecarty" , ecarty +"");
        	  break;
        	case REMPMOTIF :
        	  elt.setAttribute("nbmotif" , nbmotif +"");
            elt.setAttribute("colmot" , colmot.getRGB() +"");
        	  break;
        	case REMPUNI :
            elt.setAttribute("cp1", cp1.getRGB()+"");
        	  break;
        }
      	return elt;
      }
     
   public void setaspect	(Geoaspectangle gaspect)
     {
	  			selepais=gaspect.getepais();
		seldash=gaspect.getdash();
		c=gaspect.getcouleur();
		visible=gaspect.getvisible();
		istrace=gaspect.gettrace();
		nbtraits=gaspect.getnbtraits();
		barre=gaspect.getbarre();
		type=gaspect.gettype();
		cp1=gaspect.getcp1();
		cp2=gaspect.getcp2();
		ecartx=gaspect.getecartx();
		ecarty=gaspect.getecarty();
		nbmotif=gaspect.getmotif();
		colmot=gaspect.getcolmot();
     }
     
     /**
      * Takes only the fill from any figure style; width, dash, colour, visibility and the angle
      * marks are kept.
      */
     public void setaspectfig	(Geoaspectfig gaspect)
     {
		type=gaspect.gettype();
		cp1=gaspect.getcp1();
		cp2=gaspect.getcp2();
		ecartx=gaspect.getecartx();
		ecarty=gaspect.getecarty();
		nbmotif=gaspect.getmotif();
		colmot=gaspect.getcolmot();
     }
      
         
     public Geoaspectangle(Geoaspectangle gaspect)
     {
       	setaspect(gaspect);     	
     }
     
     /**
      * After the copy, surligne raises the width index by one, up to 4, and sets red; b is not
      * read.
      */
     public Geoaspectangle(Geoaspectangle gaspect,boolean b)
     {
        setaspect(gaspect);        
        surligne();
     }
     public int getnbtraits()
    { 
    	return nbtraits;
    }
    
    public void setnbtraits(int t)
    { 
    	nbtraits=t;
    }
    
    public boolean getbarre()
    { 
    	return barre;
    }
    public void setbarre(boolean b)
    { 
    	barre= b;
    }
}
