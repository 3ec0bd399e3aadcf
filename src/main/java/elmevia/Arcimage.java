/*
 * Builds the image of an existing arc under a transformation: each of the source arc's three
 * points is mapped by a Pointimage, and the inherited Arc code then rebuilds the centre, radius
 * and angles from these images. It can be created directly, loaded from a file element, or rebuilt
 * inside a macro. Saving records only the source arc and the transformation.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
    Image d'un arc par une transformation
**/
public class Arcimage extends Arc
{
	Transformation t;
	Arc a;
	
	//creation normale arcimage
		public Arcimage(String nom, geopalette parent, Geoaspectfig gaspect, Arc a, Transformation t) 
    	{
        super(nom, parent, gaspect);
        this.a = a;
		this.t = t;	
        // Registering with a and t makes their changes reach this image; with a null parent, as
        // when drawing in a macro, no link is made.
        if (parent!=null)
        {
			a.inseredependance(this);
			t.inseredependance(this);
        }
		// The image points must exist before constrcentre, which builds the perpendicular
		// bisectors of p1-p2 and p1-p3 and their intersection as centre; calcule then derives the
		// radius and the three angles.
		p1 = new Pointimage(null, parent, null, a.getp1(), t);
		p2 = new Pointimage(null, parent, null, a.getp2(), t);
		p3 = new Pointimage(null, parent, null, a.getp3(), t);			
        this.constrcentre();
        this.calcule();
    	}
       
    // chargement fichier
    public Arcimage( geopalette parent, Element elt, GeoVector objets)
    	{
		this.type=ARC;
		this.parent = parent;
        // An image follows its source arc, so it cannot be dragged directly.
        this.ismovable=false;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength(); i++)
		{
			Node n=list.item(i);
			if ( (n instanceof Element) && (((Element) n).getTagName().equals("GEOASPECTFIG")) )
				this.gaspect=new Geoaspectfig((Element) n);
		}
		this.setfictif(elt);
		this.nom=elt.getAttribute("nom");
		
		this.a=(Arc) objets.getbyname(elt.getAttribute("a"));
		this.t=(Transformation) objets.getbyname(elt.getAttribute("t"));
		
		// If the arc or the transformation name is not found, the points stay unset and nothing is
		// computed.
		if ((a!=null)&&(t!=null)&&(parent!=null)) //sinon ne change rien
		{
			a.inseredependance(this);
			t.inseredependance(this);
        	this.p1 = new Pointimage(null, parent, null, a.getp1(), t);
			this.p2 = new Pointimage(null, parent, null, a.getp2(), t);
			this.p3 = new Pointimage(null, parent, null, a.getp3(), t);
			this.constrcentre();
			this.calcule();
        }			
    	}

	public Arcimage(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    	{
		this.parent = parent;
		this.type=ARC;
        this.ismovable=false;
		// Macro copies take the palette's current figure aspect instead of a saved one.
		gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
		this.nom=nom;
		this.macro=true;
		
		this.a=(Arc) tabnom.get(elt.getAttribute("a"));
		this.t=(Transformation) tabnom.get(elt.getAttribute("t"));
		if ((a!=null)&&(t!=null)&&(parent!=null)) //sinon ne change rien
		{
			a.inseredependance(this);
			t.inseredependance(this);
        	this.p1 = new Pointimage(null, parent, null, a.getp1(), t);
			this.p2 = new Pointimage(null, parent, null, a.getp2(), t);
			this.p3 = new Pointimage(null, parent, null, a.getp3(), t);
			this.constrcentre();
			this.calcule();
        }
    }

    //sauvegarde dans un fichier
	public Element sauve(Document doc)
    {
		Element elt=doc.createElement("ARCIMAGE");
		elt.appendChild(this.gaspect.sauve(doc));
		// The image points are not written, since the constructors rebuild them from a and t.
		elt.setAttribute( "t", this.t.getshortname());
		elt.setAttribute("nom", nom);
		elt.setAttribute("a", a.getshortname());
		elt.setAttribute("fictif", ""+this.fictif);
		return elt;
    }
    /** sauve dans un fichier d'une macro **/
	/** la transformation et l'arc sont designes par leur clef dans tabnom **/
	public Element sauvemacro( Document doc, Hashtable tabnom, String mynom )
    {
		Element elt = doc.createElement( "ARCIMAGE" );
		// The arc and the transformation are written as their keys in tabnom, not as their names;
		// no aspect is saved.
		elt.setAttribute( "t", ( String ) tabnom.get( t ) );
		elt.setAttribute( "a", ( String ) tabnom.get( a ) );
		elt.setAttribute( "nom", mynom );
		return elt;
    }
}
