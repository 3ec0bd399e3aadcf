/*
 * Runs the Geoweb applet outside a browser by acting as its stub. The figure's folder serves as
 * both document base and code base, and its file name is the fichier parameter. main needs the
 * figure path as its first argument.
 */
package elmevia;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Exemple d'hôte pour Geoweb, à la place du navigateur : crée l'applet, lui donne comme base le
 * dossier de la figure et comme paramètre son nom, la met dans une fenêtre et la démarre.
 * Usage : java -cp elmevia.jar elmevia.Geowebhote figure.glb
 */
public class Geowebhote implements AppletStub {
	URL base;
	String fichier;

	Geowebhote(File figure) throws Exception {
		base=figure.getAbsoluteFile().getParentFile().toURI().toURL();
		fichier=figure.getName();
	}

	public static void main(String[] args) throws Exception {
		Geoweb applet=new Geoweb();
		// The stub must be attached before init, since init reads the base and the parameter
		// through it.
		applet.setStub(new Geowebhote(new File(args[0])));
		applet.init();
		JFrame f=new JFrame("Geoweb");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(applet);
		f.setSize(700,600);
		f.setVisible(true);
		applet.start();
	}

	public boolean isActive() {return true;}
	public URL getDocumentBase() {return base;}
	public URL getCodeBase() {return base;}
	/**
	 * Every other parameter name gets null.
	 */
	public String getParameter(String nom) {return nom.equals("fichier")?fichier:null;}
	public AppletContext getAppletContext() {return null;}
	public void appletResize(int largeur,int hauteur) {}
}
