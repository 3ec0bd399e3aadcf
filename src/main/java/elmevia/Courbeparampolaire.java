/*
 * Draws and queries a polar curve whose radius r(t) comes from the expression exprr in t. The
 * curve is sampled in 1000 steps from dt toward ft and each sample becomes x = r cos t, y = r sin
 * t. In the DEGRE0180 and DEGRE0360 angle modes t is read in degrees, and in every other mode in
 * radians. The constructors parse the expression into fr and register this curve as its dependant,
 * and sauve or sauvemacro write it back to XML. Drawing, hit testing, extrema, snapping and
 * tangents all walk the same samples and skip those where fr reports an error. reperet maps a
 * point to its nearest sampled t, and getpoint or calculex/calculey then turn that t back into
 * coordinates.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Courbeparampolaire extends Courbeparam {
	/**
	 * Source text of r(t). It is what sauve writes to the exprr attribute and what getexprr
	 * returns.
	 */
	String exprr;
	Fonction fr; // fr = r(t)
	/**
	 * Angle-mode code. Comparing it with DEGRE0180/DEGRE0360 decides whether t goes through the
	 * degree-to-radian conversion, and setangle keeps it in step with fr.
	 */
	int angle;

	/**
	 * Interactive creation. fr parses exprr with t as its variable, and the curve registers as a
	 * dependant of fr only when there is a parent palette.
	 */
	public Courbeparampolaire(String nom, geopalette parent,
			Geoaspectligne gaspect, String exprr, GeoVector objets, double dt,
			double ft, int angle) {
		super(nom, parent, gaspect);
		this.exprr = exprr;
		fr = new Fonction("", parent, exprr, objets, "t", angle);
		if (parent != null)
			fr.inseredependance(this);
		this.dt = dt;
		this.ft = ft;
		this.angle = angle;
	}

	/**
	 * Loads from a saved element. It reads the GEOASPECTLIGNE child, nom, exprr, dt and ft, and
	 * Double.parseDouble throws NumberFormatException if dt or ft is absent or not numeric.
	 */
	public Courbeparampolaire(geopalette parent, Element elt, GeoVector objets,
			int angle) {
		super(null, parent, null);
		type = COURBE;
		this.angle = angle;
		// attention, objets doit contenir tous les objets AVANT que l'objet ne
		// soit créé (sauf exceptions)
		NodeList list = elt.getChildNodes();
		// If several GEOASPECTLIGNE children exist, each later one replaces the earlier aspect.
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n instanceof Element
					&& ((Element) n).getTagName().equals("GEOASPECTLIGNE"))
				gaspect = new Geoaspectligne((Element) n);
		}
		setfictif(elt);
		nom = elt.getAttribute("nom");
		exprr = elt.getAttribute("exprr");

		dt = Double.parseDouble(elt.getAttribute("dt"));
		ft = Double.parseDouble(elt.getAttribute("ft"));

		fr = new Fonction("", parent, exprr, objets, "t", angle);
		if ((parent != null) && (fr != null))
			fr.inseredependance(this);
		if (fr != null)
			impossible = false;
	}

	/**
	 * Macro loading. The line aspect is copied from the palette's current one, the curve cannot be
	 * moved, and exprr is rewritten through tabnom with t kept as the variable.
	 */
	public Courbeparampolaire(geolabpalette parent, Element elt,
			GeoVector objets, Hashtable tabnom, String nom, int angle) {
		super(null, parent, null);
		this.parent = parent;
		type = COURBE;
		ismovable = false;
		gaspect = new Geoaspectligne(parent.geoaspect.getaspectligne());
		macro = true;
		this.nom = nom;
		exprr = Expression.convertmacrochargefonc(elt.getAttribute("exprr"),
				tabnom, "t");
		dt = Double.parseDouble(elt.getAttribute("dt"));
		ft = Double.parseDouble(elt.getAttribute("ft"));
		fr = new Fonction("", parent, exprr, objets, "t", angle);
		if ((parent != null) && (fr != null))
			fr.inseredependance(this);
		if (fr != null)
			impossible = false;
	}

	/**
	 * Writes the same attributes the Element constructor reads. dt and ft are stored as Java
	 * double text, so parseDouble reads them back unchanged.
	 */
	public Element sauve(Document doc) {
		Element elt = doc.createElement("COURBEPARAMPOLAIRE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("exprr", exprr);
		elt.setAttribute("nom", nom);
		elt.setAttribute("dt", "" + dt);
		elt.setAttribute("ft", "" + ft);

		elt.setAttribute("fictif", "" + fictif);
		return elt;
	}

	/**
	 * Macro form: no aspect child and no fictif flag, the expression is converted through tabnom,
	 * and the name is mynom.
	 */
	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt = doc.createElement("COURBEPARAMPOLAIRE");
		elt.setAttribute("exprr", Expression.convertmacrofonc(exprr, tabnom,
				"t"));
		elt.setAttribute("nom", mynom);
		elt.setAttribute("dt", "" + dt);
		elt.setAttribute("ft", "" + ft);
		return elt;
	}

	public String getexprr() {
		return exprr;
	}

	/**
	 * Draws nothing when the curve is hidden or impossible. Above zoom 0.8 it uses the full
	 * stroke, and at or below that the preview stroke.
	 */
	public void dessine(Graphics g, double debx, double deby, double finx,
			double finy, int largeur, int hauteur, double zoom) {
		Graphics2D g2d = (Graphics2D) g;
		if (!gaspect.getvisible() || impossible)
			return;
		GeneralPath gp = getcourbe(dt, ft, debx, deby, finx, finy, largeur,
				hauteur);

		g2d.setColor(gaspect.getcouleur());
		if (zoom > 0.8)
			g2d.setStroke(gaspect.getStroke());
		else
			g2d.setStroke(gaspect.getpreviewStroke());
		g2d.draw(gp);
	}

	/**
	 * The step is (ft - dt) / 1000. For example, dt = 0 and ft = 2π give inc ≈ 0.00628 and about
	 * 1000 samples. The loop stops once t reaches ft in the step direction, so ft is usually not
	 * sampled itself, and dt == ft gives inc = 0 and an empty path.
	 */
	protected GeneralPath getcourbe(double dt, double ft, double debx,
			double deby, double finx, double finy, int largeur, int hauteur) {
		boolean move = true;
		double x;
		double y;
		GeneralPath gp = new GeneralPath();
		double inc = (ft - dt) / 1000.0;
		for (double t = dt; ((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft));
				t += inc) {
			// In degree mode t = 90 becomes π/2, so x = 0 and y = r(90).
			if ((angle != Geodocmanager.DEGRE0180) && (angle != Geodocmanager.DEGRE0360)) {
				x = fr.getValue(t) * Math.cos(t);
				y = fr.getValue(t) * Math.sin(t);
			} else {
				x = fr.getValue(t) * Math.cos(t * Math.PI / 180.0);
				y = fr.getValue(t) * Math.sin(t * Math.PI / 180.0);
			}
			// un point en erreur ou hors du cadre interrompt le tracé
			if (fr.haserror())
				move = true;
			else {
				// move means the next valid sample opens a new subpath. A sample that fails or
				// lies off screen is still joined to the previous one, but the segment leaving it
				// is not drawn, so a jump across a pole or outside the view leaves no stray line.
				if (move)
					gp.moveTo(Placement.xcoor2ecran(x, debx, finx, largeur),
							Placement.ycoor2ecran(y, deby, finy, hauteur));
				else
					gp.lineTo(Placement.xcoor2ecran(x, debx, finx, largeur),
							Placement.ycoor2ecran(y, deby, finy, hauteur));
				// The bounds are pixel coordinates, so the test uses the same conversion as the
				// moveTo/lineTo above.
				if ((Placement.xcoor2ecran(x, debx, finx, largeur) < 0)
						|| (Placement.xcoor2ecran(x, debx, finx, largeur) > largeur)
						|| (Placement.ycoor2ecran(y, deby, finy, hauteur) < 0)
						|| (Placement.ycoor2ecran(y, deby, finy, hauteur) > hauteur))
					move = true;
				else
					move = false;
			}
		}
		return gp;
	}

	/**
	 * Exact point for any t, with no clamping to [dt, ft]. It calls fr once for x and once for y.
	 */
	public Point2D.Double getpoint(double t) {
		if ((angle != Geodocmanager.DEGRE0180) && (angle != Geodocmanager.DEGRE0360))
			return new Point2D.Double(fr.getValue(t) * Math.cos(t),
					fr.getValue(t) * Math.sin(t));
		else
			return new Point2D.Double(fr.getValue(t)
					* Math.cos(t * Math.PI / 180.0), fr.getValue(t)
					* Math.sin(t * Math.PI / 180.0));
	}

	/**
	 * x coordinate only. Callers check fr.haserror() after it to know whether the value is
	 * defined.
	 */
	private double calculex(double t) {
		if ((angle != Geodocmanager.DEGRE0180) && (angle != Geodocmanager.DEGRE0360))
			return fr.getValue(t) * Math.cos(t);
		else
			return fr.getValue(t) * Math.cos(t * Math.PI / 180.0);
	}

	private double calculey(double t) {
		if ((angle != Geodocmanager.DEGRE0180) && (angle != Geodocmanager.DEGRE0360))
			return fr.getValue(t) * Math.sin(t);
		else
			return fr.getValue(t) * Math.sin(t * Math.PI / 180.0);
	}

	/**
	 * Returns true at the first defined sample whose x and y both lie within tolx and toly, in
	 * curve coordinates. A hidden curve is never near.
	 */
	public boolean estproche(double x, double y, double tolx, double toly) {
		if (!gaspect.getvisible())
			return false;
		double cx, cy;
		double inc = (ft - dt) / 1000.0;
		for (double t = dt; ((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft));
				t += inc) {
			cx = calculex(t);
			cy = calculey(t);
			if (!fr.haserror())
				if (Math.abs(x - cx) < tolx)
					if (Math.abs(y - cy) < toly)
						return true;
		}
		return false;
	}

	/**
	 * Snaps p onto the curve at the sampled t nearest to it.
	 */
	public Point2D.Double place(Point2D.Double p) {
		double sauvt = reperet(p);
		return (getpoint(sauvt));
	}

	/**
	 * The move is in parameter units, not in distance. The result is not clamped, so repeated
	 * moves can go past ft.
	 */
	public Point2D.Double placeversd(Point2D.Double p, double vitesse) {
		double r = reperet(p);
		return (getpoint(r + vitesse));
	}

	public Point2D.Double placeversg(Point2D.Double p, double vitesse) {
		double r = reperet(p);
		return (getpoint(r - vitesse));
	}

	/**
	 * For a polar curve, up behaves like right and down like left, both moving along t.
	 */
	public Point2D.Double placeversh(Point2D.Double p, double vitesse) {
		return placeversd(p, vitesse);
	}

	public Point2D.Double placeversb(Point2D.Double p, double vitesse) {
		return placeversg(p, vitesse);
	}

	/**
	 * Returns 0 when no sample is defined. Otherwise it returns the largest x among the defined
	 * samples, ft excluded.
	 */
	public double evaluemaxx() {
		boolean first = true;
		double x;
		double max = 0;
		double t = dt;
		double inc = (ft - dt) / 1000.0;
		while (((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft))) {
			x = calculex(t);
			if (!fr.haserror())
				if (first) {
					max = x;
					first = false;
				} else if (x > max)
					max = x;
			t += inc;
		}
		return max;
	}

	public double evalueminx() {
		boolean first = true;
		double x;
		double min = 0;
		double t = dt;
		double inc = (ft - dt) / 1000.0;
		while (((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft))) {
			x = calculex(t);
			if (!fr.haserror())
				if (first) {
					min = x;
					first = false;
				} else if (x < min)
					min = x;
			t += inc;
		}
		return min;
	}

	public double evaluemaxy() {
		boolean first = true;
		double y;
		double max = 0;
		double t = dt;
		double inc = (ft - dt) / 1000.0;
		while (((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft))) {
			y = calculey(t);
			if (!fr.haserror())
				if (first) {
					max = y;
					first = false;
				} else if (y > max)
					max = y;
			t += inc;
		}
		return max;
	}

	public double evalueminy() {
		boolean first = true;
		double y;
		double min = 0;
		double t = dt;
		double inc = (ft - dt) / 1000.0;
		while (((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft))) {
			y = calculey(t);
			if (!fr.haserror())
				if (first) {
					min = y;
					first = false;
				} else if (y < min)
					min = y;
			t += inc;
		}
		return min;
	}

	/**
	 * Scans all 1000 samples, each evaluating fr twice, so every call to place, the moves or the
	 * tangents pays this cost.
	 */
	protected double reperet(Point2D.Double p) {
		double inc = (ft - dt) / 1000.0;
		double t = dt;
		double sauvt = t;
		double cx, cy;
		double errorp;
		// Distance is |dx| + |dy|. The first valid sample is kept unless a later one is strictly
		// closer, and dt is returned when no sample is defined. The result is always one of the
		// sampled t values.
		double error = Double.POSITIVE_INFINITY;
		while (((inc > 0) && (t < ft)) || ((inc < 0) && (t > ft))) {
			cx = calculex(t);
			cy = calculey(t);
			if (!fr.haserror()) {
				errorp = Math.abs(p.getX() - cx) + Math.abs(p.getY() - cy);
				if (errorp < error) {
					sauvt = t;
					error = errorp;
				}
			}
			t += inc;
		}
		return sauvt;
	}

	/**
	 * Finds t for p. It reports false when the curve is undefined there, and true when it is
	 * defined at t - h. Otherwise the answer depends on t + h. Each decision reads haserror right
	 * after the calculex call for that parameter.
	 */
	public boolean istangentepossible(Pointgeo p) {
		double x, y1;
		double h = 0.0001;
		double t = reperet(new Point2D.Double(p.getx(), p.gety()));
		x = calculex(t);
		y1 = calculey(t);
		if (fr.haserror())
			return false;
		y1 = calculey(t - h);
		x = calculex(t - h);
		if (!fr.haserror())
			return true;
		y1 = calculey(t + h);
		x = calculex(t + h);
		if (fr.haserror())
			return false;
		return true;
	}

	/**
	 * When the curve is defined at both t ± h it uses a central difference, and otherwise a
	 * one-sided difference with the defined neighbour. In the central case the vector points
	 * toward decreasing t, which gives the same line.
	 */
	public Droite gettangente(Pointgeo p) {
		double vx, vy;
		double h = 0.00001;
		double t = reperet(new Point2D.Double(p.getx(), p.gety()));
		double x1 = calculex(t + h);
		double y1 = calculey(t + h);
		if (!fr.haserror()) {
			double y2 = calculey(t - h);
			double x2 = calculex(t - h);
			if (!fr.haserror()) {
				vx = (x2 - x1) / (2 * h);
				vy = (y2 - y1) / (2 * h);
			} else {
				vx = (x1 - calculex(t)) / h;
				vy = (y1 - calculey(t)) / h;
			}
		} else {
			vx = (calculex(t) - calculex(t - h)) / h;
			vy = (calculey(t) - calculey(t - h)) / h;
		}
		Droite d = new Droiteptvecteur(null, null, null, p, new Vecteurgeo(
				null, null, null, vx, vy));
		return d;
	}

	/**
	 * Updates both fr and the local mode, so that evaluation of r and the degree conversion of t
	 * agree.
	 */
	public void setangle(int angle) {
		fr.setangle(angle);
		this.angle = angle;
	}

	// parcours pour l'animation
	public Point2D.Double debparcours() {
		// Starts the animation at dt.
		tparcours = dt;
		return getpoint(dt);
	}

	/**
	 * Advances t by vitesse and clamps it to ft. When ft < dt the first call already clamps to ft.
	 */
	public Point2D.Double nextpoint(double vitesse) {
		tparcours += vitesse;
		if (tparcours > ft)
			tparcours = ft;
		return getpoint(tparcours);
	}

	public boolean isfinparcours() {
		return (tparcours >= ft);
	}

	/**
	 * Step that covers [dt, ft] in pas moves. For example, dt = 0, ft = 10 and pas = 50 give 0.2.
	 */
	public double getvitesse(double pas) {
		return (ft - dt) / pas;
	}

	/**
	 * calcule la courbe entre deux points
	 */
	public Shape getcourbe(Pointgeo p1, Pointgeo p2, int orientation,
			double debx, double deby, double finx, double finy, int largeur,
			int hauteur) {
		// Draws the arc between the sampled t values nearest p1 and p2, in that order, so swapping
		// the points reverses the step direction.
		return getcourbe(reperet(new Point2D.Double(p1.getx(), p1.gety())),
				reperet(new Point2D.Double(p2.getx(), p2.gety())), debx, deby,
				finx, finy, largeur, hauteur);
	}
}
