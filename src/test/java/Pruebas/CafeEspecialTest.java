/*
 * Drives the Cafe Especial screens end to end against a freshly reset database: entradas with
 * their fincas, the stored procedure that splits an entrada's cantidad among its fincas,
 * cataciones, and salidas de trilla. Each test opens a screen through the main menu and fills its
 * dialogs through the Programa helpers. It then checks both the visible tables and the rows
 * written to the caf_especial tables. The private helpers wrap Swing access in edt() so tables and
 * combos are touched on the event thread, and ventana() waits with settle() before a window's
 * fields are read or filled.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

import Beans.beansGenericoString;
import JalsaTor.jalsaTorAdministrador;
import JalsaTor.jalsaTorAdministradorCatacion;
import JalsaTor.jalsaTorFincasNuevo;
import JalsaTor.jalsaTorNuevo;
import JalsaTor.jalsaTorNuevoCatacion;
import JalsaTor.trillaEspecialAdministrador;
import JalsaTor.trillaEspecialNuevo;

/** Entradas, Catación and Salidas de Trilla of Cafe Especial. */
public class CafeEspecialTest {
    @Before
    public void reset() throws Exception {
        // Every test starts from an empty database seeded with one movement type, two destinos,
        // two cataciones and three fincas; the ids used below (movement 1, destino 1, catación 1
        // and 2, fincas 1 to 3) refer to these rows.
        resetDatabase();
        update("INSERT INTO caf_especial_tipo_movimientos VALUES (1, 'Entrada a Bodega', 'A')");
        update("INSERT INTO caf_especial_destinos VALUES (1, 'Bodega Norte', 'A'), (2, 'Bodega Sur', 'A')");
        update("INSERT INTO caf_especial_cataciones VALUES (1, 'Taza 85', 'A'), (2, 'Taza 88', 'A')");
        update("INSERT INTO caf_fincas (ID_FINCA, NOMBRE_FINCA) VALUES (1, 'El Roble'), (2, 'La Ceiba'), (3, 'San Jose')");
    }

    /** The window once the event thread has finished building it. */
    private <T extends Window> T ventana(Class<T> type) throws Exception {
        T w = window(type);
        settle();
        return w;
    }

    private void select(JTable table, int row) throws Exception {
        edt(() -> { table.setRowSelectionInterval(row, row); return null; });
    }

    private Object cell(JTable table, int row, int col) throws Exception {
        return edt(() -> table.getValueAt(row, col));
    }

    private void elegir(Object o, String combo, String id) throws Exception {
        JComboBox c = (JComboBox) get(o, combo);
        // The bean is built with the id and an empty name, so the combo is expected to find its
        // item by id alone.
        edt(() -> { c.setSelectedItem(new beansGenericoString(id, "")); return null; });
    }

    /** An entrada through the screen: partida, cantidad and the fincas by id. */
    private void entrada(jalsaTorAdministrador adm, String partida, String cantidad, String... fincas) throws Exception {
        // The header always uses movement 1, calidad 2, destino 1, tipo café 5 and fecha
        // 2026/04/10; each finca goes through its own jalsaTorFincasNuevo dialog, which must close
        // before the next one opens, and the entrada is saved with jButton1 and expected to close.
        click(adm, "btnAgregar");
        jalsaTorNuevo n = ventana(jalsaTorNuevo.class);
        elegir(n, "idTipoMovimiento", "1");
        setText(n, "fecha", "2026/04/10");
        setText(n, "noPartida", partida);
        elegir(n, "idCalidad", "2");
        elegir(n, "idDestino", "1");
        setText(n, "idTipoCafe", "5");
        setText(n, "cantidad", cantidad);
        for (String f : fincas) {
            click(n, "btnAgregar");
            jalsaTorFincasNuevo fn = ventana(jalsaTorFincasNuevo.class);
            elegir(fn, "idFinca", f);
            click(fn, "jButton1");
            cerrado(fn);
        }
        click(n, "jButton1");
        cerrado(n);
    }

