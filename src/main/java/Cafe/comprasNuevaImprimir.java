/*
 * Lets the user tick which purchase documents to print, then runs each ticked report through
 * FrameMain.rp. Each run uses the parameter map handed in by the caller and the shared
 * FrameMain.conn. The purchase type decides which purchase order report is used, while the two
 * receipt reports do not depend on it.
 */
package Cafe;

import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class comprasNuevaImprimir extends JFrame {
  private JCheckBox jCheckBox1 = new JCheckBox();
  private JCheckBox jCheckBox2 = new JCheckBox();
  private JCheckBox jCheckBox3 = new JCheckBox();
  private JButton jButton1 = new JButton();
  /**
   * Report parameters supplied by the caller and passed unchanged to every report run here.
   */
  private Map map = new HashMap();
  private String idTipoCompra;
  public comprasNuevaImprimir(Frame parent, String title, boolean modal,Map map, String idTipoCompra) {
    try {
      this.map = map;     
      this.idTipoCompra = idTipoCompra;
      jbInit();
      setIconImage(GeneralTools.iconoFrame);
      FrameMain.Gt.centerFrame(this);      
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setSize(new Dimension(375, 105));
    this.getContentPane().setLayout(null);
    jCheckBox1.setText("Orden de Compra");
    jCheckBox1.setBounds(new Rectangle(5, 5, 130, 15));
    jCheckBox1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jCheckBox2.setText("Recibo (1.5%)");
    jCheckBox2.setBounds(new Rectangle(140, 5, 110, 15));
    jCheckBox2.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jCheckBox2.setActionCommand("Recibo (1.75%)");
    jCheckBox3.setText("Recibo Simple");
    jCheckBox3.setBounds(new Rectangle(250, 5, 110, 15));
    jCheckBox3.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.setText("Imprimir"); 
    jButton1.setBounds(new Rectangle(130, 35, 105, 25));
    jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    this.getContentPane().add(jButton1, null);
    this.getContentPane().add(jCheckBox3, null);
    this.getContentPane().add(jCheckBox2, null);
    this.getContentPane().add(jCheckBox1, null);
  }

  /**
   * Reports run in the order purchase order, receipt, simple receipt; ticking several opens
   * several views, and an exception in one skips the ones after it because they share one try
   * block.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
    try {
      if(jCheckBox1.isSelected()) {
        // Type "1" uses comprasOrdenCompra; any other code, including an unexpected one, uses
        // comprasOrdenCompraLocal.
        if(idTipoCompra.equals("1")) {
          FrameMain.rp.ExecuteReport("comprasOrdenCompra","Vista",map,FrameMain.conn,2);          
        }
        else {
          FrameMain.rp.ExecuteReport("comprasOrdenCompraLocal","Vista",map,FrameMain.conn,2);          
        }
      }
      if(jCheckBox2.isSelected()) {
        FrameMain.rp.ExecuteReport("comprasOrdenCompraRecibo","Vista",map,FrameMain.conn,2);          
      }
      if(jCheckBox3.isSelected()) {
        FrameMain.rp.ExecuteReport("comprasOrdenCompraReciboISR","Vista",map,FrameMain.conn,2);          
      }
    } catch (Exception e1) {
      // Failures are only printed to the console; the window stays open so printing can be
      // retried.
      System.out.println(e1);       
    }
  }
}
