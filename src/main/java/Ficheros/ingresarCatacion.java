/*
 * A dialog with one name field adds a row to CAF_especial_cataciones through the static
 * FrameMain.conn. When the button is pressed, a non-empty name leads to Insertar. Insertar asks
 * LoadMaxId for one more than the largest stored id_catacion, then inserts that id with the typed
 * name. The dialog disposes itself only when the insert succeeds. Lookup failures show a database
 * error message, and insert failures are also written to the log through GeneralTools.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarCatacion extends JDialog {
  private JTextField Campo2 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JTable jTable1 = null;
  private Connection conn = null;
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
  DefaultTableModel dtm = new DefaultTableModel();
  ApplicationMessages Ap = new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();
  Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));

  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();

  /**
   * Cells are stored row by row in one flat vector: row r, column c is at index 2*r+c, so row 1,
   * column 0 is element 2. The row count is size/2, so a single trailing element is not counted as
   * a row.
   */
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { 
      return 2; 
    }
    public int getRowCount()    { 
      return columns.size()/2; 
    }
    public Object getValueAt(int row, int col) { 
      return columns.elementAt(2*row + col);
    }
    public String getColumnName(int column){ 
      return  Nombrecolumns.elementAt(column).toString(); 
    }
    // The column type is read from row 0, so this needs at least one row in the vector.
    public Class getColumnClass(int c) { 
      return getValueAt(0, c).getClass(); 
    }
    public boolean isCellEditable(int row, int col){ 
      return false;
    }
    // The value is appended to the end of the flat vector and row and column are ignored, so cells
    // land in the order they are set.
    public void setValueAt(Object aValue, int row, int column) { 
      columns.add( aValue); 
    }
  };

  private JFrame Ventana = new JFrame();
  private String IdEmpresa="";

  /**
   * The connection is taken from FrameMain after the components are laid out. Any exception during
   * setup is only printed, and the dialog is still built.
   */
  public ingresarCatacion(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      setIconImage(Gt.iconoFrame);
      conn = FrameMain.conn;
      FrameMain.Gt.centerFrame(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // With a null layout, the button and the panel are placed by their setBounds rectangles, while
    // the panel's children use XYLayout coordinates.
    this.getContentPane().setLayout( null );
    this.setSize(new Dimension(325, 130));
    this.setTitle("Nueva Catacion");
    this.setFont(new Font("Verdana", Font.PLAIN, 11));
    Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.setBounds(new Rectangle(10, 5, 295, 45));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jButton1.setText("Ingresar");
    jButton1.setBounds(new Rectangle(102, 60, 110, 25));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setIcon(Ok);
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jPanel1.add(Campo2,           new XYConstraints(70, 10, 205, 20));
    jPanel1.add(jLabel3,           new XYConstraints(10, 10, 50, 15));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
  }

  public boolean Insertar() {
    PreparedStatement stmt = null;
    try {
      String id = LoadMaxId();
      // A null id means LoadMaxId has already shown its error, so this returns false without a
      // second message.
      if (id == null) return false;
      // The numeric id is concatenated into the SQL text, while the name is bound as a parameter,
      // so quotes in the name cannot change the statement.
      String sql = "INSERT INTO CAF_especial_cataciones(id_catacion,NOMBRE_catacion)VALUES("+
      id+",?)";
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      stmt.executeUpdate();
      stmt.close();
      return true;
    } catch (SQLException e) {
      Ap.GetMessage("Se produjo un Error:\n" + e,1,"Error de Base de Datos");
      Gt.WriteLog(e.toString(), conn);
      return false;
    } finally {
      // This close covers the path where executeUpdate threw before the close above; closing an
      // already closed JDBC statement has no effect.
      if (stmt != null) try { stmt.close(); } catch (SQLException ex) {}
    }
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    // Only an empty string is rejected; a name made only of spaces still goes to the insert.
    if(Campo2.getText().length()==0) {
      Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
      Campo2.grabFocus();
    } else {
      // On failure the dialog stays open with the typed name, so the user can press the button
      // again.
      if(Insertar())  dispose();
    }
  }

  private void jButton2_actionPerformed(ActionEvent e) {
    this.Ventana.setEnabled(true);
    this.dispose();
  }

  /**
   * The next id is computed in SQL as MAX+1. On an empty table MAX is NULL, so the sum is NULL,
   * getString returns null, and the result becomes "1". With ids 1 to 7 stored, the result is "8".
   */
  private String LoadMaxId(){
    String sql;
    String MaxId="";
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      sql ="Select max(ID_catacion) + 1 as max from CAF_especial_cataciones";
      System.out.println(sql);
      MaxId="";
      ResultSet rs = stmt.executeQuery(sql);
      // The aggregate query yields a single row, so the loop keeps that one value.
      while (rs.next()) {
        MaxId=rs.getString("max");
      }
      if(MaxId==null) MaxId="1";
      if(MaxId.equals("")) MaxId="1";
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un Error:\n" + e,1,"Error de Base de Datos");
      // Any failure returns null instead of throwing.
      return null;
    } finally {
      if (stmt != null) try { stmt.close(); } catch (SQLException ex) {}
    }
    return MaxId;
  }

}
