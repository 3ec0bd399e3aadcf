package elmevia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Classe définissant le panneau par lequel tout se passe
 *  pour GeoWeb.
 *  C'est un peu le panneau principal.
 *  Lecture du fichier, mise en place bouton et animation
 *  pour les autres et gestion du dessin dans la classe dessin
 **/

public class geowebpalette extends geopalette {
    // variables graphiques
    JPanel jPanel1 = new JPanel();
    JButton jbhelp = new JButton();

    /**
     * These placeholders let finanim call setEnabled even when the file has no animations. jbInit
     * replaces them otherwise.
     */
    JButton stop=new JButton();
    JButton suiv=new JButton();

    /**
     * Inside the anonymous listeners, this is the listener, so the palette is reached through moi.
     */
    geowebpalette moi;

    public geowebpalette(String base, String s) {
        // Lecture du fichier dans le constructeur lui-même
        try {
            moi = this;
            Geofichier f = new Geofichier();
            String base2;
            // The file is looked up next to base. Example: base "a/b/page.html" and s "fig.xml"
            // give "a/b/fig.xml". With no "/" in base, the result is "/fig.xml".
            int i=base.lastIndexOf("/");
            if (i>=0) base2 = base.substring(0, i);
            else base2="";
            base2 = base2+"/"+s;
            // On failure only a message is printed; jbInit still runs and supplies a default
            // document and object list.
            boolean b = f.mychargeapplet(base2, this);
            if (b) {
                objets = f.getobjets();
                gdm = f.getgdm();
                anims = f.getanim();
                System.out.println("Nombre d'objets :"+objets.size());
                System.out.println("Nombre d'anims :"+anims.size());
            } else
                System.out.println("Fichier "+base2+" introuvable!");
            //Component initialization
            jbInit();
        } catch (Exception e) {
            // Any exception is printed, and the palette is still returned.
            e.printStackTrace();
        }
    } // constructeur pour geoweb


