/*
 * Shows the rows of CAF_partidas for the current idCosecha in a read-only table. The user can
 * narrow the list to one exact ID_PARTIDA typed in the text field, open partidaNueva to create or
 * edit a row, or delete the selected row after confirming. The constructor takes the connection
 * and idCosecha from FrameMain, builds the widgets in jbInit, then fills the grid through
 * LoadTable. Cells sit in one flat Vector that an anonymous model reads seven at a time, and a
 * selection listener copies column 0 of the chosen row into idPartida for the edit and delete
 * handlers.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

public class partidasAdministrador extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JButton jButton1 = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  /**
   * Connection shared through FrameMain; this window uses it but never closes it.
   */
  private Connection conn =
      null;
  private ApplicationMessages Ap = new ApplicationMessages();
  /**
   * Holds the id from column 0 of the most recent non-empty selection; it is not reset when the
   * selection is cleared.
   */
  private String idPartida = "";
  private GeneralTools Gt = new GeneralTools();
  private String IdUsuario = "";
  /**
   * Flat cell store, row-major with a stride of 7: cell (row, col) is at index 7*row+col, so row
   * 2, column 1 is element 15.
   */
  Vector columns = new Vector();

  /**
   * Header texts, rebuilt by every LoadTable call in column order.
   */
  Vector Nombrecolumns = new Vector();

  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() {
      return 7;
    }
    public int getRowCount() {
      // Integer division counts only complete groups of seven; LoadTable always adds cells in
      // sevens.
      return columns.size() / 7;
    }
    public Object getValueAt(int row, int col) {
      return columns.elementAt(7 * row + col);
    }

    public String getColumnName(int column) {
      return Nombrecolumns.elementAt(column).toString();
    }
    public Class getColumnClass(int c) {
      // Column type comes from the row-0 value, so every column reports String once LoadTable has
      // stored data.
      Object v = getValueAt(0, c);
      return v == null ? Object.class : v.getClass();
    }
    public boolean isCellEditable(int row, int col) {
      return false;
    }
    // Edits are discarded; together with isCellEditable returning false, the table never writes
    // back into columns.
    public void setValueAt(Object aValue, int row, int column) {
    }
  };
  private JTable jTable1 = new JTable();
  private JTextField Codigo = new JTextField();
  private String TipoDescuento = "";
  Icon agregar = new ImageIcon(getClass().getResource("Imagenes/folder_add.png"));
  Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/folder_delete.png"));
  Icon editar = new ImageIcon(getClass().getResource("Imagenes/folder_edit.png"));
  /**
   * Captured from the first selection event; LoadTable uses it to drop the selection after a
   * reload.
   */
  private ListSelectionModel lsm = null;
  private JButton jButton5 = new JButton();
  private String IdEmpresa = "";
  private JButton jButton3 = new JButton();
  private String IdSucursal = "";
  private String GranContribuyente = "";
  private JButton jButton4 = new JButton();
  private String idCosecha = "";
  
  /**
   * conn and idCosecha must be assigned before LoadTable, because its query binds idCosecha, and
   * jbInit must run first so the table and text field exist.
   */
  public partidasAdministrador() {
    try {
      conn = FrameMain.conn;
      idCosecha = FrameMain.idCosecha;
      jbInit();
      setIconImage(Gt.iconoFrame);
      LoadTable();
      Gt.centerFrame(this);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception {
    // Absolute positioning: each panel below is placed by its setBounds rectangle.
    getContentPane().setLayout(null);
    this.setSize(new Dimension(373, 439));
    this.setTitle("Administrador de partidas");
    jPanel1.setBounds(new Rectangle(5, 5, 350, 35));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setFont(new Font("Arial", Font.PLAIN, 11));
    jLabel1.setText("No.Partida:");
    jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Buscar");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jScrollPane1.setBounds(new Rectangle(5, 45, 350, 285));
    jPanel2.setBounds(new Rectangle(5, 335, 350, 65));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setLayout(xYLayout2);
    // With auto-resize off, the preferred widths set in LoadTable are kept instead of being
    // stretched to the viewport.
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jPanel1.add(Codigo, new XYConstraints(75, 5, 90, 20));
    jPanel1.add(jButton1, new XYConstraints(170, 5, 75, 20));
    jPanel1.add(jLabel1, new XYConstraints(5, 10, 80, 15));
    jPanel2.add(jButton4,
                new XYConstraints(65, 5, 55, 50));
    jPanel2.add(jButton3,
                new XYConstraints(125, 5, 55, 50));
    jPanel2.add(jButton5, new XYConstraints(5, 5, 55, 50));
    getContentPane().add(jPanel2, null);
    jScrollPane1.getViewport().add(jTable1, null);
    getContentPane().add(jScrollPane1, null);
    getContentPane().add(jPanel1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton4.setText("Editar");
    jButton4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton4.setIcon(editar);
    jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton4.setMargin(new Insets(2, 2, 2, 2));
    jButton3.setMargin(new Insets(2, 2, 2, 2));
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton3.setText("Borrar");
    jButton3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton3.setIcon(eliminar);
    jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTable1_mouseClicked(e);
      }
    });
    jButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton5.setText("Nueva");
    jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jButton5.setIcon(agregar);
    // Reloads on every key release; because the filter is an equality test, a partly typed id
    // shows no rows until it matches exactly.
    Codigo.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jTextField1_keyReleased(e);
      }
    });
    Codigo.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting())  {
          //Ignore extra messages.
          lsm = (ListSelectionModel)e.getSource();
          if(lsm.isSelectionEmpty()) {
            System.out.println("No rows are selected.");
          } else {
            TableModel model1 = jTable1.getModel();
            // With several rows selected, the lowest index wins; no sorter is installed, so the
            // view index equals the model index.
            int selectedRow = lsm.getMinSelectionIndex();
            Object data = model1.getValueAt(selectedRow, 0);
            idPartida = data.toString();
          }
        }
      }
    });
  }

  /**
   * Rebuilds the query, reloads columns and headers, and reapplies the model, widths and header
   * style. An SQL failure is printed and reported through ApplicationMessages.
   */
  public void LoadTable() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sql1 = "SELECT A.* FROM CAF_partidas  A WHERE A.ID_COSECHA = ?";
      // The extra placeholder is added and bound under the same non-empty test, so parameter 2
      // exists only when the filter is used.
      if(Codigo.getText().length() > 0)
        sql1 += " AND A.ID_PARTIDA = ? ";
      sql1 += " order by A.ID_PARTIDA DESC";
      stmt = conn.prepareStatement(sql1);
      stmt.setString(1, idCosecha);
      if(Codigo.getText().length() > 0)
        stmt.setString(2, Codigo.getText());
      rs = stmt.executeQuery();
      // Both Vectors are emptied before refilling, so a reload replaces the grid rather than
      // appending to it.
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("No.Partida");
      Nombrecolumns.add("Fecha");
      Nombrecolumns.add("No.Ingreso");
      // Only the first two columns carry data; the remaining headers are blank, and the third
      // column is labelled but filled with empty strings below.
      Nombrecolumns.add("");
      Nombrecolumns.add("");
      Nombrecolumns.add(" ");
      Nombrecolumns.add("");
      while (rs.next()) {
        columns.add(rs.getString("ID_PARTIDA"));
        columns.add(rs.getString("FECHA_partida"));
        // Five empty cells pad each row to the stride of 7 that the model assumes.
        columns.add("");
        columns.add("");
        columns.add("");
        columns.add("");
        columns.add("");
      }
      rs.close();
      stmt.close();
      // Setting the model rebuilds the table columns, so the widths below have to be set after
      // this call and again on every reload.
      jTable1.setModel(dataModel);
      jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(165);
      jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(165);

      jTable1.setRowHeight(20);
      jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setBackground(new Color(224, 223, 227));
      renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable1.getBorder());
      JTableHeader tj = jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);
      // Clears any selection left from before the reload; lsm stays null until the first selection
      // event, so the check skips the first load.
      if(lsm != null) //Evita error en ListSelectisEmpty
        lsm.clearSelection();
    } catch (SQLException e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un error.", 1, "Error");
    } finally {
      // Closing an already closed JDBC object is harmless, so this covers the path where an
      // exception skipped the closes above.
      try { if(rs != null) rs.close(); } catch (SQLException ex) {}
      try { if(stmt != null) stmt.close(); } catch (SQLException ex) {}
    }
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    LoadTable();
  }

  private void Eliminar() {
    // The delete is limited to the selected id within FrameMain's current idCosecha, the same
    // scope LoadTable lists.
    String sql = "delete from caf_PARTIDAS where id_PARTIDA = ? and id_cosecha = ?";
    try {
      System.out.println(sql);
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, idPartida);
      stmt.setString(2, FrameMain.idCosecha);
      stmt.executeUpdate();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un error.", 1, "Error");
    }
  }

  private void jButton3_actionPerformed(ActionEvent e) {
    // idPartida can still hold an earlier value after the selection is cleared, so the live table
    // selection is checked instead.
    if(jTable1.getSelectedRow() < 0) {
      Ap.GetMessage("Debe de seleccionar una partida a eliminar.",
                    2, "");
      return;
    }
    // Deletion and the reload happen only when GetMessage returns true.
    if(Ap.GetMessage("Esta Seguro que desea ELIMINAR la partida ?",
                     4, "Confirmacion")) {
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

  private void jButton4_actionPerformed(ActionEvent e) {

    if(jTable1.getSelectedRow() < 0) {
      Ap.GetMessage("Debe de seleccionar una partida para editar.",
                    2, "");
      return;
    }
    // LoadTable runs as soon as setVisible returns; the grid reflects the changes only if that
    // call blocks until the window closes.
    partidaNueva en = new partidaNueva(this, idPartida);
    en.setVisible(true);
    LoadTable();
  }

  private void jButton5_actionPerformed(ActionEvent e) {
    // An empty id is what distinguishes the create path from the edit call above.
    partidaNueva en = new partidaNueva(this, "");
    en.setVisible(true);
    LoadTable();
  }

  private void jTable1_mouseClicked(MouseEvent e) {
    if(e.getClickCount() == 2) {
      // A double click reuses the edit handler; the null event is safe because that handler never
      // reads its argument.
      jButton4_actionPerformed(null);
    }
  }
}
