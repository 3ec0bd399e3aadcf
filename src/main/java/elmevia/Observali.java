package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class  Observali extends Observation
{

Pointgeo p1,p2,p3;

/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param p1 premier point
 * @param p2 deuxième point
 * @param p3 troisième point
 */
public Observali(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Pointgeo p1,Pointgeo p2,Pointgeo p3)

{
    super(nom,parent);
    constrcommun(gaspect);
    // A fixed observation sits on its own point with no parent, so nothing it depends on moves it.
    this.p=new Pointgeo(null,null,null,x,y);
    decx=0.0;
    decy=0.0;
    ispdependent=false;
    constrobserv(p1,p2,p3);
}


/**
 * Constructeur attaché à un point
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param p point auquel l'observation est attachée
 * @param p1 premier point
 * @param p2 deuxième point
 * @param p3 troisième point
 */
public Observali(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Pointgeo p1,Pointgeo p2,Pointgeo p3)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    // The offset is a fraction of the visible area: 1/50 of the width and 1/40 of the height.
    // Example: a window from x=-10 to x=10 gives decx=0.4.
    decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    constrobserv(p1,p2,p3);
}



public Observali(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	charge(elt,objets);
	//les objets dont dépend l'observation ont déjà été crées.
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




public Element sauve(Document doc)
{
	Element elt = doc.createElement("OBSERVALI") ;
	sauver(elt,doc);
	elt.setAttribute("p1",p1.getshortname()) ;
	elt.setAttribute("p2",p2.getshortname()) ;
	elt.setAttribute("p3",p3.getshortname());

	return elt;
}

private void constrobserv(Pointgeo p1,Pointgeo p2,Pointgeo p3)
{
	// One empty line before and one after, so gettexte yields only the observation text.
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
	lignes2[0]="";
	lignes[0]="";
}


public String getobserv()
{
	String s="Les points "+p1.getshortname()+","+p2.getshortname()+","+p3.getshortname()+" ";
	// The determinant of vectors p1p3 and p1p2 is zero exactly when the three points are
	// collinear. Example: (0,0), (1,1), (2,2) give vectors (2,2) and (1,1), and 2·1−2·1=0.
	double det=Calculgeo.det(new Vecteurpts(null,null,p1,p3),new Vecteurpts(null,null,p1,p2));
	if (Math.abs(det)<precisioncalcul) return s+"semblent alignés.";
	else return s+"ne semblent pas alignés.";
}

}
