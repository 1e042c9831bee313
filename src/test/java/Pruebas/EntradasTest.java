/*
 * Exercises Procesos › Entradas: registering a coffee receipt through the entry window and its
 * lookup lists, then checking the computed weights, the stored row, editing, clearing, deleting,
 * validation messages and partida creation. datos seeds one productor with a finca, a transport
 * company with a motorista and two trucks, and two partidas, then opens the screen. nueva fills a
 * complete receipt without saving it. Each test then clicks jButton5 to save and checks the
 * caf_entradas row with SQL.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import Cafe.entradasAdministrador;
import Cafe.entradasNueva;

/** Entradas, its pickers, weights, checks and the hoja de entrada. */
public class EntradasTest {
    @Before
    public void datos() throws Exception {
        resetDatabase();
        update("INSERT INTO caf_productores (id_productor, nombre_productor) VALUES (1, 'Juan Perez')");
        update("INSERT INTO caf_fincas (id_finca, nombre_finca, id_productor, flete) VALUES (1, 'La Esperanza', 1, 2.5)");
        update("INSERT INTO caf_empresas_transporte (id_empresa_transporte, nombre_empresa_transporte) VALUES (1, 'Transportes Unidos')");
        update("INSERT INTO caf_motoristas (id_motorista, nombre_motorista, id_empresa_transporte) VALUES (1, 'Carlos Lopez', 1)");
        update("INSERT INTO caf_equipos (id_equipo, id_empresa_transporte, id_equipo_capacidad) VALUES ('P-100', 1, 2), ('P-200', 1, 2)");
        // Both partidas belong to cosecha 1. A new receipt takes partida 5 dated 2026-01-10, as
        // the first test asserts.
        update("INSERT INTO caf_partidas VALUES (1, 4, '2026-01-05'), (1, 5, '2026-01-10')");
        start();
        menu("Procesos", "Entradas");
    }

