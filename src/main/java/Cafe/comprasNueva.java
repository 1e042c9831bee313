package Cafe;

import Beans.beansComprasClases;
import Beans.beansTipoDocumento;

import Listas.ListaProductores;

import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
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
 * Several values live in text fields that are never placed on a panel (IdProveedor,
 * proveedorGranContribuyente, aplicarRetencion2) and serve only as holders shared with
 * ListaProductores and LoadDatosGeneral; LoadTable and calcularRetencion read their exact text,
 * such as "Si", "No" or "Na", to decide which deductions apply.
 */
public class comprasNueva extends JFrame {

    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();

    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private XYLayout xYLayout3 = new XYLayout();
    private XYLayout xYLayout4 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    /**
     * Read-only display of the chosen producer's name; CierreFactura treats an empty value as no
     * producer chosen, and the id in IdProveedor is not checked on its own.
     */
    private JTextField NombreProveedor = new JTextField();
    private JTextField Factura = new JTextField();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    private String IdSucursal = "";
    /**
     * Taken from FrameMain.conn in the constructor, so every query and the save transaction here
     * run on the application's shared connection.
     */
    private Connection conn = null;

    /**
     * Holder for the producer id: filled by ListaProductores or LoadDatosGeneral, converted with
     * numeroSql on save and concatenated into the loadMaxVenta query, so it must hold a plain
     * number by then.
     */
    private JTextField IdProveedor = new JTextField();
    private JTextField CodigoProducto = new JTextField();
    private JLabel jLabel8 = new JLabel();
    private JTextField CodigoBarra = new JTextField();
    private JTextField NombreProducto = new JTextField();
    private JButton jButton2 = new JButton();
    private JLabel jLabel9 = new JLabel();
    private JTextField Costo = new JTextField();
    private JLabel jLabel11 = new JLabel();
    private JTextField Unidades = new JTextField();
    private JLabel jLabel13 = new JLabel();
    private JTextField Descuento = new JTextField();

