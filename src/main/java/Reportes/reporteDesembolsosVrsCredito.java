/*
 * Builds a Swing window that takes a cosecha, an optional productor id and an output format, then
 * asks ReportManager to run the reporteDesembolsosVrsCredito report. The constructor lays out the
 * form, takes the shared connection from FrameMain and fills the cosecha combo from caf_cosechas.
 * loadCosechas keeps the idCosecha vector and the combo aligned by index, and the generate handler
 * relies on that to map the chosen name back to its id. A lookup button opens a productor list
 * dialog tied to the id field, and the generate button turns the inputs into a map of SQL
 * fragments and display values.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;


public class reporteDesembolsosVrsCredito extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    /**
     * Copied from FrameMain.conn in the constructor; the cosecha query, the lookup dialog and the
     * report run all use this one connection, and this class never closes it.
     */
    Connection conn = null;
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JPanel jPanel5 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel5 = new JLabel();
    private Vector VectorEmpresas = new Vector();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private String mesContable = "";
    /**
     * Holds the display names of active cosechas; entry i here belongs to entry i of idCosecha, so
     * the two must only be filled together, as loadCosechas does.
     */
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    private JTextField idProductor = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel8 = new JLabel();
    
    /**
     * Order matters: jbInit builds the widgets, then conn is taken from FrameMain, and only then
     * can loadCosechas query. If any step throws, the stack trace is printed, the frame still
     * exists, and every later step is skipped.
     */
    public reporteDesembolsosVrsCredito() {
        try {
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            conn=FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            }
            catch(Exception e) {
            e.printStackTrace();
            }
        }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Desembolsos vrs. Credito");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // getResource resolves relative to this class's package, so the image must be at
        // Reportes/Imagenes/Reporte.png on the classpath. If it is absent, getResource returns
        // null and the ImageIcon constructor throws, so the constructor's catch skips the
        // connection and cosecha loading.
        Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png")); 
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        nombreCosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        jButton2.setText("Generar Reporte");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        idProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Each XYConstraints gives x, y, width and height in pixels inside jPanel1; the small
        // lookup button sits at x 193, just right of the 85-pixel idProductor field that starts at
        // x 103.
        jPanel1.add(jLabel8, new XYConstraints(8, 58, 120, 15));
        jPanel1.add(formatoSalida, new XYConstraints(103, 53, 210, 20));
        jPanel1.add(jButton1, new XYConstraints(193, 28, 25, 20));
        jPanel1.add(jLabel4, new XYConstraints(8, 33, 90, 15));
        jPanel1.add(idProductor, new XYConstraints(103, 28, 85, 20));
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2, new XYConstraints(98, 5, 135, 25));
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
        // The selected item's text is passed unchanged as the output format to ExecuteReport, so
        // these three labels are exactly the values it receives.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
        }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Only idProductor belongs to this window; the five other text fields are created here and
        // never kept, so nothing written to them is visible afterwards.
        ListaProductores lp = new ListaProductores(this,"",true,conn,idProductor,new JTextField(),new JTextField(),new JTextField(),new JTextField(),new JTextField());
        lp.setVisible(true);
        }
    
    
    
    /**
     * Runs one query for active cosechas ordered by id_cosecha descending and appends each row to
     * both idCosecha and the combo, keeping their indexes aligned. It then preselects the entry
     * whose id equals FrameMain.idCosecha; if none matches, indexOf gives -1 and
     * setSelectedIndex(-1) leaves nothing selected. A failure is printed and shown through Ap, and
     * rows added before it stay in place.
     */
    public void loadCosechas() {
        try (Statement stmt = conn.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while (rs.next()) {
                idCosecha.add(rs.getString("id_COSECHA"));
                nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
                }
            rs.close();
            stmt.close();
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
            }
            catch( Exception e) {
                System.out.println(e);
                Ap.GetMessage(e.toString(), 1, "");
                }
         }

    /**
     * Builds the report's parameter map from the current selections. The cosecha id is found by
     * the combo's selected index; with nothing selected that index is -1, elementAt throws, and
     * the catch reports it instead of running the report.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
       try    {
               // This window has no date inputs, so rangoFecha is always passed as an empty
               // string.
               String rangoFecha="";
               Map parameters = new HashMap();
               parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());

               // Non-numeric text throws NumberFormatException, which the catch
               // below reports, so no report runs. Input " 42 " gives "AND A.ID_PRODUCTOR = 42
               // ", and the surrounding spaces keep the fragment apart when joined.
               if (idProductor.getText().trim().length()>0){
                   // the id is spliced into the report SQL, so only a number is accepted
                   parameters.put("idProductor", "AND A.ID_PRODUCTOR = "+Long.parseLong(idProductor.getText().trim())+" ");
                  }
               else{
                   // An empty string makes the spliced productor placeholder add no condition at
                   // all.
                   parameters.put("idProductor", "");
                  }
              
               
               parameters.put("rangoFecha", rangoFecha);
               // getSelectedItem returns the display name itself, passed as an Object, while the
               // id went in separately as idCosecha.
               parameters.put("nombreCosecha",nombreCosecha.getSelectedItem());
               ReportManager rm =new ReportManager();
               // The report name, the format label and this frame's connection are handed to
               // ReportManager together with the filled map.
               rm.ExecuteReport("reporteDesembolsosVrsCredito",formatoSalida.getSelectedItem().toString(),parameters,conn,2);
              }
        
        
        
        
        catch (Exception ex)
          {
              // Errors go to standard output and are shown to the user.
              System.out.println(ex);
              Ap.GetMessage(ex.toString(), 1, "");
           }
        
        }

}
