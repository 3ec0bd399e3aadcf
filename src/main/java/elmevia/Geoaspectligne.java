/*
 * Describes how a line is stroked: indices into a table of widths and a table of dash patterns,
 * plus the inherited fields c, visible and istrace. getStroke and its variants build Java2D
 * BasicStroke objects from these indices, so each index must stay inside its table. Styles come
 * from defaults, a red highlight, copies, or a GEOASPECTLIGNE element that sauve writes.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectligne extends Geoaspectobjetg
{
	     /**
	      * Valid indices are 0 to 4. Index 4 (8 pixels) is reached only through surligne, since
	      * loading resets 4 or more to 0.
	      */
	     static final int epaisseur[]={1,2,3,5,8};       //epaisseur en pixels
	     
	     /**
	      * Each row alternates drawn and blank lengths; for example, row 1 draws 13 units and
	      * skips 15. getStroke draws index 0 solid, so row 0 serves only getStroketirets.
	      */
	     static final float[][] dash={{5000f},          //quatre styles de tracés
	                                  {13f,15f},
	                                  {7f,7f},
	                                  {18f,10f,1f,10f}};
	     int selepais;                       //sélection
	     int seldash;
	     
	     public final static int NBEPAIS = 4;
	     public final static int NBTRAITS = 4;
	     
	     public Geoaspectligne()
	     { 
	        selepais=0;
	        seldash=0; 
	        c=Color.BLACK; 
	        visible=true;
	     }
      
	     /**
	      * b is not read: this always gives width index 1 (2 pixels) in red.
	      */
	     public Geoaspectligne(boolean b)
	     { 
	        selepais=1;
	        seldash=0;
	        c=Color.red; 
	        visible=true;
             
	     }
      
	     public Geoaspectligne (Element elt)
	     {
	         selepais   = Integer.parseInt(elt.getAttribute("epaisseur"));
	         seldash    = Integer.parseInt(elt.getAttribute("dash"));
	         c          = new Color(Integer.parseInt(elt.getAttribute("couleur")));
	         String s   = elt.getAttribute("visible").trim();
	         if (s.equals("false")) visible= false;
	         else visible= true;
	         s   = elt.getAttribute("istrace").trim();
	         if (s.equals("true")) 
	           istrace= true;
	         else istrace=false;
	         
	         // Clamps saved indices into the tables; for example, epaisseur 6 loads as 0.
	         if (selepais>=NBEPAIS) selepais=0;
	         if (seldash>=NBTRAITS) seldash=0;  //pour la compatibilité
	      }
	      
	      public void setaspectligne	(Geoaspectligne gaspect)
	      {
	    	  selepais=gaspect.getepais();
		      seldash=gaspect.getdash();
		      c=gaspect.getcouleur();
		      visible=gaspect.getvisible();
		      istrace=gaspect.gettrace();
	      }
	   
	      public Element sauve(Document doc)
	      {
	      	Element elt = doc.createElement("GEOASPECTLIGNE");
	      	elt.setAttribute("epaisseur" , selepais+"");
	      	elt.setAttribute("dash", seldash+"");
	      	elt.setAttribute("couleur", c.getRGB()+"");
	      	elt.setAttribute("visible", visible+"");
	      	elt.setAttribute("istrace", istrace+"");
	      	return elt;
	      }
      
	      
	     public Geoaspectligne(Geoaspectligne gaspect)
	     {
	        setaspectligne(gaspect);     	
	     }
     
	     public Geoaspectligne(Geoaspectligne gaspect,boolean b)
	     {
	        setaspectligne(gaspect);  
	        surligne();	                  
	     }

	     public void setepais(int s)
	     { selepais=s;
	     }
	     public void setdash(int s)
	     {
	       seldash=s;
	     }
	     public int getepais()
	     {
	    	       return selepais;
	     }
	     public int getdash()
	     {
	    	 return seldash;
	     }
	     /**
	      * Index 1 (2 pixels) becomes 2 (3 pixels), and at 4 it stays 8 pixels. The colour turns
	      * red whatever the width.
	      */
	     protected void surligne()
	     {
	 	    if (selepais<4)  selepais++;
	 	        c=Color.red;
	     }
	     
	     public BasicStroke getStroke()
	     {
	       if (seldash==0)
	        {
	        	return new BasicStroke(epaisseur[selepais],BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
	        }
	       else 
	        {
	        	// 5.0f is the miter limit and 0.0f the dash phase, so each pattern starts with its
	        	// first drawn segment.
	        	return new BasicStroke(epaisseur[selepais],BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
	        		         	5.0f, dash[seldash], 0.0f);
	        }
	     }

	     /**
	      * One width step thinner than getStroke: index 2 (3 pixels) previews at index 1 (2
	      * pixels), while index 0 stays at 1 pixel.
	      */
	     public BasicStroke getpreviewStroke()
	     {
	       int epais=selepais;
	       if (selepais>0) epais=epais-1;
	       if (seldash==0)
	        {
	        	return new BasicStroke(epaisseur[epais],BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
	        }
	       else 
	        {
	        	return new BasicStroke(epaisseur[epais],BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
	        		         	5.0f, dash[seldash], 0.0f);
	        }
	     }
	     
	     public BasicStroke getStrokeepais(int e)
	     {
	       
	        return new BasicStroke(epaisseur[e],BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
	     }
	     /**
	      * Always 1 pixel wide, and e must be 0 to 3. With e = 0 the single 5000 length makes dash
	      * and gap both 5000 units, so shorter lines draw solid.
	      */
	     public BasicStroke getStroketirets(int e)
	      {
	        return new BasicStroke(1f,BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
	        		         	5.0f, dash[e], 0.0f);
	      }
	     
}
