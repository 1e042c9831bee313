/*
 * Form for creating or editing one caf_contratos_c record: a date, purchased lots and sold lots.
 * An empty id means a new record, so nothing is loaded and saving takes its key from
 * beanIxneLin.LoadMaxId and inserts; any other id is loaded by LoadTable and saving updates it.
 * Lot values are shown divided by getValorLote and multiplied back on save, so the user works in
 * lots while the table holds the raw amount. A successful save closes the window and makes the
 * parent ixneLinAdministrador reload its list.
 */
package IxneLin;

import Beans.beanIxneLin;
import Beans.beansGenericoString;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

@SuppressWarnings("serial")
public class ixneLinNuevo extends JFrame {
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel1 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    private JLabel jLabel2 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JTextField jTextField2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    /**
     * Administrator window whose LoadTable runs after a successful save.
     */
    private ixneLinAdministrador parent;
    /**
     * Empty means a new record; otherwise the code of the record being edited.
     */
    private String id = "";
    private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel lblfecha = new JLabel();
    private JTextField lotes = new JTextField();
    private JLabel lbllotes = new JLabel();
    private Connection conn;
    private String idCosecha;
    private JTextField lotesVenta = new JTextField();
    private JLabel lbllotes1 = new JLabel();
    
    public ixneLinNuevo(   ixneLinAdministrador parent, 
                            Connection conn,
                            String idCosecha,
                            String id) {
    try {
    this.parent = parent;
    this.conn = conn;
    this.idCosecha = idCosecha;
    this.id = id;
    jbInit();
    this.setIconImage(GeneralTools.iconoFrame);
    // A null id would throw NullPointerException here, which the catch below only prints, leaving
    // the frame uncentred.
    if(!id.equals("")){
        LoadTable();    
    }
    Gt.centerFrame(this);
    } catch (Exception e) {
    e.printStackTrace();
    }
    }

