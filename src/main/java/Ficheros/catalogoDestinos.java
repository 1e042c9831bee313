/*
 * Shows the rows of CAF_ESPECIAL_DESTINOS in a two-column table, and shows the selected row's
 * code, name and state in detail fields, with buttons to add, edit or delete a destination. The
 * constructor takes the shared connection from FrameMain, builds the layout and then fills the
 * table. Selecting a row queries that row again by its ID and sets SelectedItem, which the edit
 * and delete buttons check before they turn on their confirm button. jButton1 confirms an update
 * and jButton2 confirms a delete; both sit in the same spot, and setVisible decides which one
 * shows. After each change the table is reloaded from the database.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class catalogoDestinos extends JFrame
{
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable ( );
  private Connection conn  = null;
  public  Object    EncabezadosColumnas[]={"Codigo","Nombre de Cliente"};
  public  Object  [][]data;
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
  /**
   * True after a row has been selected and cleared again by CleanDetail; the edit and delete
   * buttons refuse to act while it is false.
   */
  public boolean SelectedItem=false;
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JTextField Campo1 = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private JButton jButton5 = new JButton();
  ApplicationMessages Ap = new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();

  /**
   * Query results are stored flat in row order, two entries per row (ID, then name), so row r of
   * the table occupies indexes 2r and 2r+1.
   */
  Vector columns=new Vector();
  Vector Nombrecolumns=new Vector();

  /**
   * Reads cells straight from the flat vector: cell (row, col) is element row*2+col, so row 1,
   * column 1 is element 3. The row count is the vector size halved, which stays exact because
   * LoadTable always adds values in pairs.
   */
  TableModel dataModel = new AbstractTableModel()
  {
      public int getColumnCount() { return 2; }
      public int getRowCount() { return columns.size()/2;}
      public Object getValueAt(int row, int col) {  return columns.elementAt(row*2+col); }
      public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString(); }
      public Class  getColumnClass(int c) { return getValueAt(0, c).getClass(); }
      public boolean isCellEditable(int row, int col) { return  false; }
      public void setValueAt(Object aValue, int row, int column) { columns.add(aValue); }
  };

  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Stays null until the first selection event arrives; jButton3 checks for null before it clears
   * the selection.
   */
  private ListSelectionModel lsm= null;
  private JLabel jLabel4 = new JLabel();
  private JTextField Campo2 = new JTextField();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa="";

  public catalogoDestinos() {
    try  {
      // The shared connection must already be open in FrameMain before this window is built,
      // because LoadTable uses it right away.
      conn=FrameMain.conn;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      // Runs after jbInit, because it installs the model and the header renderer on the table that
      // jbInit has just placed in the scroll pane.
      LoadTable();
      FrameMain.Gt.centerFrame(this);
    }
    catch(Exception e)  { e.printStackTrace(); }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(635, 243));
    this.setTitle("Fichero de Destinos");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 295, 90));
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
    jPanel2.setLayout(xYLayout2);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTable1_mouseClicked(e);
      }
    });
    jLabel2.setText("Código:");
    jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
    // Both confirm buttons start disabled; only SetEditableUpdate or SetEditableDelete turns one
    // of them on.
    jButton1.setEnabled(false);
    jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);
    jPanel1.add(Campo4, new XYConstraints(70, 55, 110, 20));
    jPanel1.add(Campo2, new XYConstraints(70, 30, 210, 20));
    jPanel1.add(jLabel4, new XYConstraints(5, 60, 50, 15));
    jPanel1.add(Campo1, new XYConstraints(70, 5, 45, 20));
    jPanel1.add(jLabel3, new XYConstraints(5, 35, 50, 15));
    jPanel1.add(jLabel2, new XYConstraints(5, 10, 50, 15));
    jPanel2.add(jButton5, new XYConstraints(130, 10, 40, 30));
    jPanel2.add(jButton4, new XYConstraints(185, 10, 40, 30));
    jPanel2.add(jButton3, new XYConstraints(75, 10, 40, 30));
    // jButton1 and jButton2 share the same constraints, so they overlap; the SetEditable methods
    // keep only one of them visible at a time.
    jPanel3.add(jButton1, new XYConstraints(128, 5, 35, 30));
    jPanel3.add(jButton2, new XYConstraints(128, 5, 35, 30));
    this.getContentPane().add(jPanel3, null);
    this.getContentPane().add(jPanel2, null);
    this.getContentPane().add(jPanel1, null);
    this.jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {

        jButton4_actionPerformed(e);
      }
    });
    jButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    // The code field is never editable, because its text is the key used in the WHERE clause of
    // both the update and the delete.
    Campo1.setEditable(false);
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Intermediate events sent while the user drags a selection are skipped, so the database
        // is queried only once the selection settles.
        if (!e.getValueIsAdjusting()) 
        {
            lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {  System.out.println("No rows are selected."); }
            else 
            {
              TableModel model = jTable1.getModel();
              // Column 0 of the model holds ID_DESTINO, so the first selected row's ID is used to
              // load the detail.
              int selectedRow = lsm.getMinSelectionIndex();
              Object data = model.getValueAt(selectedRow,0);
              SelectValue(data.toString());
              SelectedItem=true;
              // Going back to read-only mode on every new selection cancels any edit or delete
              // mode that was still open for the previous row.
              SetNotEditable();
            }
        }
      }
    });
    Icon Delete = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit   = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New    = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok     = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_OK_FICHEROS));
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) { this_windowClosing(e); }
    });
    jButton4.setToolTipText("Eliminar Registro");
    Campo4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    Campo4.setEnabled(false);
    Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    Campo2.setEditable(false);
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Estado:");
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jButton5.setToolTipText("Actualizar Registro");
    jButton3.setToolTipText("Nuevo Registro");
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBounds(new Rectangle(330, 100, 295, 45));
    Campo1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(330, 150, 295, 50));
    jButton4.setIcon(Delete);
    jButton5.setIcon(Edit);
    jButton3.setIcon(New);
    // The blank first item lets CleanDetail show an empty state, and jButton1 rejects that blank
    // before it updates.
    Campo4.addItem("");
    Campo4.addItem("Activo");
    Campo4.addItem("Inactivo");
  }

  private void LoadTable()
  {
    // The statement is declared in try-with-resources, so it is closed even if the query throws.
    try (Statement stmt = conn.createStatement())
    {
      // Rows come in descending ID order, so the highest IDs appear at the top of the table.
      ResultSet rs=stmt.executeQuery("select * from CAF_ESPECIAL_DESTINOS ORDER BY ID_DESTINO DESC");
      // Both vectors are emptied first, so a reload after an insert, update or delete replaces the
      // rows instead of adding to them.
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Cód.");
      Nombrecolumns.add("Nombre");
      while (rs.next()) { 
        columns.add(rs.getString("ID_DESTINO"));
        columns.add(rs.getString("NOMBRE_DESTINO"));
      } 
      rs.close();
      stmt.close();
      jTable1.setModel(dataModel); 
      // Columns are found by their header text, which comes from Nombrecolumns through
      // getColumnName.
      jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
      jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);
      jTable1.setRowHeight(20);
      jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      DefaultTableCellRenderer renderer=new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setBackground(new Color(224,223,227));
      renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable1.getBorder());
      JTableHeader tj = jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);  
    }
    catch(SQLException  e) 
    { 
      // On failure the error is only printed, and the vectors hold whatever was read before the
      // exception.
      System.out.println(e); 
    }
  }

  public void SelectValue(String code)
  {
    try (PreparedStatement stmt = conn.prepareStatement("select * FROM CAF_ESPECIAL_DESTINOS WHERE ID_DESTINO = ?"))
    {
        // The ID is bound as a parameter rather than joined into the SQL text.
        stmt.setString(1, code);
        ResultSet rs=stmt.executeQuery();
        // If no row matches, the detail fields keep the values they already showed.
        while (rs.next()) 
        {
          Campo1.setText(rs.getString("ID_DESTINO"));
          Campo2.setText(rs.getString("NOMBRE_DESTINO"));
          // An ACTIVO value of "A" shows as Activo; every other value shows as Inactivo.
          if (rs.getString("ACTIVO").equals("A"))
            Campo4.setSelectedItem("Activo");
          else
            Campo4.setSelectedItem("Inactivo");
        }
        rs.close();
        stmt.close();
    }
    catch(SQLException  e) 
    { 
      System.out.println(e); 
    }
  }

  /**
   * Update mode lets the user change the name and state and shows the update confirm button.
   */
  private void SetEditableUpdate() { Campo2.setEditable(true); Campo4.setEnabled(true); jButton1.setEnabled(true);  jButton2.setEnabled(false); jButton1.setVisible(true); jButton2.setVisible(false); }
  /**
   * Delete mode keeps the fields read-only and shows the delete confirm button instead.
   */
  private void SetEditableDelete() { Campo2.setEditable(false); Campo4.setEnabled(false); jButton1.setEnabled(false);  jButton2.setEnabled(true); jButton1.setVisible(false); jButton2.setVisible(true); }
  /**
   * Read-only mode disables both confirm buttons and leaves the update button in view.
   */
  private void SetNotEditable()    { Campo2.setEditable(false);  Campo4.setEnabled(false); jButton1.setEnabled(false);  jButton2.setEnabled(false); jButton1.setVisible(true); jButton2.setVisible(false); }

  /**
   * Resets the detail to the blank state and drops the selection flag, so edit and delete are
   * refused until a row is picked again.
   */
  public void CleanDetail()
  {
    Campo2.setText("");  
    Campo1.setText("");  
    Campo4.setSelectedItem("");
    SelectedItem = false;
  }

  private void jButton5_actionPerformed(ActionEvent e) 
  {
    // Update mode can be opened only for a selected row; otherwise a message of type 2 is shown.
    if (SelectedItem) SetEditableUpdate(); else Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
  }

  private void jButton4_actionPerformed(ActionEvent e) 
  {
    if (SelectedItem) SetEditableDelete(); else Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
  }

  private boolean Actualizar()
  {
    boolean band=false; String sql="";
    try
    {
          sql ="UPDATE CAF_ESPECIAL_DESTINOS SET NOMBRE_DESTINO=?, "+
              "ACTIVO = ? "+
              "where ID_DESTINO = ?";
            System.out.println(sql);
          // The stored state is the first letter of the combo item: "Activo" gives "A" and
          // "Inactivo" gives "I", matching what SelectValue reads back. jButton1 has already
          // rejected the blank item, which has no first letter.
          String activo = Campo4.getSelectedItem().toString().substring(0,1);
          PreparedStatement stmt = conn.prepareStatement(sql);
          stmt.setString(1, Campo2.getText());
          stmt.setString(2, activo);
          stmt.setString(3, Campo1.getText());
          stmt.executeUpdate();
          stmt.close();
    }
    catch(SQLException  e) 
    { 
      System.out.println(e); 
      // The error is printed, written to the log through the same connection, and shown to the
      // user before false is returned.
      Gt.WriteLog(e.toString(),conn);
      Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
      return false;
    }
    return true;
  }

  private boolean Eliminar()
  {
     try
     {
       // Deletes the row whose key is in the read-only code field, that is, the row loaded by the
       // last selection.
       String sql = "delete  from CAF_ESPECIAL_DESTINOS where ID_DESTINO = ?";
       System.out.println(sql);
       PreparedStatement stmt = conn.prepareStatement(sql);
       stmt.setString(1, Campo1.getText());
       stmt.executeUpdate(); 
       stmt.close();
      }
      catch(SQLException  e) 
      { 
        System.out.println(e+" "+e.getErrorCode() );
        Gt.WriteLog(e.toString(),conn);
        // The message shown is chosen from the database error code.
        Ap.GetBdMessage(e.getErrorCode());
        return false;
      }
      // The selection is cleared only when the delete succeeds; lsm is set by then because delete
      // mode needs a row to be selected.
      lsm.clearSelection();
      return true;
  }

  private void jButton1_actionPerformed(ActionEvent e) 
  {
    // Checks run in order: empty name, then blank state, then a type 4 confirmation whose boolean
    // result decides whether to go on. Focus moves to the field that failed.
    if (Campo2.getText().length()==0) { Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema"); Campo2.grabFocus(); } else  
    if (Campo4.getSelectedItem().toString().length()==0) { Ap.GetMessage("El estado no puede ser vacio !!!",3,"Mensaje de Sistema"); Campo4.grabFocus(); } else  
      if (Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema")) { Actualizar(); LoadTable(); SetNotEditable(); }    
  }

  private void jButton2_actionPerformed(ActionEvent e) 
  {
    // After the confirmed delete the table is reloaded and the detail is cleared, so the deleted
    // row's values and the selection flag do not linger.
    if (Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4,"Mensaje de Sistema")) { Eliminar(); LoadTable(); CleanDetail(); SetNotEditable(); } 
  }

  private void jButton3_actionPerformed(ActionEvent e) 
  {
    // Opens the entry window with this frame as its first argument; the code that follows runs
    // only once setVisible returns.
    ingresarDestino Frame = new ingresarDestino(this,"Nuevo Estado", true);
    Frame.setVisible(true);
    // Clears the detail and reloads the table so that a newly inserted destination shows up.
    CleanDetail(); Campo1.setText(""); SetNotEditable(); LoadTable();
    if (lsm !=null) lsm.clearSelection();
  }

  /**
   * Closing the window empties the row and header vectors that back the table model.
   */
  private void this_windowClosing(WindowEvent e) { columns.removeAllElements(); Nombrecolumns.removeAllElements(); }
  private void jTable1_mouseClicked(MouseEvent e) {   }
}
