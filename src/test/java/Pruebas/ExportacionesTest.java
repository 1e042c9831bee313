/*
 * Tests Procesos › Borbollon, Servicio y Transitorio: export contracts with a grid of process rows
 * (type, coffee, process, productor, sacos, price) and a grid of partidas billed against them. It
 * checks per-process average prices, weights, partida totals, saving, editing, deleting, abonos
 * and the printed letters and invoice. abrir resets the database, seeds a client, a marca, a
 * productor and a transport medium, and opens the admin window. exportacion inserts a complete
 * export straight into the tables, so the edit, print and delete tests skip the entry dialogs. The
 * small helpers read and change Swing components through edt, which runs the change on the event
 * thread and returns its value.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import Beans.beanCafExportacionesDetalleProcesos;
import Cafe.exportacionesAbonos;
import Cafe.exportacionesAbonosNuevo;
import Cafe.exportacionesAdministrador;
import Cafe.exportacionesDetalleProcesosNuevo;
import Cafe.exportacionesNuevo;
import Cafe.exportacionesNuevoDocumento;

/** Procesos › Borbollon, Servicio y Transitorio. */
public class ExportacionesTest {

    private exportacionesAdministrador abrir() throws Exception {
        resetDatabase();
        update("INSERT INTO aco_clientes (id_cliente, nombre_cliente, direccion, gran_contribuyente) VALUES (1, 'Comprador Uno', 'Hamburgo 5', 'Si')");
        update("INSERT INTO caf_marcas VALUES (1, 'Marca Uno', 'A')");
        update("INSERT INTO caf_productores (id_productor, nombre_productor) VALUES (1, 'Productor Uno')");
        update("INSERT INTO caf_medios_transporte VALUES (1, 'Maritimo', 'A')");
        start();
        menu("Procesos", "Borbollon, Servicio y Transitorio");
        return window(exportacionesAdministrador.class);
    }

    /** An export with two process rows (Lavado 100 @ 150 and 300 @ 130, average 135) and partidas 1 (250 sacos @ 135) and 2 (150 sacos @ 136.50). */
    private void exportacion() throws Exception {
        // The header figures match what the form computes for 400 sacos: 400 × 69 = 27,600 neto,
        // 27,600 × 1.01 = 27,876 bruto, and 400 × 1.5 = 600 qqoro.
        update("INSERT INTO caf_exportaciones (id_exportacion, id_cliente, id_cosecha, num_contrato_comprador, num_correlativo_exportador, fecha_embarque, "
             + "fecha_contratacion, hora_contratacion, qqoro, peso_sacos, conversion_qqoro, peso_neto, peso_bruto, conversion_peso_bruto, id_preparacion, "
             + "id_marca, diferencial, descargado, lotes_total, lotes_fijados, pignorado, cancelado, nombre_cliente, direccion_cliente) VALUES "
             + "(1, 1, 1, 'K-55', 7, '2026-03-01', '2026-01-10', '10:00', 600, 69, 1.5, 27600, 27876, 0.69, 1, 1, -10, 'Si', 3, 1, 'No', 'No', 'Comprador Uno', 'Hamburgo 5')");
        update("INSERT INTO caf_exportaciones_detalle_procesos (id_exportacion, id_tipo, id_tipo_cafe, id_tipo_proceso_exportacion, sacos, precio, id_productor, precio_promedio) "
             + "VALUES (1, 1, 5, 1, 100, 150, 1, 135), (1, 1, 5, 1, 300, 130, 1, 135)");
        // The two partidas add up to 250 + 150 = 400 sacos, the same as the process rows; partida
        // 2 carries its own price of 136.50.
        update("INSERT INTO caf_exportaciones_detalle (id_exportacion, num_partida, sacos, num_documento, puerto_embarque, puerto_destino, fecha_documento, "
             + "id_forma_pago, dias_credito, lote, descripcion, id_agencia, id_medio_transporte, pais_destino, precio, id_tipo_cafe, id_presentacion_venta) VALUES "
             + "(1, 1, 250, 'F-1', 'Acajutla', 'Hamburgo', '2026-03-02', 1, 0, 'L-1', 'CAFE ORO', 1, 1, 'Alemania', 135, 5, 1), "
             + "(1, 2, 150, 'F-2', 'Acajutla', 'Nueva York', '2026-03-03', 1, 0, 'L-2', 'CAFE ORO', 1, 1, 'Estados Unidos', 136.5, 5, 1)");
    }

