/*
 * Drives the Secado and Trilla windows from the Procesos menu through validation, creation,
 * editing and deletion, checking both the grids and the rows written to caf_secado, caf_trillas
 * and their detail tables. The datos setup resets the database, seeds partida 5 with entradas and
 * an earlier secado, then starts the program, so each test begins at the main window. Grid cells
 * are filled through cell, which types into the cell editor as a user would, and every save is
 * followed by cerrado before the database is queried.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import Cafe.secadoAdministrador;
import Cafe.secadoNueva;
import Cafe.secadoNuevaPartida;
import Cafe.trillaAdministrador;
import Cafe.trillaNuevo;

/** Secado and Trilla. */
public class SecadoTrillaTest {
    @Before
    public void datos() throws Exception {
        resetDatabase();
        update("INSERT INTO caf_partidas VALUES (1, 5, '2026-01-10')");
        // Partida 5 holds tipo 1 entradas of 1,000 and 500 (1,500 in the grid) and one of tipo 3
        // with 400; entrada 4 is in partida 6 and must not be counted.
        update("INSERT INTO caf_entradas (id_entrada, id_cosecha, id_partida, id_finca, id_tipo_cafe, peso_beneficio) VALUES "
            + "(1, 1, 5, 1, 1, 1000), (2, 1, 5, 1, 1, 500), (3, 1, 5, 1, 3, 400), (4, 1, 6, 1, 1, 900)");
        // Secado 1 already exists, so the test expects the new one as id 2 and a list of two rows.
        update("INSERT INTO caf_secado VALUES (1, 1, 5, '2026-01-20')");
        update("INSERT INTO caf_secado_detalle VALUES (1, 1, 100, 80, 1.25, 2)");
        start();
    }

    /** Types into a grid cell through its editor, as the user does, and ends the edit. */
    private void cell(JTable t, int row, int col, String text) throws Exception {
        // Both steps run on the event thread; the editor is cast to JTextField, so the cell must
        // use a text field editor.
        edt(() -> { t.editCellAt(row, col); ((JTextField) t.getEditorComponent()).setText(text); return null; });
        // Stopping the edit is queued rather than waited for, so the test thread is not held if it
        // opens a message, as "mil" does; settle then lets the queue run.
        SwingUtilities.invokeLater(() -> t.getCellEditor().stopCellEditing());
        settle();
    }

