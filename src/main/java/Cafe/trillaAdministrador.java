/*
 * Lists threshing records of the harvest held in FrameMain.idCosecha, optionally narrowed to one
 * record ID typed into Codigo, and lets the user create, edit or delete them. LoadTable queries
 * CAF_trillas and flattens each row into seven entries of the shared columns vector, which the
 * anonymous table model reads back by index. A selection listener copies column 6 of the chosen
 * row into idTrilla, which the Borrar and Editar actions then use. Deleting removes detail rows
 * and the record in one transaction and reloads the list. New and edited records are handled in a
 * trillaNuevo window, with "0" passed for a new one.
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

public class trillaAdministrador extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JButton jButton1 = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  // Conexion a la bd
  private Connection conn = null;
 
  // Mensajes al usuario
  private ApplicationMessages Ap = new ApplicationMessages();
  // La siguiente variable guarda el valor del registro en que el cursor se encuntra posicionado
  private String idTrilla = "";
  
  private GeneralTools Gt = new GeneralTools();
 
  private String IdUsuario="";
    
//  Datos para la tabla
  Vector columns = new Vector();
  // Vector de nombre de columnas
  Vector Nombrecolumns = new Vector();
  // Model de la tabla  
    TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 7; }
    // Integer division: 21 stored values give 3 rows.
    public int getRowCount() {return columns.size()/7; } 
    // Example: row 2, column 6 reads element 7*2+6 = 20, the ID of the third record.
    public Object getValueAt(int row, int col) {return columns.elementAt(7*row+col); }
    public String getColumnName(int column) {return Nombrecolumns.elementAt(column).toString();}
    // The column type is taken from whatever value sits in the first row.
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    // All cells are read-only and writes are ignored, so the table only changes when LoadTable
    // refills the vectors.
    public boolean isCellEditable(int row, int col) {return false;}
    public void setValueAt(Object aValue, int row, int column) {}
  };  
 
  private JTable jTable1 = new JTable();
  private JTextField Codigo = new JTextField();

  private String TipoDescuento="";
  
  // imagenes para los botones
  Icon agregar = new ImageIcon(this.getClass().getResource(
                                                           "Imagenes/jar_bean_add.png"));
  Icon eliminar = new ImageIcon(this.getClass().getResource(
                                                           "Imagenes/jar_bean_delete.png"));
  Icon editar = new ImageIcon(this.getClass().getResource(
                                                           "Imagenes/jar_bean_edit.png"));
  //Para seleccionar filas
  private ListSelectionModel lsm = null;
  private JButton jButton5 = new JButton();
    private String IdEmpresa="";
  private JButton jButton3 = new JButton();
  private String IdSucursal="";
  private String GranContribuyente="";
  private JButton jButton4 = new JButton();
  
  /**
   * Read once from FrameMain in the constructor.
   */
  private String idCosecha="";

  public trillaAdministrador() {
    try {
      // conn and idCosecha are used by LoadTable, so they must be set before LoadTable is called
      // below.
      conn = FrameMain.conn;
      idCosecha=FrameMain.idCosecha;
      jbInit();
      setIconImage(GeneralTools.iconoFrame); 
      LoadTable();
      Gt.centerFrame(this);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(373, 439));
    this.setTitle("Administrador de Trillas");
    jPanel1.setBounds(new Rectangle(5, 5, 350, 35));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setFont(new Font("Arial", Font.PLAIN, 11));
    jLabel1.setText("No.Partida:");
    jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Buscar");
    jButton1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jScrollPane1.setBounds(new Rectangle(5, 45, 350, 285));
    jPanel2.setBounds(new Rectangle(5, 335, 350, 65));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setLayout(xYLayout2);
    // With auto-resize off and the horizontal scroll bar set to never, columns keep their
    // preferred widths and anything beyond the pane's width is not reachable by scrolling.
    jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);
    jPanel1.add(Codigo, new XYConstraints(75, 5, 90, 20));
    jPanel1.add(jButton1, new XYConstraints(170, 5, 75, 20));
    jPanel1.add(jLabel1, new XYConstraints(5, 10, 80, 15));
    jPanel2.add(jButton4, new XYConstraints(65, 5, 55, 50));
    jPanel2.add(jButton3, new XYConstraints(125, 5, 55, 50));
    jPanel2.add(jButton5, new XYConstraints(5, 5, 55, 50));
    this.getContentPane().add(jPanel2, null);
    jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jPanel1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();
    jButton4.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton4.setText("Editar");
    jButton4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton4.setIcon(editar);
    jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton4.setMargin(new Insets(2,2,2,2));
    jButton3.setMargin(new Insets(2, 2, 2, 2));
    jButton3.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton3.setText("Borrar");
    jButton3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton3.setIcon(eliminar);
    jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
    jTable1.addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent e) {
        jTable1_mouseClicked(e);
      }
    });
    jButton5.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton5.setText("Nueva");
    jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2,2,2,2));
    jButton5.setIcon(agregar);
    Codigo.addKeyListener(new KeyAdapter() {

      public void keyReleased(KeyEvent e) {
        jTextField1_keyReleased(e);
      }
    });
    Codigo.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    // Runs on every selection change, including the one caused by clearSelection in LoadTable.
    rowSM.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting())
          return;

        lsm = (ListSelectionModel)e.getSource();
        // An empty selection only logs, so idTrilla keeps the last selected ID.
        if (lsm.isSelectionEmpty()) {
          System.out.println("No rows are selected.");
        } else {
          TableModel model1 = jTable1.getModel();

          // With several rows selected, the topmost one supplies the ID.
          int selectedRow = lsm.getMinSelectionIndex();
          // Column 6 holds ID_Trilla, the key used for editing and deleting.
          Object data = model1.getValueAt(selectedRow, 6);
          idTrilla = data.toString();

        }
      }
    });
  }

  /**
   * Rebuilds the list from the database: always filtered by harvest, and by exact record ID only
   * when Codigo has text.
   */
  public void LoadTable() {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sql1 = "SELECT A.* FROM CAF_trillas  A WHERE A.ID_COSECHA = ? ";
        
      // Exact equality on ID_trilla: a partial ID matches nothing, and an empty field lists every
      // record of the harvest.
      boolean filtrarCodigo = Codigo.getText().length() > 0;
      if (filtrarCodigo) {
        sql1 += " AND A.ID_trilla = ? ";
      }
        
      sql1 = sql1 + " order by A.ID_trilla DESC";

      // Parameter 1 is always the harvest; parameter 2 is bound only when the ID clause was
      // appended, keeping placeholders and bindings aligned.
      stmt = conn.prepareStatement(sql1);
      stmt.setString(1, idCosecha);
      if (filtrarCodigo) {
        stmt.setString(2, Codigo.getText());
      }
      rs = stmt.executeQuery();
      // Cleared only after the query succeeds, so a failed prepare or execute leaves the previous
      // rows in the vectors.
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      
      // Seven names to match getColumnCount; columns 2 to 5 get blank headers.
      Nombrecolumns.add("No.Salida");
      Nombrecolumns.add("Fecha");
      Nombrecolumns.add("");
      Nombrecolumns.add("");
      Nombrecolumns.add("");
      Nombrecolumns.add(" ");
      Nombrecolumns.add("idTrilla");
      
      // Each record adds exactly seven values (two columns of data, four empty strings, then the
      // ID) to keep the 7*row+col indexing valid.
      while (rs.next()) {
          columns.add(rs.getString("NO_SALIDA"));
          columns.add(rs.getString("FECHA_trilla"));
          columns.add("");
          columns.add("");
          columns.add("");
          columns.add("");
          columns.add(rs.getString("ID_Trilla"));
       }
        rs.close();
        stmt.close();
        jTable1.setModel(dataModel);
      // Columns are found by header name, which works for columns 0 and 1 because their names are
      // unique; together their widths take 330 of the 350-pixel pane.
      jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(165);
      jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(165);
      jTable1.setRowHeight(20);
      jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      // Centered, bold, grey renderer installed as the header's default, so it applies to every
      // column header.
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment (SwingConstants.CENTER);
      renderer.setBackground(new Color(224,223,227));
      renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable1.getBorder());
      JTableHeader tj=jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);
      // Leaves no row selected after a reload, so Editar and Borrar need a fresh selection.
      jTable1.clearSelection();
    }  catch (SQLException e) {
      System.out.println(e);
      FrameMain.Ap.GetMessage("Se produjo un error.",1,"Error");
    } finally {
      try { if (rs != null) rs.close(); } catch (SQLException ex) {}
      try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}
    }
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    LoadTable();
  }
  
  /**
   * Deletes the detail rows of idTrilla before its record, with auto-commit off, so both deletes
   * commit together or are rolled back together. The caller's auto-commit setting is saved first
   * and restored in finally, whatever the outcome.
   */
  private void Eliminar() {
    String sql2 = "delete from caf_trillas_detalle where id_trilla = ?";
    String sql  = "delete from caf_trillas where id_trilla = ?";
    boolean autoCommit = true;
    try {
      autoCommit = conn.getAutoCommit();
      conn.setAutoCommit(false);
      System.out.println(sql);
      PreparedStatement stmt2 = conn.prepareStatement(sql2);
      stmt2.setString(1, idTrilla);
      stmt2.executeUpdate();
      stmt2.close();
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, idTrilla);
      stmt.executeUpdate();
      stmt.close();
      conn.commit();
    } catch (Exception e) {
        // A failing rollback is ignored so that the error message is still shown.
        try { conn.rollback(); } catch (SQLException ex) {}
        System.out.println(e);
        Ap.GetMessage("Se produjo un error.", 1, "Error");
    } finally {
      try { conn.setAutoCommit(autoCommit); } catch (SQLException ex) {}
    }
  }


  /**
   * Needs a selected row and a confirmed prompt; only when the prompt returns true is the record
   * deleted and the list reloaded.
   */
  private void jButton3_actionPerformed(ActionEvent e) {
    if (jTable1.getSelectedRow() < 0) {
      Ap.GetMessage("Debe de seleccionar una entrada a eliminar.", 2, "");
      return;
    }
    if (Ap.GetMessage(
        "Esta Seguro que desea ELIMINAR el contenido de esta salida ?", 4,
        "Confirmacion")) {
      Eliminar();
      LoadTable();
    }
  }

   /**
    * Bound to Codigo: every key release re-runs the query, so the list follows the typed ID as it
    * changes.
    */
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
   * Passes the window itself and the selected record's ID to trillaNuevo.
   */
  private void jButton4_actionPerformed(ActionEvent e) {
      if (jTable1.getSelectedRow() < 0) {
        Ap.GetMessage("Debe de seleccionar una entrada para editar.", 2, "");
        return;
      }
    trillaNuevo en=new trillaNuevo(this, idTrilla);
    en.setVisible(true);
  }

  private void jButton5_actionPerformed(ActionEvent e) {
    // "0" goes where Editar passes a selected record ID.
    trillaNuevo en=new trillaNuevo(this, "0");
    en.setVisible(true);
  }

  /**
   * The first click of a double click already selects the row and sets idTrilla; the edit handler
   * is then called with a null event, which it does not read.
   */
  private void jTable1_mouseClicked(MouseEvent e) {
    if(e.getClickCount()==2) {
      jButton4_actionPerformed(null);
    }
  }
}
