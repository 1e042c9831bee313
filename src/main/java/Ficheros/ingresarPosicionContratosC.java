/*
 * Lets the user add one contract position by name. The click handler refuses an empty name.
 * Insertar then asks LoadMaxId for the next ID and inserts that ID with the name into
 * CAF_CONTRATOS_C_POSICIONES. The ID is computed as the current maximum plus one, so each insert
 * issues a SELECT followed by an INSERT on the connection taken from FrameMain. Any database error
 * is reported and makes Insertar return false, which keeps the dialog open; success disposes it.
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

public class ingresarPosicionContratosC extends JDialog{
  	private JTextField Campo2 = new JTextField();
	private JLabel jLabel3 = new JLabel();
	private JPanel jPanel1 = new JPanel();
	private XYLayout xYLayout1 = new XYLayout();
	private JButton jButton1 = new JButton();
	private JTable jTable1=null;
 	private Connection conn = null;
	Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
	DefaultTableModel dtm = new DefaultTableModel();
	ApplicationMessages Ap = new ApplicationMessages();
	GeneralTools Gt = new GeneralTools();//Herramientas Generales
	Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
    Vector columns = new Vector();
    Vector Nombrecolumns = new Vector();
    TableModel dataModel = new AbstractTableModel() {
			public int getColumnCount() { return 2;}
			public int getRowCount() {return (columns.size())/2;}
			public Object getValueAt(int row, int col) {return columns.elementAt((2*row)+col);}
			public String getColumnName(int column) {return Nombrecolumns.elementAt(column).toString();}
			public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
			public boolean isCellEditable(int row, int col) {return false;}
			public void setValueAt(Object aValue, int row, int column) {columns.add(aValue);}

 };
	private JFrame Ventana = new JFrame();
	private String IdEmpresa = "";
	/**
	 * Components are built before the shared connection is taken from FrameMain. If jbInit throws,
	 * the error is only printed and conn stays null.
	 */
	public ingresarPosicionContratosC(Frame parent, String title, boolean modal)  {
		super(parent, title, modal);
		try  {
			jbInit();
			this.setIconImage(Gt.iconoFrame);
			conn = FrameMain.conn;
			FrameMain.Gt.centerFrame(this);//centra a Dialog en la pantalla
		} catch(Exception e)	{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit()  throws Exception  {
		this.getContentPane().setLayout(null);
		this.setSize(new Dimension(325, 130));
		this.setTitle("Nueva Posicion");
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
		jButton1.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e)  {
				jButton1_actionPerformed(e);
			}
		});
		jPanel1.add(Campo2, new XYConstraints(70, 10, 205, 20));
		jPanel1.add(jLabel3, new XYConstraints(10, 10, 50, 15));
		this.getContentPane().add(jButton1, null);
		this.getContentPane().add(jPanel1, null);
	}
/**
 * Returns false without inserting when LoadMaxId yields null, which happens only after LoadMaxId
 * has reported its own error. The ID is placed into the SQL text while the name is bound as a
 * parameter. For example, next ID "6" and name X give VALUES(6,?) with X bound.
 */
public boolean Insertar(){
  try {
	  String maxId = LoadMaxId();
	  if (maxId == null) return false;
	  String sql = "INSERT INTO CAF_CONTRATOS_C_POSICIONES(ID_POSICION,NOMBRE_POSICION)"+
				   "VALUES("+maxId+",?)";
	  PreparedStatement stmt = conn.prepareStatement(sql);
	  // The inner finally closes the statement whether executeUpdate succeeds or throws. A
	  // SQLException from either call still reaches the outer catch.
	  try {
		  stmt.setString(1, Campo2.getText());
		  stmt.executeUpdate();
	  } finally {
		  stmt.close();
	  }
	  return true;
  } catch (SQLException e){
	  Ap.GetMessage("Se produjo un Error:\n"+e, 1,"Error de Base de Datos");
	  Gt.WriteLog(e.toString(), conn);
	  return false;
  }
}
	private void jButton1_actionPerformed(ActionEvent e) {
    // Only a zero-length name is refused; a name of spaces passes. The dialog is disposed only
    // after a successful insert.
    if (Campo2.getText().length() == 0){
        Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
        Campo2.grabFocus();
    }else if (Insertar()) this.dispose();

	}

	private void jButton2_actionPerformed(ActionEvent e) {
		Ventana.setEnabled(true);
		this.dispose();
	}
  /**
   * Returns the next ID as text, computed by the database as MAX(ID_POSICION)+1; existing IDs 1, 2
   * and 5 give "6". On an empty table MAX is SQL NULL, getString returns null, and "1" is used
   * instead. Any exception is printed, passed to Ap.GetMessage and Gt.WriteLog, and turned into a
   * null return.
   */
  private String LoadMaxId(){
    try (Statement stmt = conn.createStatement()) {
      String sql = "Select max(ID_POSICION) + 1 as max from CAF_CONTRATOS_C_POSICIONES";
      System.out.println(sql);
      String MaxId = "";
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) MaxId = rs.getString("max");
      if (MaxId==null) MaxId="1";
      if (MaxId.equals("")) MaxId="1";
      rs.close();
      // try-with-resources closes stmt again on exit, which has no further effect. On the
      // exception path, closing the Statement also closes its ResultSet.
      stmt.close();
    return MaxId ;
    }catch (Exception e) {
      System.out.println(e);
      Ap.GetMessage("Se produjo un Error:\n"+e, 1,"Error de Base de Datos");
      Gt.WriteLog(e.toString(), conn);
      return null;
    }
  }
}
