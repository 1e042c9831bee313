/*
 * Drives start-up end to end through the Programa harness: each test resets the database, opens
 * the log-in window, types the credentials and follows the windows the program shows next. Widgets
 * are read by their source field names through reflection, and the checks cover both what the
 * windows show and the static state left on FrameMain.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import Cafe.CambiarCosecha;
import Cafe.FrameMain;

/** Log in, the cosecha picker, the user handed on and Acerca de. */
public class InicioTest {
    @Before
    public void reset() throws Exception {
        // Runs before every test, so rows that one test inserts cannot reach another.
        resetDatabase();
    }

    @Test
    public void wrongPasswordIsRefusedAndRightOneOpensThePicker() throws Exception {
        Cafe.LogIn login = abrirLogIn();
        setText(login, "Usuario", "admin");
        setText(login, "Contrasena", "mala");
        // click only queues doClick on the event thread; message() then waits for the refusal
        // dialog, reads it and dismisses it.
        click(login, "jButton1");
        assertEquals("Usuario o contraseña incorrectos.", message());
        // Lets the work queued by the dismissal run before checking that the log-in window stays
        // and no picker opened.
        settle();
        assertTrue(login.isShowing());
        for (java.awt.Window w : java.awt.Window.getWindows())
            assertFalse(w instanceof CambiarCosecha && w.isShowing());
        setText(login, "Contrasena", "admin");
        click(login, "jButton1");
        assertNotNull(window(CambiarCosecha.class));
    }

    @Test
    public void choosingACosechaOpensTheMainWindowWithItsNameAndTheUser() throws Exception {
        update("INSERT INTO caf_cosechas (id_cosecha, nombre_cosecha) VALUES (7, 'Cosecha Prueba')");
        FrameMain f = start("Cosecha Prueba");
        assertEquals("Cosecha Prueba", ((JTextField) get(f, "cosecha")).getText());
        // idCosecha and IdUsuario are static, so they are read from the class, not from the window
        // f; the id comes back as the text "7".
        assertEquals("7", FrameMain.idCosecha);
        assertEquals("admin", FrameMain.IdUsuario);
    }

    @Test
    public void nuevaInThePickerAddsACosecha() throws Exception {
        Cafe.LogIn login = abrirLogIn();
        setText(login, "Usuario", "admin");
        setText(login, "Contrasena", "admin");
        click(login, "jButton1");
        CambiarCosecha cc = window(CambiarCosecha.class);
        click(cc, "jButton3");
        Ficheros.ingresarCosecha ic = window(Ficheros.ingresarCosecha.class);
        setText(ic, "Campo2", "2030-2031");
        click(ic, "jButton1");
        // Waits for the dialog to close before the combo is read, so the new cosecha has had time
        // to reach it.
        cerrado(ic);
        JComboBox combo = (JComboBox) get(cc, "nombreCosecha");
        boolean found = false;
        // |= keeps the scan going over every item; only presence is asserted, not position.
        for (int i = 0; i < combo.getItemCount(); i++) found |= "2030-2031".equals(combo.getItemAt(i));
        assertTrue(found);
        assertNotNull(value("SELECT id_cosecha FROM caf_cosechas WHERE nombre_cosecha = '2030-2031'"));
    }

    @Test
    public void acercaDeShowsTheTitle() throws Exception {
        start();
        menu("Ayuda", "Acerca de");
        assertEquals("Sistema de Cafe", message());
    }
}
