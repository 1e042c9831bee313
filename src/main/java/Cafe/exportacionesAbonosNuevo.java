/*
 * Entry window for one new payment on an export or local sale. The save button checks the amount,
 * then guardar inserts a row with an id from LoadMaxId, linked to idExportacion, dated through
 * FrameMain.Gt.ObtenerFecha, and holding the amount and comment. The window closes and asks the
 * owning exportacionesAbonos to reload its list only after a successful insert. A tipoDocumento of
 * "EX" targets the export payment table, and any other value targets the local-sale one.
 */
package Cafe;

import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class exportacionesAbonosNuevo extends JFrame
{
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JTextField monto = new JTextField();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea comentario = new JTextArea();
    private JButton jButton1 = new JButton();
    /**
     * Owning list window, reloaded after a save.
     */
    private exportacionesAbonos parent=null;
    private String idExportacion="";
    private Connection conn=null;
    private String tipoDocumento="";
    /**
     * Set true only when the insert completes; the save handler reads it to decide whether to
     * close.
     */
    private boolean guardado=false;

    /**
     * The parent must be an exportacionesAbonos, because it is cast here and later asked to
     * reload.
     */
    public exportacionesAbonosNuevo(Frame parent, String idExportacion, String tipoDocumento)
    {
        try
        {
            this.parent=(exportacionesAbonos)parent;
            this.idExportacion=idExportacion;
            this.tipoDocumento=tipoDocumento;
            conn=FrameMain.conn;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.centerFrame(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout( null );
        this.setSize(new Dimension(400,184));

        jPanel1.setBounds(new Rectangle(5, 5, 385, 85));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jLabel1.setText("Monto:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Comentario:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        monto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        comentario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        comentario.setLineWrap(true);
        comentario.setWrapStyleWord(true);
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 95, 55, 55));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(1, 2, 1, 2));
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
        public void actionPerformed(ActionEvent e)
        {
            jButton1_actionPerformed(e);
        }
        });
        jScrollPane1.getViewport().add(comentario, null);
        jPanel1.add(jScrollPane1, new XYConstraints(83, 28, 285, 45));
        jPanel1.add(monto, new XYConstraints(83, 3, 95, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 33, 95, 15));
        jPanel1.add(jLabel1, new XYConstraints(3, 8, 75, 15));
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
    }

    private void jButton1_actionPerformed(ActionEvent e)
    {
        // Commas are stripped before the check, so "1,250.50" is tested as "1250.50"; guardar
        // strips them the same way before building the BigDecimal.
        if (!FrameMain.Gt.IsCurrency(monto.getText().replaceAll(",","")))
        {
          FrameMain.Ap.GetMessage("El monto digitado no es valido.",1,"");
          return;
        }
        // The window saves, closes and then reloads the parent list. When the insert fails,
        // guardar shows a message and the window stays open.
        guardar();
        if (!guardado)
        {
          return;
        }
        // The parent list is reloaded after the window closes so the new payment shows, at the top
        // because the list sorts newest first.
        this.dispose();
        parent.LoadTable();
    }

    /**
     * Returns the next payment id as a string: the table's highest ID_ABONO plus one, so 41 gives
     * "42". An empty table yields a null max, which becomes "1"; any exception is printed and "0"
     * is returned.
     */
    private String LoadMaxId()
    {
        try (Statement stmt = conn.createStatement())
        {
          String sql = "";

          if (tipoDocumento.equals("EX"))
          {
            sql = "Select max(ID_ABONO) + 1 as max from CAF_EXPORTACIONES_ABONOS";
          }
          else
          {
            sql = "Select max(ID_ABONO) + 1 as max from CAF_ventas_locales_ABONOS";
          }

          System.out.println(sql);

          String MaxId = "";
          ResultSet rs = stmt.executeQuery(sql);

          while(rs.next())
          {
            MaxId = rs.getString("max");
          }

          if (MaxId == null)
          {
            MaxId = "1";
          }

          if (MaxId.equals(""))
          {
            MaxId = "1";
          }

          rs.close();
          stmt.close();

          return MaxId;

        }catch (Exception e)
        {
          System.out.println(e);
          return "0";
        }
    }


    /**
     * Inserts the payment and sets guardado on success; on failure it prints the trace and shows a
     * message, leaving guardado unchanged.
     */
    private void guardar()
    {
        String sql="";

        if (tipoDocumento.equals("EX"))
        // EXPORTACION
        {
          // No column list is given, so the five values are matched to the table's columns by
          // position, in the order they are bound below.
          sql = "insert into caf_exportaciones_abonos values(?,?,?,?,?)";
        }
        else
        //VENTA LOCAL
        {
          sql = "insert into caf_ventas_locales_abonos values(?,?,?,?,?)";
        }

        try (PreparedStatement stmt = conn.prepareStatement(sql))
        {
          stmt.setString(1, LoadMaxId());
          stmt.setString(2, idExportacion);
          stmt.setString(3, FrameMain.Gt.ObtenerFecha(0, conn));
          // The amount is sent as a BigDecimal built from the same comma-free text that passed the
          // currency check, with surrounding spaces trimmed.
          stmt.setBigDecimal(4, new java.math.BigDecimal(monto.getText().replaceAll(",","").trim()));
          stmt.setString(5, comentario.getText());
          stmt.executeUpdate();
          stmt.close();
          guardado=true;
        }
        catch (Exception ex)
        {
            // Errors are printed and shown. The caller keeps the window open.
            ex.printStackTrace();
            FrameMain.Ap.GetMessage("No se pudo guardar el abono.",1,"");
        }
    }
}
