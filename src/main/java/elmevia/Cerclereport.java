/*
 * Builds a circle around a centre point whose radius is copied from another object: the length of
 * a segment or the norm of a vector. There are three constructors: direct creation, loading from a
 * saved XML element, and loading from a macro. Each resolves the centre and the source object,
 * registers the circle with both when a palette exists, and then calls calcule. calcule recomputes
 * the radius and the impossible flag whenever it runs. sauve and sauvemacro store the two inputs
 * by name.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

 
public class Cerclereport extends Cerclegeo
{
    /**
     * This is the object whose measure gives the radius. Only Segment and Vecteurgeo are handled
     * in calcule.
     */
    Objetg report;

    public Cerclereport(String nom,geopalette parent,Geoaspectfig gaspect,
                Pointgeo p,Objetg report)
    {
    	super(nom,parent,gaspect);
        this.p=p;
        this.report=report;
        if (parent!=null)
            {
                p.inseredependance(this);
                report.inseredependance(this);
            }
        // This call is unconditional, so p and report must be non-null here.
        calcule();
    }

    public Cerclereport(geopalette parent,Element elt,GeoVector objets)
    {
    	this.parent=parent;
    	type=CERCLE;
		NodeList list=elt.getChildNodes();
		for (int i=0;i<list.getLength();i++)
			{
				Node n=list.item(i);
				if ((n instanceof Element) && ((Element)n).getTagName().equals("GEOASPECTFIG"))
						gaspect=new Geoaspectfig((Element)n);
			}
		setfictif(elt);
        nom=elt.getAttribute("nom");
        p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
        // If either name cannot be resolved, the object is left without dependencies and calcule
        // is not run.
        report=objets.getbyname(elt.getAttribute("report"));
        if (parent!=null&&p!=null&&report!=null)
            {
                p.inseredependance(this);
                report.inseredependance(this);
            }
        if (p!=null && report!=null) calcule();
	}

    public Cerclereport(geolabpalette parent,Element elt,Hashtable tabnom,String nom)
    {
		this.parent=parent;
    	type=CERCLE;
    	gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
    	this.nom=nom;
    	macro=true;
        p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
        // In this constructor tabnom maps the names saved in the macro to objects. In sauvemacro
        // it maps objects back to names.
        report=(Objetg)tabnom.get(elt.getAttribute("report"));
        if (parent!=null&&p!=null&&report!=null)
            {
                p.inseredependance(this);
                report.inseredependance(this);
            }
        // Both inputs are needed before the radius can be computed.
        if (p!=null && report!=null) calcule();
	}

    public Element sauve(Document doc)
    {
    	Element elt=doc.createElement("CERCLEREPORT");
    	elt.appendChild(gaspect.sauve(doc));
    	elt.setAttribute("p",p.getshortname());
    	// The source object is saved by its short name and resolved again through the object list
    	// on load.
    	elt.setAttribute("report",report.getshortname());
       	elt.setAttribute("nom",nom);
       	elt.setAttribute("fictif",""+fictif);
        return elt;
    }

    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom)
    {
    	Element elt=doc.createElement("CERCLEREPORT");
    	elt.setAttribute("p",(String)tabnom.get(p));
    	// Only the two references and the name are written. The macro constructor takes the aspect
    	// from the palette.
    	elt.setAttribute("report",(String)tabnom.get(report));
    	elt.setAttribute("nom",mynom);
        return elt;
    }

    public void calcule()
    {
        // If either the centre or the source is impossible, the circle is impossible too, and the
        // radius keeps its previous value.
        if (!p.getimpossible()&&!report.getimpossible())
        {
            impossible=false;
            if (report instanceof Segment)
                {
                    // For a segment from (0,0) to (3,4), the distance gives a radius of 5.
                    rayon=Calculgeo.dist(((Segment)report).getp1(),((Segment)report).getp2());
                }
            // If report is neither a Segment nor a Vecteurgeo, the circle is marked possible but
            // its radius is left unchanged.
            if (report instanceof Vecteurgeo)
                {
                    rayon=Calculgeo.norme((Vecteurgeo)report);
                }
        }
        else
            impossible=true;
		// This runs after both branches, so prevenir is called even when the circle becomes
		// impossible.
		prevenir();
    }    
    
};
