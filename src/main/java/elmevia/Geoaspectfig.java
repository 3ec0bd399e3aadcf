/*
 * Extends the line style with a fill for closed figures. A type code chooses no fill, a two-colour
 * gradient, a numbered pattern or a plain colour, and getpaint turns the current settings into an
 * AWT Paint for drawing. Styles come from defaults, copies of figure or line styles, a highlight
 * variant, or a GEOASPECTFIG element that sauve writes. Only the attributes of the chosen fill
 * type are saved, and the Element constructor reads back exactly that set.
 */
package elmevia;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectfig extends Geoaspectligne
{
	/**
	 * REMPTEXT has no case in getpaint, sauve or the Element constructor, so it saves no fill
	 * attributes and draws transparent.
	 */
	final static int REMPRIEN=0;  //pour le type de remplissage
	final static int REMPDEGR=1;
	final static int REMPMOTIF=2;
	final static int REMPTEXT=3;
    final static int REMPUNI=4;
  
     
     int type;
     Color cp1;  //couleur du point 1 d'un remplissage dégradé
     Color cp2;  //couleur du point 2
     
     int ecartx, ecarty;   //point 2 du dégradé
     int nbmotif;          //numéro du motif de remplissage
     Color colmot;         //couleur du motif
     
     /**
      * The implicit super() runs Geoaspectligne() first, giving the 1 pixel solid black visible
      * line. These lines then add no fill, a cp1 to blue gradient offset 20 by 20, and pattern 0
      * in black.
      */
     public Geoaspectfig()
	 { 
	   type=REMPRIEN;
	   cp2=Color.BLUE;
	   cp1=new Color(122,150,223);
	   ecartx=20;
	   ecarty=20;
	   nbmotif=0;
	   colmot=Color.black;
	 }
	 
	 public Geoaspectfig(Geoaspectfig gaspect)
     {  	
			selepais=gaspect.getepais();
			seldash=gaspect.getdash();
			c=gaspect.getcouleur();
			visible=gaspect.getvisible();
			istrace=gaspect.gettrace();
			type=gaspect.gettype();
			cp1=gaspect.getcp1();
			cp2=gaspect.getcp2();
			ecartx=gaspect.getecartx();
			ecarty=gaspect.getecarty();
			nbmotif=gaspect.getmotif();
			colmot=gaspect.getcolmot();
     }
     
     /**
      * Only the line fields are copied. cp1, cp2 and colmot stay null because Geoaspectfig() is
      * not run here, and getpaint does not read them while type stays REMPRIEN.
      */
     public Geoaspectfig(Geoaspectligne gaspect)
     {  	
			selepais=gaspect.getepais();
			seldash=gaspect.getdash();
			c=gaspect.getcouleur();
			visible=gaspect.getvisible();
			type=REMPRIEN;
     }
     
      /**
       * Same copy, then surligne widens the line by one index, up to 4, and turns it red; b is not
       * read.
       */
      public Geoaspectfig(Geoaspectligne gaspect,boolean b)
     {  	
			selepais=gaspect.getepais();
			seldash=gaspect.getdash();
			c=gaspect.getcouleur();
			visible=gaspect.getvisible();
			type=REMPRIEN;
			surligne();
     }
   
    /**
     * The fill defaults are set by hand because the implicit super() here is Geoaspectligne(), not
     * Geoaspectfig(). Unlike the angle form, type is required: a missing attribute makes parseInt
     * throw.
     */
    public Geoaspectfig (Element elt)
     {
         type = REMPRIEN; //facultatif
         cp1=new Color(122,150,223); //facultatif
         cp2=Color.BLUE;
         ecartx=20;
	     ecarty=20;
         nbmotif=0;
         colmot=Color.black;
         type   = Integer.parseInt(elt.getAttribute("type"));
         selepais   = Integer.parseInt(elt.getAttribute("epaisseur"));
         seldash    = Integer.parseInt(elt.getAttribute("dash"));
         String s   = elt.getAttribute("visible").trim();
         if (s.equals("false")) visible= false;
         else visible= true;
         s   = elt.getAttribute("istrace").trim();
         if (s.equals("true")) 
           istrace= true;
         else istrace=false;
         
         // The line colour is read from "c", the name this sauve writes, whereas the angle and
         // line forms use "couleur".
         c          = new Color(Integer.parseInt(elt.getAttribute("c")));
         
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
     
      public Element sauve(Document doc)
      {
    	  Element elt = doc.createElement("GEOASPECTFIG");
    	  elt.setAttribute("type",type+"");
        	elt.setAttribute("epaisseur" , selepais+"");
        	elt.setAttribute("dash", seldash+"");
        	elt.setAttribute("visible", visible+"");
        	elt.setAttribute("c", c.getRGB()+"");
        	  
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
        	elt.setAttribute("istrace", istrace+"");
        	return elt;
      }
     
     
 
     /**
      * Only Geoaspectligne() runs first, so the fill colours stay null. True gives the 2 pixel red
      * highlight and false the 1 pixel black style, both with no fill.
      */
     public Geoaspectfig(boolean b)
     { 
        if (!b)
        { 
        	c=Color.black;
        	selepais=0;
        	seldash=0; 
        	visible=true;
        	type=REMPRIEN;
        }
         else 
         {
        	
        	 c=Color.red;            	
            	     selepais=1;
            	     seldash=0; 
                	 visible=true;                	
                	 type=REMPRIEN;
          }
      }
      
   
      
  
      
     /**
      * With the defaults, REMPDEGR gives a gradient from cp1 at (0,0) to cp2 at (20,20). The final
      * true makes it cyclic, so beyond that span the colours repeat back and forth instead of
      * holding the end colour.
      */
     public Paint getpaint()
     {
    	Paint s; 
     	if (type==REMPDEGR)                                          //remplissage dégradé
    		 s= new GradientPaint(0f,0f,cp1,(float)ecartx,(float)ecarty
    				 ,cp2,true);                     
        else if (type==REMPMOTIF)                                    //remplissage motif
         {
        	 Geomotif.setcouleur(colmot);                             
            s=Geomotif.getmotif(nbmotif);
         }
        else if (type==REMPUNI)                                       //remplissage uni
          {
         	 s=cp1;                           
         } 
        else s=new Color(0,0,0,0);                       //remplissage transparent
     	return s;
     }
     
     public void settype(int t)
     { type=t;
     }
     public int gettype()
     { return type;
     }
    public void setcp1(Color c)
     { cp1=c;
     }
    public Color getcp1()
     { return cp1;
     }
    public  void setcp2(Color c)
     { cp2=c;
     }
    public Color getcp2()
     { return cp2;
     }
    public int getecartx()
     { return ecartx;
     }
    public void setecartx(int ex)
     { ecartx=ex;
     }
    public int getecarty()
     { return ecarty;
     }
    public void setecarty(int ey)
     { ecarty=ey;
     }
    public int getmotif()
     { return nbmotif;
     }
    public void setmotif(int motif)
    { nbmotif=motif;
     }
    public Color getcolmot()
     { return colmot;
     }
    public void setcolmot(Color c)
     { colmot=c;
     }
     
     
}
