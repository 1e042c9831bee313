/*
 * Collects the data of one export document (number, date, payment form, bags, transport agency and
 * means, ports, destination country, lots and description) in a small window and writes it as one
 * row into a flattened Vector shared with the calling exportacionesNuevo frame. The constructor
 * builds the form and fills the combo boxes from the database. In edit mode it also copies the
 * caller's selected table row back into the fields. Pressing Agregar checks each field in turn and
 * makes sure the bag total stays within the contract limit. It then either overwrites the selected
 * row's sixteen cells in place or appends sixteen new values, asks the parent to reload its table
 * and closes the window. The id Vectors run parallel to their combo boxes, so a combo's selected
 * index can be used directly to look up the stored id.
 */
package Cafe;

import Beans.beansPresentacionesVentas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * A JFrame with a null-layout content pane: the field panel and the Agregar button are placed by
 * absolute bounds, and the fields inside the panel by XYLayout coordinates.
 */
public class exportacionesNuevoDocumento
    extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField noDocumento = new JTextField();
  private JLabel jLabel115 = new JLabel();
  private JTextField DiasCredito = new JTextField();
  private JLabel jLabel114 = new JLabel();
  private JComboBox nombreFormasPago = new JComboBox();
  private JLabel jLabel116 = new JLabel();
  private JPanelDatePicker fechaDocumento = new JPanelDatePicker("yyyy/MM/dd");
  private JLabel jLabel118 = new JLabel();
  private JTextField sacos = new JTextField();
  private JLabel jLabel119 = new JLabel();
  /**
   * Ids of the payment forms, kept at the same index as their names in nombreFormasPago; index 0
   * holds the blank entry added before the database rows.
   */
  private Vector idFormasPago = new Vector();
  private Vector idTipoDocumento = new Vector();
  private Vector ivaTipoDocumento = new Vector();
  private Connection conn = null;
  private JLabel jLabel1110 = new JLabel();
  private JLabel jLabel1111 = new JLabel();
  private JTextField noPartida = new JTextField();
  private JLabel jLabel1112 = new JLabel();
  /**
   * The caller, which owns columns and redraws its table from it through LoadTable after each
   * save.
   */
  private exportacionesNuevo parent = null;
  /**
   * Rows of the caller's table flattened into one Vector: cell c of row r sits at r * columnCount
   * + c. This frame writes into the caller's Vector directly, so changes reach the caller through
   * the shared reference.
   */
  private Vector columns = new Vector();
  private JButton jButton1 = new JButton();
  private Icon Add = new ImageIcon(this.getClass().getResource("Imagenes/row_add.png"));
  /**
   * The caller's table; only its selected row, its cell values and its model's column count are
   * read here.
   */
  private JTable jTable1 = new JTable();
  /**
   * Bag limit of the contract, compared in validarSacos against the sum of all rows.
   */
  private double sacosTotales = 0.0;
  private JTextField lotes = new JTextField();
  private JLabel jLabel1113 = new JLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea descripcion = new JTextArea();
  private JLabel jLabel1114 = new JLabel();
  private JComboBox nombreAgencia = new JComboBox();
  private JComboBox nombreMedioTransporte = new JComboBox();
  private JLabel jLabel1115 = new JLabel();
  private JLabel jLabel1116 = new JLabel();
  private Vector idAgencia = new Vector();
  private Vector idMedioTransporte = new Vector();
  /**
   * True when an existing row is being changed rather than a new one added; chosen by the caller.
   */
  private boolean editar = false;
  /**
   * Bags the edited row held before this edit, subtracted in validarSacos so that row is not
   * counted twice; stays 0 when adding.
   */
  private double sacosAnteriores = 0.0;
  private JLabel jLabel1117 = new JLabel();
  private JComboBox puertoEmbarque = new JComboBox();
  private JComboBox paisDestino = new JComboBox();
  private JComboBox puertoDestino = new JComboBox();
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  /**
   * precio and idTipoCafe are not shown in the form; they are passed through unchanged into cells
   * 13 and 14 of the row.
   */
  private Double precio;
  private Integer idTipoCafe;
  private JComboBox presentacion = new JComboBox();
  private JLabel jLabel117 = new JLabel();

  public exportacionesNuevoDocumento(Frame parent, Vector columns, JTable jTable1,
                                     Double sacosTotales, String descripcionCafe, boolean editar, Double precio, Integer idTipoCafe,
                                     String idPresentacionVenta) {
    try {
      // Uses the application-wide connection held by FrameMain rather than opening one.
      this.conn = FrameMain.conn;
      this.editar = editar;
      // The cast requires the caller to be an exportacionesNuevo; otherwise the exception is
      // caught below and the window is left without its components.
      this.parent = (exportacionesNuevo)parent;
      this.columns = columns;
      this.jTable1 = jTable1;
      this.precio = precio;
      this.idTipoCafe = idTipoCafe;
      this.sacosTotales = sacosTotales;
      // jbInit runs before the loaders so the combo boxes are placed and have their listeners when
      // the loaders add items to them.
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      loadFormasPago();
      loadMediosTransporte();
      loadAgencias();
      Gt.loadPuertosDestino(this.conn, puertoDestino, "- Elija -");
      Gt.loadPuertosEmbarque(this.conn, puertoEmbarque, "- Elija -");
      Gt.loadPaisesDestino(this.conn, paisDestino, "- Elija -");
      Gt.loadPresentacionesVenta(this.conn, presentacion, "- Elija -");
      // Proposes the next lot number for the current harvest; in edit mode it is replaced below by
      // the row's own value.
      noPartida.setText(loadMaxNoPartida());
      FrameMain.Gt.centerFrame(this);
      descripcion.append(descripcionCafe.toUpperCase());
      // Pre-fills bags with the whole contract amount; Double.toString renders 250 as "250.0".
      sacos.setText(Double.toString(sacosTotales.doubleValue()));
      // Edit mode copies the selected row back into the form; the column numbers used here match
      // the cell offsets written by jButton1_actionPerformed (0 lot number, 1 bags, 2 document
      // number, and so on).
      if (editar) {
        noDocumento.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString());
        fechaDocumento.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString());
        // The row stores ids, so the combo index is found by looking the id up in the parallel
        // Vector; an id not found gives -1, which leaves the combo with no selection. Selecting a
        // payment form fires nombreFormasPago_actionPerformed, which resets the days to "0", so
        // the days have to be set after this line, as the next line does.
        nombreFormasPago.setSelectedIndex(idFormasPago.indexOf(jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString()));
        DiasCredito.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString());
        sacos.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString());
        nombreAgencia.setSelectedIndex(idAgencia.indexOf(jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString()));
        nombreMedioTransporte.setSelectedIndex(idMedioTransporte.indexOf(jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString()));
        // Ports and country are matched by the item itself rather than by an id, because the row
        // stores the selected item.
        puertoEmbarque.setSelectedItem(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
        puertoDestino.setSelectedItem(jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString());
        paisDestino.setSelectedItem(jTable1.getValueAt(jTable1.getSelectedRow(), 12).toString());
        noPartida.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
        lotes.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString());
        descripcion.setText(jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString());
        // Remembers the row's bags before any change so validarSacos can take them out of the sum;
        // commas are stripped so a formatted value parses.
        sacosAnteriores = Double.parseDouble(sacos.getText().replaceAll(",", ""));
        // JComboBox matches this by equals, so a presentation gets selected only if
        // beansPresentacionesVentas.equals matches on the id alone.
        this.presentacion.setSelectedItem(new beansPresentacionesVentas(idPresentacionVenta, ""));
      }
    } catch (Exception e) {
      // Any failure during setup is only printed; the window is still handed back to the caller.
      e.printStackTrace();
    }
  }

  /**
   * Builds and positions the components and wires the key and action listeners; it only lays out
   * the UI and makes no database calls.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(428, 524));
    jPanel1.setBounds(new Rectangle(5, 15, 410, 415));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    noDocumento.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Enter in a field moves focus to the next one in form order; the keyReleased handlers further
    // down define that chain.
    noDocumento.addKeyListener(new KeyAdapter() {
                                    public void keyReleased(KeyEvent e) {
                                      noDocumento_keyReleased(e);
                                    }
                                  });
    jLabel115.setText("No.Documento:");
    jLabel115.setFont(new Font("Tahoma", Font.PLAIN, 13));
    DiasCredito.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel114.setText("Dias:");
    jLabel114.setFont(new Font("Tahoma", Font.PLAIN, 13));
    nombreFormasPago.setFont(new Font("Tahoma", Font.PLAIN, 13));
    nombreFormasPago.addActionListener(new ActionListener() {
                                                public void actionPerformed(ActionEvent e) {
                                                  nombreFormasPago_actionPerformed(e);
                                                }
                                              });
    nombreFormasPago.addKeyListener(new KeyAdapter() {
                                           public void keyReleased(KeyEvent e) {
                                             nombreFormasPago_keyReleased(e);
                                           }
                                         });
    jLabel116.setText("Formas Pago:");
    jLabel116.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.add(jLabel117, new XYConstraints(8, 108, 100, 15));
    jPanel1.add(presentacion, new XYConstraints(113, 103, 125, 20));
    jPanel1.add(puertoDestino, new XYConstraints(113, 253, 280, 20));
    jPanel1.add(paisDestino, new XYConstraints(113, 228, 180, 20));
    jPanel1.add(puertoEmbarque, new XYConstraints(113, 203, 280, 20));
    jPanel1.add(jLabel1117, new XYConstraints(8, 233, 110, 15));
    jPanel1.add(jLabel1116, new XYConstraints(8, 183, 105, 15));
    jPanel1.add(jLabel1115, new XYConstraints(8, 158, 105, 15));
    jPanel1.add(nombreMedioTransporte, new XYConstraints(113, 178, 280, 20));
    jPanel1.add(nombreAgencia, new XYConstraints(113, 153, 280, 20));
    jPanel1.add(jLabel1114, new XYConstraints(8, 333, 75, 15));
    jScrollPane1.getViewport().add(descripcion, null);
    jPanel1.add(jScrollPane1, new XYConstraints(113, 328, 280, 75));
    jPanel1.add(jLabel1113, new XYConstraints(8, 308, 75, 15));
    jPanel1.add(lotes, new XYConstraints(113, 303, 280, 20));
    jPanel1.add(jLabel1112, new XYConstraints(8, 283, 75, 15));
    jPanel1.add(noPartida, new XYConstraints(113, 278, 60, 20));
    jPanel1.add(jLabel1111, new XYConstraints(8, 258, 110, 15));
    jPanel1.add(jLabel1110, new XYConstraints(8, 208, 110, 15));
    jPanel1.add(jLabel119, new XYConstraints(8, 133, 40, 15));
    jPanel1.add(sacos, new XYConstraints(113, 128, 60, 20));
    jPanel1.add(jLabel118, new XYConstraints(8, 33, 110, 15));
    jPanel1.add(jLabel116, new XYConstraints(8, 58, 90, 15));
    jPanel1.add(jLabel114, new XYConstraints(8, 83, 40, 15));
    jPanel1.add(DiasCredito, new XYConstraints(113, 78, 60, 20));
    jPanel1.add(noDocumento, new XYConstraints(113, 3, 75, 20));
    jPanel1.add(jLabel115, new XYConstraints(8, 8, 105, 15));
    jPanel1.add(nombreFormasPago, new XYConstraints(113, 53, 125, 20));
    jPanel1.add(fechaDocumento, new XYConstraints(113, 28, 125, 20));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
    // A zero preferred size shrinks the picker's own label to nothing, and the read-only text
    // field means the date can only be set through the picker.
    fechaDocumento.setLabelPreferedSize(new Dimension(0, 0));
    fechaDocumento.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
    fechaDocumento.setTextFieldEditable(false);
    jLabel118.setText("Fecha Documento:");
    jLabel118.setFont(new Font("Tahoma", Font.PLAIN, 13));
    sacos.setFont(new Font("Tahoma", Font.PLAIN, 13));
    sacos.addKeyListener(new KeyAdapter() {
                              public void keyReleased(KeyEvent e) {
                                sacos_keyReleased(e);
                              }
                            });
    jLabel119.setText("Sacos:");
    jLabel119.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel1110.setText("Puerto Embarque:");
    jLabel1110.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel1111.setText("Puerto Destino:");
    jLabel1111.setFont(new Font("Tahoma", Font.PLAIN, 13));
    noPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
    noPartida.addKeyListener(new KeyAdapter() {
                                  public void keyReleased(KeyEvent e) {
                                    noPartida_keyReleased(e);
                                  }
                                });
    jLabel1112.setText("No. Partida:");
    jLabel1112.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Agregar");
    jButton1.setBounds(new Rectangle(5, 435, 80, 50));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setMargin(new Insets(1, 2, 1, 2));
    jButton1.setIcon(Add);
    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton1.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                      jButton1_actionPerformed(e);
                                    }
                                  });
    lotes.setFont(new Font("Tahoma", Font.PLAIN, 13));
    lotes.addKeyListener(new KeyAdapter() {
                              public void keyReleased(KeyEvent e) {
                                lotes_keyReleased(e);
                              }
                            });
    jLabel1113.setText("Lote(s):");
    jLabel1113.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // The description wraps at word boundaries inside a fixed width, so only vertical scrolling is
    // needed.
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    descripcion.setWrapStyleWord(true);
    descripcion.setLineWrap(true);
    descripcion.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Default text for new documents; the constructor appends the upper-cased coffee description
    // to it, and edit mode replaces it entirely.
    descripcion.setText(
        "COFEE OF EL SALVADOR, WASHED UNSEPARATED, MACHINE CLEANED, ");
    jLabel1114.setText("Descripcion:");
    jLabel1114.setFont(new Font("Tahoma", Font.PLAIN, 13));
    nombreAgencia.addKeyListener(new KeyAdapter() {
                                      public void keyReleased(KeyEvent e) {
                                        nombreAgencia_keyReleased(e);
                                      }
                                    });
    nombreMedioTransporte.addKeyListener(new KeyAdapter() {
                                              public void keyReleased(KeyEvent e) {
                                                nombreMedioTransporte_keyReleased(
                                                    e);
                                              }
                                            });
    jLabel1115.setText("Agencia Transp.:");
    jLabel1115.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel1116.setText("Medio de Transp.:");
    jLabel1116.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel1117.setText("Pais Destino:");
    jLabel1117.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Changing the presentation renames the bags label after the chosen presentation.
    presentacion.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        presentacion_actionPerformed(e);
      }
    });
    jLabel117.setText("Presentacion:");
    jLabel117.setFont(new Font("Tahoma", Font.PLAIN, 13));
  }

  /**
   * Fills the payment-form combo with active forms ordered by id, preceded by a blank entry whose
   * blank id keeps names and ids at the same index. The save check rejects index 0. A query
   * failure is printed and leaves only the blank entry.
   */
  private void loadFormasPago() {
    try (Statement stmt = conn.createStatement()) {
      String sql =
          "Select * from caf_formas_Pago where activo = 'A' order by id_forma_pago";
      System.out.println(sql);
      nombreFormasPago.addItem("");
      idFormasPago.add("");
      String codigo = "";
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        codigo = rs.getString("id_forma_Pago");
        nombreFormasPago.addItem(rs.getString("nombre_forma_pago"));
        idFormasPago.add(codigo);
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Both branches reset the days to "0", so any change of payment form clears the credit days;
   * with the blank entry at index 0, index 2 is the second form returned by the id-ordered query.
   */
  private void nombreFormasPago_actionPerformed(ActionEvent e) {
    JComboBox c = (JComboBox)e.getSource();
    // Only the third entry allows typing the credit days
    if (c.getSelectedIndex() == 2) {
      DiasCredito.setEditable(true);
      DiasCredito.setText("0");
    } else {
      DiasCredito.setEditable(false);
      DiasCredito.setText("0");
    }
  }

  /**
   * The checks run in form order and stop at the first failure with a message; only when every
   * check passes is the row written, the parent table reloaded and the window closed.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    if (noDocumento.getText().length() == 0) {
      // A missing document number is the only soft check: the save goes on unless GetMessage
      // returns false.
      if (!FrameMain.Ap.GetMessage("El no. de documento de exportacion esta incompleto, desea continuar?.", 4, "")) {
        return;

      }
    }
    if (fechaDocumento.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar la fecha del documento de exportacion.", 1, "");
      return;

    }
    // Index 0 is the entry loadFormasPago adds before the database rows, so it counts as no
    // choice; loadAgencias and loadMediosTransporte use the same convention for their combos.
    if (nombreFormasPago.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar la forma de pago.", 1, "");
      return;
    }
    // Commas are removed before the numeric checks. For bags the stripped text is also what gets
    // stored, while the days are stored exactly as typed.
    if (!FrameMain.Gt.IsNumber(DiasCredito.getText().replaceAll(",",""))) {
      FrameMain.Ap.GetMessage("Los dias de credito no son validos.", 1, "");
      return;
    }
    if (presentacion.getSelectedIndex() == 0){
      FrameMain.Ap.GetMessage("Debe de elegir la presentacion de la venta.", 1, "");
      return;
    }

    if (!FrameMain.Gt.IsCurrency(sacos.getText().replaceAll(",",""))) {
      FrameMain.Ap.GetMessage("Los sacos no son validos.", 1, "");
      return;
    }
    if (nombreAgencia.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar la agencia de transporte.", 1, "");
      return;
    }
    if (nombreMedioTransporte.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar el medio de transporte.", 1, "");
      return;
    }
    if (puertoEmbarque.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage(
          "Debe de digitar el puerto de embarque de exportacion.", 1, "");
      return;
    }
    if (puertoDestino.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage(
          "Debe de digitar el puerdo de destino de exportacion.", 1, "");
      return;
    }
    if (paisDestino.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage(
          "Debe de digitar el pais de destino de exportacion.", 1, "");
      return;
    }
    // The lot number proposed by loadMaxNoPartida may be overwritten, but it has to pass the
    // number check once commas are removed.
    if (!FrameMain.Gt.IsNumber(noPartida.getText().replaceAll(",", ""))) {
      FrameMain.Ap.GetMessage(
          "Debe de digitar el no. de partida de exportacion.", 1, "");
      return;
    }
    if (lotes.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de digitar los lotes de exportacion.", 1, "");
      return;
    }
    if (descripcion.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de digitar la descripcion.", 1, "");
      return;
    }
    // validarSacos returns true when this entry would push the bag total past the contract limit.
    if (validarSacos()) {
      FrameMain.Ap.GetMessage("La suma de sacos excede la cantidad de sacos del contrato.", 1, "");
      return;
    }
    // Edit mode overwrites the selected row's cells in place; each index is selectedRow *
    // columnCount plus the cell offset, e.g. with 16 columns and row 2 selected the document
    // number (offset 2) goes to index 34.
    if (editar) {
      columns.setElementAt(noPartida.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount());
      columns.setElementAt(sacos.getText().replaceAll(",",""),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 1);
      columns.setElementAt(noDocumento.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 2);
      columns.setElementAt(puertoEmbarque.getSelectedItem(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 3);
      columns.setElementAt(puertoDestino.getSelectedItem(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 4);
      columns.setElementAt(fechaDocumento.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 5);
      // The stored value is the id looked up at the combo's index, not the displayed name.
      columns.setElementAt(idFormasPago.elementAt(nombreFormasPago.
          getSelectedIndex()),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 6);
      columns.setElementAt(DiasCredito.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 7);
      columns.setElementAt(lotes.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 8);
      columns.setElementAt(descripcion.getText(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 9);
      columns.setElementAt(idAgencia.elementAt(nombreAgencia.getSelectedIndex()),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 10);
      columns.setElementAt(idMedioTransporte.elementAt(nombreMedioTransporte.
          getSelectedIndex()),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 11);
      columns.setElementAt(paisDestino.getSelectedItem(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 12);
      // Cells 13 and 14 keep the values given to the constructor, so editing never changes price
      // or coffee type.
      columns.setElementAt(precio,
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 13);
      columns.setElementAt(idTipoCafe,
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 14);
      // Cell 15 holds the presentation id; the cast needs the selected item to be a
      // beansPresentacionesVentas.
      columns.setElementAt( ((beansPresentacionesVentas) presentacion.getSelectedItem()).getId(),
                           jTable1.getSelectedRow() *
                           jTable1.getModel().getColumnCount() + 15);
    } else {
      // A new row is appended as sixteen values in the same order as the offsets used when
      // editing, so the flat layout stays aligned only while the table model reports sixteen
      // columns.
      columns.add(noPartida.getText());
      columns.add(sacos.getText().replaceAll(",",""));
      columns.add(noDocumento.getText());
      columns.add(puertoEmbarque.getSelectedItem());
      columns.add(puertoDestino.getSelectedItem());
      columns.add(fechaDocumento.getText());
      columns.add(idFormasPago.elementAt(nombreFormasPago.getSelectedIndex()));
      columns.add(DiasCredito.getText());
      columns.add(lotes.getText());
      columns.add(descripcion.getText());
      columns.add(idAgencia.elementAt(nombreAgencia.getSelectedIndex()));
      columns.add(idMedioTransporte.elementAt(nombreMedioTransporte.
                                              getSelectedIndex()));
      columns.add(paisDestino.getSelectedItem());
      columns.add(precio);
      columns.add(idTipoCafe);
      columns.add( ((beansPresentacionesVentas) presentacion.getSelectedItem()).getId() );
    }
    // The parent rebuilds its table from columns, then this window is disposed.
    parent.LoadTable();
    this.dispose();

  }

  /**
   * Sums the bags of every stored row, adds the value in the form and subtracts the edited row's
   * old value, returning true if the result passes the contract limit. With limit 100 and rows of
   * 40 and 30, adding 35 gives 70 + 35 - 0 = 105 and returns true; editing the 30 row to 35 gives
   * 70 + 35 - 30 = 75 and returns false. With no stored rows the total is just the form value.
   */
  private boolean validarSacos() {
    double total = 0;
    // columns holds the table rows flattened; the sacos value is the second cell of each row
    for (int i = 0; i < columns.size();
         i += jTable1.getModel().
         getColumnCount()) {
      total +=
          Double.parseDouble(columns.elementAt(i
                             + 1).toString().replaceAll(",",""));

    }
    if (total + Double.parseDouble(sacos.getText().replaceAll(",",""))
        - sacosAnteriores > sacosTotales) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the next lot number for the current harvest as max(NUM_PARTIDA) + 1 over that
   * harvest's export details. With no details the aggregate is null and the method returns "1"; on
   * a query failure it returns "0".
   */
  private String loadMaxNoPartida() {
    try (Statement stmt = conn.createStatement()) {
      // The harvest id from FrameMain is concatenated directly into the SQL text.
      String sql =
          "Select max(B.NUM_PARTIDA) + 1 as max from CAF_EXPORTACIONES A, CAF_EXPORTACIONES_DETALLE B WHERE A.ID_EXPORTACION = B.ID_EXPORTACION AND A.ID_COSECHA = " +
          FrameMain.idCosecha;
      System.out.println(sql);
      String MaxId = "";
      ResultSet rs = stmt.executeQuery(sql);
      // The aggregate query yields a single row, so the loop reads one value.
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
   * Fills the agency combo with active agencies ordered by name, after a prompt entry paired with
   * a blank id at index 0. Nothing is cleared first, so each call appends the whole list again; a
   * query failure is only printed.
   */
  public void loadAgencias() {
    idAgencia.add("");
    nombreAgencia.addItem("-- Elija una Agencia --");
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery("select * from caf_agencias where activo = 'A' order by nombre_agencia ");
      while (rs.next()) {
        idAgencia.add(rs.getString("ID_agencia"));
        nombreAgencia.addItem(rs.getString("nombre_agencia"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Follows the same pattern as loadAgencias for the transport means: a prompt plus a blank id at
   * index 0, then the active rows ordered by name, with failures only printed.
   */
  public void loadMediosTransporte() {
    idMedioTransporte.add("");
    nombreMedioTransporte.addItem("-- Elija una MedioTransporte --");
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(
          "select * from caf_Medios_Transporte where activo = 'A' order by nombre_Medio_Transporte ");
      while (rs.next()) {
        idMedioTransporte.add(rs.getString("ID_Medio_Transporte"));
        nombreMedioTransporte.addItem(rs.getString("nombre_Medio_Transporte"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  private void noDocumento_keyReleased(KeyEvent e) {
    // Enter in the document number opens the date picker by clicking its
    // button.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      fechaDocumento.jButton1.doClick();
    }
  }

  /**
   * Enter goes to the days field only when the chosen payment form made it editable; otherwise it
   * skips straight to bags.
   */
  private void nombreFormasPago_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      if (DiasCredito.isEditable()) {
        DiasCredito.grabFocus();
      } else {
        sacos.grabFocus();
      }
    }
  }

  /**
   * Enter on bags moves to the agency, and from there the chain goes on to the transport means and
   * then the port of shipment.
   */
  private void sacos_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      nombreAgencia.grabFocus();
    }
  }

  private void nombreAgencia_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      nombreMedioTransporte.grabFocus();
    }
  }

  private void nombreMedioTransporte_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      puertoEmbarque.grabFocus();
    }
  }

  private void puertoEmbarque_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      paisDestino.grabFocus();
    }
  }

  /**
   * Enter on the lot number moves to the lots field, and from there to the description.
   */
  private void noPartida_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      lotes.grabFocus();
    }
  }

  private void puertoDestino_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      noPartida.grabFocus();
    }
  }

  private void lotes_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      descripcion.grabFocus();
    }
  }

  private void paisDestino_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      puertoDestino.grabFocus();
    }
  }



  /**
   * Index 0 is the prompt, so the bags label changes only for a real presentation; choosing the
   * prompt again keeps the last name shown.
   */
  private void presentacion_actionPerformed(ActionEvent e) {
    if (presentacion.getSelectedIndex() > 0)
      jLabel119.setText( ((beansPresentacionesVentas) presentacion.getSelectedItem()).getNombre()+":" );

  }
}
