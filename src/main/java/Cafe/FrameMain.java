/*
 * Builds the main window titled "Sistema de Cafe". The window has a menu bar of Swing menus and
 * items, plus a read-only field showing nombreCosecha above a background picture. The constructor
 * copies the connection, idCosecha, nombreCosecha and user id into public static fields, builds
 * every menu in jbInit, and then calls start() on two helper objects, the second of which receives
 * the connection. Each menu item's listener forwards to a handler that mostly creates a fresh
 * window and shows it. Some handlers pass along the shared connection, idCosecha, IdUsuario or a
 * short code string. Closing the window closes the shared connection and ends the JVM.
 */
package Cafe;

import IxneLin.ixneLinAdministrador;

import MimeNo.mimeNoAdministrador;

import JalsaTor.jalsaTorAdministrador;
import JalsaTor.jalsaTorAdministradorCatacion;
import JalsaTor.trillaEspecialAdministrador;

import GallaLio.gallaLioAdministrador;

import Correos.enviarCorreoRecibosDiferencias;

import Ficheros.catalogoAgencias;
import Ficheros.catalogoCataciones;
import Ficheros.catalogoCosechas;
import Ficheros.catalogoDestinos;
import Ficheros.catalogoEmpresasTransporte;
import Ficheros.catalogoEquipos;
import Ficheros.catalogoFincas;
import Ficheros.catalogoLineasCredito;
import Ficheros.catalogoMarcas;
import Ficheros.catalogoMediosTransporte;
import Ficheros.catalogoMotoristas;
import Ficheros.catalogoPaisesDestino;
import Ficheros.catalogoPosicionesContratoC;
import Ficheros.catalogoPreparaciones;
import Ficheros.catalogoProductores;
import Ficheros.catalogoPuertosDestino;
import Ficheros.catalogoPuertosEmparque;
import Ficheros.catalogoTiposCafeEspecial;
import Ficheros.catalogoTiposMovimiento;

import Querys.executeQuery;

import Reportes.reporteBodegas;
import Reportes.reporteCafeRecibido;
import Reportes.reporteComprasCafe;
import Reportes.reporteComprasVentas;
import Reportes.reporteCreditosBcr;
import Reportes.reporteCuadroAbonosContratos;
import Reportes.reporteCuadroContrato;
import Reportes.reporteCuadroContratoGeneral;
import Reportes.reporteDesembolsosVrsCredito;
import Reportes.reporteDevoluciones;
import Reportes.reporteEntradasPorComprar;
import Reportes.reporteEntradasPorPartida;
import Reportes.reporteEntradasPorProductor;
import Reportes.reporteEstadoCuenta;
import Reportes.reporteFletes;
import Reportes.reporteIntegral;
import Reportes.reportePrestamosDetallado;
import Reportes.reportePrestamosGeneral;
import Reportes.reporteProduccionPorFincas;
import Reportes.reporteProyecciones;
import Reportes.reporteProyeccionesC;
import Reportes.reporteRecibosDiferencias;
import Reportes.reporteRendimientosDeTrilla;
import Reportes.reporteRendimientosPorCosecha;
import Reportes.reporteRendimientosPorPartida;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.ReportManager;
import Tools.Seguridad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A JFrame whose instance fields are all created during construction, before the constructor body
 * runs. The icons, menus and panel therefore already exist when jbInit configures and assembles
 * them. The frame does not show itself, so whoever constructs it must call setVisible.
 */
public class FrameMain extends JFrame
{
  /**
   * Icons are loaded once per FrameMain through Class.getResource with a relative path, which
   * resolves against the Cafe package, so the files must sit under Cafe/ImagenesMenu on the
   * classpath. Several items share one icon: compras serves both purchase items, and
   * movimientosBodegas serves the bodega submenu and its three entries.
   */
  private ImageIcon  cambiarCosecha              = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/cambiarCosecha.png"));
  private ImageIcon  entradas                    = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/note.png"));
  private ImageIcon  secado                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/coffeebean.png"));
  private ImageIcon  trilla                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/jar_bean.png"));
  private ImageIcon  prestamos                   = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/money_envelope.png"));
  private ImageIcon  compras                     = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/shoppingcart.png"));
  private ImageIcon  abonos                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/money2.png"));
  private ImageIcon  cosechas                    = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/cosechas.png"));
  private ImageIcon  productores                 = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/productores.png"));
  private ImageIcon  fincas                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/fincas.png"));
  private ImageIcon  proveedores                 = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/proveedores.png"));
  private ImageIcon  motoristas                  = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/motoristas.png"));
  private ImageIcon  equipos                     = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/equipos.png"));
  /**
   * Every item that jbInit adds to menuReportes uses this one icon, so report entries look alike.
   * A new report item should call setIcon(reportes) to match them.
   */
  private ImageIcon  reportes                    = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/reportes.png"));
  private ImageIcon  partidas                    = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/folder_closed.png"));
  private ImageIcon  marcas                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/box_tall.png"));
  private ImageIcon  preparacion                 = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/gears.png"));
  private ImageIcon  exportaciones               = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/earth.png"));
  private ImageIcon  ventasLocales               = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/flag_el_salvador.png"));
  private ImageIcon  mediosTransporte            = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/containership.png"));
  private ImageIcon  agencias                    = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/office-building.png"));
  private ImageIcon  listas                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/scroll.png"));
  private ImageIcon  about                       = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/about.png"));
  private ImageIcon  lineascredito               = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/creditcards.png"));
  private ImageIcon  fletes                      = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/truck_blue.png"));
  private ImageIcon  query                       = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/data_connection.png"));
  private ImageIcon  movimientosBodegas          = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/replace2.png"));
  private ImageIcon  servicios                   = new ImageIcon(FrameMain.class.getResource("ImagenesMenu/handshake.png"));

  /**
   * Each menu field is created empty here and gets its text, font, icon, shortcut and listener in
   * jbInit. An item only appears on screen once jbInit adds it to a menu; creating the field alone
   * does not place it.
   */
  private JMenuItem  menuHelpAbout               = new JMenuItem();
  private JMenu      menuHelp                    = new JMenu();
  private JMenuItem  menuCambiarCosecha          = new JMenuItem();
  private JMenuItem  menuEntradas                = new JMenuItem();
  private JMenuItem  menuSecado                  = new JMenuItem();
  private JMenuItem  menuTrilla                  = new JMenuItem();
  private JMenuItem  menuPrestamos               = new JMenuItem();
  private JMenuItem  menuCompras                 = new JMenuItem();
  private JMenuItem  menuAbonos                  = new JMenuItem();
  private JMenuItem  menuPartidas                = new JMenuItem();
  private JMenu      menuProcesos                = new JMenu();
  private JMenuItem  menuFicherosCosechas        = new JMenuItem();
  private JMenuItem  menuFicherosFincas          = new JMenuItem();
  private JMenuItem  menuFicherosProductores     = new JMenuItem();
  private JMenuItem  menuFicherosMotoristas      = new JMenuItem();
  private JMenuItem  menuFicherosEquipos         = new JMenuItem();
  private JMenuItem  menuFicherosEmpresasTransporte = new JMenuItem();
  private JMenu      menuFicheros                = new JMenu();
  private JMenuItem  menuReportesProduccionPorFincas = new JMenuItem();
  private JMenuItem  menuReportesEntradasPorPartida = new JMenuItem();
  private JMenuItem  menuReportesCafeRecibido    = new JMenuItem();
  private JMenuItem  menuReportesCafePorComprar  = new JMenuItem();
  private JMenuItem  menuReportesComprasCafe     = new JMenuItem();
  private JMenuItem  menuReportesRecibosDiferencias = new JMenuItem();
  private JMenuItem  menuReportesFletes          = new JMenuItem();
  private JMenuItem  menuReportesPrestamosGeneral = new JMenuItem();
  private JMenuItem  menuReportesIntegral        = new JMenuItem();
  private JMenuItem  menuReportesEstadoCuenta    = new JMenuItem();
  private JMenuItem  menuReportesEntradasPorProductor = new JMenuItem();
  private JMenuItem  menuReportesPrestamosDetallado = new JMenuItem();
  private JMenu      menuReportes                = new JMenu();
  /**
   * The left-to-right order of the top-level menus comes purely from the order of menuBar.add
   * calls near the end of jbInit: Procesos, Cafe Especial, Ficheros, Reportes, Listas, Ayuda.
   */
  private JMenuBar   menuBar                     = new JMenuBar();
  /**
   * This panel is switched to a null layout in jbInit, so its two children appear only where their
   * setBounds rectangles put them. Nothing resizes them when the frame is resized.
   */
  private JPanel     panelCenter                 = new JPanel();
  private BorderLayout layoutMain                = new BorderLayout();
  private Font font                              = new Font("Tahoma", Font.PLAIN, 13);
  /**
   * Static and public, so one connection is shared class-wide. Code outside this class can read or
   * replace it as FrameMain.conn. The constructor overwrites it, several handlers hand it to the
   * windows they open, and this_windowClosing closes it.
   */
  public static Connection conn                  = null;
  private JLabel jLabel1                         = new JLabel();

