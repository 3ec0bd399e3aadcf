/*
 * Abstract Swing panel that keeps the interaction state of a geometry editor: the state code in
 * etat, the document objects in objets, the current target in sauvobj, two scrollbars and the
 * inner drawing panel pdessin. The inner geodessin turns each mouse event from screen into
 * document coordinates. A click goes to the subclass's gestion unless it lands on the animation
 * player. A drag runs in three steps: mousePressed picks a target and records its start values,
 * mouseDragged switches etat to etatmanip and calls deplace or modif, and mouseReleased calls
 * relache, which ends in findeplace or finmodif and returns to MANIPULER. Hit-tests search objets
 * within a tolerance of one eightieth of the visible range. Painting is double-buffered: the scene
 * is redrawn into an offscreen image only when nochange is false, and tooltips and highlight
 * copies are drawn over that cached image.
 */
package elmevia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Subclasses implement setetat, which the drag and edit handlers call to return to MANIPULER, and
 * gestion, which receives every click that does not hit the animation player.
 */
public abstract class geopalette extends JPanel  {
	/**
	 * Waiting-for-input state codes, grouped by value according to what is awaited: points below
	 * 50, circle points in the 50s, intersections in the 60s, lines in the 100s, vectors in the
	 * 200s, polygons, curves and angles in the 300s.
	 */
	static final int ATTENTEPOINTMAGIQUE = 0 ;
	static final int ATTENTEPREMPOINT = 1 ;
	static final int ATTENTELASTPOINT = 2 ;
	static final int ATTENTEDEUXPOINT = 3 ;
	static final int ATTENTENEXTPOINT = 4 ;
	static final int ATTENTEPOINTAPDROITE = 5 ;
	static final int ATTENTEPOINTAVDROITE = 6 ;
	static final int ATTENTEPOINTCOTE = 7 ;
	static final int ATTENTEPOINTREPERE = 8 ;
	static final int ATTENTEPREMPOINTXY = 9 ;
	static final int ATTENTEDEUXPOINTXY = 10 ;
	static final int ATTENTEPOINTSEGMENT = 20 ;
	static final int ATTENTEPOINTPOLY = 21 ;
	static final int ATTENTEPOINTPOLYCERCLE = 22 ; 						// point de polycercle
	static final int ATTENTEPOINTTANGENTE = 23 ;
	static final int ATTENTEPOINTTRIANGLE = 24 ;
	static final int ATTENTEPOINTANGLE = 25 ;
	static final int ATTENTEPOINTTEXTE = 30 ;
	static final int ATTENTECENTRECERCLE = 50 ;
	static final int ATTENTEPOINTCERCLE = 51 ;
	static final int ATTENTEPREMINTER = 60 ;
	static final int ATTENTEDEUXINTER = 61 ;
	static final int ATTENTEDROITE = 100 ;
	static final int ATTENTESEGMENTVECTEUR = 101 ;
	static final int ATTENTEDROITECERCLE = 102 ;
	static final int ATTENTEPREMDROITE = 103 ;
	static final int ATTENTEDEUXDROITE = 104 ;
	static final int ATTENTECERCLE = 105 ;
	static final int ATTENTESEGMENT = 106 ;									// entree d'un segment
	static final int ATTENTEARC = 107 ;
	static final int ATTENTEPREMVECTEUR = 200 ;
	static final int ATTENTEDEUXVECTEUR = 201 ;
	static final int ATTENTEVECTEUR = 202 ;
	static final int ATTENTEPOLYGONE = 300 ;
	static final int ATTENTECOURBE = 301 ;
	static final int ATTENTEANGLE = 302 ;
	static final int ATTENTEOBJETLIEU = 501;
	/**
	 * ENTREETEXTE and EDITVAR are the two states in which paint draws the text editor gte into the
	 * buffer and this_keyPressed forwards keys to it.
	 */
	static final int ENTREETEXTE = 600;
	/**
	 * Object-kind codes form a family separate from the state codes and reuse some of their
	 * values, for example 0 and 600, so they must not be compared with etat.
	 */
	public static final int OBJETPOINTMAGIQUE = 0 ;
	public static final int OBJETPOINTMILIEU = 2 ;
	public static final int OBJETPOINTPROJORTH = 1 ;
	public static final int OBJETPOINTCENTRE = 3 ;
	public static final int OBJETPOINTORTHOCENTRE = 4 ;
	public static final int OBJETPOINTREPERE = 5 ;
	public static final int OBJETBARYCENTRE = 6 ;
	public static final int OBJETDROITEPTS = 100 ;
	public static final int OBJETDROITEPERP = 101 ;
	public static final int OBJETDROITEPAR = 102 ;
	public static final int OBJETMEDIATRICE = 110 ;
	public static final int OBJETBISSECTRICE = 111 ;
	public static final int OBJETDROITETANGENTE = 112 ;
	public static final int OBJETSEGMENT = 150 ;
	public static final int OBJETDEMIDROITE = 160 ;
	public static final int OBJETCERCLE2PTS = 200 ;
	public static final int OBJETCERCLEDIAM = 201 ;
	public static final int OBJETCERCCIRC = 202 ;
	public static final int OBJETCERCLERAY = 203 ;
	public static final int OBJETCERCINSCR = 204 ;
	public static final int OBJETARC = 205 ;
	public static final int OBJETCERCLEREPORT = 206 ;
	public static final int OBJETDEMICERCLE = 207 ;
	public static final int OBJETPOLYGONE = 300 ;
	public static final int OBJETPOLYGONEREGCENTRE = 301 ;
	public static final int OBJETPOLYGONEREGCOTE = 302 ;
	public static final int OBJETTRIANGLE = 303 ;
	public static final int OBJETTRIANGLELONGUEUR = 304 ;
	public static final int OBJETFIGURESOUSCOURBE = 305 ;
	public static final int OBJETFIGUREMAGIC = 310 ;
	public static final int OBJETVECTEURPTS = 400 ;
	public static final int OBJETVECTEURTANGENT = 401 ;
	public static final int OBJETVECTEURNORMAL = 402 ;
	public static final int OBJETSOMMEVECTEUR = 403 ;
	public static final int OBJETVECTEURREP = 404 ;
	public static final int OBJETVECTEURMULT = 405 ;
	public static final int OBJETANGLE = 500 ;
	public static final int OBJETTEXTE = 600;
	public static final int OBJETOBSERVLONGUEUR = 700;
	public static final int OBJETOBSERVDISTANCE = 701;
	public static final int OBJETOBSERVCOORD = 702;
	public static final int OBJETOBSERVANGLE = 703;
	public static final int OBJETOBSERVEQ = 704;
	public static final int OBJETOBSERVEXPR = 705;
	public static final int OBJETCONJALI = 710;
	public static final int OBJETCONJPAR = 711;
	public static final int OBJETCONJPERP = 712;
	public static final int OBJETCONJAPP = 713;
	public static final int OBJETCONJNAT = 714;
	public static final int OBJETCONTROLEVAR = 800;
	public static final int OBJETCONTROLEVARGRAPH = 801;
	public static final int OBJETLIEU = 1000;
	public static final int OBJETLIEUVAR = 1001;
	public static final int OBJETTRANSLATION = 2000;
	public static final int OBJETSYMETRIEAXIALE = 2001 ;
	public static final int OBJETHOMOTHETIE = 2002;
	public static final int OBJETROTATIONANGLENUM = 2003 ;
	public static final int OBJETROTATIONANGLEGEO = 2004 ;
	public static final int OBJETSYMETRIECENTRALE = 2005;
	public static final int OBJETSIMILITUDEANGLENUM = 2006 ;
	public static final int OBJETSIMILITUDEANGLEGEO = 2007 ;
	public static final int OBJETMACRO = 3000 ;
	/**
	 * Called by findeplace, finmodif, the Terminer handler and mouseDragged. stopanim writes etat
	 * directly, so setetat is not the only way etat changes.
	 */
	public abstract void setetat(int netat) ;
	/**
	 * mouseClicked calls this with erreur 1, etat 0 and the click already converted to document
	 * coordinates.
	 */
	public abstract void gestion (int erreur, int etat, double xo, double yo) ;
/**
 * These state codes share values with other families: MANIPULER and UNDOINFO are both 1000, the
 * same value as OBJETLIEU, and MACROCREERINITIAL is 3000, like OBJETMACRO. Compare etat only
 * against this family.
 */
static	final int MANIPULER = 1000 ;
/**
 * Entered only from MANIPULER, when mouseDragged finds that mousePressed set etatmanip to this
 * value. deplace and relache act only in this state or in DEPLACERTEXTEPOINTCOURS.
 */
static final int DEPLACERSOURISCOURS = 1001 ;
/**
 * In this state the arrow keys move the last object of sauvobj through MovableObjetg, and Enter or
 * the Terminer action ends the move with findeplace.
 */
static final int DEPLACERCLAVIERCOURS = 1002 ;
/**
 * Dragging the label of a point rather than the point; deplace and relache call deplacetexte on
 * the Pointgeo held in sauvobj.
 */
static final int DEPLACERTEXTEPOINTCOURS = 1003 ;
static final int EDITTEXTE = 1010 ;
/**
 * Editing an existing text or observation; the Terminer action writes the editor content back to
 * sauvobj.get(0).
 */
static final int EDITVAR = 1020 ;
/**
 * A press on a variable control leads to this state; each drag step goes to modif, and relache
 * calls finmodif.
 */
static final int EDITVARGRAPHCOURS = 1030 ;
static final int SUPPRIMER = 1100 ;
static final int DESSINER = 1200 ;
static final int GOMMER = 1300 ;
static final int TRACER = 1301;
static final int UNTRACER = 1302;
static final int NOMMER = 1400 ;
static final int TRANSFORMER = 2500 ;
static final int MACROCREERINITIAL = 3000 ;
static final int MACROCREERFINAL = 3001 ;
static final int ANIMENCOURS = 1500 ;
public static final int SELECTION = 0 ;
public static final int CLICK = 1 ;
public static final int UNDOINFO = 1000 ;

