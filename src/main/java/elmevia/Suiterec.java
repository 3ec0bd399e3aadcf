/*
 * Recurrent sequence stored as two sub-expressions: f, a function of x, and init, the value of
 * u(0). Terms are never cached. Each getValue(n) call applies f n times starting from init, so the
 * cost grows with n. All constructors go through constrcommun, which builds both sub-expressions
 * and registers the sequence as their dependent. sauve and sauvemacro write their source texts,
 * and setinitvalue and setangle keep f and init in step.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Suite récurrente u(n+1)=f(u(n)) : f est une Fonction de x, init la valeur de u(0). Les
 * expressions de la figure la lisent comme une fonction : u(n) y est le terme de rang n.
 */
public class Suiterec extends Fonction {

    Fonction f; // calcule f(x)
    Expression init; // valeur initiale u(0)
    /**
     * Kept with angle so that setinitvalue can build a new init in the same context.
     */
    GeoVector objets;
    /**
     * Angle unit handed to f and init; setangle changes all three together.
     */
    int angle;

    public Suiterec(String nom, geopalette parent, String expr, String varinit, GeoVector objets, int angle) {
        super(nom, parent);
        constrcommun(parent,expr,varinit,objets,angle);
    }

    /**
     * Reads the nom, expr and varinit attributes written by sauve; the angle unit comes from the
     * caller, not from the file.
     */
    public Suiterec(geopalette parent, Element elt, GeoVector objets, int angle) {
        super("", parent);
        setfictif(elt);
        nom = elt.getAttribute("nom");
        constrcommun(parent,elt.getAttribute("expr"),elt.getAttribute("varinit"),objets,angle);
    }

    /**
     * Les noms des deux expressions sont convertis par tabnom, x restant la variable de f.
     */
    public Suiterec(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
        // Macro rebuild. x stays the bound variable when expr is converted, and varinit is
        // converted as a plain expression. The objects and angle unit are the palette's.
        super(nom, parent);
        macro = true;
        constrcommun(parent,Expression.convertmacrochargefonc(elt.getAttribute("expr"),tabnom,"x"),
                     Expression.convertmacrocharge(elt.getAttribute("varinit"),tabnom),parent.objets,parent.gdm.angle);
    }

    /**
     * f et u(0) ne sont pas dans la figure mais la suite dépend d'eux : ils sont recalculés
     * avant elle quand leurs variables changent.
     */
    private void constrcommun(geopalette parent, String expr, String varinit, GeoVector objets, int angle) {
        this.objets = objets;
        this.angle = angle;
        type = FONCTION;
        // f and init get empty names, and constrcommun does not add them to objets.
        f = new Fonction("", parent, expr, objets, angle);
        init = new Expression("", parent, varinit, objets, angle);
        // With a null parent no dependency is recorded.
        if (parent != null) {
            f.inseredependance(this);
            init.inseredependance(this);
        }
    }

    public Element sauve(Document doc) {
        Element elt = doc.createElement("SUITEREC");
        elt.setAttribute("nom", nom);
        // f.expr is read directly and init through getexpr; both give the source text that the
        // loading constructor parses again.
        elt.setAttribute("expr", f.expr);
        elt.setAttribute("varinit", init.getexpr());
        elt.setAttribute("fictif", "" + fictif);
        return elt;
    }

    public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
        Element elt = doc.createElement("SUITEREC");
        elt.setAttribute("nom", mynom);
        // x is kept as the variable of f while the other names are converted for the macro.
        elt.setAttribute("expr", Expression.convertmacrofonc(f.expr, tabnom, "x"));
        elt.setAttribute("varinit", Expression.convertmacro(init.getexpr(), tabnom));
        return elt;
    }

    public String getname() {
        return "Suite " + getshortname();
    }

    /**
     * Les termes sont calculés à la demande : rien à recalculer ici.
     */
    public void calcule() {
        // Nothing is stored, so only the dependents are notified.
        prevenir();
    }

    /**
     * u(x) des expressions : le terme de rang x, partie entière.
     */
    public double getValue(double x) {
        // The cast truncates toward zero: u(2.7) is u(2) and u(-0.5) is u(0).
        return getValue((int) x);
    }

    /**
     * Terme de rang n : pour f(x)="2*x" et u(0)=1, getValue(3) vaut 8.
     */
    public double getValue(int n) {
        // init is evaluated again at every call, so a change in its variables shows at once. Any
        // negative n skips the loop and returns u(0).
        double u = init.getValue();
        for (int i = 0; i < n; i++) {
            // Example f(x)=2*x, u(0)=1: u goes 1, 2, 4, 8 over three passes.
            u = f.getValue(u);
        }
        return u;
    }

    /**
     * Remplace u(0) par la valeur donnée ; l'ancienne expression n'est plus une dépendance de
     * ses variables.
     */
    public void setinitvalue(double valeur) {
        // The old expression is detached first so it no longer notifies this sequence. Its
        // replacement is a constant built from the number's text.
        init.deletedependance();
        init = new Expression("", parent, "" + valeur, objets, angle);
        if (parent != null) init.inseredependance(this);
    }

    /**
     * f and init evaluate with their own angle unit, so both follow the change.
     */
    public void setangle(int angle) {
        this.angle = angle;
        f.setangle(angle);
        init.setangle(angle);
    }

}
