/*
 * Tests that build figures the way the editor does when the user clicks in the figure. choixoutil
 * selects a tool, and each gestion(1,0,x,y) call acts as one click at figure coordinates. The new
 * object is then read back either as the last element of pal.objets or by the name it was given
 * automatically (A, B, C…). Some tests then move a free point with deplace and call misajour with
 * that point's dependants, to check that the derived objects follow the move.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Constructions par clics de la palette (gestionobjet), en coordonnées de la figure.
 */
public class ConstructionsTest {

	@BeforeClass
	public static void prefs() throws Exception {
		// Runs once before any palette is built. It points user.home at a fresh temporary
		// directory, so anything the palettes read or write under the home directory stays in a
		// throwaway place.
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	static void clics(geolabpalette pal,int outil,double... xy) {
		pal.choixoutil(outil);
		// The coordinates are read as x,y pairs. An odd number of values fails on xy[i+1] with
		// ArrayIndexOutOfBoundsException.
		for (int i=0;i<xy.length;i+=2) pal.gestion(1,0,xy[i],xy[i+1]);
	}

	static Objetg dernier(geolabpalette pal) {
		// Assumes the construction under test was appended last to pal.objets. If that element is
		// not an Objetg, the cast fails.
		return (Objetg)pal.objets.lastElement();
	}

	@Test
	public void milieudedeuxclicsquisuitlepoint() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETPOINTMILIEU,1,2,5,4);
		Pointmilieu m=(Pointmilieu)dernier(pal);
		// The midpoint of the clicked points (1,2) and (5,4) is ((1+5)/2,(2+4)/2)=(3,3).
		assertEquals(3,m.getx(),1e-9);
		assertEquals(3,m.gety(),1e-9);
		Pointgeo a=(Pointgeo)pal.objets.getbyname("A");
		a.deplace(-3,0);
		// A has been moved to (-3,0) and B is still (5,4). After the update the midpoint must be
		// ((-3+5)/2,(0+4)/2)=(1,2).
		pal.misajour(a,a.getalldependance());
		assertEquals(1,m.getx(),1e-9);
		assertEquals(2,m.gety(),1e-9);
	}

	@Test
	public void cerclecirconscritdetroisclics() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETCERCCIRC,1,1,5,1,1,5);
		Cerclegeo c=(Cerclegeo)dernier(pal);
		// The points (1,1), (5,1) and (1,5) form a right angle at (1,1). The circumcentre is
		// therefore the midpoint of the hypotenuse, (3,3), and the radius is the distance from
		// (3,3) to (1,1), which is sqrt(8).
		assertEquals(3,c.getp().getx(),1e-9);
		assertEquals(3,c.getp().gety(),1e-9);
		assertEquals(Math.sqrt(8),c.getr(),1e-9);
	}

	// Le nombre de côtés se demande par une boîte de dialogue : l'hexagone se construit ici par sa classe.
	@Test
	public void hexagoneregulierparcentre() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETPOINTMAGIQUE,1,1,3,1);
		Pointgeo o=(Pointgeo)pal.objets.getbyname("A"), a=(Pointgeo)pal.objets.getbyname("B");
		// The centre is A(1,1) and the first vertex is B(3,1), so the circumradius is 2. Vertex 3
		// of a hexagon lies opposite vertex 0, at 2·A−B=(-1,1), which is what the asserts check.
		Polygonereg p=new Polygonereg("F1",pal,pal.objets,new Geoaspectfig(),new Geoaspectpoint(java.awt.Color.BLUE,2,true),
			new Geoaspectsegment(),o,a,6);
		assertEquals(6,p.getnbsommets());
		assertEquals(-1,p.getsommet(3).getx(),1e-9);
		assertEquals(1,p.getsommet(3).gety(),1e-9);
	}

	@Test
	public void intersectiondedeuxdroites() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETDROITEPTS,1,1,5,5);
		clics(pal,geopalette.OBJETDROITEPTS,1,5,5,1);
		// The two lines are y=x and y=6−x, which meet at (3,3). The click at (3.05,2.95) falls
		// near that crossing, and the test expects a Pointinterdroite placed exactly at (3,3), not
		// at the clicked position.
		clics(pal,geopalette.OBJETPOINTMAGIQUE,3.05,2.95);
		Pointgeo i=(Pointgeo)dernier(pal);
		assertTrue(i instanceof Pointinterdroite);
		assertEquals(3,i.getx(),1e-9);
		assertEquals(3,i.gety(),1e-9);
	}

	@Test
	public void clicdanslevidequandunedroiteestattendue() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETDROITEPERP,3,4);
		// After a single click in empty space, the test asserts that the list holds two objects,
		// the palette is still in ATTENTEDROITE, and sauvobj is empty.
		assertEquals(2,pal.objets.size());
		assertEquals(geopalette.ATTENTEDROITE,pal.etat);
		assertEquals(0,pal.sauvobj.size());
	}

	@Test
	public void bissectricedunangleplat() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		// The three clicked points lie on y=x, so the angle at (1,1) is flat. Its bisector is the
		// line through (1,1) perpendicular to y=x, that is x+y=2. That line contains (2,0) and has
		// a direction vector with ux=−uy and ux≠0.
		clics(pal,geopalette.OBJETBISSECTRICE,0,0,1,1,3,3);
		Droite d=(Droite)dernier(pal);
		assertTrue(d.appartient(new Pointgeo("",null,null,2,0)));
		Vecteurgeo u=d.getvecteurdirecteur();
		assertEquals(0,u.getx()+u.gety(),1e-9);
		assertTrue(Math.abs(u.getx())>0.1);
	}

	@Test
	public void centreetcercleinscritdunpolygoneregulierimpossible() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETDROITEPTS,0,0,2,0);
		clics(pal,geopalette.OBJETDROITEPTS,1,-3,1,3);
		// Line AB is y=0 and line CD is x=1, so the click near (1,0) gives their intersection
		// i=(1,0). The square is centred on i with vertex B(2,0), so its circumradius is 1 and its
		// inradius is cos(π/4)=sqrt(0.5).
		clics(pal,geopalette.OBJETPOINTMAGIQUE,1.02,0.02);
		Pointgeo i=(Pointgeo)dernier(pal), d=(Pointgeo)pal.objets.getbyname("D");
		Polygonereg p=new Polygonereg("F1",pal,pal.objets,new Geoaspectfig(),new Geoaspectpoint(java.awt.Color.BLUE,2,true),
			new Geoaspectsegment(),i,(Pointgeo)pal.objets.getbyname("B"),4);
		Cercleinscr c=new Cercleinscr("c",pal,new Geoaspectfig(),p);
		assertEquals(Math.sqrt(0.5),c.getr(),1e-9);
		d.deplace(5,-3); // (CD) parallèle à (AB) : le centre n'existe plus
		pal.misajour(d,d.getalldependance());
		assertTrue(c.getimpossible());
		// A Pointcentre built after CD has become parallel to AB must also report impossible from
		// the start.
		assertTrue(new Pointcentre("G",pal,null,p).getimpossible());
	}

	@Test
	public void objetsrechargessupprimesavecleurssources() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		// The three clicks create A(0,0), B(4,0) and C(0,3). F, the vector u=BC and the
		// translation t are then built on them.
		clics(pal,geopalette.OBJETPOINTMAGIQUE,0,0,4,0,0,3);
		Pointgeo a=(Pointgeo)pal.objets.getbyname("A"), b=(Pointgeo)pal.objets.getbyname("B"), c=(Pointgeo)pal.objets.getbyname("C");
		pal.objets.add(new Figuremagic("F",pal,new Geoaspectfig(),new Pointgeo[]{a,b,c},new AccueilObjetg[3],new int[3]));
		Vecteurpts u=new Vecteurpts(pal,new Geoaspectligne(),b,c);
		u.setname("u");
		pal.objets.add(u);
		pal.objets.add(new Translation("t",pal,u));
		File f=File.createTempFile("fig",".glb");
		Geofichier.sauve(f.getPath(),pal,pal.objets,pal.anims);
		Geofichier g=new Geofichier();
		g.mycharge(f,pal);
		// The palette now works on the reloaded objects. The deletions below pass only if loading
		// restored the links from A to F and from u to t.
		pal.objets=g.getobjets();
		((Objetg)pal.objets.getbyname("A")).supprime();
		assertNull(pal.objets.getbyname("F"));
		((Objetg)pal.objets.getbyname("u")).supprime();
		assertNull(pal.objets.getbyname("t"));
	}
}
