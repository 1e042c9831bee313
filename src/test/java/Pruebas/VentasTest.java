/*
 * Exercises the Ventas Locales screens: the administrator list, the ventaLocalNueva header form,
 * the ventaLocalNuevaAgregar line dialog, printing, and the abono windows shared with
 * exportaciones. Each test calls abrir first, which resets the database, adds two clients and
 * opens the administrator from the menu. Then nueva and linea fill in a sale as a user does, while
 * venta inserts an equal saved sale directly, so the edit, delete and abono tests can start from
 * it. The expected amounts treat a line total as including 13% Iva, which is split out, plus a 1%
 * percepcion on bases above 100 for clients that are not gran contribuyente.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import Cafe.exportacionesAbonos;
import Cafe.exportacionesAbonosNuevo;
import Cafe.ventaLocalAdministrador;
import Cafe.ventaLocalNueva;
import Cafe.ventaLocalNuevaAgregar;

/** Procesos › Ventas Locales. */
public class VentasTest {

    private ventaLocalAdministrador abrir() throws Exception {
        resetDatabase();
        // Cliente Uno is not a gran contribuyente and Gran Cliente is; ordered by name, Cliente
        // Uno is row 0 of ListaClientes.
        update("INSERT INTO aco_clientes (id_cliente, nombre_cliente, direccion, gran_contribuyente) VALUES "
             + "(1, 'Cliente Uno', 'San Salvador', 'No'), (2, 'Gran Cliente', 'Santa Ana', 'Si')");
        start();
        menu("Procesos", "Ventas Locales");
        return window(ventaLocalAdministrador.class);
    }

    private void select(Object o, String field, int index) throws Exception {
        JComboBox c = (JComboBox) get(o, field);
        // Both selection helpers change the Swing selection on the event thread through edt.
        edt(() -> { c.setSelectedIndex(index); return null; });
    }

    private void fila(Object o, String field, int fila) throws Exception {
        JTable t = (JTable) get(o, field);
        edt(() -> { t.setRowSelectionInterval(fila, fila); return null; });
    }

    /** Nueva: the client at the row of ListaClientes (ordered by name) and a complete header. */
    private ventaLocalNueva nueva(ventaLocalAdministrador adm, int cliente) throws Exception {
        click(adm, "jButton5");
        ventaLocalNueva n = window(ventaLocalNueva.class);
        // jButton1 opens ListaClientes; selecting a row picks the client and the list closes,
        // which cerrado waits for.
        click(n, "jButton1");
        Listas.ListaClientes l = window(Listas.ListaClientes.class);
        fila(l, "jTable1", cliente);
        cerrado(l);
        setText(n, "Fecha", "2026/01/15");
        setText(n, "fechaEntrega", "2026/02/15");
        setText(n, "noDocumento", "101");
        setText(n, "noContrato", "C-7");
        setText(n, "lotesTotal", "2");
        setText(n, "lotesFijados", "1");
        // Combo indexes are chosen, not texts; index 1 of nombreTipoDocumento is stored as
        // id_tipo_documento 2 and index 2 as 3, as the saved rows show.
        select(n, "nombreTipoDocumento", 1);
        select(n, "nombreFormasPago", 1);
        select(n, "descargarInventario", 1);
        select(n, "pignorado", 2);
        return n;
    }

    /** One line through ventaLocalNuevaAgregar {sacos, qq, diferencial, precio}, then the dialog is closed. */
    private void linea(ventaLocalNueva n, String sacos, String qq, String dif, String precio) throws Exception {
        click(n, "jButton5");
        ventaLocalNuevaAgregar a = window(ventaLocalNuevaAgregar.class);
        select(a, "calidad", 1);
        select(a, "idExportacionTipo", 1);
        setText(a, "sacos", sacos);
        setText(a, "qqOro", qq);
        setText(a, "diferencial", dif);
        setText(a, "precio", precio);
        // The add dialog stays open after jButton5 adds the line, so it is closed explicitly.
        click(a, "jButton5");
        settle();
        cerrar(a);
    }

