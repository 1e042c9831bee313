/*
 * Draws every header cell with this one margin-less button, setting its text on each call; the
 * column whose model index equals selectedColumn gets an up arrow when direction is positive and a
 * down arrow when it is negative.
 */
package SortTable;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Header renderer drawn as a button; the sorted column shows an arrow for its direction. */
public class SortButtonRenderer extends JButton implements TableCellRenderer {

    int selectedColumn = -1;
    /**
     * 0 means unsorted and shows no arrow; HeaderListener sets 1 or -1.
     */
    int direction = 0;

    public SortButtonRenderer() {
        setMargin(new Insets(0, 0, 0, 0));
    }

    public void setSelectedColumn(int column) {
        selectedColumn = column;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        String texto = value == null ? "" : value.toString();
        if (direction != 0 && table != null && table.convertColumnIndexToModel(column) == selectedColumn) {
            texto = texto + (direction > 0 ? " \u25B2" : " \u25BC");
        }
        setText(texto);
        return this;
    }
}
