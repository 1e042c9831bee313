/*
 * Provides a small form for one detail line of a movement: a coffee type picked from a combo box
 * and a quantity. Gt.loadTiposCafes fills the combo for the given type. When idPadre is not empty,
 * LoadTable reads the stored detail row with that transaction id into the fields. Guardar builds a
 * beanGallaLioDet from the inputs, appends it to the parent gallaLioNuevo's columnsGallaLioDet
 * list, has the parent refresh its table and closes the window. No database write happens in this
 * window.
 */
package GallaLio;

import Beans.beanGallaLioDet;
import Beans.beansGenericoString;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class gallaLioDetNuevo extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel1 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private Icon imprimir =
        new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    private JLabel jLabel2 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JTextField jTextField2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    /**
     * The window that receives the saved detail; guardar writes straight into its list.
     */
    private gallaLioNuevo parent;
    /**
     * Transaction id of an existing detail row; an empty value means a new line, and LoadTable is
     * skipped.
     */
    private String idPadre = "";
    private JComboBox idTipoCafe = new JComboBox();
    private JLabel lblidTipoCafe = new JLabel();
    private JTextField cantidad = new JTextField();
    private JLabel lblcantidad = new JLabel();
    private Connection conn = null;
    private String tipo = "";

    public gallaLioDetNuevo(gallaLioNuevo parent,
                                        Connection conn, String idPadre, String tipo) {
        try {
            this.parent = parent;
            this.conn = conn;
            this.idPadre = idPadre;
            this.tipo = tipo;
            this.jbInit();
            this.setIconImage(Gt.iconoFrame);
            // The type is wrapped in single quotes before it is passed, e.g. S becomes 'S'.
            Gt.loadTiposCafes(conn, idTipoCafe, "-- Elija --", "'" + tipo + "'");

            // LoadTable runs after the combo is filled, because it selects an item that must
            // already be in the combo.
            if (!idPadre.equals(""))
                LoadTable();

            Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(397, 196));
        this.setTitle("Nuevo Registro");
        jPanel1.setBounds(new Rectangle(5, 5, 380, 70));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 80, 65, 70));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setIcon(imprimir);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setBounds(new Rectangle(75, 80, 310, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        lblidTipoCafe.setText("Tipo de Cafe:");
        lblidTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(idTipoCafe, new XYConstraints(133, 8, 235, 20));
        jPanel1.add(lblidTipoCafe, new XYConstraints(8, 13, 80, 15));
        jPanel1.add(cantidad, new XYConstraints(133, 33, 125, 20));
        jPanel1.add(lblcantidad, new XYConstraints(8, 38, 115, 15));
        lblcantidad.setText("Cantidad (QQ Oro.):");
        lblcantidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        cantidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
    }

    /**
     * If several rows match, the values of the last row stay in the fields. setSelectedItem
     * compares the new beansGenericoString with the combo's items using equals, so whether a type
     * gets selected depends on how that bean compares.
     */
    public void LoadTable() {
        PreparedStatement stmt = null;
        try {
            String sql =
                "select A.ID_TRANSACCION,A.ID_MOVIMIENTO,A.ID_TIPO_CAFE,A.CANTIDAD_QQORO from caf_movimientos_bodega_det A where       A.ID_TRANSACCION = ? ";
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, idPadre);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                idTipoCafe.setSelectedItem(new beansGenericoString(rs.getString("ID_TIPO_CAFE"),
                                                                   ""));
                cantidad.setText(rs.getString("CANTIDAD_QQORO"));
            }
            rs.close();
            stmt.close();

        } catch (Exception e) {
            Ap.GetMessage(e.toString(), 1, "");
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                }
            }
        }

    }

    private void jButton1_actionPerformed(ActionEvent e) {
        guardar();
    }

    /**
     * All parsing happens before the bean is added. A blank or non-numeric quantity, or a combo
     * item whose id is not an integer, throws, and the window stays open with the error shown.
     * E.g. a quantity of 12.5 is stored as 12.5, and the conversion factor and name are taken from
     * the chosen combo item.
     */
    public void guardar() {
        try {
            beanGallaLioDet bean =
                new beanGallaLioDet();

            bean.setIdTipoCafe(Integer.parseInt(((beansGenericoString)idTipoCafe.getSelectedItem()).getId()));
            bean.setConversion(((beansGenericoString)idTipoCafe.getSelectedItem()).getConversion());
            bean.setCantidad(Double.parseDouble(cantidad.getText()));
            bean.setNombreTipoCafe(((beansGenericoString)idTipoCafe.getSelectedItem()).getNombre());

            // The detail is kept in memory in the parent's list; fireTableGallaLioDet redraws the
            // parent's table before this window is disposed.
            parent.columnsGallaLioDet.add(bean);
            parent.fireTableGallaLioDet();
            this.dispose();

        } catch (Exception e) {
            Ap.GetMessage(e.toString(), 1, "");
        }

    }
    
    /**
     * Adds a first item that carries the given label, then one item for each row of
     * CAF_TIPOS_CAFES whose CLASIFICACION equals this window's tipo, using the connection passed
     * in. SQL errors are only printed, so the combo keeps whatever items were added before the
     * failure.
     */
    public void loadIdTipoCafe(Connection conn, JComboBox combo, String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            PreparedStatement stmt =
                conn.prepareStatement("SELECT ID_TIPO_CAFE as id, NOMBRE_TIPO_CAFE as nombre from CAF_TIPOS_CAFES WHERE CLASIFICACION = ?");
            stmt.setString(1, tipo);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
            rs.close();
            stmt.close();

        } catch (SQLException e) {
            System.out.println(e);
        }

    }


}
