/*
 * Shows every row of CAF_CONTRATOS_C_POSICIONES as an ID and name pair, and lets the user inspect,
 * rename, delete or add a position. LoadTable loads the rows into the flat columns vector that
 * dataModel presents to jTable1. Selecting a row makes SelectValue reload that record into the
 * detail fields and sets SelectedItem. Edit and delete only pick a mode, whose confirm button
 * calls Actualizar or Eliminar before the table is reloaded. The cerrar helper closes statements
 * in LoadTable's finally block and in the error paths of Actualizar and Eliminar.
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class catalogoPosicionesContratoC extends JFrame {

  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  /**
   * Set from the static FrameMain.conn, shared with the main frame and not closed here.
   */
  private Connection conn = null;

  /**
   * Raised by the selection listener and lowered by the delete and new-record handlers; while it
   * is false, edit and delete only show a warning.
   */
  public boolean SelectedItem = false;

  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();

  /**
   * ID of the selected row; kept read-only because the update and delete statements use its text
   * as their key.
   */
  private JTextField Campo1 = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private JButton jButton5 = new JButton();

  //Ventana de Mensajes
  ApplicationMessages Ap =  new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();

  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();

  /**
   * Read by dataModel whenever the table asks for cells; LoadTable and the window-closing handler
   * are the places that empty it.
   */
  Vector  columns = new Vector();
  Vector Nombrecolumns = new Vector();

  // columns guarda los datos en forma plana: codigo, nombre, codigo, nombre, ...
  TableModel dataModel = new AbstractTableModel() {
            public int getColumnCount() {
                return 2;
            }
            public int getRowCount() {
                  // Pairs count as rows, so 10 stored strings give 5.
                  return (columns.size()/2);
            }

            public Object getValueAt(int row, int col) {
                  // Cell (r, c) is element 2*r+c: row 0, column 1 is index 1, the first name; row
                  // 3, column 0 is index 6, the fourth ID.
                  return columns.elementAt(((2*row+col)));
            }

            public String getColumnName(int column) {
               return Nombrecolumns.elementAt(column).toString();
            }
            public Class getColumnClass(int c) {
               // The column class comes from the row-0 value, a String from getString.
               return getValueAt(0, c).getClass();
            }

             public boolean isCellEditable(int row, int col) {
                 return false;
             }
             public void setValueAt(Object aValue, int row, int column) {
                 // Appends the value whatever row and column are given; the table never edits
                 // cells because isCellEditable is false.
                 columns.add(aValue);
             }

        };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Null until the first selection event. Eliminar clears the selection through it, and the
   * new-record handler checks for null first.
   */
  private ListSelectionModel lsm = null;
  private JTextField Campo2 = new JTextField();

  /**
   * jbInit builds the components that LoadTable configures, so it must come first; any exception
   * is printed and the constructor still returns.
   */
  public catalogoPosicionesContratoC() {
    try {
      conn = FrameMain.conn;
      //Carga el Jbinit
      jbInit();
      this.setIconImage(Gt.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  //Inicializa los componentes de la ventana
  private void jbInit() throws Exception {
    //Seteo el Contenedor
    getContentPane().setLayout(null);
    //Tamaño de ventana
    this.setSize(new Dimension(635, 218));
    //Titulo de ventana
    this.setTitle("Fichero de Posiciones en Bolsa");

    jPanel3.setLayout(xYLayout3);

    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 295, 65));

    //scrollable para tabla
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 170));
    jPanel2.setLayout(xYLayout2);
    jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);
    jLabel2.setText("Código:");
    jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));

    jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
    jButton1.setEnabled(false);
    jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);

    jPanel1.add(Campo2, new XYConstraints(70, 30, 210, 20));
    jPanel1.add(Campo1, new XYConstraints(70, 5, 45, 20));
    jPanel1.add(jLabel3, new XYConstraints(5, 35, 50, 15));
    jPanel1.add(jLabel2, new XYConstraints(5, 10, 50, 15));

    jPanel2.add(jButton5, new XYConstraints(130, 10, 40, 30));
    jPanel2.add(jButton4, new XYConstraints(185, 10, 40, 30));
    jPanel2.add(jButton3, new XYConstraints(75, 10, 40, 30));
    jPanel3.add(jButton1, new XYConstraints(128, 5, 35, 30));
    // Both confirm buttons occupy this spot; the SetEditable methods each leave just one of them
    // visible.
    jPanel3.add(jButton2, new XYConstraints(128, 5, 35, 30));

    getContentPane().add(jPanel3, null);
    getContentPane().add(jPanel2, null);
    getContentPane().add(jPanel1, null);
    jScrollPane1.getViewport().add(jTable1, null);
    getContentPane().add(jScrollPane1, null);
    //modelo de seleccion de las filas del listado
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
    Campo1.setEditable(false);

        //agrega un listener de seleccion a la tabla
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;

                lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
                    System.out.println("No rows are selected.");
                } else {
                  TableModel model1 = jTable1.getModel();
                  // Only the lowest selected index is used; its column 0 ID goes to SelectValue,
                  // which rereads the record from the database.
                  int selectedRow = lsm.getMinSelectionIndex();
                  Object data =  model1.getValueAt(selectedRow,0);
                  SelectValue(data.toString());
                  SelectedItem = true;
                  // Selecting another row cancels any pending update or delete by returning to
                  // view mode.
                  SetNotEditable();
                }
            }
        });

    Icon Delete = new ImageIcon(getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit = new ImageIcon(getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New = new ImageIcon(getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));

    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    jButton4.setToolTipText("Eliminar Registro");
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo2.setEditable(false);
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jButton5.setToolTipText("Actualizar Registro");
    jButton3.setToolTipText("Nuevo Registro");
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBounds(new Rectangle(330, 75, 295, 45));
    Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setBounds(new Rectangle(330, 125, 295, 50));
    jButton4.setIcon(Delete);
    jButton5.setIcon(Edit);
    jButton3.setIcon(New);
  }

  private void LoadTable(){
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("select * from CAF_CONTRATOS_C_POSICIONES ORDER BY ID_POSICION DESC");
      //seteo y agrego nombre de las columnas
        columns.removeAllElements();
        // Both vectors are cleared before refilling, so a reload replaces the list instead of
        // extending it.
        Nombrecolumns.removeAllElements();
        Nombrecolumns.add("Cód.");
        Nombrecolumns.add("Nombre");
      //se recorre el rs y se agregan las columnas
        while (rs.next()) {
          // Adding the ID then the name keeps the pairs getValueAt expects; the DESC ordering puts
          // the highest ID in row 0.
          columns.add(rs.getString("ID_POSICION"));
          columns.add(rs.getString("NOMBRE_POSICION"));
       }
        rs.close();
        stmt.close();
      //seteo la tabla
        jTable1.setModel(dataModel);
        // Columns are looked up by header name. Auto-resize is off, so the 40 and 260 pixel widths
        // hold, 300 in all against the 320-pixel scroll pane.
        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);
        jTable1.setRowHeight(20);
        jTable1.setFont(new java.awt.Font("Tahoma",Font.PLAIN,13));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setBackground( new Color(224,223,227));
        renderer.setFont( new java.awt.Font("Tahoma",Font.BOLD,13));
        renderer.setBorder(jTable1.getBorder());
        JTableHeader tj = jTable1.getTableHeader();
        tj.setDefaultRenderer(renderer);
     }
    catch (SQLException e) {
    System.out.println(e);
    // The error is printed and shown; the vectors keep whatever was read before it.
    Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
     }
    finally {
      // Runs after the explicit close on success too; a second close of a Statement has no effect.
      cerrar(stmt);
    }
  }

  /**
   * Closes a possibly null statement and prints instead of throwing, so calling it from a finally
   * or catch block cannot replace the exception already in flight.
   */
  private void cerrar(Statement s) {
    if (s != null) {
      try {
        s.close();
      }
      catch (SQLException ex) {
        System.out.println(ex);
      }
    }
  }


  public void SelectValue(String code)
  {
    // Looks the record up with a bound parameter. If several rows matched, the last one read would
    // fill the fields; with none, the fields keep their old text.
    try (PreparedStatement stmt = conn.prepareStatement("select * FROM CAF_CONTRATOS_C_POSICIONES WHERE ID_POSICION = ?"))
    {
     stmt.setString(1, code);
     ResultSet rs = stmt.executeQuery();
     while (rs.next()){
       Campo1.setText(rs.getString("ID_POSICION"));
       Campo2.setText(rs.getString("NOMBRE_POSICION"));
     }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Update mode: the name field opens for editing and jButton1 is the enabled confirm button.
   */
  private void SetEditableUpdate()
  {
    Campo2.setEditable(true);
    jButton1.setEnabled(true);
    jButton2.setEnabled(false);
    jButton1.setVisible(true);
    jButton2.setVisible(false);
  }

  /**
   * Delete mode: the fields are locked, and jButton2 is shown and enabled as the confirm button.
   */
  private void SetEditableDelete()
  {
    Campo2.setEditable(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(true);
    jButton1.setVisible(false);
    jButton2.setVisible(true);
  }

  /**
   * View mode: both confirm buttons are disabled and jButton1 is left in the shared slot.
   */
  private void SetNotEditable()
  {
    Campo2.setEditable(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(false);
    jButton1.setVisible(true);
    jButton2.setVisible(false);
  }

  /**
   * Blanks the fields only; the callers reset SelectedItem.
   */
  public void CleanDetail()
  {
    Campo2.setText("");
    Campo1.setText("");
  }

  private void jButton5_actionPerformed(ActionEvent e) {
    if (SelectedItem)
      SetEditableUpdate();
    else
    {
      Ap.GetMessage("No ha seleccionado ningun Registro !!!",
                    2,
                    "Mensaje");
    }

  }

 private void jButton4_actionPerformed(ActionEvent e) {
   if (SelectedItem)
      SetEditableDelete();
    else
    {
      Ap.GetMessage("No ha seleccionado ningun Registro !!!",
                    2,
                    "Mensaje");
    }

 }

  /**
   * Sets the name from Campo2 for the ID in Campo1. On success the statement is closed inline; on
   * SQLException cerrar closes it before logging, showing an error and returning false.
   */
  private boolean Actualizar(){
    PreparedStatement stmt = null;
    try
    {
      String sql = "UPDATE CAF_CONTRATOS_C_POSICIONES SET NOMBRE_POSICION = ? "+
                   "where ID_POSICION = ?";
      System.out.println(sql);
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      stmt.setString(2, Campo1.getText());
      stmt.executeUpdate();
      stmt.close();
      return true;
    }
    catch(SQLException e)
    {
      System.out.println(e);
      cerrar(stmt);
      Gt.WriteLog(e.toString(),conn);
      Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
      return false;
    }
  }

/**
 * A single delete keyed by Campo1, with no transaction calls. A failure closes the statement
 * through cerrar, logs, shows the message Ap.GetBdMessage selects for the error code, and returns
 * false without touching the selection.
 */
private boolean Eliminar(){
    PreparedStatement stmt = null;
    try
    {
      String sql = "delete  from CAF_CONTRATOS_C_POSICIONES where ID_POSICION = ?";
      System.out.println(sql);
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo1.getText());
      stmt.executeUpdate();
      stmt.close();
    }
    catch(SQLException e)
    {
      System.out.println(e+" "+e.getErrorCode());
      cerrar(stmt);
      Gt.WriteLog(e.toString(),conn);
      Ap.GetBdMessage(e.getErrorCode());
      return false;
    }
    // Reached only after the delete succeeded; clearing the selection makes the listener see an
    // empty selection.
    lsm.clearSelection();
    return true;
  }

  /**
   * A zero-length name is refused and focus is sent back; spaces alone pass. After confirmation it
   * updates, reloads and goes back to view mode regardless of Actualizar's result.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    if (Campo2.getText().length() == 0)
    {
      Ap.GetMessage("El nombre no puede ser vacia !!!",
                    3,
                    "Mensaje de Sistema");
      Campo2.grabFocus();
    }
    else
    {
      if (Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",
                        4,
                        "Mensaje de Sistema"))
      {
        Actualizar();
        LoadTable();
        SetNotEditable();
      }
    }
  }

  private void jButton2_actionPerformed(ActionEvent e) {

    if (Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",
                     4,
                      "Mensaje de Sistema"))
    {
      // The reload and reset that follow run even if Eliminar returns false, so a failed delete
      // leaves the row listed but the fields blank.
      Eliminar();
      LoadTable();
      CleanDetail();
      SelectedItem = false;
      SetNotEditable();
    }

  }

  private void jButton3_actionPerformed(ActionEvent e) {

    // The reload below shows a position added in ingresarPosicionContratosC only if setVisible
    // returns after that window closes.
    ingresarPosicionContratosC Frame = new ingresarPosicionContratosC(this,"Nueva Posicion",true);
    Frame.setVisible(true);
    CleanDetail();
    SelectedItem = false;
    SetNotEditable();
    LoadTable();
    if (lsm != null)
      lsm.clearSelection();
  }

  private void this_windowClosing(WindowEvent e) {
        // Drops the loaded rows and header names on close; LoadTable fills them again if it is
        // called later.
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
  }
}