	boolean nommageautomatique = true ;
	boolean nommageautopoint = true;
	Geodocmanager gdm ;
	Geocommentaires geocom ;
	GeoVector objets ;
	Geotextenter gte;
	boolean creationforcee = true;
	/**
	 * geremove looks for hover targets and builds tooltip text only while this is true.
	 */
	boolean istooltiptext = true;
	/**
	 * Current interaction state, one of the codes above. Nearly every event handler branches on
	 * it, and several handlers read sauvobj in the drag and edit states, so sauvobj must not be
	 * empty there.
	 */
	int etat;
	/**
	 * Drag state chosen by mousePressed while etat is still MANIPULER. mouseDragged copies it into
	 * etat only once sauvobj holds a target, so a press with no movement leaves etat unchanged.
	 */
	int etatmanip;
	int objencours; // permet de decider d'un type d'objet
	int oldobjencours;
	String baseaide;
	/**
	 * Reset to 0 by the Terminer action after each keyboard move or edit.
	 */
	int nbobjforce; // saisie d'objet : permet de maintenir le niveau de selection
	/**
	 * Position of the target at press time, which findeplace hands to objets.deplace. For a Texte
	 * it is the anchor plus the label offset; for a Controlvargraph it is its p1.
	 */
	double oldx , oldy ; // valeur avant le deplacement
	double depoldx , depoldy  ; // valeurs du point a la fin du depot
	/**
	 * Document point under the cursor at the press, set for Texte and Controlvargraph only.
	 * deplace moves those by the cursor's displacement from it, so the grab point keeps its
	 * offset.
	 */
	double reldepx , reldepy  ;
	/**
	 * Current target or targets. Handlers read lastElement or get(0), and retire, findeplace,
	 * finmodif and the Terminer action clear it.
	 */
	Vector sauvobj = new Vector() ; // utilise par les modules en temps voulu
	/**
	 * Objects that depend on the dragged one, taken from getalldependance at the press and
	 * recomputed by misajour after each move step.
	 */
	Vector depdeplace;
	/**
	 * Both scrollbars start at value 50 in the range 0 to 100 with extent 5, and ajustescrollbar
	 * puts them back to 50.
	 */
	JScrollBar jsbhor = new JScrollBar(JScrollBar.HORIZONTAL , 50 , 5 , 0 , 100) ;
	JScrollBar jsbver = new JScrollBar(JScrollBar.VERTICAL , 50 , 5 , 0 , 100) ;
	public geodessin pdessin ;
	Vector anims; // liste des animation de la page
	boolean isanimactive; // vrai si l'animation est active
	Animation animencours; // animation en cours
	/**
	 * Saved state that stopanim restores when playback stops.
	 */
	int oldetat; // etat avant le demarrage de l'animation
	boolean scrollbarvertcours = false ;
	boolean scrollbarhorcours = false ;
	Geodocmanager oldgdm;

public geopalette() {
}

/**
 * Removes obj from the document, empties the current selection and drops every animation whose
 * isdependant reports a link to obj.
 */
public void retire(Objetg obj) {
	objets.remove(obj)	;
	sauvobj.removeAllElements() ;
	// vire les animations sur cet objet
	for(int j=0 ; j<anims.size() ; j++){
		if(((Animation)anims.elementAt(j)).isdependant(obj)){
			anims.removeElementAt(j);
			// removeElementAt shifts the next animation into index j, so j steps back to test that
			// index again; without this the element after each removed one would be skipped.
			j--;
		}
	}
}

	// sert a comprendre ce qui depend d'un objet
	public Vector jdepend(Objetg obj) {
		// Collects, in document order, every object whose direct getdependance list contains obj.
		// Only direct dependants are found, and the result is an empty Vector when there are none.
		Vector l = new Vector() ;
		for(int j=0 ; j<objets.size() ; j++){
			Vector prov =  ((Objetg) objets.elementAt(j)).getdependance() ;
			for(int i=0; i< prov.size() ; i++) {
				Objetg test = (Objetg) prov.elementAt(i) ;
			}
			if(prov.contains(obj)) l.add(objets.elementAt(j)) ;
		}
		return l ;
	}

	/**
	 * Calls calcule on each object of depdeplace in list order. The callers pass the moved
	 * object's getalldependance list, or the variable's list for a control.
	 */
	public void misajour(Objetg prov,Vector depdeplace) {
		for(int i=0; i < depdeplace.size() ; i++) {
			Objetg obj = (Objetg) depdeplace.elementAt(i) ;
			obj.calcule() ;
		}
	}

	/**
	 * Applies one drag step at document point (x, y). Nothing happens unless etat is one of the
	 * two drag states.
	 */
	public void deplace(double x , double y) {
		if(etat == DEPLACERSOURISCOURS){
			Objetg prov = (Objetg) sauvobj.lastElement() ;
			if(prov instanceof Texte || prov instanceof Controlvargraph ){
				// Texte and Controlvargraph keep the grab offset: a text with oldx 2, grabbed at
				// reldepx 2.5 and dragged to x = 4, goes to 2 + 4 - 2.5 = 3.5.
				prov.deplace(oldx + x - reldepx,oldy + y - reldepy) ;
			}else {
				// Only points snap to the grid. With grilx 0.5 and x = 1.3, round(2.6) = 3 gives x
				// = 1.5; the snapped value is also what depoldx records below.
				if(gdm.aligngrille && prov instanceof Pointgeo){
					// on force l'alignement sur la grille
					long d1 = Math.round(x/gdm.grilx);
					long d2 = Math.round(y/gdm.grily);
					x = d1*gdm.grilx;
					y = d2*gdm.grily;
				}
				prov.deplace(x,y) ;
			}
			// Dependants are recomputed before the repaint, so the picture never shows the moved
			// object out of step with the objects built on it.
			misajour(prov,depdeplace) ;
			pdessin.repaint() ;
			depoldx = x ;
			depoldy = y ;
		}
		if(etat == DEPLACERTEXTEPOINTCOURS){
			Pointgeo p = (Pointgeo) sauvobj.lastElement() ;
			p.deplacetexte(x,y) ;
			pdessin.repaint() ;
		}
	}


	/**
	 * x and y are document coordinates used as the new value; mx and my are screen coordinates
	 * that only place the tooltip 20 pixels right of the cursor.
	 */
	public void modif(double x , double y,double mx, double my){
		Objetg test = (Objetg)sauvobj.lastElement() ;
		if(test instanceof Controlvargraph ){
			Controlvargraph obj = (Controlvargraph)test;
			obj.setValue(x,y);
			pdessin.settooltip(mx+20,my,obj.v.getshortname()+"="+ obj.v.getValue());
			// settooltip has just set nochange to true; clearing it makes paint rebuild the buffer
			// with the new value, and paint's EDITVARGRAPHCOURS branch then draws the tooltip.
			pdessin.nochange = false;
			pdessin.repaint();
			// The dependants recomputed are those of the controlled variable v, not of the control
			// object.
			misajour(obj.v,obj.v.getalldependance()) ;
		}

		// For a recursive sequence only x is used, as the initial value; y is ignored.
		if(test instanceof Courbesuiterec ){
			Courbesuiterec obj = (Courbesuiterec)test;
			obj.setinitvalue(x);
			pdessin.settooltip(mx+20,my,"valeur initiale ="+ x) ;
			pdessin.nochange = false ;
			pdessin.repaint();
			misajour(test,test.getalldependance()) ;
		}
	}

