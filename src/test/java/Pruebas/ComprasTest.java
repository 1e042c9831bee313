/*
 * Exercises the purchase screens reached from Procesos, Compras and Compras Locales: entering
 * lines, the tax and retention totals shown on the form, saving, editing, deleting, printing
 * through JasperReports and filtering the administrator's list. The @Before seeds three
 * productores and starts the application. Each test then opens an administrator, and the helpers
 * drive the productor list, the line dialog and the header fields before Guardar (jButton6).
 * compra() writes purchases straight into the database for tests that start from existing rows.
 * totales() reads the form's amounts in a fixed order for comparison with the expected values and
 * with caf_compras.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import Beans.beansTipoDocumento;
import Cafe.comprasAdministrador;
import Cafe.comprasNueva;
import Cafe.comprasNuevaAgregar;
import Cafe.comprasNuevaImprimir;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Procesos › Compras (tipo 1) and Compras Locales (tipo 2). IVA 13%, retención IVA 1% of the net base
 * (SubTotal / 1.13) when the productor is not a gran contribuyente and the base is over 100, the full IVA for "Na" on
 * document 202, retención 2 of 1.5% of (gravada − fondo emergencia) for tipo 1 when aplicar_retencion_2 is "Si".
 */
public class ComprasTest {
    // Productores in the list (ordered by name): 0 Ana Lopez (No, ret.2 Si), 1 Beneficio Grande (Si, No), 2 Carlos Ruiz (Na, No).
    @Before
    public void datos() throws Exception {
        // Productor ids 1 to 3 differ only in gran_contribuyente and aplicar_retencion_2, the two
        // flags the retention rules read.
        resetDatabase();
        update("INSERT INTO caf_productores (id_productor, nombre_productor, gran_contribuyente, aplicar_retencion_2) VALUES "
             + "(1, 'Ana Lopez', 'No', 'Si'), (2, 'Beneficio Grande', 'Si', 'No'), (3, 'Carlos Ruiz', 'Na', 'No')");
        start();
    }

    private comprasAdministrador abrir(String item) throws Exception {
        menu("Procesos", item);
        return window(comprasAdministrador.class);
    }

    private comprasNueva nueva(comprasAdministrador adm) throws Exception {
        click(adm, "jButton5");
        return window(comprasNueva.class);
    }

    /**
     * Selecting a row in ListaProductores is enough to pick the productor: the list is expected to
     * close by itself, and the form then recomputes the retentions for that productor.
     */
    private void productor(comprasNueva n, int fila) throws Exception {
        click(n, "jButton1");
        Listas.ListaProductores l = window(Listas.ListaProductores.class);
        JTable t = (JTable) get(l, "jTable1");
        edt(() -> { t.setRowSelectionInterval(fila, fila); return null; });
        cerrado(l);
    }

    private void select(Object o, String field, int index) throws Exception {
        JComboBox c = (JComboBox) get(o, field);
        edt(() -> { c.setSelectedIndex(index); return null; });
    }

    private void documento(comprasNueva n, String id) throws Exception {
        JComboBox c = (JComboBox) get(n, "idTipoDocumento");
        // The bean carries only the document id, such as 201 or 202, so the combo is matched by
        // id.
        edt(() -> { c.setSelectedItem(new beansTipoDocumento(id, "")); return null; });
    }

    /** Agregar, one pass of comprasNuevaAgregar per line {calidad index, preparación index, QQ, precio}; then its window is closed. */
    private void lineas(comprasNueva n, Object[]... lineas) throws Exception {
        click(n, "jButton3");
        for (Object[] l : lineas) {
            comprasNuevaAgregar a = window(comprasNuevaAgregar.class);
            select(a, "calidad", (Integer) l[0]);
            select(a, "idPreparacion", (Integer) l[1]);
            setText(a, "cantidad", (String) l[2]);
            setText(a, "precio", (String) l[3]);
            click(a, "jButton5");
            cerrado(a);
        }
        // Saving a line closes its dialog and another opens for the next line, so one dialog is
        // still open after the loop and must be closed here.
        cerrar(window(comprasNuevaAgregar.class));
    }

