/*
 * A Swing window that lists the payment records (TIPO 'A', ABONO >= 0) of the current harvest,
 * joined with producer and credit line names and optionally filtered by a producer name.
 * loadAbonos runs the query and refills the flat columns vector and the header vector, which the
 * anonymous table model reads directly, and then reapplies the column widths and header style.
 * Deleting removes the selected record by its id, passes the producer id and an interest
 * expression to prestamosAbonosNuevo.actualizarInteresProductor, and then asks
 * prestamosRecalcularAbonos to recompute balances. The list is reloaded after each search,
 * keystroke, delete or new-record dialog.
 */
package Cafe;

import Tools.GeneralTools;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class prestamosAbonos extends JFrame {
  private JTextField idCliente = new JTextField();  
  private Icon nuevo = new ImageIcon(getClass().getResource("Imagenes/money2_add.png"));
  private Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/money2_delete.png"));
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JButton jButton5 = new JButton();
  private String idPrestamo = "";
  private JScrollPane jScrollPane1 = new JScrollPane();
  // Cell values stored row by row, 10 values per row
  Vector columns = new Vector(); 
  /**
   * Header names, refilled by loadAbonos; the model always reports 10 columns, so this needs
   * exactly 10 entries before the table is shown.
   */
  Vector Nombrecolumns = new Vector(); 
  /**
   * Maps the flat vector onto a grid: row count is size/10 and a cell sits at 10*row+col, e.g. 30
   * values give 3 rows and row 2, col 9 reads index 29; cells are read-only and writes are
   * ignored.
   */
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 10; }
    public int getRowCount() { return columns.size()/10; }
    public Object getValueAt(int row, int col) { return columns.elementAt((10*row)+col); }
    public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString(); }
    public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
    public boolean isCellEditable(int row, int col) { return false; }
    public void setValueAt(Object aValue, int row, int column) {}
   };
  private JTable jTable1 = new JTable();
  private JButton jButton6 = new JButton();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField Concepto = new JTextField();
  private JLabel jLabel2 = new JLabel();
  private JButton jButton1 = new JButton();
 
  /**
   * Builds the UI, sets the icon, centers the window and loads the initial list; any exception is
   * only printed, so the window can still appear.
   */
  public prestamosAbonos() {
    try {
      jbInit();
    setIconImage(GeneralTools.iconoFrame);
      FrameMain.Gt.centerFrame(this);
      loadAbonos();
    }
    catch(Exception ex) {
        ex.printStackTrace();
    }
  }

  /**
   * The content pane uses absolute bounds (null layout), while the two panels place their children
   * with XYLayout constraints.
   */
  private void jbInit() throws Exception {
    this.setSize(new Dimension(747, 460));
    getContentPane().setLayout(null);
    this.setTitle("Abonos");
    jPanel3.setBounds(new Rectangle(5, 360, 725, 65));
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setLayout(xYLayout3);
    jButton5.setIcon(nuevo);
    jButton5.setText("Nuevo");
    jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(jButton5.CENTER);
    jButton5.setVerticalTextPosition(jButton5.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jButton5.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton5_actionPerformed(e);
        }});
    jScrollPane1.setBounds(new Rectangle(5, 45, 725, 310));
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jButton6.setIcon(eliminar);
    jButton6.setText("Borrar");
    jButton6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton6.setHorizontalTextPosition(jButton6.CENTER);
    jButton6.setVerticalTextPosition(jButton6.BOTTOM);
    jButton6.setMargin(new Insets(2, 2, 2, 2));
    jButton6.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton6_actionPerformed(e);
        }});
    jPanel1.setBounds(new Rectangle(5, 5, 725, 35));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    this.jPanel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    // Every key release reruns the query, so the list filters as the user types.
    Concepto.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(KeyEvent e) {
          jTextField2_keyReleased(e);
        }});
    Concepto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setText("Cliente:");
    jButton1.setText("Buscar");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton1_actionPerformed(e);
        }});
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.getViewport().add(jTable1, null);
    jPanel1.add(Concepto,  new XYConstraints(58, 3, 565, 20));
    jPanel1.add(jLabel2,  new XYConstraints(5, 10, 80, 15));
    jPanel1.add(jButton1,  new XYConstraints(633, 3, 75, 20));
    getContentPane().add(jPanel1, null);
    getContentPane().add(jScrollPane1, null);
    getContentPane().add(jPanel3, null);
    jPanel3.add(jButton6,  new XYConstraints(65, 5, 55, 50));
    jPanel3.add(jButton5,  new XYConstraints(5, 5, 55, 50));
  }


  /**
   * The Buscar button simply reloads with the current filter text.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    loadAbonos();
  }
  
  /**
   * The harvest id is concatenated into the SQL, while the producer name is bound as a parameter
   * wrapped in wildcards, e.g. "Ram" becomes "%Ram%"; empty text adds no filter; results are
   * newest date first, then highest id.
   */
  private void loadAbonos(){
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try{
      String sql = "SELECT A.*,B.NOMBRE_PRODUCTOR,C.NOMBRE_LINEA_CREDITO FROM CAF_PRESTAMOS_ABONOS "+
                   " A, CAF_PRODUCTORES B, CAF_LINEAS_CREDITO C "+
                   "WHERE A.ID_PRODUCTOR = B.ID_PRODUCTOR "+
                   "AND A.ID_LINEA_CREDITO = C.ID_LINEA_CREDITO "+
                   "AND ABONO >= 0 " +
                   "AND TIPO = 'A' "+
                   "AND A.ID_cosecha = "+FrameMain.idCosecha+" ";
      boolean filtrar = Concepto.getText().length()>0;
      if(filtrar)
        sql += "AND B.NOMBRE_PRODUCTOR LIKE ? ";
      sql += " order by a.fecha desc, A.ID_ABONO DESC";
      stmt = FrameMain.conn.prepareStatement(sql);
      if(filtrar)
        stmt.setString(1, "%"+Concepto.getText()+"%");
      rs = stmt.executeQuery();
      // Both vectors are cleared before refilling so the model sees only the new result set.
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Fecha");
      Nombrecolumns.add("Productor");
      Nombrecolumns.add("Abono");
      Nombrecolumns.add("Capital");
      Nombrecolumns.add("Intereses");
      Nombrecolumns.add("Int.Pendt.");
      Nombrecolumns.add("Linea Credito");
      // Column 7 has an empty header and holds id_linea_credito, column 8 the producer id and
      // column 9 id_abono (header idEntrada); eliminar relies on these positions, and none of the
      // three gets a preferred width below.
      Nombrecolumns.add("");
      Nombrecolumns.add("idProductor");
      Nombrecolumns.add("idEntrada");
      while(rs.next()){
        columns.add(rs.getString("fecha"));
        columns.add(rs.getString("nombre_productor"));
        // Amounts are stored as formatted strings, not numbers, which is why eliminar strips
        // commas from the interest column before building SQL from it.
        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("abono")));
        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("abono_capital")));
        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("intereses")));
        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("interes_acumulado")));
        columns.add(rs.getString("nombre_linea_credito"));
        columns.add(rs.getString("id_linea_credito"));
        columns.add(rs.getString("id_productor"));
        columns.add(rs.getString("id_abono"));
      }
      rs.close();
      stmt.close();
    // Setting the model again makes the table rebuild its columns from the refreshed headers, so
    // the widths below are reapplied after it each time.
    jTable1.setModel(dataModel);
    jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
    jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(200);
    jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(85);
    jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(85);
    jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(70);
    jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(70);
    jTable1.getColumn(jTable1.getColumnName(6)).setPreferredWidth(120);
    
    jTable1.setRowHeight(20);
    jTable1.setFont(new Font("Tahoma",Font.PLAIN,13));
    // Header renderer: centered bold text on a light gray background.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    renderer.setBackground(new Color(224,223,227));
    renderer.setFont(new Font("Tahoma",Font.BOLD,13));
    renderer.setBorder(jTable1.getBorder());
    JTableHeader tj = jTable1.getTableHeader();
    tj.setDefaultRenderer(renderer);
    jTable1.clearSelection();
    }catch(SQLException e){
      System.out.println(e);
      FrameMain.Ap.GetMessage("Se produjo un error.",1,"Error");
    }finally{
      try{
        if(rs!=null) rs.close();
        if(stmt!=null) stmt.close();
      }catch(SQLException ex){}
    }
  }

  /**
   * Borrar needs a selected row; message type 4 returns the user's yes/no answer, and the list is
   * reloaded only after a confirmed delete.
   */
  private void jButton6_actionPerformed(ActionEvent e) {
    if(jTable1.getSelectedRow()<0){
      FrameMain.Ap.GetMessage("Debe de seleccionar un abonos a eliminar",
      1,"");
      return;
    }
    if(FrameMain.Ap.GetMessage("Esta seguro de eliminar este abono ?",
    4,"")){
      eliminar();
      loadAbonos();
    }
  }

  /**
   * Opens the new-record dialog with a temporary owner Frame, disposes that owner once setVisible
   * returns, and reloads so the new record appears.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
    Frame owner = new Frame();
    prestamosAbonosNuevo pa = new prestamosAbonosNuevo(owner, "", true);
    pa.setVisible(true);
    owner.dispose();
    loadAbonos();
  }
  
  
  /**
   * Reads the selected row's values from columns before any reload, so the row being deleted still
   * supplies its ids; e.g. selected row 3 gives the id at index 39, producer at 38 and interest at
   * 34.
   */
  private void eliminar(){
    String sql = "delete from caf_prestamos_abonos where id_abono = "+
                 columns.elementAt((jTable1.getSelectedRow()*10+9));
    try{
      // The selection index is kept for the recalculation call after the delete and interest
      // update.
      int selRow = jTable1.getSelectedRow();
      prestamosRecalcularAbonos rc = new prestamosRecalcularAbonos();
      System.out.println(sql);
      Statement stmt = FrameMain.conn.createStatement();
      try{
        stmt.executeUpdate(sql);
      }finally{
        stmt.close();
      }
      // Builds an expression such as "intereses + 1234.5" from the row's formatted interest
      // "1,234.5" and passes it with the producer id.
      prestamosAbonosNuevo.actualizarInteresProductor(columns.elementAt((jTable1.getSelectedRow()*10+8)).toString(),
      "intereses + "+columns.elementAt((jTable1.getSelectedRow()*10+4)).toString().replaceAll(",",""));
      // Recalculation receives the producer id (column 8), credit line id (column 7), the harvest
      // and the row's date (column 0).
      rc.recalcularSaldos(jTable1.getValueAt(selRow,8).toString(),
                          jTable1.getValueAt(selRow,7).toString(),
                          FrameMain.idCosecha,
                          jTable1.getValueAt(selRow,0).toString());
    }catch(Exception e){
      System.out.println(e);
      FrameMain.Ap.GetMessage("Se produjo un error.",1,"Error");
    }
  }

  /**
   * Key handler for the name field; reloads with the current text.
   */
  private void jTextField2_keyReleased(KeyEvent e) {
    loadAbonos();
  }
}
