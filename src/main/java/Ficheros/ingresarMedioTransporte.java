/*
 * Lets the user add one means of transport to CAF_MEDIOS_TRANSPORTE through a small dialog with a
 * single name field. The constructor builds the widgets, takes FrameMain's shared connection and
 * centers the window. The button handler rejects an empty name and otherwise calls Insertar, which
 * gets the next key from LoadMaxId and inserts the key and the name. The dialog is disposed only
 * when Insertar returns true.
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

public class ingresarMedioTransporte extends JDialog 
  {
   private JTextField Campo2= new JTextField();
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
   Vector Nombrecolumns = new Vector ();
   /**
    * Two-column table model backed by the flat columns vector, two elements per row: getValueAt(2,
    * 1) reads element 5, and an odd trailing element is not counted because size/2 rounds down.
    * Headers come from Nombrecolumns by column index.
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
   /**
    * Frame that jButton2_actionPerformed re-enables; it is a new JFrame of its own, not the parent
    * passed to the constructor.
    */
   private JFrame Ventana = new JFrame();
   private String IdEmpresa = "";
   
  public ingresarMedioTransporte(Frame parent, String title, boolean modal)
    {
      super(parent, title, modal);
      try
        {
          jbInit();
          this.setIconImage(GeneralTools.iconoFrame);
          // Taken after jbInit; it must be set before the button can trigger Insertar, since both
          // queries run on it.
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
      this.getContentPane().setLayout(null);
          this.setSize(new Dimension(325, 130));
          this.setTitle("Nuevo Medio de Transporte");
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
      // Declared outside the try so the finally block can reach it; it stays null when LoadMaxId
      // fails or prepareStatement throws, and finally then skips the close.
      PreparedStatement stmt = null;
      try
	{
          String id = LoadMaxId();
          // LoadMaxId in this class only prints its exception, so this branch is where the user is
          // told that the key lookup failed.
          if(id == null)
            {
              Ap.GetMessage("Se produjo un Error al obtener el identificador",1,"Error de Base de Datos");
              return false;
            }
          // With id "8" this inserts the row (8, typed name); the id is part of the SQL text and
          // the name goes in as parameter 1.
          String sql ="INSERT INTO CAF_MEDIOS_TRANSPORTE(id_MEDIO_TRANSPORTE,NOMBRE_MEDIO_TRANSPORTE)VALUES("+id+",?)";          
	  stmt = conn.prepareStatement(sql);
	  stmt.setString(1, Campo2.getText());
	  stmt.executeUpdate();          
	  // Closed here on success and again in finally; the finally close swallows its own
	  // SQLException, so it cannot replace the result already returned.
	  stmt.close();          
	  return true;
	}
      catch(SQLException e)
	{
	  // Any SQLException from prepareStatement or executeUpdate shows the message, logs it through
	  // the connection and returns false, which keeps the dialog open.
	  Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
          Gt.WriteLog(e.toString(),conn);
	  return false;
	}
      finally
        {
          try
            {
              if(stmt != null)
                stmt.close();
            }
          catch(SQLException ex)
            {
            }
        }
    }
  private void jButton1_actionPerformed(ActionEvent e)
    {    
      // Only a zero-length name is refused; focus goes back to the field so the user can type one.
      if(Campo2.getText().length() == 0)
        {
           Ap.GetMessage("El nombre no puede ser vacia !!!",3 ,"Mensaje de Sistema");
           Campo2.grabFocus();
        }
      else
        {
          if(Insertar())
            {
              // Closes only after a successful insert; otherwise the dialog stays open with its
              // text.
              this.dispose();              
            }
        }
    }
  private void jButton2_actionPerformed(ActionEvent e) 
    {
      Ventana.setEnabled(true);
      this.dispose();
    }
  /**
   * Returns max(ID_MEDIO_TRANSPORTE)+1 as text, e.g. max 7 gives "8"; with no rows the NULL
   * becomes "1", and on any exception null comes back.
   */
  private String LoadMaxId()
    {
       try (Statement stmt = conn.createStatement())
	{
          String sql = "Select max(ID_MEDIO_TRANSPORTE) + 1 as max from CAF_MEDIOS_TRANSPORTE";
          System.out.println(sql);
          String MaxId = "";
          ResultSet rs = stmt.executeQuery(sql);
          // A MAX query returns a single row, so this loop assigns once; the empty-string start
          // value survives only if no row came back, and that case is also mapped to "1" below.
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
          return null;
        }
    }
  }