    /**
     * Joins the eight displayed amounts with single spaces and keeps the fields' formatting, for
     * instance 1,300.00.
     */
    private String totales(comprasNueva n) throws Exception {
        String s = "";
        for (String f : new String[] { "VentasGravadas", "Iva", "SubTotal", "Retencion", "fondoEmergencia", "totalProcafe", "retencion2", "Total" })
            s += getText(n, f) + " ";
        return s.trim();
    }

    /** Header fields that Guardar requires, with the retention voucher data. */
    private void cabecera(comprasNueva n) throws Exception {
        // The fecha de pago is later compared as 2026-12-30; document 201 is the one on which a
        // "Na" productor gets no retention.
        setText(n, "fechaPago", "2026/12/30");
        select(n, "formasPago", 1);
        setText(n, "Factura", "F-100");
        setText(n, "NumComprobanteRetencion", "CR-1");
        setText(n, "NumComprobanteRetencionSerie", "S-1");
        setText(n, "NumComprobanteRetencionResolucion", "R-1");
        select(n, "idClaseCompra", 1);
        documento(n, "201");
    }

    private void fila(comprasAdministrador adm, int fila) throws Exception {
        JTable t = (JTable) get(adm, "jTable1");
        edt(() -> { t.setRowSelectionInterval(fila, fila); return null; });
    }

    private int filas(comprasAdministrador adm) throws Exception {
        JTable t = (JTable) get(adm, "jTable1");
        return edt(() -> t.getRowCount());
    }

    private int visores() throws Exception {
        int n = 0;
        // Counts report viewers on screen; the print test polls this until three appear or ESPERA
        // runs out.
        for (Window w : Window.getWindows()) if (w instanceof JasperViewer && w.isShowing()) n++;
        return n;
    }

    private void compra(int id, int productor, String fecha, int tipo, double cantidad, double precio) throws Exception {
        // Direct rows use a 13% IVA on cantidad × precio and no retention, so 10 × 100 gives monto
        // and total 1130 and iva 130; fecha is an SQL expression spliced into the statement, such
        // as CURDATE() - INTERVAL 2 MONTH, and num_documento takes the id.
        double monto = cantidad * precio * 1.13;
        update("INSERT INTO caf_compras (id_compra, id_productor, id_cosecha, fecha, monto, iva, total_a_pagar, id_forma_pago, id_venta_productor, "
             + "num_documento, id_tipo_compra, id_clase_compra, id_tipo_documento, fecha_pago, factura) VALUES (?,?,1," + fecha + ",?,?,?,1,1,?,?,1,201,CURDATE(),'F-9')",
               id, productor, monto, cantidad * precio * 0.13, monto, id, tipo);
        update("INSERT INTO caf_compras_detalle VALUES (?, 1, ?, ?, 2)", id, cantidad, precio);
    }

