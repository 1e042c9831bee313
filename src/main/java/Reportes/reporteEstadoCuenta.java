/*
 * Swing window that gathers a producer, a credit line, a harvest, an optional date range, an
 * optional interest rate and an output format, then runs the "reporteEstadoCuenta" report through
 * ReportManager. The constructor builds the layout, takes FrameMain's connection and fills two
 * combos, harvests and credit lines. Each combo is backed by a Vector of ids kept at the same
 * positions as the names. The Generate button validates the choices and asks GeneralTools to check
 * the interest calculation for that harvest, producer and credit line. Only after both pass does
 * it build the parameter map. A small button opens the producer list.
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

public class reporteEstadoCuenta extends JFrame
{
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel3 = new JLabel();
    /**
     * Shared connection copied from FrameMain.conn in the constructor. It is null before that, so
     * loadCosechas must run after the assignment.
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
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Harvest ids kept at the same positions as the names in nombreCosecha.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    /**
     * Producer code field. ListaProductores is given this field, and its text is sent as
     * idProductor and to the interest check.
     */
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JPanelDatePicker fechaFin = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel8 = new JLabel();
    /**
     * Optional interest rate typed by the user. It is turned into an SQL fragment stored under the
     * interes parameter.
     */
    private JTextField interes = new JTextField();
    private JLabel jLabel9 = new JLabel();
    private JLabel jLabel10 = new JLabel();
    private JComboBox nombreLineaCredito = new JComboBox();
    /**
     * Credit line ids kept at the same positions as the names in nombreLineaCredito. Position 0
     * holds an empty id for the prompt item.
     */
    private Vector idLineaCredito = new Vector();
    private JLabel jLabel11 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();

    public reporteEstadoCuenta()
    {
        try
        {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The connection must be set before loadCosechas runs. loadLineasCredito reads
            // FrameMain.conn directly.
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            loadLineasCredito();
        }
        catch (Exception e)
        {
            // Any failure above is only printed, leaving the frame with whatever steps had
            // completed.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte Estado de Cuenta");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize( 460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
        jLabel3.setText("Estado de Cuenta");
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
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
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        codigoPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        fecha.setLabelPreferedSize(new Dimension(0, 0));
        fecha.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fecha.setTextFieldEditable(false);
        jLabel6.setText("Fecha Inicio:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Fecha Fin:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        interes.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel9.setText("Interes:");
        jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setText("Linea Credito:");
        jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreLineaCredito.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel11.setText("Formato Salida:");
        jLabel11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaFin.setLabelPreferedSize(new Dimension(0, 0));
        fechaFin.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaFin.setTextFieldEditable(false);
        jPanel1.add(formatoSalida, new XYConstraints(103, 153, 205, 20));
        jPanel1.add(jLabel11, new XYConstraints(8, 158, 120, 15));
        jPanel1.add(nombreLineaCredito, new XYConstraints(103, 103, 205, 20));
        jPanel1.add(jLabel10, new XYConstraints(8, 108, 90, 15));
        jPanel1.add(jLabel9, new XYConstraints(8, 133, 90, 15));
        jPanel1.add(interes, new XYConstraints(103, 128, 85, 20));
        jPanel1.add(fechaFin, new XYConstraints(103, 78, 110, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 83, 90, 15));
        jPanel1.add(jLabel6, new XYConstraints(8, 58, 90, 15));
        jPanel1.add(fecha, new XYConstraints(103, 53, 110, 20));
        jPanel1.add(jButton1, new XYConstraints(188, 28, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(8, 33, 90, 15));
        jPanel1.add(codigoPartida, new XYConstraints(103, 28, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Only codigoPartida belongs to this window. The five fresh text fields fill the remaining
        // slots, and nothing here reads them afterwards.
        ListaProductores lp = new ListaProductores(this, "", true, conn, codigoPartida, new JTextField(), new JTextField(),
                                                   new JTextField(), new JTextField(), new JTextField());
        lp.setVisible(true);
    }
    public void loadCosechas(){
        try (Statement stmt = conn.createStatement()) {
            // Only active harvests are loaded, newest id first.
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = \'A\' order by id_cosecha desc ");
            while(rs.next()){
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();
            // If FrameMain's harvest id is not among the loaded rows, indexOf gives -1 and the
            // combo ends with no selection.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        } catch (Exception e) {
          System.out.println(e);
          // The error is printed and also shown to the user. Rows added before the failure stay in
          // the combo.
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
        }
    }

    /**
     * The checks run in order: producer, then credit line, then harvest, then the interest check. Each one stops
     * with a message before any report parameter is built.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        // A blank producer field stops here, before any id lookup.
        if(codigoPartida.getText().length() == 0)
        {
            FrameMain.Ap.GetMessage("Debe de seleccionar el productor.", 1, "");
            return;
        }
        // Index 0 is the prompt row added by loadLineasCredito, so it means no credit line was
        // chosen.
        if(nombreLineaCredito.getSelectedIndex() == 0)
        {
            FrameMain.Ap.GetMessage("Debe de seleccionar la linea de credito.", 1, "");
            return;
        }

        // A negative index happens when FrameMain's harvest id was not loaded. Stopping here keeps
        // elementAt(-1) from throwing below.
        if(nombreCosecha.getSelectedIndex() < 0)
        {
            FrameMain.Ap.GetMessage("Debe de seleccionar la cosecha.", 1, "");
            return;
        }

        // A true result from validarCalculoIntereses blocks the report. The ids are read at the
        // same indexes used later for the map.
        if(Gt.validarCalculoIntereses(conn, idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString(), 
              codigoPartida.getText(), idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString()))
        {
            FrameMain.Ap.GetMessage("Error en el calculo de intereses.", 1, "");
            return;
        }
        try{
            Map map = new HashMap();
            map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
            // The credit line id goes in as the Vector element itself, without toString.
            map.put("idLineaCredito", idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()));
            if(codigoPartida.getText().length()>0){
                map.put("idProductor", codigoPartida.getText());
            }else{
                map.put("idProductor","");
            }
            // An empty start or end date falls back to a fixed far-past or far-future value in the
            // yyyy/MM/dd pattern, so the report always receives both bounds.
            if(fecha.getText().length() > 0)
            {
                map.put("fechaInicio", fecha.getText());
            }else{
                map.put("fechaInicio", "1000/01/01");
            }
            if(fechaFin.getText().length() > 0)
            {
                map.put("fechaFin", fechaFin.getText());
            }else{
                map.put("fechaFin", "3000/01/01");
            }

            // The rate is inserted into the report's SQL, so only plain numbers are accepted
            if(interes.getText().trim().length() > 0){
                String tasa = interes.getText().trim();
                // The pattern takes an optional minus sign, digits, and an optional fraction with
                // at least one digit. "12.5" and "-3" pass, while "12.", ".5" and "12,5" are
                // rejected with a message.
                if(!tasa.matches("-?\\d+(\\.\\d+)?")){
                    FrameMain.Ap.GetMessage("El interes debe ser numerico.", 1, "");
                    return;
                }
                // A rate of 12.5 gives "AND CDBL(A.TASA) = 12.5 ", with a leading AND and a
                // trailing space. A blank field gives an empty string, so no rate condition is
                // added.
                map.put("interes", "AND CDBL(A.TASA) = " + tasa + " ");
            }else{
                map.put("interes", "");
            }


            ReportManager rm = new ReportManager();
            // The report name, the chosen format text, the parameters and the connection go to
            // ReportManager. The final 2 is passed as given.
            rm.ExecuteReport("reporteEstadoCuenta", formatoSalida.getSelectedItem().toString(), map, conn, 2);
        }catch (Exception e1){
          // Exceptions from building the map or running the report are only printed, and the user
          // sees no message.
          System.out.println(e1);
        }
    }

    /**
     * Rebuilds the credit line combo from scratch. Both lists are cleared first so repeated calls
     * do not duplicate rows, then the prompt with an empty id goes to index 0, ahead of every row
     * of CAF_LINEAS_CREDITO.
     */
    private void loadLineasCredito() {
        String sql = "select B.ID_LINEA_CREDITO, B.NOMBRE_LINEA_CREDITO FROM CAF_LINEAS_CREDITO B ";
        nombreLineaCredito.removeAllItems();
        idLineaCredito.removeAllElements();
        // Adding the first item to an empty combo selects it, so the prompt is the default choice,
        // and the Generate button rejects it.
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
        } catch (Exception e) {
          // A failed query is only printed. The combo then holds the prompt plus any rows read
          // before the error.
          e.printStackTrace();
        }
    }
}
