package elmevia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**  L'application geolab  */
public class geolab {
    /**
     * While false, the frame is validated rather than packed, and its size is forced below.
     */
    boolean packFrame = false;
    geolabpalette geopal;

    /**
     *  Construction de l'application.
     *  Rend visible la fenetre
     */
    public geolab(String[] args) {
        new Geointro();
        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        geoframe frame = new geoframe(this);
        // On créé la palette, et on la met dans la fenêtre.
        geopal = new geolabpalette(args, frame);
        frame.getContentPane().add(geopal, BorderLayout.CENTER);
        if (packFrame) {
            frame.pack();
        } else {
            frame.validate();
        }
        // The frame covers the full screen width, with 40 pixels less height, placed at the
        // top-left corner.
        screenSize.height = screenSize.height-40; // on retire 40 pixels en hauteur
        frame.setSize(screenSize);
        frame.setLocation(0, 0);
        frame.setVisible(true);
        // The comments window opens at startup only when the document asks for it.
        if (geopal.gdm.comauto)
            geopal.geocom.show();
        // This is done after setVisible, so pdessin already has its laid-out size rather than
        // zero.
        Geoservice.ajustedim(geopal.gdm, geopal.pdessin.getSize());
        // Each resize refits the drawing bounds to the new panel size and repaints.
        frame.getContentPane().addComponentListener(new
                geolab_contentPane_componentAdapter(this));
    } // fin du constructeur

    /**  Main ; lance geolab . */
    public static void main(String[] args) {
        new geolab(args);
    } // public static void main


    void contentPane_componentResized(ComponentEvent e) {
        Geoservice.ajustedim(geopal.gdm, geopal.pdessin.getSize());
        geopal.pdessin.repaint();
    }

    public void exit() {
        // Quitting goes through the menu handler, with no event.
        geopal.jMenuFileExit_actionPerformed(null);
    }

    class geolab_contentPane_componentAdapter extends ComponentAdapter {
        geolab adaptee;
        geolab_contentPane_componentAdapter(geolab adaptee) {
            this.adaptee = adaptee;
        }

        public void componentResized(ComponentEvent e) {
            adaptee.contentPane_componentResized(e);
        }
    }
} // class geolab
