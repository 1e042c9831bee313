/*
 * Drives each Reportes window from the menu, fills its filters, picks Pdf or Excel and checks the
 * written file's text against totals worked out from rows inserted just before. Every test calls
 * resetDatabase first, then entradas, and in some tests also compras or comprasVentas, loads fixed
 * rows, so each expected figure follows from those inserts. The Pdf and Excel checks share one
 * path: archivo deletes any earlier output, the format combo and the button are driven, and
 * esperar polls until the file stops growing. The file is then turned into text, which contiene
 * and falta search.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import javax.swing.JComboBox;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;

import net.sf.jasperreports.view.JasperViewer;

/** The Reportes screens write their report as Pdf or Excel into c:/ACOWIN/Reportes/ with the rows entered. */
public class ReportesTest {
    @Before
    public void inicio() throws Exception {
        resetDatabase();
    }

    /** Ana Lopez (1) with finca El Roble (10), Beto Ruiz (2) with La Ceiba (20); partidas 7 and 8; three entradas, the last in March. */
    private void entradas() throws Exception {
        // Ana (1) owns finca 10 and Beto (2) owns finca 20; the reports filtered by productor rely
        // on this link through caf_fincas.id_productor.
        update("INSERT INTO caf_productores (id_productor, nombre_productor) VALUES (1, 'Ana Lopez'), (2, 'Beto Ruiz')");
        update("INSERT INTO caf_fincas (id_finca, nombre_finca, id_productor) VALUES (10, 'El Roble', 1), (20, 'La Ceiba', 2)");
        // Partida 7 is dated 2026-01-10 and partida 8 2026-03-01; the partida report shows these
        // as 10/01/2026 and 01/03/2026.
        update("INSERT INTO caf_partidas VALUES (1, 7, '2026-01-10'), (1, 8, '2026-03-01')");
        // Entrada 103 is the only March one, so a January range keeps only 101 and 102; tipo 1
        // prints as Uva Madura and tipo 4 as Pergamino Seco.
        update("INSERT INTO caf_entradas (id_entrada, id_cosecha, id_partida, id_finca, num_recibo, fecha, num_envio, sacos, id_tipo_cafe,"
            + " peso_finca, peso_bruto, tara, peso_beneficio, diferencia, total_qqoro) VALUES"
            + " (101, 1, 7, 10, 501, '2026-01-15', 1, 10, 1, 1000, 1010, 10, 990, -10, 198),"
            + " (102, 1, 7, 20, 502, '2026-01-20', 2, 5, 4, 500, 500, 5, 495, -5, 396),"
            + " (103, 1, 8, 10, 503, '2026-03-01', 3, 8, 1, 800, 810, 10, 800, 0, 160)");
    }

    /**
     * Starts the program, chooses the Reportes menu item and returns what window finds for the
     * given class.
     */
    private <T extends Window> T abrir(Class<T> type, String item) throws Exception {
        start();
        menu("Reportes", item);
        return window(type);
    }

    private void elegir(Window w, String combo, Object item) throws Exception {
        // The selection runs through edt, so the combo changes on the Swing event thread; the
        // lambda returns null only because edt takes a call that returns a value.
        JComboBox c = (JComboBox) get(w, combo);
        edt(() -> { c.setSelectedItem(item); return null; });
    }

    private File archivo(String nombre, String ext) {
        File f = new File("c:/ACOWIN/Reportes/" + nombre + "." + ext);
        // The old output is deleted first, so esperar cannot pass on a file left by an earlier run
        // or by an earlier click in the same test, as in cafeRecibido, which writes the same name
        // twice.
        f.delete();
        return f;
    }

    private void esperar(File f) throws Exception {
        // Waits up to 30 seconds, checking every 300 ms; the file counts as written once its
        // length is above zero and equal to the previous check, e.g. lengths 0, 4096, 9000, 9000
        // return at the fourth check.
        long end = System.currentTimeMillis() + 30000, size = -1;
        while (System.currentTimeMillis() < end) {
            if (f.length() > 0 && f.length() == size) return;
            size = f.length();
            Thread.sleep(300);
        }
        // Reached only when the file never held a stable non-zero length within the 30 seconds.
        fail("No se escribio " + f);
    }

