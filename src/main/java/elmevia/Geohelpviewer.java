/*
 * A dialog showing help in a read-only HTML pane. It shows either a page loaded from a URL, whose
 * links are followed inside the same pane, or a small page built from a macro's title and
 * description. Both constructors run jbInit first, so the pane is set up and placed before any
 * content arrives. montremodale is the shortcut the input dialogs use for their Help buttons.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Fenêtre d'aide : une page HTML (les pages sont dans le jar du programme) dont on suit les liens,
 * ou l'intitulé et la description d'une macro.
 */
public class Geohelpviewer extends JDialog {
	JEditorPane jedit=new JEditorPane();

	/**
	 * Une page qu'on ne peut pas lire lève l'exception : aucune fenêtre n'est alors montrée.
	 */
	public Geohelpviewer(URL url) throws IOException {
		setTitle("Aide");
		// jbInit must run before setPage: it makes the pane read-only, and only a read-only pane
		// fires the link events that the listener follows.
		jbInit();
		jedit.setPage(url);
	}

	/**
	 * La description est un texte simple : ses retours à la ligne sont gardés.
	 */
	public Geohelpviewer(Macro macro) {
		setTitle("Aide : "+macro.getintitule());
		jbInit();
		// Without the HTML content type, setText would show the tags as plain text.
		jedit.setContentType("text/html");
		jedit.setText("<html><body><h2>"+enhtml(macro.getintitule())+"</h2><p>"
			+enhtml(macro.getdescription())+"</p></body></html>");
	}

	/**
	 * Montre la page aide, modale (une boîte modale bloquerait sinon une fenêtre non modale),
	 * devant la boîte pres. Une page qu'on ne peut pas lire n'ouvre rien.
	 */
	static void montremodale(String aide,Component pres) {
		try {
			// A malformed address throws MalformedURLException, a kind of IOException, so it also
			// ends in the empty catch and nothing opens.
			Geohelpviewer ghv=new Geohelpviewer(new URL(aide));
			ghv.setModal(true);
			ghv.setSize(700,500);
			ghv.setLocationRelativeTo(pres);
			ghv.show();
		}
		catch(IOException ex) {
		}
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jedit.setEditable(false);
		jedit.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType()==HyperlinkEvent.EventType.ACTIVATED) {
					try {
						jedit.setPage(e.getURL());
					}
					catch(IOException ex) {
						// lien mort : on reste sur la page
					}
				}
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(jedit),BorderLayout.CENTER);
	}

	// Protège les caractères spéciaux du HTML et garde les retours à la ligne.
	private static String enhtml(String s) {
		// The ampersand is replaced first, or the entities added for the other characters would be
		// escaped again: "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\n","<br>");
	}
}