    @Test
    public void compraDeUnProductorQueNoEsGranContribuyenteYSusImpresiones() throws Exception {
        comprasNueva n = nueva(abrir("Compras"));
        productor(n, 0);
        lineas(n, new Object[] { 1, 1, "10", "100" }, new Object[] { 3, 2, "2", "150" });
        setText(n, "indiceFondoEmergencia", "2");
        // The fondo index takes effect only when its focus-lost handler runs, so the handler is
        // invoked directly and settle() waits for the recalculation.
        invokeLater(n, "indiceFondoEmergencia_focusLost", (Object) null);
        settle();
        // Gravada 10×100 + 2×150 = 1300; IVA 1300×0.13 = 169; SubTotal 1469; retención 1469/1.13×0.01 = 13.00;
        // fondo 12 QQ × 2 = 24; procafe 0 (tipo 1); ret.2 (1300 − 24)×0.015 = 19.14; Total 1469 − 13 − 24 − 19.14 = 1412.86.
        assertEquals("1,300.00 169.00 1,469.00 13.00 24.00 0.00 19.14 1,412.86", totales(n));

        cabecera(n);
        // Guardar must refuse a missing comprobante number; restoring it lets the purchase save.
        setText(n, "NumComprobanteRetencion", "");
        click(n, "jButton6");
        assertEquals("No ha digitado el numero del comprobante de retencion.", message());
        setText(n, "NumComprobanteRetencion", "CR-1");
        click(n, "jButton6");
        settle();
        // Stored values carry no thousands separator; num_documento and id_venta_productor are
        // both 1 because this is the first purchase.
        assertEquals("1469.00 169.00 13.00 1412.86 24.00 19.14 1 1 1 CR-1",
            value("SELECT CONCAT_WS(' ', monto, iva, retencion, total_a_pagar, fondo_emergencia, retencion_2, id_tipo_compra, "
                + "id_venta_productor, num_documento, num_com_retencion) FROM caf_compras WHERE id_compra = 1"));
        assertEquals("2 1300.00", value("SELECT CONCAT(COUNT(*), ' ', CAST(SUM(cantidad * precio) AS DECIMAL(14,2))) FROM caf_compras_detalle WHERE id_compra = 1"));

        click(n, "jButton7");
        comprasNuevaImprimir imp = window(comprasNuevaImprimir.class);
        // Ticking all three checkboxes prints three reports, each in its own viewer.
        for (String c : new String[] { "jCheckBox1", "jCheckBox2", "jCheckBox3" })
            edt(() -> { ((JCheckBox) get(imp, c)).setSelected(true); return null; });
        click(imp, "jButton1");
        long end = System.currentTimeMillis() + ESPERA;
        while (visores() < 3 && System.currentTimeMillis() < end) Thread.sleep(100);
        assertEquals(3, visores());
        String todo = "";
        // reporte() is called once per viewer and the texts are joined, so the checks below do not
        // depend on which report holds which text.
        for (int i = 0; i < 3; i++) todo += texto(reporte());
        assertTrue(todo, todo.contains("Orden de Compra No. 1") && todo.contains("Ana Lopez") && todo.contains("Uva Madura"));
        assertTrue(todo, todo.contains("Recibo por US$ 1,469.00") && todo.contains("Recibo por US$ 1,456.00"));
        // Amount in words of SubTotal − retención, 1469 − 13 = 1456.
        assertTrue(todo, todo.contains("Son: un mil cuatrocientos cincuenta y seis 00/100"));

        // jButton11 prints the retention voucher on its own, with the CR-1 number typed in the
        // header.
        click(n, "jButton11");
        String ret = texto(reporte());
        assertTrue(ret, ret.contains("Comprobante de Retención No. CR-1"));
    }

    @Test
    public void editaYBorraLaCompraDeUnGranContribuyente() throws Exception {
        // Compra 5, 10 QQ at 100, belongs to Beneficio Grande, the gran contribuyente.
        compra(5, 2, "CURDATE()", 1, 10, 100);
        comprasAdministrador adm = abrir("Compras");
        fila(adm, 0);
        click(adm, "jButton4");
        comprasNueva n = window(comprasNueva.class);
        assertEquals("Beneficio Grande", getText(n, "NombreProveedor"));
        // Gran contribuyente "Si": no retención IVA; aplicar_retencion_2 "No": no ret.2. 10×100 = 1000, IVA 130, Total 1130.
        assertEquals("1,000.00 130.00 1,130.00 0.00 0.00 0.00 0.00 1,130.00", totales(n));
        JTable t = (JTable) get(n, "jTable1");
        // Editing the price cell recomputes the line total and the form's totals straight away.
        edt(() -> { t.getModel().setValueAt("110", 0, 2); return null; });
        // Price 110 typed in the grid: line 10×110 = 1100, IVA 143, Total 1243.
        assertEquals("1,100.00 1,100.00 143.00 1,243.00", edt(() -> t.getValueAt(0, 3)) + " " + getText(n, "VentasGravadas") + " " + getText(n, "Iva") + " " + getText(n, "Total"));
        lineas(n, new Object[] { 4, 3, "2", "150" });
        // Gravada 1100 + 300 = 1400, IVA 182, SubTotal = Total = 1582; still no retention.
        assertEquals("1,400.00 182.00 1,582.00 0.00 0.00 0.00 0.00 1,582.00", totales(n));
        click(n, "jButton6");
        settle();
        // The edit keeps id 5 and now has two detail lines totalling 1400.
        assertEquals("1582.00 0.00 1582.00 2 1400.00", value("SELECT CONCAT_WS(' ', monto, retencion, total_a_pagar, "
            + "(SELECT CONCAT(COUNT(*), ' ', CAST(SUM(cantidad * precio) AS DECIMAL(14,2))) FROM caf_compras_detalle WHERE id_compra = 5)) "
            + "FROM caf_compras WHERE id_compra = 5"));
        cerrar(n);
        // After the form closes, the list shows the new total in column 3.
        assertEquals("1,582.00", edt(() -> adm.jTable1.getValueAt(0, 3)));

        edt(() -> { adm.jTable1.clearSelection(); return null; });
        // With no row selected Borrar only warns; with a row selected it asks, and once answered
        // it removes the purchase and its detail lines.
        click(adm, "jButton3");
        assertEquals("Debe de seleccionar una entrada a eliminar.", message());
        fila(adm, 0);
        click(adm, "jButton3");
        assertEquals("Esta Seguro que desea ELIMINAR la entrada ?", message());
        settle();
        assertEquals(0, filas(adm));
        assertEquals("0 0", value("SELECT CONCAT((SELECT COUNT(*) FROM caf_compras), ' ', (SELECT COUNT(*) FROM caf_compras_detalle))"));
    }