    private void venta() throws Exception {
        // The same sale creaUnaVentaConSuLineaYLaImprime builds: 15 qq at 150 make 2,250 with Iva
        // inside, so base 2,250 / 1.13 = 1,991.15, Iva 258.85, percepcion 1% = 19.91 and total
        // 2,250 + 19.91 = 2,269.91.
        update("INSERT INTO caf_ventas_locales (id_venta_local, id_cliente, id_cosecha, fecha, fecha_entrega, contrato, num_documento, id_tipo_documento, "
             + "id_forma_pago, iva, percepcion, total_a_pagar, descargado, lotes_total, lotes_fijados, pignorado, pagado) "
             + "VALUES (1, 1, 1, '2026-01-15', '2026-02-15', 'C-7', 101, 2, 1, 258.85, 19.91, 2269.91, 'Si', 2, 1, 'No', 'No')");
        update("INSERT INTO caf_ventas_locales_detalle VALUES (1, 5, 1, 10, 5, 15, 150)");
    }

    @Test
    public void creaUnaVentaConSuLineaYLaImprime() throws Exception {
        ventaLocalAdministrador adm = abrir();
        ventaLocalNueva n = nueva(adm, 0);
        // Cliente Uno is not a gran contribuyente, so the percepcion applies.
        assertEquals("No", getText(n, "clienteGranContribuyente"));
        linea(n, "10", "15", "5", "150");
        assertEquals("2,250.00", getText(n, "VentasGravadas"));
        assertEquals("258.85", getText(n, "Iva"));
        assertEquals("19.91", getText(n, "percepcion"));
        assertEquals("2,269.91", getText(n, "Total"));
        click(n, "jButton6");
        settle();
        assertEquals("1|1|101|258.85|19.91|2269.91|2|1|Si|No|No", value("SELECT CONCAT_WS('|', id_venta_local, id_cliente, num_documento, iva, percepcion, "
            + "total_a_pagar, id_tipo_documento, id_forma_pago, descargado, pignorado, pagado) FROM caf_ventas_locales"));
        assertEquals("5|1|10.00|5.00|15.00|150.00", value("SELECT CONCAT_WS('|', id_tipo_cafe, id_tipo, sacos, diferencial, cantidad, precio) FROM caf_ventas_locales_detalle"));

        // jButton7 prints; with tipo de documento index 1 the report is ventaLocalFactura.
        click(n, "jButton7");
        net.sf.jasperreports.engine.JasperPrint jp = reporte();
        assertEquals("ventaLocalFactura", jp.getName());
        assertTrue(texto(jp).contains("Factura No. 101"));
        assertTrue(texto(jp).contains("Cliente Uno"));

        cerrar(n);
        JTable t = (JTable) get(adm, "jTable1");
        // After the window closes the list holds the one sale, with the document number and its
        // prefix in column 2.
        assertEquals("1 FCF-101 2,269.91", edt(() -> t.getRowCount() + " " + t.getValueAt(0, 2) + " " + t.getValueAt(0, 3)));
    }

    @Test
    public void editaUnaVentaYLaBorraConSusAbonos() throws Exception {
        ventaLocalAdministrador adm = abrir();
        venta();
        // An abono exists, so the delete below must remove it together with the venta.
        update("INSERT INTO caf_ventas_locales_abonos VALUES (1, 1, '2026-01-20', 100, 'Primer abono')");
        // jButton1 is clicked so the list shows the venta inserted after the window opened.
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton4");
        ventaLocalNueva n = window(ventaLocalNueva.class);
        assertEquals("2,269.91", getText(n, "Total"));
        fila(n, "jTable1", 0);
        click(n, "btnEditar");
        ventaLocalNuevaAgregar a = window(ventaLocalNuevaAgregar.class);
        assertEquals("150.00", getText(a, "precio"));
        // At 160 the line is 15 × 160 = 2,400, base 2,123.89, Iva 276.11, percepcion 21.24 and
        // total 2,421.24.
        setText(a, "precio", "160");
        click(a, "jButton5");
        cerrado(a);
        // Index 2 is stored as id_tipo_documento 3 and prints as ventaLocalCreditoFiscal.
        select(n, "nombreTipoDocumento", 2);
        click(n, "jButton6");
        settle();
        assertEquals("2421.24|3", value("SELECT CONCAT_WS('|', total_a_pagar, id_tipo_documento) FROM caf_ventas_locales"));
        assertEquals("160.00", value("SELECT precio FROM caf_ventas_locales_detalle"));
        click(n, "jButton7");
        assertEquals("ventaLocalCreditoFiscal", reporte().getName());

        // Changing the document number needs jButton9 and its confirmation first; the next save
        // stores 102.
        click(n, "jButton9");
        assertEquals("Esta seguro de Actualizar este DOCUMENTO ?", message());
        setText(n, "noDocumento", "102");
        click(n, "jButton6");
        settle();
        assertEquals("102", value("SELECT num_documento FROM caf_ventas_locales"));
        cerrar(n);

        fila(adm, "jTable1", 0);
        click(adm, "jButton3");
        // Deleting the venta also removes its detail and abono rows, so the three counts add to 0.
        assertEquals("Esta Seguro que desea ELIMINAR esta venta ?", message());
        settle();
        assertEquals("0", value("SELECT (SELECT COUNT(*) FROM caf_ventas_locales) + (SELECT COUNT(*) FROM caf_ventas_locales_detalle) + (SELECT COUNT(*) FROM caf_ventas_locales_abonos)"));
        assertEquals(0, (int) edt(() -> ((JTable) get(adm, "jTable1")).getRowCount()));
    }

