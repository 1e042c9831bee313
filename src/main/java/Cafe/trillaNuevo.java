/*
 * Edits one trilla record: a header with an exit number and a date, plus two grids of quantity and
 * bodega per coffee type, all saved in one transaction. On construction it reads the header from
 * caf_trillas and fills each grid with the types of its classification at zero quantity. It then
 * overlays the stored detail rows, matched by type id. Each grid is a flat Vector of five cells
 * per row (Calidad, Cantidad, Bodega, Conversion, Id) behind an AbstractTableModel, and the save
 * path walks the same vectors. An idTrilla of "0" inserts a new record under the next id; any
 * other value updates that record and rewrites its details.
 */
package Cafe;

import Tools.GeneralTools;
import Tools.TextAreaRenderer3;
import Tools.TextFieldEditor;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class trillaNuevo extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private JPanel panelSecado = new JPanel();
  private JPanel panelTrilla = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel3 = new JLabel();
  private JTextField noSalida = new JTextField();
  private JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
  private JLabel jLabel2 = new JLabel();
  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private JTabbedPane jTabbedPane2 = new JTabbedPane();
  private XYLayout xYLayout2 = new XYLayout();
  private XYLayout xYLayout3 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout4 = new XYLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JButton jButton1 = new JButton();
  private Icon guardar =
      new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
  /**
   * Backing store for the left grid, with five cells per row in the fixed order Calidad, Cantidad,
   * Bodega, Conversion, Id. Row r, column c sits at index 5*r + c. The model, the keyboard handler
   * and the save path all compute offsets from this order.
   */
  Vector columns = new Vector();
  /**
   * Header names for dataModel, indexed by model column; both loaders clear and rebuild them.
   */
  Vector Nombrecolumns = new Vector();
  /**
   * Read-through model over columns whose row count is size / 5, so the vector must grow in whole
   * groups of five cells.
   */
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() {
      return 5;
    }

    public int getRowCount() {
      return columns.size() / 5;
    }

    public Object getValueAt(int row, int col) {
      return columns.elementAt(5 * row + col);
    }

    public String getColumnName(int column) {
      return Nombrecolumns.elementAt(column).toString();
    }

    // Takes the class from the cell in row 0, so it is only valid once at least one row is loaded.
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    // Only Cantidad and Bodega are editable; name, conversion and id come from the database.
    public boolean isCellEditable(int row, int col) {
      if (col == 1 || col == 2) {
        return true;
      } else {
        return false;
      }
    }

    // Validates before writing. On invalid input a message is shown, the cell keeps its old value
    // and no update event fires. Commas are stripped before the currency check and the parse, so a
    // typed "1,250.5" is checked and parsed as 1250.5 and stored through the #.## format. Index
    // example: row 2, column 1 writes element 11.
    public void setValueAt(Object aValue, int row, int column) {
      if (column == 1) {
        if (!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",",""))) {
          FrameMain.Ap.GetMessage("El valor resultante no es valido.", 1, "");
          return;
        }
        columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(aValue.toString().replaceAll(",","")) ),
                             row * 5 + column);
      }
      // Bodega must be numeric and is stored as entered. The save step later rejects a non-zero
      // quantity whose bodega is still "0".
      if (column == 2) {
        if (!FrameMain.Gt.IsNumber(aValue.toString())) {
          FrameMain.Ap.GetMessage("La bodega no es valida.", 1, "");
          return;
        }
        columns.setElementAt(aValue, row * 5 + column);
      }
      // Reached only after a successful write, so the table repaints just that cell.
      fireTableCellUpdated(row, column);
    }

  };
  /**
   * Same five-cell layout as columns, backing the right grid.
   */
  Vector columns2 = new Vector();
  Vector Nombrecolumns2 = new Vector();
  /**
   * Same rules as dataModel, reading and writing columns2 and Nombrecolumns2.
   */
  TableModel dataModel2 = new AbstractTableModel() {
    public int getColumnCount() {
      return 5;
    }

    public int getRowCount() {
      return columns2.size() / 5;
    }

    public Object getValueAt(int row, int col) {
      return columns2.elementAt(5 * row + col);
    }

    public String getColumnName(int column) {
      return Nombrecolumns2.elementAt(column).toString();
    }

    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
      if (col == 1 || col == 2) {
        return true;
      } else {
        return false;
      }
    }

    public void setValueAt(Object aValue, int row, int column) {
      if (column == 1) {
        if (!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",",""))) {
          FrameMain.Ap.GetMessage("El valor resultante no es valido.", 1, "");
          return;
        }
        columns2.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(aValue.toString().replaceAll(",",""))),
                              row * 5 + column);
      }
      if (column == 2) {
        if (!FrameMain.Gt.IsNumber(aValue.toString())) {
          FrameMain.Ap.GetMessage("La bodega no es valida.", 1, "");
          return;
        }
        columns2.setElementAt(aValue, row * 5 + column);
      }
      fireTableCellUpdated(row, column);
    }

  };
  private JTable jTable1 = new JTable();
  private JTable jTable2 = new JTable();
  /**
   * "0" marks a record not yet saved; cierre replaces it with the new id and puts "0" back if the
   * save fails.
   */
  private String idTrilla = "";
  private trillaAdministrador parent;

  /**
   * Load order matters. Each cargarContenido call must fill its vector with default rows before
   * the matching cargarDetalle call overlays stored values by id and attaches the model. Any
   * exception here is only printed, and the window is still constructed.
   */
  public trillaNuevo(trillaAdministrador parent, String idTrilla) {
    try {
      this.parent = parent;
      this.idTrilla = idTrilla;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      cargarGeneral();
      cargarContenidoSecado();
      cargarDetalleSecado();
      cargarContenidoTrilla();
      cargarDetalleTrilla();
      FrameMain.Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Null layout, so every top-level panel is placed by its explicit bounds.
    getContentPane().setLayout(null);
    setSize(new Dimension(618, 445));
    setTitle("Trilla de Cafe");
    jPanel1.setBounds(new Rectangle(5, 5, 600, 35));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    panelSecado.setLayout(xYLayout3);
    panelSecado.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    panelTrilla.setLayout(xYLayout2);
    panelTrilla.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jLabel3.setText("No.Salida:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    noSalida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    noSalida.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        noSalida_keyReleased(e);
      }
    });
    jLabel2.setText("Fecha:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jTabbedPane1.setBounds(new Rectangle(5, 45, 295, 295));
    jTabbedPane1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jTabbedPane2.setBounds(new Rectangle(310, 45, 295, 295));
    jTabbedPane2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBounds(new Rectangle(5, 345, 605, 65));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setLayout(xYLayout4);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    jButton1.setText("Guardar");
    jButton1.setMargin(new Insets(2, 2, 2, 2));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setIcon(guardar);
    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jTable1_keyReleased(e);
      }
    });
    jTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    jTable2.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jTable2_keyReleased(e);
      }
    });
    fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
    fechaPartida.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // The date text cannot be typed, so the date changes only through the picker.
    fechaPartida.setTextFieldEditable(false);
      jPanel1.add(jLabel3, new XYConstraints(5, 10, 95, 15));
      jPanel1.add(noSalida, new XYConstraints(70, 5, 75, 20));
      jPanel1.add(fechaPartida, new XYConstraints(200, 5, 110, 20));
      jPanel1.add(jLabel2, new XYConstraints(155, 10, 95, 15));
      jScrollPane1.getViewport().add(jTable1, null);
      panelSecado.add(jScrollPane1, new XYConstraints(3, 3, 280, 255));
      jTabbedPane1.addTab("Salidas de Bodega", panelSecado);
      jScrollPane2.getViewport().add(jTable2, null);
      panelTrilla.add(jScrollPane2, new XYConstraints(3, 3, 280, 255));
      jTabbedPane2.addTab("Resultados de Trilla", panelTrilla);
      jPanel2.add(jButton1, new XYConstraints(5, 5, 55, 50));
    getContentPane().add(jPanel2, null);
    getContentPane().add(jTabbedPane2, null);
    getContentPane().add(jTabbedPane1, null);
    getContentPane().add(jPanel1, null);
    // Enter is rebound to move to the next cell in the row rather than the next row. The
    // key-release handlers therefore run after that move has already happened.
    jTable1.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
    jTable2.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(
        KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
  }

  /**
   * Fills the header fields from the stored trilla; when no row matches, both fields stay empty.
   */
  private void cargarGeneral() {
    String sql = "select * from caf_trillas where id_trilla = ?";
    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql)) {
      stmt.setString(1, idTrilla);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        // If several rows matched, the last one's values remain.
        noSalida.setText(rs.getString("no_salida"));
        fechaPartida.setText(rs.getString("fecha_trilla"));
             }
      rs.close();
      stmt.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds one default row per type classified U or S: quantity "0.0", bodega "0" and the type's
   * CONVERSION_SECADO factor. The vector is cleared first, so a repeated call does not duplicate
   * rows.
   */
  private void cargarContenidoSecado() {
    try (Statement stmt = FrameMain.conn.createStatement()) {
      String sql =
          "SELECT A.ID_TIPO_CAFE, A.NOMBRE_TIPO_CAFE, A.CONVERSION_SECADO FROM CAF_TIPOS_CAFES AS A WHERE A.CLASIFICACION IN ('U','S');";
      System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Calidad");
      Nombrecolumns.add("Cantidad");
      Nombrecolumns.add("Bodega");
      Nombrecolumns.add("Conversion");
      Nombrecolumns.add("Id");
      while (rs.next()) {
        // Cells are appended in the fixed five-cell order that the model and the save path index
        // into.
        columns.add(rs.getString("nombre_tipo_cafe"));
        columns.add("0.0");
        columns.add("0");
        columns.add(rs.getString("CONVERSION_SECADO"));
        columns.add(rs.getString("id_tipo_cafe"));
      }
      rs.close();
      stmt.close();
    } catch (SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Same as cargarContenidoSecado, but for types classified T, filling columns2.
   */
  private void cargarContenidoTrilla() {
    try (Statement stmt = FrameMain.conn.createStatement()) {
      String sql =
          "SELECT A.ID_TIPO_CAFE, A.NOMBRE_TIPO_CAFE, A.CONVERSION_SECADO FROM CAF_TIPOS_CAFES AS A WHERE A.CLASIFICACION = 'T';";
      System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      columns2.removeAllElements();
      Nombrecolumns2.removeAllElements();
      Nombrecolumns2.add("Calidad");
      Nombrecolumns2.add("Cantidad");
      Nombrecolumns2.add("Bodega");
      Nombrecolumns2.add("Conversion");
      Nombrecolumns2.add("Id");
      while (rs.next()) {
        columns2.add(rs.getString("nombre_tipo_cafe"));
        columns2.add("0.0");
        columns2.add("0");
        columns2.add(rs.getString("CONVERSION_SECADO"));
        columns2.add(rs.getString("id_tipo_cafe"));
      }
      rs.close();
      stmt.close();
    } catch (SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Overlays stored details onto the default rows: for each detail row it finds the grid row with
   * the same type id and copies quantity, bodega and conversion. The query returns every detail of
   * the trilla, including types that belong to the other grid. Those rows find no id in columns
   * and are skipped, which is how details are split between the grids. The model is attached at
   * the end only if the query succeeds.
   */
  private void cargarDetalleSecado() {
    try {
      String sql =
          "SELECT B.FECHA_TRILLA,A.CANTIDAD, A.CANTIDAD_QQORO, A.CONVERSION, A.BODEGA, A.ID_TIPO_CAFE FROM CAF_TRILLAS_DETALLE A, CAF_TRILLAs B WHERE A.ID_TRILLA = B.ID_TRILLA AND B.ID_TRILLA = ?";
      PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
      stmt.setString(1, idTrilla);
      System.out.println("Detalle:" + sql);
      ResultSet rs = stmt.executeQuery();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Calidad");
      Nombrecolumns.add("Cantidad");
      Nombrecolumns.add("Bodega");
      Nombrecolumns.add("Conversion");
      Nombrecolumns.add("Id");
      String idCafe="";
      while (rs.next()) {
         idCafe = rs.getString("id_tipo_cafe");
         // Linear scan in steps of five, comparing the Id cell at offset 4 of each row.
         for (int i = 0; i < columns.size();i+=5){
             if (columns.elementAt(i+4).equals(idCafe)){
                 // The stored conversion replaces the type's current factor, so a saved trilla
                 // keeps the factor it was saved with.
                 columns.setElementAt(FrameMain.Gt.FormatValue("#.##",rs.getDouble("cantidad")), i + 1);
                 columns.setElementAt(rs.getString("bodega"), i + 2);
                 columns.setElementAt(rs.getString("conversion"),i+3);
             }
         }
      }
      rs.close();
      stmt.close();
      setDataModelTable_1();
    } catch (SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Mirror of cargarDetalleSecado against columns2, so only details whose type is classified T
   * land in this grid.
   */
  private void cargarDetalleTrilla() {
    try {
      String sql =
          "SELECT B.FECHA_TRILLA,A.CANTIDAD, A.CANTIDAD_QQORO, A.CONVERSION, A.BODEGA, A.ID_TIPO_CAFE FROM CAF_TRILLAS_DETALLE A, CAF_TRILLAS B WHERE A.ID_TRILLA = B.ID_TRILLA AND B.ID_TRILLA = ?";
      PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
      stmt.setString(1, idTrilla);
      System.out.println("Detalle:" + sql);
      ResultSet rs = stmt.executeQuery();

      Nombrecolumns2.removeAllElements();
      Nombrecolumns2.add("Calidad");
      Nombrecolumns2.add("Cantidad");
      Nombrecolumns2.add("Bodega");
      Nombrecolumns2.add("Conversion");
      Nombrecolumns2.add("Id");
      String idCafe="";
      while (rs.next()) {
         idCafe = rs.getString("id_tipo_cafe");
         for (int i = 0; i < columns2.size();i+=5){
             if (columns2.elementAt(i+4).equals(idCafe)){
                 columns2.setElementAt(FrameMain.Gt.FormatValue("#.##",rs.getDouble("cantidad")), i + 1);
                 columns2.setElementAt(rs.getString("bodega"), i + 2);
                 columns2.setElementAt(rs.getString("conversion"),i+3);
             }
         }
      }

      rs.close();
      stmt.close();
      setDataModelTable_2();
    } catch (SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Attaches dataModel and styles jTable1. It runs after the data load because the model's
   * column-class lookup reads row 0.
   */
  private void setDataModelTable_1() {
    jTable1.setModel(dataModel);
    jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(160);
    jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(70);
    jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(49);
    // rendererR replaces these renderers further down, so right-aligned default renderers draw
    // Cantidad and Bodega, while the TextFieldEditor editors stay.
    jTable1.getColumn(jTable1.getColumnName(1)).setCellRenderer(new
        TextAreaRenderer3());
    jTable1.getColumn(jTable1.getColumnName(1)).setCellEditor(new
        TextFieldEditor());
    jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(new
        TextAreaRenderer3());
    jTable1.getColumn(jTable1.getColumnName(2)).setCellEditor(new
        TextFieldEditor());

    jTable1.setRowHeight(20);
    jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
    // Header cells use centered bold text on a gray background.
    renderer.setBackground(new Color(224, 223, 227));
    renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
    renderer.setBorder(jTable1.getBorder());
    JTableHeader tj = jTable1.getTableHeader();
    tj.setDefaultRenderer(renderer);
    jTable1.getColumn(jTable1.getColumnName(1)).setCellRenderer(rendererR);
    jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(rendererR);
    System.out.println(jTable1.getModel().getColumnCount());
    // Removing view column 4 and then 3 hides Id and Conversion from the view only; the model and
    // the vector keep them for saving. View indices then run 0 to 2 while the model still has five
    // columns.
    jTable1.removeColumn(jTable1.getColumnModel().getColumn(4));
    jTable1.removeColumn(jTable1.getColumnModel().getColumn(3));

    }
    private void setDataModelTable_2() {
        jTable2.setModel(dataModel2);
        jTable2.getColumn(jTable2.getColumnName(0)).setPreferredWidth(160);
        jTable2.getColumn(jTable2.getColumnName(1)).setPreferredWidth(70);
        jTable2.getColumn(jTable2.getColumnName(2)).setPreferredWidth(49);
        jTable2.getColumn(jTable2.getColumnName(1)).setCellRenderer(new
                TextAreaRenderer3());
        jTable2.getColumn(jTable2.getColumnName(1)).setCellEditor(new
                TextFieldEditor());
        jTable2.getColumn(jTable2.getColumnName(2)).setCellRenderer(new
                TextAreaRenderer3());
        jTable2.getColumn(jTable2.getColumnName(2)).setCellEditor(new
                TextFieldEditor());

        jTable2.setRowHeight(20);
        jTable2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setBackground(new Color(224, 223, 227));
        renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
        renderer.setBorder(jTable2.getBorder());
        JTableHeader tj = jTable2.getTableHeader();
        tj.setDefaultRenderer(renderer);
        jTable2.getColumn(jTable2.getColumnName(1)).setCellRenderer(rendererR);
        jTable2.getColumn(jTable2.getColumnName(2)).setCellRenderer(rendererR);
        // Removing index 3 twice hides the same two columns as in jTable1: once Conversion is
        // removed, Id shifts into index 3.
        jTable2.removeColumn(jTable2.getColumnModel().getColumn(3));
        jTable2.removeColumn(jTable2.getColumnModel().getColumn(3));

    }
  private void noSalida_keyReleased(KeyEvent e) {

  }

  /**
   * Ends any edit in progress first, so typed values reach the vectors before validation. When
   * nothing is being edited, getCellEditor returns null, and the empty catch absorbs the resulting
   * exception.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    try {
        jTable1.getCellEditor().stopCellEditing();
    } catch (Exception e1) {
    }
    try {
        jTable2.getCellEditor().stopCellEditing();
    } catch (Exception e1) {
    }
    // Checks run in order, and the first failure shows a message and stops. The order is: a
    // numeric exit number, a chosen date, for new records an exit number unused in the current
    // cosecha, then the bodega rule for both grids.
    if (!FrameMain.Gt.IsNumber(noSalida.getText())) {
        FrameMain.Ap.GetMessage("El numero de salida no es valido.", 1, "");
        return;
    }
    if (fechaPartida.getText().length() == 0) {
        FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de la salida.",1,"");
        return;
    }
    if (idTrilla.equals("0")){
        if (validarSalidaRepetida()){
            FrameMain.Ap.GetMessage("El numero de salida esta repetido para esta cosecha.",1,"");
            return;
        }
    }
    // A row with a non-zero quantity must name a bodega other than "0". For example, Cantidad
    // "12.5" with Bodega "0" blocks the save, while "0.0" with Bodega "0" passes. Commas are
    // stripped before parsing.
    for (int i=0;i<columns.size();i+=5){
        if (Double.parseDouble(columns.elementAt(i+1).toString().replaceAll(",","")) !=0 && columns.elementAt(i+2).toString().equals("0")){
            FrameMain.Ap.GetMessage("Hay cantidades que se estan guardando en la bodega 0, favor verificar.",1,"");
            return;
        }
    }
    for (int i=0;i<columns2.size();i+=5){
        if (Double.parseDouble(columns2.elementAt(i+1).toString().replaceAll(",","")) !=0 && columns2.elementAt(i+2).toString().equals("0")){
            FrameMain.Ap.GetMessage("Hay cantidades que se estan guardando en la bodega 0, favor verificar.",1,"");
            return;
        }
    }

    cierre();
  }
  /**
   * Saves the header and the details atomically. Auto-commit is turned off, the header is inserted
   * or updated, every existing detail is deleted, and each row of both grids is reinserted, zero
   * quantities included, before a single commit.
   */
  private void cierre(){
      String sql ="";
      boolean nuevo = idTrilla.equals("0");
      if (nuevo){
          sql = "insert into caf_trillas(id_cosecha,id_trilla,fecha_trilla,no_salida)values(?,?,?,?)";

      }else{
          sql = "update caf_trillas set no_salida = ?, fecha_trilla = ? where id_trilla = ?";
      }
      // Remembers the caller's auto-commit mode so the finally block can restore it whatever the
      // outcome.
      boolean autoCommit = true;
      try {
          autoCommit = FrameMain.conn.getAutoCommit();
          FrameMain.conn.setAutoCommit(false);
          if (nuevo) {
              // The new id is read inside the transaction, before the insert. LoadMaxId throws on
              // error, so that failure also takes the rollback path.
              idTrilla = LoadMaxId();
          }
          PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
          // Parameter positions differ between the insert and the update, so each branch binds its
          // own order.
          if (nuevo){
              stmt.setObject(1, FrameMain.idCosecha);
              stmt.setString(2, idTrilla);
              stmt.setString(3, fechaPartida.getText());
              stmt.setString(4, noSalida.getText());
          }else{
              stmt.setString(1, noSalida.getText());
              stmt.setString(2, fechaPartida.getText());
              stmt.setString(3, idTrilla);
          }
          stmt.executeUpdate();
          stmt.close();
          // Delete-then-insert rewrites the whole detail set for this id; for a new id the delete
          // matches nothing.
          sql="delete from caf_trillas_detalle where id_trilla = ?";
          stmt = FrameMain.conn.prepareStatement(sql);
          stmt.setString(1, idTrilla);
          stmt.executeUpdate();
          stmt.close();
          sql="insert into caf_trillas_detalle(id_trilla,id_tipo_cafe,cantidad,cantidad_qqoro,conversion,bodega)values(?,?,?,?,?,?)";
          stmt = FrameMain.conn.prepareStatement(sql);
          // One prepared statement is reused for both vectors, with all six parameters rebound for
          // each row.
          insertarDetalle(stmt, columns);
          insertarDetalle(stmt, columns2);
          FrameMain.conn.commit();
          // The window closes and the parent reloads only after the commit has succeeded.
          dispose();
          parent.LoadTable();
          stmt.close();
      } catch (Exception ex) {
          // On any failure the transaction is rolled back. A new record's id goes back to "0", so
          // a retry inserts again rather than updating an id that was never stored.
          try {
              FrameMain.conn.rollback();
          } catch (SQLException e1) {
              e1.printStackTrace();
          }
          if (nuevo) {
              idTrilla = "0";
          }
          ex.printStackTrace();
          FrameMain.Ap.GetMessage("No se pudo guardar la trilla.", 1, "");
      } finally {
          try {
              FrameMain.conn.setAutoCommit(autoCommit);
          } catch (SQLException e1) {
              e1.printStackTrace();
          }
      }
  }
  /**
   * Inserts one detail per five-cell row, with commas stripped from quantity and conversion.
   * cantidad_qqoro is quantity divided by conversion: Cantidad "200" with Conversion "4" stores
   * 50.0. A conversion of 0 gives Infinity under double division, or NaN when the quantity is also
   * 0. A non-numeric value throws NumberFormatException, which sends cierre to its rollback.
   */
  private void insertarDetalle(PreparedStatement stmt, Vector datos) throws SQLException {
      for (int i=0;i<datos.size();i+=5){
          String cantidad = datos.elementAt(i+1).toString().replaceAll(",","");
          String conversion = datos.elementAt(i+3).toString().replaceAll(",","");
          stmt.setString(1, idTrilla);
          stmt.setString(2, datos.elementAt(i+4).toString());
          stmt.setString(3, cantidad);
          stmt.setDouble(4, Double.parseDouble(cantidad) / Double.parseDouble(conversion));
          stmt.setString(5, conversion);
          stmt.setString(6, datos.elementAt(i+2).toString());
          stmt.executeUpdate();
      }
  }
  /**
   * Returns one more than the largest id_trilla, as text. An empty table makes max return SQL
   * NULL, which becomes "1". Any error is rethrown unchecked so the calling transaction fails.
   */
  private String LoadMaxId(){
    try (Statement stmt = FrameMain.conn.createStatement()) {
      String sql = "Select max(id_trilla) + 1 as max from caf_trillas";
      System.out.println(sql);
      String MaxId = "";
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
               MaxId = rs.getString("max");
      }
      if (MaxId == null) {
               MaxId = "1";
      }
      if (MaxId.equals("")){
             MaxId = "1";
      }
      rs.close();
      stmt.close();
      return MaxId;
    } catch (Exception e) {
      System.out.println(e);
      throw new RuntimeException(e);
    }
  }
  /**
   * Called only for new records, and the check is scoped to FrameMain.idCosecha.
   */
  private boolean validarSalidaRepetida(){
    boolean band = false;
    try {
      // Any existing row of this cosecha with the same no_salida counts as a duplicate. A query
      // error leaves band false.
      String sql = "Select * from caf_trillas where no_salida = ? and id_cosecha = ?";
      PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
      stmt.setString(1, noSalida.getText());
      stmt.setString(2, FrameMain.idCosecha);
      System.out.println(sql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
               band = true;
      }
      rs.close();
      stmt.close();
      }catch (Exception e){
      System.out.println(e);
      }
    return band;
  }

  /**
   * Moves editing forward after Enter or Tab. The selection is flattened to row * 5 + column,
   * using the model's five-column width, and the walk continues forward from there. At the first
   * cell the table reports editable, it selects that cell, starts editing, focuses the editor and
   * sets its selection start to 0. It returns only when the editor is a text component; otherwise
   * it keeps scanning.
   */
  private void jTable1_keyReleased(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB){
          int celda = (jTable1.getSelectedRow() * jTable1.getModel().getColumnCount()) + jTable1.getSelectedColumn();
          int rows = 0;
          int cols = 0;
          for (int i = celda; i < columns.size(); i++) {
              rows = i / jTable1.getModel().getColumnCount();
              cols = i - (rows * jTable1.getModel().getColumnCount());
              if (jTable1.isCellEditable(rows, cols)) {
                   jTable1.setRowSelectionInterval(rows, rows);
                   jTable1.setColumnSelectionInterval(cols, cols);
                  jTable1.editCellAt(rows, cols);
                  //seleccion del texto
                  Component c=jTable1.getEditorComponent();
                  if(c instanceof JTextComponent ){
                      JTextField jt;
                      jt=(JTextField)c;
                      c.requestFocus();
                      jt.setSelectionStart(0);
                      i = jTable1.getRowCount();
                      return;
                  }
              }
          }

      }
  }
    /**
     * Same forward search as jTable1_keyReleased, run over columns2 and jTable2.
     */
    private void jTable2_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB){
            int celda = (jTable2.getSelectedRow() * jTable2.getModel().getColumnCount()) + jTable2.getSelectedColumn();
            int rows = 0;
            int cols = 0;
            for (int i = celda; i < columns2.size(); i++) {
                rows = i / jTable2.getModel().getColumnCount();
                cols = i - (rows * jTable2.getModel().getColumnCount());
                if (jTable2.isCellEditable(rows, cols)) {
                     jTable2.setRowSelectionInterval(rows, rows);
                     jTable2.setColumnSelectionInterval(cols, cols);
                    jTable2.editCellAt(rows, cols);
                    //seleccion del texto
                    Component c=jTable2.getEditorComponent();
                    if(c instanceof JTextComponent ){
                        JTextField jt;
                        jt=(JTextField)c;
                        c.requestFocus();
                        jt.setSelectionStart(0);
                        i = jTable2.getRowCount();
                        return;
                    }
                }
            }

        }
    }
}
