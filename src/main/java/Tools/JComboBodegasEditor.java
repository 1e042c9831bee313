/*
 * A table cell editor that lets a cell be chosen from a fixed list of beansGenericoString items
 * shown in a combo box.
 */
package Tools;

import Beans.beansGenericoString;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class JComboBodegasEditor extends AbstractCellEditor implements TableCellEditor {
    public JComboBox myEditor = new JComboBox();

    public JComboBodegasEditor(Vector<beansGenericoString> bean) {
        myEditor = new JComboBox(bean);
        myEditor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      myEditor.setBorder(null);
    }

    /**
     * Selects the list entry that equals a new bean built from the cell text and an empty second
     * value. JComboBox keeps its previous selection when no entry is equal, so matching depends on
     * beansGenericoString.equals.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        String Texto = (String)value;
       myEditor.setSelectedItem(new beansGenericoString(value.toString(),""));
       return myEditor;
    }

    /**
     * Returns the selected bean object itself, which the table then stores as the cell value.
     */
    public Object getCellEditorValue() {
        return myEditor.getSelectedItem();
    }
}
