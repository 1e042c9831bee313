/*
 * Lets the user enter or edit one CAF_SECADO record and its detail rows, one row per coffee type
 * of clasificación U or S. The constructor fills the shared columns Vector from the database with
 * cargarContenido, overlays any saved detail with cargarDetalle, and then runs calcularRendimiento
 * to derive the QQ and rendimiento cells. The anonymous table model reads and writes that same
 * Vector, nine cells per row. Edits to Resultante or Bodega rerun the calculation. Guardar inserts
 * the header only for a new id, then replaces all detail rows in one transaction and asks the
 * parent to reload.
 */
package Cafe;

import Tools.GeneralTools;
import Tools.TextAreaRenderer3;
import Tools.TextFieldEditor;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class secadoNueva extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private XYLayout xYLayout2 = new XYLayout();
    /**
     * The picker text uses the yyyy/MM/dd pattern and is passed unchanged as the fecha value of
     * the header insert.
     */
    private JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel2 = new JLabel();
    private JTextField noPartida = new JTextField();
    private JLabel jLabel3 = new JLabel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    private JTable jTable1 = new JTable();
    /**
     * Flat row-major store holding nine cells per row: 0 name, 1 contenido, 2 acumulado, 3
     * resultante, 4 resultante QQ, 5 rendimiento, 6 bodega, 7 conversion, 8 id_tipo_cafe. Cell (r,
     * c) sits at r*9+c, so row 2, column 3 is element 21.
     */
    Vector columns = new Vector();
    /**
     * Header names indexed by model column; it must hold nine entries before the model is
     * attached, because the column lookups below go by name.
     */
    Vector Nombrecolumns = new Vector();
    TableModel dataModel = new AbstractTableModel() {
        public int getColumnCount() {
            return 9;
        }

        public int getRowCount() {
            // Rows are always appended nine cells at a time, so this integer division is exact.
            return columns.size() / 9;
        }

        public Object getValueAt(int row, int col) {
            return columns.elementAt((row * 9) + (col));
        }

        public String getColumnName(int column) {
            return Nombrecolumns.elementAt(column).toString();
        }

        public Class getColumnClass(int c) {
            // The class is taken from the value in the first row.
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // Only Resultante (3) and Bodega (6) accept edits; every other cell is loaded or
            // computed.
            if (col != 3 && col != 6)
                return false;
            return true;
        }

        public void setValueAt(Object aValue, int row, int column) {
            if (column == 3) {
                // Commas are stripped before the check and the parse, so "1,234.5" is accepted. On
                // rejection the early return leaves the old value in place and skips the
                // recalculation below.
                if (!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",", ""))) {
                    FrameMain.Ap.GetMessage("El valor resultante no es valido.", 1, "");
                    return;
                }
                columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(aValue.toString().replaceAll(",", ""))), (row * 9) + column);
            }
            if (column == 6) {
                // Bodega is stored exactly as typed, so validarBodegasCero sees the raw text.
                if (!FrameMain.Gt.IsNumber(aValue.toString())) {
                    FrameMain.Ap.GetMessage("La bodega no es valida.", 1, "");
                    return;
                }
                columns.setElementAt(aValue, (row * 9) + column);
            }
            // Every accepted edit recomputes QQ and rendimiento for all rows. A Bodega edit does
            // too, though bodega takes no part in the math. The whole row is repainted, so its
            // computed cells show the new values.
            calcularRendimiento();
            fireTableRowsUpdated(row, row);
        }
    };

    /**
     * "0" marks a record not yet saved. Guardar replaces it with the new id and restores it if the
     * save fails.
     */
    String idSecado = "";
    private JButton jButton1 = new JButton();
    /**
     * Reloaded after a successful save and also when the window closes.
     */
    private secadoAdministrador parent;
    private boolean bandInicio = true;


    public secadoNueva(secadoAdministrador parent, String idSecado, String idPartida, String fecha) {
        try {
            this.idSecado = idSecado;
            this.parent = parent;
            // Both branches load the same data. An existing record additionally locks the partida
            // field and hides the date picker button.
            if (!idSecado.equals("0")) {
                noPartida.setText(idPartida);
                fechaPartida.setText(fecha);
                cargarContenido();
                cargarDetalle();
                noPartida.setEditable(false);
                fechaPartida.setButtonVisible(false);
            } else {
                noPartida.setText(idPartida);
                fechaPartida.setText(fecha);
                cargarContenido();
                cargarDetalle();
            }
            // Runs after loading, so the model, editors and renderers set by the loaders are
            // already attached when the layout is built.
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            calcularRendimiento();
            FrameMain.Gt.centerFrame(this);
            // This holds only when there are more than nine cells, i.e. at least two rows. Editing
            // then starts in row 0, Resultante, with the selection anchored at the first
            // character.
            if (columns.size() > jTable1.getModel().getColumnCount()) {
                jTable1.setRowSelectionInterval(0, 0);
                jTable1.setColumnSelectionInterval(3, 3);
                jTable1.editCellAt(0, 3);
                Component c = jTable1.getEditorComponent();
                if (c instanceof JTextComponent) {
                    JTextField jt = (JTextField) c;
                    c.requestFocus();
                    jt.setSelectionStart(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setSize(new Dimension(674, 411));
        // A null layout means every child is placed by the absolute bounds given below.
        this.getContentPane().setLayout(null);
        this.setTitle("Nuevo Secado");
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jPanel1.setBounds(new Rectangle(5, 5, 655, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel2.setBounds(new Rectangle(5, 310, 655, 65));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        jLabel2.setText("Fecha:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        noPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        noPartida.setEditable(false);
        noPartida.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                noPartida_keyReleased(e);
            }
        });
        jLabel3.setText("Partida:");
        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jScrollPane1.setBounds(new Rectangle(5, 45, 655, 260));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                jTable1_keyReleased(e);
            }
        });
        jButton1.setText("Guardar");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setIcon(guardar);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
        fechaPartida.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        fechaPartida.setTextFieldEditable(false);
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(jScrollPane1, null);
        jPanel2.add(jButton1, new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jLabel3, new XYConstraints(5, 10, 95, 15));
        jPanel1.add(noPartida, new XYConstraints(60, 5, 85, 20));
        jPanel1.add(fechaPartida, new XYConstraints(200, 5, 110, 20));
        jPanel1.add(jLabel2, new XYConstraints(155, 10, 95, 15));
        // Enter moves to the next cell in the row instead of the row below. jTable1_keyReleased
        // then jumps on to the next editable cell.
        jTable1.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");

    }

    /**
     * CONTENIDO is the total PESO_BENEFICIO of this cosecha and partida for each coffee type.
     * ACUMULADO is the total RESULTANTE already recorded by every other secado of the same cosecha
     * and partida; the ID_SECADO <> ? filter excludes the current record, so its own detail is not
     * counted twice. IFNULL turns an empty sum into 0.
     */
    private void cargarContenido() {
        try {
            String sql = "SELECT A.ID_TIPO_CAFE, A.NOMBRE_TIPO_CAFE, A.CONVERSION_SECADO, " +
                    "(SELECT IFNULL(SUM(B.PESO_BENEFICIO),0) FROM CAF_ENTRADAS B " +
                    " WHERE B.ID_COSECHA = ? AND B.ID_PARTIDA = ?" +
                    " AND B.ID_TIPO_CAFE = A.ID_TIPO_CAFE) AS CONTENIDO, " +
                    "(SELECT IFNULL(SUM(C.RESULTANTE),0) FROM CAF_SECADO D, CAF_SECADO_DETALLE C WHERE D.ID_SECADO = C.ID_SECADO AND C.ID_TIPO_CAFE = A.ID_TIPO_CAFE AND  " +
                    "D.ID_COSECHA = ? AND D.ID_PARTIDA = ? AND D.ID_SECADO <> ?) AS ACUMULADO " +
                    "FROM CAF_TIPOS_CAFES AS A " +
                    "WHERE A.CLASIFICACION IN ('U','S')";
            System.out.println(sql);
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            try {
            stmt.setObject(1, FrameMain.idCosecha);
            stmt.setString(2, noPartida.getText());
            stmt.setObject(3, FrameMain.idCosecha);
            stmt.setString(4, noPartida.getText());
            stmt.setString(5, idSecado);
            ResultSet rs = stmt.executeQuery();
            // Clearing first lets a reload triggered from the partida field replace the rows
            // instead of appending to them.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("Oro/Uva");
            Nombrecolumns.add("Acumulado");
            Nombrecolumns.add("Resultante");
            Nombrecolumns.add("Resultante QQ");
            Nombrecolumns.add("Rendimiento");
            Nombrecolumns.add("Bodega");
            Nombrecolumns.add("conversion");
            Nombrecolumns.add("idCalidad");
            while (rs.next()) {
                columns.add(rs.getString("nombre_tipo_cafe"));
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("contenido")));
                columns.add(FrameMain.Gt.FormatValue("#.##", rs.getDouble("acumulado")));
                // Resultante, QQ and rendimiento start at 0.00 and bodega at "0".
                // validarBodegasCero treats that "0" as no bodega assigned.
                columns.add("0.00");
                columns.add("0.00");
                columns.add("0.00");
                columns.add("0");
                // The conversion divisor comes from the coffee type. cargarDetalle may later
                // replace it with the value saved on the detail row.
                columns.add(rs.getString("CONVERSION_SECADO"));
                columns.add(rs.getString("id_tipo_cafe"));
            }
            rs.close();
            } finally {
                stmt.close();
            }
            // The model is attached only after the Vector is filled, so the row count it reports
            // is final.
            jTable1.setModel(dataModel);
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(160);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(75); //contenido
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75); //acumulado
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(75); //resultante
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(100); //resultante QQ
            jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(75); //rendimiento
            jTable1.getColumn(jTable1.getColumnName(6)).setPreferredWidth(75); //bodega
            jTable1.getColumn(jTable1.getColumnName(3)).setCellRenderer(new TextAreaRenderer3());
            jTable1.getColumn(jTable1.getColumnName(3)).setCellEditor(new TextFieldEditor());
            jTable1.getColumn(jTable1.getColumnName(6)).setCellRenderer(new TextAreaRenderer3());
            jTable1.getColumn(jTable1.getColumnName(6)).setCellEditor(new TextFieldEditor());
            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            DefaultTableCellRenderer rendererR = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            rendererR.setHorizontalAlignment(JLabel.RIGHT);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();
            tj.setDefaultRenderer(renderer);
            jTable1.getColumn(jTable1.getColumnName(1)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(2)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(rendererR);
            jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(rendererR);

        } catch (SQLException e) {
            System.out.println(e);
            jButton1.setEnabled(false);
            FrameMain.Ap.GetMessage("No se pudo cargar el contenido de la partida.", 1, "");
        }
    }

    /**
     * Each saved detail row is matched to a loaded row by the id in cell 8. That row's resultante,
     * QQ, bodega and conversion are overwritten; detail rows whose type was not loaded are
     * ignored. The saved header date also replaces the picker text.
     */
    private void cargarDetalle() {
        try {
            String sql = "SELECT B.FECHA,A.RESULTANTE, A.RESULTANTE_QQ, A.CONVERSION, A.BODEGA, A.ID_TIPO_CAFE FROM CAF_SECADO_DETALLE A, CAF_SECADO B WHERE A.ID_SECADO = B.ID_SECADO AND B.ID_SECADO = ?";
            System.out.println("Detalle:" + sql);
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setString(1, idSecado);
            ResultSet rs = stmt.executeQuery();
            // The header list is rebuilt here, so the second column ends up titled Contenido
            // rather than the Oro/Uva set by cargarContenido.
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Calidad");
            Nombrecolumns.add("Contenido");
            Nombrecolumns.add("Acumulado");
            Nombrecolumns.add("Resultante");
            Nombrecolumns.add("Resultante QQ");
            Nombrecolumns.add("Rendimiento");
            Nombrecolumns.add("Bodega");
            Nombrecolumns.add("conversion");
            Nombrecolumns.add("idCalidad");
            String idCafe = "";
            while (rs.next()) {
                fechaPartida.setText(rs.getString("fecha"));
                idCafe = rs.getString("id_tipo_cafe");
                // Every row is checked, so all rows carrying the same id receive the saved values.
                for (int i = 0; i < columns.size(); i += 9) {
                    if (columns.elementAt(i + 8).equals(idCafe)) {
                        columns.setElementAt(FrameMain.Gt.FormatValue("#.##", rs.getDouble("resultante")), i + 3);
                        columns.setElementAt(FrameMain.Gt.FormatValue("#.##", rs.getDouble("resultante_QQ")), i + 4);
                        columns.setElementAt(rs.getString("bodega"), i + 6);
                        columns.setElementAt(rs.getString("conversion"), (i + 7));
                    }
                }
            }
            rs.close();
            stmt.close();
            jTable1.setModel(dataModel);
            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();
            tj.setDefaultRenderer(renderer);
            // Column 8 is removed before column 7 so that index 7 still names conversion. Only the
            // view loses them; the model and the Vector keep both cells for the calculation and
            // the save.
            jTable1.removeColumn(jTable1.getColumnModel().getColumn(8));
            jTable1.removeColumn(jTable1.getColumnModel().getColumn(7));
        } catch (SQLException e) {
            System.out.println(e);
        }
    }


    /**
     * For each row, QQ = (acumulado + resultante) / conversion and rendimiento = contenido / QQ,
     * with rendimiento set to 0 when QQ is not positive. Example: acumulado 100, resultante 50,
     * conversion 46 gives QQ 150/46 ≈ 3.26; contenido 600 then gives rendimiento 600/3.2609 ≈ 184.
     * The division uses the unrounded rQQ, not the stored formatted value.
     */
    private void calcularRendimiento() {
        double rQQ = 0;
        for (int i = 0; i < columns.size(); i += 9) {
            rQQ = (Double.parseDouble(columns.elementAt(i + 2).toString().replaceAll(",", "")) + Double.parseDouble(columns.elementAt(i + 3).toString().replaceAll(",", ""))) / Double.parseDouble(columns.elementAt(i + 7).toString().replaceAll(",", ""));
            columns.setElementAt(FrameMain.Gt.FormatValue("#.##", rQQ), i + 4);
            if (rQQ > 0) {
                columns.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(columns.elementAt(i + 1).toString().replaceAll(",", "")) / rQQ), i + 5);
            } else {
                columns.setElementAt(FrameMain.Gt.FormatValue("#.##", 0.0), i + 5);
            }
        }
    }

    private void noPartida_keyReleased(KeyEvent e) {
        // Enter reloads the rows for the typed partida, overlays the saved detail and recomputes
        // the derived cells, in the same order the constructor uses.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cargarContenido();
            cargarDetalle();
            calcularRendimiento();
        }
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        try {
            // Commits a cell still being edited so the model holds the typed value before saving.
            // When no cell is being edited, getCellEditor returns null and the resulting exception
            // is ignored.
            jTable1.getCellEditor().stopCellEditing();
        } catch (Exception exc) {

        }
        // Recomputed before validation so the QQ values written by Guardar match the current
        // resultante and conversion.
        calcularRendimiento();
        if (noPartida.getText().length() == 0) {
            FrameMain.Ap.GetMessage("Debe de seleccionar la partida.", 1, "");
            return;
        }
        if (fechaPartida.getText().length() == 0) {
            FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de la partida.", 1, "");
            return;
        }
        // Stops the save when any row has a positive resultante but no bodega.
        if (validarBodegasCero()) return;
        Guardar();


    }

    /**
     * The connection's previous auto-commit setting is restored in finally whether or not the save
     * succeeds. Every row is written, including rows whose resultante is zero. The parent is
     * reloaded only after the commit.
     */
    private void Guardar() {
        String sql = "";
        String idAnterior = idSecado;
        boolean autoCommit = true;
        try {
            autoCommit = FrameMain.conn.getAutoCommit();
            FrameMain.conn.setAutoCommit(false);
            // Only a new record gets a header row; an existing one keeps its header and has only
            // its detail replaced.
            if (idSecado.equals("0")) {
                idSecado = LoadMaxId();
                sql = "insert into caf_secado(id_secado,id_cosecha,id_partida,fecha)" +
                        "values(?,?,?,?)";
                PreparedStatement insSecado = FrameMain.conn.prepareStatement(sql);
                insSecado.setString(1, idSecado);
                insSecado.setObject(2, FrameMain.idCosecha);
                insSecado.setString(3, noPartida.getText());
                insSecado.setString(4, fechaPartida.getText());
                insSecado.executeUpdate();
                insSecado.close();
            }

            // Deleting all detail first turns the save into a full replace, so rows saved earlier
            // cannot be left behind or duplicated.
            sql = "delete from caf_secado_detalle where id_secado = ?";
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            try {
            stmt.setString(1, idSecado);
            stmt.executeUpdate();
            } finally {
            stmt.close();
            }
            sql = "insert into caf_secado_detalle(id_secado,id_tipo_cafe,resultante,resultante_QQ,conversion,bodega)" +
                    "values(?,?,?,?,?,?)";
            PreparedStatement insDetalle = FrameMain.conn.prepareStatement(sql);
            try {
            for (int i = 0; i < columns.size(); i += 9) {
                insDetalle.setString(1, idSecado);
                insDetalle.setString(2, columns.elementAt(i + 8).toString());
                // Commas are stripped because formatted cells may contain them, and the values are
                // bound as text.
                insDetalle.setString(3, columns.elementAt(i + 3).toString().replaceAll(",", ""));
                insDetalle.setString(4, columns.elementAt(i + 4).toString().replaceAll(",", ""));
                insDetalle.setString(5, columns.elementAt(i + 7).toString().replaceAll(",", ""));
                insDetalle.setString(6, columns.elementAt(i + 6).toString().replaceAll(",", ""));
                insDetalle.executeUpdate();
            }
            } finally {
            insDetalle.close();
            }
            FrameMain.conn.commit();
            dispose();
            parent.LoadTable();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Restoring the previous id means a retry on a new record inserts a header again under
            // a freshly read id.
            idSecado = idAnterior;
            try {
                FrameMain.conn.rollback();
            } catch (SQLException e) {
                System.out.println(e);
            }
            FrameMain.Ap.GetMessage("No se pudo guardar el secado.", 1, "");
        }
        finally {
            try {
                FrameMain.conn.setAutoCommit(autoCommit);
            } catch (SQLException e) {
                System.out.println(e);
            }
        }
    }

    private String LoadMaxId() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            // The next id is max+1. An empty table yields null, which is treated as "1". A query
            // error is rethrown.
            String sql = "Select max(id_secado) + 1 as max from caf_secado";
            System.out.println(sql);
            String MaxId = "";

            ResultSet rs = stmt.executeQuery(sql);

            // MAX returns a single row, so the loop reads one value at most.
            while (rs.next()) {
                MaxId = rs.getString("max");
            }
            if (MaxId == null)
                MaxId = "1";
            // An empty result is mapped to "1" in the same way as null.
            if (MaxId.equals(""))
                MaxId = "1";
            rs.close();
            stmt.close();
            return MaxId;
        } catch (Exception e) {
            System.out.println(e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Closing without saving still refreshes the parent list.
     */
    private void this_windowClosing(WindowEvent e) {
        parent.LoadTable();
    }

    private void jTable1_keyReleased(KeyEvent e) {
        System.out.println("ingreso: " + e.getKeyCode());
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
            // Flat index of the selected cell, taken after Enter has already moved the selection.
            // The scan then moves forward to the next editable cell. Example: a selection at row
            // 1, column 4 gives 13; indexes 13 (col 4) and 14 (col 5) are skipped, and 15 (row 1,
            // col 6, Bodega) is edited.
            int celda = jTable1.getSelectedRow() * jTable1.getModel().getColumnCount() + jTable1.getSelectedColumn();
            int row = 0;
            int col = 0;
            for (int i = celda; i < columns.size(); i++) {
                row = i / jTable1.getModel().getColumnCount();
                col = i - (row * jTable1.getModel().getColumnCount());
                // With columns 7 and 8 hidden, view indexes 0 to 6 match model indexes, so the
                // view-based check lines up with the Vector positions.
                if (jTable1.isCellEditable(row, col)) {
                    jTable1.setRowSelectionInterval(row, row);
                    jTable1.setColumnSelectionInterval(col, col);
                    jTable1.editCellAt(row, col);
                    Component c = jTable1.getEditorComponent();
                    // A cell whose editor is not a text component is passed over and the scan
                    // continues; the first text editor found ends the handler.
                    if (c instanceof JTextComponent) {
                        JTextField jt = (JTextField) c;
                        c.requestFocus();
                        jt.setSelectionStart(0);
                        i = jTable1.getRowCount();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first row whose bodega is exactly the string "0" while its resultante is
     * above zero. A message names that row's coffee type, and later rows are not checked.
     */
    public boolean validarBodegasCero() {
        boolean band = false;
        for (int i = 0; i < columns.size(); i += jTable1.getModel().getColumnCount()) {
            if (columns.elementAt(i + 6).equals("0")) {
                if (Double.parseDouble(columns.elementAt(i + 3).toString().replaceAll(",", "")) > 0) {
                    band = true;
                    FrameMain.Ap.GetMessage("No se le ha asignado bodega al dato de cafe " + columns.elementAt(i), 1, "");
                    break;
                }
            }
        }
        return band;
    }
}
