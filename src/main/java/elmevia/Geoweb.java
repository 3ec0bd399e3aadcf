/*
 * An applet that fills itself with a geowebpalette built from the page's base URL and its
 * "fichier" parameter. Both values come from the applet's stub, so the stub must be set before
 * init.
 */
package elmevia;

import java.awt.BorderLayout;

import javax.swing.JApplet;

/**
 * L'applet Geoweb : montre la figure que nomme le paramètre "fichier" de la page, cherchée à côté
 * de la page.
 */
public class Geoweb extends JApplet {
	geowebpalette palette;

	public void init() {
		palette=new geowebpalette(getDocumentBase().toString(),getParameter("fichier"));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(palette,BorderLayout.CENTER);
	}
}
