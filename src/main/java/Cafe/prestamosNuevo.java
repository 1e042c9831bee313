/*
 * Records a new credit charge in caf_PRESTAMOS_ABONOS, or edits an existing one, for one producer
 * under one of that producer's credit lines in the current harvest (FrameMain.idCosecha). The
 * constructor builds the form and, when it is given an id, fills the form from the stored row
 * through loadTable. Picking a client through the lookup dialog fills the client, limit and rate
 * fields and then reloads the credit lines; choosing a line copies that line's limit and rate into
 * the form. Saving validates the inputs, checks the amount plus the balance at the date against
 * the limit, computes interest, writes the row, recalculates balances and enables the Pagare
 * report. The combo box and the three Vectors are kept index-aligned, and every step reads a
 * line's data by the selected index.
 */
package Cafe;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Layout is absolute: the content pane has no layout manager, and both panels place components at
 * fixed XYLayout coordinates.
 */
public class prestamosNuevo extends JDialog {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel6 = new JLabel();
  private JTextField monto = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JTextField nombreCliente = new JTextField();
  private JTextField idCliente = new JTextField();
  private JLabel jLabel1 = new JLabel();
  private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");
  private JLabel jLabel2 = new JLabel();
  private Icon guardar = new ImageIcon(this.getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
  private Icon pagare = new ImageIcon(this.getClass().getResource("Imagenes/hand_money.png"));
  private JButton jButton1 = new JButton();
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JButton jButton5 = new JButton();
  /**
   * An empty string means a new charge. After a successful save it holds the row's id, which the
   * Pagare report receives as its parameter.
   */
  private String idPrestamo = "";
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea comentario = new JTextArea();
  private JTextField limiteAprobado = new JTextField();
  private JLabel jLabel4 = new JLabel();
  private JTextField interes = new JTextField();
  private JLabel jLabel7 = new JLabel();
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  private JLabel jLabel8 = new JLabel();
  private JComboBox nombreLineaCredito = new JComboBox();
  /**
   * Parallel to the items of nombreLineaCredito: index 0 is the placeholder with "" in every
   * Vector, and index n holds the data of combo item n.
   */
  private Vector idLineaCredito = new Vector();
  private Vector interesLineaCredito = new Vector();
  private Vector limiteAprobadoLineaCredito = new Vector();
  private JButton jButton6 = new JButton();

  /**
   * idPrestamo must not be null because equals is called on it; pass "" for a new charge. Any
   * exception during setup is printed and the dialog is still returned.
   */
  public prestamosNuevo(Frame parent, String title, boolean modal, String idPrestamo) {
    super(parent, title, modal);
    try {
      this.idPrestamo = idPrestamo;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      // Runs after jbInit because loadTable writes into components that jbInit has configured.
      if (!idPrestamo.equals(""))
        loadTable();
      FrameMain.Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(446, 374));
    this.getContentPane().setLayout(null);
    this.setTitle("Nuevo Prestamo");
    jPanel1.setBounds(new Rectangle(5, 5, 425, 255));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jLabel6.setText("Comentario:");
    jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    monto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Monto:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreCliente.setEditable(false);
    nombreCliente.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel1.setText("Cliente:");
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setText("Fecha:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // The small button beside the client name opens the producer lookup.
    jButton1.setText("jButton1");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton1_actionPerformed(e);
        }
      });
    jPanel3.setBounds(new Rectangle(5, 265, 425, 65));
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setLayout(xYLayout3);
    jButton5.setIcon(guardar);
    jButton5.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton5_actionPerformed(e);
        }
      });
    jButton5.setText("Guardar");
    jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton5.setMargin(new Insets(2, 2, 2, 2));
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    comentario.setLineWrap(true);
    comentario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    comentario.setWrapStyleWord(true);
    limiteAprobado.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    limiteAprobado.setEditable(false);
    jLabel4.setText("Limite Aprobado:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    interes.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    interes.setEditable(false);
    jLabel7.setText("Interes (%):");
    jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel8.setText("Linea Credito:");
    jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreLineaCredito.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreLineaCredito.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jComboBox1_actionPerformed(e);
        }
      });
    jButton6.setIcon(pagare);
    jButton6.setText("Pagare");
    jButton6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
    jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton6.setMargin(new Insets(2, 2, 2, 2));
    // Stays disabled until a save succeeds, so the report is only offered once idPrestamo names a
    // stored row.
    jButton6.setEnabled(false);
    jButton6.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton6_actionPerformed(e);
        }
      });
    fecha.setLabelPreferedSize(new Dimension(0, 0));
    fecha.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // The date can only be set through the picker, so its text keeps the yyyy/MM/dd pattern given
    // to the picker.
    fecha.setTextFieldEditable(false);
    jPanel1.add(nombreLineaCredito, new XYConstraints(103, 53, 255, 20));
    jPanel1.add(jLabel8, new XYConstraints(3, 58, 115, 15));
    jPanel1.add(jLabel7, new XYConstraints(3, 108, 105, 15));
    jPanel1.add(interes, new XYConstraints(103, 103, 85, 20));
    jPanel1.add(jLabel4, new XYConstraints(3, 83, 115, 15));
    jPanel1.add(limiteAprobado, new XYConstraints(103, 78, 85, 20));
    jScrollPane1.getViewport().add(comentario, null);
    jPanel1.add(jScrollPane1, new XYConstraints(103, 153, 275, 75));
    jPanel1.add(jButton1, new XYConstraints(358, 28, 20, 20));
    jPanel1.add(fecha, new XYConstraints(103, 3, 110, 20));
    jPanel1.add(jLabel2, new XYConstraints(3, 8, 95, 15));
    jPanel1.add(jLabel1, new XYConstraints(3, 33, 75, 15));
    jPanel1.add(nombreCliente, new XYConstraints(103, 28, 255, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 133, 95, 15));
    jPanel1.add(monto, new XYConstraints(103, 128, 85, 20));
    jPanel1.add(jLabel6, new XYConstraints(3, 158, 95, 15));
    jPanel3.add(jButton6, new XYConstraints(63, 3, 55, 50));
    jPanel3.add(jButton5, new XYConstraints(3, 3, 55, 50));
    getContentPane().add(jPanel3, null);
    getContentPane().add(jPanel1, null);
  }

  private void jButton5_actionPerformed(ActionEvent e) {
    // The checks run in order, and the first one that fails shows its message and stops; Guardar
    // is reached only when every check passes.
    if (fecha.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar la fecha.", 1, "");
      return;
    }
    if (nombreCliente.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar el cliente.", 1, "");
      return;
    }
    // Index 0 is the placeholder that loadLineasCredito always inserts first.
    if (this.nombreLineaCredito.getSelectedIndex() == 0) {
      FrameMain.Ap.GetMessage("Debe de seleccionar la linea de credito.", 1, "");
      return;
    }
    // Thousands separators are stripped before the check, so "1,500.00" is tested as "1500.00".
    // Guardar strips them the same way before parsing.
    if (!FrameMain.Gt.IsCurrency(monto.getText().replaceAll(",", ""))) {
      FrameMain.Ap.GetMessage("El monto digitado no es valido.", 1, "");
      return;
    }
    if (comentario.getText().length() == 0) {
      FrameMain.Ap.GetMessage("Debe de digitar el comentario.", 1, "");
      return;
    }
    Guardar();
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    // These throwaway fields receive the limit and the rate from the lookup dialog and are read
    // once setVisible returns.
    JTextField limite = new JTextField();
    JTextField interes = new JTextField();
    Frame owner = new Frame();
    ListaProductores lp =
      new ListaProductores(owner, "", true, FrameMain.conn, idCliente, nombreCliente, new JTextField(),
                           limite, interes, new JTextField());
    lp.setVisible(true);
    // The hidden Frame served only as the lookup dialog's owner.
    owner.dispose();
    limiteAprobado.setText(limite.getText());
    this.interes.setText(interes.getText());
    // Reloading resets the combo to the placeholder, so the user must choose a line again for the
    // newly picked client.
    loadLineasCredito();
  }

  /**
   * Runs only after the form checks pass. Every database value depends on the line at the selected
   * combo index.
   */
  private void Guardar() {
    String sql = "", fechaUltimaTransaccion;
    try {
      // Balance for this client and line in the harvest as of the chosen date, returned as text
      // that may contain commas.
      String saldoalaFecha =
        FrameMain.Gt.calcularSaldo(FrameMain.conn, FrameMain.idCosecha, idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),
                                   idCliente.getText(), fecha.getText());
      // Rejects the charge when limit < amount + balance. For example, a limit of 10,000, a
      // balance of 7,000 and an amount of 4,000 give 10000 < 11000, so the charge is refused. A
      // non-numeric limit or balance throws and ends in the catch.
      if (Double.parseDouble(limiteAprobado.getText().replaceAll(",", "")) <
          (Double.parseDouble(monto.getText().replaceAll(",", "")) + Double.parseDouble(saldoalaFecha.replaceAll(",",
                                                                                                                 "")))) {
        FrameMain.Ap.GetMessage("El Monto excede el limite de credito aprobado para la cosecha.", 1, "");
        return;
      }
      double diferencia, interesGenerado;
      prestamosRecalcularAbonos rc = new prestamosRecalcularAbonos();
      fechaUltimaTransaccion =
          FrameMain.Gt.obtenerUltimaTransaccion(FrameMain.conn, FrameMain.idCosecha, idCliente.getText(),
                                                fecha.getText(),
                                                idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),
                                                "0");
      // The value stored as dias and multiplied into the interest below.
      diferencia = FrameMain.Gt.ObtenerFechaMayor(fechaUltimaTransaccion, fecha.getText(), FrameMain.conn);
      // Daily interest (annual rate / 12 months / 30 days) on the balance over the elapsed days
      interesGenerado =
          (diferencia) * (Double.parseDouble(saldoalaFecha.replaceAll(",", "")) * (Double.parseDouble(interes.getText()) /
                                                                                  100 / 12 / 30));
      // A negative result, for example from a negative diferencia, is stored as zero interest.
      if (interesGenerado < 0)
        interesGenerado = 0;
      boolean nuevo = idPrestamo.equals("");
      String id = idPrestamo;
      if (nuevo) {
        // idPrestamo takes the new id once the insert succeeds, so the Pagare report refers to this row.
        id = LoadMaxId();
        // The placeholders bind, in order, client, date, amount, comment and rate. The id,
        // harvest, days, interest and line id are placed directly into the SQL text.
        sql =
            "insert into caf_PRESTAMOS_ABONOS(id_ABONO,TIPO,id_productor,fecha,CARGO,comentario,id_cosecha,dias,TASA,intereses,ID_LINEA_CREDITO)values(" +
            id + ",'C',?,?," + "" +
            "?,?," + "" + FrameMain.idCosecha + "," +
            diferencia + ",?," + "" + interesGenerado + "," +
            idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()) + ")";
      } else {
        // The placeholders bind in a different order from the insert: client, date, rate, amount,
        // comment. The setters below follow each order separately.
        sql =
            "update caf_PRESTAMOS_ABONOS set id_productor = ?, " +
            "id_linea_credito = " + idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()) + ", " +
            "fecha = ?, " + "dias = " + diferencia + ", " + "TASA = ?" +
            ", " + "intereses = " + interesGenerado + ", " + "CARGO = ?, " +
            "comentario = ? " + "where id_ABONO = " + idPrestamo;

      }
      System.out.println(sql);
      // The statement is closed in the finally block even when binding or execution fails.
      PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
      try {
      // Parsing again here repeats the earlier validation; a non-numeric rate field throws and
      // reaches the outer catch.
      double montoValor = Double.parseDouble(monto.getText().replaceAll(",", ""));
      double tasaValor = Double.parseDouble(interes.getText());
      if (nuevo) {
        stmt.setString(1, idCliente.getText());
        stmt.setString(2, fecha.getText());
        stmt.setDouble(3, montoValor);
        stmt.setString(4, comentario.getText());
        stmt.setDouble(5, tasaValor);
      } else {
        stmt.setString(1, idCliente.getText());
        stmt.setString(2, fecha.getText());
        stmt.setDouble(3, tasaValor);
        stmt.setDouble(4, montoValor);
        stmt.setString(5, comentario.getText());
      }
      int i = stmt.executeUpdate();
      // Assigned only after executeUpdate returns without an exception, so a failed insert leaves
      // the dialog in new-charge mode.
      idPrestamo = id;
      System.out.println("Filas: " + i);
      } finally {
        stmt.close();
      }
      // After a save Guardar is disabled, so this dialog writes the row once, and Pagare is
      // enabled for the stored id.
      jButton5.setEnabled(false);
      jButton6.setEnabled(true);
      // Balance recalculation for this client and line in the harvest, given the charge date, runs
      // only after the row is written.
      rc.recalcularSaldos(idCliente.getText(),
                          idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),
                          FrameMain.idCosecha, fecha.getText());
    } catch (Exception e) {
      // Any failure in parsing, the limit check or the database is shown to the user. Buttons
      // keep their state if the failure comes before the save completes.
      e.printStackTrace();
      // Shown through the application's message helper; stack traces go to standard error.
      FrameMain.Ap.GetMessage(e.toString(), 1, "");
    }
  }

  /**
   * Fills the form from the stored charge. The limit and rate fields are not read from the row;
   * they come from the credit line selected at the end of each pass.
   */
  private void loadTable() {
    String sql =
      "select a.fecha,a.id_productor,a.cargo,a.comentario,b.nombre_productor, a.id_linea_credito from caf_PRESTAMOS_ABONOS a, caf_productores b where a.id_productor = b.id_productor and id_ABONO = ?";
    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql)) {
      stmt.setString(1, idPrestamo);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        fecha.setText(rs.getString("fecha"));
        idCliente.setText(rs.getString("id_productor"));
        nombreCliente.setText(rs.getString("nombre_productor"));
        monto.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("CARGO")));
        comentario.setText(rs.getString("comentario"));
        // Must run after idCliente is set, because the credit-line query filters by that field's
        // text.
        loadLineasCredito();
        // Finds the stored line id in the freshly loaded Vector. When it is missing, indexOf gives
        // -1, which clears the combo selection. Selecting a line fires the combo listener, which
        // fills the limit and rate.
        nombreLineaCredito.setSelectedIndex(idLineaCredito.indexOf(rs.getString("id_linea_credito")));
      }
      rs.close();
      stmt.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Rebuilds the combo and the three Vectors from the producer's credit lines in the current
   * harvest, so that a combo index points to the same line in every Vector.
   */
  private void loadLineasCredito() {
    String sql =
      "select A.ID_LINEA_CREDITO, A.INTERES, A.LIMITE_APROBADO, B.NOMBRE_LINEA_CREDITO FROM CAF_PRODUCTORES_LINEAS_CREDITO A, CAF_LINEAS_CREDITO B WHERE A.ID_LINEA_CREDITO = B.ID_LINEA_CREDITO AND   A.ID_COSECHA = " +
      FrameMain.idCosecha + " " + "AND   A.ID_PRODUCTOR = ?";
    // The combo is cleared before the Vectors. Listener events fired during this rebuild can find
    // an index the Vectors do not yet hold, and the listener ignores them.
    nombreLineaCredito.removeAllItems();
    idLineaCredito.removeAllElements();
    interesLineaCredito.removeAllElements();
    limiteAprobadoLineaCredito.removeAllElements();
    // The placeholder and the three "" entries are added together so that index 0 lines up across
    // all four lists.
    nombreLineaCredito.addItem("-- Elija una Linea de Credito --");
    idLineaCredito.add("");
    interesLineaCredito.add("");
    limiteAprobadoLineaCredito.add("");
    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql)) {
      stmt.setString(1, idCliente.getText());
      ResultSet rs = stmt.executeQuery();
      // Each row appends to all four lists in the same step, which keeps them aligned.
      while (rs.next()) {
        idLineaCredito.add(rs.getString("id_linea_credito"));
        limiteAprobadoLineaCredito.add(rs.getString("limite_aprobado"));
        interesLineaCredito.add(rs.getString("interes"));
        nombreLineaCredito.addItem(rs.getString("nombre_linea_credito"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Next id is the current maximum plus one. On an empty table max returns NULL, read as null, so
   * the first id is "1".
   */
  private String LoadMaxId() {
    try (Statement stmt = FrameMain.conn.createStatement()) {
      String sql = "Select max(id_ABONO) + 1 as max from caf_PRESTAMOS_ABONOS";
      System.out.println(sql);
      String MaxId = "";
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        MaxId = rs.getString("max");
      }
      if (MaxId == null)
        MaxId = "1";
      if (MaxId.equals(""))
        MaxId = "1";
      rs.close();
      stmt.close();
      return MaxId;
    } catch (Exception e) {
      // On a database error the method returns "0" instead of throwing.
      System.out.println(e);
    }
    return "0";
  }

  /**
   * Copies the limit and rate stored at the selected index; at the placeholder both become "".
   */
  private void jComboBox1_actionPerformed(ActionEvent e) {
    try {
      // Index -1, or an index the Vectors do not yet hold during a reload, throws; the empty catch
      // ignores it and leaves the fields unchanged.
      limiteAprobado.setText(limiteAprobadoLineaCredito.elementAt(this.nombreLineaCredito.getSelectedIndex()).toString());
      interes.setText(interesLineaCredito.elementAt(this.nombreLineaCredito.getSelectedIndex()).toString());
    } catch (Exception e1) {
    }
  }

  /**
   * Runs the "pagare" report with idPrestamo as its only parameter over the shared connection; a
   * failure is shown through this dialog's own message helper.
   */
  private void jButton6_actionPerformed(ActionEvent e) {
    try {
      Map map = new HashMap();
      map.put("idPrestamo", idPrestamo);
      ReportManager rp = new ReportManager();
      rp.ExecuteReport("pagare", "Vista", map, FrameMain.conn, 2);
    } catch (Exception e1) {
      Ap.GetMessage(e1.toString(), 1, "");
    }

  }
}
