/*
 * Checks transformations, the triangle built from side lengths, and tangents on objects created
 * with a null palette and mostly null aspects. The checks use pure geometry, with a tolerance of
 * EPS=1e-9.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.geom.Point2D;

import org.junit.Test;

public class FiguresTest {

	static final double EPS=1e-9;

	@Test
	public void rotationdequartdetour() {
		Pointgeo centre=new Pointgeo("O",null,null,1,1);
		Rotation r=new Rotation("r",null,Math.PI/2,centre);
		// Relative to O(1,1), A(3,1) is at (2,0). A quarter turn sends that to (0,2), so M is at
		// (1,3).
		Pointimage m=new Pointimage("M",null,null,new Pointlibre("A",null,null,3,1),r);
		assertEquals(1,m.getx(),EPS);
		assertEquals(3,m.gety(),EPS);
	}

	@Test
	public void homothetiederapportdeux() {
		Pointgeo centre=new Pointgeo("O",null,null,1,1);
		Homothetie h=new Homothetie("h",null,centre,2);
		// Relative to O(1,1), the point (2,3) is at (1,2). Doubling that gives (2,4), so the image
		// is (3,5).
		Point2D.Double m=h.image(new Point2D.Double(2,3));
		assertEquals(3,m.getX(),EPS);
		assertEquals(5,m.getY(),EPS);
		assertEquals(2,h.rapport(),EPS);
	}

	@Test
	public void triangledecotes345() {
		GeoVector objets=new GeoVector(null,10);
		Pointgeo a=new Pointlibre("A",null,new Geoaspectpoint(java.awt.Color.black,1,true),1,2);
		objets.add(a);
		Trianglelongueur t=new Trianglelongueur("T",null,objets,new Geoaspectfig(),
				new Geoaspectpoint(java.awt.Color.black,1,true),new Geoaspectsegment(),a,"3","4","5","B","C",1);
		Pointgeo b=t.getsommet(1);
		Pointgeo c=t.getsommet(2);
		assertFalse(t.getimpossible());
		// B and C come from sides "3", "4" and "5" measured from A. Each side length is checked by
		// distance.
		assertEquals(3,Calculgeo.dist(a,b),EPS);
		assertEquals(4,Calculgeo.dist(b,c),EPS);
		assertEquals(5,Calculgeo.dist(c,a),EPS);
		// 3²+4²=5² : l'angle en B est droit
		assertEquals(0,Calculgeo.prodscal(new Vecteurpts(null,null,b,a),new Vecteurpts(null,null,b,c)),1e-7);
	}

	@Test
	public void tangenteperpendiculaireaurayon() {
		Pointgeo centre=new Pointgeo("O",null,null,1,-1);
		Cerclegeo cercle=new Cerclegeo("c",null,null,centre,2);
		Pointgeo p=new Pointgeo("P",null,null,1+2*Math.cos(0.7),-1+2*Math.sin(0.7));
		Droitetangente d=new Droitetangente("d",null,null,p,cercle);
		assertFalse(d.getimpossible());
		Vecteurgeo u=d.getvecteurdirecteur();
		// P lies on the circle with centre (1,-1) and radius 2, at angle 0.7. The tangent's
		// direction must have a zero dot product with the radius OP.
		assertEquals(0,Calculgeo.prodscal(u,new Vecteurpts(null,null,centre,p)),EPS);
		// la tangente passe par P
		assertEquals(true,d.appartient(p));
	}
}
