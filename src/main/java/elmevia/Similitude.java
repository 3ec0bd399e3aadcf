/*
 * Abstract direct similarity made of a rotation r and a homothety h that subclasses assign. image,
 * rapport and calcule all delegate to these two.
 */
package elmevia;

import java.awt.geom.Point2D;

/**
 * Similitude directe: composée de la rotation r et de l'homothétie h, de même centre, que les
 * classes dérivées construisent.
 */
public abstract class Similitude extends Transformation {

/**
 * r and h stay null until a subclass assigns them, and image, rapport and calcule dereference
 * both.
 */
Rotation r;
Homothetie h;

public Similitude(String nom, geopalette parent) {
super(nom,parent);
}

// Le rapport est celui de l'homothétie, la rotation gardant les longueurs
public double rapport() {
return h.rapport();
}

// Calcule l'image d'un point : homothétie puis rotation (elles commutent, le centre étant commun)
public Point2D.Double image(Point2D.Double m) {
return r.image(h.image(m));
}

public void calcule() {
// The similarity is impossible as soon as either part is.
impossible = r.getimpossible()||h.getimpossible();
prevenir();
}

public String getname() {
return "Similitude "+getshortname();
}

}
