/*
 * Wraps a text formula as a Variable whose value comes from its own parser. Construction parses
 * the formula once with undeclared names allowed and binds each name found in the object list:
 * points and vectors as objects, variables by their current number, functions as callable
 * commands. It records this object as dependent on each of them, then parses again. calcule
 * refreshes the numeric bindings and reparses, and getValue reads the parser and tracks a NaN
 * flag. The static convertmacro methods rewrite a formula by substituting names in its parse tree
 * and return it as text, or a fallback on failure.
 */
package elmevia;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;

import org.nfunk.jep.Node;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cette classe sert a calculer une expression
 */
public class Expression extends Variable {

    Geoparser parser;
    /**
     * Set by getValue when the last value read was NaN, and changed only by getValue calls.
     */
    boolean haserror=false;
    String expr;

    public Expression(String nom, geopalette parent, String expr, GeoVector objets, int degre) {
        super(nom, parent, 0.0);

        this.expr = expr;

        specialexpression(parent, expr, objets, degre);
    }

    public Expression(geopalette parent, Element elt, GeoVector objets, int degre) {
        super("", parent, 0.0);

        nom = elt.getAttribute("nom");
        expr = elt.getAttribute("expr");
        
        specialexpression(parent, expr, objets, degre);

    }


    /**
     * The first parse only fills the symbol table with the names the formula uses, because
     * undeclared names are allowed. The loop then binds each name, and the final parse compiles
     * the formula against those bindings. A name with no matching object gives null from
     * getbyname, fails every instanceof test and stays unbound. Dependencies are registered only
     * when there is a parent palette.
     */
    private void specialexpression(geopalette parent, String expr, GeoVector objets, int degre) {
        parser = new Geoparser(degre);

        parser.setAllowUndeclared(true);
        parser.parseExpression(expr);

        // On ajoute les variables aux parser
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
            }
        }

        parser.parseExpression(expr);
    }


    /**
     * Replaces, in the parse tree of expr, the short name of each Objetg key of tabnom with the
     * parsed String stored for it, then turns the tree back into text. For example, expr A+1 with
     * point A mapped to B yields a formula equivalent to B+1. Any parse or substitution failure
     * prints the stack trace and returns the empty string.
     */
    public static String convertmacro(String expr, Hashtable tabnom) {
        Geoparser local_parser = new Geoparser(0);
        String retour;

        local_parser.addStandardFunctions();
        local_parser.addComplex();
        local_parser.setAllowUndeclared(true);
        local_parser.setImplicitMul(true);
        local_parser.setAllowAssignment(true);

        try {

            Node node = local_parser.parse(expr);
            local_parser.println(node);
            // Parallel arrays of equal length: slot i pairs a name with its replacement tree, in
            // the hashtable's enumeration order.
            String node_string[] = new String[tabnom.size()];
            Node node_substitution[] = new Node[tabnom.size()];

            int i = 0;
            Enumeration keys = tabnom.keys();
            while (keys.hasMoreElements()) {
                Objetg obj = (Objetg) keys.nextElement();
                node_substitution[i] = local_parser.parse((String) tabnom.get(obj));
                node_string[i] = obj.getshortname();
                i++;
            }

            Node res = local_parser.substitute(node, node_string, node_substitution);

            retour = local_parser.toString(res);
        } catch (Exception e) {retour = "";
            e.printStackTrace();
        }
        
        return retour;
    }


    /**
     * Same substitution as convertmacro, plus one extra last slot that maps the variable var to
     * its own parse, which is why the arrays are one longer than tabnom. On failure it returns
     * expr unchanged instead of an empty string.
     */
    public static String convertmacrofonc(String expr, Hashtable tabnom, String var) {
        Geoparser local_parser = new Geoparser(0);
        String retour;

        local_parser.addStandardFunctions();
        local_parser.addComplex();
        local_parser.setAllowUndeclared(true);
        local_parser.setImplicitMul(true);
        local_parser.setAllowAssignment(true);

        try {

            Node node = local_parser.parse(expr);
            local_parser.println(node);
            String node_string[] = new String[tabnom.size()+1];
            Node node_substitution[] = new Node[tabnom.size()+1];

            int i = 0;
            Enumeration keys = tabnom.keys();
            while (keys.hasMoreElements()) {
                Objetg obj = (Objetg) keys.nextElement();
                node_substitution[i] = local_parser.parse((String) tabnom.get(obj));
                node_string[i] = obj.getshortname();
                i++;
            }
            node_substitution[i] = local_parser.parse(var);
            node_string[i] = var;

            Node res = local_parser.substitute(node, node_string, node_substitution);

            retour = local_parser.toString(res);
        } catch (Exception e) {
            retour = expr;
            e.printStackTrace();
        }
        
        return retour;
    }

     /**
      * Reverse direction of convertmacro: tabnom keys are names in expr and values are objects.
      * Only points and vectors rename their key to the object's short name. Any other entry fills
      * its slot with a fixed name mapped to itself, which keeps both arrays full without renaming
      * anything else.
      */
     public static String convertmacrocharge(String expr, Hashtable tabnom) {
        Geoparser local_parser = new Geoparser(0);
        String retour;

        local_parser.addStandardFunctions();
        local_parser.addComplex();
        local_parser.setAllowUndeclared(true);
        local_parser.setImplicitMul(true);
        local_parser.setAllowAssignment(true);

        try {

            Node node = local_parser.parse(expr);
            local_parser.println(node);
            String node_string[] = new String[tabnom.size()];
            Node node_substitution[] = new Node[tabnom.size()];
            Objetg obj;

            int i = 0;
            Enumeration keys = tabnom.keys();
            while (keys.hasMoreElements()) {
                String key=(String) keys.nextElement();
                obj=(Objetg)tabnom.get(key);
                if ((obj instanceof Pointgeo) || (obj instanceof Vecteurgeo)) {
                    node_substitution[i] = local_parser.parse(obj.getshortname());
                    node_string[i] = key;
                } else {
                    node_substitution[i] = local_parser.parse("anticonstitoutout");
                    node_string[i] = "anticonstitoutout";
                }
                i++;
            }

            Node res = local_parser.substitute(node, node_string, node_substitution);

            retour = local_parser.toString(res);
        } catch (Exception e) {retour = "";
            e.printStackTrace();
        }
        
        return retour;
    }

      /**
       * Combines convertmacrocharge with the extra self-mapping slot for var used by
       * convertmacrofonc; unlike that method, a failure here returns the empty string.
       */
      public static String convertmacrochargefonc(String expr, Hashtable tabnom, String var) {
          Geoparser local_parser = new Geoparser(0);
          String retour;

          local_parser.addStandardFunctions();
          local_parser.addComplex();
          local_parser.setAllowUndeclared(true);
          local_parser.setImplicitMul(true);
          local_parser.setAllowAssignment(true);

          try {

              Node node = local_parser.parse(expr);
              local_parser.println(node);
              String node_string[] = new String[tabnom.size()+1];
              Node node_substitution[] = new Node[tabnom.size()+1];
              Objetg obj;

              int i = 0;
              Enumeration keys = tabnom.keys();
              while (keys.hasMoreElements()) {
                  String key=(String) keys.nextElement();
                  obj = (Objetg) tabnom.get(key);
                  if ((obj instanceof Pointgeo) || (obj instanceof Vecteurgeo)) {
                      node_substitution[i] = local_parser.parse(obj.getshortname());
                      node_string[i] = key;
                  } else {
                      node_substitution[i] = local_parser.parse("anticonstitoutout");
                      node_string[i] = "anticonstitoutout";
                  }
                  i++;
              }
              node_substitution[i] = local_parser.parse(var);
              node_string[i] = var;

              Node res = local_parser.substitute(node, node_string, node_substitution);

              retour = local_parser.toString(res);
          } catch (Exception e) {retour = "";
              e.printStackTrace();
          }

          return retour;
      }

        /**
         * Stores only the name and formula text, the same attributes the XML constructor reads
         * back; bindings are rebuilt from the object list on reload.
         */
        public Element sauve(Document doc){
        Element elt;

        elt=doc.createElement("EXPRESSION");
        elt.setAttribute("nom",nom);
        elt.setAttribute("expr",expr);

        return elt;
    }
    /**
     * Only Variable bindings are refreshed, by re-reading their current values through the parent
     * palette's object list. Point, vector and function bindings made at construction are left as
     * they are. Without a parent, the formula is simply reparsed with its old values.
     */
    public void calcule() {
        
        if(parent!=null) {
            Enumeration keys=parser.getSymbolTable().keys();
            while(keys.hasMoreElements()){
                Objetg prov=parent.objets.getbyname(keys.nextElement().toString());
                if(prov instanceof Variable) parser.addVariable(prov.getshortname(),((Variable)prov).getValue());
            }
        }
        parser.parseExpression(expr);
        
        prevenir();

    }

    public void dessine(Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur, double zoom) {
    }

    public boolean estproche(double x, double y, double tolx, double toly) {
        return false;
    }

    /**
     * Compares the value's text with NaN, so haserror is true exactly when the result is NaN;
     * hasError combines this with the parser's own error state.
     */
    public double getValue() {
        double d = parser.getValue();
        String s = "" + d;
        if (s.equals("NaN")) {
            haserror = true;
        } else {
            haserror = false;
        }
        return d;
    }
    
    public String getexpr() {
        return expr;
    }

    public boolean hasError(){
        return parser.hasError() || haserror;
    }

    public boolean appartient(Pointgeo p) {
        return false;
    }

    /**
     * Changes the parser's angle setting and reparses so that the next getValue uses it.
     */
    public void setangle(int angle) {
        parser.setangle(angle);
        parser.parseExpression(expr);

    }

    public boolean isangledependant() {
        return true;
    }

}
