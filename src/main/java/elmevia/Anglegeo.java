/*
 * Anglegeo draws an angle mark defined by the ends p1 and p3 around the vertex p2, and registers
 * itself as a dependant of those three points when it has a parent. calcule exchanges the ends
 * when the measure exceeds π in the DEGRE0180 or RADIAN0PI modes, so the mark sits on the other
 * side. dessine draws either a small square for a right angle or one or more nested arcs, built
 * from temporary geometric objects with no parent, and stores pointmilieu. estproche, deplace,
 * getpx and getpy all rely on pointmilieu, so they only give results after a first draw. The
 * constructors read points from XML by name or from a macro table, and sauve and sauvemacro write
 * them back the same way.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe gerant les mesures d'angles
 */

public class Anglegeo extends Objetg   {

    

    Pointgeo p1,p2,p3;
    Geoaspectangle gaspect;
    /**
     * Only DEGRE0180 and RADIAN0PI change anything here; calcule uses them to decide whether to
     * exchange the ends.
     */
    int angle; //indique comment calculer l'angle, comme defini dans ElmeviaMesure
    
    /**
     * indique le rapport de taille de l'angle
     */
    double rapport;
    /**
     * point indiquant le milieu de l'angle
     */
    Pointgeo pointmilieu;
    /**
     * Constructeur sans parametres
     */
    public Anglegeo () {
    }
    /**
     * Constructeur pour l'objet
     */
    public Anglegeo (String nom, geopalette parent, Geoaspectangle gaspect) {
        // This constructor leaves p1, p2 and p3 null and does not call calcule, so the caller must
        // set the points and then call calcule, as Angleimage does.
        super(nom,parent);
        this.gaspect=gaspect;
        type=ANGLE;
        ismovable=true;
    }
    
    /**
     * Constructeur
     * @param nom nom de l'angle
     * @param parent fenetre parente
     * @param p1 premiere extremite de l'angle
     * @param p2 point du centre de l'angle
     * @param p3 seconde extremite de l'angle
     * @param rapport ratio de grandeur de l'angle
     * @param angle type d'angle
     */
    public Anglegeo (String nom, geopalette parent, Geoaspectangle gaspect,
            Pointgeo p1, Pointgeo p2, Pointgeo p3, double rapport, int angle) {
        super(nom, parent);
        this.gaspect=gaspect;
        this.p1=p1;
        this.p2=p2;
        this.p3=p3;
        this.rapport=rapport;
        type=ANGLE;
        ismovable=true; 
        // Without a parent, nothing is registered. This is how dessine builds throwaway helper
        // objects without linking them into the figure.
        if (parent != null) {
            p1.inseredependance(this);
            p2.inseredependance(this);
            p3.inseredependance(this);
        }
        this.angle=angle;
        // calcule runs last because it reads angle, which is assigned just above.
        calcule();
    }
    
    /**
     * constructeur utiliser lors de la chargement de l'objet a partir du fichier XML
     */
    public Anglegeo (geopalette parent, Element elt,GeoVector objets,int angle) {
        this.parent=parent;
        type=ANGLE;
        ismovable=true;
        this.angle=angle;
        NodeList list=elt.getChildNodes();
        for (int i=0;i<list.getLength();i++) {
            Node n=list.item(i);
            if (n instanceof Element) {
                if (((Element)n).getTagName().equals("GEOASPECTANGLE")) {
                    gaspect=new Geoaspectangle((Element) n);
                }
            }
        }
        setfictif (elt);
        nom=elt.getAttribute("nom");
        
        // The points are found by name in objets, so they must be loaded before this element.
        // calcule is not called here.
        p1=(Pointgeo) objets.getbyname(elt.getAttribute("p1"));
        p2=(Pointgeo) objets.getbyname(elt.getAttribute("p2"));
        p3=(Pointgeo) objets.getbyname(elt.getAttribute("p3"));
        // An absent attribute reads as an empty string, and Double.parseDouble then throws
        // NumberFormatException.
        rapport=Double.parseDouble(elt.getAttribute("rapport"));
        
        
        if ((parent != null)&&(p1 != null)&&(p2 != null)) {
            p1.inseredependance(this);
            p2.inseredependance(this);
            p3.inseredependance(this);
        }
       
    }
    /**
     * constructeur utilise lors du chargement d'une macro
     *
     */ 
    public Anglegeo (geolabpalette parent, Element elt,Hashtable tabnom,String nom){
        this.parent=parent;
        type=ANGLE;
        ismovable=true;
        // In a macro, the angle mode and the appearance come from the palette's current settings,
        // because sauvemacro writes neither of them.
        angle=parent.gdm.angle;
        gaspect=new Geoaspectangle(parent.geoaspect.getaspectangle());
        this.nom=nom;
        macro=true;
        // Here tabnom maps macro names to objects already in the workspace.
        p1=(Pointgeo) tabnom.get(elt.getAttribute("p1"));
        p2=(Pointgeo) tabnom.get(elt.getAttribute("p2"));
        p3=(Pointgeo) tabnom.get(elt.getAttribute("p3"));
        rapport=Double.parseDouble(elt.getAttribute("rapport"));
        if ((parent != null)&&(p1 != null)&&(p2 != null)) {
            p1.inseredependance(this);
            p2.inseredependance(this);
            p3.inseredependance(this);
        }
       
    }
    /**
     * cree l'element XML decrivant cet objet
     */
    public Element sauve (Document doc) {
        // Short names are written so that the XML constructor can resolve them again through
        // getbyname.
        Element elt= doc.createElement("ANGLE");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom",getshortname());
        elt.setAttribute("p1",p1.getshortname());
        elt.setAttribute("p2",p2.getshortname());
        elt.setAttribute("p3",p3.getshortname());
        elt.setAttribute("rapport",""+rapport);
       
        return elt;
    }
    
