/*
 * Checks each list picker the way a user reaches it: a test seeds the tables, logs in through
 * start(), opens a processing screen from the menu, presses its new-entry button and then the
 * button that opens the picker. The picker's table is counted and read on the event thread,
 * filtered by typing into Nombre and pressing Buscar, and a row is chosen by selecting it, after
 * which the picker must close. The test then reads the fields the host screen received.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/** The pickers in Listas, each opened from a screen that uses it: filtering by name and choosing a row fills the screen's fields. */
public class ListasTest {
    @Before
    public void inicio() throws Exception {
        // Each test seeds its own rows, so the database goes back to the bare schema first.
        resetDatabase();
    }

    private int rows(Window w) throws Exception {
        JTable t = (JTable) get(w, "jTable1");
        // The count is read on the event thread through edt, after anything already queued there
        // has run.
        return edt(() -> t.getRowCount());
    }

    private String cell(Window w, int row, int col) throws Exception {
        JTable t = (JTable) get(w, "jTable1");
        // String.valueOf turns a null cell into the text null instead of throwing, so a mismatch
        // fails with a readable value.
        return edt(() -> String.valueOf(t.getValueAt(row, col)));
    }

    /** Types a filter into Nombre, reloads with Buscar, and returns the rows listed. */
    private int buscar(Window lista, String texto) throws Exception {
        setText(lista, "Nombre", texto);
        click(lista, "jButton1");
        // Buscar is only queued by click, so settle lets it run before the rows are counted.
        settle();
        return rows(lista);
    }

    /** Chooses a row: the picker fills the fields and closes. */
    private void elegir(Window lista, int row) throws Exception {
        JTable t = (JTable) get(lista, "jTable1");
        // Only the selection changes and no mouse event is sent; cerrado then waits up to ESPERA,
        // and the next line fails if the picker is still showing.
        edt(() -> { t.setRowSelectionInterval(row, row); return null; });
        cerrado(lista);
        assertFalse(lista.isShowing());
    }

    @Test
    public void productoresDesdePrestamos() throws Exception {
        // Jose Perez is inactive ('I'), so the list shows two rows and the lower-case filter perez
        // leaves Juan Perez alone.
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR, ACTIVO) VALUES (1, 'Juan Perez', 'A'), (2, 'Maria Lopez', 'A'), (3, 'Jose Perez', 'I')");
        start();
        menu("Procesos", "Prestamos");
        Window adm = window(Cafe.prestamosAdministrador.class);
        click(adm, "jButton5");
        Cafe.prestamosNuevo nuevo = window(Cafe.prestamosNuevo.class);
        click(nuevo, "jButton1");
        Listas.ListaProductores lista = window(Listas.ListaProductores.class);
        assertEquals(2, rows(lista));
        assertEquals(1, buscar(lista, "perez"));
        assertEquals("Juan Perez", cell(lista, 0, 1));
        elegir(lista, 0);
        // The chosen id and name come back into the disbursement form's fields.
        assertEquals("1", getText(nuevo, "idCliente"));
        assertEquals("Juan Perez", getText(nuevo, "nombreCliente"));
    }

    @Test
    public void fincasMotoristasYEquiposDesdeEntradas() throws Exception {
        update("INSERT INTO caf_productores (ID_PRODUCTOR, NOMBRE_PRODUCTOR) VALUES (1, 'Juan Perez')");
        // La Ceiba's FLETE of 3 comes back formatted with two decimals, as 3.00.
        update("INSERT INTO caf_fincas (ID_FINCA, NOMBRE_FINCA, ID_PRODUCTOR, FLETE) VALUES (1, 'El Roble', 1, 2.5), (2, 'La Ceiba', 1, 3)");
        update("INSERT INTO caf_empresas_transporte (ID_EMPRESA_TRANSPORTE, NOMBRE_EMPRESA_TRANSPORTE) VALUES (1, 'Transportes Lopez')");
        update("INSERT INTO caf_motoristas (ID_MOTORISTA, NOMBRE_MOTORISTA, ID_EMPRESA_TRANSPORTE) VALUES (1, 'Jose Martinez', 1), (2, 'Luis Rivas', 1)");
        // Equipos are keyed by text codes; the filter p-2 matches P-200 only, so case does not
        // matter to the search.
        update("INSERT INTO caf_equipos (ID_EQUIPO, ID_EMPRESA_TRANSPORTE, ID_EQUIPO_CAPACIDAD) VALUES ('C-100', 1, 2), ('P-200', 1, 1)");
        start();
        menu("Procesos", "Entradas");
        Window adm = window(Cafe.entradasAdministrador.class);
        click(adm, "jButton5");
        Cafe.entradasNueva nueva = window(Cafe.entradasNueva.class);

        click(nueva, "jButton1");
        Listas.ListaFincas fincas = window(Listas.ListaFincas.class);
        assertEquals(2, rows(fincas));
        assertEquals(1, buscar(fincas, "ceiba"));
        // Column 2 shows the owner's name, found through the finca's ID_PRODUCTOR of 1.
        assertEquals("Juan Perez", cell(fincas, 0, 2));
        elegir(fincas, 0);
        assertEquals("2", getText(nueva, "idFinca"));
        assertEquals("La Ceiba", getText(nueva, "nombreFinca"));
        assertEquals("3.00", getText(nueva, "flete"));

        click(nueva, "jButton2");
        Listas.ListaMotoristas motoristas = window(Listas.ListaMotoristas.class);
        assertEquals(1, buscar(motoristas, "rivas"));
        // Column 2 here shows the transport company's name, found through ID_EMPRESA_TRANSPORTE.
        assertEquals("Transportes Lopez", cell(motoristas, 0, 2));
        elegir(motoristas, 0);
        assertEquals("2", getText(nueva, "idMotorista"));
        assertEquals("Luis Rivas", getText(nueva, "nombreMotorista"));

        click(nueva, "jButton3");
        Listas.ListaEquipos equipos = window(Listas.ListaEquipos.class);
        assertEquals(1, buscar(equipos, "p-2"));
        elegir(equipos, 0);
        assertEquals("P-200", getText(nueva, "idEquipo"));
    }

    @Test
    public void clientesDesdeVentaLocal() throws Exception {
        // Both clients are active, and Exportadora Sur has a NULL address, so the unfiltered list
        // must still list it.
        update("INSERT INTO aco_clientes (ID_CLIENTE, NOMBRE_CLIENTE, DIRECCION, GRAN_CONTRIBUYENTE, ACTIVO) VALUES (1, 'Beneficio Norte', 'Santa Ana', 'Si', 'A'), (2, 'Exportadora Sur', NULL, 'No', 'A')");
        start();
        menu("Procesos", "Ventas Locales");
        Window adm = window(Cafe.ventaLocalAdministrador.class);
        click(adm, "jButton5");
        Cafe.ventaLocalNueva nueva = window(Cafe.ventaLocalNueva.class);
        click(nueva, "jButton1");
        Listas.ListaClientes lista = window(Listas.ListaClientes.class);
        assertEquals(2, rows(lista));
        // A filter matching nothing leaves an empty table rather than raising an error.
        assertEquals(0, buscar(lista, "zzz"));
        assertEquals(1, buscar(lista, "norte"));
        elegir(lista, 0);
        assertEquals("1", getText(nueva, "idCliente"));
        assertEquals("Beneficio Norte", getText(nueva, "nombreCliente"));
        // The GRAN_CONTRIBUYENTE text is copied into the sale form exactly as stored.
        assertEquals("Si", getText(nueva, "clienteGranContribuyente"));
    }
}
