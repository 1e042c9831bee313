/*
 * Builds a Swing window where the user picks a cosecha, an optional calidad, an optional date
 * range, an optional buyer id and an output format, then runs the report named
 * reporteCuadroContratosCompleto. The constructor lays out the controls, copies the shared
 * connection from FrameMain, fills the cosecha and calidad combos from the database and sets the
 * date format. Each combo is paired with a Vector of ids kept at the same indexes as the displayed
 * names. Generar checks the dates and the cosecha, builds a parameter map of SQL fragments, ids,
 * dates and two image streams, and passes it to ReportManager.
 */
package Reportes;

import Cafe.FrameMain;

import Listas.ListaClientes;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import com.toedter.calendar.JDateChooser;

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

public class reporteCuadroContratoGeneral extends JFrame {
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton jButton1 = new JButton();
    /**
     * Null until the constructor copies FrameMain.conn; loadCosechas, loadCalidades and
     * ExecuteReport all depend on it.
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
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Parallel to nombreCosecha: the id at index i belongs to the name at combo index i.
     */
    private Vector idCosecha = new Vector();
    /**
     * Index 0 holds an empty string for the '-- Todas las Calidades --' entry; the ids follow from
     * index 1.
     */
    private Vector idCalidad = new Vector();
    private JComboBox nombreCalidad = new JComboBox();
    private JLabel jLabel8 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton2 = new JButton();
    private JTextField idComprador = new JTextField();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel10 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    private JDateChooser fechaInicio = new JDateChooser();
    private JDateChooser fechaFin = new JDateChooser();

