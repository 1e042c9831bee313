/*
 * Shows the rows of table CAF_ESPECIAL_CATACIONES in a list beside a detail panel, and lets the
 * user change a row's name and status, delete a row, or open an ingresarCatacion window to add
 * one. The constructor takes the shared connection from FrameMain, builds the widgets in jbInit,
 * then fills the list with LoadTable. Selecting a row calls SelectValue to fill the detail fields
 * and sets SelectedItem. The edit and delete buttons check that flag and show one of two stacked
 * confirm buttons. A confirm button asks for confirmation, runs the UPDATE or DELETE keyed on
 * Campo1, and reloads the list.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.ScrollPaneConstants;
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

public class catalogoCataciones extends JFrame {
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    /**
     * Borrowed from FrameMain.conn in the constructor and used by every query here; this class
     * never closes it.
     */
    private Connection conn = null;
    public Object[] EncabezadosColumnas = new Object[]{"Codigo", "Nombre de Cliente"};
    public Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    public boolean SelectedItem = false;
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JTextField Campo1 = new JTextField();
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    private JButton jButton4 = new JButton();
    private JButton jButton5 = new JButton();
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    /**
     * Row values flattened in query order, two entries per row: ID_CATACION, then NOMBRE_CATACION.
     * LoadTable refills it and window closing empties it.
     */
    Vector columns = new Vector();
    /**
     * Header labels indexed by column number, filled by LoadTable with two entries to match
     * getColumnCount.
     */
    Vector Nombrecolumns = new Vector();
    TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            // LoadTable always adds values in pairs, so the size is even; for example, six entries
            // give three rows.
            return catalogoCataciones.this.columns.size() / 2;
        }

        // Rows are stored flattened in "columns": two consecutive entries per row.
        public Object getValueAt(int row, int col) {
            // Row 2, column 1 maps to index 2 * 2 + 1 = 5.
            return catalogoCataciones.this.columns.elementAt(2 * row + col);
        }

        public String getColumnName(int column) {
            // Depends on Nombrecolumns holding a label at this index, which LoadTable provides for
            // columns 0 and 1.
            return catalogoCataciones.this.Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // Takes the class from row 0's value; values come from ResultSet.getString, so this is
            // String for a non-null value.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // Cells are never edited in place; changes go through the detail fields and the SQL in
            // Actualizar.
            return false;
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Ignores row and column and appends to the vector; since no cell is editable, the
            // table does not call it during normal use.
            catalogoCataciones.this.columns.add(aValue);
        }
    };
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    /**
     * Stays null until the first settled selection event stores the table's selection model here,
     * hence the null check in the new-record handler.
     */
    private ListSelectionModel lsm = null;
    private JLabel jLabel4 = new JLabel();
    private JTextField Campo2 = new JTextField();
    private JComboBox Campo4 = new JComboBox();
    private String IdEmpresa = "";

    /**
     * Order matters: conn must be set before LoadTable queries, and jbInit must build jTable1
     * before LoadTable sets its model. Any exception is only printed, so the window is still
     * created.
     */
    public catalogoCataciones() {
        try {
            this.conn = FrameMain.conn;
            this.jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            this.LoadTable();
            FrameMain.Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The content pane uses absolute bounds for the scroll pane and three panels, while each panel
     * places its own widgets with XYLayout constraints.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(635, 243));
        this.setTitle("Fichero de Cataciones");
        this.jPanel3.setLayout(this.xYLayout3);
        this.jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.jPanel1.setLayout(this.xYLayout1);
        this.jPanel1.setBounds(new Rectangle(330, 5, 295, 90));
        this.jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
        this.jPanel2.setLayout(this.xYLayout2);
        // The preferred column widths set in LoadTable hold.
        this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                catalogoCataciones.this.jTable1_mouseClicked(e);
            }
        });
        this.jLabel2.setText("Código:");
        this.jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel3.setText("Nombre:");
        this.jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jButton1.setFont(new Font("Verdana", Font.PLAIN, 11));
        this.jButton1.setEnabled(false);
        this.jButton2.setFont(new Font("Verdana", Font.PLAIN, 11));
        this.jButton2.setEnabled(false);
        this.jPanel1.add(this.Campo4, new XYConstraints(70, 55, 110, 20));
        this.jPanel1.add(this.Campo2, new XYConstraints(70, 30, 210, 20));
        this.jPanel1.add(this.jLabel4, new XYConstraints(5, 60, 50, 15));
        this.jPanel1.add(this.Campo1, new XYConstraints(70, 5, 45, 20));
        this.jPanel1.add(this.jLabel3, new XYConstraints(5, 35, 50, 15));
        this.jPanel1.add(this.jLabel2, new XYConstraints(5, 10, 50, 15));
        this.jPanel2.add(this.jButton5, new XYConstraints(130, 10, 40, 30));
        this.jPanel2.add(this.jButton4, new XYConstraints(185, 10, 40, 30));
        this.jPanel2.add(this.jButton3, new XYConstraints(75, 10, 40, 30));
        // jButton1 and jButton2 share the same spot; the SetEditable methods toggle visibility so
        // only one of them shows at a time.
        this.jPanel3.add(this.jButton1, new XYConstraints(128, 5, 35, 30));
        this.jPanel3.add(this.jButton2, new XYConstraints(128, 5, 35, 30));
        this.getContentPane().add(this.jPanel3, null);
        this.getContentPane().add(this.jPanel2, null);
        this.getContentPane().add(this.jPanel1, null);
        this.jScrollPane1.getViewport().add(this.jTable1, null);
        this.getContentPane().add(this.jScrollPane1, null);
        ListSelectionModel rowSM = this.jTable1.getSelectionModel();
        this.jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                catalogoCataciones.this.jButton3_actionPerformed(e);
            }
        });
        this.jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                catalogoCataciones.this.jButton2_actionPerformed(e);
            }
        });
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                catalogoCataciones.this.jButton1_actionPerformed(e);
            }
        });
        this.jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                catalogoCataciones.this.jButton4_actionPerformed(e);
            }
        });
        this.jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                catalogoCataciones.this.jButton5_actionPerformed(e);
            }
        });
        // Campo1 holds the key used in the WHERE clause of both update and delete, so the user
        // cannot change it.
        this.Campo1.setEditable(false);
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the mouse drags, so SelectValue runs once per
                // settled selection.
                if (!e.getValueIsAdjusting()) {
                    catalogoCataciones.this.lsm = (ListSelectionModel) e.getSource();
                    if (catalogoCataciones.this.lsm.isSelectionEmpty()) {
                        // This branch also runs when Eliminar or the new-record handler calls
                        // clearSelection.
                        System.out.println("No rows are selected.");
                    } else {
                        TableModel model1 = catalogoCataciones.this.jTable1.getModel();
                        // The table keeps its default multi-row selection, so when several rows
                        // are chosen, the lowest one drives the detail panel.
                        int selectedRow = catalogoCataciones.this.lsm.getMinSelectionIndex();
                        Object data = model1.getValueAt(selectedRow, 0);
                        catalogoCataciones.this.SelectValue(data.toString());
                        // Update and delete are allowed only after this flag is set. CleanDetail
                        // resets it to false.
                        catalogoCataciones.this.SelectedItem = true;
                        // Picking another row cancels any pending edit or delete mode, because the
                        // detail now shows a different record.
                        catalogoCataciones.this.SetNotEditable();
                    }
                }

            }
        });
        Icon Delete = new ImageIcon(this.getClass().getResource(this.Gt.IMAGEN_BORRAR_FICHEROS));
        Icon Edit = new ImageIcon(this.getClass().getResource(this.Gt.IMAGEN_EDITAR_FICHEROS));
        Icon New = new ImageIcon(this.getClass().getResource(this.Gt.IMAGEN_NUEVO_FICHEROS));
        Icon Ok = new ImageIcon(this.getClass().getResource(this.Gt.IMAGEN_OK_FICHEROS));
        // Closing the window clears the loaded row data through this_windowClosing.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                catalogoCataciones.this.this_windowClosing(e);
            }
        });
        this.jButton4.setToolTipText("Eliminar Registro");
        this.Campo4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.Campo4.setEnabled(false);
        this.Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.Campo2.setEditable(false);
        this.jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel4.setText("Estado:");
        this.jButton1.setIcon(Ok);
        this.jButton2.setIcon(Ok);
        this.jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.jButton5.setToolTipText("Actualizar Registro");
        this.jButton3.setToolTipText("Nuevo Registro");
        this.jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.jPanel3.setBounds(new Rectangle(330, 100, 295, 45));
        this.Campo1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.jPanel2.setBounds(new Rectangle(330, 150, 295, 50));
        this.jButton4.setIcon(Delete);
        this.jButton5.setIcon(Edit);
        this.jButton3.setIcon(New);
        // The blank entry lets CleanDetail show no status, and lets jButton1_actionPerformed
        // detect a missing status by its empty text.
        this.Campo4.addItem("");
        this.Campo4.addItem("Activo");
        this.Campo4.addItem("Inactivo");
    }

    /**
     * Reads every row, highest ID_CATACION first, and refills the vectors. They are cleared only
     * after the query succeeds, so a failing query leaves the previous list in place. Repeated
     * calls do not duplicate rows.
     */
    private void LoadTable() {
        try (Statement stmt = this.conn.createStatement()) {
            String sql = "select * from CAF_ESPECIAL_CATACIONES ORDER BY ID_CATACION DESC";
            ResultSet rs = stmt.executeQuery(sql);
            this.columns.removeAllElements();
            this.Nombrecolumns.removeAllElements();
            this.Nombrecolumns.add("Cód.");
            this.Nombrecolumns.add("Nombre");

            while (rs.next()) {
                this.columns.add(rs.getString("ID_CATACION"));
                this.columns.add(rs.getString("NOMBRE_CATACION"));
            }

            // Closes the result set explicitly; the statement is also closed by
            // try-with-resources, and a second close has no effect.
            rs.close();
            stmt.close();
            // Setting the model, or firing a structure change once it is already set, rebuilds the
            // table columns, so widths and header renderer are reapplied after every reload.
            this.jTable1.setModel(this.dataModel);
            ((AbstractTableModel) this.dataModel).fireTableStructureChanged();
            // Columns are looked up by their header text ("Cód." and "Nombre"). The 40 and 260
            // pixel widths total 300, within the 320-pixel scroll pane set in jbInit.
            this.jTable1.getColumn(this.jTable1.getColumnName(0)).setPreferredWidth(40);
            this.jTable1.getColumn(this.jTable1.getColumnName(1)).setPreferredWidth(260);
            this.jTable1.setRowHeight(20);
            this.jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            // A new centered, bold, grey header renderer is built on every reload and replaces the
            // previous one.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(this.jTable1.getBorder());
            JTableHeader tj = this.jTable1.getTableHeader();
            tj.setDefaultRenderer(renderer);
        } catch (SQLException e) {
            System.out.println(e);
        }

    }

    /**
     * Fills the detail fields for one ID. If no row matches, the fields keep their earlier text.
     * If several match, the last one read wins. ACTIVO "A" maps to Activo, and any other value
     * maps to Inactivo.
     */
    public void SelectValue(String code) {
        try {
            String sql = "select * FROM CAF_ESPECIAL_CATACIONES WHERE ID_CATACION = ?";
            PreparedStatement stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, code);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                this.Campo1.setText(rs.getString("ID_CATACION"));
                this.Campo2.setText(rs.getString("NOMBRE_CATACION"));
                if (rs.getString("ACTIVO").equals("A")) {
                    this.Campo4.setSelectedItem("Activo");
                } else {
                    this.Campo4.setSelectedItem("Inactivo");
                }
            }

            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }

    }

    /**
     * Update mode: the name and status become editable, and only the update confirm button
     * (jButton1) is shown and enabled.
     */
    private void SetEditableUpdate() {
        this.Campo2.setEditable(true);
        this.Campo4.setEnabled(true);
        this.jButton1.setEnabled(true);
        this.jButton2.setEnabled(false);
        this.jButton1.setVisible(true);
        this.jButton2.setVisible(false);
    }

    /**
     * Delete mode: the fields stay locked, and only the delete confirm button (jButton2) is shown
     * and enabled.
     */
    private void SetEditableDelete() {
        this.Campo2.setEditable(false);
        this.Campo4.setEnabled(false);
        this.jButton1.setEnabled(false);
        this.jButton2.setEnabled(true);
        this.jButton1.setVisible(false);
        this.jButton2.setVisible(true);
    }

    /**
     * Neutral mode: both confirm buttons are disabled, and jButton1 is left visible in the shared
     * spot.
     */
    private void SetNotEditable() {
        this.Campo2.setEditable(false);
        this.Campo4.setEnabled(false);
        this.jButton1.setEnabled(false);
        this.jButton2.setEnabled(false);
        this.jButton1.setVisible(true);
        this.jButton2.setVisible(false);
    }

    /**
     * Also clears SelectedItem, so edit and delete refuse to act until the user picks another row.
     */
    public void CleanDetail() {
        this.Campo2.setText("");
        this.Campo1.setText("");
        this.Campo4.setSelectedItem("");
        this.SelectedItem = false;
    }

    /**
     * Only switches to update mode; nothing is written until jButton1 confirms.
     */
    private void jButton5_actionPerformed(ActionEvent e) {
        if (this.SelectedItem) {
            this.SetEditableUpdate();
        } else {
            this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
        }

    }

    /**
     * Only arms the delete confirm button; the row is removed only after jButton2 and its
     * confirmation dialog.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
        if (this.SelectedItem) {
            this.SetEditableDelete();
        } else {
            this.Ap.GetMessage("No ha seleccionado ningun Registro !!!", 2, "Mensaje");
        }

    }

    /**
     * Writes the edited name and the status letter for the ID in Campo1. It returns true even if
     * no row matched. On SQLException it logs through Gt.WriteLog, shows an error message and
     * returns false.
     */
    private boolean Actualizar() {

        try {
            String sql = "UPDATE CAF_ESPECIAL_CATACIONES SET NOMBRE_CATACION=?, " + "ACTIVO = ? " + "where ID_CATACION = ?";
            PreparedStatement stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, this.Campo2.getText());
            // The first letter of the chosen item is stored: "Activo" gives "A" and "Inactivo"
            // gives "I". The empty choice is rejected by the caller before this point.
            stmt.setString(2, this.Campo4.getSelectedItem().toString().substring(0, 1));
            stmt.setString(3, this.Campo1.getText());
            System.out.println(sql);
            stmt.executeUpdate();
            stmt.close();
            return true;
        } catch (SQLException e) {
            System.out.println(e);
            this.Gt.WriteLog(e.toString(), this.conn);
            this.Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
            return false;
        }
    }

    /**
     * Deletes the row whose ID is in Campo1. On failure, the database error code is passed to
     * GetBdMessage to choose the message shown.
     */
    private boolean Eliminar() {

        try {
            String sql = "delete  from CAF_ESPECIAL_CATACIONES where ID_CATACION = ?";
            PreparedStatement stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, this.Campo1.getText());
            System.out.println(sql);
            stmt.executeUpdate();
            stmt.close();
            // lsm is set here because delete mode is reachable only after a selection event has
            // stored it; clearing it fires the empty-selection branch of the listener.
            this.lsm.clearSelection();
            return true;
        } catch (SQLException e) {
            System.out.println(e + " " + e.getErrorCode());
            this.Gt.WriteLog(e.toString(), this.conn);
            this.Ap.GetBdMessage(e.getErrorCode());
            return false;
        }
    }

    /**
     * Handles the update confirm button shown in update mode.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        // The name and status are checked; an empty one blocks the update and returns focus to
        // its field.
        if (this.Campo2.getText().length() == 0) {
            this.Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
            this.Campo2.grabFocus();
        } else if (this.Campo4.getSelectedItem().toString().length() == 0) {
            this.Ap.GetMessage("El estado no puede ser vacio !!!", 3, "Mensaje de Sistema");
            this.Campo4.grabFocus();
        } else if (this.Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?", 4, "Mensaje de Sistema")) {
            // The list reloads only when the update succeeded.
            if (this.Actualizar()) {
                // Reloading replaces the list; it then reads the new name from the database.
                this.LoadTable();
                this.SetNotEditable();
            }
        }

    }

    /**
     * The return value of Eliminar is not checked, so the list reloads and the detail clears
     * whether or not the delete succeeded.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        if (this.Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?", 4, "Mensaje de Sistema")) {
            this.Eliminar();
            this.LoadTable();
            this.CleanDetail();
            this.SetNotEditable();
        }

    }

    /**
     * Opens ingresarCatacion with this window as its owner. Afterwards it clears the detail,
     * returns to neutral mode, reloads the list and drops any selection. The null check covers the
     * case where no row was ever selected.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        ingresarCatacion Frame = new ingresarCatacion(this, "Nuevo Estado", true);
        Frame.setVisible(true);
        this.CleanDetail();
        this.Campo1.setText("");
        this.SetNotEditable();
        this.LoadTable();
        if (this.lsm != null) {
            this.lsm.clearSelection();
        }

    }

    /**
     * Empties the row and header vectors when the user closes the window.
     */
    private void this_windowClosing(WindowEvent e) {
        this.columns.removeAllElements();
        this.Nombrecolumns.removeAllElements();
    }

    private void jTable1_mouseClicked(MouseEvent e) {
    }
}
