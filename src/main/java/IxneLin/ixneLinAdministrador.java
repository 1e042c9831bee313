/*
 * Shows the records of caf_contratos_c for one idCosecha in a read-only, sortable table, newest
 * date first and capped at 3000 rows, and lets the user add, edit or delete them. LoadTable turns
 * each result row into a beanIxneLin in the shared columns list, which the anonymous dataModel
 * reads for every cell. Lot amounts are divided by getValorLote before display. Add and Edit open
 * an ixneLinNuevo window with this frame, the connection and idCosecha; Delete removes the
 * selected record through beanIxneLin. The list reloads on construction, after a delete, when the
 * child window saves, and each time this window is activated.
 */
package IxneLin;

import Beans.beanIxneLin;

import SortTable.SortableTableModel;

import Tools.ApplicationMessages;
import Tools.DoubleCellRenderer;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class ixneLinAdministrador extends JFrame {
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JButton btnBorrar = new JButton();
  private JButton btnAgregar = new JButton();
  private JButton btnEditar = new JButton();
  private JLabel jLabel1 = new JLabel();
  private JTable jTable1 = new JTable();
  private Connection conn = null;
  private int SelectedRow = 0;
  GeneralTools Gt = new GeneralTools();
  ApplicationMessages Apm = new ApplicationMessages();
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    private String idDescuento = "";
    public boolean SelectedItem = false;
    private ApplicationMessages Ap = new ApplicationMessages();
    private Icon actualizar = new ImageIcon(getClass().getResource("Imagenes/edit.png"));
    private Icon add = new ImageIcon(getClass().getResource("Imagenes/add2.png"));
    private Icon delete = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    
    /**
     * Backing rows for dataModel, filled only by LoadTable; getRowCount and getValueAt read it
     * directly, so the table shows whatever the last successful load produced.
     */
    ArrayList<beanIxneLin> columns = new ArrayList<beanIxneLin>();
    
    /**
     * Fixed six-column model over columns; the declared classes are Integer for the code, Double
     * for both lot columns and String for the rest.
     */
    SortableTableModel dataModel = new SortableTableModel() {
        public int getColumnCount() {
            return 6;
        }
        public int getRowCount() {
            return columns.size();
        }
        public String getColumnName(int column) {
            switch (column) {
            case 0:
                return "Codigo";
            case 1:
                return "Fecha";
            case 2:
                return "Posicion";    
            case 3:
                return "Largo-Comprado";
            case 4:
                return "Largo-Venta";
            case 5:
                return "Fijados";
                
            }
            // Any column index outside 0 to 5 gets an empty header name.
            return "";
        }

        public Class getColumnClass(int c) {
            switch (c) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return Double.class;    
            case 4:
                return Double.class;
            case 5:
                return String.class;    
            }
            return Object.class;
        }

        public boolean isCellEditable(int row, int col) {
                // Every cell is read-only; changes go through the ixneLinNuevo window instead.
                return false;
        }

        public Object getValueAt(int row, int column) {
            int rowIndex = row;
            // map the view row to the model row when the table is sorted
            if (indexes != null) {
                rowIndex = indexes[row];
            }
            // With sorting active, indexes maps view to model rows: if indexes were {2, 0, 1},
            // view row 0 would read columns.get(2).
            beanIxneLin bean = columns.get(rowIndex);
            switch (column) {
            case 0:
                return bean.getIdContratoC();
                
            case 1:
                return bean.getFecha();
            case 2:
                return bean.getNombrePosicion();    
            case 3:
                return bean.getLotes();
            case 4:
                return bean.getLotesVenta();
            case 5:
                return bean.getFijados();    
            }
            // An unknown column yields a fresh empty Object rather than null.
            return new Object();
        }
        
        // Converts the text form back to the bean's types; a non-numeric value for the code or
        // either lot column throws NumberFormatException before the bean changes.
        public void setValueAt(Object aValue, int row, int column) {
            beanIxneLin bean = columns.get(row);
            switch (column) {
            case 0:
                bean.setIdContratoC(Integer.parseInt(aValue.toString()));
                break;
            case 1:
                bean.setFecha(aValue.toString());
                break;
            case 2:
                bean.setNombrePosicion(aValue.toString());    
                break;
            case 3:
                bean.setLotes(Double.parseDouble(aValue.toString()));
                break;
            case 4:
                bean.setLotesVenta(Double.parseDouble(aValue.toString()));   
                break;
            case 5:
                bean.setFijados(aValue.toString());
                break;
                
            }
        
            super.setValueAt(aValue, row, column);
        }
    };
    
 
  /**
   * Harvest key that filters the query and is handed on to every ixneLinNuevo window.
   */
  private String idCosecha;

  /**
   * Builds the components before LoadTable so the table already sits in its scroll pane when the
   * model is set; any exception is only printed and the frame is still returned.
   */
  public ixneLinAdministrador(Connection conn,String idCosecha) {
      try{
      this.conn = conn;
      this.idCosecha = idCosecha;    
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      this.setIconImage(GeneralTools.iconoFrame);
      Gt.centerFrame(this);
      LoadTable();
      }catch(Exception e){
      e.printStackTrace();    
      }
  }

  public void LoadTable() {
      PreparedStatement stmt = null;
      try {
          
          String sql = "select A.ID_CONTRATO_C,A.FECHA,A.LOTES,A.FIJADOS,A.LOTES_VENTA "+
          "from caf_contratos_c A "+
          "where A.ID_COSECHA = ? "+
          "order by A.FECHA DESC "+
          "limit 3000";
          
          
          stmt = conn.prepareStatement(sql);
          stmt.setString(1, idCosecha);
          ResultSet rs = stmt.executeQuery();
          // Cleared only after the query succeeds, so a failing query leaves the previously loaded
          // rows in place.
          columns.clear();
          while (rs.next()) {
              beanIxneLin bean = new beanIxneLin();
              bean.setIdContratoC(rs.getInt("ID_CONTRATO_C"));
              bean.setFecha(rs.getString("FECHA"));
              // The position is not part of this query, so every row shows the fixed text N/A.
              bean.setNombrePosicion("N/A");
              // Stored amounts are divided by getValorLote for display, e.g. a LOTES of 750 with
              // getValorLote returning 375 shows 2.00; because the dividend is a double, a zero
              // divisor gives Infinity or NaN rather than an exception.
              bean.setLotes(rs.getDouble("LOTES")/bean.getValorLote());
              bean.setLotesVenta(rs.getDouble("lotes_venta")/bean.getValorLote());
              bean.setFijados(rs.getString("FIJADOS"));   
              
              columns.add(bean);
          }
          rs.close();
          // Also closed in finally; closing an already closed JDBC statement has no effect.
          stmt.close();
          
          jTable1.setModel(dataModel);
          //Column width and renderers
          jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100);
          
          jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(100);
          
          jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(100);
          
          jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100);
          // Both lot columns get a DoubleCellRenderer with the ".00" pattern.
          jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(new DoubleCellRenderer(".00"));
          
          jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(100);
          jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(new DoubleCellRenderer(".00"));
          
          jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(75);
          
          jTable1.setRowHeight(20);
          jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
          DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
          renderer.setHorizontalAlignment(SwingConstants.CENTER);
          
          renderer.setBackground(new Color(224, 223, 227));
          renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
          renderer.setBorder(jTable1.getBorder());
          JTableHeader tj = jTable1.getTableHeader();
          
          Gt.setTableSorted(jTable1, tj,0);
       
          // Clears the selection after reloading so a row index from the old list no longer picks
          // out a record.
          jTable1.clearSelection();
      } catch (SQLException e) {
          // SQL errors are only printed to the console; the user sees the old or empty table.
          System.out.println(e);
      } finally {
          if (stmt != null) {
              try {
                  stmt.close();
              } catch (SQLException e) {
                  System.out.println(e);
              }
          }
      }
  }

  /**
   * Uses a null layout, so every component is placed with fixed pixel bounds on a 609 by 569
   * frame.
   */
  private void jbInit() throws Exception {
      this.getContentPane().setLayout(null);
      this.setSize(new Dimension(609, 569));
      this.setTitle("Administrador de Contratos C");
      // Reloading whenever the window is activated refreshes the list after returning from an
      // ixneLinNuevo window; it also reruns the query on each focus change back to this frame.
      this.addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowActivated(WindowEvent e) {
              this_windowActivated(e);
          }
      });
      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jScrollPane1.setBounds(new Rectangle(5, 5, 595, 450));
      jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      btnBorrar.setText(Gt.underlineString("Borrar", 1));
      btnBorrar.setFont(new Font("Tahoma", Font.PLAIN, 13));
      btnBorrar.setMargin(new Insets(2, 2, 2, 2));
      btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
      btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnBorrar.setIcon(delete);
      btnBorrar.setBounds(new Rectangle(135, 460, 65, 70));
      btnBorrar.setMnemonic('B');
      btnBorrar.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              btnBorrar_actionPerformed(e);
          }
      });
      btnAgregar.setText(Gt.underlineString("Nuevo", 1));
      btnAgregar.setMnemonic('N');
      btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnAgregar.setMargin(new Insets(2, 2, 2, 2));
      btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
      btnAgregar.setFont(new Font("Tahoma", Font.PLAIN, 13));
      btnAgregar.setIcon(add);
      btnAgregar.setBounds(new Rectangle(5, 460, 60, 70));
      btnAgregar.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              btnAgregar_actionPerformed(e);
          }
      });
      btnEditar.setText(Gt.underlineString("Editar", 1));
      btnEditar.setMargin(new Insets(2, 2, 2, 2));
      btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
      btnEditar.setFont(new Font("Tahoma", Font.PLAIN, 13));
      btnEditar.setIcon(actualizar);
      btnEditar.setBounds(new Rectangle(70, 460, 60, 70));
      btnEditar.setMnemonic('E');
      btnEditar.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              btnEditar_actionPerformed(e);
          }
      });
      // Empty bordered box that fills the space to the right of the three buttons.
      jLabel1.setText("");
      jLabel1.setBounds(new Rectangle(205, 460, 395, 70));
      jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
      jScrollPane1.getViewport().add(jTable1, null);
    
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(btnAgregar, null);
    this.getContentPane().add(btnEditar, null);
    this.getContentPane().add(btnBorrar, null);
  }
 

  private void btnAgregar_actionPerformed(ActionEvent e) {
      // An empty id tells ixneLinNuevo to insert a new record rather than load one.
      ixneLinNuevo desn = new ixneLinNuevo(this,
                                        conn,
                                        idCosecha,
                                        "");
      desn.setVisible(true);
  }

  private void this_windowActivated(WindowEvent e) {
      // Dropping the selection before LoadTable keeps a stale selected index from surviving the
      // reload.
      jTable1.clearSelection();
      LoadTable();
  }

  private void btnEditar_actionPerformed(ActionEvent e) {
      if (jTable1.getSelectedRow() < 0) {
          Apm.GetMessage("Debe seleccionar un registro", 1, "Error");
          return;
      }
      
      // The code in column 0 of the selected row, read through the model's sorted mapping, becomes
      // the id that ixneLinNuevo loads and later updates.
      ixneLinNuevo dn = new ixneLinNuevo(this,conn,idCosecha,jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
      dn.setVisible(true);
  }

  /**
   * Deletes the selected record at once with no confirmation prompt, using a bean that carries
   * only the code, then reloads the list.
   */
  private void btnBorrar_actionPerformed(ActionEvent e) {
      if (jTable1.getSelectedRow() < 0) {
          Apm.GetMessage("Debe seleccionar un registro", 1, "Error");
          return;
      }
      try{
      beanIxneLin bean = new beanIxneLin();
      bean.setIdContratoC(Integer.parseInt(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString()));
      bean.delete(conn);
      LoadTable();
      }catch(Exception e1){
      // Any failure, whether parsing the code or from delete, is shown in a message and the table
      // is not reloaded.
      Ap.GetMessage(e1.toString(),1,"");    
      }
      
  }

  private void btnVista_actionPerformed(ActionEvent e) {
      try{
      }catch(Exception e1){
      Ap.GetMessage(e1.toString(),1,"");    
      }    
  }

}
