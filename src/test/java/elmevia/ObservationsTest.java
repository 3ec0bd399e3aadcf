/*
 * Checks observations of distance, angle, membership, alignment, parallelism and the nature of a
 * quadrilateral. The observations mostly use points made with a null palette, and the text is
 * re-read after deplace moves a point. Two tests draw into a BufferedImage to check what a trace
 * contains and where a curve is drawn.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Observations de distance, d'angle et d'appartenance suivant la figure.
 */
public class ObservationsTest {

	@Test
	public void distanceSuitLePoint() {
		Pointgeo a=new Pointgeo("A",null,null,0,0);
		Pointgeo b=new Pointgeo("B",null,null,3,4);
		Observdistance o=new Observdistance("o",null,new Geoaspectobserv(),1,1,a,b);
		assertEquals("AB=5.0",o.gettexte()[0]);
		b.deplace(6,8);
		// gettexte recomputes from the moved point: the distance from (0,0) to (6,8) is 10. No
		// update call is needed.
		assertEquals("AB=10.0",o.gettexte()[0]);
	}

	@Test
	public void angleSuitLePointEtLUnite() {
		Pointgeo a=new Pointgeo("A",null,null,1,0);
		Pointgeo o=new Pointgeo("O",null,null,0,0);
		Pointgeo b=new Pointgeo("B",null,null,0,1);
		Observangle obs=new Observangle("o",null,new Geoaspectobserv(),1,1,a,o,b,Geodocmanager.DEGRE0180);
		assertEquals("90.0°",obs.getobserv());
		b.deplace(1,1);
		// With B at (1,1), the angle between OA along x and OB is 45°.
		assertEquals("45.0°",obs.getobserv());
		// (0,-1) donne 270° orienté, soit 90° géométrique.
		b.deplace(0,-1);
		// B at (0,-1) gives an oriented angle of 270°. In DEGRE0180 it is shown as 90°, in
		// DEGRE0360 as 270°, and in RADIAN0PI as π/2 to two decimals, "1.57 rad".
		assertEquals("90.0°",obs.getobserv());
		obs.setangle(Geodocmanager.DEGRE0360);
		assertEquals("270.0°",obs.getobserv());
		obs.setangle(Geodocmanager.RADIAN0PI);
		assertEquals("1.57 rad",obs.getobserv());
	}

	@Test
	public void appartenanceChangeQuandLePointQuitteLaDroite() {
		Pointgeo a=new Pointgeo("A",null,null,0,0);
		Pointgeo b=new Pointgeo("B",null,null,1,1);
		Pointgeo c=new Pointgeo("C",null,null,2,2);
		Droitepts d=new Droitepts(null,null,a,b);
		d.setname("d");
		Observapp obs=new Observapp("o",null,new Geoaspectobserv(),1,1,c,d);
		// C(2,2) lies on the line through (0,0) and (1,1). Moved to (2,3), it no longer does.
		assertEquals("Le point C semble appartenir à d.",obs.getobserv());
		c.deplace(2,3);
		assertTrue(obs.getobserv().startsWith("Le point C ne semble pas appartenir"));
	}

	@Test
	public void untrapezeavecunangledroitestrectangle() {
		Pointgeo a=new Pointgeo("A",null,null,0,3), b=new Pointgeo("B",null,null,1,3), c=new Pointgeo("C",null,null,2,0), d=new Pointgeo("D",null,null,0,0);
		Polygone pol=new Polygone("P",null,new Geoaspectfig(),new Pointgeo[]{a,b,c,d});
		// [AB] et [CD] parallèles, angle droit en D
		Observnat obs=new Observnat("o",null,new Geoaspectobserv(),0,0,pol);
		// AB and DC are both horizontal and DA is vertical, so D and A are right angles.
		assertEquals("Le quadrilatère P semble être un trapèze rectangle.",obs.getobserv());
	}

