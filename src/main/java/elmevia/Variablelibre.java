/*
 * Free numeric variable with optional lower and upper bounds and an optional integer domain.
 * setValue applies these limits on every assignment, while charge writes value directly without
 * going through setValue. The two save paths share sauvecommun and the two load paths share
 * charge, so attribute names must match between them.
 */
package elmevia;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Rôle :
    Variable libre : une valeur choisie par l'utilisateur, éventuellement bornée
    et entière, que l'on peut animer ou contrôler.

    Mot-clé : Variable libre
*/
public class Variablelibre extends Variable {

/**
 * Domaine : 0 réel, 1 entier.
 */
int domaine;
/**
 * A bound applies only when its flag is true; borninf and bornsup keep their number even while
 * inactive.
 */
boolean isborninf, isbornsup;
double borninf, bornsup;

/**
 * The bounds and domain are assigned after the parent constructor has taken value.
 */
public Variablelibre(String nom, geopalette parent, double value, boolean isborninf, boolean isbornsup,
                     double borninf, double bornsup, int domaine) {
super(nom,parent,value);
this.isborninf=isborninf;
this.isbornsup=isbornsup;
this.borninf=borninf;
this.bornsup=bornsup;
this.domaine=domaine;
}

/**
 * Chargement depuis un fichier. angle n'est pas utilisé : la variable ne dépend d'aucune unité.
 */
public Variablelibre(geopalette parent, Element elt, GeoVector objets, int angle) {
// Starts at 0.0; charge then sets the value, the bounds and the domain from the element.
super("",parent,0.0);
setfictif(elt);
nom=elt.getAttribute("nom");
charge(elt);
}

/**
 * A macro copy keeps the saved value and bounds; only the name comes from the caller.
 */
public Variablelibre(geolabpalette parent, Element elt, Hashtable tabnom, String nom) {
super(nom,parent,0.0);
macro=true;
charge(elt);
}

private void charge(Element elt) {
value=Double.parseDouble(elt.getAttribute("value"));
// Any text other than true, once trimmed, reads as false.
isborninf=elt.getAttribute("isborninf").trim().equals("true");
isbornsup=elt.getAttribute("isbornsup").trim().equals("true");
// A non-numeric attribute makes parseDouble or parseInt throw NumberFormatException, which ends
// the load.
borninf=Double.parseDouble(elt.getAttribute("borninf"));
bornsup=Double.parseDouble(elt.getAttribute("bornsup"));
domaine=Integer.parseInt(elt.getAttribute("domaine"));
}

public Element sauve(Document doc) {
Element elt=sauvecommun(doc);
elt.setAttribute("nom",nom);
// fictif goes only into the figure save, not into the macro form.
elt.setAttribute("fictif",""+fictif);
return elt;
}

public Element sauvemacro(Document doc, Hashtable tabnom, String mynom) {
Element elt=sauvecommun(doc);
elt.setAttribute("nom",mynom);
return elt;
}

private Element sauvecommun(Document doc) {
Element elt=doc.createElement("VARIABLELIBRE");
elt.setAttribute("value",""+value);
elt.setAttribute("isborninf",""+isborninf);
elt.setAttribute("isbornsup",""+isbornsup);
elt.setAttribute("borninf",""+borninf);
elt.setAttribute("bornsup",""+bornsup);
elt.setAttribute("domaine",""+domaine);
return elt;
}

/**
 * La valeur est ramenée entre les bornes actives, puis arrondie à l'entier le plus proche si le
 * domaine est entier : avec les bornes 0 et 10, 12.6 donne 10 et, en entier, 3.4 donne 3.
 */
public void setValue(double v) {
// Bounds come before rounding: with only a lower bound of 0 and the integer domain, -0.3 gives 0
// and 7.5 gives 8.
if (isborninf && v<borninf) v=borninf;
if (isbornsup && v>bornsup) v=bornsup;
// Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
if (isentiere()) v=Math.round(v);
super.setValue(v);
}

public boolean isborninf() {
return isborninf;
}

public boolean isbornsup() {
return isbornsup;
}

public double getborninf() {
return borninf;
}

public double getbornsup() {
return bornsup;
}

public boolean isentiere() {
// Any domaine other than 1 counts as real.
return domaine==1;
}

}
