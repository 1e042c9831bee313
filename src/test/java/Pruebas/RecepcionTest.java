/*
 * Exercises the reception screens on a database that is reset before each test and then seeded
 * with productor 1 and its two fincas. Each test opens a screen from the Procesos menu and drives
 * its fields and buttons through the Programa helpers. Dialog texts are read with message() in the
 * order the screen raises them. The test then checks both the visible table and the stored rows
 * through value(). Component changes the helpers don't cover are wrapped in edt, including row
 * selection and the key event behind the qqoro value.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import Cafe.CambiarCosecha;
import Cafe.FrameMain;
import Cafe.fletesActualizacion;
import Cafe.partidaNueva;
import Cafe.partidasAdministrador;
import MimeNo.mimeNoAdministrador;
import MimeNo.mimeNoNuevo;

/** Cambiar Cosecha, Partidas, Devoluciones and Fletes. */
public class RecepcionTest {
    /**
     * Every test starts from the reset state plus these rows, so finca ids 1 and 2 exist for the
     * devolucion and flete tests.
     */
    @Before
    public void datos() throws Exception {
        resetDatabase();
        update("INSERT INTO caf_productores (id_productor, nombre_productor) VALUES (1, 'Juan Perez')");
        update("INSERT INTO caf_fincas (id_finca, nombre_finca, id_productor) VALUES (1, 'La Esperanza', 1), (2, 'El Roble', 1)");
    }

    /**
     * Edit and delete need a selected row; the delete tests show the message raised when there is
     * none.
     */
    private void select(JTable t, int row) throws Exception {
        edt(() -> { t.setRowSelectionInterval(row, row); return null; });
    }

    @Test
    public void cambiarCosechaOpensTheMainWindowOnTheNewCosechaForTheScreensAfterIt() throws Exception {
        // Partida 5 belongs to cosecha 1 and partida 1 to cosecha 2, so after the switch partida 1
        // must be the only row listed.
        update("INSERT INTO caf_cosechas (id_cosecha, nombre_cosecha) VALUES (2, '2026-2027')");
        update("INSERT INTO caf_partidas VALUES (1, 5, '2026-01-10'), (2, 1, '2027-01-08')");
        FrameMain antes = start("2025-2026");
        menu("Procesos", "Cambiar Cosecha");
        CambiarCosecha cc = window(CambiarCosecha.class);
        JComboBox combo = (JComboBox) get(cc, "nombreCosecha");
        assertEquals("2025-2026", combo.getSelectedItem());
        edt(() -> { combo.setSelectedIndex(0); return null; });
        click(cc, "jButton2");
        assertEquals("Debe de seleccionar una cosecha.", message());
        edt(() -> { combo.setSelectedItem("2026-2027"); return null; });
        click(cc, "jButton2");
        // The switch is polled: the loop sleeps 50 ms at a time, for up to ESPERA milliseconds,
        // until the static FrameMain.idCosecha reads "2", and only then looks for the new window.
        long end = System.currentTimeMillis() + ESPERA;
        while (!"2".equals(FrameMain.idCosecha) && System.currentTimeMillis() < end) Thread.sleep(50);
        FrameMain despues = window(FrameMain.class);
        assertNotSame(antes, despues);
        assertFalse(antes.isShowing());
        assertEquals("2026-2027", ((JTextField) get(despues, "cosecha")).getText());
        // Screens opened after the switch must use the new cosecha, listing partida 1 and not
        // cosecha 1's partida 5.
        menu("Procesos", "Partidas");
        JTable lista = (JTable) get(window(partidasAdministrador.class), "jTable1");
        assertEquals(1, lista.getRowCount());
        assertEquals("1", lista.getValueAt(0, 0));
    }

    /**
     * Cosecha 1 is deleted after start, so the window is open on a cosecha that no longer exists.
     * Pressing jButton2 without a choice must ask for one and leave the old main window showing.
     */
    @Test
    public void cambiarCosechaAsksForACosechaWhenTheCurrentOneIsGone() throws Exception {
        update("INSERT INTO caf_cosechas (id_cosecha, nombre_cosecha) VALUES (2, '2026-2027'), (3, '2027-2028')");
        FrameMain antes = start("2025-2026");
        update("DELETE FROM caf_cosechas WHERE id_cosecha = 1");
        menu("Procesos", "Cambiar Cosecha");
        CambiarCosecha cc = window(CambiarCosecha.class);
        click(cc, "jButton2");
        assertEquals("Debe de seleccionar una cosecha.", message());
        assertTrue(antes.isShowing());
    }

