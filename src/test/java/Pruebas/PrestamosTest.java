/*
 * Exercises loan disbursements and repayments through their windows and checks the stored rows of
 * caf_prestamos_abonos, where tipo C rows carry a CARGO and tipo A rows an ABONO. Every test
 * starts from two productores holding the same line, and the helpers fill a dialog with a date, a
 * productor chosen from the picker, an amount and a comment before saving. Each row is compared as
 * one space-joined string, so a single assertion covers amounts, the interest split and the day
 * count. A movement dated before others makes the program recompute the days and interest of every
 * later one, and several tests check that with worked figures.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import Cafe.FrameMain;
import Cafe.prestamosAbonos;
import Cafe.prestamosAbonosNuevo;
import Cafe.prestamosAdministrador;
import Cafe.prestamosNuevo;
import Cafe.prestamosNuevoGeneral;
import Listas.ListaProductores;

/**
 * Disbursements (Procesos › Prestamos) and repayments (Procesos › Abonos).
 * Juan Perez and Maria Lopez each hold line Avio (1) in cosecha 1: limit 10000, 12 % a year.
 * Daily interest is balance × 12/100/12/30, so 6000 earns 2.00 a day.
 */
public class PrestamosTest {
    @Before
    public void datos() throws Exception {
        // start() picks the first cosecha by id; the credit lines below sit in cosecha 1, so the
        // tests rely on that being the first.
        resetDatabase();
        update("INSERT INTO caf_productores (id_productor, nombre_productor) VALUES (1, 'Juan Perez'), (2, 'Maria Lopez')");
        update("INSERT INTO caf_productores_lineas_credito (id_cosecha, id_productor, id_linea_credito, limite_aprobado, interes) VALUES (1, 1, 1, 10000, 12), (1, 2, 1, 10000, 12)");
        start();
    }

    /** TIPO FECHA CARGO ABONO ABONO_CAPITAL ABONO_INTERESES INTERESES DIAS of one movement. */
    private String fila(int id) throws Exception {
        // CONCAT_WS skips NULL columns rather than printing them; for a deleted id there is no
        // row, and value returns null.
        return value("SELECT CONCAT_WS(' ', TIPO, FECHA, CARGO, ABONO, ABONO_CAPITAL, ABONO_INTERESES, INTERESES, DIAS) FROM caf_prestamos_abonos WHERE id_abono = ?", id);
    }

    private void elegirProductor(Window dlg, String nombre) throws Exception {
        // Opens the productor picker from the dialog.
        click(dlg, "jButton1");
        ListaProductores lp = window(ListaProductores.class);
        JTable t = (JTable) get(lp, "jTable1");
        edt(() -> {
            for (int i = 0; i < t.getRowCount(); i++)
                if (nombre.equals(t.getValueAt(i, 1))) t.setRowSelectionInterval(i, i);
            return null;
        });
        // Lets the work queued by the selection run before the line combo is read.
        settle();
        JComboBox combo = (JComboBox) get(dlg, "nombreLineaCredito");
        // Index 1 is the entry the tests rely on being the seeded line Avio, the only line each
        // productor holds.
        edt(() -> { combo.setSelectedIndex(1); return null; });
    }

    private void llenar(Window dlg, String fecha, String nombre, String monto) throws Exception {
        // Dates are typed with slashes; fila reads them back from MySQL with dashes.
        setText(dlg, "fecha", fecha);
        elegirProductor(dlg, nombre);
        setText(dlg, "monto", monto);
        setText(dlg, "comentario", "prueba");
    }

    /** Nueva in the Administrador de Desembolsos, filled and saved for Juan Perez. */
    private prestamosNuevo desembolso(prestamosAdministrador adm, String fecha, String monto) throws Exception {
        click(adm, "jButton5");
        prestamosNuevo pn = window(prestamosNuevo.class);
        llenar(pn, fecha, "Juan Perez", monto);
        // The same field name, jButton5, opens a new entry on the list and saves in the dialog.
        click(pn, "jButton5");
        // The dialog stays open after a save, as the tests show, so callers close it themselves.
        settle();
        return pn;
    }

    private void abono(prestamosAbonos lista, String fecha, String monto, boolean completoCapital) throws Exception {
        click(lista, "jButton5");
        prestamosAbonosNuevo an = window(prestamosAbonosNuevo.class);
        llenar(an, fecha, "Juan Perez", monto);
        ((javax.swing.JCheckBox) get(an, "abonoCompletoCapital")).setSelected(completoCapital);
        click(an, "jButton5");
        // Unlike the disbursement dialog, the repayment dialog closes itself after saving, so the
        // helper waits for that.
        cerrado(an);
    }

