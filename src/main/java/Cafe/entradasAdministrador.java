/*
 * Swing window that lists the entries of the current harvest (FrameMain.idCosecha) from
 * CAF_ENTRADAS joined with CAF_FINCAS, filtered by the No.Partida and Finca text fields. LoadTable
 * reruns the query and refills a flat Vector that backs a seven-column read-only table model. A
 * selection listener copies the hidden ID_ENTRADA of the selected row into idEntrada. The Nueva,
 * Editar, Borrar and Partida buttons act on that id or open other windows. Each action that
 * changes data ends by calling LoadTable again.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Content pane uses absolute bounds, and the two panels use XYLayout, where each XYConstraints is
 * x, y, width, height in pixels.
 */
public class entradasAdministrador extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JButton jButton1 = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private Connection conn = null;
    private ApplicationMessages Ap = new ApplicationMessages();
    private String idEntrada = "";
    private GeneralTools Gt = new GeneralTools();
    private String IdUsuario = "";
    /**
     * Flat cell storage for the table, seven values per row in column order, so row r, column c
     * sits at index r*7+c; LoadTable clears and refills it.
     */
    Vector columns = new Vector();
    /**
     * Header names for the seven columns; getColumnName reads them by index, so the list needs at
     * least seven entries before the model is attached.
     */
    Vector Nombrecolumns = new Vector();
    TableModel dataModel;
    private JTable jTable1 = new JTable();

	private JLabel jLabel2 = new JLabel();
    private JTextField Codigo = new JTextField();
    private JTextField finca = new JTextField();
    private String TipoDescuento = "";
    Icon agregar=new ImageIcon(getClass().getResource("Imagenes/note_add.png"));
    Icon eliminar=new ImageIcon(getClass().getResource("Imagenes/note_delete.png"));
    Icon editar=new ImageIcon(getClass().getResource("Imagenes/note_edit.png"));
    Icon dev = new ImageIcon(getClass().getResource("Imagenes/note_refresh.png"));
    Icon partida=new ImageIcon(getClass().getResource("Imagenes/folder_add.png"));
    /**
     * Null until the first selection event stores the table's selection model here; LoadTable only
     * clears the selection once it is set.
     */
    private ListSelectionModel lsm = null;
    private JButton jButton5 = new JButton();
    private String IdEmpresa = "";
    private JButton jButton3 = new JButton();
	private String IdSucursal ="";
	private String GranContribuyente = "";
	private JButton jButton4 = new JButton();
    private String idCosecha = "";
    private JButton jButton6 = new JButton();
    


    public entradasAdministrador() {
        
        // Model reads straight from the columns Vector, so a refill followed by setModel is enough
        // to show new rows. Example: with 14 values there are 2 rows, and cell (1, 6) is element
        // 13.
        dataModel = new AbstractTableModel()
        {
        public int getColumnCount() { return (7); }
        public int getRowCount() { return columns.size()/7; }
        public Object getValueAt(int row, int col)
          {
            return(columns.elementAt(row*7 + col));
          }
        public String getColumnName(int column)
          { return(Nombrecolumns.elementAt(column).toString()); }
        // Column class comes from the value in row 0 of that column, falling back to String when
        // that value is null.
        public Class getColumnClass(int c) 
        {
          Object v = getValueAt(0, c);
          return v == null ? String.class : v.getClass();
        } 
        public boolean isCellEditable(int row, int col)
          { return(false); }
        // Writes are ignored, and isCellEditable already returns false, so the table never changes
        // the backing data.
        public void setValueAt(Object aValue, int row, int column) {};

        };
        try {
        	// Connection and harvest id come from FrameMain's static fields; they must be set
        	// before this frame is built, because LoadTable below uses both.
        	conn = FrameMain.conn;
            idCosecha = FrameMain.idCosecha;

        	// jbInit must run before LoadTable, which sets the model, widths and header renderer
        	// on the table built here. Any exception is only printed, so the frame can still
        	// appear without data.
        	jbInit();
            setIconImage(GeneralTools.iconoFrame);
            LoadTable();
            Gt.centerFrame(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }


    /**
     * Builds the fixed layout, wires every listener and sets up selection tracking; this is the
     * only place listeners are attached.
     */
    private void jbInit() throws Exception {
    	getContentPane().setLayout( null );
        setSize( new Dimension(700, 566) );
        this.setTitle("Administrador de Entradas");
        jPanel1.setBounds(new Rectangle(5, 5, 680, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jLabel1.setText("No.Partida:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jScrollPane1.setBounds(new Rectangle(5, 45, 680, 420));
        jPanel2.setBounds(new Rectangle(5, 470, 680, 65));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        jPanel1.add(finca, new XYConstraints(210, 5, 295, 20));
        jPanel1.add(Codigo, new XYConstraints(75, 5, 90, 20));
        jPanel1.add(jLabel2, new XYConstraints(170, 10, 80, 15));
        jPanel1.add(jButton1, new XYConstraints(515, 5, 75, 20));
        jPanel1.add(jLabel1, new XYConstraints(5, 10, 80, 15));
        jPanel2.add(jButton6, new XYConstraints(183, 3, 55, 50));
        jPanel2.add(jButton4, new XYConstraints(63, 3, 55, 50));
        jPanel2.add(jButton3, new XYConstraints(123, 3, 55, 50));
        jPanel2.add(jButton5, new XYConstraints(3, 3, 55, 50));
        jScrollPane1.getViewport().add(jTable1, null);
        getContentPane().add(jPanel2, null);
        getContentPane().add(jScrollPane1, null);
        getContentPane().add(jPanel1, null);
        // Row selection drives idEntrada, which the Editar and Borrar actions rely on.
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton6_actionPerformed(e);
            }
        });
        jButton6.setIcon(partida);
        jButton6.setMargin(new Insets(2, 2, 2, 2));
        jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton6.setText("Partida");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton4.setText("Editar");
        jButton4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setIcon(editar);
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton4.setMargin(new Insets(2, 2, 2, 2));
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton3_actionPerformed(e);
                }
            });
        jButton3.setText("Borrar");
        jButton3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(eliminar);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        jButton5.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed(e);
                }
            });
        jButton5.setText("Nueva");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.setIcon(agregar);
        finca.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    jTextField2_keyReleased(e);
                }
            });
        Codigo.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    jTextField1_keyReleased(e);
                }
            });
        finca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Codigo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Finca:");
        // Horizontal scrolling is turned off, so the widths set in LoadTable decide what fits in
        // the 680-pixel viewport.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        rowSM.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    //Ignore extra messages.
                    if (e.getValueIsAdjusting())
                        return;
                    lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        System.out.println("No rows are selected.");
                    } else {
                        TableModel model1 = jTable1.getModel();
                        // Only the lowest selected index is used. Column 6 is the hidden
                        // ID_ENTRADA value, so with several rows selected the topmost one wins.
                        int selectedRow = lsm.getMinSelectionIndex();
                        Object data = model1.getValueAt(selectedRow, 6);
                        // An empty selection leaves idEntrada at its last value; the button
                        // handlers check getSelectedRow instead of this field.
                        idEntrada = data.toString();
                                
                    }
                }
            });
    }

    /**
     * Rebuilds the table from the database with the current filters. It is called on open, on
     * Buscar, on every key release in either text field, and after each add, edit or delete.
     */
    public void LoadTable() {
       PreparedStatement stmt = null;
       try {
            String sql = "SELECT A.*,B.NOMBRE_FINCA " + 
                         "FROM CAF_ENTRADAS A, CAF_FINCAS B " +
                         "WHERE A.ID_FINCA = B.ID_FINCA AND A.ID_COSECHA = " +  idCosecha + " ";
            // Each optional filter appends one placeholder, and the binding code below tests the
            // same conditions in the same order. The param counter therefore stays in step: with
            // only Finca filled, the LIKE value is bound as parameter 1.
            if (Codigo.getText().length() > 0)
                sql = sql + "AND A.ID_PARTIDA = ? ";
            if (finca.getText().length() > 0)
                sql = sql + "AND B.NOMBRE_FINCA LIKE ? ";
            // Newest entries first, ordered by descending ID_ENTRADA.
            sql = sql + " order by A.ID_ENTRADA DESC";
           
            stmt = conn.prepareStatement(sql);
            int param = 1;
            if (Codigo.getText().length() > 0)
                stmt.setString(param++, Codigo.getText());
            if (finca.getText().length() > 0)
                stmt.setString(param++, "%" + finca.getText() + "%");
            ResultSet rs = stmt.executeQuery();
            // Old rows and headers are cleared only after the query has run, so a query that
            // throws leaves the previous rows in the Vector.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("No.Partida");
            Nombrecolumns.add("Fecha");
            Nombrecolumns.add("Finca");
            Nombrecolumns.add("No.Recibo");
            Nombrecolumns.add("No.Envio");
            // Column 5 has a blank header and holds an empty string in every row. Column 6 carries
            // ID_ENTRADA for the selection listener.
            Nombrecolumns.add(" ");
            Nombrecolumns.add("idEntrada");
            
            while (rs.next())
              { 
                
    
                // Exactly seven values are added per row in header order; getRowCount divides by
                // 7, so adding or dropping one here would shift every later row.
                columns.add(rs.getString("ID_PARTIDA"));
                columns.add(rs.getString("FECHA"));
                columns.add(rs.getString("NOMBRE_FINCA"));
                columns.add(rs.getString("NUM_RECIBO"));
                columns.add(rs.getString("NUM_ENVIO"));
                columns.add("");
                columns.add(rs.getString("ID_ENTRADA"));
                                            
              }
              rs.close();
              stmt.close();
              // Setting the model again makes JTable rebuild its columns from it, which is why the
              // widths are applied after this call and on every reload.
              jTable1.setModel(dataModel);

                // Columns are looked up by header name, which works because each of the seven
                // names is distinct. Columns 5 and 6 keep the default width.
                jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100); 
                jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(100); 
                jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(260); 
                jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100); 
                jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(100); 
                
            
                jTable1.setRowHeight(20);
                jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));

            // Header renderer that centers the titles in bold on a grey background; it replaces
            // the default header renderer on each load.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
              renderer.setBackground(new Color(224, 223, 227));
              renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
              renderer.setBorder(jTable1.getBorder());
              
              JTableHeader tj = jTable1.getTableHeader();
              tj.setDefaultRenderer(renderer);
             
            
             // Clearing the selection after a reload fires the selection listener with an empty
             // selection, but idEntrada keeps its old value.
             if (lsm != null)
                lsm.clearSelection();
            
            
        } catch (SQLException e) {
            // SQL errors are only printed; the table keeps whatever it showed before.
            System.out.println(e);
            try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}

        }

    }


    private void jButton1_actionPerformed(ActionEvent e) {
        LoadTable();
    }

    /**
     * Deletes the CAF_ENTRADAS row whose id is the current idEntrada. It is only reached after the
     * Borrar handler has checked for a selected row and got confirmation. Any failure shows an
     * error message instead of being passed on.
     */
    private void Eliminar(){
        String sql = "delete from caf_entradas where id_entrada = " + idEntrada;
        Statement stmt = null;
        try {

            System.out.println(sql);
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
            stmt.close();
            
        }
        catch (Exception e) {
            System.out.println(e);
            try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}
            Ap.GetMessage("Se produjo un error.",1,"Error");
             
        }
    }
    
    private void jButton3_actionPerformed(ActionEvent e) {
        
        // The selection must come first because idEntrada can hold a stale id when nothing is
        // selected.
        if (jTable1.getSelectedRow() < 0)
        {
        Ap.GetMessage("Debe de seleccionar una entrada a eliminar.", 2, "");
        return;
        }     
      
        
        // Deletion happens only when the confirmation dialog returns true, and the table is
        // reloaded right after so the removed row disappears.
        if (Ap.GetMessage("Esta Seguro que desea ELIMINAR la entrada ?", 4, "Confirmacion"))    
        {
            Eliminar();
            LoadTable();
            
        }
        
       
    }

    /**
     * Filters apply as the user types: each key release in either field runs the full query again.
     */
    private void jTextField1_keyReleased(KeyEvent e) {
        LoadTable();
    }

    private void jTextField2_keyReleased(KeyEvent e) {
        LoadTable();
    }

    private void Estado_actionPerformed(ActionEvent e) {
        LoadTable();
    }

    /**
     * Opens entradasNueva for the selected entry's id, then reloads the table so any change is
     * shown.
     */
    private void jButton4_actionPerformed(ActionEvent e) {
        if (jTable1.getSelectedRow() < 0)
        {
        Ap.GetMessage("Debe de seleccionar una entrada para editar.", 2, "");
        return;
        }
        entradasNueva en = new entradasNueva(this,idEntrada);
        en.setVisible(true);
        LoadTable();
        
        
    }

    /**
     * Same window as Editar but with an empty id, then a reload of the table.
     */
    private void jButton5_actionPerformed(ActionEvent e) {
        entradasNueva en = new entradasNueva(this,"");
        en.setVisible(true);
        LoadTable();
        
    }

    /**
     * A double click reuses the Editar path; the handler ignores its event argument, so passing
     * null is fine.
     */
    private void jTable1_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
            jButton4_actionPerformed(null);
        
    }

    /**
     * Opens partidaNueva with a newly created partidasAdministrador and an empty id; this table is
     * not reloaded afterward.
     */
    private void jButton6_actionPerformed(ActionEvent e) {
        partidaNueva en = new partidaNueva(new partidasAdministrador(),"");
        en.setVisible(true);
        
    }
}
