package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe des angles resultant d'une transformation
 */

public class Angleimage extends Anglegeo {
    
    Transformation t;
    Anglegeo a;
    /**
     * Constructeur de l'angle
     * @param name nom de l'angle
     * @param parent fenetre parente
     * @param geoaspect apparence de l'angle
     * @param a angle d'origine
     * @param t transformation appliquee a l'angle d'origine
     * @param angle type d'angle
     */
    public Angleimage (String name,geopalette parent,Geoaspectangle geoaspect,Anglegeo a,Transformation t,int angle) {
        // This constructor sets no points and does not call calcule; both follow below.
        super(name,parent,geoaspect);
        this.a=a;
        this.t=t;
        // The image depends on the source angle and on the transformation.
        if (parent != null) {
            a.inseredependance(this);
            t.inseredependance(this);
        }
        
        // The ends are images of a's ends through t, so a must already hold its points.
        p1=new Pointimage(null,parent,null,a.getp1(),t);
        p2=new Pointimage(null,parent,null,a.getp2(),t);
        p3=new Pointimage(null,parent,null,a.getp3(),t);
        this.angle=angle;
        // rapport starts equal to the source angle's.
        rapport=a.getrapport();
        
        calcule();
    }
    /**
     * constructeur de l'objet utilise lors du chargement de l'objet a partir d'un fichier XML
     */
    public Angleimage (geopalette parent, Element elt,GeoVector objets,int angle) {
        this.parent=parent;
        type=ANGLE;
        ismovable=true;
        this.angle=angle;
        NodeList list=elt.getChildNodes();
        for (int i=0;i<list.getLength();i++) {
            Node n=list.item(i);
            if (n instanceof Element) {
                if (((Element)n).getTagName().equals("GEOASPECTANGLE")) {
                    gaspect=new Geoaspectangle((Element) n);
                }
            }
        }
        setfictif(elt);
        nom=elt.getAttribute("nom");
        // A missing or non-numeric rapport throws NumberFormatException.
        rapport=Double.parseDouble(elt.getAttribute("rapport"));
        // a and t are found by name, so they must be loaded first. If either is missing, the
        // points stay null and calcule is not run.
        a=(Anglegeo) objets.getbyname(elt.getAttribute("a"));
        t=(Transformation) objets.getbyname(elt.getAttribute("t"));
        
        if ((a != null) && (t != null) && (parent != null)) {
            a.inseredependance(this);
            t.inseredependance(this);
            p1=new Pointimage(null,parent,null,a.getp1(),t);
            p2=new Pointimage(null,parent,null,a.getp2(),t);
            p3=new Pointimage(null,parent,null,a.getp3(),t);
            this.angle=angle;
            calcule();
        }
    }
    /**
     * constructeur de l'objet utilisé lors du chargement d'une objet à partir d'un macro,
     *@param parent palette auquelle cet objet appartient
     *@param elt element XML decrivant cet objet
     *@param tabnom HashTable faisant la correspondance entre les noms des objets de la macro
     * et les objets deja charges dans l'espace de travail
     *@param nom nom de cet objet dans la macro
     */
    public Angleimage (geolabpalette parent, Element elt,Hashtable tabnom,String nom){
        this.parent=parent;
        type=ANGLE;
        ismovable=true;
        // Mode and aspect come from the palette's current settings, not from the macro.
        angle=parent.gdm.angle;
        gaspect=new Geoaspectangle(parent.geoaspect.getaspectangle());
        this.nom=nom;
        macro=true;
        // Here tabnom maps macro names to objects; sauvemacro uses it from objects to names.
        a=(Anglegeo) tabnom.get(elt.getAttribute("a"));
        t=(Transformation) tabnom.get(elt.getAttribute("t"));
        rapport=Double.parseDouble(elt.getAttribute("rapport"));
        if ((a != null) && (t != null) && (parent != null)) {
            a.inseredependance(this);
            t.inseredependance(this);
            p1=new Pointimage(null,parent,null,a.getp1(),t);
            p2=new Pointimage(null,parent,null,a.getp2(),t);
            p3=new Pointimage(null,parent,null,a.getp3(),t);
            angle=angle;
            calcule();
        }
    }
    /**
     * cree l'element XML decrivant cet objet
     */
    public Element sauve (Document doc) {
        Element elt= doc.createElement("ANGLEIMAGE");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("t",t.getshortname());
        elt.setAttribute("nom",nom);
        elt.setAttribute("a",a.getshortname());
        elt.setAttribute("rapport",""+rapport);
        // fictif is written so that setfictif can read it back on loading.
        elt.setAttribute("fictif",""+fictif);
        return elt;
    }
    /*
     * sauvegarde en macro
     */
    public Element sauvemacro (Document doc,Hashtable tabnom ,String mynom) {
        Element elt= doc.createElement("ANGLEIMAGE");
        elt.setAttribute("t",(String) tabnom.get(t));
        elt.setAttribute("a",(String) tabnom.get(a));
        elt.setAttribute("rapport",""+rapport);
        elt.setAttribute("nom",mynom);
        return elt;
    }
    
}
