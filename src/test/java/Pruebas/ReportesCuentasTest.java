/*
 * Each test resets the database, seeds rows through datos, entrada, prestamo, prestamos or
 * contratos, and opens a screen from the menu. It reads the screen's validation messages in order
 * before checking the output text. Output checks are substring matches on amounts that are sums or
 * differences of the seeded numbers over the rows a filter keeps. Editing one seed row can
 * therefore move expected values in several tests.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

/**
 * The other Reportes and Listas › Lista de Fincas, each run from its FrameMain item on rows entered here. Pdf and Excel
 * files are read back from c:/ACOWIN/Reportes/; Vista-only screens are read from the viewer's JasperPrint.
 */
public class ReportesCuentasTest {
    /**
     * Only the reset is shared; bodegasConsolidadoEIndividual seeds no catalogue rows and works
     * from the reset data plus its own inserts.
     */
    @Before
    public void inicio() throws Exception {
        resetDatabase();
    }

    /** Catalogue rows the reports join: two productores with a finca each, two carriers with driver and truck, two buyers. */
    private void datos() throws Exception {
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR, NIT) VALUES (1, 'Juan Perez', '0614-1'), (2, 'Maria Lopez', '0614-2')");
        update("INSERT INTO caf_fincas (ID_FINCA, NOMBRE_FINCA, ID_PRODUCTOR, FLETE, ID_TIPO_PROYECCION) VALUES (1, 'El Roble', 1, 2.5, 1), (2, 'La Ceiba', 2, 3, 2)");
        update("INSERT INTO caf_empresas_transporte (ID_EMPRESA_TRANSPORTE, NOMBRE_EMPRESA_TRANSPORTE) VALUES (1, 'Transportes Lopez'), (2, 'Fletes Rivas')");
        update("INSERT INTO caf_motoristas (ID_MOTORISTA, NOMBRE_MOTORISTA, ID_EMPRESA_TRANSPORTE) VALUES (1, 'Jose Martinez', 1), (2, 'Luis Rivas', 2)");
        update("INSERT INTO caf_equipos (ID_EQUIPO, ID_EMPRESA_TRANSPORTE, ID_EQUIPO_CAPACIDAD) VALUES ('C-100', 1, 2), ('P-200', 2, 1)");
        update("INSERT INTO aco_clientes (ID_CLIENTE, NOMBRE_CLIENTE) VALUES (1, 'Neumann Kaffee'), (2, 'Olam Coffee')");
    }

    /** An entrada of cosecha 1: id (also recibo and viaje), partida, finca, motorista, equipo, fecha, peso beneficio, qq oro. */
    private void entrada(int id, int partida, int finca, int motorista, String equipo, String fecha, double peso, double oro) throws Exception {
        // SACOS 10, ID_TIPO_CAFE 1 and FLETE 2 are the same for every entrada, so only partida,
        // finca, transport, date, peso and oro tell them apart in the reports.
        update("INSERT INTO caf_entradas (ID_ENTRADA, ID_COSECHA, ID_PARTIDA, ID_FINCA, ID_MOTORISTA, ID_EQUIPO, NUM_RECIBO, NO_VIAJE, FECHA, SACOS, ID_TIPO_CAFE, "
               + "PESO_BENEFICIO, TOTAL_QQORO, FLETE) VALUES (?, 1, ?, ?, ?, ?, ?, ?, ?, 10, 1, ?, ?, 2)", id, partida, finca, motorista, equipo, id, id, fecha, peso, oro);
    }

    /** A movement of cosecha 1, línea 1 (Avio): id, tipo C/A, productor, fecha, cargo, abono capital, tasa, dias, comentario. */
    private void prestamo(int id, String tipo, int productor, String fecha, double cargo, double abono, double tasa, int dias, String comentario) throws Exception {
        update("INSERT INTO caf_prestamos_abonos (ID_ABONO, TIPO, ID_PRODUCTOR, ID_COSECHA, ID_LINEA_CREDITO, FECHA, CARGO, ABONO_CAPITAL, TASA, DIAS, COMENTARIO) "
               + "VALUES (?, ?, ?, 1, 1, ?, ?, ?, ?, ?, ?)", id, tipo, productor, fecha, cargo, abono, tasa, dias, comentario);
    }

    /**
     * Chooses by position, not by text, so each caller depends on the order in which the screen
     * fills that combo.
     */
    private void elegir(Window w, String combo, int index) throws Exception {
        JComboBox c = (JComboBox) get(w, combo);
        edt(() -> { c.setSelectedIndex(index); return null; });
    }

    /** Chooses the format, runs the screen's button and returns the text of the file it writes into c:/ACOWIN/Reportes/. */
    private String generar(Window w, String boton, String formato, String reporte) throws Exception {
        boolean pdf = formato.equals("Pdf");
        File f = new File("c:/ACOWIN/Reportes/" + reporte + (pdf ? ".pdf" : ".xls"));
        // The old file is deleted first, so the exists check below proves that this run wrote it.
        f.delete();
        JComboBox c = (JComboBox) get(w, "formatoSalida");
        edt(() -> { c.setSelectedItem(formato); return null; });
        click(w, boton);
        settle();
        assertTrue("No se escribio " + f, f.exists());
        if (pdf) {
            // pdftotext is started as an external process and must be on the path. -layout keeps
            // columns on one line, and - sends the text to standard output, which is read fully
            // before waitFor so a full pipe cannot stall the child.
            Process p = new ProcessBuilder("pdftotext", "-layout", f.getPath(), "-").start();
            String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            return s;
        }
        // Excel output is flattened to one line per row across all sheets, each cell shown as
        // DataFormatter displays it and followed by '|', so numbers appear in the workbook's
        // display format.
        StringBuilder sb = new StringBuilder();
        DataFormatter df = new DataFormatter();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(f))) {
            for (Sheet s : wb)
                for (Row r : s) {
                    for (Cell k : r) sb.append(df.formatCellValue(k)).append('|');
                    sb.append('\n');
                }
        }
        return sb.toString();
    }

    @Test
    public void fletesPorEmpresaYFechas() throws Exception {
        datos();
        // November dates and transport company 1 keep entradas 1 and 4; entrada 2 uses the other
        // company's driver and truck, and entrada 3 is dated in December.
        entrada(1, 1, 1, 1, "C-100", "2025-11-03", 100, 20);
        entrada(2, 1, 2, 2, "P-200", "2025-11-04", 80, 16);
        entrada(3, 1, 1, 1, "C-100", "2025-12-20", 50, 10);
        entrada(4, 1, 1, 1, "C-100", "2025-11-20", 60, 12);
        // Entrada 1 gets a fixed tariff of 75, so the expected 195.00 total is 75.00 plus the
        // 120.00 expected for the other kept entrada.
        update("UPDATE caf_entradas SET TARIFA_FIJA = 1, MONTO_TARIFA_FIJA = 75 WHERE ID_ENTRADA = 1");
        start();
        menu("Reportes", "Control de Transporte y Fletes");
        Reportes.reporteFletes r = window(Reportes.reporteFletes.class);
        setText(r, "calendarPanel", "2025/11/01");
        setText(r, "calendarPanel2", "2025/11/30");
        setText(r, "idEmpresa", "1");
        String pdf = generar(r, "jButton1", "Pdf", "reporteFletes");
        assertTrue(pdf, pdf.contains("Transportes Lopez") && pdf.contains("Jose Martinez") && pdf.contains("El Roble") && pdf.contains("75.00")
                   && pdf.contains("120.00") && pdf.contains("195.00"));
        // Luis Rivas and the 20/12/2025 row must be missing, which checks the company and date
        // filters.
        assertFalse(pdf, pdf.contains("Luis Rivas") || pdf.contains("20/12/2025"));
    }

    /** Cuentas x Cobrar: two productores on Avio, one on Refaccionario, one charge after the cut date and a credit limit. */
    private void prestamos() throws Exception {
        datos();
        // Productor 1 on Avio has a 1000 charge, a 300 abono over the 31 days from 2025-10-01, and
        // a 200 charge on 2026-01-15, after the 2025-12-31 cut used below; productor 2 has 500 on
        // Avio.
        prestamo(1, "C", 1, "2025-10-01", 1000, 0, 10, 0, "Desembolso inicial");
        prestamo(2, "A", 1, "2025-11-01", 0, 300, 10, 31, "Abono cosecha");
        prestamo(3, "C", 1, "2026-01-15", 200, 0, 12, 75, "Desembolso enero");
        prestamo(4, "C", 2, "2025-10-15", 500, 0, 10, 0, "Desembolso Maria");
        update("INSERT INTO caf_prestamos_abonos (ID_ABONO, TIPO, ID_PRODUCTOR, ID_COSECHA, ID_LINEA_CREDITO, FECHA, CARGO, TASA, COMENTARIO) "
               + "VALUES (5, 'C', 2, 1, 2, '2025-10-20', 800, 8, 'Refaccion')");
        // These rows take their values by position, so they follow the column order of
        // caf_productores_lineas_credito.
        update("INSERT INTO caf_productores_lineas_credito VALUES (1, 1, 1, 5000, 10), (1, 2, 1, 2500, 10), (1, 2, 2, 900, 8)");
    }

    @Test
    public void cuentasGeneralPorClienteYPorCosecha() throws Exception {
        prestamos();
        start();
        menu("Reportes", "Cuentas x Cobrar - General");
        Reportes.reportePrestamosGeneral r = window(Reportes.reportePrestamosGeneral.class);
        // The cut date is checked before the credit line, so each missing field is reported on its
        // own press.
        click(r, "jButton1");
        assertEquals("Debe de seleccionar la fecha de corte.", message());
        setText(r, "fechaCorte", "2025/12/31");
        click(r, "jButton1");
        assertEquals("Debe de seleccionar la linea de credito.", message());
        elegir(r, "nombreLineaCredito", 1);
        // At the 2025-12-31 cut, Juan Perez owes 1000 - 300 = 700.00 and Maria Lopez 500, for
        // 1,200.00 in all. 900.00, which adding the January 200 would give, must be absent, and so
        // must the Refaccionario 800.00.
        String pdf = generar(r, "jButton1", "Pdf", "reportePrestamosConsolidado");
        assertTrue(pdf, pdf.contains("Juan Perez") && pdf.contains("700.00") && pdf.contains("Maria Lopez") && pdf.contains("1,200.00"));
        assertFalse(pdf, pdf.contains("800.00") || pdf.contains("900.00"));

        // A different formato and line index 0 write a differently named workbook that must hold
        // both lines; the bare 800 matches whatever decimals the cell format shows.
        elegir(r, "formato", 1);
        elegir(r, "nombreLineaCredito", 0);
        String xls = generar(r, "jButton1", "Excel", "reportePrestamosConsolidado_Todos");
        assertTrue(xls, xls.contains("Avio") && xls.contains("Refaccionario") && xls.contains("Maria Lopez") && xls.contains("800"));
    }

    @Test
    public void cuentasDetalladoPorProductorYTasa() throws Exception {
        prestamos();
        start();
        menu("Reportes", "Cuentas x Cobrar - Detallado");
        Reportes.reportePrestamosDetallado r = window(Reportes.reportePrestamosDetallado.class);
        click(r, "jButton1");
        assertEquals("Debe de seleccionar el productor", message());
        setText(r, "codigoPartida", "1");
        elegir(r, "nombreLineaCredito", 1);
        String pdf = generar(r, "jButton1", "Pdf", "reportePrestamosProductorGeneral");
        assertTrue(pdf, pdf.contains("Desembolso inicial") && pdf.contains("Abono cosecha") && pdf.contains("Desembolso enero"));
        assertFalse(pdf, pdf.contains("Desembolso Maria"));
        // A rate of 12 narrows the list to movements at that tasa; only the January charge has 12,
        // the others 10.
        setText(r, "interes", "12");
        pdf = generar(r, "jButton1", "Pdf", "reportePrestamosProductorGeneral");
        assertTrue(pdf, pdf.contains("Desembolso enero") && !pdf.contains("Desembolso inicial"));
    }

    @Test
    public void estadoCuentaConSaldoAnterior() throws Exception {
        prestamos();
        start();
        menu("Reportes", "Cuentas x Cobrar - Estado Cuenta");
        Reportes.reporteEstadoCuenta r = window(Reportes.reporteEstadoCuenta.class);
        click(r, "jButton2");
        assertEquals("Debe de seleccionar el productor.", message());
        setText(r, "codigoPartida", "1");
        click(r, "jButton2");
        assertEquals("Debe de seleccionar la linea de credito.", message());
        elegir(r, "nombreLineaCredito", 1);
        // From 2025-10-15, the 1000 charge of October 1 folds into Saldo anterior instead of being
        // listed, while later movements still appear.
        setText(r, "fecha", "2025/10/15");
        String pdf = generar(r, "jButton2", "Pdf", "reporteEstadoCuenta");
        assertTrue(pdf, pdf.contains("Saldo anterior") && pdf.contains("1,000.00") && pdf.contains("Abono cosecha") && pdf.contains("Desembolso enero"));
        assertFalse(pdf, pdf.contains("Desembolso inicial"));
    }

    @Test
    public void estadoCuentaRehusaDiasQueNoCuadran() throws Exception {
        prestamos();
        // The abono's DIAS becomes 30, but 2025-10-01 to 2025-11-01 spans 31 days. The screen must
        // report that mismatch with both dates, then show a general message, and write no file.
        update("UPDATE caf_prestamos_abonos SET DIAS = 30 WHERE ID_ABONO = 2");
        start();
        menu("Reportes", "Cuentas x Cobrar - Estado Cuenta");
        Reportes.reporteEstadoCuenta r = window(Reportes.reporteEstadoCuenta.class);
        setText(r, "codigoPartida", "1");
        elegir(r, "nombreLineaCredito", 1);
        // Deleting the file first lets the final assertFalse show that the refusal stopped the
        // output.
        new File("c:/ACOWIN/Reportes/reporteEstadoCuenta.pdf").delete();
        elegir(r, "formatoSalida", 2);
        click(r, "jButton2");
        assertTrue(message().startsWith("Error en Interes Cosecha: 2025-2026, Productor:Juan Perez - 2025-10-01 Al 2025-11-01: 30"));
        assertEquals("Error en el calculo de intereses.", message());
        assertFalse(new File("c:/ACOWIN/Reportes/reporteEstadoCuenta.pdf").exists());
    }

    @Test
    public void consultaIntegralDeUnProductor() throws Exception {
        prestamos();
        // Entradas of both fincas exist, so the report must pick El Roble for productor 1 and
        // leave out La Ceiba and productor 2's charge.
        entrada(1, 1, 1, 1, "C-100", "2025-11-03", 100, 20);
        entrada(2, 1, 2, 2, "P-200", "2025-11-04", 80, 16);
        start();
        menu("Reportes", "Consulta Integral");
        Reportes.reporteIntegral r = window(Reportes.reporteIntegral.class);
        click(r, "jButton2");
        assertEquals("Debe de seleccionar el productor.", message());
        setText(r, "codigoPartida", "1");
        String pdf = generar(r, "jButton2", "Pdf", "reporteIntegral");
        assertTrue(pdf, pdf.contains("Juan Perez") && pdf.contains("El Roble") && pdf.contains("Desembolso inicial") && pdf.contains("Abono cosecha"));
        assertFalse(pdf, pdf.contains("La Ceiba") || pdf.contains("Desembolso Maria"));
    }

    @Test
    public void bodegasConsolidadoEIndividual() throws Exception {
        // The consolidated view expects 25.00 of Pergamino Seco, which is 40 resultant less the 15
        // taken to trilla. The individual view splits it as 20.00 and 5.00, the movement's
        // quantity, and 12.00 is the other trilla row.
        update("INSERT INTO caf_secado VALUES (1, 1, 1, '2025-11-10')");
        update("INSERT INTO caf_secado_detalle (ID_SECADO, ID_TIPO_CAFE, RESULTANTE, BODEGA) VALUES (1, 4, 40, 1)");
        update("INSERT INTO caf_trillas VALUES (1, 1, '2025-12-01', 1)");
        update("INSERT INTO caf_trillas_detalle (ID_TRILLA, ID_TIPO_CAFE, CANTIDAD, BODEGA) VALUES (1, 4, 15, 1), (1, 5, 12, 2)");
        update("INSERT INTO caf_movimientos_bodega VALUES (1, '2025-12-05', 'T', 1, 3, 1)");
        update("INSERT INTO caf_movimientos_bodega_det (ID_MOVIMIENTO, ID_TIPO_CAFE, CANTIDAD_QQORO) VALUES (1, 4, 5)");
        start();
        menu("Reportes", "Bodegas");
        Reportes.reporteBodegas r = window(Reportes.reporteBodegas.class);
        click(r, "jButton1");
        String consolidado = texto(reporte());
        assertTrue(consolidado, consolidado.contains("Pergamino Seco") && consolidado.contains("25.00") && consolidado.contains("Oro SHG") && consolidado.contains("12.00"));
        click(r, "jButton2");
        String individual = texto(reporte());
        assertTrue(individual, individual.contains("20.00") && individual.contains("5.00") && individual.contains("12.00"));
    }

    @Test
    public void proyeccionesPorFincaYContratoC() throws Exception {
        datos();
        // Proyecciones of 150 and 90 are expected beside El Roble and La Ceiba. Over November the
        // oro totals are 20 and 16, 36.00 together; 46.00 would mean the December 10 was counted.
        update("INSERT INTO caf_fincas_proyecciones VALUES (1, 1, 150), (1, 2, 90)");
        entrada(1, 1, 1, 1, "C-100", "2025-11-03", 100, 20);
        entrada(2, 1, 1, 1, "C-100", "2025-12-20", 50, 10);
        entrada(3, 1, 2, 2, "P-200", "2025-11-04", 80, 16);
        start();
        menu("Reportes", "Proyecciones por Finca");
        Reportes.reporteProyecciones r = window(Reportes.reporteProyecciones.class);
        setText(r, "calendarPanel", "2025/11/01");
        setText(r, "calendarPanel2", "2025/11/30");
        click(r, "jButton1");
        String todas = texto(reporte());
        assertTrue(todas, todas.contains("El Roble") && todas.contains("150.00") && todas.contains("20.00") && todas.contains("La Ceiba") && todas.contains("90.00"));
        assertTrue(todas, todas.contains("36.00") && !todas.contains("46.00"));

        // This second screen runs with no dates set and must list only La Ceiba with its 16.00,
        // not El Roble.
        menu("Reportes", "Proyecciones por Finca - \"C\"");
        Reportes.reporteProyeccionesC c = window(Reportes.reporteProyeccionesC.class);
        click(c, "jButton1");
        String soloC = texto(reporte());
        assertTrue(soloC, soloC.contains("La Ceiba") && soloC.contains("16.00"));
        assertFalse(soloC, soloC.contains("El Roble"));
    }

    @Test
    public void rendimientosPorPartida() throws Exception {
        datos();
        // One partida per entrada. The range 1 to 2 keeps the first two, shown as 03/11/2025 and
        // 10/11/2025 with weights adding to 100 + 60 = 160.00, and drops 17/11/2025. RESULTANTE_QQ
        // 17.6 is expected as 17.60.
        update("INSERT INTO caf_partidas VALUES (1, 1, '2025-11-03'), (1, 2, '2025-11-10'), (1, 3, '2025-11-17')");
        entrada(1, 1, 1, 1, "C-100", "2025-11-03", 100, 20);
        entrada(2, 2, 1, 1, "C-100", "2025-11-10", 60, 12);
        entrada(3, 3, 2, 2, "P-200", "2025-11-17", 80, 16);
        update("INSERT INTO caf_secado VALUES (1, 1, 1, '2025-11-12')");
        update("INSERT INTO caf_secado_detalle (ID_SECADO, ID_TIPO_CAFE, RESULTANTE, RESULTANTE_QQ, BODEGA) VALUES (1, 4, 22, 17.6, 1)");
        start();
        menu("Reportes", "Rendimientos Por Partida");
        Reportes.reporteRendimientosPorPartida r = window(Reportes.reporteRendimientosPorPartida.class);
        // A non-numeric start partida is refused before any report runs.
        setText(r, "noPartidaInicio", "uno");
        click(r, "jButton1");
        assertEquals("La partida de inicio no es valida.", message());
        setText(r, "noPartidaInicio", "1");
        setText(r, "noPartidaFin", "2");
        String pdf = generar(r, "jButton1", "Pdf", "reporteRendimientosPorPartidaNuevo");
        assertTrue(pdf, pdf.contains("03/11/2025") && pdf.contains("10/11/2025") && pdf.contains("17.60") && pdf.contains("160.00"));
        assertFalse(pdf, pdf.contains("17/11/2025"));
    }

    @Test
    public void rendimientosDeTrillaYPorCosecha() throws Exception {
        datos();
        entrada(1, 1, 1, 1, "C-100", "2025-11-03", 100, 20);
        update("INSERT INTO caf_trillas VALUES (1, 1, '2025-12-01', 7), (2, 1, '2026-02-01', 8)");
        update("INSERT INTO caf_trillas_detalle (ID_TRILLA, ID_TIPO_CAFE, CANTIDAD, CANTIDAD_QQORO, CONVERSION, BODEGA) VALUES "
               + "(1, 4, 30, 24, 1.25, 1), (1, 5, 24, 24, 1, 2), (2, 3, 50, 20, 2.5, 1)");
        start();
        menu("Reportes", "Rendimientos De Trilla");
        Reportes.reporteRendimientosDeTrilla t = window(Reportes.reporteRendimientosDeTrilla.class);
        // The Excel run sets no dates; both Pergamino kinds must appear and Oro SHG must not.
        String xls = generar(t, "jButton1", "Excel", "reporteRendimientosDeTrilla");
        assertTrue(xls, xls.contains("Pergamino Seco") && xls.contains("Pergamino Humedo") && xls.contains("01/12/2025"));
        assertFalse(xls, xls.contains("Oro SHG"));

        menu("Reportes", "Rendimientos Por Cosecha");
        Reportes.reporteRendimientosPorCosecha c = window(Reportes.reporteRendimientosPorCosecha.class);
        // With an end of 2025-12-31, the February trilla is out, so Pergamino Humedo is absent.
        // Uva Madura 100.00 matches the entrada's peso and Pergamino Seco 30.00 matches the first
        // trilla line.
        setText(c, "calendarPanel2", "2025/12/31");
        click(c, "jButton1");
        String vista = texto(reporte());
        assertTrue(vista, vista.contains("Uva Madura") && vista.contains("100.00") && vista.contains("Pergamino Seco") && vista.contains("30.00"));
        assertFalse(vista, vista.contains("Pergamino Humedo"));
        // Bodega 2 keeps the entrada's Uva Madura line but drops Pergamino Seco, whose 30 sits in
        // bodega 1.
        setText(c, "idBodega", "2");
        click(c, "jButton1");
        String bodega = texto(reporte());
        assertTrue(bodega, bodega.contains("Uva Madura"));
        assertFalse(bodega, bodega.contains("Pergamino Seco"));
    }

    /** Three export contracts (one descargado) and a local sale, for buyers 1 and 2, with payments on two contracts. */
    private void contratos() throws Exception {
        datos();
        // NK-101 is buyer 1's on 2025-11-05, and OL-202 is buyer 2's on 2025-12-10 with another
        // tipo. NK-303 is buyer 1's on 2025-11-20 with DESCARGADO 'Si'. The local sale VL-9 is
        // buyer 2's, 20 at 140.
        update("INSERT INTO caf_exportaciones (ID_EXPORTACION, ID_CLIENTE, ID_COSECHA, NUM_CONTRATO_COMPRADOR, FECHA_CONTRATACION, TOTAL, LOTES_TOTAL, PIGNORADO, DESCARGADO) VALUES "
               + "(1, 1, 1, 'NK-101', '2025-11-05', 15000, 4, 'Si', 'No'), (2, 2, 1, 'OL-202', '2025-12-10', 8000, 2, 'No', 'No'), (3, 1, 1, 'NK-303', '2025-11-20', 1000, 1, 'No', 'Si')");
        update("INSERT INTO caf_exportaciones_detalle (ID_EXPORTACION, ID_TIPO_CAFE, CANTIDAD, PRECIO, TOTAL) VALUES (1, 5, 100, 150, 15000), (2, 6, 50, 160, 8000), (3, 5, 10, 100, 1000)");
        update("INSERT INTO caf_ventas_locales (ID_VENTA_LOCAL, ID_CLIENTE, ID_COSECHA, FECHA, CONTRATO) VALUES (1, 2, 1, '2025-11-25', 'VL-9')");
        update("INSERT INTO caf_ventas_locales_detalle (ID_VENTA_LOCAL, ID_TIPO_CAFE, CANTIDAD, PRECIO) VALUES (1, 5, 20, 140)");
        // NK-101 gets two payments of 6000 and 4000, and OL-202 one of 8000; NK-303 gets none.
        update("INSERT INTO caf_exportaciones_abonos VALUES (1, 1, '2025-12-01', 6000, 'Primer pago'), (2, 1, '2026-01-10', 4000, 'Segundo pago'), (3, 2, '2026-01-05', 8000, 'Pago total')");
    }

    @Test
    public void cuadroContratosCompletoPorCalidadYFechas() throws Exception {
        contratos();
        start();
        menu("Reportes", "Cuadro Contratos Completo");
        Reportes.reporteCuadroContratoGeneral r = window(Reportes.reporteCuadroContratoGeneral.class);
        com.toedter.calendar.JDateChooser desde = (com.toedter.calendar.JDateChooser) get(r, "fechaInicio");
        // A nonsense date typed into the chooser's text editor is refused before any report runs;
        // setDate then puts a valid start in place.
        edt(() -> { ((JTextField) desde.getDateEditor().getUiComponent()).setText("31/31/x"); return null; });
        click(r, "jButton1");
        assertEquals("La fecha de Inicio no es valida.", message());
        edt(() -> { desde.setDate(java.sql.Date.valueOf("2025-11-10")); return null; });
        elegir(r, "nombreCalidad", 1);
        // From 2025-11-10 with calidad index 1, NK-101 falls before the start and OL-202 is
        // expected to drop out too. VL-9 is worth 20 × 140 = 2,800.00, and with NK-303's 1000 the
        // total is 3,800.00.
        String pdf = generar(r, "jButton1", "Pdf", "reporteCuadroContratosCompleto");
        assertTrue(pdf, pdf.contains("NK-303") && pdf.contains("VL-9") && pdf.contains("2,800.00") && pdf.contains("3,800.00"));
        assertFalse(pdf, pdf.contains("NK-101") || pdf.contains("OL-202"));
    }

    @Test
    public void cuadroContratosDeUnComprador() throws Exception {
        contratos();
        start();
        menu("Reportes", "Cuadro Contratos");
        Reportes.reporteCuadroContrato r = window(Reportes.reporteCuadroContrato.class);
        com.toedter.calendar.JDateChooser hasta = (com.toedter.calendar.JDateChooser) get(r, "fechaFin");
        edt(() -> { ((JTextField) hasta.getDateEditor().getUiComponent()).setText("fin"); return null; });
        click(r, "jButton1");
        assertEquals("La fecha de fin no es valida.", message());
        // setDate(null) clears the bad end text, leaving the buyer as the filter this run sets.
        edt(() -> { hasta.setDate(null); return null; });
        setText(r, "idComprador", "1");
        // For buyer 1 only NK-101 is expected. NK-303 is the same buyer's but descargado, and
        // OL-202 and VL-9 are buyer 2's.
        String xls = generar(r, "jButton1", "Excel", "reporteCuadroContratos");
        assertTrue(xls, xls.contains("NK-101") && xls.contains("Oro SHG") && xls.contains("Neumann Kaffee"));
        assertFalse(xls, xls.contains("NK-303") || xls.contains("OL-202") || xls.contains("VL-9"));
    }

    @Test
    public void abonosPorContrato() throws Exception {
        contratos();
        start();
        menu("Reportes", "Cuadro de Abonos por Contrato");
        Reportes.reporteCuadroAbonosContratos r = window(Reportes.reporteCuadroAbonosContratos.class);
        setText(r, "codigoPartida", "1");
        // codigoPartida picks contract 1 here. Its payments total 6000 + 4000 = 10,000.00 against
        // 15000, leaving 5,000.00, and OL-202's Pago total stays out.
        String pdf = generar(r, "jButton2", "Pdf", "reporteAbonosExportaciones");
        assertTrue(pdf, pdf.contains("NK-101") && pdf.contains("Primer pago") && pdf.contains("Segundo pago") && pdf.contains("10,000.00") && pdf.contains("5,000.00"));
        assertFalse(pdf, pdf.contains("Pago total"));
    }

    @Test
    public void archivoCreditosBcr() throws Exception {
        prestamos();
        // The file name holds both range dates as yyyyMMdd; deleting it first makes the comparison
        // read this run's file.
        File f = new File("C:/Cafe/BCR/ArchivoBCR20251001-20251231.txt");
        f.delete();
        start();
        menu("Reportes", "Archivo Creditos - BCR");
        Reportes.reporteCreditosBcr r = window(Reportes.reporteCreditosBcr.class);
        setText(r, "calendarPanel", "2025/10/01");
        setText(r, "calendarPanel2", "2025/12/31");
        click(r, "jButton1");
        settle();
        // One CRLF-ended line is expected for each charge of 1000, 500 and 800 dated in the range,
        // each with its tasa and start date as ddMMyyyy. The abono and the January charge are
        // absent, and every other field must match exactly as written.
        assertEquals("J1307051652NS;40;1;3;1000.00;1000.00;10.00;01102025;30092026;10;1099.73;;;;1\r\n"
                     + "J1307051652NS;40;4;3;500.00;500.00;10.00;15102025;30092026;10;547.95;;;;1\r\n"
                     + "J1307051652NS;40;5;3;800.00;800.00;8.00;20102025;30092026;10;860.49;;;;1\r\n",
                     new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void listaDeFincas() throws Exception {
        datos();
        start();
        menu("Listas", "Lista de Fincas");
        // The menu item leads straight to the viewer with no screen to fill, and both fincas must
        // appear with their productor.
        String vista = texto(reporte());
        assertTrue(vista, vista.contains("El Roble") && vista.contains("Juan Perez") && vista.contains("La Ceiba") && vista.contains("Maria Lopez"));
    }
}
