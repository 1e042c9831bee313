/*
 * Builds a Swing window for the reporteDevoluciones report, where the user picks a cosecha, an
 * optional start and end date, an optional productor and finca id, and an output format. The
 * constructor lays out the form, takes FrameMain's connection and fills the cosecha combo, keeping
 * idCosecha aligned with the combo by index. Two lookup buttons open list dialogs tied to the
 * productor and finca fields. The generate handler turns each filled input into an SQL fragment,
 * sends an empty string for each blank one, and passes the map with the chosen format to
 * ReportManager.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaFincas;
import Listas.ListaProductores;

import Tools.ApplicationMessages;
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


public class reporteDevoluciones extends JFrame {
    /**
     * End date picker, built with the same yyyy/MM/dd pattern as calendarPanel; its text goes
     * unchanged into the fechaFin fragment.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    Connection conn = null;
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JPanel jPanel5 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel5 = new JLabel();
    private Vector VectorEmpresas = new Vector();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private String mesContable = "";
    /**
     * Start date picker; jbInit sets its text field not editable, so dates are meant to be chosen
     * rather than typed.
     */
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    /**
     * Display names of active cosechas; entry i matches entry i of idCosecha, and only
     * loadCosechas fills the two together.
     */
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    /**
     * Productor id text; it must be blank or a whole number, or the generate handler stops with an
     * error.
     */
    private JTextField codigoProductor = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JButton jButton3 = new JButton();
    /**
     * Finca id text, under the same blank-or-number rule as codigoProductor.
     */
    private JTextField codigoFinca = new JTextField();
    private JLabel jLabel8 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel9 = new JLabel();
    
    public reporteDevoluciones() {
        try {
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            // conn must be set before loadCosechas runs. With conn still null, the load fails
            // inside its own catch, which shows it, and the cosecha combo stays empty.
            conn=FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            }
            catch(Exception e) {
            e.printStackTrace();
            }
        }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Devoluciones");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // getResource resolves relative to this class's package; if Reportes/Imagenes/Reporte.png
        // is absent it returns null, the ImageIcon constructor throws, and the constructor's catch
        // skips the connection and cosecha loading.
        Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png")); 
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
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
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        codigoProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton3.setText("jButton1");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jLabel8.setText("Finca:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel9.setText("Formato Salida:");
        jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        calendarPanel2.setTextFieldEditable(false);
        calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel.setTextFieldEditable(false);
        jPanel1.add(jLabel9, new XYConstraints(8, 133, 120, 15));
        jPanel1.add(formatoSalida, new XYConstraints(103, 128, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 108, 90, 15));
        jPanel1.add(codigoFinca, new XYConstraints(103, 103, 85, 20));
        jPanel1.add(jButton3, new XYConstraints(193, 103, 25, 20));
        jPanel1.add(jButton1, new XYConstraints(193, 78, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(8, 83, 90, 15));
        jPanel1.add(codigoProductor, new XYConstraints(103, 78, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(103, 28, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(8, 33, 120, 15));
        jPanel1.add(jLabel2, new XYConstraints(8, 58, 70, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(103, 53, 110, 20));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
        // The selected label's text is passed unchanged as the output format to ExecuteReport.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
        formatoSalida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Only codigoProductor belongs to this window; the five other text fields are created here
        // and not kept.
        ListaProductores lp = new ListaProductores(this,"",true,conn,codigoProductor,new JTextField(),new JTextField(),new JTextField(),new JTextField(),new JTextField());
        lp.setVisible(true);
        }
    
    
    
    /**
     * Runs one query for active cosechas ordered by id_cosecha descending and appends each row to
     * both idCosecha and the combo so their indexes match. It preselects the entry equal to
     * FrameMain.idCosecha; with no match, indexOf gives -1 and nothing is selected. Failures are
     * printed and shown through FrameMain.Ap with a prefix naming the cosecha load.
     */
    public void loadCosechas() {
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while (rs.next()) {
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
                }
            rs.close();
            stmt.close();
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
            }
            catch( Exception e) {
                System.out.println(e);
                FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
                }
         }

    /**
     * Each optional input adds an AND fragment, and each blank one maps to an empty string so its
     * placeholder adds nothing. For example, a start date picked with the end left blank gives
     * fechaInicio "AND A.FECHA_DEVOLUCION >= '<start>' ", fechaFin "" and a rangoFecha equal to
     * the start text.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
       try    {
               String rangoFecha="";
               Map parameters = new HashMap();

            // The date is spliced in as a quoted literal exactly as the picker shows it, in
            // yyyy/MM/dd form, with no conversion here.
            if (calendarPanel.getText().length()>0){
                parameters.put("fechaInicio", "AND A.FECHA_DEVOLUCION >= '"+calendarPanel.getText()+"' ");
                rangoFecha = rangoFecha+ calendarPanel.getText();
               }
            else{
                parameters.put("fechaInicio", "");
               }

            if (calendarPanel2.getText().length()>0){
                parameters.put("fechaFin", "AND A.FECHA_DEVOLUCION <= '"+calendarPanel2.getText()+"' ");
                // With only an end date, rangoFecha becomes " - " followed by that date; with both
                // it reads "start - end"; with neither it stays empty.
                rangoFecha = rangoFecha+ " - " + calendarPanel2.getText();
               }
            else{
                parameters.put("fechaFin", "");
               }

               // With no cosecha selected the index is -1, elementAt throws, and the catch below
               // reports it, so no report runs.
               parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());

               // the ids are spliced into the report SQL, so only numbers are accepted
               if (codigoProductor.getText().trim().length()>0){
                   // Non-numeric text throws NumberFormatException and stops the
                   // report. This fragment names alias F while the finca and date fragments use A,
                   // so the report query must define both aliases.
                   parameters.put("idProductor", "AND F.ID_PRODUCTOR = "+Long.parseLong(codigoProductor.getText().trim())+" ");
                  }
               else{
                   parameters.put("idProductor", "");
                  }
              
               // The same rule as the productor id applies: blank skips the filter, and
               // non-numeric text or a value beyond the long range makes Long.parseLong throw and
               // stops the report.
               if (codigoFinca.getText().trim().length()>0){
                   parameters.put("idFinca", "AND A.ID_FINCA = "+Long.parseLong(codigoFinca.getText().trim())+" ");
                  }
               else{
                   parameters.put("idFinca", "");
                  }
              
               // Unlike the desembolsos window, no cosecha name is added here; rangoFecha is the
               // only display text in the map.
               parameters.put("rangoFecha", rangoFecha);
               ReportManager rm =new ReportManager();
               // The report name, the chosen format label and this frame's connection go to
               // ReportManager together with the map.
               rm.ExecuteReport("reporteDevoluciones",formatoSalida.getSelectedItem().toString(),parameters,conn,2);
              }
        
        
        
        
        catch (Exception ex)
          {
              // Errors go to standard output and are shown to the user in a message dialog.
              System.out.println(ex);
              Ap.GetMessage("No se pudo generar el reporte: " + ex, 1, "");
           }
        
        }

    private void jButton3_actionPerformed(ActionEvent e) {
       // Opens the finca list tied to codigoFinca; the three other text fields are created here
       // and not kept by this window.
       ListaFincas lf = new ListaFincas(this,"",true,conn,codigoFinca,new JTextField(),new JTextField(),new JTextField());
       lf.setVisible(true);
        }

}
