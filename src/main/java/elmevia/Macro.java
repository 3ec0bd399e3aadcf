/*
 * Records a construction as an XML template and replays it on new starting objects. enregistre
 * walks the figure to pick out the objects the chosen results depend on. It writes the starting
 * objects as INITIAL entries with provisional names, then writes each step through its class's
 * sauvemacro. applique reads the children back in order, maps provisional names to real objects in
 * a table, and rebuilds each step with creeobjet. lesmacros and ajoute load and rewrite the whole
 * macro file in the user's home folder.
 */
package elmevia;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Une macro-construction : son intitulé, sa description (montrés par l'aide, Geohelpviewer), et
 * son modèle, l'élément MACRO : un INITIAL par objet initial (nom provisoire et type), puis les
 * étapes de la construction dans l'ordre, telles que chaque classe les écrit (sauvemacro) et les
 * relit (son constructeur de macro) ; les étapes qui donnent un objet final ont final="true".
 * Les objets y sont désignés par des noms provisoires : macro1, macro2...
 * Les macros de l'utilisateur sont gardées dans le fichier .elmevia.macros de son dossier personnel.
 */
public class Macro {
	String intitule;
	String description;
	/**
	 * The MACRO element. It belongs to whichever Document created or parsed it, which is why
	 * ajoute imports it before writing.
	 */
	Element modele;

	/**
	 *@ Macro relue dans le fichier.
	 */
	public Macro(Element modele) {
		this.modele=modele;
		// Under DOM rules a missing attribute reads as an empty string, never null.
		intitule=modele.getAttribute("intitule");
		description=modele.getAttribute("description");
	}

	public String getintitule() {
		return intitule;
	}

	public String getdescription() {
		return description;
	}

	/**
	 *@ Enregistre la construction qui mène des objets initiaux aux objets finaux : seuls les objets
	 * dont un objet final dépend sans passer par un objet initial en sont des étapes. Rend null si
	 * l'une de ces étapes n'a pas de forme de macro (sa classe n'a pas son propre sauvemacro).
	 */
	public static Macro enregistre(String intitule,String description,Vector initiaux,Vector finaux,GeoVector objets) {
		// les objets de la figure parcourus à rebours : un objet vient après ceux dont il dépend
		Vector etapes=new Vector();
		// When obj is reached, every later object that could use it has already been judged, so
		// sert can find it in etapes.
		for (int i=objets.size()-1;i>=0;i--) {
			Objetg obj=(Objetg)objets.elementAt(i);
			// Initial objects are never steps, which stops the search at them. Final objects are
			// always steps, even if nothing uses them.
			if (!initiaux.contains(obj) && (finaux.contains(obj) || sert(obj,etapes,objets))) {
				try {
					// getDeclaredMethod sees only methods declared in the object's own class, not
					// inherited ones.
					obj.getClass().getDeclaredMethod("sauvemacro",Document.class,Hashtable.class,String.class);
				} catch (NoSuchMethodException e) {return null;}
				// Inserting at the front while scanning backwards keeps the steps in figure order,
				// so each step is written after everything it needs.
				etapes.add(0,obj);
			}
		}
		try {
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element modele=doc.createElement("MACRO");
			modele.setAttribute("intitule",intitule);
			modele.setAttribute("description",description);
			// Maps each Objetg to its provisional name; the table's size gives the next free
			// number.
			Hashtable tabnom=new Hashtable();
			for (int i=0;i<initiaux.size();i++) {
				Objetg obj=(Objetg)initiaux.elementAt(i);
				// Two initial points become macro1 and macro2, and the first step is offered
				// macro3.
				tabnom.put(obj,"macro"+(tabnom.size()+1));
				Element elt=doc.createElement("INITIAL");
				elt.setAttribute("nom",(String)tabnom.get(obj));
				elt.setAttribute("type",""+obj.gettype());
				modele.appendChild(elt);
			}
			for (int i=0;i<etapes.size();i++) {
				Objetg obj=(Objetg)etapes.elementAt(i);
				Element elt=obj.sauvemacro(doc,tabnom,"macro"+(tabnom.size()+1));
				if (finaux.contains(obj)) elt.setAttribute("final","true");
				modele.appendChild(elt);
				// The name recorded is the one the element actually carries after sauvemacro, so
				// later steps refer to it by that name.
				tabnom.put(obj,elt.getAttribute("nom"));
			}
			// The MACRO element is never attached to doc; the Macro holds it on its own.
			return new Macro(modele);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * obj sert-il à une étape, directement ou par un objet hors de la figure (l'expression d'un
	 * cercle de rayon donné...) ?
	 */
	private static boolean sert(Objetg obj,Vector etapes,GeoVector objets) {
		// getdependance lists the objects that depend on obj.
		Vector dep=obj.getdependance();
		for (int i=0;i<dep.size();i++) {
			Objetg d=(Objetg)dep.elementAt(i);
			// Objects outside the figure list are followed through, since they can only link obj
			// to a step. A figure object that is not already a step does not count.
			if (etapes.contains(d) || (!objets.contains(d) && sert(d,etapes,objets))) return true;
		}
		return false;
	}

	/**
	 * Collects INITIAL elements from all descendants in document order. The list is rebuilt on
	 * every call, so getnbinitiaux and gettypeinitial each rescan the template.
	 */
	private Vector initiaux() {
		Vector v=new Vector();
		NodeList l=modele.getElementsByTagName("INITIAL");
		for (int i=0;i<l.getLength();i++) v.add(l.item(i));
		return v;
	}

	public int getnbinitiaux() {
		return initiaux().size();
	}

	/**
	 *@ Type (Objetg.POINT, DROITE...) du i-ième objet initial.
	 */
	public int gettypeinitial(int i) {
		// An index out of range throws from Vector.elementAt, and a missing type attribute throws
		// NumberFormatException.
		return Integer.parseInt(((Element)initiaux().elementAt(i)).getAttribute("type"));
	}

	/**
	 *@ Refait la construction sur ces nouveaux objets initiaux et ajoute ses objets à la figure :
	 * les objets finaux reçoivent un nom libre, les étapes intermédiaires sont fictives (ni
	 * dessinées ni désignables). Rend les objets créés.
	 */
	public Vector applique(geolabpalette parent,Vector initiaux) {
		Hashtable tabnom=new Hashtable();
		Vector crees=new Vector();
		// The child nodes include whitespace text from the indented file, hence the Element test.
		NodeList l=modele.getChildNodes();
		for (int i=0;i<l.getLength();i++) {
			if (!(l.item(i) instanceof Element)) continue;
			Element e=(Element)l.item(i);
			if (e.getTagName().equals("INITIAL")) {
				// INITIAL entries come first, so the table's size equals the current INITIAL's
				// index: the third one maps to initiaux[2]. Here tabnom maps provisional names to
				// real objects, the reverse of enregistre's table. initiaux must follow the
				// template's order and types.
				tabnom.put(e.getAttribute("nom"),initiaux.elementAt(tabnom.size()));
				continue;
			}
			// A generic name is proposed first; the step's constructor may keep it or choose its
			// own.
			String nom=parent.objets.proposeobjet("objet");
			Objetg obj=creeobjet(parent,e,tabnom,nom);
			if (!e.getAttribute("final").equals("true")) obj.fictif=true;
			// le constructeur a pris le nom proposé : on lui en donne un de sa famille
			else if (nom.equals(obj.nom)) obj.setname(proposenom(parent.objets,obj,nom));
			parent.objets.add(obj);
			crees.add(obj);
			// Recording the new object under its provisional name lets later steps that name it
			// find it.
			tabnom.put(e.getAttribute("nom"),obj);
		}
		return crees;
	}

	/**
	 * Picks a name from the family matching the object's type. Points start their search at 'A',
	 * and types not listed keep the proposed name.
	 */
	private static String proposenom(GeoVector objets,Objetg obj,String nom) {
		switch (obj.gettype()) {
		case Objetg.POINT : return objets.proposepoint('A');
		case Objetg.DROITE : case Objetg.SEGMENT : case Objetg.DEMIDROITE : return objets.proposedroite();
		case Objetg.CERCLE : case Objetg.ARC : return objets.proposecercle();
		case Objetg.POLYGONE : return objets.proposepolygone();
		case Objetg.VECTEUR : return objets.proposevecteur();
		case Objetg.TEXTE : case Objetg.OBSERV : return objets.proposetexte();
		case Objetg.LIEU : return objets.proposelieu();
		case Objetg.TRANSFORMATION : return objets.proposeobjet("t");
		default : return nom;
		}
	}

	/**
	 *@ Construit l'objet d'une étape par le constructeur de macro de sa classe, choisi par la
	 * balise comme au chargement d'une figure (GeoVector).
	 */
	static Objetg creeobjet(geolabpalette parent,Element e,Hashtable tabnom,String nom) {
		// Dispatches on the exact tag name; an unknown tag returns null.
		String tag=e.getTagName();
		GeoVector objets=parent.objets;
		// Some constructors also receive the object list and this angle setting from gdm.
		int angle=parent.gdm.angle;
		// points
		if (tag.equals("POINTLIBRE")) return new Pointlibre(parent,e,tabnom,nom);
		if (tag.equals("POINTMILIEU")) return new Pointmilieu(parent,e,tabnom,nom);
		if (tag.equals("POINTSUR")) return new Pointsur(parent,e,tabnom,nom);
		if (tag.equals("POINTREPERE")) return new Pointrepere(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("POINTCENTRE")) return new Pointcentre(parent,e,tabnom,nom);
		if (tag.equals("POINTIMAGE")) return new Pointimage(parent,e,tabnom,nom);
		if (tag.equals("POINTINTERDROITE")) return new Pointinterdroite(parent,e,tabnom,nom);
		if (tag.equals("POINTINTERCERCLECERCLE")) return new Pointintercerclecercle(parent,e,tabnom,nom);
		if (tag.equals("POINTINTERDROITECERCLE")) return new Pointinterdroitecercle(parent,e,tabnom,nom);
		if (tag.equals("POINTPROJORTH")) return new Pointprojorth(parent,e,tabnom,nom);
		if (tag.equals("ORTHOCENTRE")) return new Pointorthocentre(parent,e,tabnom,nom);
		if (tag.equals("BARYCENTRE")) return new Barycentre(parent,e,objets,tabnom,nom,angle);
		// droites, segments, demi-droites
		if (tag.equals("DROITEPTS")) return new Droitepts(parent,e,tabnom,nom);
		if (tag.equals("DROITEPAR")) return new Droitepar(parent,e,tabnom,nom);
		if (tag.equals("DROITEPERP")) return new Droiteperp(parent,e,tabnom,nom);
		if (tag.equals("MEDIATRICE")) return new Mediatrice(parent,e,tabnom,nom);
		if (tag.equals("BISSECTRICE")) return new Bissectrice(parent,e,tabnom,nom);
		if (tag.equals("DROITEEQ")) return new Droiteeq(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("DROITEIMAGE")) return new Droiteimage(parent,e,tabnom,nom);
		if (tag.equals("DROITETANGENTE")) return new Droitetangente(parent,e,tabnom,nom);
		if (tag.equals("DROITEPTVECTEUR")) return new Droiteptvecteur(parent,e,tabnom,nom);
		if (tag.equals("AXE")) return new Axe(parent,e,tabnom,nom);
		if (tag.equals("SEGMENT")) return new Segment(parent,e,tabnom,nom);
		if (tag.equals("DEMIDROITE")) return new Demidroite(parent,e,tabnom,nom);
		if (tag.equals("DEMIDROITEIMAGE")) return new Demidroiteimage(parent,e,tabnom,nom);
		if (tag.equals("DEMIPLAN")) return new Demiplan(parent,e,objets,tabnom,nom,angle);
		// cercles et arcs
		if (tag.equals("CERCLE2PTS")) return new Cercle2pts(parent,e,tabnom,nom);
		if (tag.equals("CERCLEDIAM")) return new Cerclediam(parent,e,tabnom,nom);
		if (tag.equals("CERCLECIRC")) return new Cerclecirc(parent,e,tabnom,nom);
		if (tag.equals("CERCLERAY")) return new Cercleray(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("CERCLEINSCR")) return new Cercleinscr(parent,e,tabnom,nom);
		if (tag.equals("CERCLEREPORT")) return new Cerclereport(parent,e,tabnom,nom);
		if (tag.equals("CERCLEIMAGE")) return new Cercleimage(parent,e,tabnom,nom);
		if (tag.equals("DEMICERCLE")) return new Demicercle(parent,e,tabnom,nom);
		if (tag.equals("ARC")) return new Arc(parent,e,tabnom,nom);
		if (tag.equals("ARCIMAGE")) return new Arcimage(parent,e,tabnom,nom);
		// polygones
		if (tag.equals("POLYGONE")) return new Polygone(parent,e,tabnom,nom);
		if (tag.equals("POLYGONEIMAGE")) return new Polygoneimage(parent,e,tabnom,nom);
		// vecteurs et angles
		if (tag.equals("VECTEURPTS")) return new Vecteurpts(parent,e,tabnom,nom);
		if (tag.equals("VECTEURREP")) return new Vecteurrep(parent,e,tabnom,nom);
		if (tag.equals("VECTEURSOMME")) return new Vecteursomme(parent,e,tabnom,nom);
		if (tag.equals("VECTEURPRODUIT")) return new Vecteurproduit(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("VECTEURIMAGE")) return new Vecteurimage(parent,e,tabnom,nom);
		if (tag.equals("ANGLE")) return new Anglegeo(parent,e,tabnom,nom);
		if (tag.equals("ANGLEIMAGE")) return new Angleimage(parent,e,tabnom,nom);
		// observations
		if (tag.equals("OBSERVDISTANCE")) return new Observdistance(parent,e,tabnom,nom);
		if (tag.equals("OBSERVCOORD")) return new Observcoord(parent,e,tabnom,nom);
		if (tag.equals("OBSERVANGLE")) return new Observangle(parent,e,tabnom,nom);
		if (tag.equals("OBSERVEQ")) return new Observeq(parent,e,tabnom,nom);
		if (tag.equals("OBSERVAPP")) return new Observapp(parent,e,tabnom,nom);
		// variables, courbes et lieux
		if (tag.equals("VARIABLELIBRE")) return new Variablelibre(parent,e,tabnom,nom);
		if (tag.equals("SUITEREC")) return new Suiterec(parent,e,tabnom,nom);
		if (tag.equals("COURBEREP")) return new Courberep(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("COURBEPARAM")) return new Courbeparam(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("COURBEPARAMPOLAIRE")) return new Courbeparampolaire(parent,e,objets,tabnom,nom,angle);
		if (tag.equals("LIEU")) return new Lieu(parent,e,tabnom,nom);
		if (tag.equals("LIEUVAR")) return new Lieuvar(parent,e,tabnom,nom);
		// transformations
		if (tag.equals("TRANSLATION")) return new Translation(parent,e,tabnom,nom);
		if (tag.equals("SYMETRIEAXIALE")) return new Symetrieaxiale(parent,e,tabnom,nom);
		if (tag.equals("SYMETRIECENTRALE")) return new Symetriecentrale(parent,e,tabnom,nom);
		// The HOMOTHETIE tag builds Homothetierap, not Homothetie.
		if (tag.equals("HOMOTHETIE")) return new Homothetierap(parent,e,tabnom,nom,objets);
		if (tag.equals("ROTATIONANGLENUM")) return new Rotationanglenum(parent,e,tabnom,nom,objets);
		if (tag.equals("ROTATIONANGLEGEO")) return new Rotationanglegeo(parent,e,tabnom,nom);
		if (tag.equals("SIMILITUDEANGLENUM")) return new Similitudeanglenum(parent,e,tabnom,nom,objets);
		if (tag.equals("SIMILITUDEANGLEGEO")) return new Similitudeanglegeo(parent,e,tabnom,nom,objets);
		if (tag.equals("TRANSFOCOMPOSEE")) return new Transfocomposee(parent,e,tabnom,nom);
		return null;
	}

	private static File fichier() {
		// A new File is made on every call, and nothing is cached, so every lesmacros reads the
		// file again.
		return new File(System.getProperty("user.home"),".elmevia.macros");
	}

	/**
	 *@ Les macros gardées dans le fichier de l'utilisateur (aucune s'il n'y a pas de fichier).
	 */
	public static Vector lesmacros() {
		Vector v=new Vector();
		// No file means no macros, not an error.
		if (!fichier().exists()) return v;
		try {
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fichier());
			// MACRO elements are found at any depth under the root.
			NodeList l=doc.getDocumentElement().getElementsByTagName("MACRO");
			for (int i=0;i<l.getLength();i++) v.add(new Macro((Element)l.item(i)));
		} catch (Exception e) {
			// A parse failure is printed, and the macros collected so far, usually none, are
			// returned.
			e.printStackTrace();
		}
		return v;
	}

	/**
	 *@ Ajoute une macro au fichier de l'utilisateur ; rend false si l'écriture échoue.
	 */
	public static boolean ajoute(Macro m) {
		// The file is rewritten whole: the existing macros are read back, the new one is appended,
		// and all of them are written out.
		Vector v=lesmacros();
		v.add(m);
		try {
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element racine=doc.createElement("MACROS");
			doc.appendChild(racine);
			// Each template belongs to another Document, so it is deep-copied into this one before
			// it can be appended.
			for (int i=0;i<v.size();i++) racine.appendChild(doc.importNode(((Macro)v.elementAt(i)).modele,true));
			Transformer t=TransformerFactory.newInstance().newTransformer();
			// Indented output puts whitespace text nodes between the elements, which applique
			// skips.
			t.setOutputProperty(OutputKeys.INDENT,"yes");
			t.transform(new DOMSource(doc),new StreamResult(fichier()));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
