/*
 * Dialog that lists the short names of the given variables in a combo box next to a name field. OK
 * succeeds only when objets.validname accepts the name; it then stores the chosen variable and the
 * name, sets valide and closes the dialog. Cancel or closing the window disposes the dialog
 * without setting valide, so isvalide tells whether getvar and getname hold a result.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Boîte de choix d'une variable parmi celles données, et d'un nom pour l'objet créé (contrôle
 * texte, lieu numérique). Un tableau de Variablelibre convient aussi. Un nom refusé par
 * objets.validname passe en rouge et la boîte reste ouverte.
 */
public class Geocontvarchooser extends JDialog {
	Variable[] v;
	GeoVector objets;
	boolean valide=false;
	Variable var;
	String nom;

	JComboBox jcbvar=new JComboBox();
	JTextField jtfnom;
	JLabel jlnom;

	public Geocontvarchooser(String titre,Variable[] v,String nom,GeoVector objets,
	                         String intro,String question,String labelnom) {
		this.v=v;
		this.objets=objets;
		setTitle(titre);
		// Items are added in array order, so the selected index maps straight back to v in ok; v
		// must not be empty.
		for (int i=0;i<v.length;i++) jcbvar.addItem(v[i].getshortname());
		jtfnom=new JTextField(nom,15);
		jlnom=new JLabel(labelnom);

		JPanel jpchamps=new JPanel(new GridBagLayout());
		jpchamps.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		GridBagConstraints c=new GridBagConstraints();
		c.insets=new Insets(3,3,3,3);
		c.anchor=GridBagConstraints.WEST;
		// The intro label spans both columns; the other labels sit in column 0, and the combo box
		// and name field sit in column 1, which takes the extra width.
		c.gridx=0;c.gridy=0;c.gridwidth=2;
		jpchamps.add(new JLabel(intro),c);
		c.gridwidth=1;
		c.gridy=1;
		jpchamps.add(new JLabel(question),c);
		c.gridy=2;
		jpchamps.add(jlnom,c);
		c.gridx=1;c.fill=GridBagConstraints.HORIZONTAL;c.weightx=1;
		c.gridy=1;
		jpchamps.add(jcbvar,c);
		c.gridy=2;
		jpchamps.add(jtfnom,c);

		JButton jbok=new JButton("OK");
		JButton jbannuler=new JButton("Annuler");
		jbok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		jbannuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jpboutons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpboutons.add(jbok);jpboutons.add(jbannuler);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(jbok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpchamps,BorderLayout.CENTER);
		getContentPane().add(jpboutons,BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void ok() {
		if (!objets.validname(jtfnom.getText())) {
			// Nothing is stored when the name is refused, so var and nom keep their previous
			// values and valide stays false.
			jlnom.setForeground(Color.red);
			return;
		}
		nom=jtfnom.getText();
		var=v[jcbvar.getSelectedIndex()];
		valide=true;
		dispose();
	}

	public boolean isvalide() {return valide;}
	public Variable getvar() {return var;}
	public String getname() {return nom;}
}
