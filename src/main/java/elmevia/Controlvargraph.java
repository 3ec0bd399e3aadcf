/*
 * Draws a slider control on the figure for a free variable: a segment from p1 to p2 with a knob
 * placed along it. The knob's position is the variable's value scaled linearly between borninf and
 * bornsup. dessine maps value to position, and setValue maps a dragged position back to a clamped
 * value that it pushes into the variable. The control is horizontal when its end x coordinates
 * differ; otherwise it runs vertically. The deplace methods translate the whole segment while
 * keeping its length and direction. Both constructors end in constrcommun, which builds the end
 * points and the hit-test segment.
 */
package elmevia;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import org.jibble.epsgraphics.EpsGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public class Controlvargraph extends Figure implements MovableObjetg
{
    Pointgeo p1,p2;
    Segment s;
    /**
     * This is the variable shown and changed by the knob. The control registers as dependent on it
     * when loaded from XML.
     */
    Variablelibre v;
    /**
     * This is true as soon as the ends differ in x, so a slanted segment is still treated as
     * horizontal.
     */
    boolean horizontal;
    double borninf;
    double bornsup;
    /**
     * This is the last drawn knob position. It is null until dessine has run once, and
     * estcontrolproche relies on it.
     */
    Pointgeo myp;
    
    public Controlvargraph(String nom,geopalette parent,Geoaspectfig gaspect,
    								Variablelibre v,double p1x,double p1y,double p2x,double p2y,double borninf,double bornsup)
    {
    	super(nom,parent);
    	type=FIGURE;
    	ismovable=true;
        this.gaspect=gaspect;
        this.borninf=borninf;
        this.bornsup=bornsup;
        this.v=v;
        
        // Each coordinate is ordered on its own, so ends (5,1) and (2,3) become (2,1) and (5,3),
        // with p1 holding both minima.
        if (p1x>p2x)
        {
        	double ech=p1x;
        	p1x=p2x;
        	p2x=ech;
        }
        if (p1y>p2y)
        {
        	double ech=p1y;
        	p1y=p2y;
        	p2y=ech;
        } 
        constrcommun(parent,p1x,p1y,p2x,p2y);
    }
    
    public Controlvargraph(geopalette parent,Element elt,GeoVector objets)
    {
    	super("",parent);
    	type=FIGURE;
    	ismovable=true;
        NodeList list=elt.getChildNodes();
        for (int i=0;i<list.getLength();i++)
                {
                        Node n=list.item(i);
                        if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTFIG"))
                            gaspect=new Geoaspectfig((Element)n);
                }
        nom=elt.getAttribute("nom");
        v=(Variablelibre)objets.getbyname(elt.getAttribute("v"));
        if (v!=null) v.inseredependance(this);
        // Double.parseDouble throws NumberFormatException if any of these attributes is missing or
        // not a number.
        double p1x=Double.parseDouble(elt.getAttribute("p1x"));
    	double p1y=Double.parseDouble(elt.getAttribute("p1y"));
    	double p2x=Double.parseDouble(elt.getAttribute("p2x"));
    	double p2y=Double.parseDouble(elt.getAttribute("p2y"));
    	borninf=Double.parseDouble(elt.getAttribute("borninf"));
    	bornsup=Double.parseDouble(elt.getAttribute("bornsup"));    	    
        // Unlike the direct constructor, this one does not reorder the coordinates. They are used
        // as saved.
        constrcommun(parent,p1x,p1y,p2x,p2y);
	}
    
    public void constrcommun(geopalette parent,double p1x,double p1y,double p2x,double p2y)
    {
    	if (p1x!=p2x)
    	    horizontal=true;
    	else
    	    horizontal=false;
    	// The ends are built with no name or palette, so they belong to this control only and are
    	// not registered as figure objects.
    	p1=new Pointgeo("",null,null,p1x,p1y);
    	p2=new Pointgeo("",null,null,p2x,p2y);
    	// This segment is used only for hit testing in estproche; the line itself is drawn
    	// directly in dessine.
    	s=new Segment(parent,new Geoaspectsegment(),p1,p2);
    }
    
    public Element sauve(Document doc)
    {
        Element elt=doc.createElement("CONTROLVARGRAPH");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom",nom);
        elt.setAttribute("v",v.getshortname());
        elt.setAttribute("p1x",""+p1.getx());
        elt.setAttribute("p1y",""+p1.gety());
        elt.setAttribute("p2x",""+p2.getx());
        elt.setAttribute("p2y",""+p2.gety());
        elt.setAttribute("borninf",""+borninf);
        elt.setAttribute("bornsup",""+bornsup);
        return elt;
    }

    public boolean appartient(Pointgeo p)
	{
		return false;
	}
    
    public String getname()
	{
    	return "Contrôle "+getshortname();
	}
 
    public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom)
    {    
        if (!gaspect.getvisible()) return;
        Graphics2D g2d=(Graphics2D)g;
        GeneralPath ch=new GeneralPath();
        g2d.setPaint(gaspect.getpaint());
        g2d.setColor(gaspect.getcouleur());
        // Below zoom 0.8 the lighter preview stroke is used.
        if (zoom<0.8) g2d.setStroke(gaspect.getpreviewStroke()); else g2d.setStroke(gaspect.getStroke());
        double oudx=Placement.dxcoor2ecran(p1.getx(),debx,finx,largeur);
        double oudy=Placement.dycoor2ecran(p1.gety(),deby,finy,hauteur);
        double oufx=Placement.dxcoor2ecran(p2.getx(),debx,finx,largeur);
        double oufy=Placement.dycoor2ecran(p2.gety(),deby,finy,hauteur);
        g2d.draw(new Line2D.Double(oudx, oudy, oufx, oufy)); 
        if (horizontal)
        {
        	// The knob sits at the fraction of the range that the value has reached. With bounds 0
        	// to 10, value 2.5 and x from 0 to 4, the knob's x is 0.25*4+0 = 1. Its y is taken
        	// from p2.
        	myp=new Pointgeo("",null,null,((v.getValue()-borninf)/(bornsup-borninf))*(p2.getx()-p1.getx())+p1.getx(),p2.gety());
        }
        else
        {
        	myp=new Pointgeo("",null,null,p1.getx(),((v.getValue()-borninf)/(bornsup-borninf))*(p2.gety()-p1.gety())+p1.gety());
        }
        // The knob is an ellipse 16 by 10 pixels at zoom 1, scaled with the zoom.
        double rayonx=8.0*zoom;
        double rayony=5.0*zoom;
        oudx=Placement.dxcoor2ecran(myp.getx(),debx,finx,largeur);
        oudy=Placement.dycoor2ecran(myp.gety(),deby,finy,hauteur);
        // EPS output gets a flat colour. Screen output gets a gradient that repeats every 5
        // pixels.
        if (g2d instanceof EpsGraphics2D)
        	g2d.setPaint(gaspect.getcouleur());
        else
        {
        	Color col=gaspect.getcouleur();
        	// The light and dark shades shift each channel by 40, clamped to 0..255, so white
        	// stays white on the light side.
        	Color cp1=new Color(Math.min(col.getRed()+40,255),Math.min(col.getGreen()+40,255),Math.min(col.getBlue()+40,255));
        	Color cp2=new Color(Math.max(col.getRed()-40,0),Math.max(col.getGreen()-40,0),Math.max(col.getBlue()-40,0));
          	g2d.setPaint(new GradientPaint(0.0f,0.0f,cp1,5.0f,5.0f,cp2,true));
        }
        g2d.fillOval((int)(oudx-rayonx),(int)(oudy-rayony),(int)(2*rayonx),(int)(2*rayony));
	}

    public boolean estproche(double x,double y,double tolx,double toly)
	{
    	if (!gaspect.getvisible())
               return false;
    	// Clicking anywhere on the segment counts as near the control. The knob has its own test
    	// below.
    	if (s!=null)
    		    return s.estproche(x,y,tolx,toly);
    	else return false;
	}

    public boolean estcontrolproche(double x,double y,double tolx,double toly)
	{
    	// The tolerance is doubled so that the knob is easier to grab than the line.
    	if (myp!=null)
    		    return myp.estproche(x,y,2*tolx,2*toly);
    	else return false;
	}
    
    public void setaspect(Geoaspectfig gaspect)
    {
        this.gaspect=new Geoaspectfig(gaspect);
    }
    
    public Geoaspectfig getaspect()
    {
        return gaspect;
    }

    public void setvisible(boolean b)
    {
        gaspect.setvisible(b);
    }    
    
    public boolean getvisible()
    {
        return gaspect.getvisible();
    }

    public void setValue(double px,double py)
    {
    	double value;
    	// This is the inverse of the mapping in dessine. With x from 0 to 4 and bounds 0 to 10,
    	// px=3 gives 7.5.
    	if (horizontal) value=(((px-p1.getx())*(bornsup-borninf))/(p2.getx()-p1.getx()))+borninf;
    	else value=(((py-p1.gety())*(bornsup-borninf))/(p2.gety()-p1.gety()))+borninf;
    	// A point past either end is clamped. For example, px=5 would give 12.5 and becomes 10.
    	if (value<borninf) value=borninf;
        if (value>bornsup) value=bornsup;
        v.setValue(value);

    }
    
    /**
     * p1 is the control's reference point for getx, gety and deplace.
     */
    public double getx()
    {
    	return p1.getx();
    }
    
    public double gety()
    {
    	return p1.gety();
    }
    
    public Pointgeo getp1()
	{
    	return p1;
	}
    
    public Pointgeo getp2()
	{
    	return p2;
	}
    
	public void deplace(double newx,double newy)
   	{
		// The offset from p1 to p2 is taken before p1 moves, so the segment keeps its length and
		// direction.
		double ecartx=p2.getx()-p1.getx();
		double ecarty=p2.gety()-p1.gety();
		p1.deplace(newx,newy);
		// p2 is placed relative to where p1 actually ended up after its move.
		p2.deplace(p1.getx()+ecartx,p1.gety()+ecarty);
	}

	public void deplacedroite(double debx,double deby,double finx,double finy)
	{
		// Each keyboard step is 1/30 of the visible width. With a view from 0 to 15, each step
		// moves 0.5.
		deplace(getx()+(finx-debx)/30,gety());
	}
	
	public void deplacegauche(double debx,double deby,double finx,double finy)
	{
		deplace(getx()-(finx-debx)/30,gety());
	}

	public void deplacehaut(double debx,double deby,double finx,double finy)
	{
		// Vertical steps are 1/30 of the visible height. Up increases y.
		deplace(getx(),gety()+(finy-deby)/30);
	}
	
	public void deplacebas(double debx,double deby,double finx,double finy)
	{
		deplace(getx(),gety()-(finy-deby)/30);
	}
}