    @Test
    public void unaVentaCerradaSinGuardarNoAtiendeF4YElDiferencialSeEditaEnLaTabla() throws Exception {
        ventaLocalAdministrador adm = abrir();
        ventaLocalNueva cerrada = nueva(adm, 0);
        linea(cerrada, "10", "15", "5", "150");
        // A sale closed before saving leaves nothing behind, and F4 on the administrator must not
        // save it either.
        cerrar(cerrada);
        tecla(adm, KeyEvent.VK_F4);
        assertEquals("0", value("SELECT COUNT(*) FROM caf_ventas_locales"));

        venta();
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        click(adm, "jButton4");
        ventaLocalNueva n = window(ventaLocalNueva.class);
        JTable t = (JTable) get(n, "jTable1");
        // The diferencial in column 3 is changed straight in the table; the save stores 7 and
        // keeps cantidad and precio.
        edt(() -> { t.setValueAt("7", 0, 3); return null; });
        click(n, "jButton6");
        settle();
        assertEquals("7.00 15.00 150.00", value("SELECT CONCAT_WS(' ', diferencial, cantidad, precio) FROM caf_ventas_locales_detalle"));
    }

    @Test
    public void registraYBorraAbonosDeUnaVenta() throws Exception {
        ventaLocalAdministrador adm = abrir();
        venta();
        click(adm, "jButton1");
        settle();
        fila(adm, "jTable1", 0);
        // jButton2 opens the exportaciones abono window, filled with the venta's client.
        click(adm, "jButton2");
        exportacionesAbonos ab = window(exportacionesAbonos.class);
        assertEquals("Cliente Uno", getText(ab, "nombreComprador"));
        click(ab, "jButton1");
        exportacionesAbonosNuevo nuevo = window(exportacionesAbonosNuevo.class);
        // Letters are rejected, while grouped text such as "1,250.50" is stored as 1250.50.
        setText(nuevo, "monto", "abc");
        click(nuevo, "jButton1");
        assertEquals("El monto digitado no es valido.", message());
        setText(nuevo, "monto", "1,250.50");
        setText(nuevo, "comentario", "Abono de prueba");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The new abono is dated today, hence the CURDATE filter.
        assertEquals("1|1|1250.50|Abono de prueba", value("SELECT CONCAT_WS('|', id_abono, id_venta_local, monto, comentario) FROM caf_ventas_locales_abonos WHERE fecha = CURDATE()"));
        JTable t = (JTable) get(ab, "jTable1");
        assertEquals("1,250.50", edt(() -> t.getValueAt(0, 1)));

        fila(ab, "jTable1", 0);
        click(ab, "jButton2");
        assertEquals("Esta seguro de eliminar el registro ?", message());
        settle();
        // After the confirmation the abono row is gone.
        assertEquals("0", value("SELECT COUNT(*) FROM caf_ventas_locales_abonos"));
    }

