/*
 * A dialog creates a new harvest in CAF_COSECHAS and seeds per-harvest rows for it, using a
 * connection passed in by the caller. When the button is pressed, a non-empty name leads to
 * Insertar. Insertar turns off auto-commit, takes the next id from LoadMaxId and inserts the
 * harvest row. It then fills producer credit lines and farm projections for that id and commits
 * all three inserts together. Any failure rolls back and is reported and logged, and the
 * connection's earlier auto-commit mode is restored in both cases.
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

public class ingresarCosecha extends JDialog {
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
   * Cells sit in one flat vector at index 2*row+col, so row 2, column 1 is element 5, and the row
   * count is size/2.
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
    // The column type comes from row 0, so at least one row must exist.
    public Class getColumnClass(int c) { 
      return getValueAt(0, c).getClass(); 
    }
    public boolean isCellEditable(int row, int col){ 
      return false;
    }
    public void setValueAt(Object aValue, int row, int column) { 
      columns.add( aValue); 
    }
  };

  private JFrame Ventana = new JFrame();
  private String IdEmpresa="";

  /**
   * The connection is stored only after jbInit returns, so an exception during layout leaves conn
   * null.
   */
  public ingresarCosecha(Frame parent, String title, boolean modal, Connection conn) {
    super(parent, title, modal);
    try {
      jbInit();
      setIconImage(Gt.iconoFrame);
      this.conn=conn;
      FrameMain.Gt.centerFrame(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout( null );
    this.setSize(new Dimension(325, 130));
    this.setTitle("Nueva Cosecha");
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
    // Starting at true gives the finally block a value to restore even when getAutoCommit itself
    // throws.
    boolean autoCommit = true;
    try {
      autoCommit = conn.getAutoCommit();
      // With auto-commit off, the harvest row and both bulk inserts form one unit that is
      // committed at the end.
      conn.setAutoCommit(false);
      String idCosecha= LoadMaxId();
      // LoadMaxId reports failure with "0" rather than null. Throwing here sends control to the
      // rollback and the error message below.
      if(idCosecha.equals("0")) throw new Exception("No se pudo obtener el id de la cosecha");
      String sql = "INSERT INTO CAF_COSECHAS(id_COSECHA,NOMBRE_COSECHA)VALUES("+
      idCosecha+",?)";
      PreparedStatement stmt = conn.prepareStatement(sql);
      try {
        stmt.setString(1, Campo2.getText());
        stmt.executeUpdate();
      } finally {
        // The inner finally closes the statement even when executeUpdate throws, before the
        // exception reaches the rollback.
        stmt.close();
      }
      // Runs only after the harvest row has been written. A failure here rolls that row back too.
      insertarLineasCreditoClientes(idCosecha);
      insertarProyecciones(idCosecha);
      conn.commit();
      return true;
    } catch (Exception e) {
      // Rollback errors are swallowed, so the exception that is shown and logged is the original
      // one.
      try { conn.rollback(); } catch (SQLException ex) {}
      Ap.GetMessage("Se produjo un Error:\n" + e,1,"Error de Base de Datos");
      Gt.WriteLog(e.toString(), conn);
      return false;
    } finally {
      // The caller's auto-commit mode is restored on success and on failure alike, since the
      // connection belongs to the caller.
      try { conn.setAutoCommit(autoCommit); } catch (SQLException ex) {}
    }
  }

  /**
   * A cross join gives one row per producer per credit line, each tied to the new harvest with
   * approved limit and interest set to 0. With 3 producers and 2 credit lines, 6 rows are
   * inserted; if either table is empty, none are.
   */
  private void insertarLineasCreditoClientes(String idCosecha) throws Exception {
    String sql="";
    Statement stmt = conn.createStatement();
    sql="insert into caf_productores_lineas_credito(id_cosecha,id_productor,id_linea_credito,limite_aprobado,interes) "+
      "SELECT "+idCosecha+",A.ID_PRODUCTOR,B.ID_LINEA_CREDITO,0,0 "+
      "FROM CAF_PRODUCTORES A, CAF_LINEAS_CREDITO B";
    System.out.println(sql);
    try {
      stmt.executeUpdate(sql);
    } finally {
      stmt.close();
    }
  }

  /**
   * One projection row of 0 is written per farm for the new harvest, so 10 farms give 10 rows.
   */
  private void insertarProyecciones(String idCosecha) throws Exception {
    String sql="";
    Statement stmt = conn.createStatement();
    sql="insert into caf_fincas_proyecciones(id_cosecha,id_finca,proyeccion) "+
      "SELECT "+idCosecha+",A.ID_finca,0 "+
      "FROM CAF_fincas A ";
    System.out.println(sql);
    try {
      stmt.executeUpdate(sql);
    } finally {
      stmt.close();
    }
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    // Only an empty name is refused; the dialog closes only after Insertar has committed.
    if(Campo2.getText().length()==0) {
      Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
      Campo2.grabFocus();
    } else {
      if(Insertar())  dispose();
    }
  }

  private void jButton2_actionPerformed(ActionEvent e) {
    this.Ventana.setEnabled(true);
    this.dispose();
  }

  /**
   * Returns MAX+1 as text, or "1" when the table is empty because MAX is NULL. On any exception it
   * returns "0" without showing a message, and Insertar turns that "0" into the error the user
   * sees.
   */
  private String LoadMaxId(){
    String sql;
    String MaxId="";
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      sql ="Select max(ID_COSECHA) + 1 as max from CAF_COSECHAS";
      System.out.println(sql);
      MaxId="";
      rs = stmt.executeQuery(sql);
      while (rs.next()) {
        MaxId=rs.getString("max");
      }
      if(MaxId==null) MaxId="1";
      if(MaxId.equals("")) MaxId="1";
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
      return "0";
    } finally {
      // Closing in finally covers the exception path; on success the objects are already closed,
      // and closing them again has no effect.
      try { if (rs != null) rs.close(); } catch (Exception ex) {}
      try { if (stmt != null) stmt.close(); } catch (Exception ex) {}
    }
    return MaxId;
  }

}