    /** Component initialization.
     */
    private void jbInit() throws Exception {
        boolean modifiable=false; // drapeau important
        boolean deplacable=false; // drapeau important
        boolean addstop=false;boolean addsuiv=false;
        // Gestion de la taille du dessin
        if (gdm == null)
            gdm=new Geodocmanager(-5, -5, 5, 5, 1, false, true, 1, 1, false, false, 1, 1, false, new Color(200, 200, 200),
                                  1, false, "", Geodocmanager.DEGRE0180, Geodocmanager.YAXB);
        if (objets == null)
            objets = new GeoVector(this, 1000);
        if (anims == null)
            anims = new java.util.Vector();
        pdessin = new geodessin(this);
        nbobjforce = 0;
        // On ne peut redessiner les axes que si le panneau pdessin
        // et les dimensions ont été créées :
        if (pdessin != null) {
            Geoservice.ajustedim(gdm, pdessin.getSize());
            pdessin.repaint();
        }

        // On met en place les composants graphiques
        this.setLayout(new BorderLayout());
        jbhelp.setIcon(new ImageIcon(geopalette.class.getResource("help.png")));
        jbhelp.addActionListener(new geowebpalette_jbhelp_actionAdapter(this));
        this.add(jPanel1, BorderLayout.NORTH);
        etat=MANIPULER;
        this.add(pdessin, BorderLayout.CENTER);
        jPanel1.setBackground(Color.white);
        // Création du bouton d'aide
        jPanel1.add(jbhelp);
        int l=anims.size();

        if (l>0) { // remplissage des boutons à partir des animations
            // Each button is labelled with its animation's name. The click handler finds the
            // animation by that text, so with duplicate names the first one wins.
            JButton[] jlb = new JButton[anims.size()];
            for (int j=0; j<l; j++) {
                jlb[j]=new JButton(((Animation) anims.elementAt(j)).getname());
                Animation an=((Animation) anims.elementAt(j));
                // Stop is shown if any animation runs by itself. Suivant is shown if any
                // construction advances by hand.
                if (an instanceof Animsimple)
                    addstop=true;
                if (an instanceof Animconstruire) {
                    if (((Animconstruire)an).isauto())
                        addstop=true;
                    else
                        addsuiv=true;
                }

                jlb[j].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // A running animation is ended before another starts.
                        if (isanimactive)
                            finanim();
                        // autorisation de la lecture:
                        int l=anims.size();
                        String c1=((JButton)e.getSource()).getText();
                        oldetat=etat;
                        for (int i=0; i<l; i++) {
                            String c2=((Animation)anims.
                                        elementAt(i)).getname();
                            if (c1.equals(c2)) {
                                isanimactive=true;
                                animencours=((Animation)anims.elementAt(i));
                                // il y a une différence pour les animsimple qui ne tiennent pas
                                // compte de la construction progressive
                                if (animencours instanceof Animsimple) {
                                    animencours.init(pdessin, objets, pdessin.getGraphics(),
                                                     pdessin.getSize(), gdm.debx, gdm.deby, gdm.finx, gdm.finy);
                                    stop.setEnabled(true);
                                } else {
                                    animencours.init(moi, objets, pdessin.getGraphics(),
                                                     pdessin.getSize(), gdm.debx, gdm.deby, gdm.finx, gdm.finy);
                                    if (((Animconstruire)animencours).isauto())
                                        stop.setEnabled(true);
                                    else
                                        suiv.setEnabled(true);

                                }
                                animencours.play();
                                setetat(ANIMENCOURS);
                                // Setting i to l stops the search at the first match.
                                i=l;

                            }
                        } // for i<l

                    };
                });
                jPanel1.add(jlb[j]);
            } // for j<l

            // bouton stop
            stop=new JButton("Stop");
            stop.setEnabled(false);
            stop.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    finanim();
                    stop.setEnabled(false);
                }
            });
            if (addstop)
                jPanel1.add(stop);

            // bouton suivant
            suiv=new JButton("Suivant");
            suiv.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Suivant is enabled only after a manual construction has started, so
                    // animencours is set by then.
                    animencours.bystep();
                }
            });
            suiv.setEnabled(false);
            if (addsuiv)
                jPanel1.add(suiv);
        } // fin s'il y a des animations actives
    } // fin jbInit


    protected void ajustedim() {
        if (pdessin != null) {
            Geoservice.ajustedim(gdm, pdessin.getSize());
            pdessin.repaint();
        }
    } // protected void ajustedim


    public void finanim() {
        // Both buttons are disabled, whichever kind of animation was running.
        stopanim();
        isanimactive=false;
        stop.setEnabled(false);
        suiv.setEnabled(false);
    } // fin de finanim

    /** La fonction gestion est chargee de recevoir les actions
     * de la souris et les actions liées aux boutons et de
     * gerer leur interprétation (affichages, clic, etc ...)
     * C'est une redéfinition de la classe parente geopalette.
     */
    public void gestion(int evt, int sel, double x, double y) {
        // Aucune reaction Geoweb à la souris
    } // gestion chaine de travail



    /** indique juste l'état actuel (panneau réagissant à des clics)
     */
    public void setetat(int etat) {
        this.etat=etat;
    } // setetat

    /**
     * Shows the document's comments as HTML, followed by a fixed notice, in a separate read-only
     * window.
     */
    void jbhelp_actionPerformed(ActionEvent e) {
        JFrame jf=new JFrame();
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JEditorPane jedit=new JEditorPane();
        jedit.setEditable(false);
        jedit.setPreferredSize(new Dimension(400, 400));
        jf.getContentPane().setLayout(new BorderLayout());
        jf.getContentPane().add(jedit, "Center");
        jedit.setContentType("text/html");
        String s=new String(gdm.commentaires).replaceAll("(?i)</(body|html)>",""); // un document enregistré : la notice reste dans son corps
        System.out.println(s);
        s+="<br>------------------------------------------------<br>";
        s+="&nbsp;&nbsp; Geoweb est une applet java qui permet de visualiser des figures mathématiques "+
            "créées à l'aide de ElmeVia. Dans Geoweb, vous pouvez déplacer les points libres "+
            "de la construction, modifier les variables en faisant glisser les curseurs, et observer les modifications effectuées."+
            "<br>&nbsp;&nbsp; ElmeVia est téléchargeable sur le site :<center>http://www.geosite.example/elmevia</center>";
        jedit.setText(s);
        jf.setTitle("Geoweb");
        jf.setLocation(Placement.getoptimalposition(jf));
        jf.pack();
        jf.show();
    }
}
