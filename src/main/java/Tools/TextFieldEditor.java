/*
 * Table cell editor that edits every cell through one shared, borderless JTextField in Tahoma 13.
 * It shows the cell's value as text when editing starts and returns the edited text as a String
 * when editing ends.
 */
package Tools;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class TextFieldEditor extends AbstractCellEditor implements TableCellEditor
{
    
    public JTextField myEditor = new JTextField();
    public JScrollPane myScrollPane = new JScrollPane();
    
    public TextFieldEditor()
    {
        myEditor.setOpaque(true);
        myEditor.setFont(new Font("Tahoma", Font.PLAIN,13));
        myEditor.setToolTipText("F1 para Buscar Cuenta");
        
        myEditor.setBorder(null);
    }
    

    public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column)
    {
                      
        String Texto= (String)value;
        myEditor.setText(Texto);
        myEditor.setFont(new Font("Tahoma", Font.PLAIN,13));
        // This second setText is the one that counts: it turns null into an empty field. The
        // String cast above, however, has already thrown ClassCastException for any value that is
        // not a String.
        myEditor.setText(value==null? "" : value.toString());
        return myEditor;
        

    }

    public Object getCellEditorValue() 
    {
         // The result is always a String, whatever type the cell held before editing, so a table
         // model that needs numbers must convert it.
         return myEditor.getText();
        
    } 
            
}
