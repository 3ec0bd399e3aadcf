/*
 * Represents a straight line in one of two forms: when vertical is false y = a*x + b, when it is
 * true x = a*y + b, so a=0 with vertical set gives an upright line. It draws itself across the
 * whole view, tests nearness and membership, projects and nudges points onto itself for
 * constrained moves, and offers a stepwise walk along the line. dessine stores the view bounds in
 * fields that debparcours, nextpoint and getvitesse later read, so a walk needs a prior draw.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Droite extends Objetg implements AccueilObjetg
{
	double a,b;
	boolean vertical;
	Geoaspectligne gaspect;

	/**
	 * Walk state: finparcours is set once the running coordinate absencours reaches the view end;
	 * debx..finy hold the bounds from the last dessine call.
	 */
	boolean finparcours;
	double debx,deby,finx,finy,absencours;
	
	public Droite(String nom,geopalette parent,Geoaspectligne gaspect)
	{
		super(nom,parent);
		type=DROITE;
		this.gaspect=gaspect;
	}

	public Droite(String nom,geopalette parent,Geoaspectligne gaspect,double a,double b,boolean vertical)
	{
		super(nom,parent);
		type=DROITE;
		this.gaspect=gaspect;
		this.a=a;
		this.b=b;
		this.vertical=vertical;
	}

	/**
	 * Only sets the type; a, b and vertical keep their zero/false defaults, i.e. the line y = 0.
	 */
	public Droite() {type=DROITE;}

	@Override
	public String getname() {return new String("Droite "+getshortname());}

	@Override
	public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom)
	{
		this.debx=debx;this.deby=deby;this.finx=finx;this.finy=finy;
		int oudx,oufx,oudy,oufy;
		Graphics2D gprov;
		// With tracing on and a palette present, drawing goes to an off-screen buffer that is then
		// copied onto g; otherwise the buffer is cleared and drawing goes straight to g.
		if (gaspect.gettrace()&&(parent!=null)) {preparebuffer(largeur,hauteur);gprov=gbuffer;}
                  else {gprov=(Graphics2D)g;setnullbuffer();}
		if (!impossible&&gaspect.getvisible()&&!fictif)
		{
			gprov.setColor(gaspect.getcouleur());
			// A zoom of 0.8 or below switches to the preview stroke.
			if (zoom>0.8) gprov.setStroke(gaspect.getStroke());
			else gprov.setStroke(gaspect.getpreviewStroke());
			// The segment spans the whole view: in the vertical form its ends are at y=deby
			// (screen bottom) and y=finy (screen top). Example: a=2, b=1, non-vertical, over x
			// from -1 to 3 runs from y=-1 to y=7.
			if (vertical)
	                {
	                        oudx=Placement.xcoor2ecran(a*deby+b,debx,finx,largeur);
	                        oufx=Placement.xcoor2ecran(a*finy+b,debx,finx,largeur);
	                        oudy=hauteur;
	                        oufy=0;
				gprov.draw(new Line2D.Double(oudx,oudy,oufx,oufy));
	                }
			else
	                {

	                        oudx=0;
	                        oudy=Placement.ycoor2ecran(a*debx+b,deby,finy,hauteur);
	                        oufx=largeur;
	                        oufy=Placement.ycoor2ecran(a*finx+b,deby,finy,hauteur);
				gprov.draw(new Line2D.Double(oudx,oudy,oufx,oufy));
	                }
			// Resets to a default stroke so later drawing on the same graphics keeps no line
			// style.
			gprov.setStroke(new BasicStroke());
		}
		if (gaspect.gettrace()&&(parent!=null)) g.drawImage(buffer,0,0,parent);
	}

	@Override
	public boolean estproche(double x,double y,double tolx,double toly)
	{
		if (!fictif&&gaspect.getvisible())
		{
			// Distance is taken along one axis, not perpendicular to the line, against the mean of
			// the two tolerances.
			if (vertical) return (Math.abs(x-(a*y+b))<(tolx+toly)/2);
			else return (Math.abs(y-(a*x+b))<(tolx+toly)/2);
		}
		else return false;
	}

	public boolean appartient(Pointgeo p)
	{
		if (vertical) return (Math.abs(p.getx()-(a*p.gety()+b))<Objetg.precisioncalcul);
		else return (Math.abs(p.gety()-(a*p.getx()+b))<Objetg.precisioncalcul);
	}

	public boolean getvertical() {return vertical;}

	public double geta() {return a;}

	public double getb() {return b;}

        public void setaspect(Geoaspectligne gaspect) {this.gaspect=new Geoaspectligne(gaspect);}

        public Geoaspectligne getaspect() {return gaspect;}

        public void setvisible(boolean b) {gaspect.setvisible(b);}

        @Override
        public boolean getvisible() {return gaspect.getvisible();}

	/**
	 * Projects p along the free axis: keeps x and computes y, or in the vertical form keeps y and
	 * computes x.
	 */
	public Point2D.Double place(Point2D.Double p)
	{
		Point2D.Double pb=new Point2D.Double();
		if (vertical) pb.setLocation(a*p.getY()+b,p.getY());
		else pb.setLocation(p.getX(),a*p.getX()+b);
		return pb;
	}

	@Override
	public Rectangle2D.Double placefirst(Point2D.Double p)
	{
		Point2D.Double pb=place(p);
		return new Rectangle2D.Double(pb.getX(),pb.getY(),0,0);
	}

	/**
	 * The constraint value is ignored.
	 */
	@Override
	public Point2D.Double placecont(double contrainte,Point2D.Double p)
	{
		return place(p);
	}

	/**
	 * In the vertical form the step goes along y, with y increasing when a>0 and decreasing
	 * otherwise; placeversg, placeversh and placeversb follow the same pattern for their
	 * directions.
	 */
	@Override
	public Point2D.Double placeversd(Point2D.Double p,double vitesse)
	{
		Point2D.Double pb=new Point2D.Double();
		if (vertical)
		{
			if (a>0) pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);
			else pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);
		}
		else pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);
		return pb;
	}

	@Override
	public Point2D.Double placeversg(Point2D.Double p,double vitesse)
	{
		Point2D.Double pb=new Point2D.Double();
		if (vertical)
		{
			if (a>0) pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);
			else pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);
		}
		else pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);
		return pb;
	}

	@Override
	public Point2D.Double placeversh(Point2D.Double p,double vitesse)
	{
		Point2D.Double pb=new Point2D.Double();
		if (vertical) {pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);}
		else
		{
			if (a>0) {pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);}
			else {pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);}
		}
		return pb;
	}

	@Override
	public Point2D.Double placeversb(Point2D.Double p,double vitesse)
	{
		Point2D.Double pb=new Point2D.Double();
		if (vertical) {pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);}
                else
                {
                        if (a>0) {pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);}
                        else {pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);}
                }
		return pb;
	}

	@Override
	public boolean istangentepossible(Pointgeo p) {return true;}

	/**
	 * A line is its own tangent at any point.
	 */
	@Override
	public Droite gettangente(Pointgeo p) {return this;}

	/**
	 * Ignores orientation and returns the screen segment between p1 and p2.
	 */
	@Override
	public Shape getcourbe(Pointgeo p1,Pointgeo p2,int orientation,double debx,double deby,double finx,double finy,int largeur,int hauteur)
	{
		double oudx=Placement.xcoor2ecran(p1.getx(),debx,finx,largeur);
		double oufx=Placement.xcoor2ecran(p2.getx(),debx,finx,largeur);
		double oudy=Placement.ycoor2ecran(p1.gety(),deby,finy,hauteur);
		double oufy=Placement.ycoor2ecran(p2.gety(),deby,finy,hauteur);
		return new Line2D.Double(oudx,oudy,oufx,oufy);
	}

	public Vecteurgeo getvecteurdirecteur() {return null;}//A faire

	public Pointgeo getpointdebase() {return null;}

	/**
	 * Starts at the lower view bound of the running coordinate and returns the first point without
	 * advancing.
	 */
	public Point2D.Double debparcours()
	{
		finparcours=false;
		if (vertical) absencours=deby;else absencours=debx;
		return nextpoint(0);
	}

	public Point2D.Double nextpoint(double vitesse)
	{
		absencours+=vitesse;
		// The end flag is set on the first point at or past finx or finy, and that point is still
		// returned.
		if (vertical){if (absencours>=finy) finparcours=true;return new Point2D.Double(a*absencours+b,absencours);}
		else {if (absencours>=finx) finparcours=true;return new Point2D.Double(absencours,a*absencours+b);}
	}

	/**
	 * Step that covers the view in pas steps, e.g. debx=-5, finx=5, pas=100 gives 0.1.
	 */
	public double getvitesse(double pas)
	{
		if (vertical) return (finy-deby)/pas;
		else return (finx-debx)/pas;
	}

	public boolean isfinparcours() {return finparcours;}

	public boolean appartientinter(Point2D.Double p) {return true;}
}
