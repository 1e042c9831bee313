/*
 * Runs the reporteProyeccionesC report, filtered only by a harvest chosen from a combo of active
 * rows in caf_cosechas. The constructor builds the widgets, takes the shared connection from
 * FrameMain and loads the combo. loadCosechas keeps the idCosecha vector parallel to the combo
 * items so that the click handler can turn the selected index into an id. The handler sends that
 * id and an always-empty rangoFecha to ReportManager in the Vista format.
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
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteProyeccionesC extends JFrame {
    
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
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
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Id strings in the same order as nombreCosecha's items; index i of one matches index i of the
     * other.
     */
    private Vector idCosecha = new Vector();
    
    /**
     * conn must be set from FrameMain before loadCosechas uses it. A failed load is shown, and
     * the frame can open with no harvests listed.
     */
    public reporteProyeccionesC() {
        try {
            // If jbInit throws, for instance on a missing image resource, the catch skips the
            // remaining steps, so conn stays null and the combo stays empty.
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Proyecciones");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460,363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jButton1.setText("Generar Reporte");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(105, 5, 205, 20));
        
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
    }
    
    private void jButton1_actionPerformed(ActionEvent e) {
        // Failures in the inner block are printed and shown; the outer catch only receives
        // exceptions raised by that inner handler.
        try {
            try {
                
                String rangoFecha = "";
                
                ReportManager rm;
                Map parametros = new HashMap();
                                
                // When nothing is selected, getSelectedIndex is -1 and elementAt throws
                // ArrayIndexOutOfBoundsException, so the inner catch shows the message and
                // ExecuteReport is never reached.
                parametros.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                // This form has no date pickers, so the key is supplied with an empty string.
                parametros.put("rangoFecha",rangoFecha);
                
                
                rm = new ReportManager();
                rm.ExecuteReport("reporteProyeccionesC","Vista",parametros,conn,2);
            }  catch (Exception ex) {
                System.out.println(ex);
                Ap.GetMessage("No se pudo generar el reporte: " + ex, 1, "");
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
    
    public void loadCosechas()
    {
        // The statement is closed by try-with-resources even on failure; the explicit close below
        // runs again on success, which JDBC treats as a no-op.
        try (Statement stmt = conn.createStatement()) {
            // Only rows with activo = 'A', highest id first; column labels are matched
            // case-insensitively by JDBC, so id_COSECHA reads id_cosecha.
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while (rs.next()) {
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();
            // Replaces the automatic selection of the first item with the row whose id equals
            // FrameMain.idCosecha; if there is no match, indexOf gives -1 and the selection is
            // cleared.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
            // Reached on a null conn or any SQL error; rows loaded before the error remain in both
            // lists.
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }
}