    private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(304, 199));
    this.setTitle("Nuevo Registro");
    jPanel1.setBounds(new Rectangle(5, 5, 280, 85));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jButton1.setText("Guardar");
    jButton1.setBounds(new Rectangle(5, 95, 65, 70));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setMargin(new Insets(2, 2, 2, 2));
    jButton1.setIcon(imprimir);
    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel1.setBounds(new Rectangle(75, 95, 210, 70));
    jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    lblfecha.setText("Fecha:");
    lblfecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
    fecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
    fecha.setLabelPreferedSize(new Dimension(0, 0));
    fecha.setToolTipText("Formato (yyyy/mm/dd)");
    fecha.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    // The date text field is set to non-editable, so the date is expected to come from the picker.
    fecha.setTextFieldEditable(false);
    jPanel1.add(lbllotes1, new XYConstraints(8, 58, 120, 15));
    jPanel1.add(lotesVenta, new XYConstraints(133, 53, 70, 20));
    jPanel1.add(fecha, new XYConstraints(133, 3, 125, 20));
    jPanel1.add(lblfecha, new XYConstraints(8, 8, 80, 15));
    jPanel1.add(lotes, new XYConstraints(133, 28, 70, 20));
    jPanel1.add(lbllotes, new XYConstraints(8, 33, 115, 15));
    lbllotes.setText("Compra (+):");
    lbllotes.setFont(new Font("Tahoma", Font.PLAIN, 13));
    lotes.setFont(new Font("Tahoma", Font.PLAIN, 13));
    lotesVenta.setFont(new Font("Tahoma", Font.PLAIN, 13));
    lbllotes1.setText("Venta (-):");
    lbllotes1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
    jButton1.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
    }
    });
    }
   

    
    public void LoadTable() {
     PreparedStatement stmt = null;
     try {
                beanIxneLin bean = new beanIxneLin();
                // The divisor is written into the SQL text and the result rounded to two decimals,
                // e.g. a stored 750 with getValorLote returning 375 comes back as 2.00.
                String sql = "select A.ID_CONTRATO_C,A.FECHA,A.ID_POSICION,ROUND(A.LOTES/"+bean.getValorLote()+",2) AS LOTES,ROUND(A.LOTES_VENTA/"+bean.getValorLote()+",2) AS LOTES_VENTA,A.FIJADOS "+
                "from caf_contratos_c A "+
                "where       A.ID_CONTRATO_C = ? ";    
                
                stmt = conn.prepareStatement(sql);
                stmt.setString(1, id);
                ResultSet rs = stmt.executeQuery();
                
                // The id matches one record at most; if none matches, the fields stay empty.
                while (rs.next()) {
                    fecha.setText(rs.getString("FECHA"));
                    lotes.setText(rs.getString("LOTES"));
                    lotesVenta.setText(rs.getString("LOTES_VENTA"));
                }
                rs.close();
                stmt.close();
                
            } catch (Exception e) {
                // Any load error is shown to the user and the fields stay as they were.
                Ap.GetMessage(e.toString(),1,"");
            } finally {
                if (stmt != null) {
                    try { stmt.close(); } catch (SQLException ex) { }
                }
            }
    }

    private void jButton1_actionPerformed(ActionEvent e) {
    // Checks run in order and the first failure shows its message and stops, so guardar only runs
    // with a date and both lot fields accepted by Gt.IsCurrency.
    if(fecha.getText().equals("")){
        Ap.GetMessage("Debe de seleccionar la fecha.",1,"");
        return;
    }
    if(!Gt.IsCurrency(lotes.getText())){
        Ap.GetMessage("Los lotes no son validos.",1,"");
        return;
    }
    if(!Gt.IsCurrency(lotes.getText())){
        Ap.GetMessage("Los lotes Corto - Compra no son validos.",1,"");
        return;
    }
    if(!Gt.IsCurrency(lotesVenta.getText())){
        Ap.GetMessage("Los lotes Largo - Venta no son validos.",1,"");
        return;
    }
    
    guardar();
    }

    /**
     * Converts lots back to stored amounts and inserts or updates depending on whether id is
     * empty.
     */
    public void guardar(){
     try{
     beanIxneLin bean = new beanIxneLin();
     String key = "";
     if (id.equals(""))
          key = bean.LoadMaxId(conn);
      else
          key = id;
      // The key from LoadMaxId or the existing id must be numeric text, otherwise
      // NumberFormatException falls to the catch.
      bean.setIdContratoC(Integer.parseInt(key));
      bean.setFecha(fecha.getText());
      bean.setIdCosecha(idCosecha);
      // Reverses the display division: entering 2 with getValorLote returning 375 stores 750.
      bean.setLotes(Double.parseDouble(lotes.getText())*bean.getValorLote());
      bean.setLotesVenta(Double.parseDouble(lotesVenta.getText())*bean.getValorLote());
      if(id.equals("")){
          bean.insert(conn);
      }else{
          bean.update(conn);
      }
      
      // The window closes only after insert or update succeeds; the parent then reloads so the new
      // values appear at once.
      dispose();
      parent.LoadTable();
     }catch(Exception e){
         // Any parse or database error is shown and the window stays open so the user can correct
         // the input.
         Ap.GetMessage(e.toString(),1,"");
     }
    }
    
    /**
     * Fills the given combo with a blank-id entry labelled etiquetaPredeterminada first, then
     * every position from CAF_CONTRATOS_C_POSICIONES; SQL errors are only printed.
     */
    public void loadIdPosicion(Connection conn, JComboBox combo, String etiquetaPredeterminada) {
     try {
     combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
     Statement stmt = conn.createStatement();
     String sql = "SELECT ID_POSICION as id, NOMBRE_POSICION as nombre from CAF_CONTRATOS_C_POSICIONES";
     ResultSet rs = stmt.executeQuery(sql);
     while (rs.next()) {
     combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
     }
     rs.close();
     stmt.close();
     } catch (SQLException e) {
     System.out.println(e);
     }
    }
}
