/*
 * Shows a dialog that reads a name and inserts it into CAF_ESPECIAL_TIPO_MOVIMIENTOS, together
 * with an id it computes itself. jbInit builds the components, and the constructor takes the
 * shared connection from FrameMain. Ingresar calls jButton1_actionPerformed, which rejects an
 * empty name, then Insertar. Insertar first asks LoadMaxId for the next id, which is the current
 * maximum plus one, and then runs the insert. The dialog is disposed only when the insert
 * succeeds, and a two-column table model over a flat Vector is declared but not filled here.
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

public class ingresarTipoMovimiento extends JDialog
{

    /**
     * Source of the name: checked for zero length by the button handler and bound as the second
     * inserted value.
     */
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

    Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));

    /**
     * Flat storage for the table model, two cells per row in row order, with Nombrecolumns giving
     * the header texts.
     */
    Vector columns = new Vector(), Nombrecolumns = new Vector();

    /**
     * Cell (row, col) is element row*2+col, so row 1 column 1 is element 3; the row count is
     * size/2, so an odd final value is not shown as a row.
     */
    TableModel dataModel = new AbstractTableModel()
    {
      public int getColumnCount() { return 2; }
      public int getRowCount() { return (columns.size()/2); }
      public Object getValueAt(int row, int col) { return columns.elementAt(row*2+col); }
      public String getColumnName(int column) {
          return Nombrecolumns.elementAt(column).toString();
          }
      // Reads row 0 to choose the class, so an empty columns list makes elementAt throw.
      public Class getColumnClass(int c) {
          return getValueAt(0, c).getClass();
      }
      public boolean isCellEditable(int row, int col) {
          return false;
      }
      // Appends regardless of row and column, so setting a cell adds a new element rather than
      // replacing one.
      public void setValueAt(Object aValue, int row, int column) {
          columns.add(aValue);
      }
    };

    private JFrame Ventana = new JFrame();
    private String IdEmpresa = "";


    /**
     * Components are built before the connection is taken from FrameMain.conn; an exception in
     * either step is printed and the dialog is still created.
     */
    public ingresarTipoMovimiento(Frame parent, String title, boolean modal) {

        super(parent, title, modal);
        try {
            jbInit();
            setIconImage(Gt.iconoFrame);

            conn = FrameMain.conn;
            // centrar la ventana
            FrameMain.Gt.centerFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // With a null layout, setBounds fixes where the button and the panel go; the panel's
        // XYLayout uses the XYConstraints coordinates for the field and the label.
        this.getContentPane().setLayout( null );
        this.setSize( new Dimension(325, 130) );
        this.setTitle( "Nuevo Tipo Movimiento" );
        this.setFont( new Font("Verdana", Font.PLAIN, 11) );
        Campo2.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jLabel3.setText( "Nombre:" );
        jLabel3.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jPanel1.setBounds( new Rectangle(10, 5, 295, 45) );
        jPanel1.setBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED) );
        jPanel1.setLayout( xYLayout1 );
        jButton1.setText( "Ingresar" );
        jButton1.setBounds( new Rectangle(102, 60, 110, 25) );
        jButton1.setFont( new Font("Tahoma", Font.PLAIN, 13) );
        jButton1.setIcon( Ok );
        jButton1.addActionListener( new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed( e );
                }
            } );
        jPanel1.add( Campo2, new XYConstraints(70, 10, 205, 20) );
        jPanel1.add( jLabel3, new XYConstraints(10, 10, 50, 15) );
        this.getContentPane().add( jButton1, null );
        this.getContentPane().add( jPanel1, null );
    }

    public boolean Insertar() {
          try {
                 String sql = "";

                 // The id goes into the SQL text and only the name is bound. LoadMaxId runs before
                 // the statement is prepared, and it shows its own errors.
                 String maxId = LoadMaxId();
                 if (maxId == null) return false;
                 // With maxId "6" the text ends in VALUES(6,?), so only the name is left as a
                 // parameter.
                 sql = "INSERT INTO CAF_ESPECIAL_TIPO_MOVIMIENTOS(ID_TIPO_MOVIMIENTO,NOMBRE_TIPO_MOVIMIENTO)"+
                       "VALUES("+maxId+",?)";
                 // A failure in prepareStatement goes straight to the catch; once the statement
                 // exists, the finally closes it even when executeUpdate throws.
                 PreparedStatement stmt = conn.prepareStatement(sql);
                 try {
                     stmt.setString(1, Campo2.getText());
                     stmt.executeUpdate();
                 } finally {
                     stmt.close();
                 }
                 return true;
             } catch (SQLException e) {
                 Ap.GetMessage("Se produjo un Error:\n"+ e, 1, "Error de Base de Datos");

                      Gt.WriteLog(e.toString(),conn);
                 return false;
             }
    }



    private void jButton1_actionPerformed(ActionEvent e) {
      // Only a zero-length name is refused, so a name made only of spaces is inserted. When
      // Insertar returns false, the dialog stays open.
      if (Campo2.getText().length() == 0) {
          Ap.GetMessage("El nombre no puede ser vacia !!!", 3, "Mensaje de Sistema");
          Campo2.grabFocus();
      } else if (Insertar()) {
               this.dispose();
           }
    }


    /**
     * Re-enables the held Ventana frame before closing the dialog.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        Ventana.setEnabled(true);
        this.dispose();
    }

   /**
    * Returns the next id as text: the highest ID_TIPO_MOVIMIENTO plus one. It returns "1" when the
    * table has no rows and null, after showing the error, if the query fails.
    */
   private String LoadMaxId() {
       try {
               Statement stmt = null; ResultSet rs = null;
               stmt = conn.createStatement();
               try {
               // For existing ids 1, 2 and 5 the query yields 6, which getString returns as "6".
               String sql = "Select max(ID_TIPO_MOVIMIENTO) + 1 as max from CAF_ESPECIAL_TIPO_MOVIMIENTOS";
            // Writes the query text to standard output before running it.
            System.out.println(sql);
               String MaxId = "";
               rs = stmt.executeQuery( sql);
               // The aggregate gives one row, so the loop runs once and keeps that row's value.
               while (rs.next()) {
                     MaxId = rs.getString("max");
               }
               // On an empty table max() is NULL and NULL + 1 stays NULL, so getString returns
               // null and this line turns it into "1".
               if (MaxId == null) MaxId = "1";
               if (MaxId.equals("")) MaxId = "1";
               return MaxId;
               } finally {
                   // rs is still null when executeQuery threw, hence the check; stmt was created
                   // before this try, so it can always be closed.
                   if (rs != null) rs.close();
                   stmt.close();
               }
        } catch(Exception err) {
               System.out.println(err);
               Ap.GetMessage("Se produjo un Error:\n"+ err, 1, "Error de Base de Datos");
               return null;
        }
    }



}
