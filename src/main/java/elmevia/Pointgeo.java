/*
 * Represents a point of the figure at world coordinates x, y and draws it as one of several pixel
 * symbols, with an optional name label offset from it. dessine converts the point to screen pixels
 * through Placement, saves the viewport it was given and the pixel box of the drawn label.
 * esttexteproche and deplacetexte reuse those saved values later, so they only give meaningful
 * results after the point has been drawn with its label. Hit testing on the point itself is done
 * in world units by estproche.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class Pointgeo extends Objetg  {
  double x;
  double y;
  Geoaspectpoint gaspect;
  /**
   * World bounds and pixel size of the last viewport passed to dessine; they are saved only when
   * the point is actually drawn.
   */
  double debx,deby,finx,finy;
  /**
   * Pixel bounding box of the name label from the last drawing, with tdebx, tdeby at the top left
   * and tfinx, tfiny at the right end of the baseline.
   */
  long tdebx,tdeby,tfinx,tfiny;
  int largeur,hauteur;

  public Pointgeo (String nom,geopalette parent,Geoaspectpoint gaspect) {
    super(nom,parent);
    constrcommun(gaspect);
  }

  public Pointgeo (String nom,geopalette parent,Geoaspectpoint gaspect,double x,double y) {
    super(nom,parent);
    constrcommun(gaspect);
    this.x=x; this.y=y;
  }

  /**
   * Leaves gaspect and parent unset; the XML-loading constructors of the subclasses rely on this
   * constructor and assign those fields themselves.
   */
  public Pointgeo() {
    type=POINT;
  }
  protected void constrcommun(Geoaspectpoint gaspect) {
    this.gaspect=gaspect;
    type=POINT;
    ismovable=false;
  }

  public  void dessine (Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom) {
    Graphics2D gprov;
    // Traced points are drawn through gbuffer after preparebuffer, and the buffer image is copied
    // onto g at the end; otherwise symbols go straight to g and the buffer is set to null.
    if (gaspect.gettrace()&&parent!=null) {
      preparebuffer(largeur,hauteur);
      gprov=gbuffer;
    }
    else {
      gprov=(Graphics2D)g;
      setnullbuffer();
    }
    if (!impossible&&gaspect.getvisible()&&!fictif) {
      int oux=Placement.xcoor2ecran(x,debx,finx,largeur);
      int ouy=Placement.ycoor2ecran(y,deby,finy,hauteur);
      this.debx=debx;this.finx=finx;this.deby=deby;this.finy=finy;
      this.largeur=largeur;this.hauteur=hauteur;
      gprov.setColor(gaspect.getcouleur());
      gprov.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND));
      // The aspect's symbol may be replaced by a smaller one when zoom is 0.8 or less. Each large
      // symbol steps down one size, so a 6x6 TGROSCARRE becomes a 4x4 GROSCARRE, and the drawing
      // switch uses that result without stepping again.
      int symbole=gaspect.getsymbole();
      // symboles réduits pour les petits zooms
      if (zoom<=0.8)
        switch (symbole) {
           case Geoaspectpoint.CROIXDROITE: symbole=Geoaspectpoint.POINT;break;
           case Geoaspectpoint.GROSCARRE:symbole=Geoaspectpoint.PETITCARRE;break;
           case Geoaspectpoint.GROSSECROIX:symbole=Geoaspectpoint.PETITECROIX;break;
           case Geoaspectpoint.TGROSCARRE:symbole=Geoaspectpoint.GROSCARRE;break;
        }
      // Each symbol is centred on (oux, ouy); for example GROSCARRE fills the 4x4 square starting
      // at (oux-2, ouy-2).
      switch (symbole) {
       case Geoaspectpoint.POINT:gprov.drawLine(oux,ouy,oux,ouy);
         break;
      case Geoaspectpoint.PETITCARRE:gprov.fillRect(oux-1,ouy-1,2,2);
        break;
      case Geoaspectpoint.CROIXDROITE:gprov.drawLine(oux,ouy-2,oux,ouy+2);
        gprov.drawLine(oux-2,ouy,oux+2,ouy);
        break;
      case Geoaspectpoint.PETITECROIX:gprov.drawLine(oux-1,ouy-1,oux+1,ouy+1);
        gprov.drawLine(oux-1,ouy+1,oux+1,ouy-1);
        break;
      case Geoaspectpoint.GROSCARRE:gprov.fillRect(oux-2,ouy-2,4,4);
        break;
      case Geoaspectpoint.GROSSECROIX:gprov.drawLine(oux-3,ouy-3,oux+3,ouy+3);
        gprov.drawLine(oux-3,ouy+3,oux+3,ouy-3);
        break;
      case Geoaspectpoint.TGROSCARRE:gprov.fillRect(oux-3,ouy-3,6,6);
        break;
    }
      // The label is drawn on g, not on the trace buffer, and its font size and offset are scaled
      // by zoom. A 12-point font at zoom 0.5 becomes 6 points, and a decx of 10 becomes 5 pixels.
      if (nom!=null&&gaspect.getaffichenom()) {
          g.setColor(gaspect.getcouleur());
          ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
          Font f=gaspect.getfont();
          Font f2=new Font(f.getFontName(),f.getStyle(),(int)Math.round(f.getSize()*zoom));
          g.setFont(f2);
          g.drawString(nom,(int)(oux+Math.round(zoom*gaspect.getdecx())),(int)(ouy+Math.round(gaspect.getdecy()*zoom)));
          // The label box is recorded for esttexteproche. Its left edge and baseline use the same
          // scaled offset as drawString, and its width and height come from the font metrics, so
          // the box extends upward from the baseline.
          tdebx=oux+Math.round(zoom*gaspect.getdecx());
          tfiny=ouy+Math.round(gaspect.getdecy()*zoom);
          FontMetrics fm=((Graphics2D)g).getFontMetrics();
          Rectangle2D r=fm.getStringBounds(nom,0,nom.length(),g);
          tfinx= tdebx+ Math.round(r.getWidth());
          tdeby=tfiny-Math.round(r.getHeight());
        }
    }
    if (gaspect.gettrace()&&buffer!=null) {
      g.drawImage(buffer,0,0,parent);
    }
    zoom=1;
  }
  public void setaffichenom(boolean b) {gaspect.setaffichenom(b);}
  public  double getx() {
    return x;
  }
  public  double gety() {
    return y;
  }
  /**
   * Box test in world units: true when both coordinate differences are strictly below their
   * tolerances. A hidden, impossible or fictif point is never close, but a null gaspect alone does
   * not exclude the point.
   */
  public boolean estproche(double x,double y,double tolx,double toly) {
    if (gaspect!=null&&!gaspect.getvisible()||impossible||fictif)
      return false;
   if (Math.abs(x-this.x)<tolx&&Math.abs(y-this.y)<toly)
      return true;
   else
     return false;
  }
  public String getname() {
    return new String("Point "+getshortname());
  }
  /**
   * Copies the given aspect but keeps the current label offset, so changing colour or symbol does
   * not move the name; the current gaspect must be non-null.
   */
  public void setaspect(Geoaspectpoint gaspect) {
    int decx=this.gaspect.getdecx();
    int decy=this.gaspect.getdecy();
    this.gaspect=new Geoaspectpoint(gaspect);
    this.gaspect.setdecx(decx);
    this.gaspect.setdecy(decy);
  }
  public Geoaspectpoint getaspect(){return gaspect;}
  public void setvisible(boolean b){gaspect.setvisible(b);}
  public boolean appartient(Pointgeo p) {return false;}
  public int getdecx() {return gaspect.getdecx();}
  public int getdecy() {return gaspect.getdecy();}
  public boolean getvisible() {return gaspect.getvisible();}
  /**
   * Converts the world position to pixels with the viewport saved by the last dessine and tests it
   * against the label box recorded there. Returns false when there is no parent or the name is not
   * shown.
   */
  boolean esttexteproche(double x,double y,double tolx,double toly) {
   if (parent!=null&&gaspect.getaffichenom())
      if (gaspect!=null&&!gaspect.getvisible()||impossible||fictif)
        return false;
      else {
        int oux=Placement.xcoor2ecran(x,debx,finx,largeur);
        int ouy=Placement.ycoor2ecran(y,deby,finy,hauteur);
        if (oux>=tdebx&&oux<=tfinx&&ouy>=tdeby&&ouy<=tfiny)
          return true;
        else
          return false;
      }
    else
    return false;
  }

  /**
   * Sets the label offset to the pixel distance from the point to the given world position. The y
   * difference is taken the other way round from x, because AWT screen y grows downward.
   */
  public void deplacetexte(double x,double y) {
    double ddecx=x-this.x;
    double ddecy=-y+this.y;
    gaspect.setdecx(Placement.ecartxcoor2ecran(ddecx,debx,finx,largeur));
    gaspect.setdecy(Placement.ecartycoor2ecran(ddecy,deby,finy,hauteur));
  }
  /**
   * Moves the point and then calls prevenir, as each derived point's calcule does after
   * recomputing.
   */
  public void deplace(double x,double y) {this.x=x;this.y=y;prevenir();}
}
