/*
 * Runs reporteEntradasPorFincaDetallado from a form with a harvest combo, optional start and end
 * dates, optional producer and farm codes, and an output format choice. Two small buttons open
 * ListaProductores and ListaFincas, each given the matching code field. The constructor lays out
 * the widgets, takes FrameMain's connection and loads active harvests into a combo kept parallel
 * with idCosecha. On generate, jButton2_actionPerformed turns each filled input into an SQL
 * fragment and each empty one into an empty string, adds the harvest id and a date label, and
 * calls ReportManager with the chosen format.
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

public class reporteRecibosDiferencias extends JFrame {
    
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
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
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Filled by loadCosechas alongside nombreCosecha; element i is the id of combo item i.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    /**
     * Read on generate; it can be typed or filled through the list opened by jButton1.
     */
    private JTextField codigoProductor = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JButton jButton3 = new JButton();
    private JTextField codigoFinca = new JTextField();
    private JLabel jLabel8 = new JLabel();
    /**
     * Holds exactly the Vista, Excel and Pdf items added in jbInit; the selected text is passed
     * unchanged as the report format.
     */
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel9 = new JLabel();
    
    /**
     * conn must come from FrameMain before loadCosechas runs its query. A failure is shown, and the
     * frame is still built.
     */
    public reporteRecibosDiferencias() {
        try {
            // If jbInit throws, the catch skips the connection and loading steps too, so conn
            // stays null.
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
        this.setTitle("Reporte de Recibos y Diferencias");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460,363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Recibos y Diferencias");
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
        jLabel3.setBackground(Color.blue);
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBackground(Color.white);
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
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        codigoProductor.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // jButton1 and jButton3 are the 25-pixel buttons beside the producer and farm fields,
        // opening their lists.
        jButton1.setText("jButton1");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton3.setText("jButton1");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jLabel8.setText("Finca:");
        jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel9.setText("Formato Salida:");
        jLabel9.setFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel2.setFont(new Font("Arial", Font.PLAIN, 11));
        calendarPanel2.setTextFieldEditable(false);
        calendarPanel.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel.setTextFieldEditable(false);

        // Fixed XYConstraints positions: form rows are 25 pixels apart from y 3 to 128, each label
        // sits 5 pixels below its field, and the inputs start at x 103.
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
        jPanel3.add(jLabel3, null);
        this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        // The first addItem selects Vista, so getSelectedItem is never null when the report runs.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
        formatoSalida.setFont(new Font("Tahoma", Font.PLAIN, 13));
    }
    
    private void jButton1_actionPerformed(ActionEvent e) {
        // codigoProductor is the only field passed here that this frame later reads; the other
        // text fields are new and are never read back.
        ListaProductores lp = new ListaProductores(this, "", true, conn,codigoProductor,new JTextField(),new JTextField(),new JTextField(),new JTextField(),new JTextField());
        lp.setVisible(true);
    }
    
    public void loadCosechas()
    {
        // Statement closing is guaranteed by try-with-resources; the explicit close repeats it on
        // success, a no-op under JDBC.
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while (rs.next()) {
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();
            // Selects the row whose id equals FrameMain.idCosecha; with no match, indexOf is -1,
            // the selection is cleared, and generating fails at elementAt until a harvest is
            // picked.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
            // A null conn or an SQL error lands here; rows read before the error stay loaded.
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }
    
    private void jButton2_actionPerformed(ActionEvent e) {
        try {
            String rangoFecha = "";                        
            
            Map parametros = new HashMap();
            
            // The fragments use the prefix A. and the producer fragment uses F., which only
            // resolve in a report query that defines those aliases. An empty picker still puts the
            // key with an empty string.
            if (calendarPanel.getText().length() > 0){
                parametros.put("fechaInicio","AND A.FECHA >= '" + calendarPanel.getText() + "' ");
                rangoFecha += calendarPanel.getText();
            } else {
                parametros.put("fechaInicio","");
            }
            
            // rangoFecha: start S and end E give "S - E", only E gives " - E", only S gives "S".
            if (calendarPanel2.getText().length() > 0){
                parametros.put("fechaFin","AND A.FECHA <= '" + calendarPanel2.getText() + "' ");
                rangoFecha += " - " + calendarPanel2.getText();
            } else {
                parametros.put("fechaFin","");
            }
            
            // No selection means index -1, elementAt throws, and the catch below shows the message
            // without running the report.
            parametros.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
            
            // The codes become part of the report's SQL, so only numeric values are accepted
            if (codigoProductor.getText().trim().length() > 0){
                // parseLong also normalizes the code: "007" becomes 7. Text that is not a whole
                // number throws NumberFormatException and no report runs. Spaces alone add no
                // filter.
                parametros.put("idProductor","AND F.ID_PRODUCTOR = " + Long.parseLong(codigoProductor.getText().trim()) + " ");
            } else {
                parametros.put("idProductor","");
            }
            
            if (codigoFinca.getText().trim().length() > 0){
                // Same rule as the producer code: " 12 " becomes AND A.ID_FINCA = 12 with a
                // trailing space, and non-numeric text throws before the report runs.
                parametros.put("idFinca","AND A.ID_FINCA = " + Long.parseLong(codigoFinca.getText().trim()) + " ");
            }  else {
                parametros.put("idFinca","");
            }
                                    
            parametros.put("rangoFecha",rangoFecha);
                        
            ReportManager rm = new ReportManager();
            // Unlike the projections forms, the output format comes from formatoSalida rather than
            // a fixed Vista.
            rm.ExecuteReport("reporteEntradasPorFincaDetallado",formatoSalida.getSelectedItem().toString(),parametros,conn,2);
        }  catch (Exception ex) {
            System.out.println(ex);
            // Any failure in building parameters or running the report, such as a bad code or no
            // harvest selected, is printed and shown as the exception's text.
            Ap.GetMessage(ex.toString(), 1, "");
        }
    }
    
    private void jButton3_actionPerformed(ActionEvent e) {
        // Only codigoFinca is read back by this frame; the three new text fields passed alongside
        // it are never read here.
        ListaFincas lf = new ListaFincas(this,"", true,conn,codigoFinca,new JTextField(),new JTextField(),new JTextField());
        lf.setVisible(true);
    }
}
