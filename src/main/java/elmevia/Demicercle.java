package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Half circle on diameter p1p3. Only the sign of prodvect decides which half is kept, so the
 * middle point itself is never stored.
 */
public class Demicercle extends Arc {
	double prodvect; //produit vectoriel de p1p3 par le vecteur de p1 au point du milieu, permet de gérer l'orientation
	Mediatrice d; //mediatrice de p1p3
	Vecteurgeo v1; //vecteur p1p3
	Vecteurgeo v2; //vecteur de p1 au point du milieu
	Vecteurgeo v3; //vecteur p1p2
	Cerclegeo cer; //le cercle
	
	// un demi-cercle défini par son diamètre et un point du milieu de demicercle
	public Demicercle (String nom, geopalette parent, Geoaspectfig gaspect,
			  Pointgeo ptdeb, Pointgeo ptfin, Pointgeo ptmil) {
		super (nom, parent, gaspect); 
		p1=ptdeb;
		p3=ptfin;
		v1= new Vecteurpts(null, null, p1, p3);
		v2= new Vecteurpts(null, null, p1, ptmil);
		prodvect=Calculgeo.det(v1, v2);//test l'orientation: positif, alors ccw
		determinecentre();
		if (parent!=null) {
			p1.inseredependance(this);
			p3.inseredependance(this);

		}
		calcule();
	}

	//création par lecture dans un fichier
	public Demicercle (geopalette parent, Element elt, GeoVector objets) {
		this.parent=parent;
		type=ARC;
		NodeList list = elt.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node noeud = list.item(i);
			if (noeud instanceof Element) {
				if (((Element)noeud).getTagName().equals("GEOASPECTFIG"))
					gaspect= new Geoaspectfig ((Element)noeud);
			}
		}
		setfictif(elt);
		nom=elt.getAttribute("nom");
	    p1= (Pointgeo) objets.getbyname(elt.getAttribute("p1"));
		p3= (Pointgeo) objets.getbyname(elt.getAttribute("p3"));
		// Files store only the orientation value. v2 is built only by the first constructor.
		prodvect=Double.parseDouble(elt.getAttribute("prodvect"));
		v1= new Vecteurpts(null, null, p1, p3);
		determinecentre();
		if (parent!=null) {
			p1.inseredependance(this);
			p3.inseredependance(this);
		}
		calcule();
	}

	//création d'une macrofigure
	public Demicercle (geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
		this.parent=parent;
		type=ARC;
		gaspect= new Geoaspectfig (parent.geoaspect.getaspectfig());
		this.nom=nom;
		macro=true; //ne pas ajouter le nom dans l'arborescence
		p1= (Pointgeo) tabnom.get(elt.getAttribute("p1"));
		p3= (Pointgeo) tabnom.get(elt.getAttribute("p3"));
		prodvect=Double.parseDouble(elt.getAttribute("prodvect"));
		v1= new Vecteurpts(null, null, p1, p3);
		determinecentre();
		if (parent!=null) {
			p1.inseredependance(this);
			p3.inseredependance(this);
		}
		calcule();		
	}

	//sauve dans un fichier
	public Element sauve (Document doc) {
		Element elt = doc.createElement("DEMICERCLE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("p1", p1.getshortname());
		elt.setAttribute("p3", p3.getshortname());
		elt.setAttribute("prodvect",""+prodvect);
		elt.setAttribute("nom",nom);
		elt.setAttribute("fictif",""+fictif);
		return elt;
    }
    //sauve dans une macrofigure
    public Element sauvemacro (Document doc, Hashtable tabnom, String mynom) {
		Element elt = doc.createElement("DEMICERCLE");
		elt.setAttribute("p1", (String)tabnom.get(p1));
		elt.setAttribute("p3",(String)tabnom.get(p3));
		elt.setAttribute("prodvect",""+prodvect);
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("nom",mynom);
		return elt;
    }

	public String getname() {
		return new String ("Demi-cercle "+getshortname());
	}

	//choisit le point du milieu p2 pour que det(v1,v3) ait le signe de prodvect
	private void determinecentre () {
		v1.calcule();
		d=new Mediatrice (null, null,null,p1, p3);
		//cherche l'intersection qui donne le bon semi-cercle
		cer=new Cerclediam (null,null, null,p1, p3);
		p2=new Pointinterdroitecercle (null, null, null, d,cer, true);
		v3= new Vecteurpts(null, null, p1, p2);
		//sinon prend l'autre intersection
		if (!((prodvect>=0) && (Calculgeo.det(v1,v3)>=0)) &&
		    !((prodvect<=0) && (Calculgeo.det(v1,v3)<=0)) ) 
			p2=new Pointinterdroitecercle (null, null, null, d,cer, false );
	}

	//calcule les angles une fois que le centre est déterminé
	public void calcule() {

		if (!p1.getimpossible() && !p3.getimpossible())
		{	
			// p2 is recomputed on every update, so it follows p1 and p3 while staying on the same
			// side.
			determinecentre();
			d1=new Mediatrice (nom,parent, null,p1, p2);
			d2=new Mediatrice (nom,parent, null ,p1, p3);
			// The centre is the intersection of the perpendicular bisectors of p1p2 and p1p3.
			p=new Pointinterdroite ("", parent, null, d1, d2);
			impossible=false;
			rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
			angledeb= getangle (new Point2D.Double(p1.getx(),p1.gety()));
			anglemil=getangle (new Point2D.Double(p2.getx(),p2.gety()));
			anglefin=getangle (new Point2D.Double(p3.getx(),p3.gety()));
			// Angles are raised by 2π so the arc runs upward from angledeb. For example,
			// angledeb=3 and anglefin=0.5 give anglefin≈6.78.
			if (anglefin <angledeb)
				anglefin+=Math.PI*2;
			if (anglemil <angledeb)
				anglemil+=Math.PI*2;

		}
		else
			impossible=true;
		// Dependants are notified even when the half circle is impossible.
		prevenir(); //et objets qui dependent de lui
	}
}