    /*
     * sauvegarde en macro
     */  
    public Element sauvemacro (Document doc,Hashtable tabnom ,String mynom) {
        Element elt= doc.createElement("ANGLE");
        // When saving, tabnom maps each object to its macro name, the reverse of the direction
        // used when loading.
        elt.setAttribute("p1",(String) tabnom.get(p1));
        elt.setAttribute("p2",(String) tabnom.get(p2));
        elt.setAttribute("p3",(String) tabnom.get(p3));
        elt.setAttribute("rapport",""+rapport);
        elt.setAttribute("nom",mynom);
       
        return elt;
    }
    
    /**
     * Retourne le nom de l'objet
     * @return nom de l'objet
     */
    public String getname() {
        return "Angle "+getshortname();
    }
    
    /**
     * Calcule l'angle
     */
    public void calcule() {		
        // When the measure is above π in a 0–180 or 0–π mode, p1 and p3 are exchanged. The arc
        // that dessine draws from p1 to p3 then covers the other side. The exchange is stored in
        // the fields.
        double mesure=Calculgeo.angle(p1,p2,p3);
        if ((mesure > Math.PI) && ((angle==Geodocmanager.DEGRE0180) || (angle ==Geodocmanager.RADIAN0PI))) {
            Pointgeo pprov=p1;
            p1=p3;
            p3=pprov;
        }
        prevenir();
    }
    
    /**
     * Returns the polar angle of pb around p2, in [0, 2π). For dx=-1, dy=0, atan gives 0 and then
     * +π, so π. For dx=1, dy=-1, atan gives -π/4 and then +2π, so 7π/4.
     */
    protected double getangle (Point2D.Double pb) {
        double theta;
        // A vertical direction is handled apart so that atan never divides by zero. A point
        // exactly on p2 gives π/2.
        if (pb.getX() == p2.getx()) {
            if (pb.getY() >= p2.gety()) {
                theta=Math.PI/2;
            } else {
                theta=3*Math.PI/2;
            }
        } else {
            theta=Math.atan((pb.getY()-p2.gety())/(pb.getX()-p2.getx()));
            if (pb.getX() < p2.getx()) {
                theta +=  Math.PI;
            }
            if (theta < 0) {
                theta +=2*Math.PI;
            }
            
        }
        return theta;
    }
    
