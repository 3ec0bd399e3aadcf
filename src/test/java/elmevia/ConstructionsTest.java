package elmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Constructions par clics de la palette (gestionobjet), en coordonnées de la figure.
 */
public class ConstructionsTest {

	@BeforeClass
	public static void prefs() throws Exception {
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	static void clics(geolabpalette pal,int outil,double... xy) {
		pal.choixoutil(outil);
		for (int i=0;i<xy.length;i+=2) pal.gestion(1,0,xy[i],xy[i+1]);
	}

	static Objetg dernier(geolabpalette pal) {
		return (Objetg)pal.objets.lastElement();
	}

	@Test
	public void milieudedeuxclicsquisuitlepoint() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETPOINTMILIEU,1,2,5,4);
		Pointmilieu m=(Pointmilieu)dernier(pal);
		assertEquals(3,m.getx(),1e-9);
		assertEquals(3,m.gety(),1e-9);
		Pointgeo a=(Pointgeo)pal.objets.getbyname("A");
		a.deplace(-3,0);
		pal.misajour(a,a.getalldependance());
		assertEquals(1,m.getx(),1e-9);
		assertEquals(2,m.gety(),1e-9);
	}

	@Test
	public void cerclecirconscritdetroisclics() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		clics(pal,geopalette.OBJETCERCCIRC,1,1,5,1,1,5);
		Cerclegeo c=(Cerclegeo)dernier(pal);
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
		assertEquals(2,pal.objets.size());
		assertEquals(geopalette.ATTENTEDROITE,pal.etat);
		assertEquals(0,pal.sauvobj.size());
	}
}
