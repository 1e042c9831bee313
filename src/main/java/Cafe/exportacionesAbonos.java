/*
 * Shows the payments recorded against one export or local sale, and lets the user add or delete
 * them. The constructor fills the read-only buyer and contract fields and takes the shared
 * connection from FrameMain. It then calls LoadTable, which reads the payment rows into the flat
 * columns vector behind the table model. Deleting reads the selected row's id from that vector,
 * runs a DELETE and reloads the list. Adding opens exportacionesAbonosNuevo with this frame, which
 * calls LoadTable again after a successful save. A tipoDocumento of "EX" selects the export
 * payment table, and any other value selects the local-sale payment table.
 */
package Cafe;

import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class exportacionesAbonos extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private XYLayout xYLayout2 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JTextField nombreComprador = new JTextField();
  private JTextField noContrato = new JTextField();
  private JLabel jLabel2 = new JLabel();
  private JButton jButton1 = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Row data for the table, stored flat with eight cells per row, so cell (row, col) sits at index
   * row * 8 + col; LoadTable clears and refills it.
   */
  private Vector columns = new Vector();
  /**
   * Header texts for the eight columns, rebuilt by LoadTable together with columns.
   */
  private Vector Nombrecolumns = new Vector();
  /**
   * Read-only model over columns and Nombrecolumns; it holds no data of its own, so both vectors
   * must keep the eight-cell row layout.
   */
  private TableModel dataModel =new AbstractTableModel() {
    public int getColumnCount() { return 8; }
    // Integer division: 24 cells give 3 rows.
    public int getRowCount() {return columns.size() / 8;}
    public Object getValueAt(int row, int col) {return columns.elementAt( row * 8 + col);}
    public String getColumnName(int column) {return Nombrecolumns.elementAt(column).toString();}
    public Class getColumnClass(int c) {Object v = getValueAt(0, c); return v == null ? Object.class : v.getClass();}
    public boolean isCellEditable(int row, int col) {return false;}
    public void setValueAt(Object aValue, int row, int column) {}
  };
  private JTable jTable1 = new JTable();
  private Connection conn=null;
    /**
     * Key of the export or local sale whose payments are listed; it is bound into the LoadTable
     * query and passed to the new-payment window.
     */
    private String idExportacion="";
    Icon agregar=new ImageIcon(getClass().getResource("Imagenes/money_envelope_add.png"));
    Icon eliminar=new ImageIcon(getClass().getResource("Imagenes/money_envelope_delete.png"));
    private JButton jButton2 = new JButton();
    /**
     * Document kind: "EX" means export and anything else means local sale; it picks the table in
     * every query here.
     */
    private String tipoDocumento="";

  /**
   * jbInit runs first so the widgets exist, and idExportacion, conn and tipoDocumento are set
   * before LoadTable, which reads all three.
   */
  public exportacionesAbonos(String idExportacion,String nombreComprador,String noContrato,String tipoDocumento) {
    try {
      jbInit();
        setIconImage(GeneralTools.iconoFrame);
        this.idExportacion=idExportacion;
        this.nombreComprador.setText(nombreComprador);
        this.noContrato.setText(noContrato);
        conn=FrameMain.conn;
        this.tipoDocumento=tipoDocumento;
        LoadTable();
      FrameMain.Gt.centerFrame(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout( null );
    this.setSize(new Dimension(474, 347));
    this.setTitle( "Abonos a Exportaciones" );
    jPanel1.setBounds(new Rectangle(5, 5, 455, 60));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(5, 250, 455, 60));
    jPanel2.setLayout(xYLayout2);
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jLabel1.setText("Comprador:");
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreComprador.setEditable(false);
    nombreComprador.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    noContrato.setEditable(false);
    noContrato.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setText("No.Contrato:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Nuevo");
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton1.setMargin(new Insets(1, 2, 1, 2));
    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton1.setIcon(agregar);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jScrollPane1.setBounds(new Rectangle(5, 70, 455, 175));
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jButton2.setText("Borrar");
    jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton2.setIcon(eliminar);
    jButton2.setMargin(new Insets(1, 2, 1, 2));
    jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jPanel1.add(jLabel2, new XYConstraints(8, 33, 85, 15));
    jPanel1.add(noContrato, new XYConstraints(83, 28, 100, 20));
    jPanel1.add(nombreComprador, new XYConstraints(83, 3, 360, 20));
    jPanel1.add(jLabel1, new XYConstraints(8, 8, 85, 15));
    jPanel2.add(jButton2, new XYConstraints(63, 3, 55, 50));
    jPanel2.add(jButton1, new XYConstraints(3, 3, 55, 50));
    jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jPanel2, null);
    this.getContentPane().add(jPanel1, null);
  }

    /**
     * Reloads the payments for idExportacion, newest first, into columns, then reapplies the
     * model, widths and renderers. It is called again after each delete and after a save in the
     * new-payment window.
     */
    public void LoadTable()
    {
      try
      {
        String sql1 = "";
          if (tipoDocumento.equals("EX"))
          {
           sql1 = "SELECT A.* FROM CAF_EXPORTACIONES_ABONOS A WHERE A.ID_EXPORTACION = ? " +
          "ORDER BY A.FECHA DESC";
          }
          else
          {
           sql1 = "SELECT A.* FROM CAF_VENTAS_LOCALES_ABONOS A WHERE A.ID_VENTA_LOCAL = ? " +
          "ORDER BY A.FECHA DESC";
          }

        PreparedStatement stmt = conn.prepareStatement(sql1);
        stmt.setString(1, idExportacion);
        ResultSet rs = stmt.executeQuery();

        // Both vectors are emptied first so a reload replaces the rows instead of appending to
        // them.
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();

        Nombrecolumns.add("Fecha");
        Nombrecolumns.add("Monto");
        Nombrecolumns.add("Descripcion");

        // Four blank headers fill columns 3 to 6, so the payment id lands at index 7, where
        // eliminarAbono reads it.
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        Nombrecolumns.add("");

        Nombrecolumns.add("idAbono");

        // Each result row adds exactly eight cells to match the model's stride; for example, the
        // third payment fills indexes 16 to 23, with its ID_ABONO at 23.
        while(rs.next())
        {
          columns.add(rs.getString("FECHA"));
          columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("monto")));
          columns.add(rs.getString("comentario"));
          columns.add("");
          columns.add("");
          columns.add("");
          columns.add("");
          columns.add(rs.getString("ID_ABONO"));
        }
        rs.close();
        stmt.close();

        // Setting the model again makes the table pick up the refilled vectors and rebuild its
        // columns; only the first three columns get explicit widths.
        jTable1.setModel(dataModel);

        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(100);
        jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(260);

        DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
        rendererR.setHorizontalAlignment(SwingConstants.RIGHT);

        // The amount column is right-aligned.
        jTable1.getColumn(jTable1.getColumnName(1)).setCellRenderer(rendererR);


        jTable1.setRowHeight(20);
        jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));


        // Header renderer: centered bold text on a grey background, applied to every header cell.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setBackground(new Color(224, 223, 227));
        renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));

        renderer.setBorder(jTable1.getBorder());
        JTableHeader tj = jTable1.getTableHeader();
        tj.setDefaultRenderer(renderer);

        // Clearing the selection after a reload means a delete needs a fresh row choice.
        jTable1.clearSelection();

      }catch (SQLException e)	{
        FrameMain.Ap.GetMessage(e.toString(),1,"Error");
        System.out.println(e);
      }
    }

    /**
     * Delete handler: without a selected row it shows a message and stops; otherwise it asks for
     * confirmation, and only a confirmed answer deletes and reloads.
     */
    private void jButton2_actionPerformed(ActionEvent e)
    {
      if (jTable1.getSelectedRow() < 0)
      {
        FrameMain.Ap.GetMessage("Debe de seleccionar una abono.",1,"");
        return;
      }
        if (FrameMain.Ap.GetMessage("Esta seguro de eliminar el registro ?",4,""))
        {
          eliminarAbono();
          LoadTable();
        }
    }

    /**
     * Deletes the selected payment by ID_ABONO from the export or local-sale payment table chosen
     * by tipoDocumento; errors are shown in a message and printed.
     */
    private void eliminarAbono()
    {
        String sql="";
        
        // the id of the payment is in the last (8th) column of the selected row
        if (tipoDocumento.equals("EX"))
        {
          sql="delete from caf_exportaciones_abonos where id_abono = ?";
        }
        else
        {
          sql="delete from caf_VENTAS_LOCALES_abonos where id_abono = ?";
        }
        
        try (PreparedStatement stmt = conn.prepareStatement(sql))
        {
          // With eight columns, selected row 2 gives index 2 * 8 + 7 = 23.
          stmt.setString(1, (String) columns.elementAt(jTable1.getSelectedRow() * jTable1.getColumnCount() + 7));
          stmt.executeUpdate();
          stmt.close();
        }
        catch (Exception ex)
        {
            FrameMain.Ap.GetMessage(ex.toString(),1,"Error");
            ex.printStackTrace();
        }

    }

    /**
     * Opens the entry window with this frame as parent so it can call LoadTable after saving; the
     * list itself is not reloaded here.
     */
    private void jButton1_actionPerformed(ActionEvent e)
    {
      exportacionesAbonosNuevo ean=new exportacionesAbonosNuevo(this,idExportacion,tipoDocumento);
      ean.setVisible(true);
    }

}
