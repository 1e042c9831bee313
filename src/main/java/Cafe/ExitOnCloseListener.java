/*
 * Window listener that ends the whole program with status 0 as soon as its window starts closing.
 */
package Cafe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter{
    final JInitialFrame frame;

    ExitOnCloseListener(JInitialFrame frame){
        super();
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e){
        System.exit(0);
    }
}
