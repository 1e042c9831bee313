/*
 * Records a payment against one producer's credit line for the current harvest, through a modal
 * Swing dialog. The user sets the date, picks a producer through a list dialog and then a credit
 * line, whose rate fills the tasa field. On save, the inputs are checked and the interest owed
 * since the last transaction is worked out. The payment is then split between interest and capital
 * and inserted with an id of max+1, and the line's balances are recalculated. The credit-line
 * combo and the two vectors are kept index-aligned: slot 0 is always a placeholder.
 */
package Cafe;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class prestamosAbonosNuevo extends JDialog {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField monto = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JTextField nombreCliente = new JTextField();
  private JTextField idCliente = new JTextField();
  private JLabel jLabel1 = new JLabel();
  /**
   * Dates come out as yyyy/MM/dd text, and that text is passed as-is to every balance, interest
   * and insert call in Guardar.
   */
  private JPanelDatePicker fecha = new JPanelDatePicker( "yyyy/MM/dd");
  private JLabel jLabel2 = new JLabel();
  /**
   * Resolved during field initialization, before the constructor's try block, so a missing image
   * resource fails construction instead of being printed.
   */
  private Icon guardar = new ImageIcon(this.getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
  private JButton jButton1 = new JButton();
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JButton jButton5 = new JButton();
  private String idPrestamo = "";
  /**
   * When ticked, Guardar puts the whole amount on capital and books no interest payment.
   */
  private JCheckBox abonoCompletoCapital = new JCheckBox();
  /**
   * Read-only and starting at "0.00". Guardar parses it as an annual percentage, so it must hold a
   * plain number by the time of saving.
   */
  private JTextField tasa = new JTextField();
  private JLabel jLabel7 = new JLabel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextArea comentario = new JTextArea();
  private JLabel jLabel6 = new JLabel();
  private ApplicationMessages Ap = new ApplicationMessages();
  private GeneralTools Gt = new GeneralTools();
  /**
   * Entry i of this combo matches entry i of idLineaCredito and interesLineaCredito.
   * loadLineasCredito rebuilds all three together.
   */
  private JComboBox nombreLineaCredito = new JComboBox();
  private JLabel jLabel8 = new JLabel();
  /**
   * Holds the line ids as strings. Slot 0 is "" for the placeholder entry.
   */
  private Vector idLineaCredito = new Vector();
  /**
   * Holds each line's interest rate as text. It is copied into tasa when the combo selection
   * changes.
   */
  private Vector interesLineaCredito = new Vector();

  /**
   * Any error in jbInit is only printed, so the dialog can still open partly built. Centering runs
   * after jbInit so that it uses the size jbInit sets.
   */
  public prestamosAbonosNuevo(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
       jbInit();
	        setIconImage(GeneralTools.iconoFrame);
	        FrameMain.Gt. centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(384, 335));
    // The content pane has no layout manager. The two etched panels are placed by absolute bounds,
    // and their children by XYLayout coordinates.
    this.getContentPane().setLayout(null);
    this.setTitle("Nuevo Abono");
    jPanel1.setBounds(new Rectangle(5, 5, 365, 220));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    monto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    monto.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        monto_keyReleased(e);
      }
    });
    jLabel3.setText( "Monto:");
    jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreCliente.setEditable(false);
    nombreCliente.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel1.setText( "Productor:");
    jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setText( "Fecha:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("jButton1");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jPanel3.setBounds(new Rectangle(5, 230, 365, 65));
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
    abonoCompletoCapital.setText(
                                 "Abonar abono completo a Capital");
	abonoCompletoCapital.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    abonoCompletoCapital.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBox1_actionPerformed(e);
      }
    });
    tasa.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    tasa.setEditable(false);
    tasa.setText("0.00");
    jLabel7.setText("Tasa:");
    jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    comentario.setLineWrap(true);
    comentario.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    comentario.setWrapStyleWord(true);
	jLabel6.setText( "Comentario:");
    jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreLineaCredito.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    nombreLineaCredito.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox1_actionPerformed(e);
      }
    });
    jLabel8.setText( "Linea Credito:");
    jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // A zero label size hides the picker's own caption, because jLabel2 already labels it. Making
    // the text field read-only means the date can only be set through the picker.
    fecha.setLabelPreferedSize(new Dimension(0,0));
    fecha.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    fecha.setTextFieldEditable(false);
    jScrollPane1.getViewport();
    jPanel1.add(jLabel8,
                new XYConstraints(3, 58, 115, 15));
    jPanel1.add(nombreLineaCredito,
                new XYConstraints(83, 53, 255, 20));
    jPanel1.add(jLabel6,
                new XYConstraints(3, 133, 95, 15));
    jScrollPane1.getViewport().add(comentario, null);
    jPanel1.add(jScrollPane1, new XYConstraints(83, 128, 275, 50));
    jPanel1.add(jLabel7, new XYConstraints(3, 83, 95, 15));
    jPanel1.add(tasa, new XYConstraints(83, 78, 85, 20));
    jPanel1.add(abonoCompletoCapital,
                new XYConstraints(3, 193, 335, 15));
    // This small button beside the producer name opens the producer list.
    jPanel1.add(jButton1, new XYConstraints(338, 28, 20, 20));
    jPanel1.add(fecha, new XYConstraints(83, 3, 110, 20));
    jPanel1.add(jLabel2, new XYConstraints(3, 8, 95, 15));
    jPanel1.add(jLabel1, new XYConstraints(3, 33, 75, 15));
    jPanel1.add(nombreCliente, new XYConstraints(83, 28, 255, 20));
    jPanel1.add(jLabel3, new XYConstraints(3, 108, 95, 15));
    jPanel1.add(monto, new XYConstraints(83, 103, 85, 20));
    jPanel3.add(jButton5, new XYConstraints(5, 5, 55, 50));
    this.getContentPane().add(jPanel3, null);
    this.getContentPane().add(jPanel1, null);
  }

  /**
   * The checks run in order, and the first one that fails shows its message and stops the save.
   * The producer check comes before the combo check, so the empty combo seen before any producer
   * is loaded (index -1) never reaches the index test.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
    if(fecha.getText().length()==0){
    FrameMain.Ap.GetMessage("Debe de seleccionar la fecha.",1,"");
    return;
}
if(nombreCliente.getText().length()==0){
FrameMain.Ap.GetMessage("Debe de seleccionar el cliente.",1,"");
return;
}
// Index 0 is the placeholder entry, so a real credit line must be chosen.
if (nombreLineaCredito.getSelectedIndex()==0){
FrameMain.Ap.GetMessage("Debe de seleccionar la linea de credito.",1,"");
return;
}
// Thousands separators are removed before the currency check, so "1,500.00" is tested as
// "1500.00". Guardar removes them the same way.
if(!FrameMain.Gt.IsCurrency(monto.getText().replaceAll(",",""))){
FrameMain.Ap.GetMessage("El monto digitado no es valido.",1,"");
return;
}
if(comentario.getText().length()==0){
FrameMain.Ap.GetMessage("Debe de digitar el comentario.",1,"");
return;
}
Guardar();

}

  /**
   * The list dialog is modal, so setVisible blocks until it closes. The throwaway owner Frame is
   * then disposed. The credit lines are reloaded for whatever idCliente now holds, which resets
   * the combo to the placeholder.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    Frame owner = new Frame();
    ListaProductores lp = new ListaProductores(owner, "", true, FrameMain.conn, idCliente, nombreCliente, new JTextField(), new JTextField(), tasa, new JTextField());
    lp.setVisible(true);
    owner.dispose();
	loadLineasCredito();
  }

  /**
   * Sets the interest for one producer in the current harvest to value, an SQL expression such as
   * "intereses + 60". Errors are only printed, so the caller never learns of a failed update.
   */
  public  static void actualizarInteresProductor(String idProductor, String value) {
    // Only id_productor is bound as a parameter. value and the harvest id become part of the SQL
    // text, so value has to be a valid SQL expression.
    String Sql = "update caf_productores_intereses set intereses = " + value
        + " " + "where id_cosecha = " + FrameMain.idCosecha + " "
        + "and id_productor = ?";
    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(Sql)) {
      stmt.setString(1, idProductor);
      stmt.executeUpdate();
      stmt.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Saves one payment and recalculates balances. Any exception is shown as a message and leaves
   * the dialog open; dispose is reached only after the insert and the recalculation both succeed.
   */
  private void Guardar() {

	  try{
prestamosRecalcularAbonos rc=new prestamosRecalcularAbonos();
String Sql="";
		  // This is the balance of the selected line at the chosen date. It may contain commas,
		  // which are stripped before parsing below.
		  String saldoalaFecha=FrameMain.Gt.calcularSaldo(FrameMain.conn,FrameMain.idCosecha,idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),idCliente.getText(),fecha.getText());
		  			 String fechaUltimaTransaccion = FrameMain.Gt.obtenerUltimaTransaccion(FrameMain.conn, FrameMain.idCosecha, idCliente.
		  						    getText(), fecha.getText(), idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),"0");
		  			 // The result is used as the day count that multiplies the daily interest, and
		  			 // it is stored in the DIAS column.
		  			 double diferencia = FrameMain.Gt.ObtenerFechaMayor(fechaUltimaTransaccion, fecha.getText(), FrameMain.conn);
		  			 // The daily rate is the annual percentage over a 360-day year (12 × 30). For
		  			 // example, a balance of 10,000 at 12% over 30 days gives 10000 × 12/100/12/30
		  			 // × 30 = 100.
		  			 double interesGenerado = diferencia * ( Double.parseDouble(saldoalaFecha.replaceAll(",", ""))*((Double.parseDouble(tasa.getText())/ 100 / 12 / 30)));
		  			 double interesAcumulado =  Double.parseDouble(FrameMain.Gt.calcularInteresAcumulado(FrameMain.conn, FrameMain.idCosecha, idCliente.getText(), fecha.getText(), idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString() ));
		  						// A negative day count or a negative balance would give negative
		  						// interest, so it is clamped to zero.
		  						if (interesGenerado<0) interesGenerado=0d;
		  						double abonoIntereses=0.0d;
		  								 double abonoCapital=0.0d;
		  								 double interesesPendientes=0.0d;
		  								 abonoCapital=Double.parseDouble(monto.getText().replaceAll(",",""));
		                                 // In this branch, abonoCapital keeps the full amount and
		                                 // nothing is booked to interest.
		                                 if (abonoCompletoCapital.isSelected()) {
		                                     interesesPendientes = interesGenerado;
		                                     abonoIntereses=0.0d;
		                                 } else {
		                                     //si el interes generado es mas grande que el abono el abono se abona a interes
		                                     abonoIntereses=interesGenerado+interesAcumulado;
		                                     // Interest is paid first. For example, with an amount
		                                     // of 500, 100 generated and 50 accumulated, 150 goes
		                                     // to interest and 350 to capital. With an amount of
		                                     // 120, capital would be -30, so all 120 goes to
		                                     // interest and capital is 0.
		                                     abonoCapital=abonoCapital-(interesGenerado+interesAcumulado);
		                                     if (abonoCapital<0) {
		                                     	abonoIntereses=Double.parseDouble(monto.getText().replaceAll(",",""));
		                                     	abonoCapital=0;
		                                     }
		                                     
		                                     interesesPendientes = (interesGenerado + interesAcumulado) - abonoIntereses;
		                                 }

		  								// The id, the split amounts, the days and the line id are
		  								// concatenated into the SQL. The user's text fields are
		  								// bound as parameters. ABONO receives the amount without
		  								// commas, and the intereses column receives only the newly
		  								// generated interest.
		  								Sql="insert into caf_prestamos_abonos(id_abono,TIPO,id_productor,fecha,ABONO,abono_capital,id_cosecha,abono_intereses,intereses,TASA,DIAS,comentario,id_linea_credito)values("+
		  								LoadMaxId()+",'A',?,?,?,"+abonoCapital+","+FrameMain.idCosecha+","+""+abonoIntereses+","+""+interesGenerado+",?,"+diferencia+",?,"+""+idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex())+")";
		  								PreparedStatement stmt=FrameMain.conn.prepareStatement(Sql);
		  								try {
		  								stmt.setString(1, idCliente.getText());
		  								stmt.setString(2, fecha.getText());
		  								stmt.setString(3, monto.getText().replaceAll(",",""));
		  								stmt.setString(4, tasa.getText());
		  								stmt.setString(5, comentario.getText());
		  								stmt.executeUpdate();
		  								} finally {
		  								// The statement is closed even when executeUpdate throws.
		  								// The exception still reaches the outer catch.
		  								stmt.close();
		  								}
		  			// The recalculation runs only after the insert succeeds, for the same
		  			// producer, line, harvest and date.
		  			rc.recalcularSaldos(idCliente.getText(),idLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString(),FrameMain.idCosecha,fecha.getText());
		  				dispose();
	  }catch(Exception e){Ap.GetMessage(e.toString(),1,"");}
  }



  /**
   * Fills the date, the producer and the amount from the disbursement row whose id is idPrestamo.
   * If several rows match, the last one read wins. Errors are only printed.
   */
  private void loadTable() {
    String Sql = "select a.*,b.nombre_productor from caf_desembolsos a, caf_productores b where a.id_productor = b.id_productor and id_desembolso = ?";

    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(Sql)) {
      stmt.setString(1, idPrestamo);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        fecha.setText(rs.getString("fecha"));
        idCliente.setText(rs.getString("id_productor"));
        nombreCliente.setText(rs.getString("nombre_productor"));

        monto.setText(FrameMain.Gt.FormatValue("#.##",rs.getDouble("ABONO")));

      }
      rs.close();
      stmt.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the next id as max(id_abono) + 1. An empty table gives a null max, which becomes "1".
   * On a query error, it prints the exception and returns "0".
   */
  private String LoadMaxId() {
    try (Statement stmt = FrameMain.conn.createStatement()) {
      String Sql = "Select max(id_abono) + 1 as max from caf_prestamos_abonos";
      System.out.println(Sql);
      String MaxId = "";

      ResultSet rs = stmt.executeQuery(Sql);
      while (rs.next()) {
        MaxId = rs.getString("max");
      }
      if (MaxId == null) MaxId = "1";
      if (MaxId.equals("")) MaxId = "1";

      rs.close();
      stmt.close();

      return MaxId;
    } catch (Exception e) {
      System.out.println(e);
    }
    return "0";
  }

  private void monto_keyReleased(KeyEvent e) {
    calcularInteresesPendientes();
  }

  private void calcularInteresesPendientes() {
 
  }

  private void jCheckBox1_actionPerformed(ActionEvent e) {
    calcularInteresesPendientes();
  }

  /**
   * Copies the selected line's rate into tasa. Out-of-range indexes are ignored, so tasa keeps its
   * old text. This happens while the combo is being emptied (index -1) and when the placeholder is
   * added before the vectors are refilled. Choosing the placeholder later sets tasa to "".
   */
  private void jComboBox1_actionPerformed(ActionEvent e) {
    try{
    	tasa.setText(interesLineaCredito.elementAt(nombreLineaCredito.getSelectedIndex()).toString());
    	}catch(Exception e1){}
  }

  /**
   * Rebuilds the combo and both vectors from the credit lines of the producer in idCliente for the
   * current harvest. A query error leaves only the placeholder entry.
   */
  private void loadLineasCredito() {
	    String Sql = "select A.ID_LINEA_CREDITO, A.INTERES, " +
	        "A.LIMITE_APROBADO, B.NOMBRE_LINEA_CREDITO " +
	        "FROM CAF_PRODUCTORES_LINEAS_CREDITO A, " +
	        "CAF_LINEAS_CREDITO B " +
	        "WHERE A.ID_LINEA_CREDITO = B.ID_LINEA_CREDITO AND " +
	        "  A.ID_COSECHA = " + FrameMain.idCosecha + " " +
	        "AND   A.ID_PRODUCTOR = ?";
	   
	    nombreLineaCredito.removeAllItems();
	  
	    idLineaCredito.removeAllElements();
	   
	    interesLineaCredito.removeAllElements();
 
	    // The placeholder and the two "" entries below keep slot 0 aligned across all three lists,
	    // so that combo index i maps directly to the vectors.
	    nombreLineaCredito.addItem("-- Elija una Linea de Credito --");

	    idLineaCredito.add("");
	 
	    interesLineaCredito.add("");
	   
	    try (PreparedStatement stmt = FrameMain.conn.prepareStatement(Sql)) {
	      stmt.setString(1, idCliente.getText());
	      ResultSet rs = stmt.executeQuery();
	      while (rs.next()) {
	        // Each row adds to all three lists in the same order, which keeps the indexes matched.
	        idLineaCredito.add(rs.getString("id_linea_credito"));
	        interesLineaCredito.add(rs.getString("interes"));
	        nombreLineaCredito.addItem(rs.getString("nombre_linea_credito"));
	      }
	      rs.close();
	      stmt.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

}
