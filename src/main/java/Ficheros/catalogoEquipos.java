/*
 * Shows the equipment rows in a two-column table and lets the user inspect, edit, delete or add
 * them over the connection taken from FrameMain. The constructor builds the widgets, fills the
 * table from a join of CAF_EQUIPOS with CAF_EMPRESAS_TRANSPORTE, and loads the company and
 * capacity combos. Picking a row loads that record into read-only detail fields and sets
 * SelectedItem. The edit and delete buttons only switch the detail panel into a mode that shows
 * one of two confirm buttons. Those confirm buttons run the UPDATE or DELETE and then reload the
 * table, and the new button opens ingresarEquipo before reloading.
 */
package Ficheros;

import Beans.beansEquiposCapacidades;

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

public class catalogoEquipos extends JFrame {

  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn=null;
  public Object[] EncabezadosColumnas =  {"Codigo","Nombre de Cliente"};
  public Object[][]  data;

  DefaultTableModel dtm = new DefaultTableModel();

  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
  /**
   * Set to true by the row-selection listener once a record's detail is loaded, and reset by
   * CleanDetail; the edit and delete handlers refuse to change mode while it is false.
   */
  public boolean SelectedItem=false;
  private JLabel jLabel2 = new JLabel();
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
   * Flat, row-major backing store holding two entries per row, plate then company name; three rows
   * occupy six elements.
   */
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
  /**
   * Reads cells straight out of columns: the row count is size/2 and cell (row, col) sits at index
   * 2*row+col, so row 2, column 1 is element 5.
   */
  TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 2; }
    public int getRowCount() {return columns.size()/2;}

    public Object getValueAt(int row, int col)
    {
      return columns.elementAt(2*row+(col));
    }
    public String getColumnName(int column)
    {
      return Nombrecolumns.elementAt(column).toString();
    }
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
  /**
   * Holds jButton1 and jButton2 at identical bounds, so the SetEditable methods decide which of
   * the two is visible at any time.
   */
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Stays null until the first selection event arrives, which is why jButton3's handler checks it.
   * Eliminar uses it without a check, but it can only be reached after a selection has set
   * SelectedItem.
   */
  private ListSelectionModel lsm=null;
  private JLabel jLabel4 = new JLabel();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa="";
  private JComboBox Campo5 = new JComboBox();
  private JLabel jLabel6 = new JLabel();
  /**
   * Parallel to Campo5's items: index i holds the id of the company shown at combo index i, and
   * index 0 holds "0" for the blank entry.
   */
  private Vector idEmpresas = new Vector();
  private JComboBox idEquipoCapacidad = new JComboBox();
  private JLabel jLabel5 = new JLabel();

  /**
   * conn must be assigned before LoadTable and loadEmpresas query it, and jbInit must run first so
   * the table and combos exist. Any exception is only printed, which can leave the window partly
   * filled.
   */
  public catalogoEquipos() {
    try {
      conn = FrameMain.conn;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
      loadEmpresas();
      Gt.loadEquiposCapacidades (conn, idEquipoCapacidad, "- Elija -");
    } catch (Exception e) {e.printStackTrace();}

  }

  /**
   * The content pane uses absolute bounds, while each panel places its children with XYLayout
   * constraints.
   */
  private void jbInit() throws Exception {

    getContentPane().setLayout(null);
    this.setSize(new Dimension(649, 285));
    this.setTitle("Fichero de Equipos");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 305, 135));
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 240));
    jPanel2.setLayout(xYLayout2);
    // With auto-resize off, the preferred widths set in LoadTable are kept instead of being
    // stretched to the viewport.
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTable1_mouseClicked(e);
      }
    });
    jLabel2.setText("Placa:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton1.setEnabled(false);
    jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);
    jPanel1.add(jLabel5,                   new XYConstraints(3, 33, 75, 15));
    jPanel1.add(idEquipoCapacidad,                     new XYConstraints(78, 28, 210, 20));
    jPanel1.add(jLabel6,                   new XYConstraints(3, 58, 70, 15));
    jPanel1.add(Campo5,                 new XYConstraints(78, 53, 210, 20));
    jPanel1.add(Campo4,                     new XYConstraints(78, 78, 110, 20));
    jPanel1.add(jLabel4,                new XYConstraints(3, 83, 50, 15));
    jPanel1.add(Campo1,                       new XYConstraints(78, 3, 90, 20));
    jPanel1.add(jLabel2,                      new XYConstraints(3, 8, 50, 15));
    jPanel2.add(jButton5,                  new XYConstraints(130, 10, 40, 30));
    jPanel2.add(jButton4,                  new XYConstraints(185, 10, 40, 30));
    jPanel2.add(jButton3,                       new XYConstraints(75, 10, 40, 30));
    jPanel3.add(jButton1,   new XYConstraints(133, 5, 35, 30));
    jPanel3.add(jButton2,    new XYConstraints(133, 5, 35, 30));
    getContentPane().add(jPanel3,                       null);
    getContentPane().add(jPanel2,                       null);
    getContentPane().add(jPanel1,                null);
    jScrollPane1.getViewport().add(jTable1,               null);
    this.getContentPane().add(jScrollPane1,                                       null);
     // Selection changes, not mouse clicks, drive loading the detail panel.
     ListSelectionModel rowSM = jTable1.getSelectionModel();

    jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });

    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });

    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });

    jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    Campo1.setEditable(false);
     rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
                System.out.println("No rows are selected.");
            } else {
              // The plate in column 0 of the first selected row is the key passed to SelectValue.
              // The detail fields are then locked until the user picks edit or delete.
              TableModel model1 = jTable1.getModel();
              int selectedRow = lsm.getMinSelectionIndex();
              Object data =  model1.getValueAt(selectedRow, 0);
              SelectValue(data.toString());
              SelectedItem=true;
              SetNotEditable();
            }
        }
      });
    jLabel5.setText("Capacidad:");
    jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Icon Delete = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit   = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New    = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok     = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));

    jLabel6.setText("Empresa:");
    jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    idEquipoCapacidad.setEnabled(false);
    Campo5.setEnabled(false);
    Campo5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    jButton4.setToolTipText("Eliminar Registro");
    Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo4.setEnabled(false);
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Estado:");
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jButton5.setToolTipText("Actualizar Registro");
    jButton3.setToolTipText("Nuevo Registro");
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBounds(new Rectangle(330, 145, 305, 45));
    Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(330, 195, 305, 50));
    jButton4.setIcon(Delete);
    jButton5.setIcon(Edit);
    jButton3.setIcon(New);
    // Index 0 is a blank entry that jButton1's handler rejects. Actualizar stores only the first
    // letter, so "Activo" becomes "A" and "Inactivo" becomes "I".
    Campo4.addItem("");
    Campo4.addItem("Activo");
    Campo4.addItem("Inactivo");
  }


  /**
   * Refills the vectors from an inner join ordered by ID_EQUIPO, so equipment whose company id has
   * no match in CAF_EMPRESAS_TRANSPORTE is not listed. On SQLException the error is printed and
   * the vectors keep whatever was added before the failure.
   */
  private void LoadTable() {
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("select A.*,B.NOMBRE_EMPRESA_TRANSPORTE from CAF_EQUIPOS A, CAF_EMPRESAS_TRANSPORTE B WHERE A.ID_EMPRESA_TRANSPORTE = B.ID_EMPRESA_TRANSPORTE ORDER BY ID_EQUIPO");
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Placa");
      Nombrecolumns.add("Empresa");
      while (rs.next())
      {
        // Plate and company name are appended in column order, keeping the 2*row+col indexing in
        // dataModel valid.
        columns.add(rs.getString("ID_EQUIPO"));
        columns.add(rs.getString("NOMBRE_EMPRESA_TRANSPORTE"));
      }
      rs.close();
      stmt.close();
      jTable1.setModel(dataModel);

      // Columns are looked up by the header names just put into Nombrecolumns, so "Placa" gets 75
      // pixels and "Empresa" 225.
      jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
      jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(225);

      jTable1.setRowHeight(20);
      jTable1.setFont(new java.awt.Font("Tahoma",Font.PLAIN,13));
       DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(JLabel.CENTER);
      renderer.setBackground(new Color(224,223,227));
      renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable1.getBorder());
      JTableHeader tj = jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);


    } catch (SQLException e) {  System.out.println(e); }
    finally { if (stmt != null) { try { stmt.close(); } catch (SQLException ex) { } } }
   }
  /**
   * Fills the detail panel from the CAF_EQUIPOS row whose ID_EQUIPO equals code; if no row
   * matches, the fields keep their previous values.
   */
  public void SelectValue(String code)
  {
    PreparedStatement stmt = null;
    try
    {
      stmt = conn.prepareStatement("select * FROM CAF_EQUIPOS WHERE ID_EQUIPO = ?");
      stmt.setString(1, code);
      ResultSet rs = stmt.executeQuery ();
      while (rs.next ())
      {
        Campo1.setText(rs.getString("ID_EQUIPO"));
        // The company is chosen by the position of its id in idEmpresas. If the company is not
        // among the active ones loaded by loadEmpresas, indexOf yields -1 and the combo ends up
        // with no selection.
        Campo5.setSelectedIndex(idEmpresas.indexOf(rs.getString("id_empresa_transporte")));
        // The capacity is selected by a new bean built from the row's id with an empty name.
        idEquipoCapacidad.setSelectedItem(new beansEquiposCapacidades(rs.getString("id_equipo_capacidad"),""));
        // Only "A" maps to Activo; every other value is shown as Inactivo.
        if (rs.getString("ACTIVO").equals("A"))
        {
          Campo4.setSelectedItem("Activo");
        }
        else
        {
          Campo4.setSelectedItem("Inactivo");
        }

      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) { System.out.println(e); }
    finally { if (stmt != null) { try { stmt.close(); } catch (SQLException ex) { } } }

  }
  /**
   * Update mode unlocks the three combos and shows jButton1. Campo1 stays read-only because the
   * plate is the WHERE key in Actualizar.
   */
  private void SetEditableUpdate()
   {
     Campo4.setEnabled(true);
     idEquipoCapacidad.setEnabled(true);
     Campo5.setEnabled(true);
     jButton1.setEnabled(true);
     jButton2.setEnabled(false);
     jButton1.setVisible(true);
     jButton2.setVisible(false);
   }

   /**
    * Delete mode keeps the combos locked and shows jButton2, so only the displayed record can be
    * removed.
    */
   private void SetEditableDelete()
   {
     Campo4.setEnabled(false);
     idEquipoCapacidad.setEnabled(false);
     Campo5.setEnabled(false);
     jButton1.setEnabled(false);
     jButton2.setEnabled(true);
     jButton1.setVisible(false);
     jButton2.setVisible(true);
   }
   /**
    * Both confirm buttons are disabled, with jButton1 left visible in the shared slot.
    */
   private void SetNotEditable()
    {
      Campo4.setEnabled(false);
      idEquipoCapacidad.setEnabled(false);
      Campo5.setEnabled(false);
      jButton1.setEnabled(false);
      jButton2.setEnabled(false);
      jButton1.setVisible(true);
      jButton2.setVisible(false);
    }
   /**
    * Clears the detail fields and drops SelectedItem, so edit and delete need a fresh row
    * selection.
    */
   public void CleanDetail()
   {
     Campo1.setText("");
     Campo4.setSelectedItem("");
     Campo5.setSelectedItem("");
     idEquipoCapacidad.setSelectedItem("");
     SelectedItem = false;
   }


  /**
   * Only switches the panel into update mode; the UPDATE itself runs from jButton1.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
     if (SelectedItem){SetEditableUpdate();} else {Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");}

  }

  private void jButton4_actionPerformed(ActionEvent e) {
  if (SelectedItem){SetEditableDelete();}
   else {Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");}
 }
 /**
  * Binds the chosen capacity id, the company id found at Campo5's index in idEmpresas, and the
  * state's first letter, all keyed by the plate in Campo1. For example, combo index 3 binds
  * idEmpresas element 3. Returns true once executeUpdate finishes, whatever row count it reports,
  * and false after logging on SQLException.
  */
 private boolean Actualizar() {
   PreparedStatement stmt = null;
   try
   {
    String  sql = "UPDATE CAF_EQUIPOS SET " +
            "ID_EQUIPO_CAPACIDAD = ?, " +
            "ID_EMPRESA_TRANSPORTE= ?, "  +
            "ACTIVO = ? " +
            "where ID_EQUIPO = ?" ;
    stmt = conn.prepareStatement(sql);
    stmt.setObject(1, ((beansEquiposCapacidades)idEquipoCapacidad.getSelectedItem()).getId());
    stmt.setObject(2, idEmpresas.elementAt(Campo5.getSelectedIndex()));
    stmt.setString(3, Campo4.getSelectedItem().toString().substring(0,1));
    stmt.setString(4, Campo1.getText());
    System.out.println(sql);
    stmt.executeUpdate ();
    stmt.close();
    return true;
  }
  catch (SQLException e)
  {
      System.out.println(e);
      Gt.WriteLog(e.toString(),conn);
      Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
      return false;
  }
  finally
  {
      if (stmt != null) { try { stmt.close(); } catch (SQLException ex) { } }
  }
}
  /**
   * Deletes the row whose plate is in Campo1. The table selection is cleared only when the delete
   * succeeds; on failure the error code goes to Ap.GetBdMessage.
   */
  private boolean Eliminar() {
    PreparedStatement stmt = null;
    try
    {
      String  sql = "delete  from CAF_EQUIPOS where ID_EQUIPO = ?" ;
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo1.getText());
      System.out.println(sql);
      stmt.executeUpdate ();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e + " " + e.getErrorCode());
      Gt.WriteLog(e.toString(),conn);
      Ap.GetBdMessage(e.getErrorCode());
      return false;
    }
    finally
    {
      if (stmt != null) { try { stmt.close(); } catch (SQLException ex) { } }
    }
    lsm.clearSelection();
    return true;
  }

  /**
   * Checks the company first and then the state, focusing the first combo that is still blank. The
   * update runs only if the Ap.GetMessage call returns true. The table is reloaded and the panel
   * locked whether or not Actualizar succeeded.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
  // Index 0 is the blank entry added first by loadEmpresas; -1 means nothing is selected.
  if (Campo5.getSelectedIndex()<=0)
  {
    Ap.GetMessage("Debe de seleccionar la empresa de transporte.",3,"Mensaje de Sistema");
    Campo5.grabFocus();
  }
  else if (Campo4.getSelectedIndex()==0)
  {
    Ap.GetMessage("Debe de seleccionar el estado.",3,"Mensaje de Sistema");
    Campo4.grabFocus();
  }
  else
  {
    if (Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema"))
    {
     Actualizar();
     LoadTable();
     SetNotEditable();
    }
  }
}

  /**
   * The reload, detail clearing and locking happen even when Eliminar returns false.
   */
  private void jButton2_actionPerformed(ActionEvent e) {
  if (Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?", 4,"Mensaje de Sistema"))
 {
  Eliminar();
  LoadTable();
  CleanDetail();
  SetNotEditable();
  }
}

  /**
   * The detail panel is cleared, locked and the table reloaded only after setVisible returns on
   * the ingresarEquipo window.
   */
  private void jButton3_actionPerformed(ActionEvent e) {

     ingresarEquipo  Frame = new ingresarEquipo(this,"Nuevo Estado",true);
     Frame.setVisible(true);
     CleanDetail();
     Campo1.setText("");
     SetNotEditable();
     LoadTable();
     if (lsm!=null){ lsm.clearSelection();}



  }

  /**
   * Empties the backing vectors so the shared table model reports zero rows once the window
   * closes.
   */
  private void this_windowClosing(WindowEvent e) {
    columns.removeAllElements();
    Nombrecolumns.removeAllElements();

  }

  private void jTable1_mouseClicked(MouseEvent e) {
  }
  /**
   * Seeds the blank entry and its "0" id together so combo and id indexes stay aligned. Two
   * companies X and Y give Campo5 ["", X, Y] and idEmpresas ["0", idX, idY]. Only companies with
   * ACTIVO = 'A' are loaded, sorted by name.
   */
  private void loadEmpresas()
  {
      idEmpresas.add("0");
      Campo5.addItem("");
      try (Statement stmt = conn.createStatement()) {
      String  sql = "SELECT * FROM CAF_EMPRESAS_TRANSPORTE WHERE ACTIVO = 'A' ORDER BY NOMBRE_EMPRESA_TRANSPORTE";
      System.out.println(sql); 
      ResultSet rs = stmt.executeQuery (sql);
      while (rs.next ())
      {
        idEmpresas.add(rs.getString("ID_EMPRESA_TRANSPORTE"));
        Campo5.addItem(rs.getString("nombre_EMPRESA_TRANSPORTE"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) { System.out.println(e); }
  }
}
