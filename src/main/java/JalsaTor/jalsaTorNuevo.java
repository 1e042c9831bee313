/*
 * A window that creates a new caf_especial record or edits an existing one, together with its
 * child rows from caf_especial_fincas. The constructor builds the form and fills three combos
 * through Gt. When id is not empty it then loads the header fields and the child list. The child
 * list columnsJalsaTorFincas is shared by the table model, the Borrar button (which removes rows)
 * and the jalsaTorFincasNuevo window, which Agregar opens with this frame. guardar writes the
 * header and every child row in one transaction, calls a stored procedure, commits, closes the
 * window and reloads the parent's list.
 */
package JalsaTor;

import Beans.beanJalsaTor;
import Beans.beanJalsaTorFincas;
import Beans.beansGenericoString;

import Cafe.FrameMain;

import SortTable.SortableTableModel;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class jalsaTorNuevo extends JFrame {
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel1 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    /**
     * Resolved relative to this class's package on the classpath and used as the Guardar button
     * icon.
     */
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    private JLabel jLabel2 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JTextField jTextField2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    private JTabbedPane childContainer = new JTabbedPane();
    /**
     * Window whose LoadTable is called once guardar has committed, so its list shows the saved
     * record.
     */
    private jalsaTorAdministrador parent;
    /**
     * An empty string means a new record. Otherwise it is the ID_ESPECIAL being edited. It chooses
     * insert or update in guardar, filters both load queries, and is passed to
     * jalsaTorFincasNuevo.
     */
    private String id = "";
    private JComboBox idTipoMovimiento = new JComboBox();
    private JLabel lblidTipoMovimiento = new JLabel();
    /**
     * Uses the yyyy/MM/dd pattern. Its text is passed unchanged to bean.setFecha in guardar.
     */
    private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel lblfecha = new JLabel();
    private JTextField noPartida = new JTextField();
    private JLabel lblnoPartida = new JLabel();
    private JComboBox idCalidad = new JComboBox();
    private JLabel lblidCalidad = new JLabel();
    private JComboBox idDestino = new JComboBox();
    private JLabel lblidDestino = new JLabel();
    /**
     * A plain text field, not a combo; guardar parses it with Integer.parseInt, so it must hold a
     * whole number.
     */
    private JTextField idTipoCafe = new JTextField();
    private JLabel lblidTipoCafe = new JLabel();
    private JTextField cantidad = new JTextField();
    private JLabel lblcantidad = new JLabel();
    private JTable jTableJalsaTorFincas = new JTable();
    private JScrollPane jScrollPaneJalsaTorFincas = new JScrollPane();
    /**
     * In-memory child rows shown in the table. LoadTableJalsaTorFincas fills it, Borrar shrinks
     * it, and guardar stores every entry under the header key.
     */
    public ArrayList<beanJalsaTorFincas> columnsJalsaTorFincas =
        new ArrayList<beanJalsaTorFincas>();
    /**
     * Table model over columnsJalsaTorFincas. Only column 0 has a header title. Columns 1 to 4
     * hold the ids, quantity and percentage and are pushed out of view by the 465 px width set on
     * column 0.
     */
    SortableTableModel dataModelJalsaTorFincas =
        new SortableTableModel() {
        // Fixed at five, matching the cases handled in getColumnName, getColumnClass and
        // getValueAt.
        public int getColumnCount() {
            return 5;
        }
        
        // Reads the list size live, so the row count follows the list as soon as it changes.
        public int getRowCount() {
            return columnsJalsaTorFincas.size();
        }
        
        public String getColumnName(int column) {
            switch (column) {
            case 0:
                return "Finca";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            default:
                return "";
            }
        }
        
        // The declared classes let JTable pick renderers and comparisons per column: text for the
        // name, whole numbers for the ids, decimals for quantity and percentage.
        public Class getColumnClass(int c) {
            switch (c) {
            case 0:
                return String.class;
            case 1:
                return Integer.class;
            case 2:
                return Integer.class;
            case 3:
                return Double.class;
            case 4:
                return Double.class;
            default:
                return Object.class;
            }
        }
        
        // No cell is editable, so rows change only through the Agregar and Borrar buttons and the
        // load method.
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
        // When SortableTableModel holds a sort order, indexes maps each view row to a list
        // position; when it is null, rows are read in list order. Example: with indexes {2, 0, 1},
        // view row 0 shows list element 2.
        public Object getValueAt(int row, int column) {
            int rowIndex = row;
            if (this.indexes != null) {
                rowIndex = this.indexes[row];
            }
            beanJalsaTorFincas bean =
                columnsJalsaTorFincas.get(rowIndex);
            switch (column) {
            case 0:
                return bean.getNombreFinca();
            case 1:
                return bean.getIdEspecial();
            case 2:
                return bean.getIdFinca();
            case 3:
                return bean.getCantidad();
            case 4:
                return bean.getPorcentaje();
            default:
                return new Object();
            }
        }
        
        // Parses aValue's text into the bean field for the column, using row directly as a list
        // position. Column 0 writes idEspecialFinca rather than the name. Non-numeric text throws
        // NumberFormatException before super.setValueAt runs.
        public void setValueAt(Object aValue, int row, int column) {
            beanJalsaTorFincas bean =
                columnsJalsaTorFincas.get(row);
            switch (column) {
            case 0:
                bean.setIdEspecialFinca(Integer.parseInt(aValue.toString()));
                break;
            case 1:
                bean.setIdEspecial(Integer.parseInt(aValue.toString()));
                break;
            case 2:
                bean.setIdFinca(Integer.parseInt(aValue.toString()));
                break;
            case 3:
                bean.setCantidad(Double.parseDouble(aValue.toString()));
                break;
            case 4:
                bean.setPorcentaje(Double.parseDouble(aValue.toString()));
                break;
            }
            super.setValueAt(aValue, row, column);
        }
    };
    /**
     * Connection supplied by the caller and used for every query, update and procedure call in
     * this window.
     */
    private Connection conn;
    private JButton btnAgregar = new JButton();
    private JButton btnBorrar = new JButton();
    /**
     * Order matters here. The combos are filled before LoadTable so that the items it selects by
     * id are already present. The table is then set up even for a new record, so an empty list
     * still shows its styled header.
     */
    public jalsaTorNuevo(jalsaTorAdministrador parent, Connection conn,
                            String id) {
        try {
            this.parent = parent;
            this.conn = conn;
            this.id = id;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            Gt.loadIdTipoMovimiento(conn, idTipoMovimiento, "-- Elija --");
            Gt.loadIdCalidad(conn, idCalidad, "-- Elija --");
            Gt.loadIdDestino(conn, idDestino, "-- Elija --");
            // An empty id means a new record, so nothing is loaded and the fields stay blank.
            if (!id.equals("")) {
                LoadTable();
                LoadTableJalsaTorFincas();
            }
            this.fireTableJalsaTorFincas();
            Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the fixed-size form. The content pane uses absolute bounds, while jPanel1 uses
     * XYLayout constraints given as x, y, width and height.
     */
    private void jbInit() throws Exception {
        // With a null layout each child must get setBounds, or it is laid out with zero size and
        // stays invisible.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(512, 484));
        this.setTitle("Nuevo Registro");
        jPanel1.setBounds(new Rectangle(5, 5, 490, 185));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 365, 65, 70));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setIcon(imprimir);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAgregar.setText("Agregar");
        btnAgregar.setBounds(new Rectangle(75, 365, 65, 70));
        btnAgregar.setMargin(new Insets(2, 2, 2, 2));
        btnAgregar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAgregar_actionPerformed(e);
            }
        });
        btnBorrar.setText("Borrar");
        btnBorrar.setBounds(new Rectangle(145, 365, 65, 70));
        btnBorrar.setMargin(new Insets(2, 2, 2, 2));
        btnBorrar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBorrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBorrar_actionPerformed(e);
            }
        });
        jLabel1.setBounds(new Rectangle(215, 365, 280, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        childContainer.setBounds(new Rectangle(5, 195, 490, 165));
        childContainer.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lblidTipoMovimiento.setText("Tipo de Movimiento:");
        lblidTipoMovimiento.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoMovimiento.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoMovimiento.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(idTipoMovimiento, new XYConstraints(133, 3, 125, 20));
        jPanel1.add(lblidTipoMovimiento, new XYConstraints(8, 8, 80, 15));
        jPanel1.add(fecha, new XYConstraints(133, 28, 125, 20));
        lblfecha.setText("Fecha:");
        lblfecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fecha.setLabelPreferedSize(new java.awt.Dimension(0, 0));
        fecha.setToolTipText("Formato (yyyy/mm/dd)");
        fecha.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
        fecha.setTextFieldEditable(false);
        jPanel1.add(lblfecha, new XYConstraints(8, 33, 80, 15));
        jPanel1.add(noPartida, new XYConstraints(133, 53, 125, 20));
        jPanel1.add(lblnoPartida, new XYConstraints(8, 58, 120, 15));
        lblnoPartida.setText("No. de Partida:");
        lblnoPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(idCalidad, new XYConstraints(133, 78, 125, 20));
        lblidCalidad.setText("Calidad:");
        lblidCalidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idCalidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idCalidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(lblidCalidad, new XYConstraints(8, 83, 80, 15));
        jPanel1.add(idDestino, new XYConstraints(133, 103, 125, 20));
        jPanel1.add(lblidDestino, new XYConstraints(8, 108, 80, 15));
        jPanel1.add(idTipoCafe, new XYConstraints(133, 128, 125, 20));
        jPanel1.add(lblidTipoCafe, new XYConstraints(8, 133, 80, 15));
        jPanel1.add(cantidad, new XYConstraints(133, 153, 125, 20));
        jPanel1.add(lblcantidad, new XYConstraints(8, 158, 80, 15));
        lblidDestino.setText("Destino:");
        lblidDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lblidTipoCafe.setText(":");
        lblidTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lblcantidad.setText("Cantidad QQ:");
        lblcantidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        cantidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Auto-resize is off, so the 465 px width set later on column 0 holds and the remaining
        // columns fall outside the viewport behind the horizontal scroll bar.
        jTableJalsaTorFincas.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPaneJalsaTorFincas.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPaneJalsaTorFincas.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.getContentPane().add(btnBorrar, null);
        this.getContentPane().add(btnAgregar, null);
        jScrollPaneJalsaTorFincas.getViewport().add(jTableJalsaTorFincas,
                                                       null);
        childContainer.addTab("JalsaTorFincas",
                              jScrollPaneJalsaTorFincas);
        this.getContentPane().add(childContainer, null);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
    }
    
    /**
     * Fills the header fields from the caf_especial row whose ID_ESPECIAL equals id. If several
     * rows match the last one wins; if none match the fields keep their current values. Each combo
     * is set by building a beansGenericoString from the stored id with an empty label, which
     * selects whichever loaded item the combo treats as equal.
     */
    public void LoadTable() {
        try {
            String sql =
                "select A.ID_ESPECIAL,A.ID_COSECHA,A.ID_TIPO_MOVIMIENTO,A.FECHA,A.NO_PARTIDA,A.ID_CALIDAD,A.ID_DESTINO,A.ID_CATACION,A.ID_TIPO_CAFE,A.CANTIDAD from caf_especial A where       A.ID_ESPECIAL = ? ";
            PreparedStatement stmt = conn.prepareStatement(sql);
            try {
            stmt.setString(1, id);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                idTipoMovimiento.setSelectedItem(new beansGenericoString(rs.getString("ID_TIPO_MOVIMIENTO"),
                                                                         ""));
                fecha.setText(rs.getString("FECHA"));
                noPartida.setText(rs.getString("NO_PARTIDA"));
                idCalidad.setSelectedItem(new beansGenericoString(rs.getString("ID_CALIDAD"),
                                                                  ""));
                idDestino.setSelectedItem(new beansGenericoString(rs.getString("ID_DESTINO"),
                                                                  ""));
                idTipoCafe.setText(rs.getString("ID_TIPO_CAFE"));
                cantidad.setText(rs.getString("CANTIDAD"));
            }
            rs.close();
            } finally {
                stmt.close();
            }
        } catch (Exception e) {
            Ap.GetMessage(e.toString(), 1, "");
        }
    }
    
    private void jButton1_actionPerformed(ActionEvent e) {
        guardar();
    }
    /**
     * Saves the form. It picks the key, builds a beanJalsaTor from every field, then inserts or
     * updates it. After that it replaces the child rows, runs CAFE_GENERAR_ENTRADA_ESPECIAL and
     * commits. Any exception at any step rolls back everything and shows the message, leaving the
     * window open.
     */
    public void guardar() {
        try {
            Gt.START_TRANSACTION();
            beanJalsaTor bean = new beanJalsaTor();
            String key = "";
            // A new record takes its key from bean.LoadMaxId. An edited record keeps id, so every
            // later step uses the same key.
            if (id.equals("")) {
                key = bean.LoadMaxId(conn);
            } else {
                key = id;
            }
            bean.setIdEspecial(Integer.parseInt(key));
            bean.setIdCosecha(Integer.parseInt(FrameMain.idCosecha));
            // Each combo's selected item is cast and its id parsed. If the chosen item has an
            // empty or non-numeric id, Integer.parseInt throws and the whole save is rolled back.
            bean.setIdTipoMovimiento(Integer.parseInt(((beansGenericoString)idTipoMovimiento.getSelectedItem()).getId()));
            bean.setFecha(fecha.getText());
            // A value such as "12a" here, or in idTipoCafe or cantidad, throws
            // NumberFormatException before anything is written.
            bean.setNoPartida(Integer.parseInt(noPartida.getText()));
            bean.setIdCalidad(Integer.parseInt(((beansGenericoString)idCalidad.getSelectedItem()).getId()));
            bean.setIdDestino(Integer.parseInt(((beansGenericoString)idDestino.getSelectedItem()).getId()));
            bean.setIdTipoCafe(Integer.parseInt(idTipoCafe.getText()));
            bean.setCantidad(Double.parseDouble(cantidad.getText()));
            
            // On update, all stored children for the key are deleted before the loop re-inserts
            // the list. The list therefore replaces them completely, and rows kept from the last
            // load are not duplicated.
            if (id.equals("")) {
                bean.insert(conn);
            } else {
                bean.update(conn);
                bean.deleteAllChilds(conn, key);
            }
            for (int i = 0; i < columnsJalsaTorFincas.size(); i++) {
                beanJalsaTorFincas valJalsaTorFincas =
                    columnsJalsaTorFincas.get(i);
                // Every child, whether loaded or newly added, is stamped with the header key
                // before insert, so a new record's children point at the freshly inserted header.
                valJalsaTorFincas.setIdEspecial(Integer.parseInt(key));
                valJalsaTorFincas.insert(conn);
            }
            
            // Runs inside the same transaction with the record key and the active harvest id, so
            // its work is committed or rolled back together with the header and children.
            CallableStatement cs = conn.prepareCall("{call CAFE_GENERAR_ENTRADA_ESPECIAL(?,?)}");
            try {
            cs.setInt(1, Integer.parseInt(key));
            cs.setInt(2, Integer.parseInt(FrameMain.idCosecha));
            cs.execute();
            } finally {
            cs.close();  
                        
            }
            // The commit comes before the parent reload, so the parent's query sees the saved
            // rows.
            Gt.COMMIT();
            this.dispose();
            parent.LoadTable();
            
        } catch (Exception e) {
            Gt.ROLLBACK();
            Ap.GetMessage(e.toString(), 1, "");
        }
    }
    
    /**
     * Adds a first item with an empty id and the given label, then one item per CAF_COSECHAS row,
     * with ID_COSECHA as both id and label. A SQLException is printed and leaves the combo with
     * whatever was added so far.
     */
    public void loadIdCosecha(Connection conn, JComboBox combo,
                              String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            Statement stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("SELECT ID_COSECHA as id, ID_COSECHA as nombre from CAF_COSECHAS");
            while (rs.next()) {
                combo.addItem(new beansGenericoString(rs.getString("id"),
                                                      rs.getString("nombre")));
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }
    /**
     * Same pattern as loadIdCosecha, reading ID_TIPO_MOVIMIENTO from
     * CAF_ESPECIAL_TIPO_MOVIMIENTOS.
     */
    public void loadIdTipoMovimiento(Connection conn, JComboBox combo,
                                     String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            Statement stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("SELECT ID_TIPO_MOVIMIENTO as id, ID_TIPO_MOVIMIENTO as nombre from CAF_ESPECIAL_TIPO_MOVIMIENTOS");
            while (rs.next()) {
                combo.addItem(new beansGenericoString(rs.getString("id"),
                                                      rs.getString("nombre")));
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }
    /**
     * Same pattern, reading ID_CALIDAD from CAF_ESPECIAL_CALIDADES.
     */
    public void loadIdCalidad(Connection conn, JComboBox combo,
                              String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            Statement stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("SELECT ID_CALIDAD as id, ID_CALIDAD as nombre from CAF_ESPECIAL_CALIDADES");
            while (rs.next()) {
                combo.addItem(new beansGenericoString(rs.getString("id"),
                                                      rs.getString("nombre")));
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }
    /**
     * Same pattern, reading ID_DESTINO from CAF_ESPECIAL_DESTINOS.
     */
    public void loadIdDestino(Connection conn, JComboBox combo,
                              String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            Statement stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("SELECT ID_DESTINO as id, ID_DESTINO as nombre from CAF_ESPECIAL_DESTINOS");
            while (rs.next()) {
                combo.addItem(new beansGenericoString(rs.getString("id"),
                                                      rs.getString("nombre")));
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }
    /**
     * Same pattern, reading ID_CATACION from CAF_ESPECIAL_CATACIONES.
     */
    public void loadIdCatacion(Connection conn, JComboBox combo,
                               String etiquetaPredeterminada) {
        try {
            combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
            Statement stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("SELECT ID_CATACION as id, ID_CATACION as nombre from CAF_ESPECIAL_CATACIONES");
            while (rs.next()) {
                combo.addItem(new beansGenericoString(rs.getString("id"),
                                                      rs.getString("nombre")));
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            System.out.println(e);
        }
    }
    /**
     * Reloads the child list for id, joined to CAF_FINCAS to get each finca's name. Because it is
     * an inner join, a child whose ID_FINCA has no CAF_FINCAS row is left out. Guardar is enabled
     * on success and disabled on a SQLException, so a failed load cannot later be saved over the
     * stored children.
     */
    public void LoadTableJalsaTorFincas() {
        try {
            String sql =
                "select A.ID_ESPECIAL_FINCA,A.ID_ESPECIAL,A.ID_FINCA,A.CANTIDAD,A.PORCENTAJE,B.NOMBRE_FINCA from caf_especial_fincas A, CAF_FINCAS B where A.ID_FINCA = B.ID_FINCA AND" +
                "    A.ID_ESPECIAL = ?";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            ResultSet rs = stmt.executeQuery();
            // Cleared only after the query has run, so a failure while preparing or executing the
            // query leaves the previous list intact.
            columnsJalsaTorFincas.clear();
            while (rs.next()) {
                beanJalsaTorFincas bean = new beanJalsaTorFincas();
                bean.setIdEspecialFinca(rs.getInt("ID_ESPECIAL_FINCA"));
                bean.setIdEspecial(rs.getInt("ID_ESPECIAL"));
                bean.setIdFinca(rs.getInt("ID_FINCA"));
                bean.setCantidad(rs.getDouble("CANTIDAD"));
                bean.setPorcentaje(rs.getDouble("PORCENTAJE"));
                // JDBC matches column labels without regard to case, so the lowercase label finds
                // NOMBRE_FINCA.
                bean.setNombreFinca(rs.getString("nombre_finca"));
                this.columnsJalsaTorFincas.add(bean);
            }
            rs.close();
            stmt.close();
            this.fireTableJalsaTorFincas();
            jButton1.setEnabled(true);
        } catch (SQLException e) {
            System.out.println(e);
            jButton1.setEnabled(false);
        }
    }
    
    /**
     * Called after the list changes. It applies the model, a 465 px width on the first column, 20
     * px rows and a centred bold grey header renderer. It then clears the selection so no stale
     * row index stays selected after a removal.
     */
    public void fireTableJalsaTorFincas() {
        jTableJalsaTorFincas.setModel(dataModelJalsaTorFincas);
        // The column is looked up by its header name. "Finca" is the only non-empty name, so this
        // always finds column 0.
        jTableJalsaTorFincas.getColumn(jTableJalsaTorFincas.getColumnName(0)).setPreferredWidth(465);
        jTableJalsaTorFincas.setRowHeight(20);
        jTableJalsaTorFincas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setBackground(new Color(224, 223, 227));
        renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
        // Header cells take the table's own border so they match its frame.
        renderer.setBorder(jTableJalsaTorFincas.getBorder());
        JTableHeader tj = jTableJalsaTorFincas.getTableHeader();
        tj.setDefaultRenderer(renderer);
        jTableJalsaTorFincas.clearSelection();
        
    }
    
    /**
     * Opens the child entry window with this frame, the shared connection and the current id,
     * which is empty for a record not yet saved.
     */
    private void btnAgregar_actionPerformed(ActionEvent e) {
        jalsaTorFincasNuevo a =
            new jalsaTorFincasNuevo(this, conn, id);
        a.setVisible(true);
    }
    
    private void btnBorrar_actionPerformed(ActionEvent e) {
        // the fincas list is the only (first) tab of childContainer
        if (childContainer.getSelectedIndex() == 0) {
            // Without a selection getSelectedRow returns -1, which would make remove throw, so the
            // user is warned instead.
            if (jTableJalsaTorFincas.getSelectedRow() < 0) {
                Ap.GetMessage("Debe seleccionar un registro", 1, "Error");
                return;
            }
            // Removes the row from memory only. The database changes at the next guardar, which
            // deletes all stored children and re-inserts the list.
            columnsJalsaTorFincas.remove(jTableJalsaTorFincas.getSelectedRow());
            fireTableJalsaTorFincas();
        }
    }
}
