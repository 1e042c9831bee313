/*
 * Shows an entry form for one warehouse movement header (date, origin and destination warehouse)
 * and its detail rows, either for a new record (empty id) or for an existing one. For an existing
 * id, the constructor fills the header fields from caf_movimientos_bodega. It fills the detail
 * list from caf_movimientos_bodega_det joined with CAF_TIPOS_CAFES. The list columnsGallaLioDet is
 * the one store shared by the table model, the Borrar button and the save routine, and changes to
 * it stay in memory until Guardar. Saving writes header and details in one transaction, then
 * closes the frame and tells the parent window to reload.
 */
package GallaLio;

import Beans.beanGallaLio;
import Beans.beanGallaLioDet;

import Cafe.FrameMain;

import SortTable.SortableTableModel;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class gallaLioNuevo extends JFrame {
  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JLabel jLabel1 = new JLabel();
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  /**
   * The icons are loaded when the frame is built, from the Imagenes folder next to this class on
   * the classpath; this one goes on the Guardar button.
   */
  private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
  private Icon add = new ImageIcon(getClass().getResource("Imagenes/row_add.png"));
  private Icon delete = new ImageIcon(getClass().getResource("Imagenes/row_delete.png"));
  
  private JLabel jLabel2 = new JLabel();
  private JTextField jTextField1 = new JTextField();
  private JTextField jTextField2 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JTabbedPane childContainer = new JTabbedPane();
  /**
   * The parent window's LoadTable is called after a successful save so its list shows the new or
   * changed record.
   */
  private gallaLioAdministrador parent;
  /**
   * An empty string marks a new record; any other value is the ID_MOVIMIENTO that is loaded,
   * updated and bound as a string parameter.
   */
  private String id = "";
  /**
   * The picker's text, in yyyy/MM/dd form, goes as is into the header bean on save, and LoadTable
   * writes the stored FECHA back into it with setText.
   */
  private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");
  private JLabel lblfecha = new JLabel();
  private JTextField idBodegaOrigen = new JTextField();
  private JLabel lblidBodegaOrigen = new JLabel();
  private JTextField idBodegaDestino = new JTextField();
  private JLabel lblidBodegaDestino = new JLabel();
  
  private JTable jTableGallaLioDet = new JTable();
  private JScrollPane jScrollPaneGallaLioDet =
    new JScrollPane();
  /**
   * This public list holds the detail rows shown in the table and later inserted on save. The
   * model reads it on every call, so any change shows once the table is refreshed.
   */
  public ArrayList<beanGallaLioDet> columnsGallaLioDet =
    new ArrayList<beanGallaLioDet>();
  /**
   * Table model backed directly by columnsGallaLioDet, so row count and values always
   * reflect the current list contents.
   */
  SortableTableModel dataModelGallaLioDet =
    new SortableTableModel() {
      // The four columns match cases 0 to 3 in getColumnName, getColumnClass and getValueAt.
      public int getColumnCount() {
        return 4;
      }
      public int getRowCount() {
        return columnsGallaLioDet.size();
      }
      public String getColumnName(int column) {
        {
          switch (column) {
          case 0:
            return "Tipo de Cafe";
          case 1:
            return "Cantidad (QQ Oro.)";
          case 2:
            return "Transaccion";
          case 3:
            return "Movimiento";
          default:
            return "";
          }
        }
      }
      // JTable picks a cell renderer from these classes, so Double and Integer columns use its
      // number renderer rather than plain text.
      public Class getColumnClass(int c) {
        {
          switch (c) {
          case 0:
            return String.class;
          case 1:
            return Double.class;
          case 2:
            return Integer.class;
          case 3:
            return Integer.class;
          default:
            return Object.class;
          }
        }
      }
      // No cell can be edited in place, so rows change only through the Agregar and Borrar
      // buttons.
      public boolean isCellEditable(int row, int col) {
        return false;
      }
      // When indexes is non-null it maps each shown row to a list position. For example, indexes
      // {2,0,1} shows list item 2 on row 0 and item 0 on row 1.
      public Object getValueAt(int row, int column) {
        int rowIndex = row;
        if (indexes != null)
          rowIndex = indexes[row];
        beanGallaLioDet bean =
          columnsGallaLioDet.get(rowIndex);
        switch (column) {
        case 0:
          return bean.getNombreTipoCafe();
        case 1:
          return bean.getCantidad();
        case 2:
          return bean.getIdTransaccion();
        case 3:
          return bean.getIdMovimiento();
        default:
          return new Object();
        }
      }
      public void setValueAt(Object aValue, int row, int column) {
        beanGallaLioDet bean =
          columnsGallaLioDet.get(row);
        switch (column) {
        case 0:
          bean.setIdTransaccion(Integer.parseInt(aValue.toString()));
          break;
        case 1:
          bean.setIdMovimiento(Integer.parseInt(aValue.toString()));
          break;
        case 2:
          bean.setIdTipoCafe(Integer.parseInt(aValue.toString()));
          break;
        case 3:
          bean.setCantidad(Double.parseDouble(aValue.toString()));
          break;
        }
        super.setValueAt(aValue, row, column);
      }
    };
  /**
   * This one connection runs every query in the frame, is used by the beans on save, and is handed
   * to the detail window.
   */
  private Connection conn;
  private JButton btnAgregar = new JButton();
  private JButton btnBorrar = new JButton();
  /**
   * Saved on the header as its type on every save and passed on to the detail window.
   */
  private String tipo = "";
  public gallaLioNuevo(gallaLioAdministrador parent,
                                   Connection conn, String id, String tipo) {
    try {
      this.parent = parent;
      this.tipo = tipo;
      this.conn = conn;
      this.id = id;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      // Only an existing record has stored data to load; a new one starts with empty fields and an
      // empty list.
      if (!id.equals("")) {
        LoadTable();
        LoadTableGallaLioDet();
      }
      // This runs for new records too, so the table gets its model, widths and header style even
      // when nothing was loaded.
      fireTableGallaLioDet();
      Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // The content pane has no layout manager, so each component below must get explicit bounds to
    // appear.
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(473, 389));
    this.setTitle("Nuevo Registro");
    jPanel1.setBounds(new Rectangle(5, 5, 455, 90));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jButton1.setText("Guardar");
    jButton1.setBounds(new Rectangle(5, 270, 65, 70));
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setMargin(new Insets(2, 2, 2, 2));
    jButton1.setIcon(imprimir);
    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    btnAgregar.setText("Agregar");
    btnAgregar.setBounds(new Rectangle(75, 270, 65, 70));
    btnAgregar.setMargin(new Insets(2, 2, 2, 2));
    btnAgregar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
    btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnAgregar.setIcon(add);
    btnAgregar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnAgregar_actionPerformed(e);
        }
      });
    btnBorrar.setText("Borrar");
    btnBorrar.setBounds(new Rectangle(145, 270, 65, 70));
    btnBorrar.setMargin(new Insets(2, 2, 2, 2));
    btnBorrar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
    btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnBorrar.setIcon(delete);
    btnBorrar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnBorrar_actionPerformed(e);
        }
      });
    jLabel1.setBounds(new Rectangle(220, 270, 240, 70));
    jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    childContainer.setBounds(new Rectangle(5, 100, 455, 165));
    childContainer.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    lblfecha.setText("Fecha:");
    lblfecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    fecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    fecha.setLabelPreferedSize(new Dimension(0, 0));
    fecha.setToolTipText("Formato (yyyy/mm/dd)");
    fecha.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    // The date text can't be typed, so it changes only through the picker or LoadTable.
    fecha.setTextFieldEditable(false);
    jPanel1.add(fecha, new XYConstraints(113, 3, 125, 20));
    jPanel1.add(lblfecha, new XYConstraints(8, 8, 80, 15));
    jPanel1.add(idBodegaOrigen, new XYConstraints(113, 28, 125, 20));
    jPanel1.add(lblidBodegaOrigen, new XYConstraints(8, 33, 115, 15));
    jPanel1.add(idBodegaDestino, new XYConstraints(113, 53, 125, 20));
    lblidBodegaOrigen.setText("Bodega Origen:");
    lblidBodegaOrigen.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    idBodegaOrigen.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jPanel1.add(lblidBodegaDestino, new XYConstraints(8, 58, 115, 15));
    lblidBodegaDestino.setText("Bodega Destino:");
    lblidBodegaDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // With auto resize off, the preferred widths set in fireTableGallaLioDet are kept rather than
    // stretched to the viewport.
    jTableGallaLioDet.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    idBodegaDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jScrollPaneGallaLioDet.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPaneGallaLioDet.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    this.getContentPane().add(btnBorrar, null);
    this.getContentPane().add(btnAgregar, null);
    jScrollPaneGallaLioDet.getViewport().add(jTableGallaLioDet,
                                                         null);
    childContainer.addTab("Detalle de Movimientos",
                          jScrollPaneGallaLioDet);
    this.getContentPane().add(childContainer, null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
    jButton1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton1_actionPerformed(e);
        }
      });
  }
  /**
   * Copies the stored date and both warehouse ids of record id into the header fields; failures
   * are shown as a message and leave the fields as they were.
   */
  public void LoadTable() {
    PreparedStatement stmt = null;
    try {
    String sql =
      "select A.ID_MOVIMIENTO,A.FECHA,A.ID_TIPO,A.ID_BODEGA_ORIGEN,A.ID_BODEGA_DESTINO from caf_movimientos_bodega A where " +
      "      A.ID_MOVIMIENTO = ? ";
        stmt =
          conn.prepareStatement(sql);
        stmt.setString(1, id);
        ResultSet rs = stmt.executeQuery();
        // If more than one row came back, the values of the last row would stay in the fields.
        while (rs.next()) {
          fecha.setText(rs.getString("FECHA"));
          idBodegaOrigen.setText(rs.getString("ID_BODEGA_ORIGEN"));
          idBodegaDestino.setText(rs.getString("ID_BODEGA_DESTINO"));
          
        }
        rs.close();
        stmt.close();
    }
    catch (Exception e) {
    Ap.GetMessage(e.toString(), 1, "");}
    finally {
      // Closing the statement also closes its result set.
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException ex) {
      }
    }
  }
  /**
   * Checks the date and that at least one detail exists before saving; the warehouse fields are
   * not checked here, so a blank one makes guardar fail and roll back.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    if (fecha.getText().equals("")) {
      Ap.GetMessage("Debe de seleccionar la fecha.", 1, "");
      // Clicks the picker's own button so its date chooser opens at once.
      fecha.jButton1.doClick();
      return;
    }
    if (columnsGallaLioDet.size() == 0) {
      Ap.GetMessage("Debe de agregar un movimiento al menos.", 1, "");
      return;
    }
    guardar();
  }
  /**
   * Writes the header, then all detail rows, inside one transaction, and on success closes the
   * frame and reloads the parent. Any exception, including a non-numeric warehouse id, rolls back
   * and shows the message, leaving the frame open to retry.
   */
  public void guardar() {
    try {
      Gt.START_TRANSACTION();
      beanGallaLio bean = new beanGallaLio();
      String key = "";
      if (id.equals("")) {
        // A new record takes the key returned by LoadMaxId; an existing one keeps its id, so both
        // paths write the details under the same key.
        key = bean.LoadMaxId(conn);
      } else
        key = id;
      bean.setIdMovimiento(Integer.parseInt(key));
      bean.setFecha(fecha.getText());
      bean.setIdTipo(tipo);
      bean.setIdCosecha(Integer.parseInt(FrameMain.idCosecha));
      bean.setIdBodegaOrigen(Integer.parseInt(idBodegaOrigen.getText()));
      bean.setIdBodegaDestino(Integer.parseInt(idBodegaDestino.getText()));
      if (id.equals(""))
        bean.insert(conn);
      else {
        bean.update(conn);
        // All stored details of the record are deleted and the loop below inserts the whole list
        // again, so rows removed with Borrar disappear and kept rows are rewritten.
        bean.deleteAllChilds(conn, key);
      }
      for (int i = 0; i < columnsGallaLioDet.size(); i++) {
        beanGallaLioDet valGallaLioDet =
          columnsGallaLioDet.get(i);
        // Each detail is stamped with the header key first, so rows added before a new key existed
        // still link to the right header.
        valGallaLioDet.setIdMovimiento(Integer.parseInt(key));
        valGallaLioDet.insert(conn);
      }
      Gt.COMMIT();
      // The frame is closed only after the commit succeeds.
      this.dispose();
      parent.LoadTable();
    } catch (Exception e) {
      Gt.ROLLBACK();
      Ap.GetMessage(e.toString(), 1, "");
    }
  }
  /**
   * Reloads the detail list from the database for id, carrying each row's coffee type name for
   * display.
   */
  public void LoadTableGallaLioDet() {
    try {
    String sql =
      "select A.ID_TRANSACCION,A.ID_MOVIMIENTO,A.ID_TIPO_CAFE,A.CANTIDAD_QQORO,B.NOMBRE_TIPO_CAFE from caf_movimientos_bodega_det A, CAF_TIPOS_CAFES B where A.ID_TIPO_CAFE = B.ID_TIPO_CAFE AND   A.ID_MOVIMIENTO = ? ";
        PreparedStatement stmt =
          conn.prepareStatement(sql);
        stmt.setString(1, id);
        ResultSet rs = stmt.executeQuery();
        // The list is cleared only after the query runs, so calling this again replaces the rows
        // rather than adding them twice.
        columnsGallaLioDet.clear();
        while (rs.next()) {
          beanGallaLioDet bean =
            new beanGallaLioDet();
          bean.setIdTransaccion(rs.getInt("ID_TRANSACCION"));
          bean.setIdMovimiento(rs.getInt("ID_MOVIMIENTO"));
          bean.setIdTipoCafe(rs.getInt("ID_TIPO_CAFE"));
          bean.setCantidad(rs.getDouble("CANTIDAD_QQORO"));
          bean.setNombreTipoCafe(rs.getString("nombre_tipo_cafe"));
          columnsGallaLioDet.add(bean);
        }
        rs.close();
        stmt.close();
      fireTableGallaLioDet();
    }
    catch (SQLException e) {
      System.out.println(e);
      // The detail list is incomplete, so saving would replace the stored details with it.
      jButton1.setEnabled(false);
    }
  }
  /**
   * Rebinds the model and reapplies the layout and header style. Setting the model makes JTable
   * rebuild its columns, which is why the widths for columns 0 and 1 are set again after it;
   * columns 2 and 3 keep the default width.
   */
  public void fireTableGallaLioDet() {
    jTableGallaLioDet.setModel(dataModelGallaLioDet);
    jTableGallaLioDet.getColumn(jTableGallaLioDet.getColumnName(0)).setPreferredWidth(300);
    jTableGallaLioDet.getColumn(jTableGallaLioDet.getColumnName(1)).setPreferredWidth(130);
    
    jTableGallaLioDet.setRowHeight(20);
    jTableGallaLioDet.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    renderer.setBackground(new Color(224, 223, 227));
    renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
    renderer.setBorder(jTableGallaLioDet.getBorder());
    javax.swing.table.JTableHeader tj =
      jTableGallaLioDet.getTableHeader();
    tj.setDefaultRenderer(renderer);
    // Clearing the selection stops a stale row index from staying selected after rows are added or
    // removed.
    jTableGallaLioDet.clearSelection();
  }
  private void btnAgregar_actionPerformed(ActionEvent e) {
    // The detail window opens only while the first tab, "Detalle de Movimientos", is selected; it
    // gets this frame, the connection, the record id and the type.
    if (childContainer.getSelectedIndex() == 0) {
      gallaLioDetNuevo a =
        new gallaLioDetNuevo(this, conn, id, tipo);
      a.setVisible(true);
    }
  }
  private void btnBorrar_actionPerformed(ActionEvent e) {
    // getSelectedRow returns -1 when nothing is selected, so this stops the remove call below from
    // getting a negative index.
    if (jTableGallaLioDet.getSelectedRow() < 0) {
      Ap.GetMessage("Debe seleccionar un registro", 1, "Error");
      return;
    }
    // The row is removed only from the in-memory list; the database changes on the next save, when
    // guardar deletes and reinserts the details.
    columnsGallaLioDet.remove(jTableGallaLioDet.getSelectedRow());
    fireTableGallaLioDet();
  }
}
