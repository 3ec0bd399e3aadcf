/*
 * Displays the measure of an angle as text, in one of four unit modes. The angle is taken either
 * from three points, with p2 as vertex, or from an existing angle object. Each constructor first
 * sets the position: a fixed spot, or attached to a point with an offset scaled to the view. It
 * then stores the observed objects and registers this observation as their dependant. getobserv
 * recomputes the measure from the current points on every call, so nothing is cached. sauve and
 * sauvemacro write out the same references that the two loading constructors read back.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observation de la mesure d'un angle, donné par trois points (p2 sommet) ou par un angle de la
 * figure, dans l'unité d'angle de la figure (modes de Geodocmanager).
 */
public class  Observangle extends Observation
{

/**
 * Points defining the angle, with p2 as vertex; they stay null when the angle comes from myangle.
 */
Pointgeo p1,p2,p3;
Anglegeo myangle; // null quand l'angle est donné par trois points
int angle; // unité d'affichage, comme Geodocmanager.angle


/**
 * Constructeur en position fixe, angle de trois points
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param p1 première extrémité
 * @param p2 sommet de l'angle
 * @param p3 seconde extrémité
 * @param angle unité d'angle
 */
public Observangle(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Pointgeo p1,Pointgeo p2,Pointgeo p3,int angle)

{
    super(nom,parent);
    constrcommun(gaspect);
    // A fixed observation gets its own free point at (x,y) and no offset from it.
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    this.angle=angle;
    constrobserv(p1,p2,p3);
}


/**
 * Constructeur attaché à un point, angle de trois points
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param p1 première extrémité
 * @param p2 sommet de l'angle
 * @param p3 seconde extrémité
 * @param angle unité d'angle
 */
public Observangle(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Pointgeo p1,Pointgeo p2,Pointgeo p3,int angle)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    // The observation is added to p's dependants only when a panel exists.
    if (parent!=null) p.inseredependance(this);
    // The offset from the attached point is a fraction of the visible window: 1/50 of its width
    // and 1/40 of its height. For example, a window from -10 to 10 gives decx=0.4.
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    this.angle=angle;
    constrobserv(p1,p2,p3);
}


/**
 * Constructeur en position fixe, angle de la figure
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param myangle angle observé
 * @param angle unité d'angle
 */
public Observangle(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Anglegeo myangle,int angle)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    this.angle=angle;
    // Same as the three-point constructor, but the label is built from the angle object's name.
    constrobserv(myangle);
}


/**
 * Constructeur attaché à un point, angle de la figure
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param myangle angle observé
 * @param angle unité d'angle
 */
public Observangle(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Anglegeo myangle,int angle)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    this.angle=angle;
    constrobserv(myangle);
}


/**
 * L'unité d'angle est relue dans le fichier, le document de la figure n'étant pas encore celui
 * du panneau pendant le chargement.
 */
public Observangle(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	// charge reads the inherited fields from elt; this constructor then reads only the unit and
	// the observed objects.
	charge(elt,objets);
	// parseInt throws NumberFormatException if the attribute is absent (the DOM then returns an
	// empty string) or is not an integer.
	angle=Integer.parseInt(elt.getAttribute("angle"));
	//les objets dont dépend l'observation ont déjà été crées.
	if (elt.getAttribute("obj").equals(""))
	{
		// An empty obj attribute marks the three-point form, which sauve produces by writing p1,
		// p2 and p3 and no obj.
		p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
		p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
		p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
		//insertion dans la liste des dépendances ?
		if (parent!=null)
		{
			p1.inseredependance(this);
			p2.inseredependance(this);
			p3.inseredependance(this);
		}
	}
	else
	{
		// Otherwise obj names an existing angle object, and only that object is registered.
		myangle=(Anglegeo)objets.getbyname(elt.getAttribute("obj"));
		if (parent!=null) myangle.inseredependance(this);
	}
}


/**
 * Constructeur utilisé lors du chargement d'une macro : l'aspect est celui par défaut, l'unité
 * celle du panneau, et le texte est refait avec les noms des nouveaux objets.
 */
