/*
 * A dialog that marks one or more exams of a lab request as delivered and records the finish date.
 * The constructor stores the laboratory, the request and a comma-separated list of exam ids before
 * building the controls. Entregar runs a single parameterized UPDATE over every listed exam and
 * then closes the dialog. Cancelar closes it without writing anything.
 */
package Tools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ExamenEntrega extends JDialog {
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private XYLayout xYLayout2 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JButton jButton1 = new JButton();
    private GeneralTools Gt = new GeneralTools();
    private ApplicationMessages Ap = new ApplicationMessages();
    /**
     * Icons are loaded from class-path resources named by GeneralTools constants when the dialog
     * object is created.
     */
    Icon Cerrar = new ImageIcon(getClass().getResource(Gt.IMAGEN_CERRAR));
    Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK));
    private JButton jButton2 = new JButton();
    private String IdLaboratorio = "";
    private String IdSolicitud = "";
    /**
     * May hold several exam ids separated by commas, which ActualizarEstado splits apart.
     */
    private String IdExamen = "";
    private Connection conn = null;

    public ExamenEntrega(Frame parent, String title, boolean modal, Connection conn, String IdLaboratorio, String IdSolicitud, String IdExamen) {
        super(parent, title, modal);
        try {
            this.IdLaboratorio = IdLaboratorio;
            this.IdSolicitud = IdSolicitud;
            this.IdExamen = IdExamen;
            this.conn = conn;
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setSize(new Dimension(385, 125));
        this.getContentPane().setLayout(null);
        this.setTitle("Entrega de Examen");
        jPanel1.setBounds(new Rectangle(5, 5, 365, 40));
        jPanel1.setLayout(xYLayout2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setBounds(new Rectangle(5, 50, 365, 40));
        jPanel2.setLayout(xYLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jLabel1.setText("Entregado A:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jTextField1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("   Entregar");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setIcon(Ok);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jButton2.setText("   Cancelar");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.setToolTipText("null");
        jButton2.setIcon(Cerrar);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton2_actionPerformed(e);
                    }
                });
        jPanel1.add(jTextField1, new XYConstraints(90, 5, 260, 20));
        jPanel1.add(jLabel1, new XYConstraints(10, 10, 80, 15));
        jPanel2.add(jButton2, new XYConstraints(205, 5, 120, 25));
        jPanel2.add(jButton1, new XYConstraints(45, 5, 120, 25));
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        ActualizarEstado("");
    }

    private void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * On success it sets state 3 and the finish date for every listed exam of this request and
     * laboratory, shows a confirmation, waits 400 ms and disposes the dialog. On any failure it
     * shows the error and leaves the dialog open.
     */
    private void ActualizarEstado(String Estado) {
        PreparedStatement stmt = null;
        try {
            // One placeholder per id keeps the values out of the SQL text: IdExamen 5, 7 splits
            // into two entries and yields in ( ?, ? ). An empty IdExamen still splits into one
            // empty entry, giving one placeholder bound to an empty string.
            String[] examenes = IdExamen.split(",");
            StringBuilder marcas = new StringBuilder();
            for (int i = 0; i < examenes.length; i++) {
                marcas.append(i == 0 ? "?" : ", ?");
            }
            String sql = "UPDATE LAB_CLIENTES_EXAMENES SET id_estado_examen = 3, FECHA_FINALIZADO = ?  " +
                         "where ID_SOLICITUD = ? " + "AND ID_TIPO_EXAMEN in ( " + marcas + ") " +
                         "AND id_laboratorio = ? ";
            stmt = conn.prepareStatement(sql);
            // The bind order must match the placeholder order in sql: date, request id, each exam
            // id, then laboratory id. Because p advances once per bind, with two exams the
            // laboratory lands at index 5.
            int p = 1;
            // The finish date comes from Gt.ObtenerFecha on the same connection and is bound in
            // its string form.
            stmt.setString(p++, String.valueOf(Gt.ObtenerFecha(0, conn)));
            stmt.setString(p++, IdSolicitud.trim());
            for (int i = 0; i < examenes.length; i++) {
                stmt.setString(p++, examenes[i].trim());
            }
            stmt.setString(p++, IdLaboratorio.trim());
            stmt.executeUpdate();
            stmt.close();
            Ap.GetMessage("Examen(es) Entregado) !!", 3, "Mensaje");
            try{Thread.sleep(400);}catch(Exception e){ }
            this.dispose();
        } catch (Exception e) {
            System.out.println(e);
            Ap.GetMessage("No se pudo entregar el examen: " + e.getMessage(), 1, "");
        } finally {
            if (stmt != null) {
                try { stmt.close(); } catch (Exception ex) { }
            }
        }
    }
}
