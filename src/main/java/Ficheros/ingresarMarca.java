/*
 * Shows a small dialog that adds one brand row to CAF_MARCAS. The constructor builds the layout,
 * borrows the shared connection from FrameMain and centers the window. Clicking the button checks
 * that the name is not empty, then Insertar asks LoadMaxId for the next key and inserts it with
 * the typed name. The dialog closes only when the insert succeeds, so after a database error the
 * user stays in it and can retry.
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

public class ingresarMarca extends JDialog 
  {
   private JTextField Campo2= new JTextField();
   private JLabel jLabel3 = new JLabel();
   private JPanel jPanel1 = new JPanel();
   private XYLayout xYLayout1 = new XYLayout();
   private JButton jButton1 = new JButton();
   private JTable jTable1 = null; 
   /**
    * Set in the constructor from FrameMain.conn; every query in this dialog runs on that shared
    * connection, so it must be assigned before Insertar or LoadMaxId run.
    */
   private Connection conn = null;
   Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
   DefaultTableModel dtm = new DefaultTableModel();
   ApplicationMessages Ap = new ApplicationMessages();
   GeneralTools Gt = new GeneralTools();
   Icon Ok = new ImageIcon(this.getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
   Vector columns = new Vector();
   Vector Nombrecolumns = new Vector ();
   /**
    * Read-only two-column model over the flat columns vector: cell (row, col) is element
    * 2*row+col, so row 1 column 0 is element 2, and ten elements make five rows. setValueAt
    * ignores its coordinates and appends, so cells must be added in row order; headers come from
    * Nombrecolumns.
    */
   TableModel dataModel = new AbstractTableModel()
    {
      public int getColumnCount() 
        { 
          return 2;
        }
      public int getRowCount() 
        {
          return columns.size()/2;
        }
      public Object getValueAt(int row, int col) 
        {
          return columns.elementAt(2*row+col); 
        }
      public String getColumnName(int column) 
        {
          return Nombrecolumns.elementAt(column).toString();
        } 
      public Class getColumnClass(int c) 
        {
          return getValueAt(0, c).getClass();
        } 
      public boolean isCellEditable(int row, int col) 
        {
          return false;
        }
      public void setValueAt(Object aValue, int row, int column)
        {
          columns.add(aValue);
        }
    }; 
   private JFrame Ventana = new JFrame();
   private String IdEmpresa = "";
   
  public ingresarMarca(Frame parent, String title, boolean modal)
    {
      super(parent, title, modal);
      try
        {
          // jbInit runs first so the widgets exist; any exception from here on is only printed,
          // and conn stays null if the failure comes before FrameMain.conn is read.
          jbInit();
          this.setIconImage(GeneralTools.iconoFrame);
          conn = FrameMain.conn;
          FrameMain.Gt.centerFrame(this);
        }
      catch(Exception e)
        {
          e.printStackTrace();
        }
    }
  private void jbInit() throws Exception 
    {
      // Null layout, so the panel and button sit at the setBounds rectangles below; inside the
      // panel XYLayout places the label and field by their XYConstraints.
      this.getContentPane().setLayout(null);
          this.setSize(new Dimension(325, 130));
          this.setTitle("Nueva Marca");
          this.setFont(new Font("Verdana", Font.PLAIN, 11));
      Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jLabel3.setText("Nombre:");
      jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jPanel1.setBounds(new Rectangle(10, 5, 295, 45));
      jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      jPanel1.setLayout(xYLayout1);
      jButton1.setText("Ingresar");
      jButton1.setBounds(new Rectangle(102, 60, 110, 25));
      jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jButton1.setIcon(Ok);
      jButton1.addActionListener(new ActionListener()
         {
          public void actionPerformed(ActionEvent e)
            {
              jButton1_actionPerformed(e);
            }           
         });
      jPanel1.add(Campo2, new XYConstraints(70, 10, 205, 20));
      jPanel1.add(jLabel3, new XYConstraints(10, 10, 50, 15));
      this.getContentPane().add(jButton1, null);
      this.getContentPane().add(jPanel1, null);
    }
  public boolean Insertar()
    {
      try
	{
          String maxId = LoadMaxId();
          // LoadMaxId has already shown its own error message when it returns null, so this method
          // only reports failure.
          if(maxId == null)
            return false;
          // The key is part of the SQL text while the name is bound as parameter 1; with maxId
          // "42" the statement inserts (42, typed name).
          String sql ="INSERT INTO CAF_MARCAS(id_MARCA,NOMBRE_MARCA)VALUES("+maxId+",?)";          
	  PreparedStatement stmt = conn.prepareStatement(sql);
	  try
	    {
	      stmt.setString(1, Campo2.getText());
	      stmt.executeUpdate();          
	    }
	  finally
	    {
	      // Runs even when executeUpdate throws, so the statement is closed before the
	      // SQLException reaches the catch below.
	      stmt.close();          
	    }
	  return true;
	}
      catch(SQLException e)
	{
	  // Shows the error and writes it to the log through the same connection, then returns false
	  // so the dialog stays open.
	  Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
          Gt.WriteLog(e.toString(),conn);
	  return false;
	}
    }
  private void jButton1_actionPerformed(ActionEvent e)
    {    
      // An empty name is refused before any database call; a name made only of spaces passes,
      // since only length zero is checked.
      if(Campo2.getText().length() == 0)
        {
           Ap.GetMessage("El nombre no puede ser vacia !!!",3 ,"Mensaje de Sistema");
           Campo2.grabFocus();
        }
      else
        {
          if(Insertar())
            {
              // Disposed only after a successful insert; on false the typed name stays in the
              // field for another try.
              this.dispose();              
            }
        }
    }
  private void jButton2_actionPerformed(ActionEvent e) 
    {
      // Re-enables the Ventana frame held by this dialog, then closes the dialog.
      Ventana.setEnabled(true);
      this.dispose();
    }
  /**
   * Returns max(ID_MARCA)+1 as text, e.g. 41 gives "42". An empty table yields NULL, mapped to
   * "1"; any exception shows the error and returns null.
   */
  private String LoadMaxId()
    {
       try (Statement stmt = conn.createStatement())
	{
          String sql = "Select max(ID_MARCA) + 1 as max from CAF_MARCAS";
          System.out.println(sql);
          String MaxId = "";
          ResultSet rs = stmt.executeQuery(sql);
          while(rs.next())
            {
              MaxId = rs.getString("max");
            }
          if(MaxId == null)
            MaxId = "1";
          if(MaxId.equals(""))
            MaxId = "1";
          rs.close();
          stmt.close();
          return MaxId;
        }
       catch(Exception e)
        {
          System.out.println(e);
          Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
          return null;
        }
    }
  }
