package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Observations, transformations, lieux et variables construits par les clics de l'éditeur.
 */
public class TransformationsTest {

	@BeforeClass
	public static void prefs() throws Exception {
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	static Pointgeo point(geolabpalette pal,String nom,double x,double y) {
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
		return new MouseEvent(pal.pdessin,id,0,0,Placement.xcoor2ecran(x,pal.gdm.debx,pal.gdm.finx,400),
				Placement.ycoor2ecran(y,pal.gdm.deby,pal.gdm.finy,400),1,false);
	}

	@Test
	public void distanceobserveesuitleglisser() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		pal.pdessin.setSize(400,400);
		Pointgeo a=point(pal,"A",0,0);
		point(pal,"B",3,4);
		clics(pal,geopalette.OBJETOBSERVDISTANCE,0,0,3,4,5,5);
		Observdistance o=(Observdistance)pal.objets.lastElement();
		assertEquals("AB=5.0",o.gettexte()[0]);
		pal.choixetat(-1,geopalette.MANIPULER);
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
		clics(pal,geopalette.OBJETSYMETRIEAXIALE,1,2);
		pal.choixetat(-1,geopalette.TRANSFORMER);
		pal.gestion(1,0,3,2);
		Segment s=(Segment)pal.objets.lastElement();
		assertEquals(0,s.getp1().getx(),1e-9);
		assertEquals(1,s.getp1().gety(),1e-9);
		assertEquals(-2,s.getp2().getx(),1e-9);
		assertEquals(3,s.getp2().gety(),1e-9);
		b.deplace(5,0);
		pal.misajour(b,b.getalldependance());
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
		clics(pal,geopalette.OBJETLIEU,1,2,0,4);
		Lieu l=(Lieu)pal.objets.lastElement();
		BufferedImage im=new BufferedImage(400,400,BufferedImage.TYPE_INT_ARGB);
		l.dessine(im.getGraphics(),-10,-10,10,10,400,400,1);
		// Le lieu du milieu de [QM] est le cercle de centre (1,0) et de rayon 2 : 20 pixels par unité.
		int n=0;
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
		assertTrue(Geospecialpalette.testvaliditeexpr(pal.objets,pal.gdm.angle,"3*(k+",null));
		assertFalse(Geospecialpalette.testvaliditeexpr(pal.objets,pal.gdm.angle,"3*(k+1)",null));
	}
}
