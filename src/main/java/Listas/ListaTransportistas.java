/*
 * Shows a dialog listing transport companies from caf_empresas_transporte. When the user picks a
 * row, it copies the code and name, plus two always-empty cells, into text fields supplied by the
 * caller and closes. LoadTable runs the query, filtered by the Nombre text, and fills the shared
 * vectors columns and Nombrecolumns, which dataModel reads as a flat grid of four cells per row.
 * Only the Buscar button reloads the list, and the selection listener built in jbInit does the
 * copying and disposes the dialog.
 */
package Listas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class ListaTransportistas extends JDialog 
{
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
     * Every table cell, row after row. LoadTable must add exactly four cells per database row to
     * match the 4 used throughout dataModel.
     */
    Vector columns = new Vector();
    Vector Nombrecolumns = new Vector();
    // Cells are stored row after row in a flat vector, four cells per row
    TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount() { return 4; }
        // Integer division, so 12 cells give 12/4 = 3 rows.
        public int getRowCount() {return columns.size()/4;}
        public Object getValueAt(int row, int col) {
            // Row 1, column 2 reads index 1*4+2 = 6.
            return columns.elementAt(row * (4) + (col));
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
              // Reads the row-0 cell, so with columns empty, elementAt throws
              // ArrayIndexOutOfBoundsException.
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
    private JTextField flete = new JTextField();

    //Construct the dialog
    public ListaTransportistas(Frame parent, String title, boolean modal, Connection conn, JTextField idProveedor, JTextField NombreProveedor, JTextField GranContribuyente, JTextField flete) 
    {
        super(parent, title, modal);
        try {
            // jbInit runs before the caller's fields replace the placeholders; the listener reads
            // the fields only when a row is picked, so it writes to the caller's fields.
            this.conn = conn;            
            jbInit();
            setIconImage(Gt.iconoFrame);
            this.idProveedor = idProveedor;
            this.NombreProveedor = NombreProveedor;
            this.GranContribuyente = GranContribuyente;
            this.flete = flete;
            // Nombre is empty here, so the first load lists every company.
            LoadTable("");
            Gt.centerFrame(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        getContentPane().setLayout(null);
        setSize(new Dimension(472, 395));
        setTitle("Lista de Fincas");
        jScrollPane1.setBounds(new Rectangle(10, 45, 445, 260));
        // Auto-resize off, so the widths from LoadTable are kept.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Uses the topmost selected row. Cells 2 and 3 go to GranContribuyente and flete, and
        // LoadTable fills both with empty strings, so picking a row clears those two caller
        // fields.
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
                     flete.setText(model.getValueAt(selectedRow,3).toString());
                     
                     // The highlighted row stays visible for 400 ms before the dialog closes; this
                     // pauses the event thread, and an interruption is ignored.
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
        jPanel2.setBounds(new Rectangle(10, 310, 445, 45));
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
        
        // No key listener is attached to the name box, so Enter starts no search; only Buscar
        // does.
        Nombre.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel1.setBounds(new Rectangle(10, 5, 445, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel1.add(jButton1, new XYConstraints(360, 5, 75, 20));
        jPanel1.add(Nombre, new XYConstraints(60, 5, 300, 20));
        jPanel1.add(jLabel1, new XYConstraints(5, 5, 105, 15));
        jPanel2.add(jButton2, new XYConstraints(168, 10, 105, 25));
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
        this.getContentPane().add(jScrollPane1,null);
        Nombre.grabFocus();
    }

    /**
     * Left empty; row picks are handled by the selection listener.
     */
    private void jTable1_mouseClicked(MouseEvent e) 
    {
    }

    /**
     * Rebuilds the grid from the database; the query depends only on the Nombre text, and the
     * codigo argument takes no part in it.
     */
    private void LoadTable(String codigo) 
    {
    try 
    {
        // 1 = 1 is always true, so the optional and clause can be appended with no check for an
        // existing where.
        String sql = "select a.* from caf_empresas_transporte a where  1 = 1 ";
        if (Nombre.getText().length() > 0)
            sql = sql + "and ucase(a.nombre_empresa_transporte) like ? ";
        sql = sql + " order by a.nombre_empresa_transporte ";
        PreparedStatement stmt  = conn.prepareStatement(sql);  
        ResultSet rs = null;
        // The finally block closes the result set, if one was produced, and the statement on every
        // path, including a failed bind or query; the SQLException then reaches the outer catch.
        try {
        if (Nombre.getText().length() > 0)
            stmt.setString(1, "%"+Nombre.getText().toUpperCase()+"%");
        rs = stmt.executeQuery();
        // Old rows are dropped only after the query has run, so a failing query leaves the earlier
        // list on screen.
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
        Nombrecolumns.add("Código");
        Nombrecolumns.add("Nombre");
        Nombrecolumns.add("");
        Nombrecolumns.add("");
        while (rs.next())
        {
            // Only id and name come from the database row; the other two cells are fixed empty
            // strings that the selection listener still copies out.
            columns.add(rs.getString("id_empresa_transporte"));
            columns.add(rs.getString("nombre_empresa_transporte"));
            columns.add("");
            columns.add("");
        }
        } finally {
            if (rs != null) rs.close();
            stmt.close();
        }
        // dataModel is the same object on every load, so setModel changes nothing after the first
        // time; the structure-change event makes the JTable rebuild its columns and reread the
        // rows.
        jTable1.setModel(dataModel);
        ((AbstractTableModel)dataModel).fireTableStructureChanged();

            // Set after the rebuild, which replaces the column objects. Lookup by header name
            // needs Código and Nombre distinct from the two empty titles, and 55 + 370 = 425
            // pixels fit in the 445-pixel scroll pane.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(55);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(370);
            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));           
                         
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer.setBackground(new java.awt.Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder( jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();     
            tj.setDefaultRenderer( renderer );

    } catch (SQLException e) {
            // SQL errors are printed and shown to the user.
            System.out.println(e);
            Ap.GetMessage(e.getMessage(), 1, "");
    }
   }    

    /**
     * Runs when the user closes the window from its title bar, and empties both vectors.
     */
    private void this_windowClosing(WindowEvent e) 
    {
        Ventana.setEnabled(true);
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
    }

    private void jButton1_actionPerformed(ActionEvent e) 
    {
      // Reloads using the current Nombre text.
      LoadTable("");
    }

    private void jButton2_actionPerformed(ActionEvent e) 
    {
    }

}
