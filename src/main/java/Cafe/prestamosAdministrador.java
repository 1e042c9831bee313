/*
 * A Swing window that lists credit disbursements (rows of CAF_PRESTAMOS_ABONOS with TIPO 'C') for
 * the harvest in FrameMain.idCosecha, optionally narrowed by producer name, and offers new,
 * delete, edit, closing and promissory-note actions on them. LoadTable runs the query and fills a
 * flat Vector that an anonymous read-only table model exposes as seven-column rows. A selection
 * listener copies column 0 of the selected row into idPrestamo, and the delete, edit and report
 * actions act on that id. Each action that opens a dialog or deletes a row calls LoadTable
 * afterwards to refresh the list. The constructor copies the shared connection from FrameMain
 * before building the UI and loading data, because the query needs it.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class prestamosAdministrador extends JFrame {
 private JPanel jPanel1 = new JPanel();
 private XYLayout xYLayout1 = new XYLayout();
 private JButton jButton1 = new JButton();
 private JScrollPane jScrollPane1 = new JScrollPane();
 private JPanel jPanel2 = new JPanel();
 private XYLayout xYLayout2 = new XYLayout();
 /**
  * Shared connection taken from FrameMain in the constructor; the query and the delete in this
  * window both run on it.
  */
 private Connection conn = null;
 private ApplicationMessages Ap = new ApplicationMessages();
 /**
  * Written by the selection listener from column 0 (ID_ABONO) of the selected row and read by
  * Eliminar, the edit dialog and the pagare report; an empty selection does not reset it, so it
  * keeps the last selected id.
  */
 private String idPrestamo = "";
 private GeneralTools Gt = new GeneralTools();
 private String IdUsuario = "";
 /**
  * Cell values for every row laid end to end; LoadTable adds exactly seven values per result row,
  * so the size stays a multiple of 7.
  */
 Vector columns = new Vector();
 /**
  * Header names indexed by column, refilled with seven entries by LoadTable on every reload.
  */
 Vector Nombrecolumns = new Vector();
 // Los datos se guardan por filas de 7 valores consecutivos
 TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 7; }
    // Integer division turns the flat size into a row count, e.g. 21 stored values give 3 rows.
    public int getRowCount() { return columns.size()/7;}
    public Object getValueAt(int row, int col) {
        // Row 2, column 3 reads element 17.
        return columns.elementAt(row * 7 + col);
    }
    public String getColumnName(int column) {
       return Nombrecolumns.elementAt(column).toString(); }
     // The column class comes from the runtime type of the value in row 0, which decides the
     // renderer JTable uses for that column.
     public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
     public boolean isCellEditable(int row, int col) {
      return false;
    }
    // Writes are discarded; together with isCellEditable returning false, the table cannot be
    // changed from the grid.
    public void setValueAt(Object aValue, int row, int column) {
    }
 };
 private JTable jTable1 = new JTable();
 private JLabel jLabel2 = new JLabel();
 private JTextField Concepto = new JTextField();
 private String TipoDescuento = "";
 /**
  * Icons are resolved as resources relative to this class's package, so the Imagenes folder must
  * sit next to the class on the classpath.
  */
 Icon agregar = new ImageIcon(getClass().getResource("Imagenes/money_envelope_add.png"));
 Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/money_envelope_delete.png"));
 Icon editar = new ImageIcon(getClass().getResource("Imagenes/money_envelope_edit.png"));
 Icon cierre = new ImageIcon(getClass().getResource("Imagenes/sort_az_descending.png"));
 Icon abonos = new ImageIcon(getClass().getResource("Imagenes/money2.png"));
 private Icon pagare = new ImageIcon(getClass().getResource("Imagenes/hand_money.png"));
        /**
         * Set by the selection listener on its first non-adjusting event and null before that;
         * LoadTable uses it to clear the selection after a reload.
         */
        private ListSelectionModel lsm = null;
 private JButton jButton5 = new JButton();
 private String IdEmpresa = "";
 private JButton jButton3 = new JButton();
 private String IdSucursal = "";
 private String GranContribuyente = "";
        /**
         * Copied from FrameMain at construction, but the query, delete and recalculation read
         * FrameMain.idCosecha directly instead.
         */
        private String idCosecha = "";
