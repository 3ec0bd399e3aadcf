/*
 * Evaluates expressions with Geoparser. The constructor argument selects the angle unit: with 0,
 * sin(90) is 1; with 1, sin(pi/2) is 1. The tests also cover variables, functions, sums and
 * recursive sequences.
 */
package elmevia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoparserTest {

	/**
	 * parseExpression must run before getValue, which returns the value of the expression parsed
	 * last.
	 */
	private double evalue(Geoparser parser,String expr) {
		parser.parseExpression(expr);
		return parser.getValue();
	}

	@Test
	public void sinusendegresetenradians() {
		assertEquals(1.0,evalue(new Geoparser(0),"sin(90)"),1e-12);
		assertEquals(1.0,evalue(new Geoparser(1),"sin(pi/2)"),1e-12);
	}

	@Test
	public void distancededeuxpoints() {
		Geoparser parser=new Geoparser(0);
		parser.addVariable("A",new Pointgeo("A",null,null,1,1));
		parser.addVariable("B",new Pointgeo("B",null,null,4,5));
		// The points (1,1) and (4,5) are 3 and 4 apart along the axes, so the distance is 5.
		assertEquals(5.0,evalue(parser,"dist(A,B)"),1e-12);
	}

	@Test
	public void sommeavecunevariabledelafigure() {
		Geoparser parser=new Geoparser(0);
		parser.addVariable("a",2.0);
		// With a=2, the sum of i·a for i=1..4 is 2·(1+2+3+4)=20.
		assertEquals(20.0,evalue(parser,"somme(\"i\",1,4,\"i*a\")"),1e-12);
	}

	@Test
	public void suiterecurrente() {
		Suiterec u=new Suiterec("u",null,"2*x","1",new GeoVector(null,10),0);
		// Starting from 1 and doubling at each step, the terms are 1, 2, 4 and 8, so u(3)=8.
		assertEquals(8.0,u.getValue(3),1e-12);
	}

	@Test
	public void deuxsommesdansuneexpression() {
		// The two sums must not interfere: 1+2+3=6 and 1+4=5, giving 11.
		assertEquals(11.0,evalue(new Geoparser(0),"somme(\"i\",1,3,\"i\")+somme(\"j\",1,2,\"j*j\")"),1e-12);
	}

	@Test
	public void visitedesdependances() throws Exception {
		Geoparser parser=new Geoparser(0);
		parser.addFunction("f",new Fonction("f",null,"2*x",new GeoVector(null,10),0));
		parser.parseExpression("f(3)");
		// This test has no assert; it passes as long as visiting the parsed tree that calls f does
		// not throw.
		parser.getTopNode().jjtAccept(parser,null);
	}
}