	@Test
	public void observationsattacheesaunpointsanspalette() {
		Pointgeo a=new Pointgeo("A",null,null,0,0), b=new Pointgeo("B",null,null,1,1), c=new Pointgeo("C",null,null,2,2);
		// The first point passed is C, the point the observation is attached to; A, B and C follow
		// as the observed points, all on y=x.
		Observali ali=new Observali("o",null,new Geoaspectobserv(),c,a,b,c);
		assertEquals("Les points A,B,C semblent alignés.",ali.getobserv());
		Droitepts d1=new Droitepts(null,null,a,b), d2=new Droitepts(null,null,a,c);
		Observpar par=new Observpar("o",null,new Geoaspectobserv(),c,d1,d2);
		// d1 and d2 both lie on y=x. They have no names, so only the end of the sentence is
		// checked.
		assertTrue(par.getobserv().endsWith(" semblent parallèles."));
	}

	static boolean encre(java.awt.image.BufferedImage im) {
		// Returns true at the first pixel with non-zero alpha. Pixels of a new TYPE_INT_ARGB image
		// have alpha 0.
		for (int x=0;x<im.getWidth();x++)
			for (int y=0;y<im.getHeight();y++)
				if ((im.getRGB(x,y)>>>24)!=0) return true;
		return false;
	}

	@Test
	public void untexteetuneobservationtracesrestentdansletrace() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Geoaspecttexte gt=new Geoaspecttexte();
		Geoaspectobserv go=new Geoaspectobserv();
		gt.settrace(true);
		go.settrace(true);
		Texte t=new Texte("T",pal,gt,new String[]{"texte"},0,0);
		Observdistance o=new Observdistance("o",pal,go,0,0,new Pointgeo("A",null,null,0,0),new Pointgeo("B",null,null,3,4));
		java.awt.Graphics g=new java.awt.image.BufferedImage(200,200,java.awt.image.BufferedImage.TYPE_INT_ARGB).getGraphics();
		// Both aspects have their trace turned on. Each object must leave ink in its buffer after
		// being drawn.
		t.dessine(g,-10,-10,10,10,200,200,1);
		o.dessine(g,-10,-10,10,10,200,200,1);
		assertTrue(encre(t.buffer));
		assertTrue(encre(o.buffer));
	}

	@Test
	public void lescourbesnetracentnineplacentsurunpointindefini() {
		// sqrt(2.007-x) est indéfinie en 2.01 mais définie au demi-pas 2.005 : aucun point tracé
		// au-dessus de y=3 (la courbe ne dépasse pas sqrt(7.007))
		Courberep f=new Courberep("f",null,new Geoaspectligne(),"sqrt(2.007-x)",new GeoVector(null,0),-5,5,Geodocmanager.DEGRE0180);
		// The figure spans −10..10 in a 200-pixel window. Screen y grows downwards, so
		// c[1]>=ycoor2ecran(3,…) means no path point lies above y=3.
		java.awt.geom.PathIterator it=f.getcourbe(new Pointgeo("",null,null,-5,0),new Pointgeo("",null,null,5,0),0,-10,-10,10,10,200,200).getPathIterator(null);
		for (float[] c=new float[6];!it.isDone();it.next()) {
			it.currentSegment(c);
			assertTrue(c[1]>=Placement.ycoor2ecran(3,-10,10,200));
		}
		// r(t)=sqrt(t) est indéfini en t=-1, début de la courbe
		Courbeparampolaire cp=new Courbeparampolaire("cp",null,new Geoaspectligne(),"sqrt(t)",new GeoVector(null,0),-1,3,Geodocmanager.RADIAN0PI);
		// r=sqrt(t) at t=1 gives the point (cos 1, sin 1). The point must land there even though
		// the curve starts at t=−1, where r is undefined.
		Pointsur m=new Pointsur("M",null,null,cp,Math.cos(1),Math.sin(1));
		assertEquals(Math.cos(1),m.getx(),0.01);
		assertEquals(Math.sin(1),m.gety(),0.01);
	}
}
