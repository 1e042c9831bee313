/*
 * A Swing window that creates or edits one row of caf_entradas_devoluciones. The row holds a farm,
 * a return date, a coffee type, a weight and a QQOro value derived from that weight. The
 * constructor stores the parent window, connection, record id and user id, builds the layout,
 * fills both combo boxes and, for a non-empty id, copies the stored row into the form. Guardar
 * validates the fields, recomputes QQOro and calls guardar, which writes through beanMimeNo inside
 * a transaction, closes the window and makes the parent reload its list. An empty id means insert,
 * and any other id means an update of that row.
 */
package MimeNo;

import Beans.beanMimeNo;
import Beans.beansGenericoString;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class mimeNoNuevo extends JFrame {
   private JTabbedPane jTabbedPane1 = new JTabbedPane();
   private JPanel jPanel1 = new JPanel();
   private XYLayout xYLayout1 = new XYLayout();
   private JButton jButton1 = new JButton();
   private JLabel jLabel1 = new JLabel();
   private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/disk_blue.png"));
   private Icon iconoAgregar = new ImageIcon(getClass().getResource("Imagenes/row_add.png"));
   private Icon iconoBorrar = new ImageIcon(getClass().getResource("Imagenes/row_delete.png"));
   private JLabel jLabel2 = new JLabel();
   private JTextField jTextField1 = new JTextField();
   private JTextField jTextField2 = new JTextField();
   private JLabel jLabel3 = new JLabel();
   /**
    * User id passed to beanMimeNo.insert or update as the user acting on the record.
    */
   private String idUsuario = "";
   /**
    * Window whose LoadTable is called after a committed save, so its list shows the new or changed
    * row.
    */
   private mimeNoAdministrador parent = null;
   /**
    * Primary key of the row being edited, kept as text; the empty string switches the constructor,
    * guardar and the save path into insert mode.
    */
   private String id = "";
   /**
    * Connection shared with the parent; it is used for every query here but never closed by this
    * window.
    */
   private Connection conn = null;
   private JComboBox idFinca = new JComboBox();
   private JLabel lblidFinca = new JLabel();
   private JPanelDatePicker fechaDevolucion = new JPanelDatePicker("yyyy/MM/dd");
   private JLabel lblfechaDevolucion = new JLabel();
   private JComboBox idTipoCafe = new JComboBox();
   private JLabel lblidTipoCafe = new JLabel();
   private JTextField pesoDevolucion = new JTextField();
   private JLabel lblpesoDevolucion = new JLabel();
   private JTextField qqoroDevolucion = new JTextField();
   private JLabel lblqqoroDevolucion = new JLabel();
   /**
    * The audit fields are only filled by LoadTable and are read-only, and guardar never reads
    * them.
    */
   private JTextField idUsuarioCreacion = new JTextField();
   private JLabel lblidUsuarioCreacion = new JLabel();
   private JTextField fechaCreacion = new JTextField();
   private JLabel lblfechaCreacion = new JLabel();
   private JTextField idUsuarioMod = new JTextField();
   private JLabel lblidUsuarioMod = new JLabel();
   private JTextField fechaMod = new JTextField();
   private JLabel lblfechaMod = new JLabel();
   private ApplicationMessages Ap = new ApplicationMessages();
   private GeneralTools Gt = new GeneralTools();
    

    /**
     * The combos must be filled before LoadTable runs, because a non-editable JComboBox ignores
     * setSelectedItem unless some loaded item equals the given object.
     */
    public mimeNoNuevo(mimeNoAdministrador parent,Connection conn,String id,String idUsuario) {
      try {
         this.parent = parent;
         this.conn = conn;   
         this.idUsuario = idUsuario;
         this.id = id;
         jbInit();        
         setIconImage(Gt.iconoFrame);
         Gt.loadIdFinca(conn,this.idFinca,"-- Elija --");
         // Placeholder text is added with the items. The Guardar checks treat selected index 0 as
         // no choice, so they rely on the placeholder being the first entry.
         Gt.loadTiposCafes(conn,this.idTipoCafe,"-- Elija --","'U','S'");
         if (!id.equals("")) {this.LoadTable();}
         Gt.centerFrame(this);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The content pane uses absolute bounds, while jPanel1 uses XYLayout constraints of x, y, width
    * and height. Form rows sit 25 pixels apart, with each label offset 5 pixels lower than its
    * field.
    */
   private void jbInit() throws Exception {
      getContentPane().setLayout(null);
      this.setSize(new Dimension(458, 366));
      this.setTitle("Nuevo Registro");
      jPanel1.setBounds(new Rectangle(5, 5, 445, 245));
      jPanel1.setLayout(xYLayout1);
      jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      jButton1.setText("Guardar");
      jButton1.setBounds(new Rectangle(5, 255, 65, 70));
      jButton1.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jButton1.setMargin(new Insets(2, 2, 2, 2));
      jButton1.setIcon(imprimir);
      jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
      jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
      jLabel1.setBounds(new Rectangle(75, 255, 375, 70));
      jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
      lblidFinca.setText("Finca:");
      lblidFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
      jPanel1.add(idFinca, new XYConstraints(133, 8, 300, 20));
      jPanel1.add(lblidFinca, new XYConstraints(8, 13, 80, 15));
      jPanel1.add(fechaDevolucion, new XYConstraints(133, 33, 125, 20));
      jPanel1.add(lblfechaDevolucion, new XYConstraints(8, 38, 125, 15));
      jPanel1.add(idTipoCafe, new XYConstraints(133, 58, 300, 20));
      jPanel1.add(lblidTipoCafe, new XYConstraints(8, 63, 80, 15));
      jPanel1.add(pesoDevolucion, new XYConstraints(133, 83, 125, 20));
      jPanel1.add(lblpesoDevolucion, new XYConstraints(8, 88, 80, 15));
      jPanel1.add(qqoroDevolucion, new XYConstraints(133, 108, 125, 20));
      jPanel1.add(lblqqoroDevolucion, new XYConstraints(8, 113, 80, 15));
      jPanel1.add(idUsuarioCreacion, new XYConstraints(133, 133, 125, 20));
      jPanel1.add(lblidUsuarioCreacion, new XYConstraints(8, 138, 110, 15));
      jPanel1.add(fechaCreacion, new XYConstraints(133, 158, 150, 20));
      jPanel1.add(lblfechaCreacion, new XYConstraints(8, 163, 80, 15));
      jPanel1.add(idUsuarioMod, new XYConstraints(133, 183, 125, 20));
      jPanel1.add(lblidUsuarioMod, new XYConstraints(8, 188, 80, 15));
      jPanel1.add(fechaMod, new XYConstraints(133, 208, 150, 20));
      jPanel1.add(lblfechaMod, new XYConstraints(8, 213, 80, 15));
      lblfechaDevolucion.setText("Fecha Devolucion:");
      lblfechaDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaDevolucion.setLabelPreferedSize(new Dimension(0, 0));
      fechaDevolucion.setToolTipText("Formato (yyyy/mm/dd)");
      fechaDevolucion.setFont(new Font("Verdana", Font.PLAIN, 11));
      // The date text cannot be typed; it only changes through the picker, so an empty text means
      // no date was chosen.
      fechaDevolucion.setTextFieldEditable(false);
      lblidTipoCafe.setText("Calidad:");
      lblidTipoCafe.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idTipoCafe.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idTipoCafe.setFont(new Font("Tahoma", Font.PLAIN, 13));
      lblpesoDevolucion.setText("Peso:");
      lblpesoDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      pesoDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      // Each released key in Peso recomputes QQOro, which keeps the read-only QQOro field in step
      // with the typed weight.
      pesoDevolucion.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            pesoDevolucion_keyReleased(e);}});
      lblqqoroDevolucion.setText("QQOro:");
      lblqqoroDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      qqoroDevolucion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      // QQOro is never typed; it is only set by pesoDevolucion_keyReleased or by LoadTable.
      qqoroDevolucion.setEditable(false);
      lblidUsuarioCreacion.setText("Usuario Crea.:");
      lblidUsuarioCreacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idUsuarioCreacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idUsuarioCreacion.setEditable(false);
      lblfechaCreacion.setText("Fecha Crea.:");
      lblfechaCreacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaCreacion.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaCreacion.setEditable(false);
      lblidUsuarioMod.setText("Usuario Mod.:");
      lblidUsuarioMod.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idUsuarioMod.setFont(new Font("Tahoma", Font.PLAIN, 13));
      idUsuarioMod.setEditable(false);
      lblfechaMod.setText("Fecha Mod.:");
      lblfechaMod.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaMod.setFont(new Font("Tahoma", Font.PLAIN, 13));
      fechaMod.setEditable(false);
      getContentPane().add(jLabel1, null);
      getContentPane().add(jButton1, null);
      getContentPane().add(jPanel1, null);
      jButton1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jButton1_actionPerformed(e);}});
  }
    
    // Loads the record with the current id into the form fields.
    public void LoadTable() {
       try {
            String sql = "";
            sql = "select A.ID_ENTRADA_DEVOLUCION,A.ID_FINCA,A.ID_COSECHA,A.FECHA_DEVOLUCION,A.ID_TIPO_CAFE,"+
                  "A.CONVERSION,A.PESO_DEVOLUCION,A.QQORO_DEVOLUCION,A.ID_USUARIO_CREACION,A.FECHA_CREACION,"+
                  "A.ID_USUARIO_MOD,A.FECHA_MOD from caf_entradas_devoluciones A where       A.ID_ENTRADA_DEVOLUCION = ? ";
            // The id is bound as a string parameter rather than joined into the SQL text.
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, id);
            ResultSet rs = stmt.executeQuery();
            // If no row matches, the form keeps its empty fields. If several matched, the values
            // of the last one would remain.
            while (rs.next()) {
                // The combo selection works through a bean built with the stored id and an empty
                // description, so matching depends on how beansGenericoString compares its
                // objects.
                idFinca.setSelectedItem(new beansGenericoString(rs.getString("ID_FINCA"),""));
                fechaDevolucion.setText(rs.getString("FECHA_DEVOLUCION"));
                idTipoCafe.setSelectedItem(new beansGenericoString(rs.getString("ID_TIPO_CAFE"),""));
                pesoDevolucion.setText(Gt.FormatValue("#.##",rs.getDouble("PESO_DEVOLUCION")));
                qqoroDevolucion.setText(Gt.FormatValue("#.##",rs.getDouble("QQORO_DEVOLUCION")));
                idUsuarioCreacion.setText(rs.getString("ID_USUARIO_CREACION"));
                fechaCreacion.setText(rs.getString("FECHA_CREACION"));
                idUsuarioMod.setText(rs.getString("ID_USUARIO_MOD"));
                fechaMod.setText(rs.getString("FECHA_MOD"));
            } 
            rs.close();
            stmt.close();
      } catch (Exception e) {
        // Any read failure is reported through the message dialog, and the window stays open with
        // whatever was already copied.
        Ap.GetMessage(e.toString(),1,"");
      }     
    }        

    /**
     * The checks run in screen order, and the first failure shows a message and returns without
     * saving. For combo boxes it also opens the list so the user can pick at once.
     */
    private void jButton1_actionPerformed(ActionEvent e) {
        if (idFinca.getSelectedIndex() == 0) {
            Ap.GetMessage("Debe seleccionar el valor de Entrada.", 1, "");
            idFinca.showPopup(); return;
        }
        if (fechaDevolucion.getText().trim().length() == 0) {
            Ap.GetMessage("El valor para Fecha Devolucion no puede ser vacio.", 1, "");
            return;
        }
        if (idTipoCafe.getSelectedIndex() == 0) {
            Ap.GetMessage("Debe seleccionar el valor de Tipo de Cafe.", 1, "");
            idTipoCafe.showPopup(); return;
        }
        // Commas are removed here and again before parsing in guardar, so the same comma-free text
        // is checked and then converted.
        if (Gt.IsCurrency(pesoDevolucion.getText().replaceAll(",","")) == false) {
            Ap.GetMessage("El valor para Peso no es valido.", 1, "");
            return;
        }
        // QQOro is recalculated from Peso and the selected type before it is validated, so it
        // matches the conversion that is saved with it.
        pesoDevolucion_keyReleased(null);
        // Peso already passed, so QQOro normally holds a fresh number here. This check still stops
        // the save if the division produced text that is not a valid amount.
        if (Gt.IsCurrency(qqoroDevolucion.getText().replaceAll(",","")) == false) {
            Ap.GetMessage("El valor para QQOro no es valido.", 1, "");
            return;
        }
        
        guardar();
    }
    
    public void guardar() {
        // Every write between START_TRANSACTION and COMMIT succeeds or fails together. Any
        // exception, including a parse failure, rolls back and leaves the window open for another
        // try.
        try {
            Gt.START_TRANSACTION();
            beanMimeNo bean = new beanMimeNo();
            String key = "";
            if (id.equals("")) {
                // A new record takes its key from bean.LoadMaxId inside the same transaction.
                // Integer.parseInt then needs that key, or an existing id, to be numeric text.
                key = bean.LoadMaxId(conn);
            } else {
                key = id;         
            }
            bean.setIdEntradaDevolucion(Integer.parseInt(key));
            bean.setIdFinca(Integer.parseInt(((beansGenericoString)idFinca.getSelectedItem()).getId()));
            // The harvest is not on the form; it comes from the static FrameMain.idCosecha and
            // must hold numeric text.
            bean.setIdCosecha(Integer.parseInt(FrameMain.idCosecha));
            bean.setFechaDevolucion(fechaDevolucion.getText());
            bean.setIdTipoCafe(Integer.parseInt(((beansGenericoString)idTipoCafe.getSelectedItem()).getId()));
            // The stored conversion is the same value of the selected type that
            // pesoDevolucion_keyReleased divided by. Saved QQOro and conversion therefore agree.
            bean.setConversion(((beansGenericoString)idTipoCafe.getSelectedItem()).getConversion());
            bean.setPesoDevolucion(Double.parseDouble(pesoDevolucion.getText().replaceAll(",","")));
            bean.setQqoroDevolucion(Double.parseDouble(qqoroDevolucion.getText().replaceAll(",","")));
            if (id.equals("")) {
                bean.insert(conn,idUsuario);            
            } else {
                // An update is followed by deleteAllChilds for the same key, and both happen
                // inside the open transaction. A later failure therefore restores the child rows
                // too.
                bean.update(conn,idUsuario);
                bean.deleteAllChilds(conn,key);
            }

            Gt.COMMIT();
            // The window closes and the parent reloads only after the commit. A rolled-back save
            // changes neither.
            this.dispose();
            parent.LoadTable();
        } catch(Exception e) {
            Gt.ROLLBACK();
            Ap.GetMessage(e.toString(),1,"");
        }
    }

    /**
     * QQOro is recalculated when a key is released in Peso and before saving. Changing Calidad
     * afterwards leaves the old QQOro shown until Peso is edited again or the record is saved.
     */
    private void pesoDevolucion_keyReleased(KeyEvent e) {
        // The method is also called with a null event from the Guardar handler; the event is never
        // read. When Peso is not a valid amount, QQOro keeps its previous text.
        if (Gt.IsCurrency(pesoDevolucion.getText().replaceAll(",","")) == true) {
            // QQOro = Peso / conversion of the selected type. For example, 460 / 4.6 gives "100",
            // and 100 / 3 gives "33.33". Both the check and the parse strip commas first.
            qqoroDevolucion.setText(Gt.FormatValue("#.##",(Double.parseDouble(pesoDevolucion.getText().replaceAll(",",""))/((beansGenericoString)idTipoCafe.getSelectedItem()).getConversion())));
        }
    }

}
