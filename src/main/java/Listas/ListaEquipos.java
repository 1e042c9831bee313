/*
 * A modal Swing dialog that lists rows of caf_equipos joined to caf_empresas_transporte in a
 * three-column table. The list can be filtered by a substring of the equipment id typed into a
 * search box and applied with the Buscar button. The caller passes in its own text fields, and
 * selecting a row copies the plate, company name and a third value into them, then closes the
 * dialog. LoadTable fills two shared vectors, cell values and header names, which an anonymous
 * table model reads with a fixed row width of three. The constructor builds the widgets, swaps in
 * the caller's fields, then loads the unfiltered list.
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
import java.awt.event.MouseAdapter;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * The caller reads its result only through the three text fields it passed in; the dialog returns
 * nothing else.
 */
public class ListaEquipos extends JDialog {

    //Atributos
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    private Connection conn = null;
    public Object[] EncabezadosColumnas = {"Codigo", "Nombre"};
    public Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new java.awt.Font("Tahoma", Font.PLAIN, 11);
    public boolean SelectedItem = false;
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    /**
     * Replaced by the caller's field in the constructor. The selection listener writes the
     * selected plate here.
     */
    public JTextField idProveedor = new JTextField();
    public JTextField NombreProveedor = new JTextField();
    /**
     * Never shown. The selection listener and the window-closing handler only call
     * setEnabled(true) on it.
     */
    private JFrame Ventana = new JFrame();
    /**
     * Flat row-major cell store: each equipment row adds three consecutive values, so index
     * 3*row+col holds a cell.
     */
    Vector columns = new Vector();
    /**
     * Header names for the three columns, refilled on every load.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Read-only model over the shared vectors with a hard-coded width of 3. LoadTable must add
     * exactly three values and three names per load to keep rows aligned.
     */
    TableModel dataModel = new AbstractTableModel() {

        public int getColumnCount() {
            return 3;
        }

        public int getRowCount() {
            // Integer division: 9 stored values give 9/3 = 3 rows.
            return columns.size() / 3;
        }

        public Object getValueAt(int row, int col) {
            // Row 2, column 1 reads element 3*2+1 = 7.
            return columns.elementAt((3 * row) + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // The column type comes from the first row's value, so it depends on what the query
            // returned for that row.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Ignores the given row and column and appends to the vector. It is never reached
            // through the table because no cell is editable.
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

    //Constructor
    public ListaEquipos(Frame parent, String title,
                        boolean modal, Connection conn,
                        JTextField idProveedor,
                        JTextField NombreProveedor,
                        JTextField GranContribuyente) {
        // The extra braces only open a block. Setup or load errors are printed and the dialog is
        // still created.
        super(parent, title, modal); {
            try {
                this.conn = conn;
                jbInit();
                this.setIconImage(GeneralTools.iconoFrame);
                // The swap happens after jbInit. The selection listener reads these fields only
                // when it runs, so it writes into the caller's fields.
                this.idProveedor = idProveedor;
                this.NombreProveedor = NombreProveedor;
                this.GranContribuyente = GranContribuyente;
                // The search box is empty at this point, so every joined row is loaded.
                LoadTable("");
                Gt.centerFrame(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Métodos

    private void jbInit() throws Exception {
        // Null layout: the scroll pane and the two panels are positioned by setBounds, and the
        // panels place their children with XYLayout constraints.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(472, 395));
        this.setTitle("Lista de Equipos");
        jScrollPane1.setBounds(new Rectangle(10, 45, 445, 260));
        // With auto-resize off, the 125 and 300 pixel widths set in LoadTable are kept as given.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        final ListSelectionModel rowSM = jTable1.getSelectionModel();
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        rowSM.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Esta rutina controla el evento presionar el mouse sobre un item del Grid	
                if (e.getValueIsAdjusting()) {
                    return;
                } else {
                    // Intermediate adjusting events have already returned above, so this runs once
                    // per completed selection.
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource(); {
                        if (lsm.isSelectionEmpty()) {
                            System.out.println("No rows are selected.");
                        } else {
                            TableModel model = jTable1.getModel();
                            // Only the first selected row is used when several are selected.
                            int selectedRow = lsm.getMinSelectionIndex();
                            Object data = model.getValueAt(selectedRow, 0);
                            idProveedor.setText(data.toString());
                            NombreProveedor.setText(model.getValueAt(selectedRow,
                                                                     1).toString());
                            // Column 2 is always filled with an empty string by LoadTable, so
                            // GranContribuyente is always cleared.
                            GranContribuyente.setText(model.getValueAt(selectedRow,
                                                                       2).toString());
                            try {
                                // Blocks the event thread for 400 ms after the fields are set and
                                // before the dialog closes.
                                Thread.sleep(400);
                            } catch (Exception e1) {}
                            Ventana.setEnabled(true);
                            // Closing through a selection does not run this_windowClosing, so the
                            // vectors are left filled.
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
        jPanel2.setBounds(new Rectangle(10, 310, 445, 45));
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
        // No key listener is attached, so the filter is applied only when Buscar is pressed.
        Nombre.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.setBounds(new Rectangle(10, 5, 445, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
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
        this.getContentPane().add(jScrollPane1, null);
        Nombre.grabFocus();
    }

	private void jTable1_mouseClicked(MouseEvent e) { 
	}


    private void LoadTable(String codigo) {
        String sql;
        PreparedStatement stmt = null;
        try {
            // Inner join: equipment without a matching transport company row is not listed.
            sql = "select a.*,b.nombre_empresa_transporte " +
            "from caf_equipos a, caf_empresas_transporte b " +
            "where  a.id_empresa_Transporte = b.id_empresa_Transporte ";
            // Cuando se esteja buscando un Equipo
            if (Nombre.getText().length() > 0) {
                // The clause and the setString call below check the same condition, so the
                // placeholder is bound exactly when it exists.
                sql =
                        sql + "and ucase(a.id_equipo) like ? ";
            }
            sql = sql + " order by a.id_equipo ";
            stmt = conn.prepareStatement(sql);
            if (Nombre.getText().length() > 0) {
                // Case-insensitive substring match on the id: typing "ab1" binds "%AB1%" against
                // the upper-cased id_equipo.
                stmt.setString(1, "%" + Nombre.getText().toUpperCase() + "%");
            }
            ResultSet rs = stmt.executeQuery();
            // Carga la tabla con los Equipos
            columns.removeAllElements();
            // Vectors are cleared only after the query has executed, so a failure before this
            // point keeps the old rows.
            Nombrecolumns.removeAllElements();
            //Agrega las comulnas para la tabla y los nombres de las columnas existentes.
            Nombrecolumns.add("Placa");
            Nombrecolumns.add("Empresa");
            // The blank third header keeps the name count at three, matching the model's fixed
            // width.
            Nombrecolumns.add("");
            //Agrega los datos a las columnas de la tabla.
            while (rs.next()) {
                columns.add(rs.getString("id_equipo"));
                columns.add(rs.getString("nombre_empresa_transporte"));
                // The third cell is always an empty string, which keeps each row at exactly three
                // values.
                columns.add("");
            }
            rs.close();
            // Closing the statement also closes its result set under JDBC, and the finally block's
            // second close has no effect.
            stmt.close();
            // Le asigna el Modelo Con los datos a la tabla.
            jTable1.setModel(dataModel);
            ((AbstractTableModel)dataModel).fireTableStructureChanged();
            // Ancho de las columnas
	        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(125);	
	        // Columns are found by header text, which works because "Placa" and "Empresa" are
	        // distinct. 125 plus 300 fits the 445-pixel scroll pane.
	        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(300);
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
            // On a failed query the error is printed and shown, and the table keeps its previous
            // contents.
            System.out.println(e);
            // No model event is fired here, so the table shows what it held before this load.
            Ap.GetMessage(e.toString(), 1, "");
        } finally {
            // Runs on both paths. Closing the statement also releases any result set still open
            // from it.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {}
            }
        }
    }

    //Eventos
    private void this_windowClosing(WindowEvent e) {
        // Empties the shared vectors without notifying the model, so the table refreshes only on
        // the next load.
        Ventana.setEnabled(true);
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
    }


    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable("");
    }


    private void jButton2_actionPerformed(ActionEvent e) {
        String Codigo;
        Codigo = LoadMaxId();
        // The returned value goes to LoadTable, whose query depends only on the search box text.
        LoadTable(Codigo);
    }

    private String LoadMaxId() {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            // Reads the largest id_empresa from aco_empresas. There are no parameters, so a plain
            // statement is used.
            String sql = "Select max(id_empresa) as max from aco_empresas";
            System.out.println(sql);
            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            // The aggregate returns one row, whose value the loop keeps.
            while (rs.next()) {
                MaxId = rs.getString("max");
            }

            // An empty table makes max() return SQL NULL, which becomes "1", and an empty string
            // is handled the same way.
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
            // Any failure returns "0" instead of propagating. The finally block still closes the
            // statement.
            return "0";
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {}
            }
        }
    }
}
