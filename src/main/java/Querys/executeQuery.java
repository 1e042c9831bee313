/*
 * Small window where the user types one SQL statement and runs it as an update against the
 * connection held by FrameMain. The constructor lays out the text area and button, sets the frame
 * icon and centers the window. Pressing the button reads the text, executes it on a new Statement
 * and reports success or the exception text through FrameMain's message helper.
 */
package Querys;

import Cafe.FrameMain;

import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.Statement;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class executeQuery extends JFrame {
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea jTextArea1 = new JTextArea();
    private JButton jButton1 = new JButton();
    /**
     * Loaded during field initialization, before the constructor's try block, so if the image is
     * absent the ImageIcon constructor throws and that exception escapes construction.
     */
    private Icon editar      = new ImageIcon(getClass().getResource("Imagenes/data_connection.png"));

    public executeQuery() {
        try {
            jbInit();
            setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.centerFrame(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // With a null layout nothing is sized automatically, so each component added below gets
        // explicit bounds.
        this.getContentPane().setLayout(null);
        this.setSize(new Dimension(431, 191));
        jScrollPane1.setBounds(new Rectangle(5, 5, 415, 105));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setLineWrap(true);
        jTextArea1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("   Ejecutar");
        jButton1.setBounds(new Rectangle(5, 115, 415, 35));
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setIcon(editar);
        jButton1.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jScrollPane1.getViewport().add(jTextArea1, null);
        this.getContentPane().add(jButton1, null);
        this.getContentPane().add(jScrollPane1, null);
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        try {
          String sql        = "";
          sql               = jTextArea1.getText();
          Statement stmt    = FrameMain.conn.createStatement();
          // The finally block closes the statement even when executeUpdate throws; the exception
          // then reaches the outer catch and is shown to the user.
          try {
            // Under JDBC, executeUpdate throws SQLException for a statement that returns a result
            // set, so a SELECT typed here ends in the error message.
            stmt.executeUpdate(sql);
          } finally {
            stmt.close();
          }
          FrameMain.Ap.GetMessage("Actualizacion Completa.",3,"");
        } catch(Exception e1) {
           FrameMain.Ap.GetMessage(e1.toString(),1,"");
           System.out.println(e1);
        }
    }
}
