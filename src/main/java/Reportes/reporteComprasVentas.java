/*
 * A Swing window that runs one of three purchases-and-sales reports for a chosen harvest. The
 * constructor builds the layout, takes the shared connection from FrameMain, loads the active
 * harvests into a name combo and a parallel id vector, and then fills the report format and output
 * format combos. "Generar Reporte" maps the selected report format to a report name. For the
 * general summary it also passes five compiled subreports as open streams and closes them once the
 * report call ends.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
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
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteComprasVentas extends JFrame
{	

    /**
     * loadCosechas must run after conn is assigned because it queries through it. Any exception
     * during setup is only printed, which leaves the window partly filled.
     */
    public reporteComprasVentas()
        {
            try
            {
                jbInit();
                this.setIconImage(GeneralTools.iconoFrame);
                conn = FrameMain.conn;
                Gt.centerFrame(this);

                loadCosechas();
                // The order of these three items is what jButton2_actionPerformed relies on: index
                // 0 runs the consolidated report, 1 runs the by-quality report and 2 runs the
                // general summary with its subreports.
                formato.addItem("Consolidado");
                formato.addItem("Por Calidad");
                formato.addItem("Cuadro General");

                // The selected item's text is what ExecuteReport receives as the output format.
                formatoSalida.addItem("Vista");
                formatoSalida.addItem("Excel");
                formatoSalida.addItem("Pdf");
                formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel3 = new JLabel();
    Connection conn = null;
    private JPanel jPanel3 = new JPanel();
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
     * Element i is the id of the harvest shown at index i of nombreCosecha, and the report reads
     * it back by the selected index.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    private JComboBox formato = new JComboBox();
    private JLabel jLabel8 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();
    private JLabel jLabel4 = new JLabel();


    /**
     * All positions are absolute XYLayout coordinates. The combo items are not added here but in
     * the constructor, after the harvests load.
     */
    private void jbInit() throws Exception
    {
            this.getContentPane().setLayout(xYLayout1);
            this.setTitle("Reporte de Compras y Ventas");
            jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel1.setLayout(xYLayout1);
            this.setSize(498, 363);
            this.xYLayout1.setWidth(498);
            this.xYLayout1.setHeight(363);
            // Resolved relative to the Reportes package, so the image is looked up at
            // Reportes/Imagenes/Reporte.png on the classpath.
            Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));


            this.jLabel3.setText("Compras y Ventas");
            
            this.jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
            this.jLabel3.setBackground(Color.blue);
            jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel3.setBackground(Color.white);
            jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel4.setLayout(xYLayout3);
            jPanel5.setLayout(gridLayout1);
            jPanel5.setBackground(Color.white);
            this.jLabel5.setIcon(splashIcon);

            nombreCosecha.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel7.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel7.setText("Cosecha:");
            jButton2.setText("Generar Reporte");
            jButton2.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jButton2.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jButton2_actionPerformed(e);
                }
            }
        );
            formato.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel8.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel8.setText("Formato:");
            jPanel1.add(formatoSalida, new XYConstraints(113, 58, 205, 20));
            jPanel1.add(jLabel8, new XYConstraints(8, 38, 65, 15));
            jPanel1.add(formato, new XYConstraints(113, 33, 140, 20));
            jPanel1.add(jLabel7, new XYConstraints(8, 13, 65, 15));
            jPanel1.add(nombreCosecha, new XYConstraints(113, 8, 205, 20));
            jPanel1.add(jLabel4, new XYConstraints(8, 63, 120, 15));
            jPanel5.add(jLabel5, null);
            getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
            jPanel4.add(jButton2, new XYConstraints(118, 5, 135, 25));
            getContentPane().add(jPanel4, new XYConstraints(110, 280, 375, 40));
            jPanel3.add(jLabel3, null);
            getContentPane().add(jPanel3, new XYConstraints(110, 5, 375, 30));
            getContentPane().add(jPanel1, new XYConstraints(110, 40, 375, 235));
            jLabel4.setText("Formato Salida:");
            jLabel4.setFont(new Font("Tahoma",  Font.PLAIN, 13));
        }

    /**
     * Active harvests are read newest id first. Each row adds its id and its name together so the
     * vector and the combo stay aligned.
     */
    public void loadCosechas()
    {
         try (Statement stmt = conn.createStatement())
         {
            ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
            while(rs.next())
            {
               idCosecha.add(rs.getString("id_COSECHA"));
               nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
            }
            rs.close();
            stmt.close();

            // When FrameMain.idCosecha is not among the loaded ids, indexOf gives -1 and the combo
            // is left with no selection.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
         }
         catch (Exception e){  System.out.println(e); FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");   }
    }


    /**
     * Only the harvest id is sent as a parameter. Any exception, such as having no harvest
     * selected, is printed and shown, and no report runs.
     */
    private void jButton2_actionPerformed(ActionEvent e)
        {
             try
             {
                Map map = new HashMap();

                map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
               
                ReportManager rm = new ReportManager();
                // The three checks test one index value, so at most one report runs. Index 0 runs
                // "reporteComprasVentasConsolidado" and index 1 runs "reporteComprasVentas".
                if(formato.getSelectedIndex() == 0) rm.ExecuteReport("reporteComprasVentasConsolidado",formatoSalida.getSelectedItem().toString(),map, conn,2);
                if(formato.getSelectedIndex() == 1) rm.ExecuteReport("reporteComprasVentas",formatoSalida.getSelectedItem().toString(),map, conn,2);
                if(formato.getSelectedIndex() == 2) 
                {
                    try
                    {
                    // The leading slash resolves each path from the classpath root. The subreports
                    // go into the same map as the harvest id, keyed by name, as open InputStreams.
                    // If a resource is not found, getResource returns null and the call fails
                    // here. The finally block still closes the streams opened before that point,
                    // and the outer catch then reports the error.
                    map.put("reporteComprasVentasCuadro_Bolsa", getClass().getResource("/Tools/Reportes/reporteComprasVentasCuadro_Bolsa.jasper").openStream());
                    map.put("reporteComprasVentasCuadro_Contratos", getClass().getResource("/Tools/Reportes/reporteComprasVentasCuadro_Contratos.jasper").openStream());
                    map.put("reporteComprasVentasCuadro_Compras", getClass().getResource("/Tools/Reportes/reporteComprasVentasCuadro_Compras.jasper").openStream());
                    map.put("reporteComprasVentasCuadro_ComprasOro", getClass().getResource("/Tools/Reportes/reporteComprasVentasCuadro_ComprasOro.jasper").openStream());
                    map.put("reporteComprasVentasCuadro_Totales", getClass().getResource("/Tools/Reportes/reporteComprasVentasCuadro_Totales.jasper").openStream());
                    rm.ExecuteReport("reporteComprasVentasCuadro",formatoSalida.getSelectedItem().toString(),map, conn,2);
                    }
                    finally
                    {
                        // This runs whether the report succeeded or failed. Only InputStream
                        // values are closed, so the idCosecha string in the same map is skipped.
                        for (Object v : map.values())
                        {
                            if (v instanceof InputStream)
                            {
                                // A failure while closing one stream is printed, and the loop goes
                                // on to close the remaining streams.
                                try { ((InputStream) v).close(); } catch (Exception ce) { System.out.println(ce); }
                            }
                        }
                    }
                }
            }
             catch(Exception ex){System.out.println(ex); Ap.GetMessage("No se pudo generar el reporte: " + ex, 1, "");}

        }

}
