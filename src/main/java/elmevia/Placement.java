/*
 * Converts between figure coordinates and screen pixels for a view that spans debx..finx across
 * and deby..finy up. It also finds a centred position for a window. The x maps run linearly from
 * the left edge. The y maps are measured from finy, so the axis comes out flipped. The integer
 * versions round the double versions through arrondi, and the ecran2coor functions undo the
 * coor2ecran ones exactly before any rounding.
 */
package elmevia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Conversions entre les coordonnées de la figure et celles de l'écran (en pixels).
 * En x, debx est au bord gauche (pixel 0) et finx au bord droit (pixel largeur). En y, deby est
 * en bas (pixel hauteur) et finy en haut (pixel 0) : les y de l'écran croissent vers le bas.
 * Exemple : x de -10 à 10 sur 800 pixels, x=5 donne le pixel 600.
 */
public class Placement
{
	/**
	 * Arrondi au pixel le plus proche. Une valeur hors des int est ramenée à la borne.
	 */
	private static int arrondi(double v)
	{ return (int)Math.floor(v+0.5);
	}

	/**
	 * Example: x=5, debx=-10, finx=10, largeur=800 gives 15/20*800=600. arrondi adds 0.5 and then
	 * floors, so 2.5 gives 3 and -2.5 gives -2. When finx equals debx the double division yields
	 * an infinity or NaN, and the int cast then clamps the infinity or turns NaN into 0.
	 */
	public static int xcoor2ecran(double x,double debx,double finx,int largeur)
	{ return arrondi(dxcoor2ecran(x,debx,finx,largeur));
	}

	public static int ycoor2ecran(double y,double deby,double finy,int hauteur)
	{ return arrondi(dycoor2ecran(y,deby,finy,hauteur));
	}

	/**
	 * Comme xcoor2ecran, sans arrondi, pour un dessin au sous-pixel.
	 */
	public static double dxcoor2ecran(double x,double debx,double finx,int largeur)
	{ return (x-debx)/(finx-debx)*largeur;
	}

	/**
	 * Example: y=5 with deby=-10, finy=10 and hauteur=600 gives (10-5)/20*600=150. The point sits
	 * a quarter of the way down from the top edge.
	 */
	public static double dycoor2ecran(double y,double deby,double finy,int hauteur)
	{ return (finy-y)/(finy-deby)*hauteur;
	}

	/**
	 * Inverse of dxcoor2ecran: pixel 600 of 800, with x running from -10 to 10, gives
	 * -10+600/800*20=5.
	 */
	public static double xecran2coor(double x,double debx,double finx,int largeur)
	{ return debx+x/largeur*(finx-debx);
	}

	/**
	 * Inverse of dycoor2ecran: pixel 150 of 600, with y running from -10 to 10, gives
	 * 10-150/600*20=5.
	 */
	public static double yecran2coor(double y,double deby,double finy,int hauteur)
	{ return finy-y/hauteur*(finy-deby);
	}

	/**
	 * Longueur en x de la figure convertie en pixels, signe conservé.
	 */
	public static int ecartxcoor2ecran(double ecart,double debx,double finx,int largeur)
	{ return arrondi(ecart/(finx-debx)*largeur);
	}

	/**
	 * Longueur en y de la figure convertie en pixels, signe conservé (sans inversion de l'axe).
	 */
	public static int ecartycoor2ecran(double ecart,double deby,double finy,int hauteur)
	{ return arrondi(ecart/(finy-deby)*hauteur);
	}

	/**
	 * Longueur en pixels convertie en longueur en x de la figure.
	 */
	public static double ecartxecran2coor(double ecart,double debx,double finx,int largeur)
	{ return ecart/largeur*(finx-debx);
	}

	/**
	 * Position qui centre la fenêtre sur l'écran selon sa taille actuelle, sans sortir en haut
	 * ni à gauche.
	 */
	public static Point getoptimalposition(Component c)
	{
		Dimension ecran=Toolkit.getDefaultToolkit().getScreenSize();
		// getSize returns the current size, so the window must already have its size (pack) when
		// this runs, as the callers ensure.
		Dimension taille=c.getSize();
		// Example: a 1920x1080 screen and an 800x600 window give (560,240). A window larger than
		// the screen on one axis gets 0 on that axis.
		return new Point(Math.max(0,(ecran.width-taille.width)/2),Math.max(0,(ecran.height-taille.height)/2));
	}
}
