/*
 * Paints a whole figure onto any Graphics2D. The optional grid comes first so the objects appear
 * over it, then each object is drawn in list order through its own dessine. The world window and
 * zoom come from gdm and the pixel size from d. The short drawgene draws every object; the long
 * one stops at an index.
 */
package elmevia;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Dessin de la figure entière sur un graphisme quelconque (écran, image PNG, EPS, presse-papier) :
 * la grille si gdm la demande, puis chaque objet dans l'ordre de la liste. Les axes, graduations
 * et nombres sont dessinés par les objets Axe, omis quand gdm.visaxe est faux. Le fond n'est pas
 * peint : il reste celui du graphisme reçu.
 */
public class Geopreviewer
{
	public static void drawgene(Graphics2D g,GeoVector objets,Geodocmanager gdm,Dimension d,double zoom)
	{
		drawgene(g,objets,gdm,d,objets.size()-1,zoom);
	}

	/**
	 * Ne dessine que les objets d'indice 0 à jusquou (le dernier objet affiché d'une animation de
	 * construction).
	 */
	public static void drawgene(Graphics2D g,GeoVector objets,Geodocmanager gdm,Dimension d,int jusquou,double zoom)
	{
		if (gdm.visgrille) dessinegrille(g,gdm,d);
		// Clamped to the list's last index. An empty list or a negative jusquou leaves the loop
		// empty, so only the grid can be drawn.
		int fin=Math.min(jusquou,objets.size()-1);
		for (int i=0;i<=fin;i++)
		{
			Objetg obj=(Objetg) objets.elementAt(i);
			if ((obj instanceof Axe)&&!gdm.visaxe) continue;
			obj.dessine(g,gdm.debx,gdm.deby,gdm.finx,gdm.finy,d.width,d.height,zoom);
		}
	}

	/**
	 * Lignes de la grille aux multiples de grilx et grily, dans la couleur et le style de gdm. Comme
	 * pour les graduations, une grille de moins de 1/1024 de la fenêtre n'est pas tracée.
	 */
	static void dessinegrille(Graphics2D g,Geodocmanager gdm,Dimension d)
	{
		g.setColor(gdm.colgrille);
		g.setStroke(gdm.getStroke(gdm.desgrille));
		// A spacing is drawn only if 1024 steps are wider than the visible range. For a range of
		// 10, grilx 0.01 (10.24) is drawn but 0.005 (5.12) is not, which caps a direction at about
		// 1024 lines.
		if ((gdm.grilx>0)&&(gdm.grilx*1024>gdm.finx-gdm.debx))
			for (double k=Math.ceil(gdm.debx/gdm.grilx);k*gdm.grilx<=gdm.finx;k++)
			{
				// k starts at ceil(debx/grilx), the first multiple inside the window: debx -3.2
				// with grilx 1 gives k = -3 and a first line at x = -3.
				int oux=Placement.xcoor2ecran(k*gdm.grilx,gdm.debx,gdm.finx,d.width);
				g.draw(new Line2D.Double(oux,0,oux,d.height));
			}
		if ((gdm.grily>0)&&(gdm.grily*1024>gdm.finy-gdm.deby))
			for (double k=Math.ceil(gdm.deby/gdm.grily);k*gdm.grily<=gdm.finy;k++)
			{
				int ouy=Placement.ycoor2ecran(k*gdm.grily,gdm.deby,gdm.finy,d.height);
				g.draw(new Line2D.Double(0,ouy,d.width,ouy));
			}
		// Resets to a plain stroke so the grid's style does not carry over to the objects drawn
		// next.
		g.setStroke(new BasicStroke());
	}
}
