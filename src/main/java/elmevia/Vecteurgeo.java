/*
 * Represents a vector by its components x and y and an origin point p1; the tip is p1 plus (x, y).
 * Drawing converts both ends to screen coordinates with Placement. It then adds a small tick
 * across the origin and a filled arrowhead at the tip, both built from temporary geometric objects
 * with no palette. When the aspect traces and a palette exists, drawing goes to an off-screen
 * buffer that is copied onto g at the end. Hit testing reuses Segment.estproche on the segment
 * from the origin to the tip.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/** Rôle :
    Représente un vecteur
*/
public class Vecteurgeo extends Objetg {
double x, y ;
Pointgeo p1 ;
Geoaspectligne gaspect;

// Constructeur primitif
public Vecteurgeo() {
type = VECTEUR;
}

public Vecteurgeo(String nom, geopalette parent, Geoaspectligne gaspect,double x, double y) {
super(nom, parent);
this.x = x;
this.y = y;
this.gaspect = gaspect;
type = VECTEUR;
// With no origin given, the vector is anchored at (0,0).
p1 = new Pointgeo("",null,null,0,0);
}

public Vecteurgeo(String nom, geopalette parent, Geoaspectligne gaspect, Pointgeo p1, double x, double y) {
super(nom, parent);
this.x = x;
this.y = y;
this.p1 = p1;
this.gaspect = gaspect;
type = VECTEUR;
}

public Pointgeo getp1() {
return p1;
}

public Pointgeo getp2() {
// A new point is built on each call from the current p1 and components.
return new Pointlibre(null,null,null,p1.getx()+x,p1.gety()+y);
}

public double getx() {
return x;
}

public double gety() {
return y;
}

public String getname() {
return "Vecteur "+getshortname();
}

public Geoaspectligne getaspect() {
return gaspect;
}

public void setaspect(Geoaspectligne gaspect) {
this.gaspect = new Geoaspectligne(gaspect);
}

public void setvisible(boolean b) {
gaspect.setvisible(b);
}

public boolean getvisible() {
return gaspect.getvisible();
}

public void dessine(Graphics g, double debx, double deby, double finx, double finy,int largeur, int hauteur, double zoom) {
Graphics2D gprov;
// Tracing needs a palette; without one, drawing goes straight to g and the buffer is dropped.
if (gaspect.gettrace() && parent!=null) {
  preparebuffer(largeur, hauteur);
  gprov = gbuffer;
  }
else {
  gprov = (Graphics2D)g;
  setnullbuffer();
  }
// The buffer is set up before this check, so it is prepared even when nothing is drawn.
if (!gaspect.getvisible() || impossible) return;
Graphics2D g2d = gprov;
// Préparation du style d'affichage
g2d.setColor(gaspect.getcouleur());
// Below zoom 0.8 the aspect's preview stroke is used.
if (zoom<.8) g2d.setStroke(gaspect.getpreviewStroke());
else g2d.setStroke(gaspect.getStroke());
// Tracé de la droite
double oudx = Placement.xcoor2ecran(p1.getx(),debx,finx,largeur);
double oufx = Placement.xcoor2ecran(p1.getx()+x,debx,finx,largeur);
double oudy = Placement.ycoor2ecran(p1.gety(),deby,finy,hauteur);
double oufy = Placement.ycoor2ecran(p1.gety()+y,deby,finy,hauteur);
g2d.draw(new Line2D.Double(oudx,oudy,oufx,oufy));
// Symbole de vecteur
Pointgeo p = new Pointgeo("",null,null,p1.getx()+x,p1.gety()+y);
Rotation r = new Rotation("",null,Math.PI/2.,p1);
Droite dpts = new Droitepts(null,null,p1,p);
Droite d = new Droiteimage("",null,new Geoaspectligne(),dpts,r);
// The radius converts 4 pixels times zoom into world units. For example, a 20-unit span on an
// 800-pixel canvas at zoom 1 gives 4*20/800 = 0.1.
Cerclegeo c = new Cerclegeo("",null,new Geoaspectfig(false),p1,4.*zoom*Math.min(finx-debx,finy-deby)/Math.max(largeur,hauteur));
Pointgeo pp1 = new Pointinterdroitecercle("",null,null,d,c,true);
Pointgeo pp2 = new Pointinterdroitecercle("",null,null,d,c,false);
oudx = Placement.xcoor2ecran(pp1.getx(),debx,finx,largeur);
oufx = Placement.xcoor2ecran(pp2.getx(),debx,finx,largeur);
oudy = Placement.ycoor2ecran(pp1.gety(),deby,finy,hauteur);
oufy = Placement.ycoor2ecran(pp2.gety(),deby,finy,hauteur);
g2d.draw(new Line2D.Double(oudx,oudy,oufx,oufy));
// Pointe de la flèche
Rotation r1 = new Rotation("",null,Math.PI/6.,p);
Rotation r2 = new Rotation("",null,-Math.PI/6.,p);
c = new Cerclegeo("",null,new Geoaspectfig(false),p,15.*zoom*Math.min(finx-debx,finy-deby)/Math.max(largeur,hauteur));
Demidroite dp = new Demidroite(null,null,p,p1);
Droite dd1 = new Demidroiteimage("",null,new Geoaspectligne(),dp,r1);
Droite dd2 = new Demidroiteimage("",null,new Geoaspectligne(),dp,r2);
Pointgeo ppp2 = new Pointinterdroitecercle("",null,null,dd1,c,false);
// If the chosen intersection does not exist, the other one is used.
if (ppp2.getimpossible()) ppp2 = new Pointinterdroitecercle("",null,null,dd1,c,true);
Pointgeo ppp3 = new Pointinterdroitecercle("",null,null,dd2,c,false);
if (ppp3.getimpossible()) ppp3 = new Pointinterdroitecercle("",null,null,dd2,c,true);
// The closed outline runs tip, barb, barb, tip and is filled with a default stroke.
GeneralPath gp = new GeneralPath();
gp.moveTo(Placement.xcoor2ecran(p.getx(),debx,finx,largeur),Placement.ycoor2ecran(p.gety(),deby,finy,hauteur));
gp.lineTo(Placement.xcoor2ecran(ppp2.getx(),debx,finx,largeur),Placement.ycoor2ecran(ppp2.gety(),deby,finy,hauteur));
gp.lineTo(Placement.xcoor2ecran(ppp3.getx(),debx,finx,largeur),Placement.ycoor2ecran(ppp3.gety(),deby,finy,hauteur));
gp.lineTo(Placement.xcoor2ecran(p.getx(),debx,finx,largeur),Placement.ycoor2ecran(p.gety(),deby,finy,hauteur));
// Déclaration de la couleur
g2d.setPaint(gaspect.getcouleur());
g2d.setStroke(new BasicStroke());
g2d.fill(gp);
// When tracing, the buffer that was drawn on is copied onto the real graphics.
if (gaspect.gettrace()) g.drawImage(buffer,0,0,parent);
}

public boolean estproche(double x, double y, double tolx, double toly) {
// Fictive or hidden vectors can never be picked.
if (!fictif && gaspect.getvisible()) {
  if (impossible) return false;
  Segment s = new Segment(null,new Geoaspectsegment(false),p1,new Pointgeo("",null,null,p1.getx()+this.x,p1.gety()+this.y));
  return s.estproche(x,y,tolx,toly);
  }
else return false;
}

public boolean appartient(Pointgeo p) {
return false;
}

}
