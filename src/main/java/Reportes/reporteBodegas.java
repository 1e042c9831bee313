/*
 * Window for choosing an active harvest from caf_cosechas and running one of two existence reports
 * for it through ReportManager in the Vista format. The constructor builds the layout, takes
 * FrameMain's connection, centers the frame and loads the harvest list. The idCosecha vector and
 * the nombreCosecha combo hold that list at matching positions. The Consolidado and Individual
 * buttons differ only in the report name they pass.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;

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

public class reporteBodegas extends JFrame {
    private JPanel jPanel1          = new JPanel();
    private XYLayout xYLayout1      = new XYLayout();
    private JButton jButton1        = new JButton();
    private JLabel jLabel3          = new JLabel();
    /**
     * Package-visible and null until the constructor copies FrameMain.conn into it; loadCosechas
     * and both report actions depend on it.
     */
    Connection conn                 = null;
    private JPanel jPanel3          = new JPanel();
    private JPanel jPanel4          = new JPanel();
    private XYLayout xYLayout3      = new XYLayout();
    private JPanel jPanel5          = new JPanel();
    private GridLayout gridLayout1  = new GridLayout();
    private JLabel jLabel5          = new JLabel();
    private Vector VectorEmpresas   = new Vector();
    private ApplicationMessages Ap  = new ApplicationMessages();
    private GeneralTools Gt         = new GeneralTools();
    private String IdEmpresa        = "";
    private String NombreEmpresa    = "";
    private String IdSucursal       = "";
    private String mesContable      = "";

    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7          = new JLabel();
    /**
     * Kept parallel to the nombreCosecha combo: element i is the id for combo item i, which is how
     * a selected index becomes an id.
     */
    private Vector idCosecha        = new Vector();
    private JButton jButton2        = new JButton();

    public reporteBodegas() {
        try {
            // conn must be assigned before loadCosechas, which creates a statement on it; if
            // jbInit throws, the catch skips everything after it and the combo stays empty.
            jbInit();
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(xYLayout1);
    this.setTitle("Reporte de Bodegas");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    this.setSize(460, 363);
    xYLayout1.setWidth(460);
    xYLayout1.setHeight(363);
    
    // Resolved relative to this class's package; if the image is absent, ImageIcon throws and
    // construction stops in the constructor's catch.
    Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
    
    jButton1.setText("Consolidado");
    jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton1_actionPerformed(e);
        }
    });
    jLabel3.setText("Reporte de Bodegas");
    jLabel3.setFont(new java.awt.Font("Verdana", Font.BOLD, 10));
    jLabel3.setBackground(Color.blue);
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBackground(Color.white);
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel4.setLayout(xYLayout3);
    jPanel5.setLayout(gridLayout1);
    jPanel5.setBackground(Color.white);
    jLabel5.setIcon(splashIcon);
    
    nombreCosecha.setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
    jLabel7.setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
    jLabel7.setText("Cosecha:");
    jButton2.setText("Individual");
    jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 10));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton2_actionPerformed(e);
        }
    });
    
    // XYConstraints give x, y, width and height in pixels inside the XYLayout.
    jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(105, 5, 205, 20));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    jPanel4.add(jButton2, new XYConstraints(180, 5, 135, 25));
    jPanel4.add(jButton1, new XYConstraints(20, 5, 135, 25));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    jPanel3.add(jLabel3, null);
    this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
    this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
    
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    try
    {
        try
        {
            String rangoFecha       = "";
            Map map = new HashMap();
          
          // With nothing selected getSelectedIndex returns -1 and elementAt(-1) throws, which the
          // catch below turns into an error message, for example when no active harvest exists.
          map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
          
          // rangoFecha stays empty because this window has no date pickers, but the key is still
          // put in the map.
          map.put("rangoFecha",rangoFecha);
          ReportManager rm = new ReportManager();
          // Runs the consolidated report with the fixed Vista output format, the parameter map and
          // the shared connection.
          rm.ExecuteReport("reporteExistenciasConsolidado", "Vista" , map , conn , 2);
        }
        catch(Exception e1) 
        {
            System.out.println(e1);
            Ap.GetMessage("No se pudo generar el reporte: " + e1, 1, "");
        }
    }
    catch(Exception e1) 
    {
        System.out.println(e1);
    }
  }
  
    public void loadCosechas() {
    // try-with-resources closes the statement on any exit, and under JDBC closing a statement also
    // closes its result set, so an exception mid-loop leaves neither open.
    try (Statement stmt = conn.createStatement()) {
      // Only rows with activo = 'A' are listed, highest id first; neither collection is cleared,
      // so a second call would list each harvest twice.
      ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
      while(rs.next()) {
          this.idCosecha.add(rs.getString("id_COSECHA"));
          this.nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
      }
      rs.close();
      stmt.close();
      // Preselects FrameMain's current harvest; indexOf compares with equals against the String
      // ids read above, and with no match the index -1 leaves nothing selected.
      this.nombreCosecha.setSelectedIndex(this.idCosecha.indexOf(FrameMain.idCosecha));
    } catch (Exception e) {
        System.out.println(e);
        FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
    }
  }

/**
 * Same steps as the Consolidado action in a single try, but asks ReportManager for
 * reporteExistencias.
 */
private void jButton2_actionPerformed(ActionEvent e) {
    try
    {
        
            String rangoFecha       = "";
            Map map = new HashMap();
          
          map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
          
          map.put("rangoFecha",rangoFecha);
          ReportManager rm = new ReportManager();
          rm.ExecuteReport("reporteExistencias", "Vista" , map , conn , 2);
        
    }
    catch(Exception e1) 
    {
        System.out.println(e1);
        Ap.GetMessage("No se pudo generar el reporte: " + e1, 1, "");
    }
}
}