  /**
   * These stay as empty strings until a FrameMain is constructed. They are static, so each new
   * FrameMain replaces the values for everything that reads them. Handlers read them at click time
   * rather than when the menus were built.
   */
  public static String   idCosecha               = "";
  public static String nombreCosecha             = "";
  public static String IdUsuario                 = "";

  /**
   * One instance of each of these four is created when the class is initialised, before any
   * constructor runs. jbInit uses Gt while building menu titles, and helpAbout_ActionPerformed
   * uses Ap.
   */
  public static GeneralTools Gt                  = new GeneralTools();
  /**
   * Shows nombreCosecha across the top of the panel. jbInit makes it non-editable. In this class
   * its text is written only in the constructor, so it keeps the name passed at construction.
   */
  private JTextField cosecha                     = new JTextField();
  public static ApplicationMessages Ap           = new ApplicationMessages();
  public static ReportManager rp                 = new ReportManager();
  public static Seguridad s                      = new Seguridad();
  private JMenuItem jMenuItem1                   = new JMenuItem();
  private JMenuItem jMenuItem2                   = new JMenuItem();
  private JMenuItem menuFicherosPreparaciones    = new JMenuItem();
  private JMenuItem menuFicherosMarcas           = new JMenuItem();
  private JMenuItem menuExportaciones            = new JMenuItem();
  /**
   * This item's listener calls jMenuItem3_actionPerformed. Its name does not follow the
   * reportes…_actionPerformed pattern used by most other items, so search by that handler name
   * when tracing it.
   */
  private JMenuItem reportesCuadroContratosCompleto = new JMenuItem();  
  private JMenuItem reporteCuadroContratos       = new JMenuItem();  
  private JMenuItem reportesCuadroAbonosContratos = new JMenuItem();
  private JMenuItem menuProcesosVentasLocales    = new JMenuItem();
  private JMenuItem menuFicherosAgencias         = new JMenuItem();
  private JMenuItem menuFicherosMediosTransporte  = new JMenuItem();  
  private JMenu menuListas                     = new JMenu();
  private JMenuItem menuListasFincas             = new JMenuItem();
  private JMenuItem menuFicherosLineasCredito    = new JMenuItem();
  private JMenuItem menuProcesosActualizacionFletes = new JMenuItem();
  private JMenuItem reportesRendimientosPorPartida  = new JMenuItem();
  private JMenuItem reportesRendimientosDeTrilla = new JMenuItem();
  private JMenuItem menuComprasOro               = new JMenuItem();
  private JMenuItem reportesComprasCafeLocales   = new JMenuItem();
  private JMenuItem reportesComprasVentas        = new JMenuItem();
  private JMenuItem queryBuilder                 = new JMenuItem();
  private JMenuItem menuReportesCreditosBCR      = new JMenuItem();
  private JMenuItem ficherosPosicionesContratosC = new JMenuItem();
  private JMenuItem procesosContratosC           = new JMenuItem();
  /**
   * Top-level "Cafe Especial" menu on the bar. It is separate from jMenu1, a submenu with the same
   * label nested inside Ficheros that holds the special-coffee catalogues.
   */
  private JMenu menuCafeEspecial                 = new JMenu();
  private JMenuItem menuCafeEspecialEntradas     = new JMenuItem();
  private JMenu jMenu1                           = new JMenu();
  private JMenuItem ficherosCataciones           = new JMenuItem();
  private JMenuItem ficherosDestinos             = new JMenuItem();
  private JMenuItem ficherosTiposCafe            = new JMenuItem();
  private JMenuItem ficherosTiposMovimientos     = new JMenuItem();
  private JMenuItem menuCafeEspecialTrilla       = new JMenuItem();
  private JMenuItem menuCafeEspecialCatacion     = new JMenuItem();
  /**
   * A JMenu used as a submenu inside Procesos. Its three items all open gallaLioAdministrador and
   * differ only in the code string they pass.
   */
  private JMenu menuMovimientosBodega            = new JMenu();
  private JMenuItem menuMovimientosBodegaUva     = new JMenuItem();
  private JMenuItem menuMovimientosBodegaPergamino = new JMenuItem();
  private JMenuItem menuMovimientosBodegaOro     = new JMenuItem();
  private JMenuItem reportesRendiminentosPorCosech = new JMenuItem();
  private JMenuItem reportesProyeccionesPorFinca = new JMenuItem();
  private JMenuItem reportesDesembolsosCreditoAgricola = new JMenuItem();
  private JMenuItem menuFicherosPaisesDestino    = new JMenuItem();
  private JMenuItem menuFicherosPuertosDestino   = new JMenuItem();
  private JMenuItem menuFicherosPuertosEmbarque  = new JMenuItem();
  private JMenuItem menuEnviarCorreos            = new JMenuItem();
  private JMenuItem menuDevoluciones             = new JMenuItem();
  private JMenuItem menuReportesDevoluciones     = new JMenuItem();
  private JMenuItem menuReportesProyeccionesC    = new JMenuItem();

