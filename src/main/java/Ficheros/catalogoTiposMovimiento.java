/*
 * Shows the movement types stored in CAF_ESPECIAL_TIPO_MOVIMIENTOS and lets the user view, update
 * and delete them, or open a dialog to add one. The constructor takes the shared connection from
 * FrameMain, builds the form, and has LoadTable fill the Vectors behind the table. Picking a row
 * runs SelectValue to fill the detail fields and sets SelectedItem. The edit and delete buttons
 * then unlock one of two confirm buttons that sit in the same spot. Confirming runs the SQL change
 * and reloads the table.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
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

public class catalogoTiposMovimiento extends JFrame
{
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTable jTable1 = new JTable();
	private Connection conn = null;
    public Object[] EncabezadosColumnas = {"Codigo", "Nombre de Cliente"};
    public Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel();
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    /**
     * Set true when a row is picked and false by CleanDetail. The edit and delete buttons refuse
     * to act while it is false.
     */
    public boolean SelectedItem = false;
	private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JTextField Campo1 = new JTextField();
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    private JButton jButton4 = new JButton();
    private JButton jButton5 = new JButton();
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    Vector columns = new Vector();
    Vector Nombrecolumns = new Vector();
    // Table cells are kept flat in columns, two per row
    TableModel dataModel = new AbstractTableModel()
    {
    public int getColumnCount() { return 2; }
    // Rows are half the flat list, so 10 stored strings make 5 rows.
    public int getRowCount() { return columns.size()/2;}
    // Row r, column c sits at index 2r+c, so row 3, column 1 reads element 7.
    public Object getValueAt(int row, int col) {return columns.elementAt(2*row+col);}
    public String getColumnName(int column){return Nombrecolumns.elementAt(column).toString();}
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    public boolean isCellEditable(int row, int col) {return false;}
    // Appends to the end rather than writing at the cell's index. isCellEditable is always false,
    // so the table itself never calls this.
    public void setValueAt(Object aValue, int row, int column)
    {columns.add(aValue);}
	};
	private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    /**
     * Assigned only inside the selection listener, so it is still null until the first row is
     * picked. Eliminar runs only after SelectedItem was set by that same listener.
     */
    private ListSelectionModel lsm = null;
    private JLabel jLabel4 = new JLabel();
    private JTextField Campo2 = new JTextField();
    private JComboBox Campo4 = new JComboBox();
    private String IdEmpresa = "";

	public catalogoTiposMovimiento() 
	{
		try 
		{
			// Uses the application-wide connection, which must already be open because LoadTable
			// queries it right away. Any exception here is only printed, so the frame can still
			// appear half built.
			this.conn = Cafe.FrameMain.conn;
			jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
			LoadTable();
            FrameMain.Gt.centerFrame(this);
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception 
	{
		// Null layout: every panel is placed by the absolute bounds given below.
		this.getContentPane().setLayout(null);
        this.setSize(new Dimension(635,243));
        this.setTitle("Fichero de Tipos de Movimiento");
        jPanel3.setLayout(xYLayout3);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBounds(new Rectangle(330, 5, 295, 90));
        jScrollPane1.setBounds(new Rectangle(5, 5, 320, 195));
        jPanel2.setLayout(xYLayout2);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jTable1_mouseClicked(e);
			}
		});
        jLabel2.setText("C\u00f3digo:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Nombre:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
        // Both confirm buttons stay disabled until an edit or delete mode is chosen.
        jButton1.setEnabled(false);
        jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
        jButton2.setEnabled(false);
        jPanel1.add(Campo4, new XYConstraints(70, 55, 110, 20));
        jPanel1.add(Campo2, new XYConstraints(70, 30, 210, 20));
        jPanel1.add(jLabel4, new XYConstraints(5, 60, 50, 15));
        jPanel1.add(Campo1, new XYConstraints(70, 5, 45, 20));
        jPanel1.add(jLabel3, new XYConstraints(5, 35, 50, 15));
        jPanel1.add(jLabel2, new XYConstraints(5, 10, 50, 15));
        jPanel2.add(jButton5, new XYConstraints(130, 10, 40, 30));
        jPanel2.add(jButton4, new XYConstraints(185, 10, 40, 30));
        jPanel2.add(jButton3, new XYConstraints(75, 10, 40, 30));
        // jButton1 (confirm update) and jButton2 (confirm delete) share the same bounds. Only one
        // is made visible at a time by the SetEditable methods.
        jPanel3.add(jButton1, new XYConstraints(128, 5, 35, 30));
        jPanel3.add(jButton2, new XYConstraints(128, 5, 35, 30));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
		jScrollPane1.getViewport().add(jTable1, null);
		this.getContentPane().add(jScrollPane1, null);
        ListSelectionModel rowSM = jTable1.getSelectionModel();
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        // The code field is never editable. It is filled only from the picked row and then used as
        // the key in the UPDATE and DELETE.
        Campo1.setEditable(false);
        rowSM.addListSelectionListener(new ListSelectionListener() 
		{
            public void valueChanged(ListSelectionEvent e) 
			{
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;

                lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) 
				{
                    System.out.println("No rows are selected.");
                } 
				else 
				{
                    TableModel model1 = jTable1.getModel();    
                    // No row sorter is set here, so the view row index equals the model row used
                    // to read column 0.
                    int selectedRow = lsm.getMinSelectionIndex();
                    Object data = model1.getValueAt(selectedRow, 0);
                    // Column 0 holds the code, which SelectValue uses to reload the full record.
                    // SetNotEditable then cancels any edit or delete mode that was in progress.
                    SelectValue(data.toString());
                    SelectedItem = true;
                    SetNotEditable();
                }
            }
        });
        Icon Delete = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
        Icon Edit = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
        Icon New = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
        Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
        // On close, the table data Vectors are emptied.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jButton4.setToolTipText("Eliminar Registro");
        Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Campo4.setEnabled(false);
        Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        Campo2.setEditable(false);
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Estado:");
        jButton1.setIcon(Ok);
        jButton2.setIcon(Ok);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jButton5.setToolTipText("Actualizar Registro");
        jButton3.setToolTipText("Nuevo Registro");
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBounds(new Rectangle(330, 100, 295, 45));
        Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel2.setBounds(new Rectangle(330, 150, 295, 50));
        jButton4.setIcon(Delete);
        jButton5.setIcon(Edit);
        jButton3.setIcon(New);
        // The blank first item lets CleanDetail show no state. jButton1 refuses to save while it
        // is selected.
        Campo4.addItem("");
        Campo4.addItem("Activo");
        Campo4.addItem("Inactivo");
	}
	/**
	 * Rebuilds the table from the database, newest code first (ORDER BY ... DESC). It refills the
	 * flat Vector two strings per row, installs dataModel, and reapplies the column widths and
	 * header style. SQL errors are only printed.
	 */
	private void LoadTable() {
       try (Statement stmt = conn.createStatement()) 
	   {
           ResultSet rs = stmt.executeQuery("select * from CAF_ESPECIAL_TIPO_MOVIMIENTOS ORDER BY ID_TIPO_MOVIMIENTO DESC");
           // Both Vectors are cleared first so repeated loads do not append duplicate rows or
           // headers.
           columns.removeAllElements();
           Nombrecolumns.removeAllElements();
           Nombrecolumns.add("C\u00f3d.");
           Nombrecolumns.add("Nombre");
           while (rs.next()) 
	       {
               columns.add(rs.getString("ID_TIPO_MOVIMIENTO"));
               columns.add(rs.getString("NOMBRE_TIPO_MOVIMIENTO"));
           }
           rs.close();
           stmt.close();
           jTable1.setModel(dataModel);
           // Columns are looked up by their header text. The widths 40 and 260 total 300, which
           // fits the 320-wide scroll pane because auto-resize is off.
           jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
           jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(260);
           jTable1.setRowHeight(20);
           jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
           // The header renderer draws header cells centred, bold and on a grey background.
           DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
           tcr.setHorizontalAlignment(tcr.CENTER);
           tcr.setBackground(new Color(224, 223, 227));
           tcr.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
           tcr.setBorder(jTable1.getBorder());
           JTableHeader tj = jTable1.getTableHeader();
           tj.setDefaultRenderer(tcr);
       } 
	   catch (SQLException e) 
	   {
           System.out.println(e);
       }
    }
    /**
     * Loads one record by code into the detail fields. ACTIVO equal to "A" shows "Activo", and any
     * other value shows "Inactivo". If no row matches, the fields keep their previous contents.
     */
    public void SelectValue(String code) {
       try (Statement stmt = conn.createStatement()) 
		{
           ResultSet rs = stmt.executeQuery("select * FROM CAF_ESPECIAL_TIPO_MOVIMIENTOS WHERE ID_TIPO_MOVIMIENTO = " + code);
           while (rs.next()) 
		   {
               Campo1.setText(rs.getString("ID_TIPO_MOVIMIENTO"));
               Campo2.setText(rs.getString("NOMBRE_TIPO_MOVIMIENTO"));
               if(rs.getString("ACTIVO").equals("A")){Campo4.setSelectedItem("Activo");}
               else{Campo4.setSelectedItem("Inactivo");}
           }
           rs.close();
           stmt.close();
       } 
	   catch (SQLException e) 
	   {
           System.out.println(e);
       }
    }
    /**
     * Update mode: the name and state become editable, and the update confirm button is shown and
     * enabled.
     */
    private void SetEditableUpdate()
    {   
        Campo2.setEditable(true);
        Campo4.setEnabled(true);

        jButton1.setEnabled(true);
        jButton2.setEnabled(false);
        jButton1.setVisible(true); 
        jButton2.setVisible(false);
    }
    /**
     * Delete mode: the fields are locked, and only the delete confirm button is shown and enabled.
     */
    private void SetEditableDelete()
    {
        Campo2.setEditable(false);
        Campo4.setEnabled(false);

        jButton1.setEnabled(false);
        jButton2.setEnabled(true);
        jButton1.setVisible(false); 
        jButton2.setVisible(true);
    }
    /**
     * Neutral state: the fields are locked and both confirms are disabled. jButton1 stays visible,
     * so the shared spot is not blank.
     */
    private void SetNotEditable()
    {
        Campo2.setEditable(false);
        Campo4.setEnabled(false);

        jButton1.setEnabled(false);
        jButton2.setEnabled(false);
        jButton1.setVisible(true); 
        jButton2.setVisible(false);
    }
    /**
     * Selecting "" matches the blank combo item added in jbInit.
     */
    public void CleanDetail()
    {
        Campo2.setText("");
        Campo1.setText("");
        Campo4.setSelectedItem("");
        SelectedItem = false;
    }
    private void jButton5_actionPerformed(ActionEvent e) 
	{
        if(SelectedItem)
        {        
            SetEditableUpdate();
        }
        else{Ap.GetMessage("No ha seleccionado ningun Registro !!!",2, "Mensaje");}
    }

    private void jButton4_actionPerformed(ActionEvent e) 
	{
        if(SelectedItem){SetEditableDelete();}
        else{Ap.GetMessage("No ha seleccionado ningun Registro !!!",2, "Mensaje");}
    }

    /**
     * The code from Campo1 goes into the WHERE clause, while the name and state are bound as
     * parameters. The state is stored as its first letter, so "Activo" becomes "A" and "Inactivo"
     * becomes "I". This needs a non-empty selection, which jButton1 checks before calling. Errors
     * are logged through Gt.WriteLog, shown to the user, and return false.
     */
    private boolean Actualizar() 
	{
         try 
		 {
             String sql =   "UPDATE CAF_ESPECIAL_TIPO_MOVIMIENTOS SET " +
                            "NOMBRE_TIPO_MOVIMIENTO = ?, " +
                            "ACTIVO = ? " +
                            "where ID_TIPO_MOVIMIENTO = " + Campo1.getText() + "";
             System.out.println(sql);
             PreparedStatement stmt = conn.prepareStatement(sql);
             try
             {
                 stmt.setString(1, Campo2.getText());
                 stmt.setString(2, Campo4.getSelectedItem().toString().substring(0,1));
                 stmt.executeUpdate();
             }
             finally
             {
                 // Closing in finally releases the statement even when executeUpdate throws.
                 stmt.close();
             }
             return true;
         } 
		 catch (SQLException e) 
		 {
             System.out.println(e);
             Gt.WriteLog(e.toString(),conn);
             Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
             return false;
         }
    }

    private boolean Eliminar() 
	{
         // Deletes the record whose code is in Campo1. On a database error, GetBdMessage turns the
         // error code into a message and the method returns false.
         try (Statement stmt = conn.createStatement()) 
		 {
             String sql = "delete  from CAF_ESPECIAL_TIPO_MOVIMIENTOS where ID_TIPO_MOVIMIENTO = " + Campo1.getText() + "";
             System.out.println(sql);
             stmt.executeUpdate(sql);
             stmt.close();         
         } 
		 catch (SQLException e) 
		 {
             System.out.println(e + " " + e.getErrorCode());
             Gt.WriteLog(e.toString(),conn);
             Ap.GetBdMessage(e.getErrorCode());
             return false;
         }    
         // Clearing the selection fires the listener with an empty selection, which only prints a
         // message.
         lsm.clearSelection();
         return true;
    }
    /**
     * Checks the name first, then the state, and focuses the first empty field. Only after a
     * type-4 confirmation, which returns the user's answer, does it update. It then reloads and
     * locks the form, whether or not the update succeeded.
     */
    private void jButton1_actionPerformed(ActionEvent e) 
	{
        if(Campo2.getText().length() == 0)
        {
            Ap.GetMessage("El nombre no puede ser vacia !!!",3, "Mensaje de Sistema");
            Campo2.grabFocus();
        }
        else if(Campo4.getSelectedItem().toString().length() == 0)
        {
            Ap.GetMessage("El estado no puede ser vacio !!!",3, "Mensaje de Sistema");
            Campo4.grabFocus();
        }
        else
        {
            if(Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4, "Mensaje de Sistema"))
            {
                Actualizar();
                LoadTable();
                SetNotEditable();
            }
        }
    }

    /**
     * After a confirmed delete, it reloads the list and clears the detail fields. SelectedItem is
     * reset so edit and delete need a new pick.
     */
    private void jButton2_actionPerformed(ActionEvent e) 
	{
        if(Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4, "Mensaje de Sistema"))
        {
            Eliminar();
            LoadTable();
            CleanDetail();
            SelectedItem = false;
            SetNotEditable();
        }
    }
    /**
     * Opens the add dialog with true as its third argument. The reload and reset below run once
     * setVisible returns.
     */
    private void jButton3_actionPerformed(ActionEvent e) 
	{
        ingresarTipoMovimiento myFrame = new ingresarTipoMovimiento(this,"Nuevo Estado",true);
        myFrame.setVisible(true);
        CleanDetail();
        Campo1.setText("");
        SetNotEditable();
        LoadTable();
        // lsm is null when no row has been picked since the frame opened.
        if (lsm != null) 
		{
            lsm.clearSelection();
        }
    }
    private void this_windowClosing(WindowEvent e) 
	{
        columns.removeAllElements();
        Nombrecolumns.removeAllElements();
    }
    private void jTable1_mouseClicked(MouseEvent e) 
	{
    }
}