    @Test
    public void compraLocalConProcafeSinRetencion2() throws Exception {
        // Compra 1 is tipo 1 from this month and compra 3 is tipo 2 from two months ago, both
        // Ana's; they set the next id and the venta count.
        compra(1, 1, "CURDATE()", 1, 1, 100);
        compra(3, 1, "CURDATE() - INTERVAL 2 MONTH", 2, 1, 100);
        comprasAdministrador adm = abrir("Compras Locales");
        comprasNueva n = nueva(adm);
        assertEquals("Compras de Cafe Locales", n.getTitle());
        productor(n, 0);
        lineas(n, new Object[] { 2, 1, "10", "100" });
        setText(n, "procafe", "3");
        // Procafe, like the fondo index, is applied by its focus-lost handler.
        invokeLater(n, "procafe_focusLost", (Object) null);
        settle();
        // Gravada 1000, IVA 130, SubTotal 1130, retención 1130/1.13×0.01 = 10.00, procafe 10 QQ × 3 = 30,
        // ret.2 0 (only tipo 1, although Ana has it); Total 1130 − 30 − 10 = 1090.
        assertEquals("1,000.00 130.00 1,130.00 10.00 0.00 30.00 0.00 1,090.00", totales(n));
        cabecera(n);
        click(n, "jButton6");
        settle();
        // Id max+1 = 4; No.Venta counts Ana's tipo 2 purchases only: 2.
        assertEquals("2 1130.00 10.00 0.00 3.00 30.00 1090.00 5 2", value("SELECT CONCAT_WS(' ', a.id_tipo_compra, monto, retencion, retencion_2, procafe, "
            + "total_procafe, total_a_pagar, d.id_tipo_cafe, id_venta_productor) FROM caf_compras a, caf_compras_detalle d WHERE a.id_compra = d.id_compra AND a.id_compra = 4"));
        cerrar(n);

        // The list holds only the new purchase, because compra 1 is tipo 1 and compra 3 falls
        // outside this month.
        assertEquals(1, filas(adm));
        fila(adm, 0);
        click(adm, "jButton4");
        n = window(comprasNueva.class);
        setText(n, "procafe", "2");
        invokeLater(n, "procafe_focusLost", (Object) null);
        settle();
        click(n, "jButton6");
        settle();
        // Procafe 10 × 2 = 20; Total 1130 − 20 − 10 = 1100.
        assertEquals("20.00 1100.00", value("SELECT CONCAT_WS(' ', total_procafe, total_a_pagar) FROM caf_compras WHERE id_compra = 4"));
        cerrar(n);

        fila(adm, 0);
        // In this list jButton6 opens the print choices for the selected purchase.
        click(adm, "jButton6");
        comprasNuevaImprimir imp = window(comprasNuevaImprimir.class);
        edt(() -> { ((JCheckBox) get(imp, "jCheckBox1")).setSelected(true); return null; });
        click(imp, "jButton1");
        String orden = texto(reporte());
        assertTrue(orden, orden.contains("Orden de Compra Local No. 4") && orden.contains("Oro SHG"));
        // Monto 1130 − retención 10 = 1120 in words (GeneralTools spells the 20 as "veinti").
        assertTrue(orden, orden.contains("Son: un mil ciento veinti 00/100"));

        fila(adm, 0);
        click(adm, "jButton3");
        // The delete confirmation is answered by message().
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_compras WHERE id_compra = 4"));
    }

