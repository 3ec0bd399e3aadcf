/*
 * Models a segment between two points and stores its supporting line as a and b, plus a vertical
 * flag that selects which axis is the parameter. calcule rebuilds a and b from p1 and p2. The hit
 * tests, projection, dragging helpers and step-by-step traversal all read those coefficients and
 * clamp to the endpoints. dessine draws the segment in screen coordinates with its
 * Geoaspectsegment style and adds a midpoint circle, ticks or a cross when the style asks for
 * them. sauve and sauvemacro write the endpoints as XML attributes that the loading constructors
 * read back.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Segment extends Droite {
Pointgeo p1;
Pointgeo p2;
/**
 * Drawing style read by dessine and the visibility checks; the constructor that takes points
 * passes a separate Geoaspectligne to Droite.
 */
Geoaspectsegment gaspect;
public Segment(){super();type=SEGMENT;}
public Segment(geopalette parent,Geoaspectsegment gaspect){super();
						     this.parent=parent;
						     type=SEGMENT;
						     this.gaspect=gaspect;
}
/**
 * Computes the line at once; inseredependance on both endpoints is called only when a parent is
 * given.
 */
public Segment(geopalette parent,Geoaspectsegment gaspect,Pointgeo p1,Pointgeo p2){
super("",parent,new Geoaspectligne());
this.p1=p1;this.p2=p2;
if(parent!=null){p1.inseredependance(this);p2.inseredependance(this);}
type=SEGMENT;
this.gaspect=gaspect;
calcule();}

/**
 * gaspect comes from a GEOASPECTSEGMENT child and stays unset if there is none; the line is
 * computed only when both named points are found.
 */
public Segment(geopalette parent,Element elt,GeoVector objets){
this.parent=parent;
type=SEGMENT;
NodeList list=elt.getChildNodes();
for(int i=0;i<list.getLength();i++){
	Node n=list.item(i);
	if((n instanceof Element)&&(((Element)n).getTagName().equals("GEOASPECTSEGMENT"))){
	    gaspect=new Geoaspectsegment((Element)n);}}
setfictif(elt);
p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
nom=elt.getAttribute("nom");
if(nom.length()==0){nom="";}
if((parent!=null)&&(p1!=null)&&(p2!=null)){p1.inseredependance(this);p2.inseredependance(this);}
if((p1!=null)&&(p2!=null)){calcule();}}

/**
 * The style comes from the palette's default segment aspect. The name stays empty, so the segment
 * is shown by its endpoints, only when neither endpoint is fictif; otherwise it takes mynom.
 */
public Segment(geolabpalette parent,Element elt,Hashtable tabnom, String mynom){
this.parent=parent;
type=SEGMENT;
gaspect=new Geoaspectsegment(parent.geoaspect.getaspectsegment());
macro=true;
p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
if((parent!=null)&&(p1!=null)&&(p2!=null)){p1.inseredependance(this);p2.inseredependance(this);
if((!p1.fictif)&&(!p2.fictif)){nom="";}else{nom=mynom;}}
if((p1!=null)&&(p2!=null)){calcule();}}

public Element sauve(Document doc){
    Element elt=doc.createElement("SEGMENT");
    elt.appendChild(gaspect.sauve(doc));
    elt.setAttribute("p1",p1.getshortname());
    elt.setAttribute("p2",p2.getshortname());
    elt.setAttribute("fictif",""+fictif);
    elt.setAttribute("nom",""+nom);
    return elt;}

public Element sauvemacro(Document doc,Hashtable tabnom,String mynom){
    Element elt=doc.createElement("SEGMENT");
    elt.setAttribute("p1",(String)tabnom.get(p1));
    elt.setAttribute("p2",(String)tabnom.get(p2));
    elt.setAttribute("nom",mynom);
    return elt;}

public void setaspect(Geoaspectsegment gaspect){
    this.gaspect=new Geoaspectsegment(gaspect);
}
public Geoaspectsegment getaspectsegment(){
    return gaspect;}

public void setvisible(boolean b){gaspect.setvisible(b);}

