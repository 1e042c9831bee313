/*
 * A modal Swing dialog that lists active rows from aco_clientes in a five-column table, filtered
 * by a name typed into a search box. The caller passes in its own text fields. Clicking a row
 * copies that row's values into those fields and closes the dialog. LoadTable runs the query,
 * refills two shared vectors (cell values and column names) and reinstalls an anonymous table
 * model that reads those vectors. The constructor must run jbInit before swapping in the caller's
 * fields and loading the table, so the widgets and listeners exist first.
 */
package Listas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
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

public class ListaClientes extends JDialog {

    //Atributos
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    private Connection conn = null;
    public Object[] EncabezadosColumnas = {"Codigo", "Nombre"};
    public Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    public boolean SelectedItem = false;
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    /**
     * Replaced in the constructor by the caller's field, so the selection listener writes the
     * chosen code straight into the caller's form.
     */
    public JTextField idProveedor = new JTextField();
    public JTextField NombreProveedor = new JTextField();
    /**
     * Never shown. The selection listener and the window-closing handler only call
     * setEnabled(true) on it.
     */
    private JFrame Ventana = new JFrame();
    /**
     * Flat, row-major store of every cell: each client adds exactly columnas consecutive values,
     * and the model derives rows and cells from that layout.
     */
    Vector columns = new Vector();
    /**
     * Header names read by getColumnName. It must hold at least columnas entries whenever the
     * table structure is rebuilt.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Cells per row. LoadTable adds exactly this many values per client and this many header
     * names, and the model divides by it.
     */
    int columnas = 5;
    /**
     * Read-only model over the shared vectors. It is rebuilt only by firing events from LoadTable,
     * so changes to the vectors show up only after such an event.
     */
    TableModel dataModel = new AbstractTableModel() {

        public int getColumnCount() {
            return columnas;
        }

        public int getRowCount() {
            // Integer division: 10 stored values give 10/5 = 2 rows, and a partial trailing row
            // would not be counted.
            return columns.size() / columnas;
        }

        public Object getValueAt(int row, int col) {
            // Row-major index. Row 2, column 1 reads element 5*2+1 = 11.
            return columns.elementAt((columnas * row) + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // The column type is taken from the first row's value. After LoadTable, every stored
            // value in column 4 is a String.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Ignores row and column and appends to the end of the flat vector. The table never
            // calls it here because every cell is non-editable.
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
    private JTextField limiteAprobado = new JTextField();
    private JTextField interes = new JTextField();
    private JTextField direccion = new JTextField();

    //Constructor
    public ListaClientes(Frame parent, String title, boolean modal, Connection conn, JTextField idProveedor, JTextField NombreProveedor, JTextField GranContribuyente, JTextField limiteAprobado, JTextField interes, JTextField direccion) {
        // The extra braces only open a block. Any exception from setup or loading is printed, and
        // the dialog is still constructed.
        super(parent, title, modal); {
            try {
                this.conn = conn;
                jbInit();
                this.setIconImage(GeneralTools.iconoFrame);
                // These assignments come after jbInit but before any row can be selected. The
                // listener reads the fields when a selection happens, not when it is created, so
                // it fills the caller's fields.
                this.idProveedor = idProveedor;
                this.NombreProveedor = NombreProveedor;
                this.GranContribuyente = GranContribuyente;
                this.limiteAprobado = limiteAprobado;
                this.interes = interes;
                this.direccion = direccion;
                // The search box is still empty here, so the first load lists every active client.
                LoadTable("");
                Gt.centerFrame(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Métodos
    private void jbInit() throws Exception {
        // Absolute positioning: each child below is placed by setBounds, and the two panels use
        // XYLayout constraints instead.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(371, 395));
        this.setTitle("Lista de Clientes");
        jScrollPane1.setBounds(new Rectangle(10, 45, 340, 260));
        // With auto-resize off, the preferred widths set in LoadTable are kept as given instead of
        // being stretched to the viewport.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        final ListSelectionModel rowSM = jTable1.getSelectionModel();
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        rowSM.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Esta rutina controla el evento presionar el mouse sobre un item del Grid	
                if (e.getValueIsAdjusting()) {
                    return;
                } else {
                    // Intermediate drag events have already been skipped, so this branch runs once
                    // per finished selection change.
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource(); {
                        if (lsm.isSelectionEmpty()) {
                            System.out.println("No rows are selected.");
                        } else {
                            TableModel model = jTable1.getModel();
                            // With a multi-row selection only the topmost selected row is used.
                            int selectedRow = lsm.getMinSelectionIndex();
                            Object data = model.getValueAt(selectedRow, 0);
                            // Columns 0 to 4 map to code, name, gran_contribuyente, direccion and
                            // the fifth stored value. LoadTable stores an empty string in that
                            // fifth column, so interes is always set to an empty string.
                            idProveedor.setText(data.toString());
                            NombreProveedor.setText(model.getValueAt(selectedRow, 1).toString());
                            GranContribuyente.setText(model.getValueAt(selectedRow, 2).toString());
                            direccion.setText(model.getValueAt(selectedRow, 3).toString());
                            interes.setText(model.getValueAt(selectedRow, 4).toString());

                            try {
                                // Blocks the event thread for 400 ms after the fields are filled
                                // and before the dialog closes.
                                Thread.sleep(400);
                            } catch (Exception e1) {}
                            Ventana.setEnabled(true);
                            // Closing by selection skips this_windowClosing, so the vectors keep
                            // their data until the next load.
                            dispose();
                        }
                    }
                }
            }
        });

        jButton2.setText("Nueva");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jPanel2.setBounds(new Rectangle(10, 310, 340, 45));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        jButton1.setText("Buscar");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel1.setText("Nombre:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Nombre.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Nombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Reruns the query on every key release, so the list narrows as the user types.
                Nombre_keyReleased(e);
            }
        });
        jPanel1.setBounds(new Rectangle(10, 5, 340, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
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
        this.getContentPane().add(jScrollPane1, null);
        // Puts the cursor in the search box so typing can start at once.
        Nombre.grabFocus();
    }

    private void jTable1_mouseClicked(MouseEvent e) {}


    private void LoadTable(String codigo) {
        String sql;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Only clients flagged ACTIVO = 'A' are ever listed, with or without a name filter.
            sql = "select * from aco_clientes where  ACTIVO = 'A'  ";
            // Cuando se esteja buscando un Cliente
            if (Nombre.getText().length() > 0) {
                // The filter clause and the parameter binding below test the same condition, so
                // the SQL placeholder count always matches the bound values.
                sql = sql + "and ucase(nombre_cliente) like ? ";
            }
            sql = sql + " order by nombre_cliente ";
            stmt = conn.prepareStatement(sql);
            if (Nombre.getText().length() > 0) {
                // Case-insensitive substring match: typing "ana" binds "%ANA%", which is compared
                // against the upper-cased client name.
                stmt.setString(1, "%" + Nombre.getText().toUpperCase() + "%");
            }
            rs = stmt.executeQuery();
            // Carga la tabla con los Clientes
            columns.removeAllElements();
            // Both vectors are cleared only after the query succeeds. A failure while preparing or
            // executing leaves the previous rows in place.
            Nombrecolumns.removeAllElements();
            //Agrega las comulnas para la tabla y los nombres de las columnas existentes.
            Nombrecolumns.add("Código");
            Nombrecolumns.add("Nombre");
            
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            // Three blank headers bring the count to five, matching columnas and the five values
            // added per client below.
            Nombrecolumns.add("");
            //Agrega los datos a las columnas de la tabla.

            while (rs.next()) {
                // Each iteration adds exactly five values, keeping the row-major layout that
                // getValueAt relies on.
                columns.add(Gt.myNvl(rs.getString("id_cliente")));
                columns.add(Gt.myNvl(rs.getString("nombre_cliente")));
                columns.add(Gt.myNvl(rs.getString("gran_contribuyente")));
                columns.add(Gt.myNvl(rs.getString("direccion")));
                columns.add("");

                
            }
            // cerrar in the finally block closes these again; closing an already closed JDBC
            // object has no effect.
            rs.close();
            stmt.close();
            // Le asigna el Modelo Con los datos a la tabla.
            jTable1.setModel(dataModel);
            ((AbstractTableModel)dataModel).fireTableStructureChanged();
            // Ancho de las columnas
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(50);
            // Columns are looked up by header text, which works because "Código" and "Nombre" are
            // unique among the five names. The other three columns keep default widths.
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(270);
            //Alto de las filas
            jTable1.setRowHeight(20);
            //Tipo de Fuente que se va a mostrar.
            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            // Le crea un color y un tipo de letra a los encabezados
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();
            // The header renderer is replaced on every load, giving centered bold headers on a
            // grey background.
            tj.setDefaultRenderer(renderer);
        } catch (SQLException e) {
            // On a failed query the error is printed and shown to the user, and the table is
            // refreshed with whatever was loaded.
            System.out.println(e);
            ((AbstractTableModel)dataModel).fireTableDataChanged();
            // An exception inside the row loop leaves a partial result in columns, which the
            // data-changed event above then displays.
            Ap.GetMessage("Error al cargar los clientes: " + e.getMessage(), 1, "");
        } finally {
            // Runs on success and on failure, so the statement and result set are released either
            // way.
            cerrar(rs, stmt);
        }
    }

    /**
     * Each close is attempted separately and its SQLException is swallowed, so a failure on one
     * still lets the other close.
     */
    private void cerrar(ResultSet rs, Statement stmt) {
        try { if (rs != null) rs.close(); } catch (SQLException e) {}
        try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
    }

    //Eventos
    private void this_windowClosing(WindowEvent e) {
        // Clears the shared vectors without firing a model event, so the table is only refreshed
        // by the next LoadTable.
        Ventana.setEnabled(true);
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable("");
    }


    private void jButton2_actionPerformed(ActionEvent e) {
        String Codigo;
        // The value from LoadMaxId is passed to LoadTable, whose query is built only from the
        // search box.
        Codigo = LoadMaxId();
        LoadTable(Codigo);
    }

    private String LoadMaxId() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            // Reads the largest id_empresa from aco_empresas through a plain statement, since
            // there are no parameters.
            String sql = "Select max(id_empresa) as max from aco_empresas";
            System.out.println(sql);
            String MaxId = "";
            rs = stmt.executeQuery(sql);
            // An aggregate yields a single row, so the loop keeps that row's value.
            while (rs.next()) {
                MaxId = rs.getString("max");
            }

            // max() over an empty table returns SQL NULL, which becomes "1", and an empty string
            // is treated the same way.
            if (MaxId == null) {
                MaxId = "1";
            }
            if (MaxId.equals("")) {
                MaxId = "1";
            }
            rs.close();
            stmt.close();
            return MaxId;
        } catch (Exception e) {
            System.out.println(e);
            // Any failure, including one opening the statement, returns "0" instead of throwing.
            return "0";
        } finally {
            cerrar(rs, stmt);
        }
    }

    private void Nombre_keyReleased(KeyEvent e) {
        LoadTable("");
    }
}
