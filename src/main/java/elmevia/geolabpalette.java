package elmevia;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Palette de l'éditeur ElmeVia : menus, invite du haut et ses rappels, bouton Terminer, zone de
 * dessin et barres de défilement. Elle reçoit les clics de la zone de dessin dans gestion.
 */
public class geolabpalette extends geopalette {
	Geoaspectdefaut geoaspect=new Geoaspectdefaut();
	Vector objetinitmacro=new Vector();
	Macro macroencours;
	geoframe frame;
	Geopreffile pref=new Geopreffile();
	JLabel jlhaut=new JLabel(" ");
	JComboBox rappels=new JComboBox();
	JButton jbterminer=new JButton("Terminer");
	JMenuBar barre=new JMenuBar();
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
	static final String[] MENUS={"Points","Droites","Cercles","Courbes","Polygones","Vecteurs","Divers",
		"Numérique","Lieux","Transformations"};

	public geolabpalette(String[] args, geoframe frame) {
		this.frame=frame;
		URL u=geolabpalette.class.getProtectionDomain().getCodeSource().getLocation();
		baseaide="jar:"+u;
		nouvellefigure();
		pdessin=new geodessin(this);
		try {
			pdessin.bplayer=ImageIO.read(geopalette.class.getResource("player.png"));
		} catch (Exception e) {e.printStackTrace();}
		setLayout(new BorderLayout());
		JPanel haut=new JPanel(new BorderLayout());
		haut.add(jlhaut,BorderLayout.CENTER);
		JPanel droite=new JPanel();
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
				if (!e.getValueIsAdjusting()) recentre();
				effacetrace(); pdessin.refimage();
			}
		});
		jsbver.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (scrollbarvertcours) return;
				double d=(jsbver.getValue()-oldver)*(gdm.finy-gdm.deby)/50;
				gdm.deby-=d; gdm.finy-=d;
				oldver=jsbver.getValue();
				if (!e.getValueIsAdjusting()) recentre();
				effacetrace(); pdessin.refimage();
			}
		});
		makemenus();
		if (frame!=null) frame.setJMenuBar(barre);
		if (args!=null && args.length>0) ouvre(new File(args[0]));
		setetat(MANIPULER);
	}

	void recentre() {
		scrollbarhorcours=true; scrollbarvertcours=true;
		ajustescrollbar();
		oldhor=50; oldver=50;
		scrollbarhorcours=false; scrollbarvertcours=false;
	}

	/**
	 * Figure vide : les deux axes, sans animation ni commentaire.
	 */
	void nouvellefigure() {
		gdm=new Geodocmanager(-10,-10,10,10,1,true,true,1,1,true,false,1,1,false,new Color(200,200,200),0,false,"",
				Geodocmanager.DEGRE0180,Geodocmanager.YAXB);
		objets=new GeoVector(this,1000);
		objets.add(new Axe(this,new Geoaspectligne(),false));
		objets.add(new Axe(this,new Geoaspectligne(),true));
		anims=new Vector();
		geocom=null; // créée à la première ouverture (commentaires())
		isanimactive=false;
	}

	JMenuItem item(JMenu m,String texte,ActionListener a) {
		JMenuItem it=new JMenuItem(texte);
		it.addActionListener(a);
		m.add(it);
		return it;
	}

	JMenuItem action(JMenu m,String texte,final int netat) {
		return item(m,texte,new ActionListener() {
			public void actionPerformed(ActionEvent e) {choixetat(-1,netat);}
		});
	}

	/**
	 * Reconstruit la barre de menus ; les outils sont ceux que les préférences montrent.
	 */
	void makemenus() {
		barre.removeAll();
		JMenu fichier=new JMenu("Fichier");
		item(fichier,"Nouveau",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nouvellefigure();
				Geoservice.ajustedim(gdm,pdessin.getSize());
				finaction();
			}
		});
		item(fichier,"Ouvrir...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geofichier f=new Geofichier();
				if (f.charge(null,geolabpalette.this)) charge(f);
			}
		});
		item(fichier,"Enregistrer",new ActionListener() {
			public void actionPerformed(ActionEvent e) {enregistre(gdm.spath);}
		});
		item(fichier,"Enregistrer sous...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {enregistre(null);}
		});
		fichier.addSeparator();
		item(fichier,"Exporter en PNG...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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
				if (objets.undo()) finaction();
			}
		});
		item(edition,"Commentaires...",new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commentaires().pack();
				geocom.setLocation(Placement.getoptimalposition(geocom));
				geocom.show();
			}
		});
		barre.add(edition);

		JMenu affichage=new JMenu("Affichage");
		item(affichage,"Zoom avant",new ActionListener() {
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
		JMenu[] menus=new JMenu[MENUS.length];
		for (int i=0;i<mtm.getRowCount();i++) {
			int indice=mtm.correspondance[i];
			if (!pref.menu[indice]) continue;
			int groupe=indice/20;
			if (menus[groupe]==null) menus[groupe]=new JMenu(MENUS[groupe]);
			for (int j=0;j<OUTILS.length;j++)
				if (OUTILS[j][0]==indice) {
					final int code=OUTILS[j][1];
					item(menus[groupe],mtm.nom[i],new ActionListener() {
						public void actionPerformed(ActionEvent e) {choixoutil(code);}
					});
				}
		}
		for (int i=0;i<menus.length;i++) if (menus[i]!=null) barre.add(menus[i]);

		JMenu observ=new JMenu("Observations");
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
		finaction();
		switch (code) {
		case -1 : Geospecialpalette.creerdroiteeq(this,objets,gdm,new Geoaspectligne(geoaspect.getaspectligne())); break;
		case -2 : Geospecialpalette.creercourberep(this,new Geoaspectligne(geoaspect.getaspectligne()),gdm,objets); break;
		case -3 : Geospecialpalette.creercourbeparam(this,new Geoaspectligne(geoaspect.getaspectligne()),gdm,objets); break;
		case -4 : Geospecialpalette.creercourbeparampolaire(this,new Geoaspectligne(geoaspect.getaspectligne()),gdm,objets); break;
		case -5 : Geospecialpalette.creercourbesuiterec(this,new Geoaspectligne(geoaspect.getaspectligne()),gdm,objets); break;
		case -6 : Geospecialpalette.creerdemiplan(this,objets,gdm,new Geoaspectfig(geoaspect.getaspectfig())); break;
		case -7 : Geospecialpalette.creervarlibre(objets,this); break;
		case -8 : Geospecialpalette.creervarexpression(objets,this,gdm.angle); break;
		case -9 : Geospecialpalette.creerfonction(objets,this,gdm.angle); break;
		case -10 : Geospecialpalette.creersuiterec(objets,this,gdm.angle); break;
		default :
			if (code>=0) {choixetat(code,etatinitial(code)); return;}
		}
		pdessin.refimage();
	}

	/**
	 * Etat d'attente du premier clic de chaque outil, d'après les invites de makepanelhaut.
	 */
	static int etatinitial(int code) {
		switch (code) {
		case OBJETPOINTMAGIQUE : return ATTENTEPOINTMAGIQUE;
		case OBJETPOINTREPERE : return ATTENTEPOINTREPERE;
		case OBJETPOINTMILIEU : case OBJETMEDIATRICE : case OBJETCERCLEDIAM : case OBJETDEMICERCLE :
		case OBJETPOLYGONEREGCOTE : return ATTENTEPOINTSEGMENT;
		case OBJETPOINTCENTRE : return ATTENTEPOINTPOLYCERCLE;
		case OBJETPOINTORTHOCENTRE : return ATTENTEPOINTTRIANGLE;
		case OBJETCERCCIRC : case OBJETCERCINSCR : return ATTENTEPOINTPOLY;
		case OBJETPOINTPROJORTH : case OBJETDROITEPERP : case OBJETDROITEPAR : case OBJETSYMETRIEAXIALE : return ATTENTEDROITE;
		case OBJETDROITETANGENTE : case OBJETVECTEURTANGENT : case OBJETVECTEURNORMAL : return ATTENTEPOINTTANGENTE;
		case OBJETCERCLE2PTS : case OBJETCERCLERAY : case OBJETCERCLEREPORT : case OBJETHOMOTHETIE :
		case OBJETROTATIONANGLENUM : case OBJETROTATIONANGLEGEO : case OBJETSYMETRIECENTRALE :
		case OBJETSIMILITUDEANGLENUM : case OBJETSIMILITUDEANGLEGEO : return ATTENTECENTRECERCLE;
		case OBJETOBSERVLONGUEUR : return ATTENTESEGMENTVECTEUR;
		case OBJETOBSERVEQ : return ATTENTEDROITECERCLE;
		case OBJETCONJPAR : case OBJETCONJPERP : return ATTENTEPREMDROITE;
		case OBJETSOMMEVECTEUR : return ATTENTEPREMVECTEUR;
		case OBJETVECTEURREP : case OBJETVECTEURMULT : case OBJETTRANSLATION : return ATTENTEVECTEUR;
		case OBJETCONJNAT : return ATTENTEPOLYGONE;
		case OBJETFIGURESOUSCOURBE : return ATTENTECOURBE;
		case OBJETTEXTE : case OBJETOBSERVEXPR : case OBJETCONTROLEVAR : return ATTENTEPOINTTEXTE;
		case OBJETCONTROLEVARGRAPH : return ATTENTEPREMPOINTXY;
		case OBJETLIEU : case OBJETCONJAPP : case OBJETOBSERVCOORD : return ATTENTELASTPOINT;
		case OBJETLIEUVAR : return ATTENTEOBJETLIEU;
		default : return ATTENTEPREMPOINT;
		}
	}

	/**
	 * Passe à un outil (code>=0) ou à une action (code -1), en abandonnant la sélection en cours.
	 */
	void choixetat(int code,int netat) {
		if (isanimactive) finanim();
		if (code>=0) objencours=code;
		finaction();
		setetat(netat);
	}

	/**
	 * Abandonne la sélection en cours et efface les rappels.
	 */
	void finaction() {
		sauvobj.removeAllElements();
		nbobjforce=0;
		rappels.removeAllItems();
		rappels.addItem("");
		pdessin.refimage();
	}

	public void setetat(int netat) {
		etat=netat;
		Geospecialpalette.makepanelhaut(rappels,jlhaut,objets,etat,objencours,macroencours,sauvobj);
		pdessin.requestFocus();
	}

	/**
	 * Reçoit chaque clic de la zone de dessin, en coordonnées de la figure : les actions selon
	 * l'état, les outils selon l'objet en cours.
	 */
	public void gestion(int erreur, int etat, double xo, double yo) {
		switch (this.etat) {
		case MANIPULER :
			// Un clic sans glisser sur un objet mobile le prend pour un déplacement au clavier.
			if (!sauvobj.isEmpty() && sauvobj.lastElement() instanceof MovableObjetg
					&& ((Objetg)sauvobj.lastElement()).getismovable()) {
				Objetg obj=(Objetg)sauvobj.lastElement();
				if (obj instanceof Pointgeo) {oldx=((Pointgeo)obj).getx(); oldy=((Pointgeo)obj).gety();}
				if (obj instanceof Texte) {oldx=((Texte)obj).getx()+((Texte)obj).getdecx(); oldy=((Texte)obj).gety()+((Texte)obj).getdecy();}
				if (obj instanceof Controlvargraph) {oldx=((Controlvargraph)obj).p1.getx(); oldy=((Controlvargraph)obj).p1.gety();}
				depdeplace=obj.getalldependance();
				setetat(DEPLACERCLAVIERCOURS);
			}
			return;
		case SUPPRIMER : case DESSINER : case GOMMER : case TRACER : case UNTRACER : case NOMMER :
		case EDITTEXTE : case EDITVAR : case MACROCREERINITIAL : case MACROCREERFINAL :
			gestionaction(xo,yo);
			return;
		case TRANSFORMER :
			gestiontransformation(xo,yo);
			return;
		}
		if (objencours>=OBJETOBSERVLONGUEUR) gestiontransformation(xo,yo);
		else gestionobjet(xo,yo);
		pdessin.refimage();
	}

	/**
	 * Note un objet choisi : il rejoint la sélection et les rappels du haut.
	 */
	void choisit(Objetg obj) {
		sauvobj.add(obj);
		rappels.addItem(obj.getshortname());
	}

	/**
	 * Outils de construction par clics : points, droites, cercles, polygones, vecteurs, angle, texte.
	 */
	void gestionobjet(double x,double y) {
	}

	/**
	 * Observations, conjectures, contrôles de variables, lieux, transformations et images.
	 */
	void gestiontransformation(double x,double y) {
	}

	/**
	 * Actions sur un objet cliqué : supprimer, dessiner, gommer, tracer, nommer, éditer, macros.
	 */
	void gestionaction(double x,double y) {
	}

	/**
	 * La fenêtre des commentaires de la figure, créée au besoin.
	 */
	Geocommentaires commentaires() {
		if (geocom==null) geocom=new Geocommentaires(gdm);
		return geocom;
	}

	/**
	 * Prend la figure chargée par Geofichier, avec sa fenêtre de commentaires.
	 */
	void prend(Geofichier f) {
		objets=f.getobjets();
		gdm=f.getgdm();
		anims=f.getanim();
		geocom=new Geocommentaires(gdm);
		geocom.pack();
		if (frame!=null) frame.setTitle("ElmeVia - "+gdm.snom);
	}

	/**
	 * Ouvre une figure choisie dans le menu.
	 */
	void charge(Geofichier f) {
		if (isanimactive) finanim();
		prend(f);
		Geoservice.ajustedim(gdm,pdessin.getSize());
		finaction();
		setetat(MANIPULER);
		if (gdm.comauto) geocom.show();
	}

	/**
	 * Ouvre le fichier donné sur la ligne de commande.
	 */
	void ouvre(File fichier) {
		Geofichier f=new Geofichier();
		if (f.mycharge(fichier,this)) prend(f);
		else JOptionPane.showMessageDialog(this,"Erreur lors de l'ouverture du fichier","Erreur",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Enregistre la figure, sous son nom (chemin donné) ou sous un nom choisi (null).
	 */
	void enregistre(String chemin) {
		if (geocom!=null) gdm.commentaires=geocom.getcommentaires();
		Geofichier.sauve(chemin,this,objets,anims);
		if (frame!=null && gdm.snom!=null) frame.setTitle("ElmeVia - "+gdm.snom);
	}

	/**
	 * Vrai si ce fichier est celui de la figure ouverte.
	 */
	public boolean dejaouvert(String chemin) {
		return chemin.equals(gdm.spath);
	}

	/**
	 * Change l'unité d'angle de la figure ; chaque objet qui en dépend la suit.
	 */
	void changeangle(int angle) {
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
		JComboBox desgrille=new JComboBox(traits);
		desgrille.setSelectedIndex(gdm.desgrille);
		final JButton couleur=new JButton("Couleur de la grille");
		couleur.setBackground(gdm.colgrille);
		couleur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color c=JColorChooser.showDialog(couleur,"Couleur de la grille",couleur.getBackground());
				if (c!=null) couleur.setBackground(c);
			}
		});
		JComboBox angle=new JComboBox(new String[] {"Degrés (0 à 180)","Radians (0 à pi)","Degrés (0 à 360)","Radians (0 à 2pi)"});
		angle.setSelectedIndex(gdm.angle);
		JComboBox eq=new JComboBox(new String[] {"y=ax+b","ax+by+c=0"});
		eq.setSelectedIndex(gdm.eq);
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
		if (angle.getSelectedIndex()!=gdm.angle) changeangle(angle.getSelectedIndex());
		gdm.modif=true;
		effacetrace();
		pdessin.refimage();
	}

	void jMenuFileExit_actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
