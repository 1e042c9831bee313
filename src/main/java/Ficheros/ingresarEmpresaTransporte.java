/*
 * Collects a transport company's details in a dialog and inserts them as one row of
 * CAF_EMPRESAS_TRANSPORTE. The constructor builds the layout and then takes the shared connection
 * from FrameMain. Pressing Ingresar checks that the name is not empty and then calls Insertar.
 * Insertar asks LoadMaxId for the next id and binds the ten text fields as parameters. The dialog
 * closes only when the insert succeeds; on failure it stays open with the entered values.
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarEmpresaTransporte extends JDialog
{
  private JButton jButton1 = new JButton();
  private JTable jTable1 = null;
  private Connection conn=null;
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
  DefaultTableModel dtm=new DefaultTableModel();
  ApplicationMessages Ap=new ApplicationMessages();
  Vector columns=new Vector();
  Vector Nombrecolumns=new Vector();


  /**
   * A read-only two-column model over the flat Vector columns, where row r occupies elements 2r
   * and 2r+1: with 6 elements there are 3 rows, and cell (1,0) is element 2; setValueAt appends
   * the value instead of replacing a cell, ignoring row and column.
   */
  javax.swing.table.TableModel dataModel = new AbstractTableModel(){
    public int getColumnCount(){return 2;}
    // Integer division drops a trailing unpaired element, so 5 elements still give 2 rows.
    public int getRowCount(){return columns.size()/2;}
    public Object getValueAt(int row,int col){
      return columns.elementAt(2*row+col);
    }
    public String getColumnName(int column) {
        return Nombrecolumns.elementAt(column).toString();
    }
    public Class getColumnClass(int c) {
        // The class is read from row 0, so asking for it while columns is empty throws from
        // elementAt.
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
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField Campo10 = new JTextField();
  private JLabel jLabel12 = new JLabel();
  private JTextField Campo8 = new JTextField();
  private JLabel jLabel11 = new JLabel();
  private JLabel jLabel10 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JTextField Campo9 = new JTextField();
  private JTextField Campo7 = new JTextField();
  private JTextField Campo4 = new JTextField();
  private JTextField IdCuenta = new JTextField();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextArea Campo3 = new JTextArea();
  private JTextField Campo2 = new JTextField();
  /**
   * Resolved relative to this class at construction, from the image path held by FrameMain.Gt.
   */
  Icon Ok=new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_OK_FICHEROS));
  private JTextField Campo18 = new JTextField();
  private JLabel jLabel19 = new JLabel();
  private JTextField Campo17 = new JTextField();
  private JLabel jLabel18 = new JLabel();
  private String IdEmpresa = "";
  private JTextField Campo110 = new JTextField();
  private JLabel jLabel112 = new JLabel();

  /**
   * jbInit runs first so the components exist before centering; if any step throws, the trace is
   * printed, the remaining steps (including taking FrameMain.conn) are skipped, and the dialog is
   * still built.
   */
  public ingresarEmpresaTransporte(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    try
    {
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      conn=FrameMain.conn;
      this.IdEmpresa = IdEmpresa;
      FrameMain.Gt.centerFrame(this);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    // A null layout makes the setBounds rectangles below the absolute positions of the panel and
    // the button.
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(355, 317));
    this.setTitle("Nueva Empresa de Transporte");
    this.setFont(new Font("Verdana", Font.PLAIN, 11));
    jButton1.setText("Ingresar");
    jButton1.setBounds(new Rectangle(115, 250, 110, 25));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setIcon(Ok);
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    // Inside the panel each XYConstraints gives x, y, width and height in pixels.
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(5, 5, 335, 235));
    Campo10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel12.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel12.setText("@:");
    Campo8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel11.setText("#2:");
    jLabel11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel10.setText("Nombre:");
    jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel8.setText("Telefono#1:");
    jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setText("Fax:");
    jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setText("Contacto:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Direccion:");
    Campo9.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Campo9_actionPerformed(e);
      }
    });
    Campo9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // The address area always shows its vertical bar, and word wrapping on Campo3 means long
    // addresses grow downward instead of sideways.
    jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.
      VERTICAL_SCROLLBAR_ALWAYS);
    Campo3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo3.setLineWrap(true);
    Campo3.setWrapStyleWord(true);
    Campo2.setToolTipText("null");
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel19.setText("D.U.I.:");
    jLabel19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel19.setToolTipText("null");
    Campo17.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel18.setText("N.I.T.:");
    jLabel18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel18.setToolTipText("null");
    Campo110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel112.setText("Depto:");
    jLabel112.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel112.setToolTipText("null");
    jPanel1.add(jLabel112, new XYConstraints(5, 80, 80, 15));
    jPanel1.add(Campo110, new XYConstraints(90, 75, 235, 20));
    jPanel1.add(jLabel18, new XYConstraints(5, 180, 80, 15));
    jPanel1.add(Campo17, new XYConstraints(90, 175, 235, 20));
    jPanel1.add(jLabel19, new XYConstraints(5, 205, 80, 15));
    jPanel1.add(Campo18, new XYConstraints(90, 200, 235, 20));
    jPanel1.add(Campo10, new XYConstraints(225, 150, 100, 20));
    jPanel1.add(jLabel12, new XYConstraints(195, 155, 35, 15));
    jPanel1.add(Campo8, new XYConstraints(225, 125, 100, 20));
    jPanel1.add(jLabel11, new XYConstraints(195, 130, 35, 15));
    jPanel1.add(jLabel10, new XYConstraints(5, 15, 50, 15));
    jPanel1.add(jLabel8, new XYConstraints(5, 130, 100, 15));
    jPanel1.add(jLabel7, new XYConstraints(5, 155, 50, 15));
    jPanel1.add(jLabel5, new XYConstraints(5, 105, 80, 15));
    jPanel1.add(jLabel4, new XYConstraints(5, 45, 60, 15));
    jPanel1.add(Campo9, new XYConstraints(90, 150, 100, 20));
    jPanel1.add(Campo7, new XYConstraints(90, 125, 100, 20));
    jPanel1.add(Campo4, new XYConstraints(90, 100, 235, 20));
    // Campo3 is placed in the scroll pane's viewport rather than in the panel directly; the scroll
    // pane is what gets the panel constraints.
    jScrollPane2.getViewport().add(Campo3, null);
    jPanel1.add(jScrollPane2, new XYConstraints(90, 35, 235, 35));
    jPanel1.add(Campo2, new XYConstraints(90, 10, 235, 20));
    jScrollPane2.getViewport();
    this.getContentPane().add(jPanel1, null);
    this.getContentPane().add(jButton1, null);
  }
  /**
   * Returns true only after executeUpdate completes; returns false, after showing an error
   * message, when no id could be obtained or the insert throws SQLException.
   */
  public boolean Insertar()
  {
    PreparedStatement stmt=null;
    String maxId=LoadMaxId();
    if(maxId==null)
    {
      Ap.GetMessage("No se pudo obtener el id de la empresa", 1, "Error de Base de Datos");
      return false;
    }
    try
    {
      // Only the id is concatenated into the text; the other values are bound in this column
      // order: 1 Campo2 name, 2 Campo3 address, 3 Campo4 contact, 4 Campo7 phone 1, 5 Campo8 phone
      // 2, 6 Campo9 fax, 7 Campo10 email, 8 Campo17 NIT, 9 Campo18 DUI, 10 Campo110 department, so
      // reordering the setString calls moves data into other columns.
      String sql="INSERT INTO CAF_EMPRESAS_TRANSPORTE"+
                 "(id_EMPRESA_TRANSPORTE,NOMBRE_EMPRESA_TRANSPORTE,direccion,contacto,telefono1,telefono2,fax,email,nit,dui,departamento)" +
                 "VALUES(" + maxId + ",?,?,?,?,?,?,?,?,?,?)";
      stmt=conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      stmt.setString(2, Campo3.getText());
      stmt.setString(3, Campo4.getText());
      stmt.setString(4, Campo7.getText());
      stmt.setString(5, Campo8.getText());
      stmt.setString(6, Campo9.getText());
      stmt.setString(7, Campo10.getText());
      stmt.setString(8, Campo17.getText());
      stmt.setString(9, Campo18.getText());
      stmt.setString(10, Campo110.getText());
      stmt.executeUpdate();
      stmt.close();
      return true;
    }
    catch(SQLException e)
    {
      Ap.GetMessage("Se produjo un Error:\n" + e, 1, "Error de Base de Datos");
    }
    finally
    {
      // Runs on both the success and the error path; a failure while closing is ignored so it
      // cannot replace the method's result.
      if(stmt!=null)
        try { stmt.close(); } catch(SQLException ex) { }
    }
    return false;
  }

  /**
   * Only the name is required; every other field may be empty and is stored as an empty string.
   */
  private void jButton1_actionPerformed(ActionEvent e)
  {
    if (Campo2.getText().length()==0)
    {
      Ap.GetMessage("El nombre no puede ser vacio !!!", 3, "Mensaje de Sistema");
      Campo2.grabFocus();
      return;
    }
    // On failure the dialog stays open with the typed values so the user can correct them and
    // retry.
    if(Insertar())
      dispose();
  }

  private void jButton2_actionPerformed(ActionEvent e)
  {
    Ventana.setEnabled(true);
    dispose();
  }

  private void Campo9_actionPerformed(ActionEvent e)
  {

  }

  /**
   * Computes the next id as the table's maximum plus one: existing ids 1 to 7 give "8". An empty
   * table makes MAX return SQL NULL, which getString turns into null and the code turns into "1".
   * Any exception yields null, which Insertar reports as a failure.
   */
  private String  LoadMaxId()
  {
    Statement stmt=null;
    try
    {
      stmt=this.conn.createStatement();
      String sql="Select max(id_EMPRESA_TRANSPORTE)  + 1 as max from caf_EMPRESAS_TRANSPORTE";
      System.out.println(sql);
      String MaxId="";
      ResultSet rs=stmt.executeQuery(sql);
      // The aggregate query returns a single row; the loop keeps the last value read, and if no
      // row arrives MaxId stays empty and becomes "1".
      while(rs.next())
      {
        MaxId=rs.getString("max");
      }
      if(MaxId==null)
        MaxId="1";
      if(MaxId.equals(""))
        MaxId="1";
      rs.close();
      stmt.close();
      return MaxId;
    }
    catch(Exception e)
    {
      // The error is only printed here; the user sees Insertar's generic message instead.
      System.out.println(e);
    }
    finally
    {
      if(stmt!=null)
        try { stmt.close(); } catch(SQLException ex) { }
    }
    return null;
  }

  private void jButton6_actionPerformed(ActionEvent e)
  {

  }
}
