/*
 * Edits one caf_especial_trilla record and its detail rows in caf_especial_trilla_detalle, using
 * two tables that list one row per quality from CAF_ESPECIAL_CALIDADES. Each table is backed by a
 * flat Vector: columns for the left tab, saved as tipo 1, and columns2 for the right tab, saved as
 * tipo 2. The table models, the loaders, the Guardar checks and the save all read and write these
 * Vectors directly. The constructor loads default rows and then lays the stored detail over them.
 * Guardar validates the input and calls cierre, which writes header and detail in one transaction,
 * closes the frame and asks the parent to reload. An idTrilla of "0" makes cierre insert under a
 * new id; any other value updates that record.
 */
package JalsaTor;

import Beans.beansGenericoString;

import Cafe.FrameMain;

import Tools.GeneralTools;
import Tools.JComboBodegasEditor;
import Tools.JComboBodegasRenderer;
import Tools.TextAreaRenderer3;
import Tools.TextFieldEditor;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Window for creating or editing a single trilla; the parent administrador frame is called back
 * only after a successful save.
 */
public class trillaEspecialNuevo extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel3 = new JLabel();
    private JTextField noPartida = new JTextField();
    /**
     * The picker's text uses the yyyy/MM/dd pattern. cierre writes that text unchanged into the
     * fecha column, and cargarGeneral puts the stored fecha text back into it.
     */
    private JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel2 = new JLabel();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JTabbedPane jTabbedPane2 = new JTabbedPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout4 = new XYLayout();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JButton jButton1 = new JButton();
    private Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));

    // Each row occupies five consecutive entries: calidad, cantidad, bodega, conversion, id
    Vector columns = new Vector();
    /**
     * Header names for dataModel, in the same order as each five-entry group. Both
     * cargarContenidoSecado and cargarDetalleSecado clear and refill it, so it holds exactly five
     * names after either one runs.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Maps the flat columns Vector onto a five-column grid: cell (row, col) is element 5 * row +
     * col. For example, row 2, Bodega (col 2) is element 12, and that row's Id is element 14.
     */
    TableModel dataModel = new AbstractTableModel() {

        public int getColumnCount() {
            return 5;
        }

        public int getRowCount() {
            // Integer division turns the Vector size into a row count. The loaders add five
            // entries per quality, so ten entries give two rows.
            return columns.size() / 5;
        }

        public Object getValueAt(int row, int col) {
            return columns.elementAt(5 * row + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // The class is taken from the value in row 0 of that column. Every cell that the
            // loaders and setValueAt store is a String, so each column reports String.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // Only Cantidad (1) and Bodega (2) accept edits; Calidad, Conversion and Id stay as
            // loaded.
            if (col != 1 && col != 2)
                return false;
            else
                return true;
        }

        // Each edited value is checked for its column before it reaches columns. An early return
        // keeps the old value and fires no update event, so the table keeps showing the previous
        // text.
        public void setValueAt(Object aValue, int row,
                               int column) {


            if (column == 1) {
                // Commas are removed before parsing, so "1,250.5" is parsed as 1250.5 and then
                // passed to FormatValue with the "#.##" pattern. The stored cell is the resulting
                // text, which Guardar and cierre parse again later.
                if (!FrameMain.Gt.IsCurrency(aValue.toString())) {
                    FrameMain.Ap.GetMessage("El valor resultante no es valido.",
                                  1, "");
                    return;
                }
                columns.setElementAt(FrameMain.Gt.FormatValue("#.##",
                                                    Double.parseDouble(aValue.toString().
                                                                       replaceAll(",",
                                                                                  ""))),
                                     row * 5 + column);

            }


            if (column == 2) {
                // The edited Bodega value is cast to beansGenericoString and only its id string is
                // stored. Element 5 * row + 2 therefore holds an id such as "7" rather than the
                // bean, the same form the detail loader writes from ID_DESTINO.
                if (!FrameMain.Gt.IsNumber(((beansGenericoString)aValue).getId())) {
                    FrameMain.Ap.GetMessage("La bodega no es valida.",
                                  1, "");
                    return;
                }

                columns.setElementAt(((beansGenericoString)aValue).getId(), row * 5 + column);
            }
            // Only columns 1 and 2 are editable, so this fires after a value has been stored and
            // listeners repaint the new text.
            fireTableCellUpdated(row, column);
        }
    };


    /**
     * Uses the same layout of five consecutive entries per row as columns, for the Salida de
     * Trilla tab; cierre saves these rows with tipo 2.
     */
    Vector columns2 = new Vector();
    Vector Nombrecolumns2 = new Vector();
    /**
     * Keeps the same layout and edit checks as dataModel, but over columns2 and Nombrecolumns2.
     * Guardar and cierre read both Vectors with the same offsets, so the two models must keep the
     * same shape.
     */
    TableModel dataModel2 = new AbstractTableModel() {

        public int getColumnCount() {
            return 5;
        }

        public int getRowCount() {
            return columns2.size() / 5;
        }

        public Object getValueAt(int row, int col) {
            return columns2.elementAt(5 * row + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns2.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            if (col != 1 && col != 2)
                return false;
            else
                return true;
        }

        public void setValueAt(Object aValue, int row,
                               int column) {


            if (column == 1) {
                if (!FrameMain.Gt.IsCurrency(aValue.toString())) {
                    FrameMain.Ap.GetMessage("El valor resultante no es valido.",
                                  1, "");
                    return;
                }
                columns2.setElementAt(FrameMain.Gt.FormatValue("#.##",
                                                     Double.parseDouble(aValue.toString().
                                                                        replaceAll(",",
                                                                                   ""))),
                                      row * 5 + column);

            }


            if (column == 2) {
                if (!FrameMain.Gt.IsNumber(((beansGenericoString)aValue).getId())) {
                    FrameMain.Ap.GetMessage("La bodega no es valida.",
                                  1, "");
                    return;
                }

                columns2.setElementAt(((beansGenericoString)aValue).getId(), row * 5 + column);
            }
            fireTableCellUpdated(row, column);
        }
    };

    /**
     * The order of these steps matters. Fincas are loaded before cargarGeneral selects one.
     * beanDestinos is filled before the detail loaders build the bodega renderer and editor from
     * it. Each default table is built before its detail overwrites the matching rows. An idTrilla
     * of "0" marks a new record. A failed detail load is shown and disables Guardar; any other
     * exception is only printed, which leaves the frame partly filled.
     */
    public trillaEspecialNuevo(trillaEspecialAdministrador parent, String idTrilla) {
        try {
            // parent and idTrilla are stored before any loader runs, because cargarGeneral and
            // both detail loaders bind idTrilla into their queries.
            this.parent = parent;
            this.idTrilla = idTrilla;
            // jbInit builds and places the widgets first; the loaders that follow fill the Vectors
            // and attach models to the tables it created.
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.loadIdFinca(FrameMain.conn, nombreFinca, "-- Elija una Finca --");
            // Replaces the empty default Vector before setDataModelTable_1 and setDataModelTable_2
            // hand it to the Bodega renderers and editors.
            beanDestinos=GeneralTools.cargarBeanDestinos(FrameMain.conn, "");
            cargarGeneral();
            cargarContenidoSecado();
            cargarDetalleSecado();
            cargarContenidoTrilla();
            cargarDetalleTrilla();
            FrameMain.Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JTable jTable1 = new JTable();
    private JTable jTable2 = new JTable();

    private void jbInit() throws Exception {
        // The content pane has no layout manager, so each panel and tab pane is placed by its
        // setBounds rectangle. The two inner panels place their children with XYConstraints given
        // as x, y, width and height.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(769, 531));
        this.setTitle("Trilla de Cafe");
        jPanel1.setBounds(new Rectangle(5, 5, 755, 40));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jLabel3.setText("No. Partida:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noPartida.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                noPartida_keyReleased(e);
            }
        });
        jLabel2.setText("Fecha:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jTabbedPane1.setBounds(new Rectangle(5, 50, 375, 370));
        jTabbedPane1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jTabbedPane2.setBounds(new Rectangle(385, 50, 375, 370));
        jTabbedPane2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel2.setBounds(new Rectangle(5, 425, 755, 65));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout4);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jButton1.setText("Guardar");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setIcon(guardar);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        // With auto-resize off, the preferred widths set in setDataModelTable_1 are kept instead
        // of being stretched to fill the viewport.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jTable1_keyReleased(e);
            }
        });
        jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jTable2_keyReleased(e);
            }
        });
        jLabel4.setText("Finca:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
        fechaPartida.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // The date text cannot be typed into, so fecha can be set only through the picker or by
        // cargarGeneral.
        fechaPartida.setTextFieldEditable(false);
        jPanel1.add(nombreFinca, new XYConstraints(43, 8, 240, 20));
        jPanel1.add(jLabel4, new XYConstraints(3, 13, 95, 15));
        jPanel1.add(jLabel3, new XYConstraints(448, 13, 95, 15));
        jPanel1.add(noPartida, new XYConstraints(513, 8, 75, 20));
        jPanel1.add(fechaPartida, new XYConstraints(333, 8, 110, 20));
        jPanel1.add(jLabel2, new XYConstraints(288, 13, 95, 15));
        jPanel2.add(jButton1, new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel2, null);
        jScrollPane2.getViewport().add(jTable2, null);
        jTabbedPane2.addTab("Salida de Trilla", jScrollPane2);
        this.getContentPane().add(jTabbedPane2, null);
        jScrollPane1.getViewport().add(jTable1, null);
        jTabbedPane1.addTab("Salida de Bodega", jScrollPane1);
        this.getContentPane().add(jTabbedPane1, null);
        this.getContentPane().add(jPanel1, null);
        // Binding Enter to selectNextColumnCell makes it move the selection one cell to the right,
        // wrapping to the next row, instead of down. The keyReleased handlers then start editing
        // from the cell reached.
        jTable1.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                                                           "selectNextColumnCell");
        jTable2.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                                                           "selectNextColumnCell");
    }

    /**
     * Stays "0" until cierre inserts a new record and replaces it with the LoadMaxId result. It is
     * set back to its earlier value if that save fails.
     */
    private String idTrilla = "";
    private trillaEspecialAdministrador parent;
    private JLabel jLabel4 = new JLabel();
    private JComboBox nombreFinca = new JComboBox();
    /**
     * Bodega choices shared by the Bodega renderer and editor of both tables.
     */
    private Vector<beansGenericoString> beanDestinos = new Vector<beansGenericoString>();

    /**
     * Fills the header fields from the record with this idTrilla. For "0" no row is expected, so
     * the fields keep their defaults; if several rows matched, the values of the last one would
     * remain.
     */
    private void cargarGeneral() {
        String sql = "select * from caf_especial_trilla where id_trilla = ?";
        try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql)) {
            stmt.setString(1, idTrilla);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                noPartida.setText(rs.getString("id_partida"));
                fechaPartida.setText(rs.getString("fecha"));
                // JComboBox selects the item that equals this bean, which is built from id_finca
                // and an empty name. The choice therefore depends on how beansGenericoString
                // defines equals; if no item is equal, the selection does not change.
                nombreFinca.setSelectedItem(new beansGenericoString(rs.getString("id_finca"), ""));

            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds columns with one default group per quality: name, a "0.0" quantity, an empty
     * Bodega, an empty Conversion and the quality id last. Clearing first means a second call
     * replaces the rows instead of adding more. Rows come in whatever order the query returns,
     * since it has no ORDER BY. An SQLException is only printed, which keeps the groups added
     * before it.
     */
    private void cargarContenidoSecado() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            String sql =
                "SELECT A.ID_CALIDAD, A.NOMBRE_CALIDAD  FROM CAF_ESPECIAL_CALIDADES AS A WHERE 1=1 ";
            System.out.println(sql);
            ResultSet rs = stmt.executeQuery(sql);

            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("Cantidad");
            Nombrecolumns.add("Bodega");
            Nombrecolumns.add("Conversion");
            Nombrecolumns.add("Id");
            while (rs.next()) {
                columns.add(rs.getString("NOMBRE_CALIDAD"));
                columns.add("0.0");
                columns.add("");
                columns.add("");
                columns.add(rs.getString("ID_CALIDAD"));

            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Builds the same default rows as cargarContenidoSecado, but into columns2 and Nombrecolumns2;
     * this query, without the 1=1 filter, selects the same qualities.
     */
    private void cargarContenidoTrilla() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            String sql =
                "SELECT A.ID_CALIDAD, A.NOMBRE_CALIDAD  FROM CAF_ESPECIAL_CALIDADES AS A ";
            System.out.println(sql);
            ResultSet rs = stmt.executeQuery(sql);

            columns2.removeAllElements();
            Nombrecolumns2.removeAllElements();
            Nombrecolumns2.add("Calidad");
            Nombrecolumns2.add("Cantidad");
            Nombrecolumns2.add("Bodega");
            Nombrecolumns2.add("Conversion");
            Nombrecolumns2.add("Id");
            while (rs.next()) {
                columns2.add(rs.getString("nombre_CALIDAD"));
                columns2.add("0.0");
                columns2.add("");
                columns2.add("");
                columns2.add(rs.getString("id_calidad"));

            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }

    /**
     * Lays the stored tipo 1 detail over the defaults. For each detail row, every group whose Id
     * (offset 4) equals ID_CALIDAD gets the quantity, the Bodega id and an empty Conversion. For
     * example, a row with ID_CALIDAD "3", CANTIDAD_QQORO 12.5 and ID_DESTINO "7" updates the group
     * holding "3": offset 1 gets 12.5 formatted with "#.##" and offset 2 gets "7". Qualities
     * without a detail row keep "0.0" and an empty Bodega. A later row for the same quality
     * overwrites an earlier one, and detail for an unlisted quality changes nothing.
     */
    private void cargarDetalleSecado() {
        try {
            String sql =
                "SELECT A.CANTIDAD_QQORO, A.ID_CALIDAD, A.ID_DESTINO FROM caf_especial_trilla_DETALLE A WHERE A.ID_TRILLA = ? AND TIPO = 1 ";
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setString(1, idTrilla);
            System.out.println("Detalle:" + sql);

            ResultSet rs = stmt.executeQuery();

            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("Cantidad");
            Nombrecolumns.add("Bodega");
            Nombrecolumns.add("Conversion");
            Nombrecolumns.add("Id");
            String idCalidad = "";
            while (rs.next()) {
                idCalidad = rs.getString("ID_CALIDAD");
                for (int i = 0; i < columns.size();
                     i += 5) {
                    if (columns.elementAt(i + 4).equals(idCalidad)) {
                        columns.setElementAt(FrameMain.Gt.FormatValue("#.##",
                                        rs.getDouble("cantidad_QQORO")),
                                            i + 1);
                        columns.setElementAt(rs.getString("ID_DESTINO"), i + 2);
                        columns.setElementAt("", i + 3);
                    }
                }
            }
            rs.close();
            stmt.close();
            // The model is attached only after the overlay succeeds, so a failed query leaves
            // jTable1 without these rows and Guardar disabled.
            setDataModelTable_1();
        } catch (SQLException e) {
            System.out.println(e);
             jButton1.setEnabled(false);
             FrameMain.Ap.GetMessage("No se pudo cargar el detalle de la trilla.", 1, "");
        }
    }

    /**
     * Does the same overlay as cargarDetalleSecado, but reads tipo 2 rows into columns2 and
     * attaches dataModel2 through setDataModelTable_2. A failure here disables Guardar for the
     * whole frame.
     */
    private void cargarDetalleTrilla() {
        try {
            String sql =
                "SELECT A.CANTIDAD_QQORO, A.ID_CALIDAD, A.ID_DESTINO FROM caf_especial_trilla_DETALLE A WHERE A.ID_TRILLA = ? AND TIPO = 2 ";
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setString(1, idTrilla);
            System.out.println("Detalle:" + sql);

            ResultSet rs = stmt.executeQuery();

            Nombrecolumns2.removeAllElements();
            Nombrecolumns2.add("Calidad");
            Nombrecolumns2.add("Cantidad");
            Nombrecolumns2.add("Bodega");
            Nombrecolumns2.add("Conversion");
            Nombrecolumns2.add("Id");
            String idCalidad = "";
            while (rs.next()) {
                idCalidad = rs.getString("ID_CALIDAD");
                for (int i = 0; i < columns2.size();
                     i += 5) {
                    if (columns2.elementAt(i + 4).equals(idCalidad)) {
                        columns2.setElementAt(FrameMain.Gt.FormatValue("#.##",
                                        rs.getDouble("cantidad_QQORO")), i + 1);
                        columns2.setElementAt(rs.getString("ID_DESTINO"), i + 2);
                        columns2.setElementAt("", i + 3);
                    }
                }
            }
            rs.close();
            stmt.close();
            setDataModelTable_2();
        } catch (SQLException e) {
            System.out.println(e);
             jButton1.setEnabled(false);
             FrameMain.Ap.GetMessage("No se pudo cargar el detalle de la trilla.", 1, "");
        }
    }

    /**
     * Attaches dataModel to jTable1 and sets up its view. getColumn finds a column by its header
     * value, which is the name from Nombrecolumns, so the five names must stay distinct. Cantidad
     * gets TextAreaRenderer3 and TextFieldEditor, and Bodega gets a renderer and editor built over
     * beanDestinos. The header uses a centered bold renderer on a fixed grey background.
     */
    private void setDataModelTable_1() {
        jTable1.setModel(dataModel);
        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(160);
        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(70);
        jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(120);

        jTable1.getColumn(jTable1.getColumnName(1)).setCellRenderer(new TextAreaRenderer3());
        jTable1.getColumn(jTable1.getColumnName(1)).setCellEditor(new TextFieldEditor());

        jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(new JComboBodegasRenderer(beanDestinos));
        jTable1.getColumn(jTable1.getColumnName(2)).setCellEditor(new JComboBodegasEditor(beanDestinos));

        jTable1.setRowHeight(20);
        jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        DefaultTableCellRenderer renderer =
            new DefaultTableCellRenderer();
        DefaultTableCellRenderer rendererR =
            new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setBackground(new Color(224, 223, 227));
        renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
        renderer.setBorder(jTable1.getBorder());
        JTableHeader tj = jTable1.getTableHeader();
        tj.setDefaultRenderer(renderer);
        System.out.println(jTable1.getModel().getColumnCount());
        // Column 4 is removed before column 3, because removing 3 first would shift Id to view
        // index 3 and leave no index 4. The model keeps all five values; only the view shows three
        // columns.
        jTable1.removeColumn(jTable1.getColumnModel().getColumn(4));
        jTable1.removeColumn(jTable1.getColumnModel().getColumn(3));
    }

    /**
     * Sets up jTable2 over dataModel2 the same way, but removes no columns. Conversion and Id stay
     * visible, and the view and model column indexes match for all five columns.
     */
    private void setDataModelTable_2() {
        jTable2.setModel(dataModel2);
        jTable2.getColumn(jTable2.getColumnName(0)).setPreferredWidth(160);
        jTable2.getColumn(jTable2.getColumnName(1)).setPreferredWidth(70);
        jTable2.getColumn(jTable2.getColumnName(2)).setPreferredWidth(120);

        jTable2.getColumn(jTable2.getColumnName(1)).setCellRenderer(new TextAreaRenderer3());
        jTable2.getColumn(jTable2.getColumnName(1)).setCellEditor(new TextFieldEditor());

        jTable2.getColumn(jTable2.getColumnName(2)).setCellRenderer(new JComboBodegasRenderer(beanDestinos));
        jTable2.getColumn(jTable2.getColumnName(2)).setCellEditor(new JComboBodegasEditor(beanDestinos));

        jTable2.setRowHeight(20);
        jTable2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        DefaultTableCellRenderer renderer =
            new DefaultTableCellRenderer();
        DefaultTableCellRenderer rendererR =
            new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        rendererR.setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setBackground(new Color(224, 223, 227));
        renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
        renderer.setBorder(jTable2.getBorder());
        JTableHeader tj = jTable2.getTableHeader();
        tj.setDefaultRenderer(renderer);

    }

    private void noPartida_keyReleased(KeyEvent e) {
    }

    /**
     * Checks the header and both tables, then calls cierre; any failed check returns before
     * anything is written.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        try{
            // Ending an edit in progress pushes the editor's value through setValueAt into the
            // Vectors before they are checked. When a table is not editing, getCellEditor returns
            // null and the empty catch swallows the resulting exception.
            jTable1.getCellEditor().stopCellEditing();
        }catch(Exception e1){}
        try{
            jTable2.getCellEditor().stopCellEditing();
        }catch(Exception e1){}

        if (!FrameMain.Gt.IsNumber(noPartida.getText())) {
            FrameMain.Ap.GetMessage("El numero de salida no es valido.",
                          1, "");
            return;
        }
        if (fechaPartida.getText().length() == 0) {
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de la salida.",
                          1, "");
            return;
        }
        // Only new records (idTrilla "0") are checked, and the lookup matches id_partida within
        // the current cosecha.
        if(idTrilla.equals("0") && validarSalidaRepetida()){
            FrameMain.Ap.GetMessage("El numero de salida esta repetido para esta cosecha.",
                          1, "");
            return;
        }
        // Blocks the save when any row has a non-zero quantity with the Bodega id "0". A quantity
        // of "5" with Bodega "0" stops here, while "0.0" with Bodega "0" passes. Quantities are
        // parsed with commas removed, the same way cierre parses them.
        for (int i = 0; i < columns.size();
             i += 5) {
            if (Double.parseDouble(columns.elementAt(i + 1).toString().replaceAll(",", "")) != 0 && columns.elementAt(i + 2).toString().equals("0")) {
                FrameMain.Ap.GetMessage("Hay cantidades que se estan guardando en la bodega 0, favor verificar.",
                              1, "");
                return;

            }
        }
        // Runs the same Bodega "0" check on the Salida de Trilla rows.
        for (int i = 0; i < columns2.size();
             i += 5) {
            if (Double.parseDouble(columns2.elementAt(i + 1).toString().replaceAll(",", "")) != 0 && columns2.elementAt(i + 2).toString().equals("0")) {
                FrameMain.Ap.GetMessage("Hay cantidades que se estan guardando en la bodega 0, favor verificar.",
                              1, "");
                return;

            }
        }
        cierre();
    }

    /**
     * Writes the header and all detail in one transaction. A new record gets its id from LoadMaxId
     * before the transaction starts and is inserted; an existing one is updated. All detail for
     * idTrilla is then deleted, and one row is inserted per group of columns (tipo 1) and of
     * columns2 (tipo 2), zero quantities included. The stored detail therefore mirrors both
     * tables. On success the frame closes and the parent reloads its table.
     */
    private void cierre() {
        String sql = "";
        String[] valores;
        String idAnterior = idTrilla;
        boolean autoCommit = true;
        PreparedStatement stmt = null;
        if (idTrilla.equals("0")) {
            idTrilla = LoadMaxId();
            sql = "insert into caf_especial_trilla(id_cosecha,id_trilla,fecha,id_partida,id_finca)values(?,?,?,?,?)";
            // The array order matches the placeholders: id_cosecha, id_trilla, fecha, id_partida,
            // id_finca.
            valores = new String[] { String.valueOf(FrameMain.idCosecha), idTrilla,
                    fechaPartida.getText(),
                    noPartida.getText(),
                    ((beansGenericoString)nombreFinca.getSelectedItem()).getId() };
        } else {
            sql = "update caf_especial_trilla set id_partida = ?, " +
                  "fecha = ?," +
                  "id_finca = ? " +
                  "where id_trilla = ?";
            // The update binds id_partida, fecha and id_finca, then id_trilla for the WHERE
            // clause.
            valores = new String[] { noPartida.getText(), fechaPartida.getText(),
                    ((beansGenericoString)nombreFinca.getSelectedItem()).getId(),
                    idTrilla };

        }
        try {
            // The connection's autocommit setting is saved here and restored in finally. The
            // shared FrameMain.conn goes back to its earlier mode whether the save succeeds or
            // fails.
            autoCommit = FrameMain.conn.getAutoCommit();
            FrameMain.conn.setAutoCommit(false);
            stmt = FrameMain.conn.prepareStatement(sql);
            for (int v = 0; v < valores.length; v++) {
                stmt.setString(v + 1, valores[v]);
            }
            stmt.executeUpdate();
            stmt.close();
            // Deleting and then reinserting replaces the detail as a whole; for a new id the
            // delete normally matches nothing.
            sql = "delete from caf_especial_trilla_detalle where id_trilla = ?";
            stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setString(1, idTrilla);
            stmt.executeUpdate();
            stmt.close();

            sql = "insert into caf_especial_trilla_detalle(id_trilla,id_calidad,tipo,cantidad_qqoro,id_destino)values(?,?,1,?,?)";
            stmt = FrameMain.conn.prepareStatement(sql);
            for (int i = 0; i < columns.size();
                 i += 5) {
                stmt.setString(1, idTrilla);
                // Offset 4 supplies id_calidad, offset 1 the quantity with commas removed, and
                // offset 2 the Bodega id; the Calidad name and Conversion are not stored.
                stmt.setString(2, String.valueOf(columns.elementAt(i + 4)));
                stmt.setDouble(3, Double.parseDouble(columns.elementAt(i +
                                1).toString().replaceAll(",", "")));
                stmt.setString(4, columns.elementAt(i + 2).toString());
                stmt.executeUpdate();

            }
            stmt.close();
            sql = "insert into caf_especial_trilla_detalle(id_trilla,id_calidad,tipo,cantidad_qqoro,id_destino)values(?,?,2,?,?)";
            stmt = FrameMain.conn.prepareStatement(sql);
            for (int i = 0; i < columns2.size();
                 i += 5) {
                stmt.setString(1, idTrilla);
                stmt.setString(2, String.valueOf(columns2.elementAt(i + 4)));
                stmt.setDouble(3, Double.parseDouble(columns2.elementAt(i +
                                1).toString().replaceAll(",", "")));
                stmt.setString(4, columns2.elementAt(i + 2).toString());
                stmt.executeUpdate();

            }
            stmt.close();
            // The commit happens before dispose and LoadTable, so the parent reloads data that is
            // already committed.
            FrameMain.conn.commit();
            this.dispose();
            parent.LoadTable();
            stmt.close();
        } catch (Exception ex) {
            try {
                // On any failure the whole transaction is rolled back and idTrilla is restored. A
                // retry of a new record then goes through the insert path again with a fresh id.
                FrameMain.conn.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            idTrilla = idAnterior;
            FrameMain.Ap.GetMessage("No se pudo guardar la trilla.",
                          1, "");
            ex.printStackTrace();
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            try {
                FrameMain.conn.setAutoCommit(autoCommit);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Returns max(id_trilla) + 1 as text, for example "42" when the highest id is 41. An empty
     * table yields NULL, which is replaced by "1". On any exception it returns "0".
     */
    private String LoadMaxId() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            String sql = "Select max(id_trilla) + 1 as max from caf_especial_trilla";
            System.out.println(sql);

            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                MaxId = rs.getString("max");
            }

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
            return "0";
        }
    }

    /**
     * Returns true when at least one caf_especial_trilla row has this id_partida in the current
     * cosecha. A query error is only printed and yields false, so the save goes on.
     */
    private boolean validarSalidaRepetida() {
        boolean band = false;
        try {
            String sql = "Select * from caf_especial_trilla where id_partida = ? and id_cosecha = ?";
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setString(1, noPartida.getText());
            stmt.setString(2, FrameMain.idCosecha);
            System.out.println(sql);

            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                band = true;
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return band;
    }

    /**
     * Moves editing forward after Enter or Tab. The selection left by the key press becomes a flat
     * index, row * 5 + col, over the model's five columns. Cells are then scanned forward,
     * converting back with row = i / 5 and col = i - row * 5. Only editable cells in columns below
     * the view count of three are tried, and editing stays on the first one whose editor is a text
     * component. Example: row 1, col 2 gives 7. If Bodega's editor is not a text field, 8 and 9
     * fall in hidden columns and 10 is read-only Calidad, so row 2 Cantidad at 11 is edited.
     */
    private void jTable1_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_TAB) {
            // getSelectedColumn returns a view index, which equals the model index here because
            // only the last two columns are removed from the view.
            int celda = jTable1.getSelectedRow() *
                        jTable1.getModel().getColumnCount() +
                        jTable1.getSelectedColumn();
            int row = 0;
            int col = 0;
            for (int i = celda; i < columns.size();
                 i++) {
                row = i / jTable1.getModel().getColumnCount();
                col = i -
                      (row * jTable1.getModel().getColumnCount());
                if (col < jTable1.getColumnCount() && jTable1.isCellEditable(row, col)) {
                    jTable1.setRowSelectionInterval(row, row);
                    jTable1.setColumnSelectionInterval(col, col);
                    jTable1.editCellAt(row, col);
                    Component c = jTable1.getEditorComponent();
                    if (c instanceof JTextComponent) {
                        JTextField jt = (JTextField)c;
                        c.requestFocus();
                        jt.setSelectionStart(0);
                        i = jTable1.getRowCount();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs the same forward scan for jTable2. All five of its columns are visible, so every index
     * maps to a shown column, and the read-only Conversion and Id are skipped by isCellEditable.
     */
    private void jTable2_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER ||
            e.getKeyCode() == KeyEvent.VK_TAB) {
            int celda = jTable2.getSelectedRow() *
                    jTable2.getModel().getColumnCount() +
                    jTable2.getSelectedColumn();
            int row = 0;
            int col = 0;
            for (int i = celda; i < columns2.size();
                    i++) {
                row = i / jTable2.getModel().getColumnCount();
                col = i -
                        (row * jTable2.getModel().getColumnCount());
                if (jTable2.isCellEditable(row, col)) {
                    jTable2.setRowSelectionInterval(row, row);
                    jTable2.setColumnSelectionInterval(col, col);
                    jTable2.editCellAt(row, col);
                    Component c = jTable2.getEditorComponent();
                    if (c instanceof JTextComponent) {
                        JTextField jt = (JTextField)c;
                        c.requestFocus();
                        jt.setSelectionStart(0);
                        i = jTable2.getRowCount();
                        return;
                    }
                }
            }
        }
    }

}
