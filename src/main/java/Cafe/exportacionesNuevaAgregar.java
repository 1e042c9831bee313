/*
 * Collects one export coffee line in a modal dialog and appends its values to the Vector the
 * caller passes in, which is how the result reaches the caller. The constructor builds the form,
 * then fills the quality, brand and preparation combos from the FrameMain connection. Each combo
 * gets a placeholder at index 0 that lines up with an empty id in its parallel Vector. Typing in
 * the sacks field keeps the gold-quintal field in step, and Enter moves focus field by field in
 * screen order until the last field presses Agregar. Agregar either appends all twelve values and
 * closes, or appends none and stays open.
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
import java.awt.event.KeyEvent;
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

public class exportacionesNuevaAgregar extends JDialog
{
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
    /**
     * Resolved relative to this class through getResource, using the IMAGEN_GUARDAR path read
     * through FrameMain.Gt.
     */
    Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    private JTextField idFinca = new JTextField();
    private JTextField volverCargar = new JTextField();
    /**
     * Borrowed from FrameMain.conn when the dialog is built; this class opens statements on it but
     * never closes the connection itself.
     */
    private Connection conn = null;
    private String idCosecha = "";
    /**
     * Parallel to the calidad combo: index 0 is the empty id for the placeholder, and index i
     * holds the id of combo item i.
     */
    private Vector idCalidad = new Vector();
    /**
     * Filled in the same loop as idCalidad but with no placeholder entry, so its index i lines up
     * with combo index i+1.
     */
    private Vector conversion = new Vector();
    private String idEntrada = "";
    /**
     * Replaced in the constructor by the caller's own Vector, so values appended in Guardar are
     * visible to the caller once this modal dialog returns.
     */
    private Vector columns = new Vector();
    private JTextField kilogramos = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JTextField sacos = new JTextField();
    private JComboBox nombrePreparacion = new JComboBox();
    private JComboBox nombreMarca = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    /**
     * Parallel to nombreMarca the same way idCalidad is to calidad, with "" at index 0 for the
     * placeholder.
     */
    private Vector idMarca = new Vector();
    private JTextField diferencial = new JTextField();
    private JLabel jLabel9 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();

    /**
     * jbInit must run before the loaders because they add items to combos it sets up. Any
     * exception in this sequence is only printed, so the dialog can still be shown half filled.
     */
    public exportacionesNuevaAgregar(Frame parent, String title, boolean modal,Vector columns)
    {
        super(parent, title, modal);
        try
        {
            this.columns = columns;
            conn = FrameMain.conn;
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.centerFrame(this);
            loadCalidades();
            loadMarcas();
            // Guardar casts the selected preparation to beansPreparaciones, so the items this call
            // adds are expected to be those beans.
            Gt.loadPreparacionesParaExportacion(conn,nombrePreparacion,"- Elija -");
            calidad.grabFocus();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
 
    private void jbInit() throws Exception {
        jButton5.setIcon(guardar);
        // The content pane has no layout manager, so both panels are placed by their explicit
        // bounds; inside them XYLayout positions each control by absolute coordinates.
        this.setSize(new Dimension(398, 315));
        this.getContentPane().setLayout(null);
        this.setTitle("Agregando Cafe");
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jLabel3.setText("QQ Oro:");
        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel1.setBounds(new Rectangle(5, 5, 380, 205));
        jPanel1.setLayout(xYLayout2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        cantidad.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Read-only because its value is derived from the sacks count in sacos_keyReleased; it
        // starts at 0.00 until a count is typed.
        cantidad.setEditable(false);
        cantidad.setText("0.00");
        precio.setFont(new Font("Tahoma", Font.PLAIN, 13));
        precio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                precio_keyReleased(e);
            }
        });
        calidad.setFont(new Font("Tahoma", Font.PLAIN, 13));
        calidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                calidad_keyReleased(e);
            }
        });
        jLabel12.setText("Calidad:");
        jLabel12.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel3.setBounds(new Rectangle(5, 215, 380, 65));
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout3);
        jButton5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                jButton5_actionPerformed(e);
            }
        });
        jButton5.setText("Agregar");
        jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        kilogramos.setFont(new Font("Tahoma", Font.PLAIN, 13));
        kilogramos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                kilogramos_keyReleased(e);
            }
        });
        jLabel4.setText("Kilogramos:");
        jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("Sacos:");
        jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        sacos.setFont(new Font("Tahoma", Font.PLAIN, 13));
        sacos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                sacos_keyReleased(e);
            }
        });
        nombrePreparacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombrePreparacion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                nombrePreparacion_keyReleased(e);
            }
        });
        nombreMarca.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombreMarca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                nombreMarca_keyReleased(e);
            }
        });
        jLabel7.setText("Preparacion:");
        jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Marca:");
        jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        diferencial.setFont(new Font("Tahoma", Font.PLAIN, 13));
        diferencial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                diferencial_keyReleased(e);
            }
        });
        jLabel9.setText("Diferencial:");
        jLabel9.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Precio:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jPanel3.add(jButton5,new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel1, null);
        // Controls sit top to bottom in the same order the Enter handlers move focus, except
        // cantidad, which is computed and skipped by the focus chain.
        jPanel1.add(jLabel9, new XYConstraints(3, 183, 95, 15));
        jPanel1.add(diferencial, new XYConstraints(88, 178, 85, 20));
        jPanel1.add(jLabel8, new XYConstraints(3, 158, 95, 15));
        jPanel1.add(jLabel7, new XYConstraints(3, 133, 95, 15));
        jPanel1.add(nombreMarca, new XYConstraints(88, 153, 250, 20));
        jPanel1.add(nombrePreparacion, new XYConstraints(88, 128, 250, 20));
        jPanel1.add(sacos, new XYConstraints(88, 28, 85, 20));
        jPanel1.add(jLabel5, new XYConstraints(3, 33, 85, 15));
        jPanel1.add(jLabel4, new XYConstraints(3, 58, 85, 15));
        jPanel1.add(kilogramos, new XYConstraints(88, 53, 85, 20));
        jPanel1.add(jLabel6, new XYConstraints(3, 108, 95, 15));
        jPanel1.add(precio, new XYConstraints(88, 103, 85, 20));
        jPanel1.add(cantidad, new XYConstraints(88, 78, 85, 20));
        jPanel1.add(jLabel3, new XYConstraints(3, 83, 95, 15));
        jPanel1.add(calidad, new XYConstraints(88, 3, 255, 20));
        jPanel1.add(jLabel12, new XYConstraints(3, 8, 70, 15));
    }

    private void jButton5_actionPerformed(ActionEvent e)
    {
        Guardar();
    }
    /**
     * Called once from the constructor; each call appends again, so a second call would duplicate
     * every item and id. On a query error the message is printed and the combo keeps the
     * placeholder plus any rows read before the failure.
     */
    public void loadCalidades()
    {
        idCalidad.add("");
        calidad.addItem("-- Elija una Calidad --");
        Statement stmt = null;
        try
        {

            stmt = conn.createStatement();
            // Only types classified 'T' are offered, ordered by id, and the three columns read per
            // row keep idCalidad, conversion and the combo in step.
            ResultSet rs = stmt.executeQuery("select * from caf_tipos_cafes where clasificacion in ('T') order by id_tipo_cafe asc ");
            while (rs.next())
            {
                idCalidad.add(rs.getString("ID_TIPO_CAFE"));
                conversion.add(rs.getString("conversion_entrada"));
                calidad.addItem(rs.getString("nombre_TIPO_CAFE"));
            }
            rs.close();
            // Closed here on success and again in finally; JDBC treats closing an already closed
            // Statement as a no-op, and closing the Statement also closes its ResultSet.
            stmt.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (Exception ex)
            {
            }
        }
    }
    /**
     * Same pattern as loadCalidades: placeholder first, then only active brands ('A') sorted by
     * name, with their ids in idMarca at matching indexes.
     */
    public void loadMarcas()
    {
        idMarca.add("");
        nombreMarca.addItem("-- Elija una Marca --");
        Statement stmt = null;
        try
        {

            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("select * from caf_marcas where activo = 'A' order by nombre_marca ");
            while (rs.next())
            {
                
                idMarca.add(rs.getString("ID_marca"));
                nombreMarca.addItem(rs.getString("nombre_marca"));
            }
            rs.close();
            stmt.close();
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (Exception ex)
            {
            }
        }
    }


    /**
     * The twelve values are appended in a fixed order that the caller reads by position: sacks
     * text, quality item, gold quintals, kilograms, preparation item, price, total, an empty
     * string, differential text, brand id, preparation id, quality id.
     */
    private void Guardar()
    {
        // Remembered so a failure part way through can shrink columns back and leave the caller's
        // list exactly as it was.
        int inicio = columns.size();
        try
        {
            columns.add(sacos.getText());
            columns.add(calidad.getSelectedItem());
            columns.add(cantidad.getText());
            // Commas are stripped before parsing, so "1,250.5" reads as 1250.5. Empty or non-numeric
            // text makes parseDouble throw NumberFormatException. The dialog then stays open, and the
            // entries added before it are removed from columns.
            columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(kilogramos.getText().replaceAll(",", ""))));
            columns.add(nombrePreparacion.getSelectedItem());
            columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(precio.getText().replaceAll(",", ""))));
            // The total is quintals times price: with cantidad "15.00" and precio "1,200" the
            // product is 18000.0 before FormatValue applies the "#.##" pattern.
            columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(cantidad.getText().replaceAll(",", "")) * Double.parseDouble(precio.getText().replaceAll(",", ""))));
            columns.add("");
            columns.add(diferencial.getText());
            // A placeholder selection yields the empty id; an empty combo gives index -1, and the
            // resulting ArrayIndexOutOfBoundsException is caught by the rollback below.
            columns.add(idMarca.elementAt(nombreMarca.getSelectedIndex()));
            // If the selected item is not a beansPreparaciones, the cast throws
            // ClassCastException, which is also a RuntimeException and triggers the same rollback.
            columns.add(((beansPreparaciones)nombrePreparacion.getSelectedItem()).getId());
            columns.add(idCalidad.elementAt(calidad.getSelectedIndex()).toString());
        }
        catch (RuntimeException ex)
        {
            // setSize with a smaller value drops every element appended after inicio; rethrowing
            // then passes the exception on to the button's action listener that called Guardar.
            columns.setSize(inicio);
            throw ex;
        }
        // Reached only when all twelve values were appended.
        this.dispose();
    }

    /**
     * Closing from the window frame sets the flag on exportacionesNuevo to "No", not this class's
     * own volverCargar field; the Agregar path disposes without touching it, so the flag keeps
     * whatever value it had.
     */
    private void this_windowClosing(WindowEvent e) {
        exportacionesNuevo.volverCargar.setText("No");
    }

    /**
     * Runs on every key release, so cantidad follows each edit. When IsCurrency accepts the
     * comma-stripped text, cantidad becomes sacks times 1.5, so "10" gives 15 and "1,000" gives
     * 1500; anything it rejects resets cantidad to 0.00.
     */
    private void sacos_keyReleased(KeyEvent e) {
        // QQ oro = sacos * 1.5
        if(FrameMain.Gt.IsCurrency(sacos.getText().replaceAll(",", "")))
        {
            cantidad.setText(FrameMain.Gt.FormatValue("#.##", (Double.parseDouble(sacos.getText().replaceAll(",", "")) * 1.5)));
        }
        else
        {
            cantidad.setText("0.00");
        }
        // Focus moves only on Enter; other keys just recompute the quantity above.
        if(e.getKeyCode() == e.VK_ENTER)
        {
            kilogramos.grabFocus();
        }
    }

    /**
     * Enter on the quality combo starts the focus chain at sacos.
     */
    private void calidad_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            sacos.grabFocus();
        }
    }

    private void kilogramos_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            precio.grabFocus();
        }
    }

    private void precio_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            nombrePreparacion.grabFocus();
        }
    }

    private void nombreMarca_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            diferencial.grabFocus();
        }
    }

    private void nombrePreparacion_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            nombreMarca.grabFocus();
        }
    }

    /**
     * Enter in the last field clicks Agregar programmatically, which runs Guardar exactly as a
     * mouse click would.
     */
    private void diferencial_keyReleased(KeyEvent e) {
        if(e.getKeyCode() == e.VK_ENTER)
        {
            jButton5.doClick();
        }
    }
}
