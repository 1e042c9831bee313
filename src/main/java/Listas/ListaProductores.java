/*
 * Shows a dialog listing active rows from caf_productores. When the user picks a row, it copies
 * that row's values into text fields supplied by the caller and closes. LoadTable runs the query,
 * filtered by the Nombre text, and fills the shared vectors columns and Nombrecolumns. The
 * anonymous dataModel reads those vectors as a flat grid of six cells per row. The Buscar button
 * and the Enter key in Nombre both call LoadTable again, and the Nueva button calls LoadMaxId
 * before LoadTable. Picking a row fires the selection listener built in jbInit, which writes the
 * six cells out and disposes the dialog.
 */
package Listas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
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

public class ListaProductores extends JDialog {
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    private Connection conn = null;
    public Object[] EncabezadosColumnas = { "Codigo", "Nombre" };
    public Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    public boolean SelectedItem = false;
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    public JTextField idProveedor = new JTextField();
    public JTextField NombreProveedor = new JTextField();
    private JFrame Ventana = new JFrame();
    /**
     * Every table cell in one list, row after row; LoadTable fills it and window closing empties
     * it.
     */
    Vector columns = new Vector();
    /**
     * Header titles by column index; it must hold at least columnas entries, or getColumnName
     * fails on elementAt.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Cells per row in columns. getColumnCount, getRowCount and getValueAt all depend on it, so
     * LoadTable must add exactly this many cells per database row, or every later row shifts.
     */
    int columnas = 6;
    // Cells are stored row after row in a flat vector, columnas cells per row
    TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount() { return columnas; }
        // Integer division, so 18 cells give 18/6 = 3 rows.
        public int getRowCount() {return columns.size()/columnas;}
        public Object getValueAt(int row, int col) {
            // Row 2, column 3 reads index 2*6+3 = 15.
            return columns.elementAt(row * (columnas) + (col));
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
              // A column's class is taken from its row-0 cell, so this needs at least one loaded
              // row; with columns empty, elementAt throws ArrayIndexOutOfBoundsException.
              return getValueAt(0, c).getClass();
        }
        public boolean isCellEditable(int row, int col) {
              return false;
        }
        public void setValueAt(Object aValue, int row, int column) {
            columns.add(aValue);
        }
    }; 
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JTextField Nombre = new JTextField();
    private JButton jButton1 = new JButton();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JButton jButton2 = new JButton();
    private JTextField GranContribuyente = new JTextField();
    private JTextField aplicarRetencion2 = new JTextField();
    private JTextField limiteAprobado = new JTextField();
    private JTextField interes = new JTextField();

    //Construct the dialog
    public ListaProductores(Frame parent, String title, boolean modal, Connection conn,JTextField idProveedor,JTextField NombreProveedor ,JTextField GranContribuyente,JTextField limiteAprobado,JTextField interes,JTextField aplicarRetencion2) {
        super(parent, title, modal);
        try {
            // jbInit builds the listeners before the caller's text fields replace the placeholder
            // fields. This still works because the selection listener reads these fields when a
            // row is picked, not when it is created. Any exception in this block is only printed.
            this.conn = conn;            
            jbInit();
            setIconImage(Gt.iconoFrame);
            this.idProveedor = idProveedor;
            this.NombreProveedor = NombreProveedor;
            this.aplicarRetencion2 = aplicarRetencion2;
            this.GranContribuyente = GranContribuyente;
            this.limiteAprobado = limiteAprobado;
            this.interes = interes;
            // Nombre is still empty here, so the first load lists every active producer.
            LoadTable("");
            Gt.centerFrame(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        // Null layout: each child is placed by the setBounds rectangles below.
        getContentPane().setLayout(null);
        setSize(new Dimension(371, 395));
        setTitle("Lista de Productores");
        jScrollPane1.setBounds(new Rectangle(10, 45, 340, 260));
        // Auto-resize off, so the preferred widths set in LoadTable are kept.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Fires on any selection change, whether by mouse or keyboard, and uses the topmost
        // selected row. Cells 2 to 5 go to GranContribuyente, limiteAprobado, interes and
        // aplicarRetencion2, in the same order LoadTable adds them.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) 
             {
                 //Ignore extra messages.
                 if (e.getValueIsAdjusting()) return;
                 ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                 if (lsm.isSelectionEmpty()) {
                     System.out.println("No rows are selected.");
                 } else {
                     TableModel model = jTable1.getModel();
                     int selectedRow = lsm.getMinSelectionIndex();
                     Object data = model.getValueAt(selectedRow,0);
                     idProveedor.setText(data.toString());
                     NombreProveedor.setText(model.getValueAt(selectedRow,1).toString());
                     GranContribuyente.setText(model.getValueAt(selectedRow,2).toString());
                     limiteAprobado.setText(model.getValueAt(selectedRow,3).toString());
                     interes.setText(model.getValueAt(selectedRow,4).toString());
                     aplicarRetencion2.setText(model.getValueAt(selectedRow,5).toString());
                     // The dialog stays up with the row highlighted for 400 ms before closing;
                     // this pauses the event thread, and an interruption is ignored.
                     try { Thread.sleep(400); } catch(Exception e1) {}
                     Ventana.setEnabled(true);
                     dispose();
                 }
             }
        });
        jButton2.setText("Nueva");
        jButton2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jPanel2.setBounds(new Rectangle(10, 310, 340, 45));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        jButton1.setText("Buscar");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel1.setText("Nombre:");
        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        Nombre.setFont(new Font("Tahoma", Font.PLAIN, 13));
        Nombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                Nombre_keyReleased(e);
            }
        });
        jPanel1.setBounds(new Rectangle(10, 5, 340, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel1.add(jButton1, new XYConstraints(255, 5, 75, 20));
        jPanel1.add(Nombre, new XYConstraints(60, 5, 190, 20));
        jPanel1.add(jLabel1, new XYConstraints(5, 5, 105, 15));
        jPanel2.add(jButton2, new XYConstraints(116, 10, 105, 25));
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
        this.getContentPane().add(jScrollPane1,null);
        // Asks for keyboard focus in the name box so typing can start at once.
        Nombre.grabFocus();
    }

    /**
     * Left empty; row picks are handled by the selection listener.
     */
    private void jTable1_mouseClicked(MouseEvent e) {
    }

    /**
     * Rebuilds the grid from the database. The filter comes from the Nombre text alone; the codigo
     * argument takes no part in the query.
     */
    private void LoadTable(String codigo) {
    try 
    {
        String sql = "select * from caf_productores where  ACTIVO = 'A' ";
        // The placeholder is added and bound under the same test on Nombre, so the statement has a
        // parameter exactly when the text is non-empty. Typing ana binds %ANA%, which is compared
        // with the upper-cased name, so case is ignored.
        if (Nombre.getText().length() > 0)
            sql = sql + "and ucase(nombre_productor) like ? ";
        sql = sql + " order by nombre_productor ";
        PreparedStatement stmt  = conn.prepareStatement(sql);  
        // Must mirror the test above; binding a missing placeholder, or leaving one unbound, makes
        // the JDBC call fail with an SQLException.
        if (Nombre.getText().length() > 0)
            stmt.setString(1, "%"+Nombre.getText().toUpperCase()+"%");
        ResultSet rs = stmt.executeQuery();
        columns.removeAllElements();
        // Headers are rebuilt on every load, and four of the six titles are empty strings.
        Nombrecolumns.removeAllElements();
        Nombrecolumns.add("Código");
        Nombrecolumns.add("Nombre");
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        // Six cells per row, in the order the selection listener reads them back: id, name,
        // gran_contribuyente, two fixed 0.00 values, then aplicar_retencion_2. Nulls in the two
        // read columns become empty strings so the listener's toString calls get a value.
        while (rs.next())
        {
            columns.add(rs.getString("id_productor"));
            columns.add(rs.getString("nombre_productor"));
            String granContribuyente = rs.getString("gran_contribuyente");
            columns.add(granContribuyente == null ? "" : granContribuyente);
            columns.add("0.00");
            columns.add("0.00");
            String aplicarRetencion = rs.getString("aplicar_retencion_2");
            columns.add(aplicarRetencion == null ? "" : aplicarRetencion);
        }
        rs.close();
        stmt.close();
        // dataModel is the same object on every load, so setModel has nothing to change after the
        // first time. Firing a structure change makes the JTable rebuild its columns from the
        // model and reread every row.
        jTable1.setModel(dataModel);
        ((AbstractTableModel)dataModel).fireTableStructureChanged();

            // Widths are set after the rebuild because the rebuild replaces the column objects.
            // Lookup is by header name, so Código and Nombre must stay distinct from the other,
            // empty titles. The remaining four columns keep their default width and sit after
            // these 320 pixels.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(50);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(270);
            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));           
                         
            // A new header renderer is built on every load: centered, bold, on a grey background.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer.setBackground(new java.awt.Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder( jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();     
            tj.setDefaultRenderer( renderer );

    } catch (SQLException e) {
            // SQL errors are printed and shown, and the table keeps its earlier contents.
            System.out.println(e);
            Ap.GetMessage(e.toString(), 1, "");
    }
   }    

    /**
     * Runs when the user closes the window from its title bar, and empties both vectors.
     */
    private void this_windowClosing(WindowEvent e) {
        Ventana.setEnabled(true);
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
    }

    private void jButton1_actionPerformed(ActionEvent e) {
      LoadTable("");
    }

    /**
     * Passes the largest id_empresa from aco_empresas to LoadTable, which still lists rows by the
     * Nombre text.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
      String Codigo = LoadMaxId();
      LoadTable(Codigo);
    }
    private String LoadMaxId()
    {
    // Try-with-resources closes the statement even if the query throws; the explicit close below
    // closes it once more, which JDBC allows.
    try (Statement stmt = conn.createStatement()) 
    {
        String sql = "Select max(id_empresa) as max from aco_empresas";
        System.out.println(sql);
        String MaxId = "";
        ResultSet rs = stmt.executeQuery(sql);
        // The max query gives one row, and the loop keeps the last value read. A stored maximum of
        // 57 returns 57, an empty table gives SQL null and returns 1, and any exception returns 0.
        while (rs.next())
          MaxId = rs.getString("max"); 
        if (MaxId == null)
            MaxId = "1";
        if (MaxId.equals(""))
            MaxId = "1";
        rs.close();
        stmt.close();
        return MaxId;
    } catch (Exception e) {
            System.out.println(e);
            return "0";
    }
    } 

    /**
     * Enter in the name box runs the same search as Buscar; other keys do nothing.
     */
    private void Nombre_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            LoadTable("");
    }
}
