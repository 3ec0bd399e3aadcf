package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class  Observexpr extends Observation
{

String sexpr;
Expression expr;



/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param expr expression à évaluer
 * @param objets objets de la figure
 * @param degre unité d'angle
 */
public Observexpr(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
String expr,GeoVector objets,int degre)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(parent,expr,objets,degre);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param expr expression à évaluer
 * @param objets objets de la figure
 * @param degre unité d'angle
 */
public Observexpr(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
String expr,GeoVector objets,int degre)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    // Same offset as in the other observations: 1/50 of the visible width and 1/40 of the height.
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    constrobserv(parent,expr,objets,degre);
	 }


public Observexpr(geopalette parent,Element elt,GeoVector objets,int degre)
	{
	super("",parent);
	charge(elt,objets);
	// charge has already restored the saved lines, so only the expression is rebuilt here, from
	// its saved text.
	sexpr=elt.getAttribute("expr");
    specialobserv(parent,sexpr,objets,degre);
	}

public Element sauve(Document doc)
	{
	Element elt = doc.createElement("OBSERVEXPR") ;
	sauver(elt,doc);
	elt.setAttribute("expr",sexpr) ;
	return elt;
	}




private void specialobserv(geopalette parent,String expr,GeoVector objets,int angle)
{


	sexpr=expr;
	// The expression receives the figure's objects and the angle unit used in evaluation.
	this.expr=new Expression("PPP",parent,sexpr,objets,angle);
    //insertion dans la liste des dépendances ?
	if (parent!=null)
		{
		// The observation is registered as a dependent of its expression object, so deleting that
		// object deletes the observation.
		this.expr.inseredependance(this);
		}
}



private void constrobserv(geopalette parent,String exptopass,GeoVector objets,int angle)
{
	lignes=new String[1];
	lignes2=new String[1];
	specialobserv(parent,exptopass,objets,angle);
	lignes2[0]="";
	lignes[0]="";
}


public String getobserv()
{
double val=expr.getValue();
// The error flag is read after getValue, so it reflects this evaluation.
if (expr.hasError()) return "Expression non valide actuellement";
return retouraffichage(val);
}




public void setangle(int angle)
{
	// Forwards a change of angle unit to the expression, which then evaluates in the new unit.
	expr.setangle(angle);
}


public boolean isangledependant()
{
	return true;
}

}