    private String fincas(int especial) throws Exception {
        // Lists the especial's fincas as finca:cantidad:porcentaje in insertion order, space
        // separated; for instance two fincas sharing 100 by weights 30 and 10 give 1:75.00:75.0000
        // 2:25.00:25.0000.
        return value("SELECT GROUP_CONCAT(CONCAT_WS(':', ID_FINCA, CANTIDAD, PORCENTAJE) ORDER BY ID_ESPECIAL_FINCA SEPARATOR ' ') FROM caf_especial_fincas WHERE ID_ESPECIAL = ?", especial);
    }

    @Test
    public void entradaSeGuardaConSusFincasSeEditaYSeBorra() throws Exception {
        // Entrada totals per partida and finca: partida 5 has finca 1 with 30 and finca 2 with 10,
        // partida 6 has finca 2 with 99; these weights drive the percentages asserted below.
        update("INSERT INTO caf_entradas (ID_ENTRADA, ID_COSECHA, ID_PARTIDA, ID_FINCA, TOTAL_ESPECIAL) VALUES (1, 1, 5, 1, 30), (2, 1, 5, 2, 10), (3, 1, 6, 2, 99)");
        start();
        menu("Cafe Especial", "Entradas");
        jalsaTorAdministrador adm = ventana(jalsaTorAdministrador.class);
        JTable table = (JTable) get(adm, "jTable1");

        click(adm, "btnAgregar");
        jalsaTorNuevo n = ventana(jalsaTorNuevo.class);
        setText(n, "noPartida", "cinco");
        click(n, "jButton1");
        // A non-numeric partida makes Guardar report a NumberFormatException, and nothing reaches
        // caf_especial.
        assertTrue(message().startsWith("java.lang.NumberFormatException"));
        edt(() -> { n.dispose(); return null; });
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial"));

        entrada(adm, "5", "100", "1", "2");
        // The fecha typed as 2026/04/10 is stored as 2026-04-10, the entrada goes to cosecha 1,
        // and its ID_FINCA is 1, the finca with the larger share.
        assertEquals("1 1 2026-04-10 5 2 1 5 100.00 1", value("SELECT CONCAT_WS(' ', ID_COSECHA, ID_TIPO_MOVIMIENTO, FECHA, NO_PARTIDA, ID_CALIDAD, ID_DESTINO, ID_TIPO_CAFE, CANTIDAD, ID_FINCA) FROM caf_especial WHERE ID_ESPECIAL = 1"));
        // Cantidad 100 split by the partida 5 totals 30 and 10: 100×30/40 = 75 and 100×10/40 = 25.
        assertEquals("1:75.00:75.0000 2:25.00:25.0000", fincas(1));
        assertEquals("Entrada a Bodega", cell(table, 0, 1));
        assertEquals(5, cell(table, 0, 3));

        select(table, 0);
        click(adm, "btnEditar");
        jalsaTorNuevo e = ventana(jalsaTorNuevo.class);
        JTable filas = (JTable) get(e, "jTableJalsaTorFincas");
        assertEquals("5", getText(e, "noPartida"));
        assertEquals("La Ceiba", cell(filas, 1, 0));
        // Removing La Ceiba, lowering cantidad to 80 and adding San Jose, which has no entrada for
        // partida 5, must leave finca 1 with the whole amount.
        select(filas, 1);
        click(e, "btnBorrar");
        settle();
        setText(e, "cantidad", "80");
        click(e, "btnAgregar");
        jalsaTorFincasNuevo fn = ventana(jalsaTorFincasNuevo.class);
        elegir(fn, "idFinca", "3");
        click(fn, "jButton1");
        cerrado(fn);
        click(e, "jButton1");
        cerrado(e);
        assertEquals("80.00", value("SELECT CANTIDAD FROM caf_especial WHERE ID_ESPECIAL = 1"));
        // Finca 1 is the only one with a total for partida 5, so it gets 80 and 100%; San Jose,
        // with no caf_entradas row, gets 0.
        assertEquals("1:80.00:100.0000 3:0.00:0.0000", fincas(1));

        select(table, 0);
        click(adm, "btnBorrar");
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial"));
        // Once the table is empty the next entrada again gets id 1; partida 6 has only finca 2's
        // 99, so its 50 is 100% finca 2.
        entrada(adm, "6", "50", "2");
        assertEquals("2:50.00:100.0000", fincas(1));
    }

