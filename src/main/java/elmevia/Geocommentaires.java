/*
 * Shows the figure comments of a Geodocmanager as HTML in an editor frame, with a checkbox above
 * it bound to the manager's comauto flag.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

public class Geocommentaires extends JFrame {
	Geodocmanager gdm;

	BorderLayout borderLayout1 = new BorderLayout();
	JCheckBox jcbauto = new JCheckBox();
	JEditorPane jedit=new JEditorPane();

	public Geocommentaires(Geodocmanager gdm) {
		try {
			this.gdm=gdm;
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public Geocommentaires() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads gdm.comauto and gdm.commentaires, so gdm must be set before this runs.
	 */
	private void jbInit() throws Exception {
		jcbauto.setText("Ouvrir automatiquement cette fenêtre au chargement de la figure");
		jcbauto.setSelected(gdm.comauto);
		jcbauto.addActionListener(new Geocommentaires_jcbauto_actionAdapter(this));
		this.getContentPane().setLayout(borderLayout1);
		jedit.setPreferredSize(new Dimension(400,400));
		jedit.setContentType("text/html");
		jedit.setText(gdm.commentaires);

		this.getContentPane().add(jcbauto, BorderLayout.NORTH);
		this.getContentPane().add(jedit,BorderLayout.CENTER);
	}

	/**
	 * Each click writes comauto straight into the manager. Edited text is not written back here;
	 * callers read it through getcommentaires.
	 */
	void jcbauto_actionPerformed(ActionEvent e) {
		gdm.comauto=jcbauto.isSelected();
	}
	public void setText(String s) {
		jedit.setText(s);
	}
	public String getcommentaires() {
		return jedit.getText();
	}
}
