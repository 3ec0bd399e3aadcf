/*
 * Holds every object of a figure in a Vector in construction order, so each object follows those
 * it depends on. The file constructor relies on this order: it creates objects in file order, and
 * each one resolves its references through getbyname. The naming helpers share estlibre, which
 * checks a name against a lazily built static set of parser reserved words and against the current
 * objects. Moves and text edits are pushed onto a list of Annulation records, and undo pops them
 * most recent first, skipping any record whose object has since left the list.
 */
package elmevia;

import java.util.HashSet;
import java.util.Vector;

import org.nfunk.jep.ASTVarNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Liste des objets (Objetg) de la figure, dans l'ordre de leur construction : un objet vient
 * toujours après ceux dont il dépend. Elle propose des noms libres et garde de quoi annuler les
 * déplacements et les modifications de textes.
 */
public class GeoVector extends Vector {

	// genres d'actions annulables
	private final static int DEPLACEMENT=0;
	/**
	 * These genre values are private and only select the branch taken in undo.
	 */
	private final static int DEPLACEMENTNOM=1;
	private final static int EDITTEXTE=2;
	private final static int EDITOBSERV=3;

	/**
	 * Noms que le parseur d'expressions réserve (fonctions, constantes) et variables des courbes.
	 */
	private static HashSet reserves;

	// panneau de la figure
	geopalette parent;

	// pile des actions à annuler, la dernière en tête
	private Liste annulations=new Liste("liste des annulations");

	/**
	 * Une action enregistrée : l'objet et ce qu'il faut lui rendre.
	 */
	private static class Annulation {
		/**
		 * x and y hold either an old position or an old label offset, depending on genre; ancien
		 * holds old text and is null for moves.
		 */
		int genre;
		Objetg obj;
		double x,y;
		Object ancien;

		Annulation(int genre,Objetg obj,double x,double y,Object ancien) {
			this.genre=genre;
			this.obj=obj;
			this.x=x;
			this.y=y;
			this.ancien=ancien;
			}
		}

	/**
	 *@ Figure vide.
	 *@param parent panneau de la figure.
	 *@param size capacité initiale.
	 */
	public GeoVector(geopalette parent,int size) {
		// size only sets the initial capacity; the list starts empty.
		super(size);
		this.parent=parent;
		}