/**
 * Equal x gives the line x = b with a = 0. Otherwise it is first y = a*x + b, and a slope above 1
 * in absolute value is rewritten as x = a*y + b with vertical set, which keeps a within [-1, 1].
 * Example: p1 = (0,0), p2 = (1,3) gives slope 3, so a = 1/3, b = 0 and x = y/3. If either endpoint
 * is impossible, a and b keep their previous values.
 */
public void calcule(){
if((!p1.getimpossible())&&(!p2.getimpossible())){
	impossible=false;
if(p1.getx()==p2.getx()){a=0;b=p1.getx();vertical=true;}
else{vertical=false;
a=(p1.gety()-p2.gety())/(p1.getx()-p2.getx());
b=p1.gety()-a*p1.getx();
if(Math.abs(a)>1){
    a=(p1.getx()-p2.getx())/(p1.gety()-p2.gety());
    b=p1.getx()-a*p1.gety();
    vertical=true;}}}
else{impossible=true;}
prevenir();}

/**
 * With tracing on and a parent, drawing goes into an off-screen buffer that is copied onto g at
 * the end; otherwise it draws straight onto g and setnullbuffer is called.
 */
public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom){
    this.debx=debx;this.deby=deby;this.finx=finx;this.finy=finy;
Graphics2D gprov;
if((gaspect.gettrace())&&(parent!=null)){
    preparebuffer(largeur,hauteur);
    gprov=gbuffer;}
else{
    gprov=(Graphics2D)g;
    setnullbuffer();
}
if((!impossible)&&(gaspect.getvisible()==true)){
    Graphics2D g2d=gprov;
    g2d.setColor(gaspect.getcouleur());
    // A zoom of 0.8 or less uses the preview stroke.
    if(zoom>0.8){
    	g2d.setStroke(gaspect.getStroke());}
    else{g2d.setStroke(gaspect.getpreviewStroke());}
    int oudx=Placement.xcoor2ecran(p1.getx(),debx,finx,largeur);
    int oufx=Placement.xcoor2ecran(p2.getx(),debx,finx,largeur);
    int oudy=Placement.ycoor2ecran(p1.gety(),deby,finy,hauteur);
    int oufy=Placement.ycoor2ecran(p2.gety(),deby,finy,hauteur);
    g2d.draw(new Line2D.Double(oudx,oudy,oufx,oufy));



    // Example: thickness 2 at zoom 1 gives a circle 11 pixels wide, centred by shifting it 5
    // pixels.
    if(gaspect.gettraits()==Geoaspectsegment.ROND){
	    Pointmilieu p=new Pointmilieu("",null,null,p1,p2);
	    oudx=Placement.xcoor2ecran(p.getx(),debx,finx,largeur);
            oudy=Placement.ycoor2ecran(p.gety(),deby,finy,hauteur);
	    int size=(int)Math.round(7+2*gaspect.getepais()*zoom);
	    g2d.drawOval(oudx-size/2,oudy-size/2,size,size);}



    // A tick is the segment's line rotated by PI/3 about the midpoint and cut by a circle of
    // radius 6*zoom pixels, converted to world units; the two intersection points are its ends.
    if((gaspect.gettraits()!=Geoaspectsegment.MARQUE0)&&(gaspect.gettraits()!=Geoaspectsegment.ROND)){
	int rayon=(int)Math.round(6*zoom);
	int dec=(int)Math.round(4*zoom);
	Pointmilieu p=new Pointmilieu("",null,null,p1,p2);
	Rotation r=new Rotation("",null,Math.PI/3.0,p);
	Droitepts dpts=new Droitepts(null,null,p1,p2);
	Droiteimage d=new Droiteimage("",null,new Geoaspectligne(),dpts,r);
	Cerclegeo c=new Cerclegeo("",null,new Geoaspectfig(false),p,
		Placement.ecartxecran2coor(rayon,debx,finx,largeur));
	Pointinterdroitecercle pp1=new Pointinterdroitecercle("",null,null,d,c,true);
	Pointinterdroitecercle pp2=new Pointinterdroitecercle("",null,null,d,c,false);
	oudx=Placement.xcoor2ecran(pp1.getx(),debx,finx,largeur);
	oufx=Placement.xcoor2ecran(pp2.getx(),debx,finx,largeur);
	oudy=Placement.ycoor2ecran(pp1.gety(),deby,finy,hauteur);
	oufy=Placement.ycoor2ecran(pp2.gety(),deby,finy,hauteur);

	// decx and decy shift the extra ticks along the segment: the step dec plus thickness goes on
	// the parameter axis, and the other axis gets -a times that step.
	int decx;
	int decy;
	if(!vertical){
	    decx=dec+gaspect.getepais();
	    decy=(int)Math.round(-a*decx);}//d'ou decy=-(dec+epais)*a
	else{
	    decy=dec+gaspect.getepais();
	    decx=(int)Math.round(-a*decy);}//d'ou decx=-decy*a
	g2d.drawLine(oudx,oudy,oufx,oufy);
	// MARQUE2 adds one shifted tick, MARQUE3 adds one on each side of the first, and CROIX adds
	// the tick rotated by -PI/3 to form a cross; any other value keeps the single tick.
	switch(gaspect.gettraits()){
	case Geoaspectsegment.MARQUE2:oudx+=decx;oudy+=decy;oufx+=decx;oufy+=decy;
		g2d.drawLine(oudx,oudy,oufx,oufy);
		break;
	case Geoaspectsegment.MARQUE3:oudx+=decx;oudy+=decy;oufx+=decx;oufy+=decy;
		g2d.drawLine(oudx,oudy,oufx,oufy);
		oudx-=(2*decx);oudy-=(2*decy);oufx-=(2*decx);oufy-=(2*decy);
		g2d.drawLine(oudx,oudy,oufx,oufy);
		break;
	case Geoaspectsegment.CROIX:r=new Rotation("",null,-Math.PI/3.0,p);
		dpts=new Droitepts(null,null,p1,p2);
		d=new Droiteimage("",null,new Geoaspectligne(),dpts,r);
		pp1=new Pointinterdroitecercle("",null,null,d,c,true);
		pp2=new Pointinterdroitecercle("",null,null,d,c,false);
		oudx=Placement.xcoor2ecran(pp1.getx(),debx,finx,largeur);
		oufx=Placement.xcoor2ecran(pp2.getx(),debx,finx,largeur);
		oudy=Placement.ycoor2ecran(pp1.gety(),deby,finy,hauteur);
		oufy=Placement.ycoor2ecran(pp2.gety(),deby,finy,hauteur);
		g2d.drawLine(oudx,oudy,oufx,oufy);
		break;}}
    // Resets to a default stroke so that later drawing with this context does not keep the
    // segment's width.
    g2d.setStroke(new BasicStroke());
}
if((gaspect.gettrace())&&(parent!=null)){    
    g.drawImage(buffer,0,0,parent);
}}

