/*
 * A Swing window for the harvest records in CAF_COSECHAS. A left-hand table lists each record's
 * code and name, and a detail panel shows the selected record's code, name and state. Selecting a
 * row loads its detail and sets SelectedItem, which the edit and delete buttons check. Edit
 * unlocks name and state and shows a confirm button that runs an UPDATE. Delete shows a different
 * confirm button that removes the record and its child rows. After each change LoadTable refills
 * the shared columns vector that backs the table model.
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

public class catalogoCosechas extends JFrame 
{
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    /**
     * Taken from FrameMain.conn in the constructor and used by every query here.
     */
    private Connection conn = null;
    public Object[] EncabezadosColumnas = new Object[] { "Codigo", "Nombre de Cliente"}; 
    public Object[][] data;   
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    /**
     * Set to true by the row-selection listener and back to false by CleanDetail; jButton5 and
     * jButton4 refuse to act while it is false.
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
     * A flat, row-major list holding two entries per row, id then name, which dataModel reads
     * directly; for rows (7,"A") and (6,"B") the elements are [7,"A",6,"B"].
     */
    Vector columns = new Vector() ;
    Vector Nombrecolumns = new Vector() ;    
    /**
     * Maps table coordinates onto columns: cell (row, col) is element 2*row+col, so cell (1,1) is
     * element 3, and the row count is size/2.
     */
    TableModel dataModel =new AbstractTableModel() 
    { 
       public int getColumnCount() 
       { 
         return 2; 
       } 
       public int getRowCount() 
       { 
         return columns.size()/2; 
       } 
       public Object getValueAt(int row, int col) 
       { 
         return columns.elementAt(2*row+col); 
       } 
       public String getColumnName(int column)
       { 
         return Nombrecolumns.elementAt(column).toString();
       }
       // The column class is taken from whatever value sits in row 0 of that column.
       public Class getColumnClass(int c) 
       { 
          return getValueAt(0, c).getClass(); 
       } 
       public boolean isCellEditable(int row, int col) 
       { 
          return false; 
       } 
       // Appends aValue to the end of columns and ignores row and column; isCellEditable returns
       // false, so table editing never routes values here.
       public void setValueAt(Object aValue, int row, int column) 
       { 
          columns.add(aValue); 
       } 
  }; 
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    /**
     * Stays null until the first selection event assigns it. Eliminar can only be reached after a
     * selection has set SelectedItem, so lsm is assigned by then; jButton3 checks it for null.
     */
    private ListSelectionModel lsm = null;
    private JLabel jLabel4 = new JLabel();
    private JTextField Campo2 = new JTextField();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa="";

  /**
   * conn must be assigned before LoadTable queries it, and jbInit must run first because LoadTable
   * configures jTable1. Any exception is only printed, so the frame is still built.
   */
  public catalogoCosechas()
  {
    try
    {
      conn = FrameMain.conn;
      jbInit();
      this.setIconImage(Gt.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    // The content pane uses absolute bounds, while each inner panel places its children with
    // XYLayout coordinates.
    getContentPane().setLayout(null);
    this.setSize(new Dimension(635, 243));
    this.setTitle("Fichero de Cosechas");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 295, 90));
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
    jPanel2.setLayout(xYLayout2);
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jTable1_mouseClicked(e);
      }
    });
    jLabel2.setText("Código:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    // jButton1 and jButton2 start disabled; they are enabled only by the edit and delete modes.
    jButton1.setEnabled(false);
    jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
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
    // jButton1 and jButton2 share the same spot, so the SetEditable methods toggle visibility to
    // show only the confirm button for the current mode.
    jPanel3.add(jButton1, new XYConstraints(128, 5, 35, 30));
    jPanel3.add(jButton2, new XYConstraints(128, 5, 35, 30));
    getContentPane().add(jPanel3, null);
    getContentPane().add(jPanel2, null);
    getContentPane().add(jPanel1, null);
    jScrollPane1.getViewport().add(jTable1, null);
    getContentPane().add(jScrollPane1, null);
    ListSelectionModel rowSM = jTable1.getSelectionModel();
    jButton3.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton3_actionPerformed(e);
      }
    });
    jButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton2_actionPerformed(e);
      }
    });
    jButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
    jButton4.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton5_actionPerformed(e);
      }
    });
    // The code field is read-only; its value only comes from SelectValue.
    Campo1.setEditable(false);
    rowSM.addListSelectionListener(
    new ListSelectionListener()
    {
    public void valueChanged(ListSelectionEvent e)
    {
    // Events from an ongoing selection change are skipped, so a drag-select triggers one lookup
    // instead of one per row crossed.
    if(e.getValueIsAdjusting())
    return;
      lsm = (ListSelectionModel)e.getSource();
      if(lsm.isSelectionEmpty())
      {
        System.out.println("No rows are selected.");
      }
      else
      {
        TableModel model = jTable1.getModel();
        // With several rows selected, the lowest index wins. Column 0 holds the id, which is
        // passed to SelectValue.
        int selectedRow = lsm.getMinSelectionIndex();
        Object data = model.getValueAt(selectedRow,0);
        SelectValue(data.toString());
        SelectedItem=true;
        // Any pending edit or delete mode is cancelled whenever the selection moves to another
        // record.
        SetNotEditable();
      }
    }
    });
    Icon Delete = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS)); 
    Icon Edit = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS)); 
    Icon New = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS)); 
    Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS)); 
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    jButton4.setToolTipText("Eliminar Registro");
    Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo4.setEnabled(false);
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo2.setEditable(false);
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Estado:");
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jButton5.setToolTipText("Actualizar Registro");
    jButton3.setToolTipText("Nuevo Registro");
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBounds(new Rectangle(330, 100, 295, 45));
    Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(330, 150, 295, 50));
    jButton4.setIcon(Delete);
    jButton5.setIcon(Edit);
    jButton3.setIcon(New);
    // The leading empty entry lets CleanDetail blank the combo, and jButton1 rejects it as a
    // missing state.
    Campo4.addItem("");
    Campo4.addItem("Activo");
    Campo4.addItem("Inactivo");
    }
    /**
     * Rebuilds both vectors from the query, newest id first, then re-applies column widths and a
     * centred bold grey header renderer. On SQLException the error is printed and nothing else
     * changes.
     */
    private void LoadTable()
    {
       Statement stmt = null;
       try 
       {
         stmt = conn.createStatement(); 
         String sql = "select * from CAF_COSECHAS ORDER BY ID_COSECHA DESC"; 
         ResultSet rs = stmt.executeQuery(sql); 
         columns.removeAllElements();
         Nombrecolumns.removeAllElements();
         Nombrecolumns.add("Cód.");
         Nombrecolumns.add("Nombre");
         while (rs.next()) 
         { 
          columns.add(rs.getString("id_COSECHA")); 
          columns.add(rs.getString("nombre_COSECHA")); 
         }
         rs.close(); 
         stmt.close();
         jTable1.setModel(dataModel);
         // Columns are found by their header text, so these lookups depend on the names just added
         // to Nombrecolumns.
         jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
         jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);
         jTable1.setRowHeight(20);
         jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
         DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
         renderer.setHorizontalAlignment(SwingConstants.CENTER);
         renderer.setBackground(new Color(224,223,227));
         renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
         renderer.setBorder(jTable1.getBorder());
         JTableHeader tj = jTable1.getTableHeader();
         tj.setDefaultRenderer(renderer);
       } 
       catch (SQLException e) 
       { 
           System.out.println(e); 
       } 
       finally
       {
         // JDBC treats closing an already-closed Statement as a no-op, so this second close after
         // the one in the try block is harmless.
         try { if (stmt != null) stmt.close(); } catch (SQLException ex) { }
       }
        
    }
    /**
     * Fills the detail fields from the row whose ID_COSECHA equals code. The code is placed
     * unquoted in the WHERE clause. An ACTIVO value of "A" shows Activo and any other value shows
     * Inactivo; if no row matches, the fields keep their previous text.
     */
    public void SelectValue(String code)
    { 
       Statement stmt = null;
       try 
       { 
        stmt = conn.createStatement(); 
        String sql = "select * FROM CAF_COSECHAS WHERE ID_COSECHA = " + code; 
        ResultSet rs = stmt.executeQuery(sql); 
        while (rs.next()) 
        { 
         Campo1.setText(rs.getString("ID_COSECHA")); 
         Campo2.setText(rs.getString("NOMBRE_COSECHA"));
         if(rs.getString("ACTIVO").equals("A"))
             Campo4.setSelectedItem("Activo");
         else Campo4.setSelectedItem("Inactivo");
        }
    rs.close(); 
    stmt.close();
       } 
       catch (SQLException e) 
       { 
           System.out.println(e); 
       } 
       finally
       {
         try { if (stmt != null) stmt.close(); } catch (SQLException ex) { }
       }
      
    }   
    /**
     * Edit mode: name and state become editable and only the update confirm button (jButton1) is
     * visible and enabled.
     */
    private void SetEditableUpdate() 
    {
      Campo2.setEditable(true);
      Campo4.setEnabled(true);
      jButton1.setEnabled(true);
      jButton2.setEnabled(false);
      jButton1.setVisible(true);
      jButton2.setVisible(false);
    }
    /**
     * Delete mode: the fields stay locked and only the delete confirm button (jButton2) is visible
     * and enabled.
     */
    private void SetEditableDelete() 
    {
      Campo2.setEditable(false);
      Campo4.setEnabled(false);
      jButton1.setEnabled(false);
      jButton2.setEnabled(true);
      jButton1.setVisible(false);
      jButton2.setVisible(true);
    }      
    /**
     * Neutral mode: both confirm buttons are disabled, with jButton1 left in place as the visible
     * one.
     */
    private void SetNotEditable() 
    {
      Campo2.setEditable(false);
      Campo4.setEnabled(false);
      jButton1.setEnabled(false);
      jButton2.setEnabled(false);
      jButton1.setVisible(true);
      jButton2.setVisible(false);
    }  
    /**
     * Clearing SelectedItem here forces a fresh row selection before edit or delete will act
     * again.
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
      if(SelectedItem==true)
      {
        SetEditableUpdate();
      }
      else
      {
        Ap.GetMessage("No ha seleccionado ningun Registro !!!",2, "Mensaje");
      }
    }
    private void jButton4_actionPerformed(ActionEvent e) 
    {
      if(SelectedItem==true)
      {
        SetEditableDelete();
      }
      else
      {
        Ap.GetMessage("No ha seleccionado ningun Registro !!!",2, "Mensaje");
      }
    }
    /**
     * Returns true after the update runs and false after an SQLException, which is printed and
     * passed to Gt.WriteLog. The record id is taken from Campo1's text.
     */
    private boolean Actualizar() 
    { 
       boolean band = false;
       try 
       { 
           // name and state are bound as parameters; the id comes from the database
           String sql = "UPDATE CAF_COSECHAS SET " +
           "NOMBRE_COSECHA=?, " +
           "ACTIVO = ? " +            
           "where ID_COSECHA = " + Campo1.getText()+ "" ; 
           PreparedStatement stmt = conn.prepareStatement(sql); 
           stmt.setString(1, Campo2.getText());
           // The stored state is the first letter of the combo text, "Activo" to "A" and
           // "Inactivo" to "I", matching the "A" test in SelectValue. jButton1 has already
           // rejected the empty entry, on which substring(0,1) would throw.
           stmt.setString(2, Campo4.getSelectedItem().toString().substring(0,1));
           System.out.println(sql); 
           stmt.executeUpdate();
           stmt.close(); 
        }
        catch (java.sql.SQLException e) 
        { 
        System.out.println(e); 
        Gt.WriteLog(e.toString(), conn);
        return band; 
        }     
        return true;
    }   
    /**
     * Both child tables are cleared for the same ID_COSECHA before the CAF_COSECHAS row, all
     * between Gt.START_TRANSACTION and Gt.COMMIT. Any SQLException calls Gt.ROLLBACK, logs the
     * error, shows Ap.GetBdMessage for its code and returns false.
     */
    private boolean Eliminar() 
    { 
       boolean band = false;
       try 
       { 
        Gt.START_TRANSACTION();
        // The credit lines and projections that ingresarCosecha seeded go with the cosecha.
        for (String sqlHijo : new String[] {"delete from CAF_PRODUCTORES_lineas_credito where ID_COSECHA = ?",
                                            "delete from CAF_FINCAS_proyecciones where ID_COSECHA = ?"}) {
          PreparedStatement stmt2 = conn.prepareStatement(sqlHijo);
          try {
            stmt2.setString(1, Campo1.getText());
            stmt2.executeUpdate();
          } finally {
            // Each child statement is closed in finally, so a failed delete does not leave it open
            // while the catch block runs.
            stmt2.close();
          }
        }
        Statement stmt = conn.createStatement(); 
        String sql = "delete  from CAF_COSECHAS where ID_COSECHA = " + Campo1.getText() + ""; 
        System.out.println(sql); 
        stmt.executeUpdate(sql); 
        stmt.close();
        Gt.COMMIT();
       }     
       catch (SQLException e) 
       { 
        Gt.ROLLBACK();
        System.out.println(e+" "+e.getErrorCode()); 
        Gt.WriteLog(e.toString(), conn);
        Ap.GetBdMessage(e.getErrorCode());
        return band;
       } 
       // Clearing the selection fires the listener with an empty selection, which only prints a
       // notice.
       lsm.clearSelection();
       return true;
    }         

    /**
     * Checks run in order: empty name (focus returns to the name field), then the empty state
     * entry, then the confirmation, whose true result allows the update. After an update attempt,
     * success or not, the list is reloaded and the form goes back to neutral mode.
     */
    private void jButton1_actionPerformed(ActionEvent e) 
    {
      if(Campo2.getText().length()==0)
      {
         Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
         Campo2.grabFocus();
      }
      else if(Campo4.getSelectedItem().toString().length()==0)
      {
         Ap.GetMessage("El estado no puede ser vacio !!!", 3, "Mensaje de Sistema");
      }
      else if(Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema")==true)
      {
       if(!Actualizar())
         Ap.GetMessage("No se pudo actualizar el registro !!!", 3, "Mensaje de Sistema");
       LoadTable();
       SetNotEditable();
      } 
    }
    /**
     * Once the confirmation returns true, the delete runs, the list is reloaded, the detail is
     * blanked and SelectedItem is cleared, so the record is gone from both views.
     */
    private void jButton2_actionPerformed(ActionEvent e) 
    {
      if(Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4,"Mensaje de Sistema")==true)
      {
       Eliminar();
       LoadTable();
       CleanDetail();
       SetNotEditable();
      }
    }
    /**
     * The steps after setVisible run once that call returns: the detail is reset, the list is
     * reloaded and any stale selection is cleared.
     */
    private void jButton3_actionPerformed(ActionEvent e)
    {
       ingresarCosecha Frame = new ingresarCosecha(this, "Nuevo Estado", true,conn);
       Frame.setVisible(true);  
       CleanDetail();
       Campo1.setText("");
       SetNotEditable();
       LoadTable();
       if(lsm !=null)
         lsm.clearSelection();
    }
    /**
     * Empties the backing vectors so the table model reports no rows after the window closes.
     */
    private void this_windowClosing(WindowEvent e)
    {
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
    }
    private void jTable1_mouseClicked(MouseEvent e)
    {
    } 
}
