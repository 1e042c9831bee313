/*
 * A Swing window that gathers filters for the coffee-to-buy reports and hands them to
 * ReportManager. On opening it takes the shared connection from FrameMain. It fills the harvest
 * combo with active harvests and keeps their ids in a parallel vector at the same positions. Each
 * of the two report buttons checks the producer code and turns the chosen start date, end date and
 * producer into SQL fragments. It adds the selected harvest id and a printable date range, then
 * runs one named report in the chosen output format. A third small button opens a producer list
 * dialog that is given the producer text field.
 */
package Reportes;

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
 * Each opening builds a new instance, so the combo contents and the idCosecha vector are filled
 * fresh every time; nothing here is static.
 */
public class reporteEntradasPorComprar extends JFrame{
    /**
     * End-date picker, placed beside the "Fecha Fin" label; calendarPanel below is the start date.
     * Both use the yyyy/MM/dd pattern, and their text goes into the report filters unchanged.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
    private JLabel jLabel3 = new JLabel();
    /**
     * Copied from FrameMain.conn in the constructor and null until then; the code here uses it for
     * queries and reports but never closes it.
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
     * Harvest ids in the same order as the names in nombreCosecha. A combo index is used directly
     * as an index into this vector, so both must always be filled together.
     */
    private Vector idCosecha = new Vector();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    /**
     * Optional producer code; empty means no producer filter. It can be typed or filled through
     * the list dialog opened by jButton3.
     */
    private JTextField idProductor = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    /**
     * The selected item's text (Vista, Excel or Pdf) is passed unchanged to ReportManager as the
     * output format.
     */
    private JComboBox formatoSalida = new JComboBox();
    
