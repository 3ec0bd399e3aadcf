/*
 * Main editing panel. It builds the menu bar from the preferences and a static tool table, and
 * lays out the prompt, the reminder list, the Terminer button, the drawing area and the
 * scrollbars. Every click in the drawing area arrives in gestion. Clicks for a tool add objects to
 * sauvobj through choisit, and setetat moves to the next waiting state. The last click calls
 * construit or cree, and recommence starts the tool again. Actions, transformations and macros
 * have their own click handlers. Loading, saving, animations, figure settings and the angle unit
 * are handled here as well.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Palette de l'éditeur ElmeVia : menus, invite du haut et ses rappels, bouton Terminer, zone de
 * dessin et barres de défilement. Elle reçoit les clics de la zone de dessin dans gestion.
 */
public class geolabpalette extends geopalette {
	/**
	 * Default aspects: every new object gets an aspect built from these, and dialogue creators
	 * receive them too.
	 */
	Geoaspectdefaut geoaspect=new Geoaspectdefaut();
	/**
	 * Initial objects of the macro being created; gestionaction keeps them out of the final choice
	 * and terminemacro passes them to Macro.enregistre.
	 */
	Vector objetinitmacro=new Vector();
	/**
	 * Macro being applied; set by choisitmacro and read by gestionmacro, recommence, the help menu
	 * and the prompt builder.
	 */
	Macro macroencours;
	geoframe frame;
	/**
	 * Its menu flags decide which tools makemenus shows; the Préférences item edits them.
	 */
	Geopreffile pref=new Geopreffile();
	JLabel jlhaut=new JLabel(" ");
	/**
	 * Shows the short names of the objects in sauvobj, after one blank first item that finaction
	 * adds.
	 */
	JComboBox rappels=new JComboBox();
	/**
	 * Terminer closes point lists, text entry and macro steps, and abandons the current selection.
	 */
	JButton jbterminer=new JButton("Terminer");
	JMenuBar barre=new JMenuBar();
	/**
	 * 50 is the reference that recentre restores after each drag.
	 */
	int oldhor=50, oldver=50; // positions précédentes des barres de défilement

	/**
	 * Outils des menus : indice dans Geopreffile.menu (celui de MenuTableModel), puis code de
	 * l'objet (geopalette.OBJET*) ; les outils par boîte de dialogue ont un code négatif.
	 */
	static final int[][] OUTILS={{0,OBJETPOINTMAGIQUE},{1,OBJETPOINTREPERE},{2,OBJETPOINTMILIEU},{3,OBJETPOINTCENTRE},
		{4,OBJETBARYCENTRE},{5,OBJETPOINTPROJORTH},{6,OBJETPOINTORTHOCENTRE},
		{20,OBJETDROITEPTS},{21,-1},{22,OBJETSEGMENT},{23,OBJETDEMIDROITE},{24,OBJETDROITEPAR},{25,OBJETDROITEPERP},
		{26,OBJETMEDIATRICE},{27,OBJETBISSECTRICE},{28,OBJETDROITETANGENTE},
		{40,OBJETCERCLE2PTS},{41,OBJETCERCLEDIAM},{42,OBJETCERCLERAY},{43,OBJETCERCLEREPORT},{44,OBJETCERCCIRC},
		{45,OBJETCERCINSCR},{46,OBJETDEMICERCLE},{47,OBJETARC},
		{60,-2},{61,-3},{62,-4},{63,-5},
		{80,OBJETPOLYGONE},{81,OBJETPOLYGONEREGCOTE},{82,OBJETPOLYGONEREGCENTRE},{83,OBJETTRIANGLE},
		{84,OBJETTRIANGLELONGUEUR},{85,-6},{86,OBJETFIGURESOUSCOURBE},{87,OBJETFIGUREMAGIC},
		{100,OBJETVECTEURPTS},{101,OBJETVECTEURREP},{102,OBJETSOMMEVECTEUR},{103,OBJETVECTEURMULT},
		{104,OBJETVECTEURTANGENT},{105,OBJETVECTEURNORMAL},
		{120,OBJETANGLE},{121,OBJETTEXTE},{122,OBJETCONTROLEVAR},{123,OBJETCONTROLEVARGRAPH},
		{140,-7},{141,-8},{142,-9},{143,-10},
		{160,OBJETLIEU},{161,OBJETLIEUVAR},
		{180,OBJETSYMETRIEAXIALE},{181,OBJETSYMETRIECENTRALE},{182,OBJETTRANSLATION},{183,OBJETHOMOTHETIE},
		{184,OBJETROTATIONANGLENUM},{185,OBJETROTATIONANGLEGEO},{186,OBJETSIMILITUDEANGLENUM},
		{187,OBJETSIMILITUDEANGLEGEO},{188,-11}};
	/**
	 * Menu titles indexed by tool index / 20: Points covers 0–19, Droites 20–39, and so on up to
	 * Transformations for 180–199. Tool 188 therefore lands in Transformations.
	 */
	static final String[] MENUS={"Points","Droites","Cercles","Courbes","Polygones","Vecteurs","Divers",
		"Numérique","Lieux","Transformations"};

