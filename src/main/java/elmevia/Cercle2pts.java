package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * cercle defini par un point central et par un point sur la circonference
 */
public class Cercle2pts extends Cerclegeo {
    /**
     * l'autre point qui determine le cercle
     */
    Pointgeo p2;
    
    /**
     * cree un cercle par son centre et par un point de la circonference
     * @param nom le nom (decoratif)
     * @param parent la palette parent
     * @param gaspect les aspects associes a cet objet
     * @param p1 le point central
     * @param p2 le point par lequel passe la circonference
     */
    public Cercle2pts(String nom,geopalette parent, Geoaspectfig gaspect,Pointgeo p1, Pointgeo p2) {
        super(nom,parent,gaspect);
        /* initialisation des parents */
        this.p2=p2;
        // The inherited p is the centre here, and calcule reads it, so it must be set before the
        // call below.
        p=p1;
        // The circle is registered as a dependant of both points only when a parent palette is
        // given.
        if (parent!=null) {
            p1.inseredependance(this);
            p2.inseredependance(this);
        }
        calcule();
    }
    
    /**
     * la version de lecture sur disque --- on retrouve 
     * les centres et points par les attributs de valeur NOM
     *
     **/
    public Cercle2pts(geopalette parent, Element elt,GeoVector objets) {
        /* recupere et initialise les aspects */
        this.parent=parent;
        type=CERCLE;
        NodeList list=elt.getChildNodes();
        int i;
        for(i=0;i<list.getLength();i++) {
            Node n=list.item(i);
            if (n instanceof Element) {
                if (((Element)n).getTagName().equals("GEOASPECTFIG"))
                    gaspect=new Geoaspectfig((Element) n);
            }
        }
        setfictif(elt);
        /* recupere les parents */
        nom=elt.getAttribute("nom");
        // Both points are looked up by name among the objects already loaded. If either is
        // missing, no dependency is registered and no radius is computed.
        p=(Pointgeo)objets.getbyname(elt.getAttribute("p"));
        p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
        if ((parent!=null)&&(p!=null)&&(p2!=null)) {
            p.inseredependance(this);
            p2.inseredependance(this);
            }
        /* et calcule */
        if ((p!=null)&&(p2!=null))
            calcule();
    }
    
    /**
     * la version de lecture sur disque pour les objets de palette predefinie 
     * On retrouve les parents dans la table des noms
     */
    public Cercle2pts(geolabpalette parent, Element elt,Hashtable tabnom,String nom) {
        /* recupere et initialise les aspects */
        this.parent=parent;
        type=CERCLE;
        gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
        this.nom=nom;
        // Macro objects take their aspect from the palette's current figure aspect, not from the
        // element.
        macro=true;
        /* recupere les parents */
        p=(Pointgeo)tabnom.get(elt.getAttribute("p"));
        p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
        if ((parent!=null)&&(p!=null)&&(p2!=null)) {
            p.inseredependance(this);
            p2.inseredependance(this);
            }
        /* et calcule */
        if ((p!=null)&&(p2!=null))
            calcule();
    }

    /**
     * sauvegarde sur un DOM
     * @param doc le document dans lequel on sauvegarde
     * @return un element contenant la representation de l'objet dans le DOM
     */
    public Element sauve(Document doc) {
        Element elt=doc.createElement("CERCLE2PTS");   
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("p",p.getshortname());
        elt.setAttribute("p2",p2.getshortname());
        elt.setAttribute("nom",nom);
        elt.setAttribute("fictif",""+fictif);
        return elt;
    }
    
    /**
     * Parents are written under the names found in tabnom, not their short names. No aspect or
     * fictif is written, and the macro constructor reads neither.
     */
    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
        Element elt=doc.createElement("CERCLE2PTS");   
        elt.setAttribute("p",(String)tabnom.get(p));
        elt.setAttribute("p2",(String)tabnom.get(p2));
        elt.setAttribute("nom",mynom);
        return elt;
    }
    
    public void calcule() {
        // If either point is impossible, the radius keeps its last value. prevenir runs in both
        // cases.
        if (p.getimpossible()||p2.getimpossible())
            impossible=true;
        else {
            impossible=false;
            // The radius is the distance from the centre to p2. For example, centre (1,2) and p2
            // (4,6) give sqrt(9+16)=5.
            rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
        }
        prevenir();
    }
}