public Observangle(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
{
	super(nom,parent);
	chargemacroplace(elt,tabnom);
	angle=parent.gdm.angle;
	// tabnom maps names in the macro element to the objects created for it; the same test on obj
	// picks the form.
	if (elt.getAttribute("obj").equals(""))
		constrobserv((Pointgeo)tabnom.get(elt.getAttribute("p1")),(Pointgeo)tabnom.get(elt.getAttribute("p2")),
			(Pointgeo)tabnom.get(elt.getAttribute("p3")));
	else
		constrobserv((Anglegeo)tabnom.get(elt.getAttribute("obj")));
}


public Element sauve(Document doc)
{
	// sauver writes the inherited fields first. The unit follows, then either the three point
	// names or the angle name, never both, so loading can test obj alone.
	Element elt = doc.createElement("OBSERVANGLE") ;
	sauver(elt,doc);
	elt.setAttribute("angle",""+angle);
	if (myangle==null)
	{
		elt.setAttribute("p1",p1.getshortname()) ;
		elt.setAttribute("p2",p2.getshortname()) ;
		elt.setAttribute("p3",p3.getshortname());
	}
	else
		elt.setAttribute("obj",myangle.getshortname()) ;
	return elt;
}


/**
 * No angle attribute is written here, which matches the macro constructor taking the panel's unit;
 * names come from tabnom instead of short names.
 */
public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
{
	Element elt = doc.createElement("OBSERVANGLE") ;
	elt.setAttribute("nom",mynom);
	sauvemacroplace(elt,tabnom);
	if (myangle==null)
	{
		elt.setAttribute("p1",(String) tabnom.get(p1));
		elt.setAttribute("p2",(String) tabnom.get(p2));
		elt.setAttribute("p3",(String) tabnom.get(p3));
	}
	else
		elt.setAttribute("obj",(String) tabnom.get(myangle));
	return elt;
}


/**
 * Shared by the three-point constructors. It stores the points, registers with each one, and
 * builds the label from their short names: points A, B, C give "angle ABC=".
 */
private void constrobserv(Pointgeo p1,Pointgeo p2,Pointgeo p3)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.p1=p1;
	this.p2=p2;
	this.p3=p3;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
	{
		p1.inseredependance(this);
		p2.inseredependance(this);
		p3.inseredependance(this);
	}
	// Nothing follows the value, so the suffix line is empty.
	lignes2[0]="";
	lignes[0]="angle "+p1.getshortname()+p2.getshortname()+p3.getshortname()+"=";
}


/**
 * Same steps for a given angle object; the label uses its name, for example "angle a=".
 */
private void constrobserv(Anglegeo myangle)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.myangle=myangle;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		myangle.inseredependance(this);
	lignes2[0]="";
	lignes[0]="angle "+myangle.getshortname()+"=";
}


public String getobserv()
{
	double mesure;
	if (myangle==null)
	{
		// If any source point is currently impossible, a fixed message is returned and Calculgeo
		// is never called on undefined points.
		if ((p1.getimpossible())||(p2.getimpossible())||(p3.getimpossible())) return "objet non valide actuellement";
		mesure=Calculgeo.angle(p1,p2,p3);
	}
	else
	{
		if (myangle.getimpossible()) return "objet non valide actuellement";
		// An angle object is measured through its own three points, so both forms share one
		// formula.
		mesure=Calculgeo.angle(myangle.getp1(),myangle.getp2(),myangle.getp3());
	}
	// Modes 0 et 1 : angle géométrique entre 0 et pi. Modes 2 et 3 : angle orienté entre 0 et
	// 2pi. Exemple : 270° devient 90° en mode 0.
	if ((mesure>Math.PI)&&((angle==Geodocmanager.DEGRE0180)||(angle==Geodocmanager.RADIAN0PI)))
		mesure=2*Math.PI-mesure;
	// Degree modes convert radians by 180/π, so π/2 gives 90 followed by "°". Every other mode
	// shows radians with " rad".
	if ((angle==Geodocmanager.DEGRE0180)||(angle==Geodocmanager.DEGRE0360))
		return retouraffichage(mesure*180/Math.PI)+"°";
	return retouraffichage(mesure)+" rad";
}


/**
 * Returns true unconditionally, marking this observation as one whose text depends on the angle
 * unit.
 */
public boolean isangledependant()
{
	return true;
}


/**
 * Change l'unité d'affichage de l'angle.
 */
public void setangle(int angle)
{
	// Only the display unit changes; the next getobserv recomputes the value from the points in
	// that unit.
	this.angle=angle;
}

}
