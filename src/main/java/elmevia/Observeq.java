/*
 * Writes the equation of a line or a circle as text, in the form the panel's document selects at
 * display time. That form is either the general form equal to zero or a solved or centred form.
 * getobserv reads the object's current coefficients, builds the sum of terms with somme, and adds
 * the fixed parts around it; other object types give empty text. Placement, registration as a
 * dependant of the observed object, and save and load by name work as in the other observations.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Observation de l'équation d'une droite ou d'un cercle, écrite sous la forme choisie pour la
 * figure (Geodocmanager.eq) au moment de l'affichage.
 */
public class  Observeq extends Observation
{

	Objetg myobj;


/**
 * Constructeur en position fixe
 * @param nom nom de l'observation
 * @param parent panneau de construction
 * @param gaspect aspect de l'observation
 * @param x abscisse de l'observation
 * @param y ordonnée de l'observation
 * @param myobj droite ou cercle observé
 */
public Observeq(String nom,geopalette parent,Geoaspectobserv gaspect,double x,double y,
Objetg myobj)

{
    super(nom,parent);
    constrcommun(gaspect);
    // Fixed position: the observation gets its own free point at (x,y) and no offset.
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
 * @param myobj droite ou cercle observé
 */
public Observeq(String nom,geopalette parent,Geoaspectobserv gaspect,Pointgeo p,
Objetg myobj)

{
    super(nom,parent);
    constrcommun(gaspect);
    this.p=p;
    if (parent!=null) p.inseredependance(this);
    // The offset is 1/50 of the visible window's width and 1/40 of its height.
    decx=(parent.gdm.finx-parent.gdm.debx)/50;
    decy=(parent.gdm.finy-parent.gdm.deby)/40;
    ispdependent=true;
    constrobserv(myobj);
}


public Observeq(geopalette parent,Element elt,GeoVector objets)
{
	super("",parent);
	charge(elt,objets);
	//l'objet dont il faut construire l'observation a été crée
	myobj=(objets.getbyname(elt.getAttribute("obj")));
	//insertion dans la liste des dépendances ?
	if (parent!=null)
		myobj.inseredependance(this);
}


/**
 * Constructeur utilisé lors du chargement d'une macro : l'aspect est celui par défaut et le
 * texte est refait avec le nom du nouvel objet.
 */
public Observeq(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
{
	super(nom,parent);
	chargemacroplace(elt,tabnom);
	// The object comes from tabnom, which maps names in the macro element to the objects created
	// for it.
	constrobserv((Objetg)tabnom.get(elt.getAttribute("obj")));
}


public Element sauve(Document doc)
{
	Element elt = doc.createElement("OBSERVEQ") ;
	sauver(elt,doc);
	// The object is saved by short name, which the loading constructor looks up in objets.
	elt.setAttribute("obj",myobj.getshortname()) ;
	return elt;
}


public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
{
	Element elt = doc.createElement("OBSERVEQ") ;
	elt.setAttribute("nom",mynom);
	sauvemacroplace(elt,tabnom);
	// Same attribute, using the name tabnom gives the object in the macro.
	elt.setAttribute("obj",(String) tabnom.get(myobj));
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
	// The label is the object's name and a colon, such as "d : ", and the equation follows it.
	lignes[0]=myobj.getshortname()+" : ";
}


/**
 * Écrit la somme des termes coef*var, signes fusionnés, sans les termes dont le coefficient
 * arrondi est nul ni le coefficient 1 devant une variable. Exemple : (-1,2,0) sur (x,y,"") donne
 * "-x+2.0y". Une somme vide donne "0".
 */
private String somme(double[] coefs,String[] vars)
{
	String s="";
	for (int i=0;i<coefs.length;i++)
	{
		// Each coefficient is rounded by retouraffichage before it is tested. One that displays as
		// 0 is dropped, and one that displays as 1 loses its digits before a variable.
		String c=retouraffichage(Math.abs(coefs[i]));
		if (Double.parseDouble(c)==0) continue;
		if ((!vars[i].equals(""))&&(Double.parseDouble(c)==1)) c="";
		// A negative term always carries "-"; a positive term gets "+" only when it is not first.
		if (coefs[i]<0) s+="-"+c+vars[i];
		else if (s.equals("")) s+=c+vars[i];
		else s+="+"+c+vars[i];
	}
	if (s.equals("")) return "0";
	return s;
}


public String getobserv()
{
// While the object cannot be built, a fixed message replaces the value.
if (myobj.getimpossible()) return "objet non valide actuellement";
if (myobj instanceof Droite)
{
	// La droite est rangée sous la forme y=ax+b, ou x=ay+b quand vertical est vrai.
	Droite d=(Droite)myobj;
	double a=d.geta();
	double b=d.getb();
	if (parent.gdm.eq==Geodocmanager.AXBYC)
	{
		// The vertical line x=ay+b becomes x-ay-b=0, so a=2, b=3 gives the coefficients (1,-2,-3).
		if (d.getvertical()) return somme(new double[]{1,-a,-b},new String[]{"x","y",""})+"=0";
		// The line y=ax+b becomes -ax+y-b=0, so a=2, b=1 gives the coefficients (-2,1,-1).
		return somme(new double[]{-a,1,-b},new String[]{"x","y",""})+"=0";
	}
	// For a non-vertical line, "y=" is followed by the terms ax+b.
	if (!d.getvertical()) return "y="+somme(new double[]{a,b},new String[]{"x",""});
	// x=ay+b s'écrit y=(1/a)x-b/a, sauf pour une droite parallèle à l'axe des ordonnées.
	if (Math.abs(a)<precisioncalcul) return "x="+somme(new double[]{b},new String[]{""});
	// For example, x=2y+4 has a=2 and b=4, which gives coefficients 0.5 and -2, that is y=0.5x-2.
	return "y="+somme(new double[]{1/a,-b/a},new String[]{"x",""});
}
if (myobj instanceof Cerclegeo)
{
	double xc=((Cerclegeo)myobj).getp().getx();
	double yc=((Cerclegeo)myobj).getp().gety();
	// The centre and radius are read from the circle at each call.
	double r=((Cerclegeo)myobj).getr();
	// Forme développée x²+y²+ax+by+c=0, ou forme (x-xc)²+(y-yc)²=r².
	if (parent.gdm.eq==Geodocmanager.AXBYC)
	{
		// Expanding (x-xc)²+(y-yc)²=r² gives -2xc, -2yc and xc²+yc²-r². For example, centre (1,2)
		// with r=3 gives -2, -4 and -4, that is x²+y²-2x-4y-4=0.
		String s=somme(new double[]{-2*xc,-2*yc,xc*xc+yc*yc-r*r},new String[]{"x","y",""});
		// somme returns "0" only when all three coefficients display as zero.
		if (s.equals("0")) return "x²+y²=0";
		// A leading "-" already joins the terms, so no "+" is added.
		if (s.startsWith("-")) return "x²+y²"+s+"=0";
		return "x²+y²+"+s+"=0";
	}
	String sx=somme(new double[]{1,-xc},new String[]{"x",""});
	String sy=somme(new double[]{1,-yc},new String[]{"y",""});
	// Parentheses are added only when a shift remains: a centre abscissa of 0 leaves a plain x,
	// while 1 gives a parenthesised x-1 term.
	if (!sx.equals("x")) sx="("+sx+")";
	if (!sy.equals("y")) sy="("+sy+")";
	// The right side is r² formatted on its own, so r=3 gives 9.
	return sx+"²+"+sy+"²="+retouraffichage(r*r);
}
// Other object types yield empty text.
return "";
}

}