    private Vector VectorProductos = new Vector();
    private ButtonGroup jcProductos = new ButtonGroup();
    private ButtonGroup jcFactura = new ButtonGroup();
    private Vector FacturaProductosV = new Vector();
    /**
     * Set by the table's selection listener to the selected row's column 0 value, which is the
     * quantity rather than an id.
     */
    private String ProductoEliminar = "";
    /**
     * Purchase id being edited; empty means a new purchase. CierreFactura replaces an empty value
     * with LoadMaxId's result before inserting and puts it back to empty if that save fails, so a
     * retry inserts again instead of updating a row that was rolled back.
     */
    private String idOperacion = "";
    private String Usuario = "";
    /**
     * True once the purchase is saved, after Editar, or when its lines failed to load; while true
     * the F3 and F4 shortcuts are refused and F12 printing is allowed.
     */
    private boolean BandCierre = false;
    /**
     * Time of the last key event seen by the shortcut dispatcher; starting it at construction time
     * means shortcut keys within 500 ms of the window being built do nothing.
     */
    private long valor = System.currentTimeMillis();
    private long valorAnt = 0;
    /**
     * Kept so the very same dispatcher instance can be removed on windowClosing and windowClosed;
     * removing any other object would leave these shortcuts active after the window is gone.
     */
    private KeyEventDispatcher atajos;
    private JTextField Contacto = new JTextField();
    private JTextField Telefono = new JTextField();
    private JTextField IdTipoProducto = new JTextField();
    /**
     * Both pickers use the yyyy/MM/dd text pattern, and their getText values are written to FECHA
     * and FECHA_PAGO unchanged, as read back by LoadDatosGeneral.
     */
    private JPanelDatePicker fechaPago = new JPanelDatePicker("yyyy/MM/dd");
    private JPanelDatePicker Fecha = new JPanelDatePicker("yyyy/MM/dd");
    Icon Delete = new ImageIcon(getClass().getResource("Imagenes/row_delete.png"));
    Icon Add = new ImageIcon(getClass().getResource("Imagenes/row_add.png"));
    Icon Print = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_IMPRIMIR));
    Icon Save = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    Icon comprasrecepcion = new ImageIcon(getClass().getResource("Imagenes/note_add.png"));
    private JTextField Encontrado = new JTextField();
    private String sqlBusqueda = "";
    private JTable jTable2 = new JTable();

    /**
     * PROVEEDOR GRAN CONTRIBUYEENTE
     */
    private String granContribuyente = "Si";
    /**
     * Holds the producer's gran_contribuyente flag as text; calcularRetencion computes a retention
     * only for "No", for "Na" with document type "202", or for "Si" when granContribuyente is not
     * "Si"; every other case yields 0.00.
     */
    private JTextField proveedorGranContribuyente = new JTextField();
    /**
     * Payment-form codes parallel to the formasPago combo items: loadFormasPago adds the same
     * empty placeholder at index 0 to both, so a combo index picks the matching code here.
     */
    private Vector vectorFormasPago = new Vector();
    private JTextField idBanco = new JTextField("0");
    private JTextField numReferencia = new JTextField("");
    private JTextField titularReferencia = new JTextField("");
    /**
     * Raised to true only while the constructor loads a stored purchase, and lowered right after.
     */
    private boolean inicio = false;
    /**
     * Owning administrator window, cast from the Frame argument; windowClosing calls its LoadTable
     * so that list reflects this purchase's changes.
     */
    private comprasAdministrador parent = null;

    /**
     * Purchase type code; "1" makes procafe read-only and is required for the 1.5% retention. For
     * a stored purchase LoadDatosGeneral overwrites the constructor's value with the one read from
     * the database.
     */
    private String idTipoCompra;
    /**
     * FIN PROVEEDOR GRAN CONTRIBUYEENTE
     */
    private JTextField procafe = new JTextField();
    private JLabel jLabel113 = new JLabel();
    private JTextField totalProcafe = new JTextField();
    /**
     * Holder for the producer's aplicar_retencion_2 flag; only the exact text "Si" lets LoadTable
     * compute the 1.5% retention.
     */
    private JTextField aplicarRetencion2 = new JTextField();
    private JLabel jLabel22 = new JLabel();
    /**
     * Purchase class combo filled by loadClaseCompras with "- Elija -" first; CierreFactura
     * refuses index 0 and casts the selected item to beansComprasClases to read its id.
     */
    private JComboBox idClaseCompra = new JComboBox();
    private JLabel jLabel114 = new JLabel();
    private JDateChooser fechaDocumento = new JDateChooser();
    private JLabel jLabel115 = new JLabel();
    private JDateChooser fechaContable = new JDateChooser();
    private JLabel jLabel116 = new JLabel();
    /**
     * Document type combo, also starting with "- Elija -"; besides saving, calcularRetencion casts
     * its selected item to beansTipoDocumento to test for id "202".
     */
    private JComboBox idTipoDocumento = new JComboBox();
    private JLabel jLabel117 = new JLabel();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JTabbedPane jTabbedPane2 = new JTabbedPane();
    private JPanel jPanel5 = new JPanel();
    private XYLayout xYLayout5 = new XYLayout();
    private XYLayout xYLayout6 = new XYLayout();
    /**
     * Series and resolution of the retention voucher; together with NumComprobanteRetencion they
     * must all be filled before saving whenever Retencion is above zero.
     */
    private JTextField NumComprobanteRetencionSerie = new JTextField();
    private JTextField NumComprobanteRetencionResolucion = new JTextField();
    private JLabel jLabel110 = new JLabel();
    private JLabel jLabel118 = new JLabel();

    //saber si se está actualizando o ordenando
    public comprasNueva(Frame parent, String title, boolean modal, String idOperacion, String idTipoCompra) {
        // Order matters here: conn must be set before jbInit reads it, the combos must be filled
        // before LoadDatosGeneral selects stored values in them, and the explicit LoadTable after
        // both loads recomputes totals with header and lines in place.
        try {

            this.parent = (comprasAdministrador) parent;
            // Must be assigned before jbInit, which passes conn to ObtenerFecha for the starting
            // entry date.
            conn = FrameMain.conn;
            this.idTipoCompra = idTipoCompra;
            this.idOperacion = idOperacion;

            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // Combos are filled after jbInit has built them and before any stored purchase is
            // loaded, because LoadDatosGeneral selects existing entries by value.
            FrameMain.Gt.loadClaseCompras(conn, idClaseCompra, "- Elija -");
            // Adds the empty placeholder and the active payment forms to formasPago and to the
            // parallel code vector.
            loadFormasPago();
            FrameMain.Gt.loadTiposDocumentos(conn, idTipoDocumento, "- Elija -");
            // A non-empty id means an existing purchase: header first, then lines, then a final
            // LoadTable so the totals use both.
            if (!idOperacion.equals("")) {
                inicio = true;
                LoadDatosGeneral();
                LoadDatosDetalle();
                LoadTable();
                inicio = false;
            }
            // Checked after loading, so a stored purchase follows the type read from the database;
            // type "1" keeps the procafe rate read-only.
            if (idTipoCompra.equals("1")) {
                procafe.setEditable(false);
                this.setTitle("Compras de Cafe");
            } else {
                procafe.setEditable(true);
                this.setTitle("Compras de Cafe Locales");
            }

            FrameMain.Gt.centerFrame(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Cada fila de la tabla ocupa 12 posiciones consecutivas en columns
    Vector columns = new Vector();
    /**
     * Header names for the twelve columns. LoadTable appends twelve names on every call, and
     * getColumnName reads only indexes 0 to 11, so the first set appended is the one shown.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Table model over columns: the element for row r and column c sits at index 12 * r + c, so
     * row 2, column 3 reads index 27.
     */
    TableModel dataModel = new AbstractTableModel() {

        public int getColumnCount() {
            return 12;
        }

        public int getRowCount() {
            // Integer division of the flat size; columns must grow and shrink by whole rows of
            // twelve for rows to line up.
            return columns.size() / 12;
        }

        public Object getValueAt(int row, int col) {
            return columns.elementAt(12 * row + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // Each column's class is taken from its value in row 0, so renderers and editors
            // follow whatever type the first row holds; rows loaded by LoadDatosDetalle hold
            // strings.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // Quantity, price and total cells are editable; an edit to the total is replaced in
            // setValueAt by quantity times price.
            if (col == 0 || col == 3 ||col == 2) {
                return true;
            } else {
                return false;
            }
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Stores the edit, then recomputes the row total from quantity (offset 0) and price
            // (offset 2) with commas stripped: for row 1 with quantity "2.5" and price "1,200",
            // the product 3000 is formatted with "#.##" and written to index 15.
            columns.setElementAt(aValue, row * 12 + column);
            System.out.println(row);
            double totalcobrar = Double.parseDouble(columns.elementAt(row * 12).toString().replaceAll(",", "")) *
                                 Double.parseDouble(columns.elementAt(row * 12 + 2).toString().replaceAll(",", ""));
            columns.setElementAt(FrameMain.Gt.FormatValue("#.##", totalcobrar), row * 12 + 3);
            fireTableCellUpdated(row, column);
            // LoadTable reinstalls the model and recomputes every footer amount, so the new row
            // total reaches Total and CantidadLetras at once.
            LoadTable();
        }
    };
    private JButton jButton3 = new JButton();
    private JButton jButton4 = new JButton();
    private JLabel jLabel15 = new JLabel();
    private JButton jButton6 = new JButton();
    private JButton jButton7 = new JButton();
    private int ContKeys = 0;
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JTextField Total = new JTextField();
    private JLabel jLabel6 = new JLabel();
    private JCheckBox jCheckBox1 = new JCheckBox();
    private JTextField Iva = new JTextField();
    private JLabel jLabel7 = new JLabel();
    private JTextField SubTotal = new JTextField();
    private JLabel jLabel10 = new JLabel();
    private JComboBox Gravado = new JComboBox();
    private JLabel jLabel111 = new JLabel();
    private JTextField Lote = new JTextField();
    private JLabel jLabel16 = new JLabel();
    private JTextField VentasGravadas = new JTextField();
    private JLabel jLabel12 = new JLabel();
    private JTextField VentasExentas = new JTextField();
    private JLabel jLabel17 = new JLabel();
    private JTextField Retencion = new JTextField();
    private JLabel jLabel18 = new JLabel();
    private JScrollPane jScrollPane2 = new JScrollPane();
    /**
     * Receives the Total amount run through ConvertirNumerosATexto in LoadTable; jbInit places it
     * at y -50.
     */
    private JTextArea CantidadLetras = new JTextArea();
    private JTextArea Comentario = new JTextArea();
    private JLabel jLabel19 = new JLabel();
    private JButton jButton9 = new JButton();
    private boolean bandEditar = false;
    private JTextField noVenta = new JTextField();
    private JLabel jLabel4 = new JLabel();


    private JButton jButton11 = new JButton();
    private JTextField NumComprobanteRetencion = new JTextField();
    private JLabel jLabel5 = new JLabel();
    private JComboBox formasPago = new JComboBox();
    /**
     * Static, so shared by every instance: jButton3 sets it to "Si" and keeps reopening
     * comprasNuevaAgregar, and that loop ends only when its text becomes something else.
     */
    public static JTextField volverCargar = new JTextField();
    /**
     * TEXTOS QUE SON PARA PROCAFE
     */
    private JTextField fondoEmergencia = new JTextField();
    private JLabel jLabel20 = new JLabel();
    private JTextField indiceFondoEmergencia = new JTextField();
    private JLabel jLabel112 = new JLabel();

    private JTextField retencion2 = new JTextField();
    private JLabel jLabel21 = new JLabel();

    /**
     * Builds and wires all components with XYConstraints positions (x, y, width, height); it also
     * registers the shortcut dispatcher and calls LoadTable once, before any combo is filled or
     * data loaded, so every total is then computed from an empty columns vector.
     */
    private void jbInit() throws Exception {
        Costo.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                Costo_mouseReleased(e);
            }
        });
        this.getContentPane().setLayout(xYLayout5);
        this.setSize(new Dimension(917, 596));
        this.setTitle("Compra de Cafe");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout4);
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel3.setLayout(xYLayout2);
        jPanel5.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel5.setLayout(xYLayout6);
        jLabel1.setText("Productor:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Fecha Ingreso:");
        jLabel3.setText("No.Doc.:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        NombreProveedor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        NombreProveedor.setEditable(false);
        Fecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Factura.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jLabel8.setText("Producto:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        CodigoBarra.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        NombreProducto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        NombreProducto.setEditable(false);
        jButton2.setText("jButton2");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jLabel9.setText("Costo:");
        jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Costo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Costo.setEditable(false);
        jLabel11.setText("Unidades:");
        jLabel11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Unidades.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Unidades.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                Unidades_keyReleased(e);
            }
        });
        jLabel13.setText("Desct.:");
        jLabel13.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Descuento.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Descuento.setText("0");
        Descuento.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                Descuento_keyReleased(e);
            }
        });
        Descuento.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
            }
        });
        jButton3.setIcon(Add);
        jButton3.setToolTipText("Agregar Producto a Factura");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton4.setIcon(Delete);
        jButton4.setToolTipText("Eliminar Producto de la Factura");
        jButton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jLabel15.setText("No.Comprobante:");
        jLabel15.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton6.setIcon(Save);
        jButton6.setToolTipText("Cierre de Factura");
        jButton7.setIcon(Print);
        jButton7.setToolTipText("Print");
        Gravado.addItem("Si");
        Gravado.addItem("No");

        jScrollPane2.getViewport();

        jPanel3.add(jLabel22, new XYConstraints(3, 158, 100, 15));
        jPanel3.add(totalProcafe, new XYConstraints(88, 153, 80, 20));
        jPanel3.add(jLabel21, new XYConstraints(3, 208, 100, 15));
        jPanel3.add(retencion2, new XYConstraints(88, 203, 80, 20));
        jPanel3.add(jLabel20, new XYConstraints(3, 133, 100, 15));
        jPanel3.add(fondoEmergencia, new XYConstraints(88, 128, 80, 20));

        jPanel3.add(jLabel18, new XYConstraints(3, 108, 100, 15));
        jPanel3.add(Retencion, new XYConstraints(88, 103, 80, 20));
        jPanel3.add(jLabel17, new XYConstraints(3, 33, 100, 15));
        jPanel3.add(VentasExentas, new XYConstraints(88, 28, 80, 20));
        jPanel3.add(jLabel12, new XYConstraints(3, 8, 100, 15));
        jPanel3.add(VentasGravadas, new XYConstraints(88, 3, 80, 20));
        jPanel3.add(jLabel10, new XYConstraints(3, 83, 85, 15));
        jPanel3.add(SubTotal, new XYConstraints(88, 78, 80, 20));
        jPanel3.add(jLabel7, new XYConstraints(3, 58, 100, 15));
        jPanel3.add(Iva, new XYConstraints(88, 53, 80, 20));
        jPanel3.add(Total, new XYConstraints(88, 178, 80, 20));
        jPanel3.add(jLabel6, new XYConstraints(3, 183, 100, 15));

        jScrollPane2.getViewport().add(Comentario,null);
        jTabbedPane2.addTab("Comentarios", jScrollPane2);

        this.getContentPane().add(jTabbedPane2, new XYConstraints(5, 395, 710, 165));
        jTabbedPane1.addTab("Datos Generales", jPanel1);
        jPanel5.add(jLabel118, new XYConstraints(8, 63, 125, 15));
        jPanel5.add(jLabel110, new XYConstraints(8, 38, 125, 15));
        jPanel5.add(NumComprobanteRetencionResolucion, new XYConstraints(118, 58, 255, 20));
        jPanel5.add(NumComprobanteRetencionSerie, new XYConstraints(118, 33, 175, 20));
        jPanel5.add(NumComprobanteRetencion, new XYConstraints(118, 8, 175, 20));
        jPanel5.add(jLabel15, new XYConstraints(8, 13, 125, 15));
        jTabbedPane1.addTab("Comprobante de Retencion", jPanel5);
        this.getContentPane().add(jTabbedPane1, new XYConstraints(5, 5, 895, 155));
        this.getContentPane().add(CantidadLetras, new XYConstraints(0, -50, 100, 15));
        this.getContentPane().add(jPanel3, new XYConstraints(720, 325, 180, 235));
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(jScrollPane1, new XYConstraints(5, 165, 895, 155));
        this.getContentPane().add(jPanel4, new XYConstraints(5, 325, 710, 65));
        jPanel4.add(jButton11, new XYConstraints(305, 5, 55, 50));
        jPanel4.add(jButton9, new XYConstraints(5, 5, 55, 50));
        jPanel4.add(jButton7, new XYConstraints(245, 5, 55, 50));
        jPanel4.add(jButton6, new XYConstraints(185, 5, 55, 50));
        jPanel4.add(jButton4, new XYConstraints(125, 5, 55, 50));
        jPanel4.add(jButton3, new XYConstraints(65, 5, 55, 50));
        jPanel2.add(jLabel16, new XYConstraints(135, 35, 40, 15));
        jPanel2.add(Lote, new XYConstraints(170, 30, 75, 20));
        jPanel2.add(jLabel111, new XYConstraints(625, 10, 70, 15));
        jPanel2.add(Gravado, new XYConstraints(685, 5, 60, 20));
        jPanel2.add(jCheckBox1, new XYConstraints(520, 35, 235, 15));
        jPanel2.add(Descuento, new XYConstraints(470, 30, 45, 20));
        jPanel2.add(jLabel13, new XYConstraints(425, 35, 70, 15));
        jPanel2.add(Unidades, new XYConstraints(65, 30, 60, 20));
        jPanel2.add(jLabel11, new XYConstraints(5, 35, 65, 15));
        jPanel2.add(Costo, new XYConstraints(520, 5, 90, 20));
        jPanel2.add(jLabel9, new XYConstraints(475, 10, 40, 15));
        jPanel2.add(jButton2, new XYConstraints(445, 5, 20, 20));
        jPanel2.add(NombreProducto, new XYConstraints(150, 5, 295, 20));
        jPanel2.add(CodigoBarra, new XYConstraints(65, 5, 85, 20));
        jPanel2.add(jLabel8, new XYConstraints(5, 10, 100, 15));
        jPanel1.add(jLabel117, new XYConstraints(663, 83, 100, 15));
        jPanel1.add(idTipoDocumento, new XYConstraints(103, 78, 155, 20));
        jPanel1.add(jLabel116, new XYConstraints(3, 83, 115, 15));
        jPanel1.add(fechaContable, new XYConstraints(758, 78, 125, 20));
        jPanel1.add(jLabel115, new XYConstraints(433, 83, 95, 15));
        jPanel1.add(fechaDocumento, new XYConstraints(523, 78, 130, 20));
        jPanel1.add(jLabel114, new XYConstraints(3, 58, 95, 15));

        jPanel1.add(idClaseCompra, new XYConstraints(103, 53, 105, 20));


        jPanel1.add(jLabel113, new XYConstraints(663, 33, 95, 15));
        jPanel1.add(procafe, new XYConstraints(758, 28, 80, 20));



        jPanel1.add(jLabel112, new XYConstraints(433, 58, 80, 15));
        jPanel1.add(indiceFondoEmergencia, new XYConstraints(523, 53, 75, 20));

        jPanel1.add(formasPago, new XYConstraints(103, 28, 125, 20));
        jPanel1.add(jLabel5, new XYConstraints(3, 33, 100, 15));

        jPanel1.add(jLabel4, new XYConstraints(433, 33, 65, 15));
        jPanel1.add(noVenta, new XYConstraints(523, 28, 75, 20));
        jPanel1.add(jButton1, new XYConstraints(408, 3, 20, 20));
        jPanel1.add(Factura, new XYConstraints(318, 78, 105, 20));
        jPanel1.add(Fecha, new XYConstraints(523, 3, 105, 20));
        jPanel1.add(NombreProveedor, new XYConstraints(103, 3, 300, 20));
        jPanel1.add(jLabel3, new XYConstraints(263, 83, 60, 15));
        jPanel1.add(jLabel2, new XYConstraints(433, 8, 100, 15));
        jPanel1.add(jLabel1, new XYConstraints(3, 8, 65, 15));
        // The product entry strip jPanel2 is nested in the general-data tab but hidden at the end
        // of jbInit; rows are added through comprasNuevaAgregar instead, and the strip's Enter-key
        // handlers remain attached.
        jPanel1.add(jPanel2, new XYConstraints(75, 35, 785, 65));
        jPanel1.add(fechaPago, new XYConstraints(758, 3, 105, 20));
        jPanel1.add(jLabel19, new XYConstraints(663, 8, 100, 15));
        // CodigoProducto is never added to a panel; only LimpiarCampos touches it.
        CodigoProducto.setVisible(false);

        // Starting entry date from ObtenerFecha with argument 0 and the connection;
        // LoadDatosGeneral overwrites it for a stored purchase.
        Fecha.setText(FrameMain.Gt.ObtenerFecha(0, conn));

        final ListSelectionModel rowSM = this.jTable1.getSelectionModel();

        /**
         * ACTION PERFORMED DE BUTTONS
         */

        this.jButton11.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jButton11_actionPerformed(e);
                }
            });
        /**
         * JLABELS Y TEXTOS PARA PROCAFE
         */

        this.jLabel21.setText("Ret. (1.5%):");
        this.jLabel21.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.retencion2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.retencion2.setText("0.0");
        this.retencion2.setHorizontalAlignment(SwingConstants.RIGHT);
        this.retencion2.setEditable(false);
        
        this.indiceFondoEmergencia.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    indiceFondoEmergencia_focusLost(e);
                }
            });
        
        this.indiceFondoEmergencia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                indiceFondoEmergencia_keyReleased(e);
            }
        });

        this.jLabel112.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel112.setText("F.Emerg.:");
        this.indiceFondoEmergencia.setText("0");
        this.indiceFondoEmergencia.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        this.fondoEmergencia.setEditable(false);
        this.jLabel20.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel20.setText("Fondo Emerg.:");
        this.fondoEmergencia.setHorizontalAlignment(SwingConstants.RIGHT);
        this.fondoEmergencia.setText("0.0");
        this.fondoEmergencia.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        /**
         * FIN JLABELS Y TEXTOS PARA PROCAFE
         */
        jButton1.setToolTipText("Alt + P");

        formasPago.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        formasPago.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    formasPago_actionPerformed(e);
                }
            });

        jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("For.Pago:");

        NumComprobanteRetencion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton11.setIcon(Print);
        jButton11.setToolTipText("Comp. Ret.");
        jButton11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton11.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton11.setMargin(new Insets(2, 2, 2, 2));
        jButton11.setText("C.Ret.");
        // Enabled only after a successful save, so the retention voucher report is run for an
        // id_compra that exists in CAF_COMPRAS.
        jButton11.setEnabled(false);


        // windowClosing removes the shortcut dispatcher and refreshes the parent's list;
        // windowClosed removes it again so the shortcuts also stop for windows that are disposed
        // directly.
        this.addWindowListener(new java.awt.event.WindowAdapter() {

                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
                // Cambiar Cosecha disposes every frame without closing it.
                public void windowClosed(WindowEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(atajos);
                }
            });
        noVenta.setEditable(false);
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("No.Venta:");

        noVenta.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        jButton9.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jButton9_actionPerformed(e);
                }
            });
        // Editar stays disabled until a save succeeds, and jButton9_actionPerformed disables it
        // again once used.
        jButton9.setEnabled(false);
        jButton9.setText("Editar");
        jButton9.setMargin(new Insets(2, 2, 2, 2));
        jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton9.setToolTipText("Editar Orden de Compra");
        jButton9.setIcon(Add);
        Costo.addKeyListener(
            new java.awt.event.KeyAdapter() {

                public void keyReleased(KeyEvent e) {
                    Costo_keyReleased(e);
                }
            });
        Fecha.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        fechaPago.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Dates can only be picked through the picker buttons, not typed; CierreFactura disables
        // Fecha's button after a save and Editar re-enables both pickers.
        Fecha.setTextFieldEditable(false);
        fechaPago.setTextFieldEditable(false);
        Fecha.setLabelPreferedSize(new Dimension(0, 0));
        fechaPago.setLabelPreferedSize(new Dimension(0, 0));
        jLabel19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel19.setText("Fecha de Pago:");
        Lote.addKeyListener(new java.awt.event.KeyAdapter() {

                public void keyReleased(KeyEvent e) {
                    Lote_keyReleased(e);
                }
            });
        Comentario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Comentario.setWrapStyleWord(true);
        Comentario.setLineWrap(true);

        CantidadLetras.setEditable(false);
        CantidadLetras.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        CantidadLetras.setWrapStyleWord(true);
        CantidadLetras.setLineWrap(true);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jLabel18.setText("Retenc.Iva:");
        jLabel18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Retencion.setEditable(false);
        Retencion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Retencion.setText("0.00");
        Retencion.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel17.setText("Exenta:");
        VentasExentas.setHorizontalAlignment(SwingConstants.RIGHT);
        VentasExentas.setText("0.0");
        VentasExentas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        VentasExentas.setEditable(false);
        jLabel12.setText("Gravada:");
        jLabel12.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        VentasGravadas.setEditable(false);
        VentasGravadas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        VentasGravadas.setText("0.0");
        VentasGravadas.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Lote:");
        jLabel16.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Lote.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Lote.setToolTipText("null");
        jButton3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton6.setMargin(new Insets(2, 2, 2, 2));
        jButton7.setMargin(new Insets(2, 2, 2, 2));
        jButton7.setText("Print");
        jButton6.setText("Guardar");
        jButton4.setText("Eliminar");

        jButton3.setText("Agregar");
        jLabel111.setText("Gravado:");
        jLabel111.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Gravado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setText("Sub-Total:");
        SubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        SubTotal.setText("0.0");
        SubTotal.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        SubTotal.setEditable(false);
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("IVA 13%:");
        Iva.setHorizontalAlignment(SwingConstants.RIGHT);
        Iva.setText("0.0");
        Iva.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Iva.setEditable(false);
        jCheckBox1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jCheckBox1.setText("Ingreso unitario por codigo de barra");
        CodigoBarra.addKeyListener(
            new java.awt.event.KeyAdapter() {

                public void keyReleased(KeyEvent e) {
                    CodigoBarra_keyReleased(e);
                }
            });
        jTable1.addMouseListener(
            new java.awt.event.MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    jTable1_mouseClicked(e);
                }
            });
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Total:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Total.setEditable(false);
        Total.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Total.setText("0.0");
        Total.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout2);
        // Printing starts disabled and is enabled by CierreFactura once the purchase has a stored
        // idOperacion.
        jButton7.setEnabled(false);
        jButton7.addActionListener(
            new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jButton7_actionPerformed(e);
                }
            });
        jButton6.addActionListener(
            new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jButton6_actionPerformed(e);
                }
            });

            // Tracks the selected row into ProductoEliminar; deletion itself reads
            // jTable1.getSelectedRow directly.
            rowSM.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {

                    //Ignore extra messages.
                    if (e.getValueIsAdjusting()) return;

                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        System.out.println("No rows are selected.");
                    } else {
                        TableModel model = jTable1.getModel();
                        int selectedRow = lsm.getMinSelectionIndex();
                        Object data = model.getValueAt(selectedRow, 0);
                        ProductoEliminar = data.toString();
                    }

                }
            });
        
        /**
         * DATOS Y JLABELS PARA EL COMPROBANTE DE RETENCION
         */
        

        this.NumComprobanteRetencionSerie.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.NumComprobanteRetencionResolucion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel110.setText("No. de Serie:");
        this.jLabel110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        this.jLabel118.setText("No. de Resolucion:");
        this.jLabel118.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        this.jLabel117.setText("Fecha Contable:");
        this.jLabel117.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

        this.jLabel116.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel116.setText("Tipo Documento:");
        this.jLabel115.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel115.setText("Fecha Docum:");
        this.fechaContable.setDateFormatString("dd/MM/yyyy");
        this.jLabel114.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel114.setText("Tipo Compra:");
        this.fechaDocumento.setDateFormatString("dd/MM/yyyy");
        this.totalProcafe.setEditable(false);
        this.totalProcafe.setHorizontalAlignment(SwingConstants.RIGHT);
        this.totalProcafe.setText("0.0");
        this.totalProcafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel22.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel22.setText("Procafe CSC:");
        this.idClaseCompra.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    idClaseCompra_actionPerformed(e);
                }
            });

        this.procafe.setText("0");
        this.procafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.procafe.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                procafe_keyReleased(e);
            }
        });
        this.procafe.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    procafe_focusLost(e);
                }
            });
        this.jLabel113.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        this.jLabel113.setText("Procafe CSC:");
        // Atajos globales: F12 imprime, F3 elimina el producto seleccionado y F4 guarda la compra
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(atajos = new KeyEventDispatcher() {
                public boolean dispatchKeyEvent(KeyEvent e) {
                    // While registered, the dispatcher receives pressed, typed and released events
                    // for every window of the application; only the key code is tested, so both
                    // the press and the release of an F-key match.
                    int key = e.getKeyCode();
                    System.out.println(System.currentTimeMillis() - valor);
                    // solo atiende la tecla si pasaron mas de 500 ms desde el evento anterior
                    if ((System.currentTimeMillis() - valor > 500)) {
                        // F12 prints only after a save and otherwise shows a message. Because
                        // press and release both match, the 500 ms gap is what keeps one keystroke
                        // from printing twice.
                        if (key == KeyEvent.VK_F12) {
                            if (BandCierre == false) {
                                FrameMain.Ap.GetMessage("No se puede Imprimir la Orden si no se ha hecho el cierre de la factura",
                                                        3, "Mensaje");
                            } else {
                                PrintForm();
                            }
                        }
                        // F3 deletes the selected row only while BandCierre is false;
                        // EliminarProducto needs a row to be selected.
                        if (key == KeyEvent.VK_F3) {
                            if (!BandCierre) {
                                EliminarProducto();
                            }
                        }
                        // F4 saves only while BandCierre is false; since Editar sets it to true,
                        // changes made after Editar are saved through the Guardar button.
                        if (key == KeyEvent.VK_F4) {
                            if (BandCierre) {
                                FrameMain.Ap.GetMessage("El Cierre de la Factura ya se realizo.\nSi desea Modificar la Factura, Vaya a la opcion de Modificación.",
                                                        3, "Mensaje");
                            } else {
                                CierreFactura();
                            }
                        }

                    }
                    // Updated on every event, including ignored ones, so auto-repeat of a held
                    // key, or any key typed less than 500 ms before an F-key, suppresses that
                    // F-key.
                    valor = System.currentTimeMillis();
                    // Returning false lets the event continue to its normal target, so the focused
                    // component still receives these keys.
                    return false;
                }
            }
            );

            // This first LoadTable installs the model and header renderer while columns is still
            // empty, so the table shows its columns from the start.
            LoadTable();
            jPanel2.setVisible(false);
        
        // setMnemonic gives each button an Alt plus letter shortcut; jButton1 gets Alt+P, matching
        // its tooltip.
        jButton9.setText(FrameMain.Gt.underlineString("Editar",1));
        jButton9.setMnemonic('E');
        
        jButton3.setText(FrameMain.Gt.underlineString("Agregar",1));
        jButton3.setMnemonic('A');
        
        jButton4.setText(FrameMain.Gt.underlineString("Borrar",1));
        jButton4.setMnemonic('B');
        
        jButton6.setText(FrameMain.Gt.underlineString("Guardar",1));
        jButton6.setMnemonic('G');
        
        jButton7.setText(FrameMain.Gt.underlineString("Imrimir",1));
        jButton7.setMnemonic('I');
        
        jButton11.setText(FrameMain.Gt.underlineString("Reten.",1));
        jButton11.setMnemonic('R');
        
        jButton1.setMnemonic('P');
    }



    /**
     * Reinstalls dataModel on jTable1, restyles it and recomputes the footer in a fixed order:
     * gravada, exenta, IVA and SubTotal first, then calcularRetencion, which reads SubTotal, then
     * the procafe and emergency-fund amounts, and last Total, which subtracts them. A parse
     * failure is printed and leaves only the fields set before it updated.
     */
    private void LoadTable() {
        try {


            Nombrecolumns.add("QQ Oro");
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("Precio");
            Nombrecolumns.add("Total");
            Nombrecolumns.add("Preparación");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("idPreparacion");
            Nombrecolumns.add("idTipo");


            // Setting the model makes the table rebuild its columns from the model, which is why
            // widths and renderers are reapplied on every call.
            jTable1.setModel(dataModel);

            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(445);
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(80);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(110);
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(165);

            jTable1.setRowHeight(20);
            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            DefaultTableCellRenderer rendererc = new DefaultTableCellRenderer();
            rendererc.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);

            renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());

            JTableHeader tj = jTable1.getTableHeader();
            // Header cells use a centred, bold renderer on a grey background.
            tj.setDefaultRenderer(renderer);
    
            // Price and total columns are right-aligned.
            jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(rendererc);
            jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(rendererc);
            // VExentas is never added to, so every row total counts as gravada and Exenta shows
            // zero.
            double VGrabadas = 0.0, iva = 0.0, descuentos = 0.0, t = 0.0, d = 0.0, dG = 0.0, VExentas = 0.0, total = 0.0, totalQQ=0.0;
            // Walks the flat vector one row at a time: quantities at offset 0 feed totalQQ and row
            // totals at offset 3 feed VGrabadas, with commas stripped before parsing.
            for (int i = 0; i < columns.size(); i = i + 12) {
                VGrabadas = VGrabadas + Double.parseDouble(columns.elementAt(i + 3).toString().replaceAll(",", ""));
                total = total + Double.parseDouble(columns.elementAt(i + 3).toString().replaceAll(",", ""));
                totalQQ = totalQQ + Double.parseDouble(columns.elementAt(i).toString().replaceAll(",", ""));
            }

            VentasGravadas.setText(FrameMain.Gt.FormatValue("#.##", VGrabadas));
            VentasExentas.setText(FrameMain.Gt.FormatValue("#.##", VExentas));

            // IVA on the gravada amount is formatted and parsed back, so the same figure feeds
            // both SubTotal and the Iva field.
            iva = Double.parseDouble(FrameMain.Gt.FormatValue("#.##", VGrabadas * FrameMain.Gt.IVA).replaceAll(",", ""));
            SubTotal.setText(FrameMain.Gt.FormatValue("#.##", VExentas + VGrabadas + iva));
            Iva.setText(FrameMain.Gt.FormatValue("#.##", iva));


            // Must follow the SubTotal assignment, since calcularRetencion reads that field, and
            // precede Total, which subtracts Retencion.
            calcularRetencion();

            /**
             * CALCULANDO LOS VALORES DE PROCAFE
             */
            this.fondoEmergencia.setText(FrameMain.Gt.FormatValue("#.##", totalQQ * Double.parseDouble(this.indiceFondoEmergencia.getText().replaceAll(",", ""))));
            this.totalProcafe.setText(FrameMain.Gt.FormatValue("#.##", totalQQ * Double.parseDouble(this.procafe.getText().replaceAll(",", ""))));
            // The 1.5% retention needs the producer flag "Si" and purchase type "1", and is taken
            // on gravada plus exenta minus the fondo: with 1500 gravada and a fondo of 30, (1500 -
            // 30) * 0.015 = 22.05.
            if(aplicarRetencion2.getText().equals("Si") && idTipoCompra.equals("1"))
                this.retencion2.setText(FrameMain.Gt.FormatValue("#.##",((VGrabadas + VExentas - Double.parseDouble(this.fondoEmergencia.getText().replaceAll(",", ""))) * 0.015)));
            else
                this.retencion2.setText("0.00");
            // Total subtracts procafe, IVA retention, fondo and the 1.5% retention from exenta
            // plus gravada plus IVA; continuing the example and leaving IVA and Retencion aside,
            // 1500 - 22.5 - 30 - 22.05 = 1425.45.
            Total.setText(FrameMain.Gt.FormatValue("#.##", VExentas + VGrabadas + iva   -
                                                  Double.parseDouble(this.totalProcafe.getText().replaceAll(",", ""))  - 
                                                  Double.parseDouble(this.Retencion.getText().replaceAll(",", ""))   -
                                                  Double.parseDouble(this.fondoEmergencia.getText().replaceAll(",", "")) -
                                                  Double.parseDouble(this.retencion2.getText().replaceAll(",", ""))));
            // CantidadLetras gets ConvertirNumerosATexto applied to the comma-free Total text.
            CantidadLetras.setText(FrameMain.Gt.ConvertirNumerosATexto(Total.getText().replaceAll(",", "")));

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Reads the header row joined to its producer (name and tax flags) and its payment form, and
     * copies each column into the form fields and holders; with these inner joins, a purchase
     * whose producer or payment form row is missing returns no row and the form keeps its
     * defaults.
     */
    private void LoadDatosGeneral() {
        try {
            String sql =
                "select a.*,b.nombre_productor,c.nombre_forma_pago,b.gran_contribuyente,b.aplicar_retencion_2 from caf_compras a, caf_productores b, caf_formas_pago c where a.id_productor = b.id_productor and a.id_forma_pago = C.id_forma_pago and a.id_compra= " +
                idOperacion;
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                IdProveedor.setText(rs.getString("id_productor"));
                idTipoCompra = rs.getString("id_tipo_compra");
                NombreProveedor.setText(rs.getString("nombre_productor"));
                Fecha.setText(rs.getString("fecha"));
                noVenta.setText(rs.getString("id_venta_productor"));
                Factura.setText(rs.getString("factura"));
                this.procafe.setText(rs.getString("procafe"));
                proveedorGranContribuyente.setText(rs.getString("gran_contribuyente"));
                aplicarRetencion2.setText(rs.getString("aplicar_retencion_2"));
                fechaPago.setText(rs.getString("fecha_pago"));
                // The payment form is selected by its name, so the selection takes effect only
                // when that name is among the active forms loadFormasPago added to the combo.
                formasPago.setSelectedItem(rs.getString("nombre_forma_pago"));
                NumComprobanteRetencion.setText(rs.getString("num_com_retencion"));
                
                // retencion_2 is shown as stored, but the LoadTable that follows recomputes it
                // from the current rows and flags.
                this.indiceFondoEmergencia.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("indice_fondo_emergencia")));
                this.retencion2.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("retencion_2")));
                // setSelectedItem matches through equals, so a bean built from the stored id and
                // an empty name selects the loaded entry only if beansComprasClases compares by
                // id; the same applies to beansTipoDocumento below.
                this.idClaseCompra.setSelectedItem(new beansComprasClases(rs.getString("id_clase_compra"), ""));
                Comentario.setText(rs.getString("COMENTARIOS"));
                // Dates go straight into the choosers; a null column leaves a chooser empty, which
                // fechaSql turns back into SQL NULL on save.
                fechaContable.setDate(rs.getDate("fecha_contable"));
                fechaDocumento.setDate(rs.getDate("fecha_documento"));
                idTipoDocumento.setSelectedItem(new beansTipoDocumento(rs.getString("id_tipo_documento"),""));
                NumComprobanteRetencionSerie.setText(rs.getString("NUM_COM_RETENCION_SERIE"));
                NumComprobanteRetencionResolucion.setText(rs.getString("NUM_COM_RETENCION_RESOLUCION"));
                
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Appends one twelve-element row to columns per stored detail line, joined to its coffee type
     * and preparation names; it does not clear columns first, so it relies on the vector being
     * empty, as it is when the constructor calls it.
     */
    private void LoadDatosDetalle() {
        try {
            String sql =
                "select a.*,b.nombre_tipo_cafe, c.nombre_preparacion from caf_compras_detalle a, caf_tipos_cafes b, caf_preparaciones c where a.id_tipo_cafe = b.id_tipo_cafe and   a.id_preparacion = c.id_preparacion and   a.id_compra= " +
                idOperacion;
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            double precio = 0, cantidad = 0;
            while (rs.next()) {
                precio = rs.getDouble("precio");
                cantidad = rs.getDouble("cantidad");
                // Row layout used throughout: 0 quantity, 1 coffee type name, 2 price, 3 quantity
                // times price, 4 preparation name, 5 to 9 empty, 10 id_preparacion, 11
                // id_tipo_cafe. Only offsets 0, 2, 10 and 11 are written back on save.
                columns.add(FrameMain.Gt.FormatValue("#.##", cantidad));
                    columns.add(rs.getString("nombre_tipo_cafe"));
                    columns.add(FrameMain.Gt.FormatValue("#.##", precio));
                    // The row total is not a database column; it is rebuilt from price and
                    // quantity, so 10 at 100 gives 1000.
                    columns.add(FrameMain.Gt.FormatValue("#.##", precio * cantidad));
                    columns.add(rs.getString("nombre_preparacion"));
                    columns.add("");
                    columns.add("");
                    columns.add("");
                    columns.add("");
                    columns.add("");
                    columns.add(rs.getString("id_preparacion"));
                    columns.add(rs.getString("id_tipo_cafe"));
                
            }
            rs.close();
            stmt.close();
            LoadTable();
        } catch (Exception e) {
            // On a read error the lines are discarded, BandCierre is set and Guardar disabled, so
            // a partly loaded list cannot replace the stored lines, which CierreFactura deletes
            // and reinserts from columns.
            System.out.println(e);
            columns.clear();
            BandCierre = true;
            jButton6.setEnabled(false);
        }
    }

    private void jButton2_actionPerformed(ActionEvent e) { }

    /**
     * Passes ListaProductores the fields for producer id, name, gran-contribuyente flag and
     * aplicar_retencion_2 flag, plus two new JTextFields whose contents this window does not keep;
     * the LoadTable afterwards reapplies the retentions using the flags now held.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        
        ListaProductores lista =
            new ListaProductores(this, "", true, conn, IdProveedor, NombreProveedor, proveedorGranContribuyente,
            new JTextField(),new JTextField(),aplicarRetencion2 );

        lista.setVisible(true);
        LoadTable();
    }

    /**
     * Opens the add-row dialog repeatedly so several rows can be entered in one go; the loop
     * condition is the static volverCargar text.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        volverCargar.setText("Si");
        while (volverCargar.getText().equals("Si")) {
            // Each round builds a new comprasNuevaAgregar that receives the shared columns vector
            // and the purchase type.
            comprasNuevaAgregar agregar = new comprasNuevaAgregar(this, "", true, columns,idTipoCompra);
            agregar.setVisible(true);
            System.out.println(volverCargar.getText());
            // LoadTable after each round reinstalls the model and refreshes totals with whatever
            // rows columns now holds.
            LoadTable();
        }
    }

    /**
     * Clears the product entry fields after a row deletion; Descuento keeps its value.
     */
    private void LimpiarCampos() {
        CodigoProducto.setText("");
        CodigoBarra.setText("");
        NombreProducto.setText("");
        Costo.setText("");
        Unidades.setText("");
        Lote.setText("");
    }

    /**
     * Part of the Enter-key chain of the product strip: Costo moves to Unidades, Unidades to Lote,
     * Lote to Descuento and Descuento to CodigoBarra, with Costo and Unidades validated before
     * moving on.
     */
    private void Unidades_keyReleased(KeyEvent e) {
        // The check for "0" is a literal text match, so "0.0" passes it.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Unidades.getText().length() == 0) {
                FrameMain.Ap.GetMessage("Debe de Seleccionar las unidades a Ingresar", 3,
                                        "Mensaje");
                return;
            }
            if (Unidades.getText().equals("0")) {
                FrameMain.Ap.GetMessage("Las Unidades a ingresar no pueden ser cero", 3,
                                        "Mensaje");
                return;
            }
            if (!FrameMain.Gt.IsNumber(Unidades.getText())) {
                FrameMain.Ap.GetMessage("Digite un numero valida en las unidades", 3,
                                        "Mensaje");
                return;
            }
            Lote.grabFocus();
        }
    }

    /**
     * Any key release on an emptied field writes "0" back, so the discount is never left blank;
     * Enter then returns focus to CodigoBarra for the next product.
     */
    private void Descuento_keyReleased(KeyEvent e) {
        if (Descuento.getText().length() == 0) {
            Descuento.setText("0");
        }
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            CodigoBarra.grabFocus();
        }
    }


    private void jButton4_actionPerformed(ActionEvent e) {
        EliminarProducto();
            jTable1.clearSelection();
    }

    /**
     * Removes the selected row's twelve elements from columns and rebuilds the table. A row must
     * be selected: with none, getSelectedRow returns -1 and the computed index is negative.
     */
    private void EliminarProducto(){
        // Each removal shifts the following elements left, so removing the same start index twelve
        // times deletes the whole row; for row 2 that is the twelve elements starting at index 24.
        // The selection keeps pointing at that row because the table is not told of the change
        // until LoadTable.
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        columns.remove(jTable1.getSelectedRow() * 12);
        jTable1.clearSelection();
        LoadTable();
        LimpiarCampos();
    }

    // Convierte un valor numerico de la pantalla (con separadores de miles) para la sentencia SQL
    private BigDecimal numeroSql(Object valor) {
        // For example "1,234.50" becomes 1234.50; empty or non-numeric text throws
        // NumberFormatException, which inside CierreFactura ends in ROLLBACK and a message.
        return new BigDecimal(valor.toString().replaceAll(",", ""));
    }

    // Devuelve la fecha seleccionada como texto, o null si no hay fecha
    private String fechaSql(JDateChooser campo) {
        // The null is bound as SQL NULL by asignarParametros; a chosen date is turned into text by
        // GeneralTools.convertDateToString.
        if (GeneralTools.getDateToTextField(campo).getText().equals("")) {
            return null;
        }
        return GeneralTools.convertDateToString(campo.getDate());
    }

    // Asigna los parametros en orden a la sentencia preparada
    private void asignarParametros(PreparedStatement ps, Vector parametros) throws SQLException {
        // JDBC parameters are 1-based, so element i goes to position i + 1; a null element is sent
        // with setNull as VARCHAR and any other value through setObject, so BigDecimal and String
        // values keep their types.
        for (int i = 0; i < parametros.size(); i++) {
            Object valor = parametros.elementAt(i);
            if (valor == null) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                ps.setObject(i + 1, valor);
            }
        }
    }

    /**
     * Validation runs top to bottom and stops at the first failure with a message: producer,
     * payment date, payment form, document number (confirmable), retention voucher data when
     * Retencion is above zero, fondo and procafe values, purchase class, document type and the two
     * optional dates. Only then does the transaction start.
     */
    private void CierreFactura() {

        if(NombreProveedor.getText().length() ==0)
        {
            FrameMain.Ap.GetMessage("Debe de Seleccionar el proveedor", 3, "Mensaje");
            return;
        }
        
        if(fechaPago.getText().equals("")){
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de pago.", 3, "Mensaje");
            return;
            
        }
        
        // Index 0 is the empty placeholder from loadFormasPago, so any higher index maps to a real
        // code in vectorFormasPago.
        if(formasPago.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la FORMA DE PAGO (Credito o Contado).", 3, "Mensaje");
            return;
        }

        // An empty document number is allowed after confirmation; when the GetMessage call with
        // type 4 returns false, focus goes back to Factura and nothing is saved.
        if (Factura.getText().length() == 0) {
            if (!FrameMain.Ap.GetMessage("No ha digitado el numero del documento fiscal del proveedor. Por lo tanto los productos estaran pendientes de ingreso\n" +
                                         "hasta que digite el numero en la actualizacion de la orden de compra.\n\n" +
                                         "Desea continuar sin digitar el No. del comprobante ?",
                                         4, "Mensaje")) {
                Factura.grabFocus();
                return;
            }
        }

        // Retencion was computed by LoadTable, so whether the voucher fields are required depends
        // on the producer flags and SubTotal; 0.00 skips all three checks.
        if(Double.parseDouble(Retencion.getText().replaceAll(",",""))> 0){
                if(NumComprobanteRetencion.getText().length() == 0){
                    FrameMain.Ap.GetMessage("No ha digitado el numero del comprobante de retencion.", 
                    3, "Mensaje");
                    return;
                }
                if(NumComprobanteRetencionSerie.getText().length() == 0){
                    FrameMain.Ap.GetMessage("No ha digitado el numero de serie del comprobante de retencion.", 
                    3, "Mensaje");
                    return;
                }
                if(NumComprobanteRetencionResolucion.getText().length() == 0){
                    FrameMain.Ap.GetMessage("No ha digitado el numero de resolución del comprobante de retencion.", 
                    3, "Mensaje");
                    return;
                }
        }
        
        // fondoEmergencia is checked with commas removed, while procafe is checked as typed.
        if(!FrameMain.Gt.IsCurrency(this.fondoEmergencia.getText().replaceAll(",", "")))
        {
            FrameMain.Ap.GetMessage("El fondo de emergencia no es valido.", 3, "Mensaje");
            return;
        }
        if(!FrameMain.Gt.IsCurrency(this.procafe.getText()))
        {
            FrameMain.Ap.GetMessage("el valor de procafe no es valido no es valido.", 1, "");
            return;
        }
        
        // Index 0 of both combos is the "- Elija -" entry the constructor loads.
        if(this.idClaseCompra.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar el tipo de compra.", 1, "");
            return;
        }
        if(this.idTipoDocumento.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar el tipo de documento.", 1, "");
            return;
        }
        // Both dates are optional; a chosen date is converted to text and checked against the
        // yyyy/MM/dd pattern.
        if(!GeneralTools.getDateToTextField(fechaDocumento).getText().equals(""))
        {
            if(!FrameMain.Gt.esFechaValida(GeneralTools.convertDateToString(this.fechaDocumento.getDate()), "yyyy/MM/dd"))
            {
                FrameMain.Ap.GetMessage("La fecha del documento no es valida.", 1, "");
                return;
            }
        }
        if(!GeneralTools.getDateToTextField(fechaContable).getText().equals(""))
        {
            if(!FrameMain.Gt.esFechaValida(GeneralTools.convertDateToString(this.fechaContable.getDate()), "yyyy/MM/dd"))
            {
                FrameMain.Ap.GetMessage("La fecha contable no es valida.", 1, "");
                return;
            }
        }
        String sqlEncabezado = "";
        String sqlDetalle = "";
        // Estado is "P" when no document number was given and "A" otherwise.
        String Estado = "A";
        if (Factura.getText().length() == 0) {
            
            Estado = "P";
        }
        // Captured before idOperacion is filled in, so the catch block knows whether to clear a
        // freshly assigned id.
        boolean nueva = idOperacion.equals("");
        try {
            // The header write, the detail delete and the detail inserts all run between
            // START_TRANSACTION and COMMIT, with ROLLBACK called from the catch block.
            FrameMain.Gt.START_TRANSACTION();
            Vector parametros = new Vector();
            if (idOperacion.equals("")) {
                // The new id is max(ID_COMPRA) + 1, or "1" when the table is empty; LoadMaxId
                // returns "0" if its query fails.
                idOperacion = LoadMaxId();
                sqlEncabezado =
                        "INSERT INTO CAF_COMPRAS" + "(" + "ID_COMPRA" + "," + "ID_PRODUCTOR" + "," + "ID_COSECHA" + "," +
                        "FECHA" + "," + "MONTO" + "," + "IVA" + "," + "RETENCION" + "," + "TOTAL_A_PAGAR" + "," +
                        "FONDO_EMERGENCIA" + "," + "NUM_COM_RETENCION" + "," + "FACTURA" + "," + "ID_FORMA_PAGO" +
                        "," + "INDICE_FONDO_EMERGENCIA" + "," + "RETENCION_2" + "," + "FECHA_PAGO" + "," +
                        "NUM_DOCUMENTO" + "," + "ID_VENTA_PRODUCTOR" +"," + 
                        " ID_TIPO_COMPRA" + "," + "PROCAFE" + "," + "TOTAL_PROCAFE"+ 
                    ","+ "COMENTARIOS"+ "," + "ID_CLASE_COMPRA" + "," + "ID_TIPO_DOCUMENTO" + "," + 
                    "FECHA_CONTABLE" + "," + "FECHA_DOCUMENTO"+ "," + "NUM_COM_RETENCION_SERIE"+ "," + 
                    " NUM_COM_RETENCION_RESOLUCION" + ")VALUES(" ;
                // 27 placeholders, one per listed column; the parametros list below must add
                // exactly 27 values in the same column order.
                sqlEncabezado += "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?" + ")";
                parametros.add(numeroSql(idOperacion));
                parametros.add(numeroSql(IdProveedor.getText()));
                parametros.add(numeroSql(FrameMain.idCosecha));
                parametros.add(Fecha.getText());
                // MONTO takes SubTotal (gravada plus exenta plus IVA) and TOTAL_A_PAGAR takes
                // Total after all deductions.
                parametros.add(numeroSql(SubTotal.getText()));
                parametros.add(numeroSql(Iva.getText()));
                parametros.add(numeroSql(Retencion.getText()));
                parametros.add(numeroSql(Total.getText()));
                parametros.add(numeroSql(this.fondoEmergencia.getText()));
                parametros.add(NumComprobanteRetencion.getText());
                parametros.add(Factura.getText());
                // The payment form code comes from vectorFormasPago at the combo's index, which
                // relies on both lists staying aligned.
                parametros.add(numeroSql(vectorFormasPago.elementAt(formasPago.getSelectedIndex())));
                parametros.add(numeroSql(this.indiceFondoEmergencia.getText()));
                parametros.add(numeroSql(this.retencion2.getText()));
                parametros.add(fechaPago.getText());
                // NUM_DOCUMENTO repeats the new ID_COMPRA.
                parametros.add(numeroSql(idOperacion));
                // ID_VENTA_PRODUCTOR numbers the purchase within its producer, harvest and
                // purchase type; it is written only on insert, since the UPDATE leaves it alone.
                parametros.add(numeroSql(loadMaxVenta()));
                parametros.add(numeroSql(idTipoCompra));
                parametros.add(numeroSql(this.procafe.getText()));
                parametros.add(numeroSql(this.totalProcafe.getText()));
                parametros.add(this.Comentario.getText());
                parametros.add(((beansComprasClases)this.idClaseCompra.getSelectedItem()).getId());
                parametros.add(numeroSql(((beansTipoDocumento)this.idTipoDocumento.getSelectedItem()).getId()));
                parametros.add(fechaSql(this.fechaContable));
                parametros.add(fechaSql(this.fechaDocumento));
                parametros.add(NumComprobanteRetencionSerie.getText());
                parametros.add(NumComprobanteRetencionResolucion.getText());
            } else {
                // The UPDATE sets 22 columns; ID_COSECHA, NUM_DOCUMENTO, ID_VENTA_PRODUCTOR and
                // ID_TIPO_COMPRA keep the values from the first insert. The 23 parameters below
                // follow the SET order and end with the WHERE id.
                sqlEncabezado = "UPDATE caf_compras SET " +
                    "ID_PRODUCTOR = ?, " +
                    "TOTAL_A_PAGAR = ?, " +
                    "FONDO_EMERGENCIA = ?, " +
                    "RETENCION_2 = ?, " +
                    "RETENCION = ?, " +
                    "PROCAFE = ?, " +
                    "FECHA_CONTABLE = ?," +
                    "FECHA_DOCUMENTO = ?," +
                    "id_clase_compra = ?, " +
                    "id_tipo_documento = ?, " +
                    "TOTAL_PROCAFE = ?, " +
                    "COMENTARIOS = ?, " +
                    "FECHA = ?, " +
                    "FECHA_PAGO = ?, " +
                    "IVA = ?, " +
                    "INDICE_FONDO_EMERGENCIA = ?, " +
                    "MONTO = ?, " +
                    "NUM_COM_RETENCION = ?, " +
                    "NUM_COM_RETENCION_SERIE = ?, " +
                    "NUM_COM_RETENCION_RESOLUCION = ?, " +
                    "id_forma_pago  = ?, " +
                    "factura = ? " +
                    "WHERE ID_COMPRA = ? ";
                parametros.add(numeroSql(IdProveedor.getText()));
                parametros.add(numeroSql(Total.getText()));
                parametros.add(numeroSql(this.fondoEmergencia.getText()));
                parametros.add(numeroSql(this.retencion2.getText()));
                parametros.add(numeroSql(Retencion.getText()));
                parametros.add(numeroSql(this.procafe.getText()));
                parametros.add(fechaSql(this.fechaContable));
                parametros.add(fechaSql(this.fechaDocumento));
                parametros.add(((beansComprasClases)this.idClaseCompra.getSelectedItem()).getId());
                parametros.add(((beansTipoDocumento)this.idTipoDocumento.getSelectedItem()).getId());
                parametros.add(numeroSql(this.totalProcafe.getText()));
                parametros.add(this.Comentario.getText());
                parametros.add(Fecha.getText());
                parametros.add(fechaPago.getText());
                parametros.add(numeroSql(Iva.getText()));
                parametros.add(numeroSql(this.indiceFondoEmergencia.getText()));
                parametros.add(numeroSql(SubTotal.getText()));
                parametros.add(NumComprobanteRetencion.getText());
                parametros.add(NumComprobanteRetencionSerie.getText());
                parametros.add(NumComprobanteRetencionResolucion.getText());
                parametros.add(numeroSql(vectorFormasPago.elementAt(formasPago.getSelectedIndex())));
                parametros.add(Factura.getText());
                parametros.add(numeroSql(idOperacion));
            }
            
            PreparedStatement stmt = conn.prepareStatement(sqlEncabezado);
            asignarParametros(stmt, parametros);
            stmt.executeUpdate();
            stmt.close();
            
            // Existing lines are deleted and the current columns rows inserted, so the stored
            // lines mirror the table at save time; for a new purchase the delete finds nothing.
            sqlEncabezado =
                    "delete from CAF_COMPRAS_detalle WHERE ID_COMPRA = ?";
                stmt = conn.prepareStatement(sqlEncabezado);
                stmt.setBigDecimal(1, numeroSql(idOperacion));
                stmt.executeUpdate();
                stmt.close();
            
            //insert detalle
            sqlDetalle =
                    "INSERT INTO CAF_COMPRAS_DETALLE(" + "ID_COMPRA," + "ID_TIPO_CAFE," + "CANTIDAD," +
                    "PRECIO," + "ID_PREPARACION)values(?,?,?,?,?)";
            stmt = conn.prepareStatement(sqlDetalle);
            // One INSERT per twelve-element row: id_tipo_cafe from offset 11, quantity from 0,
            // price from 2, id_preparacion from 10; with no rows the purchase is stored with no
            // lines.
            for (int i = 0; i < columns.size(); i = i + 12) {
                stmt.setBigDecimal(1, numeroSql(idOperacion));
                stmt.setBigDecimal(2, numeroSql(columns.elementAt(i + 11)));
                stmt.setBigDecimal(3, numeroSql(columns.elementAt(i)));
                stmt.setBigDecimal(4, numeroSql(columns.elementAt(i + 2)));
                stmt.setBigDecimal(5, numeroSql(columns.elementAt(i + 10)));
                System.out.println(sqlDetalle);
                stmt.executeUpdate();
            }
           
            stmt.close();
            
            // After a save the form switches to its saved state: adding, deleting, saving and
            // producer lookup are disabled, printing, Editar and the retention voucher enabled,
            // and F3/F4 blocked through BandCierre.
            BandCierre = true;
            bandEditar = false;
            jButton6.setEnabled(false);
            jButton3.setEnabled(false);
            jButton4.setEnabled(false);
            jButton2.setEnabled(false);
            jButton1.setEnabled(false);
            jButton7.setEnabled(true);
            jButton9.setEnabled(true);
            jButton11.setEnabled(true);
            if(Double.parseDouble(Retencion.getText().replaceAll(",",""))> 0)
                jButton11.setEnabled(true);
            
            this.formasPago.setEnabled(false);
            Fecha.setButtonEnabled(false);
                        Factura.setEditable(false);
                        NumComprobanteRetencion.setEditable(false);
            FrameMain.Gt.COMMIT();
        } catch (Exception e) {
            // On any failure ROLLBACK is called and the exception text is shown through
            // GetMessage.
            FrameMain.Gt.ROLLBACK();
            if (nueva) {
                idOperacion = "";
            }
            FrameMain.Ap.GetMessage(e.toString(), 1, "");
        }
    }

    private void jButton6_actionPerformed(ActionEvent e) {
         CierreFactura();
    }

    /**
     * Next purchase id from the highest ID_COMPRA; max() over an empty table gives NULL, which
     * getString returns as null and is mapped to "1". A query error returns "0".
     */
    private String LoadMaxId() {
        try (Statement stmt = conn.createStatement()) {
            
            String sql = "Select max(ID_COMPRA) + 1 as max from CAF_COMPRAS";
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
     * Same pattern limited to one producer, harvest and purchase type: a producer with sales
     * numbered 1 to 4 in this harvest and type gets 5, and one with none gets 1. These three
     * values are concatenated into the SQL text, so each must hold a plain number.
     */
    private String loadMaxVenta() {
        try (Statement stmt = conn.createStatement()) {
            
            String sql =
                "Select max(ID_VENTA_PRODUCTOR) + 1 as max from CAF_COMPRAS WHERE ID_PRODUCTOR =" +
                IdProveedor.getText() + " AND ID_COSECHA = " + FrameMain.idCosecha + " and id_tipo_compra = "+idTipoCompra;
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

    private void jButton7_actionPerformed(ActionEvent e) {
        PrintForm();
    }

    /**
     * Passes the print dialog the purchase id plus three amounts run through
     * ConvertirNumerosATexto: SubTotal minus Retencion (1130 - 10 gives 1120), the 1.5% retention,
     * and SubTotal.
     */
    private void PrintForm() {
        try {
            Map map = new HashMap();
            map.put("idCompra", idOperacion);
            // The difference is formatted with "#.##" and stripped of commas before conversion.
            map.put("cantidadLetras",FrameMain.Gt.ConvertirNumerosATexto(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",", "")) - Double.parseDouble(Retencion.getText().replaceAll(",", ""))).replaceAll(",","")));
            map.put("cantidadLetras2", FrameMain.Gt.ConvertirNumerosATexto(this.retencion2.getText().replaceAll(",","")));
            map.put("cantidadLetras3", FrameMain.Gt.ConvertirNumerosATexto(this.SubTotal.getText().replaceAll(",","")));
            // comprasNuevaImprimir also receives idTipoCompra, this window as owner and true for
            // the modal flag.
            comprasNuevaImprimir cni = new comprasNuevaImprimir(this, "",true,map,idTipoCompra);
            cni.setVisible(true);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private void jTable1_mouseClicked(MouseEvent e) {
    }

    private void CodigoBarra_keyReleased(KeyEvent e) {
    }

    private void Lote_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            Descuento.grabFocus();
        }
    }


    private void Costo_mouseReleased(MouseEvent e) { }

    /**
     * Enter moves on to Unidades only while the text passes IsCurrency; otherwise focus stays so
     * the cost can be corrected.
     */
    private void Costo_keyReleased(KeyEvent e) {
        if (FrameMain.Gt.IsCurrency(Costo.getText())) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                Unidades.grabFocus();
            }
        }
    }

    /**
     * After confirmation, re-enables producer lookup, row add and delete, saving, the payment
     * form, both date pickers, Factura and the retention number, and disables printing and Editar.
     * BandCierre stays true, so F3 and F4 remain blocked and Guardar updates the existing
     * idOperacion.
     */
    private void jButton9_actionPerformed(ActionEvent e) {

                     if (FrameMain.Ap.GetMessage("Esta seguro de Actualizar este DOCUMENTO ?",
                                                 4, "Mensaje de Sistema")) {
                         jButton3.setEnabled(true);
                         jButton4.setEnabled(true);
                         jButton2.setEnabled(true);
                         jButton1.setEnabled(true);
                         jButton6.setEnabled(true);
                         jButton7.setEnabled(false);
                         jButton9.setEnabled(false);
                         this.formasPago.setEnabled(true);
                         Fecha.setButtonEnabled(true);
                         fechaPago.setButtonEnabled(true);
                         Factura.setEditable(true);
                         NumComprobanteRetencion.setEditable(true);
                         BandCierre = true;
                         bandEditar = true;
                     }
                 }

    /**
     * Next document number for sucursal IdSucursal among far_operaciones rows with operation type
     * 1; CONVERT(NUM_DOCUMENTO, UNSIGNED) takes the maximum numerically, so "10" beats "9", and
     * ifnull gives 1 when no rows match.
     */
    private String LoadMaxFactura() {
        try (Statement stmt = conn.createStatement()) {
            String sql =
                "Select ifnull(max(CONVERT(NUM_DOCUMENTO,UNSIGNED) + 1),1) as max from far_operaciones where id_sucursal = " +
                IdSucursal + " and id_tipo_operacion = 1";
            System.out.println(sql);
            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                MaxId = rs.getString("max");
            }
            if (MaxId == null) {
                MaxId = "1";
            }
            if (MaxId.equals("0")) {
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
     * Removes the shortcuts first so they stop firing, then has the parent administrator reload
     * its list.
     */
    private void this_windowClosing(WindowEvent e) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(atajos);
        parent.LoadTable();
    }


    /**
     * Sets Retencion from SubTotal and the flags. SubTotal / (1 + IVA) recovers the amount before
     * IVA; with granContribuyente "Si", a producer marked "No" is retained at RETENCION on that
     * base only when it exceeds 100, otherwise 0.00.
     */
    private void calcularRetencion(){
        if(granContribuyente.equals("Si")){
            if(proveedorGranContribuyente.getText().equals("No")){
                // The threshold is tested on the pre-IVA base, not on SubTotal itself, and a base
                // of exactly 100 gives 0.00.
                if(Double.parseDouble(SubTotal.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA) >100){
                    Retencion.setText(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA)* FrameMain.Gt.RETENCION ));
                }else{
                    Retencion.setText("0.00");
                }
            }else if(proveedorGranContribuyente.getText().equals("Na") &&
                     ((beansTipoDocumento)this.idTipoDocumento.getSelectedItem()).getId().equals("202")){
                // For a producer marked "Na" with document type id "202", the whole IVA contained
                // in SubTotal is retained: base times IVA.
                Retencion.setText(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA)* FrameMain.Gt.IVA ));
            }else{
                Retencion.setText("0.00");
            }
        }else if(proveedorGranContribuyente.getText().equals("Si")){
                // Same rule as for "No", applied to producers marked "Si" when granContribuyente
                // is not "Si".
                if(Double.parseDouble(SubTotal.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA) >100){
                    Retencion.setText(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA)* FrameMain.Gt.RETENCION));
                }else{
                    Retencion.setText("0.00");
                }
        }else{
            Retencion.setText("0.00");   
        }
    }
    /**
     * Adds the empty placeholder and then each active payment form ordered by id, keeping the
     * combo and vectorFormasPago the same length and order; if the query fails, only what was
     * added before the failure remains.
     */
    private void loadFormasPago() {
        try (Statement stmt = conn.createStatement()) {
            String sql =
                "Select * from caf_formas_Pago where activo = 'A' order by id_forma_pago";
            System.out.println(sql);
            this.formasPago.addItem("");
            vectorFormasPago.add("");
            String codigo = "";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                codigo = rs.getString("id_forma_Pago");
                formasPago.addItem(rs.getString("nombre_forma_pago"));
                vectorFormasPago.add(codigo);
            }
            rs.close();
            stmt.close();
        }catch(Exception e){
            System.out.println(e);
        }
    }
    
    private void formasPago_actionPerformed(ActionEvent e) {
    }

    private void jButton10_actionPerformed(ActionEvent e) {
        
    }

    /**
     * Rejects a non-currency index with a message and leaves the totals as they were; a valid
     * value triggers LoadTable so the fondo and Total follow it.
     */
    private void indiceFondoEmergencia_focusLost(FocusEvent e) {
        if(!FrameMain.Gt.IsCurrency(this.indiceFondoEmergencia.getText()))
        {
            FrameMain.Ap.GetMessage("El numero del fondo de emergencia no es valido.", 1, "");
            return;
        }
        LoadTable();
    }

    /**
     * Sends the retention voucher report the purchase id, SubTotal minus Retencion run through
     * ConvertirNumerosATexto, and FrameMain.Gt.IVA under key iva; the button is enabled only after
     * a save.
     */
    private void jButton11_actionPerformed(ActionEvent e) {
        try {
            Map map = new HashMap();
            map.put("idCompra", idOperacion);
            map.put("cantidadLetras",FrameMain.Gt.ConvertirNumerosATexto(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",", "")) - Double.parseDouble(Retencion.getText().replaceAll(",", ""))).replaceAll(",","")));
            map.put("iva",FrameMain.Gt.IVA);
            FrameMain.rp.ExecuteReport("comprasComprobanteRetencion", "Vista", map, FrameMain.conn,2);
        } catch (Exception e1) {
            System.out.println(e1);
        }
    }

    private void procafe_keyReleased(KeyEvent e) {
    }

    private void indiceFondoEmergencia_keyReleased(KeyEvent e) {
    }

    /**
     * Same pattern as the fund index: an invalid procafe rate shows a message and skips the
     * recalculation, a valid one refreshes totalProcafe and Total through LoadTable.
     */
    private void procafe_focusLost(FocusEvent e) {
        if(!FrameMain.Gt.IsCurrency(this.procafe.getText()))
        {
            FrameMain.Ap.GetMessage("el valor de procafe no es valido no es valido.", 1, "");
            return;
        }
        LoadTable();
    }

    private void idClaseCompra_actionPerformed(ActionEvent e) {
        
        
    }
}
