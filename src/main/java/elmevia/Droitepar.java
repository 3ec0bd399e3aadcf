package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Droitepar extends Droite
{
    Pointgeo p;
    Droite d;//droite passant par p avec la meme direction que d:
             //d est une droite ordinaire


    public Droitepar(String nom, geopalette parent, Geoaspectligne gaspectligne, Pointgeo p1, Droite d)
    {
        super(nom, parent, gaspectligne);
        p=p1;
        this.d = d;
        if(parent!=null) { p1.inseredependance(this); d.inseredependance(this); }
        calcule();
    }

//chargement par le fichier fig:
     public Droitepar(geopalette parent, Element elt, GeoVector objets) {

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

     setfictif(elt);

     nom=elt.getAttribute("nom");
     p = (Pointgeo) objets.getbyname(elt.getAttribute("p"));
     d = (Droite) objets.getbyname(elt.getAttribute("d"));

        // Dependencies need a palette, but calcule runs whenever p and d were found, so a line
        // loaded without a palette still gets values.
        if((p!=null) && (d!=null))
            if(parent!=null) {
                p.inseredependance(this);
                d.inseredependance(this);
        }
         if((p!=null) && (d!=null))
           calcule();
    }

//chargement du modèle dans la boite de choix de constructeur
    public Droitepar(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    {
        this.parent = parent;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        this.nom=nom;

        macro = true;

        // pour le constructeur par défaut, la convertion permet de vérifier si les objets existent bien avant
        // de remplir les valeurs des objets (a et b...)
        p = (Pointgeo)tabnom.get(elt.getAttribute("p"));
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
        Element elt=doc.createElement("DROITEPAR");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        elt.setAttribute("p", p.getshortname());
        elt.setAttribute("d", d.getshortname());
        elt.setAttribute("fictif", ""+fictif);
        return elt;
    }

public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEPAR");
        // Here tabnom maps objects to the names used in the model.
        elt.setAttribute("p", (String)tabnom.get(p));
        elt.setAttribute("d", (String) tabnom.get(d));
        elt.setAttribute("nom", mynom);
        return elt;
    }


    /**
     * The line has the same direction and storage form as d and passes through p. b is taken from
     * p in whichever form is used: y = a*x + b gives b = y - a*x, and x = a*y + b gives b = x -
     * a*y.
     */
    public void calcule() {
        if(p.getimpossible() || d.getimpossible() ) {
            impossible=true;
            prevenir();
            return;
        }

        impossible=false;
        vertical =d.getvertical();
        a=d.geta();
        // Example: d with a=0.5, not vertical, and p=(2,3) give b = 3 - 1 = 2, so the line is y =
        // 0.5x + 2.
        if(!vertical)
            b=p.gety()-a*p.getx();
        else
            b=p.getx()-a*p.gety();
        prevenir();
    }

        public  Pointgeo getpointdebase(){
        // The base point is p itself, so it follows p.
        return p;
    }
    public  Vecteurgeo getvecteurdirecteur(){
         return d.getvecteurdirecteur();
    }

}
