/*
 * Builds the line through point p with direction vector v and stores it as a, b and the vertical
 * flag inherited from Droite. Three constructors cover interactive creation, loading from a saved
 * figure and loading inside a macro model. Each one registers the line as a dependant of p and v
 * when a panel is given, then runs calcule. sauve and sauvemacro write the same DROITEPTVECTEUR
 * tag back, naming p and v either by short name or through the macro's name table.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Droite passant par p et dirigée par le vecteur v.
 */
public class Droiteptvecteur extends Droite
{
    Pointgeo p;
    Vecteurgeo v;

    public Droiteptvecteur(String nom, geopalette parent, Geoaspectligne gaspectligne, Pointgeo p, Vecteurgeo v)
    {
        super(nom, parent, gaspectligne);
        this.p=p;
        this.v=v;
        // Dependencies are registered only when a panel exists; p and v must be non-null here,
        // since both are dereferenced without a check.
        if(parent!=null) { p.inseredependance(this); v.inseredependance(this); }
        calcule();
    }

//chargement par le fichier fig:
    public Droiteptvecteur(geopalette parent, Element elt, GeoVector objets) {
      this.parent=parent;
      NodeList list = elt.getChildNodes();

      for(int i=0; i<list.getLength(); i++)
      {  //charger les aspects:
          Node n = list.item(i);
          if(n instanceof Element) {
              if((((Element)n).getTagName()).equals("GEOASPECTLIGNE"))
                  gaspect = new Geoaspectligne((Element)n);
          }
      }

     setfictif(elt);

     nom=elt.getAttribute("nom");
     // p and v are looked up among the objects already loaded, so they must appear earlier in the
     // file; a name that is not found leaves the field null.
     p = (Pointgeo) objets.getbyname(elt.getAttribute("p"));
     v = (Vecteurgeo) objets.getbyname(elt.getAttribute("v"));

        if((p!=null) && (v!=null))
            if(parent!=null) {
                p.inseredependance(this);
                v.inseredependance(this);
        }
         // If either reference is missing, calcule never runs and a, b and vertical keep whatever
         // the superclass gave them.
         if((p!=null) && (v!=null))
           calcule();
    }

//chargement du modèle dans la boite de choix de constructeur
    public Droiteptvecteur(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    {
        this.parent = parent;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        this.nom=nom;

        macro = true;

        // tabnom maps the model's attribute names to objects already built for it, so the same
        // rule holds as in the file loader.
        p = (Pointgeo)tabnom.get(elt.getAttribute("p"));
        v = (Vecteurgeo)tabnom.get(elt.getAttribute("v"));

        if((p!=null) && (v!=null))
            if(parent!=null) {
                p.inseredependance(this);
                v.inseredependance(this);
            }
        if((p!=null) && (v!=null))
            calcule();
    }

    public Element sauve(Document doc)
    {
        Element elt=doc.createElement("DROITEPTVECTEUR");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        // getbyname matches these short names on reload, which is how the line finds p and v
        // again.
        elt.setAttribute("p", p.getshortname());
        elt.setAttribute("v", v.getshortname());
        elt.setAttribute("fictif", ""+fictif);
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEPTVECTEUR");
        // This tabnom maps objects to names, the reverse of the macro constructor's table; neither
        // the aspect nor fictif is written here.
        elt.setAttribute("p", (String)tabnom.get(p));
        elt.setAttribute("v", (String)tabnom.get(v));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    /**
     * Un vecteur nul ne dirige rien: la droite est alors impossible. Comme Droitepts, la forme
     * x = a*y + b est prise dès que la pente dépasse 1, pour garder |a| <= 1.
     */
    public void calcule() {
        // A zero vector leaves the direction undefined, so the line is impossible even when p is
        // valid.
        if(p.getimpossible() || v.getimpossible() || (v.getx()==0 && v.gety()==0)) {
            impossible=true;
            prevenir();
            return;
        }
        impossible=false;
        // Example: v=(1,3) and p=(2,0) give |3|>|1|, so the x form is used, with a=1/3 and
        // b=2-(1/3)*0=2. This yields x=y/3+2, which holds for p and for p+v=(3,3). A tie
        // |vy|==|vx| takes the y form.
        if(Math.abs(v.gety())>Math.abs(v.getx())) {
            vertical=true;
            a=v.getx()/v.gety();
            b=p.getx()-a*p.gety();
        }
        else {
            vertical=false;
            a=v.gety()/v.getx();
            b=p.gety()-a*p.getx();
        }
        prevenir();
    }

    public  Pointgeo getpointdebase(){
        return p;
    }
    public  Vecteurgeo getvecteurdirecteur(){
        return v;
    }

}
