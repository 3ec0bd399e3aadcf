/*
 * Drives Geotextenter and Geoobserventer with synthetic KEY_PRESSED events and reads back the text
 * they hold. Each event carries both the key code and the typed character, on a Canvas source.
 */
package elmevia;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class GeotextenterTest {
	Canvas source=new Canvas();

	private void frappe(Geotextenter gte,int code,char c) {
		gte.keyPressed(new KeyEvent(source,KeyEvent.KEY_PRESSED,0,0,code,c));
	}

	private void tape(Geotextenter gte,String s) {
		// Uses getExtendedKeyCodeForChar, which gives a key code even for a character such as 'é'.
		for (int i=0;i<s.length();i++) frappe(gte,KeyEvent.getExtendedKeyCodeForChar(s.charAt(i)),s.charAt(i));
	}

	@Test
	public void saisieavecretourarriereetentree() {
		Geotextenter gte=new Geotextenter(0,0);
		tape(gte,"AB=");
		frappe(gte,KeyEvent.VK_ENTER,'\n');
		tape(gte,"xy");
		frappe(gte,KeyEvent.VK_BACK_SPACE,'\b');
		// "AB=", Enter, then "xy" and one backspace leave two lines: "AB=" and "x".
		assertArrayEquals(new String[] {"AB=","x"},gte.gettexte());
		// la ligne vide est retirée : on revient au bout de la ligne précédente
		frappe(gte,KeyEvent.VK_BACK_SPACE,'\b');
		// The first backspace of this pair removes 'x'. The second removes the now empty line and
		// returns to the end of "AB=".
		frappe(gte,KeyEvent.VK_BACK_SPACE,'\b');
		// Shift arrives with CHAR_UNDEFINED and must add no character.
		frappe(gte,KeyEvent.VK_SHIFT,KeyEvent.CHAR_UNDEFINED);
		tape(gte,"é");
		assertArrayEquals(new String[] {"AB=é"},gte.gettexte());
	}

	@Test
	public void observationentreepassedunchampalautre() {
		Geoobserventer goe=new Geoobserventer(0,0,new String[] {"AB="},new String[] {""},"3.0");
		// The observation starts from "AB=". The backspace removes '=' and ':' takes its place.
		// Enter moves to the second field, which receives " cm".
		frappe(goe,KeyEvent.VK_BACK_SPACE,'\b');
		tape(goe,":");
		frappe(goe,KeyEvent.VK_ENTER,'\n');
		tape(goe," cm");
		assertArrayEquals(new String[] {"AB:"},goe.gettexte(0));
		assertArrayEquals(new String[] {" cm"},goe.gettexte(1));
	}
}
