package elmevia;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Droiteimage extends Droite
{
    Transformation t;   // la droite  est la transformée de la droite d par la transformation t
    Droite d;
    Pointgeo p1, p2;

    public Droiteimage(String nom, geopalette parent, Geoaspectligne gaspect, Droite d, Transformation t)
    {
        super(nom, parent, gaspect);
        this.d = d;
        this.t = t;

        if (parent!=null) {
            d.inseredependance(this);
            t.inseredependance(this);
        }
        ismovable = false;
        calcule();
    }

//chargement par le fichier fig:
    public Droiteimage(geopalette parent, Element elt, GeoVector objets) {

      type=DROITE;
      this.parent=parent;
      ismovable=false;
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
     d = (Droite) objets.getbyname(elt.getAttribute("d"));
     t = (Transformation) objets.getbyname(elt.getAttribute("t"));
        // Dependencies and the first calcule happen only when both d and t were found and a
        // palette is present. Otherwise a and b keep their defaults.
        if((d!=null) && (t!=null))
            if(parent!=null) {
                d.inseredependance(this);
                t.inseredependance(this);
                calcule();
        }
    }

//chargement du modèle dans la boite de choix de constructeur
    public Droiteimage(geolabpalette parent, Element elt, Hashtable tabnom, String nom)
    {
        this.parent = parent;
        type=DROITE;
        ismovable=false;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut

        this.nom=nom;

        macro = true;

        // Here tabnom maps the model's names to the objects already built. sauvemacro uses it the
        // other way, from object to name.
        d = (Droite) tabnom.get(elt.getAttribute("d"));
        t = (Transformation) tabnom.get(elt.getAttribute("t"));
         if((d!=null) && (t!=null))
            if(parent!=null) {
                d.inseredependance(this);
                t.inseredependance(this);
                calcule();
                    }
    }

    public Element sauve(Document doc)
    {//il faut sauver la droite au format xml
        Element elt=doc.createElement("DROITEIMAGE");
        elt.appendChild(gaspect.sauve(doc));
        // Only short names are stored. The fig loader resolves them with getbyname, so d and t
        // must already be in objets.
        elt.setAttribute("t", t.getshortname());
        elt.setAttribute("nom", nom);
        elt.setAttribute("fictif", ""+fictif);
        elt.setAttribute("d", d.getshortname());
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEIMAGE");
        elt.setAttribute("t", (String)tabnom.get(t));
        elt.setAttribute("d", (String) tabnom.get(d));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    /**
     * The image line is the line through the images under t of two points of d. If d or t is
     * impossible, so is the image.
     */
    public void calcule() {
        if(d.getimpossible() || t.getimpossible() ) {
            impossible=true;
            prevenir();
            return;
        }

        impossible=false;
        Droite d2=null;
        Point2D.Double p1, p2;
        Pointimage pp1, pp2;

        // The second sample point is shifted along y for a vertical d and along x otherwise, which
        // is the coordinate the equation of d is expressed in.
        if(d.getvertical()) {
            //on utilise deux points de la droite directrice d:
            p1=d.place(new Point2D.Double(0,0));
            p2=d.place(new Point2D.Double(0,5));
        }
        else {
            p1=d.place(new Point2D.Double(0,0));//les coord importent peu
            p2=d.place(new Point2D.Double(5,0));
        }

        //on calcule les image par t de ces points
        pp1=new Pointimage("",null, null, new Pointgeo("", null,null,p1.getX(),p1.getY()),t);
        pp2=new Pointimage("",null, null, new Pointgeo("", null,null,p2.getX(),p2.getY()),t);

        //on definit ces points comme les deux points de base pour une nouvelle droite
        //mais temporaire donc pas d'enregistrement dans parent=>non=>null
        d2=new Droitepts(null,null, pp1, pp2);

        //puis on recupere les valeurs
        a=d2.geta();
        vertical =d2.getvertical();
        b=d2.getb();

        prevenir();
    }

    public  Pointgeo getpointdebase(){
        // The base point and the direction are the images by t of those of d, built without a
        // palette.
        return new Pointimage(null, null, null, d.getpointdebase(), t);
    }
    public  Vecteurgeo getvecteurdirecteur(){
         return new Vecteurimage(null, null, null, d.getvecteurdirecteur(), t);
    }

}