    @Test
    public void unaCompraCerradaSinGuardarNoAtiendeF4YUnaGuardadaTrasUnErrorOBorrarUnaLineaConservaSuEncabezado() throws Exception {
        // A purchase filled in but closed without saving must not be stored by a later F4 on the
        // administrator.
        comprasAdministrador adm = abrir("Compras");
        comprasNueva cerrada = nueva(adm);
        productor(cerrada, 0);
        lineas(cerrada, new Object[] { 1, 1, "5", "100" });
        cabecera(cerrada);
        cerrar(cerrada);
        tecla(adm, KeyEvent.VK_F4);
        assertEquals("0", value("SELECT COUNT(*) FROM caf_compras"));

        comprasNueva n = nueva(adm);
        productor(n, 0);
        lineas(n, new Object[] { 1, 1, "10", "100" }, new Object[] { 3, 2, "2", "150" });
        cabecera(n);
        JTable t = (JTable) get(n, "jTable1");
        // Deleting the second line leaves only the 10 × 100 line.
        edt(() -> { t.setRowSelectionInterval(1, 1); return null; });
        click(n, "jButton4");
        settle();
        String indice = getText(n, "indiceFondoEmergencia");
        // An invalid fondo index makes Guardar fail with NumberFormatException; the header and
        // lines must survive that failure for the later save.
        setText(n, "indiceFondoEmergencia", "x");
        click(n, "jButton6");
        assertTrue(message().contains("NumberFormatException"));
        setText(n, "indiceFondoEmergencia", indice);
        click(n, "jButton6");
        settle();
        // One purchase is stored with the typed fecha de pago and the one remaining detail line.
        assertEquals("2026-12-30 1", value("SELECT CONCAT_WS(' ', fecha_pago, (SELECT COUNT(*) FROM caf_compras_detalle)) FROM caf_compras"));
    }

    @Test
    public void laRetencionSigueAlProductorAlDocumentoYAlMinimoDe100() throws Exception {
        comprasNueva n = nueva(abrir("Compras"));
        // The document is chosen before the productor, and the productor is picked again after
        // each document change, so the retention is recomputed for the new document.
        documento(n, "202");
        productor(n, 2);
        lineas(n, new Object[] { 1, 1, "1", "100" });
        // "Na" on document 202: the full IVA of the base, 113/1.13×0.13 = 13.00; Total 113 − 13 = 100.
        assertEquals("100.00 13.00 113.00 13.00 0.00 0.00 0.00 100.00", totales(n));
        documento(n, "201");
        productor(n, 2);
        // "Na" on another document: none.
        assertEquals("0.00 113.00", getText(n, "Retencion") + " " + getText(n, "Total"));
        JTable t = (JTable) get(n, "jTable1");
        edt(() -> { t.setRowSelectionInterval(0, 0); return null; });
        // The only line is removed before a 90 line is added, to test a base under the 100
        // minimum.
        click(n, "jButton4");
        lineas(n, new Object[] { 1, 1, "1", "90" });
        productor(n, 0);
        // "No" with a base of 90 (not over 100): no retención IVA; IVA 11.70; ret.2 90×0.015 = 1.35; Total 101.70 − 1.35 = 100.35.
        assertEquals("90.00 11.70 101.70 0.00 0.00 0.00 1.35 100.35", totales(n));
        lineas(n, new Object[] { 1, 1, "1", "20" });
        // Base 110: IVA 14.30, SubTotal 124.30, retención 110×0.01 = 1.10, ret.2 110×0.015 = 1.65; Total 124.30 − 1.10 − 1.65 = 121.55.
        assertEquals("110.00 14.30 124.30 1.10 0.00 0.00 1.65 121.55", totales(n));
        productor(n, 1);
        // Gran contribuyente "Si" without ret.2: Total = SubTotal.
        assertEquals("0.00 0.00 124.30", getText(n, "Retencion") + " " + getText(n, "retencion2") + " " + getText(n, "Total"));
    }

