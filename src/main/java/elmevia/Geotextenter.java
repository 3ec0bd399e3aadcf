/*
 * Holds and draws a text being typed into the figure. Keys edit a list of lines anchored at a
 * figure point, and dessine converts that point to pixels and draws the lines plus a vertical
 * cursor bar. affichage, lignecurseur and avantcurseur are the hooks dessine uses to learn what to
 * show and where the cursor sits. A subclass overrides them and keyPressed to edit several fields.
 */
package elmevia;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Saisie au clavier d'un texte posé dans la figure en (x,y), coin haut gauche du bloc comme pour
 * Texte. Le curseur est toujours au bout de la dernière ligne : un caractère s'y ajoute,
 * Retour arrière efface le dernier caractère (ou la dernière ligne si elle est vide), Entrée
 * commence une nouvelle ligne.
 */
public class Geotextenter {
	double x,y;
	/**
	 * Les lignes (String) du texte en cours ; il y en a toujours au moins une.
	 */
	Vector lignes;
	Font f=new Font("Dialog",Font.PLAIN,12);

	public Geotextenter(double x,double y) {
		// Starts with one empty line, which keeps the rule that there is always at least one line.
		this(x,y,new String[] {""});
	}

	public Geotextenter(double x,double y,String[] texteinitial) {
		this.x=x;
		this.y=y;
		lignes=envecteur(texteinitial);
	}

	protected static Vector envecteur(String[] t) {
		Vector v=new Vector();
		for (int i=0;i<t.length;i++) v.add(t[i]);
		return v;
	}

	protected static String[] entableau(Vector v) {
		String[] t=new String[v.size()];
		// Each element is cast to String, so anything else stored in the vector would throw here.
		for (int i=0;i<t.length;i++) t[i]=(String) v.elementAt(i);
		return t;
	}

	public void keyPressed(KeyEvent e) {
		int n=lignes.size()-1;
		String s=(String) lignes.elementAt(n);
		switch(e.getKeyCode()) {
			case KeyEvent.VK_BACK_SPACE :
				// Backspace on an empty first line does nothing, so the list never becomes empty.
				if (s.length()>0) lignes.setElementAt(s.substring(0,s.length()-1),n);
				else if (n>0) lignes.removeElementAt(n);
				break;
			case KeyEvent.VK_ENTER : lignes.add(""); break;
			default :
				// Les touches sans caractère (Maj, flèches...) et les caractères de contrôle sont ignorés.
				char c=e.getKeyChar();
				if (c!=KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) lignes.setElementAt(s+c,n);
		}
	}

	public String[] gettexte() {
		return entableau(lignes);
	}

	// Ce qui est montré, la ligne du curseur et le texte à sa gauche sur cette ligne.
	protected String[] affichage() {
		return gettexte();
	}

	protected int lignecurseur() {
		return lignes.size()-1;
	}

	protected String avantcurseur() {
		return (String) lignes.lastElement();
	}

	/**
	 * Les lignes sont placées comme celles de Texte : chaque ligne descend d'une hauteur de police.
	 */
	public void dessine(Graphics2D g,double debx,double deby,double finx,double finy,int largeur,int hauteur) {
		int oux=Placement.xcoor2ecran(x,debx,finx,largeur);
		int ouy=Placement.ycoor2ecran(y,deby,finy,hauteur);
		g.setFont(f);
		g.setColor(Color.black);
		FontMetrics fm=g.getFontMetrics();
		String[] t=affichage();
		// The baseline of line i sits (i+1) font heights below the anchor, so the block's top edge
		// is at ouy.
		for (int i=0;i<t.length;i++) g.drawString(t[i],oux,ouy+(i+1)*fm.getHeight());
		int cx=oux+fm.stringWidth(avantcurseur());
		int cy=ouy+lignecurseur()*fm.getHeight();
		g.drawLine(cx,cy+fm.getLeading(),cx,cy+fm.getHeight());
	}
}
