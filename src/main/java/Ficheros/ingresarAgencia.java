/*
 * Adds one agency to CAF_AGENCIAS, taking the name typed by the user. Pressing the button checks
 * that the name is not empty, then calls Insertar. Insertar gets the next id from LoadMaxId and
 * runs an INSERT with the name bound as a parameter. The dialog closes only when the insert
 * succeeds; otherwise the error is shown and the dialog stays open for another try.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ingresarAgencia extends JDialog
{
	private JTextField Campo2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JTable jTable1 = null;
	private Connection conn = null;
    Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
    DefaultTableModel dtm = new DefaultTableModel();
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();
    Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
    Vector columns = new Vector();
    Vector Nombrecolumns = new Vector();
    // Table cells are kept flat in columns, two per row
    TableModel dataModel = new AbstractTableModel()
    {
    public int getColumnCount() { return 2; }
    public int getRowCount() { return columns.size()/2;}
    public Object getValueAt(int row, int col) {return columns.elementAt(2*row+col);}
    public String getColumnName(int column){return Nombrecolumns.elementAt(column).toString();}
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    public boolean isCellEditable(int row, int col) {return false;}
    public void setValueAt(Object aValue, int row, int column)
    {columns.add(aValue);}
	};
	private JFrame Ventana = new JFrame();
    private String IdEmpresa = "";

    public ingresarAgencia(Frame parent, String title, boolean modal)
	{
    	// The owner frame, title and modal flag go to JDialog before any setup. jbInit later
    	// replaces the title with its own text.
    	super(parent, title, modal);   
        try
		{
    	    jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            // The shared connection is read after the form is built. Nothing touches it until the
            // button is pressed.
            conn = Cafe.FrameMain.conn;
            FrameMain.Gt.centerFrame(this);
        }
        catch (Exception ex)
		{
    	    ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
	{
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(325,130));
        this.setTitle("Nueva Marca");
        this.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
        Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Nombre:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.setBounds(new Rectangle(10, 5, 295, 45));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jButton1.setText("Ingresar");
        jButton1.setBounds(new Rectangle(102, 60, 110, 25));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setIcon(Ok);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel1.add(Campo2, new XYConstraints(70, 10, 205, 20));
        jPanel1.add(jLabel3, new XYConstraints(10, 10, 50, 15));
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
    }
    /**
     * Returns false when the id could not be computed or the INSERT failed. In both cases the user
     * has already seen an error message.
     */
    public boolean Insertar()
    {
        try
	    {
            String maxId = LoadMaxId();
            // A null id means LoadMaxId's query failed and its message was already shown.
            if(maxId == null){return false;}
            // The computed id is written into the SQL text, while the name is bound as the only
            // parameter.
            String sql = "INSERT INTO CAF_AGENCIAS(" +
                         "id_AGENCIA," +
                         "NOMBRE_AGENCIA" +
                         ")" +
                         "VALUES(" +
                            maxId + "," +
                         "?" +
                         ")";
            PreparedStatement stmt = conn.prepareStatement(sql);
            try
            {
                stmt.setString(1, Campo2.getText());
                stmt.executeUpdate();
            }
            finally
            {
                // Closing in finally releases the statement even when executeUpdate throws.
                stmt.close();
            }
            return true;
        }
        catch(java.sql.SQLException e)
	    {
            Ap.GetMessage("Se produjo un Error:\n" + e,1,"Error de Base de Datos");
            Gt.WriteLog(e.toString(),conn);
            return false;
        }
    }

    private void jButton1_actionPerformed(ActionEvent e)
    {
        // An empty name is rejected and focus returns to the field, so no id is consumed.
        if(Campo2.getText().length() == 0)
        {
            Ap.GetMessage("El nombre no puede ser vacia !!!",3, "Mensaje de Sistema");
            Campo2.grabFocus();
        }
        else
        {
            if(Insertar()){this.dispose();}
        }
    }

    private void jButton2_actionPerformed(ActionEvent e)
    {
        Ventana.setEnabled(true);
        this.dispose();
    }
    private String LoadMaxId()
    {
        try (Statement stmt = conn.createStatement())
        {
            // Next id is the current highest plus one: stored ids 1, 2 and 5 give 6.
            String sql = "Select max(ID_AGENCIA) + 1 as max from CAF_AGENCIAS";
            System.out.println(sql);
            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            // The aggregate query yields one row, so the loop keeps that row's value.
            while (rs.next())
            {
                MaxId = rs.getString("max");
            }
            
            // An empty table makes MAX return NULL, which getString reports as null, so numbering
            // starts at "1".
            if(MaxId == null){MaxId = "1";}
            if(MaxId.equals("")){MaxId = "1";}

            rs.close();
            stmt.close();
            return MaxId;
        }
        catch (Exception ex){System.out.println(ex);Ap.GetMessage("Se produjo un Error:\n" + ex,1,"Error de Base de Datos");return null;}
    }
}
