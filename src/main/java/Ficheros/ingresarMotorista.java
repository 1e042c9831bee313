/*
 * Adds one driver to CAF_MOTORISTAS from a dialog with a name field, a licence field and a combo
 * box of active transport companies. After jbInit builds the widgets and the shared connection is
 * taken from FrameMain, loadEmpresas fills the combo and the idEmpresas vector in the same order,
 * both starting with a blank entry. The button handler requires a name and a non-blank company.
 * Insertar then takes the next key from LoadMaxId and inserts the name, company id and licence.
 * The dialog is disposed only on a successful insert.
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
import javax.swing.JComboBox;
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

public class ingresarMotorista extends JDialog 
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
    * Flat two-column model: cell (row, col) is element 2*row+col of columns, so row 3 column 1 is
    * element 7. setValueAt appends regardless of position, and headers come from Nombrecolumns.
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
  /**
   * Company combo; item i names the company whose id is element i of idEmpresas, and item 0 is the
   * blank placeholder.
   */
  private JComboBox Campo5 = new JComboBox();
  private JTextField Campo3 = new JTextField();
  private JLabel jLabel6 = new JLabel();
  private JLabel jLabel5 = new JLabel();
   /**
    * Company ids in combo order; element 0 is "0" for the blank item, so an index taken from the
    * combo can be used directly here.
    */
   private Vector idEmpresas = new Vector();
   
   public ingresarMotorista(Frame parent, String title, boolean modal)
    {
      super(parent, title, modal);
      try
        {
          jbInit();
          this.setIconImage(GeneralTools.iconoFrame);
          conn = FrameMain.conn;
          FrameMain.Gt.centerFrame(this);
          // Must come after conn is set, since loadEmpresas queries through it; if the query
          // fails, only the blank entry is in the combo.
          loadEmpresas();
        }
      catch(Exception e)
        {
          e.printStackTrace();
        }
    }
  private void jbInit() throws Exception 
    {
      this.getContentPane().setLayout(null);
          // Null layout: the panel and button sit at their setBounds rectangles, and inside the
          // panel XYLayout places the fields and labels by their XYConstraints.
          this.setSize(new Dimension(346, 178));
          this.setTitle("Nuevo Motorista");
          this.setFont(new Font("Verdana", Font.PLAIN, 11));
      Campo2.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jLabel3.setText("Nombre:");
      jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jPanel1.setBounds(new Rectangle(10, 5, 310, 90));
      jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      jPanel1.setLayout(xYLayout1);
      jButton1.setText("Ingresar");
      jButton1.setBounds(new Rectangle(113, 105, 110, 25));
      jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jButton1.setIcon(Ok);
      jButton1.addActionListener(new ActionListener()
         {
          public void actionPerformed(ActionEvent e)
            {
              jButton1_actionPerformed(e);
            }           
         });
      Campo5.setFont(new Font("Tahoma", Font.PLAIN, 13));
      Campo3.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jLabel6.setText("Empresa:");
      jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jLabel5.setText("No. Licencia:");
      jPanel1.add(jLabel5, new XYConstraints(5, 35, 70, 15));
      jPanel1.add(jLabel6, new XYConstraints(5, 60, 70, 15));
      jPanel1.add(Campo3, new XYConstraints(80, 30, 210, 20));
      jPanel1.add(Campo5, new XYConstraints(80, 55, 210, 20));
      jPanel1.add(Campo2, new XYConstraints(80, 5, 210, 20));
      jPanel1.add(jLabel3, new XYConstraints(5, 10, 50, 15));
      this.getContentPane().add(jButton1, null);
      this.getContentPane().add(jPanel1, null);
    }
  public boolean Insertar()
    {
      try
	{
          String maxId = LoadMaxId();
          if(maxId == null){return false;}
          // The company id is looked up in idEmpresas by the combo's selected index, so choosing
          // index 2 inserts element 2 of idEmpresas; the name and licence are bound as parameters
          // 1 and 2.
          String sql ="INSERT INTO CAF_MOTORISTAS(id_MOTORISTA,NOMBRE_MOTORISTA,ID_EMPRESA_TRANSPORTE,NO_LICENCIA)VALUES("+maxId+",?,"+idEmpresas.elementAt(Campo5.getSelectedIndex())+",?)";          
	  PreparedStatement stmt = conn.prepareStatement(sql);
	  try
	    {
	  stmt.setString(1, Campo2.getText());
	  stmt.setString(2, Campo3.getText());
	  stmt.executeUpdate();          
	  // Closed here and again by finally; the finally close also runs when setString or
	  // executeUpdate throws, before the catch below reports the error.
	  stmt.close();          
	    }
	  finally
	    {
	      stmt.close();
	    }
	  return true;
	}
      catch(SQLException e)
	{
	  // Shows the error, logs it through the same connection, and returns false so the dialog
	  // stays open.
	  Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
          Gt.WriteLog(e.toString(),conn);
	  return false;
	}
    }
  private void jButton1_actionPerformed(ActionEvent e)
    {    
      if(Campo2.getText().length() == 0)
        {
           Ap.GetMessage("El nombre no puede ser vacia !!!",3 ,"Mensaje de Sistema");
           Campo2.grabFocus();
        }
      else
        {
          // Index 0 is the blank placeholder, whose id "0" would otherwise be inserted; the
          // licence field is not checked, so an empty licence goes in as an empty string.
          if(Campo5.getSelectedIndex() == 0)
            {
              Ap.GetMessage("Debe de seleccionar la empresa de transporte.",3 ,"Mensaje de Sistema");
              Campo2.grabFocus();        
            }
          else
            {
              if(Insertar())
                {
                  this.dispose();              
                }
            } 
        }
    }
  private void jButton2_actionPerformed(ActionEvent e) 
    {
      // Re-enables the Ventana frame, a separate JFrame created by this class, then closes the
      // dialog.
      Ventana.setEnabled(true);
      this.dispose();
    }
  private String LoadMaxId()
    {
       try (Statement stmt = conn.createStatement())
	{
          try
            {
          // Returns max(ID_motorista)+1 as text, e.g. 12 gives "13"; an empty table gives "1" and
          // any exception is shown and gives null.
          String sql = "Select max(ID_motorista) + 1 as max from CAF_motoristas";
          System.out.println(sql);
          String MaxId = "";
          ResultSet rs = stmt.executeQuery(sql);
          // MAX returns a single row, so this loop assigns once; the empty start value is kept
          // only if no row arrived, and it is then turned into "1".
          while(rs.next())
            {
              MaxId = rs.getString("max");
            }
          if(MaxId == null)
            MaxId = "1";
          if(MaxId.equals(""))
            MaxId = "1";
          rs.close();
          return MaxId;
            }
          finally
            {
              stmt.close();
            }
        }
       catch(Exception e)
        {
          System.out.println(e);
          // The error is shown here, so Insertar only has to return false when this method gives
          // null.
          Ap.GetMessage("Se produjo un Error:\n"+e,1,"Error de Base de Datos");
          return null;
        }
    }
  private void loadEmpresas() 
    {
      // The placeholder pair is added before the query, so index 0 exists even when the query
      // fails, and the button handler can reject it.
      idEmpresas.add("0");
      Campo5.addItem("");
      try (Statement stmt = conn.createStatement())
        {
          try
            {
          // Lists only companies with ACTIVO = 'A', sorted by name, so combo positions follow name
          // order and not the ids.
          String sql ="SELECT * FROM CAF_EMPRESAS_TRANSPORTE WHERE ACTIVO = 'A' ORDER BY NOMBRE_EMPRESA_TRANSPORTE";
          System.out.println(sql);
          ResultSet rs = stmt.executeQuery(sql);
          while(rs.next())
            {
              idEmpresas.add(rs.getString("ID_EMPRESA_TRANSPORTE"));
              Campo5.addItem(rs.getString("nombre_EMPRESA_TRANSPORTE"));                
            }
            rs.close();
            }
          finally
            {
            stmt.close();
            }
        }
      catch(SQLException e)
        {
         // A failed load is only printed; the combo then holds the blank entry plus any rows read
         // before the error.
         System.out.println(e);
        }
    }
  }