    @Test
    public void guardarYAgregarAvisanDeLoQueFalta() throws Exception {
        comprasNueva n = nueva(abrir("Compras"));
        // Guardar checks in this order: proveedor, fecha de pago, forma de pago, factura, clase de
        // compra, tipo de documento; each click fixes one field and brings up the next message.
        click(n, "jButton6");
        assertEquals("Debe de Seleccionar el proveedor", message());
        productor(n, 1);
        click(n, "jButton6");
        assertEquals("Debe de seleccionar la fecha de pago.", message());
        setText(n, "fechaPago", "2026/12/30");
        click(n, "jButton6");
        assertEquals("Debe de seleccionar la FORMA DE PAGO (Credito o Contado).", message());
        select(n, "formasPago", 2);
        click(n, "jButton6");
        // A missing factura is asked as a question; answering NO_OPTION lets Guardar go on to the
        // next check.
        assertTrue(message(JOptionPane.NO_OPTION).startsWith("No ha digitado el numero del documento fiscal del proveedor."));
        setText(n, "Factura", "F-1");
        click(n, "jButton6");
        assertEquals("Debe de seleccionar el tipo de compra.", message());
        select(n, "idClaseCompra", 2);
        click(n, "jButton6");
        assertEquals("Debe de seleccionar el tipo de documento.", message());
        // None of the refused attempts wrote a purchase.
        assertEquals("0", value("SELECT COUNT(*) FROM caf_compras"));

        setText(n, "indiceFondoEmergencia", "x");
        // The invalid index is reported by the focus-lost handler itself, before any save.
        invokeLater(n, "indiceFondoEmergencia_focusLost", (Object) null);
        assertEquals("El numero del fondo de emergencia no es valido.", message());

        click(n, "jButton3");
        comprasNuevaAgregar a = window(comprasNuevaAgregar.class);
        // The line dialog requires calidad, then preparación, before it saves.
        click(a, "jButton5");
        assertEquals("Debe de seleccionar la calidad.", message());
        select(a, "calidad", 1);
        click(a, "jButton5");
        assertEquals("Debe de seleccionar la preparacion.", message());
        cerrar(a);
    }

    @Test
    public void laListaFiltraPorFechasYProductor() throws Exception {
        // Four purchases: 1 and 2 are tipo 1 from this month, 3 is tipo 1 from two months back,
        // and 4 is tipo 2 from this month.
        compra(1, 1, "CURDATE()", 1, 1, 100);
        compra(2, 2, "CURDATE()", 1, 1, 100);
        compra(3, 1, "CURDATE() - INTERVAL 2 MONTH", 1, 1, 100);
        compra(4, 1, "CURDATE()", 2, 1, 100);
        comprasAdministrador adm = abrir("Compras");
        // This month and tipo 1 only, newest id first.
        assertEquals(2, filas(adm));
        // Column 7 holds the purchase id.
        assertEquals("2", edt(() -> adm.jTable1.getValueAt(0, 7)));
        // The Concepto filter matches "ana" against Ana Lopez regardless of case and is applied by
        // jButton1.
        setText(adm, "Concepto", "ana");
        click(adm, "jButton1");
        settle();
        assertEquals(1, filas(adm));
        assertEquals("Ana Lopez", edt(() -> adm.jTable1.getValueAt(0, 1)));
        // Moving the start date three months back, with the productor filter still set, brings
        // compra 3 into the list at the top.
        setText(adm, "fechaInicio", value("SELECT DATE_FORMAT(CURDATE() - INTERVAL 3 MONTH, '%Y/%m/%d')"));
        click(adm, "jButton1");
        settle();
        assertEquals(2, filas(adm));
        assertEquals("3", edt(() -> adm.jTable1.getValueAt(0, 7)));
    }
}
