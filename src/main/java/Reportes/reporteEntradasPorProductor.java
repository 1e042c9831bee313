/*
 * Swing window that collects a harvest, an optional date range, an optional producer code and an
 * output format, then passes them to ReportManager to run the "reporteEntradasPorProductor"
 * report. The constructor builds the widgets, takes the shared connection from FrameMain and fills
 * the harvest combo. Harvest names sit in the combo and their ids sit at the same positions in a
 * parallel Vector, so the selected index picks the id. A small button opens the producer list, and
 * the Generate button reads every input into a parameter map and runs the report.
 */
package Reportes;

import Cafe.FrameMain;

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

public class reporteEntradasPorProductor extends JFrame
{
    /**
     * End-date picker. Its text is sent as fechaFin, while calendarPanel supplies fechaInicio.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    /**
     * Shared database connection, copied from FrameMain.conn in the constructor. It stays null
     * until then, so loadCosechas must not run before that assignment.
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
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Harvest ids in the same order as the names added to nombreCosecha, so entry i of this Vector
     * is the id of combo item i.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    /**
     * Producer code, typed by the user or targeted by the ListaProductores dialog. It is sent as
     * "0" when left empty.
     */
    private JTextField idProductor = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    /**
     * Output format. Its item text (Vista, Excel or Pdf) is passed unchanged to ReportManager.
     */
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel8 = new JLabel();

    public reporteEntradasPorProductor()
    {
        try
        {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The connection is taken after jbInit but before loadCosechas, which queries through
            // it.
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
        }
        catch (Exception e)
        {
            // A failure anywhere above is only printed, and the frame keeps whatever steps had
            // completed.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Entradas por Productor");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize( 460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Entradas por Productor");
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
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
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        idProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setTextFieldEnabled(false);
        calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
        calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        calendarPanel.setTextFieldEnabled(false);
        calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
        jPanel1.add(jLabel8, new XYConstraints(8, 108, 120, 15));
        jPanel1.add(formatoSalida, new XYConstraints(103, 103, 210, 20));
        jPanel1.add(jButton1, new XYConstraints(193, 78, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(10, 85, 90, 15));
        jPanel1.add(idProductor, new XYConstraints(103, 78, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(103, 28, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(10, 35, 120, 15));
        jPanel1.add(jLabel2, new XYConstraints(10, 60, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(103, 53, 110, 20));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        // Item order and text decide what ExecuteReport receives. The renderer set below only
        // changes how the items are drawn.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Only idProductor belongs to this window. The five fresh text fields fill the remaining
        // slots, and nothing here reads them afterwards.
        ListaProductores lp = new ListaProductores(this, "", true, conn, idProductor, new JTextField(), new JTextField(),
                                                   new JTextField(), new JTextField(), new JTextField());
        lp.setVisible(true);
    }
    public void loadCosechas(){
        try (Statement stmt = conn.createStatement()) {
            // Only active harvests are loaded, newest id first, so the latest harvest appears at
            // the top of the combo.
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = \'A\' order by id_cosecha desc ");
            while(rs.next()){
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();
            // Preselects the harvest FrameMain currently holds. If that id is not in the list,
            // indexOf gives -1 and the combo is left with no selection, which the Generate button
            // then rejects.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
          // Errors are printed and also shown to the user. The combo keeps any rows that were
          // added before the failure.
          System.out.println(e);
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }

    private void jButton2_actionPerformed(ActionEvent e) {
        try{
            // Heading text for the report. Start S and end E give "S - E", only E gives " - E",
            // only S gives "S", and neither gives an empty string.
            String rangoFecha = "";
            Map<String, Object> map = new HashMap<String, Object>();
            // Each date goes into the map only when its picker has text. An empty picker sends an
            // empty string instead.
            if(calendarPanel.getText().length() > 0){
                map.put("fechaInicio", calendarPanel.getText());
                rangoFecha = rangoFecha + calendarPanel.getText();
            }else{
                map.put("fechaInicio", "");
            }
            if(calendarPanel2.getText().length() > 0){
                map.put("fechaFin", calendarPanel2.getText());
                rangoFecha = rangoFecha + " - " + calendarPanel2.getText();
            }else{
                map.put("fechaFin", "");
            }
            // Checked before any id lookup, because elementAt(-1) would throw.
            if(nombreCosecha.getSelectedIndex() < 0){
                Ap.GetMessage("Debe seleccionar una cosecha.", 1, "");
                return;
            }
            // The id is read at the same index as the selected name.
            map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
            if(idProductor.getText().length() > 0){
                map.put("idProductor", idProductor.getText());
            }else{
                // "0" is sent when no producer was entered.
                map.put("idProductor", "0");
            }
            map.put("rangoFecha", rangoFecha);
            // The selected item itself, the harvest name, goes into the map rather than its id.
            map.put("nombreCosecha", nombreCosecha.getSelectedItem());
            ReportManager rm = new ReportManager();
            // The report name, the chosen format text, the parameters and the connection go to
            // ReportManager. The final 2 is passed as given.
            rm.ExecuteReport("reporteEntradasPorProductor", formatoSalida.getSelectedItem().toString(), map, conn, 2);
        }catch (Exception e1){
          // Any exception while building parameters or running the report is only printed to
          // standard output, and the user sees no message.
          System.out.println(e1);
        }
    }
}
