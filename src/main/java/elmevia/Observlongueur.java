package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class  Observlongueur extends Observation
{

	Objetg myobj;


/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param myobj segment ou vecteur mesuré
 */
public Observlongueur(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Objetg myobj)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(myobj);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param myobj segment ou vecteur mesuré
 */
public Observlongueur(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Objetg myobj)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    constrobserv(myobj);
	 }


public Observlongueur(geopalette parent,Element elt,GeoVector objets)
	{
	super("",parent);
	charge(elt,objets);
	//l'objet dont il faut construire l'observation a été crée
	myobj=(objets.getbyname(elt.getAttribute("obj")));
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		{
		myobj.inseredependance(this);
		}
	}

public Element sauve(Document doc)
	{
	Element elt = doc.createElement("OBSERVLONGUEUR") ;
	sauver(elt,doc);
	elt.setAttribute("obj",myobj.getshortname()) ;
	return elt;
	}




private void constrobserv(Objetg myobj)
{
	lignes=new String[1];
	lignes2=new String[1];
	this.myobj=myobj;
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		myobj.inseredependance(this);
	lignes2[0]="";

	//modification du lignes original en fonction de l'objet...
    if (myobj instanceof Segment)
	    lignes[0]=((Segment)myobj).getp1().getshortname()+((Segment)myobj).getp2().getshortname()+"=";

    // Other object types keep an empty label.
    if (myobj instanceof Vecteurgeo)
        lignes[0]="la norme de "+myobj.getshortname()+" vaut ";
}




public String getobserv()
{
// While the object cannot be built, a fixed message replaces the value.
if (!myobj.getimpossible())
{
    if (myobj instanceof Segment)
    {
    // A segment's length is the distance between its two endpoints.
    return retouraffichage(Calculgeo.dist(((Segment)myobj).getp1(),((Segment)myobj).getp2()));
    }
    if (myobj instanceof Vecteurgeo)
    {
    return retouraffichage(Calculgeo.norme((Vecteurgeo)myobj));
    }
    // An object that is neither a segment nor a vector yields empty text.
    return "";
}

	else
	{
	return "objet non valide actuellement";
	}
}




}