	/**
	 * Ends a move by giving objets.deplace the moved object and its press-time position, then
	 * clears the selection and returns to MANIPULER. The object must still be in sauvobj, so this
	 * has to run before sauvobj is cleared.
	 */
	protected void findeplace() {
		objets.deplace((Objetg) sauvobj.lastElement(),oldx,oldy) ;
		sauvobj.removeAllElements() ;
		pdessin.repaint() ;
		setetat(MANIPULER) ;
	}

	/**
	 * Ends a control drag. The empty tooltip text at 0,0 makes paint's EDITVARGRAPHCOURS branch
	 * draw nothing afterwards.
	 */
	protected void finmodif() {
		sauvobj.removeAllElements() ;
		pdessin.settooltip(0,0,"");
		pdessin.repaint() ;
		setetat(MANIPULER) ;
	}

	/**
	 * The release position is applied once more before the drag is closed.
	 */
	public void relache(double x , double y) {
		if(etat == DEPLACERSOURISCOURS){ // pour finir la fonction de drag
			// deplace must run before findeplace because findeplace clears sauvobj, which deplace
			// reads.
			deplace(x,y) ;
			findeplace() ;
		}
		if(etat == DEPLACERTEXTEPOINTCOURS){
			Pointgeo p = (Pointgeo) sauvobj.lastElement()  ;
			p.deplacetexte(x,y) ;
			pdessin.repaint() ;
			findeplace() ;
		}
		if(etat == EDITVARGRAPHCOURS) finmodif();
	}

	/**
	 * animencours must be set. isanimactive is left unchanged here; finanim also clears it.
	 */
	public void stopanim(){
		animencours.stop();
		etat = oldetat; // restaure l'etat avant la lecture
	}

	public void finanim(){
		stopanim();
		isanimactive = false;
	}

	public Geodocmanager getdocmanager(){
		return gdm ;
	}

	/**
	 * Puts both scrollbars back at the middle of their 0 to 100 range.
	 */
	public void ajustescrollbar(){
		jsbhor.setValue(50);
		jsbver.setValue(50);
	}

	/**
	 * Geoservice.zoom changes the view held in gdm; effacetrace then clears each object's buffer
	 * before the repaint.
	 */
	public void zoom(double factor){
	   Geoservice.zoom(factor,gdm) ;
	   effacetrace() ;
	   pdessin.repaint() ;
	}

	/**
	 * Fits the view to all objects, then adapts gdm to the drawing panel's current size before
	 * clearing object buffers and repainting.
	 */
	public void zoomauto( ){
		Geoservice.zoomauto(objets,gdm) ;
		Geoservice.ajustedim(gdm,pdessin.getSize()) ;
		effacetrace() ;
		pdessin.repaint() ;
	}

	protected void effacetrace(){
		for(int i=0; i<objets.size(); i++){
			((Objetg) objets.elementAt(i)).setnullbuffer() ;
		}
	}

	/**
	 * Finds a point whose label lies within tolerance of (x, y). When several qualify, the one
	 * whose position is nearest wins; because only a strictly smaller distance replaces the
	 * candidate, the earliest in document order wins ties. Returns null when none qualify.
	 */
	protected Objetg cherchetextepoint(double x, double y) {
		double tolx = pdessin.gettolx() ;
		double toly =  pdessin.gettoly();
		Vector v = new Vector() ;
		int j;
		for (j=0; j<objets.size() ; j++) {
			if(objets.get(j) instanceof Pointgeo) {
				if(((Pointgeo)objets.get(j)).esttexteproche(x,y ,tolx,toly)) v.add(objets.elementAt(j));
			}
		}
		if(v.size() == 0) return null ;
		// A temporary point at the cursor serves only as the reference for Calculgeo.dist.
		Pointgeo tp = new Pointgeo(null,null,null,x,y);
		Pointgeo prov = (Pointgeo) v.elementAt(0);
		for(j=1;j<v.size(); j++) {
			Pointgeo prov2 = (Pointgeo)  v.elementAt(j);
			if(Calculgeo.dist(prov2,tp) < Calculgeo.dist(prov,tp)) prov = prov2 ;
		}
		return prov;
	}

