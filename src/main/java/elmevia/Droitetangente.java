/*
 * Builds the tangent at point p to a host object acc by copying a, b and the vertical flag from
 * the Droite that acc returns for p. The host is held as AccueilObjetg but cast to Objetg to
 * register dependencies, read its impossible state and get its short name, so every host passed in
 * must also be an Objetg. Construction, file loading and macro loading follow the same order as
 * the other lines: register dependencies when a panel exists, then run calcule.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tangente en p à un objet d'accueil (cercle, courbe, droite), redemandée à l'objet à chaque
 * calcule.
 */
public class Droitetangente extends Droite
{
    Pointgeo p;
    /**
     * The tangent is asked of this host on every calcule rather than stored as a separate line
     * object.
     */
    AccueilObjetg acc;

    public Droitetangente(String nom, geopalette parent, Geoaspectligne gaspectligne, Pointgeo p, AccueilObjetg acc)
    {
        super(nom, parent, gaspectligne);
        this.p=p;
        this.acc=acc;
        if(parent!=null) { p.inseredependance(this); ((Objetg)acc).inseredependance(this); }
        calcule();
    }

//chargement par le fichier fig:
    public Droitetangente(geopalette parent, Element elt, GeoVector objets) {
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
     p = (Pointgeo) objets.getbyname(elt.getAttribute("p"));
     // The host comes from the accueil attribute; both names must belong to objects loaded earlier
     // in the file, otherwise dependencies and calcule are skipped.
     acc = (AccueilObjetg) objets.getbyname(elt.getAttribute("accueil"));

        if((p!=null) && (acc!=null))
            if(parent!=null) {
                p.inseredependance(this);
                ((Objetg)acc).inseredependance(this);
        }
         if((p!=null) && (acc!=null))
           calcule();
    }

//chargement du modèle dans la boite de choix de constructeur
    public Droitetangente(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    {
        this.parent = parent;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        this.nom=nom;

        macro = true;

        p = (Pointgeo)tabnom.get(elt.getAttribute("p"));
        acc = (AccueilObjetg)tabnom.get(elt.getAttribute("accueil"));

        if((p!=null) && (acc!=null))
            if(parent!=null) {
                p.inseredependance(this);
                ((Objetg)acc).inseredependance(this);
            }
        if((p!=null) && (acc!=null))
            calcule();
    }

    public Element sauve(Document doc)
    {
        Element elt=doc.createElement("DROITETANGENTE");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        elt.setAttribute("p", p.getshortname());
        elt.setAttribute("accueil", ((Objetg)acc).getshortname());
        elt.setAttribute("fictif", ""+fictif);
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITETANGENTE");
        elt.setAttribute("p", (String)tabnom.get(p));
        // As with p, the macro table is keyed by the host object itself.
        elt.setAttribute("accueil", (String)tabnom.get(acc));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    /**
     * Reprend a, b et la forme de la tangente que l'objet d'accueil construit en p. Sans tangente
     * possible en p, la droite est impossible et garde ses anciennes valeurs.
     */
    public void calcule() {
        // Both objects must be possible and the host must accept p before gettangente is called,
        // so istangentepossible guards the request.
        if(p.getimpossible() || ((Objetg)acc).getimpossible() || !acc.istangentepossible(p)) {
            impossible=true;
            prevenir();
            return;
        }
        // Even when the host accepts p, the line it returns can still be impossible, so that case
        // is tested on its own.
        Droite d=acc.gettangente(p);
        if(d.getimpossible()) {
            impossible=true;
            prevenir();
            return;
        }
        impossible=false;
        // Only the numeric form is copied; d itself is neither kept nor registered as a
        // dependency.
        vertical=d.getvertical();
        a=d.geta();
        b=d.getb();
        prevenir();
    }

    public  Pointgeo getpointdebase(){
        return p;
    }
    /**
     * A new vector with no name or panel is built from the current a on each call, so it reflects
     * the line only as of that call.
     */
    public  Vecteurgeo getvecteurdirecteur(){
        // y = a*x + b a pour direction (1,a), x = a*y + b a pour direction (a,1).
        if(vertical)
            return new Vecteurgeo(null, null, null, a, 1);
        else
            return new Vecteurgeo(null, null, null, 1, a);
    }

}
