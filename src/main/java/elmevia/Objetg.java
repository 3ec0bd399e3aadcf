package elmevia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
Classe abstraite definissant le comportement d'un objet.
Tout objet géométrique possède un nom, une liste des objets qui dépendent de lui, et des booléens
selon que l'objet construit est mobile ou impossible à construire actuellement.
*/
public abstract class Objetg {

	/*
        Constantes regroupant les différentes familles d'objets.
        */
	public final static int DROITECERCLE=-13;
	public final static int POINTANGLE=-12;
	public final static int SEGMENTVECTEUR=-11;
 	public final static int ACCUEILREPERE=-10;
	public final static int POINTPOLYCERCLE=-9;
	public final static int POINTPOLY=-8;
	public final static int INTER=-7;
	public final static int POINTSEGMENT=-6;
	public final static int SUR=-5;
	public final static int ACCUEIL=-4;
	public final static int MOVABLE=-3;
	public final static int RIEN=-2;
	public final static int TOUS=-1;
	public final static int POINT=0;
	public final static int DROITE=1;
	public final static int SEGMENT=2;
	public final static int CERCLE=3;
	public final static int LIEU=4;
	public final static int POLYGONE=5;
	public final static int COURBE=6;
	public final static int FONCTION=7;
	public final static int DEMIDROITE=8;
	public final static int VECTEUR=9;
	public final static int FIGURE=10;
	public final static int ANGLE=11;
	public final static int TEXTE=12;
	public final static int OBSERV=13;
	public final static int TRANSFORMATION=14;
	public final static int VARIABLE=15;
	public final static int ARC=16;

	/**
	 * Absolute tolerance for geometric tests, such as the alignment test in Observali. Because it
	 * is not relative, it depends on the scale of the coordinates.
	 */
	static public double precisioncalcul=0.00000001;

	// nom de l'objet
	protected String nom;

	/* liste des objets qui dépendent de cet objet. Ils sont
	   supprimés avec lui.
	 */
	Vector dependance;

	/* liste des objets dont cet objet dépend, obtenue auprès du
	   panneau parent lors de la suppression des dépendances.
	 */
	Vector jdepend;

	// référence au panneau géométrique de dessin parent
	geopalette parent;

	// type de l'objet
	int type;

	// l'objet est-il mobile?
	boolean ismovable;

	// l'objet est-il impossible à construire actuellement?
	boolean impossible;

	// doit-on l'enregistrer lors d'un sauvegarde?
	boolean fictif=false;

	// doit-on créer une macro correspondante?
	boolean macro=false;

	// description de l'objet
	String description;

  //pixmap pour tracé persistant
	Graphics2D gbuffer;
	BufferedImage buffer;
	/**
	 * Size of the current buffer, compared in preparebuffer to detect a resize.
	 */
	int oldlargeur=0;
	int oldhauteur=0;



	/**
	 *@ Constructeur par défaut.
	 */
	public Objetg() {
		dependance=new Vector() ;
		}


	/**
	 *@ Constructeur principal.
	 *@param nom le nom de l'objet.
	 *@param parent référence au panneau de construction.
	*/
	public Objetg(String nom, geopalette parent) {
		dependance=new Vector() ;
		this.parent=parent;
		this.nom=nom;
		ismovable=false;
		impossible=false;
		}

	/**
	 *@ Dessine l'objet selon l'espace à l'écran et les caractéristiques graphiques de l'objet.
	 *@param g graphisme à utiliser.
	 *@param debx coordonnée x du point en haut à gauche de la fenêtre.
	 *@param deby coordonnée y du point en haut à gauche de la fenêtre.
	 *@param finx coordonnée x du point en bas à droite de la fenêtre.
	 *@param finy coordonnée y du point en bas à droite de la fenêtre.
	 *@param largeur largeur de la fenêtre.
	 *@param hauteur hauteur de la fenêtre.
	 *@param zoom indice de zoom appliqué à l'objet.
	*/
	public abstract void dessine(Graphics g, double debx, double deby, double finx, double finy, int largeur, int hauteur,double zoom) ;