    /** Types the text into the field and releases a key in it, as the screen recomputes on key release. */
    private void type(Object o, String field, String text) throws Exception {
        setText(o, field, text);
        JComponent c = (JComponent) get(o, field);
        // Only the KEY_RELEASED event matters, because the form recalculates on release; VK_0 is
        // an arbitrary key. The event is dispatched on the EDT and waited for.
        edt(() -> { c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0')); return null; });
    }

    /** Opens a picker with its button and chooses the first row. */
    private void pick(Object o, String button, Class<? extends Window> lista) throws Exception {
        click(o, button);
        Window w = window(lista);
        JTable t = (JTable) get(w, "jTable1");
        // Selecting the row is posted without waiting, and cerrado then waits for the list to
        // close after the selection.
        SwingUtilities.invokeLater(() -> t.setRowSelectionInterval(0, 0));
        cerrado(w);
    }

    private entradasNueva nueva(String recibo, String viaje, String equipo) throws Exception {
        entradasAdministrador adm = window(entradasAdministrador.class);
        click(adm, "jButton5");
        entradasNueva en = window(entradasNueva.class);
        pick(en, "jButton1", Listas.ListaFincas.class);
        pick(en, "jButton2", Listas.ListaMotoristas.class);
        click(en, "jButton3");
        Window le = window(Listas.ListaEquipos.class);
        // The equipos list is filtered by plate through its LoadTable method, and settle waits for
        // the reload so that row 0 is the requested truck.
        setText(le, "Nombre", equipo);
        invokeLater(le, "LoadTable", "");
        settle();
        JTable t = (JTable) get(le, "jTable1");
        SwingUtilities.invokeLater(() -> t.setRowSelectionInterval(0, 0));
        cerrado(le);
        setText(en, "noRecibo", recibo);
        setText(en, "noEnvio", "30");
        setText(en, "sacos", "20");
        setText(en, "noViaje", viaje);
        JComboBox calidad = (JComboBox) get(en, "calidad");
        edt(() -> { calidad.setSelectedItem("Uva Madura"); return null; });
        // Bruto 1300 minus tara 50 gives peso beneficio 1250. Finca 1000 minus 1250 gives
        // diferencia -250. Of the 1250, 250 is especial, which leaves 1000 normal.
        type(en, "pesoFinca", "1000");
        type(en, "pesoBruto", "1300");
        type(en, "Tara", "50");
        type(en, "pesoEspecial", "250");
        return en;
    }

    @Test
    public void registersAReceiptFromThePickersWithItsWeightsAndQQOro() throws Exception {
        entradasNueva en = nueva("101", "1", "P-100");
        assertEquals("5", getText(en, "noPartida"));
        assertEquals("2026-01-10", getText(en, "fechaPartida").replace('/', '-'));
        assertEquals("La Esperanza", getText(en, "nombreFinca"));
        assertEquals("2.5", getText(en, "flete").replaceAll("0+$", ""));
        assertEquals("Carlos Lopez", getText(en, "nombreMotorista"));
        assertEquals("P-100", getText(en, "idEquipo"));
        // Values are shown with thousands separators and two decimals.
        assertEquals("1,250.00", getText(en, "pesoBeneficio"));
        assertEquals("-250.00", getText(en, "diferencia"));
        assertEquals("1,000.00", getText(en, "pesoNormal"));
        click(en, "jButton5");
        settle();
        // total_qqoro is peso beneficio divided by 5: 1250 / 5 = 250.
        assertEquals("250.00", value("SELECT total_qqoro FROM caf_entradas WHERE num_recibo = 101"));
        // The stored row takes cosecha 1 and partida 5 from the partida, and ids 1 from the
        // pickers; total_especial is the 250 typed, and tarifa_fija stays 0 when its box is
        // unchecked.
        assertEquals("1 5 1 1 P-100 1250.00 -250.00 2.50 250.00 1 0",
            value("SELECT CONCAT_WS(' ', id_cosecha, id_partida, id_finca, id_motorista, id_equipo, peso_beneficio, diferencia, flete, total_especial, no_viaje, tarifa_fija) FROM caf_entradas"));
        JTable lista = (JTable) get(window(entradasAdministrador.class), "jTable1");
        assertEquals(1, lista.getRowCount());
        assertEquals("La Esperanza", lista.getValueAt(0, 2));
        assertTrue(((JComponent) get(en, "jButton8")).isEnabled());
    }

    @Test
    public void aSaveRefusedForAnEmptyFleteIsShownAndTheNextSaveStoresTheReceipt() throws Exception {
        entradasNueva en = nueva("101", "1", "P-100");
        setText(en, "flete", "");
        click(en, "jButton5");
        // An empty flete fails to parse, and the dialog shows the exception name. The count of one
        // row proves that the refused click stored nothing.
        assertTrue(message().contains("NumberFormatException"));
        setText(en, "flete", "2.50");
        click(en, "jButton5");
        settle();
        assertEquals("1 101 2.50", value("SELECT CONCAT_WS(' ', COUNT(*), MAX(num_recibo), MAX(flete)) FROM caf_entradas"));
    }

    @Test
    public void editsAReceiptAndShowsItsHojaDeEntrada() throws Exception {
        entradasNueva en = nueva("101", "1", "P-100");
        click(en, "jButton5");
        settle();
        cerrar(en);
        entradasAdministrador adm = window(entradasAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton4");
        en = window(entradasNueva.class);
        assertEquals("101", getText(en, "noRecibo"));
        assertEquals("1,250.00", getText(en, "pesoBeneficio"));
        assertEquals("Carlos Lopez", getText(en, "nombreMotorista"));
        type(en, "Tara", "310");
        // Tara 310 gives 1300 − 310 = 990. After saving, total_qqoro is 990 / 5 = 198 and
        // diferencia is 1000 − 990 = 10.
        assertEquals("990.00", getText(en, "pesoBeneficio"));
        click(en, "jButton5");
        settle();
        assertEquals("990.00 198.00 10.00", value("SELECT CONCAT_WS(' ', peso_beneficio, total_qqoro, diferencia) FROM caf_entradas"));

        click(en, "jButton8");
        String hoja = texto(reporte());
        assertTrue(hoja, hoja.contains("La Esperanza") && hoja.contains("Carlos Lopez") && hoja.contains("P-100"));
        // The hoja prints peso beneficio in Spanish words with the cents as 00/100.
        assertTrue(hoja, hoja.contains("Peso beneficio en letras: novecientos noventa 00/100"));
    }

    @Test
    public void nuevoClearsTheFormForTheNextReceiptAndBorrarDeletesIt() throws Exception {
        entradasNueva en = nueva("101", "1", "P-100");
        click(en, "jButton5");
        settle();
        click(en, "jButton6");
        // message() returns the confirmation text. After settle the form is empty except for the
        // current partida, saving is allowed again, and printing stays off until the new receipt
        // is saved.
        assertEquals("Esta seguro de crear una nueva entrada ?", message());
        settle();
        assertEquals("", getText(en, "nombreFinca"));
        assertEquals("", getText(en, "noRecibo"));
        assertEquals("5", getText(en, "noPartida"));
        assertTrue(((JComponent) get(en, "jButton5")).isEnabled());
        assertFalse(((JComponent) get(en, "jButton8")).isEnabled());
        cerrar(en);

        entradasAdministrador adm = window(entradasAdministrador.class);
        JTable lista = (JTable) get(adm, "jTable1");
        // With no row selected, deletion is refused with a message before any confirmation.
        click(adm, "jButton3");
        assertEquals("Debe de seleccionar una entrada a eliminar.", message());
        edt(() -> { lista.setRowSelectionInterval(0, 0); return null; });
        click(adm, "jButton3");
        assertEquals("Esta Seguro que desea ELIMINAR la entrada ?", message());
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_entradas"));
        assertEquals(0, lista.getRowCount());
    }

    @Test
    public void refusesATripOfAnotherTruckADuplicateReceiptAndABadFixedFare() throws Exception {
        entradasNueva en = nueva("101", "1", "P-100");
        click(en, "jButton5");
        settle();
        cerrar(en);

        // The second receipt reuses trip 1 with truck P-200. Checks run in this order: trip owned
        // by another truck, empty trip, duplicate receipt number, then fixed-fare amount.
        en = nueva("102", "1", "P-200");
        click(en, "jButton5");
        assertEquals("El no. de viaje ya esta asignado a otro equipo.", message());
        setText(en, "noViaje", "");
        click(en, "jButton5");
        assertEquals("Debe de digitar el no de viaje.", message());
        setText(en, "noViaje", "2");
        setText(en, "noRecibo", "101");
        click(en, "jButton5");
        assertEquals("El recibo ya se encuentra digitado.", message());
        setText(en, "noRecibo", "102");
        // Ticking esTarifaFija makes montoTarifaFija a required number; non-numeric text is
        // refused.
        click(en, "esTarifaFija");
        settle();
        setText(en, "montoTarifaFija", "diez");
        click(en, "jButton5");
        assertEquals("El valor de la tarifa fija no es valido.", message());
        setText(en, "montoTarifaFija", "75.50");
        click(en, "jButton5");
        settle();
        assertEquals("1 75.50", value("SELECT CONCAT_WS(' ', tarifa_fija, monto_tarifa_fija) FROM caf_entradas WHERE num_recibo = 102"));
        assertEquals("2", value("SELECT COUNT(*) FROM caf_entradas"));
    }

    @Test
    public void partidaButtonCreatesAPartidaThatTheNextReceiptTakes() throws Exception {
        entradasAdministrador adm = window(entradasAdministrador.class);
        // jButton6 opens partidaNueva. The new partida 6 is then the one a new receipt takes,
        // together with its date.
        click(adm, "jButton6");
        Cafe.partidaNueva pn = window(Cafe.partidaNueva.class);
        setText(pn, "noPartida", "6");
        setText(pn, "fechaPartida", "2026/01/20");
        click(pn, "jButton1");
        cerrado(pn);
        assertEquals("2026-01-20", value("SELECT fecha_partida FROM caf_partidas WHERE id_cosecha = 1 AND id_partida = 6"));
        click(adm, "jButton5");
        entradasNueva en = window(entradasNueva.class);
        assertEquals("6", getText(en, "noPartida"));
        assertEquals("2026-01-20", getText(en, "fechaPartida").replace('/', '-'));
    }

}
