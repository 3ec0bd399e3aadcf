/*
 * Style of a point: a symbol code, whether its name is shown, the offset of that name from the
 * point, colour, visibility, trace flag and the font inherited from Geoaspecttexte. Several
 * constructors fill in progressively more of these, and copies rebuild the font. A GEOASPECTPOINT
 * element, written by sauve, restores all of them, with defaults for files that lack font data.
 */
package elmevia;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Geoaspectpoint extends Geoaspecttexte
{
 /**
  * The codes are not in size order: the squares are 1, 4 and 6 and the crosses 2, 3 and 5.
  */
 final static int POINT=0;
 final static int PETITCARRE=1;
 final static int GROSCARRE=4;
 final static int TGROSCARRE=6;
 final static int CROIXDROITE=2;
 final static int PETITECROIX=3;
 final static int GROSSECROIX=5;
 
 
 
 int symbole;
 boolean affichenom;
 
 int decx=-5;
 int decy=-7;//decalage par rapport au point pour positionner le nom

    
 /**
  * Leaves decx and decy at -5 and -7 and starts with no trace.
  */
 public Geoaspectpoint(Color c,int symbole, boolean b)
    {  	
		this.c=c;
		this.symbole=symbole;
		affichenom=b;
		visible=true;                                    //par défaut visible
		istrace=false;
    }
    
    public Geoaspectpoint(Color c,int symbole, boolean b,boolean visible)
    {  	
		this.c=c;
		this.symbole=symbole;
		affichenom=b;
		this.visible=visible;
		
		istrace=false;
    }
    
    public Geoaspectpoint(Color c,int symbole, boolean b,boolean visible,boolean istrace)
    {  	
		this.c=c;
		this.symbole=symbole;
		affichenom=b;
		this.visible=visible;
		this.istrace=istrace;
		f=new Font("DIALOG",Font.PLAIN,12);
    }
    
    public Geoaspectpoint(Color c,int symbole, boolean b,boolean visible,boolean istrace,int decx,int decy)
    {  	
		this.c=c;
		this.symbole=symbole;
		affichenom=b;
		this.visible=visible;
		this.istrace=istrace;
		this.decx=decx;
		this.decy=decy;
		f=new Font("DIALOG",Font.PLAIN,12);
    }
    
    /**
     * The font is rebuilt from its family, style and size, so only those three properties carry
     * over to the copy.
     */
    public Geoaspectpoint(Geoaspectpoint g)
    {  	
		c=g.getcouleur();
		symbole=g.getsymbole();
		affichenom=g.getaffichenom();
		visible=g.getvisible();
		istrace=g.gettrace();
		decx=g.getdecx();
		decy=g.getdecy();
		
		Font f1=g.getfont();
		f=new Font(f1.getFamily(),f1.getStyle(),f1.getSize());
    }
    
    /**
     * Copies like the constructor above but forces red; b is not read.
     */
    public Geoaspectpoint(Geoaspectpoint g,boolean b)
    {  	
   		c=Color.red;
		symbole=g.getsymbole();
		affichenom=g.getaffichenom();
		visible=g.getvisible();
		istrace=g.gettrace();
		decx=g.getdecx();
		decy=g.getdecy();
		Font f1=g.getfont();
		f=new Font(f1.getFamily(),f1.getStyle(),f1.getSize());
    }
    
    
    public Geoaspectpoint (Element elt)
     {
         symbole = Integer.parseInt(elt.getAttribute("symbole"));
         String s = elt.getAttribute("affichenom").trim();
         if (s.equals("false")) affichenom= false;
         else affichenom= true;
         c = new Color(Integer.parseInt(elt.getAttribute("couleur")));
         s = elt.getAttribute("visible").trim();
         if (s.equals("false")) visible= false;
         else visible= true;
         s   = elt.getAttribute("istrace").trim();
         if (s.equals("true")) istrace= true;
         else istrace=false;
         // decx and decy must be present and numeric, or parseInt throws NumberFormatException.
         decx = Integer.parseInt(elt.getAttribute("decx"));
         decy = Integer.parseInt(elt.getAttribute("decy"));  
         String fontname=elt.getAttribute("font");
         int style, taille;
         // A file with no font attribute reads it as an empty string and gets Dialog, plain, 12,
         // the same font the longer constructors use. style and taille are read only when a font
         // name exists.
         if (fontname.equals("")) //valeurs par défaut pour la compatibilité
         {    
        	 fontname="DIALOG";
        	 style=Font.PLAIN;
        	 taille=12;
         }	  
         else
         {  style=Integer.parseInt(elt.getAttribute("style"));
            taille=Integer.parseInt(elt.getAttribute("taille"));
         }   
         f=new Font(fontname,style,taille);      
      }
      public Element sauve(Document doc)
      {
    	  Element elt = doc.createElement("GEOASPECTPOINT");
	      elt.setAttribute("symbole" , symbole+"");
	      elt.setAttribute("affichenom", affichenom+"");
	      elt.setAttribute("couleur", c.getRGB()+"");
	      elt.setAttribute("visible", visible+"");
	      elt.setAttribute("istrace", istrace+"");
	      elt.setAttribute("decx" , decx+"");
	      elt.setAttribute("decy" , decy+"");
	      elt.setAttribute("font", f.getFamily());
	      elt.setAttribute("style", f.getStyle()+"");
	      elt.setAttribute("taille", f.getSize()+"");
	     
	      return elt;
      }
    
    public int getsymbole()
    {  return symbole;
    }
    public boolean getaffichenom()
    {  return affichenom;
    }
    public void setsymbole(int symbole)
    {  this.symbole=symbole;
    }
    public void setaffichenom(boolean b)
    {  affichenom=b;
    }
    public int getdecx()
    { return decx;
    }
    public int getdecy()
    { return decy;
    }
    public void setdecx(int decx)
    {  this.decx=decx;
    }
    public void setdecy(int decy)
     { this.decy=decy;
     }
   /**
    * Overrides the inherited copy so that only the font is taken; colour, visibility, trace,
    * symbol and name offset stay as they are.
    */
   public void setaspecttexte(Geoaspecttexte g)
  {  	  
		  setfont(g.getfont());
  }	
    
}