	public geolabpalette(String[] args, geoframe frame) {
		this.frame=frame;
		// The location of the code base becomes a jar: URL; construit appends !/aide/... to it to
		// point inside the archive.
		URL u=geolabpalette.class.getProtectionDomain().getCodeSource().getLocation();
		baseaide="jar:"+u;
		// The figure is created before the drawing area, so gdm and objets already exist when
		// geodessin receives this panel.
		nouvellefigure();
		pdessin=new geodessin(this);
		// A missing player image only prints the stack trace; the panel is still built.
		try {
			pdessin.bplayer=ImageIO.read(geopalette.class.getResource("player.png"));
		} catch (Exception e) {e.printStackTrace();}
		setLayout(new BorderLayout());
		JPanel haut=new JPanel(new BorderLayout());
		haut.add(jlhaut,BorderLayout.CENTER);
		JPanel droite=new JPanel();
		// The prototype value fixes the list's width whatever the reminders contain.
		rappels.setPrototypeDisplayValue("Rappel des objets choisis");
		droite.add(rappels);
		droite.add(jbterminer);
		haut.add(droite,BorderLayout.EAST);
		add(haut,BorderLayout.NORTH);
		add(pdessin,BorderLayout.CENTER);
		add(jsbhor,BorderLayout.SOUTH);
		add(jsbver,BorderLayout.EAST);
		jbterminer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {jbtoolbarterminer_actionPerformed(e);}
		});
		// Les barres restent centrées : leur écart à la position précédente fait glisser la vue.
		jsbhor.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (scrollbarhorcours) return;
				double d=(jsbhor.getValue()-oldhor)*(gdm.finx-gdm.debx)/50;
				gdm.debx+=d; gdm.finx+=d;
				oldhor=jsbhor.getValue();
				// Recentring waits until the drag ends, so the bar can still move while it is
				// being held.
				if (!e.getValueIsAdjusting()) recentre();
				effacetrace(); pdessin.refimage();
			}
		});
		jsbver.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (scrollbarvertcours) return;
				// The bar value grows downward, so a positive d lowers both deby and finy:
				// dragging down shows lower parts of the figure.
				double d=(jsbver.getValue()-oldver)*(gdm.finy-gdm.deby)/50;
				gdm.deby-=d; gdm.finy-=d;
				oldver=jsbver.getValue();
				if (!e.getValueIsAdjusting()) recentre();
				effacetrace(); pdessin.refimage();
			}
		});
		// Menus are built before they are handed to the frame; a file named on the command line is
		// then opened, and the panel starts in MANIPULER.
		makemenus();
		if (frame!=null) frame.setJMenuBar(barre);
		if (args!=null && args.length>0) ouvre(new File(args[0]));
		setetat(MANIPULER);
	}

	void recentre() {
		// Both guard flags are raised while the bars are set back, so the listeners return at once
		// instead of shifting the view.
		scrollbarhorcours=true; scrollbarvertcours=true;
		ajustescrollbar();
		// The listeners measure each move against oldhor and oldver, so these must match the
		// values just restored.
		oldhor=50; oldver=50;
		scrollbarhorcours=false; scrollbarvertcours=false;
	}

	/**
	 * Figure vide : les deux axes, sans animation ni commentaire.
	 */
	void nouvellefigure() {
		// Replaces the settings, the object list and the animations all at once. The only objects
		// are the two axes, which differ only in their boolean flag.
		gdm=new Geodocmanager(-10,-10,10,10,1,true,true,1,1,true,false,1,1,false,new Color(200,200,200),0,false,"",
				Geodocmanager.DEGRE0180,Geodocmanager.YAXB);
		objets=new GeoVector(this,1000);
		objets.add(new Axe(this,new Geoaspectligne(),false));
		objets.add(new Axe(this,new Geoaspectligne(),true));
		anims=new Vector();
		if (geocom!=null) geocom.dispose(); // la fenêtre part avec sa figure
		geocom=null; // créée à la première ouverture (commentaires())
		if (frame!=null) frame.setTitle("ElmeVia");
	}

	/**
	 * Creates a menu item, attaches the listener and adds it to m; returns the item so callers can
	 * adjust it.
	 */
	JMenuItem item(JMenu m,String texte,ActionListener a) {
		JMenuItem it=new JMenuItem(texte);
		it.addActionListener(a);
		m.add(it);
		return it;
	}

	/**
	 * Action items pass -1, so choixetat leaves objencours as it was and only the state changes.
	 */
	JMenuItem action(JMenu m,String texte,final int netat) {
		return item(m,texte,new ActionListener() {
			public void actionPerformed(ActionEvent e) {choixetat(-1,netat);}
		});
	}

	/**
	 * Reconstruit la barre de menus ; les outils sont ceux que les préférences montrent.
	 */
	void makemenus() {
		// removeAll lets makemenus run again after the preferences change without duplicating
		// menus.
		barre.removeAll();
		JMenu fichier=new JMenu("Fichier");
		item(fichier,"Nouveau",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nouvellefigure();
				// The new figure is fitted to the drawing area's current size before manipulation
				// resumes.
				Geoservice.ajustedim(gdm,pdessin.getSize());
				choixetat(-1,MANIPULER);
			}
		});
		item(fichier,"Ouvrir...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geofichier f=new Geofichier();
				// Nothing changes when the chooser is cancelled or loading fails, since charge is
				// only called on success.
				if (f.charge(null,geolabpalette.this)) charge(f);
			}
		});
		item(fichier,"Enregistrer",new ActionListener() {
			// Saves under gdm.spath; enregistre(null) below asks for a name instead.
			public void actionPerformed(ActionEvent e) {enregistre(gdm.spath);}
		});
		item(fichier,"Enregistrer sous...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {enregistre(null);}
		});
		fichier.addSeparator();
		item(fichier,"Exporter en PNG...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The exports use the view currently visible; PNG and clipboard also take the
				// drawing area's pixel size.
				Geofichier.sauvepng(geolabpalette.this,objets,gdm,gdm.debx,gdm.deby,gdm.finx,gdm.finy,1,1,pdessin.getSize());
			}
		});
		item(fichier,"Exporter en EPS...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geofichier.sauveeps(geolabpalette.this,objets,gdm,gdm.debx,gdm.deby,gdm.finx,gdm.finy,1,1);
			}
		});
		item(fichier,"Copier dans le presse-papier",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geofichier.exportpp(geolabpalette.this,objets,gdm,gdm.debx,gdm.deby,gdm.finx,gdm.finy,1,1,pdessin.getSize());
			}
		});
		fichier.addSeparator();
		item(fichier,"Préférences...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pref.edite(frame);
				// Rebuilding alone is not enough for a menu bar already shown, hence revalidate
				// and repaint.
				makemenus(); barre.revalidate(); barre.repaint();
			}
		});
		item(fichier,"Quitter",new ActionListener() {
			public void actionPerformed(ActionEvent e) {jMenuFileExit_actionPerformed(e);}
		});
		barre.add(fichier);

		JMenu edition=new JMenu("Edition");
		item(edition,"Annuler",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (objets.undo()) pdessin.refimage(); // undo ne retire aucun objet : la sélection reste valable
			}
		});
		item(edition,"Commentaires...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// pack comes first because getoptimalposition centres the window from its current
				// size.
				commentaires().pack();
				geocom.setLocation(Placement.getoptimalposition(geocom));
				geocom.show();
			}
		});
		barre.add(edition);

		JMenu affichage=new JMenu("Affichage");
		item(affichage,"Zoom avant",new ActionListener() {
			// 1/1.2 zooms in and 1.2 zooms out, so one press of each returns to the same view.
			public void actionPerformed(ActionEvent e) {zoom(1/1.2);}
		});
		item(affichage,"Zoom arrière",new ActionListener() {
			public void actionPerformed(ActionEvent e) {zoom(1.2);}
		});
		item(affichage,"Zoom automatique",new ActionListener() {
			public void actionPerformed(ActionEvent e) {zoomauto();}
		});
		item(affichage,"Paramètres de la figure...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {parametres();}
		});
		barre.add(affichage);

		JMenu actions=new JMenu("Actions");
		action(actions,"Manipuler",MANIPULER);
		action(actions,"Supprimer",SUPPRIMER);
		action(actions,"Dessiner",DESSINER);
		action(actions,"Gommer / montrer",GOMMER);
		action(actions,"Tracer",TRACER);
		action(actions,"Ne plus tracer",UNTRACER);
		action(actions,"Renommer",NOMMER);
		action(actions,"Modifier un texte",EDITTEXTE);
		action(actions,"Transformer",TRANSFORMER);
		action(actions,"Créer une macro",MACROCREERINITIAL);
		barre.add(actions);

		// Les outils, groupés par vingtaine d'indices comme dans MenuTableModel.
		MenuTableModel mtm=new MenuTableModel(pref);
		// One slot per title; a group's menu is created only when it gets its first shown tool, so
		// groups without shown tools add no menu.
		JMenu[] menus=new JMenu[MENUS.length];
		for (int i=0;i<mtm.getRowCount();i++) {
			int indice=mtm.correspondance[i];
			if (!pref.menu[indice]) continue;
			// Example: index 45 gives group 2, Cercles, and the search below finds
			// {45,OBJETCERCINSCR}.
			int groupe=indice/20;
			if (menus[groupe]==null) menus[groupe]=new JMenu(MENUS[groupe]);
			for (int j=0;j<OUTILS.length;j++)
				if (OUTILS[j][0]==indice) {
					// The code is copied into a final local so each listener keeps its own value.
					final int code=OUTILS[j][1];
					item(menus[groupe],mtm.nom[i],new ActionListener() {
						public void actionPerformed(ActionEvent e) {choixoutil(code);}
					});
				}
		}
		// Menus are added in group order, not in the preferences' row order.
		for (int i=0;i<menus.length;i++) if (menus[i]!=null) barre.add(menus[i]);

		JMenu observ=new JMenu("Observations");
		// These items ignore the preferences; noms and codes are parallel arrays of eleven
		// entries.
		String[] noms={"Longueur","Distance","Coordonnées","Angle","Equation","Expression",
			"Conjecture : alignement","Conjecture : parallélisme","Conjecture : orthogonalité",
			"Conjecture : appartenance","Conjecture : nature d'un polygone"};
		int[] codes={OBJETOBSERVLONGUEUR,OBJETOBSERVDISTANCE,OBJETOBSERVCOORD,OBJETOBSERVANGLE,OBJETOBSERVEQ,
			OBJETOBSERVEXPR,OBJETCONJALI,OBJETCONJPAR,OBJETCONJPERP,OBJETCONJAPP,OBJETCONJNAT};
		for (int i=0;i<codes.length;i++) {
			final int code=codes[i];
			item(observ,noms[i],new ActionListener() {
				public void actionPerformed(ActionEvent e) {choixoutil(code);}
			});
		}
		barre.add(observ);

		// These two menus rebuild their items each time they open.
		barre.add(menuvivant("Macros",true));
		barre.add(menuvivant("Animations",false));

		JMenu aide=new JMenu("Aide");
		item(aide,"Aide sur l'outil ou l'action en cours",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geospecialpalette.afficheaide(etat,objencours,baseaide,macroencours);
			}
		});
		item(aide,"Sommaire",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geospecialpalette.afficheaide(0,-1,baseaide,null);
			}
		});
		barre.add(aide);
	}

	/**
	 * Choix d'un outil dans les menus : les outils par boîte de dialogue agissent aussitôt, les
	 * autres attendent leurs clics.
	 */
	void choixoutil(int code) {
		// Click tools set objencours and wait in their first state. Negative codes open a dialogue
		// right away, then the panel goes back to MANIPULER.
		if (code>=0) {choixetat(code,etatinitial(code)); return;}
		switch (code) {
		case -1 : Geospecialpalette.creerdroiteeq(this,objets,gdm,geoaspect.getaspectligne()); break;
		case -2 : Geospecialpalette.creercourberep(this,geoaspect.getaspectligne(),gdm,objets); break;
		case -3 : Geospecialpalette.creercourbeparam(this,geoaspect.getaspectligne(),gdm,objets); break;
		case -4 : Geospecialpalette.creercourbeparampolaire(this,geoaspect.getaspectligne(),gdm,objets); break;
		case -5 : Geospecialpalette.creercourbesuiterec(this,geoaspect.getaspectligne(),gdm,objets); break;
		case -6 :
			// The hatching is set on a new Geoaspectfig, not on the default fill aspect.
			Geoaspectfig hachure=new Geoaspectfig(geoaspect.getaspectfig());
			hachure.settype(Geoaspectfig.REMPMOTIF); // un demi-plan n'a que son remplissage : hachuré
			Geospecialpalette.creerdemiplan(this,objets,gdm,hachure); break;
		case -7 : Geospecialpalette.creervarlibre(objets,this); break;
		case -8 : Geospecialpalette.creervarexpression(objets,this,gdm.angle); break;
		case -9 : Geospecialpalette.creerfonction(objets,this,gdm.angle); break;
		case -10 : Geospecialpalette.creersuiterec(objets,this,gdm.angle); break;
		case -11 : creercomposee(); break;
		}
		choixetat(-1,MANIPULER);
	}

	/**
	 * Etat d'attente du premier clic de chaque outil, d'après les invites de makepanelhaut ; pour
	 * les observations et les outils qui suivent, le premier d'etapes.
	 */
	static int etatinitial(int code) {
		// Every observation, conjecture, locus and transformation code is at least
		// OBJETOBSERVLONGUEUR, the same threshold gestion uses, so etapes supplies their first
		// state.
		if (code>=OBJETOBSERVLONGUEUR) return etapes(code)[0];
		switch (code) {
		case OBJETPOINTMAGIQUE : case OBJETPOINTPROJORTH : case OBJETBISSECTRICE : return ATTENTEPOINTMAGIQUE;
		case OBJETPOINTREPERE : return ATTENTEPOINTREPERE;
		case OBJETPOINTMILIEU : case OBJETMEDIATRICE : case OBJETCERCLEDIAM : case OBJETDEMICERCLE :
		case OBJETPOLYGONEREGCOTE : return ATTENTEPOINTSEGMENT;
		case OBJETPOINTCENTRE : return ATTENTEPOINTPOLYCERCLE;
		case OBJETPOINTORTHOCENTRE : return ATTENTEPOINTTRIANGLE;
		case OBJETCERCCIRC : case OBJETCERCINSCR : return ATTENTEPOINTPOLY;
		case OBJETDROITEPERP : case OBJETDROITEPAR : return ATTENTEDROITE;
		case OBJETDROITETANGENTE : case OBJETVECTEURTANGENT : case OBJETVECTEURNORMAL : return ATTENTEPOINTTANGENTE;
		case OBJETCERCLE2PTS : case OBJETCERCLERAY : return ATTENTECENTRECERCLE;
		case OBJETCERCLEREPORT : return ATTENTESEGMENTVECTEUR;
		case OBJETSOMMEVECTEUR : return ATTENTEPREMVECTEUR;
		case OBJETVECTEURREP : case OBJETVECTEURMULT : return ATTENTEVECTEUR;
		case OBJETFIGURESOUSCOURBE : return ATTENTECOURBE;
		case OBJETTEXTE : return ATTENTEPOINTTEXTE;
		// Example: OBJETSEGMENT, OBJETPOLYGONE and OBJETTRIANGLE start by waiting for a first
		// point.
		default : return ATTENTEPREMPOINT;
		}
	}

	/**
	 * Passe à un outil (code>=0) ou à une action (code -1), en abandonnant la sélection en cours.
	 */
	void choixetat(int code,int netat) {
		// A running animation is stopped before the state changes. A code of -1 leaves the current
		// tool in objencours.
		if (isanimactive) finanim();
		if (code>=0) objencours=code;
		finaction();
		setetat(netat);
	}

	/**
	 * Abandonne la sélection en cours et efface les rappels.
	 */
	void finaction() {
		// nbobjforce and the reminders are reset together with sauvobj; the blank item keeps the
		// list's first line empty.
		sauvobj.removeAllElements();
		nbobjforce=0;
		rappels.removeAllItems();
		rappels.addItem("");
		pdessin.refimage();
	}

	public void setetat(int netat) {
		etat=netat;
		Geospecialpalette.makepanelhaut(rappels,jlhaut,objets,etat,objencours,macroencours,sauvobj);
		// Focus returns to the drawing area so the arrow keys reach its key listener.
		pdessin.requestFocus();
	}

	/**
	 * Reçoit chaque clic de la zone de dessin, en coordonnées de la figure : les actions selon
	 * l'état, les outils selon l'objet en cours.
	 */
	public void gestion(int erreur, int etat, double xo, double yo) {
		// The switch reads the field this.etat; the parameter of the same name shadows it.
		switch (this.etat) {
		case MANIPULER :
			// Un clic sans glisser sur un objet mobile le prend pour un déplacement au clavier.
			if (!sauvobj.isEmpty() && sauvobj.lastElement() instanceof MovableObjetg
					&& ((Objetg)sauvobj.lastElement()).getismovable()) {
				// The start position is recorded for the keyboard move: a point's coordinates, a
				// text's shown position x+decx, y+decy, or a graphic control's p1.
				Objetg obj=(Objetg)sauvobj.lastElement();
				if (obj instanceof Pointgeo) {oldx=((Pointgeo)obj).getx(); oldy=((Pointgeo)obj).gety();}
				if (obj instanceof Texte) {oldx=((Texte)obj).getx()+((Texte)obj).getdecx(); oldy=((Texte)obj).gety()+((Texte)obj).getdecy();}
				if (obj instanceof Controlvargraph) {oldx=((Controlvargraph)obj).p1.getx(); oldy=((Controlvargraph)obj).p1.gety();}
				// All dependents are gathered once, so each key press only needs to update them.
				depdeplace=obj.getalldependance();
				setetat(DEPLACERCLAVIERCOURS);
			}
			return;
		case SUPPRIMER : case DESSINER : case GOMMER : case TRACER : case UNTRACER : case NOMMER :
		case EDITTEXTE : case EDITVAR : case MACROCREERINITIAL : case MACROCREERFINAL :
			gestionaction(xo,yo);
			return;
		case TRANSFORMER :
			transforme(xo,yo);
			return;
		case ANIMENCOURS : case DEPLACERCLAVIERCOURS : // les flèches et Entrée mènent le déplacement
			return;
		}
		// The macro test comes first, so OBJETMACRO never reaches the threshold comparison
		// whatever its value.
		if (objencours==OBJETMACRO) gestionmacro(xo,yo);
		else if (objencours>=OBJETOBSERVLONGUEUR) gestiontransformation(xo,yo);
		else gestionobjet(xo,yo);
		// Only tool clicks reach this redraw; the action branches returned earlier and redraw
		// inside their own handlers.
		pdessin.refimage();
	}

	/**
	 * Note un objet choisi : il rejoint la sélection et les rappels du haut.
	 */
	void choisit(Objetg obj) {
		// sauvobj and rappels stay in step: item i of sauvobj is entry i+1 of the list, after the
		// blank.
		sauvobj.add(obj);
		rappels.addItem(obj.getshortname());
	}

	/**
	 * Outils de construction par clics : points, droites, cercles, polygones, vecteurs, angle, texte.
	 * Chaque clic choisit l'objet que l'état attend (là où un point est attendu, pointclic le crée
	 * au besoin) et passe à l'état suivant de l'outil (suiteobjet) ; le dernier construit l'objet et
	 * l'outil recommence. Un clic qui ne désigne pas l'objet attendu ne change rien.
	 */
	void gestionobjet(double x,double y) {
		// Pick tolerances come from the drawing area, in figure units.
		double tolx=pdessin.gettolx(), toly=pdessin.gettoly();
		Objetg obj=null;
		// The magic point tool never selects: each click finds or creates one point and the state
		// stays the same.
		if (objencours==OBJETPOINTMAGIQUE) {pointclic(x,y); return;}
		switch (etat) {
		case ATTENTEPOINTREPERE :
			obj=chercheaccueilobjetrepere(objets,tolx,toly,x,y);
			// On an object that can host one, the point is placed on that object; elsewhere the
			// plain creator is used.
			if (obj!=null) Geospecialpalette.creerpointrepere((AccueilObjetg)obj,objets,this,geoaspect.getaspectpoint(),gdm.angle);
			else Geospecialpalette.creerpointrepere(objets,this,geoaspect.getaspectpoint(),gdm.angle);
			return;
		case ATTENTEPOINTTEXTE :
			// attaché à un point, le texte part du décalage que Texte lui donnera
			Pointgeo p=(Pointgeo)cherchepoint(objets,tolx,toly,x,y);
			// Example: in a 20-by-20 view a point at (1,1) puts the text at (1.4,1.5). With no
			// point under the click the text starts at the click itself.
			if (p!=null) {
				choisit(p);
				x=p.getx()+(gdm.finx-gdm.debx)/50.0;
				y=p.gety()+(gdm.finy-gdm.deby)/40.0;
			}
			gte=new Geotextenter(x,y);
			setetat(ENTREETEXTE);
			return;
		// Clicks are ignored while a text is being typed; Terminer makes it.
		case ENTREETEXTE : return;
		case ATTENTEDROITE : obj=cherchedroite(objets,tolx,toly,x,y); break;
		case ATTENTESEGMENTVECTEUR :
			obj=chercheobjet(x,y,Objetg.SEGMENT);
			if (obj==null) obj=chercheobjet(x,y,Objetg.VECTEUR);
			break;
		case ATTENTEPREMVECTEUR : case ATTENTEDEUXVECTEUR : case ATTENTEVECTEUR : obj=chercheobjet(x,y,Objetg.VECTEUR); break;
		case ATTENTECOURBE :
			obj=chercheobjet(x,y,Objetg.COURBE);
			// Only a Courberep is accepted; other curves leave the state unchanged.
			if (!(obj instanceof Courberep)) return;
			break;
		case ATTENTEPOINTTANGENTE :
			obj=cherchepoint(objets,tolx,toly,x,y);
			// A new point is created only when an object to carry it lies under the click. A point
			// that istangentable refuses is ignored.
			if (obj==null && chercheaccueilobjet(objets,tolx,toly,x,y)!=null) obj=pointclic(x,y);
			if (obj!=null && !istangentable((Pointgeo)obj)) return;
			break;
		default :
			// un point existant d'abord, puis l'objet que l'état accepte aussi, sinon un point magique
			obj=cherchepoint(objets,tolx,toly,x,y);
			// A segment clicked instead of the first point is accepted for ATTENTEPOINTSEGMENT,
			// and a circle or arc for ATTENTEPOINTPOLYCERCLE.
			if (obj==null && etat==ATTENTEPOINTSEGMENT) obj=chercheobjet(x,y,Objetg.SEGMENT);
			if (obj==null && etat==ATTENTEPOINTPOLYCERCLE) obj=chercheobjet(x,y,Objetg.CERCLE);
			if (obj==null && etat==ATTENTEPOINTPOLYCERCLE) obj=chercheobjet(x,y,Objetg.ARC);
			// Example: for the orthocentre a quadrilateral is refused. A regular hexagon is
			// accepted for the circumscribed or inscribed circle, but any other non-triangle
			// polygon is refused.
			if (obj==null && (etat==ATTENTEPOINTPOLYCERCLE || etat==ATTENTEPOINTPOLY || etat==ATTENTEPOINTTRIANGLE)) {
				obj=chercheobjet(x,y,Objetg.POLYGONE);
				// orthocentre et cercles inscrit ou circonscrit : un triangle, ou pour ces cercles un polygone régulier
				if (obj!=null && etat!=ATTENTEPOINTPOLYCERCLE && ((Polygone)obj).getnbsommets()!=3
						&& !(etat==ATTENTEPOINTPOLY && obj instanceof Polygonereg)) return;
			}
			// pointclic returns null only when the naming dialogue is cancelled.
			if (obj==null) obj=pointclic(x,y);
		}
		if (obj==null) return;
		// un point déjà choisi ne compte pas deux fois ; recliquer le premier sommet ferme la liste
		if (obj instanceof Pointgeo && sauvobj.contains(obj)) {
			// Example: with A, B, C chosen in ATTENTENEXTPOINT, clicking A again builds the
			// polygon ABC. At least three points are needed, so A, B then A does nothing.
			if (etat==ATTENTENEXTPOINT && obj==sauvobj.firstElement() && sauvobj.size()>2) {construit(); recommence();}
			return;
		}
		choisit(obj);
		// A fresh array of the states after the first one.
		int[] suite=suiteobjet(objencours);
		// un segment, un cercle ou un polygone choisi à la place du premier point suffit
		boolean complet=!(obj instanceof Pointgeo) && etat>=ATTENTEPOINTSEGMENT && etat<=ATTENTEPOINTTRIANGLE;
		// ATTENTENEXTPOINT repeats; calling setetat again refreshes the prompt and reminders.
		// Otherwise the state comes from suite. Example OBJETTRIANGLE, suite {ATTENTEDEUXPOINT,
		// ATTENTELASTPOINT}: size 1 goes to suite[0], size 2 to suite[1], size 3 builds. A
		// one-click tool has an empty suite, so its first choice builds at once. The
		// ATTENTEPOINTSEGMENT to ATTENTEPOINTTRIANGLE states are treated as one range.
		if (!complet && etat==ATTENTENEXTPOINT) setetat(etat);
		else if (!complet && sauvobj.size()<=suite.length) setetat(suite[sauvobj.size()-1]);
		else {construit(); recommence();}
	}

	/**
	 * Le point sous le clic, ou un point créé là par la règle du point magique : à l'intersection
	 * de deux objets, sinon sur l'objet d'accueil le plus proche, sinon libre (aimanté par la
	 * grille si elle l'est). Le nouveau point est nommé et ajouté à la figure ; null si
	 * l'utilisateur annule le nom.
	 */
	Pointgeo pointclic(double x,double y) {
		// An existing point under the click is reused, so no duplicate is made.
		double tolx=pdessin.gettolx(), toly=pdessin.gettoly();
		Pointgeo p=(Pointgeo)cherchepoint(objets,tolx,toly,x,y);
		if (p!=null) return p;
		// The name is asked before anything is built, so cancelling leaves the figure unchanged.
		String nom=Geoservice.nompoint(nommageautopoint,this,objets);
		if (nom==null) return null;
		Geoaspectpoint g=new Geoaspectpoint(geoaspect.getaspectpoint());
		Objetg[] inter=cherchepointinter(x,y);
		Objetg acc=chercheaccueilobjet(objets,tolx,toly,x,y);
		// An intersection of two objects takes priority over a single carrying object.
		if (inter!=null) p=creerpointintergene(x,y,this,inter[0],inter[1],nom,g);
		else if (acc!=null) p=new Pointsur(nom,this,g,(AccueilObjetg)acc,x,y);
		else {
			// Example: with a 0.5 grid step, x=1.3 gives round(2.6)*0.5=1.5.
			if (gdm.aligngrille) {x=Math.round(x/gdm.grilx)*gdm.grilx; y=Math.round(y/gdm.grily)*gdm.grily;}
			p=new Pointlibre(nom,this,g,x,y);
		}
		// Added at once, so later clicks of the same tool can find this point.
		objets.add(p);
		return p;
	}

	/**
	 * Etats d'attente des clics qui suivent le premier (celui d'etatinitial), d'après les invites
	 * de makepanelhaut. ATTENTENEXTPOINT se répète jusqu'à Terminer ou au premier sommet recliqué.
	 */
	static int[] suiteobjet(int code) {
		// Example: OBJETCERCLE2PTS starts with ATTENTECENTRECERCLE, then ATTENTEPOINTCERCLE, so it
		// takes two clicks. OBJETCERCLERAY and OBJETDROITETANGENTE fall to the default and build
		// after one click.
		switch (code) {
		case OBJETPOINTPROJORTH : return new int[] {ATTENTEDROITE};
		case OBJETDROITEPERP : case OBJETDROITEPAR : case OBJETCERCLE2PTS : return new int[] {ATTENTEPOINTCERCLE};
		case OBJETCERCLEREPORT : return new int[] {ATTENTECENTRECERCLE};
		case OBJETPOINTMILIEU : case OBJETMEDIATRICE : case OBJETCERCLEDIAM : case OBJETDROITEPTS : case OBJETSEGMENT :
		case OBJETDEMIDROITE : case OBJETPOLYGONEREGCENTRE : case OBJETVECTEURPTS : return new int[] {ATTENTELASTPOINT};
		case OBJETDEMICERCLE : case OBJETPOLYGONEREGCOTE : return new int[] {ATTENTEDEUXPOINT};
		case OBJETPOINTORTHOCENTRE : case OBJETCERCCIRC : case OBJETCERCINSCR : case OBJETBISSECTRICE : case OBJETARC :
		case OBJETTRIANGLE : case OBJETANGLE : return new int[] {ATTENTEDEUXPOINT,ATTENTELASTPOINT};
		case OBJETPOINTCENTRE : case OBJETBARYCENTRE : case OBJETPOLYGONE : case OBJETFIGUREMAGIC : return new int[] {ATTENTENEXTPOINT};
		case OBJETSOMMEVECTEUR : return new int[] {ATTENTEDEUXVECTEUR,ATTENTEPREMPOINT};
		case OBJETVECTEURREP : case OBJETVECTEURMULT : return new int[] {ATTENTEPREMPOINT};
		default : return new int[0]; // un seul clic
		}
	}

	/**
	 * Construit l'objet de l'outil en cours avec les objets choisis, dans l'ordre des clics. Les
	 * creer* de Geospecialpalette nomment et vérifient eux-mêmes ; les autres objets prennent un
	 * nom de leur famille. Rien n'est créé si l'utilisateur annule.
	 */
	void construit() {
		// Only the points of the selection, so p indices count points alone. For OBJETDROITEPERP
		// the line is o and the point is p[0].
		Pointgeo[] p=pointschoisis();
		// The first choice, often the line, vector, curve, circle or polygon the tool works on;
		// null when nothing was chosen.
		Objetg o=sauvobj.isEmpty() ? null : (Objetg)sauvobj.firstElement();
		// Fresh aspects for each construction, built from the defaults.
		Geoaspectligne al=new Geoaspectligne(geoaspect.getaspectligne());
		Geoaspectfig af=new Geoaspectfig(geoaspect.getaspectfig());
		if (objencours==OBJETFIGURESOUSCOURBE || objencours==OBJETFIGUREMAGIC) af.settype(Geoaspectfig.REMPMOTIF); // que du remplissage, comme le demi-plan : hachurées
		// These creators name and check by themselves, so each case returns directly.
		switch (objencours) {
		case OBJETBARYCENTRE :
			Geospecialpalette.creerbarycentre(p,this,geoaspect.getaspectpoint(),objets,gdm,baseaide+"!/aide/objets/point/barycentre.html");
			return;
		case OBJETDROITEPTS : Geospecialpalette.creerdroitepts(p[0],p[1],this,al,gdm,objets); return;
		case OBJETSEGMENT : Geospecialpalette.creersegment(p[0],p[1],this,geoaspect.getaspectsegment(),gdm,objets,true); return;
		case OBJETDEMIDROITE : Geospecialpalette.creerdemidroite(p[0],p[1],this,al,gdm,objets); return;
		case OBJETBISSECTRICE : Geospecialpalette.creerbissectrice(p[0],p[1],p[2],objets,nommageautomatique,this,al); return;
		case OBJETCERCLE2PTS : Geospecialpalette.creercerclepts(p[0],p[1],this,objets,nommageautomatique,af); return;
		case OBJETCERCLERAY : Geospecialpalette.creercercleray(p[0],objets,this,nommageautomatique,gdm.angle); return;
		case OBJETPOLYGONE : case OBJETTRIANGLE :
			// Terminer with fewer than three points builds nothing. sauvobj is passed, not p.
			if (p.length>2) Geospecialpalette.creerpolygone(sauvobj,this,af,geoaspect.getaspectsegment(),objets,nommageautomatique);
			return;
		case OBJETTRIANGLELONGUEUR :
			Geospecialpalette.creertrianglelongueur(p[0],this,objets,gdm,af,geoaspect.getaspectpoint(),geoaspect.getaspectsegment());
			return;
		case OBJETFIGURESOUSCOURBE : Geospecialpalette.creerfiguresouscourbe((Courberep)o,objets,this,af,gdm.angle); return;
		case OBJETVECTEURPTS : objets.add(new Vecteurpts(this,al,p[0],p[1])); return;
		case OBJETTEXTE :
			String[] t=gte.gettexte();
			// One empty line counts as an empty text and builds nothing. A text is attached to the
			// point when one was chosen at its first click.
			if (t.length==1 && t[0].length()==0) return;
			objets.add(o==null ? new Texte(objets.proposetexte(),this,new Geoaspecttexte(),t,gte.x,gte.y)
				: new Texte(objets.proposetexte(),this,new Geoaspecttexte(),t,(Pointgeo)o));
			return;
		}
		String nom;
		// The hundreds digit of the tool code picks the naming family: 0 points, 1 lines, 2
		// circles, 4 vectors, anything else figures.
		switch (objencours/100) {
		case 0 : nom=Geoservice.nompoint(nommageautopoint,this,objets); break;
		case 1 : nom=Geoservice.nomdroite(nommageautomatique,this,objets); break;
		case 2 : nom=Geoservice.nomcercle(nommageautomatique,this,objets); break;
		case 4 : nom=Geoservice.nomvecteur(nommageautomatique,this,objets); break;
		default : nom=Geoservice.nomfigure(nommageautomatique,this,objets); // polygones réguliers, figure magique, angle
		}
		// A cancelled name stops the construction with nothing added.
		if (nom==null) return;
		Geoaspectpoint ap=new Geoaspectpoint(geoaspect.getaspectpoint());
		Objetg n=null;
		switch (objencours) {
		// The second choice, sauvobj.get(1), is the line; the point is the first.
		case OBJETPOINTPROJORTH : n=new Pointprojorth(nom,this,ap,p[0],(Droite)sauvobj.get(1)); break;
		case OBJETPOINTMILIEU : n=new Pointmilieu(nom,this,ap,p[0],p[1]); break;
		// One object gives its own centre, a circle or a polygon; otherwise the centre of all the
		// chosen points.
		case OBJETPOINTCENTRE :
			if (o instanceof Cerclegeo) n=new Pointcentre(nom,this,ap,(Cerclegeo)o);
			else if (o instanceof Polygone) n=new Pointcentre(nom,this,ap,(Polygone)o);
			else n=new Pointcentre(nom,this,ap,p);
			break;
		case OBJETPOINTORTHOCENTRE :
			n=o instanceof Polygone ? new Pointorthocentre(nom,this,ap,(Polygone)o) : new Pointorthocentre(nom,this,ap,p[0],p[1],p[2]);
			break;
		case OBJETDROITEPERP : n=new Droiteperp(nom,this,al,p[0],(Droite)o); break;
		case OBJETDROITEPAR : n=new Droitepar(nom,this,al,p[0],(Droite)o); break;
		case OBJETMEDIATRICE : n=new Mediatrice(nom,this,al,p[0],p[1]); break;
		// accueil(p[0],p[0]) is the object that carries the point, found again at construction
		// time.
		case OBJETDROITETANGENTE : n=new Droitetangente(nom,this,al,p[0],accueil(p[0],p[0])); break;
		case OBJETCERCLEDIAM : n=new Cerclediam(nom,this,af,p[0],p[1]); break;
		case OBJETCERCLEREPORT : n=new Cerclereport(nom,this,af,p[0],o); break;
		case OBJETCERCCIRC : n=o instanceof Polygone ? new Cerclecirc(nom,this,af,(Polygone)o) : new Cerclecirc(nom,this,af,p[0],p[1],p[2]); break;
		case OBJETCERCINSCR : n=o instanceof Polygone ? new Cercleinscr(nom,this,af,(Polygone)o) : new Cercleinscr(nom,this,af,p[0],p[1],p[2]); break;
		// agauche fixes on which side of [p0 p1] the half-circle is drawn.
		case OBJETDEMICERCLE : n=new Demicercle(nom,this,af,p[0],p[1],agauche(p[0],p[1])); break;
		case OBJETARC : n=new Arc(nom,this,af,p[0],p[1],p[2]); break;
		case OBJETPOLYGONEREGCENTRE : case OBJETPOLYGONEREGCOTE :
			// demande accepts only 3 to 9 or numbers of two digits or more not starting with 0, so
			// parseInt gets digits only.
			String nb=demande("Nombre de côtés du polygone régulier :","6",true);
			if (nb==null) return;
			if (objencours==OBJETPOLYGONEREGCENTRE)
				n=new Polygonereg(nom,this,objets,af,ap,geoaspect.getaspectsegment(),p[0],p[1],Integer.parseInt(nb));
			else n=new Polygoneregcote(nom,this,objets,af,ap,geoaspect.getaspectsegment(),p[0],p[1],agauche(p[0],p[1]),Integer.parseInt(nb));
			break;
		case OBJETFIGUREMAGIC :
			// deux sommets voisins sur un même cercle ou une même courbe sont reliés par elle, par le petit arc d'un cercle
			if (p.length<3) return;
			// Example on a circle centred at (0,0): a=(1,0), b=(0,1) gives det=1, so sens is 1,
			// and swapping them gives -1. The index (i+1)%length joins the last vertex to the
			// first.
			AccueilObjetg[] acc=new AccueilObjetg[p.length];
			int[] sens=new int[p.length];
			for (int i=0;i<p.length;i++) {
				Pointgeo a=p[i], b=p[(i+1)%p.length];
				acc[i]=accueil(a,b);
				if (acc[i] instanceof Cerclegeo) {
					Pointgeo c=((Cerclegeo)acc[i]).getp();
					// The helper vectors have no parent, so they stay out of the figure.
					sens[i]=Calculgeo.det(new Vecteurpts(null,null,c,a),new Vecteurpts(null,null,c,b))>=0 ? 1 : -1;
				}
			}
			n=new Figuremagic(nom,this,af,p,acc,sens);
			break;
		case OBJETVECTEURREP : n=new Vecteurrep(nom,this,al,(Vecteurgeo)o,p[0]); break;
		// The first vector is o, the second sauvobj.get(1), and the origin is the point clicked
		// last.
		case OBJETSOMMEVECTEUR : n=new Vecteursomme(nom,this,al,(Vecteurgeo)o,(Vecteurgeo)sauvobj.get(1),p[0]); break;
		case OBJETVECTEURMULT :
			String k=demande("Facteur multiplicatif du vecteur :","2",false);
			if (k==null) return;
			// The factor stays as an expression text, evaluated with the figure's objects and
			// angle unit.
			n=new Vecteurproduit(nom,this,al,(Vecteurgeo)o,k,p[0],objets,gdm.angle);
			break;
		case OBJETVECTEURTANGENT : n=new Vecteurtangent(nom,this,al,p[0],accueil(p[0],p[0])); break;
		case OBJETVECTEURNORMAL : n=new Vecteurnormal(nom,this,al,p[0],accueil(p[0],p[0])); break;
		case OBJETANGLE : n=new Anglegeo(nom,this,new Geoaspectangle(geoaspect.getaspectangle()),p[0],p[1],p[2],0.3,gdm.angle); break;
		}
		// Every object built in this second switch is added here at once.
		objets.add(n);
	}

	/**
	 * Les points choisis, dans l'ordre ; un segment choisi à la place du premier point donne ses
	 * deux extrémités.
	 */
	Pointgeo[] pointschoisis() {
		// Only when the tool starts in ATTENTEPOINTSEGMENT does a chosen segment count as its two
		// endpoints. Example: the midpoint of [AB] gives p[0]=A and p[1]=B. Lines, circles and
		// vectors are left out.
		Vector v=new Vector();
		for (int i=0;i<sauvobj.size();i++) {
			Object o=sauvobj.get(i);
			if (o instanceof Segment && etatinitial(objencours)==ATTENTEPOINTSEGMENT) {
				v.add(((Segment)o).getp1());
				v.add(((Segment)o).getp2());
			}
			else if (o instanceof Pointgeo) v.add(o);
		}
		return (Pointgeo[])v.toArray(new Pointgeo[v.size()]);
	}

	/**
	 * Un objet d'accueil commun aux deux points (pour a==b, l'objet du point), une courbe ou un
	 * cercle plutôt qu'une droite ; null s'il n'y en a pas.
	 */
	AccueilObjetg accueil(Pointgeo a,Pointgeo b) {
		// Two passes with the boolean flag false, then true; a common object found in the first
		// pass wins. Objects are compared by identity.
		for (int k=0;k<2;k++) {
			Objetg[] la=chercheaccueilobjetg(objets,a,k==1), lb=chercheaccueilobjetg(objets,b,k==1);
			// Both points need a list before any pair is compared.
			if (la!=null && lb!=null)
				for (int i=0;i<la.length;i++)
					for (int j=0;j<lb.length;j++) if (la[i]==lb[j]) return (AccueilObjetg)la[i];
		}
		return null;
	}

	/**
	 * Point hors figure à gauche de a vers b : il fixe le côté de [ab] où se construisent le
	 * demi-cercle et le polygone régulier.
	 */
	static Pointgeo agauche(Pointgeo a,Pointgeo b) {
		// Turns vector ab a quarter turn counterclockwise about a. Example: a=(0,0), b=(2,0) gives
		// (0,2), above the segment. The null parent keeps it out of the figure.
		return new Pointgeo(null,null,null,a.getx()-(b.gety()-a.gety()),a.gety()+(b.getx()-a.getx()));
	}

	/**
	 * Redemande une valeur jusqu'à ce qu'elle soit un entier d'au moins 3 (entier) ou une
	 * expression valide ; null si l'utilisateur annule.
	 */
	String demande(String question,String defaut,boolean entier) {
		// Each retry starts from the last text typed. Example with entier: 2 and 03 are asked
		// again, while 12 is accepted. The result is trimmed.
		String s=defaut;
		do s=JOptionPane.showInputDialog(this,question,s);
		while (s!=null && (entier ? !s.trim().matches("[3-9]|[1-9][0-9]+") : Geospecialpalette.testvaliditeexpr(objets,gdm.angle,s,null)));
		return s==null ? null : s.trim();
	}

	/**
	 * Fin d'une construction : la sélection est abandonnée et l'outil, ou la macro, attend de
	 * nouveau son premier clic.
	 */
	void recommence() {
		// A macro goes back to waiting for its first initial object; a tool goes back to its first
		// state.
		finaction();
		setetat(objencours==OBJETMACRO ? etatmacro(macroencours.gettypeinitial(0)) : etatinitial(objencours));
	}

	/**
	 * Abandonne la sélection en cours : un outil recommence, une action garde son état.
	 */
	void abandonne() {
		// Tool states are numbered below MANIPULER and action states from MANIPULER up, which this
		// test depends on.
		if (etat<MANIPULER) recommence();
		else finaction();
	}

	/**
	 * Terminer clôt aussi la saisie d'un texte et les listes de points (polygone, barycentre,
	 * isobarycentre, figure magique), puis abandonne la sélection : l'outil recommence.
	 */
	void jbtoolbarterminer_actionPerformed(ActionEvent e) {
		// The two macro stages use Terminer for themselves and stop here.
		if (terminemacro()) return;
		// The edited control is read before the inherited handler and abandonne run.
		Object edite=(etat==EDITVAR && !sauvobj.isEmpty())?sauvobj.get(0):null;
		// Text entry and open point lists are built now; other states only lose their selection.
		if (etat==ENTREETEXTE || etat==ATTENTENEXTPOINT) construit();
		super.jbtoolbarterminer_actionPerformed(e);
		// La valeur tapée dans un contrôle de variable change aussi ce qui dépend de la variable.
		if (edite instanceof Controlvartexte) {
			Variable v=((Controlvartexte)edite).v;
			// misajour receives every dependent of the variable so each one recomputes.
			misajour(v,v.getalldependance());
		}
		// Ends with an empty selection: a tool restarts, an action keeps its state.
		abandonne();
	}

	/**
	 * Observations, conjectures, contrôles de variables, lieux et transformations.
	 * Chaque clic fait passer à l'état suivant de l'outil (etapes) ; le dernier construit l'objet.
	 * Un clic qui ne désigne pas l'objet attendu ne change rien.
	 */
	void gestiontransformation(double x,double y) {
		// i is where the current state sits in the tool's steps. A state outside the list ignores
		// the click.
		int[] etapes=etapes(objencours);
		int i=0;
		while (i<etapes.length && etapes[i]!=etat) i++;
		if (i==etapes.length) return;
		Pointgeo p=null;
		// The placement click may land on empty space, leaving p null; it adds nothing to the
		// selection. For ATTENTEPREMPOINTXY a parentless point records the first corner without
		// entering the figure. For ATTENTEDEUXPOINTXY nothing is chosen: cree takes x and y as the
		// second corner.
		if (etat==ATTENTEPOINTTEXTE) p=(Pointgeo)cherchepoint(objets,pdessin.gettolx(),pdessin.gettoly(),x,y);
		else if (etat==ATTENTEPREMPOINTXY) sauvobj.add(new Pointgeo(null,null,null,x,y)); // première extrémité du contrôle
		else if (etat!=ATTENTEDEUXPOINTXY) {
			Objetg obj=choix(x,y);
			if (obj==null) return;
			choisit(obj);
			// Example for OBJETOBSERVANGLE, which has four steps: i becomes 2, so the next state
			// is steps[3], the placement.
			if (obj instanceof Anglegeo) i=etapes.length-2; // angle déjà marqué : reste à placer l'observation
		}
		// Not the last step: wait for the next click.
		if (i+1<etapes.length) {setetat(etapes[i+1]); return;}
		// The last click builds the object, with p when a point was hit and at (x,y) otherwise.
		cree(x,y,p);
		recommence();
	}

	/**
	 * Etats d'attente successifs de chaque outil, d'après les invites de makepanelhaut (etatinitial
	 * rend le premier). Le premier sommet d'un angle attend un point magique, faute d'invite.
	 */
	static int[] etapes(int code) {
		// Example: OBJETOBSERVDISTANCE takes two points and then a placement click. OBJETCONJALI
		// takes three points and then placement.
		switch (code) {
		case OBJETOBSERVLONGUEUR : return new int[] {ATTENTESEGMENTVECTEUR,ATTENTEPOINTTEXTE};
		case OBJETOBSERVDISTANCE : return new int[] {ATTENTEPREMPOINT,ATTENTELASTPOINT,ATTENTEPOINTTEXTE};
		case OBJETOBSERVCOORD : return new int[] {ATTENTELASTPOINT,ATTENTEPOINTTEXTE};
		case OBJETOBSERVANGLE : return new int[] {ATTENTEPOINTMAGIQUE,ATTENTEDEUXPOINT,ATTENTELASTPOINT,ATTENTEPOINTTEXTE};
		case OBJETOBSERVEQ : return new int[] {ATTENTEDROITECERCLE,ATTENTEPOINTTEXTE};
		case OBJETOBSERVEXPR : case OBJETCONTROLEVAR : return new int[] {ATTENTEPOINTTEXTE};
		case OBJETCONJALI : return new int[] {ATTENTEPREMPOINT,ATTENTELASTPOINT,ATTENTEDEUXPOINT,ATTENTEPOINTTEXTE};
		case OBJETCONJPAR : case OBJETCONJPERP : return new int[] {ATTENTEPREMDROITE,ATTENTEDEUXDROITE,ATTENTEPOINTTEXTE};
		case OBJETCONJAPP : return new int[] {ATTENTELASTPOINT,ATTENTEDROITECERCLE,ATTENTEPOINTTEXTE};
		case OBJETCONJNAT : return new int[] {ATTENTEPOLYGONE,ATTENTEPOINTTEXTE};
		case OBJETCONTROLEVARGRAPH : return new int[] {ATTENTEPREMPOINTXY,ATTENTEDEUXPOINTXY};
		case OBJETLIEU : return new int[] {ATTENTEOBJETLIEU,ATTENTELASTPOINT};
		case OBJETLIEUVAR : return new int[] {ATTENTEOBJETLIEU};
		case OBJETTRANSLATION : return new int[] {ATTENTEVECTEUR};
		case OBJETSYMETRIEAXIALE : return new int[] {ATTENTEDROITE};
		case OBJETSYMETRIECENTRALE : case OBJETHOMOTHETIE : case OBJETROTATIONANGLENUM :
		case OBJETSIMILITUDEANGLENUM : return new int[] {ATTENTECENTRECERCLE};
		case OBJETROTATIONANGLEGEO : case OBJETSIMILITUDEANGLEGEO :
			return new int[] {ATTENTECENTRECERCLE,ATTENTEPOINTMAGIQUE,ATTENTEDEUXPOINT,ATTENTELASTPOINT};
		default : return new int[0];
		}
	}

	/**
	 * L'objet que l'état attend sous le clic, ou null. Là où un point est attendu, un point
	 * manquant est créé (point magique) ; le point qui se déplace pour un lieu doit être mobile.
	 */
	Objetg choix(double x,double y) {
		// States that expect a line, circle, vector, polygon or any object search without creating
		// anything.
		double tolx=pdessin.gettolx(), toly=pdessin.gettoly();
		Objetg obj;
		switch (etat) {
		case ATTENTESEGMENTVECTEUR :
			obj=chercheobjet(x,y,Objetg.SEGMENT);
			return obj!=null ? obj : chercheobjet(x,y,Objetg.VECTEUR);
		case ATTENTEDROITECERCLE :
			obj=cherchedroite(objets,tolx,toly,x,y);
			if (obj==null) obj=chercheobjet(x,y,Objetg.CERCLE);
			return obj!=null ? obj : chercheobjet(x,y,Objetg.ARC);
		case ATTENTEDROITE : case ATTENTEPREMDROITE : case ATTENTEDEUXDROITE : return cherchedroite(objets,tolx,toly,x,y);
		case ATTENTEVECTEUR : return chercheobjet(x,y,Objetg.VECTEUR);
		case ATTENTEPOLYGONE : return chercheobjet(x,y,Objetg.POLYGONE);
		case ATTENTEOBJETLIEU : return chercheobjet(x,y);
		}
		if (objencours==OBJETLIEU) {
			obj=cherchepoint(objets,tolx,toly,x,y);
			// A locus needs a point that can move; a fixed point under the click counts as
			// nothing.
			return obj!=null && obj.getismovable() ? obj : null;
		}
		if (objencours==OBJETOBSERVANGLE && etat==ATTENTEPOINTMAGIQUE) {
			obj=chercheobjet(x,y);
			// The first click of an angle observation may take an existing angle; any other object
			// found there is passed over.
			if (obj instanceof Anglegeo) return obj;
		}
		// Everywhere else a point is expected: found or made by pointclic, or null if its naming
		// was cancelled.
		return pointclic(x,y);
	}

	/**
	 * Casts the i-th choice; a choice of another type throws ClassCastException.
	 */
	Objetg ob(int i) {return (Objetg)sauvobj.get(i);}

	Pointgeo pt(int i) {return (Pointgeo)sauvobj.get(i);}

	/**
	 * Construit l'objet de l'outil en cours avec les objets choisis. Une observation ou un contrôle
	 * s'attache au point p cliqué s'il y en a un, sinon se place en (x,y).
	 */
	void cree(double x,double y,Pointgeo p) {
		// Observations get a new aspect every time. n is the automatic naming flag passed to the
		// creators.
		Geoaspectobserv go=new Geoaspectobserv();
		boolean n=nommageautomatique;
		switch (objencours) {
		case OBJETOBSERVLONGUEUR :
			if (p!=null) Geospecialpalette.creerobservlongueur(ob(0),p,this,objets,go,n); else Geospecialpalette.creerobservlongueur(ob(0),x,y,this,objets,go,n);
			break;
		case OBJETOBSERVDISTANCE :
			if (p!=null) Geospecialpalette.creerobservdistance(pt(0),pt(1),p,this,objets,go,n); else Geospecialpalette.creerobservdistance(pt(0),pt(1),x,y,this,objets,go,n);
			break;
		case OBJETOBSERVCOORD :
			if (p!=null) Geospecialpalette.creerobservcoord(pt(0),p,this,objets,go,n); else Geospecialpalette.creerobservcoord(pt(0),x,y,this,objets,go,n);
			break;
		case OBJETOBSERVANGLE :
			// A marked angle chosen at the first click is observed directly; otherwise the three
			// chosen points define it.
			if (ob(0) instanceof Anglegeo) {
				if (p!=null) Geospecialpalette.creerobservangle((Anglegeo)ob(0),p,this,objets,go,n); else Geospecialpalette.creerobservangle((Anglegeo)ob(0),x,y,this,objets,go,n);
			}
			else if (p!=null) Geospecialpalette.creerobservangle(pt(0),pt(1),pt(2),p,this,objets,go,n); else Geospecialpalette.creerobservangle(pt(0),pt(1),pt(2),x,y,this,objets,go,n);
			break;
		case OBJETOBSERVEQ :
			if (p!=null) Geospecialpalette.creerobserveq(ob(0),p,this,objets,go,n); else Geospecialpalette.creerobserveq(ob(0),x,y,this,objets,go,n);
			break;
		case OBJETOBSERVEXPR :
			if (p!=null) Geospecialpalette.creerobservexpr(p,this,objets,go,n); else Geospecialpalette.creerobservexpr(x,y,this,objets,go,n);
			break;
		case OBJETCONJALI :
			if (p!=null) Geospecialpalette.creerobservali(pt(0),pt(1),pt(2),p,this,objets,go,n); else Geospecialpalette.creerobservali(pt(0),pt(1),pt(2),x,y,this,objets,go,n);
			break;
		case OBJETCONJPAR :
			if (p!=null) Geospecialpalette.creerobservpar((Droite)ob(0),(Droite)ob(1),p,this,objets,go,n); else Geospecialpalette.creerobservpar((Droite)ob(0),(Droite)ob(1),x,y,this,objets,go,n);
			break;
		case OBJETCONJPERP :
			if (p!=null) Geospecialpalette.creerobservperp((Droite)ob(0),(Droite)ob(1),p,this,objets,go,n); else Geospecialpalette.creerobservperp((Droite)ob(0),(Droite)ob(1),x,y,this,objets,go,n);
			break;
		case OBJETCONJAPP :
			if (p!=null) Geospecialpalette.creerobservapp(pt(0),ob(1),p,this,objets,go,n); else Geospecialpalette.creerobservapp(pt(0),ob(1),x,y,this,objets,go,n);
			break;
		case OBJETCONJNAT :
			if (p!=null) Geospecialpalette.creerobservnat((Polygone)ob(0),p,this,objets,go,n); else Geospecialpalette.creerobservnat((Polygone)ob(0),x,y,this,objets,go,n);
			break;
		case OBJETCONTROLEVAR :
			// variables shows a message when none exist but still returns a possibly empty array.
			Variable[] v=variables(Variable.class);
			if (p!=null) Geospecialpalette.creercontrolvartexte(p,v,objets,this,go); else Geospecialpalette.creercontrolvartexte(x,y,v,objets,this,go);
			break;
		case OBJETCONTROLEVARGRAPH :
			// The array really is a Variablelibre[] because variables builds it with
			// Array.newInstance, so this cast succeeds.
			Geospecialpalette.creercontrolvargraph(pt(0).getx(),pt(0).gety(),x,y,(Variablelibre[])variables(Variablelibre.class),objets,this,
					geoaspect.getaspectfig(),gdm,pdessin.getWidth(),pdessin.getHeight());
			break;
		// pt(1) is the moving point chosen second, and ob(0) the object whose locus is traced.
		case OBJETLIEU : Geospecialpalette.creerlieu(pt(1),ob(0),this,objets,n); break;
		case OBJETLIEUVAR : Geospecialpalette.creerlieuvar(ob(0),(Variablelibre[])variables(Variablelibre.class),this,objets); break;
		case OBJETTRANSLATION : Geospecialpalette.creertranslation((Vecteurgeo)ob(0),objets,n,this); break;
		case OBJETSYMETRIEAXIALE : Geospecialpalette.creersymetrieaxiale((Droite)ob(0),objets,n,this); break;
		case OBJETSYMETRIECENTRALE : Geospecialpalette.creersymetriecentrale(pt(0),objets,n,this); break;
		case OBJETHOMOTHETIE : Geospecialpalette.creerhomothetie(pt(0),objets,n,this,gdm.angle); break;
		case OBJETROTATIONANGLENUM : Geospecialpalette.creerrotationanglenum(pt(0),objets,n,this,gdm.angle); break;
		// The centre comes first, then the three points that give the angle.
		case OBJETROTATIONANGLEGEO : Geospecialpalette.creerrotationanglegeo(pt(0),pt(1),pt(2),pt(3),objets,n,this); break;
		case OBJETSIMILITUDEANGLENUM : Geospecialpalette.creersimilitudeanglenum(pt(0),objets,n,this,gdm.angle); break;
		case OBJETSIMILITUDEANGLEGEO : Geospecialpalette.creersimilitudeanglegeo(pt(0),pt(1),pt(2),pt(3),objets,n,this,gdm.angle); break;
		}
	}

	/**
	 * Les objets de la figure de cette classe, dans l'ordre.
	 */
	Vector instances(Class c) {
		// isInstance also matches subclasses; the order is that of objets.
		Vector v=new Vector();
		for (int i=0;i<objets.size();i++) if (c.isInstance(objets.elementAt(i))) v.add(objets.elementAt(i));
		return v;
	}

	/**
	 * Les variables de la figure de cette classe, dans un tableau de cette classe ; un message
	 * prévient s'il n'y en a aucune.
	 */
	Variable[] variables(Class c) {
		Vector v=instances(c);
		if (v.isEmpty()) JOptionPane.showMessageDialog(this,"Créez d'abord une variable libre.","Erreur",JOptionPane.ERROR_MESSAGE);
		// The array is built with the element class c, so callers can cast it to that subclass
		// array.
		return (Variable[])v.toArray((Variable[])java.lang.reflect.Array.newInstance(c,0));
	}

	/**
	 * Choisit dans des listes une transformation de la figure par libellé (la dernière créée
	 * d'abord) ; null s'il n'y en a aucune ou si l'on annule. Une seule transformation pour un seul
	 * libellé est prise sans question.
	 */
	Transformation[] choixtransformations(String titre,String[] libelles) {
		Vector v=instances(Transformation.class);
		if (v.isEmpty()) {
			JOptionPane.showMessageDialog(this,"Créez d'abord une transformation.",titre,JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Each list shows every transformation in objets order, so the selected index maps
		// straight back into v.
		JComboBox[] jc=new JComboBox[libelles.length];
		JPanel p=new JPanel(new GridLayout(0,2));
		for (int i=0;i<jc.length;i++) {
			jc[i]=new JComboBox();
			for (int j=0;j<v.size();j++) jc[i].addItem(((Objetg)v.get(j)).getname());
			// Preselects the last one, the most recently added.
			jc[i].setSelectedIndex(v.size()-1);
			p.add(new JLabel(libelles[i])); p.add(jc[i]);
		}
		// The dialogue is skipped only with one transformation and one label. With two labels, as
		// in creercomposee, it always appears.
		if ((v.size()>1 || jc.length>1) && JOptionPane.showConfirmDialog(this,p,titre,JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
			return null;
		Transformation[] t=new Transformation[jc.length];
		for (int i=0;i<jc.length;i++) t[i]=(Transformation)v.get(jc[i].getSelectedIndex());
		return t;
	}

	/**
	 * Composée de deux transformations de la figure (menu Transformations).
	 */
	void creercomposee() {
		// t[0] is applied first and t[1] afterwards.
		Transformation[] t=choixtransformations("Composée de transformations",new String[] {"Appliquer d'abord","puis"});
		if (t==null) return;
		String nom=Geoservice.nomtransform(nommageautomatique,this,objets);
		if (nom!=null) objets.add(new Transfocomposee(nom,this,t[0],t[1]));
	}

	/**
	 * Etat TRANSFORMER : image de l'objet cliqué par la transformation choisie au premier clic, qui
	 * reste dans les rappels tant que l'action dure.
	 */
	void transforme(double x,double y) {
		// Search order is a point first, then a polygon, then anything else.
		Objetg obj=cherchepoint(objets,pdessin.gettolx(),pdessin.gettoly(),x,y);
		if (obj==null) obj=chercheobjet(x,y,Objetg.POLYGONE); // un polygone plutôt que l'un de ses côtés
		if (obj==null) obj=chercheobjet(x,y);
		if (obj==null) return;
		// The first click also picks the transformation, kept as sauvobj[0]. The object under that
		// same click is transformed straight away.
		if (sauvobj.isEmpty()) {
			Transformation[] t=choixtransformations("Transformer",new String[] {"Transformation :"});
			if (t==null) return;
			choisit(t[0]);
			// setetat refreshes the prompt and reminders, which now show the chosen
			// transformation.
			setetat(TRANSFORMER);
		}
		Transformation t=(Transformation)sauvobj.get(0);
		boolean n=nommageautomatique;
		// Each class has its own builder. Demidroite is tested before Droite and Arc before
		// Cerclegeo, so the first matching test picks the builder.
		if (obj instanceof Pointgeo) {
			String nom=Geoservice.nompoint(nommageautopoint,this,objets);
			if (nom!=null) objets.add(new Pointimage(nom,this,new Geoaspectpoint(geoaspect.getaspectpoint()),(Pointgeo)obj,t));
		}
		else if (obj instanceof Segment) Geospecialpalette.creersegmentimage((Segment)obj,t,objets,nommageautopoint,this,geoaspect.getaspectsegment(),geoaspect.getaspectpoint());
		else if (obj instanceof Demidroite) Geospecialpalette.creerdemidroiteimage((Demidroite)obj,t,objets,n,this);
		else if (obj instanceof Droite) Geospecialpalette.creerdroiteimage((Droite)obj,t,objets,n,this);
		else if (obj instanceof Arc) Geospecialpalette.creerarcimage((Arc)obj,t,objets,n,this,geoaspect.getaspectfig());
		else if (obj instanceof Cerclegeo) Geospecialpalette.creercercleimage((Cerclegeo)obj,t,objets,n,this,geoaspect.getaspectfig());
		else if (obj instanceof Polygone) Geospecialpalette.creerpolygoneimage((Polygone)obj,t,objets,n,this,geoaspect.getaspectfig());
		else if (obj instanceof Anglegeo) Geospecialpalette.creerangleimage((Anglegeo)obj,t,objets,n,this,geoaspect.getaspectangle(),gdm.angle);
		else if (obj instanceof Vecteurgeo) Geospecialpalette.creervecteurimage((Vecteurgeo)obj,t,objets,n,this,geoaspect.getaspectsegment());
		pdessin.refimage();
	}

	/**
	 * Actions sur un objet cliqué : supprimer, dessiner, gommer (cacher ou remontrer), tracer,
	 * nommer, éditer, macros.
	 */
	void gestionaction(double x,double y) {
		// Clicks are ignored while a text is being edited; Terminer ends it.
		if (etat==EDITVAR) return; // la saisie en cours finit par Terminer
		Objetg obj;
		// Hidden objects are found too, so a second click can show them again.
		if (etat==GOMMER) obj=cherchegomme(x,y);
		else if (etat==EDITTEXTE) {
			// Plain texts first, then observations.
			obj=chercheobjet(x,y,Objetg.TEXTE);
			if (obj==null) obj=chercheobjet(x,y,Objetg.OBSERV);
		}
		else obj=chercheobjet(x,y);
		if (obj==null) return;
		Geoaspectobjetg a=aspect(obj);
		// Objects without an aspect are skipped for DESSINER to UNTRACER, states that are numbered
		// as one range.
		if (a==null && etat>=DESSINER && etat<=UNTRACER) return;
		switch (etat) {
		// No confirmation is asked before deleting.
		case SUPPRIMER : obj.supprime(); break;
		case DESSINER : dessine(obj,a); break;
		case GOMMER : a.setvisible(!a.getvisible()); break;
		case TRACER : case UNTRACER :
			a.settrace(etat==TRACER);
			// Traces are cleared so they start again with the new setting.
			effacetrace();
			break;
		case NOMMER :
			String nom=JOptionPane.showInputDialog(this,"Nouveau nom :",obj.getshortname());
			// Asks again until objets accepts the name; cancelling keeps the old name.
			while (nom!=null && !objets.validname(nom))
				nom=JOptionPane.showInputDialog(this,"Ce nom existe déjà ou est réservé. Proposez un autre nom.",nom);
			if (nom!=null) obj.setname(nom);
			break;
		case EDITTEXTE :
			// le texte est caché le temps de la saisie, faite à sa place ; Terminer le remontre
			Texte t=(Texte)obj;
			// The editor opens at the text's shown position. An observation also passes its two
			// text parts and the object it observes.
			if (t instanceof Observation) gte=new Geoobserventer(t.getx()+t.getdecx(),t.gety()+t.getdecy(),
					((Observation)t).gettexte(0),((Observation)t).gettexte(1),((Observation)t).getobserv());
			else gte=new Geotextenter(t.getx()+t.getdecx(),t.gety()+t.getdecy(),t.gettexte());
			// The text is hidden during editing; finaction clears the selection, then the text
			// becomes its only element.
			t.setvisible(false);
			finaction();
			choisit(t);
			setetat(EDITVAR);
			// The state is EDITVAR, but the prompt shown is the one for EDITTEXTE.
			Geospecialpalette.makepanelhaut(rappels,jlhaut,objets,EDITTEXTE,objencours,macroencours,sauvobj); // invite de la saisie
			return;
		case MACROCREERINITIAL : case MACROCREERFINAL :
			// No object is taken twice, and during the final stage the initial objects cannot be
			// chosen again.
			if (!sauvobj.contains(obj) && !(etat==MACROCREERFINAL && objetinitmacro.contains(obj))) choisit(obj);
			// setetat(etat) keeps the state and refreshes the prompt and reminders.
			setetat(etat);
			return;
		}
		// One-click actions end here, clearing the selection and redrawing.
		finaction();
	}

	/**
	 * L'objet sous le clic, caché ou non : estproche ignore les objets cachés, ils sont montrés le
	 * temps de la recherche. Un second clic au même endroit retrouve donc l'objet gommé.
	 */
	Objetg cherchegomme(double x,double y) {
		// Only aspects that were hidden are collected, so restoring them leaves every visibility
		// as it was.
		Vector caches=new Vector();
		for (int i=0;i<objets.size();i++) {
			Geoaspectobjetg a=aspect((Objetg)objets.elementAt(i));
			if (a!=null && !a.getvisible()) {
				a.setvisible(true);
				caches.add(a);
			}
		}
		Objetg obj=chercheobjet(x,y);
		for (int i=0;i<caches.size();i++) ((Geoaspectobjetg)caches.elementAt(i)).setvisible(false);
		return obj;
	}

	/**
	 * L'aspect de l'objet, null pour ceux qui n'en ont pas (variables, transformations, lieux...).
	 */
	static Geoaspectobjetg aspect(Objetg obj) {
		// The first matching test wins, so Segment is checked before Droite.
		if (obj instanceof Segment) return ((Segment)obj).getaspectsegment();
		if (obj instanceof Droite) return ((Droite)obj).getaspect();
		if (obj instanceof Pointgeo) return ((Pointgeo)obj).getaspect();
		if (obj instanceof Cerclegeo) return ((Cerclegeo)obj).getaspect();
		if (obj instanceof Polygone) return ((Polygone)obj).getaspect();
		if (obj instanceof Anglegeo) return ((Anglegeo)obj).getaspect();
		if (obj instanceof Vecteurgeo) return ((Vecteurgeo)obj).getaspect();
		if (obj instanceof Courbegeo) return ((Courbegeo)obj).getaspect();
		if (obj instanceof Figure) return ((Figure)obj).getaspect();
		if (obj instanceof Texte) return ((Texte)obj).getaspect();
		return null;
	}

	/**
	 * Labels ordered like the index values of the aspect setters: the selected index is stored
	 * directly.
	 */
	static final String[] TRAITS={"Continu","Tirets longs","Tirets courts","Mixte"};
	static final String[] MARQUES={"Sans marque","Une marque","Deux marques","Trois marques","Points aux extrémités","Croix aux extrémités"};
	static final String[] REMPLISSAGES={"Aucun","Dégradé","Motif","Uni"};
	/**
	 * Parallel to REMPLISSAGES: list entry i stands for fill code CODESREMP[i].
	 */
	static final int[] CODESREMP={Geoaspectfig.REMPRIEN,Geoaspectfig.REMPDEGR,Geoaspectfig.REMPMOTIF,Geoaspectfig.REMPUNI};
	static final String[] SYMBOLES={"Point","Petit carré","Croix droite","Petite croix","Gros carré","Grosse croix","Très gros carré"};
	static final String[] POLICES={"Dialog","SansSerif","Serif","Monospaced","DialogInput"};
	/**
	 * The index equals the Font style constant: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
	 */
	static final String[] STYLES={"Normal","Gras","Italique","Gras italique"}; // Font.PLAIN, BOLD, ITALIC, BOLD|ITALIC

	/**
	 * Dessiner : un dialogue fait des champs de la classe d'aspect de l'objet (couleur, épaisseur,
	 * trait, extrémités, remplissage, marques d'angle, forme du point, police, décimales).
	 */
	void dessine(Objetg obj,Geoaspectobjetg a) {
		// The instanceof tests are independent, so an aspect of several of these classes gets
		// every matching row.
		JPanel p=new JPanel(new GridLayout(0,2));
		JButton couleur=ligne(p,"Couleur",boutoncouleur(a.getcouleur()));
		// Rows that are not shown stay null, which marks what to read back after OK.
		JComboBox epais=null,dash=null,traits=null,remp=null,motif=null,nbtraits=null,symbole=null,police=null,style=null,precision=null;
		JButton cp1=null,cp2=null,colmot=null;
		JCheckBox barre=null,affichenom=null;
		JTextField taille=null;
		if (a instanceof Geoaspectligne) {
			String[] e=new String[Geoaspectligne.NBEPAIS];
			for (int i=0;i<e.length;i++) e[i]=Geoaspectligne.epaisseur[i]+" pixel(s)";
			epais=ligne(p,"Epaisseur",liste(e,((Geoaspectligne)a).getepais()));
			dash=ligne(p,"Trait",liste(TRAITS,((Geoaspectligne)a).getdash()));
		}
		if (a instanceof Geoaspectsegment) traits=ligne(p,"Extrémités",liste(MARQUES,((Geoaspectsegment)a).gettraits()));
		if (a instanceof Geoaspectfig) {
			Geoaspectfig f=(Geoaspectfig)a;
			int r=0;
			// An unknown fill type keeps index 0, Aucun.
			for (int i=0;i<CODESREMP.length;i++) if (CODESREMP[i]==f.gettype()) r=i;
			remp=ligne(p,"Remplissage",liste(REMPLISSAGES,r));
			cp1=ligne(p,"Couleur de remplissage",boutoncouleur(f.getcp1()));
			cp2=ligne(p,"Seconde couleur du dégradé",boutoncouleur(f.getcp2()));
			motif=ligne(p,"Motif",liste(numeros(1,Geomotif.NBMOTIFS),f.getmotif()));
			colmot=ligne(p,"Couleur du motif",boutoncouleur(f.getcolmot()));
		}
		if (a instanceof Geoaspectangle) {
			// The list shows 1 to 3 arcs at index n-1; the +1 on reading undoes this.
			nbtraits=ligne(p,"Nombre d'arcs",liste(numeros(1,3),((Geoaspectangle)a).getnbtraits()-1));
			barre=ligne(p,"Angle barré",new JCheckBox("",((Geoaspectangle)a).getbarre()));
		}
		if (a instanceof Geoaspectpoint) {
			symbole=ligne(p,"Forme",liste(SYMBOLES,((Geoaspectpoint)a).getsymbole()));
			affichenom=ligne(p,"Afficher le nom",new JCheckBox("",((Geoaspectpoint)a).getaffichenom()));
		}
		if (a instanceof Geoaspecttexte) {
			Font f=((Geoaspecttexte)a).getfont();
			police=ligne(p,"Police",new JComboBox(POLICES));
			// The font family is editable, so a name not in POLICES can be typed.
			police.setEditable(true);
			police.setSelectedItem(f.getFamily());
			style=ligne(p,"Style",liste(STYLES,f.getStyle()));
			taille=ligne(p,"Taille",new JTextField(""+f.getSize()));
		}
		// numeros(0,9) gives 0 to 8 decimals.
		if (a instanceof Geoaspectobserv) precision=ligne(p,"Décimales",liste(numeros(0,9),((Geoaspectobserv)a).getprecision()));
		// Nothing is written before OK, so cancelling leaves the aspect untouched.
		if (JOptionPane.showConfirmDialog(this,p,"Aspect de "+obj.getshortname(),JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
			return;
		// The colour is kept as the button's background, set by boutoncouleur.
		a.c=couleur.getBackground();
		if (epais!=null) {
			((Geoaspectligne)a).setepais(epais.getSelectedIndex());
			((Geoaspectligne)a).setdash(dash.getSelectedIndex());
		}
		if (traits!=null) ((Geoaspectsegment)a).settraits(traits.getSelectedIndex());
		if (remp!=null) {
			Geoaspectfig f=(Geoaspectfig)a;
			f.settype(CODESREMP[remp.getSelectedIndex()]);
			f.setcp1(cp1.getBackground());
			f.setcp2(cp2.getBackground());
			f.setmotif(motif.getSelectedIndex());
			f.setcolmot(colmot.getBackground());
		}
		if (nbtraits!=null) {
			((Geoaspectangle)a).setnbtraits(nbtraits.getSelectedIndex()+1);
			((Geoaspectangle)a).setbarre(barre.isSelected());
		}
		if (symbole!=null) {
			((Geoaspectpoint)a).setsymbole(symbole.getSelectedIndex());
			((Geoaspectpoint)a).setaffichenom(affichenom.isSelected());
		}
		if (police!=null) {
			Font f=((Geoaspecttexte)a).getfont();
			int t=f.getSize();
			// A size that is not an integer keeps the previous size.
			try {t=Integer.parseInt(taille.getText().trim());} catch (NumberFormatException e) {}
			((Geoaspecttexte)a).setfont(new Font((String)police.getSelectedItem(),style.getSelectedIndex(),t));
		}
		if (precision!=null) ((Geoaspectobserv)a).setprecision(precision.getSelectedIndex());
		// les côtés d'un polygone ont leur propre aspect, refait d'après le sien
		if (obj instanceof Polygone) ((Polygone)obj).setaspect((Geoaspectfig)a);
		// Observations and text controls recompute so their text follows the new precision or
		// font.
		if (obj instanceof Observation || obj instanceof Controlvartexte) obj.calcule();
	}

	/**
	 * Ajoute au dialogue une ligne : son libellé et son champ, rendu.
	 */
	static <T extends JComponent> T ligne(JPanel p,String libelle,T champ) {
		// The generic return keeps the field's own type, so callers read it back without casting.
		p.add(new JLabel(libelle));
		p.add(champ);
		return champ;
	}

	static JComboBox liste(String[] choix,int choisi) {
		JComboBox c=new JComboBox(choix);
		// An index outside the list makes setSelectedIndex throw IllegalArgumentException.
		c.setSelectedIndex(choisi);
		return c;
	}

	static String[] numeros(int debut,int n) {
		String[] s=new String[n];
		// Example: numeros(1,3) gives 1, 2, 3.
		for (int i=0;i<n;i++) s[i]=""+(debut+i);
		return s;
	}

	/**
	 * Bouton qui montre une couleur et la fait choisir.
	 */
	static JButton boutoncouleur(Color c) {
		final JButton b=new JButton(" ");
		// The button's background holds the colour; null shows as gray.
		b.setBackground(c==null ? Color.gray : c);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color n=JColorChooser.showDialog(b,"Couleur",b.getBackground());
				// A cancelled chooser returns null and the colour is kept.
				if (n!=null) b.setBackground(n);
			}
		});
		return b;
	}

	/**
	 * Terminer pendant le choix des objets d'une macro : après les objets initiaux on désigne les
	 * finaux ; après ceux-ci la macro reçoit un intitulé et une description et rejoint le fichier
	 * des macros. Rend false hors de ces deux états.
	 */
	boolean terminemacro() {
		if (etat==MACROCREERINITIAL) {
			// If macroinitial refuses the choice, the state stays so the user can correct it.
			if (Geospecialpalette.macroinitial(this,sauvobj)) {
				finaction();
				setetat(MACROCREERFINAL);
			}
			return true;
		}
		if (etat!=MACROCREERFINAL) return false;
		// Terminer with no final object does nothing yet is still consumed.
		if (sauvobj.isEmpty()) return true;
		// Proposes a title numbered one past the macros already stored.
		JTextField titre=new JTextField("Macro "+(Macro.lesmacros().size()+1));
		JTextArea description=new JTextArea(5,30);
		Object[] champs={"Intitulé :",titre,"Description :",new JScrollPane(description)};
		if (JOptionPane.showConfirmDialog(this,champs,"Nouvelle macro",JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION) {
			Macro m=Macro.enregistre(titre.getText(),description.getText(),objetinitmacro,sauvobj,objets);
			// m is null when the construction cannot become a macro; ajoute returning false means
			// it was not stored.
			if (m==null || !Macro.ajoute(m))
				JOptionPane.showMessageDialog(this,m==null ? "Une étape de cette construction ne peut pas entrer dans une macro."
					: "La macro n'a pas pu être enregistrée.","Erreur",JOptionPane.ERROR_MESSAGE);
		}
		finaction();
		// The macro dialogue ends in manipulation, whatever the answer.
		setetat(MANIPULER);
		return true;
	}

	/**
	 * Etat d'attente d'un objet initial de macro de ce type (ses invites montrent l'intitulé).
	 */
	static int etatmacro(int type) {
		// The default, which Objetg.DROITE also takes, matches the cherchedroite branch of
		// gestionmacro.
		switch (type) {
		case Objetg.POINT : return ATTENTELASTPOINT;
		case Objetg.SEGMENT : return ATTENTESEGMENT;
		case Objetg.CERCLE : case Objetg.ARC : return ATTENTECERCLE;
		case Objetg.VECTEUR : return ATTENTEVECTEUR;
		case Objetg.POLYGONE : return ATTENTEPOLYGONE;
		case Objetg.ANGLE : return ATTENTEANGLE;
		default : return ATTENTEDROITE;
		}
	}

	/**
	 * Choix d'une macro dans le menu : elle attend ses objets initiaux.
	 */
	void choisitmacro(Macro m) {
		macroencours=m;
		// objencours becomes OBJETMACRO, so gestion sends clicks to gestionmacro.
		choixetat(OBJETMACRO,etatmacro(m.gettypeinitial(0)));
	}

	/**
	 * Clics de la macro en cours : chacun désigne l'objet initial suivant (un point peut être créé
	 * au clic) ; le dernier fait construire la macro, qui attend de nouveau.
	 */
	void gestionmacro(double x,double y) {
		// The type expected next is that of initial object number sauvobj.size().
		int type=macroencours.gettypeinitial(sauvobj.size());
		Objetg obj;
		if (type==Objetg.POINT) obj=pointclic(x,y);
		else if (type==Objetg.DROITE) obj=cherchedroite(objets,pdessin.gettolx(),pdessin.gettoly(),x,y);
		else obj=chercheobjet(x,y,type);
		// A click that finds nothing, or an object already chosen, is ignored.
		if (obj==null || sauvobj.contains(obj)) return;
		choisit(obj);
		if (sauvobj.size()<macroencours.getnbinitiaux()) {
			setetat(etatmacro(macroencours.gettypeinitial(sauvobj.size())));
			return;
		}
		// Once every initial object is chosen the macro builds, and recommence waits for a new
		// set.
		macroencours.applique(this,sauvobj);
		recommence();
	}

	/**
	 * Menu refait à chaque ouverture : les macros gardées, à appliquer, ou les animations de la
	 * figure, à créer ou à lancer.
	 */
	JMenu menuvivant(String titre,final boolean macros) {
		// Items are rebuilt on each opening, so new macros and animations appear without
		// rebuilding the bar.
		final JMenu m=new JMenu(titre);
		m.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				m.removeAll();
				// Cleared first, or items would pile up at each opening.
				if (macros) remplitmacros(m);
				else remplitanims(m);
			}
			public void menuDeselected(MenuEvent e) {}
			public void menuCanceled(MenuEvent e) {}
		});
		return m;
	}

	void remplitmacros(JMenu m) {
		Vector v=Macro.lesmacros();
		for (int i=0;i<v.size();i++) {
			final Macro mac=(Macro)v.elementAt(i);
			item(m,mac.getintitule(),new ActionListener() {
				public void actionPerformed(ActionEvent e) {choisitmacro(mac);}
			});
		}
		// A disabled item shows when there are no macros.
		if (v.isEmpty()) m.add(new JMenuItem("Aucune macro")).setEnabled(false);
	}

	void remplitanims(JMenu m) {
		String[] noms={"Animer un point sur un objet...","Animer une variable libre...","Animer la construction..."};
		for (int i=0;i<noms.length;i++) {
			final int type=i; // Animation.ANIMPOINT, ANIMVAR, ANIMCONSTR
			item(m,noms[i],new ActionListener() {
				public void actionPerformed(ActionEvent e) {creeanim(type);}
			});
		}
		// The separator appears only when there are animations to launch.
		if (!anims.isEmpty()) m.addSeparator();
		for (int i=0;i<anims.size();i++) {
			final Animation a=(Animation)anims.elementAt(i);
			item(m,"Lancer : "+a.getname(),new ActionListener() {
				public void actionPerformed(ActionEvent e) {joue(a);}
			});
		}
	}

	/**
	 * Nouvelle animation d'après un dialogue : d'un point sur un objet ou d'une variable libre,
	 * avec délai, nombre d'étapes et boucle, ou de la construction, automatique ou pas à pas.
	 */
	void creeanim(int type) {
		// For a construction the list is not shown; only points and variables need something to
		// animate.
		Vector v=instances(type==Animation.ANIMPOINT ? Pointsur.class : Variablelibre.class);
		if (type!=Animation.ANIMCONSTR && v.isEmpty()) {
			JOptionPane.showMessageDialog(this,type==Animation.ANIMPOINT ? "La figure n'a aucun point sur un objet." : "La figure n'a aucune variable libre.");
			return;
		}
		boolean construction=type==Animation.ANIMCONSTR;
		JPanel p=new JPanel(new GridLayout(0,2));
		JTextField nom=ligne(p,"Nom",new JTextField("Animation "+(anims.size()+1)));
		JComboBox obj=new JComboBox(v);
		if (!construction) ligne(p,type==Animation.ANIMPOINT ? "Point" : "Variable",obj);
		// Defaults: 1000 ms for a construction, 50 ms and 100 steps otherwise. The checkbox means
		// automatic for a construction and looping for the others.
		JTextField delai=ligne(p,"Délai entre deux étapes (ms)",new JTextField(construction ? "1000" : "50"));
		JTextField pas=new JTextField("100");
		if (!construction) ligne(p,"Nombre d'étapes",pas);
		JCheckBox boucle=ligne(p,construction ? "Automatique (sinon pas à pas)" : "En boucle",new JCheckBox("",true));
		if (JOptionPane.showConfirmDialog(this,p,"Nouvelle animation",JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION) return;
		try {
			// A non-numeric delay or step count adds no animation and shows an error.
			if (construction) anims.add(new Animconstruire(nom.getText(),boucle.isSelected(),Integer.parseInt(delai.getText().trim())));
			else anims.add(new Animsimple(nom.getText(),Integer.parseInt(delai.getText().trim()),Integer.parseInt(pas.getText().trim()),
				type,(Objetg)obj.getSelectedItem(),boucle.isSelected()));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this,"Valeur numérique non valide","Erreur",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lance une animation ; le lecteur en bas à droite de la figure l'arrête, ou avance d'une étape
	 * une construction pas à pas.
	 */
	void joue(Animation a) {
		// Any running animation stops, and the selection is dropped before the state is saved in
		// oldetat.
		if (isanimactive) finanim();
		abandonne();
		oldetat=etat;
		isanimactive=true;
		animencours=a;
		// An Animsimple draws on the drawing area; other animations get this panel. All receive
		// the current view.
		a.init(a instanceof Animsimple ? pdessin : this,objets,pdessin.getGraphics(),pdessin.getSize(),gdm.debx,gdm.deby,gdm.finx,gdm.finy);
		a.play();
		// In ANIMENCOURS, gestion ignores clicks.
		setetat(ANIMENCOURS);
		pdessin.refimage();
	}

	/**
	 * Fin d'une animation : l'invite de l'état retrouvé et toute la figure sont remontrées.
	 */
	public void finanim() {
		// Runs after the inherited finanim so the prompt shown matches the state it leaves.
		super.finanim();
		setetat(etat);
		pdessin.refimage();
	}

	/**
	 * La fenêtre des commentaires de la figure, créée au besoin.
	 */
	Geocommentaires commentaires() {
		// Created on first use; nouvellefigure and prend dispose of it when the figure changes.
		if (geocom==null) geocom=new Geocommentaires(gdm);
		return geocom;
	}

	/**
	 * Prend la figure chargée par Geofichier, avec sa fenêtre de commentaires.
	 */
	void prend(Geofichier f) {
		// Objects, settings and animations are replaced together. The old comments window is
		// disposed and a new one is built on the new gdm.
		objets=f.getobjets();
		gdm=f.getgdm();
		anims=f.getanim();
		if (geocom!=null) geocom.dispose();
		geocom=new Geocommentaires(gdm);
		// pack before getoptimalposition, which centres from the current size; the window is shown
		// later, by charge.
		geocom.pack();
		geocom.setLocation(Placement.getoptimalposition(geocom));
		if (frame!=null) frame.setTitle("ElmeVia - "+gdm.snom);
	}

	/**
	 * Ouvre une figure choisie dans le menu.
	 */
	void charge(Geofichier f) {
		prend(f);
		// The loaded view is fitted to the drawing area before manipulation resumes.
		Geoservice.ajustedim(gdm,pdessin.getSize());
		choixetat(-1,MANIPULER);
		// comauto decides whether the comments open by themselves.
		if (gdm.comauto) geocom.show();
	}

	/**
	 * Ouvre le fichier donné sur la ligne de commande.
	 */
	void ouvre(File fichier) {
		Geofichier f=new Geofichier();
		// On failure the message is shown and the current figure stays.
		if (f.mycharge(fichier,this)) prend(f);
		else JOptionPane.showMessageDialog(this,"Erreur lors de l'ouverture du fichier","Erreur",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Enregistre la figure, sous son nom (chemin donné) ou sous un nom choisi (null).
	 */
	void enregistre(String chemin) {
		// The comments window holds the edited text, so it is copied into gdm before saving.
		if (geocom!=null) gdm.commentaires=geocom.getcommentaires();
		Geofichier.sauve(chemin,this,objets,anims);
		// The title changes only once the figure has a name.
		if (frame!=null && gdm.snom!=null) frame.setTitle("ElmeVia - "+gdm.snom);
	}

	/**
	 * Vrai si ce fichier est celui de la figure ouverte.
	 */
	public boolean dejaouvert(String chemin) {
		// Plain string equality: a null chemin throws NullPointerException, and a null gdm.spath
		// gives false.
		return chemin.equals(gdm.spath);
	}

	/**
	 * Change l'unité d'angle de la figure ; chaque objet qui en dépend la suit.
	 */
	void changeangle(int angle) {
		// All units are set before any recompute, so every calcule sees its inputs already in the
		// new unit.
		gdm.angle=angle;
		for (int i=0;i<objets.size();i++) {
			Objetg obj=(Objetg)objets.elementAt(i);
			if (obj.isangledependant()) obj.setangle(angle);
		}
		for (int i=0;i<objets.size();i++) ((Objetg)objets.elementAt(i)).calcule();
	}

	/**
	 * Les paramètres de la figure lus par le code : axes, graduations, nombres, grille et son
	 * aimant, unité d'angle, forme des équations.
	 */
	void parametres() {
		JCheckBox axes=new JCheckBox("Axes",gdm.visaxe);
		JCheckBox grad=new JCheckBox("Graduations",gdm.visgrad);
		JCheckBox nb=new JCheckBox("Nombres",gdm.visnb);
		JCheckBox grille=new JCheckBox("Grille",gdm.visgrille);
		JCheckBox aimant=new JCheckBox("Aimanter la grille",gdm.aligngrille);
		JTextField gradx=new JTextField(""+gdm.gradx), grady=new JTextField(""+gdm.grady);
		JTextField grilx=new JTextField(""+gdm.grilx), grily=new JTextField(""+gdm.grily);
		String[] traits=new String[Geodocmanager.NBDESGRILLE];
		for (int i=0;i<traits.length;i++) traits[i]="Trait "+(i+1);
		JComboBox desgrille=liste(traits,gdm.desgrille);
		JButton couleur=boutoncouleur(gdm.colgrille);
		couleur.setText("Couleur de la grille");
		JComboBox angle=liste(new String[] {"Degrés (0 à 180)","Radians (0 à pi)","Degrés (0 à 360)","Radians (0 à 2pi)"},gdm.angle);
		JComboBox eq=liste(new String[] {"y=ax+b","ax+by+c=0"},gdm.eq);
		JPanel p=new JPanel(new GridLayout(0,2));
		p.add(axes); p.add(grad);
		p.add(nb); p.add(new JLabel());
		p.add(new JLabel("Graduation en x")); p.add(gradx);
		p.add(new JLabel("Graduation en y")); p.add(grady);
		p.add(grille); p.add(aimant);
		p.add(new JLabel("Grille en x")); p.add(grilx);
		p.add(new JLabel("Grille en y")); p.add(grily);
		p.add(desgrille); p.add(couleur);
		p.add(new JLabel("Unité d'angle")); p.add(angle);
		p.add(new JLabel("Equation de droite")); p.add(eq);
		if (JOptionPane.showConfirmDialog(this,p,"Paramètres de la figure",JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
			return;
		try {
			// All four numbers are parsed before any is stored, so one bad field leaves all four
			// unchanged; the other settings still apply.
			double[] v={Double.parseDouble(gradx.getText()),Double.parseDouble(grady.getText()),
				Double.parseDouble(grilx.getText()),Double.parseDouble(grily.getText())};
			gdm.gradx=v[0]; gdm.grady=v[1]; gdm.grilx=v[2]; gdm.grily=v[3];
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this,"Valeur numérique non valide","Erreur",JOptionPane.ERROR_MESSAGE);
		}
		gdm.visaxe=axes.isSelected(); gdm.visgrad=grad.isSelected(); gdm.visnb=nb.isSelected();
		gdm.visgrille=grille.isSelected(); gdm.aligngrille=aimant.isSelected();
		gdm.desgrille=desgrille.getSelectedIndex(); gdm.colgrille=couleur.getBackground();
		gdm.eq=eq.getSelectedIndex();
		// changeangle runs only when the unit really changes, since it recomputes every object.
		if (angle.getSelectedIndex()!=gdm.angle) changeangle(angle.getSelectedIndex());
		// modif marks the figure as changed; traces are cleared and the view redrawn with the new
		// settings.
		gdm.modif=true;
		effacetrace();
		pdessin.refimage();
	}

	void jMenuFileExit_actionPerformed(ActionEvent e) {
		// Ends the virtual machine at once.
		System.exit(0);
	}
}
