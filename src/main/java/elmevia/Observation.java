/*
 * Observation text is built and drawn from two line arrays, lignes before the computed value and
 * lignes2 after it, with the subclass's getobserv() result inserted between them. Every draw, text
 * query and save merges the arrays the same way: the value is appended to the last line of lignes
 * and followed by lignes2[0]. The text is anchored either to a point plus an offset (decx, decy)
 * or to a free point. sauver/charge and sauvemacroplace/chargemacroplace write and read this
 * shared state as XML attributes, and subclasses add their own attributes around them.
 */
package elmevia;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Observation extends Texte
{

String lignes2[];


public Observation(String nom,geopalette parent)
{
    super(nom,parent);
    type=OBSERV;
}

public abstract String getobserv();


public String getname()
{
	return new String("Observation "+getshortname());
}

    /**
	 *@  Initialise les données communes à toutes les
	 *@  observations.
	 *@  param gaspect aspect de l'observation.
	*/
	protected void constrcommun (Geoaspectobserv gaspect) {
		this.gaspect = gaspect ;
		type=OBSERV;
		ismovable=true;
		}


/**
 * Both arrays must hold at least one line. With lignes={"A","B"} and lignes2={"C","D"}, the result
 * is {"A","B"+value+"C","D"}, which has 2+2-1=3 lines.
 */
public String[] gettexte() {

		String[] mylignes;
		mylignes=new String[lignes.length+lignes2.length-1];
		for (int i=0;i<lignes.length;i++) mylignes[i]=lignes[i];
		// Concatenation makes a new string in the copy, so lignes itself stays unchanged.
		mylignes[lignes.length-1]+=getobserv()+lignes2[0];
		for (int i=1;i<lignes2.length;i++) mylignes[i+lignes.length-1]=lignes2[i];
		return mylignes;
		}

public String[] gettexte(int choix)
	{
		// Choice 0 gives a copy of the lines before the value, and any other choice gives a copy
		// of the lines after it.
		if (choix==0)
			{
			String[] mylignes;
			mylignes=new String[lignes.length];
			for (int i=0;i<lignes.length;i++) mylignes[i]=lignes[i];
			return mylignes;
			}
		else
			{
			String[] mylignes;
			mylignes=new String[lignes2.length];
			for (int i=0;i<lignes2.length;i++) mylignes[i]=lignes2[i];
			return mylignes;
			}
    }

/**
 * The given array is stored as is, not copied, and it must not be empty for gettexte and dessine.
 */
public void settexte(int choix,String[] lignes)
    {
	if (choix==0)
	    this.lignes=lignes;
	else
	    lignes2=lignes;
    }


// a ne pas surcharger
public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom)
    {
    //donner gbuffer ou g a gprov
    Graphics2D gprov;
	// With trace on, drawing goes into the persistent buffer, which is kept while the size is
	// unchanged. Without trace, drawing goes straight to g and the buffer is dropped.
	if ((gaspect.gettrace())&&(parent!=null))
		{
			preparebuffer(largeur,hauteur);
			gprov=gbuffer;
		}
	else
		{
			gprov=(Graphics2D)g;
			setnullbuffer();
		}


if (!p.getimpossible())
if (gaspect.getvisible())
{
  
	this.debx=debx;
	this.finx=finx;
	this.deby=deby;
	this.finy=finy;
	this.largeur=largeur;
	this.hauteur=hauteur;

	int oux,ouy;
    // The anchor is the point moved by the offset in figure units, then converted to screen pixels
    // with the current viewport.
    rx=oux=Placement.xcoor2ecran(p.getx()+decx,debx,finx,largeur);
    ry=ouy=Placement.ycoor2ecran(p.gety()+decy,deby,finy,hauteur);
    rlargeur=0;
    rhauteur=0;
	gprov.setFont(gaspect.getfont());
	gprov.setColor(gaspect.getcouleur());
  Font f=gaspect.getfont();
  // The font size is scaled by zoom and rounded: size 12 at zoom 1.5 becomes 18.
  Font f2=new Font(f.getFontName(),f.getStyle(),(int)Math.round(f.getSize()*zoom));
  gprov.setFont(f2);
  gprov.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	FontMetrics fm = gprov.getFontMetrics();
    //traitement spécial sur les lignes pour incorporer l'observation
	String[] mylignes;
	mylignes=new String[lignes.length+lignes2.length-1];
	for (int i=0;i<lignes.length;i++) mylignes[i]=lignes[i];
	mylignes[lignes.length-1]+=getobserv()+lignes2[0];
	for (int i=1;i<lignes2.length;i++) mylignes[i+lignes.length-1]=lignes2[i];


	Rectangle2D[] r = new Rectangle2D[mylignes.length];
	for (int i=0; i<mylignes.length; i++) {
			String s=mylignes[i];
			r[i] = fm.getStringBounds(s,0,s.length(),gprov);
			// rlargeur keeps the widest line and rhauteur adds up all line heights, together with
			// rx and ry, to record the text's screen box.
			rlargeur=Math.max(rlargeur,r[i].getWidth());
			rhauteur+=r[i].getHeight();
    	}
		    // Each baseline moves down by its own line height before drawing, so the first line
		    // sits entirely below the anchor.
		    int currentposy=ouy;
	    	for (int i=0; i<mylignes.length; i++) {
				String s=mylignes[i];
				r[i] = fm.getStringBounds(s,0,s.length(),gprov);
				currentposy+=(int)r[i].getHeight();
				gprov.drawString(s,oux,currentposy) ;
			}


    //faire un drawimage de gbuffer vers g
    if ((gaspect.gettrace()))
	   g.drawImage(buffer,0,0,parent);
}


zoom=1.0;

}