    private void seleccionar(Window w, int row) throws Exception {
        JTable t = (JTable) get(w, "jTable1");
        edt(() -> { t.setRowSelectionInterval(row, row); return null; });
    }

    private void desembolsoSql(int id, String fecha, int cargo, int dias, int intereses) throws Exception {
        // Inserts a charge directly, with its days and interest already worked out, so a test can
        // start from a known history without the dialog.
        update("INSERT INTO caf_prestamos_abonos (id_abono, tipo, id_productor, id_cosecha, id_linea_credito, fecha, cargo, tasa, dias, intereses, comentario) VALUES (?, 'C', 1, 1, 1, ?, ?, 12, ?, ?, 'x')",
               id, fecha, cargo, dias, intereses);
    }

    @Test
    public void nuevaSavesADisbursementAndShowsItInTheList() throws Exception {
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        click(adm, "jButton5");
        prestamosNuevo pn = window(prestamosNuevo.class);
        // seis mil is not a number, so the first save is refused.
        llenar(pn, "2026/01/01", "Juan Perez", "seis mil");
        // Limit and rate are filled from the credit line once the productor and the line are
        // chosen.
        assertEquals("10000.00", getText(pn, "limiteAprobado"));
        assertEquals("12.00", getText(pn, "interes"));
        click(pn, "jButton5");
        assertEquals("El monto digitado no es valido.", message());
        // A thousands separator is accepted: 6,000 is stored as 6000.00.
        setText(pn, "monto", "6,000");
        click(pn, "jButton5");
        settle();
        // First movement: no earlier transaction, so 0 days and 0 interest.
        assertEquals("C 2026-01-01 6000.00 0.00 0.00 0.00 0.00 0", fila(1));
        // Once saved, the save button is disabled and jButton6, which prints the pagare, is
        // enabled.
        assertFalse(((JButton) get(pn, "jButton5")).isEnabled());
        assertTrue(((JButton) get(pn, "jButton6")).isEnabled());
        cerrar(pn);
        JTable t = (JTable) get(adm, "jTable1");
        // Column 2 holds the productor and column 3 the amount with grouping.
        assertEquals("Juan Perez", t.getValueAt(0, 2));
        assertEquals("6,000.00", t.getValueAt(0, 3));
    }

    @Test
    public void pagarePrintsFromTheNewDisbursementAndFromTheList() throws Exception {
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        prestamosNuevo pn = desembolso(adm, "2026/01/01", "6000");
        // reporte waits for the viewer, takes its JasperPrint and closes it.
        click(pn, "jButton6");
        String nuevo = texto(reporte());
        // The report text is passed as the assertion message, so a failure shows what was printed.
        assertTrue(nuevo, nuevo.contains("Por US$ 6,000.00") && nuevo.contains("Yo, Juan Perez,"));
        cerrar(pn);
        seleccionar(adm, 0);
        // jButton7 prints the same pagare for the row selected in the list.
        click(adm, "jButton7");
        String lista = texto(reporte());
        assertTrue(lista, lista.contains("Por US$ 6,000.00") && lista.contains("Yo, Juan Perez,"));
    }

    @Test
    public void aDisbursementEarnsInterestOnTheBalanceSinceTheLastMovementAndRecalculatesLaterOnes() throws Exception {
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        // cerrar is needed because the dialog stays open after saving.
        cerrar(desembolso(adm, "2026/01/01", "6000"));
        cerrar(desembolso(adm, "2026/03/02", "1000"));
        // 01/01 to 03/02 = 30 + 28 + 2 = 60 days on 6000: 60 × 6000 × 0.12/360 = 120.00
        assertEquals("C 2026-03-02 1000.00 0.00 0.00 0.00 120.00 60", fila(2));
        cerrar(desembolso(adm, "2026/01/31", "2000"));
        // 01/01 to 01/31 = 30 days on 6000: 30 × 6000 × 0.12/360 = 60.00
        assertEquals("C 2026-01-31 2000.00 0.00 0.00 0.00 60.00 30", fila(3));
        // Recalculated: 01/31 to 03/02 = 30 days on 6000 + 2000: 30 × 8000 × 0.12/360 = 80.00
        assertEquals("C 2026-03-02 1000.00 0.00 0.00 0.00 80.00 30", fila(2));

        // Balance at 02/15 is 8000; 8000 + 2001 = 10001 is over the 10000 limit.
        prestamosNuevo pn = desembolso(adm, "2026/02/15", "2001");
        assertEquals("El Monto excede el limite de credito aprobado para la cosecha.", message());
        // The refused save stores nothing: the count stays at the three saved rows.
        assertEquals("3", value("SELECT COUNT(*) FROM caf_prestamos_abonos"));
        // The refused dialog is still open and has to be closed.
        cerrar(pn);
    }

