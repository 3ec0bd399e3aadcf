/*
 * Draws multi-line text anchored at a point. The anchor is either a private point moved directly,
 * or a geometry point p plus an offset (decx, decy) when ispdependent is true. dessine stores the
 * viewport and the screen box of the text, and estproche and getzoomauto reuse those values, so
 * they reflect the most recent drawing. deplace and the four arrow moves change the private point
 * when the text is free and the offset when it is attached. sauve writes the attributes that the
 * Element constructor reads back.
 */
package elmevia;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Un texte affichable à l'écran
 */
public class Texte extends Objetg implements MovableObjetg{
  /**
   * Anchor: a private Pointgeo when the text is free, a shared point of the figure when it is
   * attached.
   */
  Pointgeo p;
  Geoaspecttexte gaspect;
  String[] lignes;
  /**
   * World offsets added to the anchor at drawing time.
   */
  double decx;
  double decy;
  /**
   * Top-left corner and size on screen of the last drawn text box, in pixels.
   */
  double rx;
  double ry;
  double rlargeur;
  double rhauteur;
  /**
   * Viewport and screen size from the last dessine call, kept for coordinate conversions in hit
   * tests.
   */
  double debx;
  double deby;
  double finx;
  double finy;
  int largeur;
  int hauteur;
  boolean ispdependent;

  public  Texte(String nom,geopalette parent){
    super(nom,parent);
   }

  public  Texte(String nom,geopalette parent,Geoaspecttexte gaspect,String[] lignes,double x, double y){
    super(nom,parent);
    constrcommun(gaspect,lignes);
    p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
   }

  public  Texte(String nom,geopalette parent,Geoaspecttexte gaspect,String[] lignes,double x, double y, double decx, double decy){
    super(nom,parent);
    constrcommun(gaspect,lignes);
    p=new Pointgeo(null,null,null,x,y);
    this.decx=decx;
    this.decy=decy;
    ispdependent=false;
   }

  public  Texte(String nom,geopalette parent,Geoaspecttexte gaspect,String[] lignes,Pointgeo p){
    super(nom,parent);
    constrcommun(gaspect,lignes);
    this.p=p;
    if (parent!=null)
      p.inseredependance(this);
    // The default offset is a fiftieth of the visible width and a fortieth of the visible height,
    // so a window 20 units wide and 16 high gives 0.4 and 0.4; without a parent both are 0.
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50.0;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40.0;
    ispdependent=true;
   }

   public  Texte(geopalette parent,Element elt,GeoVector objets){
    this.parent=parent;
    type=TEXTE;
    NodeList list=elt.getChildNodes();
    for (int i=0;i<list.getLength();i++){
      Node n=list.item(i);
      if ((n instanceof Element)&&(((Element)n).getTagName().equals("GEOASPECTTEXTE")))
        gaspect=new Geoaspecttexte((Element)n);
    };
    nom=elt.getAttribute("nom");
    String s=elt.getAttribute("ispdependent").trim();
    // Only the exact trimmed value "false" makes the text free; a missing attribute yields an
    // empty string from getAttribute and so an attached text.
    if (s.equals("false"))
      ispdependent=false;
    else ispdependent=true;
    if (ispdependent){
      p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
      if (parent!=null)
        p.inseredependance(this);
      decx=Double.parseDouble(elt.getAttribute("decx"));
      decy=Double.parseDouble(elt.getAttribute("decy"));
     }else{
       p=new Pointgeo(null,null,null,Double.parseDouble(elt.getAttribute("x")),Double.parseDouble(elt.getAttribute("y")));
     };
    // Integer.parseInt throws NumberFormatException if nblignes is missing or not an integer.
    lignes=new String[Integer.parseInt(elt.getAttribute("nblignes"))];
    for (int i=0;i<lignes.length;i++){
      lignes[i]=elt.getAttribute("ligne"+i);
     };
    // Called last, with the fields already filled, only to set type and ismovable.
    constrcommun(gaspect,lignes);
   };

   public Element sauve(Document doc){
     Element elt=doc.createElement("TEXTE");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("nom",nom);
    elt.setAttribute("ispdependent",""+ispdependent);
    if (ispdependent){
      elt.setAttribute("p",p.getshortname());
      elt.setAttribute("decx",""+decx);
      elt.setAttribute("decy",""+decy);
     }else{
      elt.setAttribute("x",""+p.getx());
      elt.setAttribute("y",""+p.gety());
     };
    elt.setAttribute("nblignes",""+lignes.length);
    for (int i=0;i<lignes.length;i++)
      elt.setAttribute("ligne"+i,lignes[i]);
    return elt;
   };

  private void constrcommun(Geoaspecttexte gaspect,String[] lignes){
    this.lignes=lignes;
    this.gaspect=gaspect;
    type=TEXTE;
    ismovable=true;
   }

   @Override
  public boolean appartient(Pointgeo p){
    return false;
  };


  @Override
  public String getname(){
    return "Texte "+getshortname();
  }


