/*
 * Builds a Swing window that, for a chosen harvest and an optional producer code, fills a compiled
 * Jasper report for each producer that has an email address, exports it to PDF and mails it as an
 * attachment. The constructor builds the layout and loads the harvest combo. The send button
 * starts the inner ejecutar thread, which queries producers and updates the progress bar and
 * labels as it mails each one. The small button opens a producer picker that writes the chosen
 * code into the producer field. The thread reads the same connection, combo and text field as the
 * frame.
 */
package Correos;

import Beans.beansGenericoString;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.mailClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class enviarCorreoRecibosDiferencias extends JFrame
{
  private JButton jButton1 = new JButton();
  /**
   * Shared connection used to load harvests, by the producer picker, by the mail helper and to
   * fill each report.
   */
  private Connection conn;
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton2 = new JButton();
  /**
   * Empty text means every producer with an email; otherwise the query is limited to this id.
   */
  private JTextField codigoProductor = new JTextField();
  private JLabel jLabel4 = new JLabel();
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  private JComboBox idCosecha = new JComboBox();
  private JLabel jLabel3 = new JLabel();
  /**
   * Its maximum is set to the number of matching producers, and it advances by one per mail sent.
   */
  private JProgressBar barra = new JProgressBar();
  /**
   * Passed to sendSSLMessage for that helper to write into.
   */
  private JLabel jLabel1 = new JLabel();
  /**
   * Shows the name of the producer currently being processed.
   */
  private JLabel jLabel2 = new JLabel();

  //Construct the frame
  public enviarCorreoRecibosDiferencias(Connection conn)
  {
    // Any failure during setup is only printed, so the frame can still be shown partly
    // initialized.
    try
    {
      this.conn = conn;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      Gt.loadCosechas(conn, idCosecha, "- Elija -");
      Gt.centerFrame(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception
  {
    // With a null layout, every content-pane component needs explicit bounds, given below.
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(400, 267));
    this.setTitle("Envio de Correos");
    jButton1.setText("Enviar Correo");
    jButton1.setBounds(new Rectangle(10, 145, 370, 40));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jPanel1.setBounds(new Rectangle(10, 10, 370, 90));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jButton2.setText("jButton1");
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    codigoProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Productor:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Cosecha:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    barra.setBounds(new Rectangle(10, 105, 370, 35));
    barra.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    barra.setStringPainted(true);
    jLabel1.setBounds(new Rectangle(10, 205, 375, 15));
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setBounds(new Rectangle(10, 190, 375, 15));
    jPanel1.add(jLabel3,  new XYConstraints(8, 13, 90, 15));
    jPanel1.add(idCosecha,  new XYConstraints(103, 8, 255, 20));
    jPanel1.add(jLabel4,  new XYConstraints(8, 38, 90, 15));
    jPanel1.add(codigoProductor,  new XYConstraints(103, 33, 95, 20));
    // The small button to the right of the producer field opens the producer picker.
    jPanel1.add(jButton2,  new XYConstraints(198, 33, 25, 20));
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(barra, null);
    this.getContentPane().add(jPanel1, null);
    this.getContentPane().add(jButton1, null);

  }


  private void jButton1_actionPerformed(ActionEvent e)
  {
    // The query and mailing run on a separate thread, so the event handler returns at once.
    enviarCorreoRecibosDiferencias.ejecutar ej = new enviarCorreoRecibosDiferencias.ejecutar();
    ej.start();
  }

  private void jButton2_actionPerformed(ActionEvent e)
  {
          // Only codigoProductor is kept from the picker; the other fresh text fields receive
          // values that this frame never reads.
          ListaProductores lp = new ListaProductores(this, "",true,conn,codigoProductor,new JTextField(),new JTextField(),new JTextField(),new JTextField(),new JTextField());
          lp.setVisible(true);
  }


  public class ejecutar extends Thread
  {
    @Override
    public void run()
    {
      // The button stays disabled for the whole run and is enabled again on the last line of run,
      // after cleanup.
      jButton1.setEnabled(false);
      String filtroProductor = codigoProductor.getText();
      // The placeholder is appended only when a filter exists, so the bind below matches the
      // number of parameters.
      String sql = "select id_productor, nombre_productor, email from caf_productores where email <> '' " + (filtroProductor.length()>0?"and id_productor = ? ":"");
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Map map = new HashMap();
      mailClass m = new mailClass(conn);
      ArrayList<File> attach = new ArrayList();
      String[] destinatario = new String[1];
      String FechaImpresion = Gt.ObtenerFechaHora(0,conn);

      try
      {
        stmt = conn.prepareStatement(sql);
        if (filtroProductor.length() > 0)
          stmt.setString(1, filtroProductor);
        rs = stmt.executeQuery();

        if (rs != null)
        {
          // Moves to the last row to count the rows, then rewinds so the loop starts at the first
          // one; for example, 3 producers give a maximum of 3.
          rs.beforeFirst();
          rs.last();
          barra.setMaximum(rs.getRow());
          barra.setValue(0);
          rs.beforeFirst();
        }
        while (rs.next())
        {  
          jLabel2.setText(rs.getString("nombre_productor"));
          map.clear();
          attach.clear();

          // Comma-separated addresses become several recipients; for example, "a@x,b@y" yields two
          // entries.
          if (rs.getString("email").indexOf(",") >= 0)
            destinatario = rs.getString("email").split(",");
          else
            destinatario = new String[] { rs.getString("email").trim() };

          // Reorders the year (characters 0–3), month (5–6) and day (8–9) of the server timestamp
          // into day/month/year; the text from index 10 on, trimmed, becomes the time.
          map.put("FechaImpresion",FechaImpresion.substring(8,10) + "/" +  FechaImpresion.substring(5,7) + "/" +  FechaImpresion.substring(0,4));
          map.put("HoraImpresion", FechaImpresion.substring(10).trim());
          map.put("fechaInicio", "");
          map.put("fechaFin", "");
          map.put("idCosecha", ((beansGenericoString)idCosecha.getSelectedItem()).getId());
          // Passed as an SQL fragment that the report inserts into its own query to restrict it to
          // this producer.
          map.put("idProductor", "AND F.ID_PRODUCTOR = " + rs.getString("id_productor") + " " );
          map.put("idFinca", "");
          map.put("rangoFecha", "Consolidado");

          // The compiled report is reopened from the classpath on every iteration and closed right
          // after filling.
          InputStream reporte = getClass().getResource("/Tools/Reportes/reporteEntradasPorFincaDetallado.jasper").openStream();
          JasperPrint jp;
          try
          {
            jp = JasperFillManager.fillReport(reporte, map, conn);
          }
          finally
          {
            reporte.close();
          }
          // Every producer writes to the same PDF path, so each file is attached and sent before
          // the next iteration overwrites it.
          JasperExportManager.exportReportToPdfFile(jp,Gt.DIRECCION_REPORTES + "reporteEntradasPorFincaDetallado.pdf");
          File f = new File(Gt.DIRECCION_REPORTES + "reporteEntradasPorFincaDetallado.pdf");
          attach.add(f);
          m.sendSSLMessage(destinatario, attach, "Anexo de recibos y diferencias", "Se anexa reporte de recibidos y diferencias.", jLabel1);
          barra.setValue((barra.getValue() + 1));
        }
      }
      catch (Exception e)
      {
        // Any exception ends the loop, so the remaining producers are skipped and the message is
        // shown.
        Ap.GetMessage(e.getMessage(), 1, "");
      }
      finally
      {
        // The statement and the result set are closed separately, so a failure closing one does
        // not stop the other from closing.
        if (stmt != null)
        {
          try
          {
            stmt.close();
          }
          catch (Exception exe)
          {
            Ap.GetMessage(exe.getMessage(), 1, "");
          }
        }

        if (rs != null)
        {
          try
          {
            rs.close();
          }
          catch (Exception exe)
          {
            Ap.GetMessage(exe.getMessage(), 1, "");
          }
        }
      }
    jButton1.setEnabled(true);
    }
  }
}
