/*
 * A Swing window lists the purchases of one purchase type in the current harvest, filtered by a
 * date range and an optional producer name, and launches new, edit, delete and print-preview
 * actions on them. The constructor takes the shared connection and harvest id from FrameMain,
 * builds the widgets, fills in the dates and loads the table. LoadTable queries the purchases
 * joined to their producers and fills a flat vector behind a read-only table model. The selection
 * listener copies the chosen row's id and amounts into fields, and the edit, delete and print
 * handlers read those fields after checking that a row is selected.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Frame for one purchase type, given at construction and fixed for the window's life.
 */
public class comprasAdministrador extends JFrame {

    
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();

    
    /**
     * Taken from FrameMain.conn in the constructor; every query and delete in this class runs on
     * it.
     */
    public Connection conn= null; 
    private ApplicationMessages Ap = new ApplicationMessages();
    /**
     * Purchase id of the most recently selected row, read from hidden column 7; Eliminar, the edit
     * dialog and the print map use it.
     */
    private String idCompra = "";
    private GeneralTools Gt  = new GeneralTools();
    private String IdUsuario  = "";
    /**
     * Flat backing store for the table, refilled by LoadTable.
     */
    public Vector columns = new Vector();
    /**
     * Header names in the same order as the nine values LoadTable adds per row; cleared and
     * re-added on each load.
     */
    public Vector Nombrecolumns = new Vector();
    // Rows are stored flattened in "columns", 9 values per row.
    public TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount () { return 9; }
        // Integer division of the flat size; for example 27 stored values give 3 rows.
        public int getRowCount () { return columns.size () / 9; }
        // Row and column map to a flat index; for example row 2, column 3 reads element 9*2+3 =
        // 21.
        public Object getValueAt (int row, int col) { return columns.elementAt (9 * row + col); }
        public String getColumnName (int column) { return Nombrecolumns.elementAt (column).toString (); }
        // The class of each column is taken from the first row's value, falling back to Object
        // when that value is null.
        public Class getColumnClass (int c) { Object v = getValueAt (0, c); return v == null ? Object.class : v.getClass (); }
        // Cells never accept edits, and setValueAt ignores values, so the table only changes when
        // LoadTable refills the vector.
        public boolean isCellEditable (int row, int col) { return false; }
        public void setValueAt (Object aValue, int row, int column) {  }
    };
    
    public JTable jTable1 = new JTable();
    private JLabel jLabel2 = new JLabel();

    
    

    public JTextField Concepto = new JTextField();
    private String TipoDescuento = "";
      /**
       * getResource resolves these image paths relative to the Cafe package on the classpath.
       */
      Icon agregar = new ImageIcon(getClass().getResource("Imagenes/shoppingcart_add.png"));
      Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/shoppingcart_delete.png"));
      Icon editar = new ImageIcon(getClass().getResource("Imagenes/shoppingcart_edit.png"));
      Icon print = new ImageIcon(getClass().getResource("Imagenes/printer3.png"));
      
      /**
       * Selection model last reported by the row listener.
       */
      private ListSelectionModel lsm = null;
      private JButton jButton5 = new JButton();
      private String IdEmpresa = "";
      private JButton jButton3 = new JButton();
      private String IdSucursal = "";
      private String GranContribuyente = "";
      private JButton jButton4 = new JButton();
    /**
     * Harvest id copied from FrameMain; it restricts the query to one harvest.
     */
    public String idCosecha = "";
    /**
     * Retention amount (column 4) of the selected row, kept as formatted text; the print handler
     * strips commas before parsing it.
     */
    public String retencion = "";
    /**
     * Value of column 8 of the selected row; it is sent to the print dialog as words.
     */
    public String retencion2 = "";
      /**
       * Amount of column 3 of the selected row, kept as formatted text.
       */
      public String total = "";
      /**
       * Lower bound of the FECHA filter; its text is inserted into the query as is.
       */
      public JPanelDatePicker fechaInicio = new JPanelDatePicker("yyyy/MM/dd");
      private JLabel jLabel3 = new JLabel();
      /**
       * Upper bound of the FECHA filter, compared with <= so that purchases on this day are
       * included.
       */
      public JPanelDatePicker fechaFin = new JPanelDatePicker("yyyy/MM/dd");
      private JLabel jLabel4 = new JLabel();
      private JButton jButton6 = new JButton();
    /**
     * Parameters handed to the print dialog; it is cleared before each use so no keys are left
     * over from an earlier row.
     */
    private Map map = new HashMap();
    /**
     * Goes into the query's ID_TIPO_COMPRA filter and is passed on to the new, edit and print
     * dialogs.
     */
    private String idTipoCompra = "";

    
    public comprasAdministrador(String idTipoCompra) {
        try {
            // The connection must be set before the date helpers and LoadTable run, since all of
            // them use it.
            conn =FrameMain.conn;
            this.idTipoCompra = idTipoCompra;
            idCosecha =  FrameMain.idCosecha;
            // Widgets and listeners must exist before the dates are set and the table is loaded.
            jbInit();
            
        this.setIconImage(Gt.iconoFrame);
            // Keeps the first seven characters of the date string returned for offset 0 and
            // appends "/01", giving the first day of that month in the pickers' yyyy/MM/dd
            // pattern.
            fechaInicio.setText(FrameMain.Gt.ObtenerFecha(0, conn).substring(0,7) + "/01");
            // The end date is derived from the start date just set, so this line must follow the
            // previous one.
            fechaFin.setText(FrameMain.Gt.ObtenerFechaUltimoMes(fechaInicio.getText(), conn));
            LoadTable();
            Gt.centerFrame(this);

        } catch (Exception e) {
            // A failure anywhere here is only printed, so the frame can still open with some
            // fields unset or an empty table.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // A null layout means every component is placed by the absolute bounds set below.
        this.getContentPane().setLayout( null );
        this.setSize( new Dimension(700, 439) );
        this.setTitle( "Administrador de Compras" );
        jPanel1.setBounds( new Rectangle(5, 5, 680, 35) );
        jPanel1.setBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED) );
        jPanel1.setLayout( xYLayout1 );
        jPanel1.setFont( new Font("Arial", Font.PLAIN, 11) );
        jButton1.setText( "Buscar" );
        // Buscar simply reloads with the current dates and producer text.
        jButton1.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed( e );
                }
            } );
        jScrollPane1.setBounds( new Rectangle(5, 45, 680, 285) );
        jPanel2.setBounds( new Rectangle(5, 335, 680, 65) );
        jPanel2.setBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED) );
        jPanel2.setLayout( xYLayout2 );
        // With auto-resize off, the preferred widths set in LoadTable are kept instead of being
        // stretched to fit the viewport.
        jTable1.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        fechaInicio.setLabelPreferedSize(new Dimension(0,0));
        fechaInicio.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        // Typing is disabled, so the dates change only through the picker.
        fechaInicio.setTextFieldEditable(false);

        fechaFin.setLabelPreferedSize(new Dimension(0,0));
        fechaFin.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        fechaFin.setTextFieldEditable(false);

        jPanel1.add( fechaFin, new XYConstraints(190, 5, 110, 20) );
        jPanel1.add( jLabel4, new XYConstraints(165, 10, 50, 15) );
        jPanel1.add( fechaInicio, new XYConstraints(45, 5, 110, 20) );
        jPanel1.add( jLabel3, new XYConstraints(5, 10, 50, 15) );
        jPanel1.add( Concepto, new XYConstraints(375, 5, 215, 20) );
        jPanel1.add( jLabel2, new XYConstraints(310, 10, 80, 15) );
        jPanel1.add( jButton1, new XYConstraints(595, 5, 75, 20) );
        jPanel2.add( jButton6, new XYConstraints(183, 3, 55, 50) );
        jPanel2.add( jButton4, new XYConstraints(63, 3, 55, 50) );
        jPanel2.add( jButton3, new XYConstraints(123, 3, 55, 50) );
        jPanel2.add( jButton5, new XYConstraints(3, 3, 55, 50) );
        this.getContentPane().add( jPanel2, null );
        jScrollPane1.getViewport().add( jTable1, null );
        this.getContentPane().add( jScrollPane1, null );
        this.getContentPane().add( jPanel1, null );
        
         ListSelectionModel rowSM = jTable1.getSelectionModel();

        jLabel4.setText( "Fin:" );
        jLabel4.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jLabel3.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jLabel3.setText( "Inicio:" );
        jButton4.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton4_actionPerformed( e );
                }
            } );
        jButton4.setText( "Editar" );
        jButton4.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setIcon(editar);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton3.setMargin( new Insets( 2, 2, 2, 2 ) );
        jButton3.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton3_actionPerformed( e );
                }
            } );
        jButton3.setText( "Borrar" );
        jButton3.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(eliminar);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        // A double-click on a row opens it for editing, as the Editar button does.
        jTable1.addMouseListener( new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    jTable1_mouseClicked( e );
                }
            } );
        jButton5.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed( e );
                }
            } );
        jButton5.setText( "Nueva" );
        jButton5.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.setIcon(agregar);
        // The query is rerun on every key release in the producer field, so the list follows the
        // text as it is typed.
        Concepto.addKeyListener( new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    jTextField2_keyReleased( e );
                }
            } );
        Concepto.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jButton1.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jLabel2.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jLabel2.setText( "Productor:" );
        jScrollPane1.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        jScrollPane1.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        
         rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a mouse drag are skipped; only the final selection
                // updates the fields.
                if (!(e.getValueIsAdjusting())) {
                    lsm = (ListSelectionModel)e.getSource();

                    // An empty selection, for example after clearSelection in LoadTable, leaves
                    // the stored id and amounts at their old values.
                    if (lsm.isSelectionEmpty()) {
                        System.out.println("No rows are selected.");
                    } else {
                        TableModel model1 = jTable1.getModel();
                        // With several rows selected, the topmost one is used. The index goes
                        // straight to the model because no sorter is installed, so view and model
                        // rows match.
                        int selectedRow = lsm.getMinSelectionIndex();
                        Object data = model1.getValueAt(selectedRow,7);
                        idCompra = data.toString();
            // The amounts are kept as the formatted strings shown in the cells, not as numbers.
            retencion = model1.getValueAt(selectedRow,4).toString();
                    retencion2 = model1.getValueAt(selectedRow,8).toString();
            total = model1.getValueAt(selectedRow,3).toString();
                    }
                }
            }
        });
         jButton6.setMargin( new Insets( 2, 2, 2, 2 ) );
         jButton6.setText( "Vista" );
         jButton6.setFont( new Font("Tahoma", Font.PLAIN, 13) );
         jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
         jButton6.setIcon(print);
         jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
         jButton6.addActionListener( new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     jButton6_actionPerformed( e );
                 }
             } );
         jButton6.setVisible(true);
    }
    /**
     * Rebuilds the table from the database using the harvest, the purchase type and the date
     * range, plus a LIKE filter on the producer name when the text field is not empty.
     */
    public void LoadTable() {
        PreparedStatement stmt = null;
        try {
            String sql1= "SELECT A.*,B.NOMBRE_PRODUCTOR FROM CAF_COMPRAS A, CAF_PRODUCTORES B " +
            "WHERE A.ID_PRODUCTOR = B.ID_PRODUCTOR " +
            "AND A.ID_COSECHA = " + idCosecha + " " +
            "AND A.ID_TIPO_COMPRA = " + idTipoCompra + " " +
            "AND FECHA >= '" + fechaInicio.getText() + "' "+
            "AND FECHA <= '" + fechaFin.getText() + "'";
            
            // The name filter is the only bound parameter, so it is always index 1 when present.
            if (Concepto.getText().length() > 0) {
                sql1 = sql1 + "AND B.NOMBRE_PRODUCTOR LIKE ? ";
            }

            // Highest purchase id first.
            sql1 = sql1 + " order by A.ID_COMPRA DESC";
            
            stmt = conn.prepareStatement(sql1);
            if (Concepto.getText().length() > 0) {
                // Wrapping the text in % matches the name anywhere inside the producer name; for
                // example "ana" matches "Mariana".
                stmt.setString(1, "%" + Concepto.getText() + "%");
            }
            ResultSet rs = stmt.executeQuery();
            // The old rows and headers are cleared before refilling, so a reload never adds to the
            // previous results.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Fecha");
            Nombrecolumns.add("Productor");
            Nombrecolumns.add("No.Venta");
            Nombrecolumns.add("Monto");
            Nombrecolumns.add("Rt.(1%)");
            Nombrecolumns.add("A pagar");
            Nombrecolumns.add("Estado");
            Nombrecolumns.add("idCompra");
            Nombrecolumns.add("retencion2");

            // Each result row adds exactly nine values in header order; the model's 9-per-row
            // arithmetic depends on this count.
            while (rs.next()) {      
                columns.add(rs.getString("FECHA"));
                columns.add(rs.getString("NOMBRE_PRODUCTOR"));
                columns.add(rs.getString("ID_VENTA_PRODUCTOR"));
                // Money columns are formatted with the "#.##" pattern and stored as text.
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("monto")));
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("retencion")));
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("total_a_pagar")));
                columns.add(rs.getString("ACTIVO"));
                columns.add(rs.getString("ID_COMPRA"));
            columns.add(rs.getString("RETENCION_2"));
            }

            rs.close();
            stmt.close();
            jTable1.setModel(dataModel);
            // Widths are set only for the first seven columns; columns 7 and 8 keep the default
            // width after them, and with no horizontal scrollbar they fall at or past the right
            // edge.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(250);
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(60);
            jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(6)).setPreferredWidth(50);
        
            DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
                    jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(rendererR);
        jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(rendererR);
            // Alignment is set after the renderer is assigned; it still applies because all three
            // columns share this same renderer object.
            rendererR.setHorizontalAlignment(SwingConstants.RIGHT);

                    new JCheckBox();
            jTable1.setRowHeight(20);
        
        
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            // A separate renderer for the header: centered, bold, on a grey background.
            DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());

            JTableHeader tj = jTable1.getTableHeader();
            tj.setDefaultRenderer(renderer);
            // The selection is dropped after each reload so that an old row index does not point
            // at a different purchase; the action handlers then require a new selection.
            jTable1.clearSelection();
} catch (SQLException e) {
            System.out.println(e);
        } finally {
            // Closing again here also covers the error path, where the close inside the try was
            // not reached.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    System.out.println(ex);
                }
            }
        }
    }
    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable();
    }
    
    /**
     * Deletes the purchase whose id was last selected, using two statements on one Statement
     * object.
     */
    private void Eliminar() {        
          // Detail rows are deleted before the purchase header, so no detail row is left pointing
          // at a removed purchase.
          String sql = "delete from caf_COMPRAS_detalle where id_COMPRA = " + idCompra;
          String sql1 = "delete from caf_COMPRAS where id_COMPRA = " + idCompra;
          Statement stmt = null;
          try {
              System.out.println(sql);
              stmt = conn.createStatement();
              stmt.executeUpdate(sql);
              stmt.executeUpdate(sql1);
              stmt.close();
          } catch (Exception e) {
              System.out.println(e);
              // Any failure, in either delete, ends in the same generic error message.
              Ap.GetMessage("Se produjo un error.", 1, "Error");
          } finally {
              if (stmt != null) {
                  try {
                      stmt.close();
                  } catch (SQLException ex) {
                      System.out.println(ex);
                  }
              }
          }
    }
    
    /**
     * Borrar requires a selected row and a confirmation, and then reloads so the deleted purchase
     * disappears from the list.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0) {
            Ap.GetMessage("Debe de seleccionar una entrada a eliminar.", 2,
                          "");
            return;
        }
        // Message type 4 returns the user's yes/no answer; the deletion runs only on yes.
        if(Ap.GetMessage("Esta Seguro que desea ELIMINAR la entrada ?", 4, "Confirmacion")) {
            Eliminar();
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
    
    /**
     * Editar opens the purchase dialog with the selected id, then reloads the table so changes
     * made there are shown.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0) {
            Ap.GetMessage("Debe de seleccionar una entrada para editar.", 2, "");
            return;
        }
        comprasNueva en = new comprasNueva(this,"",true,idCompra, idTipoCompra);
        en.setVisible(true);
        LoadTable();
    }
    
    private void jButton5_actionPerformed(ActionEvent e) {
        // An empty id asks the dialog for a new purchase of this window's type.
        comprasNueva en = new comprasNueva(this,"",true,"", idTipoCompra);
        en.setVisible(true);
        LoadTable();
    }
    
    private void jTable1_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // Null is passed as the event because the edit handler never reads it.
            jButton4_actionPerformed(null);
        }
    }

    /**
     * Vista builds the print parameters from the selected row's fields and opens the print dialog
     * for that purchase.
     */
    private void jButton6_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0) {
            Ap.GetMessage("Debe de seleccionar una entrada para imprimir.", 2, "");
            return;
        }
        map.clear();
        map.put("idCompra",idCompra);
        // Commas are removed because Double.parseDouble does not accept them. The amount in words
        // is total minus the 1% retention; for example, total "1500.5" and retencion "15.01" give
        // 1485.49. A selected row is required above, so the values come from the row currently
        // selected.
        map.put("cantidadLetras",FrameMain.Gt.ConvertirNumerosATexto(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(total.replaceAll(",","")) - Double.parseDouble(retencion.replaceAll(",",""))).replaceAll(",","")));
        // The row's column 8 value goes to the dialog as words, with its commas removed.
        map.put("cantidadLetras2",FrameMain.Gt.ConvertirNumerosATexto(retencion2.replaceAll(",","")));
        // The full column 3 amount goes to the dialog as words, with no retention subtracted.
        map.put("cantidadLetras3",FrameMain.Gt.ConvertirNumerosATexto(total.replaceAll(",","")));

        comprasNuevaImprimir cni = new comprasNuevaImprimir(this, "",true,map, idTipoCompra);
        cni.setVisible(true);
    }
}
