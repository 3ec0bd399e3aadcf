/*
 * Models a curve given by two expression strings, x(t) and y(t), sampled over the parameter range
 * from dt to ft. The curve is built from explicit arguments, from a saved XML element, or from a
 * macro element whose names are mapped through a table, and in each case it registers itself as a
 * dependent of both functions when there is a parent. Drawing, hit testing, bounds and
 * nearest-parameter search all walk the same 1000-step grid over t and skip samples where a
 * function reports an error. Stepwise traversal keeps its position in tparcours, so debparcours
 * must run before nextpoint and isfinparcours.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Courbeparam extends Courbegeo implements AccueilObjetg {
	/**
	 * Expression texts are kept as typed so that sauve and sauvemacro can write them back out.
	 */
	String exprx;
	String expry;

	Fonction fx;
	Fonction fy;
	/**
	 * Parameter range bounds. dt may exceed ft, because every sampling loop also handles a
	 * negative increment.
	 */
	double dt;
	double ft;

	public Courbeparam(String nom, geopalette parent, Geoaspectligne gaspect) {
		super(nom, parent, gaspect);
	}

	public Courbeparam(String nom, geopalette parent, Geoaspectligne gaspect,
			String exprx, String expry, GeoVector objets,
			double dt, double ft,int angle) {
		super(nom, parent, gaspect);
		this.exprx = exprx;
		this.expry = expry;
		// Both functions take "t" as their variable and share the same object list and angle
		// setting.
		fy = new Fonction("", parent, expry, objets, "t",angle);
		fx = new Fonction("", parent, exprx, objets, "t",angle);

		if (parent != null) {
			fx.inseredependance(this);
			fy.inseredependance(this);
		}
		this.dt=dt;
		this.ft=ft;
	}

	public Courbeparam(geopalette parent, Element elt, GeoVector objets,
			int angle) {
		this.parent = parent;
		type = COURBE;
		NodeList list = elt.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n instanceof Element
					&& ((Element) n).getTagName().equals("GEOASPECTLIGNE"))
				gaspect = new Geoaspectligne((Element) n);
		}
		setfictif(elt);
		nom = elt.getAttribute("nom");
		exprx = elt.getAttribute("exprx");
		expry = elt.getAttribute("expry");
		// parseDouble throws NumberFormatException when an attribute is not a valid number.
		dt=Double.parseDouble(elt.getAttribute("dt"));
		ft=Double.parseDouble(elt.getAttribute("ft"));
		fx = new Fonction("", parent, exprx, objets, "t",angle);
		fy = new Fonction("", parent, expry, objets, "t",angle);
		if (parent != null && fx != null)
			fx.inseredependance(this);
		if (parent != null && fy != null)
			fy.inseredependance(this);
		// Clearing impossible is what lets dessine draw the curve.
		if (fx != null && fy != null)
			impossible = false;
	}

	public Courbeparam(geolabpalette parent, Element elt, GeoVector objets,
			Hashtable tabnom, String nom,
			int angle) {
		this.parent = parent;
		type = COURBE;
		ismovable = false;
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		macro = true;
		this.nom = nom;

		// Object names inside the expressions are rewritten through tabnom, and "t" is kept as the
		// free variable.
		exprx = Expression.convertmacrochargefonc(elt.getAttribute("exprx"),
				tabnom,"t" );
		expry = Expression.convertmacrochargefonc(elt.getAttribute("expry"),
				tabnom,"t");
		
		dt=Double.parseDouble(elt.getAttribute("dt"));
		ft=Double.parseDouble(elt.getAttribute("ft"));
		
		fx = new Fonction("", parent, exprx, objets, "t",angle);
		fy = new Fonction("", parent, expry, objets, "t",angle);
		if (parent != null && fx != null)
			fx.inseredependance(this);
		if (parent != null && fy != null)
			fy.inseredependance(this);
		if (fx != null && fy != null)
			impossible = false;

	}

	public Element sauve(Document doc) {
		Element elt = doc.createElement("COURBEPARAM");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("exprx", exprx);
		elt.setAttribute("expry", expry);
		elt.setAttribute("nom", nom);
		elt.setAttribute("dt", ""+dt);
		elt.setAttribute("ft", ""+ft);
		elt.setAttribute("fictif", fictif + "");
		return elt;
	}

	/**
	 * Unlike sauve, the macro form writes neither the line aspect nor the fictif flag, and it uses
	 * the name supplied by the caller.
	 */
	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt = doc.createElement("COURBEPARAM");
		elt.setAttribute("exprx", Expression.convertmacrofonc(exprx, tabnom, "t"));
		elt.setAttribute("expry", Expression.convertmacrofonc(expry, tabnom, "t"));
		elt.setAttribute("nom", mynom);
		elt.setAttribute("dt", ""+dt);
		elt.setAttribute("ft", ""+ft);
		return elt;
	}

	public String getexprx() {
		return exprx;
	}

	public String getexpry() {
		return expry;

	}

	public double getdt() {
		return dt;

	}

	public double getft() {
		return ft;

	}
	public void dessine(Graphics g, double debx, double deby, double finx,
			double finy, int largeur, int hauteur, double zoom) {
		Graphics2D g2d = (Graphics2D) g;
		
		if ((!gaspect.getvisible()) || impossible)
			return;
		GeneralPath gp = getcourbe(dt, ft, debx, deby, finx, finy, largeur,
				hauteur);
		g2d.setColor(gaspect.getcouleur());
		// At zoom 0.8 or below the lighter preview stroke is used.
		if(zoom>0.8)g2d.setStroke(gaspect.getStroke());
		else g2d.setStroke(gaspect.getpreviewStroke());
		g2d.draw(gp);

	}

	/**
	 * Builds the screen path from 1000 samples between the two parameter values. With dt=0 and
	 * ft=2, inc is 0.002. If dt equals ft, inc is 0, the loop never runs, and the path is empty.
	 */
	protected GeneralPath getcourbe(double dt, double ft, double debx,
			double deby, double finx, double finy, int largeur, int hauteur) {
		boolean move=true;
		GeneralPath gp = new GeneralPath();
		double x, y;
		double inc=(ft-dt)/1000.0;
		
		// The direction of the test follows the sign of inc, so ranges running in either direction
		// end before reaching ft.
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			x = fx.getValue(t);
			y = fy.getValue(t);
			// haserror reflects the evaluation just made, so it must be checked after getValue. An
			// invalid sample breaks the path, and the next valid sample starts a new subpath.
			if (fx.haserror() || fy.haserror())move=true;
			else{
			if (move)
				gp.moveTo(Placement.xcoor2ecran(x, debx, finx, largeur),
						Placement.ycoor2ecran(y, deby, finy, hauteur));
			else
				gp.lineTo(Placement.xcoor2ecran(x, debx, finx, largeur),
						Placement.ycoor2ecran(y, deby, finy, hauteur));

			
			// A segment continues from a sample only if that sample's screen position lies within
			// 0..largeur and 0..hauteur. After an off-screen sample, the next point starts a new
			// subpath.
			if((Placement.xcoor2ecran(x, debx, finx, largeur)>=0)&&
				(Placement.xcoor2ecran(x, debx, finx, largeur)<=largeur)&&
				(Placement.ycoor2ecran(y, deby, finy, hauteur)>=0)&&
				(Placement.ycoor2ecran(y, deby, finy, hauteur)<=hauteur))move=false;
			else move=true;
			}

		}
		return gp;
	}



	public Point2D.Double getpoint(double t){
		return new Point2D.Double(fx.getValue(t), fy.getValue(t));
	}
	
	// demande du User ou sélection d'objet
	public boolean estproche(double x, double y, double tolx, double toly) {
		if (!gaspect.getvisible())
			return false;
		double inc=(ft-dt)/1000.0;
		
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			double cx = fx.getValue(t);
			double cy = fy.getValue(t);
			
			if (!(fx.haserror() || fy.haserror())) {
				
				if ((Math.abs(x - cx) < tolx)
						&& (Math.abs(y - cy) < toly))
					return true;
			}

		}
		return false;
	}

	/**
	 * Takes the largest x among valid samples. It returns 0 if the range is empty or every sample
	 * fails.
	 */
	public double evaluemaxx() {
		boolean first = true;
		double max = 0;
		double inc=(ft-dt)/1000.0;
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			double x = fx.getValue(t);
			if (fx.haserror())
				continue;
			if (first) {
				max = x;
				first = false;
			} else if (x > max)
				max = x;
		}
		return max;
	}

	public double evalueminx() {
		boolean first = true;
		double min = 0;
		double inc=(ft-dt)/1000.0;
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			double x = fx.getValue(t);
			if (fx.haserror())
				continue;
			if (first) {
				min = x;
				first = false;
			} else if (x < min)
				min = x;
		}
		return min;
	}

	public double evaluemaxy() {
		boolean first = true;
		double max = 0;
		double inc=(ft-dt)/1000.0;
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			double y = fy.getValue(t);
			if (fy.haserror())
				continue;
			if (first) {
				max = y;
				first = false;
			} else if (y > max)
				max = y;
		}
		return max;
	}

	public double evalueminy() {
		boolean first = true;
		double min = 0;
		double inc=(ft-dt)/1000.0;
		for (double t = dt; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
			double y = fy.getValue(t);
			if (fy.haserror())
				continue;
			if (first) {
				min = y;
				first = false;
			} else if (y < min)
				min = y;
		}
		return min;
	}
	
	/**
	 * Packs the point's coordinates into x and y and the matching parameter into the width field;
	 * the height is 0.
	 */
	public Rectangle2D.Double placefirst(Point2D.Double p){
		double sauvt= reperet(p);
		
		Point2D.Double pb = getpoint(sauvt);
		return new Rectangle2D.Double(pb.getX(),pb.getY(),sauvt,0);
	}
	
