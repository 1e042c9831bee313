/*
 * Builds a fixed-position Swing window for a detailed loans report: the user picks an active
 * harvest, a producer, a credit line, an optional interest rate and an output format, and the
 * generate button runs "reportePrestamosProductorGeneral" through ReportManager. The constructor
 * lays out the widgets, takes FrameMain's connection, then fills the harvest and credit-line
 * combos, each backed by a parallel id vector so a combo index gives the matching id. The
 * credit-line list starts with a placeholder at index 0 whose id is empty, and generating is
 * refused while it is selected. A non-empty rate is parsed and turned into an extra SQL condition
 * passed as a report parameter.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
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

public class reportePrestamosDetallado extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel3 = new JLabel();
    /**
     * Copied from FrameMain.conn in the constructor and null until then; loadCosechas and the
     * report run use it.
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
    private String IdEmpresa = "", NombreEmpresa = "", IdSucursal = "";
    private String mesContable = "";
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Parallel to nombreCosecha: element i is the id of combo item i.
     */
    private Vector idCosecha = new Vector();  
    private JButton jButton2 = new JButton();
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    /**
     * Optional rate filter; blank means no rate condition, otherwise the text must parse as a
     * decimal number.
     */
    private JTextField interes = new JTextField();
    private JLabel jLabel6 = new JLabel();
    /**
     * Parallel to nombreLineaCredito, with an empty string at index 0 matching the placeholder
     * item.
     */
    private Vector idLineaCredito = new Vector();  
    private JComboBox nombreLineaCredito = new JComboBox();
    private JLabel jLabel10 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    /**
     * Its selected text ("Vista", "Excel" or "Pdf") is passed unchanged to ReportManager as the
     * output format.
     */
    private JComboBox formatoSalida = new JComboBox();
    
    /**
     * Widgets are built first, then conn is taken from FrameMain before either combo is loaded. If
     * jbInit throws, the stack trace is printed and the loads are skipped.
     */
    public reportePrestamosDetallado() {
        try {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);   
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            loadLineasCredito();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Prestamos Detallado");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // Class.getResource resolves this path relative to the Reportes package; a missing image
        // gives null, which makes ImageIcon throw and stops the constructor's remaining steps.
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jButton1.setText("Generar Reporte");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jLabel3.setText("Prestamos General");
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
        jLabel3.setBackground(Color.blue);
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBackground(Color.white);
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        jButton2.setText("jButton1");
        jButton2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton2_actionPerformed(e);
                }
            });
        codigoPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        interes.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Interes:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombreLineaCredito.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setText("Linea Credito:");
        jLabel10.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // XYConstraints take absolute x, y, width and height in pixels, so these positions do not
        // follow window resizing.
        jPanel1.add(formatoSalida, new XYConstraints(108, 103, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(13, 108, 120, 15));
        jPanel1.add(jLabel10, new XYConstraints(13, 58, 90, 15));
        jPanel1.add(nombreLineaCredito, new XYConstraints(108, 53, 205, 20));
        jPanel1.add(jLabel6, new XYConstraints(13, 83, 90, 15));
        jPanel1.add(interes, new XYConstraints(108, 78, 85, 20));
        jPanel1.add(jLabel4, new XYConstraints(13, 33, 90, 15));
        jPanel1.add(codigoPartida, new XYConstraints(108, 28, 85, 20));
        jPanel1.add(jButton2, new XYConstraints(193, 28, 25, 20));
        jPanel1.add(jLabel7, new XYConstraints(13, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(108, 3, 205, 20));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        jPanel5.add(jLabel5, null);
        getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        getContentPane().add(jPanel1,  new XYConstraints(110, 40, 335, 235));
        // "Vista" is added first, so it is the format selected by default.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }

    /**
     * Validates the producer and credit line, builds the parameter map and runs the report.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        if(codigoPartida.getText().equals("")){
            Ap.GetMessage("Debe de seleccionar el productor",1,"");
            return;
        }
        // Index 0 is the placeholder, so a real credit line must be chosen; when loading failed
        // only the placeholder exists and this check always stops the run.
        if(nombreLineaCredito.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la linea de credito.",1,"");
            return;
        }
        try {
            // Any failure while building parameters or running the report is printed and shown,
            // and no report is produced.
            try {
                String rangoFecha = "";
                Map map = new HashMap();
                 // Concatenating empty strings leaves the producer code unchanged.
                 map.put("idProductor","" +codigoPartida.getText()+"");
                 // With no harvest selected the index is -1, elementAt throws, and the inner catch
                 // reports it instead of running the report.
                 map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());  
                 // The id is put as the stored element itself, not via toString; the check above
                 // keeps the index at 1 or more, so it is a real id.
                 map.put("idLineaCredito",idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()));
                 // Always empty; no date limits are sent from this window.
                 map.put("rangoFecha",rangoFecha);     
                 ReportManager rm = new ReportManager(); 
                 // The rate is spliced into the report's SQL, so only a parsed number is allowed through
                 if(interes.getText().trim().length()>0)
                    map.put("interes","AND CDBL(A.TASA) = " + new BigDecimal(interes.getText().trim()).toPlainString()+ " ");
                 else
                    map.put("interes","");     
                 // For a rate of 5.50 the map holds "AND CDBL(A.TASA) = 5.50 ", and a blank field
                 // gives an empty string; text such as "5,5" makes BigDecimal throw, so this call
                 // is never reached.
                 rm.ExecuteReport("reportePrestamosProductorGeneral", formatoSalida.getSelectedItem().toString(), map, conn, 2 );
            } catch (Exception err1) {
                System.out.println(err1);
                // Reports the failure to the user; nothing is produced and the form keeps its
                // values.
                Ap.GetMessage("No se pudo generar el reporte: " + err1, 1, "");
            }
        } catch(Exception err1){
            // Only printed, with no message to the user.
            System.out.println(err1);
        }    
    } 
    
    /**
     * Fills the harvest combo and id vector from active rows, newest id first. Rows are appended
     * without clearing, so each call adds to what is already listed. The try-with-resources
     * statement closes the statement, which also closes its result set, even when the query
     * throws.
     */
    public void loadCosechas(){
        try (Statement stmt = conn.createStatement()) {        
            ResultSet rs= stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");  
            while(rs.next()){
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }    
            rs.close();
            stmt.close();
            // Preselects the harvest held in FrameMain.idCosecha; an id not among the active rows
            // gives -1 and leaves nothing selected.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        }catch(Exception e){
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }

    /**
     * Hands the list the codigoPartida field, which the generate action reads as the producer id;
     * the five new text fields are not referenced anywhere after this call.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        ListaProductores lp = new ListaProductores(this,
                                                   "", true, conn,
                                                   codigoPartida,
                                                   new JTextField(),
                                                   new JTextField(),
                                                   new JTextField(),
                                                   new JTextField(),
                                                   new JTextField());
        lp.setVisible(true);
    }
   
   /**
    * Reloads the credit-line combo from every CAF_LINEAS_CREDITO row, placeholder first, keeping
    * names and ids at matching indexes.
    */
   private void loadLineasCredito(){        
       String sql = "select B.ID_LINEA_CREDITO, B.NOMBRE_LINEA_CREDITO FROM CAF_LINEAS_CREDITO B ";
       // Both lists are cleared together so a repeated call keeps them the same length and
       // aligned.
       nombreLineaCredito.removeAllItems();
       idLineaCredito.removeAllElements();
        
       // Adding the placeholder to the now-empty combo makes index 0 the selection, which is what
       // the generate check rejects.
       nombreLineaCredito.addItem("-- Elija una Linea de Credito --");
       idLineaCredito.add("");
        // Reads FrameMain.conn directly rather than the conn field, which holds the same reference
        // once the constructor has run.
        try (Statement stmt = FrameMain.conn.createStatement()) {
            ResultSet rs= stmt.executeQuery(sql); 
            while(rs.next()){
                idLineaCredito.add(rs.getString("id_linea_credito"));
                nombreLineaCredito.addItem(rs.getString("nombre_linea_credito"));
            }    
            rs.close();
            stmt.close();
        }catch(Exception e){
            // A failure is only printed; the combo is left with just the placeholder, so
            // generating is refused until lines load.
            e.printStackTrace();
        }
    }
}