public String getname(){
    return new String("Segment "+getshortname());}

/**
 * An unnamed segment is shown as its endpoint names in brackets, such as [AB].
 */
public String getshortname(){
    if(nom==""){
	return new String("["+p1.getshortname()+p2.getshortname()+"]");}
    else{return nom;}}

/**
 * Hit test: the gap measured along the non-parameter axis must be under the mean of the two
 * tolerances, and the parameter coordinate must lie between the endpoints. Segments that are
 * fictif, hidden or impossible never match.
 */
public boolean estproche(double x,double y,double tolx,double toly){
if((fictif==false)&&(gaspect.getvisible()==true)){
if(impossible){return false;}
if(vertical){
	    return ((Math.abs(x-(a*y+b))<(tolx+toly)/2.0)&&(((y>=p1.gety())&&(y<=p2.gety()))||
		    (((y<=p1.gety())&&(y>=p2.gety())))));}
else{return ((Math.abs(y-(a*x+b))<(tolx+toly)/2.0)&&((x>=p1.getx())&&(x<=p2.getx())||
		((x<=p1.getx())&&(x>=p2.getx())))
	    );}}
else{return false;}}

/**
 * Same test as estproche, but with the fixed precisioncalcul and without the visibility or fictif
 * checks.
 */
public boolean appartient(Pointgeo p){
    if(vertical){
	return ((Math.abs(p.getx()-(a*p.gety()+b))<Objetg.precisioncalcul)&&((p.gety()>=p1.gety()&&p.gety()<=p2.gety())||
	 (((p.gety()<=p1.gety())&&(p.gety()>=p2.gety()))))
	);}
    else{return((Math.abs(p.gety()-(a*p.getx()+b))<Objetg.precisioncalcul)&&((p.getx()>=p1.getx()&&p.getx()<=p2.getx())||
	  (((p.getx()<=p1.getx())&&(p.getx()>=p2.getx())))));}
}

