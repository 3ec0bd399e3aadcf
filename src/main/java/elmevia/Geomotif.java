/*
 * Builds tiled fill paints for shapes. Each pattern number maps to a rule saying which pixels of a
 * transparent 8 by 8 tile are painted, and getmotif paints those pixels in the colour last passed
 * to setcouleur. Because that colour is shared static state, setcouleur must come before getmotif
 * each time.
 */
package elmevia;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Motifs de remplissage des figures (hachures, quadrillages, points), dessinés sur un carreau de
 * TAILLE pixels répété. La couleur est un état statique : la fixer par setcouleur juste avant
 * getmotif. Le fond du carreau reste transparent.
 */
public class Geomotif
{
	public final static int NBMOTIFS=8;   //nombre de motifs proposés
	static final int TAILLE=8;            //côté du carreau en pixels

	static Color couleur=Color.black;

	public static void setcouleur(Color c)
	{ couleur=c;
	}

	/**
	 * Motif numéro n dans la couleur courante. Un numéro hors de 0..NBMOTIFS-1 donne un carreau
	 * vide.
	 */
	public static Paint getmotif(int n)
	{
		BufferedImage im=new BufferedImage(TAILLE,TAILLE,BufferedImage.TYPE_INT_ARGB);
		// The colour is read once here, so a Paint already returned keeps its colour after a later
		// setcouleur.
		int rgb=couleur.getRGB();
		for (int x=0;x<TAILLE;x++)
			for (int y=0;y<TAILLE;y++)
				if (allume(n,x,y)) im.setRGB(x,y,rgb);
		// Anchoring the tile at 0,0 makes neighbouring filled shapes show the same pattern grid.
		return new TexturePaint(im,new Rectangle(0,0,TAILLE,TAILLE));
	}

	/**
	 * Le pixel x,y du carreau appartient-il au motif n ? (y vers le bas)
	 */
	private static boolean allume(int n,int x,int y)
	{
		switch (n)
		{
			case 0 : return y==0;                                  //hachures horizontales
			case 1 : return x==0;                                  //hachures verticales
			// With TAILLE 8 this lights (7,0), (6,1) down to (0,7). Since y grows downward, the
			// line rises to the right and continues into the neighbouring tiles.
			case 2 : return (x+y)%TAILLE==TAILLE-1;                //hachures obliques /
			case 3 : return x==y;                                  //hachures obliques \
			case 4 : return (x==0)||(y==0);                        //quadrillage
			case 5 : return (x==y)||(x+y==TAILLE-1);               //quadrillage oblique
			// x and y in {0,4} give four dots per tile, one every 4 pixels both ways. Case 7 keeps
			// only two of them, (0,0) and (4,4), so the rows alternate.
			case 6 : return (x%4==0)&&(y%4==0);                    //points serrés
			case 7 : return ((x==0)&&(y==0))||((x==4)&&(y==4));    //points en quinconce
			default : return false;
		}
	}
}
