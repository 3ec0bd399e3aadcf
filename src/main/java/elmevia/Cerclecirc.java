package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * cercle defini comme circonscrit a un triangle ou a un polygone reg
 */
public class Cerclecirc extends Cerclegeo {
    /**
     * 0 si on a un triangle, 1 si on a un polygone
     */
    int ctype;
    /**
     * These values are stored in the "ctype" attribute and read back with Integer.parseInt.
     */
    static final int TROISPTS=0,CPOLYGONE=1;
    
    /**
     * les trois points du triangle eventuel
     */
    Pointgeo p1,p2,p3;
    
    /**
     * le polygone eventuel
     */
    Polygone poly;
    
    /**
     * le cercle simple eventuel
     */
    Cercle2pts c;
    
    /**
     * les mediatrices
     */
    Droite d1,d2;
    
    /**
     * cree un cercle circonscrit a un triangle
     * @param nom le nom (decoratif)
     * @param parent la palette parent
     * @param geoaspect les aspects associes a cet objet
     * @param p1,p2,p3 les trois sommets du triangle
     */
    public Cerclecirc(String nom,geopalette parent, Geoaspectfig geoaspect,Pointgeo p1,Pointgeo p2,Pointgeo p3) {
        super(nom,parent,geoaspect);
        /* cree les objets virtuels internes */
        ctype=TROISPTS;
        // The centre is where the perpendicular bisectors of p1p2 and p1p3 cross. These internal
        // objects are built with no aspect.
        d1=new Mediatrice(nom,parent,null,p1,p2);
        d2=new Mediatrice(nom,parent,null,p1,p3);
        p=new Pointinterdroite("",parent,null,d1,d2);
        /* initialise les parents */
        this.p1=p1;
        this.p2=p2;
        this.p3=p3;
        // The circle depends on the internal centre and bisectors rather than directly on p1, p2
        // and p3.
        if (parent!=null) {
            p.inseredependance(this);
            d1.inseredependance(this);
            d2.inseredependance(this);
        }
        calcule();
    }
    
    /**
     * cree un cercle circonscrit a un polygone
     * @param nom le nom (decoratif)
     * @param parent la palette parent
     * @param geoaspect les aspects associes a cet objet
     * @param poly le polygone
     */
    public Cerclecirc(String nom,geopalette parent, Geoaspectfig geoaspect, Polygone poly) {
        super(nom,parent,geoaspect);
        /* initialise les parents */
        this.poly=poly;
        ctype=CPOLYGONE;
        if (parent!=null) {
            poly.inseredependance(this);
        }
        calcule();
    }
    
    /**
     * la version de lecture sur disque --- on retrouve 
     * les points ou le polygone par les attributs de valeur NOM
     *
     **/
    public Cerclecirc(geopalette parent, Element elt,GeoVector objets) {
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
        // parseInt throws NumberFormatException when ctype is absent or not an integer.
        ctype=Integer.parseInt(elt.getAttribute("ctype"));
        if (ctype==TROISPTS) {
            p1=(Pointgeo)objets.getbyname(elt.getAttribute("p1"));
            p2=(Pointgeo)objets.getbyname(elt.getAttribute("p2"));
            p3=(Pointgeo)objets.getbyname(elt.getAttribute("p3"));
            // If any of the three points is not found, no centre is built and calcule is not run.
            if ((p1!=null)&&(p2!=null)&&(p3!=null)) {
                /* cree les objets virtuels internes */
                d1=new Mediatrice(nom,parent,null,p1,p2);
                d2=new Mediatrice(nom,parent,null,p1,p3);
                p=new Pointinterdroite("",parent,null,d1,d2);
                if (parent!=null) {
                    p.inseredependance(this);
                    d1.inseredependance(this);
                    d2.inseredependance(this);
                }
                calcule();
            }
        }
        if (ctype==CPOLYGONE) {
            poly=(Polygone)objets.getbyname(elt.getAttribute("poly"));
            if (parent!=null) {
                poly.inseredependance(this);
            }
            calcule();
        }
    }
    