public Pointgeo getp1(){return p1;}
public Pointgeo getp2(){return p2;}

/**
 * Projects along one axis: with vertical set y is kept and x is read from the line, otherwise x is
 * kept. A result outside the endpoints' range is replaced by an endpoint; the four tests run in
 * order, so a later one can replace the result of an earlier one.
 */
public Point2D.Double place(Point2D.Double p){
    Point2D.Double pb=new Point2D.Double();
    if(vertical){
	pb.setLocation(a*p.getY()+b,p.getY());
    }else{
	pb.setLocation(p.getX(),a*p.getX()+b);}
    //test si en dehors du segment
    if(pb.getX()<Math.min(p1.getx(),p2.getx())){
	pb=placeextdroite();
    }
    if(pb.getX()>Math.max(p1.getx(),p2.getx())){
	pb=placeextgauche();
    }
    if(pb.getY()<Math.min(p1.gety(),p2.gety())){
	pb=placeextbas();
    }
    if(pb.getY()>Math.max(p1.gety(),p2.gety())){
	pb=placeexthaut();}
    return pb;
}

/**
 * The rectangle's width holds the ratio of the norme from p1 to the placed point over that of the
 * whole segment, and its height is 0. Example: p1 = (0,0), p2 = (4,0) and a point placed at (1,0)
 * give 0.25.
 */
public Rectangle2D.Double placefirst(Point2D.Double p){
    Point2D.Double pb=place(p);
    Pointgeo np=new Pointgeo(null,null,null,pb.getX(),pb.getY());
    Vecteurgeo v1=new Vecteurpts(null,null,p1,p2);
    Vecteurgeo v2=new Vecteurpts(null,null,p1,np);
    double contrainte=Calculgeo.norme(v2)/Calculgeo.norme(v1);
	return new Rectangle2D.Double(pb.getX(),pb.getY(),contrainte,0.0);

}

/**
 * Inverse of placefirst: 0.25 on the segment above gives (1,0); 0 is p1 and 1 is p2.
 */
public Point2D.Double placecont(double contrainte,Point2D.Double p){
    return new Point2D.Double(p1.getx()+(p2.getx()-p1.getx())*contrainte,
	    p1.gety()+(p2.gety()-p1.gety())*contrainte);
}

/**
 * Steps by vitesse on the parameter axis and clamps again with place. With vertical set the sign
 * of the y step follows a, so x grows whenever a is not 0.
 */
public Point2D.Double placeversd(Point2D.Double p,double vitesse){
    Point2D.Double pb=new Point2D.Double();
    if(vertical){
	if(a>0)pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);
	else pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);
    }else{
	pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);}
    return place(pb);
}

/**
 * Mirror of placeversd: x shrinks whenever a is not 0.
 */
public Point2D.Double placeversg(Point2D.Double p,double vitesse){
    Point2D.Double pb=new Point2D.Double();
    if(vertical){
	if(a>0){
	    pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);}
	else{
	    pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);
	}
    }else{
	pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);}
    return place(pb);
}

/**
 * Without vertical the sign of the x step follows a, so y grows whenever a is not 0; with vertical
 * y simply grows.
 */
public Point2D.Double placeversh(Point2D.Double p,double vitesse){
    Point2D.Double pb=new Point2D.Double();
    if(vertical){
	pb.setLocation(a*(p.getY()+vitesse)+b,p.getY()+vitesse);
    }else{
	if(a>0){
	    pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);}
	else{pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);}
    }
    return place(pb);
}

/**
 * Mirror of placeversh: y shrinks.
 */
public Point2D.Double placeversb(Point2D.Double p,double vitesse){
    Point2D.Double pb=new Point2D.Double();
    if(vertical){
	pb.setLocation(a*(p.getY()-vitesse)+b,p.getY()-vitesse);
    }else{
	if(a>0){
	    pb.setLocation(p.getX()-vitesse,a*(p.getX()-vitesse)+b);}
	else{pb.setLocation(p.getX()+vitesse,a*(p.getX()+vitesse)+b);}
    }
    return place(pb);
}