    /** Chooses Pdf, clicks the button and returns the text of c:/ACOWIN/Reportes/<nombre>.pdf. */
    private String pdf(Window w, String boton, String nombre) throws Exception {
        File f = archivo(nombre, "pdf");
        elegir(w, "formatoSalida", "Pdf");
        click(w, boton);
        esperar(f);
        // The final "-" argument makes pdftotext write the layout-preserving text to standard
        // output.
        Process p = new ProcessBuilder("pdftotext", "-layout", f.getPath(), "-").start();
        // The output is read to its end before waitFor, so the child process cannot stall on a
        // full pipe.
        String text = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // A non-zero exit code from pdftotext fails the test.
        assertEquals(0, p.waitFor());
        // Runs of spaces and tabs left by the layout become one space, so expectations such as
        // "Total General 2 15" match whatever column widths the report uses.
        return text.replaceAll("[ \t]+", " ");
    }

    /** Chooses Excel, clicks the button and returns the cells of c:/ACOWIN/Reportes/<nombre>.xls, one row a line. */
    private String excel(Window w, String boton, String nombre) throws Exception {
        File f = archivo(nombre, "xls");
        elegir(w, "formatoSalida", "Excel");
        click(w, boton);
        esperar(f);
        StringBuilder s = new StringBuilder();
        // HSSFWorkbook reads the binary .xls format; only the first sheet is turned into text.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            for (Row r : wb.getSheetAt(0)) {
                // Each cell is followed by " | " and kept as its toString, so numbers appear
                // without grouping and with a decimal, e.g. 8 as 8.0 and 5000 as 5000.0.
                for (Cell c : r) s.append(c.toString()).append(" | ");
                s.append("\n");
            }
        }
        return s.toString();
    }

    private void contiene(String t, String... partes) {
        // Each fragment is checked on its own and the failure message carries the whole text, so
        // the first missing fragment is reported together with the full report.
        for (String parte : partes) assertTrue("falta " + parte + " en:\n" + t, t.contains(parte));
    }

    private void falta(String t, String... partes) {
        // Fails on the first fragment that does appear; the tests use it to show that a filter
        // left out other productores, recibos or compras.
        for (String parte : partes) assertFalse("sobra " + parte + " en:\n" + t, t.contains(parte));
    }

    /** Compras 1 (Ana, tipo 1, clase 1), 2 (Beto, tipo 1, clase 2) and 3 (Ana, tipo 2 local, clase 1), each with one detail line. */
    private void compras() throws Exception {
        // total_a_pagar is monto + iva - retencion in every row, e.g. 5000 + 650 - 50 = 5600 and
        // 800 + 104 - 8 = 896.
        update("INSERT INTO caf_compras (id_compra, id_productor, id_cosecha, fecha, fecha_pago, id_tipo_compra, id_clase_compra, monto, iva, retencion,"
            + " total_a_pagar, factura) VALUES (1, 1, 1, '2026-01-25', '2026-02-01', 1, 1, 5000, 650, 50, 5600, 'F-1'),"
            + " (2, 2, 1, '2026-01-26', '2026-02-02', 1, 2, 1500, 195, 15, 1680, 'F-2'), (3, 1, 1, '2026-01-27', '2026-02-03', 2, 1, 800, 104, 8, 896, 'L-3')");
        // Detail quantities 100, 30 and 8 qq (tipos 1, 4 and 5) are what the por comprar and
        // compras y ventas reports subtract or add; 100 × 50 = 5000 and 30 × 50 = 1500 give the
        // amounts.
        update("INSERT INTO caf_compras_detalle (id_compra, id_tipo_cafe, cantidad, precio) VALUES (1, 1, 100, 50), (2, 4, 30, 50), (3, 5, 8, 100)");
    }

    @Test
    public void produccionPorFincas() throws Exception {
        entradas();
        Window w = abrir(Reportes.reporteProduccionPorFincas.class, "Produccion por Fincas");
        setText(w, "calendarPanel", "2026/01/01");
        setText(w, "calendarPanel2", "2026/01/31");
        // Only 101 and 102 fall in January: 2 entradas, 10 + 5 = 15 sacos, 990 + 495 = 1,485
        // peso_beneficio and 198 + 396 = 594 qq oro make the Total General line.
        String t = pdf(w, "jButton1", "reporteEntradasPorFinca");
        contiene(t, "2025-2026 2026/01/01 - 2026/01/31", "10 El Roble Uva Madura 1 10 990.00 198.00", "20 La Ceiba Pergamino Seco 1 5 495.00 396.00",
            "Total General 2 15 1,485.00 594.00");
    }

    @Test
    public void entradasPorPartidaConsolidadoEnVista() throws Exception {
        entradas();
        Window w = abrir(Reportes.reporteEntradasPorPartida.class, "Entradas por Partidas");
        // Vista shows the report in a JasperViewer, which is disposed before pdf switches the same
        // window to Pdf and clicks again.
        elegir(w, "formatoSalida", "Vista");
        click(w, "jButton1");
        window(JasperViewer.class).dispose();
        // Partida 7 groups 101 and 102: 2 entradas, 15 sacos, peso_finca 1,500, beneficio 1,485,
        // diferencia -10 + -5 = -15 and 594 qq; adding partida 8 gives 3, 23, 2,300, 2,285, -15
        // and 754.
        contiene(pdf(w, "jButton1", "reporteEntradasPorPartida"), "7 10/01/2026 2 15 1,500.00 1,485.00 -15.00 594.00",
            "8 01/03/2026 1 8 800.00 800.00 0.00 160.00", "Total General 3 23 2,300.00 2,285.00 -15.00 754.00");
    }

    @Test
    public void entradasPorPartidaIndividual() throws Exception {
        entradas();
        Window w = abrir(Reportes.reporteEntradasPorPartida.class, "Entradas por Partidas");
        // Without a partida number the individual report only shows this message.
        click(w, "jButton2");
        assertEquals("Debe de digitar el numero de partida.", message());
        setText(w, "codigoPartida", "7");
        String t = pdf(w, "jButton2", "reporteEntradasPorPartidaIndividual");
        contiene(t, "Entradas de la Partida 7", "501 15/01/2026 1 El Roble Uva Madura 10 1,000.00 1,010.00 10.00 990.00 -10.00 198.00",
            "502 20/01/2026 2 La Ceiba Pergamino Seco 5 500.00 500.00 5.00 495.00 -5.00 396.00");
        // Recibo 503 belongs to partida 8, so it must be absent.
        falta(t, "503");
    }

    @Test
    public void cafeRecibido() throws Exception {
        entradas();
        update("INSERT INTO caf_cosechas VALUES (2, '2024-2025', 'A')");
        // Entrada 104 is in cosecha 2, so the first report, on the window's default cosecha,
        // leaves its 1,250 out.
        update("INSERT INTO caf_entradas (id_entrada, id_cosecha, id_partida, id_finca, fecha, id_tipo_cafe, peso_beneficio, total_qqoro) VALUES (104, 2, 7, 10, '2026-01-16', 1, 1250, 250)");
        Window w = abrir(Reportes.reporteCafeRecibido.class, "Cafe Recibido");
        setText(w, "calendarPanel2", "2026/01/31");
        // Percentages are taken from qq oro: 396 / 594 = 66.67 and 198 / 594 = 33.33.
        contiene(pdf(w, "jButton1", "reporteEntradasPorCafeRecibido"), "2025-2026 - 2026/01/31", "4 Pergamino Seco 495.00 396.00 66.67",
            "1 Uva Madura 990.00 198.00 33.33", "Total General 1,485.00 594.00 100.00");

        // Another cosecha chosen in the window: the percentages are of its own total.
        elegir(w, "nombreCosecha", "2024-2025");
        // Only entrada 104 belongs to 2024-2025, so its 250 qq are the whole total.
        contiene(pdf(w, "jButton1", "reporteEntradasPorCafeRecibido"), "1 Uva Madura 1,250.00 250.00 100.00", "Total General 1,250.00 250.00 100.00");
    }

    @Test
    public void devoluciones() throws Exception {
        entradas();
        // Devolucion 3 is on Ana's finca but inactive ('I') and devolucion 2 is on Beto's finca,
        // so only devolucion 1 (50 and 10) is left for productor 1.
        update("INSERT INTO caf_entradas_devoluciones (id_entrada_devolucion, id_finca, id_cosecha, fecha_devolucion, id_tipo_cafe, peso_devolucion, qqoro_devolucion, activo)"
            + " VALUES (1, 10, 1, '2026-01-18', 1, 50, 10, 'A'), (2, 20, 1, '2026-01-19', 4, 30, 24, 'A'), (3, 10, 1, '2026-01-20', 1, 70, 14, 'I')");
        Window w = abrir(Reportes.reporteDevoluciones.class, "Devoluciones");
        setText(w, "codigoProductor", "1");
        String t = pdf(w, "jButton2", "reporteDevoluciones");
        contiene(t, "1 18/01/2026 Ana Lopez El Roble Uva Madura 50.00 10.00", "Total General 50.00 10.00");
        falta(t, "La Ceiba");
    }

    @Test
    public void cafePorComprarPorCalidadYPorProductor() throws Exception {
        entradas();
        compras();
        Window w = abrir(Reportes.reporteEntradasPorComprar.class, "Cafe x Comprar");
        // A non-numeric productor code is rejected before any report is written; blanking it
        // afterwards gives the report for all productores.
        setText(w, "idProductor", "uno");
        click(w, "jButton1");
        assertEquals("El codigo de productor debe ser numerico.", message());
        setText(w, "idProductor", "");
        // Por comprar is entradas minus compras per tipo: tipo 1 has 198 + 160 = 358 qq in and 100
        // bought, leaving 258; tipo 4 has 396 - 30 = 366; the totals are 754 - 138 = 616, where
        // 138 also counts the 8 qq of tipo 5.
        contiene(pdf(w, "jButton1", "reporteCafePorComprarPorCalidad"), "1 Uva Madura 358.00 100.00 258.00",
            "4 Pergamino Seco 396.00 30.00 366.00", "Total General 754.00 138.00 616.00");
        setText(w, "idProductor", "1");
        String t = pdf(w, "jButton2", "reporteCafePorComprarPorProductor");
        // For Ana, compras 1 and 3 give 100 + 8 = 108 against 358 qq received, leaving 250.
        contiene(t, "1 Ana Lopez 358.00 108.00 250.00");
        falta(t, "Beto");
    }

    @Test
    public void comprasDeCafe() throws Exception {
        entradas();
        compras();
        Window w = abrir(Reportes.reporteComprasCafe.class, "Compras de Cafe");
        JComboBox clase = (JComboBox) get(w, "idClaseCompra");
        // Index 1 of idClaseCompra leaves only compra 1: compra 2 is clase 2 and compra 3 is the
        // local tipo 2, which this menu item does not show.
        edt(() -> { clase.setSelectedIndex(1); return null; });
        String t = pdf(w, "jButton2", "reporteCompras");
        contiene(t, "Compras de Cafe", "1 25/01/2026 01/02/2026 Ana Lopez F-1 100.00 5,000.00 650.00 50.00 0.00 5,600.00");
        falta(t, "Locales", "F-2", "L-3");
    }

    @Test
    public void comprasDeCafeLocal() throws Exception {
        entradas();
        compras();
        Window w = abrir(Reportes.reporteComprasCafe.class, "Compras de Cafe Local");
        // The Local menu item opens the same window class; in Excel the figures come out
        // unformatted, e.g. 800.0 and 896.0.
        String t = excel(w, "jButton2", "reporteCompras");
        contiene(t, "Compras de Cafe Locales", "| 3 | 27/01/2026 | 03/02/2026 | Ana Lopez | L-3 | 8.0 | 800.0 | 104.0 | 8.0 | 0.0 | 896.0 |");
        falta(t, "F-1", "F-2");
    }

    /** Compras, one exportacion, one venta local and one contrato en bolsa. */
    private Window comprasVentas() throws Exception {
        entradas();
        compras();
        // Exportacion 1 sells 60 qq of tipo 5 for 12,000 and venta local 1 sells 20 qq of tipo 6
        // at 150 = 3,000, both in cosecha 1 like the compras.
        update("INSERT INTO aco_clientes (id_cliente, nombre_cliente) VALUES (1, 'Importadora Hamburgo'), (2, 'Tostadora Local')");
        update("INSERT INTO caf_exportaciones (id_exportacion, id_cliente, id_cosecha, num_contrato_comprador, fecha_contratacion) VALUES (1, 1, 1, 'EXP-77', '2026-02-01')");
        update("INSERT INTO caf_exportaciones_detalle (id_exportacion, id_tipo_cafe, cantidad, precio, total) VALUES (1, 5, 60, 200, 12000)");
        update("INSERT INTO caf_ventas_locales (id_venta_local, id_cliente, id_cosecha, fecha, contrato, activo) VALUES (1, 2, 1, '2026-02-05', 'VL-9', 'A')");
        update("INSERT INTO caf_ventas_locales_detalle (id_venta_local, id_tipo_cafe, cantidad, precio) VALUES (1, 6, 20, 150)");
        update("INSERT INTO caf_contratos_c_posiciones VALUES (1, 'Marzo 2026')");
        update("INSERT INTO caf_contratos_c (id_contrato_c, id_cosecha, fecha, id_posicion, lotes, lotes_venta, fijados) VALUES (1, 1, '2026-01-30', 1, 750, 375, 'No')");
        return abrir(Reportes.reporteComprasVentas.class, "Compras y Ventas");
    }

    @Test
    public void comprasVentasConsolidado() throws Exception {
        Window w = comprasVentas();
        elegir(w, "formato", "Consolidado");
        // Compras of tipo 1 add 100 + 30 = 130 qq and 5,000 + 1,500 = 6,500, compras locales add 8
        // and 800, and the totals 138 / 7,300 and 80 / 15,000 add up both sides.
        contiene(pdf(w, "jButton2", "reporteComprasVentasConsolidado"), "Compras 130.00 6,500.00 0.00 0.00", "Compras Locales 8.00 800.00 0.00 0.00",
            "Exportaciones 0.00 0.00 60.00 12,000.00", "Ventas Locales 0.00 0.00 20.00 3,000.00", "Total General 138.00 7,300.00 80.00 15,000.00");
    }

    @Test
    public void comprasVentasPorCalidad() throws Exception {
        Window w = comprasVentas();
        elegir(w, "formato", "Por Calidad");
        // The last column is bought minus sold per calidad: tipo 5 has 8 - 60 = -52, tipo 6 has 0
        // - 20 = -20, and the total is 138 - 80 = 58.
        contiene(excel(w, "jButton2", "reporteComprasVentas"), "| 1 | Uva Madura | 100.0 | 5000.0 | 0.0 | 0.0 | 100.0 |",
            "| 5 | Oro SHG | 8.0 | 800.0 | 60.0 | 12000.0 | -52.0 |", "| 6 | Oro HG | 0.0 | 0.0 | 20.0 | 3000.0 | -20.0 |",
            "| Total General |  | 138.0 | 7300.0 | 80.0 | 15000.0 | 58.0 |");
    }

    @Test
    public void comprasVentasCuadroGeneral() throws Exception {
        Window w = comprasVentas();
        elegir(w, "formato", "Cuadro General");
        // The third figure per calidad is the average price, e.g. 1,500 / 30 = 50 for Pergamino
        // Seco; Saldo QQ por vender is 138 bought minus 80 sold = 58.
        contiene(pdf(w, "jButton2", "reporteComprasVentasCuadro"), "1 30/01/2026 Marzo 2026 2.00 1.00 1.00",
            "Exportacion EXP-77 Importadora Hamburgo 01/02/2026 60.00 12,000.00", "Venta Local VL-9 Tostadora Local 05/02/2026 20.00 3,000.00",
            "4 Pergamino Seco 30.00 1,500.00 50.00", "5 Oro SHG 8.00 800.00 100.00", "Saldo QQ por vender 58.00", "Lotes netos en bolsa 1.00");
    }

    @Test
    public void recibosYDiferencias() throws Exception {
        entradas();
        Window w = abrir(Reportes.reporteRecibosDiferencias.class, "Recibos y Diferencias");
        setText(w, "codigoProductor", "1");
        String t = pdf(w, "jButton2", "reporteEntradasPorFincaDetallado");
        // Productor 1 owns only El Roble, so recibos 501 and 503 add up to 1,000 + 800 = 1,800,
        // 990 + 800 = 1,790, -10 and 198 + 160 = 358 qq.
        contiene(t, "Productor: 1 Ana Lopez", "15/01/2026 501 Uva Madura 1,000.00 990.00 -10.00 198.00",
            "01/03/2026 503 Uva Madura 800.00 800.00 0.00 160.00", "Total Finca 1,800.00 1,790.00 -10.00 358.00");
        // Recibo 502 is on Beto's finca.
        falta(t, "502");
    }

    @Test
    public void entradasPorProductor() throws Exception {
        entradas();
        Window w = abrir(Reportes.reporteEntradasPorProductor.class, "Entradas x Productor");
        setText(w, "idProductor", "2");
        String t = pdf(w, "jButton2", "reporteEntradasPorProductor");
        // Only entrada 502 is on La Ceiba, so the productor total repeats that one line.
        contiene(t, "2 Beto Ruiz", "20/01/2026 502 La Ceiba Pergamino Seco 5 500.00 495.00 -5.00 396.00", "Total Productor 5 500.00 495.00 -5.00 396.00");
        falta(t, "Ana Lopez");
    }

    @Test
    public void desembolsosVrsCredito() throws Exception {
        entradas();
        update("INSERT INTO caf_productores_lineas_credito VALUES (1, 1, 1, 10000, 12), (1, 2, 1, 5000, 12)");
        // Ana has a 2,500 cargo and a 1,000 abono on linea 1; Beto's 900 cargo belongs to
        // productor 2.
        update("INSERT INTO caf_prestamos_abonos (id_abono, tipo, id_productor, id_cosecha, id_linea_credito, fecha, cargo, abono, activo) VALUES"
            + " (1, 'C', 1, 1, 1, '2026-01-10', 2500, 0, 'A'), (2, 'A', 1, 1, 1, '2026-02-10', 0, 1000, 'A'), (3, 'C', 2, 1, 1, '2026-01-12', 900, 0, 'A')");
        Window w = abrir(Reportes.reporteDesembolsosVrsCredito.class, "Desembolsos vrs. Credito Agricola");
        setText(w, "idProductor", "1");
        String t = pdf(w, "jButton2", "reporteDesembolsosVrsCredito");
        // The desembolsado column shows the 2,500 cargo without taking off the abono, so 10,000 -
        // 2,500 = 7,500 is left.
        contiene(t, "1 Ana Lopez Avio 10,000.00 2,500.00 7,500.00");
        falta(t, "Beto");
    }
}
