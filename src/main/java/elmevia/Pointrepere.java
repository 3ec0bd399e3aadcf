/*
 * Defines a point whose position is computed from one or two expressions rather than dragged,
 * optionally tied to a host object held in pere. qtype selects how the expressions are read: x and
 * y in the plane, an angle on a circle, an abscissa on a curve, or a parameter on a parametric
 * curve. Each constructor builds expr1 (and expr2 only in the plane case), registers the point
 * with its expressions and host when a palette is present, then calls calcule. sauve and
 * sauvemacro write the same attributes that the element-based constructors read back.
 */
package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public  class Pointrepere extends Pointgeo
{
	/**
	 * Host object; null in the first constructor means the point lies freely in the plane.
	 */
	AccueilObjetg pere;
	static final int DANSPLAN=0;
	static final int SURCERCLE=1;
	static final int SURCOURBEREP=2;
	static final int SURCOURBEPARAM=3;
	/**
	 * One of the four constants above; calcule switches on it, and sauve writes it as the "type"
	 * attribute.
	 */
	int qtype;
	Expression expr1,expr2;
	/**
	 * Angle mode passed to each Expression and tested in calcule to decide whether a circle angle
	 * needs converting to radians.
	 */
	int angle;

	public Pointrepere(String nom,geopalette parent,Geoaspectpoint gaspect,AccueilObjetg aobj,String cexpr1,String cexpr2,GeoVector objets,int angle)
	{
		// Coordinates start at 0 and are only filled in by the calcule call at the end.
		super(nom,parent,gaspect,0.,0.);
		// The position depends only on the expressions, so the point is not flagged as movable.
		ismovable=false;
		pere=aobj;
		this.angle=angle;

		if (pere==null)
		{
			qtype=DANSPLAN;
			expr1=new Expression("",parent,cexpr1,objets,angle);
			expr2=new Expression("",parent,cexpr2,objets,angle);
			if (parent!=null)
			{
				expr1.inseredependance(this);
				expr2.inseredependance(this);
			}
		}
		else
		{
			// The three tests are independent ifs, so qtype ends up set by whichever host type
			// matches; only expr1 is needed on a host.
			if (pere instanceof Cerclegeo)
			{
				qtype=SURCERCLE;
				expr1=new Expression("",parent,cexpr1,objets,angle);
				if (parent!=null)
					expr1.inseredependance(this);
			}
			if (pere instanceof Courberep)
			{
				qtype=SURCOURBEREP;
				expr1=new Expression("",parent,cexpr1,objets,angle);
				if (parent!=null)
					expr1.inseredependance(this);
			}
			if (pere instanceof Courbeparam)
			{
				qtype=SURCOURBEPARAM;
				expr1=new Expression("",parent,cexpr1,objets,angle);
				if (parent!=null)
					expr1.inseredependance(this);
			}
			if (parent!=null)
				((Objetg)pere).inseredependance(this);
		}
		calcule();
	 }

	 public Pointrepere(geopalette parent,Element elt,GeoVector objets,int angle)
	{
		 this.parent=parent;
		 this.angle=angle;
		type=POINT;
		ismovable=false;
		NodeList list=elt.getChildNodes();
		
	
		for (int i=0;i<list.getLength();i++)
		{
			Node n=list.item(i);
			if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTPOINT"))
				gaspect=new Geoaspectpoint((Element)n);
		}
		nom=elt.getAttribute("nom");
		setfictif(elt);
		
		// A missing "type" attribute gives an empty string, and Integer.parseInt then throws
		// NumberFormatException.
		qtype=Integer.parseInt(elt.getAttribute("type"));

		if (qtype!=DANSPLAN)
		{
			// The host is found by the short name that sauve writes into "accueil", so it must
			// already be in objets.
			pere=(AccueilObjetg)objets.getbyname(elt.getAttribute("accueil"));
			if(parent!=null)
			((Objetg)pere).inseredependance(this);
		}
	
		String cexpr1=elt.getAttribute("expr1");
		expr1=new Expression("",parent,cexpr1,objets,angle);
		if (parent!=null)
			expr1.inseredependance(this);
		// expr2 exists only in plane mode and stays null otherwise, which setangle checks.
		if (qtype==DANSPLAN)
		{
			String cexpr2=elt.getAttribute("expr2");
			expr2=new Expression("",parent,cexpr2,objets,angle);
			if (parent!=null)
				expr2.inseredependance(this);
		}
		calcule();

	 }

	 public Pointrepere(geolabpalette parent,Element elt,GeoVector objets,Hashtable tabnom,String nom,int angle)
	{
		 this.parent=parent;
		type=POINT;
		ismovable=false;
		// A macro-built point takes the palette's current point aspect instead of reading one from
		// the element.
		gaspect=new Geoaspectpoint(parent.geoaspect.getaspectpoint());
		macro=true;
		this.nom=nom;
		qtype=Integer.parseInt(elt.getAttribute("type"));

		if (qtype!=DANSPLAN)
		{
			pere=(AccueilObjetg)tabnom.get(elt.getAttribute("accueil"));
			if(parent!=null)
				((Objetg)pere).inseredependance(this);
		}
	
		String cexpr1=elt.getAttribute("expr1");
		// convertmacrocharge rewrites the saved expression text through tabnom, so the names it
		// refers to become those of the objects being built.
		expr1=new Expression("",parent,Expression.convertmacrocharge(cexpr1,tabnom),objets,angle);
		if (parent!=null)
			expr1.inseredependance(this);
		if (qtype==DANSPLAN)
		{
			String cexpr2=elt.getAttribute("expr2");
			ismovable=false;
			expr2=new Expression("",parent,Expression.convertmacrocharge(cexpr2,tabnom),objets,angle);
			if (parent!=null)
				expr2.inseredependance(this);
		}
		calcule();

	 }


	public Element sauve(Document doc)
	{
		Element elt=doc.createElement("POINTREPERE");
		elt.appendChild(gaspect.sauve(doc));
		elt.setAttribute("nom",nom);
		elt.setAttribute("type",""+qtype);
		elt.setAttribute("fictif",""+fictif);
		if (qtype!=DANSPLAN) elt.setAttribute("accueil",""+((Objetg)pere).getshortname());
		
		elt.setAttribute("expr1",expr1.getexpr());
		if (qtype==DANSPLAN)
		{
			
			elt.setAttribute("expr2",expr2.getexpr());
		}
	
		return elt;
	}

	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("POINTREPERE");
		elt.setAttribute("type",""+qtype);
		// In a macro save tabnom maps objects to their macro names, so the host is written under
		// that name instead of its short name.
		if (qtype!=DANSPLAN) elt.setAttribute("accueil",(String)tabnom.get(pere));
		
		elt.setAttribute("expr1",Expression.convertmacro(expr1.getexpr(),tabnom));
		if (qtype==DANSPLAN)
		{
			
			elt.setAttribute("expr2",Expression.convertmacro(expr2.getexpr(),tabnom));
		}
		elt.setAttribute("nom",mynom);
		return elt;
	}

	public AccueilObjetg getaccueil()
	{
		return pere;
	}

	/**
	 * Clears impossible, then sets it again if an expression has an error or a curve value is out
	 * of range; prevenir runs in every case, including after an early break.
	 */
	public void calcule()
	{
		impossible=false;
		switch(qtype)
		{
		case DANSPLAN:
			x=expr1.getValue();
			if (expr1.hasError()) impossible=true;
			y=expr2.getValue();
			if (expr2.hasError()) impossible=true;
			break;
		case SURCERCLE:
			
			double mangle=expr1.getValue();
			// angle modes 0 and 2 give the value in degrees
			if (angle==Geodocmanager.DEGRE0180||angle==Geodocmanager.DEGRE0360)
				mangle=mangle*Math.PI/180;
			if (expr1.hasError()){impossible=true;break;}
			Point2D.Double pb=((Cerclegeo)pere).placeangle(mangle);
			x=pb.getX();
			y=pb.getY();
			
			break;
		case SURCOURBEREP:
			x=expr1.getValue();
			// Example: with the curve's range from -2 to 3, a value of 4 marks the point
			// impossible and y keeps its previous value.
			if (expr1.hasError()||x<((Courberep)pere).getdx()||x>((Courberep)pere).getfx())
			{
				impossible=true;break;
			}
			Point2D.Double pcb=((Courberep)pere).placecont(x,new Point2D.Double(x,0.));
			y=pcb.getY();
			
			break;
		case SURCOURBEPARAM:
			
	        double t=expr1.getValue();
	        // The parameter must lie between the curve's start and end parameters inclusive;
	        // outside that range x and y are left unchanged.
	        if (expr1.hasError()||t<((Courbeparam)pere).getdt()||t>((Courbeparam)pere).getft())
			{
				impossible=true;break;
			}
			Point2D.Double pprov;
			pprov=((Courbeparam)pere).getpoint(t);
			x=pprov.getX();
			y=pprov.getY();
			break;
		}
		prevenir();
	}
	/**
	 * Pushes the new mode into the expressions before recomputing, so calcule reads values in the
	 * new unit.
	 */
	public void setangle(int angle)
	{
		this.angle=angle;
		expr1.setangle(angle);
		if (expr2!=null) expr2.setangle(angle);
		calcule();
	}
	public boolean isangledependant(){return true;}

	
}
