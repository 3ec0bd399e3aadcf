/*
 * Tests palette actions: deleting a point with what depends on it, replaying a recorded midpoint
 * macro, stepping a construction animation by clicks, and where an unbounded variable animation
 * starts. Each palette already holds the two axes before points are added.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ActionsTest {

	@BeforeClass
	public static void dossier() throws Exception {
		// Gives every test an empty temporary home directory, so nothing under the real home
		// directory is read or changed.
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	static Pointlibre point(geolabpalette pal,String nom,double x,double y) {
		Pointlibre p=new Pointlibre(nom,pal,new Geoaspectpoint(pal.geoaspect.getaspectpoint()),x,y);
		pal.objets.add(p);
		return p;
	}

	@Test
	public void supprimerunpointsupprimecequiendepend() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Pointlibre a=point(pal,"A",1,1), b=point(pal,"B",5,1), c=point(pal,"C",0,4);
		pal.objets.add(new Droitepts(pal,new Geoaspectligne(),a,b));
		pal.objets.add(new Pointmilieu("M",pal,new Geoaspectpoint(pal.geoaspect.getaspectpoint()),b,c));
		pal.choixetat(-1,geopalette.SUPPRIMER);
		// The last two arguments are the click position, here on A: A and line AB built on it go,
		// taking seven objects down to five.
		pal.gestion(1,0,1,1);
		assertFalse(pal.objets.contains(a));
		assertEquals(5,pal.objets.size()); // les deux axes, B, C et M
		// Clicking B removes B and the midpoint M built from it, leaving the two axes and C.
		pal.gestion(1,0,5,1);
		assertEquals(3,pal.objets.size());
		assertTrue(pal.objets.contains(c));
	}

	@Test
	public void unemacromilieuconstruitlemilieudautrespoints() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Pointlibre a=point(pal,"A",0,0), b=point(pal,"B",2,2);
		Pointmilieu m=new Pointmilieu("M",pal,new Geoaspectpoint(pal.geoaspect.getaspectpoint()),a,b);
		pal.objets.add(m);
		// Records a macro with A and B as inputs and M as output, then registers it so it is read
		// back as the last macro.
		Macro.ajoute(Macro.enregistre("milieu","",new Vector(Arrays.asList(a,b)),new Vector(Arrays.asList(m)),pal.objets));
		Macro relue=(Macro)Macro.lesmacros().lastElement();
		Pointlibre c=point(pal,"C",4,0), d=point(pal,"D",6,-4);
		// Applied to C(4, 0) and D(6, -4), it builds one new midpoint: ((4+6)/2, (0-4)/2) = (5,
		// -2).
		Vector v=relue.applique(pal,new Vector(Arrays.asList(c,d)));
		assertEquals(1,v.size());
		Pointgeo n=(Pointgeo)v.firstElement();
		assertTrue(n instanceof Pointmilieu && pal.objets.contains(n));
		assertEquals(5,n.getx(),1e-9);
		assertEquals(-2,n.gety(),1e-9);
	}

	@Test
	public void uneanimationdeconstructionmontreunobjetparetape() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		point(pal,"A",0,0);
		point(pal,"B",2,2).setvisible(false);
		point(pal,"C",1,3);
		Animconstruire anim=new Animconstruire("construction",false,100);
		pal.anims.add(anim);
		pal.joue(anim);
		assertEquals(1,anim.jusquou); // le premier pas montre le second axe
		MouseEvent lecteur=new MouseEvent(pal.pdessin,MouseEvent.MOUSE_CLICKED,0,0,0,0,1,false);
		pal.pdessin.mouseClicked(lecteur);
		assertEquals(2,anim.jusquou);
		pal.pdessin.mouseClicked(lecteur);
		// Index 2 is A, and the hidden B at index 3 is skipped to reach C at index 4.
		assertEquals(4,anim.jusquou); // B, caché, est sauté
		pal.pdessin.mouseClicked(lecteur);
		assertFalse(pal.isanimactive);
	}

	@Test
	public void uneanimationdevariablesansbornespartautourdesavaleur() {
		Variablelibre k=new Variablelibre("k",null,3,false,false,0,0,0);
		// With no bounds, the range is centred on k's value 3 with half-width 100, so the
		// animation starts at its low end.
		new Animsimple("anim",100,50,1,k,false).init(null,null,null,null,0,0,0,0);
		assertEquals(-97,k.getValue(),1e-9); // de 3-100 à 3+100
	}
}
