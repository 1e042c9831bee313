/*
 * Shows a window listing warehouse movements for the current harvest and one movement type, and
 * lets the user add, edit or delete them. The constructor stores the connection and type, builds
 * the widgets in jbInit, then calls LoadTable. LoadTable queries caf_movimientos_bodega into the
 * columns list, which the anonymous SortableTableModel reads. The list is reloaded every time the
 * window is activated, so records saved in a gallaLioNuevo window appear when focus comes back
 * here. Edit passes the code from column 0 of the selected row to gallaLioNuevo. Delete removes
 * the detail rows first, then the movement, and reloads.
 */
package GallaLio;

import Beans.beanGallaLio;

import Cafe.FrameMain;

import SortTable.SortableTableModel;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class gallaLioAdministrador extends JFrame {

    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton btnBorrar = new JButton();
    private JButton btnAgregar = new JButton();
    private JButton btnEditar = new JButton();
    private JLabel jLabel1 = new JLabel();
    private JTable jTable1 = new JTable();
    private Connection conn = null;
    private int SelectedRow = 0;
    GeneralTools Gt = new GeneralTools();
    ApplicationMessages Apm = new ApplicationMessages();
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    private String idDescuento = "";
    public boolean SelectedItem = false;
    private ApplicationMessages Ap = new ApplicationMessages();
    private Icon actualizar = new ImageIcon(getClass().getResource("Imagenes/replace2_edit.png"));
    private Icon add = new ImageIcon(getClass().getResource("Imagenes/replace2_add.png"));
    private Icon delete = new ImageIcon(getClass().getResource("Imagenes/replace2_delete.png"));
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    /**
     * Movement type code that is bound into the LoadTable query and passed on to gallaLioNuevo;
     * jbInit also picks the window title from it.
     */
    private String tipo = "";

    /**
     * Rows of the grid in query order; LoadTable clears and refills it, and the table model reads
     * it by position.
     */
    ArrayList<beanGallaLio> columns = new ArrayList<beanGallaLio>();

    /**
     * Read-only five-column view over columns; getRowCount follows the list size, so the model
     * sees new data only after LoadTable refills the list.
     */
    SortableTableModel dataModel = new SortableTableModel() {

        public int getColumnCount() {
            return 5;
        }

        public int getRowCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            switch (column) {
            case 0:
                return "Codigo";
            case 1:
                return "Fecha";
            case 2:
                return "Tipo";
            case 3:
                return "Bodega Origen";
            case 4:
                return "Bodega Destino";

            default:
                return "";
            }
        }

        // The column classes match the bean getters: the code and both warehouse ids are ints,
        // while the date and the type label are strings.
        public Class getColumnClass(int c) {
            switch (c) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return Integer.class;
            case 4:
                return Integer.class;

            default:
                return Object.class;
            }
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        // When sorting is active, indexes maps a view row to a position in columns; e.g. with
        // indexes {2,0,1}, view row 0 shows columns.get(2). When indexes is null, rows appear in
        // query order.
        public Object getValueAt(int row, int column) {
            int rowIndex = row;
            if (indexes != null) {
                rowIndex = indexes[row];
            }
            beanGallaLio bean = columns.get(rowIndex);
            switch (column) {
            case 0:
                return bean.getIdMovimiento();
            case 1:
                return bean.getFecha();
            case 2:
                return bean.getIdTipo();
            case 3:
                return bean.getIdBodegaOrigen();
            case 4:
                return bean.getIdBodegaDestino();

            default:
                return new Object();
            }
        }

        // Numeric columns go through parseInt, so a non-numeric value throws NumberFormatException
        // before the bean changes; the call is then forwarded to the superclass.
        public void setValueAt(Object aValue, int row, int column) {

            beanGallaLio bean = columns.get(row);
            switch (column) {
            case 0:
                bean.setIdMovimiento(Integer.parseInt(aValue.toString()));
                break;
            case 1:
                bean.setFecha(aValue.toString());
                break;
            case 2:
                bean.setIdTipo(aValue.toString());
                break;
            case 3:
                bean.setIdBodegaOrigen(Integer.parseInt(aValue.toString()));
                break;
            case 4:
                bean.setIdBodegaDestino(Integer.parseInt(aValue.toString()));
                break;
            }
            super.setValueAt(aValue, row, column);
        }
    };
    private JButton btnVista = new JButton();
    private JButton btnAnular = new JButton();

    /**
     * Any exception during setup is only printed, so the frame can still be shown with part of its
     * setup not done.
     */
    public gallaLioAdministrador(Connection conn, String tipo) {
        try {
            this.conn = conn;
            this.tipo = tipo;
            this.jbInit();
            this.setIconImage(Gt.iconoFrame);
            Gt.centerFrame(this);
            LoadTable();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on construction and again on every window activation.
     */
    public void LoadTable() {

        try {
            // The CASE turns the stored one-letter type into a display label: U becomes Uva, S
            // becomes Pergamino, anything else becomes Oro. The WHERE clause filters on the raw
            // column, with the type as a bound parameter and the harvest id taken from
            // FrameMain.idCosecha. Results come newest code first and are capped at 3000 rows.
            String sql =
                "select A.ID_MOVIMIENTO,A.FECHA," +

                "       CASE A.ID_TIPO WHEN 'U' THEN 'Uva' WHEN 'S' THEN 'Pergamino' ELSE 'Oro' END AS ID_TIPO, " +

                "A.ID_BODEGA_ORIGEN,A.ID_BODEGA_DESTINO " +
                "from caf_movimientos_bodega A where id_cosecha = " +
                FrameMain.idCosecha + " " + "AND   ID_TIPO = ? " +
                "order by 1 DESC limit 3000";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, tipo);
            ResultSet rs = stmt.executeQuery();
            // The list is cleared only after executeQuery succeeds, so a failed query leaves the
            // previous rows in place.
            columns.clear();
            while (rs.next()) {
                beanGallaLio bean =
                    new beanGallaLio();

                bean.setIdMovimiento(rs.getInt("ID_MOVIMIENTO"));
                bean.setFecha(rs.getString("FECHA"));
                bean.setIdTipo(rs.getString("ID_TIPO"));
                bean.setIdBodegaOrigen(rs.getInt("ID_BODEGA_ORIGEN"));
                bean.setIdBodegaDestino(rs.getInt("ID_BODEGA_DESTINO"));

                columns.add(bean);

            }
            rs.close();
            stmt.close();
            // Setting the model again makes the table rebuild its columns from the model, so the
            // widths and sorting below are reapplied on every load.
            jTable1.setModel(dataModel);

            // getColumn looks columns up by header text, so these lookups rely on the names from
            // getColumnName staying distinct.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100); //codigo
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(100); //fecha
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(100); //tipo
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100); //bodega origen
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(100); //bodega destino

            jTable1.setRowHeight(20);
            jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
            renderer.setBorder(jTable1.getBorder());
            JTableHeader tj = jTable1.getTableHeader();
            Gt.setTableSorted(jTable1, tj, 0);
            jTable1.clearSelection();

        } catch (SQLException e) {
            // SQL errors are only written to standard output and are never shown to the user.
            System.out.println(e);
        }

    }

    /**
     * The content pane has a null layout, so every component needs explicit bounds; the buttons
     * and the label sit in one row under the table at y 460.
     */
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(535, 569));
        // Tipo "S" gets the Pergamino title, "U" gets Uva; any other value gets Oro.
        this.setTitle("Administrador de " +
                      (tipo.equals("S") ? "Movimientos de Pergamino" :
                       tipo.equals("U") ? "Movimientos de Uva" :
                       "Movimientos de Oro"));
        // Reloading on activation is what refreshes the list after a gallaLioNuevo window closes.
        this.addWindowListener(new WindowAdapter() {
                public void windowActivated(WindowEvent e) {
                    this_windowActivated(e);
                }
            });
        // With auto-resize off, the 100-pixel widths set in LoadTable stay fixed, and the
        // always-visible horizontal scroll bar handles any overflow beyond the 520-pixel pane.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setBounds(new Rectangle(5, 5, 520, 450));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        btnBorrar.setText(Gt.underlineString("Borrar", 1));
        btnBorrar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnBorrar.setMargin(new Insets(2, 2, 2, 2));
        btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBorrar.setIcon(delete);
        btnBorrar.setBounds(new Rectangle(135, 460, 65, 70));
        btnBorrar.setMnemonic('B');
        btnBorrar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBorrar_actionPerformed(e);
                }
            });
        btnAgregar.setText(Gt.underlineString("Nuevo", 1));
        btnAgregar.setMnemonic('N');
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.setMargin(new Insets(2, 2, 2, 2));
        btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAgregar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnAgregar.setIcon(add);
        btnAgregar.setBounds(new Rectangle(5, 460, 60, 70));
        btnAgregar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnAgregar_actionPerformed(e);
                }
            });
        btnEditar.setText(Gt.underlineString("Editar", 1));
        btnEditar.setMargin(new Insets(2, 2, 2, 2));
        btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditar.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnEditar.setIcon(actualizar);
        btnEditar.setBounds(new Rectangle(70, 460, 60, 70));
        btnEditar.setMnemonic('E');
        btnEditar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnEditar_actionPerformed(e);
                }
            });
        btnVista.setText(Gt.underlineString("Vista<br>Previa", 1));
        btnVista.setMnemonic('V');
        btnVista.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnVista.setMargin(new Insets(2, 2, 2, 2));
        btnVista.setHorizontalTextPosition(SwingConstants.CENTER);
        btnVista.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnVista.setIcon(imprimir);
        btnVista.setBounds(new Rectangle(275, 460, 65, 70));
        btnVista.setMnemonic('V');
        btnVista.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnVista_actionPerformed(e);
                }
            });
        btnAnular.setText(Gt.underlineString("Anular", 3));
        btnAnular.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        btnAnular.setMargin(new Insets(2, 2, 2, 2));
        btnAnular.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAnular.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAnular.setIcon(delete);
        btnAnular.setBounds(new Rectangle(205, 460, 65, 70));
        btnAnular.setMnemonic('U');
        // Anular is routed to the same handler as Borrar, so it deletes the selected movement in
        // exactly the same way.
        btnAnular.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBorrar_actionPerformed(e);
                }
            });
        jLabel1.setText("");
        jLabel1.setBounds(new Rectangle(345, 460, 180, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(btnAnular, null);
        this.getContentPane().add(btnVista, null);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(btnAgregar, null);
        this.getContentPane().add(btnEditar, null);
        this.getContentPane().add(btnBorrar, null);
    }

    /**
     * An empty id opens the form for a new record; the grid picks up the result through
     * windowActivated.
     */
    private void btnAgregar_actionPerformed(ActionEvent e) {
        gallaLioNuevo desn =
            new gallaLioNuevo(this, conn, "", tipo);
        desn.setVisible(true);
    }

    private void this_windowActivated(WindowEvent e) {
        jTable1.clearSelection();
        LoadTable();
    }

    /**
     * Column 0 of the selected view row holds the movement code. Because getValueAt maps through
     * indexes, this fetches the matching record even when the table is sorted.
     */
    private void btnEditar_actionPerformed(ActionEvent e) {
        if (this.jTable1.getSelectedRow() < 0) {
            Apm.GetMessage("Debe seleccionar un registro", 1, "Error");
            return;
        }
        int row = this.jTable1.getSelectedRow();
        gallaLioNuevo dn =
            new gallaLioNuevo(this, conn,
                                          this.jTable1.getValueAt(jTable1.getSelectedRow(),
                                                                  0).toString(),
                                          tipo);
        dn.setVisible(true);
    }


    /**
     * The code is read from column 0 of the selected row; e.g. code 57 sets the bean id to 57 and
     * deletes children by the string "57". Detail rows are removed before the movement itself, so
     * if deleting the details throws, delete is never reached. Any failure, including a
     * non-numeric code, is shown in a message box, and the grid is not reloaded.
     */
    private void btnBorrar_actionPerformed(ActionEvent e) {
        if (this.jTable1.getSelectedRow() < 0) {
            Apm.GetMessage("Debe seleccionar un registro", 1, "Error");
            return;
        }
        try {
            beanGallaLio bean =
                new beanGallaLio();
            bean.setIdMovimiento(Integer.parseInt(this.jTable1.getValueAt(jTable1.getSelectedRow(),
                                                                          0).toString()));
            bean.deleteAllChilds(conn,
                                 this.jTable1.getValueAt(jTable1.getSelectedRow(),
                                                         0).toString());
            bean.delete(conn);
            LoadTable();

        } catch (Exception e1) {
            Ap.GetMessage(e1.toString(), 1, "");
        }


    }

    private void btnVista_actionPerformed(ActionEvent e) {

        try {


        } catch (Exception e1) {
            Ap.GetMessage(e1.toString(), 1, "");

        }

    }

}
