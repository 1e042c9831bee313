/*
 * Builds the window for the transport and freight control report. The user picks a cosecha,
 * optional start and end dates, an optional company and an output format, and Generar Reporte
 * passes them to ReportManager as report parameters. The constructor lays out the widgets in
 * jbInit, takes the shared connection from FrameMain, and then fills the cosecha combo from
 * caf_cosechas. The cosecha ids are kept in a Vector whose positions match the combo items. Errors
 * while loading or generating are printed and also shown through FrameMain.Ap.GetMessage.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaTransportistas;

import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteFletes extends JFrame {
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1          = new JPanel();
    private XYLayout xYLayout1      = new XYLayout();
    private JLabel jLabel2          = new JLabel();
    private JButton jButton1        = new JButton();
    private JLabel jLabel3          = new JLabel();
    /**
     * Shared connection, taken from FrameMain.conn in the constructor; loadCosechas, the company
     * lookup and the report all use it.
     */
    Connection conn                 = null;
    private JPanel jPanel3          = new JPanel();
    private JPanel jPanel4          = new JPanel();
    private XYLayout xYLayout3      = new XYLayout();
    private JPanel jPanel5          = new JPanel();
    private GridLayout gridLayout1  = new GridLayout();
    private JLabel jLabel5          = new JLabel();
    private GeneralTools Gt         = new GeneralTools();
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6          = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7          = new JLabel();
    /**
     * Cosecha ids as loadCosechas reads them, in the same order as the names in nombreCosecha, so
     * a combo index picks the matching id.
     */
    private Vector idCosecha        = new Vector();
    private JLabel jLabel4          = new JLabel();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel8          = new JLabel();
    private JTextField idEmpresa    = new JTextField();
    private JTextField nombreEmpresa = new JTextField();
    private JButton jButton2        = new JButton();

    public reporteFletes() {
        try {
            // Any exception from jbInit, such as a missing icon resource, skips every remaining
            // step, so the frame stays uncentred with an empty cosecha list; the catch only prints
            // the trace.
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // conn must be set before loadCosechas, which queries through it; if FrameMain.conn is
            // null, createStatement throws and loadCosechas shows the error instead of filling the
            // combo.
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(xYLayout1);
    this.setTitle("Reporte de Control de Transporte y Fletes");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    this.setSize(460, 363);
    xYLayout1.setWidth(460);
    xYLayout1.setHeight(363);

    // getResource resolves this path relative to the Reportes package; a missing file gives null,
    // the ImageIcon constructor then throws, and jbInit ends here.
    Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));

    jLabel2.setText("Fecha Fin:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Generar Reporte");
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jButton1_actionPerformed(e);
        }
    });
    jLabel3.setText("Control de Transporte y Fletes");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
    jLabel3.setBackground(Color.blue);
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBackground(Color.white);
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel4.setLayout(xYLayout3);
    jPanel5.setLayout(gridLayout1);
    jPanel5.setBackground(Color.white);
    jLabel5.setIcon(splashIcon);
    calendarPanel.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    jLabel6.setText("Fecha Inicio:");
    jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

    nombreCosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setText("Cosecha:");
    jLabel8.setText("Empresa:");
    jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    idEmpresa.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreEmpresa.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreEmpresa.setEditable(false);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jButton2_actionPerformed(e);
        }
    });
    jLabel4.setText("Formato Salida:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel2.setTextFieldEnabled(false);
    calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
    calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    calendarPanel.setTextFieldEnabled(false);
    calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel.setLabelPreferedSize(new Dimension(0, 0));

    // XYConstraints give an absolute x, y, width and height in pixels inside jPanel1; the company
    // row sits at y 80, between the date pickers and the format combo.
    jPanel1.add(jLabel8, new XYConstraints(15, 85, 90, 15));
    jPanel1.add(idEmpresa, new XYConstraints(110, 80, 50, 20));
    jPanel1.add(jButton2, new XYConstraints(163, 80, 25, 20));
    jPanel1.add(nombreEmpresa, new XYConstraints(191, 80, 124, 20));
    jPanel1.add(formatoSalida, new XYConstraints(108, 108, 205, 20));
    jPanel1.add(jLabel4, new XYConstraints(13, 113, 120, 15));
    jPanel1.add(jLabel7, new XYConstraints(15, 10, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(110, 5, 205, 20));
    jPanel1.add(calendarPanel, new XYConstraints(110, 30, 110, 20));
    jPanel1.add(jLabel6, new XYConstraints(15, 35, 120, 15));
    jPanel1.add(jLabel2, new XYConstraints(15, 60, 120, 15));
    jPanel1.add(calendarPanel2, new XYConstraints(110, 55, 110, 20));
    jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    jPanel3.add(jLabel3, null);
    this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
    this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));

    // The selected item's text is passed unchanged to ExecuteReport as the output format; Vista,
    // added first, is selected by default.
    this.formatoSalida.addItem("Vista");
    this.formatoSalida.addItem("Excel");
    this.formatoSalida.addItem("Pdf");

    this.formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());

  }

  /**
   * Opens ListaTransportistas with this frame, the shared connection and the two company fields;
   * the two new text fields passed last are not kept anywhere in this class.
   */
  private void jButton2_actionPerformed(ActionEvent e) {
    ListaTransportistas lt = new ListaTransportistas(this, "", true, conn, idEmpresa, nombreEmpresa, new JTextField(), new JTextField());
    lt.setVisible(true);
  }

  /**
   * Collects the report parameters into a map and runs the reporteFletes report in the chosen
   * format; any failure, including having no cosecha selected, is caught and shown as a message.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    try
    {
        String rangoFecha       = "";
        Map map = new HashMap();
        // The dates are bound by the template; an empty one leaves that end open.
        map.put("fechaInicio", this.calendarPanel.getText());
        map.put("fechaFin", this.calendarPanel2.getText());
        // rangoFecha is a printable label: with start S and end E it reads "S - E", with only S it
        // reads "S", and with only E it reads " - E".
        if(this.calendarPanel.getText().length() > 0)
            rangoFecha  += calendarPanel.getText();
        if(this.calendarPanel2.getText().length()>0)
            rangoFecha      += " - " + calendarPanel2.getText();
        // The selected combo index picks the id from the parallel Vector; with no selection the
        // index is -1, elementAt throws, and the catch reports it.
        map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
        // An empty company field is sent as "0", so the idEmpresa key is always present in the
        // map.
        if(idEmpresa.getText().length() > 0)
            map.put("idEmpresa", idEmpresa.getText());
        else
            map.put("idEmpresa", "0");
        map.put("rangoFecha",rangoFecha);
        ReportManager rm = new ReportManager();
        rm.ExecuteReport("reporteFletes", this.formatoSalida.getSelectedItem().toString() , map , this.conn , 2);
    }
    catch(Exception e1)
    {
        System.out.println(e1);
        FrameMain.Ap.GetMessage("Error al generar el reporte: " + e1.toString(), 1, "");
    }
  }

  /**
   * Appends the active cosechas, highest id first, to both the id Vector and the combo without
   * clearing either, so a second call would list each one twice. It then selects the cosecha whose
   * id equals FrameMain.idCosecha; if none matches, indexOf gives -1 and the combo is left with no
   * selection.
   */
  public void loadCosechas() {
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
      while(rs.next()) {
          this.idCosecha.add(rs.getString("id_COSECHA"));
          this.nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
      }
      rs.close();
      stmt.close();
      this.nombreCosecha.setSelectedIndex(this.idCosecha.indexOf(FrameMain.idCosecha));
    } catch (Exception e) {
        System.out.println(e);
        FrameMain.Ap.GetMessage("Error al cargar las cosechas: " + e.toString(), 1, "");
    } finally {
        try {
            if (stmt != null)
                stmt.close();
        } catch (Exception e2) {
            System.out.println(e2);
        }
    }
  }
}
