package SortTable;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows can be shown sorted by a column. indexes maps each shown row to its row
 * in the data; null means the data order. Subclasses apply indexes in getValueAt.
 */
public abstract class SortableTableModel extends AbstractTableModel {

    public int[] indexes = null;

    public void sortByColumn(int column, final boolean ascending) {
        indexes = null;
        int n = getRowCount();
        final Object[] values = new Object[n];
        Integer[] orden = new Integer[n];
        for (int i = 0; i < n; i++) {
            values[i] = getValueAt(i, column);
            orden[i] = i;
        }
        Arrays.sort(orden, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                int r = comparar(values[a], values[b]);
                return ascending ? r : -r;
            }
        });
        int[] nuevos = new int[n];
        for (int i = 0; i < n; i++) {
            nuevos[i] = orden[i];
        }
        indexes = nuevos;
        fireTableDataChanged();
    }

    private static int comparar(Object a, Object b) {
        if (a == null || b == null) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
