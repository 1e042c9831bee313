/*
 * Runs a small window where the user enters one coffee line (quality, process type, sacks, gold
 * quintals, differential and price) and writes it into the row Vector handed in by the caller,
 * then calls the parent's LoadTable. The constructor builds the form, fills the quality combo from
 * caf_tipos_cafes and the process combo through Gt, and in edit mode copies the selected JTable
 * row into the fields. The Agregar button validates every field and then Guardar either appends a
 * new 12-cell row or overwrites the selected row's cells in the flat Vector. Typing in sacks or
 * quintals recalculates the other at 1.5 quintals per sack.
 */
package Cafe;

import Beans.beansGenericoString;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * The frame argument of the constructor must be a ventaLocalNueva, because it is cast to that type
 * and its LoadTable is called after every save.
 */
public class ventaLocalNuevaAgregar extends JFrame {

    private JLabel jLabel3 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JTextField qqOro = new JTextField();
    private JTextField precio = new JTextField();
    private JLabel jLabel6 = new JLabel();
    private JComboBox calidad = new JComboBox();
    private JLabel jLabel12 = new JLabel();
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JButton jButton5 = new JButton();
    Icon guardar = new ImageIcon(this.getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    private JTextField idFinca = new JTextField();
    private JTextField volverCargar = new JTextField();
    private Connection conn = null;
    private String idCosecha = "";
    /**
     * Holds the quality ids in the same order as the calidad combo items, with a blank at index 0
     * matching the blank combo item, so a combo index can be used directly as an index here.
     */
    private Vector idCalidad = new Vector();
    private Vector conversion = new Vector();
    private String idEntrada = "";
    /**
     * A flat, row-major list of cells: cell (row, col) sits at row * columnCount + col of the
     * table model, and each added row contributes 12 cells.
     */
    private Vector columns = new Vector();
    private ventaLocalNueva parent = null;
    private JTextField sacos = new JTextField();
    private JTextField diferencial = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private JTable jTable = new JTable();
    /**
     * When true the form edits the table's selected row and closes after saving; when false it
     * appends rows and stays open for the next entry.
     */
    private boolean editar = false;
    private JComboBox idExportacionTipo = new JComboBox();
    private JLabel jLabel13 = new JLabel();

    public ventaLocalNuevaAgregar(Frame parent, String title, boolean modal,
                                  Vector columns, JTable jTable, boolean editar) {
        try {
            this.columns = columns;
            this.jTable = jTable;
            this.editar = editar;
            this.conn = FrameMain.conn;
            this.parent = (ventaLocalNueva)parent;
            // The form is built first and the quality list loaded next, because the edit prefill
            // below looks up ids in idCalidad and selects combo items that must already exist.
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.centerFrame(this);
            this.loadCalidades();
            Gt.loadTiposExportaciones(conn,idExportacionTipo,"-- Elija --");
            
            // Reads columns 0, 1, 11, 10, 3 and 4 of the selected row, matching where Guardar
            // writes sacks, quintals, quality id, process id, differential and price.
            if (editar) {
                sacos.setText(jTable.getValueAt(jTable.getSelectedRow(), 0).toString());
                qqOro.setText(jTable.getValueAt(jTable.getSelectedRow(), 1).toString());
                // The stored quality id is found in idCalidad and its index selects the matching
                // combo item; an id not in the list gives -1, which leaves no quality selected.
                calidad.setSelectedIndex(idCalidad.indexOf(jTable.getValueAt(jTable.getSelectedRow(), 11).toString()));
                // JComboBox selects only an item equal to the argument, so this works only if
                // beansGenericoString equality matches a loaded process item built from the same
                // id.
                idExportacionTipo.setSelectedItem(new beansGenericoString(jTable.getValueAt(jTable.getSelectedRow(), 10).toString(), ""));
                diferencial.setText(jTable.getValueAt(jTable.getSelectedRow(), 3).toString());
                precio.setText(jTable.getValueAt(jTable.getSelectedRow(), 4).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        jButton5.setIcon(guardar);
        this.setSize(new Dimension(398, 283));
        // The content pane places its two panels by absolute bounds, while inside each panel
        // XYConstraints give x, y, width and height.
        this.getContentPane().setLayout(null);
        this.setTitle("Agregando Cafe");
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
            });
        jLabel3.setText("QQ Oro:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.setBounds(new Rectangle(5, 5, 380, 170));
        jPanel1.setLayout(xYLayout2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        qqOro.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        qqOro.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    qqOro_keyReleased(e);
                }
            });
        precio.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        calidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel12.setText("Calidad:");
        jLabel12.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel3.setBounds(new Rectangle(5, 180, 380, 65));
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout3);
        jButton5.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed(e);
                }
            });
        jButton5.setText("Agregar");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        sacos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        sacos.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    sacos_keyReleased(e);
                }
            });
        diferencial.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Sacos:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("Diferencial:");
        jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idExportacionTipo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel13.setText("Proceso:");
        jLabel13.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Precio:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel3.add(jButton5, new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jLabel13, new XYConstraints(3, 33, 90, 15));
        jPanel1.add(idExportacionTipo, new XYConstraints(88, 28, 255, 20));
        jPanel1.add(jLabel5, new XYConstraints(3, 108, 95, 15));
        jPanel1.add(jLabel4, new XYConstraints(3, 58, 95, 15));
        jPanel1.add(diferencial, new XYConstraints(88, 103, 85, 20));
        jPanel1.add(sacos, new XYConstraints(88, 53, 85, 20));
        jPanel1.add(jLabel6, new XYConstraints(3, 133, 95, 15));
        jPanel1.add(precio, new XYConstraints(88, 128, 85, 20));
        jPanel1.add(qqOro, new XYConstraints(88, 78, 85, 20));
        jPanel1.add(jLabel3, new XYConstraints(3, 83, 95, 15));
        jPanel1.add(calidad, new XYConstraints(88, 3, 255, 20));
        jPanel1.add(jLabel12, new XYConstraints(3, 8, 70, 15));
    }

    /**
     * Checks run in order and the first failure shows its message and returns without saving;
     * index 0 of either combo is the placeholder entry, not a real choice.
     */
    private void jButton5_actionPerformed(ActionEvent e) {
        if(calidad.getSelectedIndex()==0){
            Ap.GetMessage("Debe de seleccionar la calidad.",1,"");
            return;
            }
        if(idExportacionTipo.getSelectedIndex()==0){
            Ap.GetMessage("Debe de seleccionar el tipo de proceso.",1,"");
            return;
            }
        // Commas are removed before checking, so "1,250.5" is checked as "1250.5"; Guardar strips
        // them the same way before parsing.
        if(!Gt.IsCurrency(sacos.getText().replaceAll(",",""))){
            Ap.GetMessage("La cantidad de sacos no es valida.",1,"");
            return;
            }
        if(!Gt.IsCurrency(qqOro.getText().replaceAll(",",""))){
            Ap.GetMessage("La cantidad de QQs Oro no es valida.",1,"");
            return;
            }
        if(!Gt.IsCurrencyByJava(diferencial.getText().replaceAll(",",""))){
            Ap.GetMessage("El diferencial no es valido.",1,"");
            return;
            }            
        if(!Gt.IsCurrency(precio.getText().replaceAll(",",""))){
            Ap.GetMessage("El precio no es valido.",1,"");
            return;
            }
        Guardar();
    }

    /**
     * Adds the blank placeholder first, then one item per row whose clasificacion is 'T', in id
     * order; on a query error the combo keeps only what was read so far.
     */
    public void loadCalidades() {
        idCalidad.add("");
        calidad.addItem("");
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            ResultSet rs =
                stmt.executeQuery("select * from caf_tipos_cafes where clasificacion in ('T') order by id_tipo_cafe asc ");
            while (rs.next()) {
                idCalidad.add(rs.getString("ID_TIPO_CAFE"));
                conversion.add(rs.getString("conversion_entrada"));
                calidad.addItem(rs.getString("nombre_TIPO_CAFE"));
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
            }
        }
    }

    private void Guardar() {
        if(editar){
            // The target cell is row * columnCount + column, e.g. with 12 model columns and row 2
            // selected, column 3 is element 27.
            columns.setElementAt(sacos.getText(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 0);
            columns.setElementAt(qqOro.getText(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 1);
            columns.setElementAt(calidad.getSelectedItem().toString(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 2);
            columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(diferencial.getText().replaceAll(",",""))), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 3);
            columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(precio.getText().replaceAll(",",""))), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 4);
            // The total in column 5 is quintals times price, e.g. 10 quintals at 150.5 gives 1505,
            // formatted with the "#.##" pattern.
            columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(qqOro.getText().replaceAll(",","")) * Double.parseDouble(precio.getText().replaceAll(",",""))), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 5);         
            // Only columns 0 to 6, 10 and 11 are written here; cells 7 to 9 of the row keep
            // whatever they held.
            columns.setElementAt(idCalidad.elementAt(calidad.getSelectedIndex()).toString(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 11);
            columns.setElementAt(((beansGenericoString)idExportacionTipo.getSelectedItem()).getId(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 10);
            columns.setElementAt(((beansGenericoString)idExportacionTipo.getSelectedItem()).getNombre(), jTable.getSelectedRow() *  jTable.getModel().getColumnCount() + 6);
            } else{
              // Appends the cells in column order 0 to 11; sacks and quintals are stored as typed,
              // while differential, price and total are reparsed and reformatted.
              columns.add(sacos.getText());
              columns.add(qqOro.getText());
              columns.add(calidad.getSelectedItem().toString());
              columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(diferencial.getText().replaceAll(",",""))));
              columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(precio.getText().replaceAll(",",""))));
              columns.add(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(qqOro.getText().replaceAll(",","")) * Double.parseDouble(precio.getText().replaceAll(",",""))));
              columns.add(idExportacionTipo.getSelectedItem().toString());
              // Columns 7, 8 and 9 are filled with empty strings so the row still has 12 cells and
              // later rows keep their offsets.
              columns.add("");
              columns.add("");
              columns.add("");
              columns.add(((beansGenericoString)idExportacionTipo.getSelectedItem()).getId());
              columns.add(idCalidad.elementAt(calidad.getSelectedIndex()).toString());
            }
          // After the parent reloads, the fields are reset so another line can be entered; only
          // edit mode then closes the window.
          parent.LoadTable();
          calidad.setSelectedIndex(0);
          idExportacionTipo.setSelectedIndex(0);
          qqOro.setText("");
          precio.setText("");
          sacos.setText("");
          diferencial.setText("");
          if(editar)
              this.dispose();
        }

    /**
     * Closing the window falls back to the frame's default close operation, since this handler
     * does nothing.
     */
    private void this_windowClosing(WindowEvent e) {

    }

    /**
     * Fills quintals from sacks at 1.5 per sack, e.g. 4 sacks give 6; setText does not fire key
     * events, so the two listeners do not trigger each other.
     */
    private void sacos_keyReleased(KeyEvent e) {
        if(Gt.IsCurrency(sacos.getText().replaceAll(",",""))){
            qqOro.setText(Gt.FormatValue("#.##", Double.parseDouble(sacos.getText().replaceAll(",","")) * 1.5));
            }
    }

    /**
     * The inverse of the sacks conversion, e.g. 10 quintals give 10 / 1.5 = 6.67 sacks after
     * "#.##" formatting; invalid text leaves sacks unchanged.
     */
    private void qqOro_keyReleased(KeyEvent e) {
        if(Gt.IsCurrency(qqOro.getText().replaceAll(",",""))){
            sacos.setText(Gt.FormatValue("#.##", Double.parseDouble(qqOro.getText().replaceAll(",","")) / 1.5));
            }
    }
}
