/*
 * Shows a point's current coordinates framed by its name, as in A(x;y). Like the other
 * observations, it is placed at a fixed spot or attached to a point and registers as a dependant
 * of the observed point. It recomputes the text from that point on every getobserv call. The save
 * and load methods carry only the point's name.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observation des coordonnées d'un point, écrites A(x;y).
 */
public class  Observcoord extends Observation
{

Pointgeo p1;

/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param p1 point observé
 */
public Observcoord(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Pointgeo p1)

{
    super(nom,parent);
    constrcommun(gaspect);
    // Fixed position: the observation gets its own free point at (x,y) and no offset.
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(p1);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param p1 point observé
 */
public Observcoord(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Pointgeo p1)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    // The offset is 1/50 of the window width and 1/40 of its height, or zero when there is no
    // panel.
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    constrobserv(p1);
}


public Observcoord(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	charge(elt,objets);
	//le point observé a déjà été crée.
	p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		p1.inseredependance(this);
}


/**
 * Constructeur utilisé lors du chargement d'une macro : l'aspect est celui par défaut et le
 * texte est refait avec le nom du nouveau point.
 */
public Observcoord(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
{
	super(nom,parent);
	chargemacroplace(elt,tabnom);
	// The new point comes from tabnom, which maps names in the macro element to the objects
	// created for it.
	constrobserv((Pointgeo)tabnom.get(elt.getAttribute("p1")));
}


public Element sauve(Document doc)
{
	Element elt = doc.createElement("OBSERVCOORD") ;
	sauver(elt,doc);
	// Only the point's short name is saved; the label is rebuilt from that point.
	elt.setAttribute("p1",p1.getshortname()) ;
	return elt;
}


public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
{
	Element elt = doc.createElement("OBSERVCOORD") ;
	elt.setAttribute("nom",mynom);
	sauvemacroplace(elt,tabnom);
	// Same attribute, using the name tabnom gives the point in the macro.
	elt.setAttribute("p1",(String) tabnom.get(p1));
	return elt;
}


private void constrobserv(Pointgeo p1)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.p1=p1;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		p1.inseredependance(this);
	// Le nom et les parenthèses entourent les coordonnées : "A(" puis ")".
	lignes[0]=p1.getshortname()+"(";
	lignes2[0]=")";
}


public String getobserv()
{
	// An undefined point gives the fixed message instead of coordinates.
	if (p1.getimpossible()) return "objet non valide actuellement";
	// x and y are joined by ";" and shown between the label "A(" and the suffix ")".
	return retouraffichage(p1.getx())+";"+retouraffichage(p1.gety());
}

}
