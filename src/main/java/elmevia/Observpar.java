package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observation of two lines; Observperp reuses its fields, constructors and dependency
 * registration.
 */
public class Observpar extends Observation
{
Droite d1; //droites observees pour le parallelisme
Droite d2;
// constructeur d'observation de parallelisme
// a besoin de l'objet qu'on veut observer
public Observpar(String nom, geopalette parent, Geoaspectobserv gaspect, double x, double y, Droite d1, Droite d2)
	{
	super(nom,parent);
	constrcommun(gaspect);
	p=new Pointgeo(null,null,null,x,y);
	decx=0;
	decy=0;
	ispdependent=false;
	constrobserv(d1,d2);
	}
public Observpar(String nom, geopalette parent, Geoaspectobserv gaspect, Pointgeo p, Droite d1, Droite d2)
	{
	super(nom,parent);
	constrcommun(gaspect);
	this.p=p;
	if (parent!=null) p.inseredependance(this);
	decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
	decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
	ispdependent=true;
	constrobserv(d1,d2);
	}
// constructeur de chargement depuis un fichier
public Observpar(geopalette parent, Element elt, GeoVector objets)
	{
	super("",parent);
	charge(elt, objets);
	d1=(Droite)objets.getbyname(elt.getAttribute("d1"));
	d2=(Droite)objets.getbyname(elt.getAttribute("d2"));
	if (parent!=null)
		{
		// Both lines are found by their short names, so they must be read before this observation.
		d1.inseredependance(this);
		d2.inseredependance(this);
		}
	}
// sauvegarde dans un fichier
public Element sauve(Document doc)
	{
	Element elt=doc.createElement("OBSERVPAR");
	sauver(elt,doc);
	elt.setAttribute("d1",d1.getshortname());
	elt.setAttribute("d2",d2.getshortname());
	return elt;
	}
// procedure commune a tous les constructeurs
private void constrobserv(Droite d1, Droite d2)
	{
	lignes=new String[1]; // zero ou 1 ligne au debut
	lignes2=new String[1]; // zero ou 1 ligne au debut
	this.d1=d1;
	this.d2=d2;
	if (parent!=null) // construction fictive ?
		{
		d1.inseredependance(this);
		d2.inseredependance(this);
		}
	lignes2[0]="";
	lignes[0]="";
	}
// retourne l'observation elle-meme sous forme de String
public String getobserv()
	{
	String s="Les droites "+d1.getshortname()+" et " +d2.getshortname()+" ";
	// A near-zero determinant means the direction vectors are proportional, so the lines are
	// parallel or the same line.
	double det=Calculgeo.det(d1.getvecteurdirecteur(),d2.getvecteurdirecteur());
	if (Math.abs(det) < precisioncalcul) return s+"semblent parallèles.";
	else
		return s+"ne semblent pas parallèles.";
	}
}
