/*
 * Shows the distance between two points, labelled with their joined names, as in AB=. Constructors
 * set a fixed or point-attached position, store both points and register as their dependant.
 * getobserv measures the distance anew through Calculgeo.dist on each call, so the text follows
 * the points. sauve and sauvemacro write the two names, which the loading constructors resolve
 * back to objects.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observation de la distance entre deux points.
 */
public class  Observdistance extends Observation
{

Pointgeo p1,p2;

/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param p1 premier point
 * @param p2 deuxième point
 */
public Observdistance(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Pointgeo p1,Pointgeo p2)

{
    super(nom,parent);
    constrcommun(gaspect);
    // Fixed position: the observation gets its own free point at (x,y) and no offset.
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(p1,p2);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param p1 premier point
 * @param p2 deuxième point
 */
public Observdistance(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Pointgeo p1,Pointgeo p2)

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
    constrobserv(p1,p2);
}


public Observdistance(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	charge(elt,objets);
	//les points dont dépend l'observation ont déjà été crées.
	p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
	p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
	//insertion dans la liste des dépendances ?
	if (parent!=null)
	{
		// Registration with both points happens only when a panel exists, as in constrobserv.
		p1.inseredependance(this);
		p2.inseredependance(this);
	}
}


/**
 * Constructeur utilisé lors du chargement d'une macro : l'aspect est celui par défaut et le
 * texte est refait avec les noms des nouveaux points.
 */
public Observdistance(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
{
	super(nom,parent);
	chargemacroplace(elt,tabnom);
	// Both points come from tabnom, which maps names in the macro element to the points created
	// for it.
	constrobserv((Pointgeo)tabnom.get(elt.getAttribute("p1")),(Pointgeo)tabnom.get(elt.getAttribute("p2")));
}


public Element sauve(Document doc)
{
	Element elt = doc.createElement("OBSERVDISTANCE") ;
	sauver(elt,doc);
	// Points are saved by short name, and the loading constructor finds them by that name in
	// objets.
	elt.setAttribute("p1",p1.getshortname()) ;
	elt.setAttribute("p2",p2.getshortname()) ;
	return elt;
}


public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
{
	Element elt = doc.createElement("OBSERVDISTANCE") ;
	elt.setAttribute("nom",mynom);
	sauvemacroplace(elt,tabnom);
	// Same attributes, using the names tabnom gives the points in the macro.
	elt.setAttribute("p1",(String) tabnom.get(p1));
	elt.setAttribute("p2",(String) tabnom.get(p2));
	return elt;
}


private void constrobserv(Pointgeo p1,Pointgeo p2)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.p1=p1;
	this.p2=p2;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
	{
		p1.inseredependance(this);
		p2.inseredependance(this);
	}
	// No text follows the value, so the suffix line is empty.
	lignes2[0]="";
	// Même libellé que la longueur d'un segment : "AB=".
	lignes[0]=p1.getshortname()+p2.getshortname()+"=";
}


public String getobserv()
{
	// If either point is undefined, the fixed message is returned and no distance is computed.
	if ((p1.getimpossible())||(p2.getimpossible())) return "objet non valide actuellement";
	// The value is formatted by retouraffichage and carries no unit.
	return retouraffichage(Calculgeo.dist(p1,p2));
}

}
