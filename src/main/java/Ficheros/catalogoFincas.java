/*
 * Swing window for browsing, editing and deleting farm rows in CAF_FINCAS together with their
 * per-harvest projections in CAF_FINCAS_PROYECCIONES, all through the shared FrameMain.conn
 * connection. The left table lists farms filtered by the name and state boxes; picking a row loads
 * that farm into the detail fields and fills the projections table below them. The edit and delete
 * buttons switch the form into one of three modes, and the confirm buttons run the UPDATE or
 * DELETE statements inside a Gt transaction and then reload the list. Both tables read flat
 * Vectors filled row by row, the producer combo is kept index-aligned with a parallel id list, and
 * the SelectedItem flag gates the edit and delete buttons.
 */
package Ficheros;

import Beans.beansGenericoString;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.TextAreaRenderer5;
import Tools.TextFieldEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.JTabbedPane;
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

public class catalogoFincas extends  JFrame {
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  public Object[]    EncabezadosColumnas = {"Codigo", "Nombre de Cliente"};
  public Object[][]  data;
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
  /**
   * Becomes true when the list selection listener loads a row and false in CleanDetail; jButton5
   * and jButton4 only change mode while it is true.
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
   * Flat row-major storage for the farm list, two entries per row (id, name); cell (row, col) sits
   * at index row*2+col, so row 1 column 1 is index 3.
   */
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
  /**
   * Read-only model over columns and Nombrecolumns; the row count is columns.size()/2 and the
   * column class is taken from the row 0 value.
   */
  TableModel dataModel = new AbstractTableModel()
  {
        public int getColumnCount(){ return 2; }
        public int getRowCount(){ return columns.size()/2;}
        public Object getValueAt(int row,int col){ return columns.elementAt(row*2+col);}
        public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString();}
        public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
        public boolean isCellEditable(int row, int col)  {    return false;  }
        public void setValueAt(Object aValue,int row, int column)
        {
          columns.add(aValue);
        }
 };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  /**
   * Assigned on the first non-adjusting selection event; Eliminar and jButton3 clear the farm list
   * selection through it.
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
  private Vector idProductores = new Vector();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTable jTable3 = new JTable();
  /**
   * Flat storage for the projections table, three entries per row: harvest name, formatted
   * projection, harvest id. Cell (row, col) is index row*3+col, so row 2 column 1 is index 7;
   * Actualizar reads the same layout.
   */
  Vector columns3 = new Vector();
  Vector Nombrecolumns3 = new Vector();
  /**
   * Model over columns3. Only column 1, the projection, can be edited, and only while Campo2 is
   * editable, which is the update mode set by SetEditableUpdate.
   */
  TableModel dataModel3 = new AbstractTableModel() {
      public int getColumnCount() {
          return 3;
      }

      public int getRowCount() {
          return columns3.size() / 3;
      }

      public Object getValueAt(int row, int col) {
          return columns3.elementAt(row * 3 + col);
      }

      public String getColumnName(int column) {
          return Nombrecolumns3.elementAt(column).toString();
      }

      public Class getColumnClass(int c) {
          return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int row, int col) {
          if (col == 1 && Campo2.isEditable())
              return true;
          else
              return false;
      }

      // Strips thousands commas and checks the text with IsCurrency; an invalid entry shows a
      // message and leaves the old value in place. A valid one is parsed as a double, formatted
      // with "#.##" and written over the existing slot, so "1,250.5" is stored as the formatted
      // 1250.5, and fireTableCellUpdated repaints the cell.
      public void setValueAt(Object aValue, int row, int column) {
          if (!FrameMain.Gt.IsCurrency(
                  aValue.toString().replaceAll(",", ""))) {
              FrameMain.Ap.GetMessage("El valor digitado no es valido", 1,
                                      "");
              return;
          }
          columns3.setElementAt(FrameMain.Gt.FormatValue("#.##", java.lang.Double.
                  parseDouble(aValue.toString().replaceAll(",", ""))),row * jTable3.getModel().getColumnCount() + column);
          fireTableCellUpdated( row,  column);
      }
  };
  private JComboBox tipoProyeccion = new JComboBox();
  private JLabel jLabel114 = new JLabel();
  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private JPanel jPanel4 = new JPanel();
  private XYLayout xYLayout4 = new XYLayout();
  private XYLayout xYLayout5 = new XYLayout();
  private JTextField nombreBusqueda = new JTextField();
  private JLabel jLabel7 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JComboBox estadoBusqueda = new JComboBox();

  /**
   * Takes the connection before loading anything. The state filter gets its two items before
   * LoadTable so the first query already has a selected state, and the first item added, "Activo",
   * makes the opening list show active farms.
   */
  public catalogoFincas()
  {
    try
    {
       conn  = FrameMain.conn;
       jbInit();
       this.setIconImage(GeneralTools.iconoFrame);
       estadoBusqueda.addItem("Activo");
       estadoBusqueda.addItem("Inactivo");
       LoadTable();
       // Fills the projection-type combo, passing "-- Seleccione --" as the placeholder text;
       // jButton1 rejects index 0 and CleanDetail returns to it.
       Gt.loadTiposProyecciones(conn,tipoProyeccion,"-- Seleccione --");
       FrameMain.Gt.centerFrame(this);
       // Index 0 of idProductores and of Campo5 is a placeholder. loadProductores adds it first to keep
       // both lists aligned.
       loadProductores();
    }catch(Exception e){ e.printStackTrace(); }
  }
  /**
   * Builds the layout with absolute XY coordinates and wires every listener; it runs before any
   * data is loaded.
   */
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout( xYLayout4 );
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel4.setLayout(xYLayout5);
    xYLayout4.setWidth(681);
    xYLayout4.setHeight(539);
    this.setSize(new Dimension(681, 539));
    this.setTitle("Fichero de Fincas");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel2.setLayout(xYLayout2);
    // Auto-resize off, so the preferred widths set in LoadTable are used as given.
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {public void mouseClicked(MouseEvent e){jTable1_mouseClicked(e);}});
    jLabel2.setText("Código:");
 jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Nombre:");
 jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton1.setEnabled(false);
    jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);
    // Detail fields in jPanel1, stacked from the top at 25-pixel steps.
    jPanel1.add(jLabel114,  new XYConstraints(3, 108, 85, 15));
    jPanel1.add(tipoProyeccion,  new XYConstraints(83, 103, 135, 20));
    jPanel1.add(jLabel6,  new XYConstraints(3, 83, 70, 15));
    jPanel1.add(Campo5,  new XYConstraints(83, 78, 240, 20));
    jPanel1.add(jLabel5,  new XYConstraints(3, 58, 70, 15));
    jPanel1.add(Campo3,  new XYConstraints(83, 53, 65, 20));
    jPanel1.add(Campo4, new XYConstraints(83, 128, 100, 20));
    jPanel1.add(Campo2, new XYConstraints(83, 28, 240, 20));
    jPanel1.add(jLabel4, new XYConstraints(3, 133, 50, 15));
    jPanel1.add(Campo1, new XYConstraints(83, 3, 45, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 33, 50, 15));
    jPanel1.add(jLabel2, new XYConstraints(3, 8, 50, 15));
    jPanel2.add(jButton5, new XYConstraints(148, 8, 40, 30));
    jPanel2.add(jButton4, new XYConstraints(203, 8, 40, 30));
    jPanel2.add(jButton3, new XYConstraints(93, 8, 40, 30));
    // jButton1 (save) and jButton2 (confirm delete) share one spot, and the SetEditable methods
    // make only one of them visible at a time.
    jPanel3.add(jButton1, new XYConstraints(148, 5, 35, 30));
    jPanel3.add(jButton2, new XYConstraints(148, 5, 35, 30));
    jPanel4.add(estadoBusqueda, new XYConstraints(488, 8, 155, 20));
    jPanel4.add(jLabel8, new XYConstraints(433, 13, 50, 15));
    jPanel4.add(jLabel7, new XYConstraints(3, 13, 50, 15));
    jPanel4.add(nombreBusqueda, new XYConstraints(63, 8, 365, 20));
    jTabbedPane1.addTab("Filtros", jPanel4);
    this.getContentPane().add(jTabbedPane1, new XYConstraints(5, 5, 660, 70));
    jScrollPane2.getViewport().add(jTable3, null);
    this.getContentPane().add(jScrollPane2, new XYConstraints(330, 245, 335, 150));
    this.getContentPane().add(jPanel3, new XYConstraints(330, 400, 335, 45));
    this.getContentPane().add(jPanel2, new XYConstraints(330, 450, 335, 50));
    this.getContentPane().add(jPanel1, new XYConstraints(330, 80, 335, 160));
    jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, new XYConstraints(5, 80, 320, 420));
    ListSelectionModel rowSM = jTable1.getSelectionModel();
    jButton3.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){jButton3_actionPerformed(e);}});
    jButton2.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){jButton2_actionPerformed(e);}});
    jButton1.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){jButton1_actionPerformed(e);}});
    jButton4.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){jButton4_actionPerformed(e);}});
    jButton5.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){jButton5_actionPerformed(e);}});
    Campo1.setEditable(false);
    // Ignores adjusting events and reads the farm id from column 0 of the lowest selected row.
    // Loading it also puts the form back to read-only, so any edit still pending on the previous
    // farm is dropped.
    rowSM.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e)
          {
            if (e.getValueIsAdjusting()) { return; }
            lsm = (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty()) {
                System.out.println("No rows are selected.");
            }
            else {
                TableModel model1 = jTable1.getModel();
                int selectedRow   = lsm.getMinSelectionIndex();
                Object data       = model1.getValueAt(selectedRow,0);
                SelectValue(data.toString());
                SelectedItem = true;
                SetNotEditable();
            }
        }
     });
    jLabel8.setText("Estado:");
 jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
    estadoBusqueda.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e){estadoBusqueda_actionPerformed(e);}});
    nombreBusqueda.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreBusqueda.addKeyListener(new java.awt.event.KeyAdapter() {public void keyReleased(KeyEvent e){nombreBusqueda_keyReleased(e);}});
    jLabel7.setText("Nombre:");
 jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
 tipoProyeccion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
 tipoProyeccion.setEnabled(false);
    jLabel114.setText("Tipo Proyecc:");
 jLabel114.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jTabbedPane1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
  jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane2.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
  Icon    Delete       = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
  Icon    Edit         = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
  Icon    New          = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
  Icon    Ok           = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
  jLabel6.setText("Productor:");
 jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
  Campo5.setEnabled(false);
        Campo5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("Flete:");
        Campo3.setEditable(false);
        Campo3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.addWindowListener(new java.awt.event.WindowAdapter() {public void windowClosing(WindowEvent e){this_windowClosing(e);}});
        jButton4.setToolTipText("Eliminar Registro");
        Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Campo4.setEnabled(false);
        Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Campo2.setEditable(false);
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Estado:");
  jButton1.setIcon(Ok);
        jButton2.setIcon(Ok);
        jScrollPane1.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jButton5.setToolTipText("Actualizar Registro");
        jButton3.setToolTipText("Nuevo Registro");
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jButton4.setIcon(Delete);
        jButton5.setIcon(Edit);
        jButton3.setIcon(New);
        // Blank first item as a placeholder: CleanDetail selects it and jButton1 refuses index 0.
        Campo4.addItem("");
        Campo4.addItem("Activo");
        Campo4.addItem("Inactivo");
  }
  /**
   * Rebuilds the farm list from the current filters. A name of "San" with state "Inactivo" gives
   * "... and nombre_finca like ? and activo = 'I' ORDER BY NOMBRE_FINCA" bound with "%San%", so
   * the name matches anywhere in the text.
   */
  private void LoadTable()
  {
    PreparedStatement stmt = null;
    try
    {
       String sql ="select * from CAF_FINCAS where 1 = 1 " +
                   (nombreBusqueda.getText().length() > 0 ? "and nombre_finca like ? " : "") + 
                   (estadoBusqueda.getSelectedIndex() >= 0 ? "and activo = '" + estadoBusqueda.getSelectedItem().toString().substring(0,1) + "' " : "") +
                   "ORDER BY NOMBRE_FINCA";
       stmt = conn.prepareStatement(sql);
       if (nombreBusqueda.getText().length() > 0)
          stmt.setString(1, "%" + nombreBusqueda.getText() + "%");
       ResultSet rs = stmt.executeQuery();
       // Both vectors are emptied before refilling, so the model never mixes old and new rows.
       columns.removeAllElements();
       Nombrecolumns.removeAllElements();
       Nombrecolumns.add("Cód.");
       Nombrecolumns.add("Nombre");
       while(rs.next())
       {
          columns.add(rs.getString("ID_FINCA"));
          columns.add(rs.getString("NOMBRE_FINCA"));
       }
       rs.close();
       stmt.close();
       // Setting the model and firing a data change make JTable recreate its columns, so the
       // widths and header renderer have to be applied after these calls on every reload.
       jTable1.setModel(dataModel);
       ((AbstractTableModel) dataModel).fireTableDataChanged();
       jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
       jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);
       jTable1.setRowHeight(20);
       jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
       // Bold, centred, grey header renderer applied to the whole header.
       DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
       renderer.setHorizontalAlignment( SwingConstants.CENTER );
       renderer.setBackground(new Color(224,223,227));
       renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
		   renderer.setBorder(jTable1.getBorder());
       JTableHeader tj = jTable1.getTableHeader();
	     tj.setDefaultRenderer(renderer);
    }catch(SQLException e){
       System.out.println(e);
       try { if (stmt != null) stmt.close(); } catch (SQLException e2) {}
    }
  }
    /**
     * Loads the projections of the farm whose id is in Campo1, newest harvest first, so Campo1
     * must already hold the id when this runs.
     */
    private void LoadTableProyecciones() {
        try (PreparedStatement stmt = conn.prepareStatement(
                    "select A.ID_COSECHA,A.PROYECCION, B.NOMBRE_COSECHA from CAF_fincas_PROYECCIONES A, CAF_COSECHAS B WHERE A.ID_COSECHA = B.ID_COSECHA AND   A.ID_FINCA = ? " +
                    "ORDER BY A.ID_COSECHA DESC")) {
            stmt.setString(1, Campo1.getText());
            ResultSet rs = stmt.executeQuery();
            columns3.removeAllElements();
            Nombrecolumns3.removeAllElements();
            Nombrecolumns3.add("Cosecha");
            Nombrecolumns3.add("Proyeccion");
            // The third column keeps the harvest id that Actualizar uses as the key for each
            // projection UPDATE.
            Nombrecolumns3.add("Codigo");
            while (rs.next()) {
                columns3.add(rs.getString("NOMBRE_COSECHA"));
                columns3.add(Gt.FormatValue("#.##", rs.getDouble("PROYECCION")));
                columns3.add(rs.getString("ID_COSECHA"));
            }
            rs.close();
            stmt.close();
            jTable3.setModel(dataModel3);
            jTable3.getColumn(jTable3.getColumnName(0)).setPreferredWidth(240);
            jTable3.getColumn(jTable3.getColumnName(1)).setPreferredWidth(75);
            // The projection column gets its own renderer and text editor; edits go through
            // dataModel3.setValueAt.
            jTable3.getColumn(jTable3.getColumnName(1)).setCellRenderer(new
                TextAreaRenderer5());
            jTable3.getColumn(jTable3.getColumnName(1)).setCellEditor(new
                TextFieldEditor());
            jTable3.setRowHeight(20);
            jTable3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable3.getBorder());
            JTableHeader tj = jTable3.getTableHeader();
            tj.setDefaultRenderer(renderer);
            // No projection row starts selected after a reload.
            jTable3.clearSelection();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

  /**
   * Fills the detail fields for one farm id and then reloads its projections; with no matching row
   * the fields keep their previous values.
   */
  public void SelectValue(String code)
  {
      try (PreparedStatement stmt = conn.prepareStatement("select * FROM CAF_FINCAS WHERE ID_FINCA = ?"))
      {
         stmt.setString(1, code);
         ResultSet rs = stmt.executeQuery();
         while(rs.next())
         {
            Campo1.setText(rs.getString("ID_FINCA"));
            Campo2.setText(rs.getString("NOMBRE_FINCA"));
            Campo3.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("flete")));
           // idProductores holds only active producers. If the stored producer is not in it, indexOf
           // gives -1 and the combo shows no selection.
           Campo5.setSelectedIndex(idProductores.indexOf(rs.getString("id_PRODUCTOR")));
            // JComboBox selects an item equal to the given object and leaves the selection
            // unchanged if none matches, so this depends on how beansGenericoString compares ids.
            tipoProyeccion.setSelectedItem(new beansGenericoString(rs.getString("id_tipo_proyeccion"),""));
          // Any ACTIVO value other than "A" is shown as Inactivo.
          if(rs.getString("ACTIVO").equals("A"))
            Campo4.setSelectedItem("Activo");
          else
            Campo4.setSelectedItem("Inactivo");
            LoadTableProyecciones();
         }
         rs.close();
         stmt.close();
      }catch(SQLException e){ System.out.println(e); }
  }
  /**
   * Update mode: detail fields and combos open, save button shown and enabled.
   */
  private void SetEditableUpdate()
  {
            Campo2.setEditable(true);
      Campo4.setEnabled(true);
           Campo3.setEditable(true);
      Campo5.setEnabled(true);
      tipoProyeccion.setEnabled(true);
      jButton1.setEnabled(true);
      jButton2.setEnabled(false);
      jButton1.setVisible(true);
      jButton2.setVisible(false);
  }
  /**
   * Delete mode: every field locked, only the confirm-delete button shown and enabled.
   */
  private void SetEditableDelete()
  {
            Campo2.setEditable(false);
      Campo4.setEnabled(false);
            Campo3.setEditable(false);
      Campo5.setEnabled(false);
      tipoProyeccion.setEnabled(false);
      jButton1.setEnabled(false);
      jButton2.setEnabled(true);
      jButton1.setVisible(false);
      jButton2.setVisible(true);
  }
  /**
   * Read-only mode used after loading, saving or deleting; jButton1 stays visible but disabled.
   */
  private void SetNotEditable()
  {
            Campo2.setEditable(false);
      Campo4.setEnabled(false);
            Campo3.setEditable(false);
      Campo5.setEnabled(false);
      tipoProyeccion.setEnabled(false);
      jButton1.setEnabled(false);
      jButton2.setEnabled(false);
      jButton1.setVisible(true);
      jButton2.setVisible(false);
  }
  /**
   * Empties the detail fields and resets every combo to its blank or placeholder entry, and clears
   * SelectedItem so edit and delete are refused until another row is picked.
   */
  public void CleanDetail()
  {
    Campo2.setText("");
    Campo1.setText("");
    Campo4.setSelectedItem("");
			    tipoProyeccion.setSelectedIndex(0);

    Campo3.setText("");
    Campo5.setSelectedItem("");
    SelectedItem = false;
  }
  /**
   * Edit button: enters update mode only if a farm is loaded.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
      if (SelectedItem)
          SetEditableUpdate();
      else
          Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2,
                        "Mensaje");
  }

  /**
   * Delete button: enters delete mode only if a farm is loaded.
   */
  private void jButton4_actionPerformed(ActionEvent e) {
      if (SelectedItem)
          SetEditableDelete();
      else
          Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2,
                        "Mensaje");
  }


  /**
   * Writes the farm row and every projection row between Gt.START_TRANSACTION and Gt.COMMIT. Any
   * SQLException rolls back, closes both statements, writes the log, shows a message and returns
   * false.
   */
  private boolean Actualizar()
  {
      PreparedStatement pstmt = null;
      PreparedStatement stmt = null;
      try
      {
        Gt.START_TRANSACTION();
          String sql = "UPDATE CAF_FINCAS SET NOMBRE_FINCA= ?, "+
                "ID_PRODUCTOR= ?, " +
                 "FLETE= ?, " + "id_tipo_proyeccion = ?, "+
                "ACTIVO = ? " +
                "where ID_FINCA = ?"   ;
            System.out.println(sql);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, Campo2.getText());
            // The combo index maps straight into idProductores. The caller has already rejected index
            // 0.
            pstmt.setString(2, String.valueOf(idProductores.elementAt(Campo5.getSelectedIndex())));
            // Commas are stripped so a formatted freight such as "1,250" is sent as "1250".
            pstmt.setString(3, Campo3.getText().replaceAll(",",""));
            pstmt.setString(4, ((beansGenericoString)tipoProyeccion.getSelectedItem()).getId());
            // Stores the first letter of the state item, A or I; jButton1 has already rejected the
            // blank item.
            pstmt.setString(5, Campo4.getSelectedItem().toString().substring(0,1));
            pstmt.setString(6, Campo1.getText());
            pstmt.executeUpdate();
            pstmt.close();
          // Only existing projection rows are changed; the statement is an UPDATE keyed by harvest
          // and farm.
          sql = "update caf_fincas_proyecciones set proyeccion = ? " +
            "where id_cosecha = ? " +
            "and id_finca = ? ";
          stmt = conn.prepareStatement(sql);
          // one update per harvest row of the projections table
          for (int i = 0; i < columns3.size();
               i += jTable3.getModel().getColumnCount()) 
          {
            // Offsets +1 and +2 are the projection and harvest id columns of the current row; with
            // two harvests columns3 has 6 entries and the loop runs for i = 0 and 3.
            stmt.setString(1, columns3.elementAt(i + 1).toString().replaceAll(",",""));
            stmt.setString(2, columns3.elementAt(i + 2).toString().replaceAll(",",""));
            stmt.setString(3, Campo1.getText());
            System.out.println(sql);
            stmt.executeUpdate();

                    
            }
            
        stmt.close();
        Gt.COMMIT();
        return true;
      }catch (SQLException e){
          System.out.println(e);
          Gt.ROLLBACK();
          try { if (pstmt != null) pstmt.close(); } catch (SQLException e2) {}
          try { if (stmt != null) stmt.close(); } catch (SQLException e2) {}
          Gt.WriteLog(e.toString(),conn);
          Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
          return false; }
  }
  /**
   * Deletes the farm and its projections in one Gt transaction. On SQLException it rolls back,
   * logs, shows the database message for the error code and returns false.
   */
  private boolean Eliminar()
  {
      try
      {

          Gt.START_TRANSACTION();
                    String sql = "delete  from CAF_FINCAS where ID_FINCA = ?";
                      String sql3 = "delete from CAF_FINCAS_proyecciones where ID_FINCA = ?";

          System.out.println(sql);
          // The projection rows for the farm are deleted before the farm row, both within the same
          // transaction.
          PreparedStatement stmt3 = conn.prepareStatement(sql3);
          stmt3.setString(1, Campo1.getText());
          stmt3.executeUpdate();
          stmt3.close();
          PreparedStatement stmt = conn.prepareStatement(sql);
          stmt.setString(1, Campo1.getText());
          stmt.executeUpdate();
          stmt.close();
          Gt.COMMIT();
      }catch (SQLException e){
          Gt.ROLLBACK();
          System.out.println(e + " " + e.getErrorCode());
          Gt.WriteLog(e.toString(),conn);
          Ap.GetBdMessage(e.getErrorCode());
          return false;
      }
      // lsm is set here because delete mode is reachable only after a row selection has set it.
      lsm.clearSelection();
      return true;
  }

  /**
   * Save button: checks the form in order and stops at the first failing field, then asks for
   * confirmation before saving.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
      try
      {
          // Stops any active cell edit so a projection still being typed is written into columns3
          // before saving; when no editor is active getCellEditor returns null and the exception
          // is ignored.
          jTable3.getCellEditor().stopCellEditing();
      }catch(Exception E){}
    if(Campo2.getText().length() == 0)
    {
       Ap.GetMessage("El nombre no puede ser vacia !!!",3,"Mensaje de Sistema");
       Campo2.grabFocus();
    }
      else if(! FrameMain.Gt.IsCurrency(Campo3.getText().replaceAll(",","")))
      {
            Ap.GetMessage("El flete no es valido.",3,"Mensaje de Sistema");
            Campo3.grabFocus();
      }
      else if (Campo5.getSelectedIndex() <= 0)
      {
          Ap.GetMessage("Debe de seleccionar la empresa de transporte.", 3,
                        "Mensaje de Sistema");
          Campo2.grabFocus();
          
      }
      else if (Campo4.getSelectedIndex() == 0)
      {
          Ap.GetMessage("El estado no puede ser vacio !!!",3,"Mensaje de Sistema");
          Campo4.grabFocus();
      }
			    else if(tipoProyeccion.getSelectedIndex() == 0)
			    {
			      Ap.GetMessage("Debe de elegir el tipo de proyeccion de la finca",3,"Mensaje de Sistema");
			    }
    else
    {
        if(Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema"))
        {
           // The list is reloaded and the form locked only when the update committed.
           if (Actualizar())
           {
              LoadTable();
              SetNotEditable();
           }
        }
    }
  }
  /**
   * Confirm-delete button: after confirmation it deletes, reloads the list, clears the detail and
   * locks the form; the reload and clearing run whatever Eliminar returns.
   */
  private void jButton2_actionPerformed(ActionEvent e)
  {
    if(Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4,"Mensaje de Sistema"))
    {
      Eliminar();
      LoadTable();
      CleanDetail();
      SetNotEditable();
    }
  }

  /**
   * New button: opens ingresarFinca with this window as owner, then clears and locks the detail,
   * reloads the list so an added farm appears, and drops any selection.
   */
  private void jButton3_actionPerformed(ActionEvent e) {
     ingresarFinca Frame = new ingresarFinca(this,"Nuevo Estado",true);
     Frame.setVisible(true);
     CleanDetail();
     Campo1.setText("");
     SetNotEditable();
     LoadTable();
     if(lsm!=null)
        lsm.clearSelection();
  }

  /**
   * Empties the farm list vectors when the window is closing.
   */
  private void this_windowClosing(WindowEvent e)
  {
    columns.removeAllElements();
    Nombrecolumns.removeAllElements();
  }

  /**
   * Row clicks are handled by the selection listener set up in jbInit, not here.
   */
  private void jTable1_mouseClicked(MouseEvent e) {
  }

    /**
     * Called once from the constructor; calling it again would add a second placeholder and
     * duplicate entries in both lists.
     */
    private void loadProductores() {
        // idProductores and Campo5 are parallel lists: combo index i maps to producer id
        // idProductores[i]. Only active producers are loaded.
        idProductores.add("0");
        // Blank entry paired with id "0" at index 0, the placeholder that jButton1 refuses.
        Campo5.addItem("");
        try (Statement stmt = conn.createStatement()) {
            String sql = "SELECT * FROM CAF_PRODUCTORES WHERE ACTIVO = 'A' ORDER BY NOMBRE_PRODUCTOR";
            System.out.println(sql);
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                idProductores.add(rs.getString("ID_PRODUCTOR"));
                Campo5.addItem(rs.getString("nombre_PRODUCTOR"));

            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Re-queries the list on every key release, so the filter follows the typed text.
     */
    private void nombreBusqueda_keyReleased(KeyEvent e) {
       LoadTable();
    }

    /**
     * Re-queries whenever the state filter changes.
     */
    private void estadoBusqueda_actionPerformed(ActionEvent e) {
        LoadTable();
    }
}
