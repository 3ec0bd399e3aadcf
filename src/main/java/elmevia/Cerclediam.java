package elmevia;

import java.awt.Color;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * cercle defini par deux points diametralement opposes
 */
public class Cerclediam extends Cerclegeo {
    /**
     * These are the two ends of a diameter. The centre p is derived from them.
     */
    Pointgeo p1;
    Pointgeo p2;
    
    /**
     * cree un cercle par deux points diametralement opposes
     * @param nom le nom (decoratif)
     * @param parent la palette parent
     * @param gaspect les aspects associes a cet objet
     * @param p1 le premier point
     * @param p2 l'autre point
     */
    public Cerclediam(String nom,geopalette parent, Geoaspectfig gaspect,Pointgeo p1, Pointgeo p2) {
        super(nom,parent,gaspect);
        /* creation des objets virtuels internes */
        this.p2=p2;
        this.p1=p1;
        // The centre is the midpoint of p1 and p2 and is given its own black point aspect.
        p=new Pointmilieu("",parent,new Geoaspectpoint(Color.BLACK,Geoaspectpoint.POINT,false),p1,p2);
        /* et les parents */
        p1.inseredependance(this);
        p2.inseredependance(this);
        calcule();
    }
    
    /**
     * la version de lecture sur disque --- on retrouve 
     * les points par les attributs de valeur NOM
     *
     **/
    public Cerclediam(geopalette parent, Element elt,GeoVector objets) {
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
        p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
        p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
        if ((parent!=null)&&(p1!=null)&&(p2!=null)) {
            p1.inseredependance(this);
            p2.inseredependance(this);
            }
        /* et calcule */
        if ((p1!=null)&&(p2!=null)) {
            // The midpoint is created only once both ends are found. Otherwise p stays unset and
            // calcule is not run.
            p=new Pointmilieu("",parent,new Geoaspectpoint(Color.BLACK,Geoaspectpoint.POINT,false),p1,p2);
            calcule();
        }
    }
    
    /**
     * la version de lecture sur disque pour les objets de palette predefinie 
     * On retrouve les parents dans la table des noms
     */
    public Cerclediam(geolabpalette parent, Element elt,Hashtable tabnom,String nom) {
        /* recupere et initialise les aspects */
        this.parent=parent;
        type=CERCLE;
        gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
        this.nom=nom;
        macro=true;
        /* recupere les parents */
        p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
        p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
        if ((parent!=null)&&(p1!=null)&&(p2!=null)) {
            p1.inseredependance(this);
            p2.inseredependance(this);
            }
        /* et calcule */
        if ((p1!=null)&&(p2!=null)) {
            p=new Pointmilieu("",parent,new Geoaspectpoint(Color.BLACK,Geoaspectpoint.POINT,false),p1,p2);
            calcule();
        }
    }

    /**
     * sauvegarde sur un DOM
     * @param doc le document dans lequel on sauvegarde
     * @return un element contenant la representation de l'objet dans le DOM
     */
    public Element sauve(Document doc) {
        Element elt=doc.createElement("CERCLEDIAM");   
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("p1",p1.getshortname());
        elt.setAttribute("p2",p2.getshortname());
        elt.setAttribute("nom",nom);
        elt.setAttribute("fictif",""+fictif);
        return elt;
    }
    
    /**
     * Parents are written under their names from tabnom, with no aspect or fictif.
     */
    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
        Element elt=doc.createElement("CERCLEDIAM");   
        elt.setAttribute("p1",(String)tabnom.get(p1));
        elt.setAttribute("p2",(String)tabnom.get(p2));
        elt.setAttribute("nom",mynom);
        return elt;
    }
    
    public void calcule() {
        // When either end is impossible, neither the centre nor the radius is updated.
        if (p1.getimpossible()||p2.getimpossible())
            impossible=true;
        else {
            impossible=false;
            // The midpoint is recomputed here before it is read, since the circle is the one
            // registered with p1 and p2.
            p.calcule();
            // The radius is half the length of p1p2. For example, p1 (0,0) and p2 (6,8) give
            // midpoint (3,4) and radius 5.
            rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
        }
        prevenir();
    }
}
