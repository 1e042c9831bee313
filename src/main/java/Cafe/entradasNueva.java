/*
 * Swing window that creates or edits one coffee intake row in caf_entradas for the current
 * harvest, using the connection and harvest id held statically by FrameMain. The constructor
 * builds the form, fills in the partida number, its date and the quality list, and loads the row
 * when it is given an id. Key listeners recompute the derived weights and move focus, and small
 * buttons open picker dialogs that receive the form's id and name fields. Saving validates, then
 * inserts or updates depending on whether idEntrada is empty, refreshes the parent list and
 * unlocks the new, print and preview buttons. Printing sends idEntrada and the net weight in words
 * to a report.
 */
package Cafe;

import Listas.ListaEquipos;
import Listas.ListaFincas;
import Listas.ListaMotoristas;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import calendar2.gnu.gui.datepicker.JPanelDatePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class entradasNueva extends JFrame 
{
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private XYLayout xYLayout2 = new XYLayout();
    private JTextField nombreFinca = new JTextField();
    private JTextField noPartida = new JTextField();
    private JLabel jLabel4 = new JLabel();
    private JTextField noRecibo = new JTextField();
    private JTextField sacos = new JTextField();
    private JLabel jLabel5 = new JLabel();
    private JTextField noEnvio = new JTextField();
    private JLabel jLabel6 = new JLabel();
    private JPanelDatePicker fechaPartida = new JPanelDatePicker("yyyy/MM/dd");
    private JTextField nombreMotorista = new JTextField();
    private JLabel jLabel7 = new JLabel();
    private JTextField idEquipo = new JTextField();
    private JLabel jLabel8 = new JLabel();
    private JTextField pesoFinca = new JTextField();
    private JLabel jLabel9 = new JLabel();
    private JComboBox calidad = new JComboBox();
    private JTextField pesoBruto = new JTextField();
    private JTextField Tara = new JTextField();
    private JLabel jLabel10 = new JLabel();
    private JLabel jLabel11 = new JLabel();
    private JLabel jLabel12 = new JLabel();
    private JTextField pesoBeneficio = new JTextField();
    private JTextField diferencia = new JTextField();
    private JLabel jLabel13 = new JLabel();
    private JLabel jLabel14 = new JLabel();
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JButton jButton5 = new JButton();
    /**
     * The icons are resolved with getClass().getResource while the fields initialize, and each URL
     * goes straight into ImageIcon. A path that does not resolve makes construction fail before
     * the constructor body runs.
     */
    Icon guardar = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    Icon imprimir = new ImageIcon(getClass().getResource(FrameMain.Gt.IMAGEN_IMPRIMIR));
    Icon nuevo  = new ImageIcon(getClass().getResource("Imagenes/note_add.png"));
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    /**
     * Never added to any panel. It only carries the finca id that the finca picker or loadTable
     * writes, which Guardar then parses as a number.
     */
    private JTextField idFinca = new JTextField();
    private JTextField flete = new JTextField();
    /**
     * Also never added to a panel. It holds the motorista id from the motorista picker or
     * loadTable for Guardar to bind.
     */
    private JTextField idMotorista = new JTextField();
    /**
     * Shared connection taken from FrameMain. This window closes only its own statements, never
     * the connection.
     */
    private Connection conn = null;
    /**
     * Harvest id copied once in the constructor. The duplicate-trip check uses this copy, while
     * the partida lookups and Guardar read FrameMain.idCosecha directly.
     */
    private String idCosecha = "";
    /**
     * Kept parallel to the calidad combo items and to conversion, so index i in each refers to the
     * same quality. Index 0 is the blank placeholder added by loadCalidades.
     */
    private Vector idCalidad = new Vector();
    /**
     * Conversion factor per quality, stored as the database string. Guardar divides the net weight
     * by the selected entry to get total_qqoro, and it also stores the factor itself.
     */
    private Vector conversion = new Vector();
    /**
     * Empty means the form holds a new entry, so Guardar inserts. Any other value is the
     * id_entrada that Guardar updates and that printing passes to the report.
     */
    private String idEntrada = "";
    private ApplicationMessages Ap = new ApplicationMessages();
    private JButton jButton6 = new JButton();
    private JButton jButton7 = new JButton();
    /**
     * Set by casting the constructor's frame argument, so that argument must be an
     * entradasAdministrador. Its LoadTable reloads the list after each successful save and when
     * this window closes.
     */
    private entradasAdministrador parent;
    private JButton jButton8 = new JButton();
    private JLabel jLabel15 = new JLabel();
    private JTextField pesoNormal = new JTextField();
    private JLabel jLabel16 = new JLabel();
    private JTextField pesoEspecial = new JTextField();
    private JLabel jLabel17 = new JLabel();
    private JTextField noViaje = new JTextField();
    private JLabel jLabel18 = new JLabel();
    /**
     * Marks whether the trip uses a fixed tariff. Toggling it makes montoTarifaFija editable, and
     * unchecking it clears the amount.
     */
    private JCheckBox esTarifaFija = new JCheckBox();
    private JLabel jLabel19 = new JLabel();
    private JLabel jLabel110 = new JLabel();
    private JTextField montoTarifaFija = new JTextField();
    

    /**
     * The order of the calls matters. jbInit must create the widgets before the loads write into
     * them, and loadCalidades must run before loadTable, because loadTable finds the combo index
     * by looking up the stored quality id in idCalidad. When an id is given, loadTable runs last
     * and overwrites the partida number and date set by loadPartidaActiva. Any exception is only
     * printed, so the window can still open partly filled.
     */
    public entradasNueva(JFrame parent,String idEntrada) 
    {
        try 
        {
            this.conn  = FrameMain.conn;
            // A frame of any other type throws ClassCastException here, which the catch below only
            // prints, and every step after this one is skipped.
            this.parent = (entradasAdministrador)parent;
            this.idCosecha = FrameMain.idCosecha;
            this.idEntrada = idEntrada;
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            FrameMain.Gt.centerFrame(this);
            // Puts the harvest's highest partida number in noPartida, then loads that partida's
            // date.
            loadPartidaActiva();
            loadCalidades();
            // An empty id leaves a blank form for a new entry. Any other id loads that row into
            // the fields.
            if(!idEntrada.equals(""))loadTable();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds every widget and listener. The content pane uses absolute positioning with fixed
     * bounds for the three panels, and inside each panel XYConstraints gives x, y, width and
     * height in pixels, so moving a field means editing its numbers here.
     */
    private void jbInit() throws Exception 
    {
        this.jButton5.setIcon(guardar);
        // Enter in the receipt field moves focus to the next component. Other keys do nothing.
        this.noRecibo.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    noRecibo_keyReleased(e);
                }
            });
        this.setSize(new Dimension(430, 462));
        this.getContentPane().setLayout( null );
        this.setTitle("Entrada de Cafe");
        this.addWindowListener(new WindowAdapter() 
        {
          public void windowClosing(WindowEvent e) 
            {
              this_windowClosing(e);
            }
        });
        this.jLabel1.setText("Finca:");
        this.jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel2.setText("Fecha:");
        this.jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel3.setText("Partida:");
        this.jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Header panel at the top. The weights panel sits below it from y 195, and the button
        // panel from y 360, all inside the 430 by 462 window.
        this.jPanel1.setBounds(new Rectangle(5, 5, 415, 185));
        this.jPanel1.setLayout(xYLayout2);
        this.jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.jPanel2.setBounds(new Rectangle(5, 195, 415, 160));
        this.jPanel2.setLayout(xYLayout1);
        this.jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // Read-only. Only the finca picker or loadTable fill this field.
        this.nombreFinca.setEditable(false);
        this.nombreFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.noPartida.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Every key release in the partida field reloads its date, so the date follows whatever is
        // typed.
        this.noPartida.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    noPartida_keyReleased(e);
                }
            });
        this.jLabel4.setText("No.Recibo:");
        this.jLabel4.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.noRecibo.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.sacos.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.sacos.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    sacos_keyReleased(e);
                }
            });
        this.jLabel5.setText("Sacos:");
        this.jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.noEnvio.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.noEnvio.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    noEnvio_keyReleased(e);
                }
            });
        this.fechaPartida.setLabelPreferedSize(new Dimension(0, 0));
        this.fechaPartida.setTextFont(new Font("Tahoma", Font.PLAIN, 13));
        // The date text is set by loadFechaPartida and loadTable through setText, and Guardar
        // binds it to the fecha column as that string.
        this.fechaPartida.setTextFieldEditable(false);
        this.nombreMotorista.setEditable(false);
        this.nombreMotorista.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel7.setText("Motorista:");
        this.jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Read-only. The equipo picker writes the plate here, and Guardar binds it as a string
        // rather than a number.
        this.idEquipo.setEditable(false);
        this.idEquipo.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel8.setText("Placa:");
        this.jLabel8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoFinca.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoFinca.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    pesoFinca_keyReleased(e);
                }
            });
        this.jLabel9.setText("Peso Finca:");
        this.jLabel9.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.calidad.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Enter on the quality combo moves focus on.
        this.calidad.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    calidad_keyReleased(e);
                }
            });
        this.pesoBruto.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoBruto.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    pesoBruto_keyReleased(e);
                }
            });
        this.Tara.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.Tara.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    Tara_keyReleased(e);
                }
            });
        this.Tara.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    Tara_actionPerformed(e);
                }
            });
        this.jLabel10.setText("Tara:");
        this.jLabel10.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel11.setText("Peso Bruto:");
        this.jLabel11.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel12.setText("Calidad:");
        this.jLabel12.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Read-only. calculosPesos fills it with gross weight minus tare.
        this.pesoBeneficio.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoBeneficio.setEditable(false);
        // Read-only. calculosPesos fills it with farm weight minus net weight.
        this.diferencia.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.diferencia.setEditable(false);
        this.jLabel13.setText("Diferencia:");
        this.jLabel13.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel14.setText("Peso Benef.:");
        this.jLabel14.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jPanel3.setBounds(new Rectangle(5, 360, 415, 65));
        this.jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.jPanel3.setLayout(xYLayout3);
        this.jButton5.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton5_actionPerformed(e);
                }
            });
        this.jButton5.setText("Guardar");
        this.jButton5.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.jButton5.setMargin(new Insets(2, 1, 2, 1));
        // The three lookup buttons keep the placeholder text and are laid out at 20 by 20 pixels.
        // They open the finca, motorista and equipo pickers respectively.
        this.jButton1.setText("jButton1");
        this.jButton1.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton1_actionPerformed(e);
                }
            });
        this.jButton2.setText("jButton1");
        this.jButton2.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                  jButton2_actionPerformed(e);
                }
            });
        this.jButton3.setText("jButton1");
        this.jButton3.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton3_actionPerformed(e);
                }
            });
        this.flete.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Enter in flete opens the motorista picker by clicking jButton2.
        this.flete.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    flete_keyReleased(e);
                }
            });
        this.jButton6.setIcon(nuevo);
        this.jButton6.setText("Nuevo");
        this.jButton6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.jButton6.setMargin(new Insets(2, 1, 2, 1));
        // New, print and preview start disabled. A successful save enables them, and Nuevo turns
        // them off again.
        this.jButton6.setEnabled(false);
        this.jButton6.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton6_actionPerformed(e);
                }
            });
        this.jButton7.setIcon(imprimir);
        this.jButton7.setText("Print");
        this.jButton7.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.jButton7.setMargin(new Insets(2, 1, 2, 1));
        this.jButton7.setEnabled(false);
        this.jButton7.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton7_actionPerformed(e);
                }
            });
        this.jButton8.setIcon(imprimir);
        this.jButton8.setText("Vista");
        this.jButton8.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jButton8.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButton8.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.jButton8.setMargin(new Insets(2, 1, 2, 1));
        this.jButton8.setEnabled(false);
        this.jButton8.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    jButton8_actionPerformed(e);
                }
            });
        this.jLabel15.setText("Flete:");
        this.jLabel15.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoNormal.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoNormal.setEditable(false);
        // Derived field, starting at "0.00".
        this.pesoNormal.setText("0.00");
        this.jLabel16.setText("Peso Normal.:");
        this.jLabel16.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.pesoEspecial.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Starts at "0.00" so that calculosPesos finds a number to subtract before anything is
        // typed here.
        this.pesoEspecial.setText("0.00");
        this.pesoEspecial.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    pesoEspecial_keyReleased(e);
                }
            });
        this.jLabel17.setText("Cafe Generico:");
        this.jLabel17.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.noViaje.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // noViaje shares the flete handler, so Enter here also opens the motorista picker.
        this.noViaje.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    flete_keyReleased(e);
                }
            });
        this.jLabel18.setText("No.Viaje:");
        this.jLabel18.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.esTarifaFija.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    esTarifaFija_actionPerformed(e);
                }
            });
        this.jLabel19.setText("Tarifa Fija:");
        this.jLabel19.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.jLabel110.setText("Monto Tarifa:");
        this.jLabel110.setFont(new Font("Tahoma", Font.PLAIN, 13));
        this.montoTarifaFija.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Editable only while esTarifaFija is checked. It shares the flete handler, so Enter here
        // also opens the motorista picker.
        this.montoTarifaFija.setEditable(false);
        this.montoTarifaFija.addKeyListener(new KeyAdapter() 
            {
                public void keyReleased(KeyEvent e) 
                {
                    flete_keyReleased(e);
                }
            });
        this.jLabel6.setText("No.Envio:");
        this.jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 13));
        // Weights panel: quality on top, then farm, gross and tare weight down the left column,
        // with net and difference on the left and normal and generic weight on the right in the
        // bottom two rows.
        jPanel2.add(jLabel17, new XYConstraints(183, 133, 95, 15));
        jPanel2.add(pesoEspecial, new XYConstraints(268, 128, 85, 20));
        jPanel2.add(jLabel16, new XYConstraints(183, 108, 95, 15));
        jPanel2.add(pesoNormal, new XYConstraints(268, 103, 85, 20));
        jPanel2.add(jLabel14, new XYConstraints(3, 108, 95, 15));
        jPanel2.add(jLabel13, new XYConstraints(3, 133, 95, 15));
        jPanel2.add(diferencia, new XYConstraints(88, 128, 85, 20));
        jPanel2.add(pesoBeneficio, new XYConstraints(88, 103, 85, 20));
        jPanel2.add(jLabel12, new XYConstraints(3, 8, 70, 15));
        jPanel2.add(jLabel11, new XYConstraints(3, 58, 95, 15));
        jPanel2.add(jLabel10, new XYConstraints(3, 83, 95, 15));
        jPanel2.add(Tara, new XYConstraints(88, 78, 85, 20));
        jPanel2.add(pesoBruto, new XYConstraints(88, 53, 85, 20));
        jPanel2.add(calidad, new XYConstraints(88, 3, 255, 20));
        jPanel2.add(jLabel9, new XYConstraints(3, 33, 80, 15));
        jPanel2.add(pesoFinca, new XYConstraints(88, 28, 85, 20));
        // From left to right the buttons are Nuevo, Guardar, Print and Vista.
        jPanel3.add(jButton8, new XYConstraints(183, 3, 55, 50));
        jPanel3.add(jButton7, new XYConstraints(123, 3, 55, 50));
        jPanel3.add(jButton6, new XYConstraints(3, 3, 55, 50));
        jPanel3.add(jButton5, new XYConstraints(63, 3, 55, 50));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel2, null);
        this.getContentPane().add(jPanel1, null);
        // Header panel rows: partida and date, finca, envio and recibo, sacos and flete,
        // motorista, plate and trip, and the fixed-tariff row. idFinca and idMotorista are not
        // placed anywhere.
        jPanel1.add(montoTarifaFija, new XYConstraints(318, 153, 85, 20));
        jPanel1.add(jLabel110, new XYConstraints(233, 158, 90, 15));
        jPanel1.add(jLabel19, new XYConstraints(3, 158, 75, 15));
        jPanel1.add(esTarifaFija, new XYConstraints(88, 153, 80, 20));
        jPanel1.add(jLabel18, new XYConstraints(258, 133, 60, 15));
        jPanel1.add(noViaje, new XYConstraints(318, 128, 85, 20));
        jPanel1.add(jLabel15, new XYConstraints(253, 83, 65, 15));
        jPanel1.add(jButton3, new XYConstraints(198, 128, 20, 20));
        jPanel1.add(jButton2, new XYConstraints(383, 103, 20, 20));
        jPanel1.add(jButton1, new XYConstraints(383, 28, 20, 20));
        jPanel1.add(jLabel8, new XYConstraints(3, 133, 45, 15));
        jPanel1.add(idEquipo, new XYConstraints(88, 128, 105, 20));
        jPanel1.add(jLabel7, new XYConstraints(3, 108, 75, 15));
        jPanel1.add(nombreMotorista, new XYConstraints(88, 103, 290, 20));
        jPanel1.add(jLabel5, new XYConstraints(3, 83, 65, 15));
        jPanel1.add(sacos, new XYConstraints(88, 78, 85, 20));
        jPanel1.add(flete, new XYConstraints(318, 78, 85, 20));
        jPanel1.add(noRecibo, new XYConstraints(318, 53, 85, 20));
        jPanel1.add(jLabel4, new XYConstraints(253, 58, 65, 15));
        jPanel1.add(noPartida, new XYConstraints(88, 3, 85, 20));
        jPanel1.add(jLabel1, new XYConstraints(3, 33, 45, 15));
        jPanel1.add(nombreFinca, new XYConstraints(88, 28, 290, 20));
        jPanel1.add(jLabel3, new XYConstraints(3, 8, 95, 15));
        jPanel1.add(jLabel2, new XYConstraints(218, 8, 45, 15));
        jPanel1.add(fechaPartida, new XYConstraints(283, 3, 120, 20));
        jPanel1.add(noEnvio, new XYConstraints(88, 53, 85, 20));
        jPanel1.add(jLabel6, new XYConstraints(3, 58, 65, 15));
    }

    /**
     * The checks run in order, and a failed check shows a message and returns before anything is
     * saved. The trip number must pass IsNumber. The shared helper, given harvest, partida, plate
     * and trip, must return false. The fixed-tariff amount must pass IsCurrencyByJava, but only
     * when the box is checked.
     */
    private void jButton5_actionPerformed(ActionEvent e) 
    {
        if(!FrameMain.Gt.IsNumber(noViaje.getText()))
        {
            Ap.GetMessage("Debe de digitar el no de viaje.", 1, "");
            return;
        }
        
        if (FrameMain.Gt.existeViajeEntradasPorEquipo(conn,idCosecha,noPartida.getText(),idEquipo.getText(),noViaje.getText())) 
        {
            Ap.GetMessage("El no. de viaje ya esta asignado a otro equipo.", 1, "");
            return;
        }
        
        // When the box is unchecked the amount is not checked at all, and Guardar stores NULL for
        // it.
        if(esTarifaFija.isSelected() && !FrameMain.Gt.IsCurrencyByJava(montoTarifaFija.getText()))
        {
            Ap.GetMessage("El valor de la tarifa fija no es valido.", 1, "");
            return;
        }
    
        Guardar();
        
    }

    /**
     * Opens the finca picker and hands it the id, name and flete fields, plus a new text field
     * that this window never reads. Focus then goes to the partida field.
     */
    private void jButton1_actionPerformed(ActionEvent e) 
    {
        ListaFincas lf = new ListaFincas(this, "", true,
                                         conn, idFinca, nombreFinca,new JTextField(),flete);
        lf.setVisible(true);
        noPartida.grabFocus();
    }


    /**
     * Opens the motorista picker with idMotorista and nombreMotorista. The new text field in the
     * third slot is never read.
     */
    private void jButton2_actionPerformed(ActionEvent e) 
    {
        ListaMotoristas lm = new ListaMotoristas(this, "", true,
                                         conn, idMotorista, nombreMotorista,new JTextField());
        lm.setVisible(true);
    }

    /**
     * Opens the equipo picker with idEquipo and two new text fields that are never read. Focus
     * then moves to the quality combo.
     */
    private void jButton3_actionPerformed(ActionEvent e) 
    {
        ListaEquipos lm = new ListaEquipos(this, "", true,
                                         conn, idEquipo,new JTextField(),new JTextField());
        lm.setVisible(true);
        calidad.grabFocus();
    }
    
    
    /**
     * Reads the entry together with its motorista and finca names through inner joins, so the row
     * comes back only when both referenced rows exist. If it does not come back, no field changes.
     * The weights are formatted with the #.## pattern before they are shown.
     */
    public void loadTable() 
    {
     
        String sql = "select a.*, b.nombre_motorista, c.nombre_finca, a.flete from "+
                     "caf_entradas a, caf_motoristas b, caf_fincas c where "+
                     "a.id_motorista = b.id_motorista and a.id_finca = c.id_finca and "+
                     "a.id_entrada = ?";
        // Try-with-resources closes the statement, so the explicit closes below are extra. The
        // ResultSet is closed by the explicit call or together with the statement.
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            // idEntrada must parse as a number. If it does not, numero throws and the catch only
            // prints the stack trace.
            stmt.setBigDecimal(1, numero(idEntrada));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) 
            {
                fechaPartida.setText(rs.getString("fecha"));
                idFinca.setText(rs.getString("id_finca"));
                nombreFinca.setText(rs.getString("nombre_finca"));
                noRecibo.setText(rs.getString("num_recibo"));
                noPartida.setText(rs.getString("id_partida"));
                noEnvio.setText(rs.getString("num_envio"));
                sacos.setText(rs.getString("sacos"));
                flete.setText(rs.getString("flete"));
                idMotorista.setText(rs.getString("id_Motorista"));
                nombreMotorista.setText(rs.getString("nombre_motorista"));
                idEquipo.setText(rs.getString("id_equipo"));
                // Selects the combo entry whose idCalidad string equals the stored id. An id
                // missing from the list gives indexOf -1, which leaves the combo with no
                // selection.
                calidad.setSelectedIndex(idCalidad.indexOf(rs.getString("id_tipo_cafe")));
                pesoFinca.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("peso_finca")));
                pesoBruto.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("peso_bruto")));
                Tara.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("tara")));
                pesoBeneficio.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("peso_beneficio")));
                // The normal weight is not stored, so it is rebuilt as net minus generic weight.
                // For example, peso_beneficio 1250 and total_especial 200 give 1050.
                pesoNormal.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("peso_beneficio") - rs.getDouble("total_especial")));
                pesoEspecial.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("total_especial")));
                diferencia.setText(FrameMain.Gt.FormatValue("#.##", rs.getDouble("diferencia")));
                noViaje.setText(rs.getString("no_viaje"));
                esTarifaFija.setSelected(rs.getBoolean("tarifa_fija"));
                montoTarifaFija.setText(rs.getBoolean("tarifa_fija")? 
                                        FrameMain.Gt.FormatValue("#.##", rs.getDouble("monto_tarifa_fija")):"");
                // setSelected does not fire action events, so the handler is called by hand to set
                // the amount field's editability from the loaded flag.
                esTarifaFija_actionPerformed(null);
               
            }
            rs.close();
            stmt.close();
        } 
        catch (Exception ex) 
        {
           ex.printStackTrace();
        } 
    }

    /**
     * Appends to the three parallel lists in one loop so that their indexes stay aligned, after a
     * blank first entry in each. Only qualities classified U or S are listed, ordered by id. The
     * constructor calls it once, and a second call would append the same qualities again. On
     * failure the error is printed, and the lists keep the blank entry plus any rows read before
     * the failure.
     */
    public void loadCalidades() 
    {
        idCalidad.add("");
        calidad.addItem("");
        conversion.add("");
        try (Statement stmt = conn.createStatement())
        {
            String sql = "select * from caf_tipos_cafes where clasificacion in ('U','S') order by id_tipo_cafe asc ";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) 
            {
                idCalidad.add(rs.getString("ID_TIPO_CAFE"));
                conversion.add(rs.getString("conversion_entrada"));
                calidad.addItem(rs.getString("nombre_TIPO_CAFE"));
            }
            rs.close();
            stmt.close();
        } 
        catch (Exception e) 
        {
            System.out.println(e);
        }
    }

    /**
     * MAX returns one row even for a harvest with no partidas. Its value is then null, which
     * clears the field, so loadFechaPartida cannot parse an empty number and leaves the date
     * blank.
     */
    public void loadPartidaActiva() 
    {
        try
        {
            String sql = "select Max(id_partida) as numero_partida from caf_partidas "+
                         "where id_cosecha = ?";
            PreparedStatement stmt = conn.prepareStatement(sql);
            // FrameMain.idCosecha must be numeric text, because numero parses it.
            stmt.setBigDecimal(1, numero(FrameMain.idCosecha));
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) 
            {
             noPartida.setText(rs.getString("numero_partida"));
             loadFechaPartida();
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * The date is cleared first, so a partida with no row, or text that is not a number, leaves it
     * blank. noPartida_keyReleased calls this on every key, so typing "12" queries partida 1 and
     * then partida 12.
     */
    public void loadFechaPartida() 
    {
        fechaPartida.setText("");
        String sql = "select fecha_partida as fecha from caf_partidas where id_cosecha = ?"+
                     " and id_partida = ?";
                     
        try
        {
            BigDecimal cosecha = numero(FrameMain.idCosecha);
            BigDecimal partida = numero(noPartida.getText());
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setBigDecimal(1, cosecha);
            stmt.setBigDecimal(2, partida);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) 
            {
                fechaPartida.setText(rs.getString("fecha"));
            }
            rs.close();
            stmt.close();
        } catch (Exception e) 
        {
            System.out.println(e);
        } 
        
    }
    
    /**
     * Builds either an insert of 23 columns or an update of 21 columns keyed by id_entrada.
     * Parameters are bound through the running index i, so each bind sequence below must match its
     * own column list exactly, and the two lists are in different orders. Any parse or SQL error
     * lands in the catch, which shows the exception text and leaves the buttons unchanged.
     */
    private void Guardar()
{
    String sql = "";
    boolean nueva = idEntrada.equals("");
    String fleteValor = "";
    String idNueva = "";
    PreparedStatement st = null;
    
    try
    {
    if(nueva)
    {
        
        // The duplicate receipt check, keyed by harvest, partida and receipt number, runs only for
        // new entries. An edit can change the receipt without it.
        if (FrameMain.Gt.esReciboDuplicado(conn, FrameMain.idCosecha, noPartida.getText(), noRecibo.getText())) 
        {
              Ap.GetMessage("El recibo ya se encuentra digitado.", 1, "");
              return;
        }

        
        // idEntrada takes the new id once the insert succeeds. From then on this window takes
        // the update branch, and printing uses this id.
        idNueva = LoadMaxId();
        // Besides the form fields, the insert writes id_cosecha from FrameMain and the id returned
        // by LoadMaxId.
        sql = "insert into caf_entradas (id_entrada,id_cosecha,id_partida,id_finca,id_motorista,id_equipo,"+
                                        "num_recibo,fecha,num_envio,sacos,id_tipo_cafe,conversion,peso_finca,"+
                                        "peso_bruto,tara,peso_beneficio,diferencia,total_qqoro,flete,"+
                                        "total_especial,no_viaje,tarifa_fija,monto_tarifa_fija)"+
                                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // On new entries the freight is rounded to two decimals with commas stripped, so flete
        // must hold a number here. An empty field makes parseDouble throw, and the catch below reports it.
        fleteValor = FrameMain.Gt.FormatValue("#.##", Double.parseDouble(flete.getText().replaceAll(",","")));
        
        
    }
    else
    {
        sql = "update caf_entradas set id_partida = ?, " + 
                        "id_finca = ?, " + 
                        "id_motorista = ?, " + 
                        "id_equipo = ?, " + 
                        "num_recibo = ?, " + 
                        "fecha = ?, " + 
                        "tarifa_fija = ?, " + 
                        "monto_tarifa_fija = ?, " + 
                        "flete = ?, " + 
                        "num_envio = ?, " + 
                        "no_viaje = ?, " + 
                        "sacos = ?, " + 
                        "total_qqoro = ?, " + 
                        "id_tipo_cafe = ?, " + 
                        "conversion = ?, " + 
                        "peso_finca = ?, " + 
                        "peso_bruto = ?, " + 
                        "tara = ?, " + 
                        "peso_beneficio = ?, " + 
                        "total_especial = ?, " + 
                        "diferencia = ? "+
                        "where id_entrada = ?";
        // On edit the freight is only stripped of commas, not rounded, so "1,200.5" is stored as
        // 1200.5. An empty field still fails in numero.
        fleteValor = flete.getText().replaceAll(",","");
    }
    // Requires a real quality to be selected. Index 0 is the blank placeholder, and its empty
    // conversion cannot be parsed, so this throws and the catch below reports it. Example: peso
    // beneficio "1,250.00" with conversion "5" gives 1250 / 5 = 250.
    String totalQqoro = FrameMain.Gt.FormatValue("#.##", (Double.parseDouble(pesoBeneficio.getText().replaceAll(",","")) / 
                                                 Double.parseDouble(conversion.elementAt(calidad.getSelectedIndex()).toString())));
    // monto is null when the box is unchecked, and both branches then bind SQL NULL for
    // monto_tarifa_fija.
    Object monto = esTarifaFija.isSelected()? GeneralTools.TextFieldToDouble(montoTarifaFija):null;
           

            st = conn.prepareStatement(sql);
            int i = 1;
            if(nueva)
            {
                // The insert bindings follow the insert column list: id, harvest, partida, finca,
                // motorista, plate, receipt, date, envio, sacos, quality, conversion, the five
                // weights, total_qqoro, flete, generic weight, trip, then the tariff flag and
                // amount.
                st.setBigDecimal(i++, numero(idNueva));
                st.setBigDecimal(i++, numero(FrameMain.idCosecha));
                st.setBigDecimal(i++, numero(noPartida.getText()));
                st.setBigDecimal(i++, numero(idFinca.getText()));
                st.setBigDecimal(i++, numero(idMotorista.getText()));
                // The plate and the date are bound as strings. Every other value goes through
                // numero, so a blank sacos, envio, receipt or id field aborts the save with a
                // NumberFormatException.
                st.setString(i++, idEquipo.getText());
                st.setBigDecimal(i++, numero(noRecibo.getText()));
                st.setString(i++, fechaPartida.getText());
                st.setBigDecimal(i++, numero(noEnvio.getText()));
                st.setBigDecimal(i++, numero(sacos.getText()));
                st.setBigDecimal(i++, numero(idCalidad.elementAt(calidad.getSelectedIndex())));
                st.setBigDecimal(i++, numero(conversion.elementAt(calidad.getSelectedIndex())));
                st.setBigDecimal(i++, numero(pesoFinca.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(pesoBruto.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(Tara.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(pesoBeneficio.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(diferencia.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(totalQqoro));
                st.setBigDecimal(i++, numero(fleteValor));
                st.setBigDecimal(i++, numero(pesoEspecial.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(noViaje.getText()));
                st.setBoolean(i++, esTarifaFija.isSelected());
                if(monto == null) st.setNull(i++, Types.NUMERIC);
                else st.setBigDecimal(i++, numero(monto));
            }
            else
            {
                // The update bindings follow the update column list and end with idEntrada for the
                // where clause. id_cosecha is not part of the update.
                st.setBigDecimal(i++, numero(noPartida.getText()));
                st.setBigDecimal(i++, numero(idFinca.getText()));
                st.setBigDecimal(i++, numero(idMotorista.getText()));
                st.setString(i++, idEquipo.getText());
                st.setBigDecimal(i++, numero(noRecibo.getText()));
                st.setString(i++, fechaPartida.getText());
                st.setBoolean(i++, esTarifaFija.isSelected());
                if(monto == null) st.setNull(i++, Types.NUMERIC);
                else st.setBigDecimal(i++, numero(monto));
                st.setBigDecimal(i++, numero(fleteValor));
                st.setBigDecimal(i++, numero(noEnvio.getText()));
                st.setBigDecimal(i++, numero(noViaje.getText()));
                st.setBigDecimal(i++, numero(sacos.getText()));
                st.setBigDecimal(i++, numero(totalQqoro));
                st.setBigDecimal(i++, numero(idCalidad.elementAt(calidad.getSelectedIndex())));
                st.setBigDecimal(i++, numero(conversion.elementAt(calidad.getSelectedIndex())));
                st.setBigDecimal(i++, numero(pesoFinca.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(pesoBruto.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(Tara.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(pesoBeneficio.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(pesoEspecial.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(diferencia.getText().replaceAll(",","")));
                st.setBigDecimal(i++, numero(idEntrada));
            }
            st.executeUpdate();
            // idEntrada is set only after executeUpdate succeeds, so a failed insert leaves the
            // form in new-entry mode.
            if(nueva) idEntrada = idNueva;
            st.close();
            // After a save the parent list reloads, Guardar is disabled, and Nuevo, Print and
            // Vista are enabled. Nuevo re-enables Guardar.
            parent.LoadTable();
            jButton6.setEnabled(true);
            jButton7.setEnabled(true);
            jButton5.setEnabled(false);
            jButton8.setEnabled(true);
        } 
        catch (Exception ex) 
        {
            // The statement is closed here as well, because the try does not manage it. A failure
            // while closing is ignored so that the original error is still shown.
            if(st != null) try { st.close(); } catch (Exception ce) { }
            Ap.GetMessage(ex.toString(), 1, "");
            ex.printStackTrace();
        } 
    
}

 /**
  * Trims the value's text and parses it as a BigDecimal. Empty or non-numeric text throws
  * NumberFormatException and null throws NullPointerException, and callers rely on their own catch
  * blocks for both.
  */
 private BigDecimal numero(Object valor)
 {
     return new BigDecimal(valor.toString().trim());
 }

 // Next free id for a new entry; "1" when the table is still empty
 private String LoadMaxId() 
 {
     // Reads MAX(id_entrada) + 1 in a statement separate from the insert that uses it. getString
     // returns null for the NULL sum on an empty table, which the checks below turn into "1".
     try (Statement st = conn.createStatement()) {
         String sql = "Select max(id_entrada) + 1 as max from caf_entradas";
         System.out.println(sql);
         String MaxId = "";
         ResultSet rs = st.executeQuery(sql);
         while (rs.next()) 
         {
                 MaxId = rs.getString("max");
         }
         if(MaxId == null)MaxId = "1";
         if(MaxId.equals("")) MaxId = "1";
         rs.close();
         st.close();
         return MaxId;
     } 
     catch (Exception e) 
     {
        System.out.println(e);
        // On any error the exception is printed and "0" is returned, which Guardar then binds as
        // the new id.
        return "0";
    }
 }

    /**
     * Recomputes the derived weights on every key release. Enter also moves focus to the next
     * component.
     */
    private void pesoFinca_keyReleased(KeyEvent e) 
    {
        calculosPesos();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            JTextField a = (JTextField)e.getSource();
            a.nextFocus();
        }   
    }
    
    /**
     * Recomputes three derived fields in order. Each one uses text with commas stripped and is
     * computed only when both inputs pass IsCurrency, otherwise it is set to "0.00". The net
     * weight must come first, because the difference and the normal weight read the net value just
     * written. Example: gross "1,300" and tare "50" give a net of 1250, a farm weight of 1270 then
     * gives a difference of 20, and a generic weight of 200 gives a normal weight of 1050.
     */
    private void calculosPesos()
    {
        
        if (FrameMain.Gt.IsCurrency(Tara.getText().replaceAll(",","")) && FrameMain.Gt.IsCurrency(pesoBruto.getText().replaceAll(",",""))) 
        {
            pesoBeneficio.setText(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(pesoBruto.getText().replaceAll(",","")) - 
                                                     Double.parseDouble(Tara.getText().replaceAll(",",""))));
        }
        else
        {
            pesoBeneficio.setText("0.00");
        }
        
        // The difference can be negative. For example, a farm weight of 1200 against a net of 1250
        // gives -50.
        if (FrameMain.Gt.IsCurrency(pesoFinca.getText().replaceAll(",","")) && FrameMain.Gt.IsCurrency(pesoBeneficio.getText().replaceAll(",",""))) 
        {
            diferencia.setText(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(pesoFinca.getText().replaceAll(",","")) - 
                                                     Double.parseDouble(pesoBeneficio.getText().replaceAll(",",""))));
        }
        else
        {
            diferencia.setText("0.00");
        }
        
        if(FrameMain.Gt.IsCurrency(pesoBeneficio.getText().replaceAll(",","")) && FrameMain.Gt.IsCurrency(pesoEspecial.getText().replaceAll(",","")))
        {
            pesoNormal.setText(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(pesoBeneficio.getText().replaceAll(",","")) - 
                                                     Double.parseDouble(pesoEspecial.getText().replaceAll(",",""))));
        }
        else
        {
            pesoNormal.setText("0.00");
        }
    
    }
    

    /**
     * Recomputes the derived weights and, on Enter, moves focus to the next component, just as for
     * the farm weight.
     */
    private void pesoBruto_keyReleased(KeyEvent e) 
    {
        calculosPesos();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            JTextField a = (JTextField)e.getSource();
            a.nextFocus();
        }   
    }

    /**
     * Enter after the tare skips straight to the generic-weight field and sets its selection start
     * to 0.
     */
    private void Tara_keyReleased(KeyEvent e) 
    {
        calculosPesos();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            pesoEspecial.grabFocus();
            pesoEspecial.setSelectionStart(0 );
        }   

    }

    /**
     * The date reload runs for every key, Enter included, before focus moves on.
     */
    private void noPartida_keyReleased(KeyEvent e) 
    {
        loadFechaPartida();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            JTextField a = (JTextField)e.getSource();
            a.nextFocus();
        }   
    }

    private void noEnvio_keyReleased(KeyEvent e) 
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            JTextField a = (JTextField)e.getSource();
            a.nextFocus();
        }   
    }

    private void noRecibo_keyReleased(KeyEvent e) 
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            JTextField a = (JTextField)e.getSource();
            a.nextFocus();
        }   
    }

    /**
     * Enter in sacos jumps to flete rather than to the next component in focus order.
     */
    private void sacos_keyReleased(KeyEvent e) 
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            flete.grabFocus();
        }   
    }

    private void calidad_keyReleased(KeyEvent e) 
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            calidad.nextFocus();
        }   
        
    }

    /**
     * On a yes answer, clears idEntrada so that the next save inserts, empties the entry fields
     * and sets the buttons back to their new-entry state. The partida number and date are kept, so
     * consecutive entries go into the same partida. pesoEspecial goes back to "0.00" rather than
     * blank so that calculosPesos still finds a number.
     */
    private void jButton6_actionPerformed(ActionEvent e) 
    {
        // GetMessage with type 4 is used as a yes/no question here, and only a true result resets
        // the form.
        if(FrameMain.Ap.GetMessage("Esta seguro de crear una nueva entrada ?", 4, ""))
        {
                idEntrada = "";
                idFinca.setText("");
                nombreFinca.setText("");
                noEnvio.setText("");
                noRecibo.setText("");
                sacos.setText("");
                idMotorista.setText("");
                nombreMotorista.setText("");
                idEquipo.setText("");
                calidad.setSelectedIndex(0);
                pesoFinca.setText("");
                pesoBruto.setText("");
                pesoBeneficio.setText("");
                pesoNormal.setText("0.00");
                pesoEspecial.setText("0.00");
                Tara.setText("");
                diferencia.setText("");
                jButton6.setEnabled(false);
                jButton7.setEnabled(false);
                jButton5.setEnabled(true);
                jButton8.setEnabled(false);
                flete.setText("");
                noViaje.setText("");
                esTarifaFija.setSelected(false);
                montoTarifaFija.setText("");
                montoTarifaFija.setEditable(false);
        }
    }

    /**
     * Runs on every close, including closes without a save, so the parent list is always reloaded.
     */
    private void this_windowClosing(WindowEvent e) 
    {
        parent.LoadTable();
    }

    /**
     * Print passes mode 1 to imprimir, and Vista passes mode 2.
     */
    private void jButton7_actionPerformed(ActionEvent e) 
    {
           imprimir(1);  
    }
    
    /**
     * Sends idEntrada and the net weight spelled out to the hojaEntrada report, passing param
     * through as the mode. The net weight text is stripped of commas, parsed, formatted with #.##,
     * stripped again and converted to words. An empty net weight makes parseDouble throw, which is
     * printed, and the report does not run.
     */
    public void imprimir(int param)
    {
        try 
        {
            Map parameters = new HashMap();
            parameters.put("idEntrada", idEntrada);
            parameters.put("cantidadLetrasCafe", 
                FrameMain.Gt.ConvertirNumerosATexto(FrameMain.Gt.FormatValue("#.##", Double.parseDouble(pesoBeneficio.getText().
                                                                                                        replaceAll(",", ""))
                                                                             ).replaceAll(",", "")));
            // Computes the same converted text a second time and prints it to the console.
            System.out.println(FrameMain.Gt.ConvertirNumerosATexto(
                FrameMain.Gt.FormatValue("#.##", Double.parseDouble(pesoBeneficio.getText().
                                                                        replaceAll(",", ""))
                                         ).replaceAll(",", "")));
            FrameMain.rp.ExecuteReport("hojaEntrada","Vista",parameters,FrameMain.conn,param);
        } catch (Exception e)
        {
            System.out.println(e);
        }
       
    }

    private void jButton8_actionPerformed(ActionEvent e) 
    {
        imprimir(2);
    }

    /**
     * Shared by flete, noViaje and montoTarifaFija. Enter clicks jButton2, which opens the
     * motorista picker.
     */
    private void flete_keyReleased(KeyEvent e) 
    {
        if(e.getKeyCode() == KeyEvent.VK_ENTER )
            jButton2.doClick();
    }

    private void Tara_actionPerformed(ActionEvent e) 
    {

    }

    /**
     * Enter on the generic weight recomputes the weights and then clicks Guardar, which runs the
     * full validation. While Guardar is disabled the click has no effect.
     */
    private void pesoEspecial_keyReleased(KeyEvent e) 
    {
        calculosPesos();
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            jButton5.grabFocus();
            jButton5.doClick();
        }
    }

    /**
     * Called by the checkbox and by loadTable. Unchecking clears the amount, so Guardar binds NULL
     * instead of a stale value.
     */
    private void esTarifaFija_actionPerformed(ActionEvent e) 
    {
        montoTarifaFija.setEditable(esTarifaFija.isSelected());
        if(!esTarifaFija.isSelected())montoTarifaFija.setText("");
    }

    
}
