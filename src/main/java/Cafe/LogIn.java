/*
 * Login window for the coffee system. The constructor loads connection settings through
 * cargarConfiguracion into static fields that getcon reads, so those values must be in place
 * before any connection is attempted. Aceptar tries the primary host, then the alternate one, and
 * then checks the credentials against seg_usuarios. On success it stores the user code in
 * CambiarCosecha.IdUsuario, opens that window with the live connection and disposes itself.
 * Closing the window ends the JVM.
 */
package Cafe;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import com.mysql.jdbc.Driver;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class LogIn extends JFrame {
    private XYLayout xYLayout1 = new XYLayout();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JPasswordField Contrasena = new JPasswordField();
    private JTextField Usuario = new JTextField();
    private JButton jButton1 = new JButton();
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout4 = new XYLayout();
    private JLabel jLabel1 = new JLabel();
    private Vector Sucursales = new Vector();
    /**
     * Alternate host, tried only when the primary host cannot be reached; it is replaced by the
     * servidorHamachi property when that is present.
     */
    private String ipHamachi = "203.0.113.10";
    /**
     * Primary host; it is replaced by the servidor property when that is present.
     */
    private static String ipLocal = "server1";
    /**
     * Has no default, so it stays null unless basedatos is configured, and string concatenation in
     * getcon then puts the text "null" into the URL.
     */
    private static String baseDatos;
    private static String puerto = "3306";
    /**
     * The static credentials are filled from the configuration and read by every getcon call.
     */
    private static String passDb = "";
    private static String userDb = "";
    private static Properties prop = null;
    /**
     * Set by ValidateUser only when the query throws, which lets the caller tell a database
     * failure apart from wrong credentials.
     */
    private boolean errorValidacion = false;
    
        public LogIn(String urlWebConfig) {
            // Only insertions do anything beyond logging: each insert that leaves exactly 10
            // characters calls QuitarListener.
            Usuario.getDocument().addDocumentListener(new DocumentListener(){
                public void removeUpdate(DocumentEvent e) { System.out.println("Remove");}
                public void insertUpdate(DocumentEvent e) {
                    System.out.println("insert");
                    System.out.println(Usuario.getText());
                    if(Usuario.getText().length()==10){
                       QuitarListener();
                    }
                }
                public void changedUpdate(DocumentEvent e) { System.out.println("Cambio"); }
            });
            
            try
            {
                jbInit();
                this.setIconImage(GeneralTools.iconoFrame);
                Usuario.grabFocus();
                // A null result means no configuration was found, so all the defaults above stay
                // in effect.
                prop = cargarConfiguracion(urlWebConfig);
                if(prop!=null){
                    if(prop.getProperty("servidor")!=null){
                        ipLocal = prop.getProperty("servidor");
                    }
                    if(prop.getProperty("servidorHamachi")!=null){
                        ipHamachi = prop.getProperty("servidorHamachi");
                    }
                    if(prop.getProperty("basedatos")!=null){
                        baseDatos = prop.getProperty("basedatos");
                    }
                    if(prop.getProperty("puerto")!=null){
                        puerto = prop.getProperty("puerto");
                    }
                    if(prop.getProperty("user")!=null){
                        userDb = prop.getProperty("user");
                    }
                    if(prop.getProperty("password")!=null){
                        // Known aliases map to their database password; anything else is used as is
                        if(prop.getProperty("password").equals("wings")){
                            passDb = "PASSWORD_PLACEHOLDER_1";
                        }
                        else if(prop.getProperty("password").equals("texaco")){
                            passDb = "PASSWORD_PLACEHOLDER_2";
                        }
                        else if(prop.getProperty("password").equals("hvac")){
                            passDb = "PASSWORD_PLACEHOLDER_3";
                        }
                        else if(prop.getProperty("password").equals("wingserp")){
                            passDb = "PASSWORD_PLACEHOLDER_4";
                        }
                        else{
                            passDb = prop.getProperty("password");
                        }
                        
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            this.getContentPane().setLayout(xYLayout1);
            this.setTitle("Sistema de Cafe");
            // A relative resource name is resolved against the Cafe package of this class.
            Icon splashIcon = new ImageIcon(
                getClass().getResource("Imagenes/LogIn.png"));
              
            this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               this_windowClosing(e);
             }
            });
            // The layout and the frame get the same 272x282 size, so the XY positions below fit
            // the window.
            xYLayout1.setWidth(272);
            xYLayout1.setHeight(282);
            this.setSize(new Dimension(272, 282));
            jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel2.setLayout(xYLayout2);
            jLabel3.setText("Usuario:");
            jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
            jLabel4.setText("Contraseña:");
            jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
            Contrasena.setFont(new Font("Tahoma", Font.PLAIN, 13));
            Usuario.setFont(new Font("Tahoma", Font.PLAIN, 13));
            Usuario.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jTextField1_actionPerformed(e);
                }
            });
            jButton1.setText("Aceptar");
            jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
            jButton1.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
            jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            jPanel3.setLayout(xYLayout4);
            jLabel1.setIcon(splashIcon);
            jPanel2.add(Usuario, new XYConstraints(75, 10, 165, 20));
            jPanel2.add(Contrasena, new XYConstraints(75, 35, 165, 20));
            jPanel2.add(jLabel4, new XYConstraints(5, 40, 95, 15));
            jPanel2.add(jLabel3, new XYConstraints(5, 15, 95, 15));
            this.getContentPane().add(jLabel1, new XYConstraints(5, 5, 255, 110));
            jPanel3.add(jButton1, new XYConstraints(70, 5, 115, 25));
            this.getContentPane().add(jPanel3, new XYConstraints(5, 200, 255, 40));
            this.getContentPane().add(jPanel2, new XYConstraints(5, 125, 255, 70));
            
        }
        /**
         * A non-null URL takes precedence. Otherwise the code looks for config.properties next to
         * the location this class was loaded from. For example, /opt/app/app.jar is trimmed to
         * /opt/app, while a classes directory ending in "/" keeps that whole directory. It returns
         * null when no stream is opened. If load throws, the partly filled Properties object is
         * still returned.
         */
        public static Properties cargarConfiguracion(String urlWebConfig){
            Properties prop = null;
            InputStream input = null;
            File f = null;
            String absolutePath;
            try {
                if(urlWebConfig!=null){
                    input = new URL(urlWebConfig).openStream();
                }
                else{
                    absolutePath = LogIn.class.getProtectionDomain().getCodeSource().getLocation().getPath();
                    absolutePath = absolutePath.substring(0,absolutePath.lastIndexOf("/"));
                    // getPath returns URL-encoded text, so encoded spaces are turned back into
                    // real ones before the File is built.
                    absolutePath = absolutePath.replaceAll("%20", " ");
                    f = new File(absolutePath+File.separator+"config.properties");
                    if(f.exists()){
                        input = new FileInputStream(absolutePath+File.separator+"config.properties");
                    }
                    
                }
                
                if(input!=null){
                    prop = new Properties();
                        prop.load(input); 
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The stream is closed whether or not loading succeeded.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return prop;
        }
        private void jTextField1_actionPerformed(ActionEvent e) {
           
        }

        private void jButton1_actionPerformed(ActionEvent e) {
           Connection conn;

           
           ApplicationMessages Ap = new ApplicationMessages();
           // A failed attempt returns null rather than throwing, which is what lets the fallback
           // below run.
           conn = getcon(ipLocal);
                       
           if (conn == null) {
             System.out.println("Conectandose Hamachi .."); 
             conn = getcon(ipHamachi);
            }
            if (conn == null) {
              Ap.GetMessage("No se pudo conectar a la base de datos.", 1, "Error");
              return;
            }
            // A connection that fails validation is closed here, because nothing else holds a
            // reference to it.
            if (!ValidateUser(conn)) {
              try {
                conn.close();
              } catch (SQLException ex) {
                System.out.println(ex);
              }
              if (errorValidacion) {
                Ap.GetMessage("No se pudo validar el usuario en la base de datos.", 1, "Error");
              } else {
                Ap.GetMessage("Usuario o contraseña incorrectos.", 1, "Error");
              }
              return;
            }
            // Must be set before CambiarCosecha is used, since its Aceptar handler reads this
            // static field.
            CambiarCosecha.IdUsuario = Usuario.getText();
            CambiarCosecha fs2 = new CambiarCosecha(conn, "");
            fs2.setVisible(true);
           // The connection now belongs to the new window; disposing the login does not close it.
           dispose();
        }

    /**
     * Returns true if at least one row matches the code, the password and activo = 'A'. Both
     * values are bound as parameters, and errorValidacion is reset first so an earlier failure
     * does not carry over.
     */
    private boolean ValidateUser(Connection conn) {
        boolean band=false;
        errorValidacion = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
            try {
               String sql = "SELECT * FROM seg_usuarios WHERE cod_USUARIO = ?"+
               " AND PASSword = ? and activo = 'A'";
               stmt = conn.prepareStatement(sql);
               stmt.setString(1, Usuario.getText());
               stmt.setString(2, ConvertPassword(Contrasena.getPassword()));
               rs = stmt.executeQuery();
                    System.out.println(sql);
               while(rs.next()) {
                 band=true;
               }
            }
            catch (SQLException e) {
               System.out.println(e);
               errorValidacion = true;
            }
            finally {
               try {
                 if (rs != null) rs.close();
               } catch (SQLException e) {
                 System.out.println(e);
               }
               try {
                 if (stmt != null) stmt.close();
               } catch (SQLException e) {
                 System.out.println(e);
               }
            }
        
        return band;
    }

    /**
     * Builds a MySQL URL from the given host and the static database name and credentials, and
     * returns null on SQLException. The driver is registered on every call. connectTimeout=2500
     * limits how long an unreachable host blocks before the caller falls back.
     */
    public static Connection getcon(String ip) {
        Connection conn = null;
        try {
            DriverManager.registerDriver(new com.mysql.jdbc.Driver());
            conn = DriverManager.getConnection("jdbc:mysql://" + ip + "/" + baseDatos +
                                    "?connectTimeout=2500&autoReconnect=true&failOverReadOnly=false&maxReconnects=3&noAccessToProcedureBodies=true&interactiveTimeout=600000",
                                    userDb, passDb);
            return conn;
        } catch (SQLException e) {
            System.out.println("error al tratar de conectarse" + e);
            conn = null;
        }
        return conn;
    }

        /**
         * Joins the characters one by one, so ['a','b'] becomes "ab" and an empty array gives "".
         */
        private String ConvertPassword(char[] c) {
            String s = "";
            for (int i = 0; i<c.length;i++) {
                s=s+String.valueOf(c[i]);
            }
            return s;
        }

        private void this_windowClosing(WindowEvent e) {
            // Closing the login window ends the whole program, not just this frame.
            System.exit(0);
        }

    public void QuitarListener(){
       
    }
}