/**
 * contrainte is read directly as a parameter value t.
 */
public Point2D.Double placecont(double contrainte,Point2D.Double p) {
		return getpoint(contrainte);
	}

/**
 * Finds the sample t whose point is closest to p by the sum of the x and y distances. It returns
 * dt if no sample is valid.
 */
protected double reperet(Point2D.Double p){
	double inc=(ft-dt)/1000.0;
	double t = dt;
	double sauvt = t;
	
	double error = Double.POSITIVE_INFINITY;
	for (; ((inc>0)&&(t < ft))||((inc<0)&&(t > ft)); t += inc) {
		// These calls only set the error flags before the distance is computed.
		fx.getValue(t);
		fy.getValue(t);
		if (fx.haserror() || fy.haserror())
			continue;
		double errorp = Math.abs(p.getX() - fx.getValue(t))
				+ Math.abs(p.getY() - fy.getValue(t));
		// The strict comparison keeps the earliest t when distances tie.
		if (errorp < error) {
			sauvt = t;
			error = errorp;
		}
	}
	return sauvt;
}

/**
 * vitesse is a step in t, not a distance on the curve.
 */
public Point2D.Double placeversd(Point2D.Double p, double vitesse) {
	double r=reperet(p);
	return getpoint(r+vitesse);
	}

