/*
 * Shows a window for browsing and editing the transport company records in table
 * CAF_EMPRESAS_TRANSPORTE, using the shared connection taken from FrameMain. LoadTable fills a
 * two-column list of codes and names. Selecting a row calls SelectValue, which loads that record
 * into the read-only detail fields on the right and sets SelectedItem. The edit and delete buttons
 * only work once SelectedItem is true; they unlock the fields or show the delete confirm button,
 * and the confirm buttons run Actualizar or Eliminar and then reload the list. The new button
 * opens ingresarEmpresaTransporte and reloads the list after its setVisible call returns.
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
import javax.swing.JTextArea;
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

public class catalogoEmpresasTransporte extends JFrame
{
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  public Object[] EncabezadosColumnas = { 
    "Codigo", "Nombre de Cliente" };
  /**
   * Not used by the table model, which reads from the columns vector instead.
   */
  public Object[][] data = null;
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
  /**
   * Gates the update and delete buttons. The row-selection listener sets it to true; a successful
   * delete flow and the new-record flow reset it to false.
   */
  public boolean SelectedItem = false;
  private JLabel jLabel2 = new JLabel();
  private JTextField Campo2 = new JTextField();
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
  private JTextField IdCuenta = new JTextField();
  Vector columns = new Vector();
  /**
   * Header names read by the model's getColumnName. LoadTable clears and refills this vector on
   * every call, so header lookups by name depend on it holding "Código" and "Nombre".
   */
  Vector Nombrecolumns = new Vector();
  // Row values are stored flattened in "columns", two entries per row
  TableModel dataModel = new AbstractTableModel()
  {
    public int getColumnCount() {
      return 2;
    }

    // Integer division of the flattened vector size, e.g. 6 stored values give 3 rows.
    public int getRowCount() { return catalogoEmpresasTransporte.this.columns.size() / 2; }

    public Object getValueAt(int row, int col)
    {
      // Maps a cell to its flattened index, e.g. row 3, column 1 reads element 2*3+1 = 7, the name
      // of the fourth company.
      return catalogoEmpresasTransporte.this.columns.elementAt(2 * row + col);
    }

    public String getColumnName(int column)
    {
      return catalogoEmpresasTransporte.this.Nombrecolumns.elementAt(column).toString();
    }

    public Class getColumnClass(int c)
    {
      // Takes the column type from the first row's value, so it needs at least one loaded row to
      // answer.
      return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
      // Cells are never edited in the grid; changes go through the detail fields and the confirm
      // buttons.
      return false;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
      catalogoEmpresasTransporte.this.columns.add(aValue);
    }
  };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextArea Campo3 = new JTextArea();
  private JTextField Campo4 = new JTextField();
  private JTextField Campo7 = new JTextField();
  private JTextField Campo9 = new JTextField();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JLabel jLabel10 = new JLabel();
  private JLabel jLabel11 = new JLabel();
  private JTextField Campo8 = new JTextField();
  private JLabel jLabel12 = new JLabel();
  private JTextField Campo10 = new JTextField();
  private JComboBox Campo16 = new JComboBox();
  private JLabel jLabel17 = new JLabel();
  private String IdEmpresa = "";
  private JTextField Campo110 = new JTextField();
  private JLabel jLabel112 = new JLabel();
  private JTextField Campo18 = new JTextField();
  private JTextField Campo17 = new JTextField();
  private JLabel jLabel19 = new JLabel();
  private JLabel jLabel18 = new JLabel();

  /**
   * The connection must be assigned before LoadTable runs, because LoadTable and every later query
   * use this.conn. Any exception during setup is only printed, so the frame can still be built
   * with a partly initialised UI.
   */
  public catalogoEmpresasTransporte()
  {
    try {
      this.conn = FrameMain.conn;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      LoadTable();
      FrameMain.Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the whole UI with absolute positions: null layout on the content pane, and XYLayout
   * inside the detail panel (jPanel1), the confirm-button panel (jPanel3) and the action-button
   * panel (jPanel2). It also wires every listener.
   */
  private void jbInit() throws Exception {
    Icon Delete = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok = new ImageIcon(getClass().getResource(this.Gt.IMAGEN_OK_FICHEROS));

    this.jButton1.setIcon(Ok);
    this.jButton2.setIcon(Ok);
    getContentPane().setLayout(null);
    setSize(new Dimension(681, 426));
    setTitle("Fichero de Empresas de Transporte");
    this.jPanel3.setLayout(this.xYLayout3);
    this.jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel1.setLayout(this.xYLayout1);
    this.jPanel1.setBounds(new Rectangle(330, 5, 335, 275));
    this.jScrollPane1.setBounds(new Rectangle(5, 5, 320, 380));
    this.jPanel2.setLayout(this.xYLayout2);
    this.jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        catalogoEmpresasTransporte.this.jTable1_mouseClicked(e);
      }
    });
    this.jLabel2.setText("C\u00f3digo:");
    this.jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
    this.jButton1.setEnabled(false);
    this.jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
    this.jButton2.setEnabled(false);
    // The empty first entry is what CleanDetail selects. Actualizar cannot save it, because it
    // takes the first character of the selected item.
    this.Campo16.addItem("");
    this.Campo16.addItem("Activo");
    this.Campo16.addItem("Inactivo");
    this.jPanel1.add(this.jLabel18, new XYConstraints(5, 200, 80, 15));
    this.jPanel1.add(this.jLabel19, new XYConstraints(5, 225, 80, 15));
    this.jPanel1.add(this.Campo17, new XYConstraints(90, 195, 235, 20));
    this.jPanel1.add(this.Campo18, new XYConstraints(90, 220, 235, 20));
    this.jPanel1.add(this.jLabel112, new XYConstraints(5, 100, 80, 15));
    this.jPanel1.add(this.Campo110, new XYConstraints(90, 95, 235, 20));
    this.jPanel1.add(this.jLabel17, new XYConstraints(5, 250, 50, 15));
    this.jPanel1.add(this.Campo16, new XYConstraints(90, 245, 105, 20));
    this.jPanel1.add(this.Campo10, new XYConstraints(225, 170, 100, 20));
    this.jPanel1.add(this.jLabel12, new XYConstraints(195, 175, 35, 15));
    this.jPanel1.add(this.Campo8, new XYConstraints(225, 145, 100, 20));
    this.jPanel1.add(this.jLabel11, new XYConstraints(200, 150, 35, 15));
    this.jPanel1.add(this.jLabel10, new XYConstraints(5, 35, 50, 15));
    this.jPanel1.add(this.jLabel8, new XYConstraints(5, 150, 100, 15));
    this.jPanel1.add(this.jLabel7, new XYConstraints(5, 175, 50, 15));
    this.jPanel1.add(this.jLabel5, new XYConstraints(5, 125, 80, 15));
    this.jPanel1.add(this.jLabel4, new XYConstraints(5, 65, 60, 15));
    this.jPanel1.add(this.Campo9, new XYConstraints(90, 170, 100, 20));
    this.jPanel1.add(this.Campo7, new XYConstraints(90, 145, 100, 20));
    this.jPanel1.add(this.Campo4, new XYConstraints(90, 120, 235, 20));
    this.jScrollPane2.getViewport().add(this.Campo3, null);
    this.jPanel1.add(this.jScrollPane2, new XYConstraints(90, 55, 235, 35));
    this.jPanel1.add(this.Campo2, new XYConstraints(90, 30, 235, 20));
    this.jPanel1.add(this.Campo1, new XYConstraints(90, 5, 75, 20));
    this.jPanel1.add(this.jLabel2, new XYConstraints(5, 10, 50, 15));
    this.jPanel2.add(this.jButton5, new XYConstraints(145, 5, 40, 30));
    this.jPanel2.add(this.jButton4, new XYConstraints(200, 5, 40, 30));
    this.jPanel2.add(this.jButton3, new XYConstraints(90, 5, 40, 30));
    this.jPanel3.add(this.jButton1, new XYConstraints(145, 5, 40, 30));
    this.jPanel3.add(this.jButton2, new XYConstraints(145, 5, 40, 30));
    getContentPane().add(this.jPanel3, null);
    getContentPane().add(this.jPanel2, null);
    getContentPane().add(this.jPanel1, null);
    this.jScrollPane1.getViewport().add(this.jTable1, null);
    getContentPane().add(this.jScrollPane1, null);
    // The selection model is captured here, but its listener is attached further down once the
    // buttons are wired.
    ListSelectionModel rowSM = this.jTable1.getSelectionModel();
    this.jLabel18.setToolTipText("null");
    this.jLabel18.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel18.setText("N.I.T.:");
    this.jLabel19.setToolTipText("null");
    this.jLabel19.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel19.setText("D.U.I.:");

    this.Campo17.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo17.setEditable(false);

    this.Campo18.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo18.setEditable(false);

    this.jLabel112.setText("Depto:");
    this.jLabel112.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel112.setToolTipText("null");
    this.Campo110.setEditable(false);
    this.Campo110.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jButton4.setToolTipText("Eliminar Registro");

    this.jLabel17.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel17.setText("Activo:");

    this.Campo16.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo16.setEnabled(false);
    this.jButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.jButton3_actionPerformed(e);
      }
    });
    this.jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.jButton2_actionPerformed(e);
      }
    });
    this.jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.jButton1_actionPerformed(e);
      }
    });
    this.jButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.jButton4_actionPerformed(e);
      }
    });
    this.jButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.jButton5_actionPerformed(e);
      }
    });
    this.Campo2.setEditable(false);
    this.Campo1.setEditable(false);
    // This listener drives record loading. It skips events while the selection is still adjusting,
    // takes the lowest selected row index, and reads column 0 (the code). It passes that code to
    // SelectValue, then marks a record as selected and locks the fields. Reloading the table
    // through LoadTable can fire it again with an empty selection, which only prints a message.
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty())
          System.out.println("No rows are selected.");
        else {
          TableModel model = catalogoEmpresasTransporte.this.jTable1.getModel();
          int selectedRow = lsm.getMinSelectionIndex();

          Object data = model.getValueAt(selectedRow, 0);
          catalogoEmpresasTransporte.this.SelectValue(data.toString());
          catalogoEmpresasTransporte.this.SelectedItem = true;
          catalogoEmpresasTransporte.this.SetNotEditable();
        }
      }
    });
    this.Campo10.setEditable(false);
    this.Campo10.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel12.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel12.setText("@:");
    this.Campo9.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        catalogoEmpresasTransporte.this.Campo9_actionPerformed(e);
      }
    });  
    this.Campo8.setFont(new Font("Verdana", Font.PLAIN, 11));
    this.Campo8.setEditable(false);
    this.jLabel11.setText("#2:");
    this.jLabel11.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo3.setEditable(false);
    this.Campo4.setEditable(false);
    this.Campo7.setEditable(false);
    this.Campo9.setEditable(false);
    this.Campo3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo7.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo9.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel10.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel10.setText("Nombre:");
    this.jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel8.setText("Telefono#1:");
    this.jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel7.setText("Fax:");
    this.jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel5.setText("Contacto:");
    this.jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel4.setText("Direccion:");
    this.Campo3.setLineWrap(true);
    this.Campo3.setWrapStyleWord(true);
    this.jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    this.jButton5.setToolTipText("Actualizar Registro");
    this.jButton3.setToolTipText("Ingresar Nuevo");

    this.Campo2.setToolTipText("null");
    this.jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel3.setBounds(new Rectangle(330, 285, 335, 45));
    this.Campo1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    this.jPanel2.setBounds(new Rectangle(330, 335, 335, 50));
    this.jButton4.setIcon(Delete);
    this.jButton5.setIcon(Edit);
    this.jButton3.setIcon(New);
  }

  private void jTable1_mouseClicked(MouseEvent e)
  {
  }

  /**
   * Runs a full reload: it empties both backing vectors, refills the code/name pairs in
   * NOMBRE_EMPRESA_TRANSPORTE order, and re-attaches the same model. It then fires a data-changed
   * event so JTable rebuilds rows and columns before the widths are set by column name. Any
   * SQLException is printed and the vectors may be left partly filled.
   */
  private void LoadTable() {
    Statement stmt = null;
    try {
      stmt = this.conn.createStatement();
      ResultSet rs = stmt.executeQuery("select * from CAF_EMPRESAS_TRANSPORTE ORDER BY NOMBRE_EMPRESA_TRANSPORTE");
      this.columns.removeAllElements();
      this.Nombrecolumns.removeAllElements();
      this.Nombrecolumns.add("C\u00f3digo");
      this.Nombrecolumns.add("Nombre");

      while (rs.next())
      {
        // Code and name are always added as a pair, which keeps the two-values-per-row layout the
        // model's index arithmetic relies on.
        this.columns.add(rs.getString("ID_EMPRESA_TRANSPORTE"));
        this.columns.add(rs.getString("NOMBRE_EMPRESA_TRANSPORTE"));
      }

      rs.close();
      stmt.close();
      // Setting the model here means columns and headers are built only after the vectors hold the
      // new data.
      this.jTable1.setModel(this.dataModel);
      ((AbstractTableModel) this.dataModel).fireTableDataChanged();
      // Columns are looked up by their header text, so these calls depend on the names placed in
      // Nombrecolumns above.
      this.jTable1.getColumn(this.jTable1.getColumnName(0)).setPreferredWidth(40);
      this.jTable1.getColumn(this.jTable1.getColumnName(1)).setPreferredWidth(230);
      this.jTable1.setRowHeight(20);
      this.jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));

      // This renderer is installed as the table header's default renderer, giving centred, bold
      // headers on a grey background.
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      renderer.setBackground(new Color(224, 223, 227));
      renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(this.jTable1.getBorder());
      JTableHeader tj = this.jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);
    } catch (SQLException e) {
      System.out.println(e);
    } finally {
      if (stmt != null) try { stmt.close(); } catch (SQLException e) { System.out.println(e); }
    }
  }

  /**
   * Loads every column of the record whose ID_EMPRESA_TRANSPORTE equals the given code into the
   * detail fields. If no row matches, the fields keep whatever they showed before. If several rows
   * match, the last one read wins.
   */
  public void SelectValue(String code)
  {
    try (PreparedStatement stmt = this.conn.prepareStatement("select A.* FROM CAF_EMPRESAS_TRANSPORTE A WHERE  A.ID_EMPRESA_TRANSPORTE = ?")) {
      stmt.setString(1, code);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        this.Campo1.setText(rs.getString("ID_EMPRESA_TRANSPORTE"));
        this.Campo2.setText(rs.getString("NOMBRE_EMPRESA_TRANSPORTE"));
        this.Campo3.setText(rs.getString("direccion"));
        this.Campo4.setText(rs.getString("CONTACTO"));
        this.Campo7.setText(rs.getString("telefono1"));
        this.Campo8.setText(rs.getString("telefono2"));
        this.Campo9.setText(rs.getString("fax"));
        this.Campo10.setText(rs.getString("email"));
        this.Campo110.setText(rs.getString("departamento"));
        this.Campo17.setText(rs.getString("NIT"));
        this.Campo18.setText(rs.getString("DUI"));
       

        // Only the stored value "A" maps to "Activo"; any other value shows "Inactivo". This
        // mirrors Actualizar, which stores the first letter of the chosen item.
        if (rs.getString("ACTIVO").equals("A"))
          this.Campo16.setSelectedItem("Activo");
        else {
          this.Campo16.setSelectedItem("Inactivo");
        }
      }
      rs.close();
      stmt.close();
    } catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Edit mode. All detail fields except the code (Campo1) become editable. The code stays fixed
   * because it is the key Actualizar uses in its WHERE clause. Only the update confirm button is
   * shown and enabled.
   */
  private void SetEditableUpdate()
  {
    this.Campo2.setEditable(true);
    this.Campo3.setEditable(true);
    this.Campo4.setEditable(true);
    this.Campo7.setEditable(true);
    this.Campo9.setEditable(true);
    this.Campo8.setEditable(true);
    this.Campo10.setEditable(true);
    this.Campo110.setEditable(true);
    this.Campo17.setEditable(true);
    this.Campo18.setEditable(true);
    this.Campo16.setEnabled(true);

    this.jButton1.setEnabled(true);
    this.jButton2.setEnabled(false);

    this.jButton1.setVisible(true);
    this.jButton2.setVisible(false);
  }

  /**
   * Delete mode. Fields stay locked and only the delete confirm button is shown and enabled, so
   * the user confirms against the record as loaded.
   */
  private void SetEditableDelete()
  {
    this.Campo2.setEditable(false);
    this.Campo3.setEditable(false);
    this.Campo4.setEditable(false);
    this.Campo7.setEditable(false);
    this.Campo8.setEditable(false);
    this.Campo9.setEditable(false);
    this.Campo10.setEditable(false);
    this.Campo110.setEditable(false);
    this.Campo17.setEditable(false);
    this.Campo18.setEditable(false);
    this.Campo16.setEnabled(false);

    this.jButton1.setEnabled(false);
    this.jButton2.setEnabled(true);

    this.jButton1.setVisible(false);
    this.jButton2.setVisible(true);
  }

  /**
   * Neutral mode used after every selection, save, delete or insert. jButton2 stays visible but
   * disabled, so jPanel3 shows a greyed check mark rather than an empty slot.
   */
  private void SetNotEditable()
  {
    this.Campo2.setEditable(false);
    this.Campo3.setEditable(false);
    this.Campo4.setEditable(false);
    this.Campo7.setEditable(false);
    this.Campo8.setEditable(false);
    this.Campo9.setEditable(false);
    this.Campo10.setEditable(false);
    this.Campo110.setEditable(false);
    this.Campo17.setEditable(false);
    this.Campo18.setEditable(false);
    this.Campo16.setEnabled(false);

    this.jButton1.setEnabled(false);
    this.jButton2.setEnabled(false);

    this.jButton1.setVisible(false);
    this.jButton2.setVisible(true);
  }

  /**
   * Clears every detail field and resets the status combo to its blank entry. SelectedItem is not
   * touched here; callers reset it themselves.
   */
  public void CleanDetail() {
    this.Campo2.setText("");
    this.Campo1.setText("");
    this.Campo3.setText("");
    this.Campo4.setText("");
    this.Campo7.setText("");
    this.Campo8.setText("");
    this.Campo9.setText("");
    this.Campo10.setText("");
    this.Campo110.setText("");
    this.Campo17.setText("");
    this.Campo18.setText("");
    this.Campo16.setSelectedItem("");
  }

  /**
   * Update button. It only switches to edit mode; nothing is written until jButton1 is confirmed.
   */
  private void jButton5_actionPerformed(ActionEvent e)
  {
    if (this.SelectedItem) {
      SetEditableUpdate();
    }
    else
      this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
  }

  /**
   * Delete button. It only arms deletion by showing jButton2; the row is removed in
   * jButton2_actionPerformed.
   */
  private void jButton4_actionPerformed(ActionEvent e) {
    if (this.SelectedItem) {
      SetEditableDelete();
    }
    else
      this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
  }

  /**
   * Returns true only when executeUpdate completes without an SQLException. Other exceptions are
   * not caught here, except an empty status selection, which also returns false.
   */
  private boolean Actualizar()
  {
    PreparedStatement stmt = null;
    try {
      // The twelve placeholders are bound in the order below. Parameter 12 is the unchanged code
      // from Campo1, which picks the row to update.
      String sql = "UPDATE CAF_EMPRESAS_TRANSPORTE SET NOMBRE_EMPRESA_TRANSPORTE = ?, " + "direccion = ?, " + "contacto = ?, " + "telefono1 = ?, " + "telefono2 = ?, " + "fax = ?, " + "email = ?, " + "nit = ?, " + "dui = ?, " + "departamento = ?, " + "ACTIVO = ? " + "where ID_EMPRESA_TRANSPORTE = ?";
      stmt = this.conn.prepareStatement(sql);
      stmt.setString(1, this.Campo2.getText());
      stmt.setString(2, this.Campo3.getText());
      stmt.setString(3, this.Campo4.getText());
      stmt.setString(4, this.Campo7.getText());
      stmt.setString(5, this.Campo8.getText());
      stmt.setString(6, this.Campo9.getText());
      stmt.setString(7, this.Campo10.getText());
      stmt.setString(8, this.Campo17.getText());
      stmt.setString(9, this.Campo18.getText());
      stmt.setString(10, this.Campo110.getText());
      // Stores the first letter of the status: "Activo" becomes "A" and "Inactivo" becomes "I".
      // The blank entry has no first character and raises the StringIndexOutOfBoundsException
      // caught below.
      stmt.setString(11, this.Campo16.getSelectedItem().toString().substring(0, 1));
      stmt.setString(12, this.Campo1.getText());
      System.out.println(sql);
      stmt.executeUpdate();
      stmt.close();
      return true;
    }
    catch (SQLException e) {
      System.out.println(e);
    }
    catch (StringIndexOutOfBoundsException e) {
      System.out.println(e);
    }
    finally {
      if (stmt != null) try { stmt.close(); } catch (SQLException e) { System.out.println(e); }
    }return false;
  }

  /**
   * Deletes the row whose code is shown in Campo1. It returns true whenever executeUpdate raises
   * no SQLException; the affected-row count is not checked, so a code that matches nothing still
   * returns true.
   */
  private boolean Eliminar() {
    try {
      String sql = "delete from CAF_EMPRESAS_TRANSPORTE where ID_EMPRESA_TRANSPORTE = ?";
      PreparedStatement stmt = this.conn.prepareStatement(sql);
      stmt.setString(1, this.Campo1.getText());
      System.out.println(sql);
      stmt.executeUpdate();
      stmt.close();
      return true;
    }
    catch (SQLException e) {
      System.out.println(e); }
    return false;
  }

  private void jButton1_actionPerformed(ActionEvent e)
  {
    // Runs only when the confirmation message returns true. After an attempted save, the list is
    // always reloaded and the fields locked, whether or not Actualizar succeeded. The detail
    // fields keep the text that was typed.
    if (this.Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?", 4, "Mensaje de Sistema")) {
      if (!Actualizar()) {
        this.Ap.GetMessage("Se produjo un Error en la Actualizacion !!!", 1, "Mensaje de Sistema");
      }
      LoadTable();
      SetNotEditable();
    }
  }

  /**
   * After an attempted delete, the list is reloaded and the detail cleared. SelectedItem is reset
   * so the update and delete buttons refuse to act until a new row is selected.
   */
  private void jButton2_actionPerformed(ActionEvent e)
  {
    if (this.Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?", 4, "Mensaje de Sistema")) {
      if (!Eliminar()) {
        this.Ap.GetMessage("Se produjo un Error en la Eliminacion !!!", 1, "Mensaje de Sistema");
      }

      LoadTable();
      CleanDetail();
      this.SelectedItem = false;
      SetNotEditable();
    }
  }

  /**
   * Opens the entry window, passing this frame, an empty string and true. Once setVisible returns,
   * it clears the detail, drops any selection state and reloads the list, so a newly inserted
   * company appears in the list. Clearing the table selection last stops a leftover selection from
   * reloading a record.
   */
  private void jButton3_actionPerformed(ActionEvent e)
  {
    ingresarEmpresaTransporte Frame = new ingresarEmpresaTransporte(this, "", true);
    Frame.setVisible(true);
    CleanDetail();
    this.SelectedItem = false;
    this.Campo1.setText("");
    SetNotEditable();
    LoadTable();
    this.jTable1.clearSelection();
  }

  private void Campo9_actionPerformed(ActionEvent e)
  {
  }

  private void jButton6_actionPerformed(ActionEvent e)
  {
  }
}
