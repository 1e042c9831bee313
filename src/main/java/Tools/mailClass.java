/*
 * Sends an email with optional file attachments through the SMTP server whose settings
 * GeneralTools.loadSmtp reads from the database when the object is built. sendSSLMessage builds
 * the session properties from those settings. It assembles a multipart message with the body text
 * first and one part per file. It reports progress, success or the error text in the given status
 * label instead of throwing.
 */
package Tools;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import javax.swing.JLabel;

public class mailClass {

  private Map config = null;

  public mailClass(Connection conn) {
    config = new GeneralTools().loadSmtp(conn);
  }

  public void sendSSLMessage(String[] to, ArrayList<File> attach, String subject, String body, JLabel status) {
    try {
      status.setText("Enviando correo a " + String.join(",", to) + " ...");
      String correo = (String)config.get("correo");
      String contrasena = (String)config.get("contrasena");
      // SMTP login is used only when a non-empty password is stored; otherwise the message is sent
      // without authentication.
      boolean autenticar = contrasena != null && contrasena.length() > 0;
      Properties props = new Properties();
      props.put("mail.smtp.host", config.get("smtp"));
      props.put("mail.smtp.port", config.get("puerto"));
      props.put("mail.smtp.auth", String.valueOf(autenticar));
      // A stored value starting with S or s turns SSL or STARTTLS on; null or any other value
      // turns it off.
      props.put("mail.smtp.ssl.enable", String.valueOf(esSi(config.get("ssl"))));
      props.put("mail.smtp.starttls.enable", String.valueOf(esSi(config.get("ttls"))));
      props.put("mail.smtp.ssl.checkserveridentity", "true");
      Session session = Session.getInstance(props);

      MimeMessage msg = new MimeMessage(session);
      msg.setFrom(new InternetAddress(correo));
      // Each address is trimmed before parsing, so spaces around the entries are allowed.
      for (String destinatario : to)
        msg.addRecipient(Message.RecipientType.TO, new InternetAddress(destinatario.trim()));
      msg.setSubject(subject);
      Multipart mp = new MimeMultipart();
      MimeBodyPart texto = new MimeBodyPart();
      texto.setText(body);
      mp.addBodyPart(texto);
      // attach may be empty but not null; a null list throws here, and the catch shows the error
      // in status.
      for (File f : attach) {
        MimeBodyPart adjunto = new MimeBodyPart();
        adjunto.attachFile(f);
        mp.addBodyPart(adjunto);
      }
      msg.setContent(mp);

      if (autenticar)
        Transport.send(msg, correo, contrasena);
      else
        Transport.send(msg);
      status.setText("Correo enviado a " + String.join(",", to));
    } catch (Exception e) {
      System.out.println(e);
      status.setText("Error al enviar correo: " + e.getMessage());
    }
  }

  private boolean esSi(Object valor) {
    return valor != null && valor.toString().toUpperCase().startsWith("S");
  }
}
