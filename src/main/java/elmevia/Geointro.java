/*
 * A borderless splash window shows the intro.png image over the program name on white. It appears
 * centred as soon as it is built, and a one-shot Swing timer disposes of it after two seconds
 * without holding up the caller.
 */
package elmevia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/** Fenêtre de présentation affichée au lancement ; elle se ferme seule après 2 secondes. */
public class Geointro extends JWindow {
	JLabel jlimage=new JLabel();
	JLabel jlnom=new JLabel("ElmeVia", SwingConstants.CENTER);

	public Geointro() {
		// The image is looked up next to this class in its package, so intro.png must sit in the
		// same folder of the jar.
		jlimage.setIcon(new ImageIcon(Geointro.class.getResource("intro.png")));
		jlimage.setHorizontalAlignment(SwingConstants.CENTER);
		jlnom.setFont(new Font("SansSerif", Font.BOLD, 28));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.white);
		getContentPane().add(jlimage, BorderLayout.CENTER);
		getContentPane().add(jlnom, BorderLayout.SOUTH);
		jlnom.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// pack gives the window its size before centring, and centring needs that size.
		pack();
		setLocationRelativeTo(null); // centrée sur l'écran
		setVisible(true);
		// Le minuteur ne bloque pas : le lancement continue pendant l'affichage.
		Timer t=new Timer(2000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Without this the timer would call dispose every two seconds.
		t.setRepeats(false);
		t.start();
	}
}
