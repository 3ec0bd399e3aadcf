/*
 * Forwards each action event, unchanged, to jcbauto_actionPerformed on the Geocommentaires window
 * it was built with.
 */
package elmevia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transmet les clics de la case "ouvrir automatiquement" à la fenêtre des commentaires.
 */
class Geocommentaires_jcbauto_actionAdapter implements ActionListener {
  Geocommentaires adaptee;

  Geocommentaires_jcbauto_actionAdapter(Geocommentaires adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jcbauto_actionPerformed(e);
  }
}
