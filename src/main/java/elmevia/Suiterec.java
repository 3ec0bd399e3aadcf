package elmevia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.nfunk.jep.function.PostfixMathCommandI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Suite récurrente u(n+1)=f(u(n)) : expr donne f(x), init la valeur de u(0).
 */
public class Suiterec extends Variable {

    Geoparser parser; // calcule f(x)
    String expr;
    Expression init; // valeur initiale u(0)
    GeoVector objets;
    int angle;
    Vector mydependances=new Vector();

    public Suiterec(String nom, geopalette parent, String expr, String varinit, GeoVector objets, int angle) {
        super(nom, parent, 0.0);
        constrcommun(parent,expr,varinit,objets,angle);
    }

    public Suiterec(geopalette parent, Element elt, GeoVector objets, int angle) {
        super("", parent, 0.0);
        setfictif(elt);
        nom = elt.getAttribute("nom");
        constrcommun(parent,elt.getAttribute("expr"),elt.getAttribute("varinit"),objets,angle);
    }

    /**
     * Les noms des deux expressions sont convertis par tabnom, x restant la variable de f.
     */
    public Suiterec(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
        super(nom, parent, 0.0);
        macro = true;
        constrcommun(parent,Expression.convertmacrochargefonc(elt.getAttribute("expr"),tabnom,"x"),
                     Expression.convertmacrocharge(elt.getAttribute("varinit"),tabnom),parent.objets,parent.gdm.angle);
    }

    /**
     * Liaison en deux passes comme dans Fonction pour f ; u(0) est une Expression, dont la suite
     * dépend, pour qu'elle soit recalculée avant la suite quand ses variables changent.
     */
    private void constrcommun(geopalette parent, String expr, String varinit, GeoVector objets, int angle) {
        this.expr = expr;
        this.objets = objets;
        this.angle = angle;
        parser = new Geoparser(angle);
        parser.setAllowUndeclared(true);
        parser.parseExpression(expr);

        Enumeration keys = parser.getSymbolTable().keys();
        while (keys.hasMoreElements()) {
            Objetg prov = objets.getbyname(keys.nextElement().toString());
            if (prov instanceof Pointgeo || prov instanceof Vecteurgeo) {
                parser.addVariable(prov.getshortname(), prov);
            }
            if (prov instanceof Variable) {
                parser.addVariable(prov.getshortname(), ((Variable) prov).getValue());
            }
            if (prov instanceof Fonction) {
                parser.addFunction(prov.getshortname(), (PostfixMathCommandI) prov);
            }
            if (prov != null && parent != null) {
                prov.inseredependance(this);
                mydependances.add(prov);
            }
        }
        init = new Expression("", parent, varinit, objets, angle);
        if (parent != null) init.inseredependance(this);
        calcule();
    }

    public Element sauve(Document doc) {
        Element elt = doc.createElement("SUITEREC");
        elt.setAttribute("nom", nom);
        elt.setAttribute("expr", expr);
        elt.setAttribute("varinit", init.getexpr());
        elt.setAttribute("fictif", "" + fictif);
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
        Element elt = doc.createElement("SUITEREC");
        elt.setAttribute("nom", mynom);
        elt.setAttribute("expr", Expression.convertmacrofonc(expr, tabnom, "x"));
        elt.setAttribute("varinit", Expression.convertmacro(init.getexpr(), tabnom));
        return elt;
    }

    public String getname() {
        return "Suite " + getshortname();
    }

    /**
     * Relit les valeurs des variables dont f dépend, puis reparse f.
     */
    public void calcule() {
        for (int i = 0; i < mydependances.size(); i++) {
            Objetg prov = (Objetg) mydependances.elementAt(i);
            if (prov instanceof Variable) parser.addVariable(prov.getshortname(), ((Variable) prov).getValue());
        }
        parser.addVariable("x", 0.0);
        parser.parseExpression(expr);
        prevenir();
    }

    /**
     * Terme de rang n : pour f(x)="2*x" et u(0)=1, getValue(3) vaut 8.
     */
    public double getValue(int n) {
        double u = init.getValue();
        for (int i = 0; i < n; i++) {
            parser.addVariable("x", u);
            u = parser.getValue();
        }
        return u;
    }

    /**
     * Remplace u(0) par la valeur donnée ; l'ancienne expression n'est plus une dépendance de
     * ses variables.
     */
    public void setinitvalue(double valeur) {
        init.deletedependance();
        init = new Expression("", parent, "" + valeur, objets, angle);
        if (parent != null) init.inseredependance(this);
    }

    public void setangle(int angle) {
        this.angle = angle;
        parser.setangle(angle);
        parser.parseExpression(expr);
        init.setangle(angle);
    }

    public boolean isangledependant() {
        return true;
    }

}
