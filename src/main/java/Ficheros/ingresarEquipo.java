/*
 * Registers a piece of equipment, identified by its plate, with a transport company and a capacity
 * in CAF_EQUIPOS. The constructor builds the layout and takes the shared connection. It then fills
 * the company combo from active companies, keeping a parallel id Vector, and fills the capacity
 * combo through Gt. Ingresar validates the plate and both selections, treating index 0 as nothing
 * chosen, before Insertar runs. The dialog closes only after a successful insert.
 */
package Ficheros;

import Beans.beansEquiposCapacidades;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarEquipo extends JDialog
{
  private JTextField Campo2 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JTable jTable1 = null;
  private Connection conn=null;
  Font Tahoma =new Font("Tahoma", Font.PLAIN, 11);
  DefaultTableModel dtm=new DefaultTableModel();
  ApplicationMessages Ap=new ApplicationMessages();
  GeneralTools Gt=new GeneralTools();
  /**
   * Gt must be declared above this field: initializers run in order, so Gt would still be null
   * here otherwise and the lookup would throw.
   */
  Icon Ok=new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));

  Vector columns=new Vector();
  Vector Nombrecolumns=new Vector();


  /**
   * Same flat two-column model as the other dialog: row r reads elements 2r and 2r+1 of columns,
   * and setValueAt appends.
   */
  javax.swing.table.TableModel dataModel = new AbstractTableModel(){
    public int getColumnCount(){return 2;}
    public int getRowCount(){return columns.size()/2;}
    public Object getValueAt(int row,int col){
      return columns.elementAt(2*row+col);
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
    public void setValueAt(Object aValue, int row, int column)
    {
        columns.add(aValue);
    }
  };
  private JFrame Ventana=new JFrame();
  private String IdEmpresa = "";
  private JComboBox Campo5 = new JComboBox<>();
  private JLabel jLabel6 = new JLabel();
  /**
   * Parallel to Campo5's items: combo index i maps to the id at index i, and slot 0 holds "0" for
   * the blank first entry.
   */
  private Vector idEmpresas = new Vector();
  private JComboBox idEquipoCapacidad = new JComboBox<>();
  private JLabel jLabel4 = new JLabel();

  /**
   * The connection must be assigned before loadEmpresas and the capacity load, which both query
   * through conn.
   */
  public ingresarEquipo(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    try
    {
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      conn = FrameMain.conn;
      FrameMain.Gt.centerFrame(this);
      loadEmpresas();
      Gt.loadEquiposCapacidades(conn, idEquipoCapacidad, "- Elija -");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(327, 183));
    this.setTitle("Nuevo Equipos");
    this.setFont(new Font("Verdana", Font.PLAIN, 11));
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Placa:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel1.setBounds(new Rectangle(5, 5, 310, 95));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jButton1.setText("Ingresar");
    jButton1.setBounds(new Rectangle(105, 105, 110, 25));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setIcon(Ok);
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    Campo5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel6.setText("Empresa:");
    jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Capacidad:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel1.add(jLabel4, new XYConstraints(3, 33, 75, 15));
    jPanel1.add(idEquipoCapacidad, new XYConstraints(78, 28, 210, 20));
    jPanel1.add(jLabel6, new XYConstraints(3, 58, 70, 15));
    jPanel1.add(Campo5, new XYConstraints(78, 53, 210, 20));
    jPanel1.add(Campo2, new XYConstraints(78, 3, 85, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 8, 50, 15));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
  }
  /**
   * The company id and the capacity id are concatenated into the SQL, and only the plate is bound
   * as parameter 1, into id_EQUIPO. Choosing combo index 2 uses idEmpresas element 2, the id of
   * the second company row read. The cast requires the selected capacity item to be a
   * beansEquiposCapacidades.
   */
  public boolean Insertar()
  {
    try
    {
      String sql = "INSERT INTO CAF_EQUIPOS" +
                   "(id_EQUIPO,ID_EMPRESA_TRANSPORTE,ID_EQUIPO_CAPACIDAD)" +
                   "VALUES(?," +
                   idEmpresas.elementAt(Campo5.getSelectedIndex()) + "," + ((beansEquiposCapacidades)idEquipoCapacidad.getSelectedItem()).getId() + ")";
      // Try-with-resources closes the statement even when executeUpdate throws.
      try (PreparedStatement stmt=conn.prepareStatement(sql))
      {
        stmt.setString(1, Campo2.getText());
        stmt.executeUpdate();
        stmt.close();
      }
      return true;
    }
    catch(SQLException e)
    {
      Ap.GetMessage("Se produjo un Error:\n" + e, 1, "Error de Base de Datos");
      // Besides the dialog message, the error text is written through Gt.WriteLog using the same
      // connection.
      Gt.WriteLog(e.toString(), this.conn);
    }
    return false;
  }

  /**
   * Checks run in order (plate, then company, then capacity); the first failing check shows its
   * message and focuses its field, and Insertar runs only when all three pass.
   */
  private void jButton1_actionPerformed(ActionEvent e)
  {
    if (Campo2.getText().length() == 0)
    {
      Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
      Campo2.grabFocus();
    }
    else if (Campo5.getSelectedIndex() == 0)
    {
      Ap.GetMessage("Debe de seleccionar la empresa de transporte.", 3,
                    "Mensaje de Sistema");
      Campo5.grabFocus();
    }
    else if (idEquipoCapacidad.getSelectedIndex() == 0)
    {
      Ap.GetMessage("Debe de seleccionar la capacidad.", 3, "Mensaje de Sistema");
      idEquipoCapacidad.grabFocus();
    }
    else if(Insertar())
      dispose();
  }

  private void jButton2_actionPerformed(ActionEvent e)
  {
    Ventana.setEnabled(true);
    dispose();
  }

  /**
   * The blank item and the "0" id are added first so combo and Vector indexes stay aligned. Only
   * companies with ACTIVO = 'A' are listed, sorted by name. On SQLException the error is only
   * printed, and the combo keeps the blank entry plus any rows read before the failure.
   */
  private void loadEmpresas()
  {
    idEmpresas.add("0");
    Campo5.addItem("");
    try (Statement stmt = conn.createStatement())
    {
      String sql =
          "SELECT * FROM CAF_EMPRESAS_TRANSPORTE WHERE ACTIVO = 'A' ORDER BY NOMBRE_EMPRESA_TRANSPORTE";
      System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
      {
        idEmpresas.add(rs.getString("ID_EMPRESA_TRANSPORTE"));
        Campo5.addItem(rs.getString("nombre_EMPRESA_TRANSPORTE"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }
}