    private void select(Object o, String field, int index) throws Exception {
        JComboBox c = (JComboBox) get(o, field);
        edt(() -> { c.setSelectedIndex(index); return null; });
    }

    private void fila(Object o, String field, int fila) throws Exception {
        JTable t = (JTable) get(o, field);
        edt(() -> { t.setRowSelectionInterval(fila, fila); return null; });
    }

    private int filas(Object o, String field) throws Exception {
        JTable t = (JTable) get(o, field);
        return edt(() -> t.getRowCount());
    }

    private Object celda(Object o, String field, int fila, int col) throws Exception {
        JTable t = (JTable) get(o, field);
        return edt(() -> t.getValueAt(fila, col));
    }

    /**
     * In these combos index 0 is the "nothing chosen" entry. Choosing cancelado 0 is refused as
     * unselected. For descargado, index 1 is stored as 'Si'; for pignorado and cancelado, index 2
     * is stored as 'No', as the saved row shows.
     */
    private exportacionesNuevo nueva(exportacionesAdministrador adm) throws Exception {
        click(adm, "jButton5");
        exportacionesNuevo n = window(exportacionesNuevo.class);
        click(n, "jButton1");
        Listas.ListaClientes l = window(Listas.ListaClientes.class);
        fila(l, "jTable1", 0);
        cerrado(l);
        setText(n, "noContratoComprador", "K-55");
        setText(n, "noCorrelativoExportador", "7");
        setText(n, "fechaContratacion", "2026/01/10");
        setText(n, "horaContratacion", "10:00");
        setText(n, "fechaEmbarque", "2026/03/01");
        setText(n, "diferencial", "-10");
        setText(n, "lotesTotal", "3");
        setText(n, "lotesFijados", "1");
        select(n, "nombrePreparacion", 1);
        select(n, "nombreMarca", 1);
        select(n, "descargarInventario", 1);
        select(n, "pignorado", 2);
        select(n, "cancelado", 2);
        return n;
    }

    /** Agregar on the process tab: Borbollon, Oro SHG, the process at its index, Productor Uno, sacos and precio. */
    private void proceso(exportacionesNuevo n, int tipoProceso, String sacos, String precio) throws Exception {
        // Index 1 of idTipoProcesoExportacion is Lavado and index 1 of idTipoCafe is Oro SHG, as
        // the grid assertions show.
        click(n, "jButton3");
        exportacionesDetalleProcesosNuevo d = window(exportacionesDetalleProcesosNuevo.class);
        select(d, "idTipo", 1);
        select(d, "idTipoCafe", 1);
        select(d, "idTipoProcesoExportacion", tipoProceso);
        click(d, "jButton1");
        Listas.ListaProductores l = window(Listas.ListaProductores.class);
        fila(l, "jTable1", 0);
        cerrado(l);
        setText(d, "sacos", sacos);
        setText(d, "precio", precio);
        click(d, "jButton5");
        cerrado(d);
    }

    /** The "Facturar" cell button of a process row. */
    private exportacionesNuevoDocumento facturar(exportacionesNuevo n, int fila) throws Exception {
        JTable t = (JTable) get(n, "jTableDetalleProcesos");
        // Column 7 holds a button editor. editCellAt installs it and doClick fires it. The block
        // is posted without waiting so the test thread can wait for the document dialog with
        // window.
        SwingUtilities.invokeLater(() -> {
            t.setRowSelectionInterval(fila, fila);
            t.editCellAt(fila, 7);
            ((JButton) t.getEditorComponent()).doClick();
        });
        return window(exportacionesNuevoDocumento.class);
    }

    private void documento(exportacionesNuevoDocumento d, String partida, String sacos) throws Exception {
        setText(d, "noDocumento", "F-" + partida);
        setText(d, "fechaDocumento", "2026/03/02");
        setText(d, "noPartida", partida);
        setText(d, "sacos", sacos);
        setText(d, "lotes", "L-" + partida);
        // Index 1 picks the first real option of each required combo.
        for (String combo : new String[] { "nombreFormasPago", "presentacion", "nombreAgencia", "nombreMedioTransporte", "puertoEmbarque", "puertoDestino", "paisDestino" })
            select(d, combo, 1);
        click(d, "jButton1");
    }

