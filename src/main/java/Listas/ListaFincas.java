/*
 * Shows a dialog listing farms from caf_fincas joined to their producers in caf_productores, and
 * hands the chosen row back to the caller. The constructor stores the caller's four text fields,
 * builds the UI, then runs LoadTable. LoadTable queries the database and fills a flat Vector,
 * which the anonymous AbstractTableModel reads four cells per row. Typing in the name box or
 * pressing Buscar reruns LoadTable with the current filter. Selecting a row copies its code, name,
 * owner and freight into the caller's fields and disposes the dialog; closing the window instead
 * empties the shared vectors.
 */
package Listas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ListaFincas extends JDialog {
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable1 = new JTable();
    /**
     * Supplied by the caller; every query in this class runs on it, and the class never closes it.
     */
    private Connection conn =null;
    public Object[] EncabezadosColumnas={"Codigo","Nombre"};
    public Object[][] data;
    DefaultTableModel dtm= new DefaultTableModel();
    Font Tahoma= new Font("Tahoma",Font.PLAIN,11);
    public boolean SelectedItem=false;
    ApplicationMessages Ap=new ApplicationMessages();
    GeneralTools Gt=new GeneralTools();

    /**
     * Replaced in the constructor by the caller's field, so the selection listener writes the
     * chosen code straight into the caller's form.
     */
    public JTextField idProveedor= new JTextField();
    /**
     * Also replaced by the caller's field; it receives the farm name from column 1 when a row is
     * picked.
     */
    public JTextField NombreProveedor= new JTextField();
    private JFrame Ventana=new JFrame();
    /**
     * Holds cell values in row-major order, four per row (code, name, owner, freight); LoadTable
     * rebuilds it and dataModel reads it by index.
     */
    Vector columns = new Vector();
    /**
     * Holds the header names, looked up by column index and refilled on every LoadTable call.
     */
    Vector Nombrecolumns = new Vector();
    
    /**
     * Table model over the flat columns vector; it holds no data of its own, so changes to the
     * vector show only after a table event such as the one LoadTable fires.
     */
    TableModel dataModel = new AbstractTableModel() {
                        public int getColumnCount() { return 4; }
                        // Integer division drops a trailing partial row: 9 stored values give 2
                        // rows.
                        public int getRowCount() { return columns.size()/4;}
                        // Row 2, column 1 maps to index 4*2+1 = 9.
                        public Object getValueAt(int row, int col) {return columns.elementAt(4*row+col); }
                        public String getColumnName(int column) {      return Nombrecolumns.elementAt(column).toString(); }
                        // Takes the class of row 0's value, falling back to Object when that cell
                        // is null.
                        public Class getColumnClass(int c) {          Object v=getValueAt(0,c); return v==null?Object.class:v.getClass();}
                        public boolean isCellEditable(int row, int col) {return false;               }
                        // Appends to the end of columns regardless of row and column; the table
                        // does not edit through it because every cell is reported read-only.
                        public void setValueAt(Object aValue,int row,int column){columns.add(aValue);}
    };
    
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private JTextField Nombre = new JTextField();
    private JButton jButton1 = new JButton();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JButton jButton2 = new JButton();
    /**
     * Replaced by the caller's field in the constructor; on selection it receives the owner name
     * from column 2, while flete receives column 3.
     */
    private JTextField GranContribuyente= new JTextField();
    private JTextField flete= new JTextField();
    
    /**
     * jbInit must run before LoadTable, which reads the Nombre filter and configures jTable1. Any
     * exception is printed and the dialog is still constructed, possibly with an empty table.
     */
    public ListaFincas(Frame parent, String title, boolean modal, Connection conn,JTextField idProveedor, JTextField NombreProveedor, JTextField GranContribuyente,JTextField flete) {
        super(parent, title, modal);
        try { 
            this.conn=conn;
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            this.idProveedor=idProveedor;
            this.NombreProveedor=NombreProveedor;
            this.GranContribuyente=GranContribuyente;
            this.flete= flete;                                                
            LoadTable("");         
            Gt.centerFrame(this);        
        } catch(Exception e) {
              e.printStackTrace();
        }
    }
    /**
     * The content pane has a null layout, so each top-level component is placed by setBounds;
     * inside the two panels, XYLayout constraints set the positions.
     */
    private void jbInit() throws Exception {
        getContentPane().setLayout(null);
        this.setSize(new Dimension(472, 395));
        this.setTitle("Lista de Fincas");
        jScrollPane1.setBounds(new Rectangle(10,45,445,260));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);;
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jTable1_mouseClicked(e);
            }
        });
        
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Selecting a row commits the choice at once. getMinSelectionIndex takes the top row of a
        // multi-row selection, its four cells go into the caller's fields, and the dialog is
        // disposed.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()){
                    //Ignore extra messages.
                    ListSelectionModel lsm =(ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        System.out.println("No rows are selected.");
                    } else {
                        TableModel model = jTable1.getModel();
                        int selectedRow= lsm.getMinSelectionIndex();
                        Object data = model.getValueAt(selectedRow,0);
                        idProveedor.setText(data.toString());                        
                        NombreProveedor.setText(model.getValueAt(selectedRow,1).toString());
                        GranContribuyente.setText(model.getValueAt(selectedRow,2).toString());
                        flete.setText(model.getValueAt(selectedRow,3).toString());
                        try{
                            // Holds the event-dispatch thread for 400 ms before the dialog is
                            // disposed; nothing repaints or responds to input during that pause.
                            Thread.sleep(400);
                        }catch(Exception err){
                            
                        }
                        // The window-closing handler does the same, so both ways out of the dialog
                        // leave Ventana enabled.
                        Ventana.setEnabled(true);
                        dispose();
                        
                    }
                }
            }
        });
        jButton2.setText("Nueva");
        jButton2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jPanel2.setBounds(new Rectangle(10, 310, 445, 45));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setLayout(xYLayout2);
        jButton1.setText("Buscar");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel1.setText("Nombre:");
        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        Nombre.setFont(new Font("Tahoma", Font.PLAIN, 13));
        Nombre.addKeyListener(new KeyAdapter() {
             public void keyReleased(KeyEvent e) {
                Nombre_keyReleased(e);
            }
        });
        jPanel1.setBounds(new Rectangle(10, 5, 445, 35));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        // Closing by the window button skips the selection path, so the caller's fields keep their
        // previous values.
        this.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            this_windowClosing(e);
          }
        });
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel1.add(jButton1,  new XYConstraints(360, 5, 75, 20));
        jPanel1.add(Nombre,  new XYConstraints(60, 5, 300, 20));
        jPanel1.add(jLabel1,  new XYConstraints(5, 5, 105, 15));
        jPanel2.add(jButton2,  new XYConstraints(168, 10, 105, 25));
        getContentPane().add(jPanel2, null);
        getContentPane().add(jPanel1, null);
        getContentPane().add(jScrollPane1, null);
        Nombre.grabFocus();
    }
    private void jTable1_mouseClicked(MouseEvent e) {
    }
    /**
     * Rebuilds the whole list from the database, filtering on the current Nombre text.
     */
    private void LoadTable(String codigo){
        try {            
            String sql ="select a.*,b.nombre_productor from caf_fincas a, caf_productores b where  a.id_productor = b.id_productor ";
            String filtro = Nombre.getText();
            // The clause is appended only when there is text, so parameter 1 exists only then; the
            // same test guards setString below.
            if (filtro.length()>0) sql +="and ucase(a.nombre_finca) like ? ";            
            sql += " order by a.nombre_finca ";                        
            PreparedStatement stmt = conn.prepareStatement(sql);
            // Upper-cases the input to match ucase on the column and wraps it in wildcards: typing
            // san binds %SAN%, which matches any farm name containing SAN.
            if (filtro.length()>0) stmt.setString(1, "%"+filtro.toUpperCase()+"%");
            ResultSet rs = stmt.executeQuery();
            // The old rows are cleared only after the query succeeded, so a failed query leaves
            // the previous list in the vectors.
            columns.removeAllElements();
            Nombrecolumns.removeAllElements();
            Nombrecolumns.add("Código");
            Nombrecolumns.add("Nombre");
            Nombrecolumns.add("Propietario");
            Nombrecolumns.add("Flete");
            // Adds four values per row in column order; the model's 4*row+col indexing depends on
            // exactly four adds per row.
            while (rs.next()){
                columns.add(rs.getString("id_finca"));
                columns.add(rs.getString("nombre_finca"));
                columns.add(rs.getString("nombre_productor"));
                columns.add(Gt.myNvl(rs.getString("flete")));
                }           
        rs.close();
        stmt.close();                                              
        jTable1.setModel(dataModel);
        ((AbstractTableModel)dataModel).fireTableStructureChanged();
        // Only the first three columns get widths; Flete keeps the default.
        jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(55);
        jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(185);
        jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(185);
        jTable1.setRowHeight(20);
        jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));        
        // Builds a fresh header renderer on every reload: centered bold text on a grey background,
        // with the table's own border.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(); 
         renderer.setHorizontalAlignment(JLabel.CENTER); 
         renderer.setBackground(new Color(224,223,227));                            
         renderer.setFont(new Font("Tahoma", Font.BOLD, 13));
         renderer.setBorder(jTable1.getBorder());
         JTableHeader tj=jTable1.getTableHeader(); 
         tj.setDefaultRenderer(renderer);
                                                                                           
        }catch (SQLException e) {
            // On a query error the exception is printed and shown through Ap.GetMessage; the table
            // keeps its previous model and contents.
            System.out.println(e);
            Ap.GetMessage(e.toString(), 1, "");
        }       
    }
    /**
     * Re-enables Ventana and empties both vectors, so the shared model reports zero rows after the
     * dialog closes.
     */
    private void this_windowClosing(WindowEvent e) {

        Ventana.setEnabled(true);
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
        
      }
    /**
     * Buscar reruns the query with whatever is typed in Nombre.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
      LoadTable("");
    }
    /**
     * Nueva reads the highest id_empresa from aco_empresas, then reloads the list with the current
     * Nombre filter.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        String Codigo=LoadMaxId();     
        LoadTable(Codigo);
    }
    /**
     * Returns the last row's max value as text; a null or empty result becomes "1", and any
     * exception becomes "0". Example: on an empty aco_empresas, max() yields SQL null, getString
     * returns null, and the method returns "1". The try-with-resources closes the statement on
     * both paths.
     */
    private String LoadMaxId(){
        try (Statement stmt = conn.createStatement()) {
            String sql ="Select max(id_empresa) as max from aco_empresas";
            System.out.println(sql);
            String MaxId="";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) MaxId=rs.getString("max");
            if (MaxId==null) MaxId="1";
            if (MaxId.equals("")) MaxId="1";
            rs.close();
            stmt.close();
            return MaxId;
            }
            catch (Exception e) {
            System.out.println(e);
            return "0";
            }
    }

    /**
     * Reloads on every key release, so the list narrows as the user types, at the cost of one
     * query per keystroke.
     */
    private void Nombre_keyReleased(KeyEvent e) {
        LoadTable("");
    }
}
