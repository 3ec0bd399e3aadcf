/*
 * Models a circle as a centre point p and a radius, and serves both drawing and the placing of
 * points on its border. dessine and getcourbe map the centre and radius to screen coordinates
 * through Placement, then draw a filled and outlined oval or a sampled arc, while estproche and
 * appartient test closeness and membership. The place* methods turn a mouse position or a
 * direction step into a border point through getangle, which yields an angle in [0, 2π), and
 * placeangle, which turns an angle back into coordinates. debparcours must be called before
 * nextpoint, since the two share angcour and finparcours to walk the border once.
 */
package elmevia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Cerclegeo extends Objetg implements AccueilObjetg {
  /**
   * Centre of the circle; the subclasses below replace it with a derived point.
   */
  Pointgeo p;
  double rayon;
  Geoaspectfig gaspect;
  
  // pour le deplacement sur le cercle
  boolean finparcours;
  /**
   * Current angle, in radians, of the walk started by debparcours; finparcours turns true once
   * this reaches 2π.
   */
  double angcour;
  
  public Cerclegeo(String nom,
		   geopalette parent,
		   Geoaspectfig gaspect) {
    super(nom,parent);
    type=CERCLE;
    this.gaspect=gaspect;
    rayon=0;
  }
  public Cerclegeo(String nom,
		   geopalette parent,
		   Geoaspectfig gaspect,
		   Pointgeo p,
		   double r) {
    super(nom,parent);
    type=CERCLE;
    this.gaspect=gaspect;
    this.p=p;
    rayon=r;
    // Only a circle attached to a palette registers itself as a dependant of its centre; helper
    // circles built with a null parent stay unregistered.
    if (parent!=null)
      p.inseredependance(this);
  }
  /**
   * Leaves centre, radius and aspect unset; the loading constructors of subclasses fill them in.
   */
  public Cerclegeo() {
    type=CERCLE;
  }
  public String getname() {
    return new String("Cercle "+getshortname());
  }
  public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom) {
    double oudx,oudy,rayonx,rayony;
    Graphics2D gprov;
    // With tracing on and a palette present, drawing goes to the off-screen buffer, which is
    // copied onto g at the end; otherwise the buffer is dropped and g is drawn on directly.
    if (gaspect.gettrace() && parent!=null) {
      preparebuffer(largeur,hauteur);
      gprov=gbuffer;
    }
    else {
      gprov=(Graphics2D)g;
      setnullbuffer();
    }
    if (!impossible && gaspect.getvisible() && !fictif) {
      oudx=Placement.dxcoor2ecran(p.getx(),debx,finx,largeur);
      oudy=Placement.dycoor2ecran(p.gety(),deby,finy,hauteur);
      // The screen radius is the screen distance between the centre and a point one radius away,
      // taken per axis so the oval follows unequal x and y scales; abs keeps rayony positive
      // whatever direction the y axis is mapped to.
      rayonx=Placement.xcoor2ecran(p.getx()+rayon,debx,finx,largeur)-oudx;
      rayony=Math.abs(Placement.ycoor2ecran(p.gety()+rayon,deby,finy,hauteur)-oudy);
      // A circle whose screen radius exceeds ten thousand times the window width or height is
      // skipped, so the int casts below only see values bounded by that size.
      if (rayonx>10000*largeur) return;
      if (rayony>10000*hauteur) return;
      gprov.setPaint(gaspect.getpaint());
      gprov.fillOval((int)(oudx-rayonx),(int)(oudy-rayony),(int)(2*rayonx),(int)(2*rayony));
      gprov.setColor(gaspect.getcouleur());
      // Below a zoom of 0.8 the preview stroke replaces the normal one.
      if (zoom>.8)
	gprov.setStroke(gaspect.getStroke());
      else
	gprov.setStroke(gaspect.getpreviewStroke());
      gprov.drawOval((int)(oudx-rayonx),(int)(oudy-rayony),(int)(2*rayonx),(int)(2*rayony));
    }
    if (gaspect.gettrace() && parent!=null) {
      g.drawImage(buffer,0,0,parent);
    }
  }
  public boolean estproche(double x,
			   double y,
			   double tolx,
			   double toly) {
    Pointgeo pprov;
    Rectangle2D.Double p2prov;
    if (gaspect.getvisible() && !fictif) {
      // Closeness is measured to the border point that placefirst picks for (x,y), through a
      // throwaway point with no palette, so the tolerance rules are those of Pointgeo.estproche.
      p2prov=placefirst(new Point2D.Double(x,y));
      pprov=new Pointgeo(null,
			 null,
			 new Geoaspectpoint(Color.red,Geoaspectpoint.POINT,true),
			 p2prov.getX(),
			 p2prov.getY());
      return pprov.estproche(x,y,tolx,toly);
    }
    else return false;
  }
  public boolean appartient(Pointgeo p) {
    // Compares squared distance with squared radius, so the allowed gap grows with the radius:
    // with rayon 10, a point at distance 10.001 differs by about 0.02.
    if (Math.abs(Math.pow(p.getx()-this.p.getx(),2)+Math.pow(p.gety()-this.p.gety(),2)-Math.pow(rayon,2))<precisioncalcul)
      return true;
    else
      return false;
  }
  public double getx() {
    return p.getx();
  }
  public double gety() {
    return p.gety();
  }
  public double getr() {
    return rayon;
  }
  public Pointgeo getp() {
    return p;
  }    
  public void setaspect(Geoaspectfig gaspect) {
    this.gaspect=new Geoaspectfig(gaspect);
  }
  public Geoaspectfig getaspect() {
    return gaspect;
  }
  public void setvisible(boolean b) {
    gaspect.setvisible(b);
  }
  public boolean getvisible() {
    return gaspect.getvisible();
  } 
  /**
   * Returns a border point chosen for p, packed in a rectangle whose x and y are the point, whose
   * width is its angle from getangle and whose height is 0.
   */
  public Rectangle2D.Double placefirst(Point2D.Double p) {
    double provy;
    Point2D.Double pb=new Point2D.Double();
    // The first pass keeps p's x, clamped to the circle's extent on p's side, and takes y on the
    // half where p lies: with centre (0,0), rayon 5 and p (3,10), x is 3 and y is sqrt(25-9) = 4,
    // at an angle of about 0.93 that is kept.
    if (p.getX()>=this.p.getx())
      if (p.getY()>=this.p.gety())
	pb.setLocation(Math.min(p.getX(),this.p.getx()+rayon),this.p.gety()+Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
      else
	pb.setLocation(Math.min(p.getX(),this.p.getx()+rayon),this.p.gety()-Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
    else
      if (p.getY()>=this.p.gety())
	pb.setLocation(Math.max(p.getX(),this.p.getx()-rayon),this.p.gety()+Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
      else
	pb.setLocation(Math.max(p.getX(),this.p.getx()-rayon),this.p.gety()-Math.sqrt(Math.max(0,rayon*rayon-Math.min(Math.pow(p.getX()-this.p.getx(),2),rayon*rayon))));
    // transition est-ouest
    if ((getangle(pb)>=7*Math.PI/4 && getangle(pb)<=2*Math.PI) || (getangle(pb)>=3*Math.PI/4 && getangle(pb)<=5*Math.PI/4) || (getangle(pb)>=0 && getangle(pb)<=Math.PI/4)) {
      // on place le point verticalement sur la bordure
      if (p.getY()>=this.p.gety())
	provy=Math.min(p.getY(),this.p.gety()+rayon);
      else 
	provy=Math.max(p.getY(),this.p.gety()-rayon);
      // Within π/4 of the horizontal axis the pass is redone from p's y, clamped to the vertical
      // extent, with x taken on p's side: for p (10,1), the first pass gives (5,0) at angle 0, so
      // y becomes 1 and x becomes sqrt(25-1), about 4.899.
      if (p.getX()>=this.p.getx())
	pb.setLocation(this.p.getx()+Math.sqrt(Math.max(0,rayon*rayon-(provy-this.p.gety())*(provy-this.p.gety()))),provy);
      else
	pb.setLocation(this.p.getx()-Math.sqrt(Math.max(0,rayon*rayon-(provy-this.p.gety())*(provy-this.p.gety()))),provy);
    }
    Rectangle2D.Double r=new Rectangle2D.Double();
    r.setRect(pb.getX(),pb.getY(),getangle(pb),0);
    return r;
  }  
  /**
   * The constraint is used as an angle; p is ignored.
   */
  public Point2D.Double placecont(double contrainte,Point2D.Double p) {
    return placeangle(contrainte);
  }
  /**
   * Moves right by pushing the angle toward 0 on the upper half and toward 2π on the lower half,
   * clamped there so the point stops at the rightmost point.
   */
  public Point2D.Double placeversd(Point2D.Double p,double vitesse) {
    Point2D.Double pb=new Point2D.Double();
    double theta=getangle(p);
    if (theta<Math.PI)
      theta=Math.max(0,theta-vitesse);
    else
      theta=Math.min(2*Math.PI,theta+vitesse);
    pb=placeangle(theta);
    return pb;
  }
  /**
   * Mirror of placeversd: the angle moves toward π from either half and stops there, at the
   * leftmost point.
   */
  public Point2D.Double placeversg(Point2D.Double p,double vitesse) {
    Point2D.Double pb=new Point2D.Double();
    double theta=getangle(p);
    if (theta<Math.PI)
      theta=Math.min(Math.PI,theta+vitesse);
    else
      theta=Math.max(Math.PI,theta-vitesse);
    pb=placeangle(theta);
    return pb;
  }
  /**
   * Moves up toward π/2: only the right half is clamped there, while the lower-left quarter lowers
   * its angle toward π and the lower-right quarter raises it past 2π, which placeangle accepts
   * since cos and sin are periodic.
   */
  public Point2D.Double placeversh(Point2D.Double p,double vitesse) {
    Point2D.Double pb=new Point2D.Double();
    double theta=getangle(p);
    if (theta<(Math.PI/2) && theta>=0)
      theta=Math.min((Math.PI/2),theta+vitesse);
    if (theta>=(Math.PI/2) && theta<Math.PI)
      theta=Math.max((Math.PI/2),theta-vitesse);
    if (theta>=Math.PI && theta<(3*Math.PI/2))
      theta=theta-vitesse;
    if (theta>=(3*Math.PI/2))
      theta=theta+vitesse;
    pb=placeangle(theta);
    return pb;
  }
  /**
   * Moves down toward 3π/2: the upper quarters move away from π/2 without a clamp, the lower
   * quarters stop at 3π/2, and a first-quarter angle may drop below 0, again handled by
   * periodicity.
   */
  public Point2D.Double placeversb(Point2D.Double p,double vitesse) {
    Point2D.Double pb=new Point2D.Double();
    double theta=getangle(p);
    if (theta<(Math.PI/2) && theta>=0)
      theta=theta-vitesse;
    else if (theta>=(Math.PI/2) && theta<Math.PI)
      theta=theta+vitesse;
    else if (theta>=Math.PI && theta<(3*Math.PI/2))
      theta=Math.min(3*Math.PI/2,theta+vitesse);
    else if (theta>=(3*Math.PI/2))
      theta=Math.max(theta-vitesse,3*Math.PI/2);
    pb=placeangle(theta);
    return pb;
  }
  public boolean istangentepossible(Pointgeo p) {
    return true;
  }
  public Droite gettangente(Pointgeo p) {
    // Built as the perpendicular at p to the line from p to the centre, which is the tangent when
    // p lies on the circle; both lines get no palette or aspect.
    Droite d=new Droitepts(null,null,p,this.p);
    return new Droiteperp(null,null,null,p,d);
  }   
  public Shape getcourbe(Pointgeo p1,Pointgeo p2,int orientation,double debx,double deby,double finx,double finy,int largeur,int hauteur) {
    GeneralPath gp=new GeneralPath();
    double angle1=getangle(new Point2D.Double(p1.getx(),p1.gety()));
    double angle2=getangle(new Point2D.Double(p2.getx(),p2.gety()));
    double oudx,oudy,rayonx,rayony;
    if (!impossible) {
      oudx=Placement.dxcoor2ecran(p.getx(),debx,finx,largeur);
      oudy=Placement.dycoor2ecran(p.gety(),deby,finy,hauteur);
      rayonx=Placement.xcoor2ecran(p.getx()+rayon,debx,finx,largeur)-oudx;
      // Unlike dessine, rayony keeps its sign here, so the sin terms below follow the way the y
      // axis is mapped to the screen.
      rayony=Placement.ycoor2ecran(p.gety()+rayon,deby,finy,hauteur)-oudy;
      if (rayonx>10000*largeur) return gp;
      if (rayony>10000*hauteur) return gp;
      gp.moveTo((float)(oudx+rayonx*Math.cos(angle1)),(float)(oudy+rayony*Math.sin(angle1)));
      // nombre de pts
      int nbpts=500;
      double increase;
      // A positive orientation sweeps with increasing angle and any other with decreasing angle,
      // adding or removing 2π when the sweep crosses angle 0: angle1 3π/2, angle2 π/2 and positive
      // orientation give a step of (π/2+2π-3π/2)/500 = π/500.
      if (angle1<angle2) {
	if (orientation>0)
	  increase=(angle2-angle1)/nbpts;
	else
	  increase=(angle2-2*Math.PI-angle1)/nbpts;
      }
      else {
	if (orientation>0)
	  increase=(angle2+2*Math.PI-angle1)/nbpts;
	else
	  increase=(angle2-angle1)/nbpts;
      }
      // With i running from 0 to nbpts inclusive, the last point lands on angle2's direction.
      for (int i=0;i<=nbpts;i++) {
	gp.lineTo((float)(oudx+Math.cos(angle1+i*increase)*rayonx),(float)(oudy+Math.sin(angle1+i*increase)*rayony));
      }
    }
    return gp;
  }	
  public boolean appartientinter(Point2D.Double p) {
    return true;
  }	
  /**
   * Starts the walk at angle 0, the rightmost point.
   */
  public Point2D.Double debparcours() {
    angcour=0;
    finparcours=false;
    return placeangle(angcour);
  }
  public Point2D.Double nextpoint(double vitesse) {
    angcour+=vitesse;
    // The point reached when the flag turns true is still returned, so a caller looping until
    // isfinparcours gets a final point at or past the start.
    if (angcour>=2*Math.PI)
      finparcours=true;
    return placeangle(angcour);
  }
  public boolean isfinparcours() {
    return finparcours;
  }
  protected double getangle(Point2D.Double pb) {
    double theta;
    // A point straight above or below the centre, the centre itself included, is handled apart to
    // avoid dividing by zero and gets π/2 or 3π/2.
    if (pb.getX()==p.getx())
      if (pb.getY()>=p.gety())
	theta=Math.PI/2;
      else
	theta=3*Math.PI/2;
    else {
      // atan gives a value in (-π/2, π/2); adding π left of the centre and 2π to negatives maps it
      // to [0, 2π): offset (-1,-1) gives π/4+π = 5π/4, offset (1,-1) gives -π/4+2π = 7π/4.
      theta=Math.atan((pb.getY()-p.gety())/(pb.getX()-p.getx()));
      if (pb.getX()<p.getx())
	theta+=Math.PI;
      if (theta<0)
	theta+=2*Math.PI;
    }
    return theta;
  }
  public Point2D.Double placeangle(double theta) {
    Point2D.Double pb=new Point2D.Double();
    pb.setLocation(p.getx()+rayon*Math.cos(theta),p.gety()+rayon*Math.sin(theta));
    return pb;
  }
  // un degre
  public double getvitesse(double pas) {
    // One degree per step, whatever pas is.
    return Math.PI/180;
  }
}
