package elmevia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jibble.epsgraphics.EpsGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe gérant le chargement et la sauvegarde d'un fichier
 */
public class Geofichier {
    final static int POINTLIBRE = 0;
    final static int VECTEURPTS = 1;

    GeoVector objets;
    Geodocmanager gdm;
    Vector anims = new Vector();

    /**
     * Sauvegarde dans un fichier
     * @param nom si null, alors va choisire un nom grâce au filechooser sinon essaie de sauvegarder pour ce fichier
     * @return true si la sauvegarde a eu lieu
     */
    public static boolean sauve(String nom, geopalette parent,GeoVector objets,Vector anims) {
        // With a given name the dialog is skipped and an existing file is replaced without asking.
        // Only a name picked in the dialog gets the overwrite prompt further down.
        File nomdefichier;

        JFileChooser chooser;
        int returnVal;
        chooser = new JFileChooser(parent.gdm.spath);
        if(nom == null){
	        ExampleFileFilter filter = new ExampleFileFilter();
		    filter.addExtension("glb");
		    filter.setDescription("Fichiers ElmeVia");
		    chooser.setFileFilter(filter);
	        chooser.setDialogTitle("Enregistrer la figure sous...");
		    chooser.setApproveButtonText("Enregistrer");

	        returnVal = chooser.showSaveDialog(parent);

		    if(returnVal != JFileChooser.APPROVE_OPTION) return false;

	        nomdefichier = chooser.getSelectedFile();
	        if((nomdefichier == null) || (nomdefichier.getName().equals(""))) {
	            JOptionPane.showMessageDialog(parent,"Nom de fichier non valide","Nom de fichier non valable"
	                                          ,JOptionPane.ERROR_MESSAGE);
	            return false;
	        }

        }else nomdefichier = new File(nom);
        try {
            // Ajoute l'extension si besoin
            if(!nomdefichier.getName().endsWith(".glb")) {
                // The test is case sensitive, so "fig" becomes "fig.glb" and "fig.GLB" becomes
                // "fig.GLB.glb".
                nomdefichier = new File(nomdefichier.getPath()+".glb");
            }

            // vérifie que le fichier n'existe pas déjà
            if(nomdefichier.exists()&&(nom==null)) {
                int choix;

                choix = JOptionPane.showConfirmDialog(parent,
                                                      "Ce fichier existe déjà. Voulez-vous continuer?",
                                                      "Confirmation d'enregistrement",
                                                      JOptionPane.YES_NO_OPTION);

                if(choix != JOptionPane.YES_OPTION) return false;
            }

            // On construit la figure
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // On ajoute un élément de base
            Document doc = builder.newDocument();
            // Children of MAIN are written in this order: document manager, then GEOVECTOR, then
            // animations. The loaders read gdm.angle when they reach GEOVECTOR, and they drop
            // animations that come before it.
            Element gv = doc.createElement("MAIN");
            doc.appendChild(gv);
            // On ajoute les informations du geodocmanager
            gv.appendChild(parent.getdocmanager().sauve(doc));

            // On ajoute les objets
            Element gv0 = doc.createElement("GEOVECTOR");
            gv.appendChild(gv0);

            int total = objets.size();
            for(int i=0;i<total;i++){
                Objetg obj = (Objetg)objets.elementAt(i);
                // Objects of these four classes are left out of the file. Every other object is
                // written in the order of the list.
                if(!( (obj instanceof Segmentpoly) || (obj instanceof Pointpolyreg) ||
                      (obj instanceof Pointsurpoly)||(obj instanceof Pointintercerclecerclepoly))){
                    gv0.appendChild(((Objetg) objets.elementAt(i)).sauve(doc));
                }
            }
            // On ajoute les animations
            for(int i=0;i<anims.size();i++){
                // Entries of any other type in anims are skipped silently.
                if(anims.elementAt(i) instanceof Animsimple) gv.appendChild(((Animsimple) anims.elementAt(i)).sauve(doc));
                if(anims.elementAt(i) instanceof Animconstruire) gv.appendChild(((Animconstruire) anims.elementAt(i)).sauve(doc));
            }

            Transformer t =
                TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT,"yes");
            // FileOutputStream creates or truncates the file before the transform starts writing.
            try (FileOutputStream sortie=new FileOutputStream(nomdefichier)) {
                t.transform(new DOMSource (doc), new StreamResult(sortie));
            }

            // On note le nom et le chemin du fichier dans le geomanager.
            parent.getdocmanager().snom=nomdefichier.getName();
            // The name and canonical path are recorded only after the transform has returned.
            parent.getdocmanager().spath=nomdefichier.getCanonicalPath();

        } catch(ParserConfigurationException | TransformerException e)
        {
            // Parser and transformer failures are told like a write failure: the file may be
            // truncated or empty, so sauve returns false.
            e.printStackTrace();
            JOptionPane.showMessageDialog(parent,"Erreur lors de la sauvegarde du fichier"
                                          ,"Erreur",JOptionPane.ERROR_MESSAGE);
            return false;
        } catch(java.io.IOException e)
        {
            JOptionPane.showMessageDialog(parent,"Erreur lors de la sauvegarde du fichier"
                                          ,"Erreur",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * Récupération depuis un fichier
     */
    public boolean mycharge(File nomdefichier,geopalette parent){
    	try {
            // Cleared so that animations from an earlier load do not remain in the list.
            anims = new Vector();

            // L'usine à DocumentBuilder
            DocumentBuilderFactory fabrique =DocumentBuilderFactory.newInstance();
            // Pas de chargement d'entités ni de DTD externes
            fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws ParserConfigurationException if the parser does not recognise a
            // feature. The catch-all below then ends the load with false.
            fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // on obtient le documentBuilder
            DocumentBuilder constructeur = fabrique.newDocumentBuilder();
            // on l'utilise pour parser (récupérer) dans un Document
            Document doc = constructeur.parse(nomdefichier);
            followNode(doc);

            // Only direct children of the root element are examined. Elements with these tag names
            // deeper in the tree are ignored.
            NodeList list = (NodeList) doc.getDocumentElement();// Document -> Element
            for(int i=0;i<list.getLength();i++){
            		Node n = list.item(i);
            		// GEOVECTOR reads gdm.angle, so gdm must already be set, either by an earlier
            		// GEODOCMANAGER or by a previous load. Otherwise the exception ends the load
            		// with false. Animations met while objets is still null are dropped.
            		if(n instanceof Element){
            			// On cherche dans GEOVECTOR l'objet
            			if(((Element)n).getTagName().equals("GEOVECTOR")) objets=new GeoVector(parent,(Element)n,doc,gdm.angle);
            			// On regarde dans GEODOCMANAGER les paramètres de la figure
            			if(((Element)n).getTagName().equals("GEODOCMANAGER")) {
            				gdm= new Geodocmanager((Element)n);
                            // Failing to resolve the canonical path only loses the recorded name
                            // and path. The load itself continues.
                            try {
                                gdm.snom=nomdefichier.getName();
                                gdm.spath=nomdefichier.getCanonicalPath();
                            } catch (Exception e) {e.printStackTrace();}
        				}
            			// On cherche dans ANIM l'animation
            			if(((Element)n).getTagName().equals("ANIMSIMPLE")&& objets!=null) anims.add(new Animsimple((Element)n,objets));
            			if(((Element)n).getTagName().equals("ANIMCONSTR")&& objets!=null) anims.add(new Animconstruire((Element)n,objets));
            		}
            }
            return true;
            } catch (Exception e) {
                // Any exception, including a malformed file, gives false. Fields already replaced
                // in the loop keep their new values.
                e.printStackTrace();
                return false;
            }
    }
    /**
     * Récupération depuis un fichier dans un applet
     * @param url adresse du fichier
     * @param parent la fenetre parent
     * @return true si le chargement a réussi
     */
    public boolean mychargeapplet(String url,geopalette parent){
        // Unlike mycharge, anims is not cleared here, so loaded animations are appended to
        // whatever the list already holds. No file name or path is stored in gdm.
        try {
            // L'usine à DocumentBuilder
            DocumentBuilderFactory fabrique =DocumentBuilderFactory.newInstance();
            // Pas de chargement d'entités ni de DTD externes
            fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // on obtient le documentBuilder
            DocumentBuilder constructeur = fabrique.newDocumentBuilder();
            // on l'utilise pour parser (récupérer) dans un Document
            Document doc = constructeur.parse(url);
            followNode(doc);

            NodeList list = (NodeList) doc.getDocumentElement();// Document -> Element
            System.out.println(list.getLength());
            for(int i=0;i<list.getLength();i++){
                Node n = list.item(i);
                System.out.println(n.getNodeName());
                if(n instanceof Element){
                    // On cherche dans GEOVECTOR l'objet
                    if(((Element)n).getTagName().equals("GEOVECTOR")) {System.out.println(n);objets=new GeoVector(parent,(Element)n,doc,gdm.angle);}
                    // On regarde dans GEODOCMANAGER les paramètres de la figure
                    if(((Element)n).getTagName().equals("GEODOCMANAGER")) {gdm= new Geodocmanager((Element)n);}
                    // On cherche dans ANIM l'animation
                    if(((Element)n).getTagName().equals("ANIMSIMPLE")&& objets!=null){
                        System.out.println(n);
                        System.out.println(objets);
                        anims.add(new Animsimple((Element)n,objets));
                        System.out.println("tout va bien?");
                    }
                    if(((Element)n).getTagName().equals("ANIMCONSTR")&& objets!=null){
                        System.out.println(n);
                        System.out.println(objets);
                        anims.add(new Animconstruire((Element)n,objets));
                        System.out.println("tout va bien?");
                    }
                }
            }
            return true;
        } catch (Exception e) { System.out.println("Erreur lors de l'ouverture du fichier (probablement introuvable) :"+url);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Récupération depuis un fichier choisi grâce au filechooser
     */
    public boolean charge(String nom,geopalette parent){
        File nomdefichier;
        JFileChooser chooserc;
        int returnVal;
        // Ouvre le filechooser
        chooserc = new JFileChooser(parent.gdm.spath);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("glb");
        filter.setDescription("Fichiers ElmeVia");
        chooserc.setFileFilter(filter);
        chooserc.setDialogTitle("Ouvrir");
        chooserc.setApproveButtonText("Ouvrir");
        returnVal = chooserc.showOpenDialog(parent);
        try{
            if(returnVal != JFileChooser.APPROVE_OPTION){
                return false;
            }

            nomdefichier = chooserc.getSelectedFile();
            if((nomdefichier == null) || (nomdefichier.getName().equals(""))) {
                JOptionPane.showMessageDialog(parent,"Nom de fichier non valide","Nom de fichier non valable",JOptionPane.ERROR_MESSAGE);
                return false;
            }

            //Vérifie que le fichier n'est pas déjà ouvert
             if((parent instanceof geolabpalette)&&((geolabpalette)parent).dejaouvert(nomdefichier.getCanonicalPath())){
            	 // Only a geolabpalette parent is checked, and the comparison uses canonical
            	 // paths. With other palettes the same file can be opened twice.
            	 JOptionPane.showMessageDialog(parent,"Ce fichier est déjà ouvert","Erreur à l'ouverture d'un fichier",JOptionPane.ERROR_MESSAGE);
		   return false;
             }

             anims = new Vector();
             // Appel à la fonction proprement dite.
             if(!mycharge(nomdefichier,parent)){
            	 JOptionPane.showMessageDialog(parent,"Erreur lors de l'ouverture du fichier","Erreur",JOptionPane.ERROR_MESSAGE);
            	 return false;
             }

                return true;
        } catch(Exception e)
        {
            // Reached when getCanonicalPath or dejaouvert throws. mycharge reports its own
            // failures through its return value.
            JOptionPane.showMessageDialog(parent,"Erreur lors de l'ouverture du fichier","Erreur",JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    /**
     * Renvoie la figure présente dans la Geomanager
     */
    public GeoVector getobjets(){ return objets;}
    /**
     * Renvoie le geodocmanager présent
     */
    public Geodocmanager getgdm(){ return gdm;}
    /**
     * Renvoie l'animation
     */
    public Vector getanim(){if(anims!=null) return anims; else return new Vector(); }
    /**
     * Sauvegarde au format png
     * @param parent la fenetre parent
     * @param objets les objets à enregistrer
     * @param gdm le géodocmanager de la figure
     * @param debx abscisse de départ
     * @param deby ordonnée de départ
     * @param finx fin en abscisse
     * @param finy fin en ordonnée
     * @param unitx unité en abscisse
     * @param unity unité en ordonnée
     * @param d la dimension de la geofenetre
     * @return true si le fichier a été sauvegardé
     */
    public static boolean sauvepng(geopalette parent, GeoVector objets, Geodocmanager gdm, double debx, double deby, double finx, double finy, double unitx, double unity, Dimension d) {
        JFileChooser chooser;
        File nomdefichier;
        int largeur,hauteur;
        Image im;
	    Graphics2D g2d;

        chooser = new JFileChooser(parent.gdm.spath);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("png");
        filter.addExtension("PNG");
        filter.setDescription("Fichiers images png");
        chooser.setFileFilter(filter);
        chooser.setDialogTitle("Exporter la figure sous ...");
        chooser.setApproveButtonText("Enregistrer");
        int returnVal = chooser.showSaveDialog(parent);

		if(returnVal != JFileChooser.APPROVE_OPTION) return false;

        nomdefichier = chooser.getSelectedFile();
        if((nomdefichier == null) || (nomdefichier.getName().equals(""))) {
            JOptionPane.showMessageDialog(parent,"Nom de fichier non valide","Nom de fichier non valable"
                    ,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {

            // Ajoute l'extension si besoin
            if(!nomdefichier.getName().endsWith(".png") && !nomdefichier.getName().endsWith(".PNG")) {
                // Both ".png" and ".PNG" are kept as they are. Other mixes such as ".Png" get
                // ".png" appended.
                nomdefichier = new File(nomdefichier.getPath()+".png");
            }

            // vérifie que le fichier n'existe pas déjà
            if(nomdefichier.exists()) {
                int choix;

                choix = JOptionPane.showConfirmDialog(parent,
                                                      "Ce fichier existe déjà. Voulez-vous continuer?",
                                                      "Confirmation d'enregistrement",
                                                      JOptionPane.YES_NO_OPTION);

                if(choix != JOptionPane.YES_OPTION) return false;
            }
            // Crée une nouvelle image
            largeur=(int) Math.round(d.width*(finx-debx)/(gdm.finx-gdm.debx));
            // This keeps the on-screen scale. With a window 800 pixels wide showing x from -10 to
            // 10, an export range of -5 to 5 gives largeur = round(800*10/20) = 400. hauteur
            // follows the same rule with the y bounds.
            hauteur=(int) Math.round(d.height*(finy-deby)/(gdm.finy-gdm.deby));
            // parent must be displayable, because Component.createImage returns null otherwise.
            // The cast to RenderedImage before ImageIO.write also relies on the kind of image
            // returned here.
            im=parent.createImage(largeur, hauteur);
		    g2d = (Graphics2D) im.getGraphics();
			// Crée un Geodocmanager modifié
            Geodocmanager mygdm=new Geodocmanager(gdm);
            // The export bounds are written into mygdm. The fields of gdm itself are not assigned
            // here.
            mygdm.debx = debx;
            mygdm.finx = finx;
            mygdm.deby = deby;
            mygdm.finy = finy;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(Color.white); g2d.fillRect(0,0,largeur,hauteur); // le fond blanc du dessin à l'écran

            Geopreviewer.drawgene(g2d,objets,mygdm, new Dimension(largeur, hauteur),1.0);

            // On sauve l'image dans un fichier.
            ImageIO.write((RenderedImage) im, "png", nomdefichier);

        } catch(java.io.IOException e)
        {
            JOptionPane.showMessageDialog(parent,"Erreur lors de l'ouverture du fichier","Erreur"
                    ,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * Sauvegarde au format encapsulated postscript
     * @param parent la fenetre parent
     * @param objets les objets à enregistrer
     * @param gdm le géodocmanager de la figure
     * @param debx abscisse de départ
     * @param deby ordonnée de départ
     * @param finx fin en abscisse
     * @param finy fin en ordonnée
     * @param unitx unité en abscisse
     * @param unity unité en ordonnée
     * @return true si le fichier a été sauvegardé
     */
    public static boolean sauveeps(geopalette parent, GeoVector objets, Geodocmanager gdm, double debx, double deby, double finx, double finy, double unitx, double unity) {
        JFileChooser chooser;
        File nomdefichier;
        int largeur,hauteur;

        chooser = new JFileChooser(parent.gdm.spath);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("eps");
        filter.addExtension("EPS");
        filter.setDescription("Fichiers Encapsulated Postscript");
        chooser.setFileFilter(filter);
        chooser.setDialogTitle("Exporter la figure sous...");
        chooser.setApproveButtonText("Enregistrer");
        int returnVal = chooser.showSaveDialog(parent);

		if(returnVal != JFileChooser.APPROVE_OPTION) return false;

        nomdefichier = chooser.getSelectedFile();
        if((nomdefichier == null) || (nomdefichier.getName().equals(""))) {
            JOptionPane.showMessageDialog(parent,"Nom de fichier non valide","Nom de fichier non valable"
                    ,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {

            // Ajoute l'extension si besoin
            if(!nomdefichier.getName().endsWith(".eps") && !nomdefichier.getName().endsWith(".EPS")) {
                nomdefichier = new File(nomdefichier.getPath()+".eps");
            }

           // vérifie que le fichier n'existe pas déjà
            if(nomdefichier.exists()) {
                int choix;

                choix = JOptionPane.showConfirmDialog(parent,
                                                      "Ce fichier existe déjà. Voulez-vous continuer?",
                                                      "Confirmation d'enregistrement",
                                                      JOptionPane.YES_NO_OPTION);

                if(choix != JOptionPane.YES_OPTION) return false;
            }
            // Calcule les dimensions de l'image
            largeur=(int) Math.round(unitx*28.0*(finx-debx));
            // The size comes from the units, not the window. unitx = 1.0 with x from 0 to 10 gives
            // largeur = round(1.0*28.0*10) = 280.
            hauteur=(int) Math.round(unity*28.0*(finy-deby));
		    // Ceci crée le fichier
            EpsGraphics2D g = new EpsGraphics2D(gdm.snom,nomdefichier,0,0,
                    largeur, hauteur);
            // With accurate text mode off, text is emitted as PostScript text rather than
            // converted to outlines.
            g.setAccurateTextMode(false);
			// Crée un Geodocmanager modifié
            Geodocmanager mygdm=new Geodocmanager(gdm);
            mygdm.debx = debx;
            mygdm.finx = finx;
            mygdm.deby = deby;
            mygdm.finy = finy;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            Geopreviewer.drawgene(g,objets,mygdm, new Dimension(largeur, hauteur),0.8);

		    // close() finishes the EPS output. Leaving it out leaves the file incomplete.
		    g.close();

        } catch(java.io.IOException e)
        {
            JOptionPane.showMessageDialog(parent,"Erreur lors de l'ouverture du fichier","Erreur"
                    ,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;

    }

    /**
     * Ajoute l'image au presse-papier
     * @param parent la fenetre parent
     * @param objets les objets à enregistrer
     * @param gdm le géodocmanager de la figure
     * @param debx abscisse de départ
     * @param deby ordonnée de départ
     * @param finx fin en abscisse
     * @param finy fin en ordonnée
     * @param unitx unité en abscisse
     * @param unity unité en ordonnée
     * @param d dimension de la geofenetre
     * @return true
     */
    public static boolean exportpp(geopalette parent, GeoVector objets, Geodocmanager gdm, double debx, double deby, double finx, double finy, double unitx, double unity, Dimension d) {
        int largeur,hauteur;
        Image im;
	    Graphics2D g2d;

        // Crée une nouvelle image
        largeur=(int) Math.round(d.width*(finx-debx)/(gdm.finx-gdm.debx));
        // Same scale rule as sauvepng. When finx equals debx or the range is inverted, the size is
        // zero or negative, and the BufferedImage constructor throws IllegalArgumentException,
        // which is not caught here.
        hauteur=(int) Math.round(d.height*(finy-deby)/(gdm.finy-gdm.deby));
        // TYPE_INT_ARGB starts fully transparent, so pixels that drawing does not cover stay
        // transparent on the clipboard.
        im= new BufferedImage(largeur,hauteur,BufferedImage.TYPE_INT_ARGB);
        g2d = (Graphics2D) im.getGraphics();
			// Crée un Geodocmanager modifié
        Geodocmanager mygdm=new Geodocmanager(gdm);
        mygdm.debx = debx;
        mygdm.finx = finx;
        mygdm.deby = deby;
        mygdm.finy = finy;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Geopreviewer.drawgene(g2d,objets,mygdm, new Dimension(largeur, hauteur),1.0);

        // On colle l'image dans le presse-papier
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        ImageSelection selection = new ImageSelection(im);

        // No owner is registered, so nothing is notified when another program replaces the
        // clipboard contents.
        clipboard.setContents(selection, null);

        // Always returns true. Failures surface only as exceptions.
        return true;
    }

    /**
     * Descend dans l'arborescence XML
     * @param node le noeud de départ
     * @throws IOException
     */
    public void followNode(Node node) throws IOException{
        // Walks every node depth first and has no other effect. Each next sibling is one more
        // nested call, so stack depth grows with the sibling count as well as with nesting.
        if (node.hasChildNodes()) {
            Node firstChild = node.getFirstChild();
            followNode(firstChild);
        }
        Node nextNode = node.getNextSibling();
        if (nextNode != null) followNode(nextNode);
    }

}
