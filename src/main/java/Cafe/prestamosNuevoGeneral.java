/*
 * A dialog that books a period-close charge on every active producer's credit line in the current
 * harvest. The user picks a date and writes a comment, and the save button asks for confirmation
 * and validates the input. buscarProductores then lists each producer line with its running
 * balance. For each line that has movements, Guardar inserts a 'C' row holding the days and
 * interest accrued since the last transaction, then has prestamosRecalcularAbonos recompute that
 * line from the date on. Per-producer failures are held in errorCierre and shown once after the
 * loop, and the dialog then closes itself.
 */
package Cafe;

import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class prestamosNuevoGeneral extends JDialog {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel6 = new JLabel();
    private JTextField monto = new JTextField();
    private JLabel jLabel3 = new JLabel();
    /**
     * The picker's text has the form yyyy/MM/dd, and fecha.getText() is passed in that form as a
     * plain string to the SQL and to the FrameMain.Gt helpers.
     */
    private JPanelDatePicker fecha = new JPanelDatePicker("yyyy/MM/dd");;
    private JLabel jLabel2 = new JLabel();
    private Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JButton jButton5 = new JButton();
    /**
     * Guardar builds its insert statement only while this is empty.
     */
    private String idPrestamo = "";
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea comentario = new JTextArea();
    private JComboBox nombreLineaCredito = new JComboBox();
    private JLabel jLabel8 = new JLabel();
    
    /**
     * If jbInit throws, the exception is only printed, and setting the icon and centering are
     * skipped.
     */
    public prestamosNuevoGeneral(Frame parent, String title, boolean modal, String idPrestamo) {
        super(parent, title, modal);
        try {
            this.idPrestamo = idPrestamo;
            jbInit();

            this.setIconImage(GeneralTools.iconoFrame);

            FrameMain.Gt.centerFrame(this);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception {
        this.setSize(new Dimension(446, 256));
        // With a null layout, the two panels are placed by their setBounds rectangles, and each
        // panel places its children at the absolute positions in their XYConstraints.
        this.getContentPane().setLayout(null);
        setTitle("Nuevo Prestamo");
        jPanel1.setBounds(new Rectangle(5, 5, 425, 145));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jLabel6.setText("Comentario:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        monto.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // The field is read-only and nothing in this class changes it, so the CARGO of every
        // inserted charge comes from this "0.00".
        monto.setText("0.00");
        monto.setEditable(false);
        jLabel3.setText("Monto:");
        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Fecha:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel3.setBounds(new Rectangle(5, 155, 425, 65));
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout3);
        jButton5.setIcon(guardar);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        jButton5.setText("Guardar");
        jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        comentario.setLineWrap(true);
        comentario.setFont(new Font("Tahoma", Font.PLAIN, 13));
        comentario.setWrapStyleWord(true);
        nombreLineaCredito.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombreLineaCredito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox1_actionPerformed(e);
            }
        });
        jLabel8.setText("Linea Credito:");
        jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        fecha.setLabelPreferedSize(new Dimension(0,0));
        fecha.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        // The date can only be set through the picker, and the save handler's empty-text check
        // covers the case where nothing was picked.
        fecha.setTextFieldEditable(false);
        jScrollPane1.getViewport().add(comentario, null);
        jPanel1.add(jLabel8, new XYConstraints(3, 58, 115, 15));
        jPanel1.add(nombreLineaCredito, new XYConstraints(103, 53, 210, 20));
        jPanel1.add(jScrollPane1, new XYConstraints(103, 83, 275, 50));
        jPanel1.add(fecha, new XYConstraints(103, 3, 110, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 8, 95, 15));
        jPanel1.add(jLabel3, new XYConstraints(3, 33, 95, 15));
        jPanel1.add(monto, new XYConstraints(103, 28, 85, 20));
        jPanel1.add(jLabel6, new XYConstraints(3, 88, 95, 15));
        jPanel3.add(jButton5, new XYConstraints(3, 3, 60, 55));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel1, null);
    }
    
    private void jButton5_actionPerformed(ActionEvent e) {
        // The confirmation comes before any validation, and a false return aborts the save.
        if (!FrameMain.Ap.GetMessage("Esta seguro de generar cierres para la fecha " + 
                                    fecha.getText() + " ?", 
                                    4, 
                                    "")) {
             return;
            }
        
        if (fecha.getText().length() == 0) {
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha.", 1, "");
            return;
        }
        
        // Commas are removed so that a grouped value such as "1,250.00" is checked as 1250.00.
        if (!FrameMain.Gt.IsCurrency(monto.getText().replaceAll(",", ""))) {
            FrameMain.Ap.GetMessage("El monto digitado no es valido.", 1, "");
            return;
        }
        
        if (comentario.getText().length() == 0) {
            FrameMain.Ap.GetMessage("Debe de digitar el comentario.", 1, "");
            return;
        }
        buscarProductores();
    }
    
    private void buscarProductores() {
        // Returns one row per credit line in the current harvest for producers with ACTIVO 'A'.
        // The correlated subquery sums cargo minus abono_capital for the same producer, harvest
        // and line. SUM over no rows is NULL, so a line with no movements gets a null balance.
        String sql = "select a.id_productor, c.interes, c.id_linea_credito," + 
                     "(select sum(b.cargo) - sum(b.abono_capital) from caf_prestamos_abonos b " + 
                     "where a.id_productor = b.id_productor and b.id_cosecha = ? " +
                     "AND B.ID_LINEA_CREDITO = C.ID_LINEA_CREDITO" +
                     ") AS SALDO_A_LA_FECHA  " +
                     "FROM CAF_PRODUCTORES A, CAF_PRODUCTORES_LINEAS_CREDITO C " + 
                     "WHERE A.ID_PRODUCTOR = C.ID_PRODUCTOR " + 
                     "AND C.ID_COSECHA = ? " +
                     "AND A.ACTIVO = 'A' " + 
                     "";
        try {
            try (PreparedStatement stmt = FrameMain.conn.prepareStatement(sql)) {
                // Both placeholders take the same harvest id: the first for the balance subquery,
                // the second for the outer filter on the credit lines.
                stmt.setBigDecimal(1, new BigDecimal(FrameMain.idCosecha));
                stmt.setBigDecimal(2, new BigDecimal(FrameMain.idCosecha));
                ResultSet rs = stmt.executeQuery();
                String saldo = "0.00";
                while (rs.next()){
                    saldo = rs.getString("saldo_a_la_fecha");
                    // Lines with a null or empty balance, meaning no movements, get no closing
                    // charge.
                    if (saldo != null){
                        if (!saldo.equals("")){
                            // Guardar catches its own exceptions, so one producer's failure does
                            // not stop the loop over the rest.
                            Guardar(rs.getString("id_productor"), rs.getString("interes"), rs.getString("id_linea_credito"));
                        }
                    }
                }
                rs.close();
                stmt.close();
            }
            catch(Exception ex) {
                // A failure in the query or while reading rows ends the loop here. Producers
                // already processed are not undone by this method.
                ex.printStackTrace();
                FrameMain.Ap.GetMessage("Error al generar cierres: " + ex.getMessage(), 1, "");
            }                
        } finally {
        }
        // Only the last error stored by Guardar is shown, and the dialog is then disposed whether
        // or not anything failed.
        if (errorCierre != null) {
            FrameMain.Ap.GetMessage(errorCierre, 1, "");
        }
        this.dispose();
    }
    
    /**
     * Null means no producer failed. Each failing producer overwrites it, so only the most recent
     * message survives.
     */
    private String errorCierre = null;

    private void Guardar(String idCliente, String interes, String idLineaCredito) {
        PreparedStatement stmt = null;
        try {
            prestamosRecalcularAbonos rc = new prestamosRecalcularAbonos();
            String sql = "";
            // The balance at the chosen date comes back as grouped text, so commas are stripped
            // before Double.parseDouble.
            String saldoalaFecha = FrameMain.Gt.calcularSaldo(FrameMain.conn, FrameMain.idCosecha, idLineaCredito, idCliente, fecha.getText()).replaceAll(",","");
            
            // The recalculation passes the row's own id as the last argument. The new charge has
            // no id yet, so "0" is given here.
            String fechaUltimaTransaccion = FrameMain.Gt.obtenerUltimaTransaccion(FrameMain.conn, FrameMain.idCosecha, idCliente, fecha.getText(), idLineaCredito,"0");
            
            // diferencia is the day count between the last transaction and the chosen date, and it
            // is stored in the dias column.
            double diferencia = FrameMain.Gt.ObtenerFechaMayor(fechaUltimaTransaccion, fecha.getText(), FrameMain.conn);
                
            // Uses a daily rate on a 360-day year. For example, a balance of 1000 at 12% over 30
            // days gives 30 * 1000 * (12/100/12/30) = 10.0.
            double interesGenerado = diferencia * Double.parseDouble(saldoalaFecha) * (Double.parseDouble(interes)/100/12/30);
            
            if (idPrestamo.equals("")) {
            sql = "insert into caf_PRESTAMOS_ABONOS(" +
                    "id_ABONO," +
                    "TIPO," +
                    "id_productor," +
                    "fecha," +
                    "CARGO," +
                    "comentario," +
                    "id_cosecha," +
                    "dias," + 
                    "TASA," +
                    "intereses," +
                    "id_linea_credito" +
                    ")" +
                    "values(" +
                    "?," +
                    "'C'," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," +
                    "?," + 
                    "?," +
                    "?," + 
                    "?)";
            }
                stmt = FrameMain.conn.prepareStatement(sql);
                if (idPrestamo.equals("")) {
                    // The id is max(id_ABONO)+1, read just before the insert. If that query fails,
                    // LoadMaxId throws a RuntimeException, which the catch below turns into
                    // errorCierre.
                    stmt.setBigDecimal(1, new BigDecimal(LoadMaxId()));
                    stmt.setBigDecimal(2, new BigDecimal(idCliente));
                    stmt.setString(3, fecha.getText());
                    stmt.setBigDecimal(4, new BigDecimal(monto.getText().replaceAll(",","")));
                    stmt.setString(5, comentario.getText());
                    stmt.setBigDecimal(6, new BigDecimal(FrameMain.idCosecha));
                    stmt.setDouble(7, diferencia);
                    stmt.setBigDecimal(8, new BigDecimal(interes));
                    stmt.setDouble(9, interesGenerado);
                    stmt.setBigDecimal(10, new BigDecimal(idLineaCredito));
                }
                stmt.executeUpdate();
                stmt.close();
                // This runs after the insert, so the new charge falls inside the date range that
                // recalcularSaldos marks 'I' and then re-saves.
                rc.recalcularSaldos(idCliente, idLineaCredito, FrameMain.idCosecha, fecha.getText());
            } catch(Exception e) {
                e.printStackTrace();
                errorCierre = "Error al generar el cierre del productor " + idCliente + ": " + e.getMessage();
            } finally {
                // On success the statement is already closed, and closing it again does nothing.
                // The finally block covers the paths where an exception came before that close.
                if (stmt != null) {
                    try { stmt.close(); } catch(Exception ex) { }
                }
            }

    }
    
    /**
     * Returns max(id_ABONO)+1 as text. Returns "1" when the table is empty, because MAX gives
     * null, and throws if the query fails.
     */
    private String LoadMaxId() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            String sql = "Select max(id_ABONO) + 1 as max from caf_PRESTAMOS_ABONOS";
            System.out.println(sql);
            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            // The aggregate query returns a single row, so the loop reads one value.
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
        } catch(Exception e) {
            System.out.println(e);
            throw new RuntimeException(e);
        }

    }    
    private void jComboBox1_actionPerformed(ActionEvent e) {
        
    }
}
