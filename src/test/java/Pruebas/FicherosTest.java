/*
 * Drives the Ficheros catalogue windows through their Swing components and checks the rows each
 * action leaves in the database. Each test starts from the state inicio restores and may seed rows
 * with update. It then opens a catalogue through the menu and runs Nuevo, the detail of a selected
 * row, Editar and Eliminar, asserting the messages shown and querying tables with value. The
 * private helpers find components by field name through get, or by walking the container tree, and
 * read or change them inside edt lambdas. The tests use the buttons the same way in every
 * catalogue: jButton3 opens the new-record dialog, jButton1 saves, jButton5 comes before an edit,
 * and jButton4 then jButton2 deletes.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Ficheros: the catalogues of FrameMain's Ficheros menu (Nuevo, Editar, Eliminar and the detail of a selected row). */
public class FicherosTest {
    @Before
    public void inicio() throws Exception {
        // Every test depends on this reset, because the assertions expect fixed ids: the first new
        // empresa, equipo owner or finca gets id 1 and the first new cosecha gets id 2.
        resetDatabase();
    }

    /** Selects the row of jTable1 whose column 1 is the text, and returns its index. */
    private int select(Object w, String texto) throws Exception {
        // Column 1 holds the name in most catalogues; equipos passes column 0 because its typed
        // code sits there and column 1 shows the empresa.
        return select(w, 1, texto);
    }

    /**
     * Compares String.valueOf of each cell, so numbers match as text and a null cell reads "null",
     * and selects only the first matching row; the lambda's result is the row index, or -1 when
     * nothing matches.
     */
    private int select(Object w, int col, String texto) throws Exception {
        JTable t = (JTable) get(w, "jTable1");
        int row = edt(() -> {
            for (int i = 0; i < t.getRowCount(); i++)
                if (texto.equals(String.valueOf(t.getValueAt(i, col)))) { t.setRowSelectionInterval(i, i); return i; }
            return -1;
        });
        assertTrue("No row " + texto, row >= 0);
        // Waits after selecting so that the detail fields filled from the selection are read only
        // after they have been set.
        settle();
        return row;
    }

    /**
     * setSelectedItem on a non-editable JComboBox selects only an item equal to one in its list,
     * so passing "" depends on the combo listing an empty entry, and a bean built here matches
     * only through that bean's equals.
     */
    private void choose(Object w, String field, Object item) throws Exception {
        JComboBox c = (JComboBox) get(w, field);
        edt(() -> { c.setSelectedItem(item); return null; });
    }

    /** The text field on the same row as, and right of, the label with this text. */
    private JTextField junto(Container w, String etiqueta) throws Exception {
        // The label loop does not break, so when several labels share the text, the last one found
        // is used; a missing label leaves l null and fails at l.getParent().
        return edt(() -> {
            JLabel l = null;
            for (JLabel k : all(w, JLabel.class)) if (etiqueta.equals(k.getText())) l = k;
            JTextField r = null;
            for (JTextField f : all(l.getParent(), JTextField.class))
                if (f.getParent() == l.getParent() && Math.abs(f.getY() - l.getY()) <= 7 && f.getX() > l.getX() && (r == null || f.getX() < r.getX())) r = f;
            return r;
        });
    }

