/*
 * Maps points with the rotation matrix about centre p. rapport always gives 1, so a rotation keeps
 * lengths. calcule only copies the centre's impossible flag and then notifies dependents.
 */
package elmevia;

import java.awt.geom.Point2D;

/**
 * Rotation de centre p et d'angle angle, en radians dans le sens direct.
 * Rotationanglenum et Rotationanglegeo recalculent angle, les autres appelants le fixent.
 */
public class Rotation extends Transformation {

Pointgeo p;
double angle;

public Rotation() {
// Appelé par les chargements des classes dérivées
super();
}

/**
 * With a non-null parent the rotation registers as a dependent of its centre, so moving p reaches
 * it.
 */
public Rotation(String nom, geopalette parent, double angle, Pointgeo p) {
super(nom,parent);
this.angle = angle;
this.p = p;
if (parent!=null) {
  p.inseredependance(this);
  }
}

// Une rotation garde les longueurs
public double rapport() {
return 1.;
}

// Calcule l'image d'un point par la transformation
public Point2D.Double image(Point2D.Double m) {
// Example: centre (1,1), angle π/2 and m=(3,1) give (1,3).
double dx = m.getX()-p.getx();
double dy = m.getY()-p.gety();
double c = Math.cos(angle);
double s = Math.sin(angle);
// Rotation matrix applied to m-p, then shifted back by p.
return new Point2D.Double(p.getx()+c*dx-s*dy,p.gety()+s*dx+c*dy);
}

public void calcule() {
// Only the centre can make the rotation undefined; angle is taken as it stands.
impossible = p.getimpossible();
prevenir();
}

public String getname() {
return "Rotation "+getshortname();
}

}
