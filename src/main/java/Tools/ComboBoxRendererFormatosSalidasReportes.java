package Tools;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the report screens' Formato Salida combo, whose items are the strings "Vista",
 * "Excel" and "Pdf" that ReportManager.ExecuteReport receives.
 */
public class ComboBoxRendererFormatosSalidasReportes extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(new Font("Tahoma", Font.PLAIN, 13));
        return this;
    }
}