public Point2D.Double placeversg(Point2D.Double p, double vitesse) {
	double r=reperet(p);
	return getpoint(r-vitesse);
	}

/**
 * Up and down moves reuse the right and left moves along the parameter.
 */
public Point2D.Double placeversh(Point2D.Double p, double vitesse) {
	return placeversd(p, vitesse);
	}

public Point2D.Double placeversb(Point2D.Double p, double vitesse) {
	return placeversg(p, vitesse);
	}

/**
 * Returns false if the curve fails at the nearest t, or if it fails at both t-h and t+h.
 */
public boolean istangentepossible(Pointgeo p){
	double h=0.0001;
	double t = reperet(new Point2D.Double(p.getx(), p.gety()));
	double x = fx.getValue(t);
	double y1 = fy.getValue(t);
	if(fx.haserror()||fy.haserror())return false;
	y1=fy.getValue(t-h);
	x=fx.getValue(t-h);
	if(fx.haserror()||fy.haserror()){
		y1=fy.getValue(t+h);
		x=fx.getValue(t+h);
		if(fx.haserror()||fy.haserror())return false;
	return true;
	}
	return true;
}

/**
 * Estimates the direction at the parameter nearest p by finite differences with h=0.0001, then
 * builds the line through p along that vector.
 */
public Droite gettangente(Pointgeo p){
	double vx,vy;
	double h=0.0001;
	double t = reperet(new Point2D.Double(p.getx(), p.gety()));
	
	//point à droite de t
	
	double x1 = fx.getValue(t+h);
	double y1 = fy.getValue(t+h);
	if(fx.haserror()||fy.haserror()){
		//en cas d'indéfini à droite on prend à gauche
		vx = (fx.getValue(t)-fx.getValue(t-h))/h;
		vy = (fy.getValue(t)-fy.getValue(t-h))/h;
	}
	else {
		double y2 = fy.getValue(t-h);
		double x2 = fx.getValue(t-h);
		if(fx.haserror()||fy.haserror()){
			//en cas d'indéfini à gauche on prend à droite
			vx = (x1-fx.getValue(t))/h;
			vy = (y1-fy.getValue(t))/h;
		}
		else{
			//Dans le cas normal une moyenne des 2 approximations
			vx = (x2-x1)/(2*h);
			vy = (y2-y1)/(2*h);
		}
	}
	
	Droite d=new Droiteptvecteur(null,null,null,p
			,new Vecteurgeo(null,null,null,vx, vy));
	return d;
	}
/**
 * Current parameter of a stepwise traversal. debparcours sets it and nextpoint advances it.
 */
double tparcours;


public Point2D.Double  debparcours(){
	tparcours=dt;
	
	return getpoint(dt);
}
public Point2D.Double nextpoint(double vitesse){
	tparcours+=vitesse;
	// Clamping to ft makes the last point exactly the end of the curve and makes isfinparcours
	// true.
	if(tparcours>ft)tparcours=ft;
	return getpoint(tparcours);
}
public boolean isfinparcours(){
	return (tparcours>=ft);
	}

/**
 * Step size needed to cover the range in pas steps. For example, dt=0, ft=10 and pas=50 give 0.2.
 */
public double getvitesse(double pas){
	return (ft-dt)/pas;
}

/**
 * Returns the arc between the parameters nearest to p1 and to p2, sampled in 1000 steps like the
 * full curve.
 */
public Shape getcourbe(Pointgeo p1,Pointgeo p2,int orientation,
		double debx, double deby, double finx,
		double finy, int largeur, int hauteur){
	return getcourbe(reperet(new Point2D.Double(p1.getx(), p1.gety())),
			reperet(new Point2D.Double(p2.getx(), p2.gety())),
			debx, deby, finx, finy, largeur, hauteur);
}
public boolean isangledependant(){return true;}

/**
 * Passes the angle setting to both functions, because their values depend on it.
 */
public void setangle(int angle){
	fx.setangle(angle);
	fy.setangle(angle);
}
}
