/*
 * Builds a small window where the user types a year and an optional tax-ID number, then runs the
 * cartaRetencionCafe report for that whole year. The constructor lays out the controls through
 * jbInit, stores the connection and company values, and centers the frame. The Reporte button then
 * checks the year and puts fechaInicio, fechaFin and nit into a parameter map. It hands that map,
 * together with the stored connection, to ReportManager.
 */
package Reportes;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteRetencionCafe extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    Connection conn = null;
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private Vector VectorEmpresas = new Vector();
    private ApplicationMessages Ap = new ApplicationMessages();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private GeneralTools Gt = new GeneralTools();
    private JTextField noNit = new JTextField();
    private JLabel jLabel5 = new JLabel();
    private Vector idSucursal = new Vector();
    private JButton jButton2 = new JButton();
    private JTextField ano = new JTextField();

    /**
     * Components are built before the connection and ids are stored. Any exception is printed and
     * swallowed, so the caller still receives the frame.
     */
    public reporteRetencionCafe(Connection conn, String IdEmpresa, String NombreEmpresa, String IdSucursal) {
        try {
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);

            this.conn = conn;
            this.IdEmpresa = IdEmpresa;
            this.NombreEmpresa = NombreEmpresa;
            this.IdSucursal = IdSucursal;
            Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Absolute XYLayout coordinates place the year and NIT fields on the upper panel (jPanel1) and
     * the single Reporte button on the lower one (jPanel4). The frame is sized to 350 by 188
     * pixels to fit both.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reportes - Retenciones de Cafe");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(new Dimension(350, 188));
        xYLayout1.setWidth(350);
        xYLayout1.setHeight(188);
        jLabel2.setText("Periodo:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        noNit.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("No. de N.I.T.:");
        jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.setText("Reporte");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setMargin(new Insets(1, 2, 1, 2));
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton2_actionPerformed(e);
                    }
                });
        ano.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(ano, new XYConstraints(108, 8, 75, 20));
        jPanel1.add(jLabel5, new XYConstraints(8, 38, 120, 15));
        jPanel1.add(noNit, new XYConstraints(108, 33, 215, 20));
        jPanel1.add(jLabel2, new XYConstraints(8, 8, 120, 15));
        jPanel4.add(jButton2, new XYConstraints(3, 3, 60, 50));
        this.getContentPane().add(jPanel4, new XYConstraints(5, 80, 335, 65));
        this.getContentPane().add(jPanel1, new XYConstraints(5, 5, 335, 70));
    }

    /**
     * The year is checked with Gt.IsNumber before anything else; a rejected year shows an error
     * dialog and returns without running the report. Any exception from building the parameters or
     * running the report is shown in an error dialog rather than reaching the event thread.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        try {
            if (!Gt.IsNumber(ano.getText())) {
                Ap.GetMessage("El año no es valido." , 1, "");
                return;
            }
            // The period always covers a full calendar year: a year text Y becomes the strings
            // Y/01/01 and Y/12/31, with no check on the number of digits beyond IsNumber.
            Map map = new HashMap();
            map.put("fechaInicio", 
                ano.getText() + "/01/01"
            );
            map.put("fechaFin", 
                ano.getText() + "/12/31"
            );
            // SQL fragment inserted into the report query; backslashes and quotes are escaped
            map.put("nit", 
                noNit.getText().equals("") ? ""
                :
                "AND REPLACE(B.NIT, '-', '') = '" + noNit.getText().replaceAll("-", "").replace("\\", "\\\\").replace("'", "''") + "' "
            );
            // By this point nit is either an empty string (NIT box empty, so no extra condition)
            // or a condition that compares with hyphens removed on both sides. For example, typing
            // 123-4 matches a stored 12-34, because both compare as 1234. The three map entries go
            // to the report named cartaRetencionCafe on the frame's connection.
            ReportManager rm = new ReportManager();
            rm.ExecuteReport("cartaRetencionCafe", "Vista", map, conn, 2);  


        } catch (Exception E) {    Ap.GetMessage(E.toString(), 1, ""); }        
    }
}
