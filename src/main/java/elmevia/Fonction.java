/*
 * Turns a formula in one named variable into a one-argument function that JEP parsers can call.
 * Construction parses the formula and binds names from the object list the same way Expression
 * does. It remembers each bound object as a dependency, then runs calcule, which refreshes
 * variable values, declares the function variable and reparses. Other parsers call run, which pops
 * the argument, stores it in the function variable and evaluates; getValue(x) does the same
 * directly.
 */
package elmevia;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.type.Complex;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cette classe sert de fonction, utilisable par le parseur comme une
 * fonction a une variable.
 */
public class Fonction extends Objetg implements PostfixMathCommandI {

    Geoparser parser;
    String expr;
    String varname;
    /**
     * Objects this function registered itself on, filled only when there is a parent palette, and
     * reread by calcule to refresh variable values.
     */
    Vector mydependances=new Vector();

    protected void constrcommun(geopalette parent,String expr,GeoVector objets,String varname,int angle){
        this.expr = expr;
        parser = new Geoparser(angle);
        type = FONCTION;
        parser.setAllowUndeclared(true);
        parser.parseExpression(expr);

        Enumeration keys = parser.getSymbolTable().keys();
        this.varname=varname;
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
        calcule();
    }

    /**
     * Leaves parser, expr and varname unset; only the other constructors prepare the function for
     * evaluation.
     */
    public Fonction(String nom, geopalette parent) {
        super(nom, parent);
        
    }

    public Fonction(String nom, geopalette parent, String expr, GeoVector objets, int angle) {
        super(nom, parent);
        constrcommun(parent,expr,objets,"x",angle);
        
    }

    public Fonction(String nom, geopalette parent, String expr, GeoVector objets, String varname, int angle) {
        super(nom, parent);
        constrcommun(parent,expr,objets,varname,angle);
    }



    /**
     * The variable name is read from the element; a file that does not give it loads with x.
     */
    public Fonction(geopalette parent, Element elt, GeoVector objets,int degre) {
        super("", parent);

        nom = elt.getAttribute("nom");
        expr = elt.getAttribute("expr");
        varname = elt.getAttribute("varname");

        constrcommun(parent,expr,objets,varname.equals("") ? "x" : varname,degre);

    }

    public Element sauve(Document doc) {
        Element elt;

        elt = doc.createElement("FONCTION");
        elt.setAttribute("nom", nom);
        elt.setAttribute("expr", expr);
        elt.setAttribute("varname", varname);

        return elt;
    }

    public String getname() {
        return ("Fonction " + getshortname());
    }

    public void calcule() {
        for(int i=0;i<mydependances.size();i++){
            Objetg prov=(Objetg) mydependances.elementAt(i);
            if(prov instanceof Variable) parser.addVariable(prov.getshortname(),((Variable)prov).getValue());
        }
        // Declares the function variable before the reparse; getValue then overwrites its value
        // with each argument.
        parser.addVariable(varname, 0.0);
        parser.parseExpression(expr);
        prevenir();
    }

    public void dessine(Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur,double zoom) {
    }

    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }

    /**
     * Only a Double argument is accepted. Any other type on the stack raises ParseException after
     * the argument has already been popped.
     */
    public void run(Stack aStack) throws ParseException {
        Object param = aStack.pop();
        if (param instanceof Double) {
            aStack.push(new Double(getValue(((Double)param).doubleValue())));
            return;
        }
        throw new ParseException("Erreur!");
    }

    /**
     * The variable keeps the last x afterwards, so every caller of this function shares the same
     * parser state.
     */
    public double getValue(double x) {
        parser.addVariable(varname,x);
        return parser.getValue();
    }

    /**
     * Reports an error when the last computed value is complex, and otherwise falls back to the
     * parser's own error state.
     */
    public boolean haserror(){
        if(parser.getValueAsObject() instanceof Complex) return true;
        return parser.hasError();
    }

    public int getNumberOfParameters() {
        return 1;
    }

    /**
     * The count is fixed at one, so the value passed in is ignored.
     */
    public void setCurNumberOfParameters(int n) {
    }

    public boolean checkNumberOfParameters(int n) {
        return n==1;
    }

    public boolean appartient(Pointgeo p) {
        return false;
    }

    public void setangle(int angle) {
        parser.setangle(angle);
        parser.parseExpression(expr);
    }

    public boolean isangledependant() {
        return true;
    }

}