    /**
     * Order matters: conn must be taken from FrameMain before loadCosechas queries it. Any failure
     * is shown, and the window can still open with an empty harvest list.
     */
    public reporteEntradasPorComprar() {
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
        this.setTitle("Reporte de Cafe por Comprar");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        this.setSize(new Dimension(460, 363));
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        // Resolved relative to this class's package. If the image is missing, getResource returns
        // null and building the ImageIcon throws. The constructor's catch then skips the rest of
        // setup, including setting conn and loadCosechas.
        javax.swing.Icon splashIcon=new javax.swing.ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Por Calidad");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jLabel3.setText("Cafe por Comprar");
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
        jButton2.setText("Por Productor");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton3.setText("jButton1");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        idProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel8.setText("Formato Salida:");
        jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        
        // The picker's own label gets zero size, so only its date field shows and the form's
        // JLabels name it.
        calendarPanel2.setTextFieldEnabled(false);
        calendarPanel2.setTextFont(new java.awt.Font("Tahoma",Font.PLAIN,13));
        calendarPanel2.setLabelPreferedSize(new Dimension(0,0));
        calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        
        calendarPanel.setTextFieldEnabled(false);
        calendarPanel.setTextFont(new java.awt.Font("Tahoma",Font.PLAIN,13));
        calendarPanel.setLabelPreferedSize(new Dimension(0,0));
        // Absolute pixel positions inside jPanel1: input rows step by 25 pixels from y=3, and each
        // label sits 5 pixels lower than its input.
        jPanel1.add(formatoSalida, new XYConstraints(103, 103, 205, 20));
        jPanel1.add(jLabel8, new XYConstraints(8, 108, 120, 15));
        jPanel1.add(jLabel4, new XYConstraints(8, 83, 90, 15));
        jPanel1.add(idProductor, new XYConstraints(103, 78, 85, 20));
        jPanel1.add(jButton3, new XYConstraints(188, 78, 25, 20));
        jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
        jPanel1.add(nombreCosecha,  new XYConstraints(103, 3, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(103, 28, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(8, 33, 120, 15));
        jPanel1.add(jLabel2, new XYConstraints(8, 58, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(103, 53, 110, 20));
        jPanel5.add(jLabel5, null);
        getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        jPanel4.add(jButton2,  new XYConstraints(180, 5, 135, 25));
        jPanel4.add(jButton1,  new XYConstraints(20, 5, 135, 25));
        getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
        jPanel3.add(jLabel3, null);
        getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
        getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
        // Item order only affects display; reports receive the item text, not the index.
        formatoSalida.addItem("Vista");
        formatoSalida.addItem("Excel");
        formatoSalida.addItem("Pdf");
        formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    }


    private void jButton1_actionPerformed(ActionEvent e) {
        // the producer id is inserted into the report's SQL, so only digits are accepted
        if(idProductor.getText().length()>0 && !idProductor.getText().matches("\\d+")){
            Ap.GetMessage("El codigo de productor debe ser numerico.", 1, "");
            return;
        }
        try{
            try{
                
                // Printable range label: start S and end E give "S - E", only E gives " - E", only
                // S gives "S", and neither gives "".
                String rangoFecha="";
                
                Map parameters = new HashMap();
               
                // An empty picker adds no date condition, but the key is still put with an empty
                // string so the fragment is always present.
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
                
                // The combo index doubles as the index into idCosecha. With no harvest selected it
                // is -1, elementAt throws, and the catch below shows the failure message.
                parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                parameters.put("rangoFecha", rangoFecha);
                
                // The same producer id is given as two fragments that differ only in table alias,
                // A and B. When the field is empty, only idProductor2 is put, as an empty string.
                if(idProductor.getText().length()>0){
                    parameters.put("idProductor", "AND A.ID_PRODUCTOR = "+idProductor.getText() + " ");
                    parameters.put("idProductor2", "AND B.ID_PRODUCTOR = "+idProductor.getText() + " ");
                }else
                    parameters.put("idProductor2", "");
                                                                
                ReportManager rm = new ReportManager();
                // The first argument names the report to run; the live conn is passed along, so
                // FrameMain's connection must still be open.
                rm.ExecuteReport("reporteCafePorComprarPorCalidad", formatoSalida.getSelectedItem().toString(), parameters, conn,2);
                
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
     * the harvest whose id equals FrameMain.idCosecha. It only appends, so a second call would
     * list every harvest twice.
     */
    public void loadCosechas()
{
     // A failing query is printed and shown; any rows read before the failure stay in both lists.
     try (Statement stmt = conn.createStatement()) {
         ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");

             while (rs.next()){
                 idCosecha.add(rs.getString("id_COSECHA"));
                 nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
                 }
         rs.close();
         stmt.close();
            
         // If FrameMain.idCosecha is not among the loaded ids, indexOf gives -1 and the combo is
         // left with no selection, which makes the report buttons fail until the user picks one.
         nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
     }catch(Exception ex){
     System.out.println(ex);
     FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + ex, 1, "");
     }
 }


    /**
     * Builds the same parameters as jButton1_actionPerformed but runs the per-producer report. Its
     * second producer fragment uses alias E instead of B.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        // the producer id is inserted into the report's SQL, so only digits are accepted
        if(idProductor.getText().length()>0 && !idProductor.getText().matches("\\d+")){
            Ap.GetMessage("El codigo de productor debe ser numerico.", 1, "");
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
            
            // Same index pairing as in the other handler: a -1 selection throws here and ends in
            // the failure message.
            parameters.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
            parameters.put("rangoFecha", rangoFecha);
            
            if(idProductor.getText().length()>0){
                parameters.put("idProductor", "AND A.ID_PRODUCTOR = "+idProductor.getText() + " ");
                parameters.put("idProductor2", "AND E.ID_PRODUCTOR = "+idProductor.getText() + " ");
            }else
                parameters.put("idProductor2", "");
                                                            
            ReportManager rm = new ReportManager();
            // Runs the per-producer report on the shared conn in the chosen output format.
            rm.ExecuteReport("reporteCafePorComprarPorProductor", formatoSalida.getSelectedItem().toString(), parameters, conn,2);
            
            
        }catch(Exception ex){
            System.out.println(ex); 
            Ap.GetMessage("No se pudo generar el reporte.", 1, "");
        }
    }

    /**
     * idProductor is the only field handed to the dialog that this window reads later; the five
     * new text fields are not kept anywhere.
     */
    private void jButton3_actionPerformed(ActionEvent e) {
        ListaProductores lp = new ListaProductores(this, "", true, conn, idProductor, new JTextField(), new JTextField(), new JTextField(), new JTextField(), new JTextField());
        lp.setVisible(true);
    }
}
