/*
 * Right-aligned, single-line text field renderer with a white line border that follows the table's
 * own colours: the selection colours when the cell is selected, and the table's normal foreground
 * and background otherwise.
 */
package Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class TextAreaRenderer5 extends JTextField implements TableCellRenderer {

    private Vector columns = new Vector();
    private Color colorIva = new Color(230, 111, 60);
    private Connection conn = null;
    private Vector idCuentasIva = new Vector();

    public TextAreaRenderer5() {
        this.columns = columns;
   

        setFont(new Font("Tahoma", Font.PLAIN, 13));
        setHorizontalAlignment(JTextField.RIGHT);
        setBorder(BorderFactory.createLineBorder(Color.WHITE));

    }

    public Component getTableCellRendererComponent(JTable jTable,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {

        // Values must be Strings or null; anything else throws ClassCastException.
        String Texto = (String) obj;


        setText(Texto);
        // Both colours are set in each branch because one component draws every cell, and a colour
        // left unset would carry over from the previous cell.
        if (isSelected) {
            setForeground(jTable.getSelectionForeground());
            setBackground(jTable.getSelectionBackground());
        } else {

            setForeground(jTable.getForeground());
            setBackground(jTable.getBackground());
        }
        return this;
    }
  
}