    /**
     * la version de lecture sur disque pour les objets de palette predefinie 
     * On retrouve les parents dans la table des noms
     */
    public Cerclecirc(geolabpalette parent, Element elt,Hashtable tabnom,String nom) {
        /* recupere et initialise les aspects */
        this.parent=parent;
        type=CERCLE;
        gaspect=new Geoaspectfig(parent.geoaspect.getaspectfig());
        this.nom=nom;
        macro=true;
        ctype=Integer.parseInt(elt.getAttribute("ctype"));
        if (ctype==TROISPTS) {
            /* recupere les parents */
            p1=(Pointgeo)tabnom.get(elt.getAttribute("p1"));
            p2=(Pointgeo)tabnom.get(elt.getAttribute("p2"));
            p3=(Pointgeo)tabnom.get(elt.getAttribute("p3"));
            if ((p1!=null)&&(p2!=null)&&(p3!=null)) {
                /* cree les objets virtuels internes */
                d1=new Mediatrice(nom,parent,null,p1,p2);
                d2=new Mediatrice(nom,parent,null,p1,p3);
                p=new Pointinterdroite("",parent,null,d1,d2);
                if (parent!=null) {
                    p.inseredependance(this);
                    d1.inseredependance(this);
                    d2.inseredependance(this);
                }
                calcule();
            }
        }
        if (ctype==CPOLYGONE) {
            poly=(Polygone)tabnom.get(elt.getAttribute("poly"));
            if (parent!=null) {
                poly.inseredependance(this);
            }
            calcule();
        }
    }

    /**
     * sauvegarde sur un DOM
     * @param doc le document dans lequel on sauvegarde
     * @return un element contenant la representation de l'objet dans le DOM
     */
    public Element sauve(Document doc) {
        /* sauvegarde propre */
        Element elt=doc.createElement("CERCLECIRC");   
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom",nom);
        elt.setAttribute("ctype",""+ctype);
        if (ctype==TROISPTS) {
            elt.setAttribute("p1",p1.getshortname());
            elt.setAttribute("p2",p2.getshortname());
            elt.setAttribute("p3",p3.getshortname());
        }
        if (ctype==CPOLYGONE) {
            elt.setAttribute("poly",poly.getshortname());
        }
        elt.setAttribute("fictif",""+fictif);
        return elt;
    }
    
    /**
     * ctype is written so the macro constructor can choose its branch. Parents are written under
     * their names from tabnom.
     */
    public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
        Element elt=doc.createElement("CERCLECIRC"); 
        elt.setAttribute("ctype",""+ctype);
        if (ctype==TROISPTS) {
            elt.setAttribute("p1",(String)tabnom.get(p1));
            elt.setAttribute("p2",(String)tabnom.get(p2));
            elt.setAttribute("p3",(String)tabnom.get(p3));
        }
        if (ctype==CPOLYGONE) {
            elt.setAttribute("poly",(String)tabnom.get(poly));
        }
        elt.setAttribute("nom",mynom);
        return elt;
    }
    
    public void calcule() {
        if (ctype==TROISPTS) {
            // The centre's own state is checked as well as the three points.
            if (p1.getimpossible()||p2.getimpossible()||p3.getimpossible()||p.getimpossible())
                impossible=true;
            else {
                impossible=false;
                // The radius is measured from the centre to p2; it is the same distance to any of
                // the three vertices.
                rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
            }
        }
        if (ctype==CPOLYGONE) {
            // A three-vertex polygon is treated as a triangle on its first three vertices. Its
            // bisectors and centre are rebuilt on every call and are not registered as
            // dependencies.
            if (poly.getnbsommets()==3) {
                Pointgeo [] pg=poly.getsommets();
                d1=new Mediatrice("",parent,null,pg[0],pg[1]);
                d2=new Mediatrice("",parent,null,pg[0],pg[2]);
                p=new Pointinterdroite("",parent,null,d1,d2);
                if (pg[0].getimpossible()||pg[1].getimpossible()||pg[2].getimpossible()||p.getimpossible())
                    impossible=true;
                else {
                    impossible=false;
                    rayon=Math.sqrt(Math.pow(pg[1].getx()-p.getx(),2)+Math.pow(pg[1].gety()-p.gety(),2));
                }
            } else if (poly instanceof Polygonereg) {
                if (poly.getimpossible())
                    impossible=true;
                else {
                    impossible=false;
                    p=((Polygonereg)poly).getcentre();
                    p2=((Polygonereg)poly).getsommet();
                    rayon=Math.sqrt(Math.pow(p2.getx()-p.getx(),2)+Math.pow(p2.gety()-p.gety(),2));
                }
            } else impossible=true;
        }
        prevenir();
    }
    
    /**
     * The test compares references only against the three defining points, or else leaves the
     * answer to the polygon.
     */
    public boolean contains(Pointgeo pt) {
        if (ctype==TROISPTS) {
            if ((pt==p1)||(pt==p2)||(pt==p3)) return true;
            else return false;
        }
        if (ctype==CPOLYGONE) 
            return poly.contains(pt);
        return false;
    }
}
