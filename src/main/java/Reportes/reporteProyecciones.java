/*
 * Runs the projections report from a form with a harvest combo, optional start and end date
 * pickers and a generate button. The constructor builds the widgets in jbInit, takes the shared
 * connection from FrameMain and fills the combo through loadCosechas, which keeps idCosecha in
 * step with the combo items. On a click, jButton1_actionPerformed turns the picker text into SQL
 * filter fragments and maps the selected combo index back to its id. It passes those values and a
 * printable date range to ReportManager, always in the Vista format.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteProyecciones extends JFrame {
    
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
     * Filled only by loadCosechas, in the same order as nombreCosecha's items, so element i is the
     * id of combo item i.
     */
    private Vector idCosecha = new Vector();
    private JTextField idBodega = new JTextField();
    private JLabel jLabel4 = new JLabel();
    
    /**
     * conn must be taken from FrameMain before loadCosechas, because that method queries through
     * it. A failed load is shown, and the frame still opens, possibly with an empty harvest
     * list.
     */
    public reporteProyecciones() {
        try {
            // jbInit runs first, so if it throws, the catch below also skips the icon, the
            // connection and the loading steps, leaving conn null and the combo empty.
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
        // The path is relative, so Class.getResource resolves it inside this class's package
        // folder; a missing file gives null, ImageIcon then throws, and jbInit stops here.
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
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
        calendarPanel.setFont(new Font("Arial", Font.PLAIN, 11));
        jLabel6.setText("Fecha Inicio:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        idBodega.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("No. Bodega:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setTextFieldEnabled(false);
        calendarPanel2.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel2.setFont(new Font("Arial", Font.PLAIN, 11));
        calendarPanel.setTextFieldEnabled(false);
        calendarPanel.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
        
        // Every widget has a fixed XYConstraints(x, y, width, height); form rows are 25 pixels
        // apart (fields at y 5, 30, 55, 80), each label sits 5 pixels below its field, and inputs
        // start at x 105.
        jPanel1.add(jLabel4, new XYConstraints(10, 85, 90, 15));
        jPanel1.add(idBodega, new XYConstraints(105, 80, 105, 20));
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(105, 5, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(105, 30, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(10, 35, 120, 15));
        jPanel1.add(jLabel2, new XYConstraints(10, 60, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(105, 55, 110, 20));
                        
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
    }
    
    private void jButton1_actionPerformed(ActionEvent e) {
        try {
            // The inner catch handles any failure while building parameters or running the report;
            // the outer catch only sees exceptions thrown by that handler itself, such as from
            // GetMessage.
            try {
                
                String rangoFecha = "";
                
                ReportManager rm;
                Map parametros = new HashMap();
                
                // An empty picker still puts the key, with an empty fragment, so the map always
                // holds both fechaInicio and fechaFin. A filled picker yields an SQL condition
                // rather than a bare date: start S gives AND FECHA >= 'S' with a trailing space.
                if (calendarPanel.getText().length() > 0){
                    parametros.put("fechaInicio","AND FECHA >= '" + calendarPanel.getText() + "' ");
                    rangoFecha += calendarPanel.getText();
                } else {
                    parametros.put("fechaInicio","");
                }
                
                // rangoFecha is built beside the filters as a label: start S and end E give "S -
                // E", only E gives " - E", only S gives "S", and neither gives an empty string.
                if (calendarPanel2.getText().length() > 0){
                    parametros.put("fechaFin","AND FECHA <= '" + calendarPanel2.getText() + "' ");
                    rangoFecha += " - " + calendarPanel2.getText();
                } else {
                    parametros.put("fechaFin","");
                }
                
                // idCosecha is parallel to the combo's items, so the selected index picks the
                // matching id. With no selection the index is -1, elementAt throws, and the report
                // does not run; the exception is printed and shown.
                parametros.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                parametros.put("rangoFecha",rangoFecha);
                
                
                rm = new ReportManager();
                rm.ExecuteReport("reporteProyecciones","Vista",parametros,conn,2);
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
        // try-with-resources closes stmt even when the query or a getString throws; on the normal
        // path the explicit closes below run first, and JDBC treats closing an already closed
        // Statement as a no-op.
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while (rs.next()) {
                // Id and name are appended in the same pass to keep both lists aligned; a second
                // call to loadCosechas appends every row again to both, still aligned.
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();
            // The first addItem already selected item 0; this moves the selection to the row whose
            // id equals FrameMain.idCosecha. If no row matches, indexOf gives -1,
            // setSelectedIndex(-1) clears the selection, and the report cannot run until the user
            // picks one.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
            // A null conn fails at createStatement and lands here, as do SQL errors; rows added
            // before the error stay in both lists.
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }
}
