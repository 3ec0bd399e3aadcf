/*
 * Builds observations, images by transformations, a locus, expressions and a macro through the
 * editor's clicks and mouse events on pdessin. The tests check that results follow moved points
 * and survive a save and reload.
 */
package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Observations, transformations, lieux et variables construits par les clics de l'éditeur.
 */
public class TransformationsTest {

	@BeforeClass
	public static void prefs() throws Exception {
		// Runs once before the tests. It points user.home at a fresh temporary directory, so
		// anything the palette reads or writes under the home directory stays there.
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	static Pointgeo point(geolabpalette pal,String nom,double x,double y) {
		// Creates a free point and adds it to pal.objets, so clicks and getbyname can find it.
		Pointgeo p=new Pointlibre(nom,pal,new Geoaspectpoint(Color.BLACK,2,false),x,y);
		pal.objets.add(p);
		return p;
	}

	/** Choisit l'outil puis clique aux points donnés (coordonnées de la figure). */
	static void clics(geolabpalette pal,int outil,double... xy) {
		pal.choixoutil(outil);
		for (int i=0;i<xy.length;i+=2) pal.gestion(1,0,xy[i],xy[i+1]);
	}

	static MouseEvent souris(geolabpalette pal,int id,double x,double y) {
		// Converts figure coordinates to pixels for a 400-pixel panel. This matches only if
		// pdessin has been sized 400×400, as distanceobserveesuitleglisser does.
		return new MouseEvent(pal.pdessin,id,0,0,Placement.xcoor2ecran(x,pal.gdm.debx,pal.gdm.finx,400),
				Placement.ycoor2ecran(y,pal.gdm.deby,pal.gdm.finy,400),1,false);
	}

	@Test
	public void distanceobserveesuitleglisser() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		pal.pdessin.setSize(400,400);
		Pointgeo a=point(pal,"A",0,0);
		point(pal,"B",3,4);
		// The first two clicks land on A and B; the test then takes the last object in the list as
		// the observation.
		clics(pal,geopalette.OBJETOBSERVDISTANCE,0,0,3,4,5,5);
		Observdistance o=(Observdistance)pal.objets.lastElement();
		assertEquals("AB=5.0",o.gettexte()[0]);
		pal.choixetat(-1,geopalette.MANIPULER);
		// Press on A, drag to (-3,-4) and release. The distance from B(3,4) then becomes 10.
		pal.pdessin.mousePressed(souris(pal,MouseEvent.MOUSE_PRESSED,0,0));
		pal.pdessin.mouseDragged(souris(pal,MouseEvent.MOUSE_DRAGGED,-3,-4));
		pal.pdessin.mouseReleased(souris(pal,MouseEvent.MOUSE_RELEASED,-3,-4));
		assertEquals(-3,a.getx(),1e-9);
		assertEquals("AB=10.0",o.gettexte()[0]);
	}

