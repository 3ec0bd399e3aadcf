/*
 * Models a half-plane bounded by a Droiteeq built from three expression strings, with sup choosing
 * the side where the line's value is at least zero or at most zero. Constructors build it
 * directly, from a saved DEMIPLAN element, or from a macro whose expressions are remapped through
 * a name table; sauve and sauvemacro write the expressions and sup back. dessine fills the visible
 * part by clipping the boundary against the view rectangle and walking the view corners on the
 * kept side. setangle forwards to the boundary line.
 */
package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Demiplan extends Figure
{
	Droiteeq dbase;
	/**
	 * true keeps points where dbase.getvalue is >= 0, false keeps those where it is <= 0; points
	 * on the line belong to the half-plane either way.
	 */
	boolean sup;
	/**
	 * Source text of the coefficients, kept so it can be saved unchanged; dbase is built from it.
	 */
	String cexpra,cexprb,cexprc;

	/**
	 * Unlike the two loading constructors, this one does not call calcule().
	 */
	public Demiplan(String nom,geopalette parent,Geoaspectfig gaspect,String cexpra,String cexprb,String cexprc,boolean sup,GeoVector objets,int degre)
	{
		super(nom,parent,gaspect);
		dbase=new Droiteeq("",parent,null,cexpra,cexprb,cexprc,objets,degre);
		this.sup=sup;
		this.cexpra=cexpra;
		this.cexprb=cexprb;
		this.cexprc=cexprc;
	}

	public Demiplan(geopalette parent,Element elt,GeoVector objets,int degre)
        {
		super();
                this.parent=parent;
                type=FIGURE;
		NodeList list=elt.getChildNodes();
                for (int i=0;i<list.getLength();i++)
                {
                        Node n=list.item(i);
                        if (n instanceof Element)
                        {
                                Element echild=(Element)n;
                                String type=echild.getTagName();
				if (type.equals("GEOASPECTFIG")) {gaspect=new Geoaspectfig(echild);}
			}
		}  
		setfictif(elt);
		nom=elt.getAttribute("nom");
                cexpra=elt.getAttribute("a");
                cexprb=elt.getAttribute("b");
		cexprc=elt.getAttribute("c");
		// Any value other than exactly "false", including the empty string DOM returns for a
		// missing attribute, gives sup=true.
		String s=elt.getAttribute("sup");
		if (s.equals("false")) sup=false;
		else sup=true;
		dbase=new Droiteeq("",parent,null,cexpra,cexprb,cexprc,objets,degre);
		calcule();
	}

	public Demiplan(geolabpalette parent,Element elt,GeoVector objets,Hashtable tabnom,String nom,int angle)
        {
		super();
                this.parent=parent;
                type=FIGURE;
                ismovable=false;
		gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
                macro=true;
		this.nom=nom;
		// Expressions are translated through tabnom before dbase is built; sauvemacro applies the
		// reverse conversion.
		cexpra=Expression.convertmacrocharge(elt.getAttribute("a"),tabnom);
		cexprb=Expression.convertmacrocharge(elt.getAttribute("b"),tabnom);
		cexprc=Expression.convertmacrocharge(elt.getAttribute("c"),tabnom);
		String s=elt.getAttribute("sup");
                if (s.equals("false")) sup=false;
                else sup=true;
		dbase=new Droiteeq("",parent,null,cexpra,cexprb,cexprc,objets,angle);
		calcule();
	}

	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
	{
		Element elt=doc.createElement("DEMIPLAN");
		elt.setAttribute("a",Expression.convertmacro(cexpra,tabnom));
		elt.setAttribute("b",Expression.convertmacro(cexprb,tabnom));
                elt.setAttribute("c",Expression.convertmacro(cexprc,tabnom));
		elt.setAttribute("sup",""+sup);
                elt.setAttribute("nom",mynom);
		return elt;
	}

	public Element sauve(Document doc)
        {
                Element elt=doc.createElement("DEMIPLAN");
		elt.appendChild(gaspect.sauve(doc));
                elt.setAttribute("a",cexpra);
                elt.setAttribute("b",cexprb);
		elt.setAttribute("c",cexprc);
		elt.setAttribute("sup",""+sup);
		elt.setAttribute("fictif",""+fictif);
		elt.setAttribute("nom",nom);
                return elt;
        }

	public String getname() {return new String("Demi-plan "+getshortname());}

	/**
	 * Builds one closed polygon in screen coordinates: it starts at the first crossing, follows
	 * view corners on the kept side to the second crossing, and closes back. Screen (0,0) is the
	 * world corner (debx,finy) and (largeur,hauteur) is (finx,deby).
	 */
	public void dessine(Graphics g,double debx,double deby,double finx,double finy,int largeur,int hauteur,double zoom)
        {
                Graphics2D g2d=(Graphics2D)g;
		GeneralPath gp=new GeneralPath();
		boolean gauche=false,droite=false,bas=false,haut=false;
		// An impossible boundary draws nothing, not even a fill.
		if (impossible) return;
		if (gaspect.getvisible())
		{
			// View edges as Droite objects; the vertical form means x = a*y + b, so a=0 and b=debx
			// gives the line x=debx.
			Droite dhaut=new Droite("",null,null,0,finy,false);
			Droite dbas=new Droite("",null,null,0,deby,false);
			Droite dgauche=new Droite("",null,null,0,debx,true);
			Droite ddroite=new Droite("",null,null,0,finx,true);
			// Points where the boundary line crosses the visible rectangle
			Pointgeo pp[]=new Pointgeo[4];
			// Crossings are stored in the order left, bottom, right, top, so pp[0] is on the
			// earliest crossed edge in that order and pp[1] on the next; the branches below rely
			// on this.
			int j=0;
			Pointgeo prov;
                        prov=new Pointinterdroite(null,null,null,dbase,dgauche);
                        if (!prov.getimpossible())
			{
				// A crossing outside the edge's span is dropped, keeping only points on the
				// visible border.
				if ((prov.gety()>finy)||(prov.gety()<deby)) {}
				else {pp[j]=prov;j++;gauche=true;}
			}
                        prov=new Pointinterdroite(null,null,null,dbase,dbas);
                        if (!prov.getimpossible())
			{
				if ((prov.getx()>finx)||(prov.getx()<debx)) {}
				else {pp[j]=prov;j++;bas=true;}
			}
			prov=new Pointinterdroite(null,null,null,dbase,ddroite);
                        if (!prov.getimpossible())
			{
				if ((prov.gety()>finy)||(prov.gety()<deby)) {}
				else {pp[j]=prov;j++;droite=true;}
			}
			prov=new Pointinterdroite(null,null,null,dbase,dhaut);
                        if (!prov.getimpossible())
			{
				if ((prov.getx()>finx)||(prov.getx()<debx)) {}
				else {pp[j]=prov;j++;haut=true;}
			}
			// With fewer than two crossings the whole view lies on one side, so testing the corner
			// (debx,deby) decides between filling the full screen rectangle and nothing.
			if (j<2) {if (appartient(debx,deby)) {gp.moveTo(0,0);gp.lineTo(largeur,0);gp.lineTo(largeur,hauteur);gp.lineTo(0,hauteur);gp.lineTo(0,0);}}
			else
			{
				// If the top-left corner is inside, the path goes there, then reaches the second
				// crossing directly or via top-right and bottom-right; otherwise it goes via
				// bottom-left, bottom-right and top-right as needed. Example: crossings on left
				// and right with top-left inside gives left point, (0,0), (largeur,0), right
				// point.
				if (gauche)
				{
					gp.moveTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));
					if (appartient(debx,finy)) {gp.lineTo(0,0);
						if (haut) {gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));
						}
						else {gp.lineTo(largeur,0);if (droite){gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
								gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
							else {gp.lineTo(largeur,hauteur);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
								gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}}
					}
					else {gp.lineTo(0,hauteur);if (bas){gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
								gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
						else {gp.lineTo(largeur,hauteur);if (droite){gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
								gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
							else {gp.lineTo(largeur,0);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							 gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}}
					}
				}
				else if (bas)
				{
					gp.moveTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));
					// No left crossing: with the bottom-left corner inside, the path climbs the
					// left side to the top-left corner, then reaches the top crossing or goes via
					// top-right to the right crossing; otherwise it goes via bottom-right and, if
					// needed, top-right.
					if (appartient(debx,deby))
					{
						gp.lineTo(0,hauteur);gp.lineTo(0,0);
						if (haut) {gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));
						}
						else {gp.lineTo(largeur,0);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
					}
					else
					{
						gp.lineTo(largeur,hauteur);if (droite){gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
								gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
							else {gp.lineTo(largeur,0);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							 gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
						
					}
				}
				else
				{
					// Only right and top can be crossed here; the path either cuts off the
					// top-right corner or goes round the three other corners.
					gp.moveTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));
					if (appartient(finx,finy)) {gp.lineTo(largeur,0);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
					else {gp.lineTo(largeur,hauteur);gp.lineTo(0,hauteur);gp.lineTo(0,0);gp.lineTo(Placement.xcoor2ecran(pp[1].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[1].gety(),deby,finy,hauteur));
							gp.lineTo(Placement.xcoor2ecran(pp[0].getx(),debx,finx,largeur),Placement.ycoor2ecran(pp[0].gety(),deby,finy,hauteur));}
				}
			}
			// The path is only filled, never stroked.
			g2d.setPaint(gaspect.getpaint());
			g2d.fill(gp);
		}
        }

        public boolean estproche(double x,double y,double tolx,double toly) {return false;}

	/**
	 * Called by dessine only on view corners, to pick the side to fill.
	 */
	private boolean appartient(double x,double y)
	{
		double val=dbase.getvalue(x,y);
		if ((sup&&(val>=0))||(!sup&&(val<=0))) return true;
		return false;
	}

	/**
	 * Forwards the angle to the boundary line built from the expressions.
	 */
	public void setangle(int angle)
        {
                dbase.setangle(angle);
        }

	public boolean isangledependant() {return true;}

	
}