    @Test
    public void elProcedimientoRepartePorPesoBeneficioOEnPartesIgualesYMarcaLaFincaMayor() throws Exception {
        // Weights now come from PESO_BENEFICIO; the 900 of cosecha 2 for the same partida is left
        // out, as the 25/75 split below shows.
        update("INSERT INTO caf_entradas (ID_ENTRADA, ID_COSECHA, ID_PARTIDA, ID_FINCA, PESO_BENEFICIO) VALUES (1, 1, 5, 1, 100), (2, 1, 5, 2, 300), (3, 2, 5, 1, 900)");
        // Especial 2 uses partida 8, which has no entradas, so its fincas have no weights at all.
        update("INSERT INTO caf_especial (ID_ESPECIAL, ID_COSECHA, NO_PARTIDA, CANTIDAD) VALUES (1, 1, 5, 40), (2, 1, 8, 10)");
        update("INSERT INTO caf_especial_fincas (ID_ESPECIAL, ID_FINCA) VALUES (1, 1), (1, 2), (2, 3), (2, 1), (2, 2)");
        update("CALL CAFE_GENERAR_ENTRADA_ESPECIAL(1, 1)");
        update("CALL CAFE_GENERAR_ENTRADA_ESPECIAL(2, 1)");
        // 40 split by 100 and 300: 40×100/400 = 10 (25%) and 40×300/400 = 30 (75%); finca 2, the
        // larger, becomes the especial's ID_FINCA.
        assertEquals("1:10.00:25.0000 2:30.00:75.0000", fincas(1));
        assertEquals("2", value("SELECT ID_FINCA FROM caf_especial WHERE ID_ESPECIAL = 1"));
        // With no weights, 10 is divided in three, 3.33 and 33.3333% each, and the tie goes to
        // finca 3, the first inserted for especial 2.
        assertEquals("3:3.33:33.3333 1:3.33:33.3333 2:3.33:33.3333", fincas(2));
        assertEquals("3", value("SELECT ID_FINCA FROM caf_especial WHERE ID_ESPECIAL = 2"));
    }

