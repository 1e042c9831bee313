/*
 * Runs one add, edit and delete scenario against each of eight Ficheros catalogues. Each row of
 * catalogos() gives the menu path, the catalogue window class, its new-entry dialog class, and the
 * table and name column that are checked in the database. JUnit's Parameterized runner passes each
 * row to the constructor and names the run after the catalogue class. The single test resets the
 * database, starts the application and confirms every step through count().
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.Collection;
import javax.swing.JTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** The eight catalogues written for FrameMain's Ficheros menu: Nuevo, Editar, Eliminar, and an empty name refused. */
@RunWith(Parameterized.class)
public class CatalogosTest {
    @Parameters(name = "{1}")
    public static Collection<Object[]> catalogos() {
        return Arrays.asList(new Object[][] {
            { new String[] { "Ficheros", "Agencias de Transporte" }, Ficheros.catalogoAgencias.class, Ficheros.ingresarAgencia.class, "CAF_AGENCIAS", "NOMBRE_AGENCIA" },
            { new String[] { "Ficheros", "Lineas de Credito" }, Ficheros.catalogoLineasCredito.class, Ficheros.ingresarLineaCredito.class, "CAF_LINEAS_CREDITO", "NOMBRE_LINEA_CREDITO" },
            { new String[] { "Ficheros", "Paises de Destino" }, Ficheros.catalogoPaisesDestino.class, Ficheros.ingresarPaisesDestino.class, "CAF_PAISES_DESTINO", "NOMBRE_PAIS_DESTINO" },
            { new String[] { "Ficheros", "Posiciones en Bolsa" }, Ficheros.catalogoPosicionesContratoC.class, Ficheros.ingresarPosicionContratosC.class, "CAF_CONTRATOS_C_POSICIONES", "NOMBRE_POSICION" },
            { new String[] { "Ficheros", "Preparaciones" }, Ficheros.catalogoPreparaciones.class, Ficheros.ingresarPreparacion.class, "CAF_PREPARACIONES", "NOMBRE_PREPARACION" },
            { new String[] { "Ficheros", "Puertos de Destino" }, Ficheros.catalogoPuertosDestino.class, Ficheros.ingresarPuertosDestino.class, "CAF_PUERTOS_DESTINO", "NOMBRE_PUERTO_DESTINO" },
            { new String[] { "Ficheros", "Puertos de Embarque" }, Ficheros.catalogoPuertosEmparque.class, Ficheros.ingresarPuertosEmbarque.class, "CAF_PUERTOS_EMBARQUE", "NOMBRE_PUERTO_EMBARQUE" },
            { new String[] { "Ficheros", "Cafe Especial", "Tipos Cafe" }, Ficheros.catalogoTiposCafeEspecial.class, Ficheros.ingresarTiposCafeEspecial.class, "CAF_ESPECIAL_CALIDADES", "NOMBRE_CALIDAD" },
        });
    }

    private final String[] menu;
    private final Class<? extends Window> catalogo;
    private final Class<? extends Window> dialogo;
    private final String tabla;
    private final String nombre;

    public CatalogosTest(String[] menu, Class<? extends Window> catalogo, Class<? extends Window> dialogo, String tabla, String nombre) {
        this.menu = menu;
        this.catalogo = catalogo;
        this.dialogo = dialogo;
        this.tabla = tabla;
        this.nombre = nombre;
    }

    /**
     * Table and column come from the parameter rows and are concatenated into the SQL, while only
     * the name is bound; the count comes back as text, so one saved row is "1".
     */
    private String count(String name) throws Exception {
        return value("SELECT COUNT(*) FROM " + tabla + " WHERE " + nombre + " = ?", name);
    }

    @Test
    public void addsEditsAndDeletesARowAndRefusesAnEmptyName() throws Exception {
        resetDatabase();
        start();
        menu(menu);
        Window cat = window(catalogo);

        // jButton3 opens the new-entry dialog, whose jButton1 saves and refuses an empty Campo2
        // with a message.
        click(cat, "jButton3");
        Window nuevo = window(dialogo);
        click(nuevo, "jButton1");
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(nuevo, "Campo2", "Nombre Uno");
        click(nuevo, "jButton1");
        cerrado(nuevo);
        assertEquals("1", count("Nombre Uno"));

        JTable table = (JTable) get(cat, "jTable1");
        // Selecting the first row copies its name into the catalogue's own Campo2, where the edit
        // is made after jButton5.
        edt(() -> { table.setRowSelectionInterval(0, 0); return null; });
        assertEquals("Nombre Uno", getText(cat, "Campo2"));
        click(cat, "jButton5");
        settle();
        setText(cat, "Campo2", "");
        click(cat, "jButton1");
        assertEquals("El nombre no puede ser vacia !!!", message());
        setText(cat, "Campo2", "Nombre Dos");
        click(cat, "jButton1");
        // The message after a successful save is answered before the counts are checked; the edit
        // renames the row, so the old name is gone.
        message();
        settle();
        assertEquals("0", count("Nombre Uno"));
        assertEquals("1", count("Nombre Dos"));

        edt(() -> { table.setRowSelectionInterval(0, 0); return null; });
        // Deleting takes jButton4, then jButton2, then a message that is answered before the row
        // disappears.
        click(cat, "jButton4");
        click(cat, "jButton2");
        message();
        settle();
        assertEquals("0", count("Nombre Dos"));
    }
}