private JButton jButton6 = new JButton();
 private JButton jButton7 = new JButton();

     /**
      * Any exception during setup is printed and swallowed, so the frame can still be shown with
      * an empty or partly built table.
      */
     public prestamosAdministrador() {
             try {
                conn = FrameMain.conn;
                idCosecha = FrameMain.idCosecha;
                jbInit();
                setIconImage(GeneralTools.iconoFrame);
                LoadTable();
                Gt.centerFrame(this);
             } catch (Exception e) {
                 e.printStackTrace();
             }
     }

    /**
     * The content pane has a null layout, so the two panels and the scroll pane are placed by
     * absolute bounds, while each panel lays out its own controls with XYLayout coordinates.
     */
    private void jbInit() throws Exception {

        getContentPane().setLayout( null );
        setSize(new Dimension(666, 439));
        setTitle("Administrador de Desembolsos");

        jPanel1.setBounds(new Rectangle(5, 5, 645, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jScrollPane1.setBounds(new Rectangle(5, 45, 645, 285));
        jPanel2.setBounds(new Rectangle(5, 335, 645, 65));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        // Automatic resizing is off so that the preferred widths set in LoadTable take effect.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jPanel1.add(Concepto, new XYConstraints(58, 3, 485, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 8, 80, 15));
        jPanel1.add(jButton1, new XYConstraints(553, 3, 75, 20));
        jPanel2.add(jButton7, new XYConstraints(123, 3, 55, 50));
        jPanel2.add(jButton6, new XYConstraints(448, 3, 55, 50));
        jPanel2.add(jButton3, new XYConstraints(63, 3, 55, 50));
        jPanel2.add(jButton5, new XYConstraints(3, 3, 55, 50));

        getContentPane().add(jPanel2, null);
        jScrollPane1.getViewport().add(jTable1, null);
        getContentPane().add(jScrollPane1, null);
        getContentPane().add(jPanel1, null);

        // The listener added to this model further down keeps idPrestamo in step with the clicked
        // row.
        ListSelectionModel rowSM = jTable1.getSelectionModel();

        jButton6.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton6_actionPerformed(e);
            }
        });
        jButton6.setIcon(cierre);
        jButton6.setMargin(new Insets(2, 2, 2, 2));
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton6.setText("Cierre");
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton3.setText("Borrar");
        jButton3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(eliminar);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        }
        );
        jButton5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        jButton5.setText("Nueva");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.setIcon(agregar);
        // Every key release in the Cliente field reruns the query, so the list narrows as the user
        // types.
        Concepto.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                jTextField2_keyReleased(e);
            }
        });
        Concepto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Cliente:");
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
           //Ignore extra messages.

           if (e.getValueIsAdjusting()) return;

           lsm = (ListSelectionModel)e.getSource();
           if (lsm.isSelectionEmpty()) {
              System.out.println("No rows are selected.");
           } else {
Object data;
TableModel model1 = jTable1.getModel();
// With several rows selected, the lowest index decides which id is kept.
int selectedRow = lsm.getMinSelectionIndex();

data = model1.getValueAt(selectedRow, 0);
idPrestamo = data.toString();
           }
        }
     });
        jButton7.setMargin(new Insets(2, 2, 2, 2));
        jButton7.setText("Pagare");
        jButton7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton7.setIcon(pagare);
        jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton7.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton7_actionPerformed(e);
            }
        });
    }

/**
 * Builds and runs the query, refills both vectors, reattaches the model, then sets column widths
 * and a centred bold header renderer. On a SQLException the error is printed and a generic message
 * shown, and the finally block closes the result set and statement.
 */
