/*
 * A Swing window that runs the reporteEntradasPorFinca report for one harvest, with an optional
 * start and end date and a chosen output type. The constructor builds the form, takes the shared
 * FrameMain connection and fills the harvest combo. The harvest names sit in the combo and their
 * ids sit at the same indices in the idCosecha Vector. The button handler turns each chosen date
 * into a SQL filter fragment and builds a text label for the range. It sends these with the
 * harvest id to Tools.ReportManager.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Font;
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
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteProduccionPorFincas extends JFrame {
    /**
     * The end-date picker; calendarPanel is the start date, despite the similar names.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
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
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * The harvest ids, at the same indices as the names in nombreCosecha.
     */
    private Vector idCosecha = new Vector();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel3 = new JLabel();


    /**
     * jbInit must come first so the combo exists, and conn must be set before loadCosechas queries
     * through it. Exceptions are only printed, so the window may open with an empty list.
     */
    public reporteProduccionPorFincas() {
        try {
            jbInit();
            this.setIconImage(Gt.iconoFrame);
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All components use fixed XYLayout coordinates inside a 460x363 frame.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Produccion por Fincas");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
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
        jLabel3.setText("Formato Salida:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Both pickers have their text fields disabled, so a date only comes from the picker and
        // an empty text means no date was chosen.
        calendarPanel2.setTextFieldEnabled(false);
        calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setLabelPreferedSize(new java.awt.Dimension(0, 0));
        calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        calendarPanel.setTextFieldEnabled(false);
        calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel.setLabelPreferedSize(new java.awt.Dimension(0, 0));
        jPanel1.add(jLabel3, new XYConstraints(13, 83, 120, 15));
        jPanel1.add(formatoSalida, new XYConstraints(108, 78, 195, 20));
        jPanel1.add(jLabel7, new XYConstraints(13, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(108, 3, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(108, 28, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(13, 33, 120, 15));
        jPanel1.add(jLabel2, new XYConstraints(13, 58, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(108, 53, 110, 20));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
        // The selected item's text is passed as the output type to ExecuteReport.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }
   


    private void jButton1_actionPerformed(ActionEvent e) {
        
        try {
            try
            { 
              String rangoFecha = "";
              
              
              Map map = new HashMap();

              // An empty start date sends an empty fragment, so the report's query gets no lower
              // bound. The date is compared as quoted text in yyyy/MM/dd form.
              if (calendarPanel.getText().length() > 0){
                    map.put("fechaInicio", "AND A.FECHA >= '"+calendarPanel.getText()+"' ");
                    rangoFecha += calendarPanel.getText();
              }else
                    map.put("fechaInicio", "");
              
              // The end date works the same way for the upper bound. The label depends on which
              // dates are set: with both it reads "start - end", with only the end it reads " -
              // end", and with only the start it is just the start date.
              if (calendarPanel2.getText().length() > 0){
                    map.put("fechaFin", "AND A.FECHA <= '"+calendarPanel2.getText()+"' ");
                    rangoFecha += " - " + calendarPanel2.getText();
              } else
                    map.put("fechaFin", "");

                // Combo and vector indices match. With no harvest selected the index is -1,
                // elementAt throws, and the exception is printed and shown.
                map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                map.put("rangoFecha", rangoFecha);
              
                Tools.ReportManager rm = new Tools.ReportManager();
                // The same report runs whatever the filters are; only the map contents change.
                rm.ExecuteReport("reporteEntradasPorFinca", formatoSalida.getSelectedItem().toString(),map,  conn, 2);
                
            } catch (Exception evt)
            {
               // This inner catch shows the failure to the user, while the outer catch only
               // prints.
               System.out.println(evt);
               Ap.GetMessage("No se pudo generar el reporte: " + evt, 1, "");
            }
          } catch (Exception ex)
          {
            System.out.println(ex);
          }
    }


    /**
     * Selects only active harvests, newest id first. It appends without clearing, so the combo and
     * vector grow in step and their indices match.
     */
    public void loadCosechas(){
        try (Statement stmt = conn.createStatement()) {
           ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = \'A\' order by id_cosecha desc ");
           while (rs.next()) {
               idCosecha.add(rs.getString("id_COSECHA"));
               nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
           }
           rs.close();
           stmt.close();
            // If FrameMain.idCosecha is not in the list, indexOf gives -1 and the combo is left
            // with no selection.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));

           } catch (Exception e) {
               System.out.println(e);
               FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }

}