public void setaspect(Geoaspectobserv gaspect) {
	this.gaspect=new Geoaspectobserv(gaspect);
	}

public Geoaspectobserv getaspectobserv() {
	return  (Geoaspectobserv)gaspect;
	}

public void setvisible(boolean b) {
	gaspect.setvisible(b);
	}




protected String retouraffichage(double d)
{
	// The value is rounded to the aspect's number of decimals: 3.14159 with precision 2 gives
	// round(314.159)=314, then 3.14.
	return Double.toString(Math.round(d*Math.pow(10,((Geoaspectobserv)gaspect).getprecision()))/Math.pow(10,((Geoaspectobserv)gaspect).getprecision()));
}

protected  void sauver(Element elt,Document doc)
{
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    elt.setAttribute("ispdependent",""+ispdependent);
    if (ispdependent)
        {
        elt.setAttribute("p",p.getshortname());
        elt.setAttribute("decx",""+decx);
        elt.setAttribute("decy",""+decy);
        }
    else
        {
        elt.setAttribute("x",""+p.getx());
        elt.setAttribute("y",""+p.gety());
        }
    // The counts come first so that charge can size the arrays before reading avant0…, apres0….
    elt.setAttribute("nbavant",""+lignes.length);
    for (int i=0;i<lignes.length;i++)
		elt.setAttribute("avant"+i,lignes[i]);
    elt.setAttribute("nbapres",""+lignes2.length);
    for (int i=0;i<lignes2.length;i++)
		elt.setAttribute("apres"+i,lignes2[i]);
}


protected void charge(Element elt,GeoVector objets)
{
	Node n;
	type=OBSERV;
	ismovable=true;
	NodeList list=elt.getChildNodes();
	for(int i=0;i<list.getLength();i++)
	{
		n=list.item(i);
		if (n instanceof Element)
			if (((Element)n).getTagName().equals("GEOASPECTOBSERV"))
	    		gaspect=new Geoaspectobserv((Element)n);
	}
    nom=elt.getAttribute("nom");
    String s=elt.getAttribute("ispdependent").trim();
    // Any value other than exactly "false", including a missing attribute, makes the observation
    // attached to a point.
    if (s.equals("false")) ispdependent=false; else ispdependent=true;
    if (ispdependent)
        {
        // The anchor point is found by name among the objects already loaded, so it must come
        // earlier in the document.
        p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
        if (parent!=null) p.inseredependance(this);
        decx=Double.parseDouble(elt.getAttribute("decx"));
        decy=Double.parseDouble(elt.getAttribute("decy"));
        }
    else
        {
        p=new Pointgeo(null,null,null,Double.parseDouble(elt.getAttribute("x")),Double.parseDouble(elt.getAttribute("y")));
        }

    // A missing or non-numeric count makes parseInt throw, and loading stops there.
    lignes=new String[Integer.parseInt(elt.getAttribute("nbavant"))];
    for (int i=0;i<lignes.length;i++)
		lignes[i]=elt.getAttribute("avant"+i);
    lignes2=new String[Integer.parseInt(elt.getAttribute("nbapres"))];
    for (int i=0;i<lignes2.length;i++)
		lignes2[i]=elt.getAttribute("apres"+i);
}






/**
 * Macro : l'aspect par défaut, et la place de l'observation, attachée à un point des objets
 * de la macro ou fixe.
 */
void chargemacroplace(Element elt,java.util.Hashtable tabnom)
{
	// The macro starts with a fresh visible aspect instead of one read from the element.
	Geoaspectobserv g=new Geoaspectobserv();
	g.setvisible(true);
	constrcommun(g);
	macro=true;
	ispdependent=!elt.getAttribute("ispdependent").trim().equals("false");
	if (ispdependent)
	{
		// Here tabnom maps a saved name to a point, while sauvemacroplace uses a table mapping a
		// point to its name.
		p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
		if (parent!=null) p.inseredependance(this);
		decx=Double.parseDouble(elt.getAttribute("decx"));
		decy=Double.parseDouble(elt.getAttribute("decy"));
	}
	else
		p=new Pointgeo(null,null,null,Double.parseDouble(elt.getAttribute("x")),Double.parseDouble(elt.getAttribute("y")));
}

void sauvemacroplace(Element elt,java.util.Hashtable tabnom)
{
	elt.setAttribute("ispdependent",""+ispdependent);
	if (ispdependent)
	{
		elt.setAttribute("p",(String) tabnom.get(p));
		elt.setAttribute("decx",""+decx);
		elt.setAttribute("decy",""+decy);
	}
	else
	{
		elt.setAttribute("x",""+p.getx());
		elt.setAttribute("y",""+p.gety());
	}
}

}
