/*
 * Tests that a figure written by Geofichier.sauve and read back by mycharge gives the same
 * objects, along with tests of expressions, recursive sequences and angle units. decrit reduces a
 * list to one line per object (class, short name, and coordinates or value), so that two lists can
 * be compared as strings. Saving is also checked to report failure when the disk is full.
 */
package elmevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditeurTest {

	@BeforeClass
	public static void prefs() throws Exception {
		// Runs once before the tests. It points user.home at a fresh temporary directory, so
		// anything the palette reads or writes under the home directory stays there.
		System.setProperty("user.home",Files.createTempDirectory("elmevia").toString());
	}

	/**
	 * Only the class, short name, coordinates and variable values are compared; aspects such as
	 * colour are not. The lines follow list order, so a reload that reorders objects also fails
	 * the comparison.
	 */
	static String decrit(GeoVector objets) {
		StringBuilder s=new StringBuilder();
		for (int i=0;i<objets.size();i++) {
			Objetg o=(Objetg)objets.elementAt(i);
			s.append(o.getClass().getSimpleName()).append(' ').append(o.getshortname());
			if (o instanceof Pointgeo) s.append(' ').append(((Pointgeo)o).getx()).append(' ').append(((Pointgeo)o).gety());
			if (o instanceof Variable) s.append(' ').append(((Variable)o).getValue());
			s.append('\n');
		}
		return s.toString();
	}

	@Test
	public void figureenregistreeetrechargee() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Geoaspectpoint gp=new Geoaspectpoint(java.awt.Color.BLUE,2,true);
		Pointlibre a=new Pointlibre("A",pal,gp,1,2), b=new Pointlibre("B",pal,gp,5,-1);
		pal.objets.add(a);
		pal.objets.add(b);
		pal.objets.add(new Droitepts(pal,new Geoaspectligne(),a,b));
		pal.objets.add(new Cercle2pts("C1",pal,new Geoaspectfig(),a,b));
		pal.objets.add(new Pointmilieu("M",pal,gp,a,b));
		// With A(1,2) and B(5,-1), dist(A,B)=5, so k is 10.
		pal.objets.add(new Expression("k",pal,"dist(A,B)*2",pal.objets,pal.gdm.angle));
		File f1=File.createTempFile("fig",".glb"), f2=File.createTempFile("fig2",".glb");
		Geofichier.sauve(f1.getPath(),pal,pal.objets,pal.anims);
		Geofichier g=new Geofichier();
		g.gdm=pal.gdm;
		g.mycharge(f1,pal);
		assertEquals(decrit(pal.objets),decrit(g.getobjets()));
		// Saves the objects that were just loaded and loads them again, so the figure must come
		// through two save/load cycles unchanged.
		Geofichier.sauve(f2.getPath(),pal,g.getobjets(),g.getanim());
		Geofichier g2=new Geofichier();
		g2.mycharge(f2,pal);
		assertEquals(decrit(pal.objets),decrit(g2.getobjets()));
	}

	@Test
	public void demiplanetfiguremagiquerechargees() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Geoaspectpoint gp=new Geoaspectpoint(java.awt.Color.BLUE,2,true);
		Pointlibre a=new Pointlibre("A",pal,gp,0,0), b=new Pointlibre("B",pal,gp,4,0), c=new Pointlibre("C",pal,gp,0,3);
		pal.objets.add(a);
		pal.objets.add(b);
		pal.objets.add(c);
		pal.objets.add(new Demiplan("P",pal,new Geoaspectfig(),"1","1","-1",true,pal.objets,pal.gdm.angle));
		pal.objets.add(new Figuremagic("F",pal,new Geoaspectfig(),new Pointgeo[]{a,b,c},new AccueilObjetg[3],new int[3]));
		File f=File.createTempFile("fig",".glb");
		Geofichier.sauve(f.getPath(),pal,pal.objets,pal.anims);
		Geofichier g=new Geofichier();
		assertTrue(g.mycharge(f,pal));
		assertEquals(decrit(pal.objets),decrit(g.getobjets()));
		Figuremagic m=(Figuremagic)g.getobjets().getbyname("F");
		// The null entries of lobj must come back as nulls after the reload.
		assertArrayEquals(new AccueilObjetg[3],m.lobj); // trois côtés droits
	}

	@Test
	public void lasuiterecurrentedonnesestermes() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Variablelibre k=new Variablelibre("k",pal,3,false,false,0,0,0);
		pal.objets.add(k);
		pal.objets.add(new Suiterec("u",pal,"x/2+1","k",pal.objets,pal.gdm.angle));
		// A false result means the expression is accepted: TransformationsTest gets true for a
		// malformed expression.
		assertFalse(Geospecialpalette.testvaliditeexpr(pal.objets,pal.gdm.angle,"u(3)",null));
		Observexpr o=new Observexpr("o",pal,new Geoaspectobserv(),0,0,"u(3)",pal.objets,pal.gdm.angle);
		pal.objets.add(o);
		// Starting from k=3 with u(n+1)=u(n)/2+1, the terms are 3, 2.5, 2.25 and 2.125. The
		// observation shows u(3) to two decimals, as "2.13".
		assertEquals("2.13",o.getobserv());
		k.setValue(1);
		pal.misajour(k,k.getalldependance());
		// Starting from k=1, the terms are 1, 1.5, 1.75 and 1.875, so u(3) is shown as "1.88".
		assertEquals("1.88",o.getobserv());
	}

	@Test
	public void lunitedangleconvertitlesexpressions() {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Expression e=new Expression("a",pal,"asin(1)",pal.objets,pal.gdm.angle);
		pal.objets.add(e);
		// In the palette's initial angle unit, asin(1) gives 90. After changeangle switches to
		// RADIAN0PI, the same expression must give π/2.
		assertEquals(90,e.getValue(),1e-9);
		pal.changeangle(Geodocmanager.RADIAN0PI);
		assertEquals(Math.PI/2,e.getValue(),1e-9);
	}

	@Test
	public void unenregistrementratenestpasunsucces() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		pal.objets.add(new Pointlibre("A",pal,new Geoaspectpoint(java.awt.Color.BLUE,2,true),1,2));
		// disque plein : l'écriture échoue en cours de route
		File f=new File(Files.createTempDirectory("plein").toFile(),"fig.glb");
		// Every write through this link to /dev/full fails for lack of space. The test therefore
		// needs a system with /dev/full that allows symbolic links; otherwise createSymbolicLink
		// throws and the test errors.
		Files.createSymbolicLink(f.toPath(),new File("/dev/full").toPath());
		try {
			// If sauve throws HeadlessException while showing its message, the catch ends the test
			// without checking the returned value.
			assertFalse(Geofichier.sauve(f.getPath(),pal,pal.objets,pal.anims));
		} catch (java.awt.HeadlessException e) {} // le message d'erreur, qu'un test sans écran ne peut montrer
	}

	@Test
	public void courbefonctionettextesattachesrecharges() throws Exception {
		geolabpalette pal=new geolabpalette(new String[0],null);
		Geoaspectpoint gp=new Geoaspectpoint(java.awt.Color.BLUE,2,true);
		Pointlibre a=new Pointlibre("A",pal,gp,0,0), b=new Pointlibre("B",pal,gp,1,1), c=new Pointlibre("C",pal,gp,2,0), d=new Pointlibre("D",pal,gp,3,3);
		pal.objets.add(a);
		pal.objets.add(b);
		pal.objets.add(c);
		pal.objets.add(d);
		pal.objets.add(new Texte("T",pal,new Geoaspecttexte(),new String[]{"texte"},a));
		pal.objets.add(new Observali("O",pal,new Geoaspectobserv(),d,a,b,c));
		Courbeparampolaire cp=new Courbeparampolaire("cp",pal,new Geoaspectligne(),"t",pal.objets,0,3,pal.gdm.angle);
		cp.fictif=true;
		pal.objets.add(cp);
		pal.objets.add(new Fonction("g",pal,"t^2",pal.objets,"t",pal.gdm.angle));
		File f=File.createTempFile("fig",".glb");
		Geofichier.sauve(f.getPath(),pal,pal.objets,pal.anims);
		Geofichier g=new Geofichier();
		assertTrue(g.mycharge(f,pal));
		GeoVector o=g.getobjets();
		assertTrue(o.getbyname("cp").fictif);
		// After the reload, g must still compute t^2, so g(3)=9.
		assertEquals(9,((Fonction)o.getbyname("g")).getValue(3),1e-9);
		// supprimer A ou D emporterait le texte ou l'observation qui lui est attaché
		assertTrue(o.getbyname("A").getdependance().contains(o.getbyname("T")));
		// Both Texte and Observali are attached to a point: T to A, and O to D, the point passed
		// before the three observed points.
		assertTrue(o.getbyname("D").getdependance().contains(o.getbyname("O")));
	}
}
