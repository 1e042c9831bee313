/*
 * Shows a window that runs the rendimientos por cosecha report for one active cosecha, with an
 * optional start date, end date and bodega number. The constructor builds the controls, takes
 * FrameMain's shared connection and fills the cosecha combo from the database, keeping a parallel
 * vector of ids. On Generar Reporte, the handler turns each filled date into an SQL condition text
 * and builds a readable date range. It adds the selected cosecha id and the trimmed bodega text,
 * then opens the report in the Vista format. Load and report errors are printed and shown in a
 * dialog.
 */
package Reportes;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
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

public class reporteRendimientosPorCosecha extends JFrame
{
  /**
   * End-date picker, paired with calendarPanel for the start date; both are built with the
   * yyyy/MM/dd pattern, and their text is copied into the date conditions.
   */
  private JPanelDatePicker calendarPanel2 = new JPanelDatePicker("yyyy/MM/dd");
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JLabel jLabel2 = new JLabel();
  private JButton jButton1 = new JButton();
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
  private JPanelDatePicker calendarPanel = new JPanelDatePicker("yyyy/MM/dd");
  private JLabel jLabel6 = new JLabel();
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
  private JTextField idBodega = new JTextField();
  private JLabel jLabel4 = new JLabel();


  public reporteRendimientosPorCosecha()
  {
    try
    {
      jbInit();
      setIconImage(Gt.iconoFrame);
      this.conn = FrameMain.conn;
      Gt.centerFrame(this);
      // Runs last because it needs both the combo from jbInit and conn from FrameMain.conn. If
      // jbInit throws, this and the earlier steps after it are skipped and only the stack trace is
      // printed.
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
    this.setTitle("Reporte de Rendimeintos Por Cosecha");
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    // Positions are absolute XYLayout coordinates in this 460 by 363 frame. With no title panel,
    // the form runs from y 5 to 275, leaving a 5-pixel gap before the button panel at y 280.
    this.setSize(new Dimension(460, 363));
    xYLayout1.setWidth(460);
    xYLayout1.setHeight(363);
    Icon splashIcon = new ImageIcon(this.getClass().getResource("Imagenes/Reporte.png"));
    jLabel2.setText("Fecha Fin:");
    jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Generar Reporte");
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButton1_actionPerformed(e);
        }
      });
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel4.setLayout(xYLayout3);
    jPanel5.setLayout(gridLayout1);
    jPanel5.setBackground(Color.white);
    jLabel5.setIcon(splashIcon);
    calendarPanel.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    jLabel6.setText("Fecha Inicio:");
    jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
    nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setText("Cosecha:");
    idBodega.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("No. Bodega:");
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    // Each picker's text field is disabled and its built-in label is given zero size; the Fecha
    // Inicio and Fecha Fin labels are placed separately in jPanel1.
    calendarPanel2.setTextFieldEnabled(false);
    calendarPanel2.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
    calendarPanel2.setLabelPreferedSize(new Dimension(0, 0));
    calendarPanel2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
    calendarPanel.setTextFieldEnabled(false);
    calendarPanel.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
    calendarPanel.setLabelPreferedSize(new Dimension(0, 0));
    jPanel1.add(jLabel4, new XYConstraints(10, 85, 90, 15));
    jPanel1.add(idBodega, new XYConstraints(105, 80, 105, 20));
    jPanel1.add(jLabel7, new XYConstraints(10, 10, 65, 15));
    jPanel1.add(nombreCosecha, new XYConstraints(105, 5, 205, 20));
    jPanel1.add(calendarPanel, new XYConstraints(105, 30, 110, 20));
    jPanel1.add(jLabel6, new XYConstraints(10, 35, 120, 15));
    jPanel1.add(jLabel2, new XYConstraints(10, 60, 120, 15));
    jPanel1.add(calendarPanel2, new XYConstraints(105, 55, 110, 20));
    jPanel5.add(jLabel5, null);
    this.getContentPane().add(jPanel5, new XYConstraints(5, 5, 100, 315));
    jPanel4.add(jButton1, new XYConstraints(98, 5, 135, 25));
    this.getContentPane().add(jPanel4, new XYConstraints(110, 280, 335, 40));
    this.getContentPane().add(jPanel1, new XYConstraints(110, 5, 335, 270));
  }

  private void jButton1_actionPerformed(ActionEvent e)
  {
    try
    {
      try
      {
        String rangoFecha = "";
        Map<String, Object> map = new HashMap();

        // An empty picker sends an empty string, so that parameter adds nothing. A filled picker
        // sends a ready clause of the form AND FECHA >= 'text', with the picker text inside the
        // quotes.
        if(calendarPanel.getText().length() > 0)
        {
          map.put("fechaInicio", "AND FECHA >= '" + calendarPanel.getText() + "' ");
          // rangoFecha is only a label: with start A and end B it becomes "A - B"; with only B it
          // becomes " - B"; with only A it is just "A"; with neither it stays empty.
          rangoFecha += calendarPanel.getText();
        }
        else
           map.put("fechaInicio", "");
        if(calendarPanel2.getText().length() > 0)
        {
          map.put("fechaFin", "AND FECHA <= '" + calendarPanel2.getText() + "' ");
          rangoFecha += " - " + calendarPanel2.getText();
        }
        else
           map.put("fechaFin", "");

        // Maps the selected combo position to its id. With no cosecha selected the index is -1,
        // elementAt throws, and the inner catch shows the error.
        map.put("idCosecha", idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString());
        map.put("rangoFecha", rangoFecha);
        // A blank No. Bodega adds no filter. A number keeps the secado and trilla rows of that
        // bodega; entradas carry no bodega.
        map.put("bodega", idBodega.getText().trim());

        ReportManager rm = new ReportManager();
        // The output format is fixed to Vista here, because this window offers no format choice.
        rm.ExecuteReport("reporteRendimientosPorCosecha", "Vista", map, conn, 2);
      }
      catch (Exception e1)
      {
         // Handles every failure from building the map or running the report: it prints the error
         // and shows it in a dialog.
         System.out.println(e1);
         Ap.GetMessage(e1.toString(), 1, "");
      }
    }
    catch (Exception e1)
    {
        // Reached only by an exception thrown inside the inner catch block, such as from the
        // message call; it is printed and nothing more.
        System.out.println(e1);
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
