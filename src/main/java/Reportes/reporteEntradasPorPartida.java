/*
 * A Swing window that collects filters for the entries-by-partida reports and runs them through
 * ReportManager. The constructor builds the form, takes FrameMain's shared connection and loads
 * active harvests into a name combo and a parallel id vector. The Consolidado button runs a report
 * over the chosen harvest and optional date range. The Individual button requires a partida number
 * and adds it as idPartida before running a separate report. Both turn each filled date into an
 * SQL fragment and also pass a printable range label and the chosen output format.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.ComboBoxRendererFormatosSalidasReportes;
import Tools.GeneralTools;
import Tools.ReportManager;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * Each opening builds a new instance, so the harvest lists are loaded fresh for every window.
 */
public class reporteEntradasPorPartida extends JFrame{
    /**
     * End-date picker beside "Fecha Fin"; calendarPanel is the start date. Both use the yyyy/MM/dd
     * pattern, and their text goes into the report filters unchanged.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
    private JLabel jLabel3 = new JLabel();
    /**
     * Set from FrameMain.conn in the constructor and null before that; the code here never closes
     * it.
     */
    Connection conn=null;
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JPanel jPanel5 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel5 = new JLabel();
    private Vector VectorEmpresas = new Vector();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt =new GeneralTools();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private String mesContable="";
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    /**
     * Harvest ids at the same positions as the names in nombreCosecha, so the combo's selected
     * index picks the matching id here.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    /**
     * Required only by the Individual report; its text is passed as idPartida with no format check
     * here.
     */
    private JTextField codigoPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    /**
     * The item text, not its index, is what ReportManager receives as the output format.
     */
    private JComboBox formatoSalida = new JComboBox();
    
