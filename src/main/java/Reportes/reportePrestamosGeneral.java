/*
 * A Swing window that collects a harvest, a cut-off date, an optional credit line, an optional
 * interest rate, a layout and an output type, then runs one of two loan reports through
 * Tools.ReportManager. The constructor builds the form, takes the shared FrameMain connection and
 * fills two combo boxes. Each combo is paired with a Vector of ids at matching indices. The button
 * handler validates the input, turns the selections into a parameter map and picks the report name
 * from the layout combo. The layout combo's listener also enables or disables the harvest and
 * credit-line combos.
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
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reportePrestamosGeneral extends JFrame {
    
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel3 = new JLabel();
      /**
       * Set from FrameMain.conn in the constructor and used by loadCosechas and the report call;
       * loadLineasCredito reads FrameMain.conn directly instead.
       */
      Connection conn = null;
    private JPanel jPanel3 = new JPanel();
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
     * The display names for the harvests; idCosecha holds their ids at the same indices, and both
     * are filled together in loadCosechas.
     */
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();
    private JTextField interes = new JTextField();
    private JLabel jLabel6 = new JLabel();
    /**
     * The text comes back in yyyy/MM/dd form and is passed unchanged as the fechaCorte report
     * parameter.
     */
    private JPanelDatePicker fechaCorte = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel8 = new JLabel();
    /**
     * The credit-line ids at the same indices as nombreLineaCredito, including the "" entry for
     * the placeholder at index 0.
     */
    private Vector idLineaCredito = new Vector();
    private JComboBox nombreLineaCredito = new JComboBox();
    private JLabel jLabel10 = new JLabel();
    /**
     * Index 0 runs reportePrestamosConsolidado and index 1 runs reportePrestamosConsolidado_Todos;
     * the handler and formato_actionPerformed both test the index, not the text.
     */
    private JComboBox formato = new JComboBox();
    private JLabel jLabel9 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();


    /**
     * jbInit must run before the loaders because they add items to its combos, and conn must be
     * assigned before loadCosechas uses it. Any exception is only printed, so the frame can open
     * partly built.
     */
    public reportePrestamosGeneral() {
        try {
            jbInit();
            this.setIconImage(Gt.iconoFrame);
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            loadLineasCredito();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Components are placed with XYLayout at fixed pixel positions and sizes inside a 460x363
     * frame, so moving a field means editing its XYConstraints.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Prestamos General");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
            
        jButton1.setText("Generar Reporte");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
  
          public void actionPerformed(ActionEvent e) {
              jButton1_actionPerformed(e);
          }
        });

        jLabel3.setText("Prestamos General");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
        fechaCorte.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaCorte.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaCorte.setLabelPreferedSize(new java.awt.Dimension(0, 0));
        // With typing turned off, the text is only set through the picker, so an empty string
        // means no date was chosen.
        fechaCorte.setTextFieldEditable(false);
        jLabel8.setText("Fecha de Corte:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreLineaCredito.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setText("Linea Credito:");
        jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        formato.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        formato.addActionListener(new java.awt.event.ActionListener() {
  
          public void actionPerformed(ActionEvent e) {
              formato_actionPerformed(e);
          }
        });
        jLabel9.setText("Formato:");
        jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Formato Salida:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setBackground(Color.blue);
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBackground(Color.white);
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        nombreCosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        interes.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Interes:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(formatoSalida, new XYConstraints(108, 128, 205, 20));
        jPanel1.add(jLabel4, new XYConstraints(13, 133, 120, 15));
        jPanel1.add(jLabel9, new XYConstraints(13, 108, 90, 15));
        jPanel1.add(formato, new XYConstraints(108, 103, 205, 20));
        jPanel1.add(jLabel10, new XYConstraints(13, 58, 90, 15));
        jPanel1.add(nombreLineaCredito, new XYConstraints(108, 53, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(13, 33, 90, 15));
        jPanel1.add(fechaCorte, new XYConstraints(108, 28, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(13, 83, 90, 15));
        jPanel1.add(interes, new XYConstraints(108, 78, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(13, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(108, 3, 205, 20));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        // The order of these items fixes which index means per-client (0) and per-harvest (1).
        formato.addItem("Detallado por Cliente");
        formato.addItem("Detallado por Cosecha");
        // The selected item's text ("Vista", "Excel" or "Pdf") is passed to ExecuteReport as the
        // output type.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }
   


    private void jButton1_actionPerformed(ActionEvent e) {
        
        if(fechaCorte.getText().equals("")){
            Ap.GetMessage("Debe de seleccionar la fecha de corte.", 1, "");
            return;
        }
        
        // The placeholder at index 0 is rejected only for the per-client layout. The per-harvest
        // layout disables the combo, so it may still show the placeholder and send an empty id.
        if (nombreLineaCredito.getSelectedIndex() == 0 && formato.getSelectedIndex() == 0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la linea de credito.", 1, "");
            return;
        }
        
        try {
            try
            { 
              // Nothing in this form sets a range, so the report always gets an empty rangoFecha.
              String rangoFecha = "";
              
              
              Map map = new HashMap();
              
              // Combo and vector indices are kept aligned by the loaders. With no harvest selected
              // the index is -1, elementAt throws, and the catch shows an error message, so no
              // report runs.
              map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
              // The credit-line combo and idLineaCredito always have the same length because the
              // placeholder is added to both, so the index maps straight to an id.
              map.put("idLineaCredito", idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()));
              map.put("fechaCorte", fechaCorte.getText());
              map.put("rangoFecha", rangoFecha);

              // Blanks alone add no rate filter.
              if(interes.getText().trim().length() > 0){
                // The value is inserted into the report query text, so only a parsed number is accepted
                String valorInteres;
                try {
                    // BigDecimal turns the input into plain digits; for example "12.50" stays
                    // "12.50" and "1.5E1" becomes "15", so the fragment below reads "AND D.INTERES
                    // = 15 ".
                    valorInteres = new java.math.BigDecimal(interes.getText().trim()).toPlainString();
                } catch (NumberFormatException nfe) {
                    Ap.GetMessage("El interes debe ser un valor numerico.", 1, "");
                    return;
                }
                // The trailing space keeps the fragment apart from whatever text the report query
                // puts after it.
                map.put("interes", "AND D.INTERES = " + valorInteres + " ");
              }else{
                map.put("interes", "");
              }
              
              Tools.ReportManager rm = new Tools.ReportManager();
              
              // Both reports get the same map; only the report name depends on the layout.
              if(formato.getSelectedIndex() == 0)
                rm.ExecuteReport("reportePrestamosConsolidado", formatoSalida.getSelectedItem().toString(),map,  conn, 2);
              else
                rm.ExecuteReport("reportePrestamosConsolidado_Todos", formatoSalida.getSelectedItem().toString(),map,  conn, 2);
                
            } catch (Exception evt)
            {
               // This inner catch shows the error to the user. The outer catch only prints, for
               // anything thrown while that message is shown.
               System.out.println(evt);
               Ap.GetMessage("No se pudo generar el reporte: " + evt, 1, "");
            }
          } catch (Exception ex)
          {
            System.out.println(ex);
          }
    }

    /**
     * Appends without clearing first, so a second call would duplicate every harvest. Both the
     * combo and the vector grow together, so their indices still match.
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
            // If FrameMain.idCosecha is not among the active harvests, indexOf returns -1, which
            // leaves the combo with no selection.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));

           } catch (Exception e) {
               System.out.println(e);
               FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }
   
   /**
    * Clears both lists first, so it can be called again to reload them. Each row adds to the
    * vector and the combo together to keep their indices matched.
    */
   private void loadLineasCredito(){
       
       String sql = "select B.ID_LINEA_CREDITO, B.NOMBRE_LINEA_CREDITO "+
                    "FROM CAF_LINEAS_CREDITO B ";
       
        nombreLineaCredito.removeAllItems();
        idLineaCredito.removeAllElements();
      
        // Index 0 is always this prompt with an empty id. The button handler rejects it for the
        // per-client layout.
        nombreLineaCredito.addItem("-- Elija una Linea de Credito --");
        idLineaCredito.add("");        
      
       try (Statement stmt = FrameMain.conn.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while(rs.next()){
                idLineaCredito.add(rs.getString("id_linea_credito"));
                nombreLineaCredito.addItem(rs.getString("nombre_linea_credito"));
            }
            rs.close();
            stmt.close();
           
       }catch(Exception e){
           // On a query failure only the trace is printed and the combo keeps just the
           // placeholder.
           e.printStackTrace();
       }
    }

    /**
     * Disabling the combos only stops the user changing them. The button handler still reads their
     * current selections into the map for both layouts.
     */
    private void formato_actionPerformed(ActionEvent e) {
        if(formato.getSelectedIndex() == 0){
            nombreCosecha.setEnabled(true);
            nombreLineaCredito.setEnabled(true);
        }else{
            nombreCosecha.setEnabled(false);
            nombreLineaCredito.setEnabled(false);
        }
    }
}
