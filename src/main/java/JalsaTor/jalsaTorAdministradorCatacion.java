/*
 * Lists caf_especial rows whose ID_CATACION is above zero, joined to their movement-type and farm
 * names, in a read-only sortable table, and lets the user add, edit or delete them through
 * jalsaTorNuevoCatacion and the bean's delete. The rows live in the columns list, which the
 * anonymous dataModel reads on every repaint; LoadTable refills that list and attaches the model
 * to the table again. LoadTable runs from the constructor, after each delete, and each time the
 * window is activated, as when a child add/edit window closes and focus comes back. Edit and
 * delete both identify the record by the value in column 0, the ID_ESPECIAL of the selected row.
 */
package JalsaTor;

import Beans.beanJalsaTor;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

public class jalsaTorAdministradorCatacion extends JFrame 
{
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
    private ApplicationMessages Ap  = new ApplicationMessages();
    private Icon actualizar = new ImageIcon(getClass().getResource("Imagenes/edit.png"));
    private Icon add = new ImageIcon(getClass().getResource("Imagenes/add2.png"));
    private Icon delete = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    
    /**
     * One bean per query row, in query order; view sorting never reorders this list but maps view
     * rows onto it through indexes in getValueAt.
     */
    ArrayList<beanJalsaTor> columns = new ArrayList<beanJalsaTor>();    
    
    /**
     * Five fixed columns backed by columns; the Id, No. de Partida and names shown come from the
     * bean getters, while the other loaded fields are kept only in the bean.
     */
    SortableTableModel dataModel = new SortableTableModel() 
    {
        public int getColumnCount() 
        {
            return 5;
        }

        public int getRowCount() 
        {
            return columns.size();
        }
        
        public String getColumnName(int column) 
        {
            switch(column) 
            {
                case 0: return "Id";
                case 1: return "Tipo de Movimiento";
                case 2: return "Fecha";
                case 3: return "No. de Partida";
                case 4: return "Finca";
                default: return "";
            }
        }
        
       // JTable picks its default renderer by column class, so columns 0 and 3, declared Integer,
       // are drawn as right-aligned numbers and the rest as text.
       public Class getColumnClass(int c) 
       {          
            switch(c) 
            {
                    case 0: return Integer.class;  
                    case 1: return String.class;
                    case 2: return String.class;
                    case 3: return Integer.class;
                    case 4: return String.class;
                    default: return Object.class;
            }
        }
        
        // Every cell is read-only, so in-table editing never reaches setValueAt.
        public boolean isCellEditable(int row, int col) 
        {
          return false;  
        }

        // When a sort has filled indexes, view row r shows columns.get(indexes[r]); for example
        // with indexes {2,0,1}, view row 0 shows the third loaded bean.
        public Object getValueAt(int row, int column) 
        {
            int rowIndex = row;
            if (indexes != null) 
            {
                rowIndex = indexes[row];
            }
            beanJalsaTor bean = columns.get(rowIndex);
            
            switch(column) 
            {
                case 0: return bean.getIdEspecial() ;
                case 1: return bean.getNombreTipoMovimiento();
                case 2: return bean.getFecha();
                case 3: return bean.getNoPartida();
                case 4: return bean.getNombreFinca();
                default: return new Object(); 
            }
        }
        
        // Writes by model row. For columns 1 and 4 the value is parsed as an int and stored in the
        // movement-type and farm id fields, not in the names that getValueAt returns.
        public void setValueAt(Object aValue, int row, int column) 
        {
            beanJalsaTor bean = columns.get(row);
                        
            switch(column) 
            {
                case 0: bean.setIdEspecial(Integer.parseInt(aValue.toString())); break;
                case 1: bean.setIdTipoMovimiento(Integer.parseInt(aValue.toString())); break;
                case 2: bean.setFecha(aValue.toString()); break;
                case 3: bean.setNoPartida(Integer.parseInt(aValue.toString())); break;
                case 4: bean.setIdFinca(Integer.parseInt(aValue.toString())); break;
            }
        super.setValueAt(aValue, row, column);
        }
    };    

    
    /**
     * jbInit must run before LoadTable so the table and scroll pane exist when the model is
     * attached; any exception is only printed and the frame is still built.
     */
    public jalsaTorAdministradorCatacion(Connection conn)
    {
        try 
        {
            this.conn = conn;
            jbInit();    
            this.setIconImage(GeneralTools.iconoFrame); 
            Gt.centerFrame(this);
            LoadTable();
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
        }    
    }        
    
