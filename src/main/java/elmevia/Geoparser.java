package elmevia;

import java.util.Vector;

import org.lsmp.djep.xjep.XJep;
import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.FunctionTable;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;
import org.nfunk.jep.function.ArcCosine;
import org.nfunk.jep.function.ArcSine;
import org.nfunk.jep.function.ArcTangent;
import org.nfunk.jep.function.Cosine;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.function.Sine;
import org.nfunk.jep.function.Tangent;

/**
 *
 * Parseur XJep modifié pour intégrer les objets géométriques.
 */
public class Geoparser extends XJep implements ParserVisitor {
    /**
     * Mode de mesure des angles.
     */
    int degre;
    /**
     * Every entry must be a somme. setangle casts each one, so any other type throws
     * ClassCastException there.
     */
    Vector vsomme = new Vector();

    private Vector mydep = new Vector();

    /**
     * Crée un nouveau parser
     * @param degre mode de mesure des angles
     */
    public Geoparser(int degre) {
        this.degre=degre;
        addStandardFunctions();
        addStandardConstants();
        setImplicitMul(true);

        addFunction("dist", new dist());
        addFunction("absc",new absc());
        addFunction("ord",new ord());
        addFunction("prodscal",new prodscal());
        addFunction("det",new det());
        addFunction("norme",new norme());
        addFunction("ent",new ent());
        addFunction("exp",new exp());
        addFunction("somme",new somme(this));


        // Must run after addStandardFunctions. Otherwise the standard set would replace the
        // trigonometric and angle entries chosen here.
        setangle(degre);
    }
    public void addsomme(Object obj){
      vsomme.add(obj);
    }

    public void setangle(int degre){
      this.degre=degre;

      removeFunction("cos");
      removeFunction("sin");
      removeFunction("tan");
      removeFunction("atan");
      removeFunction("asin");
      removeFunction("atan");
      removeFunction("angle");

      // Modes 0 and 2 install the sind/cosd family and anglegd. Every other value installs JEP's
      // radian Sine, Cosine and related functions, with angleg.
      if((degre==Geodocmanager.DEGRE0180)||(degre==Geodocmanager.DEGRE0360)){

        funTab.put("sin", new sind());
        funTab.put("cos", new cosd());
        funTab.put("tan", new tand());


        funTab.put("asin", new asind());
        funTab.put("acos", new acosd());
        funTab.put("atan", new atand());

        funTab.put("angle", new anglegd());


      }else{

        funTab.put("sin", new Sine());
      funTab.put("cos", new Cosine());
      funTab.put("tan", new Tangent());


      funTab.put("asin", new ArcSine());
      funTab.put("acos", new ArcCosine());
      funTab.put("atan", new ArcTangent());

      funTab.put("angle", new angleg());
      }
      // Keeps every registered somme on the same angle mode as the parser.
      for(int i=0;i<vsomme.size();i++){
        ((somme) vsomme.elementAt(i)).setangle(degre);
      }
    }

    /**
     * Renvoie l'angle choisi
     * @return angle
     */
    public int getdegre(){return degre;}
    /**
     * Renvoie la FunctionTable
     * @return funTab
     */
    public FunctionTable getFunctionTable() {return funTab;}
    private void addToErrorList(String errorStr)
    {
        if (errorList != null)
            errorList.addElement(errorStr);
    }



    /**
     * Visite un noeud et renvoie data sans le modifier.
     */
    public Object visit(SimpleNode node, Object data) {
        return data;
    }

    /**
     * Visite un noeud et renvoie data sans le modifier.
     */
    public Object visit(ASTStart node, Object data) {
        return data;
    }
    /**
     * Visite un noeud fonction et ajoute la fonction aux dépendances
     * si c'est un objet géométrique.
     */
    public Object visit(ASTFunNode node, Object data) {
        if(node == null) return null;
        for (int i=0;i<node.jjtGetNumChildren();i++) try
        {
            // An exception from a child is ignored, so dependencies from the remaining children
            // are still collected.
            data = node.jjtGetChild(i).jjtAccept(this, data);
        }
        catch (Exception e)
        {
        }

        PostfixMathCommandI pfmc = node.getPFMC();
        if((pfmc != null)&&(pfmc instanceof Objetg)){
            // Duplicates are not filtered. An object used twice in an expression is added to mydep
            // twice, both here and for variables.
            mydep.add(pfmc);
            return data;
        }
        return data;
    }

    /**
     * Visite un noeud contenant une variable
     */
    public Object visit(ASTVarNode node, Object data) {
        Object temp = symTab.get(node.getName());

        //On ajoute la variable aux dépendances
        if(temp instanceof Objetg) mydep.add(temp);
        return data;
    }

    /**
     * Visite un noeud contenant une constante
     * A priori toutes les constantes correspondront à des nombres.
     */
    public Object visit(ASTConstant node, Object data) {
        return data;
    }
}
