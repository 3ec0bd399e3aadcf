/*
 * Plots the graph of y = f(x) between the abscissas dx and fx. The curve is sampled in 1000 steps
 * for drawing and for its extrema, and a segment is broken wherever f fails or leaves the view.
 * The XML constructors rebuild f from the saved expression and run calcule. Hit testing, snapping
 * and animation all work directly on the abscissa: a point keeps its x and gets y = f(x). Tangents
 * come from finite differences around x. Because f depends on the angle mode, setangle forwards
 * changes to it.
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

// courbe représentative d'une fonction y = f(x)
public class Courberep extends Courbegeo implements AccueilObjetg {
	/**
	 * Expression text, saved under the expr attribute.
	 */
	String chaineexpr;
	Fonction f;
	/** abscisse gauche et droite de la courbe */
	double dx, fx;

	/**
	 * Interactive creation. f is built without an explicit variable name, while the macro path
	 * converts expressions with x.
	 */
	public Courberep(String nom, geopalette parent, Geoaspectligne gaspect,
			String chaineexpr, GeoVector objets, double dx, double fx,
			int angle) {
		// attention, en création, objets doit contenir tous les objets
		super(nom, parent, gaspect);
		this.chaineexpr = chaineexpr;
		f = new Fonction("", parent, chaineexpr, objets, angle);
		// enregistre l'objet comme dépendant de f si parent n'est pas nul
		if (parent != null)
			f.inseredependance(this);
		this.dx = dx;
		this.fx = fx;
	}

	/**
	 * The base constructor is called implicitly with no arguments, so parent, type and aspect are
	 * set here. parseDouble throws if dx or fx is missing.
	 */
	public Courberep(geopalette parent, Element elt, GeoVector objets, int angle) {
		// attention, objets doit contenir tous les objets AVANT que l'objet ne
		// soit créé (sauf exceptions)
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
		chaineexpr = elt.getAttribute("expr");
		dx = Double.parseDouble(elt.getAttribute("dx"));
		fx = Double.parseDouble(elt.getAttribute("fx"));

		// les paths seront calculés dans dessine()
		f = new Fonction("", parent, chaineexpr, objets, angle);
		if ((parent != null) && (f != null))
			f.inseredependance(this);
		if (f != null)
			calcule();
	}

	/**
	 * Macro loading: the aspect is copied from the palette, the curve is not movable, and expr is
	 * rewritten through tabnom with x as the variable.
	 */
	public Courberep(geolabpalette parent, Element elt, GeoVector objets,
			Hashtable tabnom, String nom, int angle) {
		this.parent = parent;
		type = COURBE;
		ismovable = false;
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		macro = true;
		this.nom = nom;
		chaineexpr = Expression.convertmacrochargefonc(
				elt.getAttribute("expr"), tabnom, "x");
		dx = Double.parseDouble(elt.getAttribute("dx"));
		fx = Double.parseDouble(elt.getAttribute("fx"));

		// les paths seront calculés dans dessine()
		f = new Fonction("", parent, chaineexpr, objets, angle);
		if ((parent != null) && (f != null))
			f.inseredependance(this);
		if (f != null)
			calcule();
	}

	public Element sauve(Document doc) {
		Element elt = doc.createElement("COURBEREP");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("expr", chaineexpr);
		elt.setAttribute("nom", nom);
		elt.setAttribute("dx", "" + dx);
		elt.setAttribute("fx", "" + fx);

		elt.setAttribute("fictif", "" + fictif);
		return elt;
	}

	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt = doc.createElement("COURBEREP");
		elt.setAttribute("expr", Expression.convertmacrofonc(chaineexpr,
				tabnom, "x"));
		elt.setAttribute("nom", mynom);
		elt.setAttribute("dx", "" + dx);
		elt.setAttribute("fx", "" + fx);
		return elt;
	}

	public Fonction getf() {
		return f;
	}

	public String getexpr() {
		return chaineexpr;
	}

	public double getdx() {
		return dx;
	}

	public double getfx() {
		return fx;
	}

	/**
	 * Skips drawing when hidden or impossible. The stroke choice follows the same 0.8 zoom
	 * threshold as the polar curve.
	 */
	public void dessine(Graphics g, double debx, double deby, double finx,
			double finy, int largeur, int hauteur, double zoom) {
		boolean move = true;
		Graphics2D g2d = (Graphics2D) g;
		if (!gaspect.getvisible() || impossible)
			return;
		GeneralPath gp = getcourbe(dx, fx, debx, deby, finx, finy, largeur,
				hauteur);

		g2d.setColor(gaspect.getcouleur());
		if (zoom > 0.8)
			g2d.setStroke(gaspect.getStroke());
		else
			g2d.setStroke(gaspect.getpreviewStroke());
		g2d.draw(gp);
	}

	/**
	 * The step is (fx - dx) / 1000, so dx = -5 and fx = 5 give inc = 0.01. Only the value at x
	 * reaches the path, and haserror is checked after that last evaluation. Error or off-screen
	 * samples break the path as in the polar curve.
	 */
	private GeneralPath getcourbe(double dx, double fx, double debx,
			double deby, double finx, double finy, int largeur, int hauteur) {
		boolean move = true;
		double y;
		double y0;
		double y1;
		GeneralPath gp = new GeneralPath();
		double inc = (fx - dx) / 1000.0;
		for (double x = dx; ((inc > 0) && (x < fx))
				|| ((inc < 0) && (x > fx)); x += inc) {
			y0 = f.getValue(x - inc);
			y1 = f.getValue(x - inc / 2);
			y = f.getValue(x);
			// un point en erreur ou hors du cadre interrompt le tracé
			if (f.haserror())
				move = true;
			else {
				if (move)
					gp.moveTo(Placement.xcoor2ecran(x, debx, finx, largeur),
							Placement.ycoor2ecran(y, deby, finy, hauteur));
				else
					gp.lineTo(Placement.xcoor2ecran(x, debx, finx, largeur),
							Placement.ycoor2ecran(y, deby, finy, hauteur));
				if ((Placement.xcoor2ecran(x, debx, finx, largeur) < 0)
						|| (Placement.xcoor2ecran(x, debx, finx, largeur) > largeur)
						|| (Placement.ycoor2ecran(y, deby, finy, hauteur) < 0)
						|| (Placement
								.ycoor2ecran(y, deby, finy, hauteur) > hauteur))
					move = true;
				else
					move = false;
			}
		}
		return gp;
	}

	/**
	 * Returns 0 when every sample fails. Otherwise it returns the largest defined y over the
	 * samples, fx excluded.
	 */
	public double evaluemax() {
		boolean first = true;
		double y;
		double max = 0;
		double x = dx;
		double inc = (fx - dx) / 1000.0;
		while (((inc > 0) && (x < fx)) || ((inc < 0) && (x > fx))) {
			y = f.getValue(x);
			if (!f.haserror())
				if (first) {
					max = y;
					first = false;
				} else if (y > max)
					max = y;
			x += inc;
		}
		return max;
	}

	public double evaluemin() {
		boolean first = true;
		double y;
		double min = 0;
		double x = dx;
		double inc = (fx - dx) / 1000.0;
		while (((inc > 0) && (x < fx)) || ((inc < 0) && (x > fx))) {
			y = f.getValue(x);
			if (!f.haserror())
				if (first) {
					min = y;
					first = false;
				} else if (y < min)
					min = y;
			x += inc;
		}
		return min;
	}

	/**
	 * Only the vertical gap at the same x counts, and x must lie within [dx, fx]. Squaring both
	 * sides makes this |y - f(x)| < |toly|.
	 */
	public boolean estproche(double x, double y, double tolx, double toly) {
		if ((x < dx) || (x > fx))
			return false;
		if (!gaspect.getvisible())
			return false;
		return (Math.pow((y - f.getValue(x)), 2) < Math.pow(toly, 2));
	}

	/**
	 * Clamps x into [dx, fx]. The returned rectangle carries the point in x and y, with width set
	 * to x again and height 0.
	 */
	public Rectangle2D.Double placefirst(Point2D.Double p) {
		double x = p.getX();
		if (x < dx)
			x = dx;
		if (x > fx)
			x = fx;
		return new Rectangle2D.Double(x, f.getValue(x), x, 0);
	}

	/**
	 * contrainte is taken as the abscissa, and it is not clamped to [dx, fx].
	 */
	public Point2D.Double placecont(double contrainte, Point2D.Double p) {
		return new Point2D.Double(contrainte, f.getValue(contrainte));
	}

	/**
	 * Moves along x by vitesse, which can leave [dx, fx].
	 */
	public Point2D.Double placeversd(Point2D.Double p, double vitesse) {
		return placecont(p.getX() + vitesse, p);

	}

	public Point2D.Double placeversg(Point2D.Double p, double vitesse) {
		return placecont(p.getX() - vitesse, p);
	}

	/**
	 * Vertical moves leave the point unchanged, since y is fixed by x.
	 */
	public Point2D.Double placeversh(Point2D.Double p, double vitesse) {
		return p;
	}

	public Point2D.Double placeversb(Point2D.Double p, double vitesse) {
		return p;
	}

	/**
	 * dit si la fonction a une dérivée au point donné (d'abscisse p.getx())
	 */
	public boolean istangentepossible(Pointgeo p) {
		// False when f is undefined at x, and true when it is defined at x - h. Otherwise the
		// result depends on x + h.
		double y1;
		double h = 0.0001;
		double x = p.getx();
		y1 = f.getValue(x);
		if (f.haserror())
			return false;
		y1 = f.getValue(x - h);
		if (!f.haserror())
			return true;
		y1 = f.getValue(x + h);
		if (f.haserror())
			return false;
		return true;
	}

	/**
	 * Slope by central difference when both x ± h are defined, and otherwise one-sided. For f = x²
	 * at x = 3, (9.00060001 - 8.99940001) / 0.0002 = 6, so the direction is (1, 6).
	 */
	public Droite gettangente(Pointgeo p) {
		double a;
		double h = 0.0001;
		double x = p.getx();
		double y1 = f.getValue(x - h);
		if (!f.haserror()) {
			double y2 = f.getValue(x + h);
			if (!f.haserror())
				a = (y2 - y1) / (2 * h);
			else
				a = (f.getValue(x) - y1) / h;
		} else
			a = (f.getValue(x + h) - f.getValue(x)) / h;
		Droite d = new Droiteptvecteur(null, null, null, p, new Vecteurgeo(
				null, null, null, 1, a));
		return d;
	}

	/**
	 * calcule la courbe entre deux points
	 */
	public Shape getcourbe(Pointgeo p1, Pointgeo p2, int orientation,
			double debx, double deby, double finx, double finy, int largeur,
			int hauteur) {
		// Uses the abscissas of p1 and p2 as the drawing range, in that order.
		return getcourbe(p1.getx(), p2.getx(), debx, deby, finx, finy, largeur,
				hauteur);
	}

	// parcours pour l'animation
	double xparcours;

	/**
	 * Animation starts at dx and moves only toward larger x.
	 */
	public Point2D.Double debparcours() {
		xparcours = dx;
		return new Point2D.Double(xparcours, f.getValue(xparcours));
	}

	/**
	 * Clamped to fx, so isfinparcours becomes true once the end is reached.
	 */
	public Point2D.Double nextpoint(double vitesse) {
		xparcours += vitesse;
		if (xparcours > fx)
			xparcours = fx;
		return new Point2D.Double(xparcours, f.getValue(xparcours));
	}

	public boolean isfinparcours() {
		return (xparcours >= fx);
	}

	/**
	 * Step that covers [dx, fx] in pas moves.
	 */
	public double getvitesse(double pas) {
		return (fx - dx) / pas;
	}

	// cet objet depend de l'angle
	public boolean isangledependant() {
		// Reports that f's values depend on the angle mode.
		return true;
	}

	/**
	 * Only f stores the mode, because x itself is never converted.
	 */
	public void setangle(int angle) {
		f.setangle(angle);
	}
}
