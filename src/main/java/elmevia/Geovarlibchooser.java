/*
 * A dialog for a free variable's settings, with its fields filled from the constructor's values.
 * On OK, ok validates every field, colours the bad ones red, and keeps the dialog open until they
 * all pass. Only then are the name, domain and bound flags copied into the fields the getters
 * return, and valide set. Cancel or closing leaves valide false. The name check is handed to
 * objets.validname, and Aide opens the page named by aide through Geohelpviewer.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Boîte de création d'une variable libre : nom, valeur, domaine (0 réel, 1 entier) et bornes,
 * chacune activable. Elle ne se ferme par OK que si tout est valide ; les libellés des champs
 * fautifs passent en rouge.
 */
public class Geovarlibchooser extends JDialog {
	GeoVector objets;
	String aide;
	boolean valide=false;
	int domaine;
	boolean isborninf,isbornsup;
	/**
	 * borninf and bornsup start as the bounds received. ok overwrites each one only if its box is
	 * ticked and its text parses, so an unticked bound is returned unchanged. value is set only by
	 * ok.
	 */
	double borninf,bornsup,value;
	String nom;

	JTextField jtfnom,jtfvaleur,jtfinf,jtfsup;
	/**
	 * The selected index is the domain code: 0 for Réel, 1 for Entier.
	 */
	JComboBox jcbdomaine=new JComboBox(new String[] {"R\u00e9el","Entier"});
	JCheckBox jcbinf=new JCheckBox("Borne inf\u00e9rieure :");
	JCheckBox jcbsup=new JCheckBox("Borne sup\u00e9rieure :");
	JLabel jlnom=new JLabel("Nom de la variable :");
	JLabel jlvaleur=new JLabel("Valeur :");

	public Geovarlibchooser(int domaine,boolean isborninf,boolean isbornsup,double borninf,double bornsup,
	                        double value,String nom,String aide,GeoVector objets) {
		this.objets=objets;
		this.aide=aide;
		this.borninf=borninf;
		this.bornsup=bornsup;
		setTitle("Variable libre");
		jtfnom=new JTextField(nom,15);
		// ""+value gives the number's Java text form, which parseDouble reads back.
		jtfvaleur=new JTextField(""+value,15);
		jtfinf=new JTextField(""+borninf,15);
		jtfsup=new JTextField(""+bornsup,15);
		jcbdomaine.setSelectedIndex(domaine);
		jcbinf.setSelected(isborninf);
		jcbsup.setSelected(isbornsup);

		JPanel jpchamps=new JPanel(new GridBagLayout());
		jpchamps.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		// Row 0 holds only a heading across both columns, and each bound's check box serves as its
		// label.
		ajoute(jpchamps,0,new JLabel("Cr\u00e9ation d'une variable libre :"),null);
		ajoute(jpchamps,1,jlnom,jtfnom);
		ajoute(jpchamps,2,jlvaleur,jtfvaleur);
		ajoute(jpchamps,3,new JLabel("Domaine :"),jcbdomaine);
		ajoute(jpchamps,4,jcbinf,jtfinf);
		ajoute(jpchamps,5,jcbsup,jtfsup);

		JButton jbok=new JButton("OK");
		JButton jbannuler=new JButton("Annuler");
		JButton jbaide=new JButton("Aide");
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
		jbaide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Geohelpviewer.montremodale(Geovarlibchooser.this.aide,Geovarlibchooser.this);
			}
		});
		JPanel jpboutons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpboutons.add(jbok);jpboutons.add(jbannuler);jpboutons.add(jbaide);
		getRootPane().setDefaultButton(jbok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpchamps,BorderLayout.CENTER);
		getContentPane().add(jpboutons,BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	// Une ligne de la grille : un libellé et son champ (champ null : le libellé seul).
	private void ajoute(JPanel jp,int ligne,JComponent jl,JComponent champ) {
		GridBagConstraints c=new GridBagConstraints();
		c.insets=new Insets(3,3,3,3);
		c.anchor=GridBagConstraints.WEST;
		c.gridx=0;c.gridy=ligne;
		// Without a field, the label spans both columns.
		if (champ==null) c.gridwidth=2;
		jp.add(jl,c);
		if (champ==null) return;
		c.gridx=1;c.fill=GridBagConstraints.HORIZONTAL;c.weightx=1;
		jp.add(champ,c);
	}

	/**
	 * Une borne décochée garde la valeur reçue. Une valeur entière est exigée dans le domaine
	 * entier, et la valeur doit être entre les bornes actives.
	 */
	private void ok() {
		boolean bnom=objets.validname(jtfnom.getText());
		boolean bvaleur=true,binf=true,bsup=true;
		try {
			// Values parsed here are stored even when a later check fails. After a refused OK,
			// value and the bounds may hold new numbers while valide stays false.
			value=Double.parseDouble(jtfvaleur.getText());
		}
		catch(Exception e) {bvaleur=false;}
		if (jcbinf.isSelected()) {
			try {
				borninf=Double.parseDouble(jtfinf.getText());
			}
			catch(Exception e) {binf=false;}
		}
		if (jcbsup.isSelected()) {
			try {
				bornsup=Double.parseDouble(jtfsup.getText());
			}
			catch(Exception e) {bsup=false;}
		}
		// Two active bounds must be strictly ordered: inf 5 with sup 5 turns both boxes red.
		if (binf && bsup && jcbinf.isSelected() && jcbsup.isSelected() && borninf>=bornsup) {binf=false;bsup=false;}
		// In the integer domain 2.5 is refused because rint gives 2.0, while 3.0 passes.
		if (bvaleur && jcbdomaine.getSelectedIndex()==1 && value!=Math.rint(value)) bvaleur=false;
		// A bound that failed to parse is left out of the range test. Example: inf 0, sup 10 and
		// value 12 fail only the upper test, and only the value label turns red.
		if (bvaleur && binf && jcbinf.isSelected() && value<borninf) bvaleur=false;
		if (bvaleur && bsup && jcbsup.isSelected() && value>bornsup) bvaleur=false;
		// Every label is reset to black or red each time, so fixing a field clears its red on the
		// next OK.
		jlnom.setForeground(bnom ? Color.black : Color.red);
		jlvaleur.setForeground(bvaleur ? Color.black : Color.red);
		jcbinf.setForeground(binf ? Color.black : Color.red);
		jcbsup.setForeground(bsup ? Color.black : Color.red);
		// Any failure keeps the dialog open for correction.
		if (!(bnom && bvaleur && binf && bsup)) return;
		nom=jtfnom.getText();
		domaine=jcbdomaine.getSelectedIndex();
		isborninf=jcbinf.isSelected();
		isbornsup=jcbsup.isSelected();
		valide=true;
		dispose();
	}

	public boolean isvalide() {return valide;}
	public String getname() {return nom;}
	public double getvalue() {return value;}
	public int getdomaine() {return domaine;}
	public boolean isborninf() {return isborninf;}
	public boolean isbornsup() {return isbornsup;}
	public double getborninf() {return borninf;}
	public double getbornsup() {return bornsup;}
}
