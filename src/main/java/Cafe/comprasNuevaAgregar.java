/*
 * Shows a small form for adding one coffee line to a purchase. The form has a quality list loaded
 * from caf_tipos_cafes, a preparation list, a quantity in QQ Oro and a unit price. The constructor
 * stores the caller's row vector and purchase type, builds the layout, then fills both combos.
 * Pressing Agregar checks that both combos hold a real choice, then Guardar appends the display
 * values, five blanks and the two ids to that vector and disposes the dialog. Closing the window
 * instead writes "No" into comprasNueva.volverCargar.
 */
package Cafe;

import Beans.beansPreparaciones;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class comprasNuevaAgregar extends JDialog {
  private JLabel jLabel3 = new JLabel();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  private JTextField cantidad = new JTextField();
  private JTextField precio = new JTextField();
  private JLabel jLabel6 = new JLabel();
  private JComboBox calidad = new JComboBox();
  private JLabel jLabel12 = new JLabel();
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JButton jButton5 = new JButton();
  Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
  private JTextField idFinca = new JTextField();
  private JTextField volverCargar = new JTextField();
  private Connection conn = null;
  private String idCosecha = "";
  /**
   * Quality id for each entry of calidad at the same index, with a blank at index 0, so the
   * selected combo index maps straight to an id.
   */
  private Vector idCalidad = new Vector();
  private Vector conversion = new Vector();
  private String idEntrada = "";
  /**
   * Row vector owned by the caller; Guardar appends to it rather than replacing it, so the caller
   * sees the new values through its own reference.
   */
  private Vector columns = new Vector();
  private String idTipoCompra = "";
  private JComboBox idPreparacion = new JComboBox();
  private JLabel jlabel22 = new JLabel();
  //Inicializo los mensajes del sistem
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  public comprasNuevaAgregar(Frame parent, String title, boolean modal,Vector columns, String idTipoCompra) {
    super(parent, title, modal);
    try {
      // These fields are set before jbInit and loadCalidades because the quality query reads conn
      // and idTipoCompra.
      this.columns = columns;
      conn = FrameMain.conn;
      this.idTipoCompra = idTipoCompra;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      FrameMain.Gt.centerFrame(this);      
      loadCalidades();
      Gt.loadPreparacionesParaComprasUva(conn,idPreparacion,"- Elija -");
    }
    catch(Exception e) {
      // Any setup failure is only printed, and the dialog is still created, possibly with empty or
      // partly filled combos.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jButton5.setIcon(guardar);
    this.setSize(new Dimension(398, 236));
    this.getContentPane().setLayout(null);
    this.setTitle("Agregando Cafe");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    jLabel3.setText("QQ Oro:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.setBounds(new Rectangle(5, 5, 380, 120));
    jPanel1.setLayout(xYLayout2);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    cantidad.setFont(new Font("Tahoma", Font.PLAIN, 13));
    precio.setFont(new Font("Tahoma", Font.PLAIN, 13));
    calidad.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel12.setText("Calidad:");
    jLabel12.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel3.setBounds(new Rectangle(5, 135, 380, 65));
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setLayout(xYLayout3);
    jButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton5.setText("Agregar");
    jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    idPreparacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jlabel22.setText("Preparacion:");
    jlabel22.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel6.setText("Precio:");
    jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel3.add(jButton5, new XYConstraints(5, 5, 55, 50));
    this.getContentPane().add(jPanel3, null);
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(jlabel22, new XYConstraints(3, 38, 95, 15));
    jPanel1.add(idPreparacion, new XYConstraints(88, 33, 255, 20));
    jPanel1.add(jLabel6, new XYConstraints(3, 88, 95, 15));
    jPanel1.add(precio, new XYConstraints(88, 83, 85, 20));
    jPanel1.add(cantidad, new XYConstraints(88, 58, 85, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 63, 95, 15));
    jPanel1.add(calidad, new XYConstraints(88, 8, 255, 20));
    jPanel1.add(jLabel12, new XYConstraints(3, 13, 70, 15));
  }

  /**
   * Index 0 of each combo is treated as "nothing chosen", so the user gets a message and nothing
   * is added until both are picked.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
    if(calidad.getSelectedIndex() == 0) {
      Ap.GetMessage("Debe de seleccionar la calidad.",1,"");    
      return;
    }
    if(idPreparacion.getSelectedIndex() == 0) {
      Ap.GetMessage("Debe de seleccionar la preparacion.",1,"");    
      return;
    }
    Guardar();
  }

  public void loadCalidades() {
    // The blank is added to both idCalidad and the combo so their indices stay aligned for the
    // lookup in Guardar.
    idCalidad.add("");
    calidad.addItem(""); 
    String sql = "";
    try {
      // Purchase type "1" lists only classifications U and S; any other value lists the types
      // flagged for local purchase.
      if(idTipoCompra.equals("1"))
        sql = "select * from caf_tipos_cafes where clasificacion in ('U','S') order by id_tipo_cafe asc ";
      else     
        sql = "select * from caf_tipos_cafes where mostrar_compra_local = 1 order by id_tipo_cafe asc ";
      Statement  stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);     
      while (rs.next()) {
        idCalidad.add(rs.getString("ID_TIPO_CAFE")); 
        conversion.add(rs.getString("conversion_entrada")); 
        calidad.addItem(rs.getString("nombre_TIPO_CAFE"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }
  /**
   * Builds one table row of twelve values in a fixed order: quantity, quality name, price, total,
   * preparation name, five blanks, preparation id, quality id.
   */
  private void Guardar() {
    // Both numbers are parsed before anything is appended, so an empty or non-numeric field throws
    // here and leaves columns untouched.
    double valorPrecio = Double.parseDouble(precio.getText());
    double valorCantidad = Double.parseDouble(cantidad.getText());
    columns.add(cantidad.getText());
    columns.add(calidad.getSelectedItem().toString());
    columns.add(FrameMain.Gt.FormatValue("#.##",valorPrecio));
    // Total is quantity times price, e.g. 2.5 QQ at 100 gives 250, formatted with the same pattern
    // as the price.
    columns.add(FrameMain.Gt.FormatValue("#.##",valorCantidad * valorPrecio));
    columns.add(((beansPreparaciones)idPreparacion.getSelectedItem()).getNombre());
    //Guardo espacios vacios
    columns.add("");
    columns.add("");
    columns.add("");
    columns.add("");
    columns.add("");
    //Guardo el ID de la preparacion y la calidad
    columns.add(((beansPreparaciones)idPreparacion.getSelectedItem()).getId());
    // Example: choosing the third quality in the combo (index 3) stores idCalidad element 3, the
    // id of the third row read by loadCalidades.
    columns.add(idCalidad.elementAt(calidad.getSelectedIndex()).toString());
    // dispose does not fire windowClosing, so a successful add leaves comprasNueva.volverCargar
    // unchanged.
    this.dispose();
  }

  /**
   * Runs only when the user closes the window, marking in comprasNueva that nothing was added.
   */
  private void this_windowClosing(WindowEvent e) {
    comprasNueva.volverCargar.setText("No");
  }
}
