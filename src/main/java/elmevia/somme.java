package elmevia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.nfunk.jep.FunctionTable;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.nfunk.jep.function.PostfixMathCommandI;

/** La fonction somme(i, imin, imax, expression)
 **/
class somme extends PostfixMathCommand {
    Geoparser parent; // le parser initial
    boolean first=true;
    Geoparser geo;
    Hashtable varTab=new Hashtable(); // pour les variables à propager

    public somme(Geoparser parent) {
        this.parent=parent;
        // Registers with the parent parser so the parent can reach this instance.
        parent.addsomme(this);
    } // fin de la fonction

    public void run(Stack aStack) throws ParseException {
        // Arguments come off the stack in reverse order. param1 is the index name, param2 and
        // param3 are the bounds, and param4 is the expression text.
        Object param4=aStack.pop();
        Object param3=aStack.pop();
        Object param2=aStack.pop();
        Object param1=aStack.pop();
        if (!((param2 instanceof Double)&&(param3 instanceof Double)&&
              (param1 instanceof String)&&(param4 instanceof String)))
            throw new ParseException("Erreur : mauvais type de paramètres dans la fonction somme");

        // The inner parser is built only on the first call. The expression is parsed on every call,
        // since this one instance serves every somme of the parent parser.
        if (first) {
            geo=new Geoparser(parent.getdegre());
            // This is the parent's symbol table. Its current values are copied into the inner
            // parser on every call.
            varTab=parent.getSymbolTable();
            // ces variables doivent pouvoir n'être jamais utilisées
            // (elles ne sont inscrite qu'à runtime)
            geo.setAllowUndeclared(true);
            first=false;
            FunctionTable funTab=parent.getFunctionTable();
            Enumeration keys=funTab.keys();
            while(keys.hasMoreElements()) {
                String prov=keys.nextElement().toString();
                Object obj=funTab.get(prov);
                // Only user functions (Fonction) are copied to the inner parser.
                if (obj instanceof Fonction)
                    geo.addFunction(prov, (PostfixMathCommandI)obj);
            }
        }
        geo.parseExpression((String)param4);
        // on se occupe des variables :-)
        Enumeration keys=varTab.keys();
        String key;
        while(keys.hasMoreElements()) {
            key=keys.nextElement().toString();
            // The constants (pi, e) stay as they are: JEP 2.4 refuses to set them.
            org.nfunk.jep.Variable v=parent.getSymbolTable().getVar(key);
            if (!v.isConstant()) geo.addVariable(key, v.getValue());
            }

        // et de la somme ...
        int min=((Double)param2).intValue();
        int max=((Double)param3).intValue();
        // An empty range sums to 0.
        if (max<min) {
            aStack.push(new Double(0));
        } else {
            double somme=0;
            for (int i=min; i<=max; i++) {
                // The index is set only in the inner parser; the parent's variables are untouched.
                geo.addVariable((String)param1, i);
                somme+=geo.getValue();
            }
            aStack.push(new Double(somme));
        }
    } // fin run

    public void setangle(int angle) {
        // This has no effect before the first run, since the inner parser does not exist yet.
        if (geo != null) geo.setangle(angle);
    }

    public int getNumberOfParameters() {
        return 4;
    }

    /**
     * The count is fixed at 4, so the actual count is ignored.
     */
    public void setCurNumberOfParameters(int n) {}
} // fin de la classe somme
