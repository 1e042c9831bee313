/*
 * Shows a modal dialog for entering a new farm: name, freight, producer, projection type and a
 * per-harvest projection table, then writes them to the database. The constructor lays out the
 * widgets, then fills the projection-type combo, the harvest table and the producer combo from the
 * shared connection. Pressing Ingresar ends any open cell edit and checks the fields, then
 * Insertar takes the next id as max+1 and, inside one transaction, inserts the farm row and one
 * projection row per harvest. The dialog closes only when that insert succeeds. idProductores and
 * Campo5 are filled in step, so a combo index also picks the matching producer id.
 */
package Ficheros;

import Beans.beansGenericoString;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.TextAreaRenderer5;
import Tools.TextFieldEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarFinca extends JDialog {

  private JTextField Campo2 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JTable jTable1=null;
  private Connection conn=null;
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
  
  
  DefaultTableModel dtm = new DefaultTableModel();
  ApplicationMessages Ap = new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();
  Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
  /**
   * Cell (row, col) is stored at index row*2+col of the flat vector columns. setValueAt ignores
   * row and column and appends aValue at the end.
   */
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 2; }
    public int getRowCount() { return columns.size()/2;}
    public Object getValueAt(int row, int col) { return columns.elementAt(row * 2 + col);}
    public String getColumnName(int column) {return Nombrecolumns.elementAt(column).toString(); }
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    public boolean isCellEditable(int row, int col) { return false;}
    public void setValueAt(Object aValue, int row, int column) {
      columns.add(aValue);
    }
  };

  private JFrame Ventana = new JFrame();
  private String IdEmpresa = "";
  private JComboBox Campo5 = new JComboBox();
  private JTextField Campo3 = new JTextField();
  private JLabel jLabel6 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private Vector idProductores = new Vector();
  private JComboBox tipoProyeccion = new JComboBox();
  private JLabel jLabel114 = new JLabel();
  
  // Cells are stored row by row in a flat vector (3 values per row)
  Vector columns3 = new Vector();
  Vector Nombrecolumns3 = new Vector();
  /**
   * Backs jTable3 with columns3: column 0 is the harvest name, 1 the projection and 2 the harvest
   * id, which Insertar reads back. For example, row 1, column 1 sits at index 1*3+1 = 4.
   */
  TableModel dataModel3 = new AbstractTableModel() {

    public int getColumnCount() { return 3; }

    public int getRowCount() {return columns3.size()/3;}

    public Object getValueAt(int row, int col) {return columns3.elementAt(row * 3 + col);}

    public String getColumnName(int column) { return Nombrecolumns3.elementAt(column).toString();}

    // The class comes from the row 0 value, so every cell in a column is expected to share that
    // type.
    public Class getColumnClass(int c) { return getValueAt(0, c).getClass();}

    // Only the projection column can be edited; the name and id columns stay read-only.
    public boolean isCellEditable(int row, int col) {
      if (col == 1) {
        return true;
      }

      return false;
    }

    // Strips thousands commas, checks the value with IsCurrency and stores the "#.##"-formatted
    // number back into columns3. For example, "1,250.5" is checked as "1250.5" and parsed to
    // 1250.5. Invalid text only shows a message and leaves the old value in place.
    public void setValueAt(Object aValue, int row, int column) {
      if (!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",", ""))) {
        FrameMain.Ap.GetMessage("El valor digitado no es valido", 1, "");
      } else {        
        // jTable3's model is dataModel3, so the column count here is 3 and the index matches
        // getValueAt's row*3+col.
        columns3.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(aValue.toString().replaceAll(",", ""))),row*jTable3.getModel().getColumnCount()+column);          
        fireTableCellUpdated(row,column);
      }

    }
  };
  
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable3 = new JTable();
  /**
   * conn must be set before the three loaders run, because each one queries the database. A
   * failed projection load is shown and disables Ingresar; any other exception is only printed,
   * and the dialog is still built.
   */
  public ingresarFinca(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      this.setIconImage(Gt.iconoFrame);
      // conn is set here, after jbInit and before the loaders below, because each loader queries
      // it.
      conn=FrameMain.conn;
      FrameMain.Gt.loadTiposProyecciones(conn,tipoProyeccion,"-- Seleccione --");
      LoadTableProyecciones();
      FrameMain.Gt.centerFrame(this);
      loadProductores();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // The content pane uses absolute positioning through setBounds, while jPanel1 places its
    // children with XYConstraints.
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(359, 432));
    this.setTitle("Nueva Finca");
    this.setFont(new Font("Verdana", Font.PLAIN, 11));
    Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.setBounds(new Rectangle(10,5,335,110));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jButton1.setText("Ingresar");
    jButton1.setBounds(new Rectangle(10, 360, 335, 25));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setIcon(Ok);
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    Campo5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    Campo3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel6.setText("Productor:");
    jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setText("Flete:");
    tipoProyeccion.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel114.setText("Tipo Proyecc.:");
    jLabel114.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.setBounds(new Rectangle(10, 120, 335, 230));
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    // Turning auto-resize off makes the table keep the 240 and 75 pixel column widths that
    // LoadTableProyecciones sets.
    jTable3.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    jPanel1.add(jLabel114, new XYConstraints(3, 83, 85, 15));
    jPanel1.add(tipoProyeccion, new XYConstraints(88, 78, 235, 20));
    jPanel1.add(jLabel5, new XYConstraints(3, 33, 70, 15));
    jPanel1.add(jLabel6, new XYConstraints(3, 58, 70, 15));
    jPanel1.add(Campo3, new XYConstraints(88, 28, 90, 20));
    jPanel1.add(Campo5, new XYConstraints(88, 53, 210, 20));
    jPanel1.add(Campo2, new XYConstraints(88, 3, 210, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 8, 50, 15));
    jScrollPane1.getViewport().add(jTable3, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
  }
  /**
   * Loads every harvest, newest id first, as one row of name, default projection "0.00" and id. It
   * then installs dataModel3 and sets the projection column's width, renderer and editor. The
   * vectors are cleared first, so a reload replaces the rows instead of adding to them.
   */
  private void LoadTableProyecciones() {
    try (java.sql.Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery("select B.ID_COSECHA, B.NOMBRE_COSECHA from CAF_COSECHAS B ORDER BY B.ID_COSECHA DESC");
      columns3.removeAllElements();
      Nombrecolumns3.removeAllElements();
      Nombrecolumns3.add("Cosecha");
      Nombrecolumns3.add("Proyeccion");
      Nombrecolumns3.add("Codigo");
      while(rs.next()) {
        columns3.add(rs.getString("NOMBRE_COSECHA"));
        columns3.add("0.00");
        columns3.add(rs.getString("ID_COSECHA"));
      }      
      rs.close();
      stmt.close();
 
      // The model is installed only after columns3 is filled, so the table reads the full row
      // count. getColumn looks columns up by header name, which is why the header names are set
      // above.
      jTable3.setModel(dataModel3);
      jTable3.getColumn(jTable3.getColumnName(0)).setPreferredWidth(240);
      jTable3.getColumn(jTable3.getColumnName(1)).setPreferredWidth(75);
      jTable3.getColumn(jTable3.getColumnName(1)).setCellRenderer(new TextAreaRenderer5());
      jTable3.getColumn(jTable3.getColumnName(1)).setCellEditor(new TextFieldEditor());
      jTable3.setRowHeight(20);
      jTable3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      // A grey, bold, centred renderer is used for the header.
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setBackground(new Color(224,223,227));
      renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable3.getBorder());
      JTableHeader tj = jTable3.getTableHeader();
      tj.setDefaultRenderer(renderer); 
    } catch(SQLException e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
      jButton1.setEnabled(false);
    }

  }
  
  public boolean Insertar() {
    PreparedStatement pstmt=null;
    Statement stmt=null;
    try {
      // The farm row and all projection rows share this transaction, so a failure on any
      // projection rolls the farm row back as well.
      Gt.START_TRANSACTION();
      String id = LoadMaxId();
      if (id == null) {
        // Throwing here sends a missing id through the same rollback and error path as a database
        // failure.
        throw new SQLException("No se pudo obtener el codigo de la finca");
      }
      // The producer id comes from idProductores at the combo's selected index. This depends on the
      // two lists being filled in step.
      String sql = "INSERT INTO CAF_FINCAS(id_FINCA,NOMBRE_FINCA,ID_PRODUCTOR,FLETE,ID_TIPO_PROYECCION)VALUES("+id+",?," + idProductores.elementAt(Campo5.getSelectedIndex())+ ",?," +
                        ((beansGenericoString)tipoProyeccion.getSelectedItem()).getId()+
                                                    ")";
      pstmt=conn.prepareStatement(sql);
      pstmt.setString(1, Campo2.getText());
      // The button handler has already checked this text with IsCurrency after removing commas.
      // For example, "1,500.25" becomes BigDecimal 1500.25.
      pstmt.setBigDecimal(2, new BigDecimal(Campo3.getText().replaceAll(",","").trim()));
      pstmt.executeUpdate();
      pstmt.close();
      stmt=conn.createStatement();

      // Steps one row (3 cells) at a time: i+1 is the projection and i+2 the harvest id. For
      // example, i=3 reads the second row's projection at index 4 and its harvest id at index 5.
      for (int i = 0; i < columns3.size(); i+=jTable3.getModel().getColumnCount()) {
        sql = "insert into caf_fincas_proyecciones (id_cosecha,id_FINCA,proyeccion)values("+columns3.elementAt(i+2)+","+id+","+columns3.elementAt(i+1)+")";
        stmt.executeUpdate(sql);   
      }

      stmt.close();
       Gt.COMMIT();
      return true;
    } catch(SQLException e) {
      Gt.ROLLBACK();
      try { if (pstmt != null) pstmt.close(); } catch(SQLException ex) {}
      try { if (stmt != null) stmt.close(); } catch(SQLException ex) {}
      Ap.GetMessage("Se produjo un Error:\n" + e, 1,
                    "Error de Base de Datos");
      Gt.WriteLog(e.toString(), conn);
      return false;
    }
  }
  private void jButton1_actionPerformed(ActionEvent e) {
    try {
      // Ends an active edit so the value still in the editor passes through setValueAt before the
      // insert. When no edit is active, getCellEditor returns null and the exception is ignored.
      jTable3.getCellEditor().stopCellEditing();
    } catch (Exception temp) {}
    if (Campo2.getText().length() == 0) {
      Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
      Campo2.grabFocus();
      return; 
    }
    // Freight is checked without thousands commas, as Insertar parses it.
    if(!FrameMain.Gt.IsCurrency(Campo3.getText().replaceAll(",",""))) {
        Ap.GetMessage("El flete no es valido.", 3, "Mensaje de Sistema");
        Campo3.grabFocus();
        return;    
    }
    // Index 0 is the blank entry added by loadProductores, so it means "no producer chosen".
    if (Campo5.getSelectedIndex() == 0) {
      Ap.GetMessage("Debe de seleccionar la empresa de transporte.", 3, "Mensaje de Sistema");
      Campo2.grabFocus();
      return; 
    }
    // Index 0 counts as no projection type chosen. The loader received "-- Seleccione --" as its
    // label.
    if (tipoProyeccion.getSelectedIndex() == 0) {
      Ap.GetMessage("Debe de elegir el tipo de proyeccion de la finca", 3, "Mensaje de Sistema");      
      return; 
    }
    // The dialog is disposed only after a successful insert; on failure the user can correct the
    // data and press again.
    if(Insertar()) {
      this.dispose();
    }
  }

  private void jButton2_actionPerformed(ActionEvent e) {
    Ventana.setEnabled(true);
    this.dispose();
  }
  /**
   * Returns the next id as max+1, for example "42" when the highest id is 41. An empty table gives
   * NULL, which becomes "1". Any exception returns null.
   */
  private String LoadMaxId() {
    try (Statement stmt = conn.createStatement()) {
      String sql = "Select max(ID_FINCA) + 1 as max from CAF_FINCAS";
      System.out.println(sql);
      String MaxId="";
      ResultSet rs=stmt.executeQuery(sql);
      // The aggregate query returns one row, so the loop keeps that single value.
      while(rs.next()) {
        MaxId=rs.getString("max");
      }
      // The null check must run before equals, or an empty table would raise a
      // NullPointerException.
      if(MaxId==null) {
        MaxId="1";
      }
      if (MaxId.equals("")) {
			MaxId = "1";
		}
      rs.close();
      stmt.close();
      return MaxId;
    } catch(Exception e) {
      System.out.println(e);
    }
    return null;
  }
  /**
   * Slot 0 holds a placeholder ("0" id, blank name) so that idProductores indexes line up with Campo5
   * indexes. Only producers with ACTIVO = 'A' are listed, sorted by name.
   */
  private void loadProductores() {
   // The placeholder is added before the query, so it stays at index 0 even when the query fails.
   // In that case the combo holds only the blank entry.
   idProductores.add("0");
   Campo5.addItem("");
     try (Statement stmt = conn.createStatement()) {
      String sql = "SELECT * FROM CAF_PRODUCTORES WHERE ACTIVO = 'A' ORDER BY NOMBRE_PRODUCTOR";
      System.out.println(sql);
      ResultSet rs=stmt.executeQuery(sql);
      while(rs.next()) {
              idProductores.add(rs.getString("ID_PRODUCTOR"));
              Campo5.addItem(rs.getString("nombre_PRODUCTOR"));
      }
      rs.close();
      stmt.close();
    } catch(SQLException e) {
      System.out.println(e);
    }
   }
   
}