	/**
	 *@ Indique si les coordonnées écran clickées en x,y  sont sensiblement
	 * au même endroit que l'objet dans la fenêtre
	 *@param x coordonnée écran x.
	 *@param y coordonnée écran y.
	 *@param tolerance distance en pixels en deçà de la quelle on considère que le point est proche de l'objet.
	 *@param zoom  zoom utilisé à l'écran.
	*/
	public abstract boolean estproche(double x, double y, double tolerance, double zoom) ;

	/**
	 *@ Change le nom de l'objet.
	 *@param name nouveau nom.
	*/
	public void setname(String name) {
		// The name is stored as a separate copy of the string passed in.
		nom=new String(name);
		}

	/**
	 *@ Renvoie le nom détaillé de l'objet.
	*/
	public abstract String getname() ;

	/**
	 *@ Renvoie le nom simplifié de l'objet.
	*/
	public String getshortname() {
		if (nom==null)
			return new String("") ;
		else
			return nom;
		}

	/**
	 *@ Renvoie la description de l'objet.
	*/
	public String getdescription() {
		return getname();
		}

	/**
	 *@ Renvoie description. de l'objet.
	*/
	public String toString() {
		return getname();
		}

	/**
 	*@ Supprime totalement l'objet en supprimant aussi les dépendances.
 	*/
	public void supprime() {
		// Each dependent's supprime normally unlinks it from this list through deletedependance
		// and nodependance. The first element is removed here only if it is still the same object,
		// so the loop moves on either way and never deletes a dependent twice.
		while (!dependance.isEmpty()) {
			Objetg aretirer;
			aretirer=(Objetg)dependance.firstElement();
			aretirer.supprime();
			if (!dependance.isEmpty())
				if (dependance.firstElement()==aretirer)
					dependance.removeElementAt(0);
			}
		// Without a parent, dependents are still deleted, but the object keeps its links to the
		// objects it depends on and is not withdrawn from any panel.
		if (parent!=null) {
			deletedependance();
			parent.retire(this);
			}
		}

	/**
 	*@ Supprime simplement les dépendances de l'objet.
 	*/
	public void deletedependance() {
		if (parent!=null) {
			// The list is kept in a field so refairedependance can restore the same links.
			// deletedependance must run before refairedependance, otherwise jdepend is still null.
			jdepend=parent.jdepend(this);
			for (int j=0;j<jdepend.size();j++)
				{
				((Objetg)jdepend.elementAt(j)).nodependance(this);
				}
			}
		}



	/**
 	*@ Rétablit simplement les dépendances de l'objet.
 	*/
	public void refairedependance() {
		if (parent!=null) {
			for (int j=0;j<jdepend.size();j++)
				{
				((Objetg)jdepend.elementAt(j)).inseredependance(this);
				}
			}
		}




	/**
	 *@ Indique que l'objet passé en argument n'est plus une dépendance.
	*@param obj objet à oublier.
	*/
	public void nodependance(Objetg obj) {
		// Removes only the first occurrence. inseredependance never adds duplicates, so one call
		// is enough.
		dependance.remove(obj) ;
		}

	/**
	 *@ retourne le type de l'objet.
	*/
	public int gettype() {return type;}

	/**
	 *@ indique si l'objet est déplaçable.
	*/
	public boolean getismovable() {return ismovable;}

	/**
	 *@ indique si l'objet est visible initialement.
	 */
	public boolean getvisible() {return false;}

	/**
	 *@ Initialise l'objet s'il est fictif ou réel.
	 *@param elt élément XML contenant l'information sur l'info fictive de l'objet.
	*/
	public void setfictif(Element elt) {
		try {
			// After trimming, any value other than "true" gives false, as does an exception while
			// reading.
			String s=elt.getAttribute("fictif").trim();
			if (s.equals("true")) fictif=true; else fictif=false;
			} catch (Exception e) {fictif=false; }

		try {
			String s=elt.getAttribute("macro").trim();
			if (s.equals("true")) macro=true; else macro=false;
			} catch (Exception e) {macro=false; }
		// Unlike fictif and macro, the description is taken as is, without trimming.
		description=elt.getAttribute("description");
		}

