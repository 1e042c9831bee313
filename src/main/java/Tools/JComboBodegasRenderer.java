/*
 * Renders a table cell as plain text by mapping the cell value to an entry of a
 * beansGenericoString list and showing that entry's name.
 */
package Tools;

import Beans.beansGenericoString;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class JComboBodegasRenderer extends JTextArea implements TableCellRenderer {
    /**
     * Never displayed; used only to look up the list entry for a cell value.
     */
    public JComboBox myEditor = new JComboBox();

    public JComboBodegasRenderer (Vector<beansGenericoString> bean) {
        myEditor = new JComboBox(bean);
        myEditor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    }

    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,boolean hasFocus,int row, int column) {
        String Texto = (String)value;
       // Uses the same equals-based matching as the editor. With no match, the combo keeps its
       // prior selection, so the cell shows the name of whichever entry was selected last.
       myEditor.setSelectedItem(new beansGenericoString(value.toString(),""));
       
       // Copies the table's selection colors so that selected rows stay highlighted even though a
       // text area is returned.
       if (isSelected) {
              setForeground(jTable.getSelectionForeground());
              setBackground(jTable.getSelectionBackground());
         } else {
              setForeground(jTable.getForeground());
              setBackground(jTable.getBackground());
         }
       
       // Needs a selected item: with an empty list, getSelectedItem is null and this line throws.
       this.setText(((beansGenericoString)myEditor.getSelectedItem()).getNombre());
       return this;
    }
}