    public void dessine (Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur, double zoom) {
        Graphics2D g2d=(Graphics2D) g;
        // Entry i holds the helper points for stroke i, with strokes indexed from 0 to
        // getnbtraits()-1.
        Arc [] arcs =new Arc[5];
        Pointgeo [] pg1=new Pointgeo[5];
        Pointgeo [] pg2=new Pointgeo[5];
        Pointgeo [] pg3=new Pointgeo[5];
        
       
        // Nothing is drawn when the angle is impossible, hidden or fictif, and pointmilieu then
        // keeps its earlier value.
        if ((! impossible) && gaspect.getvisible() && (! fictif)) {
            Vecteurpts v1=new Vecteurpts(null,null,p1,p2);
            Vecteurpts v2=new Vecteurpts(null,null,p3,p2);
            // Right-angle test: the absolute cosine must be below 1e-6. For p1=(1,0), p2=(0,0),
            // p3=(0,1), the dot product is 0. A zero-length side yields NaN, the comparison is
            // false and the arc branch is taken.
            if (Math.abs(Calculgeo.prodscal(v1,v2)) / (Calculgeo.norme(v1)*Calculgeo.norme(v2)) < 0.000001 ) {
                
                // angle droit
                Cerclegeo c=new Cerclegeo("",null,null,p2,Math.min(Calculgeo.dist(p1,p2),Calculgeo.dist(p3,p2))*rapport*0.80);
                Droite d1=new Droitepts (null,null,p1,p2);
                Droite d2=new Droitepts(null,null,p2,p3);
                pg1[0]=new Pointinterdroitecercle("",null,null,d1,c,true);
                // Keeps the intersection that lies on p1's side of the vertex. A negative dot
                // product means the other intersection is needed.
                if (Calculgeo.prodscal(new Vecteurpts(null,null,p2,p1),new Vecteurpts(null,null,p2,pg1[0])) <0) {
                    pg1[0]=new Pointinterdroitecercle("",null,null,d1,c,false);
                }
                pg3[0]=new Pointinterdroitecercle("",null,null,d2,c,true);
                if (Calculgeo.prodscal(new Vecteurpts(null,null,p2,p3),new Vecteurpts(null,null,p2,pg3[0])) <0) {
                    pg3[0]=new Pointinterdroitecercle("",null,null,d2,c,false);
                }
                // The perpendiculars at the two side points meet at the square's outer corner.
                Droiteperp dp1=new Droiteperp("",null,null,pg1[0],d1);
                Droiteperp dp2=new Droiteperp("",null,null,pg3[0],d2);
                pg2[0]=new Pointinterdroite("",null,null,dp1,dp2);
                
                Segment s1=new Segment(null,new Geoaspectsegment(gaspect),pg1[0],pg2[0]);
                Segment s2=new Segment(null,new Geoaspectsegment(gaspect),pg2[0],pg3[0]);
                s1.dessine(g,debx, deby,finx,finy,largeur,hauteur,zoom);
                s2.dessine(g,debx, deby,finx,finy,largeur,hauteur,zoom);
                pointmilieu=pg2[0];
            } else {
                
                
                // Arcs are drawn from the outermost inward. Arc i has radius
                // dist·rapport·(1+0.23i); for dist 4, rapport 0.5 and i=2, that is 2.92.
                for (int i=gaspect.getnbtraits()-1;i>=0;i--) {
                    
                    //dessine un arc
                    double dist=Math.min(Calculgeo.dist(p1, p2), Calculgeo.dist(p3, p2));
                    // pg1[i] and pg3[i] lie on rays p2→p1 and p2→p3 at that radius. The factor
                    // dist/|p2p1| rescales the full side to the shorter one.
                    pg1[i]=new Pointgeo("",null,null,
                            (p2.getx() + (p1.getx( ) - p2.getx()) * rapport * (1+i*0.23) * dist / Calculgeo.dist(p1,p2)),
                            (p2.gety() + (p1.gety( ) - p2.gety()) * rapport * (1+i*0.23) * dist / Calculgeo.dist(p1,p2)));
                    pg3[i]=new Pointgeo("",null,null,
                            (p2.getx() + (p3.getx( ) - p2.getx()) * rapport * (1+i*0.23) * dist / Calculgeo.dist(p3,p2)),
                            (p2.gety() + (p3.gety( ) - p2.gety()) * rapport * (1+i*0.23) * dist / Calculgeo.dist(p3,p2)));
                    double oudx=Placement.dxcoor2ecran(p2.getx(),debx,finx,largeur);
                    double oudy=Placement.dycoor2ecran(p2.gety(),deby,finy,hauteur);
                    // The x and y radii are converted separately because the two screen scales can
                    // differ, which makes the arc an ellipse.
                    double rayonx=Math.abs(Placement.xcoor2ecran(p2.getx() + dist * rapport * (1+i*0.23),debx,finx,largeur)-oudx);
                    double rayony=Math.abs(Placement.ycoor2ecran(p2.gety() + dist * rapport * (1+i*0.23),deby,finy,hauteur)-oudy);
                    double ax=getangle (new Point2D.Double(pg1[i].getx(),pg1[i].gety())) *180/Math.PI;
                    // The extent is wrapped into [0,360). For ax=300 and an end angle of 30,
                    // dax=-270+360=90.
                    double dax=getangle (new Point2D.Double(pg3[i].getx(),pg3[i].gety())) *180/Math.PI - ax;
                    if (dax <0) {
                        dax+=360;
                    }
                    g2d.setPaint(gaspect.getpaint());
                    // The pie is filled with the aspect's paint first, then its outline is drawn
                    // in the aspect colour. The bounds are truncated to int.
                    g2d.fill(new Arc2D.Double((int) (oudx-rayonx),(int) (oudy-rayony),(int) (2*rayonx), (int) (2*rayony),ax,dax,Arc2D.PIE));
                    g2d.setColor(gaspect.getcouleur());
                    
                    // Below zoom 0.8, the preview stroke is used.
                    if (zoom >= 0.8) {
                        g2d.setStroke(gaspect.getStroke());
                    } else {
                        g2d.setStroke(gaspect.getpreviewStroke());
                    }
                    g2d.draw(new Arc2D.Double((int) (oudx-rayonx),(int) (oudy-rayony),(int) (2*rayonx), (int) (2*rayony),ax,dax,Arc2D.OPEN));
                }
                // Rotating by half the angle about p2 carries a point on the p1 ray onto the
                // bisector.
                Rotation r = new Rotation ("",null,Calculgeo.angle(p1,p2,p3)/2,p2);
                // With 1 or 3 strokes, the middle arc is used (index n/2, so 0 or 1). With 2
                // strokes, the midpoint of both rotated points is used.
                if (gaspect.getnbtraits() != 2) {
                    pointmilieu=new Pointimage("",null,null,pg1[gaspect.getnbtraits()/2],r);
                } else {
                    pg2[0]=new Pointimage("",null,null,pg1[0],r);
                    pg2[1]=new Pointimage("",null,null,pg1[1],r);
                    pointmilieu=new Pointmilieu("",null,null,pg2[0],pg2[1]);
                }
                if (gaspect.getbarre()) {
                    // creation d'un segment pour la barre
                    
                    double mult=0.1;
                    // The bar runs from (1−mult) to (1+mult) of the way from p2 to pointmilieu.
                    // With 2 strokes it spans 0.8 to 1.2. Other counts keep 0.1.
                    switch (gaspect.getnbtraits()) {
                        case 1: {
                            mult=0.1;
                            break;
                        }
                        case 2: {
                            mult=0.2;
                            break;
                        }
                        case 3: {
                            mult=0.3;
                            break; 
                        }
                        default:
                            break;
                    }
                    Pointgeo pprov1=new Pointgeo("",null,null,p2.getx()+(pointmilieu.getx()-p2.getx())*(1.0+mult),p2.gety()+(pointmilieu.gety()-p2.gety())*(1+ mult));
                    Pointgeo pprov2=new Pointgeo("",null,null,p2.getx()+(pointmilieu.getx()-p2.getx())*(1.0-mult),p2.gety()+(pointmilieu.gety()-p2.gety())*(1-mult));
                    Segment s=new Segment(null,new Geoaspectsegment(gaspect),pprov1,pprov2);
                    s.dessine(g,debx, deby,finx,finy,largeur,hauteur,zoom);
                }
                
            }
        }
    }
    /**
     * determine si un point est proche de l'angle
     * @param px coordonnee en x du point
     * @param py coordonnee en y du point
     * @param tolx tolerance en x
     * @param toly tolerance en y
     * @return vrai si l'objet est proche du point
     */
    public boolean estproche(double px, double py, double tolx, double toly) {
        // Hit testing checks only pointmilieu, so before a first draw nothing is ever near.
        if (!gaspect.getvisible()) return false;
        if (pointmilieu != null) {
            return pointmilieu.estproche(px,py,tolx,toly);
        } else {
            return false;
        }
    }
    /**
     * deplace l'objet de tel sorte qu'il contienne le point indique
     * @param x la position en x du point
     * @param y la position en y du point
     */
    public void deplace(double x, double y) {
        // Before any draw sets pointmilieu, dragging has no effect.
        if (pointmilieu == null) {
            return;
        }
        
        Pointgeo pprov=new Pointgeo("",null,null,x,y);
        
        // Dragging changes only the mark's size. If pointmilieu is 2 from p2 and the cursor is at
        // 3, rapport is multiplied by 1.5.
        rapport=rapport*Calculgeo.dist(p2,pprov)/Calculgeo.dist(p2,pointmilieu);
        
        prevenir();
    }
    /**
     * Retourne l'apparence de l'angle
     * @return apparence de l'angle
     */
    public Geoaspectangle getaspect() {
        return gaspect;
    }
    /**
     * Change l'apparence de l'angle
     * @param gaspect nouvelle apparence de l'angle
     */
    public void setaspect(Geoaspectangle gaspect) {
        // Stores a new Geoaspectangle built from the argument, while the constructors keep the
        // reference they are given.
        this.gaspect=new Geoaspectangle(gaspect);
    }
    public double getrapport () {
        return rapport;
    }
    

    public void setvisible(boolean b) {
        gaspect.setvisible(b);
    }
    public Pointgeo getp1() {
        return p1;
    }
    public Pointgeo getp2() {
        return p2;
    }
    public Pointgeo getp3() {
        return p3;
    }
    /**
     * Reads pointmilieu, so it needs a prior call to dessine.
     */
    public double getpx () {
        return pointmilieu.getx();
    }
    public double getpy () {
        return pointmilieu.gety();
    }
    
    /**
     * No point is treated as lying on an angle mark.
     */
    public boolean appartient (Pointgeo p) {
        return false;
    }

    public boolean isangledependant() {
        return true;
    }
    /**
     * indique comment calculer l'angle
     */
    public void setangle(int angle) {
        // Recomputes at once, which may exchange p1 and p3 under the new mode.
        this.angle=angle;
        calcule();
    }
}
