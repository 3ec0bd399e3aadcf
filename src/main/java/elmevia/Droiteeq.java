/*
 * Models a straight line given by A·x + B·y + C = 0, where each of A, B and C is the value of an
 * Expression built from text and the construction's objects. Every non-empty constructor ends by
 * calling calcule, which evaluates the three expressions and stores the result in the inherited
 * fields a, b and vertical. The stored form is y = a·x + b, or x = a·y + b when vertical. When a
 * palette is given, the line registers as a dependent of its three expressions, and sauve and
 * sauvemacro write the expression texts back to XML.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//Droite définie par une equation de la forme Ax+By+C=0, chaque coefficients dépend d'une expression
public class Droiteeq extends Droite
{
    /**
     * Expression texts as received; sauve writes the text held by each Expression instead.
     */
    String cexpra, cexprb, cexprc;
    Expression expra, exprb, exprc;

    public Droiteeq(String nom, geopalette parent, Geoaspectligne gaspectligne, String cexpra, String cexprb, String cexprc, GeoVector objets, int degre)
    {
        super(nom, parent, gaspectligne);
        this.cexpra = cexpra;
        this.cexprb = cexprb;
        this.cexprc = cexprc;
        expra = new Expression("", parent, cexpra, objets, degre);
        exprb = new Expression("", parent, cexprb, objets, degre);
        exprc = new Expression("", parent, cexprc, objets, degre);
        // Registration needs a palette, but calcule runs either way.
        if (parent!=null) { expra.inseredependance(this); exprb.inseredependance(this);  exprc.inseredependance(this); }
        calcule();
    }


//chargement par le fichier fig:
    public Droiteeq(geopalette parent, Element elt, GeoVector objets, int degre) {

      this.parent=parent;
      type=DROITE;
      // If several GEOASPECTLIGNE children exist the last one wins; with none, gaspect is not set
      // here.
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
     // Under DOM rules an absent attribute reads as an empty string.
     cexpra=elt.getAttribute("a");
     cexprb=elt.getAttribute("b");
     cexprc=elt.getAttribute("c");

     expra = new Expression("", parent, cexpra, objets, degre);
     exprb = new Expression("", parent, cexprb, objets, degre);
     exprc = new Expression("", parent, cexprc, objets, degre);

     if (parent!=null) { expra.inseredependance(this); exprb.inseredependance(this);exprc.inseredependance(this); }

        calcule();
    }

//chargement du modèle dans la boite de choix de constructeur
    public Droiteeq(geolabpalette parent, Element elt, GeoVector objets, Hashtable tabnom, String nom, int angle)
    {
        this.parent = parent;
        type=DROITE;
        ismovable=false;
        gaspect= new Geoaspectligne(parent.geoaspect.getaspectligne()); //geoaspect par defaut
        macro = true;
        this.nom=nom;
        cexpra = elt.getAttribute("a");
        cexprb = elt.getAttribute("b");
        cexprc = elt.getAttribute("c");


        // Unlike the file loader, each stored text first goes through convertmacrocharge with
        // tabnom before it is parsed.
        expra = new Expression("", parent, Expression.convertmacrocharge(cexpra, tabnom), objets, angle);
        exprb = new Expression("", parent, Expression.convertmacrocharge(cexprb, tabnom), objets, angle);
        exprc = new Expression("", parent, Expression.convertmacrocharge(cexprc, tabnom), objets, angle);
        if (parent!=null) { expra.inseredependance(this); exprb.inseredependance(this); exprc.inseredependance(this);}
        calcule();
    }


public Droiteeq(){
    type=DROITE;
}


    public Element sauve(Document doc)
    {//il faut sauver la droite au format xml
        Element elt=doc.createElement("DROITEEQ");
        elt.appendChild(gaspect.sauve(doc));
        elt.setAttribute("nom", nom);
        elt.setAttribute("a", expra.getexpr());
        elt.setAttribute("b", exprb.getexpr());
        elt.setAttribute("c", exprc.getexpr());
        elt.setAttribute("fictif", ""+fictif);
        return elt;
    }

    /**
     * Writes no aspect child and no fictif attribute, unlike sauve, and passes each expression
     * text through convertmacro with tabnom.
     */
    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom)
    {
        Element elt=doc.createElement("DROITEEQ");
        elt.setAttribute("a", Expression.convertmacro(expra.getexpr(), tabnom));
        elt.setAttribute("b", Expression.convertmacro(exprb.getexpr(), tabnom));
        elt.setAttribute("c", Expression.convertmacro(exprc.getexpr(), tabnom));
        elt.setAttribute("nom", mynom);
        return elt;
    }

    public void calcule() {
        double ap, bp, cp;

         ap = expra.getValue();
         bp = exprb.getValue();
         cp = exprc.getValue();


        // On any evaluation error, or when A and B are both 0, the line is marked impossible and
        // the method returns before prevenir, leaving a, b and vertical as they were.
        if(expra.hasError() || exprb.hasError() || exprc.hasError()) {
            impossible=true;
            return;
        }
        if(ap==0 && bp==0) {
            impossible=true;
            return;
        }

        impossible=false;
        // Picks the form whose coefficient stays within -1..1; for example A=2, B=1, C=-4 gives
        // |A/B|=2, so vertical with a=-0.5 and b=2, meaning x=-0.5y+2, while A=1, B=2, C=-4 gives
        // a=-0.5 and b=2, meaning y=-0.5x+2.
        if(bp==0 || Math.abs(ap/bp)>1) {
            vertical=true;
            a=-bp/ap;
            b=-cp/ap;
        }
        else
        {
        vertical=false;
        a=-ap/bp;
        b=-cp/bp;
        }

        prevenir();
    }

    /**
     * Uses freshly evaluated coefficients, so the result is 0 for a point on the line and its sign
     * shows which side the point lies on.
     */
    public double getvalue(double x, double y )
    {//remplacer les variablex x et y par les coord du point passé en paramètre
    double ap, bp, cp;

         ap = expra.getValue();
         bp = exprb.getValue();
         cp = exprc.getValue();

        return ap*x+bp*y+cp;
    }

    public  Pointgeo getpointdebase(){

        // Takes the point where the stored form meets an axis: (b, 0) for x=a·y+b, or (0, b) for
        // y=a·x+b.
        if(vertical)return new Pointgeo("",null,null,b,0);

        return new Pointgeo("",null,null,0,b);
    }
    public  Vecteurgeo getvecteurdirecteur(){
        double ap, bp;

         ap = expra.getValue();
         bp = exprb.getValue();

        // (-B, A) is parallel to A·x+B·y+C=0; the expressions are read again rather than using a
        // and b.
        return new Vecteurgeo("",null,null,-bp,ap);
    }

    public void setangle(int angle)
    {
        // Forwards the angle to all three expressions; a and b are not recomputed here.
        expra.setangle(angle);
        exprb.setangle(angle);
        exprc.setangle(angle);
    }

    public boolean isangledependant()
    {
        return true;
    }
}
