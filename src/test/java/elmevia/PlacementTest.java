/*
 * Checks that Placement's conversions between figure and screen coordinates round-trip within half
 * a pixel, on an 800×600 window covering −10..10 by −7.5..7.5. Both axes have the same scale.
 */
package elmevia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlacementTest {

	/**
	 * Figure -> écran -> figure revient au point de départ, à un demi-pixel près, et le haut de
	 * la fenêtre (finy) est au pixel 0.
	 */
	@Test
	public void allerretour() {
		double debx=-10, finx=10, deby=-7.5, finy=7.5;
		int largeur=800, hauteur=600;
		// Each pixel covers 20/800=0.025, so half a pixel is 0.0125. The same holds on y, since
		// 15/600=0.025.
		double demipixel=0.5*(finx-debx)/largeur;
		double[][] pts={{3,2},{-9.99,7.4},{0.013,-3.3}};
		for (double[] p : pts) {
			int x=Placement.xcoor2ecran(p[0],debx,finx,largeur);
			int y=Placement.ycoor2ecran(p[1],deby,finy,hauteur);
			assertEquals(p[0],Placement.xecran2coor(x,debx,finx,largeur),demipixel);
			assertEquals(p[1],Placement.yecran2coor(y,deby,finy,hauteur),demipixel);
		}
		assertEquals(0,Placement.ycoor2ecran(finy,deby,finy,hauteur));
		// x=3 lies (3+10)/20 of the way across 800 pixels, at pixel 520.
		assertEquals(520,Placement.xcoor2ecran(3,debx,finx,largeur));
		assertEquals(3.0,Placement.ecartxecran2coor(Placement.ecartxcoor2ecran(3,debx,finx,largeur),debx,finx,largeur),1e-9);
	}
}
