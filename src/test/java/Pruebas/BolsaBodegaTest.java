/*
 * Drives the running application through its menus to check two screens end to end: contracts
 * saved in lots of 375, and coffee movements between warehouses. Before each test, reset calls
 * resetDatabase and start. Each test opens a screen with menu, fills fields by name and clicks
 * buttons. It then checks both the message shown and the rows read back with value. Swing state is
 * read and changed only inside edt calls, and ventana calls settle after finding a window so its
 * fields are built before use.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

import GallaLio.gallaLioAdministrador;
import GallaLio.gallaLioDetNuevo;
import GallaLio.gallaLioNuevo;
import IxneLin.ixneLinAdministrador;
import IxneLin.ixneLinNuevo;

/** Contratos en Bolsa and Movimientos de Bodegas. */
public class BolsaBodegaTest {
    @Before
    public void reset() throws Exception {
        resetDatabase();
        start();
    }

    /** The window once the event thread has finished building it. */
    private <T extends Window> T ventana(Class<T> type) throws Exception {
        T w = window(type);
        settle();
        return w;
    }

    /**
     * Selecting a row goes through edt because Swing components must only be touched on the event
     * thread.
     */
    private void select(JTable table, int row) throws Exception {
        edt(() -> { table.setRowSelectionInterval(row, row); return null; });
    }

    private Object cell(JTable table, int row, int col) throws Exception {
        return edt(() -> table.getValueAt(row, col));
    }

    /**
     * Sends a synthetic single click 5 pixels inside the header cell of view column col, which
     * reaches the header's mouse listeners such as HeaderListener.
     */
    private void clickHeader(JTable table, int col) throws Exception {
        edt(() -> {
            JTableHeader h = table.getTableHeader();
            Rectangle r = h.getHeaderRect(col);
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
            return null;
        });
    }

    /**
     * Checks the validation order: a missing date, then non-numeric lots, then an empty Largo -
     * Venta value, each blocking the save with its own message.
     */
    @Test
    public void contratoEnBolsaSeGuardaEnLotesDe375SeEditaYSeBorra() throws Exception {
        menu("Procesos", "Contratos en Bolsa");
        ixneLinAdministrador adm = ventana(ixneLinAdministrador.class);
        JTable table = (JTable) get(adm, "jTable1");
        click(adm, "btnAgregar");
        ixneLinNuevo nuevo = ventana(ixneLinNuevo.class);
        click(nuevo, "jButton1");
        assertEquals("Debe de seleccionar la fecha.", message());
        setText(nuevo, "fecha", "2026/01/15");
        setText(nuevo, "lotes", "dos");
        click(nuevo, "jButton1");
        assertEquals("Los lotes no son validos.", message());
        setText(nuevo, "lotes", "2");
        setText(nuevo, "lotesVenta", "");
        click(nuevo, "jButton1");
        assertEquals("Los lotes Largo - Venta no son validos.", message());
        setText(nuevo, "lotesVenta", "0.5");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The table stores lots multiplied by 375 while the grid shows them as entered: 2 lots
        // gives 750.0000, and 0.5 gives 187.5000.
        assertEquals("750.0000", value("SELECT LOTES FROM caf_contratos_c WHERE ID_CONTRATO_C = 1"));
        assertEquals("187.5000", value("SELECT LOTES_VENTA FROM caf_contratos_c WHERE ID_CONTRATO_C = 1"));
        assertEquals("Si", value("SELECT FIJADOS FROM caf_contratos_c WHERE ID_CONTRATO_C = 1 AND ID_POSICION IS NULL AND ID_COSECHA = 1"));
        assertEquals(2.0, cell(table, 0, 3));
        assertEquals(0.5, cell(table, 0, 4));

        select(table, 0);
        click(adm, "btnEditar");
        ixneLinNuevo editar = ventana(ixneLinNuevo.class);
        assertEquals(2.0, Double.parseDouble(getText(editar, "lotes")), 0);
        setText(editar, "lotes", "3");
        click(editar, "jButton1");
        cerrado(editar);
        // Editing to 3 lots rewrites the same row as 3 × 375 = 1125.0000.
        assertEquals("1125.0000", value("SELECT LOTES FROM caf_contratos_c WHERE ID_CONTRATO_C = 1"));
        assertEquals(3.0, cell(table, 0, 3));

        select(table, 0);
        click(adm, "btnBorrar");
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_contratos_c"));
        assertEquals(0, (int) edt(table::getRowCount));
    }