	/**
	 *@ Reconstruit la figure enregistrée dans l'élément GEOVECTOR, objet par objet dans l'ordre du
	 * fichier. Les objets retrouvent ceux dont ils dépendent par leur nom, déjà chargés.
	 *@param angle unité d'angle de la figure.
	 */
	public GeoVector(geopalette parent,Element elt,Document doc,int angle) {
		this.parent=parent;
		NodeList list=elt.getChildNodes();
		// Children are handled in document order, which must match dependency order, because each
		// constructor looks up its parents in this list while it is still being filled.
		for (int i=0;i<list.getLength();i++) {
			Node n=list.item(i);
			// Whitespace text nodes and other non-element nodes between the tags are skipped.
			if (!(n instanceof Element)) continue;
			Element e=(Element)n;
			// Tags are compared exactly, so an unknown tag falls through every branch and adds
			// nothing.
			String tag=e.getTagName();
			// points
			if (tag.equals("POINTLIBRE")) add(new Pointlibre(parent,e,this));
			else if (tag.equals("POINTMILIEU")) add(new Pointmilieu(parent,e,this));
			else if (tag.equals("POINTSUR")) add(new Pointsur(parent,e,this));
			else if (tag.equals("POINTREPERE")) add(new Pointrepere(parent,e,this,angle));
			else if (tag.equals("POINTCENTRE")) add(new Pointcentre(parent,e,this));
			else if (tag.equals("POINTIMAGE")) add(new Pointimage(parent,e,this));
			else if (tag.equals("POINTINTERDROITE")) add(new Pointinterdroite(parent,e,this));
			else if (tag.equals("POINTINTERCERCLECERCLE")) add(new Pointintercerclecercle(parent,e,this));
			else if (tag.equals("POINTINTERDROITECERCLE")) add(new Pointinterdroitecercle(parent,e,this));
			else if (tag.equals("POINTPROJORTH")) add(new Pointprojorth(parent,e,this));
			else if (tag.equals("ORTHOCENTRE")) add(new Pointorthocentre(parent,e,this));
			else if (tag.equals("BARYCENTRE")) add(new Barycentre(parent,e,this,angle));
			// droites, segments, demi-droites
			else if (tag.equals("DROITEPTS")) add(new Droitepts(parent,e,this));
			else if (tag.equals("DROITEPAR")) add(new Droitepar(parent,e,this));
			else if (tag.equals("DROITEPERP")) add(new Droiteperp(parent,e,this));
			else if (tag.equals("MEDIATRICE")) add(new Mediatrice(parent,e,this));
			else if (tag.equals("BISSECTRICE")) add(new Bissectrice(parent,e,this));
			else if (tag.equals("DROITEEQ")) add(new Droiteeq(parent,e,this,angle));
			else if (tag.equals("DROITEIMAGE")) add(new Droiteimage(parent,e,this));
			else if (tag.equals("DROITETANGENTE")) add(new Droitetangente(parent,e,this));
			else if (tag.equals("DROITEPTVECTEUR")) add(new Droiteptvecteur(parent,e,this));
			else if (tag.equals("AXE")) add(new Axe(parent,e));
			else if (tag.equals("SEGMENT")) add(new Segment(parent,e,this));
			else if (tag.equals("DEMIDROITE")) add(new Demidroite(parent,e,this));
			else if (tag.equals("DEMIDROITEIMAGE")) add(new Demidroiteimage(parent,e,this));
			else if (tag.equals("DEMIPLAN")) add(new Demiplan(parent,e,this,angle));
			// cercles et arcs
			else if (tag.equals("CERCLE2PTS")) add(new Cercle2pts(parent,e,this));
			else if (tag.equals("CERCLEDIAM")) add(new Cerclediam(parent,e,this));
			else if (tag.equals("CERCLECIRC")) add(new Cerclecirc(parent,e,this));
			else if (tag.equals("CERCLERAY")) add(new Cercleray(parent,e,this,angle));
			else if (tag.equals("CERCLEINSCR")) add(new Cercleinscr(parent,e,this));
			else if (tag.equals("CERCLEREPORT")) add(new Cerclereport(parent,e,this));
			else if (tag.equals("CERCLEIMAGE")) add(new Cercleimage(parent,e,this));
			else if (tag.equals("DEMICERCLE")) add(new Demicercle(parent,e,this));
			else if (tag.equals("ARC")) add(new Arc(parent,e,this));
			else if (tag.equals("ARCIMAGE")) add(new Arcimage(parent,e,this));
			// polygones et figures (les sommets et côtés propres sont ajoutés par le polygone)
			else if (tag.equals("POLYGONE")) add(new Polygone(parent,e,this));
			else if (tag.equals("POLYGONEIMAGE")) add(new Polygoneimage(parent,e,this));
			else if (tag.equals("POLYGONEREG")) add(new Polygonereg(parent,e,this));
			else if (tag.equals("POLYGONEREGCOTE")) add(new Polygoneregcote(parent,e,this));
			else if (tag.equals("TRIANGLELONGUEUR")) add(new Trianglelongueur(parent,e,this,angle));
			else if (tag.equals("DOMAINESOUSCOURBE")) add(new Figuresouscourbe(parent,e,this,angle));
			else if (tag.equals("FIGUREMAGIC")) add(new Figuremagic(parent,e,this));
			// vecteurs et angles
			else if (tag.equals("VECTEURPTS")) add(new Vecteurpts(parent,e,this));
			else if (tag.equals("VECTEURREP")) add(new Vecteurrep(parent,e,this));
			else if (tag.equals("VECTEURSOMME")) add(new Vecteursomme(parent,e,this));
			else if (tag.equals("VECTEURPRODUIT")) add(new Vecteurproduit(parent,e,this,angle));
			else if (tag.equals("VECTEURIMAGE")) add(new Vecteurimage(parent,e,this));
			else if (tag.equals("VECTEURTANGENT")) add(new Vecteurtangent(parent,e,this));
			else if (tag.equals("VECTEURNORMAL")) add(new Vecteurnormal(parent,e,this));
			else if (tag.equals("ANGLE")) add(new Anglegeo(parent,e,this,angle));
			else if (tag.equals("ANGLEIMAGE")) add(new Angleimage(parent,e,this,angle));
			// textes, observations et conjectures
			else if (tag.equals("TEXTE")) add(new Texte(parent,e,this));
			else if (tag.equals("OBSERVLONGUEUR")) add(new Observlongueur(parent,e,this));
			else if (tag.equals("OBSERVDISTANCE")) add(new Observdistance(parent,e,this));
			else if (tag.equals("OBSERVCOORD")) add(new Observcoord(parent,e,this));
			else if (tag.equals("OBSERVANGLE")) add(new Observangle(parent,e,this));
			else if (tag.equals("OBSERVEQ")) add(new Observeq(parent,e,this));
			else if (tag.equals("OBSERVEXPR")) add(new Observexpr(parent,e,this,angle));
			else if (tag.equals("OBSERVALI")) add(new Observali(parent,e,this));
			else if (tag.equals("OBSERVPAR")) add(new Observpar(parent,e,this));
			else if (tag.equals("OBSERVPERP")) add(new Observperp(parent,e,this));
			else if (tag.equals("OBSERVAPP")) add(new Observapp(parent,e,this));
			else if (tag.equals("OBSERVNAT")) add(new Observnat(parent,e,this));
			// variables, fonctions et courbes
			else if (tag.equals("VARIABLELIBRE")) add(new Variablelibre(parent,e,this,angle));
			else if (tag.equals("EXPRESSION")) add(new Expression(parent,e,this,angle));
			else if (tag.equals("FONCTION")) add(new Fonction(parent,e,this,angle));
			else if (tag.equals("SUITEREC")) add(new Suiterec(parent,e,this,angle));
			else if (tag.equals("COURBEREP")) add(new Courberep(parent,e,this,angle));
			else if (tag.equals("COURBEPARAM")) add(new Courbeparam(parent,e,this,angle));
			else if (tag.equals("COURBEPARAMPOLAIRE")) add(new Courbeparampolaire(parent,e,this,angle));
			else if (tag.equals("COURBESUITEREC")) add(new Courbesuiterec(parent,e,this,angle));
			else if (tag.equals("CONTROLVARTEXTE")) add(new Controlvartexte(parent,e,this));
			else if (tag.equals("CONTROLVARGRAPH")) add(new Controlvargraph(parent,e,this));
			else if (tag.equals("LIEU")) add(new Lieu(parent,e,this));
			else if (tag.equals("LIEUVAR")) add(new Lieuvar(parent,e,this));
			// transformations
			else if (tag.equals("TRANSLATION")) add(new Translation(parent,e,this));
			else if (tag.equals("SYMETRIEAXIALE")) add(new Symetrieaxiale(parent,e,this));
			else if (tag.equals("SYMETRIECENTRALE")) add(new Symetriecentrale(parent,e,this));
			else if (tag.equals("HOMOTHETIE")) add(new Homothetierap(parent,e,this,angle));
			else if (tag.equals("ROTATIONANGLENUM")) add(new Rotationanglenum(parent,e,this,angle));
			else if (tag.equals("ROTATIONANGLEGEO")) add(new Rotationanglegeo(parent,e,this));
			else if (tag.equals("SIMILITUDEANGLENUM")) add(new Similitudeanglenum(parent,e,this,angle));
			else if (tag.equals("SIMILITUDEANGLEGEO")) add(new Similitudeanglegeo(parent,e,this,angle));
			else if (tag.equals("TRANSFOCOMPOSEE")) add(new Transfocomposee(parent,e,this));
			// les autres balises (aspects, document, animations) ne sont pas des objets
			}
		}

