package elmevia;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.jibble.epsgraphics.EpsGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Draws the staircase diagram of the sequence. It starts with a vertical step from (u0,0) to
 * (u0,u1), then alternates horizontal and vertical segments through the diagonal points (ui,ui).
 */
public class Courbesuiterec extends Courbegeo {
	String cexpr; // l'expression correspondant à la fonction paramétrée
	String cvarinit;//la valeur initiale des variables
	int nbtermes; //nombre de termes de la suite à calculer
	Suiterec suite;//calculette de la suite
	boolean moveinit;//la valeur de la condition initiale peut être déplacée
	Pointgeo myp;//point de coordonnée u0,  pour le déplacer
//crée une courbe de suite
	public Courbesuiterec (String nom, geopalette parent, Geoaspectligne gaspect,String expr, int nbtermes, String varinit,boolean moveinit, GeoVector objets, int angle) //objets est le contenu du panneau de dessin
	{
		super (nom, parent, gaspect);
		this.moveinit=moveinit;
		this.nbtermes=nbtermes;
		cexpr=expr;
		cvarinit=varinit;
		suite= new Suiterec (nom, parent,expr, varinit, objets, angle);
		if (parent!=null) suite.inseredependance(this);//la courbe dépend de la suite
	}

	//création par lecture dans un fichier
	public Courbesuiterec (geopalette parent, Element elt, GeoVector objets,int angle) //objets est le contenu du panneau de dessin
	{
		String valeurmoveinit;
		this.parent=parent;
		type=COURBE;
		NodeList list = elt.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node noeud = list.item(i);
			if (noeud instanceof Element) {
				if (((Element)noeud).getTagName().equals("GEOASPECTLIGNE"))
					gaspect= new Geoaspectligne ((Element)noeud);
			}
		}
		nom=elt.getAttribute("nom");
		cexpr=elt.getAttribute("expr");
		cvarinit=elt.getAttribute("varinit");
		// Throws NumberFormatException when the attribute is absent or not an integer.
		nbtermes=Integer.parseInt(elt.getAttribute("nbtermes"));
		// A missing attribute yields an empty string, so any value other than exactly "false" lets
		// the initial value be moved.
		valeurmoveinit=elt.getAttribute("moveinit").trim(); //supprime les espaces autour de la valeur booléenne
		if (valeurmoveinit.equals("false")) moveinit=false;
		else moveinit=true;
		suite= new Suiterec (nom, parent,cexpr, cvarinit, objets, angle);
		if (parent!=null) suite.inseredependance(this);
	}
	//sauve dans un fichier
	public Element sauve (Document doc) {
		Element elt = doc.createElement("COURBESUITEREC");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("expr",cexpr);
		elt.setAttribute("nom",nom);
		elt.setAttribute("nbtermes",""+nbtermes);
		elt.setAttribute("moveinit",""+moveinit);
		// Saves the initial expression currently held by suite, which setinitvalue may have
		// changed since construction, rather than cvarinit.
		elt.setAttribute("varinit",suite.init.getexpr());
		return elt;
    }

	//dessiner par points successifs. Ne prend en compte pour u0 que la première composante
	public void dessine (Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur,double zoom) {
		Graphics2D g2d= (Graphics2D) g;
		if (!gaspect.getvisible() || impossible) return;
		g2d.setColor (gaspect.getcouleur());
		if (zoom>0.8)
			g2d.setStroke(gaspect.getStroke()); //permet de faire des traits de largeur > 1
		else
			g2d.setStroke(gaspect.getpreviewStroke());
		double x0=suite.getValue(0);
		double y0=0;
		// myp is rebuilt on every draw. Until the first draw it stays null, and both proximity
		// tests return false.
		myp=new Pointgeo("",null,null,x0,y0);
		double rayonx=6*zoom;
		double rayony=3*zoom;
		double oudx=Placement.dxcoor2ecran(myp.getx(), debx, finx, largeur);
		double oudy=Placement.dycoor2ecran(myp.gety(), deby, finy, hauteur);
		// EPS output gets a flat colour instead of a gradient.
		if (g2d instanceof EpsGraphics2D) {
			g2d.setPaint(gaspect.getcouleur());
		}
		else {
			Color col=gaspect.getcouleur();
			// Each channel is shifted by 40 and clamped to 0..255, so (250,10,128) gives
			// (255,50,168) and (210,0,88). The gradient is cyclic and repeats every 5 pixels along
			// the diagonal.
			Color cp1 = new Color (Math.min(col.getRed()+40, 255), Math.min(col.getGreen()+40, 255), Math.min(col.getBlue()+40, 255)) ;
			Color cp2 = new Color (Math.max(col.getRed()-40, 0), Math.max(col.getGreen()-40, 0), Math.max(col.getBlue()-40, 0)) ;
			g2d.setPaint(new GradientPaint(0, 0, cp1, 5, 5, cp2, true));
		}
		g2d.fillOval((int)(oudx-rayonx), (int)(oudy-rayony), (int)(2*rayonx), (int)(2*rayony));

		double x1=x0;
		double y1=suite.getValue(1);
		// A segment is drawn only when both ends lie strictly inside the window. Segments crossing
		// the border are dropped, not clipped.
		if ((x1>debx) && (x1<finx) && 
			(x0>debx) && (x0<finx) && 
			(y1>deby) && (y1<finy) && 
			(y0>deby) && (y0<finy))
				g2d.draw (new Line2D.Double (Placement.xcoor2ecran (x0, debx, finx, largeur),Placement.ycoor2ecran (y0, deby, finy, hauteur),
					 Placement.xcoor2ecran (x1, debx, finx, largeur),Placement.ycoor2ecran (y1, deby, finy, hauteur)));

		// Each pass draws the horizontal step to (ui,ui), then the vertical step to (ui,ui+1), so
		// values up to index nbtermes are read. With nbtermes<=1 only the first vertical step
		// appears.
		for (int i = 1; i < nbtermes; i++) {
			// x1 still holds u(i-1) here, so the next draw is the horizontal step.
			x0=y1;
			y0=y1;
			if ((x1>debx) && (x1<finx) && 
				(x0>debx) && (x0<finx) && 
				(y1>deby) && (y1<finy) && 
				(y0>deby) && (y0<finy) )
					g2d.draw (new Line2D.Double (Placement.xcoor2ecran (x0, debx, finx, largeur),Placement.ycoor2ecran (y0, deby, finy, hauteur),
                             Placement.xcoor2ecran (x1, debx, finx, largeur),Placement.ycoor2ecran (y1, deby, finy, hauteur)));
			x1=x0;
			y1=suite.getValue(i+1);
			if ((x1>debx) && (x1<finx) && 
				(x0>debx) && (x0<finx) && 
				(y1>deby) && (y1<finy) && 
				(y0>deby) && (y0<finy) )
				g2d.draw (new Line2D.Double (Placement.xcoor2ecran (x0, debx, finx, largeur),Placement.ycoor2ecran (y0, deby, finy, hauteur),
                             Placement.xcoor2ecran (x1, debx, finx, largeur),Placement.ycoor2ecran (y1, deby, finy, hauteur)));
		}
	}

	//distance point et point de coorodnée u0; le curseur doit être proche du point pour déplacer le point
	public boolean estcontrolproche (double x, double y, double tolx, double toly) {
		if (!moveinit) return false;
		if (myp!=null)
			return myp.estproche (x, y, tolx, toly);
		return false;
	}
	//distance au point fictif y0=0, xo=valeur initiale
	public boolean estproche (double x, double y, double tolx, double toly) {
		if (myp!=null)
			return myp.estproche (x,y, tolx, toly);
		return false;
	}
	public boolean isangledependant() { //vrai si l'objet ne depend pas que de ses parents
    	return true;
    }
    public void setangle (int angle) {//transmet l'angle à la suite
    	suite.setangle(angle);
    }
    public void setinitvalue (double valeur) {
    	suite.setinitvalue(valeur);
    	// Dependants are notified once the sequence has been updated.
    	prevenir();
    }

}
