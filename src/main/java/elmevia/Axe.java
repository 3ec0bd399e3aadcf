/*
 * Represents one coordinate axis as a special line through the origin, horizontal or vertical
 * depending on the vertical flag. It can be built directly, from a saved AXE element, or from a
 * macro element, and sauve and sauvemacro write the attributes those constructors read back.
 * dessine paints the axis across the whole view, with optional graduations, one number label and
 * arrowheads, using the document manager's visibility flags and graduation steps. estproche
 * applies the same visibility flags when testing whether a point hits the axis.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Axe extends Droite {
	
	
	
	/** Creates new Axes */
	public Axe(geopalette parent, Geoaspectligne gaspect, boolean vertical) {
		// The two zeros give slope and offset 0, so with the equation forms used in estproche the
		// axis is y=0 when horizontal and x=0 when vertical.
		super("(Ox)",parent,gaspect,0,0, vertical);
		if (vertical)
			nom="(Oy)";
	}
	
	public Axe(geopalette parent,Element elt) {
		super("(Ox)", parent, null, 0,0,true);
		// les sous élément
		NodeList list=elt.getChildNodes();
		for(int i=0;i<list.getLength();i++) {
			Node n=list.item(i);
			if (n instanceof Element)
				if (((Element)n).getTagName().equals("GEOASPECTLIGNE"))
					gaspect= new Geoaspectligne((Element)n);
		}
		setfictif(elt);
		
		// Any value other than exactly "false" after trimming, including a missing attribute,
		// makes the axis vertical.
		String s=elt.getAttribute("vertical").trim();
		if (s.equals("false"))
			vertical=false;
		else vertical=true;
		
		nom=elt.getAttribute("nom");
		// A missing or empty name falls back to the default name for the axis direction.
		if ((nom==null)||(nom.length()==0)) {
			if (vertical) nom="(Oy)";
			else nom="(Ox)";
		}
	}
	
	/** Creates new Axes from a macro */
	public Axe (geolabpalette parent, Element elt, java.util.Hashtable tabnom, String mynom) {
		super(mynom,parent, null, 0,0,true);
		// Macro elements carry no style, so the palette's current line aspect is copied instead.
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		macro=true;
		
		String s=elt.getAttribute("vertical").trim();
		if (s.equals("false"))
			vertical=false;
		else vertical=true;
	}
	
	
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("AXE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("vertical",""+vertical);
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("nom", nom);
		return elt;
	}
	
	/**
	 * Only the direction and the macro-local name are written, because an axis refers to no other
	 * object.
	 */
	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt=doc.createElement("AXE");
		System.out.println("SAUVMACROAXE");
		elt.setAttribute("vertical",""+vertical);
		elt.setAttribute("nom", mynom);
		return elt;
	}
	
	
	/**
	 * Donne un nom à l'axe
	 */
	public String getname() {
		return "Axe "+ getshortname();
	}
	
	/**
	 * renomme l'axe
	 */
	public void setname(String c) {
	}
	
	
	/**
	 * dit si le point a x,y est proche de cette Droite avec
	 * une tolérence tolx (pour l'abscisse) et toly (pour l'ordonnée)
	 */
	public boolean estproche(double x, double y,double tolx,double toly) {
		
		
		// A hidden style or hidden document axes make the axis impossible to hit. The tolerance is
		// the mean of both tolerances, e.g. tolx 0.2 and toly 0.4 give 0.3, and it is compared
		// with the distance along x for a vertical axis and along y for a horizontal one.
		if (!gaspect.getvisible()) return false;
		if (!parent.getdocmanager().visaxe) return false;
		if (vertical)
			return (Math.abs (x-(a*y+b))<(tolx+toly)/2);
		else return (Math.abs (y-(a*x+b))<(tolx+toly)/2);
	}
	
	
	
	
	
	/**
	 * dessine l'axe
	 */
	public void dessine(Graphics g, double debx, double deby,
	double finx, double finy, int largeur,int hauteur,double zoom) {
		if (fictif) return;
		
		Geodocmanager gdm=parent.getdocmanager();
		
		int oudx,oudy,oufx,oufy;
		
		// The view bounds are stored before the impossible and visibility checks, so they are
		// refreshed even when nothing is drawn.
		this.debx=debx;
		this.deby=deby;
		this.finx=finx;
		this.finy=finy;
		
		
		if (!impossible)
			if (gaspect.getvisible()) {
				Graphics2D g2d=(Graphics2D) g;
				g2d.setColor(gaspect.getcouleur());
				if (zoom<0.8) g2d.setStroke(gaspect.getpreviewStroke());
				else g2d.setStroke(gaspect.getStroke());
				
				//on crée une font adaptée au zoom
				Font myff=new Font("Dialog",Font.PLAIN,12);
				// The 12-point Dialog size is scaled by zoom and rounded, e.g. zoom 1.5 gives an
				// 18-point font.
				Font f2=new Font(myff.getFontName(),myff.getStyle(),(int) Math.round((double)myff.getSize()*zoom));
				g.setFont(f2);
				
				if (vertical) {
					oudx=Placement.xcoor2ecran(0,debx,finx,largeur);
					oufx=oudx;
					oudy=hauteur;
					oufy=0;
					g2d.draw( new Line2D.Double (oudx,oudy,oufx,oufy));
					new Pointgeo("",null,null,0,finy);
					new Pointgeo("",null,null,0,deby);
					// Ticks are drawn only when the step is more than 1/1024 of the document's y
					// range, which also keeps a zero step out of the loops when that range is
					// positive.
					if (gdm.visgrad) {
						// trace les graduations de l'axe
						// un graduation ne doit pas être plus petite que
						// une taille fixe (essentiellement indépendante du zoom)
						if (gdm.grady*1024>gdm.finy-gdm.deby) {
							// trace à partir de l'origine, les points y0 y0+grady
							// y0+2grady, ect
							// puis y0-grady y0-2*grady ect
							oudy=Placement.ycoor2ecran(0,deby,finy,hauteur);
							int i=1;
							// Screen y decreases as world y grows, so this loop walks upward from
							// the origin to the top edge, drawing 3*zoom pixel stubs to the right
							// of the axis; the next loop uses negative multiples down to the
							// bottom edge.
							while (oudy>0) {
								g2d.draw( new Line2D.Double (oudx,oudy,oudx+3*zoom,oudy));
								oudy=Placement.ycoor2ecran(i*gdm.grady,deby,finy,hauteur);
								i++;
							}
							oudy=Placement.ycoor2ecran(0,deby,finy,hauteur);
							i=1;
							while (oudy<hauteur) {
								g2d.draw( new Line2D.Double (oudx,oudy,oudx+3*zoom,oudy));
								oudy=Placement.ycoor2ecran(-i*gdm.grady,deby,finy,hauteur);
								i++;
							}
						}
						// affiche les numero
						if (gdm.visnb) {
							String chaine;
							// Only the first graduation is labelled; steps within 0.01 of an
							// integer print as integers, others are rounded to two decimals, e.g.
							// 2.004 gives "2" and 0.333 gives "0.33".
							if (Math.abs(Math.round(gdm.grady)-gdm.grady)<0.01)
							chaine=""+Math.round(gdm.grady);
							else
							chaine=""+ (double)(Math.round (gdm.grady*100))/100;
							FontMetrics f=g.getFontMetrics();
							// The label sits left of the axis by its width plus 5*zoom, and half
							// the font height lowers the baseline to roughly centre the text on
							// the tick.
							oudx-=f.stringWidth(chaine)+(int)Math.round(5*zoom);
							oudy=Placement.ycoor2ecran(gdm.grady,deby,finy,hauteur)+(f.getHeight()/2);
							g.drawString(chaine,oudx,oudy);
							
						}
						
					}
				} else {
					oudy=Placement.ycoor2ecran(0,deby,finy,hauteur);
					oudx=0;
					oufx=largeur;
					oufy=oudy;
					g2d.draw( new Line2D.Double (oudx,oudy,oufx,oufy));
					new Pointgeo("",null,null,finx,0);
					new Pointgeo("",null,null,debx,0);
					if (gdm.visgrad) {
						// trace les graduations de l'axe
						// un graduation ne doit pas être plus petite que
						// une taille fixe (essentiellement indépendante du zoom)
						if (gdm.gradx*1024>gdm.finx-gdm.debx) {
							// trace à partir de l'origine, les points x0 x0+gradx
							// x0+2gradx, ect
							// puis x0-gradx x0-2*gradx ect
							oudx=Placement.xcoor2ecran(0,debx,finx,largeur);
							int i=1;
							while (oudx<largeur) {
								// Horizontal ticks rise 3*zoom pixels above the axis, first
								// rightward with positive multiples of gradx, then leftward with
								// negative ones.
								g2d.draw( new Line2D.Double (oudx,oudy,oudx,oudy-3*zoom));
								oudx=Placement.xcoor2ecran(i*gdm.gradx,debx,finx,largeur);
								i++;
							}
							oudx=Placement.xcoor2ecran(0,debx,finx,largeur);
							i=1;
							while (oudx>0) {
								g2d.draw( new Line2D.Double (oudx,oudy,oudx,oudy-3*zoom));
								oudx=Placement.xcoor2ecran(-i*gdm.gradx,debx,finx,largeur);
								i++;
							}
						}
						if (gdm.visnb) {
							FontMetrics f=g.getFontMetrics();
							String chaine;
							if (Math.abs(Math.round(gdm.gradx)-gdm.gradx)<0.01)
							chaine=""+Math.round(gdm.gradx);
							else
							chaine=""+ (double)(Math.round (gdm.gradx*100))/100;
							// The label is centred under the first graduation, with its baseline
							// one font height plus one pixel below the axis.
							oudx=Placement.xcoor2ecran(gdm.gradx,debx,finx,largeur)-(f.stringWidth(chaine)/2);
							oudy=Placement.ycoor2ecran(0,deby,finy,hauteur)+f.getHeight()+1;
							g.drawString(chaine,oudx,oudy);
							
						}
					}
				}
			
				// flèche de l'axe horizontal
				oufx=largeur;
				// Both arrowheads are drawn whichever axis this is: a filled triangle 8*zoom long
				// and 10*zoom wide at the right edge on the row of y=0, then one at the top edge
				// on the column of x=0.
				oufy=Placement.ycoor2ecran(0,deby,finy,hauteur);
				GeneralPath p= new GeneralPath();
				p.moveTo(oufx,oufy);
				p.lineTo((float)(oufx-8*zoom),(float)(oufy-5*zoom));
				p.lineTo((float)(oufx-8*zoom),(float)(oufy+5*zoom));
				p.moveTo(oufx,oufy);
				g2d.setPaint(gaspect.getcouleur());
				g2d.setStroke(new BasicStroke());
				g2d.fill(p);
				
				
				// flèche de l'axe vertical
				oufx=Placement.xcoor2ecran(0,debx,finx,largeur);
				oufy=0;
				p=new GeneralPath();
				p.moveTo(oufx,oufy);
				p.lineTo((float)(oufx-5*zoom),(float)(oufy+8*zoom));
				p.lineTo((float)(oufx+5*zoom),(float)(oufy+8*zoom));
				p.moveTo(oufx,oufy);
				g2d.setPaint(gaspect.getcouleur());
				g2d.setStroke(new BasicStroke());
				g2d.fill(p);
			}
	}
	
	
	
	
	
	public Pointgeo getpointdebase() {
	    return new Pointgeo(null,null,null,0,0);
	}
	public Vecteurgeo getvecteurdirecteur() {
	    if (vertical)
		return new Vecteurgeo(null,null,null,0,1);
	    else return new Vecteurgeo(null,null,null,1,0);
	}
	
	
	
}
