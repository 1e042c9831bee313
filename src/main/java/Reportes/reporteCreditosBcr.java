/*
 * Builds a semicolon-delimited text export of credit charges that carry interest, for one harvest
 * and a date range, and writes it under C:/Cafe/BCR/. The constructor lays out the form, takes the
 * shared connection from FrameMain and fills the harvest combo, whose entries stay index-aligned
 * with the idCosecha vector. Pressing the button runs one query and turns each row into a record
 * ending in '*'. It then streams the text to a file named after both dates, converting those
 * markers to CRLF, and asks the Windows shell to open the folder.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class reporteCreditosBcr extends JFrame {
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JButton jButton1 = new JButton();
    Connection conn = null;
    private JPanel jPanel5 = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel jLabel5 = new JLabel();
    private Vector VectorEmpresas = new Vector();
    private ApplicationMessages Ap= new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private String IdEmpresa = "";
    private String NombreEmpresa = "";
    private String IdSucursal = "";
    private String mesContable = "";
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6 = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7 = new JLabel();
    private Vector idCosecha = new Vector();
    public reporteCreditosBcr() {
        try {
           
            
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // The connection must be taken before loadCosechas runs, because that method queries
            // it; failures from jbInit, such as a missing icon resource, are only printed to the
            // console.
            conn =  FrameMain.conn;
           
            Gt.centerFrame(this);
           
            loadCosechas();
          
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.getContentPane().setLayout( xYLayout1 );
        this.setTitle("Reporte de Creditos BCR");
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout( xYLayout1 );
        this.setSize(460, 363);
        xYLayout1.setWidth(460);
        xYLayout1.setHeight(363);
        Icon splashIcon = new ImageIcon( getClass().getResource( "Imagenes/Reporte.png" ) );       
        
        jLabel2.setText("Fecha Fin:");
        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Generar Reporte");
        jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jPanel5.setLayout(gridLayout1);
        jPanel5.setBackground(Color.white);
              jLabel5.setIcon( splashIcon );
        calendarPanel.setFont(new Font("Arial", Font.PLAIN, 11));              
                jLabel6.setText("Fecha Inicio:");
        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
       jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
       jLabel7.setText("Cosecha:");
       calendarPanel2.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
       calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
       calendarPanel2.setFont(new Font("Arial", Font.PLAIN, 11));     
       // Both pickers have read-only text, so getText yields the yyyy/MM/dd form given at
       // construction; the query compares that text with A.FECHA and the file name strips its
       // slashes.
       calendarPanel2.setTextFieldEditable(false);
       calendarPanel.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
       calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
       calendarPanel.setTextFieldEditable(false);
       jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
        jPanel1.add(nombreCosecha, new XYConstraints(105, 5, 205, 20));
        jPanel1.add(calendarPanel, new XYConstraints(105, 30, 110, 20));
        jPanel1.add(jLabel6, new XYConstraints(8, 33, 90, 15));
        jPanel1.add(jLabel2, new XYConstraints(10, 60, 120, 15));
        jPanel1.add(calendarPanel2, new XYConstraints(105, 55, 110, 20));
        jPanel5.add(jLabel5, null);
        this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
        this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 275));
        this.getContentPane().add(jButton1, new XYConstraints(110, 285, 335, 35));
        }


    private void jButton1_actionPerformed(ActionEvent e) {
        // TOTAL_PERIODO is the charge plus simple daily interest up to the year-after /09/30 date.
        // For example, with CARGO 1000, TASA 10 and FECHA 2020-10-01, the end is 2021/09/30, or
        // 364 days. That gives 1000*0.10/365*364 ≈ 99.73, so TOTAL_PERIODO is 1099.73, rounded to
        // two decimals.
        String sql = "SELECT A.ID_ABONO, A.CARGO, A.TASA, DATE_FORMAT(A.FECHA,'%d%m%Y') AS FECHA, mid(A.FECHA,1,4) AS ANO,       ROUND(A.CARGO +  ((A.CARGO * (A.TASA/100))/365) *DATEDIFF(CONCAT(CONVERT(MID(A.FECHA,1,4),UNSIGNED)+1,'/09/30'),A.FECHA),2) AS TOTAL_PERIODO FROM CAF_PRESTAMOS_ABONOS A WHERE A.ID_COSECHA = "+idCosecha.elementAt(nombreCosecha.getSelectedIndex()) + " "+
        "AND   A.FECHA >= '"+calendarPanel.getText()+"' " +
        "AND   A.FECHA <= '"+calendarPanel2.getText()+"' " +
        "AND   A.TIPO = 'C' "+
        "AND   A.TASA > 0 "+
        "AND   A.CARGO > 0 ";
        String Cadena="";
        String path = "C:/Cafe/BCR/";
        try (Statement stmt = conn.createStatement()) {
                   ResultSet rs = stmt.executeQuery( sql );
                   while( rs.next() ){
                   // Each row becomes one record of fixed literal fields and row values: cargo is
                   // written twice, FECHA arrives as ddmmyyyy, and the next field joins the
                   // literal 3009 with the row's year plus one, matching the end date the query
                   // uses. With no rows Cadena stays empty, yet an empty file is still written.
                   Cadena=Cadena+"J1307051652NS;40;"+rs.getString("id_abono")+";"+"3;"+""+rs.getString("cargo")+";"+""+rs.getString("cargo")+";"+""+rs.getString("tasa")+";"+""+rs.getString("fecha")+";"+"3009"+(rs.getInt("ano")+1)+";"+"10;"+""+rs.getString("total_periodo")+";"+";"+";"+";"+"1*"+"";}  
                   rs.close();
                   stmt.close();   

// mkdirs also creates any missing parent folders; its result is not checked, so a failure to
// create them shows up when the stream is opened.
File f = new File(path);
if(!f.exists()){  //if the folder does not exist:
   f.mkdirs();    //create the folder structure
}



// The name joins both dates without slashes; for 2021/01/15 to 2021/01/31 it is
// ArchivoBCR20210115-20210131.txt, and a rerun with the same dates overwrites that file.
OutputStream salida = new FileOutputStream(f.getAbsolutePath()+"/ArchivoBCR"+calendarPanel.getText().replaceAll("/", "")+"-"+calendarPanel2.getText().replaceAll("/", "")+".txt");
// each '*' ends a record and is written as a CRLF line break
for(int i=0; i<Cadena.length(); i++) {
      // OutputStream.write(int) keeps only the low eight bits, so each char is written as a single
      // byte; 42 is the '*' record marker.
      int caracter = Cadena.charAt(i);
      if(caracter == 42) {
        salida.write(13);
        salida.write(10);
      }
      else salida.write(caracter);
}
    salida.close();
 // cmd /C start with a folder path opens that folder in the Windows shell, so the user lands on
 // the new file.
 String[] command = {"cmd.exe", "/C", "Start",path};
       Runtime.getRuntime().exec(command);
        }catch ( Exception e1 ){
         // Query, file and shell errors alike end here and reach the user through the shared
         // FrameMain message helper.
         FrameMain.Ap.GetMessage(e1.toString(),1,"");
        System.out.println( e1 );}}


    
    
    /**
     * Fills idCosecha and the combo in the same order, so a combo index picks the matching id;
     * only harvests with activo = 'A' are listed, newest id first.
     */
    public void loadCosechas(){
        int posicion=0;
      try (Statement stmt = conn.createStatement()) {
        ResultSet rs = stmt.executeQuery( "select * from caf_cosechas where activo = 'A' order by id_cosecha desc " );
        
        while( rs.next() ){            
            idCosecha.add(rs.getString( "id_COSECHA" ));
            nombreCosecha.addItem(rs.getString( "nombre_COSECHA" ));
            posicion++;}
         rs.close();
         stmt.close();
         // If FrameMain.idCosecha is not among the ids, indexOf gives -1 and the selection is
         // cleared, so generating the report then fails on elementAt(-1) and shows that error.
         nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
      }catch ( Exception e ){ 
          System.out.println( e ) ;
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");}
    }}
