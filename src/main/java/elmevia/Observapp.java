/*
 * Reports as a sentence whether a point seems to lie on another figure object. The verdict comes
 * from that object's own appartient test and is rebuilt on every call. Constructors place the
 * observation at a fixed spot or attach it to a point, then store the point and the object and
 * register as a dependant of both. The save methods write both names, and the loading constructors
 * read them back.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Conjecture d'appartenance d'un point à un objet, par Objetg.appartient.
 */
public class  Observapp extends Observation
{

Pointgeo p1;
Objetg myobj;

/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param p1 point observé
 * @param myobj objet auquel le point doit appartenir
 */
public Observapp(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Pointgeo p1,Objetg myobj)

{
    super(nom,parent);
    constrcommun(gaspect);
    // Fixed position: the observation gets its own free point at (x,y) and no offset.
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(p1,myobj);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param p1 point observé
 * @param myobj objet auquel le point doit appartenir
 */
public Observapp(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Pointgeo p1,Objetg myobj)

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
    constrobserv(p1,myobj);
}


public Observapp(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	charge(elt,objets);
	//les objets dont dépend l'observation ont déjà été crées.
	p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
	// myobj is not cast, so any figure object can be the target of the membership test.
	myobj=objets.getbyname(elt.getAttribute("obj"));
	//insertion dans la liste des dépendances ?
	if (parent!=null)
	{
		// Registration with both objects happens only when a panel exists, as in constrobserv.
		p1.inseredependance(this);
		myobj.inseredependance(this);
	}
}


/**
 * Constructeur utilisé lors du chargement d'une macro : l'aspect est celui par défaut et le
 * texte est refait avec les noms des nouveaux objets.
 */
public Observapp(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
{
	super(nom,parent);
	chargemacroplace(elt,tabnom);
	// Both references come from tabnom, which maps names in the macro element to the objects built
	// for it.
	constrobserv((Pointgeo)tabnom.get(elt.getAttribute("p1")),(Objetg)tabnom.get(elt.getAttribute("obj")));
}


public Element sauve(Document doc)
{
	Element elt = doc.createElement("OBSERVAPP") ;
	sauver(elt,doc);
	// The point and the object are saved by short name; the loading constructor looks them up by
	// that name in objets.
	elt.setAttribute("p1",p1.getshortname()) ;
	elt.setAttribute("obj",myobj.getshortname()) ;
	return elt;
}


public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
{
	Element elt = doc.createElement("OBSERVAPP") ;
	elt.setAttribute("nom",mynom);
	sauvemacroplace(elt,tabnom);
	// Same attributes, using the names tabnom gives the objects in the macro; the position is
	// written by sauvemacroplace.
	elt.setAttribute("p1",(String) tabnom.get(p1));
	elt.setAttribute("obj",(String) tabnom.get(myobj));
	return elt;
}


private void constrobserv(Pointgeo p1,Objetg myobj)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.p1=p1;
	this.myobj=myobj;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
	{
		p1.inseredependance(this);
		myobj.inseredependance(this);
	}
	lignes2[0]="";
	// Both lines are empty because getobserv builds the whole sentence.
	lignes[0]="";
}


public String getobserv()
{
	// Validity is checked first, so appartient is never asked about an undefined point or object.
	if ((p1.getimpossible())||(myobj.getimpossible())) return "objet non valide actuellement";
	String s="Le point "+p1.getshortname()+" ";
	// For example, point A and object c give "Le point A semble appartenir à c." when the test
	// holds.
	if (myobj.appartient(p1)) return s+"semble appartenir à "+myobj.getshortname()+".";
	else return s+"ne semble pas appartenir à "+myobj.getshortname()+".";
}

}
