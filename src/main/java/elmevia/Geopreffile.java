/*
 * Keeps one on/off flag per tool. The flags are loaded from a properties file in the user's home
 * folder when the object is built, and written back by sauve. Keys run from menu.0 to menu.199,
 * with values true or false. edite opens a modal table backed by MenuTableModel; only OK applies
 * its changes through mtm.ok() and saves, while Annuler leaves menu untouched.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Préférences de l'éditeur, gardées d'une session à l'autre dans le fichier .elmevia.pref
 * du dossier personnel : menu[i] dit si l'outil i (numéros de MenuTableModel) figure dans les menus.
 */
public class Geopreffile {
	/** Dix blocs de 20 outils, comme dans MenuTableModel. */
	static final int NBMENU=200;
	boolean[] menu=new boolean[NBMENU];
	File fichier;

	/** Lit les préférences ; sans fichier, tous les outils sont affichés. */
	public Geopreffile() {
		fichier=new File(System.getProperty("user.home"), ".elmevia.pref");
		// Defaults are set before reading, so a key missing from the file keeps its tool shown.
		for (int i=0; i<NBMENU; i++)
			menu[i]=true;
		Properties p=new Properties();
		try {
			FileInputStream in=new FileInputStream(fichier);
			p.load(in);
			in.close();
		}
		catch(IOException e) {
			// A missing or unreadable file leaves every flag true.
			return; // pas encore de fichier : valeurs par défaut
		}
		for (int i=0; i<NBMENU; i++) {
			String s=p.getProperty("menu."+i);
			// parseBoolean gives true only for "true" in any letter case, so any other stored text
			// hides the tool.
			if (s!=null)
				menu[i]=Boolean.parseBoolean(s);
		}
	}

	/** Ecrit les préférences ; rend false si l'écriture échoue. */
	public boolean sauve() {
		Properties p=new Properties();
		// Every key is written, so after a successful save the file holds all 200 flags.
		for (int i=0; i<NBMENU; i++)
			p.setProperty("menu."+i, String.valueOf(menu[i]));
		try {
			FileOutputStream out=new FileOutputStream(fichier);
			p.store(out, "Preferences ElmeVia");
			out.close();
			return true;
		}
		catch(IOException e) {
			return false;
		}
	}

	/** Dialogue modal des outils à montrer : OK recopie les cases dans menu et sauve. */
	public void edite(Frame owner) {
		final JDialog dlg=new JDialog(owner, "Préférences", true);
		final MenuTableModel mtm=new MenuTableModel(this);
		JTable table=new JTable(mtm);
		// Preferred widths for the model's first and second columns.
		table.getColumnModel().getColumn(0).setPreferredWidth(300);
		table.getColumnModel().getColumn(1).setPreferredWidth(40);
		JButton jbok=new JButton("OK");
		JButton jbannuler=new JButton("Annuler");
		jbok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mtm.ok();
				sauve();
				dlg.dispose();
			}
		});
		jbannuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		JPanel jpboutons=new JPanel();
		jpboutons.add(jbok);
		jpboutons.add(jbannuler);
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		dlg.getContentPane().add(jpboutons, BorderLayout.SOUTH);
		dlg.setSize(400, 500);
		dlg.setLocationRelativeTo(owner);
		// The dialog is modal, so this call returns only after OK or Annuler has disposed of it.
		dlg.setVisible(true);
	}
}
