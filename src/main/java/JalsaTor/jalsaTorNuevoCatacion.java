/*
 * A Swing form that changes the catación of one caf_especial row. The constructor stores the
 * parent, connection and id, then builds the widgets in jbInit. It fills the finca and catación
 * combos through GeneralTools and, for a non-empty id, preselects their values with LoadTable.
 * Saving goes through guardar. It builds a beanJalsaTor from FrameMain's cosecha and the form
 * fields, then runs updateCatacion between START_TRANSACTION and COMMIT. After that it closes the
 * form and reloads the parent's list.
 */
package JalsaTor;

import Beans.beanJalsaTor;
import Beans.beansGenericoString;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Form for setting the catación of a caf_especial entry. An empty id opens it for a new entry. Any
 * other id loads that ID_ESPECIAL row and locks the finca and partida fields so only the
 * catación can change.
 */
public class jalsaTorNuevoCatacion extends JFrame {
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    /**
     * getResource without a leading slash resolves against this class's package, so the image is
     * looked up under JalsaTor/Imagenes on the classpath.
     */
    private Icon imprimir =
        new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    private JLabel jLabel2 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JTextField jTextField2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    /**
     * Its LoadTable is called after a successful save so the list reflects the new catación.
     */
    private jalsaTorAdministradorCatacion parent;
    /**
     * Bound as the ID_ESPECIAL parameter in LoadTable, and compared with the empty string to
     * choose new or edit mode.
     */
    private String id = "";
    private JTextField noPartida = new JTextField();
    private JLabel lblnoPartida = new JLabel();
    private JComboBox idFinca = new JComboBox();
    private JLabel lblidFinca = new JLabel();
    private JComboBox idCatacion = new JComboBox();
    private JLabel lblidCatacion = new JLabel();
    /**
     * Supplied by the caller and shared with it; nothing here closes it.
     */
    private Connection conn;

    public jalsaTorNuevoCatacion(jalsaTorAdministradorCatacion parent,
                               Connection conn, String id) {
        // Any exception during setup is only printed, so the frame can still be shown partly
        // initialised.
        try {
            this.parent = parent;
            this.conn = conn;
            this.id = id;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // Both combos are filled before LoadTable runs, because setSelectedItem can only
            // select something already in the list.
            Gt.loadIdFinca(conn,idFinca,"-- Elija --");
            Gt.loadIdCatacion(conn,idCatacion,"-- Elija --");
            if (!id.equals("")){
                LoadTable();
                idFinca.setEnabled(false);
                noPartida.setEditable(false);
            }
            Gt.centerFrame(this);            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        // The frame uses absolute bounds with a null layout, while the panel places its children
        // by XYConstraints coordinates.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(446, 209));
        this.setTitle("Ingreso de Catacion");
        jPanel1.setBounds(new Rectangle(5, 5, 425, 85));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 95, 65, 70));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setIcon(imprimir);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel1.add(noPartida, new XYConstraints(133,3,125,20));
        jPanel1.add(lblnoPartida, new XYConstraints(8,8,115,15));
        jPanel1.add(idFinca, new XYConstraints(133,28,275,20));
        jPanel1.add(lblidFinca, new XYConstraints(8,33,80,15));
        jPanel1.add(idCatacion, new XYConstraints(133,53,125,20));
        jPanel1.add(lblidCatacion, new XYConstraints(8,58,80,15));
        lblnoPartida.setText("No. de Partida:");
        lblnoPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lblidFinca.setText("Finca:");
        lblidFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lblidCatacion.setText("Catación:");
        lblidCatacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idCatacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idCatacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
    }

    /**
     * ID_ESPECIAL is bound as a parameter. If several rows match, the last one's values remain.
     * If none match, the fields stay as they were.
     */
    public void LoadTable() {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String sql =
                "select A.ID_ESPECIAL,A.ID_COSECHA,A.ID_TIPO_MOVIMIENTO,A.FECHA,A.NO_PARTIDA,A.ID_FINCA,A.ID_CALIDAD,A.ID_DESTINO,A.ID_CATACION,A.CANTIDAD from caf_especial A where " +
                "      " + " A.ID_ESPECIAL = ? ";

            // The statement and result set are closed in the finally block whether the query
            // succeeds or fails.
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            rs = stmt.executeQuery();
            while (rs.next()) {
                noPartida.setText(rs.getString("NO_PARTIDA"));
                // JComboBox.setSelectedItem matches by equals. Whether a fresh beansGenericoString
                // with an empty label selects an existing entry depends on how that class compares
                // instances.
                idFinca.setSelectedItem(new beansGenericoString(rs.getString("ID_FINCA"),""));
                idCatacion.setSelectedItem(new beansGenericoString(rs.getString("ID_CATACION"),""));
            }

        } catch (Exception e) {
            // Errors are shown as a message instead of being rethrown, so the constructor cannot
            // tell that the load failed.
            Ap.GetMessage(e.toString(), 1, "");
        } finally {
            try { if (rs != null) rs.close(); } catch (Exception ex) { }
            try { if (stmt != null) stmt.close(); } catch (Exception ex) { }
        }

    }

    private void jButton1_actionPerformed(ActionEvent e) {
        guardar();
    }

    /**
     * Any parse failure aborts the save before the database is touched. For example, a partida of
     * "12a" makes Integer.parseInt throw NumberFormatException, the catch calls ROLLBACK and shows
     * the message, and the form stays open.
     */
    public void guardar() {
        try {
            Gt.START_TRANSACTION(); 
          beanJalsaTor bean = new beanJalsaTor();
          // The cosecha comes from FrameMain's static field, not from the row that was loaded.
          bean.setIdCosecha(Integer.parseInt(FrameMain.idCosecha));
          bean.setNoPartida(Integer.parseInt(noPartida.getText()));
          // The selected item is cast to beansGenericoString and its id is parsed as an int, so a
          // non-numeric id on the chosen entry fails here.
          bean.setIdFinca(Integer.parseInt(((beansGenericoString)idFinca.getSelectedItem()).getId()));
          bean.setIdCatacion(Integer.parseInt(((beansGenericoString)idCatacion.getSelectedItem()).getId()));
          // The bean carries cosecha, partida, finca and catación; the form's id field is never
          // set on it.
          bean.updateCatacion(conn);
            Gt.COMMIT();           
            // The form is disposed, and the parent reloaded, only after COMMIT has returned.
            dispose();       
            parent.LoadTable();
        } catch (Exception e) {
            Gt.ROLLBACK();
            Ap.GetMessage(e.toString(), 1, "");
        }
    }
}