    /**
     * A movement needs at least one line, and a non-numeric quantity or an empty origin warehouse
     * fails with the NumberFormatException text as the message. Nothing is saved until both
     * warehouses are numeric.
     */
    @Test
    public void movimientoDePergaminoSeGuardaConSusLineasSeEditaYSeBorra() throws Exception {
        menu("Procesos", "Movimientos de Bodegas", "Cafe Pergamino");
        gallaLioAdministrador adm = ventana(gallaLioAdministrador.class);
        JTable table = (JTable) get(adm, "jTable1");
        click(adm, "btnAgregar");
        gallaLioNuevo nuevo = ventana(gallaLioNuevo.class);
        setText(nuevo, "fecha", "2026/02/01");
        click(nuevo, "jButton1");
        assertEquals("Debe de agregar un movimiento al menos.", message());

        click(nuevo, "btnAgregar");
        gallaLioDetNuevo linea = ventana(gallaLioDetNuevo.class);
        JComboBox tipos = (JComboBox) get(linea, "idTipoCafe");
        assertEquals("[-- Elija --, Pergamino Humedo, Pergamino Seco]", edt(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < tipos.getItemCount(); i++) s.append(i > 0 ? ", " : "").append(tipos.getItemAt(i));
            return "[" + s + "]";
        }));
        // Index 2 is Pergamino Seco, from the item list asserted above.
        edt(() -> { tipos.setSelectedIndex(2); return null; });
        setText(linea, "cantidad", "doce");
        click(linea, "jButton1");
        assertEquals("java.lang.NumberFormatException: For input string: \"doce\"", message());
        setText(linea, "cantidad", "12.5");
        click(linea, "jButton1");
        cerrado(linea);

        setText(nuevo, "idBodegaOrigen", "");
        click(nuevo, "jButton1");
        assertTrue(message().startsWith("java.lang.NumberFormatException"));
        assertEquals("0", value("SELECT COUNT(*) FROM caf_movimientos_bodega"));
        setText(nuevo, "idBodegaOrigen", "1");
        setText(nuevo, "idBodegaDestino", "2");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The header row stores type S, warehouses 1 and 2, and cosecha 1; its line stores the
        // quantity 12.50 with conversion 1.25000.
        assertEquals("2026-02-01 S 1 2 1", value("SELECT CONCAT_WS(' ', FECHA, ID_TIPO, ID_BODEGA_ORIGEN, ID_BODEGA_DESTINO, ID_COSECHA) FROM caf_movimientos_bodega WHERE ID_MOVIMIENTO = 1"));
        assertEquals("4 12.50 1.25000", value("SELECT CONCAT_WS(' ', ID_TIPO_CAFE, CANTIDAD_QQORO, CONVERSION) FROM caf_movimientos_bodega_det WHERE ID_MOVIMIENTO = 1"));
        assertEquals("Pergamino", cell(table, 0, 2));

        select(table, 0);
        click(adm, "btnEditar");
        gallaLioNuevo editar = ventana(gallaLioNuevo.class);
        JTable lineas = (JTable) get(editar, "jTableGallaLioDet");
        assertEquals("Pergamino Seco", cell(lineas, 0, 0));
        assertEquals(12.5, cell(lineas, 0, 1));
        setText(editar, "idBodegaDestino", "3");
        click(editar, "btnAgregar");
        linea = ventana(gallaLioDetNuevo.class);
        JComboBox tipos2 = (JComboBox) get(linea, "idTipoCafe");
        edt(() -> { tipos2.setSelectedIndex(1); return null; });
        setText(linea, "cantidad", "3");
        click(linea, "jButton1");
        cerrado(linea);
        click(editar, "jButton1");
        cerrado(editar);
        // After the edit, the movement holds two lines totalling 12.5 + 3 = 15.50, and its
        // destination has changed to 3.
        assertEquals("2 15.50", value("SELECT CONCAT_WS(' ', COUNT(*), SUM(CANTIDAD_QQORO)) FROM caf_movimientos_bodega_det WHERE ID_MOVIMIENTO = 1"));
        assertEquals("3", value("SELECT ID_BODEGA_DESTINO FROM caf_movimientos_bodega WHERE ID_MOVIMIENTO = 1"));

        select(table, 0);
        click(adm, "btnBorrar");
        settle();
        // Deleting a movement removes its lines too.
        assertEquals("0", value("SELECT COUNT(*) FROM caf_movimientos_bodega"));
        assertEquals("0", value("SELECT COUNT(*) FROM caf_movimientos_bodega_det"));
    }

    /**
     * Seeds two U movements and one T movement; the Uva screen lists only the two U rows, and the
     * Oro screen lists a single row.
     */
    @Test
    public void cadaItemListaSoloSuTipoYLaGrillaOrdenaConUnClicEnSuEncabezado() throws Exception {
        update("INSERT INTO caf_movimientos_bodega VALUES (1, '2026-03-01', 'U', 1, 2, 1), (2, '2026-03-02', 'T', 1, 2, 1), (3, '2026-03-03', 'U', 2, 1, 1)");
        menu("Procesos", "Movimientos de Bodegas", "Cafe Uva");
        gallaLioAdministrador uva = ventana(gallaLioAdministrador.class);
        JTable table = (JTable) get(uva, "jTable1");
        // Polls every 50 ms, for at most 2 seconds, until the Uva window is active, before reading
        // its grid.
        for (long end = System.currentTimeMillis() + 2000; !uva.isActive() && System.currentTimeMillis() < end; ) Thread.sleep(50);
        settle();
        assertEquals(2, (int) edt(table::getRowCount));
        // Before any click, the first row is movement 3; the first header click sorts ascending,
        // giving 1, and the second sorts descending, giving 3 again.
        assertEquals(3, cell(table, 0, 0));
        clickHeader(table, 0);
        assertEquals(1, cell(table, 0, 0));
        assertEquals("Uva", cell(table, 0, 2));
        clickHeader(table, 0);
        assertEquals(3, cell(table, 0, 0));
        // The Uva window is closed before Cafe Oro opens another window of the same class.
        edt(() -> { uva.dispose(); return null; });

        menu("Procesos", "Movimientos de Bodegas", "Cafe Oro");
        JTable oro = (JTable) get(ventana(gallaLioAdministrador.class), "jTable1");
        assertEquals(1, (int) edt(oro::getRowCount));
        assertEquals("Oro", cell(oro, 0, 2));
    }
}
