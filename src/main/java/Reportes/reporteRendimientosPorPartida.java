/*
 * Shows a window that runs the rendimientos por partida report for one active cosecha and a range
 * of partida numbers, in the output format the user picks. The constructor builds the controls,
 * takes FrameMain's shared connection and loads active cosechas into a combo with a parallel
 * vector of their ids. On Generar, the handler checks that both partida fields are numbers and
 * stops with a message if either is not. Otherwise it sends the two partida texts, the selected
 * cosecha id and a readable range label to ReportManager. Errors are printed and shown in a
 * dialog.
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

public class reporteRendimientosPorPartida extends JFrame
{
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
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
  /**
   * Holds the cosecha names in the same order as idCosecha, so the selected index here is also the
   * index of that cosecha's id.
   */
  private JComboBox nombreCosecha = new JComboBox();
  private JLabel jLabel7 = new JLabel();
  /**
   * Ids read by loadCosechas, one per combo item, appended in the same loop as the names so the
   * two lists stay aligned.
   */
  private Vector idCosecha = new Vector();
  /**
   * Start of the partida range as typed; it must pass FrameMain.Gt.IsNumber before the report
   * runs, and it is then sent as text.
   */
  private JTextField noPartidaInicio = new JTextField();
  private JLabel jLabel4 = new JLabel();
  private JTextField noPartidaFin = new JTextField();
  private JLabel jLabel6 = new JLabel();
  /**
   * The selected item's text becomes the output format passed to ReportManager.
   */
  private JComboBox formatoSalida = new JComboBox();
  private JLabel jLabel8 = new JLabel();


  public reporteRendimientosPorPartida()
  {
    try
    {
      // Order matters: the controls must exist before loadCosechas fills the combo, and conn must
      // be set before loadCosechas queries it. If jbInit throws, the later steps are skipped and
      // only the stack trace is printed.
      jbInit();
      setIconImage(Gt.iconoFrame);
      this.conn = FrameMain.conn;
      Gt.centerFrame(this);
      loadCosechas();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(xYLayout1);
    this.setTitle("Reporte de Rendimientos Por Partida");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    // Positions are absolute XYLayout coordinates in this 460 by 363 frame. The image column is at
    // x 5 and 100 wide, and the other panels start at x 110 and are 335 wide.
    this.setSize(460, 363);
    xYLayout1.setWidth(460);
    xYLayout1.setHeight(363);
    Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
    jButton1.setText("Generar");
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButton1_actionPerformed(e);
        }
      });
    jLabel3.setText("REndimientos por Partida");
    jLabel3.setFont(new Font("Tahoma", Font.BOLD, 13));
    jLabel3.setBackground(Color.blue);
    jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel3.setBackground(Color.white);
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel4.setLayout(xYLayout3);
    jPanel5.setLayout(gridLayout1);
    jPanel5.setBackground(Color.white);
    jLabel5.setIcon(splashIcon);
    nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setText("Cosecha:");
    noPartidaInicio.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Partida Inicio:");
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    noPartidaFin.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel6.setText("Partida Fin:");
    jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel8.setText("Formato Salida:");
    jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Form rows are 25 pixels apart: combo at y 3, partida inicio at 28, partida fin at 53, format
    // at 78. Each label sits 5 pixels lower than its field.
    jPanel1.add(jLabel8, new XYConstraints(8, 83, 120, 15));
    jPanel1.add(formatoSalida, new XYConstraints(103, 78, 205, 20));
    jPanel1.add(jLabel6, new XYConstraints(8, 58, 90, 15));
    jPanel1.add(noPartidaFin, new XYConstraints(103, 53, 105, 20));
    jPanel1.add(jLabel4, new XYConstraints(8, 33, 90, 15));
    jPanel1.add(noPartidaInicio, new XYConstraints(103, 28, 105, 20));
    jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    jPanel3.add(jLabel3, null);
    this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
    // Sits under the 30-high title at y 5. The form runs from y 40 to 275, leaving a 5-pixel gap
    // before the button panel at y 280.
    this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
    // These three strings are the only formats offered; the chosen one is passed on as text.
    formatoSalida.addItem("Vista");
    formatoSalida.addItem("Excel");
    formatoSalida.addItem("Pdf");
    formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
  }

  private void jButton1_actionPerformed(ActionEvent e)
  {
    try
    {      
      GeneralTools Gt = new GeneralTools();    
      Map<String, Object> map = new HashMap();

      // The checks run in order. An invalid start shows its message and returns before the end is
      // examined, so each click produces at most one validation message.
      if(!FrameMain.Gt.IsNumber(noPartidaInicio.getText()))
      {  
          FrameMain.Ap.GetMessage("La partida de inicio no es valida.", 1, "");
          return;
      }
      if(!FrameMain.Gt.IsNumber(noPartidaFin.getText()))
      {  
          FrameMain.Ap.GetMessage("La partida de fin no es valida.", 1, "");
          return;
      }

      // Both values go in exactly as typed, without parsing or reordering, so a start above the
      // end is passed through as it is.
      map.put("partidaInicio", noPartidaInicio.getText());
      map.put("partidaFin", noPartidaFin.getText());

      // Reached only after both numbers pass validation. With no cosecha selected the index is -1,
      // elementAt throws, and the error is shown to the user.
      map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
      // The rangoFecha key carries the partida range label here: a start of 5 and an end of 12
      // give "5 - 12".
      map.put("rangoFecha", noPartidaInicio.getText() + " - " + noPartidaFin.getText());

      ReportManager rm = new ReportManager();
      // The report is named reporteRendimientosPorPartidaNuevo, which differs from this class
      // name; the format is the selected combo text.
      rm.ExecuteReport("reporteRendimientosPorPartidaNuevo", formatoSalida.getSelectedItem().toString(), map, conn, 2);
      
    }
    catch (Exception e1)
    {
       // Catches any failure from the id lookup or the report run, prints it, and shows it with a
       // generation-failed prefix.
       System.out.println(e1);
       FrameMain.Ap.GetMessage("No se pudo generar el reporte: " + e1.toString(), 1, "");
    }
  }

  public void loadCosechas()
  {
      try (Statement stmt = conn.createStatement())
      {
          // Rows are the active cosechas (activo = 'A'), highest id_cosecha first; the
          // try-with-resources block closes the Statement.
          ResultSet rs = stmt.executeQuery("select * from caf_cosechas where activo = 'A' order by id_cosecha desc ");
          while(rs.next())
          {
              idCosecha.add(rs.getString("id_COSECHA"));
              nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
          }
          rs.close();
          stmt.close();
          // Preselects the entry whose id equals FrameMain.idCosecha under Vector.indexOf's equals
          // comparison. If there is no match the index is -1, which clears the selection.
          nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
      }
      catch (Exception e)
      {
          System.out.println(e);
          // A failure here, including a null conn, leaves the lists partly or wholly empty; it is
          // printed and shown through FrameMain's message helper.
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
      }
  }
}
