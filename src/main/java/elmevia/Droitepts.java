/*
 * Models the line through the two points p1 and p2, storing y = a·x + b or, when vertical, x = a·y
 * + b in the inherited fields a, b and vertical. Each constructor that receives both points calls
 * calcule, and with a palette the line registers as a dependent of both points. The short name is
 * built from the point names unless an explicit name is set. sauve and sauvemacro write the point
 * references to XML.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Droitepts extends Droite
{
    /**
     * getpointdebase returns p1 itself rather than a new point.
     */
    Pointgeo p1, p2;


    public Droitepts(geopalette parent, Geoaspectligne gaspectligne, Pointgeo p1, Pointgeo p2)
    {
        super("", parent, gaspectligne);
        this.p1 = p1;
        this.p2 = p2;
        if(parent!=null) { p1.inseredependance(this); p2.inseredependance(this); }
        // Both points are needed; if either is null, calcule is skipped and a, b and vertical keep
        // their initial values.
        if((p1!=null)&&(p2!=null)) calcule();
    }

//chargement par le fichier fig:
    public Droitepts(geopalette parent, Element elt, GeoVector objets) {
      this.parent=parent;
      type=DROITE;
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

     p1 = (Pointgeo)objets.getbyname(elt.getAttribute("p1"));
     p2 = (Pointgeo)objets.getbyname(elt.getAttribute("p2"));
     nom=elt.getAttribute("nom");
     // getshortname compares nom with "" using ==, so an empty attribute value is swapped for the
     // literal here to make that reference test succeed.
     if(nom.length()==0)
      nom=""; // pour que le droite prenne son nom officiel (p1p2)
     if((p1!=null)&&(p2!=null))
        if(parent!=null) { p1.inseredependance(this); p2.inseredependance(this); }
     if((p1!=null)&&(p2!=null))
         calcule();

    }

//chargement du modèle dans la boite de choix de constructeur
    public Droitepts(geolabpalette parent, Element elt, Hashtable tabnom, String mynom)
    {
        type=DROITE;

        this.parent = parent;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        macro = true;

        // pour le constructeur par défaut, la convertion permet de vérifier si les objets existent bien avant
        // de remplir les valeurs des objets (a et b...)
        p1 = (Pointgeo)tabnom.get(elt.getAttribute("p1"));
        p2 = (Pointgeo)tabnom.get(elt.getAttribute("p2"));


        if((p1!=null)&&(p2!=null))
            if(parent!=null) {
                p1.inseredependance(this);
                p2.inseredependance(this);
                // If neither point is fictif, the name is cleared so that it is derived from the
                // points; otherwise the caller's name is kept.
                if (!(p1.fictif || p2.fictif)) this.nom="";
                else this.nom=mynom;

            }
        if((p1!=null)&&(p2!=null))
            calcule();
    }

public Droitepts(){
    type=DROITE;
}

    public Element sauve(Document doc)
    {//il faut sauver la droite au format xml
        Element elt=doc.createElement("DROITEPTS");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("fictif", ""+fictif);
        elt.setAttribute("p1", p1.getshortname());
        elt.setAttribute("p2", p2.getshortname());
        elt.setAttribute("nom", nom);
        return elt;
    }

 public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEPTS");
        elt.setAttribute("p1", (String)tabnom.get(p1));
        elt.setAttribute("p2", (String)tabnom.get(p2));
        elt.setAttribute("nom", mynom);
        return elt;
    }



    public String getshortname()
    {
        // This is a reference comparison, so only the literal "" gives the derived form; for
        // points named A and B it yields "(AB)".
        if(nom=="")
        return "("+p1.getshortname()+p2.getshortname()+")";
    else
        return nom;
    }

    public void calcule() {
        // Coincident or impossible points define no unique line; the test uses exact equality, so
        // points that are nearly equal still pass.
        if(p1.getimpossible() || p2.getimpossible() ||(p1.getx()==p2.getx() && p1.gety()==p2.gety())) {
            impossible=true;
            prevenir();
            return;
        }
        impossible=false;
        if(p1.getx()==p2.getx()) {
            a=0;
            // Equal x gives the vertical line x = 0·y + x1.
            b=p1.getx();
            vertical=true;
        }
        else
        {
        vertical=false;
        a=(p1.gety()-p2.gety())/(p1.getx()-p2.getx());
        b=p1.gety()-a*p1.getx();
        // Switches form to keep |a| at most 1; for example p1=(0,0) and p2=(1,3) give slope 3, so
        // a=1/3 and b=0, meaning x=y/3, while p1=(0,1) and p2=(2,2) keep a=0.5 and b=1.
        if(Math.abs(a)>1) {//passer en vertical
            a=(p1.getx()-p2.getx())/(p1.gety()-p2.gety());
            b=p1.getx()-a*p1.gety();
            vertical=true;
            }
        }
        prevenir();
    }

    public  Pointgeo getpointdebase(){
        return p1;
    }
    public  Vecteurgeo getvecteurdirecteur(){
        // Builds the direction vector from the two defining points.
        return new Vecteurpts(null, null, p1, p2);
    }

}