	/**
	 *@ Renvoie le premier objet portant ce nom, ou null.
	 */
	public Objetg getbyname(String nom) {
		// This is a linear scan, so with duplicate names the earliest object constructed wins; a
		// null name matches nothing and gives null.
		for (int i=0;i<size();i++)
			if (((Objetg)elementAt(i)).getshortname().equals(nom)) return (Objetg)elementAt(i);
		return null;
		}

	/**
	 *@ Vrai si le nom peut être donné à un nouvel objet : non vide, pas encore pris, et lu par le
	 * parseur d'expressions comme un seul nom de variable qui n'est ni une fonction ni une constante.
	 */
	public boolean validname(String nom) {
		if (nom.length()==0) return false;
		// A fresh parser that allows undeclared variables turns any identifier into a variable
		// node instead of failing on it.
		Geoparser parser=new Geoparser(0);
		parser.setAllowUndeclared(true);
		try {
			// "A B" ou "2A" donnent un produit, "A'" une erreur
			org.nfunk.jep.Node n=parser.parse(nom);
			// The name must parse to a single variable node with exactly the same text, so any
			// input that the parser splits or rewrites is refused.
			if (!(n instanceof ASTVarNode) || !((ASTVarNode)n).getName().equals(nom)) return false;
			} catch (org.nfunk.jep.ParseException e) {return false;
			} catch (org.nfunk.jep.TokenMgrError e) {return false;}
		// Only after this syntax check is the name compared with reserved words and with existing
		// objects.
		return estlibre(nom);
		}

