/*
 * A Swing window that lists drivers from CAF_MOTORISTAS in a two-column table and shows the
 * selected driver's full record in a side panel, with buttons to add, edit and delete. The
 * constructor takes the shared connection from FrameMain, builds the widgets, fills the table,
 * then loads active transport companies into the company combo. Selecting a row fills the detail
 * fields through SelectValue and sets SelectedItem. The edit and delete buttons need that flag and
 * switch the panel into update or delete mode, where one of two confirm buttons runs Actualizar or
 * Eliminar and then reloads the table. The table model reads from the shared columns vector, and
 * idEmpresas runs in parallel with the company combo's items.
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
import javax.swing.ScrollPaneConstants;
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

public class catalogoMotoristas extends JFrame
{
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  public Object EncabezadosColumnas[] = { "Codigo","Nombre de Cliente"};
  public Object data[][];
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
  /**
   * True once a row selection has filled the detail panel, and reset by CleanDetail; the edit and
   * delete buttons refuse to act while it is false.
   */
  public boolean SelectedItem = false;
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
   * Flat backing store for the table, holding the id and then the name for each row, so row r,
   * column c sits at index r*2+c.
   */
  Vector columns = new Vector();
  /**
   * Header names read by the table model, filled by LoadTable as "Cód." and "Nombre".
   */
  Vector Nombrecolumns = new Vector();

  // Table rows are stored flat in "columns", two consecutive entries per row
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 2; }
    // Two entries make one row, so six stored values give three rows.
    public int getRowCount() { return columns.size()/2;}
    // For example, row 1, column 1 reads index 1*2+1 = 3, which is the second driver's name.
    public Object getValueAt(int row, int col) { return columns.elementAt(row*2+col); }
    public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString(); }
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    public boolean isCellEditable(int row, int col) {return false;}
    public void setValueAt(Object aValue, int row,
                                               int column) {
      columns.add(aValue);      
    }
  };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Stays null until the first selection event, which is why the new-record handler checks it
   * before clearing the selection.
   */
  private ListSelectionModel lsm = null;
  private JLabel jLabel4 = new JLabel();
  private JTextField Campo2 = new JTextField();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa = "";
  private JTextField Campo3 = new JTextField();
  private JLabel jLabel5 = new JLabel();
  private JComboBox Campo5 = new JComboBox();
  private JLabel jLabel6 = new JLabel();
  /**
   * Company ids in the same order as Campo5's items: the entry at index i is the id of the company
   * shown at item i, and index 0 holds "0" for the blank item.
   */
  private Vector idEmpresas = new Vector();


  /**
   * The connection is assigned first because both LoadTable and loadEmpresas query it; any
   * exception during setup is only printed, leaving the window partly built.
   */
  public catalogoMotoristas()
  {
    try
    {
      conn = FrameMain.conn;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
      loadEmpresas();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }

  private void jbInit() throws Exception
  {
    // The content pane uses absolute bounds, while the three inner panels place their children
    // with XYLayout constraints.
    getContentPane().setLayout(null);
    this.setSize(new Dimension(649, 285));
    this.setTitle("Fichero de Motoristas");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 305, 135));
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 240));
    jPanel2.setLayout(xYLayout2);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e)
      {
        jTable1_mouseClicked(e);
      }
    });
    jLabel2.setText("Código:");
    jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
    // Both confirm buttons start disabled, and only the update or delete modes turn one of them
    // on.
    jButton1.setEnabled(false);
    jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);
    jPanel1.add(jLabel6, new XYConstraints(5, 85, 70, 15));
    jPanel1.add(Campo5, new XYConstraints(80, 80, 210, 20));
    jPanel1.add(jLabel5, new XYConstraints(5, 60, 70, 15));
    jPanel1.add(Campo3, new XYConstraints(80, 55, 210, 20));
    jPanel1.add(Campo4, new XYConstraints(80, 105, 110, 20));
    jPanel1.add(Campo2, new XYConstraints(80, 30, 210, 20));
    jPanel1.add(jLabel4, new XYConstraints(5, 110, 50, 15));
    jPanel1.add(Campo1, new XYConstraints(80, 5, 45, 20));
    jPanel1.add(jLabel3, new XYConstraints(5, 35, 50, 15));
    jPanel1.add(jLabel2, new XYConstraints(5, 10, 50, 15));
    jPanel2.add(jButton5, new XYConstraints(130, 10, 40, 30));
    jPanel2.add(jButton4, new XYConstraints(185, 10, 40, 30));
    jPanel2.add(jButton3, new XYConstraints(75, 10, 40, 30));
    // The update confirm (jButton1) and the delete confirm (jButton2) share the same position; the
    // Set* methods keep only one of them visible at a time.
    jPanel3.add(jButton1, new XYConstraints(133, 5, 35, 30));
    jPanel3.add(jButton2,  new XYConstraints(133, 5, 35, 30));
    getContentPane().add(jPanel3, null);
    getContentPane().add(jPanel2, null);
    getContentPane().add(jPanel1, null);
    jScrollPane1.getViewport().add(jTable1, null);
    getContentPane().add(jScrollPane1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();   
    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        jButton3_actionPerformed(e);
      }
    });
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        jButton2_actionPerformed(e);
      }
    });
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        jButton5_actionPerformed(e);
      }
    });
    
    Campo1.setEditable(false);
    
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        // Kept in a field so that Eliminar and the new-record handler can clear the selection
        // later.
        lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) 
        {
          System.out.println("No rows are selected.");
        } else 
        {
          TableModel model = jTable1.getModel();
          // Takes the first selected row and reads column 0, which holds ID_MOTORISTA, to fetch
          // the full record.
          int selectedRow = lsm.getMinSelectionIndex();
          Object data = model.getValueAt(selectedRow, 0);
          SelectValue(data.toString());
          SelectedItem = true;
          // Returns the panel to read-only, so an edit or delete mode started for the previous row
          // does not carry over to the new one.
          SetNotEditable();
        }
      }
    });
    
    // The icons load as classpath resources, using paths defined in GeneralTools.
    Icon Delete = new ImageIcon(getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit = new ImageIcon(getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New  = new ImageIcon(getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok  = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
    
    jLabel6.setText("Empresa:");
    jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    Campo5.setEnabled(false);
    Campo5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setText("No. Licencia:");
    Campo3.setEditable(false);
    Campo3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Closing the window empties the table's backing vectors, as done in this_windowClosing.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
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
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jButton5.setToolTipText("Actualizar Registro");
    jButton3.setToolTipText("Nuevo Registro");
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBounds(new Rectangle(330, 145, 305, 45));
    Campo1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(330, 195, 305, 50));
    jButton4.setIcon(Delete);
    jButton5.setIcon(Edit);
    jButton3.setIcon(New);
    // The blank first item means "no state chosen", and jButton1's validation rejects index 0.
    Campo4.addItem("");
    Campo4.addItem("Activo");
    Campo4.addItem("Inactivo");
  }

  /**
   * Rebuilds the whole table from the database, ordered by driver name descending. It refills the
   * flat columns vector, installs the model and fires a full data change, then sets the column
   * widths (40 and 260), row height, font and a centered bold grey header renderer. SQL errors are
   * only printed.
   */
  private void LoadTable()
   {        
     try (Statement stmt = conn.createStatement())
     {
       try {
       ResultSet rs = stmt.executeQuery("select * from CAF_MOTORISTAS ORDER BY NOMBRE_MOTORISTA DESC");
       columns.removeAllElements();                  
       Nombrecolumns.removeAllElements();        
       Nombrecolumns.add("Cód.");
       Nombrecolumns.add("Nombre");                       
       while(rs.next())
       {          
         columns.add(rs.getString("ID_MOTORISTA"));
         columns.add(rs.getString("NOMBRE_MOTORISTA"));         
       }        
       
       rs.close();
       stmt.close();
       jTable1.setModel(dataModel);
       ((AbstractTableModel) dataModel).fireTableDataChanged();
       // The columns are looked up by their header text, so these lines depend on the names added
       // to Nombrecolumns above.
       jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
       jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);       
       jTable1.setRowHeight(20);
       jTable1.setFont(new Font("Tahoma",Font.PLAIN,13));
       DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
       renderer.setHorizontalAlignment(SwingConstants.CENTER);
       renderer.setBackground(new Color(224,223,227));
       renderer.setFont(new Font("Tahoma",Font.BOLD,13));
       renderer.setBorder(jTable1.getBorder());
       JTableHeader tj = jTable1.getTableHeader();
       tj.setDefaultRenderer(renderer);           
       } finally {
         stmt.close();
       }
     }
    catch(SQLException e){
    System.out.println(e);
    }
    
   }
   /**
    * Loads one driver by id through a bound parameter and copies its fields into the detail panel;
    * with a unique id the loop body runs at most once, and an unknown id leaves the fields
    * unchanged.
    */
   public void SelectValue(String code)
   {
     try (PreparedStatement stmt = conn.prepareStatement("select * FROM CAF_MOTORISTAS WHERE ID_MOTORISTA = ?"))
     {      
          try {
          stmt.setString(1, code);
          ResultSet rs = stmt.executeQuery();                          
          while(rs.next())
          {
            Campo1.setText(rs.getString("ID_MOTORISTA"));
            Campo2.setText(rs.getString("NOMBRE_MOTORISTA"));
            Campo3.setText(rs.getString("NO_licencia"));
            // Maps the stored company id to its combo position through the parallel list. A
            // company that is not among the loaded active ones gives -1, which leaves the combo
            // with no selection.
            Campo5.setSelectedIndex(idEmpresas.indexOf(rs.getString("id_empresa_transporte")));
            // "A" shows Activo; any other stored value shows Inactivo.
            if (rs.getString("ACTIVO").equals("A")) {
              Campo4.setSelectedItem("Activo");              
            } else
            {
              Campo4.setSelectedItem("Inactivo");                
            }
          }
          
          rs.close();        
          stmt.close();             
          } finally {
            stmt.close();
          }
     }
     catch(SQLException e)
     {
        System.out.println(e);
     }
   }
   
  /**
   * Update mode unlocks every field except the code in Campo1, which stays read-only because it is
   * the key used in the WHERE clause, and shows the enabled update confirm.
   */
  private void SetEditableUpdate()
  {
    Campo2.setEditable(true);
    Campo4.setEnabled(true);
    Campo3.setEditable(true);
    Campo5.setEnabled(true);
    jButton1.setEnabled(true);
    jButton2.setEnabled(false);
    jButton1.setVisible(true);
    jButton2.setVisible(false);    
  }
  /**
   * Delete mode keeps every field locked and swaps in the enabled delete confirm button.
   */
  private void SetEditableDelete()
  {
    Campo2.setEditable(false);
    Campo4.setEnabled(false);
    Campo3.setEditable(false);
    Campo5.setEnabled(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(true);
    jButton1.setVisible(false);
    jButton2.setVisible(true);
  }
  /**
   * Read-only mode: jButton1 stays visible but disabled, and jButton2 is hidden.
   */
  private void SetNotEditable()
  {    
    Campo2.setEditable(false);
    Campo4.setEnabled(false);
    Campo3.setEditable(false);
    Campo5.setEnabled(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(false);
    jButton1.setVisible(true);
    jButton2.setVisible(false);
  }
  /**
   * Clears every detail field and drops SelectedItem, so edit or delete needs a fresh row
   * selection; the empty item in each combo is the blank entry at index 0.
   */
  public void CleanDetail()
  {
    Campo2.setText("");
    Campo1.setText("");
    Campo4.setSelectedItem("");
    Campo3.setText("");
    Campo5.setSelectedItem("");
    SelectedItem = false;
  }
  
  
  /**
   * Handler for the "Actualizar Registro" button: it enters update mode only after a row has been
   * selected.
   */
  private void jButton5_actionPerformed(ActionEvent e)
  {
    if (SelectedItem) SetEditableUpdate();
    else
       Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
    
  }
  
  /**
   * Handler for the "Eliminar Registro" button, gated the same way on SelectedItem.
   */
  private void jButton4_actionPerformed(ActionEvent e)
  {
    if (SelectedItem) SetEditableDelete();
    else
      Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
  }
  /**
   * Writes the panel's values back to the row keyed by Campo1. It returns true whenever
   * executeUpdate does not throw, even if no row matched, and on an SQLException it logs through
   * Gt.WriteLog and returns false.
   */
  private boolean Actualizar()
  {
    boolean band = false;
    try
    {           
      String sql = "UPDATE CAF_MOTORISTAS SET "+
      "NOMBRE_MOTORISTA=?, "+
      "ID_EMPRESA_TRANSPORTE= ?, " +
      "NO_LICENCIA=?, "+
      "ACTIVO = ? "+
      "where ID_MOTORISTA = ?";  
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      // The company id comes from idEmpresas at the combo's index, which relies on the two lists
      // staying aligned; jButton1 has already rejected index 0.
      stmt.setString(2, String.valueOf(idEmpresas.elementAt(Campo5.getSelectedIndex())));
      stmt.setString(3, Campo3.getText());
      // Stores only the first letter of the state, so "Activo" becomes "A" and "Inactivo" becomes
      // "I", matching the check in SelectValue.
      stmt.setString(4, Campo4.getSelectedItem().toString().substring(0,1));
      stmt.setString(5, Campo1.getText());
      System.out.println(sql);
      stmt.executeUpdate();          
      stmt.close();
      band = true;
    } catch (SQLException e)
    {
      System.out.println(e);   
      Gt.WriteLog(e.toString(),conn);
      band = false;     
    }
    return band;
  }
  
  
  /**
   * Deletes the row whose code is in Campo1. On an SQLException it logs the error, shows the
   * database message for the error code and returns false; on success it clears the table
   * selection.
   */
  private boolean Eliminar()
  {
    boolean band = false;
    try
    {           
      String sql = "delete  from CAF_MOTORISTAS where ID_MOTORISTA = ?"; 
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo1.getText());
      System.out.println(sql);
      stmt.executeUpdate();
      stmt.close();           
    } catch (SQLException e)
    {
      System.out.println(e+" "+ e.getErrorCode());  
      Gt.WriteLog(e.toString(),conn);
      Ap.GetBdMessage(e.getErrorCode());
      band = false;     
      return band;
    }
    lsm.clearSelection();
    return true;
  }
  
  /**
   * Validates in order: the name must not be empty, then a real company must be chosen, then a
   * state; each failure shows a message and moves focus. Only after the user confirms does it
   * update, reload and return to read-only.
   */
  private void jButton1_actionPerformed(ActionEvent e)
  {
    if (Campo2.getText().length() == 0)
    {
      Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
      Campo2.grabFocus();
    }
    else if (Campo5.getSelectedIndex()<=0) {
        Ap.GetMessage("Debe de seleccionar la empresa de transporte.", 3, "Mensaje de Sistema");
        Campo2.grabFocus();        
    }
    else if (Campo4.getSelectedIndex() == 0) {
        Ap.GetMessage("El estado no puede ser vacio !!!",3,"Mensaje de Sistema");
        Campo4.grabFocus();
    }
    else
    {
      if (Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema"))
      {
        if (Actualizar()) {
          LoadTable();
          SetNotEditable();
        } else
          Ap.GetMessage("No se pudo actualizar el registro !!!",3,"Mensaje de Sistema");
      }
    }
  }
  
  /**
   * After confirmation it deletes, then reloads, clears the detail and locks the panel whatever
   * Eliminar returned.
   */
  private void jButton2_actionPerformed(ActionEvent e)
  {
    if (Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4,"Mensaje de Sistema"))  {
          Eliminar();
          LoadTable();
          CleanDetail();
          SetNotEditable();
    }
  }
  
  private void jButton3_actionPerformed(ActionEvent e)
  {    
    // Opens the entry form for a new driver with this window as its owner; the lines that follow
    // reset the detail panel and reload the table.
    ingresarMotorista Frame = new ingresarMotorista(this, "Nuevo Estado", true);      
      Frame.setVisible(true);            
      CleanDetail();
      Campo1.setText("");
      SetNotEditable();
      LoadTable();    
      // lsm can still be null here if no row has ever been selected.
      if (lsm != null) lsm.clearSelection();
  }
  /**
   * Because the table model reads directly from columns, emptying the vectors removes the rows
   * from view until LoadTable runs again.
   */
  private void this_windowClosing(WindowEvent e)  
  {
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
  }
  

  
  /**
   * Intentionally empty: row picks are handled by the selection listener registered in jbInit.
   */
  private void jTable1_mouseClicked(MouseEvent e)
  {
  }
  /**
   * Fills the company combo with only the active companies, sorted by name, after adding a blank
   * item paired with id "0" so that indexes match. For example, companies with ids "7" and "3"
   * give idEmpresas ["0","7","3"], so combo index 2 maps to "3".
   */
  private void loadEmpresas() {
    idEmpresas.add("0");
    Campo5.addItem("");
    try (Statement stmt = conn.createStatement())
    {      
      String sql = "SELECT * FROM CAF_EMPRESAS_TRANSPORTE WHERE ACTIVO = 'A' ORDER BY NOMBRE_EMPRESA_TRANSPORTE";
      System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next()) {
        idEmpresas.add(rs.getString("ID_EMPRESA_TRANSPORTE"));
        Campo5.addItem(rs.getString("nombre_EMPRESA_TRANSPORTE"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }
}
