/*
 * Tests name proposals in GeoVector and the undo of a dragged point. Panneau supplies the minimal
 * geopalette needed for the objects to be linked to a palette.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeoVectorTest {

	// panneau minimal : seules les dépendances entre objets comptent ici
	static class Panneau extends geopalette {
		/**
		 * setetat only stores the state. gestion ignores every click, so nothing is built through
		 * this panel.
		 */
		public void setetat(int netat) {etat=netat;}
		public void gestion(int erreur,int etat,double xo,double yo) {}
	}

	@Test
	public void proposeunnomlibre() {
		GeoVector objets=new GeoVector(null,10);
		objets.add(new Pointgeo("A",null,null,0,0));
		// A is taken, so the proposed name is B. With the second argument 2, the proposed name is
		// C.
		assertEquals("B",objets.proposepoint('A'));
		assertEquals("C",objets.proposepoint('A',2));
		assertFalse(objets.validname("A"));
		// "pi" is refused as a name, just as the taken name A is.
		assertFalse(objets.validname("pi"));
		assertTrue(objets.validname("B"));
	}

	@Test
	public void annuleledernierdeplacement() {
		Panneau pal=new Panneau();
		GeoVector objets=new GeoVector(pal,10);
		pal.objets=objets;
		Pointgeo a=new Pointgeo("A",pal,null,0,0);
		Pointgeo b=new Pointgeo("B",pal,null,2,0);
		objets.add(a);
		objets.add(b);
		Pointmilieu m=new Pointmilieu("M",pal,null,a,b);
		objets.add(m);
		// glisser A de (0,0) en (4,2), comme le fait le panneau
		a.deplace(4,2);
		// After the move, M is recomputed from A(4,2) and B(2,0), giving (3,1). objets.deplace
		// then records the move with (0,0), the position A started from.
		m.calcule();
		objets.deplace(a,0,0);
		assertTrue(objets.undo());
		assertEquals(0,a.getx(),1e-12);
		assertEquals(0,a.gety(),1e-12);
		// The undo puts A back at (0,0) and also puts M back at ((0+2)/2,0)=(1,0).
		assertEquals(1,m.getx(),1e-12);
		// Only one move was recorded, so a second undo has nothing to undo and returns false.
		assertFalse(objets.undo());
	}
}
