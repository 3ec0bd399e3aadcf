/*
 * Dialog that picks a free variable, a control name and two slider bounds. The bound fields are
 * filled from the selected variable when the dialog opens and again on every combo change, which
 * overwrites any bounds typed by hand. OK checks the name with objets.validname and the bounds by
 * parsing them. Each label is coloured red if its check fails and black if it passes. Only when
 * every check passes are the results stored, valide set and the dialog closed.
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Boîte de création d'un contrôle graphique (curseur) : la variable libre, le nom, et les bornes
 * du curseur, proposées d'après celles de la variable choisie (0 et 10 quand elle n'en a pas).
 */
public class Geocontvargraphchooser extends JDialog {
	Variablelibre[] v;
	GeoVector objets;
	boolean valide=false;
	Variablelibre var;
	String nom;
	/**
	 * Every OK attempt that parses writes these, even one refused later, so they are meaningful
	 * only once isvalide is true.
	 */
	double borninf,bornsup;

	JComboBox jcbvar=new JComboBox();
	JTextField jtfnom,jtfinf=new JTextField(10),jtfsup=new JTextField(10);
	JLabel jlnom=new JLabel("Nom du contr\u00f4le :");
	JLabel jlinf=new JLabel("Valeur minimale :");
	JLabel jlsup=new JLabel("Valeur maximale :");

	public Geocontvargraphchooser(Variablelibre[] v,String nom,GeoVector objets) {
		this.v=v;
		this.objets=objets;
		setTitle("Contr\u00f4le graphique de variable");
		for (int i=0;i<v.length;i++) jcbvar.addItem(v[i].getshortname());
		jtfnom=new JTextField(nom,10);
		// A combo box selects its first item when it is filled, so the first variable's bounds are
		// proposed here; v must not be empty.
		proposebornes();
		jcbvar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				proposebornes();
			}
		});

		JPanel jpchamps=new JPanel(new GridBagLayout());
		jpchamps.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		ajoute(jpchamps,0,new JLabel("Quelle variable faut-il contr\u00f4ler?"),jcbvar);
		ajoute(jpchamps,1,jlnom,jtfnom);
		ajoute(jpchamps,2,jlinf,jtfinf);
		ajoute(jpchamps,3,jlsup,jtfsup);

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
		getRootPane().setDefaultButton(jbok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpchamps,BorderLayout.CENTER);
		getContentPane().add(jpboutons,BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Places the label in column 0 and the field in column 1 of row ligne; the field stretches
	 * horizontally.
	 */
	private void ajoute(JPanel jp,int ligne,JComponent jl,JComponent champ) {
		GridBagConstraints c=new GridBagConstraints();
		c.insets=new Insets(3,3,3,3);
		c.anchor=GridBagConstraints.WEST;
		c.gridx=0;c.gridy=ligne;
		jp.add(jl,c);
		c.gridx=1;c.fill=GridBagConstraints.HORIZONTAL;c.weightx=1;
		jp.add(champ,c);
	}

	// Les bornes de la variable choisie, quand elle en a.
	private void proposebornes() {
		Variablelibre vl=v[jcbvar.getSelectedIndex()];
		// Example: a variable bounded only below at -5 proposes -5.0 and 10.0.
		jtfinf.setText(vl.isborninf() ? ""+vl.getborninf() : "0.0");
		jtfsup.setText(vl.isbornsup() ? ""+vl.getbornsup() : "10.0");
	}

	/**
	 * Les bornes doivent être des nombres, la première plus petite que la seconde.
	 */
	private void ok() {
		boolean bnom=objets.validname(jtfnom.getText());
		boolean bbornes=true;
		try {
			// Any parse failure, including an empty field, marks both bound labels as wrong.
			borninf=Double.parseDouble(jtfinf.getText());
			bornsup=Double.parseDouble(jtfsup.getText());
			// Equal bounds are refused too: 5 and 5 fail, while 5 and 5.5 pass.
			if (borninf>=bornsup) bbornes=false;
		}
		catch(Exception e) {bbornes=false;}
		// Labels are recoloured on every attempt, so a field corrected since the previous try
		// turns black again.
		jlnom.setForeground(bnom ? Color.black : Color.red);
		jlinf.setForeground(bbornes ? Color.black : Color.red);
		jlsup.setForeground(bbornes ? Color.black : Color.red);
		if (!(bnom && bbornes)) return;
		nom=jtfnom.getText();
		var=v[jcbvar.getSelectedIndex()];
		valide=true;
		dispose();
	}

	public boolean isvalide() {return valide;}
	public Variablelibre getvar() {return var;}
	public String getname() {return nom;}
	public double getborninf() {return borninf;}
	public double getbornsup() {return bornsup;}
}
