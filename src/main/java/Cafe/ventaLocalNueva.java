/*
 * Runs one window for entering or changing a local coffee sale: a header with client, dates,
 * document type, payment form, contract and lot fields, plus a table of detail rows. The detail
 * rows live in the flat vector columns. The table model reads it, the add and edit dialogs receive
 * it, and EliminarProducto trims it. After each change, LoadTable recomputes the gravada, IVA,
 * percepción, total and amount-in-words fields from it. For an existing sale, the constructor
 * fills the combo boxes first and then reads the header and detail from the database.
 * CierreFactura validates the form, rewrites the header and all detail rows in one transaction,
 * and then locks the form until the Editar button unlocks it.
 */
package Cafe;

import Listas.ListaClientes;

import Tools.GeneralTools;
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
import java.sql.Statement;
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
 * A frame whose parent must be a ventaLocalAdministrador: the constructor casts it, and closing
 * this window calls the parent's LoadTable so its list shows the saved changes.
 */
public class ventaLocalNueva extends JFrame 
{
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel4 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private XYLayout xYLayout3 = new XYLayout();
  private XYLayout xYLayout4 = new XYLayout();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JTextField nombreCliente = new JTextField();
  private JTextField noDocumento = new JTextField();
  private JButton jButton1 = new JButton();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  private String IdSucursal = "";
  /**
   * Shared connection copied from FrameMain in the constructor. Every query, the id lookup and the
   * save go through it.
   */
  private Connection conn = null;
  private JTextField idCliente = new JTextField();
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
   * Holds the column 0 value of the most recently selected table row. The selection listener sets
   * it. Row removal uses the table's selected index instead.
   */
  private String ProductoEliminar = "";
  /**
   * Id of the sale shown here; an empty string means a new sale. On the first successful save,
   * CierreFactura replaces it with the id from LoadMaxId. Later saves therefore take the UPDATE
   * branch on the same row instead of inserting again.
   */
  private String idOperacion = "";
  private String Usuario = "";
  /**
   * True once the sale is saved in this window, until it is unlocked for editing. It gates
   * printing and the F3 and F4 shortcuts.
   */
  private boolean BandCierre = false;
  /**
   * Timestamp of the last key event the shortcut dispatcher saw. A shortcut acts only when more
   * than 500 ms have passed since then.
   */
  private long valor = System.currentTimeMillis();
  private long valorAnt = 0;
  private JTextField Contacto = new JTextField();
  private JTextField Telefono = new JTextField();
  private JTextField IdTipoProducto = new JTextField();
  private JPanelDatePicker Fecha = new  JPanelDatePicker("yyyy/MM/dd");
  private JPanelDatePicker fechaEntrega = new  JPanelDatePicker("yyyy/MM/dd");
  /**
   * These icons are resolved through getClass().getResource, so plain relative paths are looked up
   * next to this class's package.
   */
  Icon Delete = new ImageIcon(getClass().getResource("Imagenes/row_delete.png"));
  Icon Add = new ImageIcon(getClass().getResource("Imagenes/row_add.png"));
  Icon Print = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_IMPRIMIR));
  Icon Save = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
  Icon comprasrecepcion = new ImageIcon(getClass().getResource("Imagenes/note_add.png"));
  private JTextField Encontrado = new JTextField();
  private String sqlBusqueda = "";
  private JTable jTable2 = new JTable();
  /**
   * Fixed at "Si". calcularRetencion computes percepción only while this equals "Si".
   */
  private String granContribuyente = "Si";
  /**
   * Hidden field holding the client's large-taxpayer flag. The client list or LoadDatosGeneral
   * writes it. A value of "No" is what lets calcularRetencion charge percepción.
   */
  private JTextField clienteGranContribuyente = new JTextField();
  /**
   * Payment-form ids, kept parallel to the items of nombreFormasPago. Index 0 is the blank
   * placeholder, so the selected index maps straight to an id.
   */
  private Vector vectorFormasPago = new Vector();
  private JTextField idBanco = new JTextField("0");
  private JTextField numReferencia = new JTextField("");
  private JTextField titularReferencia = new JTextField("");
  /**
   * Set to true only while the constructor loads an existing sale.
   */
  private boolean inicio =false;
  /**
   * The list window that opened this one. this_windowClosing calls its LoadTable so the list
   * reflects what was saved here.
   */
  private ventaLocalAdministrador parent= null;
  private JComboBox nombreTipoDocumento = new JComboBox();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JComboBox descargarInventario = new JComboBox();
  private JLabel jLabel14 = new JLabel();
  private JLabel jLabel15 = new JLabel();
  private JTextField noContrato = new JTextField();
  private JTextField lotesTotal = new JTextField();
  private JLabel jLabel1113 = new JLabel();
  private JTextField lotesFijados = new JTextField();
  private JLabel jLabel210 = new JLabel();
  private JComboBox pignorado = new JComboBox();
  private JLabel jLabel19 = new JLabel();
  private JComboBox pagado = new JComboBox();
  private JLabel jLabel112 = new JLabel();
  private JButton jButton5 = new JButton();
  private JButton btnEditar = new JButton();
  private KeyEventDispatcher dispatcherAtajos = null;
   
  /**
   * The cast of parent is the first statement. Any other Frame type throws before jbInit runs, and
   * the catch below only prints the error.
   */
  public ventaLocalNueva(Frame parent, String title, boolean modal,String idOperacion)
  {
    try 
    {
      this.parent = (ventaLocalAdministrador)parent;
      conn = FrameMain.conn;
      this.idOperacion = idOperacion;
      jbInit();
     
      this.setIconImage(GeneralTools.iconoFrame);
      // "No" is added first, so a new sale shows Pagado as "No" until changed or loaded.
      pagado.addItem("No");
      pagado.addItem("Si");
      // Both combo boxes must be filled before LoadDatosGeneral. That method selects the payment
      // form by name and the document type by its position in idTipoDocumento.
      loadFormasPago();
      loadTiposDocumentos();
      if (!idOperacion.equals(""))
      {
        inicio = true;
        
        // The header is loaded before the detail. LoadDatosDetalle ends with LoadTable, and
        // percepción there depends on the client flag that the header sets.
        LoadDatosGeneral();
        LoadDatosDetalle();
       
        inicio = false;
      }
        
      FrameMain.Gt.centerFrame(this);
    } 
    
    catch (Exception e) 
    {
      // Any setup or load failure is only printed, so the window can still open with empty or
      // partly filled fields.
      e.printStackTrace();
    }
  }
  
  // Table data stored flat: 12 consecutive values per row
  Vector columns = new Vector();
  /**
   * Column headers in display order. getColumnName reads them by index.
   */
  Vector Nombrecolumns = new Vector();
  
  /**
   * Reads columns as rows of twelve values. Offsets are: 0 sacos, 1 QQ oro (quantity), 2 quality
   * name, 3 differential, 4 price, 5 line total, 6 export type name, 7 to 9 blank, 10 id_tipo, 11
   * id_tipo_cafe. The save and the totals rely on this order.
   */
  TableModel dataModel = new AbstractTableModel() 
    {
          public int getColumnCount() { return 12;}
          // Integer division, so a trailing group of fewer than twelve values is not shown as a
          // row.
          public int getRowCount() { return columns.size()/12;}
          public Object getValueAt(int row, int col) 
          {
                                
                // Row-major offset into the flat vector. For example, row 2, column 5 is element
                // 29.
                return columns.elementAt(12*row+col);
          }
          
          public String getColumnName(int column) 
          {
                 return Nombrecolumns.elementAt(column).toString();
          }              
          public Class getColumnClass(int c) 
          {
                        // The class comes from the value in row 0. Rows loaded by LoadDatosDetalle
                        // hold only strings.
                        return getValueAt(0, c).getClass();
          }
          public boolean isCellEditable(int row, int col)
          {
              // Only sacos, quality and differential can be edited in place. Quantity, price and
              // total change only through the add and edit dialogs.
              if (col == 0 || col == 3 || col == 2)
                  return true;
              else
                  return false;
          } 
    // Writes the edited cell at row * 12 + column. It then rewrites offset 5 from offsets 1 and 4,
    // parsed as numbers after stripping commas. Finally it calls LoadTable so the summary fields
    // follow the edit.
    public void setValueAt(Object aValue, int row, int column) 
          {
              columns.setElementAt(aValue, row * 12 +column);
              
                  System.out.println(row); 
                 // The line total is quantity times price, with thousands separators removed
                 // before parsing. For example, QQ "10" and price "150.50" give 1505, stored at
                 // offset 5 through FormatValue("#.##"). Editable columns 0, 2 and 3 feed neither
                 // factor, so the total is recomputed from unchanged values.
                 double totalcobrar = Double.parseDouble(columns.elementAt(row*12 + 1).toString().replaceAll(",","")) *
                                      Double.parseDouble(columns.elementAt(row * 12 + 4).toString().replaceAll(",", ""));
                 columns.setElementAt(FrameMain.Gt.FormatValue("#.##",totalcobrar), row * 12 + 5);
            fireTableCellUpdated(row, column);
            
             // LoadTable reinstalls the model and renderers and then recomputes every summary
             // field, so the footer follows the edit.
             LoadTable();
          }
        };
        private JButton jButton3 = new JButton();
        private JButton jButton4 = new JButton();
        private JButton jButton6 = new JButton();
        private JButton jButton7 = new JButton();
        private int ContKeys=0;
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
        private JTextField percepcion = new JTextField();
        private JLabel jLabel18 = new JLabel();
        private JScrollPane jScrollPane2 = new JScrollPane();
        private JTextArea CantidadLetras = new JTextArea();
        private JTextArea Comentario = new JTextArea();
        private JLabel jLabel110 = new JLabel();
        private JButton jButton9 = new JButton();     
        private  boolean bandEditar = false;
        private JLabel jLabel5 = new JLabel();
        private JComboBox nombreFormasPago = new JComboBox();
	    
		public static JTextField volverCargar = new JTextField();
		
        private JTextField Iva = new JTextField();
		private Vector idTipoDocumento = new Vector();		
		private Vector reporteTipoDocumento = new Vector();
		
        /**
         * Lays the window out with absolute coordinates. The content pane has a null layout and
         * each panel uses XYLayout with fixed pixel constraints. This method also wires every
         * listener, registers the global shortcut dispatcher, runs LoadTable once to install the
         * table model, and hides the product-entry panel jPanel2.
         */
        private void jbInit() throws Exception 
	{       
	 
	  Costo.addMouseListener(new java.awt.event.MouseAdapter() 
	  {
	    public void mouseReleased(MouseEvent e) 
            {
                  Costo_mouseReleased(e);
             }
         });
                
                          
                // With a null layout, each direct child of the content pane needs explicit bounds.
                // Otherwise it has zero size and does not show.
                this.getContentPane().setLayout(null);
                this.setSize(new Dimension(772, 422));
                this.setTitle("Venta Local de Cafe");
                
                 
                jPanel1.setBounds(new Rectangle(5, 5, 750, 90));
                jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                jPanel1.setLayout(xYLayout1);
                jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                jPanel2.setLayout(xYLayout4);                
                jPanel4.setBounds(new Rectangle(5, 245, 570, 65));
                jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                jPanel4.setLayout(xYLayout3);
                jPanel3.setLayout(xYLayout2);
                jLabel1.setText("Cliente:");
                jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
                jLabel2.setText("Fecha:");
                jLabel3.setText("No.Documento:");
                jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
                nombreCliente.setFont(new Font("Tahoma", Font.PLAIN, 13));
                nombreCliente.setEditable(false);
                Fecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
                fechaEntrega.setFont(new Font("Tahoma", Font.PLAIN, 13));
                fechaEntrega.setFont(new Font("Tahoma", Font.PLAIN, 13));
                noDocumento.setFont(new Font("Tahoma", Font.PLAIN, 13));
                // jButton1 opens the client picker. Its "jButton1" text is not replaced later;
                // only a mnemonic and tooltip are added.
                jButton1.setText("jButton1");
                jButton1.addActionListener(new ActionListener() 
            {
                              public void actionPerformed(ActionEvent e) 
                {
                                  jButton1_actionPerformed(e);
                              }
        });
                jScrollPane1.setBounds(new Rectangle(5, 100, 750, 140));
                jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                jLabel8.setText("Producto:");
                jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
                
                CodigoBarra.setFont(new Font("Tahoma", Font.PLAIN, 13));
                
                NombreProducto.setFont(new Font("Tahoma", Font.PLAIN, 13));
                NombreProducto.setEditable(false);
                jButton2.setText("jButton2");
                jButton2.addActionListener(new ActionListener() 
            {
                              public void actionPerformed(ActionEvent e) 
                {
                                  jButton2_actionPerformed(e);
                              }
                          });
                jLabel9.setText("Costo:");
                jLabel9.setFont(new Font("Tahoma", Font.PLAIN, 13));
                Costo.setFont(new Font("Tahoma", Font.PLAIN, 13));
                Costo.setEditable(false);
                jLabel11.setText("Unidades:");
                jLabel11.setFont(new Font("Tahoma", Font.PLAIN, 13));
                Unidades.setFont(new Font("Tahoma", Font.PLAIN, 13));
        Unidades.addKeyListener(new KeyAdapter() 
    {
                      public void keyReleased(KeyEvent e) 
            {
                          Unidades_keyReleased(e);
                      }
                  });
                jLabel13.setText("Desct.:");
                jLabel13.setFont(new Font("Tahoma", Font.PLAIN, 13));
                Descuento.setFont(new Font("Tahoma", Font.PLAIN, 13));
                Descuento.setText("0");
                Descuento.addKeyListener(new KeyAdapter() 
                {
                              public void keyReleased(KeyEvent e) 
                {
                                  Descuento_keyReleased(e);
                              }
                          });
                Descuento.addActionListener(new ActionListener() 
    {
                              public void actionPerformed(ActionEvent e) 
                {
                          
                              }
        });
                jButton3.setIcon(Add);
                jButton3.setToolTipText("Agregar Producto a Factura");
                jButton3.addActionListener(new ActionListener() 
    {
            public void actionPerformed(ActionEvent e) 
        {
            jButton3_actionPerformed(e);
        }
    });
        jButton4.setIcon(Delete);
        jButton4.setToolTipText("Eliminar Producto de la Factura");
	jButton4.addActionListener(new ActionListener() 
        {
		public void actionPerformed(ActionEvent e) 
                {
		      jButton4_actionPerformed(e);
		}
        });
                jButton6.setIcon(Save);
                jButton6.setToolTipText("Cierre de Factura");
                jButton7.setIcon(Print);
                jButton7.setToolTipText("Print");
                jScrollPane1.getViewport().add(jTable1, null);
                Gravado.addItem("Si");
                Gravado.addItem("No");
        jScrollPane2.getViewport();
        jScrollPane2.getViewport();
                jPanel3.add(jLabel18, new XYConstraints(3, 83, 100, 15));
                jPanel3.add(percepcion, new XYConstraints(88, 78, 80, 20));
                jPanel3.add(jLabel17, new XYConstraints(3, 33, 100, 15));
                jPanel3.add(VentasExentas, new XYConstraints(88, 28, 80, 20));
                jPanel3.add(jLabel12, new XYConstraints(3, 8, 100, 15));
                jPanel3.add(VentasGravadas, new XYConstraints(88, 3, 80, 20));
                jPanel3.add(jLabel10, new XYConstraints(3, 58, 85, 15));
                jPanel3.add(SubTotal, new XYConstraints(88, 53, 80, 20));
                jPanel3.add(Total, new XYConstraints(88, 103, 80, 20));
                jPanel3.add(jLabel6, new XYConstraints(3, 108, 100, 15));
                this.getContentPane().add(jLabel110, null);
                this.getContentPane().add(CantidadLetras, null);
                jScrollPane2.getViewport().add(Comentario, null);
                this.getContentPane().add(jScrollPane2, null);
                this.getContentPane().add(jPanel3, null);
                this.getContentPane().add(jScrollPane1, null);
                this.getContentPane().add(jPanel4, null);     
		// jButton5 and jButton3 are placed at the same coordinates, and both call
		// jButton3_actionPerformed. btnEditar sits to their right.
		jPanel4.add(btnEditar, new XYConstraints(128, 3, 60, 50));
		jPanel4.add(jButton5, new XYConstraints(63, 3, 60, 50));
                jPanel4.add(jButton9, new XYConstraints(3, 3, 55, 50));
                jPanel4.add(jButton7, new XYConstraints(323, 3, 55, 50));
                jPanel4.add(jButton6, new XYConstraints(258, 3, 60, 50));
                jPanel4.add(jButton4, new XYConstraints(193, 3, 60, 50));
                jPanel4.add(jButton3, new XYConstraints(63, 3, 60, 50));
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
                jPanel1.add(jLabel112, new XYConstraints(563, 33, 70, 15));
                jPanel1.add(pagado, new XYConstraints(633, 28, 70, 20));
                jPanel1.add(jLabel19, new XYConstraints(373, 58, 95, 15));
                jPanel1.add(pignorado, new XYConstraints(443, 53, 75, 20));
                jPanel1.add(jLabel210, new XYConstraints(548, 58, 110, 15));
                jPanel1.add(lotesFijados, new XYConstraints(633, 53, 40, 20));
                jPanel1.add(jLabel1113, new XYConstraints(678, 58, 20, 15));
                jPanel1.add(lotesTotal, new XYConstraints(693, 53, 40, 20));        
                jPanel1.add(noContrato, new XYConstraints(443, 28, 105, 20));
                jPanel1.add(jLabel15, new XYConstraints(373, 33, 70, 15));
                jPanel1.add(jLabel14, new XYConstraints(563, 8, 70, 15));
                jPanel1.add(descargarInventario, new XYConstraints(288, 53, 75, 20));
                jPanel1.add(jLabel7, new XYConstraints(198, 58, 95, 15));
                jPanel1.add(jLabel4, new XYConstraints(3, 33, 85, 15));
                jPanel1.add(nombreTipoDocumento, new XYConstraints(93, 28, 100, 20));
                jPanel1.add(nombreFormasPago, new XYConstraints(93, 53, 100, 20));
                jPanel1.add(jLabel5, new XYConstraints(3, 58, 100, 15));
                jPanel1.add(jButton1, new XYConstraints(343, 3, 20, 20));
                jPanel1.add(noDocumento, new XYConstraints(288, 28, 75, 20));
                jPanel1.add(Fecha, new XYConstraints(443, 3, 105, 20));
                jPanel1.add(fechaEntrega, new XYConstraints(633, 3, 105, 20));
                jPanel1.add(nombreCliente, new XYConstraints(93, 3, 250, 20));
                jPanel1.add(jLabel3, new XYConstraints(198, 33, 95, 15));
                jPanel1.add(jLabel2, new XYConstraints(373, 8, 40, 15));
                jPanel1.add(jLabel1, new XYConstraints(3, 8, 65, 15));
                // jPanel2 holds the per-product entry fields inside the header panel. It is hidden
                // near the end of this method, so those fields are not shown.
                jPanel1.add(jPanel2, new XYConstraints(75, 35, 785, 65));
                this.getContentPane().add(jPanel1, null);
                CodigoProducto.setVisible(false);
                // The selection model feeds the listener registered further down, which records
                // the selected row's first value.
                ListSelectionModel rowSM = jTable1.getSelectionModel();
		jButton1.setToolTipText("Alt + P");
                nombreFormasPago.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                nombreFormasPago.addActionListener(new java.awt.event.ActionListener() 
            {
                    public void actionPerformed(ActionEvent e) 
                {
                            formasPago_actionPerformed(e);
                        }
            });
                jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
		jLabel5.setText("For.Pago:");
		addWindowListener(new WindowAdapter() 
            {
                    // windowClosing removes the shortcut dispatcher and refreshes the parent list.
                    public void windowClosing(WindowEvent e) 
                {
                            this_windowClosing(e);
                        }
                    // Cambiar Cosecha disposes every frame without closing it.
                    public void windowClosed(WindowEvent e) 
                {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcherAtajos);
                        }
                    });
                // jButton9 unlocks a saved sale for changes. It starts disabled and is enabled
                // only after a successful CierreFactura.
                jButton9.addActionListener(new ActionListener() 
    {
                      public void actionPerformed(ActionEvent e) 
            {
                          jButton9_actionPerformed(e);
                      }
                  });
                jButton9.setEnabled(false);
	        jButton9.setText("Editar");
		jButton9.setMargin(new Insets(2, 2, 2, 2));
		jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
		jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
		jButton9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
		jButton9.setToolTipText("Editar Orden de Compra");
		jButton9.setIcon(Add);
		Costo.addKeyListener(new KeyAdapter() 
    {
                      public void keyReleased(KeyEvent e) 
            {
                                Costo_keyReleased(e);
                            }
                  });
                jLabel110.setBounds(new Rectangle(5, 315, 100, 15));
                jLabel110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                jLabel110.setText("Comentario:");
                Fecha.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                Fecha.setTextFieldEditable(false);
                Fecha.setLabelPreferedSize(new java.awt.Dimension(0, 0));
                fechaEntrega.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                fechaEntrega.setTextFieldEditable(false);
                fechaEntrega.setLabelPreferedSize(new java.awt.Dimension(0, 0));
                nombreTipoDocumento.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                Lote.addKeyListener(new java.awt.event.KeyAdapter() 
            {
                      public void keyReleased(KeyEvent e) 
                {
                            Lote_keyReleased(e);
                }
        });
                Comentario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                Comentario.setWrapStyleWord(true);
		Comentario.setLineWrap(true);
                CantidadLetras.setBounds(new Rectangle(0, -55, 100, 14));
                CantidadLetras.setEditable(false);
                CantidadLetras.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                CantidadLetras.setWrapStyleWord(true);
		CantidadLetras.setLineWrap(true);
                jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                jScrollPane2.setBounds(new Rectangle(5, 335, 570, 45));
                jLabel18.setText("Percep. (1%):");
                jLabel18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                percepcion.setEditable(false);
                percepcion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
		percepcion.setText("0.00");
		percepcion.setHorizontalAlignment(SwingConstants.RIGHT);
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
                jCheckBox1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
		jCheckBox1.setText("Ingreso unitario por codigo de barra");
		CodigoBarra.addKeyListener(new KeyAdapter() 
    {
                      public void keyReleased(KeyEvent e) 
            {
                          CodigoBarra_keyReleased(e);
                        }
            });
                jTable1.addMouseListener(new MouseAdapter() 
    {
                      public void mouseClicked(MouseEvent e) 
                {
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
                jPanel3.setBounds(new Rectangle(580, 245, 175, 135));
                jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                jPanel3.setLayout(xYLayout2);


                // Printing starts disabled. CierreFactura enables it, because the report is read
                // from the saved rows by idOperacion.
                jButton7.setEnabled(false);
		jButton7.addActionListener(new ActionListener() 
    {
            public void actionPerformed(ActionEvent e) 
        {
            jButton7_actionPerformed(e);
        }
    });
        jButton6.addActionListener(new ActionListener() 
     {
            public void actionPerformed(ActionEvent e) 
        {
            jButton6_actionPerformed(e);
        }
    });
        // Events marked as still adjusting are skipped, so a drag selection is handled once, when
        // it settles.
        rowSM.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent e)
          {
              if (e.getValueIsAdjusting()) 
          {
                  return;
          }
              ListSelectionModel lsm =(ListSelectionModel)e.getSource();
              if (lsm.isSelectionEmpty()) 
          {
                  System.out.println("No rows are selected.");
          } 
        else 
          {
                  TableModel model = jTable1.getModel();
                  // With several rows selected, the lowest selected index is used.
                  int selectedRow = lsm.getMinSelectionIndex();
                  Object data = model.getValueAt(selectedRow, 0);
                 ProductoEliminar = data.toString();
          }
      }
        });
                    btnEditar.setIcon(Add);
                    btnEditar.setToolTipText("Agregar Producto a Factura");
                    btnEditar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
                    btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
                    btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
                    btnEditar.setMargin(new Insets(2, 2, 2, 2));
                    btnEditar.setText("Editar");
                    // underlineString marks the first letter, to match the mnemonic set next.
                    btnEditar.setText(FrameMain.Gt.underlineString("Editar",1));
                    btnEditar.setMnemonic('A');
                    btnEditar.addActionListener(new ActionListener() 
        {
                        public void actionPerformed(ActionEvent e) 
                  {
                              btnEditar_actionPerformed(e);
                          }
                      });
        jButton5.setIcon(Add);
        jButton5.setToolTipText("Agregar Producto a Factura");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.setText("Agregar");
        jButton5.setText(FrameMain.Gt.underlineString("Agregar",1));
        jButton5.setMnemonic('A');
        jButton5.addActionListener(new ActionListener() 
    {
            public void actionPerformed(ActionEvent e) 
        {
            jButton3_actionPerformed(e);
        }
    });
        jLabel112.setText("Pagado:");
        jLabel112.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel19.setText("Pignorado:");
        jLabel19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pagado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        pignorado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lotesTotal.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1113.setText("de");
        jLabel1113.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        lotesFijados.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel210.setText("Lotes Fijados:");
        jLabel210.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        noContrato.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel15.setText("Contrato:");
        jLabel15.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel14.setText("F. Entrega:");
        jLabel14.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Descargar Inv.:");
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        descargarInventario.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
        jLabel4.setText("Documento:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Shortcuts: F12 prints, F3 removes the selected row, F4 saves
        dispatcherAtajos =
		     new KeyEventDispatcher() 
		     {
		       public boolean dispatchKeyEvent(KeyEvent e) 
					 {
						 int key = e.getKeyCode();
		         System.out.println(System.currentTimeMillis() - valor);
						 // valor is updated on every event, including press, typed and release.
						 // One keystroke therefore acts at most once: its first event after 500 ms
						 // of quiet can act, and the release that follows closely is ignored. Two
						 // F4 presses 300 ms apart run the save only once.
						 if (System.currentTimeMillis() - valor > 500) 
						 {
							 if (key == KeyEvent.VK_F12) 
                                                         {
								 if (!BandCierre)
									 FrameMain.Ap.GetMessage("No se puede Imprimir la Orden si no se ha hecho el cierre de la factura",3, "Mensaje");
                                                                else
									 PrintForm();
                                                         }
								 // Removing a row with F3 is allowed only while the sale is not
								 // saved and locked.
								 if (key == KeyEvent.VK_F3 && !BandCierre)
									 EliminarProducto();
								 if (key == KeyEvent.VK_F4) 
                                                                 {
									 if (BandCierre)
										 FrameMain.Ap.GetMessage("El Cierre de la Factura ya se realizo.\nSi desea Modificar la Factura, Vaya a la opcion de Modificación."
												 ,3 , "Mensaje");
									  else
										  CierreFactura();
                                                                  }
		       }
		       valor = System.currentTimeMillis();
		       return false;
			 }
		     };
        // Removed again in both this_windowClosing and windowClosed. A disposed frame would
        // otherwise keep handling shortcuts.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcherAtajos);
        		   // This first call, with an empty columns vector, installs the model and headers
        		   // and sets every total to zero.
        		   LoadTable();
                              jPanel2.setVisible(false);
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
                          
                          jButton1.setMnemonic('P');
                          // The blank first item means no answer yet. CierreFactura rejects index
                          // 0 for both of these combo boxes.
                          descargarInventario.addItem("");
                          descargarInventario.addItem("Si");
                          descargarInventario.addItem("No");
                          
                          pignorado.addItem("");
                          pignorado.addItem("Si");
                          pignorado.addItem("No");
                 }
  
  /**
   * Reinstalls the shared model, column widths and renderers, then recomputes the summary fields
   * from columns. Every mutation of the detail ends by calling it.
   */
  public void LoadTable() 
          {
            try
            {
                        Nombrecolumns.add("Sacos");
                        Nombrecolumns.add("QQ Oro");
                        Nombrecolumns.add("Calidad");
                        Nombrecolumns.add("Dif.");
                        Nombrecolumns.add("Precio");
                        Nombrecolumns.add("Total");
                        Nombrecolumns.add("Tipo");
                        Nombrecolumns.add("");
                        Nombrecolumns.add("");
                        Nombrecolumns.add("");
						Nombrecolumns.add("idTipoExportacion");
						Nombrecolumns.add("idTipo");
                        jTable1.setModel(dataModel);
                        
                        // Only the seven visible data columns get widths here. Columns 7 to 11
                        // keep the default width.
                        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
                        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(75);
                        jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(185);
                        jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(55);
                        jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(80);
                        jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(110);
                        jTable1.getColumn(jTable1.getColumnName(6)).setPreferredWidth(150);
                        
                        jTable1.setRowHeight(20);
                        
                        jTable1.setFont(new Font("Tahoma",Font.PLAIN,13));
                        DefaultTableCellRenderer renderer=new DefaultTableCellRenderer();
			
                        DefaultTableCellRenderer rendererc=new DefaultTableCellRenderer();
                        rendererc.setHorizontalAlignment(JLabel.RIGHT);
			renderer.setHorizontalAlignment(JLabel.CENTER);
            
			renderer.setBackground(new Color(224,223,227));
			renderer.setFont(new Font("Tahoma",Font.BOLD,13));	
			renderer.setBorder(jTable1.getBorder());
			JTableHeader tj =jTable1.getTableHeader();	
			// The header renderer is centered, bold and gray. The price, total and differential
			// cells are right-aligned.
			tj.setDefaultRenderer(renderer);
			jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(rendererc);
			jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(rendererc);
			jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(rendererc);
                            
                                double VGrabadas  = 0;
                                 double VExentas  = 0;
                                 double total = 0;
                                 double totalQQ=0;
                                 // Every row counts as gravada, so VExentas stays zero. For
                                 // example, rows with totals 1000 and 500 and QQ 10 and 5 give
                                 // VGrabadas 1500, SubTotal 1500 and totalQQ 15. totalQQ is not
                                 // displayed.
                                 for (int i=0;i<columns.size();i+=12)
				{
                                    
                                 		VGrabadas += Double.parseDouble(columns.elementAt(i+5).toString().replaceAll(",",""));
						total +=  Double.parseDouble(columns.elementAt(i+5).toString().replaceAll(",",""));
                                                totalQQ += Double.parseDouble(columns.elementAt(i+1).toString().replaceAll(",",""));
                                }
								
								VentasGravadas.setText(FrameMain.Gt.FormatValue("#.##",VGrabadas));
								VentasExentas.setText(FrameMain.Gt.FormatValue("#.##",VExentas));
								SubTotal.setText(FrameMain.Gt.FormatValue("#.##",VExentas+VGrabadas));
								// IVA is treated as already included in the gravada amount: gross
								// minus gross/(1+IVA). If IVA were 0.10, a gross of 110 would give
								// 10. The result goes to the hidden Iva field, which the save
								// writes.
								Iva.setText(FrameMain.Gt.FormatValue("#.##",VGrabadas - VGrabadas / (1+FrameMain.Gt.IVA)));
								// Must run before Total is set, because Total adds the percepción
								// value that this call writes.
								calcularRetencion();
								Total.setText(FrameMain.Gt.FormatValue("#.##",VExentas + VGrabadas + Double.parseDouble(percepcion.getText().replaceAll(",",""))));
								// The amount in words is built from the Total text with commas
								// removed, so it always matches the displayed total.
								CantidadLetras.setText(FrameMain.Gt.ConvertirNumerosATexto(Total.getText().replaceAll(",","")));
                       
                                               
                 }
                 
                 catch(Exception e)
                {
                     // A parse failure in any row stops the recalculation, and the error is only
                     // printed. Fields set before the failure keep their new values.
                     System.out.println(e);
                 }
          }
        /**
         * Joins the sale to its client and payment form by id. If no row matches, no field changes
         * and the form stays blank.
         */
        private void LoadDatosGeneral() {
    String sql;
    try {
      sql =     "select a.pagado,a.pignorado,a.id_cliente,a.fecha,a.fecha_entrega,a.contrato,a.num_documento,a.id_tipo_documento,a.descargado, a.lotes_total, a.lotes_fijados, b.nombre_cliente,c.nombre_forma_pago,b.gran_contribuyente from caf_ventas_locales a, aco_clientes b, caf_formas_pago c where a.id_cliente = b.id_cliente and a.id_forma_pago = C.id_forma_pago and a.id_venta_local= ?";
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setBigDecimal(1, numero(idOperacion));
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        idCliente.setText( rs.getString("id_cliente"));
        nombreCliente.setText( rs.getString("nombre_cliente"));
        Fecha.setText(rs.getString("fecha"));
		fechaEntrega.setText(rs.getString("fecha_entrega"));
        noContrato.setText(rs.getString("contrato"));
        noDocumento.setText(rs.getString("num_documento"));
        // This flag drives calcularRetencion. It must be set before LoadDatosDetalle triggers
        // LoadTable.
        clienteGranContribuyente.setText(rs.getString("gran_contribuyente"));
        lotesTotal.setText(rs.getString("lotes_total"));
        lotesFijados.setText(rs.getString("lotes_fijados"));
		// The payment form is selected by its displayed name, so the name must match an item
		// loaded by loadFormasPago.
		nombreFormasPago.setSelectedItem(rs.getString("nombre_forma_pago"));
		// The stored document-type id is mapped to a combo index through idTipoDocumento. An id
		// not in that vector gives indexOf -1, which leaves no item selected.
		nombreTipoDocumento.setSelectedIndex(idTipoDocumento.indexOf(rs.getString("id_tipo_documento")));

		descargarInventario.setSelectedItem(rs.getString("descargado"));
		pignorado.setSelectedItem(rs.getString("pignorado"));
		pagado.setSelectedItem(rs.getString("pagado"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }
       
         /**
          * Appends one twelve-value group to columns per saved detail row, in the model's offset
          * order. The line total is recomputed as price times quantity rather than read from the
          * table. The three blank values fill offsets 7 to 9.
          */
         private void LoadDatosDetalle() 
                {
                String sql;
                try
				{
					sql = "select A.SACOS,a.diferencial,a.precio,a.cantidad,a.id_tipo_cafe,b.nombre_tipo_cafe,       a.ID_TIPO, c.NOMBRE_TIPO_EXPORTACION from caf_ventas_locales_detalle a, caf_tipos_cafes b, caf_exportaciones_tipos c where a.id_tipo_cafe = b.id_tipo_cafe and   a.ID_TIPO = c.ID_TIPO and   a.id_venta_local = ?";
					PreparedStatement stmt = conn.prepareStatement(sql);
					stmt.setBigDecimal(1, numero(idOperacion));
					ResultSet rs = stmt.executeQuery();
                                        double precio = 0d;
					double cantidad = 0d;
					while (rs.next()) 
					{				
						precio     = rs.getDouble("precio");
						cantidad   = rs.getDouble("cantidad");
                        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("sacos")));
                        columns.add(FrameMain.Gt.FormatValue("#.##",cantidad));
                        columns.add(rs.getString("nombre_tipo_cafe"));
                        columns.add(FrameMain.Gt.FormatValue("#.##",rs.getDouble("diferencial")));
                        columns.add(FrameMain.Gt.FormatValue("#.##",precio));
                        columns.add(FrameMain.Gt.FormatValue("#.##",precio*cantidad));
                        columns.add(rs.getString("NOMBRE_TIPO_EXPORTACION"));
                        columns.add("");
                        columns.add("");
                        columns.add("");
                        columns.add(rs.getString("ID_TIPO"));
                        columns.add(rs.getString("id_tipo_cafe"));
					}
					rs.close();
					stmt.close();
					// Called once after all rows are appended, so the table and totals refresh
					// together.
					LoadTable();
                }
                catch(Exception e)
                {
                    System.out.println(e);
                }
        
        }
  private void Contado_mouseClicked(MouseEvent e) 
        {
          }
  private void Credito_mouseClicked(MouseEvent e) 
        {
          }
  private void CodigiProducto_actionPerformed(ActionEvent e){
          } 
        private void jButton2_actionPerformed(ActionEvent e)
        {
          }
  /**
   * The picker writes the chosen client's id, name and large-taxpayer flag into the passed fields.
   * The three new fields take values this window does not use. LoadTable afterward recomputes
   * percepción for the new client.
   */
  private void jButton1_actionPerformed(ActionEvent e) 
        {
                ListaClientes a = new ListaClientes(this, "", true,conn,idCliente,nombreCliente,clienteGranContribuyente,new JTextField(),new JTextField(),new JTextField());
            a.setVisible(true);
               
				LoadTable();
          }
         
       /**
        * Passes the shared columns vector and table to the dialog, which adds rows to them. The
        * final false selects add mode; btnEditar passes true for edit mode.
        */
       private void jButton3_actionPerformed(ActionEvent e)
       {
           ventaLocalNuevaAgregar a = new ventaLocalNuevaAgregar(this,"",true,columns,jTable1,false);
              a.setVisible(true); 
        }
        private void Descuent1_keyReleased(KeyEvent e)
        {
        }
    /**
     * Clears the product-entry fields of the hidden jPanel2. It runs after each row removal.
     */
    private void LimpiarCampos()
    {
        CodigoProducto.setText("");
        CodigoBarra.setText("");
        NombreProducto.setText("");
        Costo.setText("") ;
        Unidades.setText("");
        Lote.setText("");
    }
    /**
     * On Enter, rejects empty, literal "0" and non-numeric text, in that order, with a message for
     * each. Valid input moves focus to Lote.
     */
    private void Unidades_keyReleased(KeyEvent e)
    {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                if(Unidades.getText().length() == 0)
                {
                    FrameMain.Ap.GetMessage("Debe de Seleccionar las unidades a Ingresar",3, "Mensaje");
                    return;
                }
                if(Unidades.getText().equals("0"))
                {
                    FrameMain.Ap.GetMessage("Las Unidades a ingresar no pueden ser cero",3, "Mensaje");
                    return;
                }
                if (!FrameMain.Gt.IsNumber(Unidades.getText()))
                {
                     FrameMain.Ap.GetMessage("Digite un numero valida en las unidades", 3, "Mensaje");
                     return;
                        
                }
                Lote.grabFocus();
            }
    }
    private void Bonificacion_keyReleased(KeyEvent e) {
    }
    /**
     * Any key release on an emptied field puts "0" back, so the discount is never blank. Enter
     * moves on to the barcode field.
     */
    private void Descuento_keyReleased(KeyEvent e) {
    
         if (Descuento.getText().length()==0)
                          Descuento.setText("0");
                
         if (e.getKeyCode() == KeyEvent.VK_ENTER)
                CodigoBarra.grabFocus();
    }
        
       private void jButton4_actionPerformed(ActionEvent e)
        {
                EliminarProducto();
		// Clearing the selection here and inside EliminarProducto resets the recorded selection
		// before the next click.
		jTable1.clearSelection();
       } 
    /**
     * Does nothing without a selected row. Otherwise it removes the row's twelve values, then
     * refreshes the totals and clears the entry fields.
     */
    private void EliminarProducto()
    {
        if (jTable1.getSelectedRow() < 0)
            return;
        // Each remove shifts the later elements one place left, so removing twelve times at row*12
        // deletes the whole row. For row 1, index 12 is removed twelve times, taking out the
        // original elements 12 to 23. The selection is not cleared until all twelve removals are
        // done, so getSelectedRow keeps returning the same index.
        columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);
		columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);
		columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);
		columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);columns.remove(jTable1.getSelectedRow()*12);
		jTable1.clearSelection(); 
        LoadTable();  
        LimpiarCampos();
    }
    /**
     * Validates the header in a fixed order and stops at the first failure with a message. It then
     * writes the sale header, deletes the old detail and inserts every current row in one
     * transaction. On success it locks the form.
     */
    private void CierreFactura(){  
            if (nombreCliente.getText().length()==0) {FrameMain.Ap.GetMessage("Debe de Seleccionar el proveedor",3,"Mensaje");return;}
            if(Fecha.getText().length()==0) {FrameMain.Ap.GetMessage("Debe de Seleccionar la fecha.",3,"Mensaje");return;}
			if(fechaEntrega.getText().length()==0) {FrameMain.Ap.GetMessage("Debe de Seleccionar la fecha de entrega.",3,"Mensaje");return;}
            // Index 0 is the blank placeholder added by loadFormasPago. The same applies to the
            // document type on the next line.
            if(nombreFormasPago.getSelectedIndex() == 0){FrameMain.Ap.GetMessage("Debe de seleccionar la FORMA DE PAGO (Credito o Contado).",3,"Mensaje");return;}
            if(nombreTipoDocumento.getSelectedIndex() == 0){FrameMain.Ap.GetMessage("Debe de seleccionar el tipo de documento.",3,"Mensaje");return;}
					// A missing document number does not block the save. The user is asked to
					// confirm, and declining returns focus to the field.
					if(noDocumento.getText().length() == 0)
						if(!FrameMain.Ap.GetMessage("No ha digitado el numero del documento fiscal. Desea continuar ?",4,"Mensaje"))
						{noDocumento.grabFocus();return;}
			// The lot fields must be numeric after removing commas. numero parses them again later
			// for the database.
			if(!FrameMain.Gt.IsNumber(lotesTotal.getText().replaceAll(",","")))
						{FrameMain.Ap.GetMessage("El total de lotes no es valido.",3,"Mensaje");return;}
			if(!FrameMain.Gt.IsNumber(lotesFijados.getText().replaceAll(",","")))
						{FrameMain.Ap.GetMessage("El total de lotes fijados no es valido.",3,"Mensaje");return;}
			if(descargarInventario.getSelectedIndex() == 0){FrameMain.Ap.GetMessage("Debe de seleccionar si se descargara de inventario.",1,"");return;}
			if(pignorado.getSelectedIndex() == 0){FrameMain.Ap.GetMessage("Debe de seleccionar si es pignorado o no.",1,"");return;}
          
            String sqlEncabezado="";
            String sqlDetalle="";
			
			String Estado = "A";
			if(noDocumento.getText().length()==0)
			   Estado = "P";
            
            PreparedStatement encabezado = null, borrado = null, stmt = null;
            // Kept so that a failed first save restores the empty id. The next attempt then
            // inserts again instead of updating a row that was rolled back.
            String idPrevio = idOperacion;
          
        try{
               // The header, detail delete and detail inserts all belong to this one transaction,
               // which is committed or rolled back below.
               GeneralTools.START_TRANSACTION();
               if(idOperacion.equals(""))
               {
                    // If LoadMaxId fails, it throws. The catch below then rolls back and restores
                    // the previous id.
                    idOperacion = LoadMaxId();
                    sqlEncabezado = "INSERT INTO CAF_VENTAS_LOCALES(ID_VENTA_LOCAL,ID_CLIENTE,ID_COSECHA,FECHA,IVA,PERCEPCION,TOTAL_A_PAGAR,ID_FORMA_PAGO,NUM_DOCUMENTO, ID_TIPO_DOCUMENTO, descargado,fecha_entrega,contrato, lotes_total, lotes_fijados,pignorado,pagado"+")"+
                                    "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    encabezado = conn.prepareStatement(sqlEncabezado);
                    encabezado.setBigDecimal(1, numero(idOperacion));
                    encabezado.setBigDecimal(2, numero(idCliente.getText()));
                    encabezado.setBigDecimal(3, numero(FrameMain.idCosecha));
                    encabezado.setString(4, Fecha.getText());
                    encabezado.setBigDecimal(5, numero(Iva.getText()));
                    encabezado.setBigDecimal(6, numero(percepcion.getText()));
                    encabezado.setBigDecimal(7, numero(Total.getText()));
                    // The selected combo index is mapped to its id through the parallel vector
                    // filled in loadFormasPago. The document type on parameter 10 uses
                    // idTipoDocumento the same way.
                    encabezado.setBigDecimal(8, numero(vectorFormasPago.elementAt(nombreFormasPago.getSelectedIndex())));
                    encabezado.setString(9, noDocumento.getText());
                    encabezado.setBigDecimal(10, numero(idTipoDocumento.elementAt(nombreTipoDocumento.getSelectedIndex())));
                    encabezado.setString(11, String.valueOf(descargarInventario.getSelectedItem()));
                    encabezado.setString(12, fechaEntrega.getText());
                    encabezado.setString(13, noContrato.getText());
                    encabezado.setBigDecimal(14, numero(lotesTotal.getText()));
                    encabezado.setBigDecimal(15, numero(lotesFijados.getText()));
                    encabezado.setString(16, String.valueOf(pignorado.getSelectedItem()));
                    encabezado.setString(17, String.valueOf(pagado.getSelectedItem()));
               }
               
               else
               {
                   sqlEncabezado = "UPDATE caf_VENTAS_LOCALES SET ID_CLIENTE = ?, "+
                                    "TOTAL_A_PAGAR = ?, "+
                                    "PERCEPCION = ?, "+
                                    "FECHA = ?,"+
									"pagado = ?, "+
                                    "FECHA_entrega = ?,"+							
                                    "lotes_total = ?, "+
                                    "lotes_fijados = ?, "+
                                    "contrato = ?,"+
                                    "DESCARGADO = ?, "+
                                    "pignorado = ?, "+
                                    "ID_TIPO_DOCUMENTO = ?, "+
                                    "IVA = ?, "+
				                    "id_forma_pago  = ?, "+     
				                    "num_documento = ? "+
                                    "WHERE ID_VENTA_LOCAL = ? ";
                   encabezado = conn.prepareStatement(sqlEncabezado);
                   encabezado.setBigDecimal(1, numero(idCliente.getText()));
                   encabezado.setBigDecimal(2, numero(Total.getText()));
                   encabezado.setBigDecimal(3, numero(percepcion.getText()));
                   encabezado.setString(4, Fecha.getText());
                   encabezado.setString(5, String.valueOf(pagado.getSelectedItem()));
                   encabezado.setString(6, fechaEntrega.getText());
                   encabezado.setBigDecimal(7, numero(lotesTotal.getText()));
                   encabezado.setBigDecimal(8, numero(lotesFijados.getText()));
                   encabezado.setString(9, noContrato.getText());
                   encabezado.setString(10, String.valueOf(descargarInventario.getSelectedItem()));
                   encabezado.setString(11, String.valueOf(pignorado.getSelectedItem()));
                   encabezado.setBigDecimal(12, numero(idTipoDocumento.elementAt(nombreTipoDocumento.getSelectedIndex())));
                   encabezado.setBigDecimal(13, numero(Iva.getText()));
                   encabezado.setBigDecimal(14, numero(vectorFormasPago.elementAt(nombreFormasPago.getSelectedIndex())));
                   encabezado.setString(15, noDocumento.getText());
                   encabezado.setBigDecimal(16, numero(idOperacion));
               }
               
                       System.out.println(sqlEncabezado);
                       encabezado.executeUpdate();
                       encabezado.close();
					   // The detail is replaced rather than merged: all saved rows for this sale
					   // are deleted, and every current row is inserted again. Edits and removals
					   // in the table therefore reach the database. On a new sale the delete
					   // matches nothing.
					   sqlEncabezado = "delete from CAF_VENTAS_LOCALES_DETALLE WHERE ID_VENTA_LOCAL = ? ";
					   borrado = conn.prepareStatement(sqlEncabezado);
					   borrado.setBigDecimal(1, numero(idOperacion));
						borrado.executeUpdate();
						borrado.close();
               sqlDetalle = "INSERT INTO CAF_VENTAS_LOCALES_DETALLE(ID_VENTA_LOCAL,ID_TIPO_CAFE,SACOS,DIFERENCIAL,CANTIDAD,PRECIO,ID_TIPO)"+
                               "values(?,?,?,?,?,?,?)";
               stmt = conn.prepareStatement(sqlDetalle);
               // One insert per twelve-value group. The values are id_tipo_cafe from offset 11,
               // sacos from 0, diferencial from 3, cantidad from 1, precio from 4 and id_tipo from
               // 10. The line total at offset 5 is not stored; LoadDatosDetalle recomputes it.
               for (int i =0;i<columns.size();i+=12)
                    {
                    stmt.setBigDecimal(1, numero(idOperacion));
                    stmt.setBigDecimal(2, numero(columns.elementAt(i + 11)));
                    stmt.setBigDecimal(3, numero(columns.elementAt(i)));
                    stmt.setBigDecimal(4, numero(columns.elementAt(i + 3)));
                    stmt.setBigDecimal(5, numero(columns.elementAt(i + 1)));
                    stmt.setBigDecimal(6, numero(columns.elementAt(i + 4)));
                    stmt.setBigDecimal(7, numero(columns.elementAt(i + 10)));

                    System.out.println(sqlDetalle);
                    stmt.executeUpdate();

               }
                    stmt.close();                    
                    // The form is locked only after the commit succeeds. A failure anywhere above
                    // leaves every control enabled.
                    GeneralTools.COMMIT();
                    // Enables F12 printing and blocks the F3 and F4 shortcuts.
                    // jButton9_actionPerformed resets it.
                    BandCierre=true;
					bandEditar = false;
                            jButton6.setEnabled(false);
                            jButton3.setEnabled(false);
                            jButton5.setEnabled(false);
                            jButton4.setEnabled(false);
                            jButton2.setEnabled(false);
                            jButton1.setEnabled(false);
                            
                            jButton7.setEnabled(true);
                            jButton9.setEnabled(true);
							btnEditar.setEnabled(false);
							
							  nombreTipoDocumento.setEnabled(false);
								nombreFormasPago.setEnabled(false);
																
								Fecha.setButtonEnabled(false);
								fechaEntrega.setButtonEnabled(false);
								
								noDocumento.setEditable(false);
								lotesFijados.setEditable(false);
								lotesTotal.setEditable(false);
                     
           }
           catch(Exception e)
           {
               // Undoes the partial header and detail changes. The user sees the database message.
               GeneralTools.ROLLBACK();
               System.out.println(e);
               idOperacion = idPrevio;
               FrameMain.Ap.GetMessage("No se pudo guardar la venta.\n" + e.getMessage(),3,"Mensaje");
           }
           finally
           {
               // The finally block closes all three statements whatever the outcome. Closing an
               // already closed JDBC statement has no effect.
               try { if (encabezado != null) encabezado.close(); } catch (Exception ex) { System.out.println(ex); }
               try { if (borrado != null) borrado.close(); } catch (Exception ex) { System.out.println(ex); }
               try { if (stmt != null) stmt.close(); } catch (Exception ex) { System.out.println(ex); }
           }
    
    }
       
         private void jButton6_actionPerformed(ActionEvent e) 
                {
              CierreFactura();
       
          }
       
         /**
          * The next id is max + 1 over the whole table. An empty table yields null, which becomes
          * "1". A failure is thrown to the caller, whose save then stops.
          */
         private String LoadMaxId() 
                {
          // try-with-resources closes the statement even when the query fails.
          try (Statement stmt = conn.createStatement())
                {
                          String sql = "Select max(ID_VENTA_LOCAL) + 1 as max from CAF_VENTAS_LOCALES";
                          System.out.println(sql);
                          String MaxId ="";
                          ResultSet rs = stmt.executeQuery(sql);
                          while (rs.next()) 
                  {
                      MaxId = rs.getString("max");
                  }
                  if (MaxId == null) MaxId = "1";
                  if (MaxId.equals("")) MaxId = "1";
                  rs.close();
                         stmt.close();
                          return MaxId ;
                }
                catch(Exception e)
            {
                System.out.println(e);
                throw new RuntimeException(e);
                } 
         
          }
       
         /**
          * jButton7 is enabled only after a save, so printing from here always follows a
          * successful CierreFactura in this window.
          */
         private void jButton7_actionPerformed(ActionEvent e) 
                {
                  PrintForm();
          }
         
         /**
          * The report file is chosen from the selected document type through reporteTipoDocumento.
          * It receives the sale id and the total in words. Index 0 maps to the blank placeholder
          * entry.
          */
         private void PrintForm() {
           try 
             {
              Map map = new HashMap();
              map.put("idVentaLocal",idOperacion);
              map.put("CantidadLetras", FrameMain.Gt.ConvertirNumerosATexto(Total.getText().replaceAll(",","")));
			  ReportManager rp = new ReportManager();
					  // Failures, including a report that cannot run, are only printed to the
					  // console.
					  rp.ExecuteReport(reporteTipoDocumento.elementAt(nombreTipoDocumento.getSelectedIndex()).toString(), "Vista",map,conn,2);
            } 
                catch (Exception ex)
                 { 
                      System.out.println(ex); 
                 }        
          }
        private void jTable1_mouseClicked(MouseEvent e) 
              {
              }
        private void CodigoBarra_keyReleased(KeyEvent e) 
              {
          }    

	/**
	 * Enter moves focus from Lote to Descuento, continuing the Costo, Unidades, Lote, Descuento
	 * entry order.
	 */
	private void Lote_keyReleased(KeyEvent e) {
     if (e.getKeyCode() == KeyEvent.VK_ENTER)
			   Descuento.grabFocus();
    }

	private void Costo_mouseReleased(MouseEvent e) {
  }

	/**
	 * Enter moves to Unidades only when the cost text passes IsCurrency. Otherwise focus stays on
	 * Costo.
	 */
	private void Costo_keyReleased(KeyEvent e) {
  if(FrameMain.Gt.IsCurrency(Costo.getText()))
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      Unidades.grabFocus();
    }
  }

	/**
	 * After the user confirms, this reverses the lock applied by CierreFactura. It re-enables the
	 * add, delete, save and client buttons, the combo boxes, the date buttons and the editable
	 * fields, and disables printing until the next save.
	 */
	private void jButton9_actionPerformed(ActionEvent e)
	{
		if(FrameMain.Ap.GetMessage("Esta seguro de Actualizar este DOCUMENTO ?",4,"Mensaje de Sistema"))
		{
			
			jButton3.setEnabled(true);
                            jButton4.setEnabled(true);
                            jButton5.setEnabled(true);
                            jButton2.setEnabled(true);
                            jButton1.setEnabled(true);
                            jButton6.setEnabled(true);                            
                            jButton7.setEnabled(false);
							btnEditar.setEnabled(true);
                            jButton9.setEnabled(false);
							
						  nombreFormasPago.setEnabled(true);
							nombreTipoDocumento.setEnabled(true);
                                                        
                            Fecha.setButtonEnabled(true);
                            fechaEntrega.setButtonEnabled(true);
						
						  noDocumento.setEditable(true);
						  lotesFijados.setEditable(true);
						  lotesTotal.setEditable(true);
                          // Clearing BandCierre allows the F3 and F4 shortcuts again and blocks
                          // F12 printing.
                          BandCierre=false;
                          bandEditar = true;
		}
	}

	/**
	 * Closing refreshes the parent list, so a sale saved here appears there. The dispatcher is
	 * also removed in windowClosed for frames that are disposed without closing.
	 */
	private void this_windowClosing(WindowEvent e)
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcherAtajos);
		parent.LoadTable();
	}
        
     /**
      * Percepción applies only when granContribuyente is "Si" and the client's flag is "No". The
      * base is the gravada amount without IVA, which must exceed 100. For example, if IVA were
      * 0.10, gravada 1100 gives a base of 1000, and percepción is 1000 times RETENCION. A base of
      * exactly 100 gives 0.00.
      */
     private void calcularRetencion()
	{
		if( granContribuyente.equals("Si") )
		if( clienteGranContribuyente.getText().equals("No") )
		{
			if(Double.parseDouble(VentasGravadas.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA)>100.00)
			{
				percepcion.setText(FrameMain.Gt.FormatValue("#.##",(Double.parseDouble(VentasGravadas.getText().replaceAll(",",""))/(1+FrameMain.Gt.IVA))*FrameMain.Gt.RETENCION));
			}
			else
			{
				percepcion.setText("0.00");
			}
		}
		else
			percepcion.setText("0.00");
	}        
        
   /**
    * A blank item is added first to both the combo box and the id vector, so each combo index
    * matches its id. The rows come ordered by id, and only active forms are loaded.
    */
   private void loadFormasPago()
   {
   	try (Statement stmt = conn.createStatement())
   	{
   		String sql = "Select * from caf_formas_Pago where activo = 'A' order by id_forma_pago";
   		System.out.println(sql);
   		nombreFormasPago.addItem("");
   		vectorFormasPago.add("");
   		String codigo = "";
   		ResultSet rs = stmt.executeQuery(sql);
   		while (rs.next()) 
   		{
   			codigo = rs.getString("id_forma_Pago");
   			nombreFormasPago.addItem(rs.getString("nombre_forma_pago"));
   			vectorFormasPago.add(codigo);
   		}
   		rs.close();
   		stmt.close();
   	}
   	catch(Exception e)
   	{
   		System.out.println(e);
   	}
   }

	/**
	 * Loads only document types 2 and 3. Three parallel vectors stay aligned by index: display
	 * name, report file and id. Each starts with a blank entry to match the combo placeholder.
	 */
	private void loadTiposDocumentos()
	{
		try (Statement stmt = conn.createStatement())
		{
			String sql = "Select * from caf_tipos_documentos WHERE ID_TIPO_DOCUMENTO IN (2,3)";
			System.out.println(sql);
			nombreTipoDocumento.addItem("");
			reporteTipoDocumento.add("");
			idTipoDocumento.add("");
			String codigo = "";
			ResultSet rs = stmt.executeQuery(sql);
			while (rs.next()) 
			{
				codigo = rs.getString("id_tipo_documento");
				nombreTipoDocumento.addItem(rs.getString("nombre_tipo_documento"));
				reporteTipoDocumento.add(rs.getString("reporte"));
				idTipoDocumento.add(codigo);
			}
			rs.close();
			stmt.close();
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}

	private void formasPago_actionPerformed(ActionEvent e)
	{
		
	}

	/**
	 * Removes commas and surrounding spaces before parsing, so "1,234.50" becomes 1234.50. Text
	 * that is not a number throws NumberFormatException. Inside CierreFactura, that exception
	 * triggers the rollback.
	 */
	private static BigDecimal numero(Object valor)
	{
		return new BigDecimal(String.valueOf(valor).replaceAll(",", "").trim());
	}

	/**
	 * Requires a selected row. The dialog receives the shared vector and table with the edit flag
	 * set to true, so it works on the selected row instead of appending.
	 */
	private void btnEditar_actionPerformed(ActionEvent e)
	{
		if(jTable1.getSelectedRow() < 0)
		{
			FrameMain.Ap.GetMessage("Debe de seleccionar una fila a editar.", 1, "");
			return;
		}
		ventaLocalNuevaAgregar a = new ventaLocalNuevaAgregar(this,"",true,columns,jTable1,true);
		a.setVisible(true); 
	}

  }
