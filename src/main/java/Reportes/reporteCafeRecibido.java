/*
 * Window for the received-coffee report: the user picks an active harvest, optional start and end
 * dates and an output format, then ReportManager runs the report. Construction builds the layout,
 * sets the frame icon, takes FrameMain's connection, centers the frame and loads harvests into the
 * parallel idCosecha vector and nombreCosecha combo. On generate, each date becomes either an SQL
 * condition fragment or an empty string in the parameter map. The handler also adds the harvest
 * id, a display range text and a total from loadTotalRecibido, which runs its own grouped sum
 * query with the same filters as bind parameters.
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
import java.sql.PreparedStatement;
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

public class reporteCafeRecibido extends JFrame {
    /**
     * End-date picker, labelled Fecha Fin; calendarPanel is the start date. Both use the
     * yyyy/MM/dd pattern, and their text is what the filters receive.
     */
    private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
    private JPanel jPanel1          = new JPanel();
    private XYLayout xYLayout1      = new XYLayout();
    private JLabel jLabel2          = new JLabel();
    private JButton jButton1        = new JButton();
    private JLabel jLabel3          = new JLabel();
    Connection conn                 = null;
    private JPanel jPanel3          = new JPanel();
    private JPanel jPanel4          = new JPanel();
    private XYLayout xYLayout3      = new XYLayout();
    private JPanel jPanel5          = new JPanel();
    private GridLayout gridLayout1  = new GridLayout();
    private JLabel jLabel5          = new JLabel();
    private Vector VectorEmpresas   = new Vector();
    private ApplicationMessages Ap  = new ApplicationMessages();
    private GeneralTools Gt         = new GeneralTools();
    private String IdEmpresa        = "";
    private String NombreEmpresa    = "";
    private String IdSucursal       = "";
    private String mesContable      = "";
    private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
    private JLabel jLabel6          = new JLabel();
    private JComboBox nombreCosecha = new JComboBox();
    private JLabel jLabel7          = new JLabel();
    private Vector idCosecha        = new Vector();
    private JLabel jLabel4          = new JLabel();
    /**
     * Offers Vista, Excel and Pdf; the selected text goes unchanged to ReportManager as the output
     * format, and adding the first item selects it, so Vista is the default.
     */
    private JComboBox formatoSalida = new JComboBox();

    public reporteCafeRecibido() {
        try {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            // conn must be set before loadCosechas runs; if jbInit throws, the catch skips the
            // rest and the combo stays empty.
            conn = FrameMain.conn;
            Gt.centerFrame(this);
            loadCosechas();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(xYLayout1);
    this.setTitle("Reporte de Cafe Recibido");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    this.setSize(460, 363);
    xYLayout1.setWidth(460);
    xYLayout1.setHeight(363);
    
    // Resolved relative to this class's package; a missing image makes ImageIcon throw, ending
    // construction in the constructor's catch.
    Icon splashIcon = new ImageIcon(getClass().getResource("Imagenes/Reporte.png"));
    
    
    
    jLabel2.setText("Fecha Fin:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Generar Reporte");
    jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jButton1_actionPerformed(e);
        }
    });
    jLabel3.setText("Cafe Recibido");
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
    jLabel4.setText("Formato Salida:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel2.setTextFieldEnabled(false);
    calendarPanel2.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
    calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    calendarPanel.setTextFieldEnabled(false);
    calendarPanel.setTextFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
    
    
    jPanel1.add(formatoSalida, new XYConstraints(108, 83, 205, 20));
    jPanel1.add(jLabel4, new XYConstraints(13, 88, 120, 15));
    jPanel1.add(jLabel7, new XYConstraints(15, 10, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(110, 5, 205, 20));
    jPanel1.add(calendarPanel, new XYConstraints(110, 30, 110, 20));
    jPanel1.add(jLabel6, new XYConstraints(15, 35, 120, 15));
    jPanel1.add(jLabel2, new XYConstraints(15, 60, 120, 15));
    jPanel1.add(calendarPanel2, new XYConstraints(110, 55, 110, 20));
    jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    jPanel3.add(jLabel3, null);
    this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
    this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
    
    this.formatoSalida.addItem("Vista");
    this.formatoSalida.addItem("Excel");
    this.formatoSalida.addItem("Pdf");
    
    this.formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
    
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    try
    {
        try
        {
            String rangoFecha       = "";
            Map map = new HashMap();
          // An empty start date means no lower bound: the report gets an empty fechaInicio instead
          // of a condition.
          if(this.calendarPanel.getText().length() > 0)
          {
                // The picker text is quoted inside an SQL fragment for the report: text T yields
                // AND A.FECHA >= 'T' followed by a space.
                map.put("fechaInicio","AND A.FECHA >= '"+this.calendarPanel.getText()+"' ");
                rangoFecha  += calendarPanel.getText();
          }
          else
          {
                map.put("fechaInicio","");
          }
          if(this.calendarPanel2.getText().length()>0)
          {
                map.put("fechaFin","AND A.FECHA <= '"+this.calendarPanel2.getText()+"' ");
                // rangoFecha examples: start S only gives S, both give S - E, end E only gives ' -
                // E' with a leading separator, neither gives an empty string.
                rangoFecha      += " - " + calendarPanel2.getText();
        }
          else
          {
                map.put("fechaFin","");
          }
          // With nothing selected elementAt(-1) throws and the inner catch shows the error instead
          // of running the report.
          map.put("idCosecha",idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
          // Computed before the report runs; a failure arrives as a RuntimeException caught below,
          // so no report starts.
          map.put("totalPorcentaje",loadTotalRecibido());
          map.put("rangoFecha",rangoFecha);
          ReportManager rm = new ReportManager();
          rm.ExecuteReport("reporteEntradasPorCafeRecibido", this.formatoSalida.getSelectedItem().toString() , map , this.conn , 2);
        }
        catch(Exception e1) 
        {
            System.out.println(e1);
            Ap.GetMessage(e1.toString(), 1, "");
        }
    }
    catch(Exception e1) 
    {
        System.out.println(e1);
    }
  }
  
  public void loadCosechas() {
    // Fills idCosecha and nombreCosecha at matching positions from active harvests, highest id
    // first; nothing is cleared, so repeating the call duplicates entries.
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
      while(rs.next()) {
          this.idCosecha.add(rs.getString("id_COSECHA"));
          this.nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
      }
      rs.close();
      stmt.close();
      // If FrameMain.idCosecha matches no loaded id, indexOf gives -1 and no harvest is selected.
      this.nombreCosecha.setSelectedIndex(this.idCosecha.indexOf(FrameMain.idCosecha));
    } catch (Exception e) {
        System.out.println(e);
        FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
    }
  }

/**
 * Sums TOTAL_QQORO for the selected harvest and the same optional date bounds the report uses. The
 * query returns one row per grouping, and the loop adds the rows, e.g. groups of 10.5 and 4.5 give
 * 15.0. No rows gives 0, and getDouble reads an SQL NULL as 0.
 */
private double loadTotalRecibido() {
    double total = 0;
    String sql = "" +
    "SELECT SUM(A.TOTAL_QQORO) AS QQORO "+
    "FROM CAF_ENTRADAS A, CAF_TIPOS_CAFES B, CAF_COSECHAS C, CAF_TIPOS_CAFES_CLASIFICACIONES D "+
    "WHERE A.ID_TIPO_CAFE = B.ID_TIPO_CAFE "+
    "AND A.ID_COSECHA = C.ID_COSECHA "+
    "AND B.CLASIFICACION = D.CLASIFICACION " +
    "AND A.ID_COSECHA = ? ";
                String fechaInicio = this.calendarPanel.getText();
                String fechaFin = this.calendarPanel2.getText();
                // Conditions are appended in the same order the parameters are bound below, so
                // placeholder positions line up.
                if (fechaInicio.length() > 0) {
                    sql = sql + "AND A.FECHA >= ? ";
                }
                if (fechaFin.length() > 0) {
                    sql = sql + "AND A.FECHA <= ? ";
                }
                // GROUP BY has to follow every WHERE condition, so it is appended only after both
                // optional date checks.
                sql = sql + "GROUP BY A.ID_TIPO_CAFE, B.NOMBRE_TIPO_CAFE,C.NOMBRE_COSECHA,B.CLASIFICACION,D.NOMBRE";
                
                try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                // indice tracks the next placeholder: the harvest id is 1, then the start date if
                // present, then the end date; with only an end date it is bound at 2.
                int indice = 1;
                // An empty selection gives elementAt(-1), which throws inside this try and is
                // rethrown below.
                stmt.setString(indice++, idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
                if (fechaInicio.length() > 0) {
                    stmt.setString(indice++, fechaInicio);
                }
                if (fechaFin.length() > 0) {
                    stmt.setString(indice++, fechaFin);
                }
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    total += rs.getDouble("QQORO");
                }
                rs.close();
                stmt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Wrapping keeps checked exceptions out of the signature; the caller's catch
                    // shows the message.
                    throw new RuntimeException(ex);
                }
         return total;
}
}