	@Test
	public void imagedunsegmentparsymetrieaxiale() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Pointgeo a=point(pal,"A",2,1), b=point(pal,"B",4,3);
		pal.objets.add(new Segment(pal,new Geoaspectsegment(),a,b));
		pal.objets.add(new Droitepts(pal,new Geoaspectligne(),point(pal,"C",1,-5),point(pal,"D",1,5)));
		// The click at (1,2) lies on the axis x=1. In TRANSFORMER mode, the click at (3,2), the
		// midpoint of AB, then picks the segment.
		clics(pal,geopalette.OBJETSYMETRIEAXIALE,1,2);
		pal.choixetat(-1,geopalette.TRANSFORMER);
		pal.gestion(1,0,3,2);
		Segment s=(Segment)pal.objets.lastElement();
		// Mirrored in x=1, A(2,1) goes to (0,1) and B(4,3) goes to (-2,3).
		assertEquals(0,s.getp1().getx(),1e-9);
		assertEquals(1,s.getp1().gety(),1e-9);
		assertEquals(-2,s.getp2().getx(),1e-9);
		assertEquals(3,s.getp2().gety(),1e-9);
		b.deplace(5,0);
		pal.misajour(b,b.getalldependance());
		// Once B is at (5,0), its mirror image in x=1 has x=−3.
		assertEquals(-3,s.getp2().getx(),1e-9);
	}

	@Test
	public void lieudunmilieusurcercle() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Cerclegeo c=new Cercle2pts("c",pal,new Geoaspectfig(),point(pal,"O",0,0),point(pal,"R",4,0));
		pal.objets.add(c);
		Pointgeo m=new Pointsur("M",pal,new Geoaspectpoint(Color.BLACK,2,false),c,0,4);
		pal.objets.add(m);
		pal.objets.add(new Pointmilieu("I",pal,new Geoaspectpoint(Color.BLACK,2,false),point(pal,"Q",2,0),m));
		// M is on the circle with centre (0,0) and radius 4. The first click at (1,2) hits I, the
		// midpoint of Q(2,0) and M(0,4); the click at (0,4) hits M.
		clics(pal,geopalette.OBJETLIEU,1,2,0,4);
		Lieu l=(Lieu)pal.objets.lastElement();
		BufferedImage im=new BufferedImage(400,400,BufferedImage.TYPE_INT_ARGB);
		l.dessine(im.getGraphics(),-10,-10,10,10,400,400,1);
		// Le lieu du milieu de [QM] est le cercle de centre (1,0) et de rayon 2 : 20 pixels par unité.
		int n=0;
		// In a 400-pixel image spanning −10..10, pixel (i,j) is the point (i/20−10, 10−j/20).
		// Every inked pixel must lie within 0.2 of radius 2 from (1,0).
		for (int i=0;i<400;i++) for (int j=0;j<400;j++) if ((im.getRGB(i,j)>>>24)!=0) {
			n++;
			assertEquals(2,Math.hypot(i/20.0-10-1,10-j/20.0),0.2);
		}
		assertTrue(n>100);
	}

	@Test
	public void expressionfausserefusee() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		pal.objets.add(new Variablelibre("k",pal,1,true,true,0,10,0));
		// A true result means an error: the unclosed expression gets true and the complete one
		// gets false.
		assertTrue(Geospecialpalette.testvaliditeexpr(pal.objets,pal.gdm.angle,"3*(k+",null));
		assertFalse(Geospecialpalette.testvaliditeexpr(pal.objets,pal.gdm.angle,"3*(k+1)",null));
	}

	@Test
	public void imagedecercleredevientpossible() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Pointgeo b=point(pal,"B",2,0), d=point(pal,"D",1,1);
		// d1 is y=0 and d2 is x=1, so I=(1,0). The circle has centre I, passes through B(2,0), and
		// has radius 1.
		Droite d1=new Droitepts(pal,new Geoaspectligne(),point(pal,"A",0,0),b), d2=new Droitepts(pal,new Geoaspectligne(),point(pal,"C",1,-1),d);
		Pointgeo i=new Pointinterdroite("I",pal,new Geoaspectpoint(Color.BLACK,2,false),d1,d2);
		Cerclegeo c=new Cercle2pts("c",pal,new Geoaspectfig(),i,b);
		Cercleimage im=new Cercleimage("c'",pal,new Geoaspectfig(),c,new Symetriecentrale("s",pal,point(pal,"S",5,0)));
		d.deplace(3,-1); // (CD) parallèle à (AB) : plus de centre
		pal.misajour(d,d.getalldependance());
		assertTrue(im.getimpossible());
		d.deplace(1,1);
		pal.misajour(d,d.getalldependance());
		assertFalse(im.getimpossible());
		// Reflecting centre (1,0) through S(5,0) gives (9,0). The radius stays 1.
		assertEquals(9,im.getp().getx(),1e-9);
		assertEquals(1,im.getr(),1e-9);
	}

	@Test
	public void rotationetrapportparexpressionenradiansparmacroetrecharges() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		// The unit is set before the transformations are built, so "1.5707963267948966" is read in
		// radians.
		pal.gdm.angle=Geodocmanager.RADIAN0PI;
		Geoaspectpoint gp=new Geoaspectpoint(Color.BLACK,2,false);
		Pointgeo o=point(pal,"O",1,1), a=point(pal,"A",3,1);
		Rotationanglenum r=new Rotationanglenum("r",pal,o,"1.5707963267948966",pal.objets,pal.gdm.angle);
		Homothetierap h=new Homothetierap("h",pal,o,"2",pal.objets,pal.gdm.angle);
		Pointimage m=new Pointimage("M",pal,gp,a,r), n=new Pointimage("N",pal,gp,m,h);
		// Rotating A(3,1) a quarter turn about O(1,1) gives M(1,3). The homothety of ratio 2 about
		// O then gives N(1,5).
		pal.objets.addAll(Arrays.asList(r,h,m,n));
		// The macro goes into the list returned by Macro.lesmacros(). lastElement below takes the
		// macro added last.
		Macro.ajoute(Macro.enregistre("quart et double","",new Vector(Arrays.asList(o,a)),new Vector(Arrays.asList(n)),pal.objets));
		Pointgeo q=(Pointgeo)((Macro)Macro.lesmacros().lastElement()).applique(pal,
				new Vector(Arrays.asList(point(pal,"P",0,0),point(pal,"Q",2,0)))).lastElement();
		// The macro is applied with P(0,0) and Q(2,0). Q turned about P gives (0,2), and doubling
		// gives (0,4).
		assertEquals(0,q.getx(),1e-9);
		assertEquals(4,q.gety(),1e-9);
		File f=File.createTempFile("fig",".glb");
		Geofichier.sauve(f.getPath(),pal,pal.objets,pal.anims);
		// The name is read before the reload, because q belongs to the list that the reload
		// replaces.
		String nom=q.getshortname();
		Geofichier g=new Geofichier();
		g.mycharge(f,pal);
		pal.objets=g.getobjets();
		assertEquals(5,((Pointgeo)pal.objets.getbyname("N")).gety(),1e-9);
		assertEquals(4,((Pointgeo)pal.objets.getbyname(nom)).gety(),1e-9);
	}
}
