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
		assertEquals("45.0°",obs.getobserv());
		// (0,-1) donne 270° orienté, soit 90° géométrique.
		b.deplace(0,-1);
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
		assertEquals("Le point C semble appartenir à d.",obs.getobserv());
		c.deplace(2,3);
		assertTrue(obs.getobserv().startsWith("Le point C ne semble pas appartenir"));
	}
}
