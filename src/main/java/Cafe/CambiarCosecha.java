/*
 * Window for choosing a cosecha before the main frame opens. The constructor builds the layout,
 * fills the combo from caf_cosechas through loadCosechas and, if it is given an id, preselects
 * that id. The combo and the idCosecha vector are parallel lists that both hold a placeholder at
 * index 0, so a combo index maps straight to an id. Aceptar opens FrameMain with the chosen id,
 * the chosen name and the static IdUsuario, which must already be set. Nueva opens the entry
 * dialog and then reloads both lists.
 */
package Cafe;

import Ficheros.ingresarCosecha;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class CambiarCosecha extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private XYLayout xYLayout2 = new XYLayout();
  private JLabel jLabel4 = new JLabel();
  private JButton jButton2 = new JButton();
  private GeneralTools Gt = new GeneralTools();
  private ApplicationMessages Ap = new ApplicationMessages();
  private Connection conn = null;
  private JTextField GranContribuyente = new JTextField();
  private boolean inicio = false;
  /**
   * An empty string means no cosecha is preselected when the window opens.
   */
  private String idCosechaSeleccionada = "";
  /**
   * Static and shared; LogIn assigns it before it creates this window, and Aceptar passes it on to
   * FrameMain.
   */
  public static String IdUsuario = "";
  /**
   * Holds ids at the same indexes as the names in nombreCosecha, so the two must always be filled
   * together and in the same order.
   */
  private Vector idCosecha = new Vector();
  private Vector granC = new Vector();
  private JComboBox nombreCosecha = new JComboBox();
  private JButton jButton3 = new JButton();
  public CambiarCosecha(Connection conn, String idCosechaSeleccionada) {
    try
    { 
      this.conn =conn;
      this.idCosechaSeleccionada = idCosechaSeleccionada;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      Gt.centerFrame(this);
      loadCosechas();
      // An id that is not in the list makes indexOf return -1, and setSelectedIndex(-1) clears the
      // combo. Either way this overrides the automatic single-row selection made in loadCosechas.
      if (!idCosechaSeleccionada.equals("")){
        nombreCosecha.setSelectedIndex(idCosecha.indexOf(idCosechaSeleccionada));
      }
    }
    catch(Exception e)
    {
      // Errors during setup are only printed, so the window can still be shown half-built.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(313, 130));
    this.setTitle("Seleccion de Cosecha");
    jPanel1.setBounds(new Rectangle(5, 5, 290, 40));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jPanel2.setBounds(new Rectangle(5, 50, 290, 40));
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel2.setLayout(xYLayout2);
    jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Cosecha:");
    jButton2.setText("Aceptar");
    jButton2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton2.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    nombreCosecha.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton3.setText("Nueva");
    jButton3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton3.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jPanel1.add(nombreCosecha, new XYConstraints(65, 5, 205, 20));
    jPanel1.add(jLabel4, new XYConstraints(5, 10, 65, 15));
    jPanel2.add(jButton3, new XYConstraints(155, 5, 105, 25));
    jPanel2.add(jButton2, new XYConstraints(30, 5, 105, 25));
    this.getContentPane().add(jPanel2, null);
    this.getContentPane().add(jPanel1, null);
  }

  private void jButton2_actionPerformed(ActionEvent e) {
    // Index 0 is the placeholder and -1 means nothing is selected; both cases are rejected.
    if (nombreCosecha.getSelectedIndex()<=0){
      Ap.GetMessage("Debe de seleccionar una cosecha.", 1, "Error");
      return;
    }
    Frame[] frames = JFrame.getFrames();
    // inicio is never set to true here, so every frame the JVM knows, this one included, is
    // disposed before FrameMain opens. The else branch would dispose only this window.
    if (!inicio) {
      for (int i = 0;i < frames.length;i++) {
          System.out.println(frames[i].getName());
          frames[i].dispose();
        }
    }
    else{
      this.dispose();
    }
    // The id is read at the same index as the selected name, which works only because of the
    // parallel lists; the connection is handed on unchanged.
    FrameMain f = new FrameMain(conn, idCosecha.elementAt(nombreCosecha.getSelectedIndex()).toString(),nombreCosecha.getSelectedItem().toString(),IdUsuario);
    f.setVisible(true);
  }

  private void jButton1_actionPerformed(ActionEvent e) {
    
  }
  /**
   * Rebuilds both lists from scratch; it is called by the constructor and again after Nueva.
   */
  public void loadCosechas(){
    idCosecha.removeAllElements();
    nombreCosecha.removeAllItems();
    idCosecha.add("");
    nombreCosecha.addItem("-- Seleccione una Cosecha --");
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      rs = stmt.executeQuery("select * from caf_cosechas order by id_cosecha desc ");
      while(rs.next()){
        idCosecha.add(rs.getString("id_COSECHA"));
        nombreCosecha.addItem(rs.getString("nombre_COSECHA"));
      }
      // A size of 2 means the placeholder plus exactly one row. For example, a single cosecha
      // gives ["", id] and index 1 is selected automatically.
      if ((idCosecha.size()==2)){
      nombreCosecha.setSelectedIndex(1);
      }
    }
    catch(Exception e) {
      // On failure the lists keep the placeholder plus any rows read before the error.
      System.out.println(e);
      Ap.GetMessage("No se pudieron cargar las cosechas.", 1, "Error");
    }
    finally {
      try {
        if (rs != null) rs.close();
      } catch (Exception ex) {
        System.out.println(ex);
      }
      try {
        if (stmt != null) stmt.close();
      } catch (Exception ex) {
        System.out.println(ex);
      }
    }
  }

  private void jButton3_actionPerformed(ActionEvent e) {
    ingresarCosecha ic = new ingresarCosecha(this,"", true,conn);
    ic.setVisible(true);
    // Runs after setVisible returns and rebuilds both lists, so a newly entered cosecha shows up
    // in the combo.
    loadCosechas();
    
  }
}
