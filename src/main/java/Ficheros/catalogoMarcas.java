/*
 * Shows a window listing the brands in the CAF_MARCAS table, with a detail panel where the
 * selected brand's name and state can be changed or the brand deleted. The constructor takes the
 * shared connection from FrameMain, builds the widgets in jbInit, then fills the table through
 * LoadTable. Selecting a row runs SelectValue to fill the detail fields and returns the panel to
 * read-only. The edit and delete buttons only unlock a confirm button, and the confirm handlers
 * write to the database and then reload the table. The table model reads straight from the flat
 * columns vector, so that vector must be refilled before the table is shown again.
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
import java.awt.event.MouseEvent;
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

public class catalogoMarcas extends JFrame {

  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  public Object[] EncabezadosColumnas = {"Codigo", "Nombre de Cliente"};
  public Object[][] data;
  DefaultTableModel dtm = new DefaultTableModel();

  //fuentes
  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);

  /**
   * Set to true only when a row selection has filled the detail panel. The edit and delete buttons
   * refuse to act while it is false, and CleanDetail or an empty selection reset it.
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


  //Ventana de Mensajes
  ApplicationMessages Ap =  new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();

  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();



  /**
   * Flat cell store read by dataModel, two entries per brand. LoadTable clears and refills it, and
   * closing the window empties it.
   */
  Vector  columns = new Vector();
  /**
   * Header texts returned by dataModel.getColumnName, rebuilt on each LoadTable.
   */
  Vector Nombrecolumns = new Vector();


  // columns guarda los datos en forma plana: codigo, nombre, codigo, nombre, ...
  TableModel dataModel = new AbstractTableModel() {
            public int getColumnCount() {
                return 2;
            }
            public int getRowCount() {
                  // Integer division by two, so 6 stored entries give 3 rows.
                  return (columns.size()/2);
            }

            public Object getValueAt(int row, int col) {
                  // Row 2, column 1 maps to index 2*2+1 = 5, the name of the third brand.
                  return columns.elementAt(((2*row+col)));
            }

            public String getColumnName(int column) {
               return Nombrecolumns.elementAt(column).toString();
            }
            public Class getColumnClass(int c) {
               return getValueAt(0, c).getClass();
            }

             public boolean isCellEditable(int row, int col) {
                 // Cells are read-only; edits go through the detail fields and an UPDATE instead.
                 return false;
             }
             public void setValueAt(Object aValue, int row, int column) {
                 columns.add(aValue);
             }

        };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Set from the first selection event, so it stays null until a row has been selected once.
   */
  private ListSelectionModel lsm = null;
  private JLabel jLabel4 = new JLabel();
  private JTextField Campo2 = new JTextField();
  private JComboBox Campo4 = new JComboBox();
  private String IdEmpresa = "";

  public catalogoMarcas() {
    try {
      // Uses the connection owned by FrameMain; this class never closes it.
      conn = FrameMain.conn;
      //Carga el Jbinit
      jbInit();

      this.setIconImage(Gt.iconoFrame);

      // Runs after jbInit because it sets column widths and the header renderer on the table built
      // there.
      LoadTable();

      FrameMain.Gt.centerFrame(this);



    }
    catch (Exception e) {
      // Any construction error is only printed, so the window can open partly built.
      e.printStackTrace();
    }

  }
  //Inicializa los componentes de la ventana
  private void jbInit() throws Exception {
    //Seteo el Contenedor
    getContentPane().setLayout(null);
    //Tamaño de ventana
    this.setSize(new Dimension(635, 243));
    //Titulo de ventana
    this.setTitle("Fichero de Marcas");


    jPanel3.setLayout(xYLayout3);

    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBounds(new Rectangle(330, 5, 295, 90));

    //scrollable para tabla
    jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
    jPanel2.setLayout(xYLayout2);
    // Auto-resize is off so the widths set in LoadTable (40 and 260) are kept, and the table
    // scrolls inside the 320-pixel pane.
    jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);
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
    // Both confirm buttons start disabled; only SetEditableUpdate and SetEditableDelete turn one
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
    // Both confirm buttons use the same spot, and the Set* methods toggle visibility so only one
    // shows at a time.
    jPanel3.add(jButton1, new XYConstraints(128, 5, 35, 30));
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
    // The code field is never editable because its value is the key used by UPDATE and DELETE.
    Campo1.setEditable(false);

        //agrega un listener de seleccion a la tabla
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;

                lsm = (ListSelectionModel)e.getSource();
                // This case occurs after clearSelection in Eliminar or the new-record handler; the
                // detail text is not cleared here.
                if (lsm.isSelectionEmpty()) {
                    System.out.println("No rows are selected.");
                    SelectedItem = false;
                } else {
                  TableModel model1 = jTable1.getModel();
                  // Takes the first selected row and reads its code from model column 0.
                  int selectedRow = lsm.getMinSelectionIndex();
                  Object data =  model1.getValueAt(selectedRow,0);
                  SelectValue(data.toString());
                  SelectedItem = true;
                  // Returning to read-only drops any pending edit or delete that was opened for a
                  // previously selected row.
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
    Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo4.setEnabled(false);
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo2.setEditable(false);
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Estado:");
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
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
    // The blank first entry means no state: CleanDetail selects it and the update handler rejects
    // index 0.
    Campo4.addItem("");
    Campo4.addItem("Activo");
    Campo4.addItem("Inactivo");
  }

  private void LoadTable(){
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      // Newest brand IDs appear first.
      ResultSet rs = stmt.executeQuery("select * from CAF_MARCAS ORDER BY ID_MARCA DESC");
      //seteo y agrego nombre de las columnas
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
        Nombrecolumns.add("Cód.");
        Nombrecolumns.add("Nombre");
      //se recorre el rs y se agregan las columnas
        while (rs.next()) {
          columns.add(rs.getString("ID_MARCA"));
          columns.add(rs.getString("NOMBRE_MARCA"));
       }
        rs.close();
        stmt.close();
      //seteo la tabla
        jTable1.setModel(dataModel);
        // Columns are found by header text, so this needs Nombrecolumns filled just above.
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
        // The custom renderer styles only the header cells, not the body.
        tj.setDefaultRenderer(renderer);
     }
    catch (SQLException e) {
    System.out.println(e);
    Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
    // On a query error the user sees the message and the statement is closed.
    try { if (stmt != null) stmt.close(); } catch (SQLException ex) { }
     }
  }


  public void SelectValue(String code)
  {
    // The code is bound as a parameter, and try-with-resources closes the statement on both paths.
    try (PreparedStatement stmt = conn.prepareStatement("select * FROM CAF_MARCAS WHERE ID_MARCA = ?"))
    {
     stmt.setString(1, code);
     ResultSet rs = stmt.executeQuery();
     // If no row matches, the fields keep the values of the previous selection.
     while (rs.next()){
       Campo1.setText(rs.getString("ID_MARCA"));
       Campo2.setText(rs.getString("NOMBRE_MARCA"));
       // Any ACTIVO value other than "A" is shown as Inactivo.
       if (rs.getString("ACTIVO").equals("A")){
         Campo4.setSelectedItem("Activo");
       }
       else{
         Campo4.setSelectedItem("Inactivo");
       }
     }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Update mode unlocks name and state and shows the update confirm button in the shared slot.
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
   * Delete mode locks the fields and shows the delete confirm button in the same slot.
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
   * Read-only mode disables both confirm buttons, leaving the update one visible but inactive.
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
   * Clears only the detail fields and the flag; the table selection is left as it is.
   */
  public void CleanDetail()
  {
    Campo2.setText("");
    Campo1.setText("");
    Campo4.setSelectedItem("");
    SelectedItem = false;
  }



  /**
   * Edit button: enters update mode only when a row is selected.
   */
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


 /**
  * Delete button: enters delete mode only when a row is selected.
  */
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
   * Returns true on success. On error it writes a log through GeneralTools, shows a message and
   * returns false.
   */
  private boolean Actualizar(){
    try
    {
      String sql = "UPDATE CAF_MARCAS SET NOMBRE_MARCA = ?, "+
                   "ACTIVO = ? "+
                   "where ID_MARCA = ?";
      System.out.println(sql);
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo2.getText());
      // Stores the first letter of the state, so "Activo" becomes "A" and "Inactivo" becomes "I",
      // which matches the "A" test in SelectValue. The update handler has already rejected the
      // blank item.
      stmt.setString(2, Campo4.getSelectedItem().toString().substring(0,1));
      // The key comes from the read-only code field filled by SelectValue.
      stmt.setString(3, Campo1.getText());
      stmt.executeUpdate();
      stmt.close();
      return true;
    }
    catch(SQLException e)
    {
      System.out.println(e);
      Gt.WriteLog(e.toString(),conn);
      Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
      return false;
    }
  }

/**
 * Deletes the brand whose code is in Campo1. It returns false on an SQL error, after logging it
 * and showing a message picked from the error code.
 */
private boolean Eliminar(){
    try
    {
      String sql = "delete  from CAF_MARCAS where ID_MARCA = ?";
      System.out.println(sql);
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo1.getText());
      stmt.executeUpdate();
      stmt.close();
    }
    catch(SQLException e)
    {
      System.out.println(e+" "+e.getErrorCode());
      Gt.WriteLog(e.toString(),conn);
      // The message shown depends on the database error code.
      Ap.GetBdMessage(e.getErrorCode());
      return false;
    }
    // lsm is set here because delete mode can only be reached after a selection event. Clearing
    // the selection fires the listener with an empty selection, which resets SelectedItem.
    lsm.clearSelection();
    return true;
  }

  /**
   * Update confirm: it checks that the name is not empty and a state is chosen, then asks for
   * confirmation before writing.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    if (Campo2.getText().length() == 0)
    {
      Ap.GetMessage("El nombre no puede ser vacia !!!",
                    3,
                    "Mensaje de Sistema");
      Campo2.grabFocus();
    }
    else if (Campo4.getSelectedIndex() == 0)
    {
      Ap.GetMessage("Debe seleccionar un estado !!!",
                    3,
                    "Mensaje de Sistema");
    }
    else
    {
      // GetMessage with type 4 returns a boolean, and only a true result runs the update.
      if (Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",
                        4,
                        "Mensaje de Sistema"))
      {
        // The result is ignored, so the table is reloaded and the panel locked even when the
        // update failed.
        Actualizar();
        LoadTable();
        SetNotEditable();
      }
    }
  }

  /**
   * Delete confirm: after confirmation it deletes, reloads the table, clears the detail and locks
   * the panel.
   */
  private void jButton2_actionPerformed(ActionEvent e) {

    if (Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",
                     4,
                      "Mensaje de Sistema"))
    {
      // The result is ignored, so the table and detail panel are reset even if the delete failed.
      Eliminar();
      LoadTable();
      CleanDetail();
      SetNotEditable();
    }

  }

  /**
   * New button: opens the ingresarMarca window and then resets this window.
   */
  private void jButton3_actionPerformed(ActionEvent e) {

    ingresarMarca Frame = new ingresarMarca(this,"Nuevo Estado",true);
    Frame.setVisible(true);
    // These steps run once setVisible returns: they clear the detail and reload the table so a
    // newly added brand is listed.
    CleanDetail();
    Campo1.setText("");
    SetNotEditable();
    LoadTable();
    // The null check is needed because lsm is only assigned once a row has been selected.
    if (lsm != null)
      lsm.clearSelection();
  }

  private void jTable1_mouseClicked(MouseEvent e) {
   }

  /**
   * Empties the model's data and header vectors when the window is closed.
   */
  private void this_windowClosing(WindowEvent e) {
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
  }
}
