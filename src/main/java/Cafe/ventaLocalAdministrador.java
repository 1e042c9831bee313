/*
 * A Swing window lists the local sales of the current harvest (idCosecha) and lets the user filter
 * them by client name, create, edit or delete a sale, or open its payments. The constructor takes
 * the shared connection and harvest id from FrameMain, builds the widgets, then calls LoadTable.
 * LoadTable runs a joined query and fills the flat Vector columns with eight values per sale,
 * which the anonymous dataModel reads back as rows. The selection listener copies the hidden id
 * column into idVentaLocal, and the delete, edit and payments handlers use that id after checking
 * that a row is selected.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

public class ventaLocalAdministrador extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    public Connection conn=null;
    private ApplicationMessages Ap = new ApplicationMessages();
    /**
     * Id of the last selected sale, taken from column 7. Eliminar concatenates it straight into
     * its delete statements, so it must be a value produced by the query in LoadTable.
     */
    private String idVentaLocal="";
    private GeneralTools Gt=new GeneralTools();
    private String IdUsuario="";
    /**
     * Flat row-major table storage with eight entries per sale: date, client, document, amount,
     * state, icon, blank, id. Row 2, column 3 sits at index 2*8+3 = 19.
     */
    public Vector columns=new Vector();
    /**
     * Header texts, rebuilt on every LoadTable call in the same eight-column order as columns.
     */
    public Vector Nombrecolumns=new Vector();
    public TableModel dataModel = new AbstractTableModel() {
    public int getColumnCount() { return 8; }
    // Integer division turns the flat size into a row count: 24 entries give 3 rows.
    public int getRowCount() { return columns.size()/getColumnCount(); }
    // Maps the cell to its flat index, so any change to the number of values added per row in
    // LoadTable must also change getColumnCount.
    public Object getValueAt(int row, int col) { return columns.elementAt(row*getColumnCount()+col); }
    public String getColumnName(int column) { return Nombrecolumns.elementAt(column).toString(); }
    // The class comes from the first row's value, so column 5 reports ImageIcon and JTable draws
    // the icon instead of its text.
    public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
    // Cells are read-only, and setValueAt ignores writes, so the table only changes through
    // LoadTable.
    public boolean isCellEditable(int row, int col) { return false; }
    public void setValueAt(Object aValue, int row, int column) { } };
     public JTable jTable1 = new JTable();
     private JLabel jLabel2 = new JLabel();
     public JTextField nombreCliente = new JTextField();
     private String TipoDescuento="";
    /**
     * Paths are relative to the Cafe package on the classpath. agregar, eliminar, editar and
     * abonos decorate the buttons, and check and equis fill column 5.
     */
    Icon agregar=new ImageIcon(getClass().getResource("Imagenes/flag_el_salvador_add.png"));
    Icon eliminar=new ImageIcon(getClass().getResource("Imagenes/flag_el_salvador_delete.png"));
    Icon editar=new ImageIcon(getClass().getResource("Imagenes/flag_el_salvador_edit.png"));
    Icon abonos=new ImageIcon(getClass().getResource("Imagenes/flag_el_salvador_money.png"));
    Icon check = new ImageIcon(getClass().getResource("Imagenes/check2.png"));
    Icon equis = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
    private ListSelectionModel lsm = null;
    private JButton jButton5 = new JButton();
    private String IdEmpresa="";
    private JButton jButton3 = new JButton();
    private String IdSucursal="";
    private String GranContribuyente="";
    private JButton jButton4 = new JButton();
    public String idCosecha = "";
    private JButton jButton2 = new JButton();

    /**
     * conn and idCosecha must be set before LoadTable, whose query uses both. jbInit must run
     * first too, because LoadTable configures columns on jTable1. Any exception here is only
     * printed, and the frame is still built.
     */
    public ventaLocalAdministrador() {
        try {
            conn=FrameMain.conn;
            idCosecha = FrameMain.idCosecha;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            LoadTable();
            Gt.centerFrame(this);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        // The content pane has no layout manager, so each panel and the scroll pane are placed by
        // the setBounds calls below. XYLayout positions the widgets inside the two panels.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(700, 439));
        this.setTitle("Administrador de Ventas Locales");
        jPanel1.setBounds(new Rectangle(5, 5, 680, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new Font("Arial", Font.PLAIN, 11));
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jScrollPane1.setBounds(new Rectangle(5, 45, 680, 285));
        jPanel2.setBounds(new Rectangle(5, 335, 680, 60));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        // With auto-resize off, the preferred widths set in LoadTable are kept instead of being
        // stretched to the viewport.
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jPanel1.add(nombreCliente, new XYConstraints(53, 3, 535, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 8, 80, 15));
        jPanel1.add(jButton1, new XYConstraints(595, 5, 75, 20));
        jPanel2.add(jButton2, new XYConstraints(183, 3, 55, 50));
        jPanel2.add(jButton4, new XYConstraints(63, 3, 55, 50));
        jPanel2.add(jButton3, new XYConstraints(123, 3, 55, 50));
        jPanel2.add(jButton5, new XYConstraints(3, 3, 55, 50));
        this.getContentPane().add(jPanel2, null);
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(jPanel1, null);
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
        // Every released key in the client field runs a new query, so the list narrows as the user
        // types.
        nombreCliente.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        jTextField2_keyReleased(e);
                    }
                });
        nombreCliente.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Cliente:");
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The listener is attached to the table's current selection model. Because setModel in
        // LoadTable keeps the same JTable, the listener remains in place across reloads.
        rowSM.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Skips the intermediate events sent while a drag selection is still
                        // changing, so the id is read once per final selection.
                        if (! e.getValueIsAdjusting()) {
                            lsm = (ListSelectionModel)e.getSource();
                            // An empty selection leaves idVentaLocal at its last value.
                            // The buttons check getSelectedRow() first, so that old value is not
                            // acted on.
                            if (lsm.isSelectionEmpty()) {
                            System.out.println("No rows are selected.");
                            } else {
                            TableModel model1 = jTable1.getModel();
                            // With several rows selected, the lowest index wins. No sorter is
                            // installed, so this view index is also the model row.
                            int selectedRow = lsm.getMinSelectionIndex();
                            // Column 7 holds ID_VENTA_LOCAL as a string.
                            Object data=model1.getValueAt(selectedRow,7);
                            idVentaLocal=(data.toString());
                            }
                        }
                    }
                });
        jButton2.setText("Abonos");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.setMargin(new Insets(1, 2, 1, 2));
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setIcon(abonos);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton2_actionPerformed(e);
                    }
                });
    }
    
        /**
         * Rebuilds the whole table from the database. idCosecha is concatenated into the SQL,
         * while the client filter is bound as a parameter. Only SQLException is caught; it is
         * printed and then reported with a message.
         */
        public void LoadTable(){
        try {
            String sql1="";
            sql1="SELECT A.*,B.NOMBRE_CLIENTE, C.INICIALES, CASE A.ACTIVO WHEN 'A' THEN 'ACTIVO' ELSE 'ANULADO' END AS ESTADO FROM CAF_VENTAS_LOCALES A, ACO_CLIENTES B, CAF_TIPOS_DOCUMENTOS C WHERE A.ID_CLIENTE = B.ID_CLIENTE AND A.ID_TIPO_DOCUMENTO = C.ID_TIPO_DOCUMENTO AND A.ID_COSECHA = " + idCosecha + " ";
            // An empty client field means no name filter, so all sales of the harvest are listed.
            boolean filtrar = nombreCliente.getText().length()>0;
            if(filtrar) sql1=sql1+"AND B.NOMBRE_CLIENTE LIKE ? ";
                // Highest document numbers come first.
                sql1=sql1+" order by A.NUM_DOCUMENTO DESC";
            PreparedStatement stmt = conn.prepareStatement(sql1);
            try {
            // The placeholder exists only when filtrar is true, so index 1 is set only then.
            // Typing "ana" binds "%ana%", which matches any name containing it.
            if(filtrar) stmt.setString(1, "%"+nombreCliente.getText()+"%");
            ResultSet rs = stmt.executeQuery();
            // Old rows are cleared before refilling, so a query that returns nothing leaves an
            // empty table.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();          
            Nombrecolumns.add("Fecha");
            Nombrecolumns.add("Cliente");
            Nombrecolumns.add("No.Documento");
            Nombrecolumns.add("Monto");
            Nombrecolumns.add("Estado");
            // Columns 5 and 6 have blank headers. Column 5 carries the check or cross icon, and
            // column 6 is always an empty string.
            Nombrecolumns.add("");   
            Nombrecolumns.add("");
            Nombrecolumns.add("idVenta");
                while(rs.next()) {
                columns.add(rs.getString("FECHA"));
                columns.add(rs.getString("NOMBRE_CLIENTE"));
                // The document cell joins the type's initials and the number with no separator,
                // for example initials "F" and number "120" give "F120".
                columns.add(rs.getString("INICIALES") + rs.getString("NUM_DOCUMENTO"));
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("TOTAL_A_PAGAR")));
                columns.add(rs.getString("ESTADO"));
                // DESCARGADO equal to "Si" after myNvl shows the check icon; every other value
                // shows the cross.
                if(FrameMain.Gt.myNvl(rs.getString("DESCARGADO")).equals("Si"))
                    columns.add(check);
                else 
                    columns.add(equis);
                columns.add("");
                columns.add(rs.getString("ID_VENTA_LOCAL"));  
                }            
            rs.close();
            } finally {
            stmt.close();
            }
            
            // Setting the model makes JTable rebuild its columns, which drops earlier widths and
            // renderers, so they are applied again below on every call.
            jTable1.setModel(dataModel);
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(270);
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100);           
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(85);           
            jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(30);
            DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();     
            jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(rendererR);
            // The alignment is set after assigning the renderer, but it is the same object, so
            // columns 3 and 4 still render right-aligned.
            rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma",Font.PLAIN,13));
            // A single renderer is shared by every header cell: centered, bold and on a grey
            // background.
            DefaultTableCellRenderer renderer =  new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224,223,227));
            renderer.setFont(new Font("Tahoma",Font.BOLD,13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();
            tj.setDefaultRenderer( renderer );

            // Clears the selection so no row appears chosen after a reload.
            jTable1.clearSelection();
     
            
        }
        catch(SQLException e){
            System.out.println(e);
            Ap.GetMessage("Se produjo un error.",1,"Error");
        }
    }
    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable();
    }

    /**
     * Removes one sale: its detail rows, then its payments, and finally the sale row itself,
     * always in that order, children before the parent. Any exception rolls back and shows an
     * error message, and the caller still reloads the table.
     */
    private void Eliminar(){
        String sql="delete from CAF_VENTAS_LOCALES_detalle where id_venta_local = "+idVentaLocal;
        String sql2 = "delete from CAF_VENTAS_LOCALES_abonos where id_venta_local = " + idVentaLocal;
        String sql1="delete from CAF_VENTAS_LOCALES where id_venta_local = "+idVentaLocal;
        try {          
            System.out.println(sql);
            GeneralTools.START_TRANSACTION();
            Statement stmt = conn.createStatement();
            try {
            // The three deletes are undone together when one fails.
            stmt.executeUpdate(sql);
            stmt.executeUpdate(sql2);
            stmt.executeUpdate(sql1);
            } finally {
            stmt.close();
            }
            GeneralTools.COMMIT();
        }
        catch(Exception e) {
          GeneralTools.ROLLBACK();
          System.out.println(e);
          Ap.GetMessage("Se produjo un error.",1,"Error");
        }
    }



    /**
     * Requires a selected row and a confirmation from the type-4 message, whose boolean result is
     * true only when the user accepts. Only then are the sale deleted and the table reloaded.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        if(jTable1.getSelectedRow()<0){
            Ap.GetMessage("Debe de seleccionar una entrada a eliminar.",2,"");
            return;
        }
        if(Ap.GetMessage("Esta Seguro que desea ELIMINAR esta venta ?",4,"Confirmacion")){       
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
     * Opens ventaLocalNueva with the selected sale's id and reloads once setVisible returns.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
      if(jTable1.getSelectedRow()<0){
          Ap.GetMessage("Debe de seleccionar una entrada para editar.",2,"");
          return;
      }
       ventaLocalNueva en=new ventaLocalNueva(this,"",true, idVentaLocal);
       en.setVisible(true);    
       LoadTable(); 
    }

    private void jButton5_actionPerformed(ActionEvent e) {
        // An empty id is passed here, where the edit button passes the selected sale's id.
        ventaLocalNueva en=new ventaLocalNueva(this,"",true,"");
        en.setVisible(true);
        LoadTable();
    }

    private void jTable1_mouseClicked(MouseEvent e) {
        // A double click on a row runs the edit path. The event argument is unused there, so null
        // is passed.
        if(e.getClickCount()==2)
            jButton4_actionPerformed(null);        
    }

    /**
     * Opens the payments window for the selected sale with the type code "VL".
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        if(jTable1.getSelectedRow()<0){
            Ap.GetMessage("Debe de seleccionar una entrada.",2,"");
            return;
        }
        // The client name is read from the flat storage at row*8+1. Selecting row 3 reads index
        // 3*8+1 = 25.
        exportacionesAbonos ea = new exportacionesAbonos(idVentaLocal, columns.elementAt((jTable1.getSelectedRow()*jTable1.getColumnCount())+1).toString(), "", "VL");
        ea.setVisible(true);
    }
}