	/**
	 * Nom ni pris ni réservé (le nom est supposé bien formé).
	 */
	private boolean estlibre(String nom) {
		// reserves is static, so the first call from any figure builds the set and all figures
		// share it afterwards.
		if (reserves==null) {
			Geoparser parser=new Geoparser(0);
			// New HashSet copies are made, so adding x and t does not change the parser's own
			// tables.
			HashSet h=new HashSet(parser.getFunctionTable().keySet());
			h.addAll(parser.getSymbolTable().keySet());
			// variables des fonctions et des courbes paramétrées
			h.add("x");
			h.add("t");
			reserves=h;
			}
		return !reserves.contains(nom) && getbyname(nom)==null;
		}

	/**
	 *@ Premier nom de point libre : une lettre à partir de debut (A, B, ..., Z), puis les mêmes
	 * lettres suivies de 1, de 2...
	 */
	public String proposepoint(char debut) {
		return proposepoint(debut,1);
		}

	/**
	 *@ rang-ième nom de point libre dans l'ordre de proposepoint(debut), pour nommer d'un coup
	 * plusieurs points pas encore créés : proposepoint('A',2) donne C si seul A est pris.
	 */
	public String proposepoint(char debut,int rang) {
		// Lowercase starts run up to z and any other start runs up to Z.
		char fin=Character.isLowerCase(debut)?'z':'Z';
		int trouves=0;
		// The outer loop has no bound and ends only by returning, so rang must be at least 1.
		// Example: with A to Z all taken and rang 1, pass indice 0 finds nothing and pass indice 1
		// returns A1.
		for (int indice=0;;indice++)
			for (char c=debut;c<=fin;c++) {
				String nom=(indice==0)?""+c:""+c+indice;
				if (estlibre(nom)) {
					trouves++;
					if (trouves==rang) return nom;
					}
				}
		}

	/**
	 *@ Premier nom libre formé du préfixe suivi d'un numéro : t1, t2...
	 */
	public String proposeobjet(String prefixe) {
		// Numbering starts at 1: with d1 taken and d2 free, proposedroite returns d2. The loop
		// ends because only finitely many names are reserved or taken.
		int i=1;
		while (!estlibre(prefixe+i)) i++;
		return prefixe+i;
		}

	public String proposedroite() {return proposeobjet("d");}

	public String proposecercle() {return proposeobjet("C");}

	public String proposepolygone() {return proposeobjet("P");}

	public String proposevecteur() {return proposeobjet("u");}

	public String proposetexte() {return proposeobjet("texte");}

	public String proposelieu() {return proposeobjet("L");}

	/**
	 *@ Points d'intersection déjà construits de ces deux objets (dans un ordre ou l'autre),
	 * ou null s'il n'y en a pas.
	 */
	public Vector getinter(Objetg obj1,Objetg obj2) {
		// Both orders are tested because an intersection point may have been built with the two
		// objects swapped.
		Vector v=new Vector();
		for (int i=0;i<size();i++)
			if (elementAt(i) instanceof Pointinter) {
				Pointinter p=(Pointinter)elementAt(i);
				if ((p.getobj1()==obj1 && p.getobj2()==obj2) || (p.getobj1()==obj2 && p.getobj2()==obj1))
					v.add(p);
				}
		if (v.size()==0) return null;
		return v;
		}

	/**
	 *@ Fonctions de la figure, ou null.
	 */
	public Fonction[] getfunctions() {
		Vector v=cherchetype(Fonction.class);
		if (v==null) return null;
		return (Fonction[])v.toArray(new Fonction[v.size()]);
		}

