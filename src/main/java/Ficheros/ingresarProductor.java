/*
 * Shows a modal form for registering a new producer, with a tab listing every credit line so the
 * user can enter an interest rate and an approved limit for each. The constructor builds the
 * layout, takes the shared connection from FrameMain and loads the credit lines into a flat vector
 * behind the table model. The Ingresar button validates the required fields, commits any open cell
 * edit and calls Insertar. Insertar computes the next producer id and writes the producer and its
 * credit-line rows inside a single transaction, rolling everything back if any step fails.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.TextAreaRenderer5;
import Tools.TextFieldEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarProductor extends JDialog{
	  private JButton jButton1=new JButton();
	  private JTable jTable1=null;
	  private Connection conn = null;
	  Font Tahoma=new Font("Tahoma",Font.PLAIN,11);
	  DefaultTableModel dtm=new DefaultTableModel();
	  ApplicationMessages Ap = new ApplicationMessages();
	  Vector columns= new Vector();
	  Vector Nombrecolumns= new Vector();
	  /**
	   * Two-column model backed by the flat columns vector. Its row count is the vector size
	   * divided by two, so the vector must hold complete pairs.
	   */
	  TableModel dataModel= new AbstractTableModel(){
	     public int getColumnCount() {return 2;}           
	     public int getRowCount() { return columns.size()/2;}
	     // Row-major lookup into columns: row*2+col.
	     public Object getValueAt(int row, int col){return columns.elementAt(row*(2)+col);}
	     public String getColumnName(int column){return Nombrecolumns.elementAt(column).toString();}
		 public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
		
		 public boolean isCellEditable(int row, int col)
	     {  return false; }
		
		// Appends the value to the end of the vector instead of writing to position row*2+column.
		public void setValueAt(Object aValue, int row, int column) {
			columns.add(aValue);			
		}
	     
	};
	// Flat row storage: name, interest, limit and credit line id for each row
	Vector columns2= new Vector();
	Vector Nombrecolumns2= new Vector();
	/**
	 * Model for the credit-line table. Row count is columns2.size()/4, so with 3 credit lines the
	 * vector holds 12 elements and the table shows 3 rows.
	 */
	TableModel dataModel2= new AbstractTableModel(){
		public int getColumnCount() {return 4;}           
		public int getRowCount() { return columns2.size()/4;}
		// Row-major lookup into columns2: row*4+col.
		public Object getValueAt(int row, int col){return columns2.elementAt(row*(4)+col);}
		public String getColumnName(int column){return Nombrecolumns2.elementAt(column).toString();}
	 	// Reads the class from row 0, so it relies on at least one credit line having been loaded.
	 	public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
	 	// Only interest (column 1) and limit (column 2) can be edited. The name and the id are
	 	// fixed.
	 	public boolean isCellEditable(int row, int col)
	 	{  if(col==1||col==2) return true; else return false; }
	 	
	 	// Strips thousands separators, checks the text with IsCurrency and stores the value
	 	// formatted as "#.##". For example, "1,500" at row 2, column 2 becomes 1500 stored at
	 	// index 2*4+2=10. Input that fails the check shows a message and leaves the old value in
	 	// place.
	 	public void setValueAt(Object aValue, int row, int column) {
	 		if(FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",", ""))){
	 			// The index uses jTable2's current model column count, which is 4 while dataModel2
	 			// is installed.
	 			columns2.setElementAt(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(aValue.toString().replaceAll(",", ""))),row*jTable2.getModel().getColumnCount()+column);
				this.fireTableCellUpdated(row, column); 
	 		}
	 		else{
	 			FrameMain.Ap.GetMessage("El valor digitado no es valido",1,"");
	 			return;
	 		}
	 	}

	 };
	/**
	 * Re-enabled only in jButton2_actionPerformed before the dialog is disposed.
	 */
	private JFrame Ventana=new JFrame();
	private JPanel jPanel1=new JPanel();
	private XYLayout xYLayout1=new XYLayout();
	private JLabel jLabel16=new JLabel();
	private JTextField Campo15=new JTextField();
	private JTextField Campo10=new JTextField();
	private JLabel jLabel12=new JLabel();
	private JTextField Campo8=new JTextField();
	private JLabel jLabel11=new JLabel();
	private JLabel jLabel10=new JLabel();
	private JLabel jLabel8=new JLabel();
	private JLabel jLabel7=new JLabel();
	private JLabel jLabel5=new JLabel();
	private JLabel jLabel4=new JLabel();
	private JTextField Campo9=new JTextField();
	private JTextField Campo7=new JTextField();
	private JTextField Campo4=new JTextField();
	private JScrollPane jScrollPane2=new JScrollPane();
	private JTextArea Campo3=new JTextArea();
	private JTextField Campo2=new JTextField();
	/**
	 * Button icon loaded from a classpath resource whose path comes from FrameMain.Gt. getResource
	 * returns null if the path is missing.
	 */
	Icon Ok=new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_OK_FICHEROS));
	private JComboBox Campo19=new JComboBox();
	private JLabel jLabel110=new JLabel();
	private JTextField Campo18=new JTextField();
	private JLabel jLabel19=new JLabel();
	private JTextField Campo17=new JTextField();
	private JLabel jLabel18=new JLabel();
	private String IdEmpresa="";
	private JLabel jLabel111=new JLabel();
	private JTextField Campo110=new JTextField();
	private JLabel jLabel112=new JLabel();
	private JTextField Campo111=new JTextField();
	private JLabel jLabel117=new JLabel();
	private JTextField Campo116=new JTextField();
	private JScrollPane jScrollPane1=new JScrollPane();
	private JPanel jPanel2=new JPanel();
	private XYLayout xYLayout2=new XYLayout();
	private JTable jTable2=new JTable();
	private JLabel jLabel113 = new JLabel();
	private JComboBox aplicarRetencion2 = new JComboBox();
	private JTabbedPane jTabbedPane1 = new JTabbedPane();

	 /**
	  * The order matters. Components must exist (jbInit) and conn must be set before
	  * LoadTableLineasCredito queries the database. Any exception is only printed, so the dialog
	  * can still open partly built.
	  */
	 public ingresarProductor(Frame parent, String title, boolean modal) {
		 super(parent, title, modal);
		 try{
			 jbInit();
			 this.setIconImage(GeneralTools.iconoFrame);
			 conn = FrameMain.conn;
			
			 LoadTableLineasCredito();
			 FrameMain.Gt.centerFrame(this);
		 }
		 catch(Exception e){e.printStackTrace();}
	 }
	
	 private void jbInit()throws Exception {
		 // The content pane uses absolute positioning, so jPanel1, jPanel2 and jTabbedPane1 are
		 // placed only through their setBounds rectangles.
		 this.getContentPane().setLayout(null);
		 this.setSize(new Dimension(696, 473));
		 this.setTitle("Nuevo Productor");
		 this.setFont(new Font("Verdana", Font.PLAIN, 11));
		 jButton1.setText("Ingresar");
		 jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jButton1.setIcon(Ok);
		 jButton1.addActionListener(new java.awt.event.ActionListener() {
	         public void actionPerformed(ActionEvent e)
	         {
	              jButton1_actionPerformed(e);
	         }
		 });
		
		 jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		 jPanel1.setLayout(xYLayout1);
		 jPanel1.setBounds(new Rectangle(5, 5, 335, 375));
		 jLabel16.setToolTipText("null");
		 jLabel16.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel16.setText("No. Registro:");
		 Campo15.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo10.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel12.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel12.setText("Email:");
		 Campo8.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel11.setText("#2:");
		 jLabel11.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel10.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel10.setText("Nombre:");
		 jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel8.setText("Telefono#1:");
		 jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel7.setText("Fax:");
		 jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel5.setText("Contacto:");
		 jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel4.setText("Direccion:");
		 Campo9.addActionListener(new ActionListener(){

			 public void actionPerformed(ActionEvent e) {
				 Campo9_actionPerformed(e);
			 }
		 });
		 Campo9.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo7.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo4.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		 Campo3.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo3.setLineWrap(true);
		 Campo3.setWrapStyleWord(true);
		 Campo2.setToolTipText("null");
		 Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo19.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel110.setText("Gran Contrib.:");
		 jLabel110.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 Campo18.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel19.setText("D.U.I.:");
		 jLabel19.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel19.setToolTipText("null");
		 Campo17.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel18.setText("N.I.T.:");
		 jLabel18.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel18.setToolTipText("null");
		 jLabel111.setToolTipText("null");
		 jLabel111.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel111.setText("Giro:");
		 Campo110.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel112.setText("Depto:");
		 jLabel112.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel112.setToolTipText("null");
		 Campo111.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel117.setToolTipText("null");
		 jLabel117.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jLabel117.setText("Cod.Consejo:");
		 Campo116.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		 jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		 jPanel2.setBounds(new Rectangle(5, 385, 680, 50));
		 jPanel2.setLayout(xYLayout2);
		 jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		 // Auto-resize is turned off so the preferred widths set in LoadTableLineasCredito are
		 // kept, and the scroll pane shows columns at those widths.
		 jTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		 jLabel113.setText("Aplic. Ret. 1.5:");
		 jLabel113.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 aplicarRetencion2.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 jTabbedPane1.setBounds(new Rectangle(345, 5, 340, 375));
		 jTabbedPane1.setFont(new Font("Tahoma", Font.PLAIN, 13));
		 // The blank first entry means "not chosen". jButton1_actionPerformed rejects selected
		 // index 0.
		 Campo19.addItem("");
		 Campo19.addItem("Si");
		 Campo19.addItem("No");
		 Campo19.addItem("Na");
		 // Same blank-first convention as Campo19, checked the same way before insert.
		 aplicarRetencion2.addItem("");
		 aplicarRetencion2.addItem("Si");
		 aplicarRetencion2.addItem("No");
		 // XYConstraints are x, y, width, height inside jPanel1. Each label sits about 5 pixels
		 // below the field it names. For example, "Depto" is at y 73 beside Campo110 at y 68, and
		 // "Giro" is at y 223 beside Campo111 at y 218.
		 jPanel1.add(aplicarRetencion2,  new XYConstraints(88, 293, 55, 20));
		 jPanel1.add(jLabel113,  new XYConstraints(3, 298, 105, 15));
		 jPanel1.add(Campo116, new XYConstraints(228, 318, 95, 20));
		 jPanel1.add(jLabel117, new XYConstraints(148, 323, 80, 15));
		 jPanel1.add(Campo111, new XYConstraints(88, 218, 235, 20));
		 jPanel1.add(jLabel112, new XYConstraints(8, 73, 80, 15));
		 jPanel1.add(Campo110, new XYConstraints(88, 68, 235, 20));
		 jPanel1.add(jLabel111, new XYConstraints(3, 223, 80, 15));
		 jPanel1.add(jLabel18, new XYConstraints(3, 248, 80, 15));
		 jPanel1.add(Campo17, new XYConstraints(88, 243, 235, 20));
		 jPanel1.add(jLabel19, new XYConstraints(3, 273, 80, 15));
		 jPanel1.add(Campo18, new XYConstraints(88, 268, 235, 20));
		 jPanel1.add(jLabel110, new XYConstraints(3, 323, 85, 15));
		 jPanel1.add(Campo19, new XYConstraints(88, 318, 55, 20));
		 jPanel1.add(jLabel16, new XYConstraints(8, 198, 80, 15));
		 jPanel1.add(Campo15, new XYConstraints(88, 193, 105, 20));
		 jPanel1.add(Campo10, new XYConstraints(88, 168, 235, 20));
		 jPanel1.add(jLabel12, new XYConstraints(8, 173, 75, 15));
		 
		 jPanel1.add(Campo8, new XYConstraints(223, 118, 100, 20));
		 jPanel1.add(jLabel11,new XYConstraints(193, 123, 35, 15));
		 jPanel1.add(jLabel10, new XYConstraints(8, 8, 50, 15));
		 jPanel1.add(jLabel8, new XYConstraints(8, 123, 100, 15));
		 jPanel1.add(jLabel7, new XYConstraints(8, 148, 50, 15));
		 jPanel1.add(jLabel5, new XYConstraints(8, 98, 80, 15));
		 jPanel1.add(jLabel4, new XYConstraints(8, 38, 60, 15));
		 jPanel1.add(Campo9, new XYConstraints(88, 143, 100, 20));
		 jPanel1.add(Campo7, new XYConstraints(88, 118, 100, 20));
		 jPanel1.add(Campo4, new XYConstraints(88, 93, 235, 20));
		 jScrollPane2.getViewport().add(Campo3, null);
		 jPanel1.add(jScrollPane2, new XYConstraints(88, 28, 235, 35));
		 jPanel1.add(Campo2, new XYConstraints(88, 3, 235, 20));
	 
		 jScrollPane2.getViewport();
		 // The credit-line table is the only tab. The horizontal scroll bar is disabled, so
		 // columns wider than the tab are cut off.
		 jScrollPane1.getViewport().add(jTable2, null);
		 jTabbedPane1.addTab("Lineas de Credito", null, jScrollPane1, null);
		 
		 this.getContentPane().add(jTabbedPane1, null);
		 jPanel2.add(jButton1, new XYConstraints(283, 11, 110, 25));
		 this.getContentPane().add(jPanel2, null);
		 this.getContentPane().add(jPanel1, null);
	 }
	 
	 /**
	  * Rebuilds columns2 and its headers from CAF_LINEAS_CREDITO, ordered by name. Every line
	  * starts with interest and limit "0.00", so an untouched row is saved with zeros.
	  */
	 private void LoadTableLineasCredito(){
			try (Statement stmt = conn.createStatement()) {
				ResultSet rs = stmt.executeQuery("select B.ID_LINEA_CREDITO," +
						"B.NOMBRE_LINEA_CREDITO from CAF_LINEAS_CREDITO B ORDER BY B.NOMBRE_LINEA_CREDITO");
				// Both vectors are cleared first, so calling this method again does not duplicate
				// rows or headers.
				columns2.removeAllElements();
				Nombrecolumns2.removeAllElements();	
				// The first header is taken from FrameMain.nombreCosecha, not from a fixed label.
				Nombrecolumns2.add(FrameMain.nombreCosecha);
				Nombrecolumns2.add("Interes");
				Nombrecolumns2.add("Limite");
				Nombrecolumns2.add("Codigo");
				while(rs.next()){
					columns2.add(rs.getString("NOMBRE_LINEA_CREDITO"));
					columns2.add("0.00");
					columns2.add("0.00");
					columns2.add(rs.getString("ID_LINEA_CREDITO"));
				}
			    rs.close();
	            stmt.close();
	            // Installing the model first lets the getColumn lookups below find columns by
	            // header text. The fourth column, holding the id, keeps its default width.
	            jTable2.setModel(dataModel2);
				jTable2.getColumn(jTable2.getColumnName(0)).setPreferredWidth(165);
				jTable2.getColumn(jTable2.getColumnName(1)).setPreferredWidth(75);  
				jTable2.getColumn(jTable2.getColumnName(2)).setPreferredWidth(75);
				// Custom renderer and editor are applied only to the two editable columns.
				jTable2.getColumn(jTable2.getColumnName(1)).setCellRenderer(new TextAreaRenderer5());
				jTable2.getColumn(jTable2.getColumnName(1)).setCellEditor(new TextFieldEditor());
				jTable2.getColumn(jTable2.getColumnName(2)).setCellRenderer(new TextAreaRenderer5());
				jTable2.getColumn(jTable2.getColumnName(2)).setCellEditor(new TextFieldEditor());
				jTable2.setRowHeight(20);
				jTable2.setFont(new Font("Tahoma", Font.PLAIN, 13));
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		        renderer.setHorizontalAlignment(SwingConstants.CENTER);
		        renderer.setBackground(new Color(224,223,227));
		        renderer.setFont(new Font("Tahoma", Font.BOLD,13));
		        renderer.setBorder(jTable2.getBorder());
				JTableHeader tj = jTable2.getTableHeader();
				tj.setDefaultRenderer(renderer);
			} catch (SQLException e) {
				System.out.println(e);
				Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
				// If the credit lines cannot be loaded, the insert button is disabled so no
				// producer can be saved without its credit-line rows.
				jButton1.setEnabled(false);
			}
	 }
	   	 	 
	 /**
	  * Returns true only after COMMIT. Every failure path rolls back, shows the error and returns
	  * false, so the caller keeps the dialog open.
	  */
	 public boolean Insertar(){
		 PreparedStatement ps = null;
		 Statement stmt = null;
		 try{
		     FrameMain.Gt.START_TRANSACTION();
		     // Reads max+1 after the transaction has started. A result of "0" is LoadMaxId's
		     // failure signal and aborts the insert before anything is written.
		     String id = LoadMaxId();
		     if(id.equals("0")) throw new Exception("No se pudo obtener el codigo del productor");
		     String sql="INSERT INTO CAF_PRODUCTORES" +
		     		"(id_proDUCTOR,NOMBRE_proDUCTOR,direccion,contacto,telefono1,telefono2,fax,email,credito_fiscal,nit,dui,gran_contribuyente,departamento," +
		     		"giro,CODIGO_CONSEJO, aplicar_retencion_2)VALUES("
				    +id+",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			 ps = conn.prepareStatement(sql);
			 ps.setString(1, Campo2.getText());
			 ps.setString(2, Campo3.getText());
			 ps.setString(3, Campo4.getText());
			 ps.setString(4, Campo7.getText());
			 ps.setString(5, Campo8.getText());
			 ps.setString(6, Campo9.getText());
			 ps.setString(7, Campo10.getText());
			 ps.setString(8, Campo15.getText());
			 ps.setString(9, Campo17.getText());
			 ps.setString(10, Campo18.getText());
			 ps.setString(11, Campo19.getSelectedItem().toString());
			 ps.setString(12, Campo110.getText());
			 ps.setString(13, Campo111.getText());
			 ps.setString(14, Campo116.getText());
			 ps.setString(15, aplicarRetencion2.getSelectedItem().toString());
			 ps.executeUpdate();
			 ps.close();
			 stmt = conn.createStatement();
		     // Steps through columns2 one row at a time using the model's column count. With 2
		     // credit lines the vector has 8 elements and i takes the values 0 and 4. Each pass
		     // writes one row for the current harvest, FrameMain.idCosecha.
		     for(int i=0; i<columns2.size(); i+=jTable2.getModel().getColumnCount()){
		    	 // Values are concatenated into the SQL as literals. Commas are removed so a
		    	 // formatted "1,500.00" becomes the number 1500.00.
		    	 sql = "insert into caf_productores_lineas_credito (id_cosecha,id_productor,id_linea_credito,interes,limite_aprobado)values("+FrameMain.idCosecha+","+id+"," +
		    	 		columns2.elementAt(i+3)+","+columns2.elementAt(i+1).toString().replaceAll(",", "")+"," +
		    	 		columns2.elementAt(i+2).toString().replaceAll(",", "")+")";
		      stmt.executeUpdate(sql);
		     }
		     
		     // Runs inside the same transaction, so an error here also undoes the producer row and
		     // the current-harvest lines.
		     insertarLineasCreditoClientes(id);

			 stmt.close(); 
			 FrameMain.Gt.COMMIT();
			 return true;
		 }
		 catch(Exception e){
			 try{ if(ps!=null) ps.close(); }catch(SQLException ex){}
			 try{ if(stmt!=null) stmt.close(); }catch(SQLException ex){}
			 FrameMain.Gt.ROLLBACK();
			 Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
			 return false;
		 }
	}
	 
	/**
	 * Adds zero-interest, zero-limit rows for this producer in every harvest except the current
	 * one. The SELECT pairs each other harvest with every credit line. For example, 3 harvests and
	 * 5 lines give 2*5=10 rows.
	 */
	private void insertarLineasCreditoClientes(String idProductor) throws Exception{
		String sql="";
		 // Errors propagate to Insertar, which rolls back.
		 Statement stmt=conn.createStatement();
		 sql = "insert into caf_productores_lineas_credito(id_cosecha,id_productor,id_linea_credito,limite_aprobado,interes) " +
		 		"SELECT A.ID_COSECHA,"+idProductor+",B.ID_LINEA_CREDITO,0,0 FROM CAF_COSECHAS A, CAF_LINEAS_CREDITO B WHERE A.ID_COSECHA <> "+FrameMain.idCosecha;
				  System.out.println(sql);
				  stmt.executeUpdate(sql);
				  stmt.close();
    }

	 /**
	  * Validates the required inputs in order (name, large-taxpayer choice, 1.5% retention choice)
	  * and focuses the first one missing.
	  */
	 private void jButton1_actionPerformed(ActionEvent e){
		 if(Campo2.getText().length()==0){
			 Ap.GetMessage("El nombre de el Productor no puede ser vacio !!!",3,"Mensaje de Sistema");
			 Campo2.grabFocus();
			 return;
		 }
		 if(Campo19.getSelectedIndex()==0){
			 Ap.GetMessage("Debe de elegir si el productor es GRAN COTRIBUYENTE !!!",3,"Mensaje de Sistema");
			 Campo19.grabFocus();
			 return;
		 }
		 if(aplicarRetencion2.getSelectedIndex()==0){
			 Ap.GetMessage("Debe de elegir si el productor aplicara para el descuentos del 1.5%",3,"Mensaje de Sistema");
			 aplicarRetencion2.grabFocus();
			 return;
		 }
		
			 // A cell still being edited has not reached columns2 yet. stopCellEditing pushes it
			 // through setValueAt before Insertar reads the vector. When no cell is being edited,
			 // getCellEditor returns null, and the resulting exception is ignored.
			 try{
				 jTable2.getCellEditor().stopCellEditing();
			 }catch(Exception ex){}
			 // The dialog closes only after a successful commit. On failure it stays open with the
			 // entered data so the user can retry.
			 if(Insertar()){
				 dispose();
			 }
	}

	 private void jButton2_actionPerformed(ActionEvent e)
	 {
		 // Re-enables Ventana before closing this dialog.
		 Ventana.setEnabled(true);
	     this.dispose();
	 }
	
	 private void Campo9_actionPerformed(ActionEvent e) {
	}
	 /**
	  * Returns the next producer id as text. MAX over an empty table gives SQL NULL, so the first
	  * producer gets "1". For example, a current max of 41 returns "42".
	  */
	 private String LoadMaxId(){
		 try (Statement stmt = conn.createStatement()) {
			String sql ="Select max(id_productor)  + 1 as max from caf_productores";
			System.out.println(sql);
			String MaxId="";
			ResultSet rs=stmt.executeQuery(sql);
			// The aggregate returns one row. The loop keeps the last value read.
			while(rs.next()){
				MaxId=rs.getString("max");
			}
			if(MaxId==null) MaxId="1";
			if(MaxId.equals("")) MaxId="1";		
			rs.close();
			stmt.close();
			return MaxId;
			
		} catch (Exception e) {
			 System.out.println(e);
		}
		// Reached only when the query fails, after the exception has been printed. Insertar treats
		// "0" as an error.
		return "0";
	 }
}