    @Test
    public void partidaIsCreatedRedatedAndDeleted() throws Exception {
        start();
        menu("Procesos", "Partidas");
        partidasAdministrador pa = window(partidasAdministrador.class);
        JTable lista = (JTable) get(pa, "jTable1");
        click(pa, "jButton5");
        partidaNueva pn = window(partidaNueva.class);
        // Required fields are refused in order, number first and then date; the typed 2026/02/01
        // is listed as 2026-02-01.
        click(pn, "jButton1");
        assertEquals("Debe de digitar el numero de la partida.", message());
        setText(pn, "noPartida", "7");
        click(pn, "jButton1");
        assertEquals("Debe de seleccionar la fecha de la partida.", message());
        setText(pn, "fechaPartida", "2026/02/01");
        click(pn, "jButton1");
        cerrado(pn);
        assertEquals(1, lista.getRowCount());
        assertEquals("7", lista.getValueAt(0, 0));
        assertEquals("2026-02-01", lista.getValueAt(0, 1));

        select(lista, 0);
        click(pa, "jButton4");
        pn = window(partidaNueva.class);
        // Editing locks the number, so the key id_cosecha 1, id_partida 7 stays put and only
        // fecha_partida changes.
        assertFalse(((JTextField) get(pn, "noPartida")).isEditable());
        assertEquals("7", getText(pn, "noPartida"));
        setText(pn, "fechaPartida", "2026/02/15");
        click(pn, "jButton1");
        cerrado(pn);
        assertEquals("2026-02-15", value("SELECT fecha_partida FROM caf_partidas WHERE id_cosecha = 1 AND id_partida = 7"));

        // jButton5 right after an edit must give an editable, empty number field, so nothing of
        // the edited partida carries over; the form is then closed unsaved.
        click(pa, "jButton5");
        pn = window(partidaNueva.class);
        assertTrue(((JTextField) get(pn, "noPartida")).isEditable());
        assertEquals("", getText(pn, "noPartida"));
        Window nueva = pn;
        edt(() -> { nueva.dispose(); return null; });

        // Delete without a selection only warns. With the row selected, the confirmation is read,
        // and after settle() the table and caf_partidas must both be empty.
        click(pa, "jButton3");
        assertEquals("Debe de seleccionar una partida a eliminar.", message());
        select(lista, 0);
        click(pa, "jButton3");
        assertEquals("Esta Seguro que desea ELIMINAR la partida ?", message());
        settle();
        assertEquals(0, lista.getRowCount());
        assertEquals("0", value("SELECT COUNT(*) FROM caf_partidas"));
    }