	/**
	 *@ Variables de la figure (libres, expressions...) que les expressions lisent par leur
	 * valeur, ou null.
	 */
	public Variable[] getvariables() {
		Vector v=cherchetype(Variable.class);
		if (v==null) return null;
		return (Variable[])v.toArray(new Variable[v.size()]);
		}

	/**
	 *@ Points de la figure, ou null.
	 */
	public Pointgeo[] getpointgeo() {
		Vector v=cherchetype(Pointgeo.class);
		if (v==null) return null;
		return (Pointgeo[])v.toArray(new Pointgeo[v.size()]);
		}

	/**
	 *@ Vecteurs de la figure, ou null.
	 */
	public Vecteurgeo[] getvecteurgeo() {
		Vector v=cherchetype(Vecteurgeo.class);
		if (v==null) return null;
		return (Vecteurgeo[])v.toArray(new Vecteurgeo[v.size()]);
		}

	// objets de cette classe, dans l'ordre, ou null s'il n'y en a pas
	private Vector cherchetype(Class c) {
		Vector v=new Vector();
		for (int i=0;i<size();i++)
			if (c.isInstance(elementAt(i))) v.add(elementAt(i));
		if (v.size()==0) return null;
		return v;
		}

	/**
	 *@ Note un déplacement fini de obj pour pouvoir l'annuler.
	 *@param oldx,oldy position avant le déplacement, telle que obj.deplace l'attend.
	 * Pendant le déplacement du nom d'un point, le panneau garde l'ancien décalage du nom
	 * dans depoldx,depoldy : c'est lui qui est noté.
	 */
	public void deplace(Objetg obj,double oldx,double oldy) {
		// With no panel, the move is always noted as a plain move.
		if (parent!=null && parent.etat==geopalette.DEPLACERTEXTEPOINTCOURS)
			annulations.insererEnTete(new Annulation(DEPLACEMENTNOM,obj,parent.depoldx,parent.depoldy,null));
		else
			annulations.insererEnTete(new Annulation(DEPLACEMENT,obj,oldx,oldy,null));
		}

	/**
	 *@ Note l'ancien texte de t avant sa modification.
	 */
	public void edit(Texte t,String[] lignes) {
		// x and y are unused for text edits and are set to 0.
		annulations.insererEnTete(new Annulation(EDITTEXTE,t,0,0,lignes));
		}

	/**
	 *@ Note l'ancien texte de o avant sa modification : lignes avant (0) et après (1) la mesure.
	 */
	public void edit(Observation o,Vector textes) {
		annulations.insererEnTete(new Annulation(EDITOBSERV,o,0,0,textes));
		}

	/**
	 *@ Annule la dernière action notée. Les actions sur des objets supprimés depuis sont
	 * oubliées. Renvoie false s'il n'y a rien à annuler.
	 */
	public boolean undo() {
		Annulation a;
		// Records whose object has been removed are dropped one by one until a record for a
		// present object is found or the list runs empty.
		do {
			try {
				a=(Annulation)annulations.retirerDeTete();
				} catch (ListeVideException e) {return false;}
			} while (!contains(a.obj));
		switch (a.genre) {
			case DEPLACEMENT :
				// After the position is restored, every dependant is recomputed in the order that
				// getalldependance returns, so the results depend on that order.
				a.obj.deplace(a.x,a.y);
				Vector dep=a.obj.getalldependance();
				for (int i=0;i<dep.size();i++) ((Objetg)dep.elementAt(i)).calcule();
				break;
			// Label offsets are kept as doubles and truncated to int when they are restored.
			case DEPLACEMENTNOM :
				((Pointgeo)a.obj).getaspect().setdecx((int)a.x);
				((Pointgeo)a.obj).getaspect().setdecy((int)a.y);
				break;
			case EDITTEXTE :
				((Texte)a.obj).settexte((String[])a.ancien);
				break;
			case EDITOBSERV :
				// ancien holds two String arrays: element 0 is the text before the measure and
				// element 1 the text after it.
				Vector v=(Vector)a.ancien;
				((Observation)a.obj).settexte(0,(String[])v.elementAt(0));
				((Observation)a.obj).settexte(1,(String[])v.elementAt(1));
				break;
			}
		return true;
		}
}
