/*
 * Puts a button in table cells. The editor's single button calls the subclass's actionPerformed
 * when clicked, and getRenderer supplies a matching button for cells that are not being edited.
 * Both take the button's label from the cell value through texto.
 */
package Tools;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Cell editor showing a button; a click runs actionPerformed, which the table's owner supplies.
 * The cell value is a JButton (or any object) whose text labels the button.
 */
public abstract class ButtonEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private JButton button = new JButton();

    public ButtonEditor() {
        button.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        button.addActionListener(this);
    }

    /**
     * A JButton value gives its own text, null gives an empty label, and any other value gives its
     * toString.
     */
    private static String texto(Object value) {
        if (value instanceof JButton) {
            return ((JButton) value).getText();
        }
        return value == null ? "" : value.toString();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        button.setText(texto(value));
        return button;
    }

    /**
     * Returns the label text rather than the JButton the cell held, so the value handed back after
     * editing is a String.
     */
    public Object getCellEditorValue() {
        return button.getText();
    }

    public static TableCellRenderer getRenderer() {
        return new TableCellRenderer() {
            // Each getRenderer call makes its own button, and that button is reused for every cell
            // this renderer draws.
            private JButton button = new JButton();

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                button.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                button.setText(texto(value));
                return button;
            }
        };
    }
}