    @Test
    public void elDialogoDeProcesosAgregaYEditaUnaFilaDeLaRejillaDeProcesos() throws Exception {
        exportacionesAdministrador adm = abrir();
        click(adm, "jButton5");
        exportacionesNuevo n = window(exportacionesNuevo.class);
        click(n, "jButton3");
        exportacionesDetalleProcesosNuevo d = window(exportacionesDetalleProcesosNuevo.class);
        // The dialog checks the export type before the productor, so each empty field is reported
        // in turn.
        click(d, "jButton5");
        assertEquals("Debe de seleccionar el tipo de exportacion.", message());
        select(d, "idTipo", 1);
        select(d, "idTipoCafe", 1);
        select(d, "idTipoProcesoExportacion", 1);
        click(d, "jButton5");
        assertEquals("Debe de seleccionar el productor.", message());
        cerrar(d);

        proceso(n, 1, "100", "150");
        assertEquals(1, filas(n, "jTableDetalleProcesos"));
        // Columns 1–6 are coffee type, process, sacos, price, average price and productor. With a
        // single Lavado row, the average equals its own price of 150.
        assertEquals("Oro SHG|Lavado|100.0|150.0|150.0|Productor Uno", celda(n, "jTableDetalleProcesos", 0, 1) + "|" + celda(n, "jTableDetalleProcesos", 0, 2) + "|"
            + celda(n, "jTableDetalleProcesos", 0, 3) + "|" + celda(n, "jTableDetalleProcesos", 0, 4) + "|" + celda(n, "jTableDetalleProcesos", 0, 5) + "|" + celda(n, "jTableDetalleProcesos", 0, 6));
        assertEquals("100.00", getText(n, "sacos"));

        fila(n, "jTableDetalleProcesos", 0);
        click(n, "btnEditar");
        d = window(exportacionesDetalleProcesosNuevo.class);
        // The edit dialog shows sacos as a double. Non-numeric text is refused, and an accepted
        // edit replaces the row instead of adding one.
        assertEquals("100.0", getText(d, "sacos"));
        setText(d, "sacos", "ciento");
        click(d, "jButton5");
        assertEquals("La cantidad de sacos no es valida.", message());
        setText(d, "sacos", "120");
        click(d, "jButton5");
        cerrado(d);
        assertEquals(1, filas(n, "jTableDetalleProcesos"));
        assertEquals(120.0, celda(n, "jTableDetalleProcesos", 0, 3));
        assertEquals("120.00", getText(n, "sacos"));
    }

