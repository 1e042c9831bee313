/*
 * A Swing window that collects filters for the coffee purchases report and runs it through
 * ReportManager. The constructor lays out the form, takes the shared connection from FrameMain,
 * fills the purchase class combo and then the harvest combo, so the connection must be set before
 * either load runs. The harvest names shown in nombreCosecha and the ids kept in idCosecha are
 * parallel lists that are matched by position. The small button opens a producer list that fills
 * codigoPartida. "Generar Reporte" turns every filter into a map of SQL fragments and values for
 * the "reporteCompras" report.
 */
package Reportes;

import Beans.beansComprasClases;

import Cafe.FrameMain;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class reporteComprasCafe extends JFrame
{	

    /**
     * idTipoCompra is stored before jbInit because jbInit reads it to choose the window title and
     * header: "1" gives the general captions and any other value gives the "Locales" ones. If any
     * setup step throws, the exception is only printed and the frame is still built with whatever
     * was loaded up to that point.
     */
    public reporteComprasCafe(String _idTipoCompra)
        {
            try
            {
                idTipoCompra = _idTipoCompra;
                jbInit();
                this.setIconImage(GeneralTools.iconoFrame);
                // The connection is taken after the layout is built and before the two loading
                // calls, because both of them query through it.
                conn = FrameMain.conn;
                Gt.centerFrame(this);
                // jButton2_actionPerformed treats index 0 of this combo as "no class filter" and
                // casts every other entry to beansComprasClases, so the "- Todas -" entry and the
                // bean items must stay in that arrangement.
                Gt.loadClaseCompras(conn, idClaseCompra, "- Todas -");

                loadCosechas();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    /**
     * calendarPanel2 holds the document end date and calendarPanel the start date. Each picker's
     * text, in yyyy/MM/dd form, is pasted directly into the SQL fragments built when the report is
     * generated.
     */
    private JPanelDatePicker  calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanelDatePicker  calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JPanelDatePicker  fechaPagoInicio = new JPanelDatePicker("yyyy/MM/dd");
    private JPanelDatePicker  fechaPagoFin = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    Connection conn = null;
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JPanel jPanel5 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel5 = new JLabel();
    private Vector VectorEmpresas = new Vector();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private String mesContable = "";
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Element i is the id of the harvest shown at index i of nombreCosecha. The report reads the
     * id back by the selected index.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JButton jButton1 = new JButton();
    private JLabel jLabel8 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    /**
     * Also passed unchanged to the report as the idTipoCompra parameter.
     */
    private String idTipoCompra = "";
    private JLabel jLabel10 = new JLabel();
    private JComboBox formatoSalida = new JComboBox();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private JComboBox idClaseCompra = new JComboBox();
    private JLabel jLabel11 = new JLabel();

    /**
     * Positions and sizes are absolute XYLayout coordinates inside a window of fixed size 498 by
     * 363. The output format items added near the end are what the report call later receives as
     * the format text.
     */
    private void jbInit() throws Exception
    {
            this.getContentPane().setLayout(xYLayout1);
            if(idTipoCompra.equals("1")) this.setTitle("Reporte de Compras de Cafe");
            else this.setTitle("Reporte de Compras de Cafe Locales");
            jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel1.setLayout(xYLayout1);
            this.setSize(498, 363);
            this.xYLayout1.setWidth(498);
            this.xYLayout1.setHeight(363);
            // Without a leading slash the path is resolved relative to the Reportes package, so
            // the image is looked up at Reportes/Imagenes/Reporte.png on the classpath.
            Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
            this.jLabel2.setText("Fecha Fin (Documento):");
            this.jLabel2.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            if(idTipoCompra.equals("1")) this.jLabel3.setText("Compras de Cafe");
            else this.jLabel3.setText("Compras de Cafe Locales");
            this.jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
            this.jLabel3.setBackground(Color.blue);
            jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel3.setBackground(Color.white);
            jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel4.setLayout(xYLayout3);
            jPanel5.setLayout(gridLayout1);
            jPanel5.setBackground(Color.white);
            this.jLabel5.setIcon(splashIcon);
            calendarPanel.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
            jLabel6.setText("Fecha Inicio (Documento):");
            jLabel6.setFont(new Font("Tahoma",  Font.PLAIN, 13));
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
            codigoPartida.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel4.setText("Productor:");
            jLabel4.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jButton1.setText("jButton1");
            jButton1.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jButton1_actionPerformed(e);
                }
            }
        );
            jLabel8.setText("Fecha Inicio (Pago):");
            jLabel8.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel9.setText("Fecha Fin (Pago):");
            jLabel9.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel10.setText("Formato Salida:");
            jLabel10.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
            calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
            calendarPanel2.setTextFieldEditable(false);
            calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
            calendarPanel.setTextFieldEditable(false);
            fechaPagoFin.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            fechaPagoFin.setLabelPreferedSize(new Dimension(0, 0));
            fechaPagoFin.setTextFieldEditable(false);
            fechaPagoInicio.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
            fechaPagoInicio.setLabelPreferedSize(new Dimension(0, 0));
            fechaPagoInicio.setTextFieldEditable(false);
            jPanel1.add(jLabel11, new XYConstraints(8, 163, 90, 15));
            jPanel1.add(idClaseCompra, new XYConstraints(158, 158, 110, 20));
            jPanel1.add(formatoSalida, new XYConstraints(158, 183, 205, 20));
            jPanel1.add(jLabel10, new XYConstraints(8, 188, 120, 15));
            jPanel1.add(jLabel9, new XYConstraints(8, 113, 135, 15));
            jPanel1.add(jLabel8, new XYConstraints(8, 88, 145, 15));
            jPanel1.add(jButton1, new XYConstraints(243, 133, 25, 20));
            jPanel1.add(jLabel4, new XYConstraints(8, 138, 90, 15));
            jPanel1.add(codigoPartida, new XYConstraints(158, 133, 85, 20));
            jPanel1.add(jLabel7, new XYConstraints(8, 13, 65, 15));
            jPanel1.add(nombreCosecha, new XYConstraints(158, 8, 205, 20));
            jPanel1.add(calendarPanel, new XYConstraints(158, 33, 110, 20));
            jPanel1.add(fechaPagoInicio, new XYConstraints(158, 83, 110, 20));
            jPanel1.add(fechaPagoFin, new XYConstraints(158, 108, 110, 20));
            jPanel1.add(jLabel6, new XYConstraints(8, 38, 155, 15));
            jPanel1.add(jLabel2, new XYConstraints(8, 63, 145, 15));
            jPanel1.add(calendarPanel2, new XYConstraints(158, 58, 110, 20));
            jPanel5.add(jLabel5, null);
            getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
            jPanel4.add(jButton2, new XYConstraints(118, 5, 135, 25));
            getContentPane().add(jPanel4, new XYConstraints(110, 280, 375, 40));
            jPanel3.add(jLabel3, null);
            getContentPane().add(jPanel3, new XYConstraints(110, 5, 375, 30));
            getContentPane().add(jPanel1, new XYConstraints(110, 40, 375, 235));
            // The visible text of the selected item ("Vista", "Excel" or "Pdf") is what
            // ExecuteReport receives as the output format.
            formatoSalida.addItem("Vista");
            formatoSalida.addItem("Excel");
            formatoSalida.addItem("Pdf");
            formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
            idClaseCompra.setFont(new Font("Tahoma",  Font.PLAIN, 13));
            jLabel11.setText("Clase Compra:");
            jLabel11.setFont(new Font("Tahoma",  Font.PLAIN, 13));
        }


    /**
     * The producer list receives codigoPartida, the same field that jButton2_actionPerformed reads
     * the producer code from. The five other text fields are new and are never added to this
     * window, so anything written into them does not appear on screen.
     */
    private void jButton1_actionPerformed(ActionEvent e)
        {
            ListaProductores lp = new ListaProductores(this,"",true,conn,codigoPartida,new JTextField(),new JTextField(),new JTextField(),new JTextField(),new JTextField());
            lp.setVisible(true);
        }

    /**
     * Active harvests are read in descending id order, and each row adds its id and its name in
     * the same step so the two lists stay aligned. Calling this a second time would append
     * duplicate entries to both lists.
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

            // If FrameMain.idCosecha is not among the loaded ids, indexOf returns -1 and
            // setSelectedIndex(-1) leaves the combo with no selection. A match needs equals to
            // hold against the String ids read from the column.
            nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
         }
         catch (Exception e){  System.out.println(e); FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");   }
    }


    /**
     * Each optional filter is stored either as a ready "AND ..." SQL fragment or as "", so the
     * report query can splice it in unconditionally. A start date S and end date E give rangoFecha
     * "S - E". Only an end date gives " - E", and only a start date gives "S". A non-numeric
     * producer code or a missing harvest selection throws, an error message is shown, and no report
     * is run.
     */
    private void jButton2_actionPerformed(ActionEvent e)
        {
             try
             {
                String rangoFecha = "";
                String rangoFechaPago = "";
                Map map = new HashMap();

                // Each date filter is checked on its own, so any combination of the four pickers
                // may be left empty. The empty ones are sent as "".
                if(calendarPanel.getText().length()>0) { map.put("fechaInicio", "AND A.FECHA >= '" + calendarPanel.getText()+"' "); rangoFecha += calendarPanel.getText();  }
                else map.put("fechaInicio", "");
                if(calendarPanel2.getText().length()>0) {map.put("fechaFin", "AND A.FECHA <= '" + calendarPanel2.getText()+"' "); rangoFecha += " - " + calendarPanel2.getText(); }
                else map.put("fechaFin", "");
                if(fechaPagoInicio.getText().length()>0) { map.put("fechaInicioPago", "AND A.FECHA_PAGO >= '" + fechaPagoInicio.getText()+"' "); rangoFechaPago += fechaPagoInicio.getText();  }
                else map.put("fechaInicioPago", "");
                if(fechaPagoFin.getText().length()>0) {map.put("fechaFinPago", "AND A.FECHA_PAGO <= '" + fechaPagoFin.getText()+"' "); rangoFechaPago += " - " + fechaPagoFin.getText(); }
                else map.put("fechaFinPago", "");
               
                // The selected visible name is turned back into its harvest id by position in the
                // parallel vector.
                map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                // The producer code goes into the report's SQL text, so only a number is accepted
                if(codigoPartida.getText().trim().length()>0) map.put("idProductor", "AND A.ID_PRODUCTOR = " + Long.parseLong(codigoPartida.getText().trim())+" ");
                else map.put("idProductor", "");
                map.put("rangoFecha", rangoFecha);

                map.put("idTipoCompra", idTipoCompra);
                // Index 0 ("all classes") is sent as an empty string. Any other selection sends
                // the bean's id.
                map.put("idClaseCompra", idClaseCompra.getSelectedIndex() == 0?"":((beansComprasClases)idClaseCompra.getSelectedItem()).getId());
                ReportManager rm = new ReportManager();
                // The report named "reporteCompras" is run with the chosen output format text, the
                // parameter map and the shared connection.
                rm.ExecuteReport("reporteCompras",formatoSalida.getSelectedItem().toString(),map, conn,2);
             }
             catch(Exception ex){System.out.println(ex); Ap.GetMessage(ex.toString(), 1, "");}

        }

}