/**
 * Endpoint with the smaller x; place uses it when the projection falls below both endpoints' x.
 */
private Point2D.Double placeextdroite(){
    if(p1.getx()<p2.getx())return new Point2D.Double(p1.getx(),p1.gety());
    else return new Point2D.Double(p2.getx(),p2.gety());
}
/**
 * Endpoint with the larger x.
 */
private Point2D.Double placeextgauche(){
    if(p1.getx()>p2.getx())return new Point2D.Double(p1.getx(),p1.gety());
    else return new Point2D.Double(p2.getx(),p2.gety());
}

/**
 * Endpoint with the larger y.
 */
private Point2D.Double placeexthaut(){
    if(p1.gety()>p2.gety())return new Point2D.Double(p1.getx(),p1.gety());
    else return new Point2D.Double(p2.getx(),p2.gety());
}
/**
 * Endpoint with the smaller y.
 */
private Point2D.Double placeextbas(){
    if(p1.gety()<p2.gety())return new Point2D.Double(p1.getx(),p1.gety());
    else return new Point2D.Double(p2.getx(),p2.gety());
}

/**
* initialise le déplacement
* @return la position sur la courbe
*/
public Point2D.Double debparcours(){
    // The traversal starts at p1's coordinate on the parameter axis, and nextpoint(0.0) returns
    // p1's point on the line without advancing.
    finparcours=false;
    if(vertical){
	absencours=p1.gety();
    }else{
	absencours=p1.getx();
    }
    return nextpoint(0.0);
}

/**
* renvoie le point suivant
* @param vitesse
* @return la position sur la courbe
*/
public Point2D.Double nextpoint(double vitesse){
    // Each step adds vitesse times the endpoints' difference on the parameter axis, so a vitesse
    // of 1/n reaches p2 in n steps. Example: x from 0 to 4 with vitesse 0.25 gives 1, 2, 3, 4 and
    // ends on the fourth step. When both endpoints share that coordinate both tests hold and the
    // traversal ends at once.
    if(vertical){
	absencours=(p2.gety()-p1.gety())*vitesse+absencours;
    if(p2.gety()>=p1.gety()){
	if(absencours>=p2.gety())finparcours=true;}
    if(p2.gety()<=p1.gety()){
	if(absencours<=p2.gety())finparcours=true;}
    return new Point2D.Double(a*absencours+b,absencours);
    }else{
    absencours=(p2.getx()-p1.getx())*vitesse+absencours;
    if(p2.getx()>=p1.getx()){
	if(absencours>=p2.getx())finparcours=true;}
    if(p2.getx()<=p1.getx()){
	if(absencours<=p2.getx())finparcours=true;}
    return new Point2D.Double(absencours,a*absencours+b);
    }
}

/**
* indique si le parcours est terminé
* @return true si en fin de parcours
*/
public boolean isfinparcours(){return finparcours;}

/**
* calcule la vitesse en fonction du pas
* @param pas en nombre d'étapes
* @return la vitesse
*/
public double getvitesse(double pas){
    // Example: pas 10 gives 0.1, which takes nextpoint from p1 to p2 in ten steps.
    return 1.0/pas;
}

public boolean getvisible(){
    return gaspect.getvisible();}

/**
 * Checks only the endpoints' bounding box, edges included, and not the distance to the line.
 */
public boolean appartientinter(Point2D.Double p){
    boolean result=true;
    if(p1.getx()>=p2.getx())result=((p.getX()<=p1.getx())&&(p.getX()>=p2.getx()));
    else result=((p.getX()>=p1.getx())&&(p.getX()<=p2.getx()));
    if(p1.gety()>=p2.gety())result=(result&&(p.getY()<=p1.gety())&&(p.getY()>=p2.gety()));
    else result=(result&&(p.getY()>=p1.gety())&&(p.getY()<=p2.gety()));
    return result;
}

/**
 * p1 serves as the base point, and the vector from p1 to p2 as the direction.
 */
public Pointgeo getpointdebase(){
    return p1;
}

public Vecteurgeo getvecteurdirecteur(){
    return new Vecteurpts(null,null,p1,p2);
}}