    @Test
    public void catacionDeUnaPartidaYFincaDeLaEntradaSeGuardaSeEditaYSeBorra() throws Exception {
        // The catación screen works on an existing entrada, so one for partida 5 with fincas 1 and
        // 2 is made first and its window closed.
        start();
        menu("Cafe Especial", "Entradas");
        jalsaTorAdministrador entradas = ventana(jalsaTorAdministrador.class);
        entrada(entradas, "5", "60", "1", "2");
        edt(() -> { entradas.dispose(); return null; });

        menu("Cafe Especial", "Catación");
        jalsaTorAdministradorCatacion adm = ventana(jalsaTorAdministradorCatacion.class);
        JTable table = (JTable) get(adm, "jTable1");
        assertEquals(0, (int) edt(table::getRowCount));
        click(adm, "btnAgregar");
        jalsaTorNuevoCatacion n = ventana(jalsaTorNuevoCatacion.class);
        setText(n, "noPartida", "");
        elegir(n, "idFinca", "2");
        elegir(n, "idCatacion", "1");
        click(n, "jButton1");
        // An empty partida fails on number parsing before any lookup is made.
        assertEquals("java.lang.NumberFormatException: For input string: \"\"", message());
        // Partida 9 does not exist and finca 3 is not one of partida 5's fincas; both are refused
        // with the same message.
        for (String[] p : new String[][] { { "9", "2" }, { "5", "3" } }) {
            setText(n, "noPartida", p[0]);
            elegir(n, "idFinca", p[1]);
            click(n, "jButton1");
            assertEquals("java.lang.Exception: No se encontro la partida para la finca seleccionada.", message());
        }
        setText(n, "noPartida", "5");
        elegir(n, "idFinca", "2");
        click(n, "jButton1");
        cerrado(n);
        // The catación is written onto the existing entrada row, especial 1, rather than a new
        // row.
        assertEquals("1", value("SELECT ID_CATACION FROM caf_especial WHERE ID_ESPECIAL = 1"));
        assertEquals(1, cell(table, 0, 0));
        assertEquals(5, cell(table, 0, 3));
        // The list shows El Roble in its finca column although La Ceiba was the finca chosen to
        // find the entrada.
        assertEquals("El Roble", cell(table, 0, 4));

        select(table, 0);
        click(adm, "btnEditar");
        jalsaTorNuevoCatacion e = ventana(jalsaTorNuevoCatacion.class);
        assertEquals("5", getText(e, "noPartida"));
        // On edit the partida is shown but locked, and the combo opens on the stored catación,
        // Taza 85.
        assertFalse(((JTextField) get(e, "noPartida")).isEditable());
        assertEquals("Taza 85", edt(() -> ((JComboBox) get(e, "idCatacion")).getSelectedItem().toString()));
        elegir(e, "idCatacion", "2");
        click(e, "jButton1");
        cerrado(e);
        assertEquals("2", value("SELECT ID_CATACION FROM caf_especial WHERE ID_ESPECIAL = 1"));

        select(table, 0);
        // Borrar here removes the whole entrada, both its caf_especial row and its
        // caf_especial_fincas rows, not only the catación.
        click(adm, "btnBorrar");
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial"));
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial_fincas"));
        assertEquals(0, (int) edt(table::getRowCount));
    }

