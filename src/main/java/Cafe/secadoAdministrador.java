/*
 * Lists the drying records (CAF_SECADO) of the current harvest in a table, filtered by a lot
 * number typed into a text field, and offers buttons to create, edit and delete them. LoadTable
 * queries the database and fills a flat Vector that an anonymous table model reads as rows of
 * seven values. A row-selection listener copies the selected record's id and date into fields,
 * which the edit and delete handlers then use. The connection and harvest id come from FrameMain
 * in the constructor and must be set before the first load, because the query uses both.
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

public class secadoAdministrador extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JButton jButton1 = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  /**
   * Taken from FrameMain.conn in the constructor; not opened or closed by this class.
   */
  private Connection conn = null;
  private ApplicationMessages Ap = new ApplicationMessages();
  /**
   * Filled by the selection listener from column 2 of the chosen row, then used by Eliminar and
   * passed to the edit window.
   */
  private String idSecado = "";

  private GeneralTools Gt = new GeneralTools();
   private String IdUsuario = "";
  /**
   * Row-major storage for the table: row r, column c sits at index 7*r + c; Nombrecolumns holds
   * the seven header texts and is rebuilt on every load.
   */
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
   // Table data is kept flattened in columns, 7 values per row
   TableModel dataModel = new AbstractTableModel() {
          public int getColumnCount() { return 7; }
          public int getRowCount() { return (columns.size()/7); }
          // Maps a cell to the flat vector, e.g. row 2, column 1 reads index 7*2+1 = 15.
          public Object getValueAt(int row, int col) { return columns.elementAt((7 * row) + col); }
          public String getColumnName( int column ){return Nombrecolumns.elementAt(column).toString();}
          // Takes the class from the first row's value; every value LoadTable adds is a String or
          // "".
          public Class getColumnClass(int c) {
             return getValueAt(0, c).getClass();
          }
          public boolean isCellEditable(int row, int col) {
            return false;
          }
          // Writes are ignored, matching isCellEditable returning false for every cell.
          public void setValueAt(Object aValue, int row, int column) {
         }
      };
  private JTable jTable1 = new JTable();
  private JTextField Codigo = new JTextField();
  private String TipoDescuento = "";
  Icon agregar = new ImageIcon(getClass().getResource("Imagenes/coffeebean_add.png"));
  Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/coffeebean_delete.png"));
  Icon editar = new ImageIcon(getClass().getResource("Imagenes/coffeebean_edit.png"));
  private ListSelectionModel    lsm = null;
  private JButton jButton5 = new JButton();
  private String IdEmpresa = "";
  private JButton jButton3 = new JButton();
  private String IdSucursal = "";
  private String GranContribuyente = "";
  private JButton jButton4 = new JButton();
  private String idCosecha ="";
  /**
   * Date text of the selected row (column 1), set by the selection listener alongside idSecado.
   */
  String fecha ="";
  /**
   * Order matters: conn and idCosecha are read from FrameMain before LoadTable builds its query;
   * any exception is printed and construction continues.
   */
  public secadoAdministrador() {
    try {
       conn = FrameMain.conn;
       idCosecha = FrameMain.idCosecha;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      LoadTable();
       Gt.centerFrame(this);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // Null layout, so every child below is placed by its explicit bounds.
    this.getContentPane().setLayout( null );
    this.setSize(new Dimension(373, 439));
    this.setTitle("Administrador de secado");
    jPanel1.setBounds(new Rectangle(5, 5, 350, 35));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    jLabel1.setText("No.Partida:");
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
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
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jPanel1.add(Codigo, new XYConstraints(75, 5, 90, 20));
    jPanel1.add(jButton1,  new XYConstraints(170, 5, 75, 20));
    jPanel1.add(jLabel1,  new XYConstraints(5, 10, 80, 15));
    jPanel2.add(jButton4,  new XYConstraints(65, 5, 55, 50));
    jPanel2.add(jButton3,  new XYConstraints(125, 5, 55, 50));
    jPanel2.add(jButton5,  new XYConstraints(5, 5, 55, 50));
    this.getContentPane().add(jPanel2, null);
    jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jPanel1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();


    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton4.setText("Editar");
    jButton4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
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
    jButton3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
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
    jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jButton5.setIcon(agregar);
    Codigo.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jTextField1_keyReleased(e);
      }
    });
    Codigo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // Acts only once the selection settles, uses the lowest selected index, and keeps the source
      // in lsm so LoadTable can clear it after a reload.
      rowSM.addListSelectionListener(new ListSelectionListener() {
                                     public void valueChanged(ListSelectionEvent e) {
						     if (!e.getValueIsAdjusting()) {
								 lsm = (ListSelectionModel)e.getSource();
								 // An empty selection only prints a line, so idSecado and fecha
								 // keep their last values.
								 if (lsm.isSelectionEmpty()) {
										System.out.println("No rows are selected.");
								     } else {TableModel model1 = jTable1.getModel();
								    int selectedRow = lsm.getMinSelectionIndex();
                                        Object data = model1.getValueAt(selectedRow, 2);
                                         idSecado = data.toString();
										 fecha = model1.getValueAt(selectedRow, 1).toString();
						}
					}
				}
			});

  }

  /**
   * Reloads the table from CAF_SECADO for the current harvest, newest ID_SECADO first; the lot
   * filter is added only when the text field is not empty.
   */
  public void LoadTable() {
  PreparedStatement stmt = null;
  ResultSet rs = null;
  try {
    // The harvest id is appended to the text, while the lot number is bound as a parameter; with
    // the field holding "15" the query gains "AND A.ID_PARTIDA = ?" and setString binds "15".
    String sql1 = "SELECT A.* FROM CAF_SECADO  A WHERE A.ID_COSECHA = "+idCosecha+" ";
      if (Codigo.getText().length()>0)
           sql1 = sql1 +         "AND A.ID_PARTIDA = ? ";
         sql1 = sql1 +         " order by A.ID_SECADO DESC";
    stmt = conn.prepareStatement(sql1);
    if (Codigo.getText().length()>0)
      stmt.setString(1, Codigo.getText());
    rs = stmt.executeQuery();
    // Clearing first keeps a reload from appending to the previous rows.
    columns.removeAllElements();
    Nombrecolumns.removeAllElements();
    // Seven headers to match getColumnCount; only the first three carry names, and the last four
    // columns hold blanks.
    Nombrecolumns.add("No.Partida");
    Nombrecolumns.add("Fecha");
    Nombrecolumns.add("No.Ingreso");
    Nombrecolumns.add("");
    Nombrecolumns.add("");
    Nombrecolumns.add(" ");

    Nombrecolumns.add("idEntrada");
    // Each record adds exactly seven values, so columns.size()/7 stays equal to the number of
    // records; with three records the vector holds 21 entries.
    while (rs.next()) {
       columns.add(rs.getString("ID_PARTIDA"));
       columns.add(rs.getString("FECHA"));
       columns.add(rs.getString("id_secado"));
       columns.add("");
       columns.add("");
       columns.add("");

       columns.add("");

    }
    rs.close();
    stmt.close();
          jTable1.setModel(dataModel);
          // Only the first three columns get a width; with AUTO_RESIZE_OFF they take 3*110 = 330
          // pixels of the 350-wide scroll pane.
          jTable1.getColumn(jTable1.getColumnName( 0)).setPreferredWidth(110);
          jTable1.getColumn(jTable1.getColumnName( 1)).setPreferredWidth(110);
          jTable1.getColumn(jTable1.getColumnName( 2)).setPreferredWidth(110);

         jTable1.setRowHeight(20);
         jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

             // Header renderer: centred, bold, grey background, reusing the table's border.
             DefaultTableCellRenderer renderer =
                   new DefaultTableCellRenderer();
             renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new java.awt.Color(224, 223, 227));
            renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));

             renderer.setBorder(jTable1.getBorder());
            JTableHeader tj =jTable1.getTableHeader();

            tj.setDefaultRenderer( renderer );
    // Drops any selection after reloading; idSecado and fecha are not reset here.
    if (lsm!=null)lsm.clearSelection();
  }
  catch (SQLException e) {
    System.out.println(e);
    columns.removeAllElements();
    ((AbstractTableModel)dataModel).fireTableDataChanged();
    Ap.GetMessage("Se produjo un error.",1,"Error");
  }
  finally {
    // On success these were already closed above; JDBC treats closing a closed ResultSet or
    // Statement as a no-op.
    try { if (rs != null) rs.close(); } catch (SQLException e) { }
    try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
  }
  }
  private void jButton1_actionPerformed(ActionEvent e) {
    LoadTable();
  }

  /**
   * Deletes the selected drying record in one transaction: detail rows in caf_secado_DETALLE
   * first, then the header row in caf_secado, both by idSecado.
   */
  private void Eliminar(){
    String sql = "delete  from caf_secado_DETALLE where id_SECADO = "+idSecado;
    String sql1 = "delete  from caf_secado where id_SECADO = "+idSecado;

    try {
    System.out.println(sql);
      GeneralTools.START_TRANSACTION();
      Statement stmt = conn.createStatement();
      stmt.executeUpdate(sql);
      stmt.executeUpdate(sql1);
      stmt.close();
      GeneralTools.COMMIT();
    }
    catch (Exception e) {
        // Any failure in either delete rolls back both.
        GeneralTools.ROLLBACK();
        System.out.println(e);
      Ap.GetMessage("Se produjo un error.",1,"Error");
    }
  }




  /**
   * Needs a selected row and a confirmation before deleting; the table is reloaded afterwards so
   * the removed record disappears.
   */
  private void jButton3_actionPerformed(ActionEvent e) {
    if (jTable1.getSelectedRow()<0){
      Ap.GetMessage("Debe de seleccionar una entrada a eliminar.",2,"");
      return;
    }

    if (Ap.GetMessage("Esta Seguro que desea ELIMINAR la entrada ?",4,"Confirmacion")){
      Eliminar();
      LoadTable();
    }
  }

  /**
   * Wired to every key release in the lot field, so the list is re-filtered as the user types;
   * clearing the field lists all records of the harvest.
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
   * Opens the edit window for the selected record and reloads once setVisible returns.
   */
  private void jButton4_actionPerformed(ActionEvent e) {
    if (jTable1.getSelectedRow()<0){
      Ap.GetMessage("Debe de seleccionar una entrada para editar.",2,"");
      return;
    }
    // The lot number comes from column 0 of the selected row through the flat index, e.g. row 3
    // reads index 3*7 = 21; the id and date come from the fields set by the selection listener.
    secadoNueva en = new secadoNueva(this,idSecado,columns.elementAt(jTable1.getSelectedRow()*7).toString(),fecha);
    en.setVisible(true);
    LoadTable();
  }

  /**
   * Opens the window for a new record and reloads the list when setVisible returns.
   */
  private void jButton5_actionPerformed(ActionEvent e) {

    secadoNuevaPartida en = new secadoNuevaPartida(this);
    en.setVisible(true);
    LoadTable();
  }

  /**
   * A double click goes to the edit handler; the null event is fine because that handler never
   * reads it.
   */
  private void jTable1_mouseClicked(MouseEvent e) {
    if (e.getClickCount()==2){
      jButton4_actionPerformed(null);
    }
  }

}
