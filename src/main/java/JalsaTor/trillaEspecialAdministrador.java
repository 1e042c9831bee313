/*
 * A Swing window that lists caf_especial_trilla rows joined to CAF_FINCAS for the current cosecha,
 * optionally filtered by the partida typed into Codigo. LoadTable refills two shared Vectors that
 * back an anonymous AbstractTableModel. A selection listener copies the seventh column into
 * idTrilla, and edit and delete read that field. Nueva opens trillaEspecialNuevo with "0", while
 * Editar and a double click open it with idTrilla. Borrar asks for confirmation, deletes in one
 * transaction and reloads. Each key released in Codigo and the Buscar button also reload the list.
 */
package JalsaTor;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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

/**
 * List of trillas for the current cosecha, with buttons for new, edit and delete. Each
 * constructor reads conn and idCosecha from FrameMain.
 */
public class trillaEspecialAdministrador extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    /**
     * Taken from FrameMain's static connection in the constructor and used for every query and
     * delete here.
     */
    private Connection conn = null;
    private ApplicationMessages Ap = new ApplicationMessages();
    /**
     * Written only by the selection listener, so it keeps the last selected id until another row
     * is chosen.
     */
    private String idTrilla = "";
    private GeneralTools Gt = new GeneralTools();    
    private String IdUsuario = "";
    /**
     * Values are stored row-major with 7 per row. For example, row 2, column 6 sits at index 2*7+6
     * = 20.
     */
    Vector columns = new Vector();
    /**
     * Header names, cleared and rebuilt on every LoadTable call.
     */
    Vector Nombrecolumns = new Vector();
        TableModel dataModel =
            new AbstractTableModel() {               
                public int getColumnCount() {
                  return 7;
              }
                public int getRowCount() {
                    // Integer division by 7 turns the flat vector length into a row count. For
                    // example, 21 values give 3 rows.
                    return columns.size() / 7;                  
                }
                public Object getValueAt(int row, int col) {
                    return columns.elementAt(row * 7 + col);
                }
                public String getColumnName(int column) {
                    return (String)Nombrecolumns.elementAt(column);
                }   
                       public Class getColumnClass(int c) {
                             // The column type is taken from the value in row 0, so every cell in
                             // a column is treated as having that row's class.
                             return getValueAt(0, c).getClass();
                         }
                       public boolean isCellEditable(int row, int col) {
                         return false;                        
                    }
                    // Left empty together with isCellEditable returning false, so the grid cannot
                    // change the stored values.
                    public void setValueAt(Object aValue, int row, int column) {                       
                    }
                };
                private JTable jTable1 = new JTable();
                private JTextField Codigo = new JTextField();
                private String TipoDescuento = "";
          /**
           * These paths start with a slash, so they resolve from the classpath root under
           * Cafe/Imagenes rather than this package.
           */
          Icon agregar =
      new ImageIcon(getClass().getResource("/Cafe/Imagenes/jar_bean_add.png"));

              Icon eliminar =
                new ImageIcon(getClass().getResource("/Cafe/Imagenes/jar_bean_delete.png"));

    Icon editar =
        new ImageIcon(getClass().getResource("/Cafe/Imagenes/jar_bean_edit.png"));
    /**
     * Holds the selection model that fired the most recent settled selection event.
     */
    private ListSelectionModel lsm = null;
    private JButton jButton5 = new JButton();
    private String IdEmpresa = "";    
    private JButton jButton3 = new JButton();
    private String IdSucursal = "";    
    private String GranContribuyente =  "";
    private JButton jButton4 = new JButton();
    /**
     * Bound as parameter 1 of every LoadTable query.
     */
    private String idCosecha = "";

    public trillaEspecialAdministrador() {
        try {
            this.conn = FrameMain.conn;
            this.idCosecha = FrameMain.idCosecha; 
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The list is loaded once at construction. After that it reloads only on search, key
            // release or delete.
            LoadTable();
            Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(373, 439));
        this.setTitle("Administrador de Trillas");
        jPanel1.setBounds(new Rectangle(5, 5, 350, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jLabel1.setText("No.Partida:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jScrollPane1.setBounds(new Rectangle(5, 45, 350, 285));
        jPanel2.setBounds(new Rectangle(5, 335, 350, 65));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        jPanel2.setLayout(xYLayout2);
        // With auto-resize off and the horizontal scroll bar set to never, columns wider than the
        // viewport cannot be scrolled to. The first three take 100+75+155 = 330 of the 350-pixel
        // pane, which pushes most of the later columns, idTrilla included, out of view.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        jPanel1.add(Codigo, new XYConstraints(75, 5, 90, 20));
        jPanel1.add(jButton1, new XYConstraints(170, 5, 75, 20));
        jPanel1.add(jLabel1, new XYConstraints(5, 10, 80, 15));
        jPanel2.add(jButton4, new XYConstraints(65, 5, 55, 50));
        jPanel2.add(jButton3, new XYConstraints(125, 5, 55, 50));
        jPanel2.add(jButton5, new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel2, null);
        jScrollPane1.getViewport().add(jTable1, null);

        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(jPanel1, null);
        // JTable.setModel keeps the existing selection model, so this one listener keeps working
        // after every reload in LoadTable.
        ListSelectionModel rowSM = jTable1.getSelectionModel();        
        jButton4.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton4_actionPerformed(e);
                }
            });
        jButton4.setText("Editar");
        jButton4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setIcon(editar);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.setMargin(new Insets(2, 2, 2, 2));

        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton3_actionPerformed(e);
                }
            });
        jButton3.setText("Borrar");
        jButton3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(eliminar);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    jTable1_mouseClicked(e);
                }
            });
        jButton5.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed(e);
                }
            });
        jButton5.setText("Nueva");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.setIcon(agregar);
        // Each key release reruns the query, so the filter follows the text as it is typed.
        Codigo.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    jTextField1_keyReleased(e);
                }
            });
        Codigo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        rowSM.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {                  
              // Events fired while a selection is still being dragged are skipped; only the
              // settled selection updates idTrilla.
              if (!e.getValueIsAdjusting()) {                
             lsm = (ListSelectionModel)e.getSource();                 
              if (lsm.isSelectionEmpty()) {
                  System.out.println("No rows are selected.");              
              } else {                                     
                TableModel model1 = jTable1.getModel();
                // JTable allows multiple selection by default; when several rows are chosen, the
                // lowest index decides idTrilla.
                int selectedRow = lsm.getMinSelectionIndex();
                // Column 6 of the model holds ID_Trilla. No sorter is set on the table, so the
                // view row index can be used directly as the model row.
                Object data = model1.getValueAt(selectedRow,6);                
                idTrilla = data.toString();
               }
           }
        }   
     });
    }

    /**
     * A failed query leaves the previous rows in place, because the vectors are cleared only after
     * executeQuery succeeds.
     */
    public void LoadTable() {
        try {
            String sql1 =
            "SELECT A.*,B.NOMBRE_FINCA FROM caf_especial_trilla  A"
           +" , CAF_FINCAS B"
           +" WHERE A.ID_FINCA = B.ID_FINCA"
           +" AND A.ID_COSECHA = ? ";
            // The filter compares Codigo's text with ID_PARTIDA. An empty field lists every trilla
            // of the cosecha. Parameter 2 is bound only when its clause is appended, which keeps
            // placeholders and bindings in step.
            boolean filtrarCodigo = Codigo.getText().length() > 0;
            if (filtrarCodigo) {
                sql1 = sql1 + " AND A.ID_PARTIDA = ? ";
            }
            sql1 = sql1 + " order by A.ID_trilla DESC";
            PreparedStatement stmt = conn.prepareStatement(sql1);
            try {
            stmt.setString(1, idCosecha);
            if (filtrarCodigo) {
                stmt.setString(2, Codigo.getText());
            }
            ResultSet rs = stmt.executeQuery();
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("No.Salida");
            Nombrecolumns.add("Fecha");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add(" ");
            Nombrecolumns.add("idTrilla");


            // rows are stored flat, 7 values per row
            while (rs.next()) {
                    // The partida id is shown under the "No.Salida" header. Columns 3 to 5 are
                    // filled with empty strings, keeping each row at exactly 7 values.
                    columns.add(rs.getString("ID_PARTIDA"));
                    columns.add(rs.getString("FECHA"));
                    columns.add(rs.getString("nombre_finca"));
                    columns.add("");
                    columns.add("");
                    columns.add("");
                    columns.add(rs.getString("ID_Trilla"));
            }
            rs.close();
            } finally {
            // Only the statement is closed in finally; the result set is closed on the normal path
            // just above.
            stmt.close();
            }

            // Setting the model again fires a structure change that rebuilds the columns, so the
            // widths below must be reapplied after every reload.
            jTable1.setModel(dataModel);
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(75);
            // getColumnName(2) is "", a name that columns 3 and 4 share. getColumn returns the
            // first column with that identifier, which is column 2 itself.
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(155);
                            jTable1.setRowHeight(20);
                            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN,
                    13));
                                DefaultTableCellRenderer renderer =
                                    new DefaultTableCellRenderer();
                                renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
                                // This renderer is installed only on the header, so the grey bold
                                // centred style applies to column titles and not to the cells.
                                renderer.setBackground(new Color(224, 223, 227));
                                renderer.setFont(new java.awt.Font("Tahoma",
                                                1, 13));
                            renderer.setBorder(jTable1.getBorder());                           


                            JTableHeader tj = jTable1.getTableHeader();
                            tj.setDefaultRenderer(renderer);

                // Clearing fires the listener with an empty selection, which leaves
                // idTrilla at its old value. Edit and delete therefore check
                // getSelectedRow before using it.
                jTable1.clearSelection();
        } catch (SQLException e) {
            // SQL errors are only printed to standard output, and the table keeps what it showed
            // before.
            System.out.println(e);
              }
    }


    private void jButton1_actionPerformed(ActionEvent e) {
      LoadTable();
    }

    /**
     * Detail rows are deleted before their header row, both between START_TRANSACTION and COMMIT.
     * On failure ROLLBACK is called. The id comes from idTrilla, so callers must first
     * make sure a row is selected.
     */
    private void Eliminar() {
      String sql2 = "delete from caf_especial_trilla_detalle where id_trilla = ?";
      String sql = "delete from caf_especial_trilla where id_trilla = ?";

        try {
            Gt.START_TRANSACTION();
            // Prints the statement text with its placeholder, not the id being deleted.
            System.out.println(sql);

              PreparedStatement stmt2 = conn.prepareStatement(sql2);
              try {
              stmt2.setString(1, idTrilla);
              stmt2.executeUpdate();
              } finally {
              stmt2.close();
              }

              PreparedStatement stmt = conn.prepareStatement(sql);
              try {
              stmt.setString(1, idTrilla);
              stmt.executeUpdate();
              } finally {
              stmt.close();
              }
              Gt.COMMIT();

          } catch (Exception e) {
              // ROLLBACK undoes the detail delete too, because both deletes ran after
              // START_TRANSACTION.
              Gt.ROLLBACK();
              Ap.GetMessage(e.toString(), 1, "");
              Ap.GetMessage("Se produjo un error.", 1, "Error");}
    }

    private void jButton3_actionPerformed(ActionEvent e) {
        // This check matters because idTrilla can still hold a row that is no longer selected
        // after a reload.
        if (jTable1.getSelectedRow() < 0) {
            Ap.GetMessage("Debe de seleccionar una entrada a eliminar.", 2, "");
            return;
        }
      // GetMessage returns a boolean here, and the delete and reload run only when it is true.
      if (Ap.GetMessage("Esta Seguro que desea ELIMINAR el contenido de esta salida ?"
                        , 4, "Confirmacion")){
             Eliminar();
    // The reload runs even when Eliminar failed, since Eliminar reports its own errors and does
    // not throw.
    LoadTable();
      }
    }

    private void jTextField1_keyReleased(KeyEvent e) {
        LoadTable();
    }

    private void jTextField2_keyReleased(KeyEvent e) {
        LoadTable();   
    }

    private void Estado_actionPerformed(ActionEvent e) {
        LoadTable();
    }

    private void jButton4_actionPerformed(ActionEvent e) {
        // Without a selected row idTrilla may be stale or empty, so the editor is not opened.
        if (jTable1.getSelectedRow()<0){
        Ap.GetMessage("Debe de seleccionar una entrada para editar.",2,"");
        return; }
        // Passes this window as the first argument together with the selected idTrilla.
        trillaEspecialNuevo en = new trillaEspecialNuevo(this, idTrilla);
        en.setVisible(true);
    }

    private void jButton5_actionPerformed(ActionEvent e) {
        // Nueva passes "0" where Editar passes the selected idTrilla.
        trillaEspecialNuevo en = new trillaEspecialNuevo(this, "0");
        en.setVisible(true);
    }

    private void jTable1_mouseClicked(MouseEvent e) {
        // The first click of a double click has already selected the row and set idTrilla, so the
        // edit handler finds a selection. It is given a null event, which it never reads.
        if (e.getClickCount()==2)
          jButton4_actionPerformed(null);
    }

}
