package Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TextAreaRenderer4 extends JTextArea implements TableCellRenderer {

    private Vector columns = new Vector();
    private Color colorIva = new Color(255, 255, 102);
    private Connection conn = null;
    private Vector idCuentasIva = new Vector();

    public TextAreaRenderer4() {
        this.columns = columns;
       
        
        setLineWrap(true);
        setWrapStyleWord(true);
        setRows(2);
        setFont(new Font("Tahoma", Font.PLAIN, 13));
    }
    
   

    public Component getTableCellRendererComponent(JTable jTable,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {

        String Texto = obj == null ? "" : (String) obj;
        setText(Texto);
        // startsWith is case-sensitive, so a lowercase g, d or i falls through to white. Only the
        // background changes; the text colour stays at the text area default.
        if(Texto.startsWith("G"))
        {
            setBackground(new Color(253, 94, 118));
        }
        else if(Texto.startsWith("D"))
        {
            setBackground(new Color(191, 207, 240));
        }
        else if(Texto.startsWith("I"))
        {
            setBackground(new Color(83, 255, 87));
        }
        else
        {
            setBackground(Color.WHITE);
        }
        
        
        
        return this;
    }
    
    public void jTree1_keyReleased(KeyEvent e)
    {
        System.out.println("lsjfdlkjdskl *******");
    }
    
}