private void LoadTable()
{
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
     {

                      // Joins each disbursement with its producer name and credit line name; only
                      // rows of type 'C' for the bound harvest are returned.
                      String sql1 = "SELECT A.*,B.NOMBRE_PRODUCTOR, C.NOMBRE_LINEA_CREDITO FROM CAF_PRESTAMOS_ABONOS A, CAF_PRODUCTORES B, CAF_LINEAS_CREDITO C WHERE A.ID_PRODUCTOR = B.ID_PRODUCTOR AND A.ID_LINEA_CREDITO = C.ID_LINEA_CREDITO AND A.TIPO = 'C' AND A.ID_COSECHA = ? ";

                      String filtro = Concepto.getText();
                      // The name condition is added only when the field has text, so the statement
                      // has one or two parameters; typing "Lopez" binds "%Lopez%" and matches any
                      // producer name containing it.
                      if (filtro.length()>0)
                            sql1+= "AND B.NOMBRE_PRODUCTOR LIKE ? ";

                      // Newest date first, with equal dates ordered by the highest ID_ABONO.
                      sql1+= " order by a.fecha desc, A.ID_ABONO DESC";
                      stmt = conn.prepareStatement(sql1);
                      stmt.setString(1, FrameMain.idCosecha);
                      if (filtro.length()>0)
                            stmt.setString(2, "%"+ filtro+"%");
                      rs = stmt.executeQuery();

                      // Both vectors are emptied first so that a reload replaces the previous rows
                      // instead of appending to them.
                      columns.removeAllElements();
                       Nombrecolumns.removeAllElements();

                       Nombrecolumns.add("Referencia");
                       Nombrecolumns.add("Fecha");
                       Nombrecolumns.add("Cliente");
                       Nombrecolumns.add("Monto");
                       Nombrecolumns.add("Linea Credito");
                       // Columns 5 and 6 hold ID_PRODUCTOR and ID_LINEA_CREDITO; they receive no
                       // preferred width, and Eliminar reads them to recalculate balances.
                       Nombrecolumns.add("");
                       Nombrecolumns.add("idPrestamo");



                      while (rs.next()) {

                          // The order of these seven adds fixes each column index: 0 id, 1 date, 2
                          // producer, 3 amount, 4 credit line, 5 producer id, 6 credit line id.
                          columns.add(rs.getString("ID_ABONO"));
                          columns.add(rs.getString("FECHA"));
                          columns.add(rs.getString("NOMBRE_PRODUCTOR"));
                         // CARGO is passed through FrameMain.Gt.FormatValue with the pattern
                         // "#.##" before it is stored.
                         columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("CARGO")));
                          columns.add(rs.getString("NOMBRE_LINEA_CREDITO"));
                          columns.add(rs.getString("ID_PRODUCTOR"));
                          columns.add(rs.getString("ID_LINEA_CREDITO"));
                       }

                      rs.close();
                      stmt.close();

                       jTable1.setModel(dataModel);
                       // Each column is looked up by its header name to set its width, which works
                       // because the five names here are distinct.
                       jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
                       jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(75);
                       jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(270);
                       jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(85);
                       jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(120);
                       jTable1.setRowHeight(20);
                       jTable1.setFont( new java.awt.Font("Tahoma", Font.PLAIN, 13));
                       DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                       renderer.setHorizontalAlignment(SwingConstants.CENTER);
                       renderer.setBackground(new Color(224, 223, 227));
                       renderer.setFont( new java.awt.Font("Tahoma", Font.BOLD, 13));
                       renderer.setBorder(jTable1.getBorder());
                       JTableHeader tj = jTable1.getTableHeader();
                       tj.setDefaultRenderer(renderer);
                      // Clearing the selection after a reload keeps an old row index from pointing
                      // at a different row; lsm is null until the first selection event.
                      if (lsm!=null)
                        lsm.clearSelection();

       }catch(SQLException e){System.out.println(e);
           Ap.GetMessage("Se produjo un error.",1, "Error" );}
       finally {
           // These closes cover the path where an exception skipped the closes inside the try
           // block; errors while closing are ignored.
           try { if (rs != null) rs.close(); } catch (SQLException e) {}
           try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
       }

}

   private void jButton1_actionPerformed(ActionEvent e) {
       LoadTable();
   }

    /**
     * Deletes the row whose ID_ABONO equals idPrestamo, then has prestamosRecalcularAbonos
     * recompute balances from the producer id, credit line id and date of the selected table row
     * plus the current harvest. Any failure is printed and reported with a generic error message.
     */
    private void Eliminar()
    {
         String sql = "delete from caf_prestamos_abonos where id_abono = ?";
         PreparedStatement stmt = null;

        try
         {
             // The selected row is read before the delete and the table is not yet reloaded, so
             // columns 1, 5 and 6 still describe the deleted entry.
             int selRow = jTable1.getSelectedRow();
             prestamosRecalcularAbonos rc = new prestamosRecalcularAbonos();
             System.out.println(sql);
             stmt = conn.prepareStatement(sql);
             stmt.setString(1, idPrestamo);
             stmt.executeUpdate();
             stmt.close();
             rc.recalcularSaldos(jTable1.getValueAt(selRow, 5).toString(), jTable1.getValueAt(selRow, 6).toString(), FrameMain.idCosecha, jTable1.getValueAt(selRow, 1).toString());

         }
         catch(Exception e)
          {
               System.out.println(e);
             Ap.GetMessage("Se produjo un error.",1, "Error" );

          }
         finally
          {
             try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
          }

    }

   /**
    * Requires a selected row and a positive answer to the confirmation dialog before deleting and
    * reloading the list.
    */
   void jButton3_actionPerformed(ActionEvent e) {

           if (jTable1.getSelectedRow() < 0)
            {
              Ap.GetMessage("Debe de seleccionar un prestamo a eliminar.",2,"");
              return;
            }
           if (Ap.GetMessage("Esta Seguro que desea ELIMINAR este prestamo ?"+ "\n\n"+ "Se eliminaran todos los abonos asociados al prestamo.",4,"Confirmacion"))
           {
              Eliminar();
              LoadTable();
           }
   }

   private void jTextField1_keyReleased(KeyEvent e) {

           LoadTable();
   }

   private void jTextField2_keyReleased(KeyEvent e) {
   LoadTable();
   }

   private void Estado_actionPerformed(ActionEvent e) {
           LoadTable();
   }

   /**
    * Opens prestamosNuevo with the selected row's id and reloads the list once setVisible returns;
    * it is reached from a table double-click.
    */
   private void jButton4_actionPerformed(ActionEvent e) {

           if (jTable1.getSelectedRow() < 0)
            {
              Ap.GetMessage("Debe de seleccionar una entrada para editar.",2,"");
              return;
            }

           prestamosNuevo en = new prestamosNuevo(this, "", true, idPrestamo);
           en.setVisible(true);
          LoadTable();
   }

    private void jButton5_actionPerformed(ActionEvent e) {
                // Passes an empty id instead of a selected one, then reloads the list after the
                // dialog returns.
                prestamosNuevo en = new prestamosNuevo(this, "", true, "");
                en.setVisible(true);
               LoadTable();
    }

   private void jTable1_mouseClicked(MouseEvent e) {
           // Only a double-click opens the edit dialog, using the id the selection listener stored
           // for the clicked row.
           if (e.getClickCount() == 2)
              {
                      jButton4_actionPerformed(null);
              }
   }

    private void jButton6_actionPerformed(ActionEvent e) {

          // The Cierre button opens prestamosNuevoGeneral with an empty id and refreshes the list
          // afterwards.
          prestamosNuevoGeneral pg = new prestamosNuevoGeneral(this, "", true, "");
          pg.setVisible(true);
          LoadTable();

    }

    /**
     * Runs the "pagare" report on FrameMain.conn with idPrestamo as its only parameter; it does
     * not check the current selection, so the last stored id is used. Errors are shown with the
     * exception text.
     */
    private void jButton7_actionPerformed(ActionEvent e) {

        try {
                      Map map = new HashMap();
                      map.put("idPrestamo", idPrestamo);
                      ReportManager rp = new ReportManager();
                      rp.ExecuteReport("pagare", "Vista",map, FrameMain.conn, 2);
                 } catch (Exception ex) {
                     Ap.GetMessage(ex.toString(), 1, "");
                 }

    }

    /**
     * An ActionListener that forwards to jButton3_actionPerformed on the window it holds, so it
     * performs the same selection check, confirmation, delete and reload as the Borrar button.
     */
    static class BorrarListener implements ActionListener {
      final prestamosAdministrador prestamos;
      
      BorrarListener(prestamosAdministrador administrador) {
        prestamos = administrador;
      }
      
      public void actionPerformed(ActionEvent e) {
        prestamos.jButton3_actionPerformed(e);
      }
    }
}
