/*
 * Builds a sentence that names the kind of shape a polygon seems to be, from the lengths, scalar
 * products and determinants of its edge direction vectors, each compared against precisioncalcul.
 * Triangles are tested for right angles and equal sides, quadrilaterals run through one ordered
 * chain of tests, and any other vertex count is tested for equal sides only. The observation sits
 * either at fixed coordinates or at an anchor point it depends on, and it registers itself as
 * dependent of the polygon whenever a palette exists. sauve writes the polygon's short name as
 * attribute pol, which the loading constructor looks up in objets.
 */
package elmevia;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Observnat extends Observation
{
Polygone pol; //polygone observe pour la nature
// constructeur d'observation de nature
// a besoin de l'objet qu'on veut observer
public Observnat(String nom, geopalette parent, Geoaspectobserv gaspect, double x, double y,
Polygone pol)
	{
	super(nom,parent);
	constrcommun(gaspect);
	// A free point with fixed coordinates: nothing to follow, so the offset stays zero and
	// ispdependent is false.
	p=new Pointgeo(null,null,null,x,y);
	decx=0;
	decy=0;
	ispdependent=false;
	constrobserv(pol);
	}
public Observnat(String nom, geopalette parent, Geoaspectobserv gaspect, Pointgeo p,
Polygone pol)
	{
	super(nom,parent);
	constrcommun(gaspect);
	this.p=p;
	// Registering on the anchor only when a palette exists lets the observation follow the point.
	if (parent!=null) p.inseredependance(this);
	// The offset is a fiftieth of the view width and a fortieth of its height; for a view from
	// -10 to 10 by -8 to 8 both come to 0.4. Without a palette there is no view and no offset.
	decx=(parent==null)?0:(parent.gdm.finx-parent.gdm.debx)/50;
	decy=(parent==null)?0:(parent.gdm.finy-parent.gdm.deby)/40;
	ispdependent=true;
	constrobserv(pol);
	}
// constructeur de chargement depuis un fichier
public Observnat(geopalette parent, Element elt, GeoVector objets)
	{
	super("",parent);
	charge(elt, objets);
	// The lookup uses the short name that sauve stores as pol, so the polygon must already be in
	// objets with that name.
	pol=(Polygone)objets.getbyname(elt.getAttribute("pol"));
	if (parent!=null) pol.inseredependance(this);
	}
// sauvegarde dans un fichier
public Element sauve(Document doc)
	{
	Element elt=doc.createElement("OBSERVNAT");
	sauver(elt,doc);
	elt.setAttribute("pol",pol.getshortname());
	return elt;
	}
// procedure commune a tous les constructeurs
private void constrobserv(Polygone pol)
	{
	// One-element arrays, emptied at the end of this method so that no text is shown yet.
	lignes=new String[1]; // zero ou 1 ligne au debut
	lignes2=new String[1]; // zero ou 1 ligne au debut
	this.pol=pol;
	// With a null parent no dependency is recorded, so the polygon will not notify this
	// observation.
	if (parent!=null) // construction fictive ?
		{
		pol.inseredependance(this);
		}
	lignes2[0]="";
	lignes[0]="";
	}
// retourne l'observation elle-meme sous forme de String
public String getobserv()
	{
	boolean trouve=false;
	// Edges are read by index 0 to 3 according to the vertex count, so getaretes must return
	// consecutive edges, one per vertex.
	Segment[] aretes=pol.getaretes();
	String s;
	switch (pol.getnbsommets())
		{
		// triangle : rectangle, isocele ou equilateral
		case 3: 
			s="Le triangle "+pol.getshortname()+" semble";
			// Any pair of edge vectors with a near-zero scalar product counts as a right angle:
			// edges (3,0), (0,4), (-3,-4) give 3·0+0·4=0, hence " rectangle".
			if (Math.abs(Calculgeo.prodscal(aretes[0].getvecteurdirecteur(),
				aretes[1].getvecteurdirecteur()))<precisioncalcul
				|| Math.abs(Calculgeo.prodscal(aretes[1].getvecteurdirecteur(),
					aretes[2].getvecteurdirecteur()))<precisioncalcul
				|| Math.abs(Calculgeo.prodscal(aretes[2].getvecteurdirecteur(),
					aretes[0].getvecteurdirecteur()))<precisioncalcul)
				{
				s+=" rectangle";
				trouve=true;
				}
			// Right and isosceles can both hold: edges (2,0), (0,2), (-2,-2) give "semble
			// rectangle isocèle." Equilateral needs the first two and the last two lengths equal.
			if (Math.abs(Calculgeo.norme(aretes[0].getvecteurdirecteur())-
				Calculgeo.norme(aretes[1].getvecteurdirecteur()))<precisioncalcul ||
				Math.abs(Calculgeo.norme(aretes[1].getvecteurdirecteur())-
				Calculgeo.norme(aretes[2].getvecteurdirecteur()))<precisioncalcul ||
				Math.abs(Calculgeo.norme(aretes[2].getvecteurdirecteur())-
				Calculgeo.norme(aretes[0].getvecteurdirecteur()))<precisioncalcul)
				{
				trouve=true;
				if (Math.abs(Calculgeo.norme(aretes[0].getvecteurdirecteur())-
					Calculgeo.norme(aretes[1].getvecteurdirecteur()))<precisioncalcul &&
					Math.abs(Calculgeo.norme(aretes[1].getvecteurdirecteur())-
					Calculgeo.norme(aretes[2].getvecteurdirecteur()))<precisioncalcul)
					s+=" équilatéral";
				else s+=" isocèle";
				}
			break;
		// quadrilatere : carre, losange, rectangle, parallelogramme ou trapeze
		case 4:
			// Equal sides are tested first, so a square ends as carré or losange and never reaches
			// the rectangle branch.
			s="Le quadrilatère "+pol.getshortname()+" semble être" ;
			// distinctions pour les quadrilateres
			if (Math.abs(Calculgeo.norme(aretes[0].getvecteurdirecteur())-
				Calculgeo.norme(aretes[1].getvecteurdirecteur()))<precisioncalcul &&
				Math.abs(Calculgeo.norme(aretes[1].getvecteurdirecteur())-
					Calculgeo.norme(aretes[2].getvecteurdirecteur()))<precisioncalcul &&
				Math.abs(Calculgeo.norme(aretes[2].getvecteurdirecteur())-
					Calculgeo.norme(aretes[3].getvecteurdirecteur()))<precisioncalcul &&
				Math.abs(Calculgeo.norme(aretes[3].getvecteurdirecteur())-
					Calculgeo.norme(aretes[0].getvecteurdirecteur()))<precisioncalcul)
					{
					trouve=true;
					if (Math.abs(Calculgeo.prodscal(aretes[0].getvecteurdirecteur(),
						aretes[1].getvecteurdirecteur()))<precisioncalcul)
						s+=" un carré";
					else
						s+=" un losange";
					}
				else
				if (Math.abs(Calculgeo.prodscal(aretes[0].getvecteurdirecteur(),
					aretes[1].getvecteurdirecteur()))<precisioncalcul &&
					Math.abs(Calculgeo.prodscal(aretes[1].getvecteurdirecteur(),
					aretes[2].getvecteurdirecteur()))<precisioncalcul &&
					Math.abs(Calculgeo.prodscal(aretes[2].getvecteurdirecteur(),
						aretes[3].getvecteurdirecteur()))<precisioncalcul)
						{
						// Three right angles between consecutive edges are required; the fourth
						// then follows.
						trouve=true;
						s+=" un rectangle";
						}
				else
					if (Math.abs(Calculgeo.det(
						aretes[0].getvecteurdirecteur(),aretes[2].getvecteurdirecteur()))<precisioncalcul
						&& Math.abs(Calculgeo.det(
						aretes[1].getvecteurdirecteur(),aretes[3].getvecteurdirecteur()))<precisioncalcul)
							{
								// Opposite edges 0/2 and 1/3 are both parallel (determinant near
								// zero).
								trouve=true;
								s+=" un parallélogramme";
							}
					else
						if (Math.abs(Calculgeo.det(
							aretes[0].getvecteurdirecteur(),aretes[2].getvecteurdirecteur()))<precisioncalcul
							|| Math.abs(Calculgeo.det(
							aretes[1].getvecteurdirecteur(),aretes[3].getvecteurdirecteur()))<precisioncalcul)
								{
								// Only one pair of opposite edges is parallel.
								trouve=true;
								s+=" un trapèze";
								// Since && binds tighter than ||, " rectangle" is added when
								// angles 0-1 and 1-2 are both right, or angle 2-3 is right, or
								// angle 3-0 is right; edges (4,0), (0,2), (-2,0), (-2,-2) give "un
								// trapèze rectangle".
								if (Math.abs(Calculgeo.prodscal(aretes[0].getvecteurdirecteur(),
									aretes[1].getvecteurdirecteur()))<precisioncalcul &&
									Math.abs(Calculgeo.prodscal(aretes[1].getvecteurdirecteur(),
										aretes[2].getvecteurdirecteur()))<precisioncalcul
										||
									(Math.abs(Calculgeo.prodscal(aretes[2].getvecteurdirecteur(),
										aretes[3].getvecteurdirecteur()))<precisioncalcul)	||
											(Math.abs(Calculgeo.prodscal(aretes[3].getvecteurdirecteur(),
											aretes[0].getvecteurdirecteur()))<precisioncalcul)
										)
									s+=" rectangle"; // angle de 90 degres
								}
							// If no test matched, trouve is still false and the sentence ends
							// "semble être quelconque."
							break; // sortie directe car on ne fera rien d'autre
		default:
			 // polygone standard
			switch (pol.getnbsommets()) {
				case 5:s="Le pentagone "+pol.getshortname()+" ";
				break;
				case 6:s="L'hexagone "+pol.getshortname()+" ";
				break;
				case 8:s="L'octogone "+pol.getshortname()+" ";
				break;
				default:
					s="Le polygone "+pol.getshortname()+" ";
			}
			s+="semble être";
			// Only side lengths are compared with the first edge; angles are not checked, so a
			// rhombus-like pentagon with equal sides is called régulier.
			trouve=true;
			for (int i=1;i<aretes.length;i++)
				trouve=trouve &&
				Math.abs(Calculgeo.norme(aretes[0].getvecteurdirecteur())-
					Calculgeo.norme(aretes[i].getvecteurdirecteur()))<precisioncalcul;
			if (trouve) s+=" régulier";
		}
	// For triangles this yields "semble quelconque." since case 3 omits "être".
	if (!trouve) s+=" quelconque.";
	else s+=".";
	return s;
	}
}
