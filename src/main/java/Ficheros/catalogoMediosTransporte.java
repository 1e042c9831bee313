/*
 * Shows the rows of CAF_MEDIOS_TRANSPORTE in a window, lets the user edit or delete the selected
 * one, and opens a separate window to add new ones. LoadTable reads every row into a flat vector
 * that the anonymous table model turns into two columns. Picking a row calls SelectValue to fill
 * the detail fields and sets SelectedItem. The edit and delete buttons check that flag and switch
 * the panel into a mode whose confirm button runs Actualizar or Eliminar, after which the table is
 * reloaded. All SQL goes through the connection borrowed from FrameMain.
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

public class catalogoMediosTransporte
  extends JFrame
{
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  public Object[] EncabezadosColumnas = { "Codigo", "Nombre de Cliente" };
  public Object[][] data;
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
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
   * Row data stored flat, two entries per row (code then name), in query order; LoadTable rebuilds
   * it and the table model reads it directly.
   */
  Vector columns = new Vector();
  /**
   * Header captions read by getColumnName, indexed by column number; filled by LoadTable.
   */
  Vector Nombrecolumns = new Vector();
  /**
   * Read-only view over the flat columns vector, so reloading the vector changes what the table
   * shows without building a new model.
   */
  TableModel dataModel = new AbstractTableModel()
  {
    public int getColumnCount() { return 2; }
    // Integer division pairs the entries, e.g. 6 entries give 3 rows.
    public int getRowCount() { return columns.size() / 2; }
    public Object getValueAt(int row, int col)
    {
      // Row r, column c is at index 2r+c; for row 1, column 1 that is index 3, the second row's
      // name.
      return columns.elementAt(2 * row + col);
    }
    
    public String getColumnName(int column)
    {
      return Nombrecolumns.elementAt(column)
        .toString();
    }
    
    // The class is taken from the first row's value in that column.
    public Class getColumnClass(int c)
    {
      return getValueAt(0, c).getClass();
    }
    
    public boolean isCellEditable(int row, int col)
    {
      return false;
    }
    
    public void setValueAt(Object aValue, int row, int column)
    {
      columns.add(aValue);
    }
  };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Set by the selection listener the first time a row is picked; before that it stays null, which
   * is why jButton3 checks it.
   */
  private ListSelectionModel lsm = null;
  private JLabel jLabel4 = new JLabel();
  private JTextField Campo2 = new JTextField();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa = "";
  
  /**
   * The connection is copied before jbInit and LoadTable because LoadTable queries it at once. Any
   * exception here is only printed, so the window can still open half built.
   */
  public catalogoMediosTransporte()
  {
    try
    {
      this.conn = FrameMain.conn;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit()
    throws Exception
  {
    // With no layout manager, each panel and the scroll pane are placed by the fixed bounds given
    // below.
    getContentPane().setLayout(null);
    setSize(new Dimension(635, 243));
    setTitle("Fichero de Medios de Transporte");
    this.jPanel3.setLayout(this.xYLayout3);
    this.jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel1.setLayout(this.xYLayout1);
    this.jPanel1.setBounds(new Rectangle(330, 5, 295, 90));
    this.jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
    this.jPanel2.setLayout(this.xYLayout2);
    // The preferred widths set in LoadTable are kept.
    this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.jTable1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        catalogoMediosTransporte.this.jTable1_mouseClicked(e);
      }
    });
    this.jLabel2.setText("C\u00f3digo:");
    this.jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel3.setText("Nombre:");
    this.jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
    this.jButton1.setEnabled(false);
    this.jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
    this.jButton2.setEnabled(false);
    this.jPanel1.add(this.Campo4, new XYConstraints(70, 55, 110, 20));
    this.jPanel1.add(this.Campo2, new XYConstraints(70, 30, 210, 20));
    this.jPanel1.add(this.jLabel4, new XYConstraints(5, 60, 50, 15));
    this.jPanel1.add(this.Campo1, new XYConstraints(70, 5, 45, 20));
    this.jPanel1.add(this.jLabel3, new XYConstraints(5, 35, 50, 15));
    this.jPanel1.add(this.jLabel2, new XYConstraints(5, 10, 50, 15));
    this.jPanel2.add(this.jButton5, new XYConstraints(130, 10, 40,30));
    this.jPanel2.add(this.jButton4, new XYConstraints(185, 10, 40, 30));
    this.jPanel2.add(this.jButton3, new XYConstraints(75, 10, 40, 30));
    // jButton1 (confirm update) and jButton2 (confirm delete) occupy the same spot; the
    // SetEditable methods keep just one visible at a time.
    this.jPanel3.add(this.jButton1, new XYConstraints(128, 5, 35, 30));
    this.jPanel3.add(this.jButton2, new XYConstraints(128, 5, 35, 30));
    getContentPane().add(this.jPanel3, null);
    getContentPane().add(this.jPanel2, null);
    getContentPane().add(this.jPanel1, null);
    this.jScrollPane1.getViewport().add(this.jTable1, null);
    getContentPane().add(this.jScrollPane1, null);
    ListSelectionModel rowSM = this.jTable1.getSelectionModel();
    this.jButton3.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        catalogoMediosTransporte.this.jButton3_actionPerformed(e);
      }
    });
    this.jButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        catalogoMediosTransporte.this.jButton2_actionPerformed(e);
      }
    });
    this.jButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        catalogoMediosTransporte.this.jButton1_actionPerformed(e);
      }
    });
    this.jButton4.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        catalogoMediosTransporte.this.jButton4_actionPerformed(e);
      }
    });
    this.jButton5.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        catalogoMediosTransporte.this.jButton5_actionPerformed(e);
      }
    });
    // The code field only displays the selected record's key, which Actualizar and Eliminar use in
    // their WHERE clause.
    this.Campo1.setEditable(false);
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Skips the events fired while a selection is still being dragged, so the record is loaded
        // once per final selection.
        if (!e.getValueIsAdjusting())
        {
          catalogoMediosTransporte.this.lsm = 
          ((ListSelectionModel)e.getSource());
          if (catalogoMediosTransporte.this.lsm.isSelectionEmpty())
          {
            System.out.println("No rows are selected.");
          }
          else
          {
            TableModel model1 = catalogoMediosTransporte.this.jTable1.getModel();
            int selectedRow = 
            catalogoMediosTransporte.this.lsm.getMinSelectionIndex();
            Object data = model1.getValueAt(selectedRow, 0);
            catalogoMediosTransporte.this.SelectValue(data.toString());
            catalogoMediosTransporte.this.SelectedItem = true;
            // Loads the new record and then drops back to view mode, so an edit or delete begun on
            // another row cannot carry over to this one.
            catalogoMediosTransporte.this.SetNotEditable();
          }
        }
      }
    });
    Icon Delete = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_OK_FICHEROS));
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        catalogoMediosTransporte.this.this_windowClosing(e);
      }
    });
    this.jButton4.setToolTipText("Eliminar Registro");
    this.Campo4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo4.setEnabled(false);
    this.Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo2.setEditable(false);
    this.jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel4.setText("Estado:");
    this.jButton1.setIcon(Ok);
    this.jButton2.setIcon(Ok);
    this.jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    this.jButton5.setToolTipText("Actualizar Registro");
    this.jButton3.setToolTipText("Nuevo Registro");
    this.jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel3.setBounds(new Rectangle(330, 100, 295, 45));
    this.Campo1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel2.setBounds(new Rectangle(330, 150, 295, 50));
    this.jButton4.setIcon(Delete);
    this.jButton5.setIcon(Edit);
    this.jButton3.setIcon(New);
    
    // Index 0 is a blank choice that CleanDetail selects and that jButton1 rejects; the other two
    // items start with "A" and "I", the letters Actualizar stores.
    this.Campo4.addItem("");
    this.Campo4.addItem("Activo");
    this.Campo4.addItem("Inactivo");
  }
  
  private void LoadTable()
  {
    // The statement is closed by try-with-resources even if the query fails.
    try (Statement stmt = this.conn.createStatement())
    {
      ResultSet rs = stmt.executeQuery("select * from CAF_MEDIOS_TRANSPORTE ORDER BY ID_MEDIO_TRANSPORTE DESC");
      // Both vectors are emptied before refilling, so a reload does not append to the previous
      // contents.
      this.columns.removeAllElements();
      this.Nombrecolumns.removeAllElements();
      this.Nombrecolumns.add("C\u00f3d.");
      this.Nombrecolumns.add("Nombre");
      // Each row adds exactly two entries, keeping the 2r+c layout the model depends on; rows come
      // newest code first because of the DESC ordering.
      while (rs.next())
      {
        this.columns.add(rs.getString("ID_MEDIO_TRANSPORTE"));
        this.columns.add(rs.getString("NOMBRE_MEDIO_TRANSPORTE"));
      }
      rs.close();
      stmt.close();
      this.jTable1.setModel(this.dataModel);
      // Widths are set after setModel so that the columns they refer to exist.
      this.jTable1.getColumn(this.jTable1.getColumnName(0)).setPreferredWidth(40);
      this.jTable1.getColumn(this.jTable1.getColumnName(1)).setPreferredWidth(260);
      this.jTable1.setRowHeight(20);
      this.jTable1.setFont(new Font("Tahoma",Font.PLAIN,13));
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setBackground(new Color(224,223,227));
      renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(this.jTable1.getBorder());
      JTableHeader tj = this.jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Fills the detail fields from the row whose key equals code. If no row matches, the fields keep
   * their previous text.
   */
  public void SelectValue(String code)
  {
    try (PreparedStatement stmt = this.conn.prepareStatement("select * FROM CAF_MEDIOS_TRANSPORTE WHERE ID_MEDIO_TRANSPORTE = ?"))
    {
      stmt.setString(1, code);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        this.Campo1.setText(rs.getString("ID_MEDIO_TRANSPORTE"));
        this.Campo2.setText(rs.getString("NOMBRE_MEDIO_TRANSPORTE"));
        // Any value other than "A" is shown as Inactivo.
        if (rs.getString("ACTIVO").equals("A")) {
          this.Campo4.setSelectedItem("Activo");
        } 
        else {
          this.Campo4.setSelectedItem("Inactivo");
        } 
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Update mode: name and state become editable and the update confirm button is the visible one.
   */
  private void SetEditableUpdate()
  {
    this.Campo2.setEditable(true);
    this.Campo4.setEnabled(true);
    this.jButton1.setEnabled(true);
    this.jButton2.setEnabled(false);
    this.jButton1.setVisible(true);
    this.jButton2.setVisible(false);
  }
  
  /**
   * Delete mode: fields stay locked so the record is deleted as shown, and the delete confirm
   * button replaces the update one.
   */
  private void SetEditableDelete()
  {
    this.Campo2.setEditable(false);
    this.Campo4.setEnabled(false);
    this.jButton1.setEnabled(false);
    this.jButton2.setEnabled(true);
    this.jButton1.setVisible(false);
    this.jButton2.setVisible(true);
  }
  
  /**
   * View mode, used after a selection or a finished action; both confirm buttons are disabled.
   */
  private void SetNotEditable()
  {
    this.Campo2.setEditable(false);
    this.Campo4.setEnabled(false);
    this.jButton1.setEnabled(false);
    this.jButton2.setEnabled(false);
    this.jButton1.setVisible(true);
    this.jButton2.setVisible(false);
  }
  
  /**
   * Clearing SelectedItem here means edit and delete refuse to act until a row is picked again.
   */
  public void CleanDetail()
  {
    this.Campo2.setText("");
    this.Campo1.setText("");
    this.Campo4.setSelectedItem("");
    SelectedItem = false;
  }
  
  /**
   * Edit mode is only entered after a row has been selected and loaded.
   */
  private void jButton5_actionPerformed(ActionEvent e)
  {
    if (this.SelectedItem) {
      SetEditableUpdate();
    }
    else
    {
      this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
    }
  }
  
  /**
   * Same check as jButton5, but it switches to delete mode instead.
   */
  private void jButton4_actionPerformed(ActionEvent e)
  {
    if (this.SelectedItem) {
      SetEditableDelete();
    }
    else
    {
      this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
    }
  }
  
  /**
   * Writes the name and state from the detail fields to the record whose key is in Campo1. It
   * returns true on success; on an SQLException it logs the error, shows a message and returns
   * false.
   */
  private boolean Actualizar()
  {
    try
    {
      // The name is typed by the user, so it is bound as a parameter
      String sql = "UPDATE CAF_MEDIOS_TRANSPORTE SET NOMBRE_MEDIO_TRANSPORTE=?, " + "ACTIVO = ? " + "where ID_MEDIO_TRANSPORTE = ?";
      PreparedStatement stmt = this.conn.prepareStatement(sql);
      try
      {
        stmt.setString(1, this.Campo2.getText());
        // Stores only the first letter of the chosen state: "Activo" gives "A", "Inactivo" gives
        // "I".
        stmt.setString(2, this.Campo4.getSelectedItem().toString().substring(0, 1));
        stmt.setString(3, this.Campo1.getText());
        System.out.println(sql);
        stmt.executeUpdate();
      }
      finally
      {
        // The statement is closed in finally whether executeUpdate succeeds or fails.
        stmt.close();
      }
      return true;
    }
    catch (SQLException e)
    {
      System.out.println(e);
      this.Gt.WriteLog(e.toString(), this.conn);
      this.Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
    }
    return false;
  }
  
  /**
   * Deletes the record whose key is in Campo1. On failure the database error code is passed to
   * GetBdMessage and the selection is kept.
   */
  private boolean Eliminar()
  {
    try
    {
      String sql = "delete  from CAF_MEDIOS_TRANSPORTE where ID_MEDIO_TRANSPORTE = ?";
      PreparedStatement stmt = this.conn.prepareStatement(sql);
      try
      {
        stmt.setString(1, this.Campo1.getText());
        System.out.println(sql);
        stmt.executeUpdate();
      }
      finally
      {
        stmt.close();
      }
    }
    catch (SQLException e)
    {
      System.out.println(e + " " + e.getErrorCode());
      this.Gt.WriteLog(e.toString(), this.conn);
      this.Ap.GetBdMessage(e.getErrorCode());
      return false;
    }
    // lsm is set here because delete mode is only reachable after the selection listener has run.
    this.lsm.clearSelection();
    this.SelectedItem = false;
    return true;
  }
  
  /**
   * The update is confirmed only after the name is non-empty, a real state (not the blank first
   * item) is chosen, and the user agrees in a dialog. The table is then reloaded and view mode
   * restored.
   */
  private void jButton1_actionPerformed(ActionEvent e)
  {
    if (this.Campo2.getText().length() == 0)
    {
      this.Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
      this.Campo2.grabFocus();
    }
    else if (this.Campo4.getSelectedIndex() == 0)
    {
      this.Ap.GetMessage("El estado no puede ser vacio !!!", 3, "Mensaje de Sistema");
      this.Campo4.grabFocus();
    }
    else if (this.Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?", 4, "Mensaje de Sistema"))
    {
      Actualizar();
      LoadTable();
      SetNotEditable();
    }
  }
  
  /**
   * After the user confirms, the table is reloaded and the detail cleared whatever Eliminar
   * returned.
   */
  private void jButton2_actionPerformed(ActionEvent e)
  {
    if (this.Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?", 4, "Mensaje de Sistema"))
    {
      Eliminar();
      LoadTable();
      CleanDetail();
      SetNotEditable();
    }
  }
  
  /**
   * Opens the entry window with this frame as its first argument. Once setVisible returns, the
   * detail is cleared and the table reloaded.
   */
  private void jButton3_actionPerformed(ActionEvent e)
  {
    ingresarMedioTransporte Frame = new ingresarMedioTransporte(this, "Nuevo Estado", true);
    Frame.setVisible(true);
   
    CleanDetail();
    this.Campo1.setText("");
    SetNotEditable();
    LoadTable();
    // lsm is still null if no row has ever been selected.
    if (this.lsm != null) {
      this.lsm.clearSelection();
    }
  }
  
  /**
   * Empties the vectors behind the table model when the window is closed.
   */
  private void this_windowClosing(WindowEvent e)
  {
    this.columns.removeAllElements();
    this.Nombrecolumns.removeAllElements();
  }
  
  private void jTable1_mouseClicked(MouseEvent e) {}
}
