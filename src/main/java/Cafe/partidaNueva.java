/*
 * Creates or edits one partida, a number with a date, within the current harvest given by
 * FrameMain.idCosecha. An empty idPartida opens the form in insert mode; any other value loads
 * that row, locks the number and later updates only its date. A successful save refreshes the
 * owning partidasAdministrador table through LoadTable and closes the frame; a failure shows the
 * error and leaves the frame open.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class partidaNueva extends JFrame
{
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    /**
     * The picker's text holds the date in yyyy/MM/dd form and its text field is not editable, so
     * the date is set only through the picker or by loadDatos; it is sent to the database as that
     * string.
     */
    public JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel3 = new JLabel();
    public JTextField noPartida = new JTextField();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
    
    private GeneralTools Gt = new GeneralTools();
    private ApplicationMessages Ap = new ApplicationMessages();
    private Icon editar = new ImageIcon(getClass().getResource(Gt.IMAGEN_GUARDAR));
    /**
     * Set from the constructor's JFrame argument by a cast, so the caller must pass a
     * partidasAdministrador.
     */
    private partidasAdministrador parent;
    private String idPartida;

    public partidaNueva(JFrame parent, String idPartida)
    {
        try
        {
            this.idPartida = idPartida;
            // A parent of another type throws ClassCastException here, before jbInit, and the
            // catch only prints it, leaving a frame with no controls.
            this.parent = (partidasAdministrador)parent;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            Gt.centerFrame(this);
            if(!idPartida.equals(""))
                loadDatos();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(null);
        this.setSize(new Dimension(220, 175));
        this.setTitle("Nueva Partida");
        jPanel1.setBounds(new Rectangle(5, 5, 200, 70));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new Font("Arial", Font.PLAIN, 11));
        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Fecha:");
        noPartida.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jTextField2_keyReleased(e);
            }
        });
        noPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("No.Partida:");
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 80, 55, 50));
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
        fechaPartida.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        fechaPartida.setTextFieldEditable(false);
        jPanel1.add(fechaPartida, new XYConstraints(75, 30, 110, 20));
        jPanel1.add(jLabel3, new XYConstraints(10, 35, 50, 15));
        jPanel1.add(noPartida, new XYConstraints(75, 5, 45, 20));
        jPanel1.add(jLabel2, new XYConstraints(10, 10, 80, 15));
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
    }

    private void jTextField2_keyReleased(KeyEvent e)
    {

    }
    private void loadDatos()
    {
        // The harvest id is concatenated into the SQL text while the partida id is bound as a
        // parameter.
        String sql = "select * from caf_partidas "
                    +"where id_cosecha = "+FrameMain.idCosecha+" "
                    +"and id_partida = ?";
        // try-with-resources closes stmt even when the query throws; the explicit close inside is
        // then a second close, which JDBC treats as a no-op.
        try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql))
        {
            stmt.setString(1, idPartida);
            ResultSet rs = stmt.executeQuery();
            // When a row matches, the number becomes read-only because guardar updates by
            // idPartida, not by the field text. With no match the fields stay empty and editable,
            // yet guardar still runs in update mode and changes no row.
            while(rs.next())
            {
                noPartida.setEditable(false);
                noPartida.setText(rs.getString("id_partida"));
                fechaPartida.setText(rs.getString("fecha_partida"));
            }
            rs.close();
            stmt.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jButton1_actionPerformed(ActionEvent e)
    {
        // Both fields must be non-empty before anything is written.
        if(noPartida.getText().length() == 0)
        {
            Ap.GetMessage("Debe de digitar el numero de la partida.", 1, "");
            return;
        }
        if(fechaPartida.getText().length() == 0)
        {
            Ap.GetMessage("Debe de seleccionar la fecha de la partida.", 1, "");
            return;
        }
        guardar();
    }
    /**
     * The same idPartida test as the constructor picks both the statement and the bind order:
     * inserting binds the typed number then the date, while updating binds the date first and the
     * original idPartida second, matching the placeholders in each statement.
     */
    private void guardar()
    {
        String sql = "";
        if(idPartida.equals(""))
        {
            sql = "insert into caf_partidas(id_cosecha,id_partida,fecha_partida) "
                +"values("+FrameMain.idCosecha+",?,?)";
        }
        else
        {
            sql = "update caf_partidas set fecha_partida = ? "
                 +"where id_cosecha = "+FrameMain.idCosecha+" "
                 +"and id_partida = ?";
        }
        PreparedStatement stmt = null;
        try
        {
            stmt = FrameMain.conn.prepareStatement(sql);
            if(idPartida.equals(""))
            {
                stmt.setString(1, noPartida.getText());
                stmt.setString(2, fechaPartida.getText());
            }
            else
            {
                stmt.setString(1, fechaPartida.getText());
                stmt.setString(2, idPartida);
            }
            stmt.executeUpdate();
            stmt.close();
            // LoadTable runs before dispose, so the administrator's table already shows the new or
            // changed row when this frame closes; an exception from the update skips both.
            parent.LoadTable();
            this.dispose();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Ap.GetMessage(ex.toString(),1,"");
        }
        finally
        {
            // Closes again in case an exception skipped the earlier close; errors from close are
            // ignored.
            if(stmt != null)
            {
                try { stmt.close(); } catch(Exception ce) { }
            }
        }
    }
}