    public reporteCuadroContratoGeneral() {
        try {
            jbInit();
            
            //se settea el icono del frame
            this.setIconImage(Gt.iconoFrame);
            
            //se obtiene la conexion a la base de datos
            this.conn = FrameMain.conn;

            //se centra el formulario en la pantalla
            Gt.centerFrame(this);
            
            // Needs conn set first; on a null connection createStatement throws, the method
            // catches it, shows a message and the combo stays empty.
            loadCosechas();
            
            loadCalidades();

            // Set here rather than in jbInit, after both loads; if anything earlier in the try
            // throws, these lines are skipped and the choosers keep their default format.
            fechaInicio.setDateFormatString("dd/MM/yyyy");
            fechaFin.setDateFormatString("dd/MM/yyyy");            
        } catch (Exception e) {
            // Any exception is only printed, and the steps after the failing one in the try do not
            // run.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Cuadro de Contratos General");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
        jButton1.setText("Generar");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        nombreCosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        nombreCalidad.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Calidad:");
        jLabel4.setText("Formato Salida:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.setText("jButton1");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              jButton2_actionPerformed(e);
          }
      });
        idComprador.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel1.setText("Comprador:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel10.setText("Fecha Hasta:");
        jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel9.setText("Fecha Desde:");
        // Absolute XYLayout positions; input rows sit 25 pixels apart: cosecha y 3, desde 28,
        // hasta 53, calidad 78, comprador 103, formato 128.
        jPanel1.add(fechaFin, new XYConstraints(103, 53, 140, 20));
        jPanel1.add(fechaInicio, new XYConstraints(103, 28, 140, 20));
        jPanel1.add(jLabel9, new XYConstraints(8, 33, 85, 15));
        jPanel1.add(jLabel10, new XYConstraints(8, 58, 90, 15));
        jPanel1.add(jLabel1, new XYConstraints(8, 108, 95, 15));
        jPanel1.add(idComprador, new XYConstraints(103, 103, 65, 20));
        jPanel1.add(jButton2, new XYConstraints(173, 103, 20, 20));
        jPanel1.add(formatoSalida, new XYConstraints(103, 128, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 83, 65, 15));
        jPanel1.add(nombreCalidad, new XYConstraints(103, 78, 205, 20));
        jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
        jPanel1.add(jLabel4, new XYConstraints(8, 133, 120, 15));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
        // Both panels start at x 110, right of the 100-wide image panel at x 5, and end at x 445
        // within the 460-wide layout.
        this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));

        // Generar passes the selected item's text, not its index, as the output format.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Non-empty text with a null date means the typed text did not parse as dd/MM/yyyy; an
        // empty field passes and is sent as an empty string.
        if((!((JTextField)fechaInicio.getDateEditor().getUiComponent()).getText().equals("")) && (fechaInicio.getDate()==null))
        {
            this.Ap.GetMessage("La fecha de Inicio no es valida.", 1, "");
            return;
        }
        if((!((JTextField)fechaFin.getDateEditor().getUiComponent()).getText().equals("")) && (fechaFin.getDate()==null))
        {
            this.Ap.GetMessage("La fecha de fin no es valida.", 1, "");
            return;
        }        
        
        // Checked before any parameter is built; with no selection elementAt(-1) would throw an
        // exception that the catch below would only print.
        if(nombreCosecha.getSelectedIndex()<0)
        {
            this.Ap.GetMessage("Debe seleccionar una cosecha.", 1, "");
            return;
        }
        
        try{
            try{

                // Always empty here; it is sent as rangoFecha while the dates go as fechaInicio
                // and fechaFin.
                String rangoFecha = "";          
                
                
                // Raw map from parameter name to value, holding both strings and the two image
                // InputStreams.
                Map parametros = new HashMap();
                
                //se agrega el filtro de calidad
                if(nombreCalidad.getSelectedIndex()>0)
                {
                  // Only a real calidad (index above 0) adds a SQL fragment; id 12 gives 'AND
                  // C.ID_TIPO_CAFE = 12 ', while the placeholder sends an empty string.
                  parametros.put("idCalidad", "AND C.ID_TIPO_CAFE = "+idCalidad.elementAt(nombreCalidad.getSelectedIndex())+" ");
                }
                else
                {
                  parametros.put("idCalidad", "");
                }
                 
                //se agrega el filtro de cosecha
                parametros.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());                 
                
                //Se establece el rango de fecha
                parametros.put("rangoFecha",rangoFecha);
                
                //se envía la imagen del tick
                parametros.put("check",this.getClass().getResource("/Reportes/Imagenes/check2.png").openStream());
                
                //se envía la imagen para los elementos excembotantes en el output
                parametros.put("equis",this.getClass().getResource("/Reportes/Imagenes/delete2.png").openStream());
                
                //se envía el id del cliente
                parametros.put("idCliente",idComprador.getText());                 
                
                // An empty editor sends an empty string; otherwise the earlier check guarantees a
                // non-null date, formatted by GeneralTools.convertDateToString.
                parametros.put("fechaInicio",((JTextField)fechaInicio.getDateEditor().getUiComponent()).getText().equals("")?"":GeneralTools.convertDateToString(fechaInicio.getDate()));
                
                parametros.put("fechaFin",((JTextField)fechaFin.getDateEditor().getUiComponent()).getText().equals("")?"":GeneralTools.convertDateToString(fechaFin.getDate()));  
                
                ReportManager rm = new ReportManager();
                // The map is sent with the format text ('Vista', 'Excel' or 'Pdf'), the shared
                // connection and the report name.
                rm.ExecuteReport("reporteCuadroContratosCompleto",formatoSalida.getSelectedItem().toString(),parametros,conn,2);
            }catch(Exception e1)
            {
                // Catches anything from building the map or running the report, such as a missing
                // check2.png or delete2.png making getResource return null, and only prints it to
                // standard output.
                System.out.println(e1);
            }
        }catch(Exception e1)
        {
            System.out.println(e1);
        }        
    }
    
    /**
     * Fills the combo with active cosechas (activo = 'A') by descending id, then selects the entry
     * equal to FrameMain.idCosecha; if none matches, indexOf gives -1 and the combo is left
     * without a selection. On error it prints the exception and shows it through FrameMain.Ap.
     */
    public void loadCosechas()
    {
        try (Statement stmt = conn.createStatement()) {
          ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
          while(rs.next()){
            idCosecha.add(rs.getString("id_COSECHA"));
            nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
          }    
          rs.close();
          stmt.close();
          
          nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
        }catch(Exception e){
          System.out.println(e);
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, ""); 
        }
    }
    
    /**
     * Puts the placeholder at index 0 of both the Vector and the combo before querying, then
     * appends each calidad with clasificacion 'T' by ascending id; on a database error only the
     * placeholder remains.
     */
    public void loadCalidades()
    {
        idCalidad.add("");
        nombreCalidad.addItem("-- Todas las Calidades --");
        try (Statement stmt = conn.createStatement()) {
          ResultSet rs = stmt.executeQuery("select ID_TIPO_CAFE, nombre_TIPO_CAFE from caf_tipos_cafes where clasificacion in ('T') order by id_tipo_cafe asc ");
          while(rs.next()){
            idCalidad.add(rs.getString("ID_TIPO_CAFE"));
            nombreCalidad.addItem(rs.getString("nombre_TIPO_CAFE"));
          }    
          rs.close();
          stmt.close();
        }catch(Exception e){
          System.out.println(e); 
        }
    }

    /**
     * Hands this frame, the connection and idComprador to ListaClientes; the five other text
     * fields are fresh and not stored, so this form reads back only idComprador.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        ListaClientes a = new ListaClientes(this,"",true,conn,idComprador,new JTextField(),new JTextField(),new JTextField(), new JTextField(),new JTextField());
        a.setVisible(true);
    }
}
