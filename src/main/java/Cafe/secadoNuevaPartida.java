/*
 * Collects a batch number and a date, checks that both are filled in, then opens a secadoNueva
 * window for them and closes itself. The constructor stores the owner window, builds the
 * fixed-position controls in jbInit, sets the icon and centers the frame. The Aceptar button
 * passes the owner, the literal "0", the typed number and the picked date's text to secadoNueva.
 */
package Cafe;

import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class secadoNuevaPartida extends JFrame {
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField noPartida = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
  private JButton jButton1 = new JButton();
  /**
   * Owner window, cast from the constructor argument and handed on to secadoNueva. The cast runs
   * before jbInit, so a Frame of another type throws first, the exception is only printed, and the
   * window is left without its controls.
   */
  private secadoAdministrador parent;
  
  
  public secadoNuevaPartida(Frame parent) {
    try {
      this.parent=(secadoAdministrador)parent;
      jbInit();
      setIconImage(GeneralTools.iconoFrame); 
      FrameMain.Gt.centerFrame(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // With a null layout, each component placed directly on the content pane needs its own
    // setBounds, as the button and panel get below.
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(201, 130));
    jPanel1.setBounds(new Rectangle(5, 5, 180, 60));
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    noPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel3.setText("Partida:");
    jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jLabel2.setText("Fecha:");
    fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
    fechaPartida.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
    fechaPartida.setTextFieldEditable(false);
    jButton1.setText("Aceptar");
    jButton1.setBounds(new Rectangle(5, 70, 90, 25));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jPanel1.add(jLabel2, new XYConstraints(3, 28, 50, 15));
    jPanel1.add(jLabel3, new XYConstraints(3, 8, 95, 15));
    jPanel1.add(noPartida, new XYConstraints(53, 3, 110, 20));
    jPanel1.add(fechaPartida, new XYConstraints(53, 28, 110, 20));
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jPanel1, null);
    
  }
  private void noPartida_keyReleased(KeyEvent e) {
 
  }

  /**
   * Validation stops at the first empty field: the number is checked before the date, and each
   * failure shows a message and returns with this window still open.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
      if(noPartida.getText().length()==0){
          FrameMain.Ap.GetMessage("Debe de seleccionar la partida.",1,"");
          return;
      }
      if(fechaPartida.getText().length()==0){
          FrameMain.Ap.GetMessage("Debe de seleccionar la fecha de la partida.",1,"");
          return;
      }
      secadoNueva en=new secadoNueva(parent,"0",noPartida.getText(),fechaPartida.getText());
      en.setVisible(true);
      // Disposed only after the follow-up window is shown, so this form closes on success alone.
      this.dispose();
  }

 
}
