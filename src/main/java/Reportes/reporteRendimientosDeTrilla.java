/*
 * Shows a small window where the user picks an active cosecha and an output format, then runs the
 * rendimientos de trilla report for that cosecha. The constructor builds the controls, takes the
 * shared connection from FrameMain and fills the cosecha list. The Generar button maps the chosen
 * list position back to its id through the parallel idCosecha vector. It hands that id and the
 * format text to ReportManager. Errors while loading or generating are printed and shown in a
 * message dialog, not thrown.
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
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class reporteRendimientosDeTrilla extends JFrame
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
   * Ids read by loadCosechas, one per combo item; the two stay aligned because both are appended
   * in the same loop.
   */
  private Vector idCosecha = new Vector();
  private JLabel jLabel4 = new JLabel();
  private JComboBox formatoSalida = new JComboBox();


  public reporteRendimientosDeTrilla()
  {
    try
    {
      // Order matters: the controls must exist before loadCosechas adds items, and conn must be
      // set from FrameMain.conn before loadCosechas uses it. If jbInit throws, the later steps are
      // skipped and only the stack trace is printed.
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
    this.setTitle("Reporte de Rendimientos De Trilla");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    // The positions below are absolute XYLayout coordinates inside this 460 by 363 frame. A
    // 100-wide image column sits at x 5, and the other panels start at x 110 and are 335 wide, so
    // they end at x 445.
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
    jLabel3.setText("Rendimientos de Trilla");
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
    jLabel4.setText("Formato Salida:");
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.add(formatoSalida, new XYConstraints(103, 28, 205, 20));
    jPanel1.add(jLabel4, new XYConstraints(8, 33, 120, 15));
    jPanel1.add(jLabel7, new XYConstraints(8, 8, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(103, 3, 205, 20));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    jPanel3.add(jLabel3, null);
    this.getContentPane().add(jPanel3, new XYConstraints(110, 5, 335, 30));
    // Sits under the 30-high title at y 5. The form starts at y 40 and ends at 275, leaving a
    // 5-pixel gap before the button panel at y 280.
    this.getContentPane().add(jPanel1, new XYConstraints(110, 40, 335, 235));
    // The selected item's text is passed unchanged to ReportManager as the output format.
    formatoSalida.addItem("Vista");
    formatoSalida.addItem("Excel");
    formatoSalida.addItem("Pdf");
    formatoSalida.setRenderer(new ComboBoxRendererFormatosSalidasReportes());
  }

  private void jButton1_actionPerformed(ActionEvent e)
  {
    try
    {      
      Map<String, Object> map = new HashMap();    

      // Sends the id, not the visible name: the selected combo index picks the matching entry from
      // idCosecha. With nothing selected the index is -1, elementAt throws, and the catch below
      // reports it.
      map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());

      ReportManager rm = new ReportManager();
      // Runs the report named reporteRendimientosDeTrilla with the chosen format and the one-entry
      // parameter map, over the connection taken in the constructor.
      rm.ExecuteReport("reporteRendimientosDeTrilla", formatoSalida.getSelectedItem().toString(), map, conn, 2);
    }
    catch (Exception e1)
    {
       // Failures go to standard output and are shown to the user in a message dialog.
       System.out.println(e1);
       Ap.GetMessage("No se pudo generar el reporte: " + e1, 1, "");
    }
  }

  public void loadCosechas()
  {
      // The try-with-resources block closes the Statement. The rows are the active cosechas
      // (activo = 'A'), highest id_cosecha first.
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
          // Preselects the cosecha whose id equals FrameMain.idCosecha. Vector.indexOf compares
          // with equals against the String ids, so a value that is not found gives -1, which
          // leaves the combo with no selection.
          nombreCosecha.setSelectedIndex(idCosecha.indexOf(FrameMain.idCosecha));
      }
      catch (Exception e)
      {
          // A failure here, including a null conn, leaves the lists partly or wholly empty; it is
          // printed and reported through FrameMain's message helper.
          System.out.println(e);
          FrameMain.Ap.GetMessage("No se pudieron cargar las cosechas: " + e, 1, "");
      }
  }
}
