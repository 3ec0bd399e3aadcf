package elmevia;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Half-line starting at p1 and passing through p2. The inherited line is y=a*x+b, or x=a*y+b when
 * vertical.
 */
public class Demidroite extends Droitepts {
	public Demidroite() {
	}
	public Demidroite (geopalette parent, Geoaspectligne gaspectligne, Pointgeo p1, Pointgeo p2) {
		super (parent,gaspectligne, p1, p2);
		type=DEMIDROITE;
	}

	//création par lecture dans un fichier
	public Demidroite (geopalette parent, Element elt, GeoVector objets) {
		this.parent=parent;
		type=DEMIDROITE;
		NodeList list = elt.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node noeud = list.item(i);
			if (noeud instanceof Element) {
				if (((Element)noeud).getTagName().equals("GEOASPECTLIGNE"))
					gaspect= new Geoaspectligne ((Element)noeud);
			}
		}
		setfictif(elt);
		p1= (Pointgeo) objets.getbyname(elt.getAttribute("p1"));
		p2= (Pointgeo) objets.getbyname(elt.getAttribute("p2"));
		nom=elt.getAttribute("nom");
		// Swaps the empty attribute string for the literal "", because getshortname compares nom
		// with "" by identity.
		if (nom.length()==0) nom="";
		if ((parent !=null) && (p1!=null) && (p2!=null)){
			p1.inseredependance(this);
			p2.inseredependance(this);
		}
		if ((p1!=null) && (p2!=null))
			calcule();
	}

	//création d'une macrofigure
	public Demidroite (geolabpalette parent, Element elt, Hashtable tabnom, String mynom) {
		this.parent=parent;
		type=DEMIDROITE;
		gaspect= new Geoaspectligne (parent.geoaspect.getaspectligne());
		macro=true; //ne pas ajouter le nom dans l'arborescence
		p1= (Pointgeo) tabnom.get(elt.getAttribute("p1"));
		p2= (Pointgeo) tabnom.get(elt.getAttribute("p2"));
		if ((parent !=null) && (p1!=null) && (p2!=null)){
			p1.inseredependance(this);
			p2.inseredependance(this);
			if (p1.fictif || p2.fictif) nom=mynom;
			else nom="";
		}
		if ((p1!=null) && (p2!=null))
			calcule();
	}

	//sauve dans un fichier
	public Element sauve (Document doc) {
		Element elt = doc.createElement("DEMIDROITE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("p1", p1.getshortname());
		elt.setAttribute("p2", p2.getshortname());
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("nom",nom);
		return elt;
    }

	//sauve dans une macrofigure
    public Element sauvemacro (Document doc, Hashtable tabnom, String mynom) {
		Element elt = doc.createElement("DEMIDROITE");
		elt.setAttribute("p1", (String)tabnom.get(p1));
		elt.setAttribute("p2",(String)tabnom.get(p2));
		elt.setAttribute("nom",mynom);
		return elt;
    }

	public String getname() {
		return new String ("Demi-droite "+getshortname());
	}
	public String getshortname() {
		// This is a reference comparison. An empty String that is not the literal does not match,
		// and it is returned as the name.
		if (nom=="")
			return "["+p1.getshortname()+p2.getshortname()+")";
		return nom;
	}

	public void dessine (Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur,double zoom) {
		Graphics2D gprov;
		this.debx=debx;this.deby=deby;this.finx=finx;this.finy=finy;
		// In trace mode drawing goes into the buffer, which is copied onto g at the end.
		if (gaspect.gettrace() && parent!=null) {//un bufferimagetrace
			preparebuffer(largeur, hauteur);
			gprov=gbuffer; 
		}
		else {
			gprov=(Graphics2D)g;
			setnullbuffer();
		}
		// Returns before the buffer is copied onto g.
		if (impossible || !gaspect.getvisible()) return; //si impossible ou invisible -> ne pas dessiner
		Graphics2D g2d=gprov; //a=pente de la droite
		g2d.setColor (gaspect.getcouleur());
		if (zoom>0.8)
			g2d.setStroke(gaspect.getStroke()); //permet de faire des traits de largeur > 1
		else
			g2d.setStroke(gaspect.getpreviewStroke());

		if (vertical) { //x est exprimé en fonction de y
			int oudx=Placement.xcoor2ecran (a*deby+b, debx, finx, largeur);
			int oufx=Placement.xcoor2ecran (a*finy+b, debx, finx, largeur);
			// Screen y grows downward, so deby maps to hauteur and finy to 0. The ray runs from p1
			// to the bottom edge when p2 is not above p1, otherwise to the top edge.
			int oudy=hauteur;
			int oufy=0;
			if (p1.gety()>=p2.gety()) {
				g2d.draw (new Line2D.Double (Placement.xcoor2ecran(p1.getx(), debx, finx, largeur),Placement.ycoor2ecran (p1.gety(), deby, finy, hauteur), oudx, oudy));
			}
			else g2d.draw (new Line2D.Double (Placement.xcoor2ecran(p1.getx(), debx, finx, largeur),Placement.ycoor2ecran (p1.gety(), deby, finy, hauteur), oufx, oufy));
		}
		else {
			// The ray runs from p1 to the left edge when p2 is not to the right of p1, otherwise
			// to the right edge.
			int oudx=0;
			int oudy=Placement.ycoor2ecran (a*debx+b, deby, finy, hauteur);
			int oufx=largeur;
			int oufy=Placement.ycoor2ecran (a*finx+b, deby, finy, hauteur);
			if (p1.getx()>=p2.getx())
				g2d.draw (new Line2D.Double (Placement.xcoor2ecran(p1.getx(), debx, finx, largeur),Placement.ycoor2ecran (p1.gety(), deby, finy, hauteur), oudx, oudy));
			else g2d.draw (new Line2D.Double (Placement.xcoor2ecran(p1.getx(), debx, finx, largeur), Placement.ycoor2ecran (p1.gety(), deby, finy, hauteur),oufx, oufy));
		}
		// Restores a default stroke so wide strokes do not carry over to later drawings on the
		// same Graphics.
		g2d.setStroke(new BasicStroke());
		if (gaspect.gettrace() && parent!=null) //on ne dessine qu'à la fin si trace
			g.drawImage (buffer, 0,0, parent);
	}

	public Pointgeo getp1 () {
		return p1;
	}
	public Pointgeo getp2 () {
		return p2;
	}

	public boolean estproche (double x, double y, double tolx, double toly) {
		// The tolerance is the mean of tolx and toly. It is measured along x for a vertical line
		// and along y otherwise, and the point must lie on p2's side of p1.
		if (!fictif && gaspect.getvisible())
			if (vertical) {
				if (p2.gety()>=p1.gety())
					return Math.abs(x-(a*y+b))<(tolx+toly)/2 && y>=p1.gety();
				else return Math.abs(x-(a*y+b))<(tolx+toly)/2 && y<=p1.gety();
			}
			else 
				if (p2.getx()>=p1.getx())
					return Math.abs(y-(a*x+b))<(tolx+toly)/2 && x>=p1.getx();
				else return Math.abs(y-(a*x+b))<(tolx+toly)/2 && x<=p1.getx();
		return false;
	}

	public boolean appartient (Pointgeo p) {
		if (vertical) {
			if (p2.gety()>=p1.gety())
				return Math.abs(p.getx()-(a*p.gety()+b))<Objetg.precisioncalcul && p.gety()>=p1.gety();
			else return Math.abs(p.getx()-(a*p.gety()+b))<Objetg.precisioncalcul && p.gety()<=p1.gety();
		}
		else 
			if (p2.getx()>=p1.getx())
				return Math.abs(p.gety()-(a*p.getx()+b))<Objetg.precisioncalcul && p.getx()>=p1.getx();
			else return Math.abs(p.gety()-(a*p.getx()+b))<Objetg.precisioncalcul && p.getx()<=p1.getx();
	}

//place le point sur la droite, le point donné est un point du plan
	public Point2D.Double place(Point2D.Double p) {
		Point2D.Double pb=new Point2D.Double();
		// Clamps the free coordinate so the point never goes behind p1. With p1.x=2 and p2 to its
		// right, a point at x=-1 is placed at x=2.
		if (vertical){
			if (p2.gety()>=p1.gety()) 
				pb.setLocation(a*Math.max(p.getY(), p1.gety())+b, Math.max(p.getY(), p1.gety()));
			else pb.setLocation(a*Math.min(p.getY(), p1.gety())+b, Math.min(p.getY(), p1.gety()));
		}
		else
			if (p2.getx()>=p1.getx()) 
				pb.setLocation(Math.max(p1.getx(), p.getX()), a*Math.max(p1.getx(), p.getX())+b);
			else pb.setLocation(Math.min(p1.getx(), p.getX()), a*Math.min(p1.getx(), p.getX())+b);
		return pb;
	}

//place le point sur la droite, renvoie un rectangle réduit au point placé
	public Rectangle2D.Double placefirst(Point2D.Double p) {
		Point2D.Double pb=place(p);
		return (new Rectangle2D.Double(pb.getX(), pb.getY(),0, 0));
	}
	//place le point sur la droite, la contrainte est ignorée
	public Point2D.Double placecont(double contrainte, Point2D.Double p) {
		return place(p);
	}

//place le point sur la droite, le point donné est sur la droite, on le deplace de +vitesse
	public Point2D.Double placeversd(Point2D.Double p, double vitesse) {
		Point2D.Double pb=new Point2D.Double();
		if (vertical) {
			// x=a*y+b grows with y only when a>0, so the sign of a decides which way y moves to go
			// right.
			if (a>0)
				pb.setLocation(a*(p.getY()+vitesse)+b, p.getY()+vitesse);
			else
				pb.setLocation(a*(p.getY()-vitesse)+b, p.getY()-vitesse);
		}
		else
			pb.setLocation(p.getX()+vitesse, a*(p.getX()+vitesse)+b);
		// The result goes through place, so a move past p1 stops at p1.
		return place(pb);
	}
//place le point sur la droite, le point donné est sur la droite, on le deplace de -vitesse
	public Point2D.Double placeversg(Point2D.Double p, double vitesse) {
		Point2D.Double pb=new Point2D.Double();
		if (vertical) {
			if (a>0)
				pb.setLocation(a*(p.getY()-vitesse)+b, p.getY()-vitesse);
			else
				pb.setLocation(a*(p.getY()+vitesse)+b, p.getY()+vitesse);
		}
		else
			pb.setLocation(p.getX()-vitesse, a*(p.getX()-vitesse)+b);
		return place(pb);
	}
//place le point sur la droite, le point donné est sur la droite, on le deplace de vitesse vers le haut
	public Point2D.Double placeversh(Point2D.Double p, double vitesse) {
		Point2D.Double pb=new Point2D.Double();
		if (vertical) 
			pb.setLocation(a*(p.getY()+vitesse)+b, p.getY()+vitesse);
		else
			if (a>0)
				pb.setLocation(p.getX()+vitesse, a*(p.getX()+vitesse)+b);
			else
				pb.setLocation(p.getX()-vitesse, a*(p.getX()-vitesse)+b);
		return place(pb);
	}
//place le point sur la droite, le point donné est sur la droite, on le deplace de vitesse vers le bas
	public Point2D.Double placeversb(Point2D.Double p, double vitesse) {
		Point2D.Double pb=new Point2D.Double();
		if (vertical)
			pb.setLocation(a*(p.getY()-vitesse)+b, p.getY()-vitesse);
		else
			if (a>0)
				pb.setLocation(p.getX()-vitesse, a*(p.getX()-vitesse)+b);
			else
				pb.setLocation(p.getX()+vitesse, a*(p.getX()+vitesse)+b);
		return place(pb);
	}

//commence le parcours de l'objet géométrique à partir de p1
	public Point2D.Double debparcours() {
		finparcours=false;
		if (vertical)
			absencours=p1.gety();
		else
			absencours=p1.getx();
		// The first point is p1 itself, using a step of 0.
		return nextpoint(0);
	}
	public Point2D.Double nextpoint(double vitesse) {
		if (vertical) {
			if (p2.gety()>=p1.gety())
				absencours+=vitesse;
			else
				absencours-=vitesse;
			// The walk ends when the coordinate reaches either window edge. If p1 is outside the
			// window or on its border, the very first point already ends it.
			if (absencours>=finy || absencours<=deby)
				finparcours=true;
			return ( new Point2D.Double (a*absencours+b, absencours));
		}
		else 
			if (p2.getx()>=p1.getx())
				absencours+=vitesse;
			else
				absencours-=vitesse;
			if (absencours>=finx || absencours<=debx)
				finparcours=true;
			return ( new Point2D.Double (absencours, a*absencours+b));
	}

	//deduit des parametres le pas de déplacement, pas est le nombre d'étapes a parcourir
	public double getvitesse(double pas) {
		// The step is the window span divided by pas. A span of 10 with pas=100 gives 0.1.
		if (vertical)
			return (finy-deby)/pas;
		else
			return (finx-debx)/pas;
	}
	public boolean isfinparcours() {
		return finparcours;
	}

	//test si un point du plan est du côté de la demi-droite
	//utilisé pour l'intersection
	public boolean appartientinter(Point2D.Double p) {
		// Box test on both axes from p1 toward p2, so points equal to p1 pass. For a vertical
		// line, p1.x>=p2.x holds, and points of the line satisfy p.x<=p1.x.
		boolean result=true;
		if (p1.getx()>=p2.getx())
			result=(p.getX()<=p1.getx());
		else
			result=(p.getX()>=p1.getx());
		if (p1.gety()>=p2.gety())
			result=result&&(p.getY()<=p1.gety());
		else
			result=result&&(p.getY()>=p1.gety());
		return result;
	}

}
