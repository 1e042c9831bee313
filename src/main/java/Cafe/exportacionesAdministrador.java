/*
 * Shows a searchable, read-only table of coffee export sales for the current harvest and lets the
 * user create, edit or delete a sale or open its payments. LoadTable builds a grouped SQL query
 * from the client text box and the type combo box, then fills the shared flat vector that backs
 * the table model. A selection listener copies the hidden export id from column 8 into
 * idExportacion. The Editar, Borrar and Abonos buttons use that id after checking that a row is
 * selected. Every action that can change data reloads the table afterwards.
 */
package Cafe;

import Beans.beansGenericoString;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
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
 * The frame uses a null layout on its content pane, so each component is placed with explicit
 * setBounds rectangles. Only the top search panel uses XYLayout constraints of the form (x, y,
 * width, height).
 */
public class exportacionesAdministrador extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();


    /**
     * Taken from FrameMain in the constructor and used by every query and delete in this frame.
     */
    public Connection conn = null;

    private ApplicationMessages Ap = new ApplicationMessages();
    /**
     * Set by the row-selection listener from column 8 of the selected row. Read by delete, edit
     * and payments.
     */
    private String idExportacion = "";
    private GeneralTools Gt = new GeneralTools();    
    private String IdUsuario = "";
    
    /**
     * Holds the table cells row after row, nine per row, so cell (row, col) is at index 9*row+col.
     * Nombrecolumns holds the nine header labels in the same column order.
     */
    public Vector columns = new Vector();
    public Vector Nombrecolumns = new Vector();

    public TableModel dataModel = new AbstractTableModel(){
        public int getColumnCount() { return 9; }
        // Integer division of the flat vector size. For example, 27 stored cells give 3 rows.
        public int getRowCount() { 
            return columns.size()/9;
        }
        public Object getValueAt(int row, int col) { 
            // Row 2, column 8 reads element 9*2+8 = 26, which is the third row's export id.
            return columns.elementAt(9*row+col);
        }
        public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString(); }
        // The column class comes from the first row's cell. Column 6 holds ImageIcon objects, so
        // JTable's icon renderer draws the check or cross image instead of text.
        public Class getColumnClass(int c) { return getValueAt(0, c).getClass();  }
        public boolean isCellEditable(int row, int col) { return false; }
        public void setValueAt(Object aValue, int row, int column) {  }
    };

    public JTable jTable1 = new JTable();
        
    private JLabel jLabel2 = new JLabel();
    public JTextField Concepto = new JTextField();
    private String TipoDescuento = "";
    private ListSelectionModel lsm = null;
    private JButton jButton5 = new JButton();
    private String IdEmpresa = "";
    private JButton jButton3 = new JButton();
    private String IdSucursal = "";
    private String GranContribuyente = ""; 
    private JButton jButton4 = new JButton();
    public String idCosecha = "";
    private JButton jButton6 = new JButton();
    /**
     * Each path is resolved against this class's package, so the images must sit in an Imagenes
     * folder next to the Cafe classes on the classpath.
     */
    Icon agregar = new ImageIcon(getClass().getResource("Imagenes/earth_add.png"));
    Icon eliminar = new ImageIcon(getClass().getResource("Imagenes/earth_delete.png"));
    Icon editar = new ImageIcon(getClass().getResource("Imagenes/earth_edit.png"));
    Icon abonos = new ImageIcon(getClass().getResource("Imagenes/earth_money.png"));
    Icon check = new ImageIcon(getClass().getResource("Imagenes/check2.png"));
    Icon equis = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
    Icon cambiar = new ImageIcon(getClass().getResource("Imagenes/replace2.png"));
    private JComboBox tipoExportacion = new JComboBox();
    private JLabel jLabel3;
    private JLabel jLabel4 = new JLabel();
    
    public exportacionesAdministrador() {
        try {
            conn = FrameMain.conn;
            idCosecha = FrameMain.idCosecha;
            // The order matters. The combo box must be built and filled before LoadTable runs,
            // because LoadTable reads its selected index and item.
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The combo box is filled with a "- Todas -" label passed in. LoadTable treats index 0
            // as "no type filter".
            Gt.loadTiposExportaciones(conn, tipoExportacion, "- Todas -");
            LoadTable();
            Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(852, 577));
        this.setTitle("Administrador de Exportaciones, Servicios y Transitorios");
        jPanel1.setBounds(new Rectangle(5, 5, 830, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new Font("Arial", Font.PLAIN, 11));
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jScrollPane1.setBounds(new Rectangle(5, 45, 830, 425));
        jPanel2.setBounds(new Rectangle(285, 475, 550, 65));
        jPanel2.setBorder(BorderFactory.createLineBorder(SystemColor.windowText, 1));
        jPanel2.setLayout(xYLayout2);
        // With auto-resize off, the fixed preferred widths set in LoadTable are kept as they are
        // instead of being stretched to the viewport.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jPanel1.add(jLabel4, new XYConstraints(483, 8, 80, 15));
        jPanel1.add(tipoExportacion, new XYConstraints(528, 3, 210, 20));
        jPanel1.add(Concepto, new XYConstraints(53, 3, 405, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 8, 80, 15));
        jPanel1.add(jButton1, new XYConstraints(743, 3, 75,20));
        jScrollPane1.getViewport().add(jTable1, null);
        
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(jPanel1, null);
        this.getContentPane().add(jButton5, null);
        this.getContentPane().add(jButton6, null);
        this.getContentPane().add(jButton3, null);
        this.getContentPane().add(jButton4, null);
        
        // The listener is registered on the JTable's current selection model, so it keeps working
        // after LoadTable swaps in the data model.
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton4.setText(Gt.underlineString("Editar<br>Venta",1));
        jButton4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setIcon(editar);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton4.setBounds(new Rectangle(75, 475, 65, 65));
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton3.setText(Gt.underlineString("Borrar<br>Venta",1));
        jButton3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(eliminar);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        
        jButton3.setBounds(new Rectangle(145, 475, 65, 65));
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
    jButton5.setText(Gt.underlineString("Nueva<br>Venta",1));
    jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jButton5.setIcon(agregar);
    jButton5.setBounds(new Rectangle(5, 475, 65, 65));

    // The table is reloaded on every key release, so the client filter follows the text as it is
    // typed.
    Concepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jTextField2_keyReleased(e);
            }
        });
    this.Concepto.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.jLabel2.setText("Cliente:");
    this.jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);



    // Keeps idExportacion in step with the selected row.
    rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            lsm = (ListSelectionModel)e.getSource();
            // An empty selection leaves idExportacion holding its last value. The buttons
            // therefore check getSelectedRow themselves before using it.
            if (lsm.isSelectionEmpty()) {
                System.out.println("No rows are selected.");
            } else {
                TableModel model1 = jTable1.getModel();
                
                // With several rows selected, the lowest row index wins.
                int selectedRow = lsm.getMinSelectionIndex();
                Object data = model1.getValueAt(selectedRow, 8);
                idExportacion = data.toString();
            }
        }
    });
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Tipo:");
    jButton6.setMargin(new Insets(2, 2, 2, 2));
    jButton6.setText(Gt.underlineString("Abonos",1));
    jButton6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton6.setIcon(abonos);
    jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton6.setBounds(new Rectangle(215, 475, 65, 65));
    jButton6.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton6_actionPerformed(e);
        }
    });
    this.tipoExportacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
    }
    
    /**
     * Rebuilds the table from the database using the current filters. SQL errors are printed to
     * the console, and the table keeps whatever the model held before.
     */
    public void LoadTable(){
        try{
      
            // Detail lines are grouped per export. Bag counts are summed, and the distinct coffee
            // types and export types are joined with GROUP_CONCAT. The type filter is applied to
            // DET.ID_TIPO only when an entry other than the first combo entry is chosen. The
            // harvest id is read straight from FrameMain.idCosecha.
            String sql1 = "SELECT A.ID_EXPORTACION, A.FECHA_EMBARQUE, A.NUM_CONTRATO_COMPRADOR, A.num_CORRELATIVO_exportador, A.DESCARGADO, "+
            " GROUP_CONCAT(distinct C.NOMBRE_TIPO_CAFE) AS NOMBRE_TIPO_CAFE, "+
            " GROUP_CONCAT(distinct D.nombre_tipo_exportacion) AS NOMBRE_TIPO_EXPORTACION, "+
            " B.NOMBRE_CLIENTE AS CLIENTE_CATALOGO, C.NOMBRE_TIPO_CAFE, D.NOMBRE_TIPO_EXPORTACION, "+
            " SUM(DET.SACOS) AS SACOS"+
            " FROM CAF_EXPORTACIONES A, CAF_EXPORTACIONES_DETALLE_PROCESOS DET, ACO_CLIENTES B, CAF_TIPOS_CAFES C, CAF_EXPORTACIONES_TIPOS D "+
            " WHERE A.ID_EXPORTACION = DET.ID_EXPORTACION AND " +
            " A.ID_CLIENTE = B.ID_CLIENTE AND " +
            " DET.ID_TIPO_CAFE = C.ID_TIPO_CAFE AND " +
            " DET.ID_TIPO = D.ID_TIPO " +(this.tipoExportacion.getSelectedIndex()==0?"":"and DET.ID_TIPO = " + ((beansGenericoString)this.tipoExportacion.getSelectedItem()).getId() + " " )+"AND A.ID_COSECHA = " + FrameMain.idCosecha + " ";
            
    System.out.println(sql1);
    // The LIKE clause is appended only when the text box is non-empty, so there is at most one
    // bind parameter, at index 1.
    if(Concepto.getText().length()>0)
    sql1+="AND B.NOMBRE_CLIENTE LIKE ? ";
    
    // GROUP BY has to come after every WHERE condition, including the optional client filter. The
    // newest exports, with the highest ids, are listed first.
    sql1+="GROUP BY A.ID_EXPORTACION order by A.ID_EXPORTACION DESC";
    
            // the client filter is passed as a bound parameter
            PreparedStatement stmt=conn.prepareStatement(sql1);
            // The text is wrapped in wildcards. Typing "caf" binds "%caf%" and matches any client
            // name containing it.
            if(Concepto.getText().length()>0)
                stmt.setString(1, "%"+ Concepto.getText() +"%");
            
            ResultSet rs=stmt.executeQuery();
    
            // Both vectors are cleared before refilling, so rows and headers from the previous
            // search do not pile up.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Fecha");
            Nombrecolumns.add("Cliente");
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("No.C.Cm.");
            Nombrecolumns.add("Sacos");
            Nombrecolumns.add("Correla.");
            // The blank header is the icon column that shows whether the export is marked as
            // downloaded.
            Nombrecolumns.add("");
            Nombrecolumns.add("Tipo");
            Nombrecolumns.add("idExportacion");
            
            
            while (rs.next()) {  
            
                // Cells must be added in exactly the header order, nine per row, or the 9*row+col
                // indexing shifts every later cell.
                columns.add(FrameMain.Gt.myNvl(rs.getString("FECHA_EMBARQUE")));
                columns.add(FrameMain.Gt.myNvl(rs.getString("CLIENTE_CATALOGO")));
                // NOMBRE_TIPO_CAFE appears twice in the select list. JDBC returns the first column
                // that matches a label, which here is the GROUP_CONCAT result, so the cell shows
                // the joined list of types.
                columns.add(FrameMain.Gt.myNvl(rs.getString("NOMBRE_TIPO_CAFE")));
                columns.add(FrameMain.Gt.myNvl(rs.getString("NUM_CONTRATO_COMPRADOR")));
                columns.add(FrameMain.Gt.myNvl(rs.getString("Sacos")));
                columns.add(FrameMain.Gt.myNvl(rs.getString("num_CORRELATIVO_exportador")));
                // Only the exact value "Si" shows the check icon. Null, empty or any other value
                // shows the cross.
                if (FrameMain.Gt.myNvl(rs.getString("DESCARGADO")).equals("Si")) 
                    columns.add(check);
                else
                    columns.add(equis);
                // Labels are matched without regard to case, so this reads the first match, the
                // GROUP_CONCAT alias. Unlike the other cells, it is not passed through myNvl.
                columns.add(rs.getString("nombre_tipo_exportacion"));
                // Column 8 holds the export id that the selection listener and the payments button
                // rely on.
                columns.add(FrameMain.Gt.myNvl(rs.getString("ID_EXPORTACION")));
            }
                        
            rs.close();
            stmt.close();
            // Setting the model again makes the JTable rebuild its columns from the refilled
            // vectors before widths and renderers are applied.
            this.jTable1.setModel(this.dataModel);
            // Columns are looked up by their header label, so the widths depend on the labels
            // above. Column 8 gets no width here and keeps the default.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(255);
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(6)).setPreferredWidth(30);
            jTable1.getColumn(jTable1.getColumnName(7)).setPreferredWidth(150);
            // Centres the quality, contract, bags and correlative columns (indexes 2 to 5).
            DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
            rendererR.setHorizontalAlignment(SwingConstants.CENTER);
            jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(rendererR);

            jTable1.setRowHeight(20);
            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            // This renderer is used for the header only: centred bold text on a light grey
            // background.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224,223,227));
            renderer.setFont(new Font("Tahoma",Font.BOLD,13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader(); //get jTable1's header
            tj.setDefaultRenderer(renderer); //set the renderer
            // The reload drops any selection, so the user has to pick a row again before the next
            // edit, delete or payment.
            jTable1.clearSelection();
            
        } catch (SQLException e){
            System.out.println(e);
        }
    }
    
    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable();
    }
    
    /**
     * Builds three deletes from idExportacion and runs them on one statement: detail rows, then
     * payment rows, then the export itself. The child rows go before the parent row. If one delete
     * throws, the rest are skipped and an error message is shown.
     */
    private void Eliminar(){
        String sql2 = "delete from CAF_EXPORTACIONES_abonos where ID_EXPORTACION = "+this.idExportacion;

        String sql = "delete from CAF_EXPORTACIONES_detalle where ID_EXPORTACION = "+this.idExportacion;

        String sql1 = "delete from CAF_EXPORTACIONES where ID_EXPORTACION = "+this.idExportacion;

        try {
            System.out.println(sql);
                 
            Statement stmt=conn.createStatement();
            stmt.executeUpdate(sql);
            stmt.executeUpdate(sql2);
            stmt.executeUpdate(sql1);
            stmt.close();
     
        } catch (Exception e) {
            System.out.println(e);
            Ap.GetMessage("Se produjo un error.", 1, "Error");
            
        }  
    }
    
    /**
     * Asks for confirmation first. It deletes and reloads only when the message dialog returns
     * true.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        if(jTable1.getSelectedRow()<0){
            Ap.GetMessage("Debe de seleccionar una entrada a eliminar.", 2, "");
            return;
        }
        if(Ap.GetMessage("Esta Seguro que desea ELIMINAR la exportacion ?", 4, "Confirmacion")){ 
            Eliminar();
            LoadTable();
        }
    }
    
    private void jTextField1_keyReleased(KeyEvent e) {
        LoadTable();
    }
    
    /**
     * Bound to the client text box, so each key release runs a new search.
     */
    private void jTextField2_keyReleased(KeyEvent e) {
        LoadTable();
    }
    
    private void Estado_actionPerformed(ActionEvent e) {
        LoadTable();
    }

    /**
     * Opens the editor with the selected export's id. The table is reloaded when setVisible
     * returns, so any saved changes appear.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0) {
          Ap.GetMessage("Debe de seleccionar una exportacion para editar.", 2, "");
          return;
        }
        exportacionesNuevo en = new exportacionesNuevo(this,"",true,idExportacion);
        en.setVisible(true);
        LoadTable();
    }

    /**
     * Same editor as editing, but with an empty id, which is what separates a new sale from an
     * edit of an existing one.
     */
    private void jButton5_actionPerformed(ActionEvent e) {
        exportacionesNuevo en = new exportacionesNuevo(this,"",true,"");
        en.setVisible(true);
        LoadTable();
    }

    /**
     * A double-click does the same as the Editar button. The null event is never read by that
     * handler.
     */
    private void jTable1_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            jButton4_actionPerformed(null);
          }
    }

    /**
     * Opens the payments window for the selected export, passing the "EX" code as its last
     * argument.
     */
    private void jButton6_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0) {
          Ap.GetMessage("Debe de seleccionar una exportacion.", 2, "");
          return;
        }
        // The row's client name and contract number are read from the flat vector using the view's
        // column count (nine). For row 3 these are elements 28 and 30, which are columns 1 and 3.
        exportacionesAbonos ea = new exportacionesAbonos(idExportacion, columns.elementAt(jTable1.getSelectedRow()*jTable1.getColumnCount()+1).toString(),columns.elementAt(jTable1.getSelectedRow()*jTable1.getColumnCount()+3).toString(),"EX");
        ea.setVisible(true);
    }
}