    @Test
    public void secadoIsRecordedWithItsContenidoAcumuladoAndRendimientoThenEditedAndDeleted() throws Exception {
        menu("Procesos", "Secado");
        secadoAdministrador adm = window(secadoAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        click(adm, "jButton5");
        secadoNuevaPartida np = window(secadoNuevaPartida.class);
        click(np, "jButton1");
        assertEquals("Debe de seleccionar la partida.", message());
        setText(np, "noPartida", "5");
        setText(np, "fechaPartida", "2026/02/10");
        click(np, "jButton1");
        secadoNueva sn = window(secadoNueva.class);
        JTable grid = (JTable) get(sn, "jTable1");
        // Row 0 adds the two tipo 1 entradas, 1,000 + 500, and column 2 already shows 100.00
        // before anything is typed.
        assertEquals("Uva Madura", grid.getValueAt(0, 0));
        assertEquals("1,500.00", grid.getValueAt(0, 1));
        assertEquals("100.00", grid.getValueAt(0, 2));
        assertEquals("400.00", grid.getValueAt(2, 1));

        // A non-numeric resultante is rejected with a message.
        cell(grid, 0, 3, "mil");
        assertEquals("El valor resultante no es valido.", message());
        settle();
        // For a resultante of 1,200 the grid expects 1,040.00 in column 4 and 1.44 in column 5,
        // which is 1,500 / 1,040 rounded to two places.
        cell(grid, 0, 3, "1200");
        assertEquals("1,040.00", grid.getValueAt(0, 4));
        assertEquals("1.44", grid.getValueAt(0, 5));
        // Saving is refused while the Uva Madura row has no bodega; bodega 3 in column 6 lets the
        // save go through.
        click(sn, "jButton1");
        assertEquals("No se le ha asignado bodega al dato de cafe Uva Madura", message());
        cell(grid, 0, 6, "3");
        click(sn, "jButton1");
        cerrado(sn);
        // The new secado is stored as id 2 with its partida and date, and four detail rows are
        // written for it.
        assertEquals("1 5 2026-02-10", value("SELECT CONCAT_WS(' ', id_cosecha, id_partida, fecha) FROM caf_secado WHERE id_secado = 2"));
        assertEquals("1200.00 1040.00 3", value("SELECT CONCAT_WS(' ', resultante, resultante_qq, bodega) FROM caf_secado_detalle WHERE id_secado = 2 AND id_tipo_cafe = 1"));
        assertEquals("4", value("SELECT COUNT(*) FROM caf_secado_detalle WHERE id_secado = 2"));

        assertEquals(2, lista.getRowCount());
        // Row 0 is the new secado, as the edit window then opens with its 1,200 resultante.
        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton4");
        sn = window(secadoNueva.class);
        grid = (JTable) get(sn, "jTable1");
        // In edit mode the partida number can no longer be changed.
        assertFalse(((JTextField) get(sn, "noPartida")).isEditable());
        assertEquals("1,200.00", grid.getValueAt(0, 3));
        assertEquals("100.00", grid.getValueAt(0, 2));
        // Lowering the resultante to 300 recomputes column 4 to 320.00, and the saved row keeps
        // bodega 3.
        cell(grid, 0, 3, "300");
        assertEquals("320.00", grid.getValueAt(0, 4));
        click(sn, "jButton1");
        cerrado(sn);
        assertEquals("300.00 320.00 3", value("SELECT CONCAT_WS(' ', resultante, resultante_qq, bodega) FROM caf_secado_detalle WHERE id_secado = 2 AND id_tipo_cafe = 1"));

        settle();
        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton3");
        // After the confirmation the secado and its detail rows are removed, while secado 1 from
        // datos stays.
        assertEquals("Esta Seguro que desea ELIMINAR la entrada ?", message());
        settle();
        assertEquals(1, lista.getRowCount());
        assertEquals("0", value("SELECT COUNT(*) FROM caf_secado_detalle WHERE id_secado = 2"));
        assertEquals("1", value("SELECT COUNT(*) FROM caf_secado"));
    }

    @Test
    public void trillaIsRecordedWithItsQuantitiesAndBodegasThenEditedAndDeleted() throws Exception {
        menu("Procesos", "Trilla");
        trillaAdministrador adm = window(trillaAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        click(adm, "jButton5");
        trillaNuevo tn = window(trillaNuevo.class);
        // An empty salida number is rejected.
        click(tn, "jButton1");
        assertEquals("El numero de salida no es valido.", message());
        setText(tn, "noSalida", "12");
        setText(tn, "fechaPartida", "2026/03/01");
        JTable salidas = (JTable) get(tn, "jTable1");
        JTable oro = (JTable) get(tn, "jTable2");
        // Row 0 of jTable1 gets a cantidad of 500 but no bodega, while row 0 of jTable2 gets 300
        // and bodega 4.
        cell(salidas, 0, 1, "500");
        cell(oro, 0, 1, "300");
        cell(oro, 0, 2, "4");
        click(tn, "jButton1");
        // The save is refused while a cantidad would go to bodega 0; bodega 2 on the salidas row
        // lets it through.
        assertEquals("Hay cantidades que se estan guardando en la bodega 0, favor verificar.", message());
        cell(salidas, 0, 2, "2");
        click(tn, "jButton1");
        cerrado(tn);
        assertEquals("1 12 2026-03-01", value("SELECT CONCAT_WS(' ', id_cosecha, no_salida, fecha_trilla) FROM caf_trillas WHERE id_trilla = 1"));
        // Only rows with a cantidad are compared: tipo 1 stores 500 with 400 qq oro in bodega 2,
        // and tipo 5 stores 300 with 300 qq oro in bodega 4.
        assertEquals("1:500.00:400.00:2 5:300.00:300.00:4", value("SELECT GROUP_CONCAT(CONCAT_WS(':', id_tipo_cafe, cantidad, cantidad_qqoro, bodega) ORDER BY id_tipo_cafe SEPARATOR ' ') FROM caf_trillas_detalle WHERE cantidad > 0"));
        assertEquals(1, lista.getRowCount());
        assertEquals("12", lista.getValueAt(0, 0));

        click(adm, "jButton5");
        tn = window(trillaNuevo.class);
        setText(tn, "noSalida", "12");
        setText(tn, "fechaPartida", "2026/03/02");
        click(tn, "jButton1");
        // A second trilla with salida 12 in the same cosecha is refused.
        assertEquals("El numero de salida esta repetido para esta cosecha.", message());
        // tn is copied to repetida because a lambda can only capture an effectively final
        // variable, and tn is reassigned.
        Window repetida = tn;
        edt(() -> { repetida.dispose(); return null; });

        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton4");
        tn = window(trillaNuevo.class);
        salidas = (JTable) get(tn, "jTable1");
        assertEquals("12", getText(tn, "noSalida"));
        assertEquals("500.00", salidas.getValueAt(0, 1));
        assertEquals("2", salidas.getValueAt(0, 2));
        // The grouped text "1,600.00" is accepted, and 1,600 gives 1,280 qq oro, the same ratio as
        // 500 to 400.
        cell(salidas, 0, 1, "1,600.00");
        click(tn, "jButton1");
        cerrado(tn);
        assertEquals("1600.00 1280.00", value("SELECT CONCAT_WS(' ', cantidad, cantidad_qqoro) FROM caf_trillas_detalle WHERE id_trilla = 1 AND id_tipo_cafe = 1"));

        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton3");
        // After the confirmation the trilla and all its detail rows are gone.
        assertEquals("Esta Seguro que desea ELIMINAR el contenido de esta salida ?", message());
        settle();
        assertEquals(0, lista.getRowCount());
        assertEquals("0", value("SELECT COUNT(*) FROM caf_trillas_detalle"));

        // A trilla with salida 13 under cosecha 99 does not block salida 13 in the current
        // cosecha, so the repeated-salida check is per cosecha.
        update("INSERT INTO caf_trillas VALUES (50, 99, '2025-03-01', 13)");
        click(adm, "jButton5");
        tn = window(trillaNuevo.class);
        setText(tn, "noSalida", "13");
        setText(tn, "fechaPartida", "2026/03/03");
        click(tn, "jButton1");
        cerrado(tn);
        assertEquals("13", lista.getValueAt(0, 0));
        // Choosing Trilla again must leave lista in the same administrator window.
        menu("Procesos", "Trilla");
        settle();
        assertSame(adm, SwingUtilities.getWindowAncestor(lista));
    }
}
