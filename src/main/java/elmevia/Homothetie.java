/*
 * A scaling around point p with a fixed ratio. image maps M to P + k(M - P), and calcule only
 * copies the centre's impossible state before passing the update on through prevenir.
 */
package elmevia;

import java.awt.geom.Point2D;

/**
 * Homothétie de centre p et de rapport rapport; Homothetierap recalcule le rapport.
 */
public class Homothetie extends Transformation {

Pointgeo p;
double rapport;

public Homothetie() {
// Appelé par les chargements des classes dérivées
super();
}

public Homothetie(String nom, geopalette parent, Pointgeo p, double rapport) {
super(nom,parent);
this.p = p;
this.rapport = rapport;
if (parent!=null) {
  // Without a parent, nothing is registered with p.
  p.inseredependance(this);
  }
}

// Calcule le rapport de la transformation
public double rapport() {
return rapport;
}

// Calcule l'image d'un point par la transformation
public Point2D.Double image(Point2D.Double m) {
// Example: centre (1,1), ratio 2 and m=(2,3) give (3,5).
return new Point2D.Double(p.getx()+rapport*(m.getX()-p.getx()),p.gety()+rapport*(m.getY()-p.gety()));
}

public void calcule() {
impossible = p.getimpossible();
prevenir();
}

public String getname() {
return "Homothétie "+getshortname();
}

}
