/*
 * Computes a point as the weighted average of several points, where the weight of each point comes
 * from an expression that can reference other objects. Each constructor fills the parallel pts and
 * expr arrays, registers with every point and weight through inseredependance when a parent
 * exists, and then calls calcule. The XML forms rebuild from the nbpoint, P0..Pn-1 and
 * expr0..exprn-1 attributes, which sauve and sauvemacro write.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Barycentre extends Pointgeo {
	
	
	Pointgeo[] pts;
	Expression[] expr;
	
	
	/** Creates new Barycentre */
	public Barycentre(String nom,
	geopalette parent, Geoaspectpoint gaspect,
	Pointgeo[] pts,
	String[] cexpr,
	GeoVector objets,int angle) {
		
		super(nom,parent,gaspect);
		ismovable=false;
		this.pts=new Pointgeo[pts.length];
		this.pts=pts;
		expr=new Expression[pts.length];
		
		for(int j=0;j<pts.length;j++) {
			// cexpr must hold at least pts.length strings, and entry j is the weight of point j.
			expr[j]=new Expression("",parent,cexpr[j],objets,angle);
			if (parent!=null) {
				pts[j].inseredependance(this);
				expr[j].inseredependance(this);
			}
		}
		calcule();
		
	}
	
	public Barycentre(geopalette parent,Element elt,GeoVector objets, int angle) {
		this.parent=parent;
		type=POINT;
		ismovable=false;
		
		NodeList list=elt.getChildNodes();
		for(int i=0;i<list.getLength();i++) {
			Node n=list.item(i);
			if (n instanceof Element)
				if (((Element)n).getTagName().equals("GEOASPECTPOINT"))
					gaspect= new Geoaspectpoint((Element)n);
		}
		setfictif(elt);
		
		nom=elt.getAttribute("nom");
		// nbpoint must parse as an integer, otherwise parseInt throws and the point is not built.
		int nbpoints=Integer.parseInt(elt.getAttribute("nbpoint"));
		pts=new Pointgeo[nbpoints];
		expr=new Expression[nbpoints];
		for(int j=0;j<nbpoints;j++) {
			pts[j]=(Pointgeo)objets.getbyname(elt.getAttribute("P"+j));
			expr[j]=new Expression("",parent,elt.getAttribute("expr"+j),objets,angle);
			if (parent!=null) {
				pts[j].inseredependance(this);
				expr[j].inseredependance(this);
			}
		}
		calcule();
		
	}
	
	
	public Barycentre(geolabpalette parent, Element elt,
	GeoVector objets, java.util.Hashtable tabnom,String nom, int angle)
	{
		this.parent=parent;
		type=POINT;
		ismovable=false;
		gaspect = new Geoaspectpoint(parent.geoaspect.getaspectpoint());
		macro=true;
		this.nom=nom;
		int nbpoints=Integer.parseInt(elt.getAttribute("nbpoint"));
		pts=new Pointgeo[nbpoints];
		expr=new Expression[nbpoints];
		for(int j=0;j<nbpoints;j++) {
			// Point names and weight expressions are translated through tabnom from macro-local
			// names to actual objects.
			pts[j]=(Pointgeo)tabnom.get(elt.getAttribute("P"+j));
			expr[j]=new Expression("",parent,Expression.convertmacrocharge(elt.getAttribute("expr"+j),tabnom),objets,angle);
			if (parent!=null) {
				pts[j].inseredependance(this);
				expr[j].inseredependance(this);
			}
		}

		calcule();
		
	}
	
	
	public Element sauve(Document doc) {
		Element elt=doc.createElement("BARYCENTRE");
		elt.appendChild(gaspect.sauve(doc));
		
		elt.setAttribute("nom",nom);
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("nbpoint",""+pts.length);
		for(int j=0;j<pts.length;j++) {
			elt.setAttribute("P"+j,pts[j].getshortname());
			elt.setAttribute("expr"+j,expr[j].getexpr());
		}
		return elt;
	}
	
	public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
		Element elt=doc.createElement("BARYCENTRE");
		elt.setAttribute("nom",mynom);
		elt.setAttribute("nbpoint",""+pts.length);
		for(int j=0;j<pts.length;j++) {
			// tabnom maps each object to its macro-local name, and the weight expressions are
			// rewritten with the same table.
			elt.setAttribute("P"+j,(String)tabnom.get(pts[j]));
			elt.setAttribute("expr"+j,Expression.convertmacro(expr[j].getexpr(),tabnom));
		}
		return elt;
	}
	
	
	/**
	 * calcule les coordonnées
	 */
	public void calcule() {
		// Example: A(0,0) with weight 1 and B(4,2) with weight 3 give total 4 and the point (3,
		// 1.5). A zero total, as with weights 1 and -1 or with no points, marks the point
		// impossible and leaves x and y unchanged. A weight with an error also marks it
		// impossible, although coordinates are still computed when the total is non-zero.
		double total=0;
		
		impossible=false;
		for(int j=0;j<pts.length;j++) {
			total+=expr[j].getValue();
			if (expr[j].hasError()) impossible=true;
		}
		
		if (total==0) impossible=true;
		else {
			y=0;
			x=0;
			for(int j=0;j<pts.length;j++) {
				x+=expr[j].getValue()*pts[j].getx();
				y+=expr[j].getValue()*pts[j].gety();
			}
			x=x/total;
			y=y/total;
		}
		
		prevenir();
	}
	
	
	/**
	 * provoque un mise à jour de l'angle, si besoin est
	 */
	public void setangle(int angle)
	{
		// appellé si besoin est
		for(int j=0;j<pts.length;j++)
		expr[j].setangle(angle);
	}
	/**
	 * dit si la valeur d'angle est prise en compte
	 */
	public boolean isangledependant()
	{
		// Always true, since any weight expression may depend on the angle setting that setangle
		// forwards to each weight.
		return true;
	}
}