    @Test
    public void salidaDeTrillaSeGuardaUnaVezPorPartidaSeEditaYSeBorra() throws Exception {
        start();
        menu("Cafe Especial", "Salidas de Trilla");
        trillaEspecialAdministrador adm = ventana(trillaEspecialAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        click(adm, "jButton5");
        trillaEspecialNuevo n = ventana(trillaEspecialNuevo.class);
        // jButton5 opened a new salida; Guardar checks the salida number first, then the fecha.
        click(n, "jButton1");
        assertEquals("El numero de salida no es valido.", message());
        setText(n, "noPartida", "7");
        click(n, "jButton1");
        assertEquals("Debe de seleccionar la fecha de la salida.", message());
        setText(n, "fechaPartida", "2026/04/20");
        elegir(n, "nombreFinca", "1");
        TableModel bodega = ((JTable) get(n, "jTable1")).getModel();
        TableModel trilla = ((JTable) get(n, "jTable2")).getModel();
        // The bad value is queued with invokeLater instead of edt() because the cell edit raises a
        // message dialog, which message() then reads.
        SwingUtilities.invokeLater(() -> bodega.setValueAt("diez", 0, 1));
        assertEquals("El valor resultante no es valido.", message());
        // jTable1 holds the bodega rows and jTable2 the trilla rows; column 1 is the quantity and
        // column 2 the destino bean, and destino 0 is refused on save.
        edt(() -> { bodega.setValueAt("10", 0, 1); bodega.setValueAt(new beansGenericoString("0", ""), 0, 2); return null; });
        click(n, "jButton1");
        assertEquals("Hay cantidades que se estan guardando en la bodega 0, favor verificar.", message());
        edt(() -> {
            bodega.setValueAt(new beansGenericoString("1", ""), 0, 2);
            trilla.setValueAt("8.5", 1, 1);
            trilla.setValueAt(new beansGenericoString("2", ""), 1, 2);
            return null;
        });
        click(n, "jButton1");
        cerrado(n);
        // The salida is stored under cosecha 1 with partida 7 and finca 1.
        assertEquals("1 2026-04-20 7 1", value("SELECT CONCAT_WS(' ', ID_COSECHA, FECHA, ID_PARTIDA, ID_FINCA) FROM caf_especial_trilla WHERE ID_TRILLA = 1"));
        // Every grid row is stored, zero quantities included, six rows in all.
        assertEquals("6", value("SELECT COUNT(*) FROM caf_especial_trilla_detalle WHERE ID_TRILLA = 1"));
        // Bodega rows are TIPO 1 and trilla rows TIPO 2, and the row index plus one gives the
        // calidad, so bodega row 0 is calidad 1 and trilla row 1 is calidad 2.
        assertEquals("1 1 10.00 1 | 2 2 8.50 2", value("SELECT GROUP_CONCAT(CONCAT_WS(' ', TIPO, ID_CALIDAD, CANTIDAD_QQORO, ID_DESTINO) ORDER BY TIPO SEPARATOR ' | ') FROM caf_especial_trilla_detalle WHERE CANTIDAD_QQORO > 0"));
        assertEquals("7", cell(lista, 0, 0));
        assertEquals("El Roble", cell(lista, 0, 2));
        // Typing a code and firing the key-released handler filters the list down to salida 7; the
        // code is cleared afterwards.
        setText(adm, "Codigo", "7");
        invokeLater(adm, "jTextField1_keyReleased", (Object) null);
        settle();
        assertEquals(1, (int) edt(() -> lista.getRowCount()));
        setText(adm, "Codigo", "");

        click(adm, "jButton5");
        trillaEspecialNuevo otra = ventana(trillaEspecialNuevo.class);
        // A second salida 7 in the same cosecha is refused, even with another fecha.
        setText(otra, "noPartida", "7");
        setText(otra, "fechaPartida", "2026/04/21");
        click(otra, "jButton1");
        assertEquals("El numero de salida esta repetido para esta cosecha.", message());
        edt(() -> { otra.dispose(); return null; });

        select(lista, 0);
        click(adm, "jButton4");
        trillaEspecialNuevo e = ventana(trillaEspecialNuevo.class);
        TableModel bodega2 = ((JTable) get(e, "jTable1")).getModel();
        assertEquals("10.00", edt(() -> bodega2.getValueAt(0, 1)));
        edt(() -> { bodega2.setValueAt("12", 0, 1); return null; });
        click(e, "jButton1");
        cerrado(e);
        assertEquals("12.00", value("SELECT CANTIDAD_QQORO FROM caf_especial_trilla_detalle WHERE ID_TRILLA = 1 AND TIPO = 1 AND ID_CALIDAD = 1"));
        // Editing 10 to 12 updates the stored row and keeps the detalle count at 6, so an edit
        // replaces the lines instead of adding to them.
        assertEquals("6", value("SELECT COUNT(*) FROM caf_especial_trilla_detalle"));

        select(lista, 0);
        click(adm, "jButton3");
        // Deleting asks for confirmation; once answered, both the salida and all its detalle rows
        // are gone.
        assertEquals("Esta Seguro que desea ELIMINAR el contenido de esta salida ?", message());
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial_trilla"));
        assertEquals("0", value("SELECT COUNT(*) FROM caf_especial_trilla_detalle"));

        // A salida 8 already exists in cosecha 99; a new salida 8 for the current cosecha is still
        // accepted, since the repeat check is per cosecha.
        update("INSERT INTO caf_especial_trilla VALUES (50, 99, '2025-04-20', 8, 1)");
        click(adm, "jButton5");
        trillaEspecialNuevo nueva = ventana(trillaEspecialNuevo.class);
        setText(nueva, "noPartida", "8");
        setText(nueva, "fechaPartida", "2026/04/22");
        elegir(nueva, "nombreFinca", "1");
        click(nueva, "jButton1");
        cerrado(nueva);
        assertEquals("8", cell(lista, 0, 0));
        // Choosing the menu item again leaves the open administrator in place: the table still
        // belongs to the same window.
        menu("Cafe Especial", "Salidas de Trilla");
        settle();
        assertSame(adm, SwingUtilities.getWindowAncestor(lista));
    }
}