    @Test
    public void doubleClickEditsADisbursementAndRecalculatesTheLaterOne() throws Exception {
        desembolsoSql(1, "2026-01-01", 6000, 0, 0);
        // Row 2's figures are those the program would give: 30 days on 6000 at 12 % is 60.
        desembolsoSql(2, "2026-01-31", 2000, 30, 60);
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        JTable t = (JTable) get(adm, "jTable1");
        seleccionar(adm, 1);
        // Row 1 is the 01/01 disbursement, so the list shows later dates first.
        java.awt.Rectangle r = t.getCellRect(1, 0, true);
        // A MOUSE_CLICKED event with a click count of 2 is posted later on the event thread, so
        // the editor it opens cannot block the test.
        javax.swing.SwingUtilities.invokeLater(() ->
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false)));
        prestamosNuevo pn = window(prestamosNuevo.class);
        assertEquals("Juan Perez", getText(pn, "nombreCliente"));
        assertEquals("6,000.00", getText(pn, "monto"));
        setText(pn, "monto", "3000");
        click(pn, "jButton5");
        settle();
        cerrar(pn);
        // Row 1 is still the first movement, so it keeps 0 days and 0 interest.
        assertEquals("C 2026-01-01 3000.00 0.00 0.00 0.00 0.00 0", fila(1));
        // 30 days on 3000: 30 × 3000 × 0.12/360 = 30.00
        assertEquals("C 2026-01-31 2000.00 0.00 0.00 0.00 30.00 30", fila(2));
        // The list is read again after the editor closes and shows the new amount.
        assertEquals("3,000.00", t.getValueAt(1, 3));
    }

    @Test
    public void borrarDeletesADisbursementAndRecalculatesTheLaterOne() throws Exception {
        desembolsoSql(1, "2026-01-01", 6000, 0, 0);
        desembolsoSql(2, "2026-01-31", 2000, 30, 60);
        desembolsoSql(3, "2026-03-02", 1000, 30, 80);
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        // With nothing selected, the delete is refused with a message.
        click(adm, "jButton3");
        assertEquals("Debe de seleccionar un prestamo a eliminar.", message());
        seleccionar(adm, 1);
        click(adm, "jButton3");
        // Answering No to the confirmation must leave all three rows.
        message(javax.swing.JOptionPane.NO_OPTION);
        settle();
        assertEquals("3", value("SELECT COUNT(*) FROM caf_prestamos_abonos"));
        seleccionar(adm, 1);
        click(adm, "jButton3");
        // message() answers Yes by default, so this time the row is deleted.
        assertTrue(message().startsWith("Esta Seguro que desea ELIMINAR este prestamo ?"));
        settle();
        assertNull(fila(2));
        // 01/01 to 03/02 = 60 days on 6000: 60 × 6000 × 0.12/360 = 120.00
        assertEquals("C 2026-03-02 1000.00 0.00 0.00 0.00 120.00 60", fila(3));
        // Row 1 was the 01/31 charge, newest first; two rows remain in the list.
        assertEquals(2, ((JTable) get(adm, "jTable1")).getRowCount());
    }

    @Test
    public void cierrePostsTheInterestOfEveryLineWithABalance() throws Exception {
        desembolsoSql(1, "2026-01-01", 6000, 0, 0);
        menu("Procesos", "Prestamos");
        prestamosAdministrador adm = window(prestamosAdministrador.class);
        // jButton6 opens the cierre dialog.
        click(adm, "jButton6");
        prestamosNuevoGeneral pg = window(prestamosNuevoGeneral.class);
        setText(pg, "fecha", "2026/01/31");
        click(pg, "jButton5");
        // The confirmation comes before the comment check, so the blank comment is refused only
        // after Yes.
        assertEquals("Esta seguro de generar cierres para la fecha 2026/01/31 ?", message());
        assertEquals("Debe de digitar el comentario.", message());
        setText(pg, "comentario", "Cierre enero");
        click(pg, "jButton5");
        // Dismisses the message shown once the cierre has run; its text is not checked.
        message();
        cerrado(pg);
        // Juan: charge of 0.00 plus 30 days on 6000: 30 × 6000 × 0.12/360 = 60.00. Maria has no movement, so no charge.
        assertEquals("C 2026-01-31 0.00 0.00 0.00 0.00 60.00 30", fila(2));
        assertEquals("0", value("SELECT COUNT(*) FROM caf_prestamos_abonos WHERE id_productor = 2"));
        // The list now holds the original charge and the cierre row.
        assertEquals(2, ((JTable) get(adm, "jTable1")).getRowCount());
    }

    @Test
    public void repaymentsPayInterestFirstAndDeletingOneRecalculatesTheNext() throws Exception {
        desembolsoSql(1, "2026-01-01", 6000, 0, 0);
        update("INSERT INTO caf_productores_intereses (id_cosecha, id_productor, intereses) VALUES (1, 1, 100)");
        menu("Procesos", "Abonos");
        prestamosAbonos lista = window(prestamosAbonos.class);
        click(lista, "jButton5");
        prestamosAbonosNuevo an = window(prestamosAbonosNuevo.class);
        // An empty amount is refused just as text is.
        llenar(an, "2026/01/31", "Juan Perez", "");
        assertEquals("12.00", getText(an, "tasa"));
        click(an, "jButton5");
        assertEquals("El monto digitado no es valido.", message());
        cerrar(an);

        abono(lista, "2026/01/31", "50", false);
        // 30 days on 6000 = 60.00 due; 50 does not cover it: all 50 to interest, 0 to capital, 10 pending.
        assertEquals("A 2026-01-31 0.00 50.00 0.00 50.00 60.00 30", fila(2));
        abono(lista, "2026/03/02", "1070", false);
        // 01/31 to 03/02 = 30 days on 6000 = 60.00, plus 10 pending = 70 to interest; 1070 − 70 = 1000 to capital.
        assertEquals("A 2026-03-02 0.00 1070.00 1000.00 70.00 60.00 30", fila(3));
        // Called directly on FrameMain.Gt with the program's own connection: 6000 less the 1000 of
        // capital repaid is 5000.
        assertEquals("5,000.00", FrameMain.Gt.calcularSaldo(FrameMain.conn, "1", "1", "1", "2026/03/02"));
        // Nothing is left pending: the 1070 covered all 70 of interest due.
        assertEquals("0.00", FrameMain.Gt.calcularInteresAcumulado(FrameMain.conn, "1", "1", "2026/03/02", "1"));
        JTable t = (JTable) get(lista, "jTable1");
        // Row 0 is the latest repayment, of 1070, since the list shows later dates first.
        assertEquals("1,070.00", t.getValueAt(0, 2));

        click(lista, "jButton6");
        assertEquals("Debe de seleccionar un abonos a eliminar", message());
        // Row 1 is the 01/31 repayment of 50.
        seleccionar(lista, 1);
        click(lista, "jButton6");
        assertEquals("Esta seguro de eliminar este abono ?", message());
        settle();
        assertNull(fila(2));
        // 01/01 to 03/02 = 60 days on 6000 = 120.00, nothing pending: 120 to interest, 1070 − 120 = 950 to capital.
        assertEquals("A 2026-03-02 0.00 1070.00 950.00 120.00 120.00 60", fila(3));
        // The deleted row's interest goes back to the productor: 100 + 60 = 160.
        assertEquals("160.00", value("SELECT intereses FROM caf_productores_intereses WHERE id_productor = 1"));
        // Only the 03/02 repayment is left in the list.
        assertEquals(1, t.getRowCount());
    }

    @Test
    public void aRepaymentWholeToCapitalLeavesTheInterestPendingForTheNext() throws Exception {
        desembolsoSql(1, "2026-01-01", 6000, 0, 0);
        menu("Procesos", "Abonos");
        prestamosAbonos lista = window(prestamosAbonos.class);
        abono(lista, "2026/01/31", "500", true);
        // 30 days on 6000 = 60.00 generated, none paid: all 500 to capital.
        assertEquals("A 2026-01-31 0.00 500.00 500.00 0.00 60.00 30", fila(2));
        // This repayment is not marked whole to capital, so it first pays interest, including the
        // 60 left pending by the first one.
        abono(lista, "2026/03/02", "200", false);
        // 30 days on 5500: 30 × 5500 × 0.12/360 = 55.00, plus 60 pending = 115 to interest; 200 − 115 = 85 to capital.
        assertEquals("A 2026-03-02 0.00 200.00 85.00 115.00 55.00 30", fila(3));
        // A new disbursement before both recalculates them, keeping the first whole to capital.
        menu("Procesos", "Prestamos");
        cerrar(desembolso(window(prestamosAdministrador.class), "2026/01/16", "3000"));
        // 01/01 to 01/16 = 15 days on 6000: 15 × 6000 × 0.12/360 = 30.00
        assertEquals("C 2026-01-16 3000.00 0.00 0.00 0.00 30.00 15", fila(4));
        // 01/16 to 01/31 = 15 days on 9000 = 45.00; still all 500 to capital.
        assertEquals("A 2026-01-31 0.00 500.00 500.00 0.00 45.00 15", fila(2));
        // 30 days on 8500 = 85.00, plus pending 30 + 45 = 75: 160 to interest, 40 to capital.
        assertEquals("A 2026-03-02 0.00 200.00 40.00 160.00 85.00 30", fila(3));
    }
}
