/*
 * Right-aligned, single-line text field renderer with a white line border that paints every cell
 * in one fixed orange colour. Unselected cells take the table's text colour. For a selected cell
 * only the text is updated, so its colours stay as the previous call on this shared instance left
 * them, and the background therefore stays orange.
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

public class TextAreaRenderer3 extends JTextField implements TableCellRenderer {

    private Vector columns = new Vector();
    private Color colorIva = new Color(230, 111, 60);
    private Connection conn = null;
    private Vector idCuentasIva = new Vector();

    public TextAreaRenderer3() {
        this.columns = columns;
   

        setFont(new Font("Tahoma", Font.PLAIN, 13));
        setHorizontalAlignment(JTextField.RIGHT);
        setBorder(BorderFactory.createLineBorder(Color.WHITE));
        setBackground(colorIva);

    }

    public Component getTableCellRendererComponent(JTable jTable,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {

        // Values must be Strings or null; anything else throws ClassCastException.
        String Texto = (String) obj;


        setText(Texto);
        if (isSelected == false) {
            setForeground(jTable.getForeground());
            setBackground(colorIva);
        }
        return this;
    }
  
}
