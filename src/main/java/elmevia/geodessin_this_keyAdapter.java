/*
 * Key listener that hands every key press in the drawing area to the palette's this_keyPressed.
 */
package elmevia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Transmet les touches frappées dans la zone de dessin à la palette.
 */
class geodessin_this_keyAdapter extends KeyAdapter {
  geopalette adaptee;

  geodessin_this_keyAdapter(geopalette adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.this_keyPressed(e);
  }
}
