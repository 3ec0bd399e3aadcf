/*
 * Forwards each click on the help button to its palette's jbhelp_actionPerformed, which opens a
 * window showing the figure's notice.
 */
package elmevia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class geowebpalette_jbhelp_actionAdapter implements ActionListener {
  geowebpalette adaptee;

  geowebpalette_jbhelp_actionAdapter(geowebpalette adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * The event is passed on unchanged.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jbhelp_actionPerformed(e);
  }
}
