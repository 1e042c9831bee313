/*
 * Builds a fixed-position Swing window where the user picks an active harvest, a producer and an
 * output format, then runs the "reporteIntegral" report through ReportManager. The constructor
 * lays out the widgets, takes the shared connection from FrameMain and fills the harvest combo
 * from caf_cosechas. Harvest names and ids live in two parallel lists filled in the same loop, so
 * a combo index maps straight to an id. The small button beside the producer field opens
 * ListaProductores on that field, and the generate button turns the three choices into a parameter
 * map for the report.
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

public class reporteIntegral extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel3 = new JLabel();
    /**
     * Copied from FrameMain.conn in the constructor and null until then; loadCosechas and the
     * report run both use it.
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
    /**
     * Shown names of active harvests; item i always pairs with element i of idCosecha because both
     * are appended in the same loop.
     */
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();  
    private JButton jButton2 = new JButton();
    /**
     * Holds the producer code, typed or set through ListaProductores; generating is refused while
     * it is empty.
     */
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JLabel jLabel6 = new JLabel();
    /**
     * Its selected text ("Vista", "Excel" or "Pdf") is passed unchanged to ReportManager as the
     * output format.
     */
    private JComboBox formatoSalida = new JComboBox();
    
    /**
     * Order matters: widgets are built first, then conn is taken from FrameMain, then the harvest
     * combo is filled using that conn. If jbInit throws, the stack trace is printed and the later
     * steps are skipped.
     */
    public reporteIntegral() {
        try {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);   
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte Integral");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // Class.getResource resolves this path relative to the Reportes package; a missing image
        // gives null, which makes ImageIcon throw and ends the constructor's work at this point.
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jLabel3.setText("Reporte Integral");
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
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton2_actionPerformed(e);
                }
            });
        codigoPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jLabel6.setText("Formato Salida:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // XYConstraints take absolute x, y, width and height in pixels, so the widgets keep these
        // positions whatever the window size.
        jPanel1.add(formatoSalida, new XYConstraints(108, 58, 205, 20));
        jPanel1.add(jLabel6, new XYConstraints(8, 63, 120, 15));
        jPanel1.add(jButton1, new XYConstraints(193, 33, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(10, 35, 90, 15));
        jPanel1.add(codigoPartida, new XYConstraints(108, 33, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(108, 8, 205, 20));
        jPanel5.add(jLabel5, null);
        getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));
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
     * Hands the list the codigoPartida field, which the generate action later reads as the
     * producer id; the five new text fields are not referenced anywhere after this call.
     */
    private void jButton1_actionPerformed(ActionEvent e) {    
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
     * Fills the harvest combo and id vector from active rows. Rows are appended without clearing,
     * so each call adds to what is already listed.
     */
    public void loadCosechas(){
        Statement stmt = null;
        ResultSet rs = null;
        try{        
            stmt= conn.createStatement();
            // Ordered by id descending, so index 0 holds the highest active id and is what the
            // combo selects when its first item is added.
            rs= stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");  
            while(rs.next()){
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }    
            rs.close();
            stmt.close();
            // Preselects the harvest held in FrameMain.idCosecha. If that id is not among the
            // active rows, indexOf returns -1 and the combo starts with nothing selected. If the
            // query throws, both lists stay empty and the user is shown a message.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        }catch(Exception e){
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }finally{
            // These second closes cover the path where the query threw; on the normal path close
            // on an already closed JDBC object has no effect.
            try{ if(rs != null) rs.close(); }catch(Exception ex){}
            try{ if(stmt != null) stmt.close(); }catch(Exception ex){}
        }
    }

    /**
     * Builds the report parameters from the form and runs the report; an empty producer field
     * stops here with a message.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        if(codigoPartida.getText().length() == 0){
            FrameMain.Ap.GetMessage("Debe de seleccionar el productor.",1,"");
            return;
        }
        try {
            String rangoFecha = "";
            Map map = new HashMap();
           
            // The selected combo index is read back through the parallel idCosecha vector. With
            // nothing selected the index is -1, elementAt throws, and the catch below reports the
            // error to the user instead of running the report.
            map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());  
            // The guard above already returned on empty text, so this branch always passes the
            // producer code.
            if(codigoPartida.getText().length()>0)
                map.put("idProductor", codigoPartida.getText());
            else
                map.put("idProductor","");
            // Always sent as an empty string; the report receives no date limits from this window.
            map.put("rangoFecha",rangoFecha);     
            
            ReportManager rm = new ReportManager();
            // The report name, the chosen format text and the map go to ReportManager; any
            // exception it throws lands in the catch below and is shown to the user.
            rm.ExecuteReport("reporteIntegral", formatoSalida.getSelectedItem().toString(), map,
                             conn, 2);
        } catch (Exception err1) {
            System.out.println(err1);
            FrameMain.Ap.GetMessage("No se pudo generar el reporte: " + err1, 1, "");
        }
    }
}