	/**
	 *@ permet d'afficher la liste des objets qui dépendent de l'objet.
	*/
	public void printdependance() {
		System.out.println("Dependance de "+getshortname());
		System.out.println("longueur"+dependance.size());
		for (int i=0;i<dependance.size();i++)
			System.out.println(((Objetg)dependance.elementAt(i)).getshortname());
		}

	/**
	 *@ Indique que l'objet passé en argument dépend de cet objet.
	*@param ainserer objet qui dépend de cet objet.
	*/
	public void inseredependance(Objetg ainserer) {
		// Duplicates are ignored, so linking the same dependent twice is harmless.
		if (!dependance.contains(ainserer)) dependance.add(ainserer);
		}

	/**
	 *@ Prévient que l'objet (seulement s'il est déplaçable) doit être déplacé et se recalculer
	*parallèlement.
	*/
	protected void prevenir() {
		}

	/**
	 *@ Recalcule l'objet.
	*/
	public void calcule() {
		prevenir();
		}


	/**
	 *@ Déplace l'objet vers newx,newy (pour un point).
	*/
	public void deplace(double newx, double newy) {
		prevenir();
		}


	/**
	 *@  vrai si l'objet est actuellement impossible à construire.
	*/
	public boolean getimpossible() {
		return impossible;
		}

	/**
	 *@  retourne la liste des objets qui dépendent directement de l'objet.
	*/
	public Vector getdependance() {return dependance;}

	/**
	 *@  retourne la liste de tous les objets qui dépendent de l'objet, directement ou non.
	*/
	public Vector getalldependance() {
		Vector v=new Vector();
		Objetg obj;
		for(int i=0;i<dependance.size();i++)
			{
			// A dependent reached again is moved to the end, so each object appears once and
			// always after the objects it depends on. Example: this has dependents [B, A] and A
			// has dependent [B]. B is first added, then re-added after A, giving [A, B].
			if (v.contains(dependance.elementAt(i))) v.remove(dependance.elementAt(i));
			v.add(dependance.elementAt(i));
			obj=(Objetg)dependance.elementAt(i);
			Vector v2=obj.getalldependance();
			for(int j=0;j<v2.size();j++)
				{
				if (v.contains(v2.elementAt(j))) v.remove(v2.elementAt(j));
				v.add(v2.elementAt(j));
				}
			}
		return v;
		}


	/**
	 *@ sauve l'objet sous forme d'élément XML.
	*/
	public Element sauve(Document doc) {
		Element elt = doc.createElement("objetg") ;
		return elt;
		}


	public Element sauvemacro(Document doc,Hashtable tabnom,String mynom) {
		Element elt = doc.createElement("objetg") ;
		return elt;
		}

	/**
	 *@ Ce point appartient-il à l'objet ?
	 */
	public abstract boolean appartient(Pointgeo p);

	/**
	 *@ Supprime le tracé persistant de l'objet
	 */
	public void setnullbuffer()
		{
		buffer=null;
		gbuffer=null;
		}


	/**
	 *@ Prépare le buffer en vue d'un dessin d'un trace déja effectué.
	  */
	 protected void preparebuffer(int largeur,int hauteur)
		 {
		 // The buffer is reused while the size is unchanged, so a trace builds up over repaints. A
		 // resize or a null gbuffer starts a fresh, empty image.
		 if ((gbuffer==null)||(largeur!=oldlargeur)||(hauteur!=oldhauteur))
			 {
      oldlargeur=largeur;
      oldhauteur=hauteur;
			buffer = new BufferedImage(largeur,hauteur,BufferedImage.TYPE_INT_ARGB);
			//Create a "Graphics2D"
			gbuffer = (Graphics2D)buffer.getGraphics();
			// Only shapes are antialiased here. Text antialiasing is set separately where text is
			// drawn.
			gbuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			 }
		 }

	 /**
	  * Default for objects whose display does not depend on the angle unit.
	  */
	 public boolean isangledependant() {return false;}

	 public void setangle(int angle) {}

}