    /**
     * After typing, a KEY_RELEASED for '0' is sent to the field; the qqoroDevolucion checks after
     * each call expect the value to be recomputed by then.
     */
    private void peso(mimeNoNuevo mn, String peso) throws Exception {
        setText(mn, "pesoDevolucion", peso);
        JTextField f = (JTextField) get(mn, "pesoDevolucion");
        edt(() -> { f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0')); return null; });
    }

    @Test
    public void devolucionIsRecordedWithQQOroAndTheUserThenEditedAndDeleted() throws Exception {
        start();
        menu("Procesos", "Devoluciones");
        mimeNoAdministrador adm = window(mimeNoAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        click(adm, "btnAgregar");
        mimeNoNuevo mn = window(mimeNoNuevo.class);
        click(mn, "jButton1");
        assertEquals("Debe seleccionar el valor de Entrada.", message());
        JComboBox finca = (JComboBox) get(mn, "idFinca");
        JComboBox calidad = (JComboBox) get(mn, "idTipoCafe");
        edt(() -> { finca.setSelectedItem(new Beans.beansGenericoString("1", "")); finca.hidePopup(); return null; });
        setText(mn, "fechaDevolucion", "2026/02/03");
        edt(() -> { calidad.setSelectedItem(new Beans.beansGenericoString("1", "")); return null; });
        // A weight of 5x is refused; 1500 then gives 300.00, a fifth of the weight.
        peso(mn, "5x");
        click(mn, "jButton1");
        assertEquals("El valor para Peso no es valido.", message());
        peso(mn, "1500");
        assertEquals("300.00", getText(mn, "qqoroDevolucion"));
        click(mn, "jButton1");
        cerrado(mn);
        assertEquals(1, lista.getRowCount());
        // The stored row carries finca 1, cosecha 1, the date, calidad 1, both amounts and admin
        // as creator.
        assertEquals("1 1 2026-02-03 1 1500.00 300.00 admin",
            value("SELECT CONCAT_WS(' ', id_finca, id_cosecha, fecha_devolucion, id_tipo_cafe, peso_devolucion, qqoro_devolucion, id_usuario_creacion) FROM caf_entradas_devoluciones"));

        select(lista, 0);
        click(adm, "btnEditar");
        mn = window(mimeNoNuevo.class);
        // Edit shows the weight with a thousands separator and shows the creator; 250 then gives
        // 50.00 by the same fifth.
        assertEquals("1,500.00", getText(mn, "pesoDevolucion"));
        assertEquals("admin", getText(mn, "idUsuarioCreacion"));
        peso(mn, "250");
        assertEquals("50.00", getText(mn, "qqoroDevolucion"));
        click(mn, "jButton1");
        cerrado(mn);
        assertEquals("250.00 50.00 admin", value("SELECT CONCAT_WS(' ', peso_devolucion, qqoro_devolucion, id_usuario_mod) FROM caf_entradas_devoluciones"));

        select(lista, 0);
        click(adm, "btnBorrar");
        assertEquals("Esta seguro de eliminar este registro?", message());
        settle();
        assertEquals(0, lista.getRowCount());
        assertEquals("0", value("SELECT COUNT(*) FROM caf_entradas_devoluciones"));
    }

    @Test
    public void devolucionSavesTheQQOroOfTheCalidadChosenLast() throws Exception {
        start();
        menu("Procesos", "Devoluciones");
        click(window(mimeNoAdministrador.class), "btnAgregar");
        mimeNoNuevo mn = window(mimeNoNuevo.class);
        JComboBox finca = (JComboBox) get(mn, "idFinca");
        JComboBox calidad = (JComboBox) get(mn, "idTipoCafe");
        edt(() -> { finca.setSelectedItem(new Beans.beansGenericoString("1", "")); finca.hidePopup(); return null; });
        setText(mn, "fechaDevolucion", "2026/02/03");
        edt(() -> { calidad.setSelectedItem(new Beans.beansGenericoString("1", "")); return null; });
        peso(mn, "1500");
        // Calidad changes after the weight, with no further key event. The saved value is 1200.00
        // rather than the 300.00 calidad 1 gave, so qq oro is taken for calidad 3: 1500 / 1200 =
        // 1.25.
        edt(() -> { calidad.setSelectedItem(new Beans.beansGenericoString("3", "")); return null; });
        click(mn, "jButton1");
        cerrado(mn);
        assertEquals("3 1500.00 1200.00", value("SELECT CONCAT_WS(' ', id_tipo_cafe, peso_devolucion, qqoro_devolucion) FROM caf_entradas_devoluciones"));
    }

    @Test
    public void fletesSetsThePriceOfTheFincasReceiptsThatHaveNone() throws Exception {
        // Two finca 1 entradas have flete 0, one finca 1 entrada already has 3, and finca 2's
        // entrada has 0; only the first two are expected to change.
        update("INSERT INTO caf_entradas (id_entrada, id_cosecha, id_partida, id_finca, num_recibo, flete) VALUES "
            + "(1, 1, 5, 1, 101, 0), (2, 1, 5, 1, 102, 0), (3, 1, 5, 1, 103, 3), (4, 1, 5, 2, 104, 0)");
        start();
        menu("Procesos", "Fletes");
        fletesActualizacion fa = window(fletesActualizacion.class);
        click(fa, "jButton1");
        assertEquals("Debe de seleccioanr la finca.", message());
        JComboBox finca = (JComboBox) get(fa, "nombreFinca");
        edt(() -> { finca.setSelectedItem("La Esperanza"); return null; });
        setText(fa, "flete", "cuatro");
        click(fa, "jButton1");
        assertEquals("Debe de digitar un valor de flete valido.", message());
        setText(fa, "flete", "4.25");
        click(fa, "jButton1");
        assertEquals("Esta seguro de actualizar estos registros ?", message());
        // The confirmation comes first, then the count of 2, matching entradas 1 and 2; entrada 3
        // keeps 3.00 and finca 2's entrada keeps 0.00.
        assertEquals("Se actualizaron 2 entradas de esta finca.", message());
        assertEquals("4.25 4.25 3.00 0.00", value("SELECT GROUP_CONCAT(flete ORDER BY id_entrada SEPARATOR ' ') FROM caf_entradas"));
    }
}
