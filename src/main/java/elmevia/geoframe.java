/*
 * Main ElmeVia window. Its close button does nothing by itself and instead calls exit on the
 * geolab application, which decides whether to quit.
 */
package elmevia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** La fenêtre principale de l'éditeur ElmeVia. */
public class geoframe extends JFrame {
	geolab appli;

	public geoframe(geolab appli) {
		this.appli=appli;
		setTitle("ElmeVia");
		// La fermeture passe par geolab.exit(), qui décide de quitter.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				appli.exit();
			}
		});
	}
}