    /**
     * Newest transaction first, since column 1 is ID_ESPECIAL. Inner joins to the movement type
     * and farm tables drop any row without a match in both.
     */
    public void LoadTable()
    {
        try
        {
            // The WHERE clause keeps only rows with a positive ID_CATACION, so records without one
            // never appear in this list.
            String sql = "select A.ID_ESPECIAL,A.ID_COSECHA,A.ID_TIPO_MOVIMIENTO,A.FECHA,A.NO_PARTIDA,A.ID_FINCA,A.ID_CALIDAD,A.ID_DESTINO,A.ID_CATACION,A.CANTIDAD," +
                        "        B.nombre_tipo_movimiento, C.NOMBRE_FINCA from caf_especial A, CAF_ESPECIAL_TIPO_MOVIMIENTOS B, CAF_FINCAS C where A.ID_TIPO_MOViMIENTO = B.ID_TIPO_MOVIMIENTO AND   " +
                        "A.ID_FINCA = C.ID_FINCA AND   A.ID_CATACION > 0 order by 1 DESC ";
                        
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            // Cleared before refilling so repeated reloads from windowActivated do not duplicate
            // rows; if the query itself fails, the previous rows stay.
            columns.clear();
            while ( rs.next()) 
            {                
                beanJalsaTor bean = new beanJalsaTor();
                bean.setIdEspecial(rs.getInt("ID_ESPECIAL"));
                bean.setIdCosecha(rs.getInt("ID_COSECHA"));
                bean.setIdTipoMovimiento(rs.getInt("ID_TIPO_MOVIMIENTO"));
                bean.setFecha(rs.getString("FECHA"));
                bean.setNoPartida(rs.getInt("NO_PARTIDA"));
                bean.setIdFinca(rs.getInt("ID_FINCA"));
                bean.setIdCalidad(rs.getInt("ID_CALIDAD"));
                bean.setIdDestino(rs.getInt("ID_DESTINO"));
                bean.setIdCatacion(rs.getInt("ID_CATACION"));                
                // CANTIDAD is read as a double; getInt and getDouble return 0 for SQL NULL, so
                // null ids and quantities arrive as zero.
                bean.setCantidad(rs.getDouble("CANTIDAD"));
                bean.setNombreFinca(rs.getString("nombre_finca"));
                bean.setNombreTipoMovimiento(rs.getString("nombre_tipo_movimiento"));                
                columns.add(bean);
            }
        
            rs.close();
            stmt.close();
            
            // With JTable's default auto-create setting, setting a model rebuilds the table
            // columns and drops earlier widths, so the widths below are applied again on every
            // reload.
            jTable1.setModel(dataModel);
            // Columns are looked up by header text, so the five names from getColumnName must stay
            // distinct. The widths add to 725 pixels, which fits the 745-pixel scroll pane, and
            // AUTO_RESIZE_OFF keeps them fixed.
            jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100);
            jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(150);            
            jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
            jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100);
            jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(300);
            jTable1.setRowHeight(20);
            jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            renderer.setBackground(new Color(224, 223, 227));
            renderer.setFont(new java.awt.Font("Tahoma",Font.BOLD,13));
            renderer.setBorder(jTable1.getBorder());
     
