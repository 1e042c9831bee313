/*
 * Drives the Procesos › Enviar Correos window against a GreenMail SMTP server that runs inside the
 * test, and checks which mails arrive. Each test seeds productores through the Programa helpers
 * and starts a send from the window. It then waits for the progress bar and the re-enabled button,
 * and reads the received MimeMessages. The PDF attachment is turned into text with pdftotext to
 * see whose report it carries. setUp resets the database before GreenMail starts on port 3025, so
 * the server is listening before the window sends.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import Correos.enviarCorreoRecibosDiferencias;

/** Procesos › Enviar Correos, against GreenMail on 127.0.0.1:3025 (the seeded caf_smtp_config row). */
public class CorreosTest {
    /**
     * A new server is built for each test, so getReceivedMessages only returns mails sent during
     * that test.
     */
    private GreenMail smtp;

    @Before
    public void setUp() throws Exception {
        resetDatabase();
        smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        smtp.start();
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    /**
     * Each productor gets one finca and one entrada, all sharing the given id; peso_finca 100
     * against peso_beneficio 98 gives diferencia -2. The email text is stored unchanged, so it may
     * be a comma-separated list or empty.
     */
    private void productor(int id, String nombre, String email, int recibo) throws Exception {
        update("INSERT INTO caf_productores (id_productor, nombre_productor, email) VALUES (?, ?, ?)", id, nombre, email);
        update("INSERT INTO caf_fincas (id_finca, nombre_finca, id_productor) VALUES (?, ?, ?)", id, "Finca " + nombre, id);
        update("INSERT INTO caf_entradas (id_entrada, id_cosecha, id_partida, id_finca, num_recibo, fecha, id_tipo_cafe, peso_finca, peso_beneficio, diferencia, total_qqoro)"
            + " VALUES (?, 1, 1, ?, ?, '2026-01-15', 1, 100, 98, -2, 20)", id, id, recibo);
    }

    private String pdfText(MimeMessage m) throws Exception {
        // The attachment is read as body part 1 of the multipart message, and its file name is
        // checked before it is parsed.
        Part pdf = ((Multipart) m.getContent()).getBodyPart(1);
        assertEquals("reporteEntradasPorFincaDetallado.pdf", pdf.getFileName());
        File f = File.createTempFile("correo", ".pdf");
        Files.write(f.toPath(), pdf.getInputStream().readAllBytes());
        // The -layout flag and the "-" output argument make pdftotext print the text to its
        // standard output, which is then read as UTF-8; pdftotext must be on the PATH.
        Process p = new ProcessBuilder("pdftotext", "-layout", f.getPath(), "-").start();
        return new String(p.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Runs Enviar Correo for the productor code given and waits until the thread has sent its mails and enabled the button again. */
    private enviarCorreoRecibosDiferencias enviar(String productor, int enviados) throws Exception {
        start();
        menu("Procesos", "Enviar Correos");
        enviarCorreoRecibosDiferencias w = window(enviarCorreoRecibosDiferencias.class);
        setText(w, "codigoProductor", productor);
        click(w, "jButton1");
        JProgressBar barra = (JProgressBar) get(w, "barra");
        JButton b = (JButton) get(w, "jButton1");
        // The deadline is 60 seconds. The loop waits for both conditions because the bar can reach
        // the expected count before the worker re-enables the button.
        long end = System.currentTimeMillis() + 60000;
        while ((barra.getValue() < enviados || !b.isEnabled()) && System.currentTimeMillis() < end) Thread.sleep(100);
        // jLabel1's text is the assertion message, so a timeout shows the window's last status
        // instead of only the numbers.
        assertEquals(getText(w, "jLabel1"), enviados, barra.getValue());
        assertTrue(b.isEnabled());
        return w;
    }

    @Test
    public void enviarCorreosMailsEachProductorWithAnEmailItsOwnReport() throws Exception {
        productor(1, "Ana Lopez", "ana@localhost, pedro@localhost", 501);
        productor(2, "Beto Ruiz", "beto@localhost", 502);
        productor(3, "Carla Sin Correo", "", 503);
        // An empty code sends to every productor. Carla has no address, so the bar counts two
        // productores. Ana's single mail names two recipients, so three messages arrive: m[0] and
        // m[1] are Ana's copies and m[2] is Beto's. The label keeps the last address it sent to.
        enviarCorreoRecibosDiferencias w = enviar("", 2);
        assertEquals("Correo enviado a beto@localhost", getText(w, "jLabel1"));

        MimeMessage[] m = smtp.getReceivedMessages();
        assertEquals(3, m.length);
        assertEquals("Anexo de recibos y diferencias", m[0].getSubject());
        assertEquals("[ana@localhost, pedro@localhost]", Arrays.toString(m[0].getAllRecipients()));
        String ana = pdfText(m[0]);
        assertTrue(ana, ana.contains("Ana Lopez") && ana.contains("501") && !ana.contains("Beto Ruiz"));
        String beto = pdfText(m[2]);
        assertTrue(beto, beto.contains("Beto Ruiz") && beto.contains("502") && !beto.contains("Ana Lopez"));
    }

    @Test
    public void enviarCorreosToOneProductorMailsOnlyHim() throws Exception {
        productor(1, "Ana Lopez", "ana@localhost", 501);
        productor(2, "Beto Ruiz", "beto@localhost", 502);
        enviar("2", 1);
        MimeMessage[] m = smtp.getReceivedMessages();
        assertEquals(1, m.length);
        assertEquals("beto@localhost", m[0].getAllRecipients()[0].toString());
        String t = pdfText(m[0]);
        assertTrue(t, t.contains("Beto Ruiz"));
    }

    @Test
    public void enviarCorreosShowsAFailedSend() throws Exception {
        productor(1, "Ana Lopez", "ana@localhost", 501);
        // With the server stopped, the connection fails. The bar still reaches 1, so a failed send
        // counts toward progress, and the label reports the error.
        smtp.stop();
        enviarCorreoRecibosDiferencias w = enviar("", 1);
        assertTrue(getText(w, "jLabel1"), getText(w, "jLabel1").startsWith("Error al enviar correo: Couldn't connect to host"));
    }
}