    /**
     * Walks the tree depth first, adding each component before its children, so nested panels are
     * searched as well.
     */
    private static <T> java.util.List<T> all(Container c, Class<T> type) {
        java.util.List<T> r = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) r.add(type.cast(k));
            if (k instanceof Container) r.addAll(all((Container) k, type));
        }
        return r;
    }

    /** Types into the field shown beside the label. */
    private void escribir(Container w, String etiqueta, String texto) throws Exception {
        JTextField f = junto(w, etiqueta);
        edt(() -> { f.setText(texto); return null; });
    }

    private String leer(Container w, String etiqueta) throws Exception {
        JTextField f = junto(w, etiqueta);
        return edt(() -> f.getText());
    }

    /**
     * Picks by position where the items are objects the test does not build; in the fincas test,
     * index 1 of tipoProyeccion is saved as ID_TIPO_PROYECCION 1 and reads back as "Normal".
     */
    private void chooseIndex(Object w, String field, int i) throws Exception {
        JComboBox c = (JComboBox) get(w, field);
        edt(() -> { c.setSelectedIndex(i); return null; });
    }

    /** Types a value into a cell of a grid's model; a refused value shows a message, so this does not wait. */
    private void cell(Object w, String table, Object v, int row, int col) throws Exception {
        JTable t = (JTable) get(w, table);
        // Uses invokeLater rather than edt so the test thread is not held while the refused
        // value's message is open; the caller reads that message with message() or waits with
        // settle(). Row and col are model coordinates.
        SwingUtilities.invokeLater(() -> t.getModel().setValueAt(v, row, col));
    }

    private String cell(Object w, String table, int row, int col) throws Exception {
        JTable t = (JTable) get(w, table);
        // Reads through the table view, so row and col here are view coordinates, and a null cell
        // comes back as "null".
        return edt(() -> String.valueOf(t.getValueAt(row, col)));
    }

    private int rows(Object w, String table) throws Exception {
        JTable t = (JTable) get(w, table);
        return edt(() -> t.getRowCount());
    }

    /**
     * Returns the item itself; callers compare it to a String with equals, or use String.valueOf
     * for bean items.
     */
    private Object selected(Object w, String field) throws Exception {
        JComboBox c = (JComboBox) get(w, field);
        return edt(() -> c.getSelectedItem());
    }

    /** Nuevo (and its empty-name message), the selected row's detail, Editar (name and state) and Eliminar of a one-name catalogue. */
    private void catalogoSimple(Class<? extends Window> tipo, Class<? extends Window> dialogo, String tabla, String id, String nombre, String... menu) throws Exception {
        // The lookups below name the state combo Campo4 and the name field Campo2, so only
        // catalogues whose forms use those fields fit this sequence.
        start();
        menu(menu);
        Window cat = window(tipo);
        click(cat, "jButton3");
        Window nuevo = window(dialogo);
        click(nuevo, "jButton1");
        // Saving an empty name shows this message instead of closing the dialog.
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "Primero");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The query is built from the test's own table and column constants; after the reset, only
        // one row is named 'Primero'.
        String codigo = value("SELECT " + id + " FROM " + tabla + " WHERE " + nombre + " = 'Primero'");
        assertNotNull(codigo);

        select(cat, "Primero");
        assertEquals(codigo, getText(cat, "Campo1"));
        // A new record reads as "Activo" on selection.
        assertEquals("Activo", selected(cat, "Campo4"));
        click(cat, "jButton5");
        // Fields are changed only after jButton5 and the settle that follows it.
        settle();
        choose(cat, "Campo4", "");
        click(cat, "jButton1");
        // Only the word "estado" is checked, so the exact wording of the empty-state message may
        // vary between catalogues.
        assertTrue(message().toLowerCase().contains("estado"));
        setText(cat, "Campo2", "Segundo");
        choose(cat, "Campo4", "Inactivo");
        click(cat, "jButton1");
        assertEquals("Esta Seguro que desea Actualizar este Registro ?", message());
        settle();
        // The confirmation is asserted, then settle waits for the update to be written before the
        // database is read.
        assertEquals("Segundo", value("SELECT " + nombre + " FROM " + tabla + " WHERE " + id + " = ?", codigo));
        // The state is stored as one letter: "I" for Inactivo, and "A" for Activo, as the equipos
        // test shows.
        assertEquals("I", value("SELECT ACTIVO FROM " + tabla + " WHERE " + id + " = ?", codigo));

        // After Nuevo the form is blank, so Editar has no record to edit.
        select(cat, "Segundo");
        click(cat, "jButton3");
        // Closes the Nuevo dialog without saving anything.
        cerrar(window(dialogo));
        click(cat, "jButton5");
        assertEquals("No ha seleccionado ningun Registro !!!", message());

        select(cat, "Segundo");
        // Eliminar needs jButton4 before jButton2; its confirmation is asserted next.
        click(cat, "jButton4");
        click(cat, "jButton2");
        assertEquals("Esta Seguro que desea Eliminar este Registro ?", message());
        settle();
        // Zero rows are left because the reset table only ever held the one row this sequence
        // created.
        assertEquals("0", value("SELECT COUNT(*) FROM " + tabla));
    }

    @Test
    public void marcas() throws Exception {
        // The trailing strings form the menu path, handed on to menu as varargs.
        catalogoSimple(Ficheros.catalogoMarcas.class, Ficheros.ingresarMarca.class, "CAF_MARCAS", "ID_MARCA", "NOMBRE_MARCA", "Ficheros", "Marcas");
    }

    @Test
    public void mediosTransporte() throws Exception {
        catalogoSimple(Ficheros.catalogoMediosTransporte.class, Ficheros.ingresarMedioTransporte.class, "CAF_MEDIOS_TRANSPORTE", "ID_MEDIO_TRANSPORTE", "NOMBRE_MEDIO_TRANSPORTE", "Ficheros", "Medios de Transporte");
    }

    @Test
    public void cataciones() throws Exception {
        // A three-step path that passes through the Cafe Especial submenu.
        catalogoSimple(Ficheros.catalogoCataciones.class, Ficheros.ingresarCatacion.class, "CAF_ESPECIAL_CATACIONES", "ID_CATACION", "NOMBRE_CATACION", "Ficheros", "Cafe Especial", "Cataciones");
    }

    @Test
    public void destinos() throws Exception {
        catalogoSimple(Ficheros.catalogoDestinos.class, Ficheros.ingresarDestino.class, "CAF_ESPECIAL_DESTINOS", "ID_DESTINO", "NOMBRE_DESTINO", "Ficheros", "Cafe Especial", "Destinos");
    }

    @Test
    public void tiposMovimiento() throws Exception {
        catalogoSimple(Ficheros.catalogoTiposMovimiento.class, Ficheros.ingresarTipoMovimiento.class, "CAF_ESPECIAL_TIPO_MOVIMIENTOS", "ID_TIPO_MOVIMIENTO", "NOMBRE_TIPO_MOVIMIENTO", "Ficheros", "Cafe Especial", "Tipos Movimientos");
    }

    @Test
    public void cosechas() throws Exception {
        // Seeds one productor and one finca so the rows created for a new cosecha can be counted.
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR) VALUES (1, 'Juan Perez')");
        update("INSERT INTO caf_fincas (ID_FINCA, NOMBRE_FINCA, ID_PRODUCTOR) VALUES (1, 'El Roble', 1)");
        start();
        menu("Ficheros", "Cosechas");
        Ficheros.catalogoCosechas cat = window(Ficheros.catalogoCosechas.class);
        click(cat, "jButton3");
        Ficheros.ingresarCosecha nuevo = window(Ficheros.ingresarCosecha.class);
        click(nuevo, "jButton1");
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "2026-2027");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The new cosecha gets id 2.
        assertEquals("2", value("SELECT ID_COSECHA FROM caf_cosechas WHERE NOMBRE_COSECHA = '2026-2027'"));
        assertEquals("2", value("SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 2 AND ID_PRODUCTOR = 1 AND LIMITE_APROBADO = 0"));
        // One projection of 0 is created for the single finca.
        assertEquals("1", value("SELECT COUNT(*) FROM caf_fincas_proyecciones WHERE ID_COSECHA = 2 AND ID_FINCA = 1 AND PROYECCION = 0"));

        select(cat, "2026-2027");
        assertEquals("2", getText(cat, "Campo1"));
        assertEquals("Activo", selected(cat, "Campo4"));
        click(cat, "jButton5");
        settle();
        setText(cat, "Campo2", "2026/27");
        choose(cat, "Campo4", "Inactivo");
        click(cat, "jButton1");
        // The confirmation is consumed without checking its text.
        message();
        settle();
        assertEquals("2026/27 I", value("SELECT CONCAT(NOMBRE_COSECHA, ' ', ACTIVO) FROM caf_cosechas WHERE ID_COSECHA = 2"));

        select(cat, "2026/27");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        // Deleting the cosecha removes it, clears the id field and removes its credit lines and
        // projections, so both counts below are zero.
        assertNull(value("SELECT NOMBRE_COSECHA FROM caf_cosechas WHERE ID_COSECHA = 2"));
        assertEquals("", getText(cat, "Campo1"));
        assertEquals("0 0", value("SELECT CONCAT((SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 2), ' ', "
            + "(SELECT COUNT(*) FROM caf_fincas_proyecciones WHERE ID_COSECHA = 2))"));

        // The next cosecha takes the freed id 2 and is seeded again.
        click(cat, "jButton3");
        // A fresh dialog object is looked up because the first one has closed.
        Ficheros.ingresarCosecha otra = window(Ficheros.ingresarCosecha.class);
        setText(otra, "Campo2", "2027-2028");
        click(otra, "jButton1");
        cerrado(otra);
        assertFalse(otra.isShowing());
        // "2027-2028 2" joins the reused id's name with the two credit lines seeded again for it.
        assertEquals("2027-2028 2", value("SELECT CONCAT(NOMBRE_COSECHA, ' ', (SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 2)) FROM caf_cosechas WHERE ID_COSECHA = 2"));
    }

    @Test
    public void editarOEliminarSinSeleccion() throws Exception {
        start();
        menu("Ficheros", "Cosechas");
        Ficheros.catalogoCosechas cat = window(Ficheros.catalogoCosechas.class);
        // With no row selected, both Editar and Eliminar refuse with the same message.
        click(cat, "jButton5");
        assertEquals("No ha seleccionado ningun Registro !!!", message());
        click(cat, "jButton4");
        assertEquals("No ha seleccionado ningun Registro !!!", message());
    }

    @Test
    public void empresasTransporte() throws Exception {
        start();
        menu("Ficheros", "Empresas Transportes");
        Ficheros.catalogoEmpresasTransporte cat = window(Ficheros.catalogoEmpresasTransporte.class);
        click(cat, "jButton3");
        Ficheros.ingresarEmpresaTransporte nuevo = window(Ficheros.ingresarEmpresaTransporte.class);
        click(nuevo, "jButton1");
        // The empresa dialog's message says "vacio", unlike the "vacia" of the simple catalogues.
        assertEquals("El nombre no puede ser vacio !!!", message());
        setText(nuevo, "Campo2", "Transportes Lopez");
        setText(nuevo, "Campo3", "Km 5 carretera al puerto");
        setText(nuevo, "Campo17", "0614-010101-101-1");
        escribir(nuevo, "Telefono#1:", "2222-1111");
        escribir(nuevo, "Fax:", "2222-9999");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        // The empresa gets id 1 after the reset.
        assertEquals("1", value("SELECT ID_EMPRESA_TRANSPORTE FROM caf_empresas_transporte WHERE NOMBRE_EMPRESA_TRANSPORTE = 'Transportes Lopez'"));
        assertEquals("2222-1111 2222-9999", value("SELECT CONCAT(TELEFONO1, ' ', FAX) FROM caf_empresas_transporte WHERE ID_EMPRESA_TRANSPORTE = 1"));

        select(cat, "Transportes Lopez");
        assertEquals("Km 5 carretera al puerto", getText(cat, "Campo3"));
        assertEquals("0614-010101-101-1", getText(cat, "Campo17"));
        assertEquals("2222-1111", leer(cat, "Telefono#1:"));
        // In this form the state combo is Campo16, and Campo4 holds the contact, saved as
        // CONTACTO.
        assertEquals("Activo", selected(cat, "Campo16"));
        click(cat, "jButton5");
        settle();
        setText(cat, "Campo4", "Pedro Lopez");
        choose(cat, "Campo16", "Inactivo");
        click(cat, "jButton1");
        message();
        settle();
        assertEquals("Pedro Lopez I", value("SELECT CONCAT(CONTACTO, ' ', ACTIVO) FROM caf_empresas_transporte WHERE ID_EMPRESA_TRANSPORTE = 1"));

        select(cat, "Transportes Lopez");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_empresas_transporte"));
    }

    @Test
    public void equipos() throws Exception {
        // Two empresas are seeded so that an edit can move the equipo from one to the other.
        update("INSERT INTO caf_empresas_transporte (ID_EMPRESA_TRANSPORTE, NOMBRE_EMPRESA_TRANSPORTE) VALUES (1, 'Transportes Lopez'), (2, 'Fletes Rivas')");
        start();
        menu("Ficheros", "Equipos");
        Ficheros.catalogoEquipos cat = window(Ficheros.catalogoEquipos.class);
        click(cat, "jButton3");
        Ficheros.ingresarEquipo nuevo = window(Ficheros.ingresarEquipo.class);
        click(nuevo, "jButton1");
        // Validation runs in this order: name, empresa, then capacity, each shown as its own
        // message.
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "C-123456");
        click(nuevo, "jButton1");
        assertEquals("Debe de seleccionar la empresa de transporte.", message());
        choose(nuevo, "Campo5", "Transportes Lopez");
        click(nuevo, "jButton1");
        assertEquals("Debe de seleccionar la capacidad.", message());
        // Only the id "2" is given, and the saved ID_EQUIPO_CAPACIDAD confirms that the listed
        // bean with that id was selected.
        choose(nuevo, "idEquipoCapacidad", new Beans.beansEquiposCapacidades("2", ""));
        click(nuevo, "jButton1");
        cerrado(nuevo);
        assertEquals("1 2 A", value("SELECT CONCAT(ID_EMPRESA_TRANSPORTE, ' ', ID_EQUIPO_CAPACIDAD, ' ', ACTIVO) FROM caf_equipos WHERE ID_EQUIPO = 'C-123456'"));

        // Column 0 is used because the typed equipo code is the row's key.
        select(cat, 0, "C-123456");
        assertEquals("Transportes Lopez", cell(cat, "jTable1", 0, 1));
        assertEquals("Transportes Lopez", selected(cat, "Campo5"));
        // The capacity with id 2 displays as "Camion 100 qq", text that comes from the database
        // rather than from this test.
        assertEquals("Camion 100 qq", String.valueOf(selected(cat, "idEquipoCapacidad")));
        assertEquals("Activo", selected(cat, "Campo4"));
        click(cat, "jButton5");
        settle();
        // During an edit, clearing the empresa is refused with the same message as in Nuevo.
        choose(cat, "Campo5", "");
        click(cat, "jButton1");
        assertEquals("Debe de seleccionar la empresa de transporte.", message());
        choose(cat, "Campo5", "Fletes Rivas");
        choose(cat, "idEquipoCapacidad", new Beans.beansEquiposCapacidades("3", ""));
        choose(cat, "Campo4", "Inactivo");
        click(cat, "jButton1");
        message();
        settle();
        assertEquals("2 3 I", value("SELECT CONCAT(ID_EMPRESA_TRANSPORTE, ' ', ID_EQUIPO_CAPACIDAD, ' ', ACTIVO) FROM caf_equipos WHERE ID_EQUIPO = 'C-123456'"));
        // The grid shows the new empresa after the update, without a new selection.
        assertEquals("Fletes Rivas", cell(cat, "jTable1", 0, 1));

        click(cat, "jButton3");
        Ficheros.ingresarEquipo otro = window(Ficheros.ingresarEquipo.class);
        setText(otro, "Campo2", "C-123456");
        choose(otro, "Campo5", "Transportes Lopez");
        choose(otro, "idEquipoCapacidad", new Beans.beansEquiposCapacidades("1", ""));
        click(otro, "jButton1");
        // Reusing an existing equipo code fails with an error message, and the dialog stays open.
        assertTrue(message().startsWith("Se produjo un Error:"));
        assertTrue(otro.isShowing());
        // The dialog is disposed by hand, since it does not close itself after the error.
        edt(() -> { otro.dispose(); return null; });
        cerrado(otro);

        select(cat, 0, "C-123456");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_equipos"));
    }

    @Test
    public void motoristas() throws Exception {
        update("INSERT INTO caf_empresas_transporte (ID_EMPRESA_TRANSPORTE, NOMBRE_EMPRESA_TRANSPORTE) VALUES (1, 'Transportes Lopez'), (2, 'Fletes Rivas')");
        start();
        menu("Ficheros", "Motoristas");
        Ficheros.catalogoMotoristas cat = window(Ficheros.catalogoMotoristas.class);
        click(cat, "jButton3");
        Ficheros.ingresarMotorista nuevo = window(Ficheros.ingresarMotorista.class);
        click(nuevo, "jButton1");
        // Name, then empresa, are checked before a motorista is saved; Campo3 holds the licence
        // number, saved as NO_LICENCIA.
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "Jose Martinez");
        setText(nuevo, "Campo3", "L-998877");
        click(nuevo, "jButton1");
        assertEquals("Debe de seleccionar la empresa de transporte.", message());
        choose(nuevo, "Campo5", "Transportes Lopez");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        assertEquals("1 L-998877 A", value("SELECT CONCAT(ID_EMPRESA_TRANSPORTE, ' ', NO_LICENCIA, ' ', ACTIVO) FROM caf_motoristas WHERE NOMBRE_MOTORISTA = 'Jose Martinez'"));

        select(cat, "Jose Martinez");
        assertEquals("L-998877", getText(cat, "Campo3"));
        assertEquals("Transportes Lopez", selected(cat, "Campo5"));
        click(cat, "jButton5");
        settle();
        choose(cat, "Campo5", "Fletes Rivas");
        setText(cat, "Campo3", "L-111");
        choose(cat, "Campo4", "Inactivo");
        click(cat, "jButton1");
        message();
        settle();
        assertEquals("2 L-111 I", value("SELECT CONCAT(ID_EMPRESA_TRANSPORTE, ' ', NO_LICENCIA, ' ', ACTIVO) FROM caf_motoristas WHERE NOMBRE_MOTORISTA = 'Jose Martinez'"));

        select(cat, "Jose Martinez");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_motoristas"));
    }

    @Test
    public void productores() throws Exception {
        // An inactive cosecha with id 2 is added so the test can check what a new productor gets
        // for a cosecha other than id 1.
        update("INSERT INTO caf_cosechas VALUES (2, '2024-2025', 'I')");
        start("2025-2026");
        menu("Ficheros", "Productores");
        Ficheros.catalogoProductores cat = window(Ficheros.catalogoProductores.class);
        click(cat, "jButton3");
        Ficheros.ingresarProductor nuevo = window(Ficheros.ingresarProductor.class);
        click(nuevo, "jButton1");
        assertEquals("El nombre de el Productor no puede ser vacio !!!", message());
        setText(nuevo, "Campo2", "Juan Perez");
        setText(nuevo, "Campo17", "0614-121212-102-3");
        escribir(nuevo, "Telefono#1:", "2440-1111");
        escribir(nuevo, "Fax:", "2440-9999");
        click(nuevo, "jButton1");
        // After the name, the dialog asks in turn for GRAN_CONTRIBUYENTE and then for
        // APLICAR_RETENCION_2.
        assertEquals("Debe de elegir si el productor es GRAN COTRIBUYENTE !!!", message());
        choose(nuevo, "Campo19", "Si");
        click(nuevo, "jButton1");
        assertEquals("Debe de elegir si el productor aplicara para el descuentos del 1.5%", message());
        choose(nuevo, "aplicarRetencion2", "No");
        // Row 0 of the credit grid is the Avio line; column 1 is interest and column 2 is the
        // approved limit.
        assertEquals("Avio", cell(nuevo, "jTable2", 0, 0));
        cell(nuevo, "jTable2", "abc", 0, 1);
        // A non-numeric interest is refused with a message, which cell leaves open for message()
        // to read.
        assertEquals("El valor digitado no es valido", message());
        cell(nuevo, "jTable2", "12.5", 0, 1);
        cell(nuevo, "jTable2", "1,000", 0, 2);
        settle();
        // "1,000" is accepted and shown with grouping and two decimals; the settle above lets the
        // invokeLater write finish first.
        assertEquals("1,000.00", cell(nuevo, "jTable2", 0, 2));
        click(nuevo, "jButton1");
        cerrado(nuevo);
        assertEquals("2440-1111 2440-9999", value("SELECT CONCAT(TELEFONO1, ' ', FAX) FROM caf_productores WHERE ID_PRODUCTOR = 1"));
        assertEquals("Si No A", value("SELECT CONCAT(GRAN_CONTRIBUYENTE, ' ', APLICAR_RETENCION_2, ' ', ACTIVO) FROM caf_productores WHERE ID_PRODUCTOR = 1 AND NOMBRE_PRODUCTOR = 'Juan Perez'"));
        // Values are stored with two decimals: 12.5 becomes 12.50 and "1,000" becomes 1000.00.
        assertEquals("12.50 1000.00", value("SELECT CONCAT(INTERES, ' ', LIMITE_APROBADO) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 1 AND ID_PRODUCTOR = 1 AND ID_LINEA_CREDITO = 1"));
        assertEquals("0.00 0.00", value("SELECT CONCAT(INTERES, ' ', LIMITE_APROBADO) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 1 AND ID_PRODUCTOR = 1 AND ID_LINEA_CREDITO = 2"));
        // The productor also gets one zero-interest row for each credit line in cosecha 2, even
        // though that cosecha is inactive.
        assertEquals("2", value("SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 2 AND ID_PRODUCTOR = 1 AND INTERES = 0"));

        // These rows are inserted while the window is open; selecting afterwards shows them, so
        // the detail is read when a row is selected.
        update("INSERT INTO caf_fincas (ID_FINCA, NOMBRE_FINCA, ID_PRODUCTOR) VALUES (1, 'El Roble', 1), (2, 'La Ceiba', 1)");
        // Column order is cosecha, finca, projection: in cosecha 1, El Roble has 10.5 and La Ceiba
        // 20.25; in cosecha 2, El Roble has 99.
        update("INSERT INTO caf_fincas_proyecciones VALUES (1, 1, 10.5), (1, 2, 20.25), (2, 1, 99)");
        update("INSERT INTO caf_productores_intereses VALUES (1, 1, 55.5, '2026-01-31')");
        select(cat, "Juan Perez");
        assertEquals("1", getText(cat, "Campo1"));
        assertEquals("0614-121212-102-3", getText(cat, "Campo17"));
        assertEquals("2440-1111", leer(cat, "Telefono#1:"));
        assertEquals("Si", selected(cat, "Campo19"));
        assertEquals("No", selected(cat, "aplicarRetencion2"));
        assertEquals("12.50", cell(cat, "jTable2", 0, 1));
        assertEquals("1,000.00", cell(cat, "jTable2", 0, 2));
        // jTable3 lists the two fincas, La Ceiba first, then a Total row.
        assertEquals(3, rows(cat, "jTable3"));
        assertEquals("La Ceiba", cell(cat, "jTable3", 0, 0));
        assertEquals("Total:", cell(cat, "jTable3", 2, 0));
        // The total covers cosecha 1 only: 10.5 + 20.25 = 30.75, leaving out the 99 of cosecha 2.
        assertEquals("30.75", cell(cat, "jTable3", 2, 1));

        click(cat, "jButton5");
        settle();
        choose(cat, "Campo19", "");
        click(cat, "jButton1");
        // The edit form's message says "proveedor", while the create form says "productor".
        assertEquals("Debe de elegir si el proveedor es GRAN COTRIBUYENTE.", message());
        choose(cat, "Campo19", "No");
        escribir(cat, "Telefono#1:", "2222-3333");
        cell(cat, "jTable2", "8", 1, 1);
        cell(cat, "jTable2", "500", 1, 2);
        // Row 1 of jTable3 is El Roble, so its cosecha 1 projection goes from 10.5 to 15.
        cell(cat, "jTable3", "15", 1, 1);
        choose(cat, "Campo16", "Inactivo");
        click(cat, "jButton1");
        message();
        settle();
        assertEquals("No 2222-3333 I", value("SELECT CONCAT(GRAN_CONTRIBUYENTE, ' ', TELEFONO1, ' ', ACTIVO) FROM caf_productores WHERE ID_PRODUCTOR = 1"));
        assertEquals("8.00 500.00", value("SELECT CONCAT(INTERES, ' ', LIMITE_APROBADO) FROM caf_productores_lineas_credito WHERE ID_COSECHA = 1 AND ID_PRODUCTOR = 1 AND ID_LINEA_CREDITO = 2"));
        assertEquals("0.00", value("SELECT INTERES FROM caf_productores_lineas_credito WHERE ID_COSECHA = 2 AND ID_PRODUCTOR = 1 AND ID_LINEA_CREDITO = 2"));
        // Ordered by cosecha, then finca descending: cosecha 1 gives La Ceiba 20.25 and El Roble
        // 15.00, then cosecha 2 gives El Roble 99.00.
        assertEquals("20.25 15.00 99.00", value("SELECT GROUP_CONCAT(PROYECCION ORDER BY ID_COSECHA, ID_FINCA DESC SEPARATOR ' ') FROM caf_fincas_proyecciones"));
        // The productor, now inactive, is gone from jTable1 until estadoBusqueda is set to
        // Inactivo below.
        assertEquals(0, rows(cat, "jTable1"));

        choose(cat, "estadoBusqueda", "Inactivo");
        setText(cat, "nombreBusqueda", "zzz");
        // Calls the search field's key handler by name with a null event, so the search runs
        // without a real key press.
        invokeLater(cat, "nombreBusqueda_keyReleased", (Object) null);
        settle();
        assertEquals(0, rows(cat, "jTable1"));
        // "zzz" matched nothing, while the lowercase "perez" finds "Juan Perez", so the name
        // search ignores case.
        setText(cat, "nombreBusqueda", "perez");
        invokeLater(cat, "nombreBusqueda_keyReleased", (Object) null);
        settle();
        select(cat, "Juan Perez");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        assertEquals("0", value("SELECT COUNT(*) FROM caf_productores"));
        // Deleting the productor also removes its credit lines in every cosecha.
        assertEquals("0", value("SELECT COUNT(*) FROM caf_productores_lineas_credito"));
    }

    @Test
    public void fincas() throws Exception {
        update("INSERT INTO caf_cosechas VALUES (2, '2024-2025', 'I')");
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR) VALUES (1, 'Juan Perez'), (2, 'Maria Lopez')");
        start("2025-2026");
        menu("Ficheros", "Fincas");
        Ficheros.catalogoFincas cat = window(Ficheros.catalogoFincas.class);
        click(cat, "jButton3");
        Ficheros.ingresarFinca nuevo = window(Ficheros.ingresarFinca.class);
        click(nuevo, "jButton1");
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "El Roble");
        // The flete must be a number; "2.5x" is refused before the owner is checked.
        setText(nuevo, "Campo3", "2.5x");
        click(nuevo, "jButton1");
        assertEquals("El flete no es valido.", message());
        setText(nuevo, "Campo3", "2.50");
        click(nuevo, "jButton1");
        // Campo5 here lists productores, but the dialog reuses the empresa de transporte message.
        assertEquals("Debe de seleccionar la empresa de transporte.", message());
        choose(nuevo, "Campo5", "Juan Perez");
        click(nuevo, "jButton1");
        assertEquals("Debe de elegir el tipo de proyeccion de la finca", message());
        // Choosing a projection type fills jTable3 with one row per cosecha, and row 1 is
        // 2025-2026.
        chooseIndex(nuevo, "tipoProyeccion", 1);
        assertEquals("2025-2026", cell(nuevo, "jTable3", 1, 0));
        cell(nuevo, "jTable3", "x", 1, 1);
        assertEquals("El valor digitado no es valido", message());
        cell(nuevo, "jTable3", "150.5", 1, 1);
        settle();
        click(nuevo, "jButton1");
        cerrado(nuevo);
        assertEquals("1 2.50 1 A", value("SELECT CONCAT(ID_PRODUCTOR, ' ', FLETE, ' ', ID_TIPO_PROYECCION, ' ', ACTIVO) FROM caf_fincas WHERE ID_FINCA = 1 AND NOMBRE_FINCA = 'El Roble'"));
        assertEquals("150.50", value("SELECT PROYECCION FROM caf_fincas_proyecciones WHERE ID_FINCA = 1 AND ID_COSECHA = 1"));
        // The other cosecha gets a projection of 0.00.
        assertEquals("0.00", value("SELECT PROYECCION FROM caf_fincas_proyecciones WHERE ID_FINCA = 1 AND ID_COSECHA = 2"));

        select(cat, "El Roble");
        assertEquals("2.50", getText(cat, "Campo3"));
        assertEquals("Juan Perez", selected(cat, "Campo5"));
        assertEquals("Normal", String.valueOf(selected(cat, "tipoProyeccion")));
        assertEquals("150.50", cell(cat, "jTable3", 1, 1));
        click(cat, "jButton5");
        settle();
        setText(cat, "Campo3", "abc");
        click(cat, "jButton1");
        // During an edit the flete is checked before the state.
        assertEquals("El flete no es valido.", message());
        setText(cat, "Campo3", "3.75");
        choose(cat, "Campo4", "");
        click(cat, "jButton1");
        assertEquals("El estado no puede ser vacio !!!", message());
        choose(cat, "Campo4", "Activo");
        setText(cat, "Campo3", "3.75");
        choose(cat, "Campo5", "Maria Lopez");
        chooseIndex(cat, "tipoProyeccion", 2);
        // Row 0 of jTable3 is cosecha 2, so 99 is saved for that cosecha.
        cell(cat, "jTable3", "99", 0, 1);
        click(cat, "jButton1");
        message();
        settle();
        assertEquals("2 3.75 2", value("SELECT CONCAT(ID_PRODUCTOR, ' ', FLETE, ' ', ID_TIPO_PROYECCION) FROM caf_fincas WHERE ID_FINCA = 1"));
        assertEquals("99.00", value("SELECT PROYECCION FROM caf_fincas_proyecciones WHERE ID_FINCA = 1 AND ID_COSECHA = 2"));

        setText(cat, "nombreBusqueda", "ceiba");
        invokeLater(cat, "nombreBusqueda_keyReleased", (Object) null);
        settle();
        // "ceiba" finds nothing because El Roble is the only finca at this point.
        assertEquals(0, rows(cat, "jTable1"));
        setText(cat, "nombreBusqueda", "rob");
        invokeLater(cat, "nombreBusqueda_keyReleased", (Object) null);
        settle();
        select(cat, "El Roble");
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        // Deleting the finca also removes its projections.
        assertEquals("0 0", value("SELECT CONCAT((SELECT COUNT(*) FROM caf_fincas), ' ', (SELECT COUNT(*) FROM caf_fincas_proyecciones))"));

        // The next finca takes the freed id 1 with projections of its own.
        click(cat, "jButton3");
        Ficheros.ingresarFinca otra = window(Ficheros.ingresarFinca.class);
        setText(otra, "Campo2", "La Ceiba");
        setText(otra, "Campo3", "1.00");
        choose(otra, "Campo5", "Maria Lopez");
        chooseIndex(otra, "tipoProyeccion", 1);
        click(otra, "jButton1");
        cerrado(otra);
        // The reused id 1 gets two projections, one for each cosecha.
        assertEquals("La Ceiba 2", value("SELECT CONCAT(NOMBRE_FINCA, ' ', (SELECT COUNT(*) FROM caf_fincas_proyecciones WHERE ID_FINCA = 1)) FROM caf_fincas WHERE ID_FINCA = 1"));
    }

    @Test
    public void lineasDeCreditoSeBorranConLasDeLosProductores() throws Exception {
        // With a single productor, each new credit line should create exactly one productor row.
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR) VALUES (1, 'Juan Perez')");
        start();
        menu("Ficheros", "Lineas de Credito");
        Ficheros.catalogoLineasCredito cat = window(Ficheros.catalogoLineasCredito.class);
        // The second line takes the id that deleting the first freed.
        for (String nombre : new String[] { "Refaccion", "Prendaria" }) {
            click(cat, "jButton3");
            Window nuevo = window(Ficheros.ingresarLineaCredito.class);
            setText(nuevo, "Campo2", nombre);
            click(nuevo, "jButton1");
            cerrado(nuevo);
            assertFalse(nuevo.isShowing());
            // The id is read back by name, so each pass works with whichever id the insert
            // assigned.
            String id = value("SELECT ID_LINEA_CREDITO FROM caf_lineas_credito WHERE NOMBRE_LINEA_CREDITO = ?", nombre);
            assertEquals("1", value("SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_LINEA_CREDITO = ?", id));
            select(cat, nombre);
            click(cat, "jButton4");
            click(cat, "jButton2");
            message();
            settle();
            // Deleting the line must leave no productor rows for its id, so the next line's reused
            // id starts with none.
            assertEquals("0", value("SELECT COUNT(*) FROM caf_productores_lineas_credito WHERE ID_LINEA_CREDITO = ?", id));
        }
    }
}