    @Test
    public void creaUnaExportacionConProcesosYPartidas() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacionesNuevo n = nueva(adm);
        proceso(n, 1, "100", "150");
        proceso(n, 1, "300", "130");
        // The average is weighted by sacos over the Lavado rows: (100 × 150 + 300 × 130) / 400 =
        // 54,000 / 400 = 135.
        assertEquals(135.0, celda(n, "jTableDetalleProcesos", 0, 5));
        // pesoSacos keeps the form's starting value of 69: 400 × 69 = 27,600 neto, × 1.01 = 27,876
        // bruto, and 400 × 1.5 = 600 QQOro.
        assertEquals("400.00 27,600.00 27,876.00 600.00", getText(n, "sacos") + " " + getText(n, "pesoNeto") + " " + getText(n, "pesoBruto") + " " + getText(n, "QQOro"));
        exportacionesNuevoDocumento d = facturar(n, 0);
        // The document dialog opens with the contract's 400 sacos. Each partida then takes part of
        // it.
        assertEquals("400.0", getText(d, "sacos"));
        documento(d, "1", "250");
        cerrado(d);
        d = facturar(n, 1);
        documento(d, "2", "150");
        cerrado(d);
        assertEquals(2, filas(n, "jTable1"));
        JTable partidas = (JTable) get(n, "jTable1");
        // A cell changed in the partida grid is kept when the export is saved.
        edt(() -> { partidas.setValueAt("Acajutla", 0, 3); return null; });
        click(n, "jButton6");
        settle();
        assertEquals("Acajutla", value("SELECT puerto_embarque FROM caf_exportaciones_detalle WHERE num_partida = 1"));
        // TOTAL is the partidas' worth, 375 QQ × (135 − 10) + 225 QQ × (135 − 10); the client is a gran contribuyente, so no retención.
        assertEquals("1|1|K-55|7|600.00|27600.00|27876.00|-10.00|Si|No|No|Comprador Uno|Hamburgo 5|75000.00", value("SELECT CONCAT_WS('|', id_exportacion, id_cliente, "
            + "num_contrato_comprador, num_correlativo_exportador, qqoro, peso_neto, peso_bruto, diferencial, descargado, pignorado, cancelado, nombre_cliente, direccion_cliente, total) FROM caf_exportaciones"));
        // Both stored process rows carry the shared average of 135.
        assertEquals("2|400.00|135.00", value("SELECT CONCAT_WS('|', COUNT(*), SUM(sacos), MAX(precio_promedio)) FROM caf_exportaciones_detalle_procesos WHERE id_exportacion = 1"));
        // Each partida's price is the process average of 135 rather than a typed price, and its
        // cantidad is sacos × 1.5: 250 gives 375 and 150 gives 225.
        assertEquals("1|250.00|135.00|375.00|46875.00;2|150.00|135.00|225.00|28125.00", value("SELECT GROUP_CONCAT(CONCAT_WS('|', num_partida, sacos, precio, cantidad, total) "
            + "ORDER BY num_partida SEPARATOR ';') FROM caf_exportaciones_detalle WHERE id_exportacion = 1"));
        cerrar(n);
        assertEquals(1, filas(adm, "jTable1"));
        // The admin list shows the client, the total sacos and the type name taken from the
        // process rows.
        assertEquals("Comprador Uno|400.00|Borbollon", celda(adm, "jTable1", 0, 1) + "|" + celda(adm, "jTable1", 0, 4) + "|" + celda(adm, "jTable1", 0, 7));
    }

    @Test
    public void unaExportacionCerradaSinGuardarNoAtiendeF4() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacionesNuevo n = nueva(adm);
        proceso(n, 1, "100", "150");
        exportacionesNuevoDocumento d = facturar(n, 0);
        documento(d, "1", "100");
        cerrado(d);
        cerrar(n);
        // The form was closed without saving, so F4 in the admin window leaves the table empty.
        tecla(adm, KeyEvent.VK_F4);
        assertEquals("0", value("SELECT COUNT(*) FROM caf_exportaciones"));
    }

    @Test
    public void editaUnaExportacionQuitandoUnProceso() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacion();
        // The export was inserted by SQL, so it only appears in the list after jButton1 reloads
        // it.
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton4");
        exportacionesNuevo n = window(exportacionesNuevo.class);
        assertEquals("Comprador Uno", getText(n, "nombreComprador"));
        assertEquals(2, filas(n, "jTableDetalleProcesos"));
        assertEquals(2, filas(n, "jTable1"));
        assertEquals("400.00", getText(n, "sacos"));
        fila(n, "jTableDetalleProcesos", 1);
        // Removing the 300 @ 130 row leaves 100 @ 150, so the average becomes 150. On saving,
        // qqoro becomes 100 × 1.5 = 150, and only one process row stays stored.
        click(n, "jButton4");
        settle();
        assertEquals("100.00 150.0", getText(n, "sacos") + " " + celda(n, "jTableDetalleProcesos", 0, 5));
        setText(n, "noContratoComprador", "K-56");
        click(n, "jButton6");
        settle();
        assertEquals("K-56|150.00", value("SELECT CONCAT_WS('|', num_contrato_comprador, qqoro) FROM caf_exportaciones"));
        assertEquals("1|100.00", value("SELECT CONCAT_WS('|', COUNT(*), SUM(sacos)) FROM caf_exportaciones_detalle_procesos"));

        // jButton9 asks for confirmation before updating. Afterwards saving is still enabled.
        click(n, "jButton9");
        assertEquals("Esta seguro de Actualizar este DOCUMENTO ?", message());
        settle();
        assertTrue(((JButton) get(n, "jButton6")).isEnabled());
    }

    @Test
    public void imprimeLasCartasYLaFacturaDeLaPartidaSeleccionada() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacion();
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton4");
        exportacionesNuevo n = window(exportacionesNuevo.class);
        // The menu item is clicked without waiting, because it opens a dialog or a report; with no
        // partida selected it is refused.
        SwingUtilities.invokeLater(((JMenuItem) get(n, "solicitudExportacion"))::doClick);
        assertEquals("Debe de seleccionar la partida a imprimir.", message());
        // Saving the loaded export recomputes the total from each partida's stored price, so
        // partida 2 keeps 136.50 here. It also enables the invoice button jButton11.
        click(n, "jButton6");
        settle();
        assertTrue(((JButton) get(n, "jButton11")).isEnabled());
        // 375 QQ × (135 − 10) + 225 QQ × (136.50 − 10) = 46,875 + 28,462.50.
        assertEquals("75337.50", value("SELECT total FROM caf_exportaciones"));

        // Row 1 is partida 2, so both letters name that partida. The inscription letter gives the
        // export total of 75,337.50 in Spanish words.
        fila(n, "jTable1", 1);
        SwingUtilities.invokeLater(((JMenuItem) get(n, "solicitudExportacion"))::doClick);
        net.sf.jasperreports.engine.JasperPrint jp = reporte();
        assertEquals("solicitudExportacion", jp.getName());
        assertTrue(texto(jp), texto(jp).contains("partida No. 2, de 150.00 sacos"));
        SwingUtilities.invokeLater(((JMenuItem) get(n, "solicitudInscripcion"))::doClick);
        jp = reporte();
        assertEquals("solicitudInscripcion", jp.getName());
        assertTrue(texto(jp), texto(jp).contains("partida No. 2, por un valor de setenta y cinco mil trescientos treinta y siete 50/100"));

        // The invoice is the report named facturaExportacion2 and shows the selected partida's
        // document number.
        click(n, "jButton11");
        jp = reporte();
        assertEquals("facturaExportacion2", jp.getName());
        assertTrue(texto(jp), texto(jp).contains("F-2"));
    }

    @Test
    public void borraUnaExportacionConSusPartidasYAbonos() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacion();
        // An abono is inserted so that deleting the export can be seen removing it too.
        update("INSERT INTO caf_exportaciones_abonos VALUES (1, 1, '2026-03-10', 1000, 'Anticipo')");
        click(adm, "jButton3");
        assertEquals("Debe de seleccionar una entrada a eliminar.", message());
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton3");
        assertEquals("Esta Seguro que desea ELIMINAR la exportacion ?", message());
        settle();
        // The sum of the three counts is zero only if the export, its partidas and its abonos are
        // all gone.
        assertEquals("0", value("SELECT (SELECT COUNT(*) FROM caf_exportaciones) + (SELECT COUNT(*) FROM caf_exportaciones_detalle) + (SELECT COUNT(*) FROM caf_exportaciones_abonos)"));
        assertEquals(0, filas(adm, "jTable1"));
    }

    @Test
    public void registraYBorraAbonosDeUnaExportacion() throws Exception {
        exportacionesAdministrador adm = abrir();
        exportacion();
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton6");
        exportacionesAbonos ab = window(exportacionesAbonos.class);
        // The abonos window shows the selected export's client and contract number.
        assertEquals("Comprador Uno K-55", getText(ab, "nombreComprador") + " " + getText(ab, "noContrato"));
        click(ab, "jButton1");
        exportacionesAbonosNuevo nuevo = window(exportacionesAbonosNuevo.class);
        setText(nuevo, "monto", "25000");
        setText(nuevo, "comentario", "Pago parcial");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // A new abono is dated today, hence the CURDATE() filter. It takes id 1 as the export's
        // first abono.
        assertEquals("1|1|25000.00|Pago parcial", value("SELECT CONCAT_WS('|', id_abono, id_exportacion, monto, comentario) FROM caf_exportaciones_abonos WHERE fecha = CURDATE()"));
        assertEquals("25,000.00", celda(ab, "jTable1", 0, 1));
        fila(ab, "jTable1", 0);
        click(ab, "jButton2");
        // The answer to the delete confirmation is consumed before settle waits for the deletion.
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_exportaciones_abonos"));
        assertEquals(0, filas(ab, "jTable1"));
    }

    /**
     * Builds a process row directly, bypassing the dialog. Its average starts equal to its own
     * price until the form recalculates the averages per process.
     */
    private beanCafExportacionesDetalleProcesos bean(int proceso, double sacos, double precio) {
        beanCafExportacionesDetalleProcesos b = new beanCafExportacionesDetalleProcesos();
        b.setIdTipo("1");
        b.setIdTipoCafe(5);
        b.setNombreTipoCafe("Oro SHG");
        b.setNombreTipoProcesoExportacion(proceso == 1 ? "Lavado" : "Natural");
        b.setIdProductor(1);
        b.setNombreProductor("Productor Uno");
        b.setIdTipoProcesoExportacion(proceso);
        b.setSacos(sacos);
        b.setPrecio(precio);
        b.setPrecioPromedio(precio);
        return b;
    }

    @Test
    public void promediosPorProcesoPesosYTopeDeSacosDeLasPartidas() throws Exception {
        exportacionesAdministrador adm = abrir();
        click(adm, "jButton5");
        exportacionesNuevo n = window(exportacionesNuevo.class);
        edt(() -> {
            // Lavado rows 10 @ 100 and 30 @ 120 average (1,000 + 3,600) / 40 = 115. The Natural
            // row alone stays at 90.
            n.addRowBeanDetalleProcesos(bean(1, 10, 100));
            n.addRowBeanDetalleProcesos(bean(1, 30, 120));
            n.addRowBeanDetalleProcesos(bean(2, 50, 90));
            n.fireTableDetalleProcesos();
            return null;
        });
        assertEquals("115.0 115.0 90.0", celda(n, "jTableDetalleProcesos", 0, 5) + " " + celda(n, "jTableDetalleProcesos", 1, 5) + " " + celda(n, "jTableDetalleProcesos", 2, 5));
        // The 90 sacos are 10 + 30 + 50: 90 × 69 = 6,210 neto, × 1.01 = 6,272.10 bruto, and 90 ×
        // 1.5 = 135 QQOro.
        assertEquals("90.00 6,210.00 6,272.10 135.00", getText(n, "sacos") + " " + getText(n, "pesoNeto") + " " + getText(n, "pesoBruto") + " " + getText(n, "QQOro"));
        setText(n, "pesoSacos", "x");
        // The key-release handler is called directly with a null event. Non-numeric text zeroes
        // the three weights instead of raising an error.
        invokeLater(n, "pesoSacos_keyReleased", (Object) null);
        settle();
        assertEquals("0.00 0.00 0.00", getText(n, "pesoNeto") + " " + getText(n, "pesoBruto") + " " + getText(n, "QQOro"));
        // pesoSacos is set back to 69, so the steps below work with normal weights.
        setText(n, "pesoSacos", "69");

        exportacionesNuevoDocumento d = facturar(n, 0);
        // 91 sacos exceed the contract's 90, so the partida is refused; 90 is accepted.
        documento(d, "1", "91");
        assertEquals("La suma de sacos excede la cantidad de sacos del contrato.", message());
        setText(d, "sacos", "90");
        click(d, "jButton1");
        cerrado(d);
        // Column 13 of the partida grid shows the 115 average of the Lavado process row it was
        // billed from.
        assertEquals("1 90 115.0", filas(n, "jTable1") + " " + celda(n, "jTable1", 0, 1) + " " + celda(n, "jTable1", 0, 13));
    }

    @Test
    public void guardarRevisaLosCamposDelEncabezado() throws Exception {
        exportacionesAdministrador adm = abrir();
        // Editing with no row selected is refused before any window opens.
        click(adm, "jButton4");
        assertEquals("Debe de seleccionar una exportacion para editar.", message());
        click(adm, "jButton5");
        exportacionesNuevo vacia = window(exportacionesNuevo.class);
        // On an empty form the buyer check comes first.
        click(vacia, "jButton6");
        assertEquals("Debe de Seleccionar el comprador.", message());
        cerrar(vacia);

        exportacionesNuevo n = nueva(adm);
        // Header checks run in order: correlativo, sacos (zero while there are no process rows),
        // diferencial, then the cancelado choice. None of the attempts stores an export.
        setText(n, "noCorrelativoExportador", "siete");
        click(n, "jButton6");
        assertEquals("El numero de correlativo de exportacion no es valido.", message());
        setText(n, "noCorrelativoExportador", "7");
        click(n, "jButton6");
        assertEquals("La cantidad de sacos no es valido.", message());
        edt(() -> { n.addRowBeanDetalleProcesos(bean(1, 10, 100)); n.fireTableDetalleProcesos(); return null; });
        setText(n, "diferencial", "menos");
        click(n, "jButton6");
        assertEquals("El diferencial no es valido.", message());
        setText(n, "diferencial", "-10");
        select(n, "cancelado", 0);
        click(n, "jButton6");
        assertEquals("Debe de seleccionar si esta cancelado o no.", message());
        assertEquals("0", value("SELECT COUNT(*) FROM caf_exportaciones"));
    }
}