	/**
	 * For POINT this delegates to cherchepoint and returns the nearest point. For other types it
	 * returns the first object of that type, in document order, that is within tolerance, or null.
	 */
	protected Objetg chercheobjet(double x, double y,int type){
	     double tolx = pdessin.gettolx() ;
		 double toly =  pdessin.gettoly();
		 if(type == Objetg.POINT ) return  cherchepoint(objets, pdessin.gettolx() , pdessin.gettoly(), x ,  y);
		int j = 0;
		boolean trouve = false ;
		int numobj = objets.size();
		while(j < objets.size() && !trouve) {
			if(((Objetg)objets.get(j)).gettype() == type) if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly)) trouve = true;
			if(!trouve) j++;
		}
		if(!trouve) return null;
		return (Objetg)objets.get(j) ;
	}

	/**
	 * Search priority: the nearest point, then the AccueilObjetg with the closest placement, then
	 * the first object of any kind within tolerance. A point therefore always wins over a line or
	 * circle drawn through it.
	 */
	protected Objetg chercheobjet(double x, double y) {
		double tolx = pdessin.gettolx();
		double toly =  pdessin.gettoly();
		int sauvj= -1 ;
		boolean trouve = false ;
		Objetg prov = cherchepoint(objets, pdessin.gettolx() , pdessin.gettoly(), x ,  y);
		if(prov != null) return prov ;	// pour avoir les points en premier !
		int j = 0;
		trouve = false ;
		Objetg obj = chercheaccueilobjet(objets, tolx,toly,x,y) ;
		if(obj != null) return obj ;
		j = 0;
		trouve = false ;
		while(j < objets.size() && !trouve) {
			if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly)) {
						trouve = true ;
			}
			if(!trouve) j++;
		}
		if(!trouve) return null;
		return (Objetg)objets.get(j) ;
	}

	/**
	 * Looks for a not-yet-built intersection under the cursor. It gathers every line, segment,
	 * ray, circle and arc within tolerance, then tries pairs (i, j) with i < j in order until
	 * creerpointintergene yields a point within tolerance of the cursor.
	 */
	protected Objetg[] cherchepointinter(double x, double y){
		double tolx = pdessin.gettolx();
		double toly =  pdessin.gettoly() ;
		Vector stock = new Vector();
		Pointgeo p = null ;
		int j;
		for(j=0;j<objets.size();j++){
			if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly)){
				switch(((Objetg)objets.get(j)).gettype()){
					case Objetg.DROITE :
					case Objetg.SEGMENT:
					case Objetg.DEMIDROITE:
					case Objetg.CERCLE:
					// The five cases fall through to this single add; objects of any other type
					// are ignored.
					case Objetg.ARC:stock.add(objets.get(j));
				}
			}
		}
		int i=0;
		boolean trouve=false;
		// With fewer than two candidates no pair is tried, and the method returns null.
		if(stock.size()>=2){
			while((i<stock.size()-1)&&!trouve){
				j=i+1;
				while((j<stock.size())&&!trouve){
					p = creerpointintergene(x,y,null,(Objetg)stock.elementAt(i),(Objetg)stock.elementAt(j),"",null);
					if(p!=null && p.estproche(x, y, tolx, toly)) trouve = true;
					else j++;
				}
				if(!trouve) i++;
			}
		}
		if(trouve){ // on regarde si c'est pas une intersection a plusieurs
			Vector v = objets.getinter((Objetg)stock.elementAt(i),(Objetg)stock.elementAt(j));
			// If objets already holds an intersection of this pair at the same place (both
			// coordinates within Objetg.precisioncalcul), the result is null. No other pair is
			// tried after that.
			if(v != null){
				for(int k=0;k<v.size();k++){
					if((Math.abs(p.getx() - ((Pointgeo)v.elementAt(k)).getx()) < Objetg.precisioncalcul) && (Math.abs(p.gety() - ((Pointgeo)v.elementAt(k)).gety()) < Objetg.precisioncalcul) )  trouve = false ;
				}
			}
		}
		if(!trouve) return null ;
		// Only the two objects are returned; the caller builds the intersection point from them.
		Objetg[] retour = new Objetg[2] ;
		retour[0] = (Objetg) stock.elementAt(i) ;
		retour[1] = (Objetg) stock.elementAt(j) ;
		return retour ;
	}

	/**
	 * Returns the nearest point within tolerance of (x, y) in the list given, which hides the
	 * field of the same name. The earliest point wins on equal distance, and the result is null
	 * when none are close.
	 */
	public Objetg cherchepoint(GeoVector objets , double tolx, double toly,double x,double y) {
		Vector v = new Vector() ;
		int j;
		for (j=0; j<objets.size() ; j++) {
			if(((Objetg)objets.get(j)).gettype() == Objetg.POINT) if(((Objetg)objets.get(j)).estproche(x,y,tolx,toly)) {
				v.add(objets.elementAt(j));
			}
		}
		if(v.size() == 0) return null ;
		Pointgeo tp = new Pointgeo(null,null,null,x,y);
		Pointgeo prov = (Pointgeo) v.elementAt(0);
		for(j=1;j<v.size(); j++) {
			Pointgeo prov2 = (Pointgeo)  v.elementAt(j);
			if(Calculgeo.dist(prov2,tp) < Calculgeo.dist(prov,tp)) prov = prov2 ;
		}
		return prov;
	}

	/**
	 * Squared distance from p to the corner (getX, getY) of the rectangle that acc.placefirst
	 * returns for p; p (1,1) and corner (4,5) give 9 + 16 = 25. The callers only compare these
	 * values, so the square root is not needed.
	 */
	public  static double getdistance(Point2D.Double p, AccueilObjetg acc){
		Rectangle2D.Double pplace = acc.placefirst(p);
		return (p.getX()-pplace.getX())*(p.getX()-pplace.getX())+(p.getY()-pplace.getY())*(p.getY()-pplace.getY());
	}

	/**
	 * Among AccueilObjetg objects within tolerance, returns the one with the smallest getdistance.
	 * The strict comparison keeps the earliest one on ties, and the result is null when none are
	 * close.
	 */
	public Objetg chercheaccueilobjet(GeoVector objets, double tolx,double toly,double x,double y){
		int j = 0;
		int sauvj= -1 ;
		boolean trouve = false ;
		j = 0;
		trouve = false ;
		double curdist=0;
		while(j < objets.size()) {
			if(objets.get(j) instanceof AccueilObjetg){
				if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly)){
					if(sauvj==-1){
						sauvj=j ;
						curdist = getdistance(new Point2D.Double(x,y),(AccueilObjetg)objets.get(j));
					}else{
						double testdist = getdistance(new Point2D.Double(x,y),(AccueilObjetg)objets.get(j));
						if(testdist<curdist){
							sauvj=j ;
							curdist=testdist;
						}
					}
				}
			}
			j++;
		}
		if(sauvj!=-1){
			return (Objetg)objets.get(sauvj) ;
		}
		return null;
	}

	/**
	 * Collects the objects p lies on: its carrier if it is a Pointsur or a Pointrepere with a
	 * carrier, both parents of a Pointinter, and circles, arcs and, when droite is true, lines
	 * that are built through p. Line-like objects are included only when droite is true.
	 */
	public Objetg[] chercheaccueilobjetg(GeoVector objets, Pointgeo p, boolean droite){
		Vector v = new Vector();
		if(p instanceof Pointsur) v.add(((Pointsur) p).getaccueil()) ;
		if(p instanceof Pointrepere && ((Pointrepere) p).getaccueil() != null) v.add(((Pointrepere) p).getaccueil()) ;
		if(p instanceof Pointinter){
			Objetg o = ((Pointinter) p).getobj1();
			if(!v.contains(o)){
				if(o.gettype()==Objetg.DEMIDROITE || o.gettype()==Objetg.DROITE|| o.gettype()==Objetg.SEGMENT){
					if(droite) v.add(o);
				}else v.add(o);
			}
			o = ((Pointinter) p).getobj2();
			if(!v.contains(o)){
				if(o.gettype()==Objetg.DEMIDROITE || o.gettype()==Objetg.DROITE|| o.gettype()==Objetg.SEGMENT){
					if(droite) v.add(o);
				}else v.add(o);
			}
		}
		// The matches below compare by reference (==) or through contains, and each object is
		// added at most once.
		int j = 0;
		while(j < objets.size()) {
			if(objets.elementAt(j) instanceof Cercle2pts){
				Cercle2pts obj = (Cercle2pts) objets.elementAt(j);
				// For Cercle2pts only p2 is compared with p.
				if(obj.p2 == p && !v.contains(obj)) v.add(obj);
			}
			if(objets.elementAt(j) instanceof Cerclediam){
				Cerclediam obj = (Cerclediam) objets.elementAt(j);
				if((obj.p1 == p || obj.p2 == p) && !v.contains(obj)) v.add(obj);
			}
			if(objets.elementAt(j) instanceof Cerclecirc){
				Cerclecirc obj = (Cerclecirc) objets.elementAt(j);
				if(obj.contains(p) && !v.contains(obj)) v.add(obj);
			}
			if(objets.elementAt(j) instanceof Arc){
				Arc obj = (Arc) objets.elementAt(j);
				if(obj.contains(p) && !v.contains(obj)) v.add(obj);
			}
			if(droite){
				if(objets.elementAt(j) instanceof Droitepts){
					Droitepts obj = (Droitepts) objets.elementAt(j);
					if((obj.p1 == p || obj.p2 == p) && !v.contains(obj)) v.add(obj);
				}
				if(objets.elementAt(j) instanceof Segment){
					Segment obj = (Segment) objets.elementAt(j);
					if((obj.p1 == p || obj.p2 == p) && !v.contains(obj)) v.add(obj);
				}
				if(objets.elementAt(j) instanceof Droitepar){
					Droitepar obj = (Droitepar) objets.elementAt(j);
					if(obj.p == p && !v.contains(obj)) v.add(obj);
				}
				if(objets.elementAt(j) instanceof Droiteperp){
					Droiteperp obj = (Droiteperp) objets.elementAt(j);
					if(obj.p == p && !v.contains(obj)) v.add(obj);
				}
				if(objets.elementAt(j) instanceof Droitetangente){
					Droitetangente obj = (Droitetangente) objets.elementAt(j);
					if(obj.p == p && !v.contains(obj)) v.add(obj);
				}
			}
			j++;
		}
		// Returns null rather than an empty array when nothing was found.
		if(v.size() == 0) return null ;
		Objetg[] mobjets = new Objetg[v.size()] ;
		for(j=0;j<v.size();j++) mobjets[j] = (Objetg) v.elementAt(j) ;
		return mobjets ;
	}

	/**
	 * Returns the first Cerclegeo, Courberep or Courbeparam within tolerance, in document order,
	 * or null.
	 */
	public Objetg chercheaccueilobjetrepere(GeoVector objets, double tolx,double toly,double x,double y) {
		int j = 0;
		boolean trouve = false ;
		j = 0;
		trouve = false ;
		while(j < objets.size() && !trouve) {
			Objetg obj = (Objetg) objets.get(j);
			if(obj instanceof Cerclegeo || obj instanceof Courberep || obj instanceof Courbeparam){
				if(obj.estproche(x, y, tolx, toly)) trouve = true ;
			}
			if(!trouve) j++;
		}
		if(!trouve) return null;
		return (Objetg)objets.get(j) ;
	}

	/**
	 * Among Droite objects within tolerance, the first one found is kept unless a Segment comes
	 * later, and then the last such Segment wins. For [line A, segment B, segment C], all near the
	 * cursor, the result is C; for [segment B, line A] it is B.
	 */
	public  Objetg cherchedroite(GeoVector objets, double tolx,double toly,double x,double y){
		int sauvj= -1 ;
		boolean trouve = false ;
		for(int j = 0; j < objets.size(); j++) {
			if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly)){
				if(objets.get(j) instanceof Droite){
					if(sauvj==-1){
						sauvj=j ;
					}else if(objets.get(j) instanceof Segment){
						sauvj=j ;
					}
					trouve = true;
				}
			}
		}
		if(!trouve) return null;
		return (Objetg)objets.get(sauvj) ;
	}

	/**
	 * Builds the intersection of two curves. For line and circle, or circle and circle, both
	 * candidates (flag true and false) are first built unnamed, and the one closer to (x, y) is
	 * rebuilt with nomobj, parent and the aspect. Any other pair of types returns null.
	 */
	protected Pointgeo creerpointintergene(double x,double y,geopalette parent, Objetg obj1, Objetg obj2,String nomobj, Geoaspectpoint gaspectpoint) {
		Pointgeo retour = null ;
		switch (obj1.gettype()) {
			case Objetg.DROITE : case Objetg.DEMIDROITE : case Objetg.SEGMENT :
			switch (obj2.gettype()) {
				case Objetg.DROITE : case Objetg.DEMIDROITE : case Objetg.SEGMENT :
				retour = new Pointinterdroite(nomobj,parent,gaspectpoint,(Droite)obj1,(Droite)obj2);
				break;
				case Objetg.ARC : case Objetg.CERCLE :
				Pointgeo p1 = new Pointinterdroitecercle("",parent,null,(Droite)obj1,(Cerclegeo)obj2,true);
				Pointgeo p2 = new Pointinterdroitecercle("",parent,null,(Droite)obj1,(Cerclegeo)obj2,false);
				// Closeness is Manhattan distance: with the cursor at (0,0), candidates (1,1) and
				// (-3,0) score 2 and 3, so the true candidate is kept. It is also kept on a tie.
				if(Math.abs(x-p1.getx()) + Math.abs(y-p1.gety()) <= Math.abs(x-p2.getx()) + Math.abs(y-p2.gety())) retour = new Pointinterdroitecercle(nomobj,parent,gaspectpoint,(Droite)obj1,(Cerclegeo)obj2,true);
				else retour = new Pointinterdroitecercle(nomobj,parent,gaspectpoint,(Droite)obj1,(Cerclegeo)obj2,false);
				break;
			}
			break;
			case Objetg.ARC: case Objetg.CERCLE:
			switch (obj2.gettype()) {
				case Objetg.DROITE : case Objetg.DEMIDROITE : case Objetg.SEGMENT :
				// Circle first: the line and the circle are swapped into the constructor's (line,
				// circle) order.
				Pointgeo p1 = new Pointinterdroitecercle("",parent,null,(Droite)obj2,(Cerclegeo)obj1,true);
				Pointgeo p2 = new Pointinterdroitecercle("",parent,null,(Droite)obj2,(Cerclegeo)obj1,false);
				if(Math.abs(x-p1.getx()) + Math.abs(y-p1.gety()) <= Math.abs(x-p2.getx()) + Math.abs(y-p2.gety())) retour = new Pointinterdroitecercle(nomobj,parent,gaspectpoint,(Droite)obj2,(Cerclegeo)obj1,true);
				else retour = new Pointinterdroitecercle(nomobj,parent,gaspectpoint,(Droite)obj2,(Cerclegeo)obj1,false);
				break;
			case Objetg.ARC: case Objetg.CERCLE :
				p1 = new Pointintercerclecercle("",parent,null,(Cerclegeo)obj1,(Cerclegeo)obj2,true);
				p2 = new Pointintercerclecercle("",parent,null,(Cerclegeo)obj1,(Cerclegeo)obj2,false);
				if(Math.abs(x-p1.getx()) + Math.abs(y-p1.gety()) <= Math.abs(x-p2.getx()) + Math.abs(y-p2.gety())) retour = new Pointintercerclecercle(nomobj,parent,gaspectpoint,(Cerclegeo)obj1,(Cerclegeo)obj2,true);
				else retour = new Pointintercerclecercle(nomobj,parent,gaspectpoint,(Cerclegeo)obj1,(Cerclegeo)obj2,false);
				break;
			}
			break;
		}
		return retour ;
	}

	/**
	 * Three passes, each returning at once on success: the nearest movable point, then the first
	 * movable non-text object, then the first movable text. A text is therefore picked only when
	 * nothing else movable is near.
	 */
	public Objetg cherchemovableobjet(GeoVector objets, double tolx,double toly,double x,double y) {
		int j = 0;
		boolean trouve = false ;
		Vector v = new Vector() ;
		while (j<objets.size() ) {
				if(((Objetg)objets.get(j)).gettype() == Objetg.POINT)
					if(((Objetg)objets.get(j)).estproche(x, y, tolx, toly) && ((Objetg)objets.get(j)).getismovable())
						v.add(objets.elementAt(j));
			j++ ;
		}
		if(v.size() != 0){
			Pointgeo tp = new Pointgeo(null,null,null,x,y);
			Pointgeo prov = (Pointgeo) v.elementAt(0);
			for(j=1;j<v.size(); j++) {
				Pointgeo prov2 = (Pointgeo)  v.elementAt(j);
				if(Calculgeo.dist(prov2,tp) < Calculgeo.dist(prov,tp)) prov = prov2 ;
			}
			return prov;
		}
		j = 0;
		trouve = false ;
		while(j < objets.size() && !trouve) {
			if(((Objetg)objets.get(j)).getismovable() && !(objets.get(j) instanceof Texte)) {
				Objetg obj = (Objetg) objets.get(j);
				if(obj instanceof Vecteurtangent){
					// Tangent and normal vectors are tested with estpproche rather than estproche.
					trouve = ((Vecteurtangent)obj).estpproche(x, y, tolx, toly) ;
				}else if(obj instanceof Vecteurnormal){
					trouve = ((Vecteurnormal)obj).estpproche(x, y, tolx, toly) ;
				}else trouve = obj.estproche(x, y, tolx, toly) ;
			}
			if(!trouve) j++;
		}
		if(trouve) {
			return (Objetg) objets.get(j) ;
		}
		j = 0;
		trouve = false ;
		while(j < objets.size() && !trouve) {
			if(((Objetg)objets.get(j)).getismovable() && objets.get(j) instanceof Texte) {
				Objetg obj = (Objetg) objets.get(j);
				trouve = (obj.estproche(x, y, tolx, toly)) ;
			}
			if(!trouve) j++;
		}
		if(trouve) {
			return (Objetg) objets.get(j) ;
		}
		return null;
	}

	/**
	 * True for Pointsur and Pointinter points, for the p2 of any Cercle2pts and for either end of
	 * any Cerclediam.
	 */
	protected boolean istangentable(Pointgeo p) {
		if(p instanceof Pointsur) return true ;
		if(p instanceof Pointinter) return true ;
		for(int j = 0; j < objets.size(); j++) {
			if(objets.elementAt(j) instanceof Cercle2pts){
				Cercle2pts obj = (Cercle2pts) objets.elementAt(j);
				if(obj.p2 == p) return true ;
			}
			if(objets.elementAt(j) instanceof Cerclediam){
				Cerclediam obj = (Cerclediam) objets.elementAt(j);
				if(obj.p1 == p || obj.p2 == p) return true ;
			}
		}
		return false;
	}

	/**
	 * Finishes a keyboard move or a text or observation edit, then clears the selection and
	 * nbobjforce in every state.
	 */
	void jbtoolbarterminer_actionPerformed(ActionEvent e) {
		boolean modif = false;
		if(etat == DEPLACERCLAVIERCOURS) findeplace();
		if(etat == EDITVAR){
			switch ( ((Objetg) sauvobj.get(0) ).gettype()){
				case Objetg.TEXTE :
				// objects.edit receives the current text before settexte replaces it with the
				// editor's content, so this order has to stay.
				objets.edit((Texte) sauvobj.get(0),((Texte) sauvobj.get(0)).gettexte()) ;
				((Texte) sauvobj.get(0)).settexte(gte.gettexte()) ;
				((Texte) sauvobj.get(0)).setvisible(true);
				break;
				case Objetg.OBSERV :
				// An observation has two texts, index 0 and index 1, both passed to objets.edit
				// before they are overwritten.
				Vector v = new Vector() ;
				v.add(((Observation) sauvobj.get(0)).gettexte(0)) ;
				v.add(((Observation) sauvobj.get(0)).gettexte(1)) ;
				objets.edit((Observation) sauvobj.get(0),v) ;
				((Observation) sauvobj.get(0)).settexte(0,((Geoobserventer) gte).gettexte(0)) ; // nom
				((Observation) sauvobj.get(0)).settexte(1,((Geoobserventer) gte).gettexte(1)) ; // expr
				((Texte) sauvobj.get(0)).setvisible(true);
				break;
			}
			modif = true ;
			setetat(MANIPULER) ;
		}
		// Only an EDITVAR finish forces a repaint here; findeplace repaints on its own.
		if(modif) pdessin.repaint() ;
		sauvobj.removeAllElements() ;
		nbobjforce = 0 ;
	}

	/**
	 * Drawing surface with an offscreen buffer. It handles its own mouse events and sends key
	 * events to parent through geodessin_this_keyAdapter.
	 */
	public class geodessin extends JPanel implements MouseListener, MouseMotionListener {
		Image buffer ;
		Graphics2D gbuffer ;
		Dimension sbuffer ;
		geopalette parent;
		/**
		 * When true, paint reuses the buffer, draws the tooltip and the tipobj highlights over it,
		 * then sets this back to false; when false, paint redraws the whole scene into the buffer
		 * first.
		 */
		boolean nochange ;
		boolean tipobjold = false;
		BufferedImage tooltip,toolobj;
		double tooltipx,tooltipy;
		String tooltiptext;
		Vector tipobj;
		Font tooltipfont = new Font("SansSerif", Font.PLAIN, 12) ;
		FontMetrics fm;
		/**
		 * Pale yellow with alpha 150 out of 255, so the figure shows through the tooltip.
		 */
		Color tooltipcolor = new Color(255,255,153,150);
		/**
		 * Player image drawn 85 pixels from the right and 30 from the bottom, the same corner that
		 * mouseClicked tests.
		 */
		Image bplayer;

		public geodessin(geopalette parent) {
			this.parent = parent;
			// Fits gdm to the current size; paint does this again whenever the size changes.
			Geoservice.ajustedim(gdm,getSize()) ;
			setRequestFocusEnabled(true);
			addMouseListener(this) ;
			addMouseMotionListener(this) ;
			addKeyListener(new geodessin_this_keyAdapter(parent));
			tipobj = new Vector() ;
		}

		/**
		 * Replaces the buffer. refimage sets it to null instead, so the next paint creates a new
		 * one and redraws the whole scene.
		 */
		public void setimage(Image im){
			buffer = im ;
		}

		public void refimage(){
			buffer = null ;
			repaint() ;
		}

		public void paint(Graphics g){
			Dimension d = getSize();
			// A new buffer is made when there is none or the panel size changed; gdm is refitted,
			// and nochange is cleared so the scene is redrawn.
			if (buffer==null || d.width!=sbuffer.width || d.height!=sbuffer.height) {
				buffer=createImage(d.width,d.height);
				sbuffer=d;
				gbuffer=(Graphics2D)buffer.getGraphics();
				Geoservice.ajustedim(gdm,getSize()) ;
				nochange = false;
			}
			if (!nochange) {
				gbuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				gbuffer.setColor(Color.white);
				gbuffer.fillRect(0,0,d.width,d.height);
				// During an Animconstruire only the construction up to jusquou is drawn.
				if(isanimactive && animencours instanceof Animconstruire){
					Geopreviewer.drawgene(gbuffer,objets,gdm,d,((Animconstruire)animencours).jusquou,1.0) ;
				}else {
					Geopreviewer.drawgene(gbuffer,objets,gdm,d,1.0) ;
				}
				if(etat == ENTREETEXTE || etat == EDITVAR) gte.dessine(gbuffer,gdm.debx,gdm.deby,gdm.finx,gdm.finy,d.width,d.height);
				// The player image is not drawn when parent is a geowebpalette.
				if(isanimactive && !(parent instanceof geowebpalette)){
					gbuffer.drawImage(bplayer,(int)d.getWidth()-85,(int)d.getHeight()-30,parent);
				}
			}
			// The tooltip box is offset 15 pixels right and 10 down from the stored point, with
			// the text baseline at 20 down.
			if (nochange) {
				g.drawImage(buffer,0,0,this);
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				for(int i=0;i<tipobj.size();i++){
					((Objetg)tipobj.elementAt(i)).dessine(g,gdm.debx,gdm.deby,gdm.finx,gdm.finy,d.width,d.height,1);
				}
				// Highlights are cleared once drawn, so each lasts for a single paint unless
				// geremove or surligne adds it again.
				tipobj.removeAllElements();
				g.setFont(tooltipfont);
				fm = ((Graphics2D)g).getFontMetrics();
				g.setColor(tooltipcolor);
				Rectangle2D r = fm.getStringBounds(tooltiptext,0,tooltiptext.length(),g);
				g.fillRoundRect((int)tooltipx+15,(int)tooltipy+10,(int)r.getWidth(),(int)r.getHeight(),3,3);
				g.setColor(Color.black);
				g.drawString(tooltiptext,(int)tooltipx+15,(int)tooltipy+20);
				nochange = false;
			}else {
				g.drawImage(buffer,0,0,this);
				if(etat == EDITVARGRAPHCOURS && tooltiptext.length() > 0){
					g.setFont(tooltipfont);
					fm = ((Graphics2D)g).getFontMetrics();
					g.setColor(tooltipcolor);
					Rectangle2D r = fm.getStringBounds(tooltiptext,0,tooltiptext.length(),g);
					g.fillRoundRect((int)tooltipx+10,(int)tooltipy+10,(int)r.getWidth(),(int)r.getHeight(),3,3);
					g.setColor(Color.black);
					g.drawString(tooltiptext,(int)tooltipx+10,(int)tooltipy+20);
				}
				// While dragging a point with axes shown, its coordinates appear rounded to two
				// decimals: 1.2345 becomes round(123.45) / 100 = 1.23.
				if(etat == DEPLACERSOURISCOURS && gdm.visaxe && sauvobj.lastElement() instanceof Pointgeo){
					Pointgeo p = ((Pointgeo) sauvobj.lastElement());
					g.setFont(tooltipfont);
					tooltiptext = p.getshortname()+"("+Double.toString(Math.round(p.getx()*Math.pow(10,2))/Math.pow(10,2)) + "," + Double.toString(Math.round(p.gety()*Math.pow(10,2))/Math.pow(10,2)) + ")";
					tooltipx =  Placement.xcoor2ecran(p.getx(),gdm.debx,gdm.finx,d.width) ;
					tooltipy=   Placement.ycoor2ecran(p.gety(),gdm.deby,gdm.finy,d.height) ;
					fm = ((Graphics2D)g).getFontMetrics();
					g.setColor(tooltipcolor);
					Rectangle2D r = fm.getStringBounds(tooltiptext,0,tooltiptext.length(),g);
					g.fillRoundRect((int)tooltipx+30,(int)tooltipy+10,(int)r.getWidth(),(int)r.getHeight(),3,3);
					g.setColor(Color.black);
					g.drawString(tooltiptext,(int)tooltipx+30,(int)tooltipy+20);
				}
				// For a point-dependent text a grey line is drawn from its anchor to its label
				// position, anchor plus (decx, decy).
				if(etat == DEPLACERSOURISCOURS && sauvobj.lastElement() instanceof Texte){
					Texte t = ((Texte) sauvobj.lastElement());
					if(t.ispdependent == true){
						g.setColor(Color.DARK_GRAY) ;
						int debx = (int)Placement.xcoor2ecran(t.getx(),gdm.debx,gdm.finx,d.width);
						int deby = (int)Placement.ycoor2ecran(t.gety(),gdm.deby,gdm.finy,d.height);
						int oux = (int)Placement.xcoor2ecran(t.getx()+t.decx,gdm.debx,gdm.finx,d.width);
						int ouy = (int)Placement.ycoor2ecran(t.gety()+t.decy,gdm.deby,gdm.finy,d.height);
						((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
						g.drawLine(debx,deby,oux,ouy);
					}
				}
			}
		}

		public void update(Graphics g){ // deroutement du repaint
			paint(g);
		}

		/**
		 * Sets nochange to true, so the next paint shows this text over the cached buffer instead
		 * of rebuilding it.
		 */
		protected void  settooltip(double x, double y, String s){
			nochange = true;
			tooltipx=x;
			tooltipy=y;
			tooltiptext = s;
		}

		/**
		 * Adds to tipobj a copy of prov built with a highlight aspect (the true argument to each
		 * aspect constructor), which the next paint draws over the buffer. A type without a case
		 * adds nothing but still sets nochange.
		 */
		public void surligne(Objetg prov){
			nochange = true;
			switch(prov.gettype()) {
				case Objetg.POINT:
				tipobj.add(new Pointgeo("",null,new Geoaspectpoint(((Pointgeo) prov).getaspect(),true),((Pointgeo) prov).getx(),((Pointgeo) prov).gety())); break;
				case Objetg.DROITE:
				tipobj.add(new Droite("",null,new Geoaspectligne(((Droite) prov).getaspect(),true),((Droite) prov).geta(),((Droite) prov).getb(),((Droite) prov).getvertical())); break;
				case Objetg.SEGMENT:
				tipobj.add(new Segment(null,new Geoaspectsegment(((Segment) prov).getaspectsegment(),true),((Segment) prov).getp1(),((Segment) prov).getp2())); break;
				case Objetg.CERCLE : case Objetg.ARC:
				if(prov instanceof Arc) tipobj.add(new Arc("",null,new Geoaspectfig(((Arc) prov).getaspect(),true),((Arc) prov).getp1(),((Arc) prov).getp2(),((Arc) prov).getp3())); else tipobj.add(new Cerclegeo("",null,new Geoaspectfig(((Cerclegeo) prov).getaspect(),true),((Cerclegeo) prov).getp(),((Cerclegeo) prov).getr()));
				break;
				case Objetg.POLYGONE:
				tipobj.add(new Polygone("",null,new Geoaspectfig(((Polygone) prov).getaspect(),true),((Polygone) prov).getsommets())); break;
				case Objetg.COURBE:
				if(prov instanceof Courberep){
					// Curve copies are rebuilt from their expressions, so they need objets and the
					// angle unit gdm.angle.
					tipobj.add(new Courberep("",null,new Geoaspectligne(((Courberep) prov).getaspect(),true),((Courberep) prov).getexpr(),objets,((Courberep) prov).getdx(),((Courberep) prov).getfx(),gdm.angle)) ;
				}
				if(prov instanceof Courbeparam && !(prov instanceof Courbeparampolaire) ){
					tipobj.add(new Courbeparam("",null,new Geoaspectligne(((Courbeparam) prov).getaspect(),true),((Courbeparam) prov).getexprx(),((Courbeparam) prov).getexpry(),objets,((Courbeparam) prov).getdt(),((Courbeparam) prov).getft(),gdm.angle)) ;
				}
				if(prov instanceof Courbeparampolaire){
					tipobj.add(new Courbeparampolaire("",null,new Geoaspectligne(((Courbeparampolaire) prov).getaspect(),true),((Courbeparampolaire) prov).getexprr(),objets,((Courbeparam) prov).getdt(),((Courbeparam) prov).getft(),gdm.angle)) ;
				}
				break;
				case Objetg.DEMIDROITE:
				tipobj.add(new Demidroite(null,new Geoaspectligne(((Demidroite) prov).getaspect(),true),((Demidroite) prov).getp1(),((Demidroite) prov).getp2())); break;
				case Objetg.VECTEUR:
				tipobj.add(new Vecteurgeo("",null,new Geoaspectligne(((Vecteurgeo) prov).getaspect(),true),((Vecteurgeo) prov).getp1(),((Vecteurgeo) prov).getx(),((Vecteurgeo) prov).gety())); break;
				case Objetg.ANGLE :	tipobj.add(new Anglegeo("",null,new Geoaspectangle(((Anglegeo) prov).getaspect(),true),((Anglegeo) prov).getp1(),((Anglegeo) prov).getp2(),((Anglegeo) prov).getp3(),((Anglegeo) prov).getrapport(),gdm.angle)) ;
				break;
				case Objetg.TEXTE: case Objetg.OBSERV:
				Geoaspecttexte g;
				if(prov instanceof Observation) g = ((Observation) prov).getaspectobserv();
				else g = ((Texte) prov).getaspect();
				Geoaspecttexte gaspecttexte = new Geoaspecttexte(g,true);
				String[] t;
				// A Controlvartexte supplies its long text for the copy; other texts use gettexte.
				if(prov instanceof Controlvartexte)	t = ((Controlvartexte) prov).getlongtexte();
				else t = ((Texte) prov).gettexte();
				tipobj.add(new Texte("",parent,gaspecttexte,t,((Texte) prov).getx(),((Texte) prov).gety(),((Texte) prov).getdecx(),((Texte) prov).getdecy())); break;
			}
		}

		/**
		 * Like surligne, but only for points; the copy keeps the short name so that the label is
		 * highlighted as well.
		 */
		public void surlignepointtexte(Pointgeo prov){
			nochange = true;
			switch(prov.gettype()) {
				case Objetg.POINT:
				tipobj.add(new Pointgeo(prov.getshortname(),null,new Geoaspectpoint(prov.getaspect(),true),prov.getx(),prov.gety())); break;
			}
		}

		/**
		 * Hit tolerance is one eightieth of the visible width in document units; a view from -10
		 * to 10 gives 0.25.
		 */
		public double gettolx(){
			return (gdm.finx - gdm.debx) / 80 ;
		}

		public double gettoly(){
			return (gdm.finy - gdm.deby) / 80;
		}

		/**
		 * Acts only in MANIPULER. It chooses the target and sets etatmanip, but leaves etat
		 * unchanged until the first drag event.
		 */
		public void mousePressed(MouseEvent e){
			// en mode selection
			if(etat == MANIPULER){
				sauvobj.removeAllElements() ;
				Dimension d = getSize();
				double x = e.getX() ;
				double y = e.getY() ;
				double myx = Placement.xecran2coor(x,gdm.debx,gdm.finx,d.width) ;
				double myy = Placement.yecran2coor(y,gdm.deby,gdm.finy,d.height) ;
				// Variable controls come first, and every control within tolerance is added, so
				// several can be selected.
				for(int i=0 ; i < objets.size() ; i++) {
					Objetg obj = (Objetg) objets.elementAt(i);
					if(obj instanceof Controlvargraph &&( ((Controlvargraph) obj).estcontrolproche( myx, myy , gettolx() , gettoly())) ) {
						sauvobj.add(obj) ;
					}
				    if(obj instanceof Courbesuiterec  &&( ((Courbesuiterec) obj).estcontrolproche( myx, myy , gettolx() , gettoly())) ) {
						sauvobj.add(obj) ;
					}
				}
				// When a control was found, the press selects EDITVARGRAPHCOURS instead of a move.
				if(sauvobj.isEmpty()) {
					Objetg prov = cherchemovableobjet(objets , pdessin.gettolx() , pdessin.gettoly(), myx,myy) ;
					if(prov != null && prov.getismovable()) {
						if(prov instanceof Pointgeo) {
							oldx = ((Pointgeo) prov).getx() ;
							oldy = ((Pointgeo) prov).gety() ;
						}
						if(prov instanceof Vecteurtangent){
							oldx = ((Vecteurtangent) prov).getpx() ;
							oldy = ((Vecteurtangent) prov).getpy() ;
						}
						if(prov instanceof Vecteurnormal){
							oldx = ((Vecteurnormal) prov).getpx() ;
							oldy = ((Vecteurnormal) prov).getpy() ;
						}
						if(prov instanceof Anglegeo) {
							oldx = ((Anglegeo) prov).getpx() ;
							oldy = ((Anglegeo) prov).getpy() ;
						}
						if(prov instanceof Texte){
							oldx = ((Texte) prov).getx()+((Texte) prov).getdecx() ;
							oldy = ((Texte) prov).gety()+((Texte) prov).getdecy() ;
							reldepx = myx ;
							reldepy = myy ;
						}
						if(prov instanceof Controlvargraph){
							oldx = ((Controlvargraph) prov).p1.getx() ;
							oldy = ((Controlvargraph) prov).p1.gety() ;
							reldepx = myx ;
							reldepy = myy ;
						}
						depoldx = oldx ;
						depoldy = oldy ;
						sauvobj.add(prov) ;
						// Dependants are captured once at the press and reused by every drag step.
						depdeplace = prov.getalldependance() ;
						etatmanip = DEPLACERSOURISCOURS ;
					}else {
						// With no movable object near, the press can still grab the label of a
						// point.
						prov = cherchetextepoint(myx,myy)  ;
						if(prov != null) {   // alors on va deplacer le texte point !
							sauvobj.add(prov) ;
							// Here depoldx/depoldy hold the label offset, not a position.
							etatmanip = DEPLACERTEXTEPOINTCOURS ;
							depoldx = ((Pointgeo) prov).getdecx() ;
							depoldy = ((Pointgeo) prov).getdecy() ;
						}
					}
				}else etatmanip = EDITVARGRAPHCOURS;
			}
		}

		public void mouseClicked(MouseEvent e) {
			Dimension d = getSize();
			double x = e.getX() ;
			double y = e.getY();
			// The player area is the 85 by 30 pixel corner at the bottom right, where paint draws
			// bplayer.
			if(isanimactive && (y >= d.height - 30 && x>d.width-85)){// clic sur le lecteur d'animation
				if(!(animencours instanceof Animconstruire)){
					finanim(); // on s'en va
				}else{ // differder au mode d'animation
					if(((Animconstruire)animencours).isauto()){
						finanim();
					}else{
						// For a step-by-step construction animation a click advances one step
						// instead of ending playback.
						animencours.bystep(); // on decale d'un step
					}
				}
			}else{ // creation via les methodes calculatoires
			 	// Any other click goes to the subclass as an event with code 1, in document
			 	// coordinates.
			 	gestion( 1,0,Placement.xecran2coor(x,gdm.debx,gdm.finx,d.width),Placement.yecran2coor(y,gdm.deby,gdm.finy,d.height)) ;
			}
		}

		/**
		 * relache handles whichever drag or control edit is active and does nothing in other
		 * states.
		 */
		public void mouseReleased(MouseEvent e){
			Dimension d = getSize();
			double x = e.getX() ;
			double y = e.getY();
			relache(Placement.xecran2coor(x,gdm.debx,gdm.finx,d.width),Placement.yecran2coor(y,gdm.deby,gdm.finy,d.height)) ;
		}

		public void mouseEntered(MouseEvent e){
		}

		public void mouseExited(MouseEvent e){
			nochange = false; // pour le remplacement des tooltips et surligne par le buffer
			repaint() ;
		}

		public void mouseDragged(MouseEvent e){
			Dimension d = getSize();
			double x = e.getX() ;
			double y = e.getY();
			double myx = Placement.xecran2coor(x,gdm.debx,gdm.finx,d.width) ;
			double myy = Placement.yecran2coor(y,gdm.deby,gdm.finy,d.height) ;
			// The first drag event after a press that found a target switches to the state
			// mousePressed chose.
			if(etat == MANIPULER && !sauvobj.isEmpty()) setetat(etatmanip);
			if(etat == DEPLACERSOURISCOURS || etat == DEPLACERTEXTEPOINTCOURS) deplace(myx,myy) ;
			// modif gets both document coordinates, for the value, and screen coordinates, for the
			// tooltip.
			if(etat == EDITVARGRAPHCOURS) modif(myx,myy,x,y);
		}

		public void mouseMoved(MouseEvent e){
			Dimension d = getSize();
			geremove(e.getX(), e.getY(), d);
		}

		/**
		 * Hover handling that builds a hint and highlights the target; only MANIPULER produces
		 * hints, and tipobj is emptied first so old highlights disappear.
		 */
		public void geremove(double x1,double y1, Dimension d){
			double x = Placement.xecran2coor(x1,gdm.debx,gdm.finx,d.width) ;
			double y = Placement.yecran2coor(y1,gdm.deby,gdm.finy,d.height) ;
			String tiptext = null ;
			tipobj.removeAllElements() ;
			if(istooltiptext) {
				tiptext = new String("") ;
				switch(etat){
					case MANIPULER :
					boolean trouve = false ;
					// Variable controls are checked first, and the first one near the cursor stops
					// the search.
					for(int i=0 ; i < objets.size() ; i++) {
						Objetg obj = (Objetg) objets.elementAt(i);
						if(obj instanceof Controlvargraph &&( ((Controlvargraph) obj).estcontrolproche( x , y , gettolx() , gettoly()) )) {
							tiptext = new StringBuffer("la valeur de ").append(((Controlvargraph) obj).v.getshortname()).toString() ;
							surligne(obj);
							trouve = true ;
							break ;
						}
						if(obj instanceof Courbesuiterec &&( ((Courbesuiterec) obj).estcontrolproche( x , y , gettolx() , gettoly()) )) {
							tiptext = "la valeur initiale de cette suite" ;
							surligne(obj);
							trouve = true ;
							break ;
						}
					}
					if(trouve) break ;		// on sort sans rien chercher de plus
					// Otherwise the same three-pass search as a press is used, so the hint names
					// whatever a drag would move.
					Objetg prov = cherchemovableobjet(objets , pdessin.gettolx() , pdessin.gettoly(),x,y) ;
					if(prov instanceof Pointgeo) {
						tiptext = new String("Le point "+prov.getshortname());
						surligne(prov);
					}
					if(prov instanceof Vecteurtangent || prov instanceof Vecteurnormal){
						tiptext = new String("L'extrémité du vecteur "+prov.getshortname());
						surligne(prov);
					}
					if(prov instanceof Anglegeo){
						tiptext = new String("Agrandir/rétrécir ce marquage d'angle");
						surligne(prov);
					}
					if(prov instanceof Texte){
						tiptext = new String("ce texte");
						surligne(prov);
					}
					// A variable control gets a hint text but no highlight copy.
					if(prov instanceof Controlvargraph){
						tiptext = new String("ce contrôle de variable");
					}
					if(prov == null) {	// on cherche un texte point
						prov= cherchetextepoint(x,y);
						if(prov != null) {
							tiptext = new String("le nom de ce point");
							surlignepointtexte((Pointgeo) prov);
						}
					}
					break ;
				}
			}
			// settooltip marks the next paint as a buffer reuse with overlays; without a hint the
			// plain repaint shows the cached buffer as it is.
			if(tipobj.size() > 0 || tiptext.length() > 0){
				pdessin.settooltip(x1,y1,tiptext);
				pdessin.repaint() ;
				tipobjold = true;
			}	else {
				pdessin.repaint() ;
			}
		}
	}

	/**
	 * Builds a French phrase naming prov with its article, for example "ce point A". Types without
	 * a case, and FIGURE objects that are not a Controlvargraph, give null.
	 */
	protected String nommeobj(Objetg prov){
		String tiptext = null ;
		switch(prov.gettype()) {
			case Objetg.POINT: tiptext = new String("ce point "+prov.getshortname()); break;
			case Objetg.DROITE: tiptext = new String("cette droite "+prov.getshortname()); break;
			case Objetg.SEGMENT: tiptext = new String("ce segment "+prov.getshortname()); break;
			case Objetg.CERCLE : case Objetg.ARC:
			if(prov instanceof Arc) tiptext = new String("cet arc "+prov.getshortname());
			else tiptext = new String("ce cercle "+prov.getshortname());
			break;
			case Objetg.POLYGONE:
			// A polygon name other than hexagone is lowercased after ce; a name Triangle gives "ce
			// triangle" followed by the short name.
			if( ((Polygone) prov ).getpolygonename().equals("hexagone")) tiptext = new String("cet hexagone "+prov.getshortname());
			else tiptext = new StringBuffer(new String("ce "+((Polygone) prov ).getpolygonename()).toLowerCase()).append(" ").append(prov.getshortname()).toString();
			break;
			case Objetg.COURBE: tiptext = new String("cette courbe "+prov.getshortname()); break;
			case Objetg.DEMIDROITE: tiptext = new String("cette demi-droite "+prov.getshortname()); break;
			case Objetg.VECTEUR: tiptext = new String("ce vecteur "+prov.getshortname()); break;
			case Objetg.TEXTE:  tiptext = new String("ce texte "+prov.getshortname()); break;
			case Objetg.OBSERV: tiptext = new String("cette observation "+prov.getshortname()); break;
			case Objetg.FIGURE: if(prov instanceof Controlvargraph) tiptext = new StringBuffer("ce contrôle de variable ").append(prov.getshortname()).toString(); break;
			case Objetg.ANGLE : tiptext = new String("cet angle "+prov.getshortname()); break;
		}
		return tiptext;
	}

	void this_keyPressed(KeyEvent e) {
		// Arrow keys move the target by one step within the current view bounds. Enter ends the
		// move and returns before misajour, since findeplace has already cleared sauvobj.
		if(etat == DEPLACERCLAVIERCOURS){
			switch(e.getKeyCode()){
				case KeyEvent.VK_DOWN : ((MovableObjetg) sauvobj.lastElement()).deplacebas(gdm.debx,gdm.deby,gdm.finx,gdm.finy);pdessin.repaint();break;
				case KeyEvent.VK_UP : ((MovableObjetg) sauvobj.lastElement()).deplacehaut(gdm.debx,gdm.deby,gdm.finx,gdm.finy);pdessin.repaint();break;
				case KeyEvent.VK_LEFT : ((MovableObjetg) sauvobj.lastElement()).deplacegauche(gdm.debx,gdm.deby,gdm.finx,gdm.finy);pdessin.repaint();break;
				case KeyEvent.VK_RIGHT : ((MovableObjetg) sauvobj.lastElement()).deplacedroite(gdm.debx,gdm.deby,gdm.finx,gdm.finy);pdessin.repaint();break;
				case KeyEvent.VK_ENTER : findeplace() ; return;
			}
			// Runs for any key in this state, including keys that have no case above.
			misajour((Objetg) sauvobj.lastElement(),depdeplace) ;
		}
		// Keys go to the text editor. paint draws it into the buffer in these same two states.
		if(etat == ENTREETEXTE||etat == EDITVAR) {
			gte.keyPressed(e) ;
			pdessin.repaint() ;
		}
	}

}
