package Cafe;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Start of the program. The optional first argument is the URL of config.properties, which LogIn
 * reads.
 */
public class JInitialFrame extends JFrame {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new LogIn(args.length > 0 ? args[0] : null).setVisible(true);
            }
        });
    }
}
