/*
 * Shows the most recent special-coffee records as a read-only, sortable table and offers buttons
 * to add, edit or delete them. The constructor keeps the database connection, lays out the window
 * in jbInit, then calls LoadTable, which fills the shared columns list that the anonymous
 * dataModel reads cell by cell. Each time the window is activated, the table is reloaded, so
 * changes made in the jalsaTorNuevo dialogs appear when focus comes back. Edit and delete both
 * take the Id from column 0 of the selected row.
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

public class jalsaTorAdministrador extends JFrame {

      private JScrollPane jScrollPane1 = new JScrollPane();
      private JButton btnBorrar = new JButton();
      private JButton btnAgregar = new JButton();
      private JButton btnEditar = new JButton();
      private JLabel jLabel1 = new JLabel();
      private JTable jTable1 = new JTable();
        /**
         * Set once by the constructor and passed unchanged to LoadTable's queries, the
         * jalsaTorNuevo dialogs and beanJalsaTor.delete; it is never closed in this class.
         */
        private Connection conn=null;
         
        
        private int SelectedRow=0;  
       
        /**
         * Gt is used to center the frame, build button captions and set up header sorting on every
         * reload.
         */
        GeneralTools Gt = new GeneralTools();
        /**
         * Apm and Ap are separate ApplicationMessages instances: Apm shows the "select a record"
         * errors, and Ap shows exception text from delete.
         */
        ApplicationMessages Apm = new ApplicationMessages();
        DefaultTableModel dtm = new DefaultTableModel();
        Font Tahoma = new Font("Tahoma",Font.PLAIN,11);
        
        private String idDescuento = "";
        public boolean SelectedItem = false;
          private ApplicationMessages Ap = new ApplicationMessages();
          /**
           * The icons are looked up relative to this class's package, so the Imagenes folder must
           * sit next to the class on the classpath; these field initializers run before the
           * constructor's try block.
           */
          private Icon actualizar = new ImageIcon(getClass().getResource("Imagenes/edit.png"));
          private Icon add = new ImageIcon(getClass().getResource("Imagenes/add2.png"));
          private Icon delete = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
          private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));

        /**
         * Despite its name, each element is one table row. LoadTable clears and refills it, and
         * dataModel reads it for the row count and for every cell.
         */
        ArrayList<beanJalsaTor> columns = new ArrayList<beanJalsaTor>();
        
        
        /**
         * Maps the columns list onto a fixed five-column grid; the indexes field it reads comes
         * from SortableTableModel and holds the sort order.
         */
        SortableTableModel dataModel = new SortableTableModel() {
                
		public int getColumnCount() { return 5; }              
                
		public int getRowCount() { return columns.size(); }
                
		// Header text; a column outside 0 to 4 gets an empty header.
		public String getColumnName(int column) { 
                    
                    switch(column)
                            {                
                                case 0 : return "Id";
                                case 1 : return "Tipo de Movimiento";
                                case 2 : return "Fecha";
                                case 3 : return "No. de Partida";
                                case 4 : return "Finca";                                      
                                                                                                
                            }                
                                    return "";                
                }

		// Id and No. de Partida are reported as Integer, so they sort and render as numbers; Fecha
		// is a String, so it sorts as text and its order follows whatever format the FECHA column
		// returns.
		public Class getColumnClass(int c) { 
                    
                    
                            switch(c)
                            {
                                case 0: return Integer.class;                                               
                                case 1: return String.class;
                                case 2: return String.class;
                                case 3: return Integer.class;
                                case 4: return String.class;                                           
                                                                                                                
                            }           
                            return new Object().getClass();                                        
                
                

                            }
                
                // No cell is editable, so the table never calls setValueAt through user editing.
                public boolean isCellEditable(int row, int col){

                        return false;
                
                }
                
		// row is a view row. When the table is sorted, indexes maps it to a position in columns.
		// For example, with indexes = {2, 0, 1}, view row 0 shows columns.get(2). When indexes is
		// null, the row is used as is.
		public Object getValueAt(int row, int column) { 
                  
                    int rowIndex = row;
                    
                    // map the view row to the model row when the table is sorted
                    if (indexes != null)    
                            rowIndex = indexes[row];  
                    
         
                    beanJalsaTor bean = columns.get(rowIndex);    
                    
                            switch(column)
                             {                
                                // Column 4 shows the finca name, which LoadTable always sets to
                                // "", so that column appears blank.
                                case 0 : return bean.getIdEspecial();
                                case 1 : return bean.getNombreTipoMovimiento();
                                case 2 : return bean.getFecha();
                                case 3 : return bean.getNoPartida();
                                case 4 : return bean.getNombreFinca();                                                                                                                                                 
                                
                             }
                                                                                                           
            // Only reached for a column outside 0 to 4.
            return new Object();                          
		}

		// For columns 0, 1, 3 and 4, the value's text is parsed as an int, so non-numeric text
		// throws NumberFormatException. Column 2 stores the text unchanged.
		public void setValueAt(Object aValue, int row, int column) {
                    
                
                              beanJalsaTor bean = columns.get(row);
                                
                                
                                
                                switch(column)
                                {                
                                    case 0 : bean.setIdEspecial(Integer.parseInt(aValue.toString())); break;
                                    case 1 : bean.setIdTipoMovimiento(Integer.parseInt(aValue.toString())); break;
                                    case 2 : bean.setFecha(aValue.toString()); break;
                                    case 3 : bean.setNoPartida(Integer.parseInt(aValue.toString())); break;
                                    case 4 : bean.setIdFinca(Integer.parseInt(aValue.toString())); break;
                                
                                }   
                                
                      // After the bean is updated, the same value is also passed to the parent
                      // model.
                      super.setValueAt(aValue, row, column);               
		}
	};

    private JButton btnVista = new JButton();

    
        /**
         * Order matters: conn must be set before LoadTable queries it, and jbInit must set the
         * 763x569 size before centerFrame positions the frame. Any exception is only printed, so
         * the frame can still be shown with an empty table.
         */
        public jalsaTorAdministrador(Connection conn) {
                    try {                  
                       
                         this.conn=conn;                                             
                         jbInit();                         
                         this.setIconImage(GeneralTools.iconoFrame);
                         Gt.centerFrame(this);
                            LoadTable();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                
                                                               
                
        }
        
        /**
         * Rereads the records, rebuilds the row list and reapplies the table's model, column
         * widths and sorting. On SQLException the list is not cleared if the query itself failed,
         * so the previous rows stay visible; the error is only printed.
         */
        public void LoadTable()
        {
            Statement stmt = null;
               
            try{                                             
            
            
            // The comma join keeps only records whose movement type exists in
            // CAF_ESPECIAL_TIPO_MOVIMIENTOS. "order by 1 DESC" sorts by the first selected column,
            // ID_ESPECIAL, so the newest ids come first, and at most 3000 rows are loaded.
            String sql = "select A.ID_ESPECIAL,A.ID_COSECHA,A.ID_TIPO_MOVIMIENTO,A.FECHA,A.NO_PARTIDA,A.ID_CALIDAD,A.ID_DESTINO,A.ID_CATACION,A.CANTIDAD,"+                 
                            "        B.nombre_tipo_movimiento  from caf_especial A, CAF_ESPECIAL_TIPO_MOVIMIENTOS B  where A.ID_TIPO_MOViMIENTO = B.ID_TIPO_MOVIMIENTO order by 1 DESC limit 3000";

                            stmt = this.conn.createStatement();                     

                            ResultSet rs = stmt.executeQuery(sql);

                            // The list is cleared only after executeQuery succeeds, right before
                            // it is refilled.
                            columns.clear();
                            
                            while(rs.next()) {

                                beanJalsaTor bean = new beanJalsaTor();
                                
                                 bean.setIdEspecial(rs.getInt("ID_ESPECIAL"));
                                 bean.setIdCosecha(rs.getInt("ID_COSECHA"));
                                 bean.setIdTipoMovimiento(rs.getInt("ID_TIPO_MOVIMIENTO"));
                                 bean.setFecha(rs.getString("FECHA"));                    
                                 bean.setNoPartida(rs.getInt("NO_PARTIDA"));                    
                                 // The query selects no finca columns, so every row gets finca id
                                 // 0 and an empty finca name.
                                 bean.setIdFinca(0);
                                 bean.setIdCalidad(rs.getInt("ID_CALIDAD"));
                                 bean.setIdDestino(rs.getInt("ID_DESTINO"));                    
                                 bean.setIdCatacion(rs.getInt("ID_CATACION"));                    
                                 bean.setCantidad(rs.getDouble("CANTIDAD"));                    
                                 bean.setNombreFinca("");
                                 // The movement-type name comes from table B through the join;
                                 // only its id is stored from table A.
                                 bean.setNombreTipoMovimiento(rs.getString("nombre_tipo_movimiento"));
                                
                                columns.add(bean);
                                                                
                            }
                        
                                // The statement is closed again in finally; closing an already
                                // closed JDBC Statement has no effect.
                                rs.close(); stmt.close();                              
                        
                                // Setting the model again makes the JTable rebuild its columns
                                // from the model, which drops earlier width settings, so the
                                // widths below must be reapplied on every reload.
                                jTable1.setModel(dataModel);                                                      
                            
                                // Columns are fetched by header name. The widths 100 + 150 + 75 +
                                // 100 + 300 add up to 725 pixels, inside the 745-pixel scroll
                                // pane.
                                jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(100);                                                                                                                                 
                                jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(150);
                                jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
                                jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(100);
                                jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(300);                                   
                                                              
                                jTable1.setRowHeight(20);        
                                jTable1.setFont(new Font("Tahoma",Font.PLAIN, 13));                        
                                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();                    
                                renderer.setHorizontalAlignment( JLabel.CENTER );
                                renderer.setBackground(new Color(224,223,227));                    
                                renderer.setFont(new Font("Tahoma",Font.BOLD, 13));                    
                                                                                                  
                                renderer.setBorder(jTable1.getBorder());
                                                          

                                JTableHeader tj = jTable1.getTableHeader();                    
                                // Sorting is set up again after each model change, passing the
                                // header and column 0.
                                Gt.setTableSorted(jTable1, tj, 0);                                           
                                // Clearing the selection after a reload keeps a stale row index
                                // from pointing at a different record.
                                jTable1.clearSelection();                   

                        }catch(SQLException e){            
                                System.out.println(e);            
                       }finally{
                                if(stmt != null){
                                    try{ stmt.close(); }catch(SQLException e){ System.out.println(e); }
                                }
                       }
                
                
        }

    /**
     * Uses a null layout, so every component has fixed pixel bounds. The scroll pane fills y 5 to
     * 455, and the buttons and label share the strip from y 460 to 530.
     */
    private void jbInit() throws Exception {
        
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(763, 569));
        this.setTitle("Administrador de Cafe Especial");
        // windowActivated fires whenever the frame regains focus, including when a jalsaTorNuevo
        // dialog closes. That reload is how new or edited records appear.
        this.addWindowListener(new WindowAdapter(){
            public void windowActivated(WindowEvent e){
                this_windowActivated(e);
            }
        });
        // With auto-resize off, the preferred widths set in LoadTable stay as given, and the
        // horizontal scrollbar is disabled below.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setBounds(new Rectangle(5, 5, 745, 450));
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        btnBorrar.setText(Gt.underlineString("Borrar",1));
        btnBorrar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnBorrar.setMargin(new Insets(2,2,2,2));
        btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnBorrar.setIcon(delete);
        btnBorrar.setBounds(new Rectangle(135, 460, 65, 70));
        // The mnemonics B, N, E and V give the buttons Alt-key shortcuts.
        btnBorrar.setMnemonic('B');
        btnBorrar.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnBorrar_actionPerformed(e);
                    }
                });
        btnAgregar.setText(Gt.underlineString("Nuevo",1));
        btnAgregar.setMnemonic('N');
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.setMargin(new Insets(2,2,2,2));
        btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAgregar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnAgregar.setIcon(add);
                btnAgregar.setBounds(new Rectangle(5, 460, 60, 70));
        btnAgregar.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAgregar_actionPerformed(e);
                    }
                });
        btnEditar.setText(Gt.underlineString("Editar",1));
        btnEditar.setMargin(new Insets(2,2,2,2));
        btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEditar.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnEditar.setIcon(actualizar);
                btnEditar.setBounds(new Rectangle(70, 460, 60, 70));
        btnEditar.setMnemonic('E');
        btnEditar.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnEditar_actionPerformed(e);
                    }
                });
        btnVista.setText(Gt.underlineString("Vista<br>Previa",1));
        btnVista.setMnemonic('V');
        btnVista.setFont(new Font("Tahoma", Font.PLAIN, 13));
        btnVista.setMargin(new Insets(2,2,2,2));
        btnVista.setHorizontalTextPosition(SwingConstants.CENTER);
        btnVista.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnVista.setIcon(imprimir);
                btnVista.setBounds(new Rectangle(205, 460, 65, 70));
        btnVista.setMnemonic('V');
        btnVista.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                btnVista_actionPerformed(e);
            }
        });
        // An empty bordered box filling the rest of the bottom strip, from x 275 to 750.
        jLabel1.setText("");
        jLabel1.setBounds(new Rectangle(275, 460, 475, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        // Putting the table in the viewport lets the scroll pane supply the header and the
        // vertical scrollbar.
        jScrollPane1.getViewport().add(jTable1, null);
        this.getContentPane().add(btnVista, null);
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jScrollPane1, null);
        this.getContentPane().add(btnAgregar, null);
        this.getContentPane().add(btnEditar, null);
        this.getContentPane().add(btnBorrar, null);
    }

    /**
     * An empty id string is passed, unlike Editar, which passes the selected record's Id; the list
     * is refreshed only through windowActivated once focus returns.
     */
    private void btnAgregar_actionPerformed(ActionEvent e) {
        
        jalsaTorNuevo desn = new jalsaTorNuevo(this, this.conn, "");
                        
        desn.setVisible(true);
        
        
        
    }

    /**
     * Runs on every activation, so each return to the window clears the selection and rereads up
     * to 3000 rows.
     */
    private void this_windowActivated(WindowEvent e) {
       
     jTable1.clearSelection();  
     LoadTable();
        
    }

    /**
     * Edits the selected record. JTable.getValueAt goes through dataModel.getValueAt, which
     * applies the sort mapping, so the Id passed to the dialog matches the row the user sees even
     * when sorted.
     */
    private void btnEditar_actionPerformed(ActionEvent e) {
        
        
                // getSelectedRow returns -1 when nothing is selected, so the method shows the
                // error and stops.
                if(jTable1.getSelectedRow()<0){Apm.GetMessage("Debe seleccionar un registro", 1, "Error");return;}
             
                        
               
               jalsaTorNuevo dn = new jalsaTorNuevo(this,this.conn,jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
                            
               dn.setVisible(true);
        
        
    }

    /**
     * Deletes the selected record as soon as the button is pressed, with no confirmation step,
     * then reloads the table.
     */
    private void btnBorrar_actionPerformed(ActionEvent e) {
        
                    
                if(jTable1.getSelectedRow()<0){Apm.GetMessage("Debe seleccionar un registro", 1, "Error");return;}
                
   
        try {

                // Only the Id is set on a fresh bean before calling delete(conn).
                beanJalsaTor bean = new beanJalsaTor();                
                bean.setIdEspecial(Integer.parseInt(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString()));                
                bean.delete(conn);
                LoadTable();
                        
        } catch (Exception e1) {
            // Any failure, including a failed parse of the Id or an error from delete, is shown as
            // the exception's text, and LoadTable is skipped.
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
