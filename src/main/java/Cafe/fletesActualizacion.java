/*
 * Sets one freight value on a farm's coffee entries that have no freight yet. The farm combo is
 * filled from active farms at construction, with a placeholder at index 0 that pairs with an empty
 * id in idFinca. Pressing Guardar validates the selection and the number, asks for confirmation,
 * then runs a single UPDATE on the FrameMain connection and reports how many rows changed.
 */
package Cafe;

import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class fletesActualizacion extends JFrame
{
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
    private JComboBox nombreFinca = new JComboBox();
    private JTextField flete = new JTextField();
    /**
     * Looked up relative to this class's package through getResource.
     */
    private Icon guardar = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    /**
     * Parallel to nombreFinca: index 0 holds "" for the placeholder and index i the id of combo
     * item i.
     */
    private Vector idFinca = new Vector();

    public fletesActualizacion()
    {
        try
        {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            loadFincas();
            FrameMain.Gt.centerFrame(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(null);
        this.setSize(new Dimension(400, 157));
        this.setTitle("Actualizacion de Valores de Flete");
        jPanel1.setBounds(new Rectangle(5, 5, 380, 60));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jLabel1.setText("Finca");
        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Valor del Flete:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 70, 55, 50));
        jButton1.setMargin(new Insets(1, 2, 1, 2));
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setIcon(guardar);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        nombreFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
        flete.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(flete, new XYConstraints(98, 28, 65, 20));
        jPanel1.add(nombreFinca, new XYConstraints(98, 3, 260, 20));
        jPanel1.add(jLabel2, new XYConstraints(8, 33, 115, 15));
        jPanel1.add(jLabel1, new XYConstraints(8, 8, 50, 15));
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
    }

    /**
     * Checks run in order and each failure shows a message and returns before any database work;
     * the update only runs when GetMessage returns true for the confirmation prompt.
     */
    private void jButton1_actionPerformed(ActionEvent e)
    {
        if(nombreFinca.getSelectedIndex() == 0)
        {
            FrameMain.Ap.GetMessage("Debe de seleccioanr la finca.",1,"");
            return;
        }
        // IsCurrency sees the raw text, while actualizarFlete trims it and parses it with
        // BigDecimal, which rejects grouping commas; such a NumberFormatException is caught there
        // and shown as a message.
        if(!FrameMain.Gt.IsCurrency(flete.getText()))
        {
            FrameMain.Ap.GetMessage("Debe de digitar un valor de flete valido.",1,"");
            return;
        }

        if(FrameMain.Ap.GetMessage("Esta seguro de actualizar estos registros ?",4,"") == true)
        {
            actualizarFlete();
        }
    }
    private void actualizarFlete()
    {
        // Only rows whose freight is still 0.0 are touched, so freight already set survives a
        // rerun: for a farm with 5 entries where 2 already have a freight, executeUpdate returns
        // 3.
        String sql = "update caf_entradas set flete = ? "
                    +"where id_finca = ? "
                    +"and flete = 0.0 ";
        PreparedStatement stmt = null;
        try
        {
            stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setBigDecimal(1, new BigDecimal(flete.getText().trim()));
            // The farm id is bound as a string taken from idFinca at the combo's selected index,
            // which the validation has kept above 0.
            stmt.setString(2, String.valueOf(idFinca.elementAt(nombreFinca.getSelectedIndex())));
            int cont = stmt.executeUpdate();
            // When no row matches, nothing is shown at all.
            if (cont > 0 )
            {
                FrameMain.Ap.GetMessage("Se actualizaron "+String.valueOf(cont)+" entradas de esta finca.", 3, "");
            }

            stmt.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FrameMain.Ap.GetMessage(e.toString(),1,"");
        }
        finally
        {
            try { if (stmt != null) stmt.close(); } catch (Exception ex) { }
        }
    }
     /**
      * Called once from the constructor; a second call would append duplicates. On an error the
      * exception is printed and shown, and the combo keeps the placeholder plus any farms read so
      * far.
      */
     public void loadFincas()
    {
        idFinca.add("");
        nombreFinca.addItem("--- Seleccione una finca ---");
        Statement stmt = null;
        ResultSet rs = null;
        try
        {

            stmt = FrameMain.conn.createStatement();
            rs = stmt.executeQuery("select ID_FINCA, NOMBRE_FINCA from caf_fincas where activo = 'A' " +
                    "order by nombre_finca");
            while (rs.next())
            {
                idFinca.add(rs.getString("ID_FINCA"));
                nombreFinca.addItem(rs.getString("NOMBRE_FINCA"));
            }
            rs.close();
            stmt.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
            FrameMain.Ap.GetMessage(e.toString(),1,"");
        }
        finally
        {
            try { if (rs != null) rs.close(); } catch (Exception ex) { }
            try { if (stmt != null) stmt.close(); } catch (Exception ex) { }
        }
    }
}