  /**
   * Stores the four arguments into static fields first, then fills the cosecha field, then builds
   * the menus, then starts the two helpers. Everything sits in one try block, so if jbInit throws,
   * neither helper is started. The exception is only printed and construction returns a partly
   * built frame. Passing a null conn is not checked here.
   */
  public FrameMain(Connection conn, String idCosecha, String nombreCosecha, String idUsuario)
  {
    try
    {
      // Assigning through this writes the static fields, so a second FrameMain would replace conn,
      // idCosecha, nombreCosecha and IdUsuario for every reader, including windows opened from the
      // first frame.
      this.conn = conn;
      this.idCosecha = idCosecha;
      this.nombreCosecha = nombreCosecha;
      this.IdUsuario = idUsuario;
      // Set before jbInit runs. jbInit only changes the field's bounds, font and editability, so
      // the text survives.
      cosecha.setText(nombreCosecha);
      jbInit();
      // GeneralTools.iconoFrame is read statically from GeneralTools, not through the Gt instance.
      this.setIconImage(GeneralTools.iconoFrame);
      // The helpers start only after the menus are built. prestamosCalculoIntereses gets no
      // arguments, while mantenerConexionActiva gets the same connection stored in the static
      // field. Both run independently of whether the frame is ever shown.
      prestamosCalculoIntereses pc = new prestamosCalculoIntereses();
      pc.start();
      mantenerConexionActiva connActiva = new mantenerConexionActiva(conn);
      connActiva.start();
    }
    catch(Exception e)
    {
      // Any failure during setup is printed and otherwise ignored, so the caller gets no signal.
      // Check stderr when the window comes up without menus or the helpers are not running.
      e.printStackTrace();
    }
  }
  /**
   * Runs in three phases. First it configures each item: text, font, icon, shortcut and a listener
   * forwarding to a named handler. Then it registers the closing handler. Then it adds items to
   * menus and menus to the bar in display order, and places the panel. Adding an item means doing
   * both the configure step and the add step; skipping the second leaves it invisible.
   */
  private void jbInit() throws Exception
  {
    this.setJMenuBar(menuBar);
    this.getContentPane().setLayout(layoutMain);
    // With a null layout each child needs explicit bounds. The field goes at (5,5) sized 650x20
    // and the label at (5,30) sized 650x450. The content therefore spans x from 5 to 655 and y
    // from 5 to 480 inside a 670x540 frame.
    panelCenter.setLayout(null);
    jLabel1.setText("jLabel1");
    jLabel1.setBounds(new Rectangle(5, 30, 650, 450));
    jLabel1.setSize(new Dimension(650, 450));
    this.setSize(new Dimension(670, 540));
    // The background picture is loaded from Cafe/Imagenes/Principal.png relative to this class,
    // not from the ImagenesMenu folder used by the menu icons.
    ImageIcon ima = new ImageIcon(FrameMain.class.getResource("Imagenes/Principal.png"));
    jLabel1.setIcon(ima);
    cosecha.setBounds(new Rectangle(5, 5, 650, 20));
    cosecha.setEditable(false);
    cosecha.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jMenuItem1.setText("   Bodegas");
    jMenuItem1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jMenuItem1.setIcon(reportes);
    // Every item here uses the same pattern: an anonymous ActionListener whose only job is to call
    // a named handler method of FrameMain. The actual behaviour lives in those methods further
    // down.
    jMenuItem1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jMenuItem1_actionPerformed(e);
      }
    });
    jMenuItem2.setText("jMenuItem2");
    menuFicherosPreparaciones.setText("   Preparaciones");
    menuFicherosPreparaciones.setIcon(preparacion);
    menuFicherosPreparaciones.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosPreparaciones.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosPreparaciones_actionPerformed(e);
      }
    });
    menuFicherosMarcas.setText("   Marcas");
    menuFicherosMarcas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosMarcas.setIcon(marcas);
    menuFicherosMarcas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosMarcas_actionPerformed(e);
      }
    });
    // The label "Borbollon, Servicio y Transitorio" belongs to the menuExportaciones field. Its
    // handler opens exportacionesAdministrador, so the field name, label and window class differ.
    menuExportaciones.setText("   Borbollon, Servicio y Transitorio");
    menuExportaciones.setIcon(exportaciones);
    menuExportaciones.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuExportaciones.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuExportaciones_actionPerformed(e);
      }
    });
    reportesCuadroContratosCompleto.setText("   Cuadro Contratos Completo");
    reportesCuadroContratosCompleto.setIcon(reportes);
    reportesCuadroContratosCompleto.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesCuadroContratosCompleto.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The "Cuadro Contratos Completo" item calls this handler, which opens
        // reporteCuadroContratoGeneral. The neighbouring "Cuadro Contratos" item opens
        // reporteCuadroContrato instead.
        jMenuItem3_actionPerformed(e);
      }
    });
    reporteCuadroContratos.setText("   Cuadro Contratos");
    reporteCuadroContratos.setIcon(reportes);
    reporteCuadroContratos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reporteCuadroContratos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reporteCuadroContratos_actionPerformed(e);
      }
    });
    reportesCuadroAbonosContratos.setText("   Cuadro de Abonos por Contrato");
    reportesCuadroAbonosContratos.setIcon(reportes);
    reportesCuadroAbonosContratos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesCuadroAbonosContratos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesCuadroAbonosContratos_actionPerformed(e);
      }
    });
    menuProcesosVentasLocales.setText("   Ventas Locales");
    menuProcesosVentasLocales.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuProcesosVentasLocales.setIcon(ventasLocales);
    menuProcesosVentasLocales.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuProcesosVentasLocales_actionPerformed(e);
      }
    });
    menuFicherosAgencias.setText("   Agencias de Transporte");
    menuFicherosAgencias.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosAgencias.setIcon(agencias);
    menuFicherosAgencias.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosAgencias_actionPerformed(e);
      }
    });
    menuFicherosMediosTransporte.setText("   Medios de Transporte");
    menuFicherosMediosTransporte.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosMediosTransporte.setIcon(mediosTransporte);
    menuFicherosMediosTransporte.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosMediosTransporte_actionPerformed(e);
      }
    });
    // The underline on "L" comes from the HTML markup in the text. Unlike Procesos, Ficheros and
    // Reportes, no setMnemonic call accompanies this menu.
    menuListas.setText("<html><font><u>L</u>istas</font></html>");
    menuListas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // Unlike most items, this label has no leading spaces, so it does not line up with the
    // indented labels in the other menus.
    menuListasFincas.setText("Lista de Fincas ");
    menuListasFincas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuListasFincas.setIcon(listas);
    menuListasFincas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuListasFincas_actionPerformed(e);
      }
    });
    menuFicherosLineasCredito.setText("   Lineas de Credito");
    menuFicherosLineasCredito.setIcon(lineascredito);
    menuFicherosLineasCredito.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosLineasCredito.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosLineasCredito_actionPerformed(e);
      }
    });
    menuProcesosActualizacionFletes.setText("   Fletes");
    menuProcesosActualizacionFletes.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuProcesosActualizacionFletes.setIcon(fletes);
    menuProcesosActualizacionFletes.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuProcesosActualizacionFletes_actionPerformed(e);
      }
    });
    reportesRendimientosPorPartida.setText("   Rendimientos Por Partida");
    reportesRendimientosPorPartida.setIcon(reportes);
    reportesRendimientosPorPartida.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesRendimientosPorPartida.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesRendimientosPorPartida_actionPerformed(e);
      }
    });
    reportesRendimientosDeTrilla.setText("   Rendimientos De Trilla");
    reportesRendimientosDeTrilla.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesRendimientosDeTrilla.setIcon(reportes);
    reportesRendimientosDeTrilla.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesRendimientosDeTrilla_actionPerformed(e);
      }
    });
    menuComprasOro.setText("   Compras Locales");
    menuComprasOro.setIcon(compras);
    menuComprasOro.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuComprasOro.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuComprasOro_actionPerformed(e);
      }
    });
    reportesComprasCafeLocales.setText("   Compras de Cafe Local");
    reportesComprasCafeLocales.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesComprasCafeLocales.setIcon(reportes);
    reportesComprasCafeLocales.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesComprasCafeLocales_actionPerformed(e);
      }
    });
    reportesComprasVentas.setText("   Compras y Ventas");
    reportesComprasVentas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesComprasVentas.setIcon(reportes);
    reportesComprasVentas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesComprasVentas_actionPerformed(e);
      }
    });
    queryBuilder.setText("   Query Builder");
    queryBuilder.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    queryBuilder.setIcon(query);
    queryBuilder.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        queryBuilder_actionPerformed(e);
      }
    });
    // Label reads "Archivo Creditos - BCR". The handler opens reporteCreditosBcr with no
    // arguments.
    menuReportesCreditosBCR.setText("   Archivo Creditos - BCR");
    menuReportesCreditosBCR.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuReportesCreditosBCR.setIcon(reportes);
    menuReportesCreditosBCR.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuReportesCreditosBCR_actionPerformed(e);
      }
    });
    ficherosPosicionesContratosC.setText("   Posiciones en Bolsa");
    ficherosPosicionesContratosC.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosPosicionesContratosC.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ficherosPosicionesContratosC_actionPerformed(e);
      }
    });
    // Placed in Procesos. Its handler is one of the few that passes both the shared connection and
    // idCosecha to the window it opens.
    procesosContratosC.setText("   Contratos en Bolsa");
    procesosContratosC.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    procesosContratosC.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        procesosContratosC_actionPerformed(e);
      }
    });
    menuCafeEspecial.setText("Cafe Especial");
    menuCafeEspecial.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuCafeEspecialEntradas.setText("   Entradas");
    menuCafeEspecialEntradas.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuCafeEspecialEntradas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuCafeEspecialEntradas_actionPerformed(e);
      }
    });
    jMenu1.setText("   Cafe Especial");
    jMenu1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosCataciones.setText("   Cataciones");
    ficherosCataciones.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosCataciones.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ficherosCataciones_actionPerformed(e);
      }
    });
    ficherosDestinos.setText("   Destinos");
    ficherosDestinos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosDestinos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ficherosDestinos_actionPerformed(e);
      }
    });
    ficherosTiposCafe.setText("   Tipos Cafe");
    ficherosTiposCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosTiposCafe.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ficherosTiposCafe_actionPerformed(e);
      }
    });
    ficherosTiposMovimientos.setText("   Tipos Movimientos");
    ficherosTiposMovimientos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    ficherosTiposMovimientos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ficherosTiposMovimientos_actionPerformed(e);
      }
    });
    menuCafeEspecialTrilla.setText("   Salidas de Trilla");
    menuCafeEspecialTrilla.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuCafeEspecialTrilla.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuCafeEspecialTrilla_actionPerformed(e);
      }
    });
    // The label contains a non-ASCII "ó", so the source file's encoding must match the compiler's
    // for it to display correctly.
    menuCafeEspecialCatacion.setText("   Catación");
    menuCafeEspecialCatacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuCafeEspecialCatacion.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuCafeEspecialCatacion_actionPerformed(e);
      }
    });
    menuMovimientosBodega.setText("   Movimientos de Bodegas");
    menuMovimientosBodega.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    // The action command is set on the submenu itself, not on any of its items. The three items
    // register their own listeners below and do not read this value.
    menuMovimientosBodega.setActionCommand("   Movimientos de Bodegas - Uva");
    menuMovimientosBodega.setIcon(movimientosBodegas);
    // The label "Cafe Uva" is on the item whose handler passes "U". "Cafe Pergamino" passes "S"
    // and "Cafe Oro" passes "T", all to the same window class.
    menuMovimientosBodegaUva.setText("   Cafe Uva");
    menuMovimientosBodegaUva.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuMovimientosBodegaUva.setIcon(movimientosBodegas);
    menuMovimientosBodegaUva.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuMovimientosBodegaUva_actionPerformed(e);
      }
    });
    menuMovimientosBodegaPergamino.setText("   Cafe Pergamino");
    menuMovimientosBodegaPergamino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuMovimientosBodegaPergamino.setIcon(movimientosBodegas);
    menuMovimientosBodegaPergamino.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuMovimientosBodegaPergamino_actionPerformed(e);
      }
    });
    menuMovimientosBodegaOro.setText("   Cafe Oro");
    menuMovimientosBodegaOro.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuMovimientosBodegaOro.setIcon(movimientosBodegas);
    menuMovimientosBodegaOro.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuMovimientosBodegaOro_actionPerformed(e);
      }
    });
    reportesRendiminentosPorCosech.setText("   Rendimientos Por Cosecha");
    reportesRendiminentosPorCosech.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesRendiminentosPorCosech.setIcon(reportes);
    reportesRendiminentosPorCosech.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesRendiminentosPorCosech_actionPerformed(e);
      }
    });
    reportesProyeccionesPorFinca.setText("   Proyecciones por Finca");
    reportesProyeccionesPorFinca.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesProyeccionesPorFinca.setIcon(reportes);
    reportesProyeccionesPorFinca.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesProyeccionesPorFinca_actionPerformed(e);
      }
    });
    reportesDesembolsosCreditoAgricola.setText("   Desembolsos vrs. Credito Agricola");
    reportesDesembolsosCreditoAgricola.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    reportesDesembolsosCreditoAgricola.setIcon(reportes);
    reportesDesembolsosCreditoAgricola.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        reportesDesembolsosCreditoAgricola_actionPerformed(e);
      }
    });
    menuFicherosPaisesDestino.setText("   Paises de Destino");
    menuFicherosPaisesDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosPaisesDestino.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosPaisesDestino_actionPerformed(e);
      }
    });
    menuFicherosPuertosDestino.setText("   Puertos de Destino");
    menuFicherosPuertosDestino.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosPuertosDestino.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosPuertosDestino_actionPerformed(e);
      }
    });
    menuFicherosPuertosEmbarque.setText("   Puertos de Embarque");
    menuFicherosPuertosEmbarque.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuFicherosPuertosEmbarque.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuFicherosPuertosEmbarque_actionPerformed(e);
      }
    });
    menuEnviarCorreos.setText("   Enviar Correos");
    menuEnviarCorreos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuEnviarCorreos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuEnviarCorreos_actionPerformed(e);
      }
    });
    menuDevoluciones.setText("   Devoluciones");
    menuDevoluciones.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuDevoluciones.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuDevoluciones_actionPerformed(e);
      }
    });
    menuReportesDevoluciones.setText("   Devoluciones");
    menuReportesDevoluciones.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuReportesDevoluciones.setIcon(reportes);
    menuReportesDevoluciones.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuReportesDevoluciones_actionPerformed(e);
      }
    }); 
    // The escaped quotes make the label read Proyecciones por Finca - "C", with the letter in
    // double quotes.
    menuReportesProyeccionesC.setText("   Proyecciones por Finca - \"C\"");
    menuReportesProyeccionesC.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    menuReportesProyeccionesC.setIcon(reportes);
    menuReportesProyeccionesC.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        menuReportesProyeccionesC_actionPerformed(e);
      }
    });
    this.setTitle("Sistema de Cafe");
    // Registered once. The handler closes the connection and calls System.exit, so closing this
    // frame always ends the whole program, whatever default close operation is set.
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    // The title text is built by Gt, and setMnemonic separately binds Alt+P. Changing one does not
    // change the other, so keep the underlined letter and the key in step when renaming.
    menuProcesos.setText(Gt.Underline("Procesos", 0));
    menuProcesos.setMnemonic(java.awt.event.KeyEvent.VK_P);
    menuProcesos.setFont(font);
    menuCambiarCosecha.setText("   Cambiar Cosecha");
    menuCambiarCosecha.setIcon(cambiarCosecha);
    // Ctrl shortcuts in Procesos: S Cambiar Cosecha, Y Partidas, R Entradas, C Secado, T Trilla, O
    // Prestamos, I Abonos, M Compras. Together with the six Ficheros shortcuts these are fourteen
    // distinct letters, so a new accelerator must use a letter outside that set. Swing fires an
    // accelerator while the frame has focus even when the menu is closed.
    menuCambiarCosecha.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.KeyEvent.CTRL_MASK));
    menuCambiarCosecha.setFont(font);
    menuCambiarCosecha.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        CambiarCosecha_ActionPerformed(ae);
      }
    });
    menuPartidas.setText("   Partidas");
    menuPartidas.setIcon(partidas);
    menuPartidas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.event.KeyEvent.CTRL_MASK));
    menuPartidas.setFont(font);
    menuPartidas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        partidas_ActionPerformed(ae);
      }
    });    
    menuEntradas.setText("   Entradas");
    menuEntradas.setIcon(entradas);
    menuEntradas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.event.KeyEvent.CTRL_MASK));
    menuEntradas.setFont(font);
    menuEntradas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Entradas_ActionPerformed(ae);
      }
    });
    menuSecado.setText("   Secado");
    menuSecado.setIcon(secado);
    menuSecado.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.KeyEvent.CTRL_MASK));
    menuSecado.setFont(font);
    menuSecado.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Secado_ActionPerformed(ae);
      }
    });
    menuTrilla.setText("   Trilla");
    menuTrilla.setIcon(trilla);
    menuTrilla.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.event.KeyEvent.CTRL_MASK));
    menuTrilla.setFont(font);
    menuTrilla.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Trilla_ActionPerformed(ae);
      }
    });
    menuPrestamos.setText("   Prestamos");
    menuPrestamos.setIcon(prestamos);
    menuPrestamos.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.KeyEvent.CTRL_MASK));
    menuPrestamos.setFont(font);
    menuPrestamos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Prestamos_ActionPerformed(ae);
      }
    });
    menuAbonos.setText("   Abonos");
    menuAbonos.setIcon(abonos);
    menuAbonos.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_I, java.awt.event.KeyEvent.CTRL_MASK));
    menuAbonos.setFont(font);
    menuAbonos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Abonos_ActionPerformed(ae);
      }
    });
    menuCompras.setText("   Compras");
    menuCompras.setIcon(compras);
    menuCompras.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_M, java.awt.event.KeyEvent.CTRL_MASK));
    menuCompras.setFont(font);
    menuCompras.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Compras_ActionPerformed(ae);
      }
    });
    // Ctrl shortcuts in Ficheros: E Cosechas, F Fincas, P Productores, A Motoristas, Q Equipos, V
    // Empresas Transportes.
    menuFicheros.setText(Gt.Underline("Ficheros", 0));
    // Alt+F opens this menu. Ctrl+F is also bound, to the Fincas item, but the two use different
    // modifiers.
    menuFicheros.setMnemonic(java.awt.event.KeyEvent.VK_F);
    menuFicheros.setFont(font);
    menuFicherosCosechas.setText("   Cosechas");
    menuFicherosCosechas.setIcon(cosechas);
    menuFicherosCosechas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosCosechas.setFont(font);
    menuFicherosCosechas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosCosechas_ActionPerformed(ae);
      }
    });

    menuFicherosFincas.setText("   Fincas");
    menuFicherosFincas.setIcon(fincas);
    menuFicherosFincas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosFincas.setFont(font);
    menuFicherosFincas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosFincas_ActionPerformed(ae);
      }
    });
    menuFicherosProductores.setText("   Productores");
    menuFicherosProductores.setIcon(productores);
    menuFicherosProductores.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosProductores.setFont(font);
    menuFicherosProductores.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosProductores_ActionPerformed(ae);
      }
    });
    menuFicherosMotoristas.setText("   Motoristas");
    menuFicherosMotoristas.setIcon(motoristas);
    menuFicherosMotoristas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosMotoristas.setFont(font);
    menuFicherosMotoristas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosMotoristas_ActionPerformed(ae);
      }
    });
    menuFicherosEquipos.setText("   Equipos");
    menuFicherosEquipos.setIcon(equipos);
    menuFicherosEquipos.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_Q, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosEquipos.setFont(font);
    menuFicherosEquipos.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosEquipos_ActionPerformed(ae);
      }
    });
    menuFicherosEmpresasTransporte.setText("   Empresas Transportes");
    menuFicherosEmpresasTransporte.setIcon(proveedores);
    menuFicherosEmpresasTransporte.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.event.KeyEvent.CTRL_MASK));
    menuFicherosEmpresasTransporte.setFont(font);
    menuFicherosEmpresasTransporte.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        FicherosEmpresasTransporte_ActionPerformed(ae);
      }
    });
    // Alt+R opens Reportes. No report item sets an accelerator, so reports are reached only
    // through the menu.
    menuReportes.setText(Gt.Underline("Reportes", 0));
    menuReportes.setMnemonic(java.awt.event.KeyEvent.VK_R);
    menuReportes.setFont(font);
    menuReportesProduccionPorFincas.setText("   Produccion por Fincas");
    menuReportesProduccionPorFincas.setIcon(reportes);
    menuReportesProduccionPorFincas.setFont(font);
    menuReportesProduccionPorFincas.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesProduccionPorFincas_ActionPerformed(ae);
      }
    });
    menuReportesEntradasPorPartida.setText("   Entradas por Partidas");
    menuReportesEntradasPorPartida.setIcon(reportes);
    menuReportesEntradasPorPartida.setFont(font);
    menuReportesEntradasPorPartida.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesEntradasPorPartida_ActionPerformed(ae);
      }
    });
    menuReportesCafeRecibido.setText("   Cafe Recibido");
    menuReportesCafeRecibido.setIcon(reportes);
    menuReportesCafeRecibido.setFont(font);
    menuReportesCafeRecibido.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesCafeRecibido_ActionPerformed(ae);
      }
    });
    menuReportesCafePorComprar.setText("   Cafe x Comprar");
    menuReportesCafePorComprar.setIcon(reportes);
    menuReportesCafePorComprar.setFont(font);
    menuReportesCafePorComprar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesCafePorComprar_ActionPerformed(ae);
      }
    });
    menuReportesComprasCafe.setText("   Compras de Cafe");
    menuReportesComprasCafe.setIcon(reportes);
    menuReportesComprasCafe.setFont(font);
    menuReportesComprasCafe.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesComprasCafe_ActionPerformed(ae);
      }
    });
    menuReportesRecibosDiferencias.setText("   Recibos y Diferencias");
    menuReportesRecibosDiferencias.setIcon(reportes);
    menuReportesRecibosDiferencias.setFont(font);
    menuReportesRecibosDiferencias.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        // The handler name is spelled reportesRecibosDiferecias; match it exactly when searching
        // or renaming.
        reportesRecibosDiferecias_ActionPerformed(ae);
      }
    });
    menuReportesFletes.setText("   Control de Transporte y Fletes");
    menuReportesFletes.setIcon(reportes);
    menuReportesFletes.setFont(font);
    menuReportesFletes.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesFletes_ActionPerformed(ae);
      }
    });
    menuReportesPrestamosGeneral.setText("   Cuentas x Cobrar - General");
    menuReportesPrestamosGeneral.setIcon(reportes);
    menuReportesPrestamosGeneral.setFont(font);
    menuReportesPrestamosGeneral.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesPrestamosGeneral_ActionPerformed(ae);
      }
    });
    menuReportesIntegral.setText("   Consulta Integral");
    menuReportesIntegral.setIcon(reportes);
    menuReportesIntegral.setFont(font);
    menuReportesIntegral.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesIntegral_ActionPerformed(ae);
      }
    });
    menuReportesEstadoCuenta.setText("   Cuentas x Cobrar - Estado Cuenta");
    menuReportesEstadoCuenta.setIcon(reportes);
    menuReportesEstadoCuenta.setFont(font);
    menuReportesEstadoCuenta.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesEstadoCuenta_ActionPerformed(ae);
      }
    });
    menuReportesEntradasPorProductor.setText("   Entradas x Productor");
    menuReportesEntradasPorProductor.setIcon(reportes);
    menuReportesEntradasPorProductor.setFont(font);
    menuReportesEntradasPorProductor.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesEntradasPorProductor_ActionPerformed(ae);
      }
    });
    menuReportesPrestamosDetallado.setText("   Cuentas x Cobrar - Detallado");
    menuReportesPrestamosDetallado.setIcon(reportes);
    menuReportesPrestamosDetallado.setFont(font);
    menuReportesPrestamosDetallado.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        reportesPrestamosDetallado_ActionPerformed(ae);
      }
    });
    // The Ayuda menu gets no mnemonic. Its only item calls helpAbout_ActionPerformed, which shows
    // a message instead of opening a window.
    menuHelp.setText("Ayuda");
    menuHelpAbout.setText("   Acerca de");
    menuHelpAbout.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        helpAbout_ActionPerformed(ae);
      }
    });
    menuHelp.setFont(font);
    menuHelpAbout.setFont(font);
    menuHelpAbout.setIcon(about);
    // Items appear in the order added. Each addSeparator draws a divider between groups: the
    // cosecha switch, then processing, then sales and exports, then loans and payments, then
    // purchases, then contracts, then bodega movements, then mail and queries.
    menuProcesos.add(menuCambiarCosecha);
    menuProcesos.addSeparator();
    menuProcesos.add(menuPartidas);
    menuProcesos.add(menuEntradas);
    menuProcesos.add(menuDevoluciones);
    menuProcesos.add(menuSecado);
    menuProcesos.add(menuTrilla);
    menuProcesos.add(menuProcesosActualizacionFletes);
    menuProcesos.addSeparator();
    menuProcesos.add(menuProcesosVentasLocales);
    menuProcesos.add(menuExportaciones);
    menuProcesos.addSeparator();
    menuProcesos.add(menuPrestamos);
    menuProcesos.add(menuAbonos);
    menuProcesos.addSeparator();
    menuProcesos.add(menuCompras);
    menuProcesos.add(menuComprasOro);
    menuProcesos.addSeparator();
    menuProcesos.add(procesosContratosC);
    menuProcesos.addSeparator();
    // The submenu is filled before it is added to Procesos. Either order works in Swing, but
    // keeping it here groups its setup together.
    menuMovimientosBodega.add(menuMovimientosBodegaUva);
    menuMovimientosBodega.add(menuMovimientosBodegaPergamino);
    menuMovimientosBodega.add(menuMovimientosBodegaOro);
    menuProcesos.add(menuMovimientosBodega);
    menuProcesos.addSeparator();
    menuProcesos.add(menuEnviarCorreos);
    menuProcesos.add(queryBuilder);
    // The first menu added to the bar, so it sits leftmost. menuCafeEspecial is added right after
    // it and so appears second.
    menuBar.add(menuProcesos);
    menuCafeEspecial.add(menuCafeEspecialEntradas);
    menuCafeEspecial.add(menuCafeEspecialCatacion);
    menuCafeEspecial.add(menuCafeEspecialTrilla);
    menuBar.add(menuCafeEspecial);
    // menuFicheros is placed on the bar before its items are added. Swing shows the current
    // contents whenever the menu opens, so the order of these calls does not matter at runtime.
    menuBar.add(menuFicheros);
    menuFicheros.add(menuFicherosCosechas);
    menuFicheros.add(menuFicherosProductores);
    menuFicheros.add(menuFicherosFincas);
    menuFicheros.add(menuFicherosLineasCredito);
    menuFicheros.addSeparator();
    menuFicheros.add(menuFicherosEmpresasTransporte);
    menuFicheros.add(menuFicherosEquipos);
    menuFicheros.add(menuFicherosMotoristas);
    menuFicheros.addSeparator();
    menuFicheros.add(menuFicherosMarcas);
    menuFicheros.add(menuFicherosPreparaciones);
    menuFicheros.addSeparator();
    menuFicheros.add(menuFicherosAgencias);
    menuFicheros.add(menuFicherosMediosTransporte);
    menuFicheros.add(menuFicherosPuertosEmbarque);
    menuFicheros.add(menuFicherosPuertosDestino);
    menuFicheros.add(menuFicherosPaisesDestino);
    menuFicheros.addSeparator();
    menuFicheros.add(ficherosPosicionesContratosC);
    menuFicheros.addSeparator();
    // jMenu1 collects the four special-coffee catalogues and is nested at the bottom of Ficheros,
    // after the last separator.
    jMenu1.add(ficherosCataciones);
    jMenu1.add(ficherosDestinos);
    jMenu1.add(ficherosTiposCafe);
    jMenu1.add(ficherosTiposMovimientos);
    menuFicheros.add(jMenu1);
    // Report order as shown to the user. The Devoluciones report is inserted right after Cafe
    // Recibido, away from the other groups split by separators.
    menuReportes.add(menuReportesProduccionPorFincas);
    menuReportes.add(menuReportesEntradasPorPartida);
    menuReportes.add(menuReportesCafeRecibido);
    menuReportes.add(menuReportesDevoluciones);
    menuReportes.add(menuReportesCafePorComprar);
    menuReportes.add(menuReportesComprasCafe);
    menuReportes.add(reportesComprasCafeLocales);
    menuReportes.add(reportesComprasVentas);
    menuReportes.add(menuReportesRecibosDiferencias);
    menuReportes.add(menuReportesEntradasPorProductor);
    menuReportes.add(reportesDesembolsosCreditoAgricola);
    menuReportes.addSeparator();
    menuReportes.add(menuReportesFletes);
    menuReportes.addSeparator();
    menuReportes.add(menuReportesPrestamosGeneral);
    menuReportes.add(menuReportesPrestamosDetallado);
    menuReportes.add(menuReportesEstadoCuenta);
    menuReportes.add(menuReportesIntegral);
    menuReportes.addSeparator();
    // jMenuItem1 is the "Bodegas" entry and opens reporteBodegas.
    menuReportes.add(jMenuItem1);
    menuReportes.addSeparator();
    menuReportes.add(reportesProyeccionesPorFinca);
    menuReportes.add(menuReportesProyeccionesC);
    menuReportes.addSeparator();
    menuReportes.add(reportesRendimientosPorPartida);
    menuReportes.add(reportesRendimientosDeTrilla);
    menuReportes.add(reportesRendiminentosPorCosech);
    menuReportes.addSeparator();
    menuReportes.add(reportesCuadroContratosCompleto);
    menuReportes.add(reporteCuadroContratos);
    menuReportes.add(reportesCuadroAbonosContratos);
    menuReportes.addSeparator();
    menuReportes.add(menuReportesCreditosBCR);
    menuBar.add(menuReportes);
    menuHelp.add(menuHelpAbout);
    menuListas.add(menuListasFincas);
    menuBar.add(menuListas);
    menuBar.add(menuHelp);
    // The field is added before the label. Both have absolute bounds that do not overlap: the
    // field ends at y 25 and the label starts at y 30.
    panelCenter.add(cosecha, null);
    panelCenter.add(jLabel1, null);
    // Placing the panel in the CENTER of the BorderLayout makes it fill the whole content pane
    // below the menu bar.
    this.getContentPane().add(panelCenter, BorderLayout.CENTER);
  }

  /**
   * Ends the JVM at once with status 0. It does not go through this_windowClosing, so the shared
   * connection is not closed on this path.
   */
  void fileExit_ActionPerformed(ActionEvent e)
  {
    System.exit(0);
  }
  /**
   * Like most handlers below, this one creates a fresh window on every click and keeps no
   * reference to it. Choosing the item twice opens two independent windows.
   */
  void FicherosCosechas_ActionPerformed(ActionEvent e)
  {
    catalogoCosechas a = new catalogoCosechas();
    a.setVisible(true);
  }
  void FicherosProductores_ActionPerformed(ActionEvent e)
  {
    catalogoProductores cm = new catalogoProductores();
    cm.setVisible(true);
  }
  void FicherosFincas_ActionPerformed(ActionEvent e)
  {
    catalogoFincas cm = new catalogoFincas();
    cm.setVisible(true);
  }  
  void FicherosEmpresasTransporte_ActionPerformed(ActionEvent e)
  {
    catalogoEmpresasTransporte cem = new catalogoEmpresasTransporte();
    cem.setVisible(true);
  }
  void FicherosMotoristas_ActionPerformed(ActionEvent e)
  {
    catalogoMotoristas cm = new catalogoMotoristas();
    cm.setVisible(true);
  }  
  void FicherosEquipos_ActionPerformed(ActionEvent e)
  {
    catalogoEquipos cf = new catalogoEquipos();
    cf.setVisible(true);
  }  
  void reportesProduccionPorFincas_ActionPerformed(ActionEvent e)
  {
    reporteProduccionPorFincas r = new reporteProduccionPorFincas();
    r.setVisible(true);
  }
  void reportesEntradasPorPartida_ActionPerformed(ActionEvent e)
  {
    reporteEntradasPorPartida r = new reporteEntradasPorPartida();
    r.setVisible(true);
  }
  void reportesCafeRecibido_ActionPerformed(ActionEvent e)
  {
    reporteCafeRecibido r = new reporteCafeRecibido();
    r.setVisible(true);
  }
  void reportesCafePorComprar_ActionPerformed(ActionEvent e)
  {
    reporteEntradasPorComprar r = new reporteEntradasPorComprar();
    r.setVisible(true);
  }
  void reportesComprasCafe_ActionPerformed(ActionEvent e)
  {
    reporteComprasCafe r = new reporteComprasCafe("1");
    r.setVisible(true);
  }
  void reportesRecibosDiferecias_ActionPerformed(ActionEvent e)
  {
   reporteRecibosDiferencias r = new reporteRecibosDiferencias();
   r.setVisible(true);
  }
  void reportesFletes_ActionPerformed(ActionEvent e)
  {
   reporteFletes r = new reporteFletes();
   r.setVisible(true);
  }
  void reportesPrestamosGeneral_ActionPerformed(ActionEvent e)
  {
    reportePrestamosGeneral r = new reportePrestamosGeneral();
    r.setVisible(true);
  }
  void reportesIntegral_ActionPerformed(ActionEvent e)
  {
    reporteIntegral r = new reporteIntegral();
    r.setVisible(true);
  }
  void reportesEstadoCuenta_ActionPerformed(ActionEvent e)
  {
    reporteEstadoCuenta r = new reporteEstadoCuenta();
    r.setVisible(true);
  }
  void reportesEntradasPorProductor_ActionPerformed(ActionEvent e)
  {
    reporteEntradasPorProductor r = new reporteEntradasPorProductor();
    r.setVisible(true);
  }
  /**
   * Opens the same reporteBodegas window as jMenuItem1_actionPerformed, which is the handler the
   * "Bodegas" item actually calls.
   */
  void reportesExistencias_ActionPerformed(ActionEvent e)
  {
    reporteBodegas r = new reporteBodegas();
    r.setVisible(true);
  }
  void reportesPrestamosDetallado_ActionPerformed(ActionEvent e)
  {
    reportePrestamosDetallado r = new reportePrestamosDetallado();
    r.setVisible(true);
  }
  void CambiarCosecha_ActionPerformed(ActionEvent e)
  {
  // Receives the static conn and idCosecha as they are at click time. The cosecha text field on
  // this frame is not refreshed by this handler.
  CambiarCosecha cc = new CambiarCosecha(this.conn,this.idCosecha);
  cc.setVisible(true);
  }
  void Entradas_ActionPerformed(ActionEvent e)
  {
  // Takes no arguments, unlike CambiarCosecha, so this window receives neither the connection nor
  // idCosecha from here.
  entradasAdministrador cc = new entradasAdministrador();
  cc.setVisible(true);  
  }
  void partidas_ActionPerformed(ActionEvent e)
  {
    partidasAdministrador cc = new partidasAdministrador();
    cc.setVisible(true);
  }
  void Trilla_ActionPerformed(ActionEvent e)
  {
    trillaAdministrador cc = new trillaAdministrador();
    cc.setVisible(true);
  }
  void Prestamos_ActionPerformed(ActionEvent e)
  {
    prestamosAdministrador cc = new prestamosAdministrador();
    cc.setVisible(true);
  }
  void Secado_ActionPerformed(ActionEvent e)
  {
    secadoAdministrador cc = new secadoAdministrador();
    cc.setVisible(true);
  }
  void Compras_ActionPerformed(ActionEvent e)
  {
    comprasAdministrador cc = new comprasAdministrador("1");
    cc.setVisible(true);
  }
  void Abonos_ActionPerformed(ActionEvent e)
  {
  // The "Abonos" item (Ctrl+I) opens prestamosAbonos, not a class named after abonos.
  prestamosAbonos cc = new prestamosAbonos();
  cc.setVisible(true);
  }
  void helpAbout_ActionPerformed(ActionEvent e)
  {
    // Passes the title, the number 3 and the heading "Acerca de" straight to Ap. No window object
    // is created here.
    Ap.GetMessage("Sistema de Cafe", 3, "Acerca de");
  }

  /**
   * Runs when the user closes the frame, through the WindowAdapter registered in jbInit. The
   * connection is closed first, then the JVM exits.
   */
  private void this_windowClosing(WindowEvent e)
  {
    try
    {
      // Any exception from close() is swallowed. If conn is null, the NullPointerException is
      // caught here too, so exit still happens.
      this.conn.close();
    }catch(Exception f)
    {}
    // Reached on every path because the catch block is empty. Any other open windows end with the
    // JVM rather than being closed one by one.
    System.exit(0);
  }

  private void jMenuItem1_actionPerformed(ActionEvent e)
  {
    reporteBodegas r = new reporteBodegas();
    r.setVisible(true);
  }

  private void menuFicherosMarcas_actionPerformed(ActionEvent e)
  {
    catalogoMarcas cm = new catalogoMarcas();
    cm.setVisible(true);
  }

  private void menuFicherosPreparaciones_actionPerformed(ActionEvent e)
  {
    catalogoPreparaciones cp = new catalogoPreparaciones();
    cp.setVisible(true);
  }

  private void menuExportaciones_actionPerformed(ActionEvent e)
  {
    exportacionesAdministrador ea = new exportacionesAdministrador();
    ea.setVisible(true);
  }

  private void jMenuItem3_actionPerformed(ActionEvent e)
  {
  reporteCuadroContratoGeneral a = new reporteCuadroContratoGeneral();
  a.setVisible(true);
  }

  private void reporteCuadroContratos_actionPerformed(ActionEvent e)
  {
  reporteCuadroContrato a = new reporteCuadroContrato();
  a.setVisible(true);
  }

  private void reportesCuadroAbonosContratos_actionPerformed(ActionEvent e)
  {
  reporteCuadroAbonosContratos a = new reporteCuadroAbonosContratos();
  a.setVisible(true);
  }

  private void menuProcesosVentasLocales_actionPerformed(ActionEvent e)
  {
  ventaLocalAdministrador vla = new ventaLocalAdministrador();
  vla.setVisible(true);
  }

  private void menuFicherosAgencias_actionPerformed(ActionEvent e)
  {
  catalogoAgencias ca = new catalogoAgencias();
  ca.setVisible(true);
  }

  private void menuFicherosMediosTransporte_actionPerformed(ActionEvent e)
  {
  catalogoMediosTransporte cmt = new catalogoMediosTransporte(); 
  cmt.setVisible(true);
  }

  private void menuListasFincas_actionPerformed(ActionEvent e)
  {
  // Builds its own ReportManager rather than using the static rp. It runs the "listaFincas" report
  // with an empty parameter map and the shared connection, and opens no FrameMain-style window.
  ReportManager rm = new ReportManager();
  rm.ExecuteReport("listaFincas","Vista",new HashMap(),conn,2);
  }

  private void menuFicherosLineasCredito_actionPerformed(ActionEvent e)
  {
    catalogoLineasCredito clc = new catalogoLineasCredito();
    clc.setVisible(true);
  }

  private void menuProcesosActualizacionFletes_actionPerformed(ActionEvent e)
  {
    fletesActualizacion fa = new fletesActualizacion();
    fa.setVisible(true);
  }

  private void reportesRendimientosPorPartida_actionPerformed(ActionEvent e)
  {
    // The local variable rp here hides the static rp field inside this method, so it refers only
    // to the new report window.
    reporteRendimientosPorPartida rp = new reporteRendimientosPorPartida();
    rp.setVisible(true);
  }

  private void reportesRendimientosDeTrilla_actionPerformed(ActionEvent e)
  {
    reporteRendimientosDeTrilla rp = new reporteRendimientosDeTrilla();
    rp.setVisible(true);
  }

  private void menuComprasOro_actionPerformed(ActionEvent e)
  {
    // Same window class as Compras_ActionPerformed, chosen here with "2".
    comprasAdministrador cc = new comprasAdministrador("2");
    cc.setVisible(true);    
  }

  private void reportesComprasCafeLocales_actionPerformed(ActionEvent e)
  {
    // Same report class as reportesComprasCafe_ActionPerformed, opened with "2" instead of "1".
    reporteComprasCafe r = new reporteComprasCafe("2");
    r.setVisible(true);
  }

  private void reportesComprasVentas_actionPerformed(ActionEvent e)
  {
    reporteComprasVentas r = new reporteComprasVentas();
    r.setVisible(true);
  }

  private void queryBuilder_actionPerformed(ActionEvent e)
  {
   // Opens the executeQuery window with no arguments. The Procesos item for it is labelled "Query
   // Builder".
   executeQuery eq = new executeQuery();
   eq.setVisible(true);
  }

  private void menuReportesCreditosBCR_actionPerformed(ActionEvent e)
  {
    reporteCreditosBcr bcr = new reporteCreditosBcr();
    bcr.setVisible(true);
  }

  private void ficherosPosicionesContratosC_actionPerformed(ActionEvent e)
  {
    catalogoPosicionesContratoC cpcc = new catalogoPosicionesContratoC();
    cpcc.setVisible(true);
  }

  private void procesosContratosC_actionPerformed(ActionEvent e)
  {
    // The only handler besides CambiarCosecha that passes idCosecha. It reads the static values at
    // click time, so it sees the latest values stored by a FrameMain constructor.
    ixneLinAdministrador ccc = new ixneLinAdministrador(conn,idCosecha);
    ccc.setVisible(true);
  }

  private void menuCafeEspecialEntradas_actionPerformed(ActionEvent e)
  {
    // Gets the shared connection. The sibling Catacion item also passes conn, while the Trilla
    // item in the same menu passes nothing.
    jalsaTorAdministrador adm = new jalsaTorAdministrador(conn);
    adm.setVisible(true);
  }

  private void ficherosCataciones_actionPerformed(ActionEvent e)
  {
    catalogoCataciones cta = new catalogoCataciones();
    cta.setVisible(true);
  }

  private void ficherosDestinos_actionPerformed(ActionEvent e)
  {
    catalogoDestinos dest = new catalogoDestinos();
    dest.setVisible(true);
  }

  private void ficherosTiposCafe_actionPerformed(ActionEvent e)
  {
    catalogoTiposCafeEspecial tipcaf = new catalogoTiposCafeEspecial();
    tipcaf.setVisible(true);
  }

  private void ficherosTiposMovimientos_actionPerformed(ActionEvent e)
  {
    catalogoTiposMovimiento mov = new catalogoTiposMovimiento();
    mov.setVisible(true);
  }

  private void menuCafeEspecialTrilla_actionPerformed(ActionEvent e)
  {
    // Constructed with no arguments, unlike the other two Cafe Especial entries, which receive
    // conn.
    trillaEspecialAdministrador trilla = new trillaEspecialAdministrador();
    trilla.setVisible(true);
  }

  private void menuCafeEspecialCatacion_actionPerformed(ActionEvent e)
  {
    jalsaTorAdministradorCatacion a = new jalsaTorAdministradorCatacion(conn);
    a.setVisible(true);
  }

  private void menuMovimientosBodegaUva_actionPerformed(ActionEvent e)
  {
    // Clicking "Cafe Uva" passes conn and "U". The two handlers below pass "S" for Pergamino and
    // "T" for Oro to the same class.
    gallaLioAdministrador cmba = new gallaLioAdministrador(conn,"U");
    cmba.setVisible(true);
  }

  private void menuMovimientosBodegaPergamino_actionPerformed(ActionEvent e)
  {
    gallaLioAdministrador cmba = new gallaLioAdministrador(conn,"S");
    cmba.setVisible(true);
  }

  private void menuMovimientosBodegaOro_actionPerformed(ActionEvent e)
  {
    gallaLioAdministrador cmba = new gallaLioAdministrador(conn,"T");
    cmba.setVisible(true);
  }

  private void reportesRendiminentosPorCosech_actionPerformed(ActionEvent e)
  {
    // The handler and field name use the spelling reportesRendiminentosPorCosech; the report class
    // is reporteRendimientosPorCosecha.
    reporteRendimientosPorCosecha rrpc = new reporteRendimientosPorCosecha();
    rrpc.setVisible(true);
  }

  private void reportesProyeccionesPorFinca_actionPerformed(ActionEvent e)
  {
    reporteProyecciones rp = new reporteProyecciones();
    rp.setVisible(true);
  }

  private void reportesDesembolsosCreditoAgricola_actionPerformed(ActionEvent e)
  {
  reporteDesembolsosVrsCredito rvrsc = new reporteDesembolsosVrsCredito();
  rvrsc.setVisible(true);
  }

  private void menuFicherosPuertosEmbarque_actionPerformed(ActionEvent e)
  {
  // The catalogue class is spelled catalogoPuertosEmparque while the menu label reads "Puertos de
  // Embarque".
  catalogoPuertosEmparque cat = new catalogoPuertosEmparque();
  cat.setVisible(true);
  }

  private void menuFicherosPuertosDestino_actionPerformed(ActionEvent e)
  {
  catalogoPuertosDestino cat = new catalogoPuertosDestino();
  cat.setVisible(true);
  }

  private void menuFicherosPaisesDestino_actionPerformed(ActionEvent e)
  {
  catalogoPaisesDestino cat = new catalogoPaisesDestino();
  cat.setVisible(true);
  }

  private void menuEnviarCorreos_actionPerformed(ActionEvent e)
  {
  // Receives the shared connection. The item sits in Procesos next to Query Builder, not in
  // Reportes.
  enviarCorreoRecibosDiferencias send = new enviarCorreoRecibosDiferencias(this.conn);
  send.setVisible(true);
  }

  private void menuDevoluciones_actionPerformed(ActionEvent e)
  {
  // The only handler that passes IdUsuario, together with the connection, so the value stored by
  // the constructor reaches this window.
  mimeNoAdministrador dev = new mimeNoAdministrador(this.conn,this.IdUsuario);
  dev.setVisible(true);
  }

  private void menuReportesDevoluciones_actionPerformed(ActionEvent e)
  {
  // Report window for the Reportes "Devoluciones" item, constructed without arguments, unlike the
  // Procesos window of the same name.
  reporteDevoluciones rep = new reporteDevoluciones();
  rep.setVisible(true);
  }

  private void menuReportesProyeccionesC_actionPerformed(ActionEvent e)
  {
  // Opened from the Reportes item labelled Proyecciones por Finca - "C", with no arguments.
  reporteProyeccionesC rep = new reporteProyeccionesC();
  rep.setVisible(true);
  }
}