    /**
     * Order matters: conn must be taken from FrameMain before loadCosechas queries it. Failures
     * are shown, and the window may open with no harvests listed.
     */
    public reporteEntradasPorPartida() {
        try {
            jbInit();
            setIconImage(Gt.iconoFrame);
            conn=FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
            
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception{
        getContentPane().setLayout(xYLayout1);
        this.setTitle("Reporte de Entradas Por Partida");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(new Dimension(460, 363));
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // Resolved relative to this class's package. A missing image makes getResource return null
        // and ImageIcon construction throw, which aborts the rest of the constructor's setup.
        javax.swing.Icon splashIcon=new javax.swing.ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Consolidado");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel3.setText("Entradas por Partida");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
        jLabel3.setBackground(Color.blue);
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBackground(Color.white);
        jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel4.setLayout(xYLayout3);
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
        jLabel5.setIcon(splashIcon);
        calendarPanel.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jLabel6.setText("Fecha Inicio:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreCosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel7.setText("Cosecha:");
        jButton2.setText("Individual");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        codigoPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("No. Partida:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        
        // Each picker's own label is sized to zero, so only its date field shows next to the
        // form's JLabels.
        calendarPanel2.setTextFieldEnabled(false);
        calendarPanel2.setTextFont(new java.awt.Font("Tahoma",Font.PLAIN,13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0,0));
        calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        
        calendarPanel.setTextFieldEnabled(false);
        calendarPanel.setTextFont(new java.awt.Font("Tahoma",Font.PLAIN,13));
        calendarPanel.setLabelPreferedSize(new Dimension(0,0));
        // Absolute pixel positions inside jPanel1, with labels on the left and inputs starting
        // near x=105.
        jPanel1.add(formatoSalida, new XYConstraints(103, 108, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 108, 120, 15));
        jPanel1.add(jLabel4, new XYConstraints(10, 85, 90, 15));
        jPanel1.add(codigoPartida, new XYConstraints(105, 80, 105, 20));
        jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha,  new XYConstraints(105, 5, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(105, 30, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(8, 33, 90, 15));
        jPanel1.add(jLabel2, new XYConstraints(10, 60, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(105, 55, 110, 20));
        jPanel5.add(jLabel5, null);
        getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2,  new XYConstraints(180, 5, 135, 25));
        jPanel4.add(jButton1,  new XYConstraints(20, 5, 135, 25));
        getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }


    /**
     * Consolidated report: only the harvest and the optional dates narrow it, and the partida
     * field is ignored.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        try{
            try{
                
                // Printable range label: start S and end E give "S - E", only E gives " - E", only
                // S gives "S", and neither gives "".
                String rangoFecha="";
                
                Map parameters = new HashMap();
               
                // An empty picker puts an empty fragment, so the key is always present even with
                // no start date.
                if(calendarPanel.getText().length()>0){
                    parameters.put("fechaInicio", "AND A.FECHA >= '"+calendarPanel.getText() + "' ");
                    rangoFecha+=calendarPanel.getText();
                }else
                    parameters.put("fechaInicio", "");
                                                
                                                
                if(calendarPanel2.getText().length()>0){
                    parameters.put("fechaFin", "AND A.FECHA <= '"+calendarPanel2.getText() + "' ");
                    rangoFecha+=" - "+calendarPanel2.getText();
                }else
                    parameters.put("fechaFin", "");
                
                // The selected combo index maps to the same position in idCosecha. If no harvest
                // is selected the index is -1; elementAt then throws, and the user is shown a
                // message.
                parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                parameters.put("rangoFecha", rangoFecha);
                // The first argument names the report to run on the shared conn, which must still
                // be open.
                ReportManager rm = new ReportManager();
                rm.ExecuteReport("reporteEntradasPorPartida", formatoSalida.getSelectedItem().toString(), parameters, conn,2);
                
            }catch(Exception ex){
                System.out.println(ex); 
                Ap.GetMessage("No se pudo generar el reporte.", 1, "");
            }
        
        }catch(Exception ex){
            System.out.println(ex); 
        }
    }
    
    
    /**
     * Appends each active harvest, highest id first, to both the combo and idCosecha, then selects
     * FrameMain's current harvest. Because it only appends, a second call would duplicate every
     * entry.
     */
    public void loadCosechas()
{
     // A failing query is printed and shown; rows already read stay in both lists.
     try (Statement stmt = conn.createStatement()) {
         ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");

             while (rs.next()){
                 idCosecha.add(rs.getString("id_COSECHA"));
                 nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
                 }
         rs.close();
         stmt.close();
            
         // When FrameMain.idCosecha is not among the loaded ids, indexOf returns -1 and the combo
         // has no selection.
         nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
     }catch(Exception ex){
     System.out.println(ex);
     FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + ex, 1, "");
     }
 }


    /**
     * Individual report for one partida: the same harvest and date parameters as the consolidated
     * report, plus idPartida.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        // Only empty text stops here; any non-empty text, including spaces, goes on to the report.
        if(codigoPartida.getText().length()==0){
            Ap.GetMessage("Debe de digitar el numero de partida.", 1, "");
            return;
        }
        
        try{
            
            String rangoFecha="";
            
            Map parameters = new HashMap();
           
            if(calendarPanel.getText().length()>0){
                parameters.put("fechaInicio", "AND A.FECHA >= '"+calendarPanel.getText() + "' ");
                rangoFecha+=calendarPanel.getText();
            }else
                parameters.put("fechaInicio", "");
                                            
                                            
            if(calendarPanel2.getText().length()>0){
                parameters.put("fechaFin", "AND A.FECHA <= '"+calendarPanel2.getText() + "' ");
                rangoFecha+=" - "+calendarPanel2.getText();
            }else
                parameters.put("fechaFin", "");
            
            // A -1 selection makes elementAt throw, which ends in the failure message below.
            parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
            // Unlike the dates, the partida number is passed as a bare value, not as an SQL
            // fragment.
            parameters.put("idPartida", codigoPartida.getText());
            parameters.put("rangoFecha", rangoFecha);
                                                            
            ReportManager rm = new ReportManager();
            // Runs the individual report on the shared conn in the chosen output format.
            rm.ExecuteReport("reporteEntradasPorPartidaIndividual", formatoSalida.getSelectedItem().toString(), parameters, conn,2);
            
            
        }catch(Exception ex){
            System.out.println(ex); 
            Ap.GetMessage("No se pudo generar el reporte.", 1, "");
        }
    }
}
