/*
 * Small window where the user picks a farm from a combo box and appends it, with quantity and
 * percentage set to zero, to the jalsaTorNuevo parent's in-memory columnsJalsaTorFincas list, then
 * asks the parent to refresh its table. Gt.loadIdFinca fills the combo with a "-- Elija --" entry
 * plus the farms; when idPadre is not empty, LoadTable reads the caf_especial_fincas row with that
 * ID_ESPECIAL_FINCA and preselects its farm. Saving writes nothing to the database here; it only
 * changes the parent's list.
 */
package JalsaTor;

import Beans.beanJalsaTorFincas;
import Beans.beansGenericoString;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class jalsaTorFincasNuevo extends JFrame 
{
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    private JLabel jLabel1 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
    private JLabel jLabel2 = new JLabel();
    private JTextField jTextField1 = new JTextField();
    private JTextField jTextField2 = new JTextField();
    private JLabel jLabel3 = new JLabel();
    /**
     * guardar writes into this window's list and table, so the parent must still be open when the
     * user saves.
     */
    private jalsaTorNuevo parent;    
    private String idPadre = "";
    private JComboBox idFinca = new JComboBox();
    private JLabel lblidFinca = new JLabel();
    private Connection conn;

    /**
     * idPadre must not be null, since equals is called on it; a null would throw and be caught and
     * printed below. The combo is filled before LoadTable so there are items to select.
     */
    public jalsaTorFincasNuevo(jalsaTorNuevo parent,Connection conn,String idPadre)
    {
        try 
        {
            this.parent = parent;    
            this.conn = conn;   
            this.idPadre = idPadre;
            jbInit();    
            this.setIconImage(GeneralTools.iconoFrame);   
            Gt.loadIdFinca(conn,idFinca,"-- Elija --");
            
            if(!idPadre.equals(""))
            {                                            
                LoadTable() ;
            }
            
            Gt.centerFrame(this);
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
        }    
    }

    private void jbInit() throws Exception 
    {
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(402, 165));
        this.setTitle("Nuevo Registro");
        jPanel1.setBounds(new Rectangle(5, 5, 385, 40));
        jPanel1.setLayout(xYLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jButton1.setText("Guardar");
        jButton1.setBounds(new Rectangle(5, 50, 65, 70));
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.setIcon(imprimir);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setBounds(new Rectangle(75, 50, 315, 70));
        jLabel1.setBorder(BorderFactory.createLineBorder(Color.black,1));
        lblidFinca.setText("Finca:");
        lblidFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
        
        
        
        jPanel1.add(idFinca, new XYConstraints(48, 8, 325, 20));
        jPanel1.add(lblidFinca, new XYConstraints(3, 13, 80, 15));
        this.getContentPane().add(jLabel1, null);
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jPanel1, null);
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton1_actionPerformed(e);   
            }
        });
    }

    public void LoadTable()
    {
        try
        {
            // Looks up the farm row by its own key ID_ESPECIAL_FINCA, bound as a string, and joins
            // CAF_FINCAS so only rows with an existing farm match.
            String sql = "select A.ID_ESPECIAL_FINCA,A.ID_ESPECIAL,A.ID_FINCA,A.CANTIDAD,A.PORCENTAJE,B.NOMBRE_FINCA from caf_especial_fincas A, CAF_FINCAS B where A.ID_FINCA = B.ID_FINCA AND    A.ID_ESPECIAL_FINCA = ? ";
            PreparedStatement stmt = conn.prepareStatement(sql);
            try
            {
                stmt.setString(1, idPadre);
                ResultSet rs = stmt.executeQuery();
                try
                {
                    // If several rows match, the last one's farm stays selected; with none, the
                    // combo keeps the selection it had after loading.
                    while ( rs.next()) 
                    {
                        // A non-editable JComboBox only changes its selection when one of its
                        // items equals the given object, so this match rests on
                        // beansGenericoString's equals with an empty name.
                        idFinca.setSelectedItem(new beansGenericoString(rs.getString("ID_FINCA"),""));
                    }
                }
                finally
                {
                    // The nested finally blocks close the result set and then the statement even
                    // when reading throws.
                    rs.close();
                }
            }
            finally
            {
                stmt.close();
            }
        }
        catch(Exception e)
        {
            // Any lookup error is shown in a message box and the window still opens with its
            // default selection.
            Ap.GetMessage(e.toString(), 1,"");        
        }        
    }


    private void jButton1_actionPerformed(ActionEvent e)
    {
        guardar();
    }

    public void guardar()
    {
        try
        {
            beanJalsaTorFincas bean = new beanJalsaTorFincas();
            // If the selected item's id is not a number, parseInt throws; the error is shown,
            // nothing is added and the window stays open.
            bean.setIdFinca(Integer.parseInt(((beansGenericoString) idFinca.getSelectedItem()).getId()));
            bean.setNombreFinca(((beansGenericoString) idFinca.getSelectedItem()).getNombre()); 
            bean.setCantidad(0.0);
            bean.setPorcentaje(0.0);
            
            // The bean is added before the parent is told to refresh, because the parent's table
            // reads this list when it redraws.
            this.parent.columnsJalsaTorFincas.add(bean);
            this.parent.fireTableJalsaTorFincas();               
            
            // Closed only after a successful add, so a failed save leaves the window open for
            // another choice.
            this.dispose();
            
        }
        catch(Exception e)
        {
            Ap.GetMessage(e.toString(), 1,"");        
        }
        
    }
}
