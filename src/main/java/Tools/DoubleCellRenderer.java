/*
 * A table cell renderer that right-aligns numbers and reformats them with thousands grouping plus
 * a decimal pattern suffix chosen by the caller.
 */
package Tools;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DoubleCellRenderer extends DefaultTableCellRenderer {

    /**
     * Suffix appended to ###,### for every cell; for example, .00 gives two fixed decimals.
     */
    private String decimalPlaces;

    public DoubleCellRenderer(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, int row, 
                                                   int column) {
        
              
        DecimalFormat twoDForm = new DecimalFormat("###,###" + decimalPlaces);
        
        // Null or blank cells, including ones holding only commas, skip parsing and are drawn by
        // the default renderer, still right-aligned.
        if (value == null || value.toString().replaceAll(",", "").trim().isEmpty()) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            return super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        }
        
        System.out.println(
            twoDForm.format(Double.parseDouble(value.toString().replaceAll(",","")))
        );              
        
        
        
        
        setHorizontalAlignment(SwingConstants.RIGHT);        
        // Commas are stripped before parsing, so text that is already grouped can be reformatted.
        // With suffix .00, 1,234.5 prints as 1,234.50 in a locale that groups with commas. Text
        // that is still not numeric makes parseDouble throw NumberFormatException.
        return super.getTableCellRendererComponent(table, 
            twoDForm.format(Double.parseDouble(value.toString().replaceAll(",", ""))),
            isSelected, hasFocus, row, column);
    }
    
    
}