            JTableHeader tj = jTable1.getTableHeader();
            Gt.setTableSorted(jTable1,tj,0);
            // Reloading can leave a row index that now points to a different record, so the
            // selection is dropped after each load.
            jTable1.clearSelection();
            
        }
        catch(SQLException e)
        {
            // SQL errors are only printed to the console; the table keeps whatever model and rows
            // it had.
            System.out.println(e);
        }        
    }    
    
 
    /**
     * Null layout, so every component is placed by absolute bounds in a 763 by 569 frame: the
     * table fills the top, and the buttons Nuevo (x 5), Editar (x 70), Borrar (x 135) and Vista
     * Previa (x 205) run along y 460 next to the bordered label that starts at x 275.
     */
    private void jbInit() throws Exception 
    {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(763, 569));
        this.setTitle("Administrador de Cataciones de Cafe Especial");
        // Reloading on every activation is how the list picks up changes saved in the add/edit
        // windows, which receive no callback to refresh this frame.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                this_windowActivated(e);
            }
        });
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setBounds(new Rectangle(5,5,745,450));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        btnBorrar.setText(Gt.underlineString("Borrar",1));
        btnBorrar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnBorrar.setMargin(new Insets(2, 2, 2, 2));
        btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBorrar.setIcon(delete);
        btnBorrar.setBounds(new Rectangle(135, 460, 65, 70));
        btnBorrar.setMnemonic('B');
        btnBorrar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBorrar_actionPerformed(e);
            }
        });
        btnAgregar.setText(Gt.underlineString("Nuevo",1));
        btnAgregar.setMnemonic('N');
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.setMargin(new Insets(2, 2, 2, 2));
        btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAgregar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnAgregar.setIcon(add);
        btnAgregar.setBounds(new Rectangle(5, 460, 60, 70));
        btnAgregar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAgregar_actionPerformed(e);
            }
        });
        btnEditar.setText(Gt.underlineString("Editar",1));
        btnEditar.setMargin(new Insets(2, 2, 2, 2));
        btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnEditar.setIcon(actualizar);
        btnEditar.setBounds(new Rectangle(70, 460, 60, 70));
        btnEditar.setMnemonic('E');
        btnEditar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEditar_actionPerformed(e);
            }
        });
        // btnVista is declared further down, but field initializers run before the constructor
        // calls jbInit, so the button already exists here.
        btnVista.setText(Gt.underlineString("Vista<br>Previa",1));
        btnVista.setMnemonic('V');
        btnVista.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnVista.setMargin(new Insets(2, 2, 2, 2));
        btnVista.setHorizontalTextPosition(SwingConstants.CENTER);
        btnVista.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnVista.setIcon(imprimir);
        btnVista.setBounds(new Rectangle(205, 460, 65, 70));
        btnVista.setMnemonic('V');
        btnVista.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnVista_actionPerformed(e);
            }
        });
        jLabel1.setText("");
        jLabel1.setBounds(new Rectangle(275, 460, 475, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black,1));
       
        
               
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(btnVista, null);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(btnAgregar, null);
        this.getContentPane().add(btnEditar, null);
        this.getContentPane().add(btnBorrar, null);

    }

 
    private void btnAgregar_actionPerformed(ActionEvent e)
    {
        // An empty id string tells jalsaTorNuevoCatacion to open for a new record; edit passes the
        // selected record's id instead.
        jalsaTorNuevoCatacion desn = new jalsaTorNuevoCatacion(this,conn,"");
        desn.setVisible(true);
    }

    private void this_windowActivated(WindowEvent e)
    {
        // Clears the selection before the reload.
        jTable1.clearSelection();
        LoadTable();
    }


    private void btnEditar_actionPerformed(ActionEvent e)
    {
        // getSelectedRow returns -1 when nothing is selected, so the user gets an error message
        // and no window opens.
        if(jTable1.getSelectedRow() < 0)
        {
            Apm.GetMessage("Debe seleccionar un registro",1,"Error");
            return;
        }        
        // Column 0 holds ID_ESPECIAL, taken from the visible row so it matches what the user
        // clicked even after sorting.
        jalsaTorNuevoCatacion dn =  new jalsaTorNuevoCatacion(this,conn,jTable1.getValueAt(jTable1.getSelectedRow(),0).toString()); 
        dn.setVisible(true);
    }

    private void btnBorrar_actionPerformed(ActionEvent e)
    {
        if(jTable1.getSelectedRow() < 0)
        {
            Apm.GetMessage("Debe seleccionar un registro",1,"Error");
            return;
        }        
        try
        {   
            beanJalsaTor bean = new beanJalsaTor();
            // Only the id is set on a fresh bean; the delete call relies on that key alone.
            bean.setIdEspecial (Integer.parseInt( jTable1.getValueAt(jTable1.getSelectedRow(),0).toString()));        
            
            bean.delete(conn);
            // Reloads right away so the deleted row disappears without waiting for a window
            // activation.
            LoadTable();
        }
        catch(Exception e1)
        {
            // Any failure, including a non-numeric id or a database error, is shown in a message
            // box and the list is not reloaded.
            Ap.GetMessage(e1.toString(), 1,"");        
        }
    }


    private JButton btnVista = new JButton();

    private void btnVista_actionPerformed(ActionEvent e)
    {
        try
        {
            
        }
        catch(Exception e1)
        {
            Ap.GetMessage(e1.toString(), 1,"");        
        }
    }
}
