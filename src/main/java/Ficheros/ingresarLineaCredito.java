/*
 * Shows a small modal dialog that asks only for a credit line name and creates that credit line.
 * Insertar takes the next id as max+1 and inserts the CAF_LINEAS_CREDITO row with the name as a
 * bound parameter. It then seeds caf_productores_lineas_credito with a row for every harvest and
 * producer pair. Pressing Ingresar checks that the name is not empty and closes the dialog when
 * Insertar returns true.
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

public class ingresarLineaCredito extends JDialog {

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
  Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
  /**
   * Cell (row, col) is stored at columns index row*2+col. setValueAt appends aValue and ignores
   * the row and column.
   */
  TableModel dataModel =
    new AbstractTableModel() {
      public int getColumnCount() {
        return 2;
      }
      public int getRowCount() {
        return columns.size() / 2;
      }
      public Object getValueAt(int row, int col) {
        return columns.elementAt(row * 2 + col);
      }
      public String getColumnName(int column) {
        return Nombrecolumns.elementAt(column).toString();
      }
      public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
      }
      public boolean isCellEditable(int row, int col) {
        return false;
      }
      public void setValueAt(Object aValue, int row, int column) {
        columns.add(aValue);
      }
    };

  private JFrame Ventana = new JFrame();
  private String IdEmpresa = "";

  public ingresarLineaCredito(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      this.setIconImage(Gt.iconoFrame);
      // conn comes from FrameMain after the layout is built. Any exception here is only printed,
      // and the dialog is still shown.
      conn = FrameMain.conn;
      FrameMain.Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    // The content pane uses absolute bounds, while jPanel1 lays out the name field with
    // XYConstraints.
    this.setSize(new Dimension(325, 130));
    this.setTitle("Nueva Linea Credito");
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
    jPanel1.add(Campo2, new XYConstraints(70, 10, 205, 20));
    jPanel1.add(jLabel3, new XYConstraints(10, 10, 50, 15));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
  }

  public boolean Insertar() {
    // A null id returns false before anything is inserted. LoadMaxId has already shown the error.
    String id = LoadMaxId();
    if (id == null) {
      return false;
    }
    PreparedStatement stmt = null;
    try {
      String sql =
        "INSERT INTO CAF_LINEAS_CREDITO(id_LINEA_CREDITO,NOMBRE_LINEA_CREDITO)VALUES(" +
        id + ",?)";
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      stmt.executeUpdate();
      stmt.close();
      // The seeding step reports its own errors and does not throw, so Insertar returns true once
      // the credit line row itself is inserted.
      insertarProductoresLineasCredito(id);            
      return true;
    } catch (SQLException e) {
      Ap.GetMessage("Se produjo un Error:\n" + e, 1, "Error de Base de Datos");
      Gt.WriteLog(e.toString(), conn);
      return false;
    } finally {
      // Closing again in finally covers the exception path. Closing an already closed JDBC
      // Statement has no effect.
      if (stmt != null) try { stmt.close(); } catch (SQLException ex) { }
    }
  }
  
  /**
   * The insert-select has no WHERE clause, so it pairs every harvest with every producer. For
   * example, 3 harvests and 10 producers give 30 rows, each with the new line id, limite_aprobado
   * 0 and interes 0.
   */
  private void insertarProductoresLineasCredito(String id) {
    String sql="";
    Statement stmt=null;
    try {
      stmt=conn.createStatement();
      sql = "insert into caf_productores_lineas_credito(id_cosecha,id_productor,id_linea_credito,limite_aprobado,interes) SELECT A.ID_COSECHA,B.ID_PRODUCTOR,"+id+",0,0 "+
      "FROM CAF_COSECHAS A, CAF_PRODUCTORES B ";
      System.out.println(sql);
      stmt.executeUpdate(sql);
      stmt.close();
    } catch(Exception e) {
      Ap.GetMessage("Error:\n"+e,1,"");
      e.printStackTrace();
    } finally {
      if (stmt != null) try { stmt.close(); } catch (SQLException ex) { }
    }
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    // The name is the only field, and it must not be empty.
    if (Campo2.getText().length() == 0) {
      Ap.GetMessage("El nombre no puede ser vacia !!!", 3,
                    "Mensaje de Sistema");
      Campo2.grabFocus();
      return;
    }
    if (Insertar()) {
      this.dispose();
    }
  }

  private void jButton2_actionPerformed(ActionEvent e) {
    Ventana.setEnabled(true);
    this.dispose();
  }
  /**
   * Next id is max+1. An empty table yields NULL, which becomes "1". Any exception is shown and returns null.
   */
  private String LoadMaxId() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      String sql =
        "Select max(ID_LINEA_CREDITO) + 1 as max from CAF_LINEAS_CREDITO";
      System.out.println(sql);
      String MaxId = "";
      rs = stmt.executeQuery(sql);
      // The aggregate query returns a single row, so the loop keeps its one value.
      while (rs.next()) {
        MaxId = rs.getString("max");
      }
      // Checking for null before equals keeps an empty table, whose max is NULL, from raising a
      // NullPointerException.
      if (MaxId == null) {
        MaxId = "1";
      }
      if (MaxId.equals("")) {
			MaxId = "1";
		}
      rs.close();
      stmt.close();
      return MaxId;
    } catch (Exception e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un Error:\n" + e, 1, "Error de Base de Datos");
    } finally {
      // Both the result set and the statement are closed on the success path and the exception
      // path.
      if (rs != null) try { rs.close(); } catch (SQLException ex) { }
      if (stmt != null) try { stmt.close(); } catch (SQLException ex) { }
    }
    return null;
  }

}
