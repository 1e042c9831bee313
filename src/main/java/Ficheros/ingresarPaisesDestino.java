/*
 * Lets the user add one destination country. The user types a name into the single text field and
 * presses Ingresar. The click handler refuses an empty name, then Insertar runs a parameterised
 * INSERT into CAF_PAISES_DESTINO over the connection taken from FrameMain when the dialog is
 * built. The dialog disposes itself only when the insert succeeds. On a database error it stays
 * open with the typed name still in the field, so the user can retry.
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
import java.sql.SQLException;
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

public class ingresarPaisesDestino extends JDialog{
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
	/**
	 * The icon is loaded while fields are initialised, resolving the path constant from Gt
	 * relative to this class. Field initialisers run in textual order, so Gt must stay declared
	 * above this line.
	 */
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
	 * Builds the components first, then borrows the shared connection from FrameMain and centres
	 * the dialog. If jbInit throws, the exception is only printed, the later steps are skipped and
	 * conn stays null.
	 */
	public ingresarPaisesDestino(Frame parent, String title, boolean modal)  {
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
		// With a null layout, the button and panel are placed only by their explicit bounds.
		// Inside the panel, XYLayout places the label and field by x, y, width and height.
		this.getContentPane().setLayout(null);
		this.setSize(new Dimension(325, 130));
		this.setTitle("Nueva Registro");
		this.setFont(new Font("Verdana", Font.PLAIN, 11));
		Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
		jLabel3.setText("Nombre:");
		jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
		jPanel1.setBounds(new Rectangle(10, 5, 295, 45));
		jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		jPanel1.setLayout(xYLayout1);
		jButton1.setText("Ingresar");
		// The button spans x 102 to 212, midpoint 157, which sits under the panel's midpoint of
		// 157.5 (10 plus 295/2).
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
 * Inserts the field text as the only supplied column. It is bound as a parameter, so quotes in a
 * name are stored literally. Returns true on success, or false after passing the SQLException text
 * to Ap.GetMessage and Gt.WriteLog.
 */
public boolean Insertar(){
  PreparedStatement stmt = null;
  try {
	  String sql = "INSERT INTO CAF_PAISES_DESTINO(NOMBRE_PAIS_DESTINO)"+
				   "VALUES(?)";
	  stmt = conn.prepareStatement(sql);
	  stmt.setString(1, Campo2.getText());
	  stmt.executeUpdate();
	  stmt.close();
	  return true;
  } catch (SQLException e){
	  Ap.GetMessage("Se produjo un Error:\n"+e, 1,"Error de Base de Datos");
	  Gt.WriteLog(e.toString(), conn);
	  return false;
  } finally {
	  // Handles the case where prepareStatement or executeUpdate throws. On success the statement
	  // was already closed above, and closing a closed JDBC Statement has no effect.
	  if (stmt != null) {
		  try { stmt.close(); } catch (SQLException ignore) {}
	  }
  }
}
	private void jButton1_actionPerformed(ActionEvent e) {
    // Only a zero-length name is refused, so a name made only of spaces is sent as typed. On
    // refusal, focus returns to the field. Otherwise the dialog is disposed only when Insertar
    // returns true.
    if (Campo2.getText().length() == 0){
        Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
        Campo2.grabFocus();
    }else if (Insertar()) this.dispose();

	}

	private void jButton2_actionPerformed(ActionEvent e) {
		Ventana.setEnabled(true);
		this.dispose();
	}

}
