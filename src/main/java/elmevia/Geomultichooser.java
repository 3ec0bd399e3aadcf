/*
 * A dialog that collects n answers, one row per field with its label. Each field is a text field,
 * or a pair of radio buttons when yesno[i] is set. The arrays passed in are read at indexes 0 to
 * n-1, and fields flagged in nonvalide are shown in red with a "!" before the label. Only OK
 * copies the inputs into expr and sets valide, so a caller shows the dialog, then checks isvalide
 * before reading getexpr or getyesno. Cancel or closing the window leaves every entry of expr
 * null.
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Boîte de saisie de n expressions, chacune avec son libellé. Un champ peut être un choix oui/non
 * (deux boutons libellés lyesno1 et lyesno2). Les champs marqués non valides sont en rouge.
 */
public class Geomultichooser extends JDialog {
	int n;
	boolean valide=false;
	String aide;
	/**
	 * jtf[i] is set only for text fields, and jrboui[i] and jrbnon[i] only for yes/no fields. The
	 * other slots stay null, so every use tests yesno[i] first.
	 */
	JTextField[] jtf;
	JRadioButton[] jrboui,jrbnon;
	String[] expr;
	/**
	 * This is the caller's own array, not a copy; ok and getyesno read it after construction.
	 */
	boolean[] yesno;

	public Geomultichooser(int n,String titre,String intro,String[] label,String[] pexpr,boolean[] nonvalide,String aide) {
		// An all-false yesno array makes every field a text field, so the two label arrays are
		// never read and may be null.
		this(n,titre,intro,label,pexpr,nonvalide,new boolean[n],null,null,aide);
	}

	/**
	 * Pour un champ oui/non, getexpr rend le libellé choisi ; redonner ce libellé dans pexpr à
	 * l'ouverture suivante garde le choix. Par défaut le premier choix (oui) est coché.
	 */
	public Geomultichooser(int n,String titre,String intro,String[] label,String[] pexpr,boolean[] nonvalide,
	                       boolean[] yesno,String[] lyesno1,String[] lyesno2,String aide) {
		this.n=n;
		this.aide=aide;
		this.yesno=yesno;
		expr=new String[n];
		jtf=new JTextField[n];
		jrboui=new JRadioButton[n];
		jrbnon=new JRadioButton[n];
		setTitle(titre);

		JPanel jpchamps=new JPanel(new GridBagLayout());
		jpchamps.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		// One constraints object is reused for every add. GridBagLayout keeps its own copy at each
		// add, so later changes do not move components already placed.
		GridBagConstraints c=new GridBagConstraints();
		c.insets=new Insets(3,3,3,3);
		c.anchor=GridBagConstraints.WEST;
		// Row 0 holds the intro across both columns, and field i goes on row i+1.
		c.gridx=0;c.gridy=0;c.gridwidth=2;
		jpchamps.add(new JLabel(intro),c);
		c.gridwidth=1;
		for (int i=0;i<n;i++) {
			JLabel jl=new JLabel(label[i]);
			JComponent champ;
			if (yesno[i]) {
				jrboui[i]=new JRadioButton(lyesno1[i]);
				jrbnon[i]=new JRadioButton(lyesno2[i]);
				ButtonGroup bg=new ButtonGroup();
				bg.add(jrboui[i]);bg.add(jrbnon[i]);
				// The no button is selected only when the previous answer equals its label
				// exactly; anything else, null included, selects yes.
				if (lyesno2[i].equals(pexpr[i])) jrbnon[i].setSelected(true);
				else jrboui[i].setSelected(true);
				JPanel jp=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
				jp.add(jrboui[i]);jp.add(jrbnon[i]);
				champ=jp;
			}
			else {
				jtf[i]=new JTextField(pexpr[i],20);
				champ=jtf[i];
				if (nonvalide[i]) jtf[i].setForeground(Color.red);
			}
			if (nonvalide[i]) {
				jl.setForeground(Color.red);
				jl.setText("! "+label[i]);
			}
			c.gridy=i+1;
			// fill and weightx are reset for the label column because the previous field left them
			// set. Only the field column grows when the dialog widens.
			c.gridx=0;c.fill=GridBagConstraints.NONE;c.weightx=0;
			jpchamps.add(jl,c);
			c.gridx=1;c.fill=GridBagConstraints.HORIZONTAL;c.weightx=1;
			jpchamps.add(champ,c);
		}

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
				Geohelpviewer.montremodale(Geomultichooser.this.aide,Geomultichooser.this);
			}
		});
		JPanel jpboutons=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpboutons.add(jbok);jpboutons.add(jbannuler);jpboutons.add(jbaide);
		// Pressing Enter in a text field triggers OK.
		getRootPane().setDefaultButton(jbok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpchamps,BorderLayout.CENTER);
		getContentPane().add(jpboutons,BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	// Relève les saisies puis ferme.
	private void ok() {
		for (int i=0;i<n;i++) {
			// The chosen button's label becomes the answer, which is why passing it back as pexpr
			// restores the choice.
			if (yesno[i]) expr[i]=jrboui[i].isSelected() ? jrboui[i].getText() : jrbnon[i].getText();
			else expr[i]=jtf[i].getText();
		}
		valide=true;
		dispose();
	}

	public String getexpr(int i) {
		return expr[i];
	}

	/**
	 * Vrai quand le premier choix (lyesno1) est coché ; faux pour un champ qui n'est pas oui/non.
	 */
	public boolean getyesno(int i) {
		// Compares the stored answer with the yes label, so the result reflects the choice made at
		// OK, not the buttons' current state.
		return yesno[i] && expr[i].equals(jrboui[i].getText());
	}

	/**
	 * Vrai quand l'utilisateur a fermé par OK.
	 */
	public boolean isvalide() {
		return valide;
	}
}
