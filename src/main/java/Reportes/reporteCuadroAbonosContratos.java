/*
 * Collects a harvest, an optional buyer code and an output format, and hands them to ReportManager
 * to run the reporteAbonosExportaciones report over the shared connection. The constructor builds
 * the form, takes FrameMain.conn and fills the harvest combo in step with the idCosecha vector.
 * The small button beside the buyer field opens a client list that is given that field. The
 * generate button turns the selections into report parameters, one of which is a ready-made SQL
 * fragment for the buyer filter.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaClientes;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Color;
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

public class reporteCuadroAbonosContratos extends JFrame {

    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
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
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private Vector idCalidad = new Vector();
    private JComboBox nombreCalidad = new JComboBox();
    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();

    public reporteCuadroAbonosContratos() {
        try {

            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // loadCosechas depends on this connection, so it must be assigned before that call;
            // exceptions from jbInit, such as a missing icon resource, are only printed.
            conn = FrameMain.conn;

            Gt.centerFrame(this);

            loadCosechas();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Cuadro de Abonos por Contrato");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));

        jLabel3.setText("Cuadro de Abonos por Contrato");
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
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        codigoPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Comprador:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));


        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel6.setText("Calidad:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));


        jPanel1.add(formatoSalida, new XYConstraints(103, 78, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 83, 120, 15));
        jPanel1.add(jLabel6, new XYConstraints(8, 58, 90, 15));
        jPanel1.add(nombreCalidad, new XYConstraints(103, 53, 205, 20));
        // codigoPartida spans x 103 to 283, so the 25-pixel chooser button placed at 283 sits
        // directly against its right edge.
        jPanel1.add(jButton1, new XYConstraints(283, 28, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(8, 33, 90, 15));
        jPanel1.add(codigoPartida, new XYConstraints(103, 28, 180, 20));
        jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));

        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));

        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));

        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));


        jPanel3.add(jLabel3, null);
        this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        // The selected item's text is passed unchanged to ExecuteReport as the output format, and
        // the renderer only changes how the entries are drawn.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Of the six text fields passed, codigoPartida is the only one the frame keeps, so it is
        // the only place a result from this list can reach later code.
        ListaClientes lp = new ListaClientes(this, "", true, conn,
                codigoPartida, new JTextField(),
                new JTextField(), new JTextField(),
                new JTextField(), new JTextField());
        lp.setVisible(true);
    }

    /**
     * Fills idCosecha and the combo in the same order so a combo index selects the matching id,
     * then tries to preselect the harvest held in FrameMain.idCosecha.
     */
    public void loadCosechas() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");

            while (rs.next()) {
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            // Adding the first item already selects it; if FrameMain.idCosecha is not found,
            // indexOf returns -1 and this call clears that selection again.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
            System.out.println(e);
            Ap.GetMessage("Error al cargar las cosechas: " + e.getMessage(), 1, "");
        } finally {
            // Each close has its own try so a failure on the result set still lets the statement
            // close; exceptions from either close are ignored.
            try { if (rs != null) rs.close(); } catch (Exception ex) { }
            try { if (stmt != null) stmt.close(); } catch (Exception ex) { }
        }
    }

    private void jButton2_actionPerformed(ActionEvent e) {
        try {

            // rangoFecha is never filled in, so the report always gets an empty date filter.
            String rangoFecha = "";
            Map map = new HashMap();

            // With no harvest selected, getSelectedIndex is -1 and elementAt throws. Like every
            // failure here, it is printed to the console and shown to the user in a message.
            map.put("idCosecha", this.idCosecha.elementAt(this.nombreCosecha.getSelectedIndex()).toString());
            // For code 123 the parameter becomes "AND A.ID_CLIENTE = 123 "; an empty field sends
            // an empty string and adds no buyer condition. A value with spaces or letters, such as
            // " 12", fails the digit check and reaches the catch below.
            if (codigoPartida.getText().length() > 0) {
                // the client code is inserted into the report query, so only digits are accepted
                if (!codigoPartida.getText().matches("\\d+")) {
                    throw new IllegalArgumentException("Codigo de comprador invalido: " + codigoPartida.getText());
                }
                map.put("idComprador", "AND A.ID_CLIENTE = " + codigoPartida.getText() + " ");
            } else {
                map.put("idComprador", "");
            }
            // All three values are Strings, including the SQL fragment in idComprador.
            map.put("rangoFecha", rangoFecha);

            ReportManager rm = new ReportManager();
            // The report name, the chosen format text, the parameter map and the shared connection
            // go straight to ReportManager.
            rm.ExecuteReport("reporteAbonosExportaciones",formatoSalida.getSelectedItem().toString(),map,conn,2);
        } catch (Exception e1) {
            System.out.println(e1);
            // Errors from parameter building and from the report call are printed and shown in one
            // message with the exception text.
            Ap.GetMessage("Error al generar el reporte: " + e1.getMessage(), 1, "");
        }
    }
}
