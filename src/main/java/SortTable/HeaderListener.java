package SortTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/** A click on a column header sorts the table by it: ascending first, descending on the next click. */
public class HeaderListener extends MouseAdapter {

    private JTableHeader header;
    private SortButtonRenderer renderer;

    public HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
        this.header = header;
        this.renderer = renderer;
    }

    public void mouseClicked(MouseEvent e) {
        int col = header.columnAtPoint(e.getPoint());
        // A listener left from an earlier load whose renderer is no longer installed does nothing.
        if (col < 0 || header.getColumnModel().getColumn(col).getHeaderRenderer() != renderer) {
            return;
        }
        int modelCol = header.getTable().convertColumnIndexToModel(col);
        boolean ascendente = !(renderer.selectedColumn == modelCol && renderer.direction > 0);
        ((SortableTableModel) header.getTable().getModel()).sortByColumn(modelCol, ascendente);
        renderer.setSelectedColumn(modelCol);
        renderer.direction = ascendente ? 1 : -1;
        header.repaint();
    }
}
