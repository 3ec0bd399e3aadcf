package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Droiteperp extends Droite
{
    Pointgeo p;
    Droite d;

    public Droiteperp(String nom, geopalette parent, Geoaspectligne gaspectligne, Pointgeo p1, Droite d)
    {
        super(nom, parent, gaspectligne);
        p=p1;
        this.d = d;
        if(parent!=null) { p1.inseredependance(this); d.inseredependance(this); }
        calcule();
    }


//chargement par le fichier fig:
    public Droiteperp(geopalette parent, Element elt, GeoVector objets) {
      this.parent=parent;
      NodeList list = elt.getChildNodes();

     int i;

      for(i=0; i<list.getLength(); i++)
      {  //charger les aspects:
          Node n = list.item(i);
          if(n instanceof Element) {
              //on ne veut pas le nom:
              if((((Element)n).getTagName()).equals("GEOASPECTLIGNE"))
                  gaspect = new Geoaspectligne((Element)n);
          }
      }

     nom=elt.getAttribute("nom");
     p = (Pointgeo) objets.getbyname(elt.getAttribute("p"));
     d = (Droite) objets.getbyname(elt.getAttribute("d"));

     setfictif(elt);

     // Dependencies need a palette, but calcule still runs whenever both p and d were found.
     if((p!=null) && (d!=null))
            if(parent!=null) {
                p.inseredependance(this);
                d.inseredependance(this);
        }
         if((p!=null) && (d!=null))
           calcule();

    }

//chargement du modèle dans la boite de choix de constructeur
    public Droiteperp(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    {
        this.parent = parent;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        this.nom=nom;

        macro = true;

        // pour le constructeur par défaut, la convertion permet de vérifier si les objets existent bien avant
        // de remplir les valeurs des objets (a et b...)
        p = (Pointgeo)tabnom.get(elt.getAttribute("p"));
        // tabnom maps model names to the objects already built. A missing entry leaves the line
        // uncomputed.
        d = (Droite)tabnom.get(elt.getAttribute("d"));


        if((p!=null) && (d!=null))
            if(parent!=null) {
                p.inseredependance(this);
                d.inseredependance(this);
            }
        if((p!=null) && (d!=null))
            calcule();
    }

    public Element sauve(Document doc)
    {//il faut sauver la droite au format xml
        Element elt=doc.createElement("DROITEPERP");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        elt.setAttribute("fictif", ""+fictif);
        elt.setAttribute("p", p.getshortname());
        elt.setAttribute("d", d.getshortname());
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEPERP");
        elt.setAttribute("p", (String)tabnom.get(p));
        elt.setAttribute("d", (String) tabnom.get(d));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    /**
     * This turns d's form over. The perpendicular to x = a*y + c is y = -a*x + b, and the
     * perpendicular to y = a*x + c is x = -a*y + b. |a| therefore carries over unchanged and stays
     * within the range d keeps.
     */
    public void calcule() {
        if(p.getimpossible() || d.getimpossible() ) {
            impossible=true;
            prevenir();
            return;
        }

        impossible=false;
        if(d.getvertical()) {
            vertical=false;
            a=-d.geta();
            // b is chosen so that p satisfies the new equation. Example: d is y = 0.5x and p =
            // (1,2). The result is vertical with a = -0.5 and b = 1 + 1 = 2, so the line is x =
            // -0.5y + 2.
            b=p.gety()-a*p.getx();
        }
        else {
            vertical =true;
            a=-d.geta();
            b=p.getx()-a*p.gety();
        }
        prevenir();
    }

    public  Pointgeo getpointdebase(){
        // The base point is p itself, and the direction is d's turned a quarter turn.
        return p;
    }
    public  Vecteurgeo getvecteurdirecteur(){
         Vecteurgeo v1= d.getvecteurdirecteur();
         return new Vecteurgeo(null, null,null, -v1.gety(), v1.getx());
         //on renvoie un autre vecteur ayant pour coord le vecteur perpendiculaire à d
    }

}
