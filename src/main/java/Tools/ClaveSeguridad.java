/*
 * A login dialog that checks a user name and password against one permission option and reports
 * the outcome through a text field supplied by the caller. The caller passes that field as
 * Permiso, together with the option number and the connection. Aceptar sends the credentials to
 * Seguridad.ValidarOpcionUsuario. It then writes Si on success and No on a refused attempt;
 * cancelling or closing the dialog writes NO. The caller reads Permiso once the dialog has been
 * disposed.
 */
package Tools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class ClaveSeguridad extends JDialog {
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private XYLayout xYLayout1 = new XYLayout();
    private JLabel jLabel2 = new JLabel();
    private JPasswordField jPasswordField1 = new JPasswordField();
    private JTextField jTextField1 = new JTextField();
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    /**
     * Caller-owned field used as the result channel; this dialog only writes to it.
     */
    JTextField Permiso = new JTextField();
    /**
     * Permission option passed unchanged to the validation call.
     */
    int Opcion=0;
    Connection conn=null;
    ApplicationMessages Ap = new ApplicationMessages();
    GeneralTools Gt = new GeneralTools();

    /**
     * Permiso, Opcion and conn are stored after jbInit, which is fine because the listeners read
     * them only when the user acts. Exceptions are printed, and the dialog is still returned.
     */
    public ClaveSeguridad(Frame parent, String title, boolean modal, JTextField Permiso, int Opcion, Connection conn) {
        super(parent, title, modal);
        try {
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            this.Permiso=Permiso;
            this.Opcion=Opcion;
            this.conn = conn;
            Gt.centerFrame(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window-close handler registered here makes closing with the title-bar button write NO,
     * exactly like Cerrar.
     */
    private void jbInit() throws Exception {
        this.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        this_windowClosing(e);
                    }
                });
        this.setSize(new Dimension(269, 148));
        this.getContentPane().setLayout(null);
        this.setTitle("Contraseña");
        jPanel1.setBounds(new Rectangle(5, 5, 250, 105));
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel1.setLayout(xYLayout1);
        jLabel1.setText("Usuario:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Contraseña:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPasswordField1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jTextField1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.setText("Aceptar");
        jButton1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        jButton1_keyReleased(e);
                    }
                });
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton1_actionPerformed(e);
                    }
                });
        jButton2.setText("Cerrar");
        jButton2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton2_actionPerformed(e);
                    }
                });
        jPanel1.add(jTextField1, new XYConstraints(85, 5, 150, 20));
        jPanel1.add(jPasswordField1, new XYConstraints(85, 30, 150, 20));
        jPanel1.add(jLabel2, new XYConstraints(5, 35, 115, 15));
        jPanel1.add(jLabel1, new XYConstraints(5, 10, 115, 15));
        jPanel1.add(jButton2, new XYConstraints(130, 70, 105, 25));
        jPanel1.add(jButton1, new XYConstraints(10, 70, 105, 25));
        this.getContentPane().add(jPanel1, null);
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        Seguridad s=new Seguridad();
        
        // A refused login leaves the dialog open for another attempt; only a successful one
        // disposes it.
        if (s.ValidarOpcionUsuario(jTextField1.getText(),ConvertPassword(jPasswordField1.getPassword()), Opcion, conn)){
            Permiso.setText("Si");
            this.dispose();
        } else{
            Permiso.setText("No");
            Ap.GetMessage("Acceso Denegado... Consulte al Administrador.", 1, "Error de Acceso!");        
        }    
    }
    
    /**
     * Rebuilds the password as a String by appending each char in turn: {'a','b','c'} gives abc,
     * and an empty array gives the empty string.
     */
    private String ConvertPassword(char []c){
        String s="";
        
        for (int i=0;i < c.length; i++){
            s=s+String.valueOf(c[i]);
        }
        
        return s;
    }
    /**
     * The cancel value NO differs in case from the refused value No, so a caller comparing exactly
     * sees two distinct negative results.
     */
    private void jButton2_actionPerformed(ActionEvent e) {
        Permiso.setText("NO");
        this.dispose();
    }

    private void this_windowClosing(WindowEvent e) {
        Permiso.setText("NO");
        this.dispose();
    }

    /**
     * Lets Enter, pressed while Aceptar has focus, run the same login as a click; doClick fires
     * the button's action listener.
     */
    private void jButton1_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == e.VK_ENTER) {
            jButton1.doClick();
        }
    }
}
