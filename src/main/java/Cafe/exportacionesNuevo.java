/*
 * Edits one coffee export in a window with a header, a first tab of process rows and a second tab
 * of partidas. The header holds buyer, contract, dates, weights and Si/No flags. The process rows
 * are kept as beans, and the partidas are kept in a flat Vector of 16 cells per row. The
 * constructor fills the marca, preparacion and contract-type lookups and, when given an id, loads
 * the header, then the partidas, then the process rows. The process rows give the total sacos,
 * from which hacerSuma derives net weight, gross weight and QQ oro, while LoadTable values the
 * partidas with the header's weights and diferencial to produce the invoice totals. CierreFactura
 * validates the header and writes header, process rows and partidas in one transaction, after
 * which the print and edit buttons are enabled.
 */
package Cafe;

import Beans.beanCafExportacionesDetalleProcesos;
import Beans.beansGenericoString;

import Listas.ListaClientes;

import Tools.ButtonEditor;
import Tools.DoubleCellRenderer;
import Tools.GeneralTools;
import Tools.JComboBodegasEditor;
import Tools.JComboBodegasRenderer;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class exportacionesNuevo extends JFrame {

    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private XYLayout xYLayout3 = new XYLayout();
    private XYLayout xYLayout4 = new XYLayout();
    private String IdSucursal = "";
    //Conexion con la base de datos
    private Connection conn = null;
    /**
     * Holds the chosen buyer's id. It is never added to a panel, so it only carries the value that
     * ListaClientes fills, that LoadDatosGeneral loads and that the save writes as ID_CLIENTE;
     * empty text is the first thing CierreFactura rejects.
     */
    private JTextField idComprador = new JTextField();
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
    private String ProductoEliminar = "";
    /**
     * Id of the export being edited, or "" for a new one. CierreFactura replaces "" with the next
     * id before inserting and puts the old value back when the save fails, so a retry inserts
     * again rather than updating a row that was rolled back.
     */
    private String idOperacion = "";
    private String Usuario = "";
    /**
     * Set to true by a successful save and also by confirming Editar. The F12 handler prints only
     * while it is true, and the F3 and F4 handlers act only while it is false; the Guardar button
     * calls CierreFactura without looking at it.
     */
    private boolean BandCierre = false;
    /**
     * Time of the last key event seen by the application-wide dispatcher. A key only acts when
     * more than 500 ms have passed since the event before it.
     */
    private long valor = System.currentTimeMillis();
    private long valorAnt = 0;
    private JTextField Contacto = new JTextField();
    private JTextField Telefono = new JTextField();
    private Vector idTipoDocumento = new Vector();
    /**
     * The icons are built during field initialisation, before the constructor's try block runs. A
     * missing image makes getResource return null and ImageIcon throw, and that exception reaches
     * whoever creates the window.
     */
    Icon Delete = new ImageIcon(getClass().getResource("Imagenes/row_delete.png"));
    Icon Add = new ImageIcon(getClass().getResource("Imagenes/row_add.png"));
    Icon Print = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_IMPRIMIR));
    Icon Save = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    Icon comprasrecepcion = new ImageIcon(getClass().getResource("Imagenes/note_add.png"));
    Icon printer = new ImageIcon(getClass().getResource("Imagenes/printer3_16.png"));
    private JTextField Encontrado = new JTextField();
    private String sqlBusqueda = "";
    private JTable jTable2 = new JTable();
    /**
     * Only assigned here, so calcularRetencion takes its first branch every time.
     */
    private String granContribuyente = "Si";
    /**
     * Carries the buyer's "Si"/"No" large-taxpayer flag and is never placed on screen. It starts
     * empty, and calcularRetencion gives no retention for empty text, just as it does for "Si".
     */
    private JTextField clienteGranContribuyente = new JTextField();
    private Vector vectorFormasPago = new Vector();
    private JTextField idBanco = new JTextField("0");
    private JTextField numReferencia = new JTextField("");
    private JTextField titularReferencia = new JTextField("");
    private boolean inicio = false;
    /**
     * The list window that opened this one; this_windowClosing reloads its table.
     */
    private exportacionesAdministrador parent = null;
    private JButton jButton1 = new JButton();
    private JTextField nombreComprador = new JTextField();
    private JTextField condicionesPago = new JTextField();
    private JTextField cosecha = new JTextField();
    private JTextField noContratoComprador = new JTextField();
    private JTextField noCorrelativoExportador = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JLabel jLabel14 = new JLabel();
    private JLabel jLabel15 = new JLabel();
    private JTextField horaContratacion = new JTextField();
    private JLabel jLabel19 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel22 = new JLabel();
    private JPanelDatePicker fechaContratacion = new JPanelDatePicker("yyyy/MM/dd");
    private JPanelDatePicker fechaEmbarque = new JPanelDatePicker("yyyy/MM/dd");
    private JTextField nombreBancoCobranza = new JTextField();
    private JLabel jLabel117 = new JLabel();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTable jTable1 = new JTable();
    private JLabel jLabel1111 = new JLabel();
    private JTextField pesoSacos = new JTextField();
    private JTextField sacos = new JTextField();
    private JLabel jLabel119 = new JLabel();
    private JLabel jLabel1110 = new JLabel();
    private JTextField pesoNeto = new JTextField();
    private JLabel jLabel7 = new JLabel();
    private JTextField pesoBruto = new JTextField();
    private JLabel jLabel20 = new JLabel();
    private JComboBox nombrePreparacion = new JComboBox();
    private JComboBox nombreMarca = new JComboBox();
    private JLabel jLabel23 = new JLabel();
    private JLabel jLabel24 = new JLabel();
    private JTextField QQOro = new JTextField();
    private JLabel jLabel25 = new JLabel();
    private JTextField QQOroConversion = new JTextField();
    private JTextField pesoBrutoConversion = new JTextField();
    /**
     * Ids parallel to the preparacion combo items. Index 0 is "" for the "-- Elija --"
     * placeholder, and index n holds the id of item n, so a combo index can be used directly to
     * read the id back. idMarca below follows the same rule for the marca combo.
     */
    private Vector idPreparacion = new Vector();
    private Vector idMarca = new Vector();
    private Vector idTipoCafe = new Vector();
    private JLabel jLabel1112 = new JLabel();
    private JTextField diferencial = new JTextField();
    private JTextField firmaInscripcion = new JTextField();
    private JTextField firmaPermisoExportacion = new JTextField();
    private JLabel jLabel27 = new JLabel();
    private JLabel jLabel28 = new JLabel();
    private JLabel jLabel29 = new JLabel();
    /**
     * Filled at the end of jbInit with "", "Si" and "No". Index 0 means not chosen and is rejected
     * on save, and the same holds for pignorado and cancelado.
     */
    private JComboBox descargarInventario = new JComboBox();
    private JTextField lotesFijados = new JTextField();
    private JLabel jLabel1113 = new JLabel();
    private JTextField lotesTotal = new JTextField();
    private JLabel jLabel210 = new JLabel();
    private JLabel jLabel211 = new JLabel();
    private JComboBox pignorado = new JComboBox();
    private JLabel jLabel212 = new JLabel();
    private JComboBox cancelado = new JComboBox();
    private JTextField direccion = new JTextField();
    private JLabel jLabel3 = new JLabel();
    private JButton btnEditar = new JButton();
    private JScrollBar jScrollBar1 = new JScrollBar();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTableDetalleProcesos = new JTable();
    /**
     * Same object as this. The anonymous ButtonEditor in fireTableDetalleProcesos, where this
     * means the editor, uses it to pass the frame to the document window.
     */
    private exportacionesNuevo objetoParent;
    /**
     * Registered with the current KeyboardFocusManager in jbInit, so it sees key events from every
     * window of the application until the window listener removes it.
     */
    private KeyEventDispatcher despachadorTeclas;
    /**
     * Contract types loaded by the constructor. The renderer and editor of the first process
     * column both read this Vector, so it must be filled before fireTableDetalleProcesos installs
     * them.
     */
    private Vector<beansGenericoString> beanTipoContrato = new Vector<beansGenericoString>();

    /**
     * The cast to exportacionesAdministrador comes first, so a parent of any other type throws
     * ClassCastException, caught below, and the window is left without layout or lookups. jbInit
     * must run before the loads because they fill the combos and tables it sets up. The marca and
     * preparacion lists must also be loaded before LoadDatosGeneral, which picks combo indexes by
     * looking stored ids up in them.
     */
    public exportacionesNuevo(Frame parent, String title, boolean modal, String idOperacion) {
        try {
            this.parent = (exportacionesAdministrador) parent;
            this.conn = FrameMain.conn;
            this.idOperacion = idOperacion;
            this.objetoParent = this;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The harvest name shown always comes from the global current harvest, also for an
            // existing export; LoadDatosGeneral sets it again from the same source.
            cosecha.setText(FrameMain.nombreCosecha);
            loadMarcas();
            loadPreparaciones();
            GeneralTools.loadTiposExportaciones(this.conn, this.beanTipoContrato);
            // An empty id means a new export, and nothing is read. LoadDatosGeneral fills
            // pesoSacos, pesoBrutoConversion and diferencial, which LoadTable inside
            // LoadDatosDetalle uses to value the partidas. LoadDetalleProcesos then overwrites the
            // sacos total with the sum of the process rows and recomputes the weights.
            if (!idOperacion.equals("")) {
                inicio = true;
                LoadDatosGeneral();
                LoadDatosDetalle();
                LoadDetalleProcesos();
                inicio = false;
            }
            FrameMain.Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Columnas
    Vector columns = new Vector();
    /**
     * Header names read by getColumnName at indexes 0 to 15. LoadTable appends another 16 names on
     * every call, and because only the first 16 are read, the headers stay the same.
     */
    Vector Nombrecolumns = new Vector();
    /**
     * Presents the flat columns Vector declared above as a 16-column grid. Row r occupies indexes
     * r*16 to r*16+15, in the order LoadDatosDetalle appends them: partida number, sacos, document
     * number, loading port, destination port, document date, forma de pago id, credit days, lote,
     * description, agency id, transport id, destination country, price, coffee type id and
     * presentation id. The row count is the integer quotient of the size by 16.
     */
    TableModel dataModel = new AbstractTableModel() {

        public int getColumnCount() {
            return 16;
        }

        public int getRowCount() {
            return columns.size() / 16;
        }

        public Object getValueAt(int row, int col) {
            return columns.elementAt((row * 16) + col);
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        // The class comes from the first row's cell in that column, so every row is expected to
        // hold the same kind of value per column; a null there gives Object.
        public Class getColumnClass(int c) {
            Object v = getValueAt(0, c);
            return v == null ? Object.class : v.getClass();
        }

        // Only the partida number, the document and the loading port can be typed into the table
        // itself.
        public boolean isCellEditable(int row, int col) {
            if (col == 0 || col == 3 || col == 2) {
                return true;
            } else {
                return false;
            }

        }

        // The edit is stored, then LoadTable refreshes the totals.
        public void setValueAt(Object aValue, int row, int column) {
            // The flat index is row * 16 + column, so row 1, column 3 writes index 19. Because
            // LoadTable runs right after, a changed cell is reflected in the totals at once.
            columns.setElementAt(aValue, (row * 16) + column);
            System.out.println(row);
            fireTableCellUpdated(row, column);
            LoadTable();
        }
    };
    private JButton jButton3 = new JButton();
    private JButton jButton4 = new JButton();
    private JButton jButton6 = new JButton();
    private JButton jButton7 = new JButton();
    private int ContKeys = 0;
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JTextField Total = new JTextField();
    private JLabel jLabel6 = new JLabel();
    private JCheckBox jCheckBox1 = new JCheckBox();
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
    private JTextArea CantidadLetras = new JTextArea();
    private JButton jButton9 = new JButton();
    private boolean bandEditar = false;
    private JButton jButton11 = new JButton();
    public static JTextField volverCargar = new JTextField();
    private Vector descripcionTipoCafe = new Vector();
    private JPopupMenu tiposSolicitudes = new JPopupMenu();
    private JMenuItem solicitudExportacion = new JMenuItem("Solicitud de permiso de Exportacion", printer);
    private JMenuItem solicitudInscripcion = new JMenuItem("Solicitud de inscripcion  de contrato de venta", printer);
    
    /**
     * Process rows of the first tab, one bean per row. The table model reads and writes these
     * beans, the save inserts each of them, and fireTableDetalleProcesos sums their sacos into the
     * sacos field.
     */
    ArrayList<beanCafExportacionesDetalleProcesos> columnsDetProcesos = new ArrayList<beanCafExportacionesDetalleProcesos>();
    /**
     * Extends DefaultTableModel so that updatePreciosPromedios can cast it and call
     * fireTableDataChanged. Every data method is overridden to read columnsDetProcesos, and
     * nothing ever adds rows to the superclass's own storage.
     */
    TableModel dataModelDetProcesos = new DefaultTableModel(){
        String[] colNames = new String[]{"Tipo Contrato", "Tipo Cafe", "Tipo Proceso", "Sacos", "Precio", "Precio Promedio", "Productor", " "};
  
        public int getColumnCount() {
            return colNames.length;
        }

        public int getRowCount() {
            return columnsDetProcesos.size();
        }

        public String getColumnName(int column) {
            return colNames[column];
        }

        // Column 7 reports JButton so that the button renderer set in fireTableDetalleProcesos is
        // used; the other columns take the class of the first bean's value.
        public Class getColumnClass(int c) {
            if (c == 7)
                return JButton.class;
            else
                return getValueAt(0, c).getClass();
        }

        // Only the contract-type combo and the Facturar button can be edited, and the button needs
        // an editor to receive the click.
        public boolean isCellEditable(int row, int col) {
            if (col == 0 || col == 7) {
                return true;
            } else {
                return false;
            }

        }
        
        // Column 0 returns the contract type id, which the combo renderer installed over
        // beanTipoContrato displays. Column 7 builds a fresh JButton on each call.
        public Object getValueAt(int row, int column) {
            beanCafExportacionesDetalleProcesos bean = columnsDetProcesos.get(row);
            if (column==0){
                return bean.getIdTipo();
            }else if (column == 1){
                return bean.getNombreTipoCafe();
            }else if (column == 2){
                return bean.getNombreTipoProcesoExportacion();
            }else if (column == 3){
                return bean.getSacos();
            }else if (column == 4){
                return bean.getPrecio();
            }else if (column == 5){
                return bean.getPrecioPromedio();
            }else if (column == 6){
                return bean.getNombreProductor();
            }else if (column == 7){
                return new JButton("Facturar");
            }else{
                return new Object();
            }
        }

        // Only column 0 is stored: the combo editor hands back a beansGenericoString whose id
        // becomes the bean's contract type. For other columns the value is dropped, though the
        // update is still fired.
        public void setValueAt(Object aValue, int row, int column) {
            beanCafExportacionesDetalleProcesos bean = columnsDetProcesos.get(row);
            if (column==0){
                bean.setIdTipo(((beansGenericoString)aValue).getId());
            }
            fireTableCellUpdated(row, column);

        }
    };
    
    
    //Metodo Principal de la forma
    private void jbInit() throws Exception {
        // The content pane has no layout manager, so each panel gets fixed bounds, while inside
        // the panels XYLayout constraints give fixed positions. Besides the layout, this method
        // wires the listeners, registers the key dispatcher and fills the three Si/No combos. It
        // also builds the product-entry panel jPanel2 and the totals panel jPanel3, and leaves
        // both invisible.
        Costo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                Costo_mouseReleased(e);
            }
        });
        getContentPane().setLayout(null);
        this.setSize(new Dimension(759, 626));
        this.setTitle("Exportaciones");
        jPanel1.setBounds(new Rectangle(5, 5, 740, 295));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout4);
        jPanel4.setBounds(new Rectangle(5, 530, 740, 65));
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel3.setLayout(xYLayout2);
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
        Descuento.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                   
                }
            });
        // The bottom bar buttons: Agregar (jButton3), Eliminar (jButton4), Guardar (jButton6),
        // Cartas (jButton7), Editar after save (jButton9), Editar row (btnEditar) and Factura
        // (jButton11). Their captions are replaced further down by underlined versions with
        // mnemonics.
        jButton3.setIcon(Add);
        jButton3.setToolTipText("Agregar Producto a Factura");
        jButton3.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton3_actionPerformed(e);
                }
            });
        jButton4.setIcon(Delete);
        jButton4.setToolTipText("Eliminar Producto de la Factura");
        jButton4.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton4_actionPerformed(e);
                }
            });
        jButton6.setIcon(Save);
        jButton6.setToolTipText("Cierre de Factura");
        jButton7.setIcon(Print);
        jButton7.setToolTipText("Cartas");
        //Llenar Ls combox Gravado
        Gravado.addItem("Si");
        Gravado.addItem("No");
        jPanel3.add(jLabel18, new XYConstraints(8, 88, 100, 15));
        jPanel3.add(Retencion, new XYConstraints(93, 83, 80, 20));
        jPanel3.add(jLabel17, new XYConstraints(8, 38, 100, 15));
        jPanel3.add(VentasExentas, new XYConstraints(93, 33, 80, 20));
        jPanel3.add(jLabel12, new XYConstraints(8, 13, 100, 15));
        jPanel3.add(VentasGravadas, new XYConstraints(93, 8, 80, 20));
        jPanel3.add(jLabel10, new XYConstraints(8, 63, 85, 15));
        jPanel3.add(SubTotal, new XYConstraints(93, 58, 80, 20));
        jPanel3.add(Total, new XYConstraints(93, 108, 80, 20));
        jPanel3.add(jLabel6, new XYConstraints(8, 113, 100, 15));
        jScrollPane2.getViewport().add(jTable1, null);
        jScrollPane1.getViewport().add(jTableDetalleProcesos, null);
        // Tab index 0 is the process detail and index 1 the partidas. jButton4 and btnEditar
        // decide which list to act on from this index, so reordering the tabs changes what they
        // do.
        jTabbedPane1.addTab("Detalle de Contrato y Procesos", jScrollPane1);
        jTabbedPane1.addTab("Facturación (Partidas)", jScrollPane2);
        getContentPane().add(jTabbedPane1, null);
        getContentPane().add(CantidadLetras, null);
        getContentPane().add(jPanel3, null);
        getContentPane().add(jPanel4, null);
        fechaContratacion.setLabelPreferedSize(new Dimension(0, 0));
        fechaContratacion.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        fechaContratacion.setTextFieldEditable(false);
        fechaEmbarque.setLabelPreferedSize(new Dimension(0, 0));
        fechaEmbarque.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        fechaEmbarque.setTextFieldEditable(false);
        jPanel4.add(btnEditar, new XYConstraints(133, 3, 60, 50));
        jPanel4.add(jButton11, new XYConstraints(393, 3, 60, 50));
        jPanel4.add(jButton9, new XYConstraints(3, 3, 60, 50));
        jPanel4.add(jButton7, new XYConstraints(328, 3, 60, 50));
        jPanel4.add(jButton6, new XYConstraints(263, 3, 60, 50));
        jPanel4.add(jButton4, new XYConstraints(198, 3, 60, 50));
        jPanel4.add(jButton3, new XYConstraints(68, 3, 60, 50));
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
        jPanel1.add(jLabel3, new XYConstraints(3, 38, 95, 15));
        jPanel1.add(direccion, new XYConstraints(128, 33, 595, 20));
        jPanel1.add(cancelado, new XYConstraints(128, 258, 55, 20));
        jPanel1.add(jLabel212, new XYConstraints(3, 263, 130, 15));
        jPanel1.add(jLabel211, new XYConstraints(598, 263, 70, 15));
        jPanel1.add(jLabel210, new XYConstraints(3, 188, 110, 15));
        jPanel1.add(lotesTotal, new XYConstraints(198, 183, 45, 20));
        jPanel1.add(jLabel1113, new XYConstraints(178, 188, 20, 15));
        jPanel1.add(lotesFijados, new XYConstraints(128, 183, 45, 20));
        jPanel1.add(descargarInventario, new XYConstraints(528, 258, 55, 20));
        jPanel1.add(pignorado, new XYConstraints(668, 258, 55, 20));
        jPanel1.add(jLabel29, new XYConstraints(403, 263, 130, 15));
        jPanel1.add(jLabel28, new XYConstraints(403, 238, 120, 15));
        jPanel1.add(jLabel27, new XYConstraints(3, 238, 110, 15));
        jPanel1.add(firmaPermisoExportacion, new XYConstraints(528, 233, 195, 20));
        jPanel1.add(firmaInscripcion, new XYConstraints(128, 233, 195, 20));
        jPanel1.add(diferencial, new XYConstraints(128, 158, 45, 20));
        jPanel1.add(jLabel1112, new XYConstraints(3, 163, 85, 15));
        jPanel1.add(pesoBrutoConversion, new XYConstraints(528, 158, 35, 20));
        jPanel1.add(QQOroConversion, new XYConstraints(128, 208, 65, 20));
        jPanel1.add(jLabel25, new XYConstraints(3, 213, 85, 15));
        jPanel1.add(QQOro, new XYConstraints(198, 208, 85, 20));
        jPanel1.add(jLabel24, new XYConstraints(403, 188, 85, 15));
        jPanel1.add(jLabel23, new XYConstraints(403, 213, 85, 15));
        jPanel1.add(nombreMarca, new XYConstraints(528, 183, 195, 20));
        jPanel1.add(nombrePreparacion, new XYConstraints(528, 208, 195, 20));
        jPanel1.add(jLabel20, new XYConstraints(403, 163, 85, 15));
        jPanel1.add(pesoBruto, new XYConstraints(568, 158, 80, 20));
        jPanel1.add(jLabel7, new XYConstraints(403, 138, 85, 15));
        jPanel1.add(pesoNeto, new XYConstraints(528, 133, 120, 20));
        jPanel1.add(jLabel1110, new XYConstraints(258, 138, 20, 15));
        jPanel1.add(jLabel119, new XYConstraints(3, 138, 40, 15));
        jPanel1.add(sacos, new XYConstraints(128, 133, 120, 20));
        jPanel1.add(pesoSacos, new XYConstraints(278, 133, 60, 20));
        jPanel1.add(jLabel1111, new XYConstraints(343, 138, 65, 15));
        jPanel1.add(jLabel117, new XYConstraints(403, 113, 115, 15));
        jPanel1.add(nombreBancoCobranza, new XYConstraints(528, 108, 195, 20));
        jPanel1.add(fechaContratacion, new XYConstraints(528, 8, 110, 20));
        jPanel1.add(fechaEmbarque, new XYConstraints(528, 83, 110, 20));
        jPanel1.add(jLabel22, new XYConstraints(403, 88, 110, 15));
        jPanel1.add(jLabel2, new XYConstraints(403, 13, 150, 15));
        jPanel1.add(jLabel19, new XYConstraints(403, 63, 115, 15));
        jPanel1.add(horaContratacion, new XYConstraints(528, 58, 85, 20));
        jPanel1.add(jLabel15, new XYConstraints(3, 113, 115, 15));
        jPanel1.add(jLabel14, new XYConstraints(3, 88, 110, 15));
        jPanel1.add(jLabel5, new XYConstraints(3, 63, 125, 15));
        jPanel1.add(jLabel1, new XYConstraints(3, 13, 95, 15));
        jPanel1.add(jLabel4, new XYConstraints(213, 63, 90, 15));
        jPanel1.add(noCorrelativoExportador, new XYConstraints(128, 58, 75, 20));
        jPanel1.add(noContratoComprador, new XYConstraints(303, 58, 85, 20));
        jPanel1.add(cosecha, new XYConstraints(128, 83, 260, 20));
        jPanel1.add(condicionesPago, new XYConstraints(128, 108, 260, 20));
        jPanel1.add(nombreComprador, new XYConstraints(128, 8, 250, 20));
        jPanel1.add(jButton1, new XYConstraints(378, 8, 20, 20));
        jPanel1.add(jPanel2, new XYConstraints(75, 35, 785, 65));
        getContentPane().add(jPanel1, null);
        CodigoProducto.setVisible(false);
        jTable1.getSelectionModel();
        //Reportes
        jButton11.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton11_actionPerformed(e);
                }
            });
        jButton11.setIcon(Print);
        jButton11.setToolTipText("Factura");

        jButton11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton11.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton11.setMargin(new Insets(2, 2, 2, 2));
        jButton11.setText("C.Ret.");
        // Stays disabled until a save succeeds. Its "C.Ret." caption is replaced by the underlined
        // "Factura" further down.
        jButton11.setEnabled(false);
        // The dispatcher is removed in both events. JFrame's default close operation only hides
        // the window, in which case windowClosed does not follow, while a dispose() without a
        // close request reaches only windowClosed. Removing a dispatcher that is already gone does
        // nothing.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
                public void windowClosed(WindowEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(despachadorTeclas);
                }
            });
        jButton9.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton9_actionPerformed(e);
                }
            });
        // Editar is offered only after a save, when CierreFactura enables it.
        jButton9.setEnabled(false);
        jButton9.setText("Editar");
        jButton9.setMargin(new Insets(2, 2, 2, 2));
        jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton9.setToolTipText("Editar Orden de Compra");
        jButton9.setIcon(Add);
        Costo.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    Costo_keyReleased(e);
                }
            });
        Lote.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    Lote_keyReleased(e);
                }
            });
        // A y of -55 with a height of 14 places the text area above the top edge of the content
        // pane, so it is not seen. It still receives the amount in words that LoadTable writes.
        CantidadLetras.setBounds(new Rectangle(0, -55, 100, 14));
        CantidadLetras.setEditable(false);
        CantidadLetras.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        CantidadLetras.setWrapStyleWord(true);
        CantidadLetras.setLineWrap(true);
        jLabel18.setText("Percep. (1%):");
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
        Lote.setFont(new Font("Tahoma", Font.PLAIN, 13));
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
        jCheckBox1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jCheckBox1.setText("Ingreso unitario por codigo de barra");
        CodigoBarra.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    CodigoBarra_keyReleased(e);
                }
            });
        jLabel6.setText("Total:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Total.setEditable(false);
        Total.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Total.setText("0.0");
        Total.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel3.setBounds(new Rectangle(560, 375, 185, 140));
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout2);
        // Inhabilitar boton en la pestaña del documento
        jButton7.setEnabled(false);
        // Pressing the mouse on Cartas opens the two request reports as a popup at the pointer;
        // each menu item calls PrintForm with its report name.
        jButton7.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                tiposSolicitudes.show(e.getComponent(),e.getX(),e.getY());
            }
        });
        jButton6.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton6_actionPerformed(e);
                }
            });
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jTabbedPane1.setBounds(new Rectangle(5, 305, 740, 220));
        jTabbedPane1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreBancoCobranza.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel117.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel117.setText("Banco Cobranza:");
        jLabel22.setText("Fecha Embarque:");
        jLabel22.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Fecha Contratacion:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel19.setText("Hora Contratacion:");
        jLabel19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        horaContratacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel15.setText("Condiciones:");
        jLabel15.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel14.setText("Cosecha:");
        jLabel14.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("Correlativo Export.:");
        jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1.setText("Comprador:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("No.Contr.Com.:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noCorrelativoExportador.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noContratoComprador.setToolTipText("Numero de Contrato del Comprador");
        noContratoComprador.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noContratoComprador.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jTextField3_actionPerformed(e);
                }
            });
        condicionesPago.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        cosecha.setEditable(false);
        cosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        nombreComprador.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreComprador.setEditable(false);
        // The dispatcher is global, so F3, F4 and F12 act from any window of the application while
        // this one is registered, not only when it has focus.
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        despachadorTeclas = new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                int key = e.getKeyCode();
                System.out.println(System.currentTimeMillis() - valor);
                // The gap is measured from the previous key event of any kind, and valor is reset
                // after every event. A single tap passes on its pressed event, after a pause,
                // while the release that follows within 500 ms is ignored. A held key's repeats
                // keep resetting the timer and do not act, and an F-key struck less than 500 ms
                // after another key is ignored.
                if (System.currentTimeMillis() - valor > 500) {
                    // Imprimir F12
                    if (key == KeyEvent.VK_F12) {
                        // Printing needs a saved export. PrintForm receives "" as the report name,
                        // so it asks ReportManager for a report with an empty name.
                        if (!BandCierre) {
                            FrameMain.Ap.GetMessage("No se puede Imprimir la Orden si no se ha hecho el cierre de la factura",
                            3, "Mensaje");
                        } else {
                            PrintForm("");
                        }
                    }

                    // Eliminar producto F3
                    if (key == KeyEvent.VK_F3) {
                        // F3 removes the selected partida from the second tab only, and only
                        // before the export has been saved.
                        if (!BandCierre) {
                            EliminarProducto();
                        }
                    }

                    // Cierre de factura F4
                    if (key == KeyEvent.VK_F4) {
                        // F4 saves only while BandCierre is false. After a save or after
                        // confirming Editar it only shows a message, and saving is then done with
                        // the Guardar button.
                        if (BandCierre) {
                            FrameMain.Ap.GetMessage("El Cierre de la Factura ya se realizo." +
                            "\nSi desea Modificar la Factura, Vaya a la opcion de Modificación.",
                            3, "Mensaje");
                        } else {
                            CierreFactura();
                        }
                    }


                }
                valor = System.currentTimeMillis();
                // Returning false lets every key event continue to the focused component, so
                // typing in fields is not affected by the shortcuts.
                return false;
            }
        };
        manager.addKeyEventDispatcher(despachadorTeclas);
        // Gives the partida table its model, header names and widths before any data exists. For a
        // new export columns is empty, so every total becomes 0.
        LoadTable();
        // jPanel2 holds the product-entry fields (code, cost, units, lote, discount). Their
        // listeners stay attached, but the panel is never shown.
        jPanel2.setVisible(false);
        
        jButton9.setText(FrameMain.Gt.underlineString("Editar",1));
        jButton9.setMnemonic('E');
        jButton3.setText(FrameMain.Gt.underlineString("Agregar",1));
        jButton3.setMnemonic('A');
        jButton4.setText(FrameMain.Gt.underlineString("Borrar",1));
        jButton4.setMnemonic('B');
        jButton6.setText(FrameMain.Gt.underlineString("Guardar",1));
        jButton6.setMnemonic('G');
        jButton7.setText(FrameMain.Gt.underlineString("Cartas",1));
        jButton7.setMnemonic('C');
        jButton7.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton7_actionPerformed(e);
                }
            });
        jButton11.setText(FrameMain.Gt.underlineString("Factura",1));
        jButton11.setMnemonic('F');
        // Both request reports go through PrintForm, so they also need a selected partida and are
        // keyed by idExportacion and nPartida.
        ActionListener actionSolicitudExportacion = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PrintForm("solicitudExportacion");
            }
        };
        solicitudExportacion.addActionListener(actionSolicitudExportacion);
        solicitudExportacion.setFont(new Font("Tahoma",Font.PLAIN,13));
        tiposSolicitudes.add(solicitudExportacion);
        
        ActionListener actionSolicitudInscipcion = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PrintForm("solicitudInscripcion");
            }
        };
        solicitudInscripcion.addActionListener(actionSolicitudInscipcion);
        solicitudInscripcion.setFont(new Font("Tahoma",Font.PLAIN,13));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        btnEditar.setIcon(Add);
        btnEditar.setToolTipText("Editar Producto a Factura");
        btnEditar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditar.setMargin(new Insets(2, 2, 2, 2));
        btnEditar.setText("Editar");
        btnEditar.setText(FrameMain.Gt.underlineString("Editar",1));
        btnEditar.setMnemonic('A');
        btnEditar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnEditar_actionPerformed(e);
                }
            });
        jLabel3.setText("Direccion:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        direccion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel212.setText("Cancelado:");
        jLabel212.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        cancelado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pignorado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel211.setText("Pignorado:");
        jLabel211.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lotesFijados.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // lotesFijados and diferencial reuse pesoSacos_keyReleased, so typing in them reruns
        // hacerSuma. The partida totals, which depend on diferencial, change only when LoadTable
        // next runs, at the latest at the start of CierreFactura.
        lotesFijados.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    pesoSacos_keyReleased(e);
                }
            });
        jLabel1113.setText("de");
        jLabel1113.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lotesTotal.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel210.setText("Lotes Fijados:");
        jLabel210.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        descargarInventario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel29.setText("Descargar Inventario:");
        jLabel29.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel28.setText("Firma Permiso Exp.:");
        jLabel28.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel27.setText("Firma Inscripcion:");
        jLabel27.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        diferencial.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        diferencial.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    pesoSacos_keyReleased(e);
                }
            });
        firmaInscripcion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        firmaPermisoExportacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1112.setText("Diferencial:");
        jLabel1112.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoBrutoConversion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // This value is used two ways. hacerSuma adds it per sack to the sack weight to get the
        // gross weight, while LoadTable and the save SQL divide by it times 100. With the defaults
        // 69 and 0.69, 69 / (0.69 * 100) = 1, so a partida's QQ is simply its sacos times 1.5.
        pesoBrutoConversion.setText("0.69");
        pesoBrutoConversion.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    pesoBrutoConversion_keyReleased(e);
                }
            });
        QQOroConversion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // hacerSuma multiplies the total sacos by this field to get QQOro. LoadTable and the save
        // SQL use a literal 1.5 for each partida instead of reading it.
        QQOroConversion.setText("1.5");
        QQOroConversion.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    QQOroConversion_keyReleased(e);
                }
            });
        QQOro.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        QQOro.setEditable(false);
        QQOro.setText("0.00");
        jLabel25.setText("QQ Oro:");
        jLabel25.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel23.setText("Preparacion:");
        jLabel23.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel24.setText("Marca:");
        jLabel24.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombrePreparacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreMarca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel20.setText("Peso Bruto:");
        jLabel20.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoBruto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoBruto.setEditable(false);
        pesoBruto.setText("0.00");
        pesoNeto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoNeto.setEditable(false);
        pesoNeto.setText("0.00");
        jLabel7.setText("Peso Neto:");
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1110.setText("de");
        jLabel1110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        sacos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Not editable: its value is the sum of the process rows' sacos written by
        // fireTableDetalleProcesos.
        sacos.setEditable(false);
        sacos.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    sacos_keyReleased(e);
                }
            });
        jLabel119.setText("Sacos:");
        jLabel119.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1111.setText("Kgs. C/U");
        jLabel1111.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoSacos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pesoSacos.setText("69");
        pesoSacos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                pesoSacos_keyReleased(e);
            }
        });
        tiposSolicitudes.add(solicitudInscripcion);
        // The totals panel is hidden, but its fields stay live: LoadTable and calcularRetencion
        // read SubTotal and Retencion back from them, and the save writes Total.
        jPanel3.setVisible(false);
        // The empty first item makes index 0 mean not chosen, which CierreFactura rejects for each
        // of the three combos.
        descargarInventario.addItem("");
        descargarInventario.addItem("Si");
        descargarInventario.addItem("No");
        pignorado.addItem("");
        pignorado.addItem("Si");
        pignorado.addItem("No");
        cancelado.addItem("");
        cancelado.addItem("Si");
        cancelado.addItem("No");
       
    }

    //Configuracion inicial de la  tabla
    public void LoadTable() {
        // Runs after every change that affects value: cell edits, deletions, a buyer choice,
        // loading, and the start of a save. Everything sits in one try, so the first unparsable
        // number, such as an empty weight, an empty diferencial or a null partida cell, prints the
        // exception and leaves the remaining total fields as they were.
        try {
            Nombrecolumns.add("No.Part.");
            Nombrecolumns.add("Sacos");
            Nombrecolumns.add("Factura");
            Nombrecolumns.add("Puerto Embarque");
            Nombrecolumns.add("Puerto Destino");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            Nombrecolumns.add("");
            // setModel makes JTable rebuild its columns from the model on every call, which is why
            // the widths and renderers are applied again right after it.
            jTable1.setModel(dataModel);
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(245);
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(245);
            jTable1.setRowHeight(20);
            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            DefaultTableCellRenderer rendererc = new DefaultTableCellRenderer();
            rendererc.setHorizontalAlignment(JLabel.RIGHT);
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());
            jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(rendererc);
            jTable1.getColumn(jTable1.getColumnName(6)).setCellRenderer(rendererc);

            double VGrabadas = 0, iva = 0, descuentos = 0, t = 0, d = 0, dG = 0, VExentas = 0, total = 0, totalQQ = 0;
            // i steps by the column count, 16, so it always lands on the first cell of a row: 0,
            // 16, 32 and so on. A partida is worth what the save stores as its TOTAL: its QQ,
            // sacos * pesoSacos / (pesoBrutoConversion * 100) * 1.5 rounded, times (precio + diferencial).
            for (int i = 0; i < columns.size(); i = i + jTable1.getModel().getColumnCount()) {
                // Example with pesoSacos 69 and pesoBrutoConversion 0.69: a partida of 10 sacos
                // gives qq = 10 * 69 / (0.69 * 100) * 1.5 = 15.00. With a price of 150 and a
                // diferencial of 5, the partida is worth 15 * 155 = 2325.00.
                double qq = Double.parseDouble(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(columns.elementAt(i + 1).toString().replaceAll(",", ""))
                    * Double.parseDouble(pesoSacos.getText().replaceAll(",", "")) / (Double.parseDouble(pesoBrutoConversion.getText().replaceAll(",", "")) * 100) * 1.5).replaceAll(",", ""));
                // This local valor shadows the field of the same name, so the key dispatcher's
                // timestamp is not touched here. Each partida is rounded to two decimals before it
                // is added to the sum.
                double valor = Double.parseDouble(FrameMain.Gt.FormatValue("#.##", qq * (Double.parseDouble(columns.elementAt(i + 13).toString().replaceAll(",", ""))
                    + Double.parseDouble(diferencial.getText().replaceAll(",", "")))).replaceAll(",", ""));
                VGrabadas = VGrabadas + valor;
                total = total + valor;
                totalQQ = totalQQ + qq;
            }
            // VExentas is never increased, so every partida counts as taxed and the exempt total
            // stays at 0.
            VentasGravadas.setText(FrameMain.Gt.FormatValue("#.##", VGrabadas));
            VentasExentas.setText(FrameMain.Gt.FormatValue("#.##", VExentas));
            if (!clienteGranContribuyente.getText().equals("No")) {
                iva = Double.parseDouble(FrameMain.Gt.FormatValue("#.##", VGrabadas * FrameMain.Gt.IVA).replaceAll(",", ""));
            }
            // SubTotal must be written before calcularRetencion, which reads it back from the
            // field, and Retencion must be set before Total, which adds it. For example, a
            // SubTotal of 2325.00 with no retention gives a Total of 2325.00, and that text is
            // what gets turned into words.
            SubTotal.setText(FrameMain.Gt.FormatValue("#.##", (VExentas + VGrabadas)));
            calcularRetencion();
            Total.setText(FrameMain.Gt.FormatValue("#.##",
                (VExentas + VGrabadas + Double.parseDouble(Retencion.getText().replaceAll(",", "")))));
            CantidadLetras.setText(FrameMain.Gt.ConvertirNumerosATexto(Total.getText().replaceAll(",", "")));
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Fills the header from the export row joined to its client. Because of the inner join, an
     * export whose client row is missing returns nothing and every field keeps its default. Errors
     * are printed, not shown to the user.
     */
    private void LoadDatosGeneral() {
        try {
            // sacos here is the sum over the process rows, with ifnull turning "no rows" into 0.
            // fireTableDetalleProcesos later recomputes the same total from the loaded beans.
            String sql = "select a.*,b.gran_contribuyente, "+
                "     ifnull((select sum(det.sacos) from caf_exportaciones_detalle_procesos det "+
                "             where det.id_exportacion = a.id_exportacion),0) as sacos "+
                "from caf_exportaciones a, aco_clientes b "+
                "where a.id_cliente = b.id_cliente "+
                "and a.id_exportacion= ?";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, idOperacion);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                idComprador.setText(rs.getString("id_cliente"));
                nombreComprador.setText(rs.getString("nombre_cliente"));
                direccion.setText(rs.getString("direccion_cliente"));
                fechaContratacion.setText(rs.getString("fecha_contratacion"));
                sacos.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("sacos")));
                pesoSacos.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("peso_sacos")));
                QQOro.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("qqoro")));
                QQOroConversion.setText(FrameMain.Gt.FormatValue("#.#####",rs.getDouble("conversion_qqoro")));
                pesoNeto.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("peso_neto")));
                pesoBruto.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("peso_bruto")));
                pesoBrutoConversion.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("conversion_peso_bruto")));
                diferencial.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("diferencial")));
                lotesTotal.setText(Integer.toString(rs.getInt("lotes_total")));
                lotesFijados.setText(Integer.toString(rs.getInt("lotes_fijados")));
                noContratoComprador.setText(rs.getString("NUM_CONTRATO_COMPRADOR"));
                clienteGranContribuyente.setText(rs.getString("gran_contribuyente"));
                noCorrelativoExportador.setText(rs.getString("NUM_CORRELATIVO_EXPORTADOR"));
                condicionesPago.setText(rs.getString("CONDICIONES"));
                horaContratacion.setText(rs.getString("hora_contratacion"));
                fechaEmbarque.setText(rs.getString("fecha_Embarque"));
                nombreBancoCobranza.setText(rs.getString("nombre_banco_cobranza"));
                // indexOf compares the stored id as a string with the ids loaded from the active
                // marcas and preparaciones. An id that is not among them gives -1, which clears
                // the combo selection rather than choosing the placeholder.
                nombrePreparacion.setSelectedIndex(idPreparacion.indexOf(rs.getString("id_preparacion")));
                nombreMarca.setSelectedIndex(idMarca.indexOf(rs.getString("id_marca")));
                // The harvest shown comes from the global current harvest, not from the stored
                // row.
                cosecha.setText(FrameMain.nombreCosecha);
                firmaInscripcion.setText(rs.getString("firma_inscripcion"));
                firmaPermisoExportacion.setText(rs.getString("firma_permiso_exportacion"));
                // These combos only hold "", "Si" and "No". A stored text that is none of them
                // leaves the current choice unchanged.
                descargarInventario.setSelectedItem(rs.getString("descargado"));
                pignorado.setSelectedItem(rs.getString("pignorado"));
                cancelado.setSelectedItem(rs.getString("cancelado"));

            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }

    }
    
    /**
     * Replaces the process list with the rows stored for this export, taking names from four
     * lookup tables. The inner joins drop any row whose contract type, coffee type, process or
     * producer has no match. Only SQLException is caught here.
     */
    public void LoadDetalleProcesos(){
        try{
            String sql = "select a.ID_EXPORTACION_DET_PROCESO, a.ID_EXPORTACION, a.ID_TIPO, d.NOMBRE_TIPO_EXPORTACION, "+
                "       a.ID_TIPO_CAFE,e.NOMBRE_TIPO_CAFE,a.ID_TIPO_PROCESO_EXPORTACION, f.NOMBRE_TIPO_PROCESO_EXPORTACION, "+
                "       a.SACOS, a.PRECIO, a.ID_PRODUCTOR, g.NOMBRE_PRODUCTOR, a.precio_promedio "+
                "from caf_exportaciones_detalle_procesos a , "+
                "CAF_EXPORTACIONES_TIPOS d, "+
                "CAF_TIPOS_CAFES e, "+
                "CAF_EXPORTACIONES_TIPO_PROCESOS f, "+
                "CAF_PRODUCTORES g "+
                "where a.ID_TIPO = d.ID_TIPO "+
                "and   a.ID_TIPO_CAFE = e.ID_TIPO_CAFE "+
                "and   a.ID_TIPO_PROCESO_EXPORTACION = f.ID_TIPO_PROCESO_EXPORTACION "+
                "and   a.ID_PRODUCTOR = g.ID_PRODUCTOR "+
                "and   a.id_exportacion = ?";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, idOperacion);
            ResultSet rs = stmt.executeQuery();
            // The list is cleared only after the query has run, so a failing query leaves the
            // previous rows in place.
            columnsDetProcesos.clear();
            while (rs.next()){
                beanCafExportacionesDetalleProcesos bean = new beanCafExportacionesDetalleProcesos();
                bean.setIdExportacionDetProceso(rs.getInt("ID_EXPORTACION_DET_PROCESO"));
                bean.setIdTipo( rs.getString("ID_TIPO"));
                bean.setNombreTipo(rs.getString("NOMBRE_TIPO_EXPORTACION"));
                bean.setIdTipoCafe(rs.getInt("ID_TIPO_CAFE"));
                bean.setNombreTipoCafe(rs.getString("NOMBRE_TIPO_CAFE"));
                bean.setIdTipoProcesoExportacion(rs.getInt("ID_TIPO_PROCESO_EXPORTACION"));
                bean.setNombreTipoProcesoExportacion(rs.getString("NOMBRE_TIPO_PROCESO_EXPORTACION"));
                bean.setSacos(rs.getDouble("SACOS"));
                bean.setPrecio(rs.getDouble("PRECIO"));
                bean.setIdProductor(rs.getInt("ID_PRODUCTOR"));
                bean.setNombreProductor(rs.getString("NOMBRE_PRODUCTOR"));
                bean.setPrecioPromedio(rs.getDouble("precio_promedio"));
                columnsDetProcesos.add(bean);
            }
            rs.close();
            stmt.close();
            fireTableDetalleProcesos();
        }catch(SQLException e){
            System.out.println(e);
        }
    }
    
    /**
     * Called after every change to columnsDetProcesos. Setting the model rebuilds the columns, so
     * renderers and editors are installed again each time. The method then recomputes the average
     * prices, the total sacos and the weights.
     */
    public void fireTableDetalleProcesos(){
        jTableDetalleProcesos.setModel(dataModelDetProcesos);
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(0)).setCellRenderer(new JComboBodegasRenderer(beanTipoContrato));
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(0)).setCellEditor(new JComboBodegasEditor(beanTipoContrato));
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(3)).setCellRenderer(new DoubleCellRenderer(".00"));
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(4)).setCellRenderer(new DoubleCellRenderer(".00"));
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(5)).setCellRenderer(new DoubleCellRenderer(".00"));
       
        jTableDetalleProcesos.setRowHeight(20);
        jTableDetalleProcesos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(7)).setCellRenderer(ButtonEditor.getRenderer());
        // Clicking Facturar opens a partida window for the clicked process row. It receives this
        // frame, the shared partida Vector and table, the total sacos, the coffee type's
        // description, and the row's average price and coffee type id. It also receives false and
        // an empty presentation, where btnEditar passes true and the stored presentation when it
        // opens an existing partida.
        jTableDetalleProcesos.getColumn(jTableDetalleProcesos.getColumnName(7)).setCellEditor(new ButtonEditor(){
            @Override
            public void actionPerformed(ActionEvent e) {
                exportacionesNuevoDocumento documento = new exportacionesNuevoDocumento(objetoParent,columns, 
                                                                                        jTable1,Double.parseDouble(sacos.getText().replaceAll(",", ""))
                                                                                       ,FrameMain.Gt.getDescripcionTipoCafe(conn,columnsDetProcesos.get(jTableDetalleProcesos.getSelectedRow()).getIdTipoCafe().toString()),false,
                                                                                       columnsDetProcesos.get(jTableDetalleProcesos.getSelectedRow()).getPrecioPromedio(),
                                                                                       columnsDetProcesos.get(jTableDetalleProcesos.getSelectedRow()).getIdTipoCafe()
                                                                                       ,"");
                documento.setVisible(true);
                try{
                // Ends the button cell's edit once the partida window returns from setVisible; any
                // exception from that is ignored.
                jTableDetalleProcesos.getCellEditor().stopCellEditing();
                }catch(Exception ex){}
            }
        });
        // Selection is cleared after the columns are resized, so a later Borrar or Editar on this
        // tab needs a fresh click.
        FrameMain.Gt.ajustarColumnasTablas(jTableDetalleProcesos);
        jTableDetalleProcesos.clearSelection();
        double totalSacos = 0;
        String sqlPromedios="";
        // Builds one literal SELECT per bean joined with union all. For example, two rows of
        // process 3 (100 sacos at 150 and 50 at 120) give "select 3 as id, 100.0 as sacos, 150.0
        // as precio union all select 3 as id, 50.0 as sacos, 120.0 as precio".
        for (int i = 0; i < columnsDetProcesos.size(); i++){
            totalSacos +=columnsDetProcesos.get(i).getSacos();
            sqlPromedios = sqlPromedios + (i==0?"":"union all \n")+
            "select " + columnsDetProcesos.get(i).getIdTipoProcesoExportacion()+ " as id, "+
            "" + columnsDetProcesos.get(i).getSacos() +  " as sacos, " +
            "" + columnsDetProcesos.get(i).getPrecio() + " as precio ";
        }
        // With no rows the union text would be empty and the derived table invalid, so no query
        // runs; sacos then becomes 0.
        if (columnsDetProcesos.size() > 0){
            updatePreciosPromedios(sqlPromedios);
        }
        // The sacos field is written before hacerSuma, which reads it to compute the net weight,
        // gross weight and QQ oro.
        sacos.setText(FrameMain.Gt.FormatValue("#.##",totalSacos));
        hacerSuma();
    }
   
    
    /**
     * Groups the literal rows by process type and computes each group's sacos-weighted average
     * price, rounded to 2 decimals. Every bean of that type receives the same average. For the two
     * rows of process 3 above, that is (100 * 150 + 50 * 120) / 150 = 140.00 for both beans.
     * Afterwards the table is refreshed through the DefaultTableModel cast. Errors appear in a
     * message box.
     */
    public void updatePreciosPromedios(String sqlPromedios){
        String sql = "select id, round(sum(precio*sacos)/sum(sacos),2) as prom " +
            "from ("+ sqlPromedios+") as a "+
            "group by id";
        System.out.println(sql);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(sql);
            rs = stmt.executeQuery();
            while (rs.next()){
                for (beanCafExportacionesDetalleProcesos bean : columnsDetProcesos){                    
                    System.out.println(rs.getString("id") + "-"+bean.getIdTipoProcesoExportacion());
                    // Each result row is checked against every bean, and the ids are compared as
                    // ints. A group whose sacos add up to 0 yields a NULL average, which getDouble
                    // reads as 0.
                    if (rs.getInt("id")==bean.getIdTipoProcesoExportacion().intValue()){
                        bean.setPrecioPromedio(rs.getDouble("prom"));
                    }
                }
            }
            ((DefaultTableModel)jTableDetalleProcesos.getModel()).fireTableDataChanged();
        } catch (Exception ex) {
            FrameMain.Ap.GetMessage(ex.getMessage(),1,"");
        }finally{
            if (stmt != null){
                try {
                    stmt.close();
                } catch (Exception e) {
                    FrameMain.Ap.GetMessage(e.getMessage(),1,"");
                }
            }
            if (rs != null){
                try {
                    rs.close();
                } catch (Exception e) {
                    FrameMain.Ap.GetMessage(e.getMessage(),1,"");
                }
            }
        }
        
    }

    /**
     * Appends one 16-cell block per stored partida, in the order the columns Vector expects and
     * the save writes back. It does not clear columns first, which suits its single call from the
     * constructor. A NULL column becomes a null element, and LoadTable or the save then fails when
     * it calls toString on that cell.
     */
    private void LoadDatosDetalle() {
        try {
            String sql = "select a.* from caf_exportaciones_detalle a where a.id_exportacion= ?";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, idOperacion);
            ResultSet rs = stmt.executeQuery();
            double precio = 0, cantidad = 0;
            while (rs.next()) {
                columns.add(rs.getString("num_partida"));
                // Sacos are kept as formatted text, which is why every reader strips commas before
                // parsing.
                columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("sacos")));
                columns.add(rs.getString("num_documento"));
                columns.add(rs.getString("puerto_embarque"));
                columns.add(rs.getString("puerto_destino"));
                columns.add(rs.getString("fecha_documento"));
                columns.add(rs.getString("id_forma_pago"));
                columns.add(rs.getString("dias_credito"));
                columns.add(rs.getString("lote"));
                columns.add(rs.getString("descripcion"));
                columns.add(rs.getString("ID_AGENCIA"));
                columns.add(rs.getString("ID_MEDIO_TRANSPORTE"));
                columns.add(rs.getString("pais_destino"));
                columns.add(rs.getString("precio"));
                columns.add(rs.getString("id_tipo_cafe"));
                columns.add(rs.getString("id_presentacion_venta"));
            }
            rs.close();
            stmt.close();
            // Runs after all rows are appended, so the table and totals are refreshed once rather
            // than per partida.
            LoadTable();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private void Contado_mouseClicked(MouseEvent e) {
    }

    private void Credito_mouseClicked(MouseEvent e) {
    }

    private void CodigiProducto_actionPerformed(ActionEvent e) {
    }

    private void jButton2_actionPerformed(ActionEvent e) {
    }

    /**
     * ListaClientes receives the comprador, flag and address fields. LoadTable afterwards redoes
     * the totals with whatever flag is then in clienteGranContribuyente, since the retention
     * depends on it.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        ListaClientes listaClientes =  new ListaClientes(this, "",true,conn,
            idComprador,nombreComprador,clienteGranContribuyente,new JTextField(),new JTextField(),direccion);
        listaClientes.setVisible(true);
        // After the pick the name becomes editable. The save stores whatever text this field holds
        // at that moment as nombre_cliente.
        nombreComprador.setEditable(true);
        LoadTable();
    }

    private void jButton3_actionPerformed(ActionEvent e) {
        // Opens the process-row window with a null bean for a new row and Usuario, which nothing
        // in this class assigns, so it is always "". addRowBeanDetalleProcesos is the public way
        // to append a row to this frame's list.
        new exportacionesDetalleProcesosNuevo(this,conn,"",Usuario,null).setVisible(true);
    }

    private void Descuent1_keyReleased(KeyEvent e) {
    }

    /**
     * Clears the hidden product-entry fields and also the contract date, so a save after a partida
     * deletion asks for that date again.
     */
    private void LimpiarCampos() {
        CodigoProducto.setText("");
        CodigoBarra.setText("");
        NombreProducto.setText("");
        Costo.setText("");
        Unidades.setText("");
        Lote.setText("");
        fechaContratacion.setText("");
    }

    /**
     * Part of the Enter chain of the hidden entry panel: Costo, then Unidades, then Lote, then
     * Descuento, then CodigoBarra. The zero check compares text, so "0" is rejected but "00"
     * passes on to IsNumber.
     */
    private void Unidades_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Unidades.getText().length() == 0) {
                FrameMain.Ap.GetMessage("Debe de Seleccionar las unidades a Ingresar",
                3, "Mensaje");
                return;
            }
            if (Unidades.getText().equals("0")) {
                FrameMain.Ap.GetMessage("Las Unidades a ingresar no pueden ser cero",
                3, "Mensaje");
                return;
            }
            if (!FrameMain.Gt.IsNumber(Unidades.getText())) {
                FrameMain.Ap.GetMessage("Digite un numero valida en las unidades",
                3, "Mensaje");
                return;
            }
            Lote.grabFocus();
        }
    }

    private void Bonificacion_keyReleased(KeyEvent e) {
    }

    /**
     * Any key release that leaves the field empty puts "0" back, so the discount is never left
     * blank.
     */
    private void Descuento_keyReleased(KeyEvent e) {
        if (Descuento.getText().length() == 0) {
            Descuento.setText("0");
        }
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            CodigoBarra.grabFocus();
        }
    }

    /**
     * Deletions only change the in-memory lists. The stored rows change at the next save, which
     * deletes and reinserts every process row and every partida of the export.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
        if(jTabbedPane1.getSelectedIndex() ==0 ){
                if (jTableDetalleProcesos.getSelectedRow() < 0) {
                    return;
                }
                // The bean is removed by its row index, and fireTableDetalleProcesos then
                // recomputes the averages, the sacos total and the weights without it.
                columnsDetProcesos.remove(jTableDetalleProcesos.getSelectedRow());
                fireTableDetalleProcesos();
        }else{
            EliminarProducto();
            jTable1.clearSelection();
        }
        
    }

    /**
     * Does nothing without a selected partida. Each removal at the row's first index shifts the
     * next cell down into that index, so 16 removals delete the whole row. For example, row 2
     * removes indexes 32 to 47, and later rows move up by 16.
     */
    private void EliminarProducto() {
        if (jTable1.getSelectedRow() < 0) {
            return;
        }
        for (int i = 0; i < jTable1.getModel().getColumnCount(); i++) {
            columns.remove(jTable1.getSelectedRow() * jTable1.getModel().getColumnCount());
        }
        jTable1.clearSelection();
        LoadTable();
        // The clear also empties the contract date, as LimpiarCampos does.
        LimpiarCampos();
    }

    /**
     * Saves the export. The fields are validated in order, and the first failure shows a message
     * and stops with nothing written. Then, between START_TRANSACTION and COMMIT, the header is
     * inserted or updated, the process rows are replaced and the partidas are replaced. Any
     * exception rolls all of it back and is reported to the user.
     */
    private void CierreFactura() {
        if (idComprador.getText().length() == 0 ) {
            FrameMain.Ap.GetMessage("Debe de Seleccionar el comprador.",3,
                    "Mensaje");
            return;
        }
        if (fechaContratacion.getText().equals("")){
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de contratacion.",
                3,"Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsNumber(noCorrelativoExportador.getText())){
            FrameMain.Ap.GetMessage("El numero de correlativo de exportacion no es valido.",3,
                    "Mensaje");
            return;
        }
        if (fechaEmbarque.getText().equals("")){
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de embarque.",
                3,"Mensaje");
            return;
        }
        if (noContratoComprador.getText().equals("")){
            FrameMain.Ap.GetMessage("Debe de digitar el no. de contrato del comprador.",
                3,"Mensaje");
            return;
        }
        // Index 0 of each combo is the "-- Elija --" placeholder that loadMarcas and
        // loadPreparaciones add; the marca check below also moves the focus to its combo.
        if (nombrePreparacion.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la preparacion.",3,
                    "Mensaje");
            return;
        }
        if (nombreMarca.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la marca.",1,
                    "");
            nombreMarca.grabFocus();
            return;
        }
        if (!FrameMain.Gt.IsCurrency(sacos.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("La cantidad de sacos no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(pesoSacos.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El peso de los sacos no es valido.", 3,
                "Mensaje");
            return;
        }
        // diferencial only has to parse as a double, unlike the weight fields, which go through
        // IsCurrency, so a negative diferencial is accepted.
        try{
            Double.parseDouble(diferencial.getText().replaceAll(",",""));
        }catch(Exception e){
            FrameMain.Ap.GetMessage("El diferencial no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(QQOro.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El peso de los QQs. Oro no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(QQOroConversion.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("La conversion de los QQs. Oro no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(pesoNeto.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El peso neto no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(pesoBruto.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El peso bruto no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsCurrency(pesoBrutoConversion.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("la conversion del peso bruto no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsNumber(lotesTotal.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El total de lotes no es valido.", 3,
                "Mensaje");
            return;
        }
        if (!FrameMain.Gt.IsNumber(lotesFijados.getText().replaceAll(",",""))){
            FrameMain.Ap.GetMessage("El total de lotes fijados no es valido.", 3,
                "Mensaje");
            return;
        }
        if (descargarInventario.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar si se descargara de inventario.", 
                1, "");
            return;
        }
        if (pignorado.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar si es pignorado o no.", 1, "");
            return;
        }
        if (cancelado.getSelectedIndex()==0){
            FrameMain.Ap.GetMessage("Debe de seleccionar si esta cancelado o no.", 1, "");
            return;
        }
        
        // The totals follow the header's weights and diferencial as they are now.
        LoadTable();
        String sqlEncabezado = "", sqlDetalle = "";
        Object[] parametrosEncabezado;
        // Kept so the catch block can restore an empty id, letting a failed insert retry as an
        // insert.
        String idAnterior = idOperacion;
        try{
            GeneralTools.START_TRANSACTION();
            if (idOperacion.equals("")) {
                // The new id is the current maximum plus one, read after START_TRANSACTION.
                idOperacion = LoadMaxId();
                sqlEncabezado = "INSERT INTO CAF_EXPORTACIONES("+
                "ID_EXPORTACION,ID_CLIENTE,ID_COSECHA,NUM_CONTRATO_COMPRADOR, NUM_CORRELATIVO_EXPORTADOR, "+
                "FECHA_EMBARQUE, QQORO, PESO_SACOS, FECHA_CONTRATACION, HORA_CONTRATACION, CONVERSION_QQORO, "+
                "CONDICIONES, NOMBRE_BANCO_COBRANZA,PESO_NETO,PESO_BRUTO,TOTAL, CONVERSION_PESO_BRUTO,"+
                "MES_EMBARQUE, FECHA_HORA_CONTRATACION,"+
                "ID_PREPARACION, ID_MARCA,"+
                "DIFERENCIAL, FIRMA_INSCRIPCION,"+
                "FIRMA_PERMISO_EXPORTACION, DESCARGADO, LOTES_TOTAL, LOTES_FIJADOS,"+
                "pignorado,cancelado,nombre_cliente,direccion_cliente"+
                ")"+
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // 31 values, in the order of the column list above. Numbers have their commas
                // removed, MES_EMBARQUE is the shipping date turned into text, and
                // FECHA_HORA_CONTRATACION joins the contract date as text, " - " and the time.
                parametrosEncabezado = new Object[] {
                    idOperacion,
                    idComprador.getText(),
                    FrameMain.idCosecha,
                    noContratoComprador.getText(),
                    noCorrelativoExportador.getText(),
                    fechaEmbarque.getText(),
                    QQOro.getText().replaceAll(",",""),
                    pesoSacos.getText().replaceAll(",",""),
                    fechaContratacion.getText(),
                    horaContratacion.getText(),
                    QQOroConversion.getText().replaceAll(",",""),
                    condicionesPago.getText(),
                    nombreBancoCobranza.getText(),
                    pesoNeto.getText().replaceAll(",",""),
                    pesoBruto.getText().replaceAll(",",""),
                    Total.getText().replaceAll(",",""),
                    pesoBrutoConversion.getText().replaceAll(",",""),
                    FrameMain.Gt.ConvertirFechaATexto(fechaEmbarque.getText()),
                    FrameMain.Gt.ConvertirFechaATexto(fechaContratacion.getText()) + " - " + horaContratacion.getText(),
                    idPreparacion.elementAt(nombrePreparacion.getSelectedIndex()),
                    idMarca.elementAt(nombreMarca.getSelectedIndex()),
                    diferencial.getText().replaceAll(",",""),
                    firmaInscripcion.getText(),
                    firmaPermisoExportacion.getText(),
                    descargarInventario.getSelectedItem(),
                    lotesTotal.getText(),
                    lotesFijados.getText(),
                    pignorado.getSelectedItem(),
                    cancelado.getSelectedItem(),
                    nombreComprador.getText(),
                    direccion.getText()
                };
            } else {
                // The update leaves ID_COSECHA and NUM_CORRELATIVO_EXPORTADOR as they were
                // inserted, even though the correlativo is validated above. It binds 29 values,
                // the last being the id used in the WHERE clause.
                sqlEncabezado = 
                "UPDATE caf_exportaciones SET "+
                "ID_CLIENTE = ?, "+
                "NUM_CONTRATO_COMPRADOR = ?, "+
                "nombre_cliente = ?, "+
                "direccion_cliente = ?, "+
                "pignorado = ?, "+
                "cancelado = ?, "+
                "FECHA_EMBARQUE = ?, "+
                "MES_EMBARQUE = ?, "+
                "peso_sacos = ?, "+
                "qqoro = ?, "+
                "diferencial = ?, "+
                "conversion_qqoro = ?, "+
                "FECHA_CONTRATACION = ?, "+
                "FECHA_HORA_CONTRATACION = ?, " +
                "HORA_CONTRATACION = ?, "+
                "lotes_total = ?, "+
                "lotes_fijados = ?, "+
                "peso_neto  = ?, " +
                "descargado = ?, "+
                "CONDICIONES = ?, "+
                "FIRMA_INSCRIPCION = ?, "+ 
                "FIRMA_PERMISO_EXPORTACION = ?, "+ 
                "NOMBRE_BANCO_COBRANZA = ?, "+
                "peso_Bruto = ?, "+
                "conversion_peso_bruto = ?, "+
                "id_preparacion = ?, "+
                "id_marca = ?, "+
                "TOTAL = ? "+
                "WHERE ID_EXPORTACION = ? ";
                parametrosEncabezado = new Object[] {
                    idComprador.getText(),
                    noContratoComprador.getText(),
                    nombreComprador.getText(),
                    direccion.getText(),
                    pignorado.getSelectedItem(),
                    cancelado.getSelectedItem(),
                    fechaEmbarque.getText(),
                    FrameMain.Gt.ConvertirFechaATexto(fechaEmbarque.getText()),
                    pesoSacos.getText().replaceAll(",",""),
                    QQOro.getText().replaceAll(",",""),
                    diferencial.getText().replaceAll(",",""),
                    QQOroConversion.getText().replaceAll(",",""),
                    fechaContratacion.getText(),
                    FrameMain.Gt.ConvertirFechaATexto(fechaContratacion.getText()) + " - " + horaContratacion.getText(),
                    horaContratacion.getText(),
                    lotesTotal.getText().replaceAll(",",""),
                    lotesFijados.getText().replaceAll(",",""),
                    pesoNeto.getText().replaceAll(",",""),
                    descargarInventario.getSelectedItem(),
                    condicionesPago.getText(),
                    firmaInscripcion.getText(),
                    firmaPermisoExportacion.getText(),
                    nombreBancoCobranza.getText(),
                    pesoBruto.getText().replaceAll(",",""),
                    pesoBrutoConversion.getText().replaceAll(",",""),
                    idPreparacion.elementAt(nombrePreparacion.getSelectedIndex()),
                    idMarca.elementAt(nombreMarca.getSelectedIndex()),
                    Total.getText().replaceAll(",",""),
                    idOperacion
                };
            }
            // Passing one Object[] makes it the varargs array itself, so each element binds to its
            // own placeholder.
            ejecutarActualizacion(sqlEncabezado, parametrosEncabezado);
            
            // Process rows are replaced wholesale: all stored rows are deleted, then each bean in
            // the list is inserted, so additions, edits and deletions made in the table take
            // effect here.
            sqlEncabezado = "delete from CAF_exportaciones_detalle_procesos WHERE ID_EXPORTACION = ? ";
            ejecutarActualizacion(sqlEncabezado, idOperacion);
            for (int i = 0; i < columnsDetProcesos.size(); i++){
                beanCafExportacionesDetalleProcesos bean = columnsDetProcesos.get(i);
                // idOperacion must be numeric text here. It comes from LoadMaxId or from the
                // export being edited.
                bean.setIdExportacion(Integer.parseInt(idOperacion));
                bean.insert(conn,Usuario);
            }
            
            
            // Partidas are replaced the same way. Each block of 16 cells becomes one insert, and
            // CANTIDAD_LETRAS is given the literal 0.
            sqlEncabezado = "delete from CAF_exportaciones_detalle WHERE ID_EXPORTACION = ? ";
            ejecutarActualizacion(sqlEncabezado, idOperacion);
            for (int i = 0; i < columns.size(); i = i + jTable1.getModel().getColumnCount()) {
                sqlDetalle =
                    "INSERT INTO CAF_EXPORTACIONES_DETALLE(ID_EXPORTACION,NUM_PARTIDA,SACOS,NUM_DOCUMENTO,PUERTO_EMBARQUE,"
                    +
                    "PUERTO_DESTINO,FECHA_DOCUMENTO,ID_FORMA_PAGO,DIAS_CREDITO,lote,descripcion,CANTIDAD_LETRAS, "+
                    "ID_AGENCIA, ID_MEDIO_TRANSPORTE, pais_destino,PRECIO, ID_TIPO_CAFE, ID_PRESENTACION_VENTA)values(" +
                    "?,?,?,?,?,?,?,?,?,?,?,0,?,?,?,?,?,?)";
                System.out.println(sqlDetalle);
                ejecutarActualizacion(sqlDetalle,
                    idOperacion,
                    columns.elementAt(i).toString(),
                    columns.elementAt(i + 1).toString().replaceAll(",", ""),
                    columns.elementAt(i + 2).toString().replaceAll(",", ""),
                    columns.elementAt(i + 3).toString().replaceAll(",", ""),
                    columns.elementAt(i + 4).toString().replaceAll(",", ""),
                    columns.elementAt(i + 5).toString().replaceAll(",", ""),
                    columns.elementAt(i + 6).toString().replaceAll(",", ""),
                    columns.elementAt(i + 7).toString().replaceAll(",", ""),
                    columns.elementAt(i + 8).toString(),
                    columns.elementAt(i + 9).toString(),
                    columns.elementAt(i + 10).toString(),
                    columns.elementAt(i + 11).toString(),
                    columns.elementAt(i + 12).toString(),
                    columns.elementAt(i + 13).toString(),
                    columns.elementAt(i + 14).toString(),
                    columns.elementAt(i + 15).toString());
                
                // The update runs once per partida inside the loop, but each run recomputes
                // CANTIDAD and TOTAL for every partida of the export from the header just written,
                // so after the last insert all of them are current. With 10 sacos, a peso of 69, a
                // conversion of 0.69, a price of 150 and a diferencial of 5, CANTIDAD is 15.00 and
                // TOTAL is 2325. Here only the quantity is rounded.
                sqlDetalle = 
                    "UPDATE `caf_exportaciones_detalle` det, `caf_exportaciones` a " +
                    "set det.`CANTIDAD` = round((det.SACOS * A.PESO_SACOS) / (A.CONVERSION_PESO_BRUTO * 100) * 1.5,2), "+
                    "    det.`TOTAL` = round((det.SACOS * A.PESO_SACOS) / (A.CONVERSION_PESO_BRUTO * 100) * 1.5,2) * (det.`PRECIO` + a.diferencial) "+
                    "where det.`ID_EXPORTACION` = a.`ID_EXPORTACION` " +
                    "and   det.`ID_EXPORTACION` = ?";
                ejecutarActualizacion(sqlDetalle, idOperacion);
                
            }
            // After the commit the export counts as saved. The editing buttons are disabled,
            // Cartas, Editar and Factura are enabled, and the lot fields become read-only.
            GeneralTools.COMMIT();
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
            lotesFijados.setEditable(false);
            lotesTotal.setEditable(false);
            
            if (Double.parseDouble(Retencion.getText().replaceAll(",", "")) > 0) {
                jButton11.setEnabled(true);
            }
        }catch(Exception e){
            GeneralTools.ROLLBACK();
            // Restores the id kept before the save, so a failed insert of a new export does not
            // leave an id that was never stored.
            idOperacion = idAnterior;
            System.out.println(e);
            FrameMain.Ap.GetMessage("No se pudo guardar la exportacion: " + e.getMessage(), 1, "");
        }
    }

    /**
     * Binds each value by position starting at 1 with setObject and runs one update. The statement
     * is closed in finally even when executeUpdate throws, and the SQLException then reaches
     * CierreFactura's catch, which rolls back.
     */
    private void ejecutarActualizacion(String sql, Object... parametros) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Ending the cell edit first hands a pending contract-type choice to setValueAt, so the bean
     * holds it before it is saved.
     */
    private void jButton6_actionPerformed(ActionEvent e) {
        if (jTableDetalleProcesos.getCellEditor() != null){
            jTableDetalleProcesos.getCellEditor().stopCellEditing();
        }
        CierreFactura();
    }

    /**
     * Returns the next export id as text. On an empty table max is NULL, getString returns null,
     * and the id becomes "1". On any error it prints the exception and returns "0".
     */
    private String LoadMaxId() {
        try (Statement stmt = conn.createStatement()) {
            String sql = "Select max(ID_EXPORTACION) + 1 as max from CAF_EXPORTACIONES";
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
            return (MaxId);
        } catch (Exception e) {
            System.out.println(e);
            return ("0");
        }
    }

    private String loadMaxVenta() {
        try (Statement stmt = conn.createStatement()) {
            String sql = "Select max(NUM_CORRELATIVO_EXPORTADOR) + 1 as max from CAF_EXPORTACIONES WHERE ID_COSECHA = "+FrameMain.idCosecha;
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
            return (MaxId);
        } catch (Exception e) {
            System.out.println(e);
            return ("0");
        }
    }

    private void jButton5_actionPerformed(ActionEvent e) {
        if (BandCierre) {
            dispose();
        } else if (FrameMain.Ap.GetMessage("Esta Seguro que desea salir sin guardar la factura ?",
        4, "Mensaje")) {
            dispose();
        }
    }

    private void this_keyReleased(KeyEvent e) {
        System.out.println("333");
    }

    private void jButton7_actionPerformed(ActionEvent e) {
    }

    private void jButton8_actionPerformed(ActionEvent e) {
        if (FrameMain.Ap.GetMessage("Esta seguro que desea generar un NUEVO DOCUMENTO ?",
        4, "")) {
            LimpiarCampos();
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            idComprador.setText("");
            nombreComprador.setText("");
            nombreMarca.setSelectedIndex(0);
            fechaContratacion.setText("");
            sacos.setText("");
            idBanco.setText("0");
            numReferencia.setText("");
            titularReferencia.setText("");
            LoadTable();
            BandCierre = true;
            jButton6.setEnabled(true);
            jButton3.setEnabled(true);
            jButton4.setEnabled(true);
            jButton2.setEnabled(true);
            jButton1.setEnabled(true);
            jButton7.setEnabled(false);
            jButton9.setEnabled(false);
        }
    }

    /**
     * Needs a selected partida. tipoReporte picks the report, and F12 passes "". nPartida is that
     * row's first cell, at index row * 16. cantidadLetras is SubTotal minus Retencion passed through
     * ConvertirNumerosATexto.
     */
    private void PrintForm(String tipoReporte) {
        if (jTable1.getSelectedRow() < 0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la partida a imprimir.", 1, "");
            return;
        }
        
       try {
            Map map = new HashMap();
            map.put("idExportacion", idOperacion);
            // The partida number is the first cell of the selected row in the flat Vector.
            map.put("nPartida",columns.elementAt(jTable1.getSelectedRow()*jTable1.getModel().getColumnCount()).toString());
            // The amount in words is SubTotal minus Retencion. For example, 1000.00 minus 10.00 is
            // formatted as 990 and then converted to text.
            map.put("cantidadLetras",FrameMain.Gt.ConvertirNumerosATexto(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(SubTotal.getText().replaceAll(",","")) - Double.parseDouble(Retencion.getText().replaceAll(",",""))).replaceAll(",","")));
            map.put("fechaImpresionLetra",FrameMain.Gt.ConvertirFechaATexto(FrameMain.Gt.ObtenerFecha(0,conn)));
            // A new ReportManager is created for each call, whereas jButton11 uses the shared
            // FrameMain.rp.
            ReportManager rp = new ReportManager();  
            rp.ExecuteReport(tipoReporte, "Vista", map, conn, 2);
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    private void jTable1_mouseClicked(MouseEvent e) {
    }

    private void CodigoBarra_keyReleased(KeyEvent e) {
    }

    /**
     * Enter moves on to the discount field.
     */
    private void Lote_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            Descuento.grabFocus();
        }
    }

    private void Costo_mouseReleased(MouseEvent e) {
    }

    /**
     * Enter moves to Unidades only when the cost text passes IsCurrency.
     */
    private void Costo_keyReleased(KeyEvent e) {
        if (FrameMain.Gt.IsCurrency(Costo.getText())) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                Unidades.grabFocus();
            }
        }
    }

    /**
     * After confirmation the editing buttons and the lot, marca, date and preparacion controls are
     * re-enabled.
     */
    private void jButton9_actionPerformed(ActionEvent e) {
        if (FrameMain.Ap.GetMessage("Esta seguro de Actualizar este DOCUMENTO ?",4,
                "Mensaje de Sistema")){
            jButton3.setEnabled(true);
            jButton4.setEnabled(true);
            jButton2.setEnabled(true);
            jButton1.setEnabled(true);
            jButton6.setEnabled(true);
            jButton7.setEnabled(false);
            jButton9.setEnabled(false);
            lotesFijados.setEditable(true);
            lotesTotal.setEditable(true);
            nombreMarca.setEnabled(true);
            fechaContratacion.setButtonEnabled(true);
            nombrePreparacion.setEnabled(true);
            // BandCierre stays true while editing, so F3 and F4 stay inactive and the changes are
            // saved with the Guardar button.
            BandCierre = true;
            bandEditar = true;
        }
    }

    /**
     * Removes the global dispatcher so the shortcuts stop acting once this window goes away, then
     * refreshes the parent's list so it shows what was saved.
     */
    private void this_windowClosing(WindowEvent e) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(despachadorTeclas);
        parent.LoadTable();
    }

    /**
     * Reads SubTotal from its field, so LoadTable must set that field first. Because
     * granContribuyente is always "Si", the rule applied is: retention only for a buyer flagged
     * "No", and only when the base SubTotal / (1 + IVA) exceeds 100; the retention is then base *
     * RETENCION. A SubTotal of exactly 100 * (1 + IVA) gives a base of 100, which is not above
     * 100, so the result is 0.00.
     */
    private void calcularRetencion() {
        if (granContribuyente.equals("Si")) {
            if (clienteGranContribuyente.getText().equals("No")) {
                if ((Double.parseDouble(SubTotal.getText().replaceAll(",", "")) / (1 + FrameMain.Gt.IVA)) > 100) {
                    Retencion.setText(FrameMain.Gt.FormatValue("#.##",
                        (Double.parseDouble(SubTotal.getText().replaceAll(",", "")) / (1 + FrameMain.Gt.IVA)) *
                        FrameMain.Gt.RETENCION));
                } else {
                    Retencion.setText("0.00");
                }
            } else {
                Retencion.setText("0.00");
            }
        } else {
            // The mirror rule: when the seller is not a large taxpayer, retention applies only to
            // buyers flagged "Si", with the same base and threshold.
            if (clienteGranContribuyente.getText().equals("Si")) {
                if ((Double.parseDouble(SubTotal.getText().replaceAll(",", "")) / (1 + FrameMain.Gt.IVA)) > 100) {
                    Retencion.setText(FrameMain.Gt.FormatValue("#.##",
                        (Double.parseDouble(SubTotal.getText().replaceAll(",", "")) / (1 + FrameMain.Gt.IVA)) *
                        FrameMain.Gt.RETENCION));
                } else {
                    Retencion.setText("0.00");
                }
            } else {
                Retencion.setText("0.00");
            }
        }
    }

    private void formasPago_actionPerformed(ActionEvent e) {

    }

    private void jButton10_actionPerformed(ActionEvent e) {

    }

    private void indiceFondoEmergencia_keyReleased(KeyEvent e) {

    }

    private void indiceFondoEmergencia_focusLost(FocusEvent e) {

    }

    /**
     * Prints the "facturaExportacion2" report for the selected partida. The shared report manager
     * and connection are used, and the partida goes under the key noPartida rather than the
     * nPartida key that PrintForm uses.
     */
    private void jButton11_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0){
            FrameMain.Ap.GetMessage("Debe de seleccionar la partida a imprimir.", 1, "");
            return;
        }
        
       try {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("idExportacion", idOperacion);
            map.put("noPartida",columns.elementAt(jTable1.getSelectedRow()*jTable1.getModel().getColumnCount()).toString());
            FrameMain.rp.ExecuteReport("facturaExportacion2", "Vista", map, FrameMain.conn, 2);
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    private void jTextField3_actionPerformed(ActionEvent e) {

    }

    /**
     * The placeholder is added first so item and id indexes stay aligned. Only marcas with activo
     * = 'A' are listed, sorted by name, and a failed query leaves only the placeholder.
     */
    public void loadMarcas() {
        idMarca.add("");
        nombreMarca.addItem("-- Elija una Marca --");
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_marcas where activo = 'A' order by nombre_marca ");
            while (rs.next()) {
                idMarca.add(rs.getString("ID_marca"));
                nombreMarca.addItem(rs.getString("nombre_marca"));
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
    
    /**
     * Same pattern as loadMarcas, for the active preparaciones.
     */
    public void loadPreparaciones() {
        idPreparacion.add("");
        nombrePreparacion.addItem("-- Elija una Preparacion --");
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_Preparaciones where activo = 'A' order by nombre_Preparacion ");
            while (rs.next()) {
                idPreparacion.add(rs.getString("ID_Preparacion"));
                nombrePreparacion.addItem(rs.getString("nombre_Preparacion"));
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Recomputes three header figures from the sacos total. With 275 sacos of 69 kg, a conversion
     * of 0.69 and a QQ conversion of 1.5, it gives a net weight of 18975, a gross weight of 275 *
     * 69.69 = 19164.75 and a QQ oro of 412.5.
     */
    private void hacerSuma(){
        if (FrameMain.Gt.IsCurrency(sacos.getText().replaceAll(",",""))
            &&FrameMain.Gt.IsCurrency(pesoSacos.getText().replaceAll(",",""))
            &&FrameMain.Gt.IsCurrency(QQOroConversion.getText().replaceAll(",",""))
            &&FrameMain.Gt.IsCurrency(pesoBrutoConversion.getText().replaceAll(",",""))
            ){
            pesoNeto.setText(FrameMain.Gt.FormatValue("#.##",(Double.parseDouble(sacos.getText().replaceAll(",",""))*Double.parseDouble(pesoSacos.getText().replaceAll(",","")))));
            pesoBruto.setText(FrameMain.Gt.FormatValue("#.##",(Double.parseDouble(sacos.getText().replaceAll(",",""))*(Double.parseDouble(pesoSacos.getText().replaceAll(",",""))+Double.parseDouble(pesoBrutoConversion.getText().replaceAll(",","")))))); 
            QQOro.setText(FrameMain.Gt.FormatValue("#.##",(Double.parseDouble(sacos.getText().replaceAll(",",""))*Double.parseDouble(QQOroConversion.getText().replaceAll(",","")))));
        }else{
            // If any of the four inputs fails IsCurrency, all three results are reset together, so
            // they never mix fresh and stale values.
            pesoNeto.setText("0.00");
            pesoBruto.setText("0.00"); 
            QQOro.setText("0.00");
        }
    }
    
    private void sacos_keyReleased(KeyEvent e) {
        hacerSuma();
    }

    /**
     * Also attached to lotesFijados and diferencial, even though hacerSuma does not read either
     * field.
     */
    private void pesoSacos_keyReleased(KeyEvent e) {
        hacerSuma();
    }

    private void QQOroConversion_keyReleased(KeyEvent e) {
        hacerSuma();
    }

    private void pesoBrutoConversion_keyReleased(KeyEvent e) {
        hacerSuma();
    }

    private void btnEditar_actionPerformed(ActionEvent e) {
        // The guard checks the selection of the table on the active tab, so an edit needs a
        // selected row there.
        if (jTabbedPane1.getSelectedIndex() == 0 ? jTableDetalleProcesos.getSelectedRow() < 0 : jTable1.getSelectedRow() < 0) {
            return;
        }
        if(jTabbedPane1.getSelectedIndex() ==0 ){
                new exportacionesDetalleProcesosNuevo(this,conn,"",Usuario,columnsDetProcesos.get(jTableDetalleProcesos.getSelectedRow())).setVisible(true);
        }
        // For a partida it passes the description, price, coffee type id and presentation cells
        // (9, 13, 14 and 15). Cell 14 goes through Integer.parseInt, so it must hold whole-number
        // text.
        if (jTabbedPane1.getSelectedIndex()==1){
            exportacionesNuevoDocumento documento = new exportacionesNuevoDocumento(this,columns,jTable1,
                Double.parseDouble(sacos.getText().replaceAll(",", "")),jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),true,
                Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 13).toString().replaceAll(",","")),
                Integer.parseInt(jTable1.getValueAt(jTable1.getSelectedRow(), 14).toString()),jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString());
            documento.setVisible(true);
        }
    }
    
    /**
     * Only appends the bean. The table, the average prices and the sacos total update when
     * fireTableDetalleProcesos next runs.
     */
    public void addRowBeanDetalleProcesos(beanCafExportacionesDetalleProcesos bean ){
            columnsDetProcesos.add(bean);
    }
   
    
     
}
