/*
 * Edits the two texts that sit around an observed value, each held as its own list of lines. The
 * inherited lignes is pointed at the current field, so every inherited key handler edits that
 * field. Enter switches fields instead of adding a line, so neither field ever gains lines.
 * Drawing uses the joined text from affichage and the cursor position from lignecurseur and
 * avantcurseur.
 */
package elmevia;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Saisie des deux textes d'une observation : le champ 0 (avant la valeur observée) et le champ 1
 * (après). Entrée passe d'un champ à l'autre ; les autres touches agissent comme dans Geotextenter
 * sur le champ courant. L'affichage les joint autour de la valeur comme Observation.
 */
public class Geoobserventer extends Geotextenter {
	Vector[] champs=new Vector[2];
	int courant=0;
	String observ;

	public Geoobserventer(double x,double y,String[] texte0,String[] texte1,String observ) {
		super(x,y,texte0);
		// Field 0 is the same vector as lignes, so edits made before the first Enter land in field
		// 0.
		champs[0]=lignes;
		champs[1]=envecteur(texte1);
		this.observ=observ;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ENTER) {
			courant=1-courant;
			lignes=champs[courant];
		}
		else super.keyPressed(e);
	}

	public String[] gettexte(int i) {
		return entableau(champs[i]);
	}

	// Même jonction que Observation : la dernière ligne du champ 0, la valeur et la première du champ 1.
	protected String[] affichage() {
		String[] t0=gettexte(0),t1=gettexte(1);
		String[] t=new String[t0.length+t1.length-1];
		for (int i=0;i<t0.length;i++) t[i]=t0[i];
		// Example: t0 {"L1","AB="}, t1 {" cm","fin"} and observ "5" give {"L1","AB=5 cm","fin"},
		// three lines from 2+2-1.
		t[t0.length-1]+=observ+t1[0];
		for (int i=1;i<t1.length;i++) t[i+t0.length-1]=t1[i];
		return t;
	}

	protected int lignecurseur() {
		if (courant==0) return champs[0].size()-1;
		return champs[0].size()-1+champs[1].size()-1;
	}

	protected String avantcurseur() {
		// When field 1 has one line, it shares a displayed line with field 0's last line and the
		// value, so the cursor x must count that whole prefix.
		if (courant==1 && champs[1].size()==1) return (String) champs[0].lastElement()+observ+champs[1].lastElement();
		return (String) lignes.lastElement();
	}
}
