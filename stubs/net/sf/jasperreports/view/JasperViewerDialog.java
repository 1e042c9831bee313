// Stand-in for net.sf.jasperreports.view.JasperViewerDialog, which no registry serves; written from this program's callers.
package net.sf.jasperreports.view;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/** Shows a filled report in a modal dialog. */
public class JasperViewerDialog {
    public static void viewReport(JasperPrint jasperPrint, boolean isExitOnClose) {
        JDialog dialog = new JDialog((Dialog) null, jasperPrint.getName(), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(new JRViewer(jasperPrint));
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setSize(screen.width * 4 / 5, screen.height * 4 / 5);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        if (isExitOnClose) {
            System.exit(0);
        }
    }
}