  @Override
  public  void dessine(Graphics g, double debx, double deby,double finx, double finy, int largeur, int hauteur,double zoom){
    Graphics2D gprov;
    // The buffered path needs a parent because the buffer is later drawn with parent as the image
    // observer.
    if (gaspect.gettrace()&&(parent!=null)){
      preparebuffer(largeur,hauteur);
      gprov=gbuffer;
     }
    else{
      gprov=(Graphics2D)g;
      setnullbuffer();
     };
    // When the text is hidden or the anchor is impossible, nothing is drawn and the stored box
    // keeps its earlier values.
    if(!p.getimpossible()&&gaspect.getvisible()){
      this.debx=debx;
      this.finx=finx;
      this.deby=deby;
      this.finy=finy;
      this.largeur=largeur;
      this.hauteur=hauteur;
      rlargeur=0;rhauteur=0;
      gprov.setFont(gaspect.getfont());
      gprov.setColor(gaspect.getcouleur());
      //Changement de la taille de font
      Font f=gaspect.getfont();
      // Font size scales with zoom and is rounded, so size 12 at zoom 1.5 becomes 18.
      Font f2=new Font(f.getFontName(),f.getStyle(), (int)Math.round(f.getSize()*zoom));
      gprov.setFont(f2);

      int oux=Placement.xcoor2ecran(p.getx()+decx,debx,finx,largeur);rx=oux;
      int ouy=Placement.ycoor2ecran(p.gety()+decy,deby,finy,hauteur);ry=ouy;
      gprov.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
     FontMetrics fm= gprov.getFontMetrics();
     // The first pass sizes the box: the width is that of the widest line, the height is the sum
     // of line heights.
     Rectangle2D[] r=new Rectangle2D[lignes.length];
     for (int i=0;i<lignes.length;i++){
        String s=lignes[i];
        r[i]=fm.getStringBounds(s,0,s.length(),gprov);
        rlargeur=Math.max(rlargeur,r[i].getWidth());
        rhauteur=rhauteur+r[i].getHeight();
      };
      int currentposy=ouy;
      for (int i=0;i<lignes.length;i++){
        String s=lignes[i];
        r[i]=fm.getStringBounds(s,0,s.length(),gprov);
        // Each baseline moves down by its line's height before drawing, so with two 15-pixel lines
        // and ouy 100 the baselines are 115 and 130.
        currentposy=currentposy+(int)r[i].getHeight();
        gprov.drawString(s,oux,currentposy);
      };
      if(gaspect.gettrace()) g.drawImage(buffer,0,0,parent);
       };
    zoom=1;
   };

  @Override
  public boolean estproche(double x, double y, double tolx, double toly){
    if (!gaspect.getvisible()) return false;
    // The click position is converted with the viewport saved by the last dessine, so the test
    // only has meaning after a drawing.
    int oux=Placement.xcoor2ecran(x,debx,finx,largeur);
    int ouy=Placement.ycoor2ecran(y,deby,finy,hauteur);
    if ((oux>=rx)&&(oux<=rx+rlargeur)&&(ouy>=ry)&&(ouy<=ry+rhauteur)) return true;
    else return false;
   };

  public void deplace(double x, double y){
    if (ispdependent){
      // Keeps the anchor and sets the offset so that anchor plus offset lands on (x,y): anchor
      // (2,3) dragged to (5,1) gives decx 3 and decy -2.
      decx=-p.getx()+x;
      decy=-p.gety()+y;
     }else{
      p.x=x;
      p.y=y;
     };
   }

  public Geoaspecttexte getaspect(){return gaspect;}
  /**
   * Stores a new Geoaspecttexte built from the argument rather than the argument itself.
   */
  public void setaspect(Geoaspecttexte gaspect){this.gaspect=new Geoaspecttexte(gaspect);}
  public void setvisible(boolean b){gaspect.setvisible(b);};
  public double getx(){return p.getx();}
  public double gety(){return p.gety();}
  public double getdecx(){return decx;}
  public double getdecy(){return decy;}
  public String[] gettexte(){return lignes;}
  public void settexte(String[] lignes){this.lignes=lignes;}
  public Rectangle2D.Double getzoomauto(){
    // Converts the stored screen corners back to world coordinates; the last two values are the
    // world coordinates of the opposite corner.
    return new Rectangle2D.Double(Placement.xecran2coor(rx,debx,finx,largeur),Placement.yecran2coor(ry,deby,finy,hauteur),Placement.xecran2coor(rx+rlargeur,debx,finx,largeur),Placement.yecran2coor(ry+rhauteur,deby,finy,hauteur));
   }

  /**
   * Déplace le Texte d'un cinquantième de la largeur visible a droite.
   */
  public void deplacedroite(double debx, double deby,double finx, double finy){
    // Attached text moves by its offset and free text by its own point; a visible width of 20
    // gives a step of 0.4.
    if (ispdependent)
      decx=decx+(finx-debx)/50.0;
    else
      p.x=p.getx()+(finx-debx)/50.0;
   };

  /**
   * Déplace le Texte d'un cinquantième de la largeur visible a gauche.
   */
public void deplacegauche(double debx, double deby,double finx, double finy){
    if (ispdependent)
      decx=decx-(finx-debx)/50.0;
    else
      p.x=p.getx()-(finx-debx)/50.0;
   };

  /**
   * Déplace le Texte d'un cinquantième de la hauteur visible en haut.
   */
public void deplacehaut(double debx, double deby,double finx, double finy){
    // Same split as in the horizontal moves, with a step of a fiftieth of the visible height added
    // to y.
    if (ispdependent)
      decy=decy+(finy-deby)/50.0;
    else
      p.y=p.gety()+(finy-deby)/50.0;
   };

  /**
   * Déplace le Texte d'un cinquantième de la hauteur visible en bas.
   */
public void deplacebas(double debx, double deby,double finx, double finy){
    if (ispdependent)
      decy=decy-(finy-deby)/50.0;
    else
      p.y=p.gety()-(finy-deby)/50.0;
   };
};