    /** LoadTable over one line of the total given, for a client flag: percepcion, Iva and Total. */
    private String calcula(ventaLocalNueva n, String gran, String total) throws Exception {
        // Refills the window's columns Vector with twelve values, the line total at positions 4
        // and 5, then calls LoadTable, all on the event thread.
        Vector columns = (Vector) get(n, "columns");
        setText(n, "clienteGranContribuyente", gran);
        edt(() -> {
            columns.clear();
            for (Object o : new Object[] { "1", "1", "Oro SHG", "0", total, total, "Borbollon", "", "", "", "1", "5" }) columns.add(o);
            n.LoadTable();
            return null;
        });
        return getText(n, "percepcion") + " " + getText(n, "Iva") + " " + getText(n, "Total");
    }

    @Test
    public void laPercepcionEsDelUnoPorCientoSobreLaBaseSinIvaMayorDe100SoloParaQuienNoEsGranContribuyente() throws Exception {
        ventaLocalAdministrador adm = abrir();
        click(adm, "jButton5");
        ventaLocalNueva n = window(ventaLocalNueva.class);
        // 226 splits into base 200 and Iva 26, and percepcion is 1% of 200 = 2, so Total is 228;
        // 112.99 has base 99.99, not above 100, so it gets no percepcion; with "Si" or an empty
        // flag 2,260 gets none either.
        assertEquals("2.00 26.00 228.00", calcula(n, "No", "226"));
        assertEquals("0.00 13.00 112.99", calcula(n, "No", "112.99"));
        assertEquals("0.00 260.00 2,260.00", calcula(n, "Si", "2260"));
        assertEquals("0.00 260.00 2,260.00", calcula(n, "", "2260"));

        click(n, "jButton5");
        ventaLocalNuevaAgregar a = window(ventaLocalNuevaAgregar.class);
        setText(a, "sacos", "4");
        // The key handlers are called by name with a null event; 4 sacos give 6.00 qq and 9 qq
        // give 6.00 sacos, 1.5 qq a saco.
        invokeLater(a, "sacos_keyReleased", (Object) null);
        settle();
        assertEquals("6.00", getText(a, "qqOro"));
        setText(a, "qqOro", "9");
        invokeLater(a, "qqOro_keyReleased", (Object) null);
        settle();
        assertEquals("6.00", getText(a, "sacos"));
    }

    @Test
    public void guardarYAgregarRechazanLoQueFaltaOLoQueNoEsNumero() throws Exception {
        ventaLocalAdministrador adm = abrir();
        // Editing with no row selected is refused.
        click(adm, "jButton4");
        assertEquals("Debe de seleccionar una entrada para editar.", message());
        click(adm, "jButton5");
        ventaLocalNueva vacia = window(ventaLocalNueva.class);
        // An empty form is refused first for the missing client.
        click(vacia, "jButton6");
        assertEquals("Debe de Seleccionar el proveedor", message());
        cerrar(vacia);

        ventaLocalNueva n = nueva(adm, 0);
        // Index 0 of nombreTipoDocumento counts as no tipo chosen.
        select(n, "nombreTipoDocumento", 0);
        click(n, "jButton6");
        assertEquals("Debe de seleccionar el tipo de documento.", message());
        select(n, "nombreTipoDocumento", 1);
        // lotesTotal must be numeric.
        setText(n, "lotesTotal", "dos");
        click(n, "jButton6");
        assertEquals("El total de lotes no es valido.", message());
        setText(n, "lotesTotal", "2");
        setText(n, "noDocumento", "");
        click(n, "jButton6");
        // A blank document number asks for confirmation, and answering NO_OPTION leaves
        // caf_ventas_locales empty.
        assertEquals("No ha digitado el numero del documento fiscal. Desea continuar ?", message(javax.swing.JOptionPane.NO_OPTION));
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_ventas_locales"));

        click(n, "jButton5");
        ventaLocalNuevaAgregar a = window(ventaLocalNuevaAgregar.class);
        // The line dialog checks calidad before sacos, and sacos given as text are rejected.
        click(a, "jButton5");
        assertEquals("Debe de seleccionar la calidad.", message());
        select(a, "calidad", 1);
        select(a, "idExportacionTipo", 1);
        setText(a, "sacos", "diez");
        click(a, "jButton5");
        assertEquals("La cantidad de sacos no es valida.", message());
    }
}
