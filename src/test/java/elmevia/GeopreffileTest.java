/*
 * Checks that menu choices made through MenuTableModel survive a save with Geopreffile.sauve and a
 * fresh Geopreffile read. user.home is pointed at a temporary folder before each test and restored
 * afterwards, so the preference file goes there.
 */
package elmevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Les choix de menus faits dans la table sont gardés d'une session à l'autre. */
public class GeopreffileTest {
	@Rule
	public TemporaryFolder dossier=new TemporaryFolder();
	String home;

	@Before
	public void avant() {
		// Keeps the real user.home so that apres can restore it. This stops later tests in the
		// same JVM from using a deleted folder.
		home=System.getProperty("user.home");
		System.setProperty("user.home", dossier.getRoot().getPath());
	}

	@After
	public void apres() {
		System.setProperty("user.home", home);
	}

	@Test
	public void allerretour() {
		Geopreffile pref=new Geopreffile();
		assertTrue(pref.menu[21]);
		MenuTableModel mtm=new MenuTableModel(pref);
		for (int r=0; r<mtm.getRowCount(); r++) {
			Object nom=mtm.getValueAt(r, 0);
			if (nom.equals("Droite par son équation") || nom.equals("Rotation (angle numérique)"))
				mtm.setValueAt(Boolean.FALSE, r, 1);
		}
		// ok() copies the table's choices into pref; sauve then writes them to .elmevia.pref.
		mtm.ok();
		assertTrue(pref.sauve());
		assertTrue(new File(dossier.getRoot(), ".elmevia.pref").exists());

		Geopreffile relu=new Geopreffile();
		// The test expects the two rows it unchecked to be menu[21] and menu[184]. Entries 20 and
		// 188 must stay checked.
		assertFalse(relu.menu[21]);
		assertFalse(relu.menu[184]);
		assertTrue(relu.menu[20]);
		assertTrue(relu.menu[188]);
	}
}
