/*
 * Shared helpers for a Swing desktop application that works over JDBC connections. They cover
 * HTML-underlined labels, window centering, table column sizing and sorting, checks and padding
 * for digit and amount strings, date arithmetic handed to SQL date functions, Spanish
 * amount-to-words text, accounting period and loan balance queries, and many loaders that fill
 * combo boxes or vectors with id/name beans. Most methods take the caller's Connection and close
 * their own statements. The static transaction helpers instead all run on the shared
 * FrameMain.conn, so START_TRANSACTION and the matching COMMIT or ROLLBACK only bracket work done
 * on that same connection. Failures are mostly caught and printed or shown through an
 * ApplicationMessages dialog, and the method then returns a default such as "", false, "0.00" or
 * an empty collection.
 */
package Tools;

import Beans.beansComprasClases;
import Beans.beansEquiposCapacidades;
import Beans.beansGenericoString;
import Beans.beansPreparaciones;
import Beans.beansPresentacionesVentas;
import Beans.beansTipoDocumento;

import Cafe.FrameMain;

import SortTable.HeaderListener;
import SortTable.SortButtonRenderer;
import SortTable.SortableTableModel;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GeneralTools
{
  /**
   * Image paths kept as public, non-final instance fields, so every GeneralTools object carries
   * its own copy and any holder of the object can overwrite a value.
   */
  public String IMAGEN_NUEVO = "Imagenes/eliminar.png";
  public String IMAGEN_AGREGAR = "Imagenes/add.png";
  public String IMAGEN_EDITAR = "Imagenes/edit.png";
  public String IMAGEN_BORRAR = "Imagenes/eliminar.png";
  public String IMAGEN_OK = "Imagenes/Ok.gif";
  public String IMAGEN_OK14 = "Imagenes/Ok14.gif";
  public String IMAGEN_OKNO = "Imagenes/OkNo.gif";
  public String IMAGEN_BUSCAR = "Imagenes/find.png";
  public String IMAGEN_RELOAD = "Imagenes/refresh.png";
  public String IMAGEN_ALERTA = "Imagenes/warning.png";
  public String IMAGEN_IMPRIMIR = "Imagenes/printer3.png";
  public String IMAGEN_GUARDAR = "Imagenes/disk_blue.png";
  public String IMAGEN_CERRAR = "Imagenes/delete.png";
  public String IMAGEN_PREVIEW = "Imagenes/PrintPreview16.gif";
  public String IMAGEN_PEDIDOS = "Imagenes/Alerta.gif";
  public String IMAGEN_NUEVAFACTURA = "Imagenes/money2_add.png";
  public String IMAGEN_ALERTA_BLANCA = "Imagenes/AlertaBlanca.png";
  public String IMAGEN_PREGUNTA = "Imagenes/Pregunta.gif";
  public String IMAGEN_BUSQUEDA_RECIBOS = "Imagenes/Save16.gif";
  public String IMAGEN_REPORTES = "Imagenes/Reporte.jpg";
  public String IMAGEN_LOADING = "Imagenes/Loading.jpg";
  public String IMAGEN_RESULTADOS = "Imagenes/ExamenesResultados.jpg";

  /**
   * Report directory strings; both fields currently hold the same directory.
   */
  public String DIRECCION_REPORTES = "c:/ACOWIN/Reportes/";
  public String DIRECCION_REPORTES_BUSQUEDA = "c:/ACOWIN/Reportes/";

  public String IMAGEN_DERECHA = "Imagenes/navigate_right.png";
  public String IMAGEN_DERECHA2 = "Imagenes/navigate_right2.png";
  public String IMAGEN_IZQUIERDA = "Imagenes/navigate_left.png";
  public String IMAGEN_IZQUIERDA2 = "Imagenes/navigate_left2.png";
  
  /**
   * Rates stored as fractions of one, so multiplying an amount by them gives the portion directly,
   * e.g. 200.00 * 0.13 = 26.00 and 200.00 * 0.01 = 2.00.
   */
  public double IVA = 0.13D;
  public double RETENCION = 0.01D;
  /**
   * Account codes kept as dotted strings rather than numbers, so every segment and dot is kept
   * exactly; three of these fields hold the same code.
   */
  public String IVA_CREDITO = "144.01";
  public String FOVIAL_COMPRA = "411.01.038";
  public String IVA_DEBITO_CONSUMIDORES = "144.01";
  public String IVA_DEBIDO_CONTRIBUYENTES = "144.01";
  
  public String IMAGEN_NUEVO_FICHEROS = "Imagenes/index_add.png";
  public String IMAGEN_EDITAR_FICHEROS = "Imagenes/index_edit.png";
  public String IMAGEN_BORRAR_FICHEROS = "Imagenes/index_delete.png";
  public String IMAGEN_OK_FICHEROS = "Imagenes/check2.png";
  
  /**
   * Message helper used by the later query methods to show failures in a dialog rather than on the
   * console.
   */
  private ApplicationMessages Ap = new ApplicationMessages();
  
  /**
   * Loaded once when the class is initialized, from a classpath resource, and shared by all
   * instances as a single static Image.
   */
  public static Image iconoFrame = new ImageIcon(GeneralTools.class.getResource("/Cafe/Imagenes/logoCafe.png")).getImage();

  public GeneralTools() {}
  
  /**
   * Wraps s in HTML so a Swing label can show one underlined character at the 1-based position
   * key, e.g. ("Guardar", 1) gives "<html><font><u>G</u>uardar</font></html>"; a key of 0 or past
   * the end underlines nothing.
   */
  public String underlineString(String s, int key) {
    String cad = "<html><font>";
    for (int i = 0; i < s.length(); i++)
    {
      // key counts from 1 while i counts from 0, hence key - 1; Underline further down takes a
      // 0-based position instead.
      if (i == key - 1)
        cad = cad + "<u>" + s.substring(i, i + 1) + "</u>";
      else {
        cad = cad + s.substring(i, i + 1) + "";
      }
    }
    return cad + "</font></html>";
  }
  
  /**
   * True only when codigo exactly matches (case-sensitive equals) an account of the company whose
   * iva column is 'Si'; the ids are compared in Java rather than in SQL, and any exception is
   * printed and yields false.
   */
  public boolean validarCuentaIva(Connection conn, String idEmpresa, String codigo)
  {
    try {
      boolean band = false;
      
      String sql = "select id_cuenta from aco_cuentas where id_empresa = ? and iva = 'Si'";
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, idEmpresa);
      
      ResultSet rs = stmt.executeQuery();
      // The loop keeps reading after a match, so band only moves from false to true and a later
      // row cannot reset it.
      while (rs.next())
      {
        if (codigo.equals(rs.getString("id_cuenta")))
        {
          band = true;
        }
      }
      rs.close();
      stmt.close();
      return band;
    } catch (Exception e) {
      System.out.println(e);
    }return false;
  }
  
  /**
   * Same lookup as validarCuentaIva but over accounts whose bancos column is 'Si'; no match or any
   * exception gives false.
   */
  public boolean validarCuentaBanco(Connection conn, String idEmpresa, String codigo)
  {
    try {
      boolean band = false;
      
      String sql = "select id_cuenta from aco_cuentas where id_empresa = ? and bancos = 'Si'";
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, idEmpresa);
      
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        if (codigo.equals(rs.getString("id_cuenta")))
        {
          band = true;
        }
      }
      rs.close();
      stmt.close();
      return band;
    } catch (Exception e) {
      System.out.println(e);
    }return false;
  }

  /**
   * Places the frame so it is centered on the default screen, e.g. a 1366x768 screen and an
   * 800x600 frame give (283, 84).
   */
  public void centerFrame(Frame frame)
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Clamping to the screen keeps the offsets from going negative for oversized windows; getSize
    // returns a new Dimension, so the frame itself is not resized.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }
  
  /**
   * Same centering arithmetic for dialogs; a separate overload is needed because JDialog is not a
   * subclass of Frame.
   */
  public void centerFrame(JDialog frame)
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }
  
  /**
   * True only when the typed character is one of the ASCII digits 0 to 9; keys such as backspace,
   * minus or the decimal point give false.
   */
  public boolean IsNumber(KeyEvent e)
  {
    if ((e.getKeyChar() != '1') && (e.getKeyChar() != '2') && (e.getKeyChar() != '3') && (e.getKeyChar() != '4') && (e.getKeyChar() != '5') && (e.getKeyChar() != '6') && (e.getKeyChar() != '7') && (e.getKeyChar() != '8') && (e.getKeyChar() != '9') && (e.getKeyChar() != '0'))
    {
      return false;
    }
    return true;
  }

  /**
   * True only for a non-empty string whose every character is an ASCII digit, so "007" passes
   * while "-5", "1.0" and " 12" fail; a null argument throws NullPointerException at length().
   */
  public boolean IsNumber(String Cadena)
  {
    boolean band = false;

    // The explicit empty check matters because for "" the loop body would never run and the method
    // would fall through to true.
    if (Cadena.length() == 0)
      return false;
    for (int i = 0; i < Cadena.length(); i++)
    {
      if ((!Cadena.substring(i, i + 1).equals("0")) && (!Cadena.substring(i, i + 1).equals("1")) && (!Cadena.substring(i, i + 1).equals("2")) && (!Cadena.substring(i, i + 1).equals("3")) && (!Cadena.substring(i, i + 1).equals("4")) && (!Cadena.substring(i, i + 1).equals("5")) && (!Cadena.substring(i, i + 1).equals("6")) && (!Cadena.substring(i, i + 1).equals("7")) && (!Cadena.substring(i, i + 1).equals("8")) && (!Cadena.substring(i, i + 1).equals("9")))
      {
        band = false;
        return band;
      }
      band = true;
    }

    return true;
  }
  
  /**
   * Turns null into "" and returns every other string, including "", unchanged.
   */
  public String myNvl(String cad) {
    if (cad == null)
      return "";
    return cad;
  }
  
  /**
   * Reads the month from characters 5 and 6, so it works for both "yyyy-03-dd" and "yyyy/03/dd"
   * forms and returns "Marzo" for either; an unknown month gives "" and a string shorter than 7
   * characters throws StringIndexOutOfBoundsException.
   */
  public String ConvertirMesATextoCompleto(String cadena) {
    if (cadena.substring(5, 7).equals("01"))
      return "Enero";
    if (cadena.substring(5, 7).equals("02"))
      return "Febrero";
    if (cadena.substring(5, 7).equals("03"))
      return "Marzo";
    if (cadena.substring(5, 7).equals("04"))
      return "Abril";
    if (cadena.substring(5, 7).equals("05"))
      return "Mayo";
    if (cadena.substring(5, 7).equals("06"))
      return "Junio";
    if (cadena.substring(5, 7).equals("07"))
      return "Julio";
    if (cadena.substring(5, 7).equals("08"))
      return "Agosto";
    if (cadena.substring(5, 7).equals("09"))
      return "Septiembre";
    if (cadena.substring(5, 7).equals("10"))
      return "Octubre";
    if (cadena.substring(5, 7).equals("11"))
      return "Noviembre";
    if (cadena.substring(5, 7).equals("12")) {
      return "Diciembre";
    }
    return "";
  }

  /**
   * Strips every comma and lets Double.parseDouble decide, so "1,234.50" passes, as do forms
   * parseDouble accepts such as "-3" or "1e3"; a null argument throws inside the try and yields
   * false.
   */
  public boolean IsCurrencyByJava(String Cadena)
  {
    boolean band = false;
    
    try
    {
      Double.parseDouble(Cadena.replaceAll(",", ""));
      band = true;
    }
    catch (Exception e) {
      band = false;
    }
    return band;
  }
  
  /**
   * Stricter than IsCurrencyByJava: only digits and at most one dot are allowed, so "12.5" passes
   * while "1,234", "-1" and "1.2.3" fail; the empty string is rejected up front.
   */
  public boolean IsCurrency(String Cadena)
  {
    boolean band = false;
    
    int puntos = 0;
    if (Cadena.length() == 0)
      return false;
    for (int i = 0; i < Cadena.length(); i++)
    {
      if ((!Cadena.substring(i, i + 1).equals("0")) && (!Cadena.substring(i, i + 1).equals("1")) && (!Cadena.substring(i, i + 1).equals("2")) && (!Cadena.substring(i, i + 1).equals("3")) && (!Cadena.substring(i, i + 1).equals("4")) && (!Cadena.substring(i, i + 1).equals("5")) && (!Cadena.substring(i, i + 1).equals("6")) && (!Cadena.substring(i, i + 1).equals("7")) && (!Cadena.substring(i, i + 1).equals("8")) && (!Cadena.substring(i, i + 1).equals("9")) && (!Cadena.substring(i, i + 1).equals(".")))
      {
        band = false;
        return band;
      }
      band = true;
      // The dot count is checked on every character, so the method returns false as soon as a
      // second dot appears instead of scanning to the end.
      if (Cadena.substring(i, i + 1).equals("."))
        puntos++;
      if (puntos > 1)
      {
        return false;
      }
    }

    return true;
  }
  
  /**
   * Uses the local machine clock, shifts it by dias whole periods of 86,400,000 ms and formats
   * with the SimpleDateFormat pattern Formato, e.g. dias = -1 with "yyyy/MM/dd" gives the day
   * before today.
   */
  public String ObtenerHoraMaquima(int dias, String Formato) {
    Date hoy = new Date();
    // The L suffix makes the multiplication long, so a large dias does not overflow int before it
    // is added to the millisecond time.
    long a = hoy.getTime() + dias * 86400000L;
    return new SimpleDateFormat(Formato).format(new Date(a));
  }
  
  /**
   * Asks the database for its current date plus dias, so the server clock is used rather than the
   * client's, and rewrites the result from yyyy-mm-dd to yyyy/mm/dd by taking characters 0-3, 5-6
   * and 8-9.
   */
  public String ObtenerFecha(int dias, Connection conn) {
    String FechaNew = "";
    // dias is an int, concatenated as a number into the SQL; a negative value moves the date
    // backwards.
    String sql = "select date_add(curdate() , INTERVAL " + dias + " DAY) as fecha";
    try (Statement stmt = conn.createStatement())
    {
      
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
      {
        FechaNew = rs.getString("fecha");
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    // If the query failed, FechaNew is still "" and this substring throws
    // StringIndexOutOfBoundsException instead of returning a value.
    return FechaNew.substring(0, 4) + "/" + FechaNew.substring(5, 7) + "/" + FechaNew.substring(8, 10);
  }
  
  /**
   * Static variant that shifts a caller-supplied date, bound as a parameter, by dias days; month
   * and year rollover is left to the database's date_add, and the output uses the same yyyy/mm/dd
   * reformat.
   */
  public static String ObtenerFecha(String fecha, int dias, Connection conn) {
    String FechaNew = "";
    String sql = "select date_add(? , INTERVAL " + dias + " DAY) as fecha";
    try (PreparedStatement stmt = conn.prepareStatement(sql))
    {
      stmt.setString(1, fecha);
      
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        FechaNew = rs.getString("fecha");
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    return FechaNew.substring(0, 4) + "/" + FechaNew.substring(5, 7) + "/" + FechaNew.substring(8, 10);
  }

  /**
   * Returns a two-element array: element 0 holds whole years as an integer string read from the
   * first column, and element 1 holds the remaining fraction of a year, taken as the second column
   * minus element 0; both columns are elapsed days divided by 365.25.
   */
  public String[] ObtenerEdad(String FechaNac, Connection conn)
  {
    String[] FechaNew = new String[2];
    String sql = "select (DateDiff('d', ?, Date()))/365.25  as fecha,(DateDiff('d', ?, Date()))/365.25  as fecha1";
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, FechaNac);
      stmt.setString(2, FechaNac);
      
      ResultSet rs = stmt.executeQuery();
      // Both slots stay null when the query returns no row or throws, so callers receive an array
      // of two nulls.
      while (rs.next())
      {
        FechaNew[0] = Integer.toString(rs.getInt("fecha"));
        FechaNew[1] = Double.toString(rs.getDouble("fecha1") - Double.parseDouble(FechaNew[0]));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    return FechaNew;
  }
  
  /**
   * Returns the number of days from Fecha1 to Fecha2 as computed by DATEDIFF, positive when Fecha2
   * is later, e.g. Fecha1 on day 1 and Fecha2 on day 10 of the same month give 9.
   */
  public int ObtenerFechaMayor(String Fecha1, String Fecha2, Connection conn) {
    String FechaNew = "";
    String sql = "select DATEDIFF(?,?) as fecha";
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      // The binding order is reversed on purpose: DATEDIFF(a, b) computes a minus b, so Fecha2
      // goes to the first placeholder and Fecha1 to the second.
      stmt.setString(1, Fecha2);
      stmt.setString(2, Fecha1);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
        FechaNew = rs.getString("fecha");
      rs.close();
      stmt.close();
    }
    catch (Exception e) {}
    
    // Query errors are swallowed silently; with no value read, parseInt receives "" (or null for a
    // NULL result) and throws NumberFormatException to the caller.
    return Integer.parseInt(FechaNew);
  }

  /**
   * Returns the last day of the month containing Fecha via LAST_DAY, e.g. a February date in a
   * leap year gives yyyy/02/29, reformatted to yyyy/mm/dd.
   */
  public String ObtenerFechaUltimoMes(String Fecha, Connection conn)
  {
    String FechaNew = "";
    String sql = "select LAST_DAY(?) as fecha";
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, Fecha);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
        FechaNew = rs.getString("fecha");
      rs.close();
      stmt.close();
    }
    catch (Exception e) {}
    
    return FechaNew.substring(0, 4) + "/" + FechaNew.substring(5, 7) + "/" + FechaNew.substring(8, 10);
  }
  
  /**
   * The date is shifted by dias days and formatted as yyyymmdd digits. That is why
   * the reformat below cuts at positions 4, 6 and 8, turning "yyyymmdd hh:mm:ss" into "yyyy/mm/dd
   * hh:mm:ss".
   */
  public String ObtenerFechaHora(int dias, Connection conn) {
    String FechaNew = "";
    // The date part is forced to eight digits without separators while curtime() keeps its colons,
    // which is why the return reformat slices by fixed positions instead of reusing the yyyy-mm-dd
    // positions of the other methods.
    String sql = "select concat(date_format(date_add(curdate(), INTERVAL " + dias + " DAY),'%Y%m%d'),' ',curtime()) as fecha";
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
        FechaNew = rs.getString("fecha");
      rs.close();
      stmt.close();
    }
    catch (Exception e) {}
    
    // Errors above are swallowed silently; an empty FechaNew then makes this substring throw.
    // WriteLog depends on this method for its file names.
    return FechaNew.substring(0, 4) + "/" + FechaNew.substring(4, 6) + "/" + FechaNew.substring(6, 8) + FechaNew.substring(8);
  }

  /**
   * Buckets the day of the month of today plus dias into four week numbers: days 1-7 give "1",
   * 8-15 give "2", 16-23 give "3" and 24-31 give "4", e.g. day 09 gives "2".
   */
  public String GetWeek(int dias, Connection conn)
  {
    String FechaNew = "";
    // %d yields a zero-padded two-digit day, which is what lets substring(0, 2) read it safely
    // below.
    String sql = "select date_format(date_add(curdate(), INTERVAL " + dias + " DAY),'%d') as fecha";
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
        FechaNew = rs.getString("fecha");
      rs.close();
      stmt.close();
    }
    catch (Exception e) {}
    
    if ((Integer.parseInt(FechaNew.substring(0, 2)) >= 1) && (Integer.parseInt(FechaNew.substring(0, 2)) <= 7))
      return "1";
    if ((Integer.parseInt(FechaNew.substring(0, 2)) >= 8) && (Integer.parseInt(FechaNew.substring(0, 2)) <= 15))
      return "2";
    if ((Integer.parseInt(FechaNew.substring(0, 2)) >= 16) && (Integer.parseInt(FechaNew.substring(0, 2)) <= 23))
      return "3";
    if ((Integer.parseInt(FechaNew.substring(0, 2)) >= 24) && (Integer.parseInt(FechaNew.substring(0, 2)) <= 31))
      return "4";
    return FechaNew;
  }

  // Day of week as "1" (Monday) to "7" (Sunday); "0" if not recognized
  public String obtener_dia_semana(int dias,Connection conn) {
    
    // %a returns the abbreviated weekday name in the database session's language, which is why
    // both English and unaccented three-letter Spanish abbreviations are accepted, compared after
    // upper-casing.
    String FechaNew = "";
    String sql = "select date_format(date_add(curdate(), INTERVAL " + dias + " DAY),'%a') as fecha";
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
        FechaNew = rs.getString("fecha");
      rs.close();
      stmt.close();
    }
    catch (Exception e) {
      System.out.println(e);
    }
    if ((FechaNew.toUpperCase().equals("MON")) || (FechaNew.toUpperCase().equals("LUN")))
      return "1";
    if ((FechaNew.toUpperCase().equals("TUE")) || (FechaNew.toUpperCase().equals("MAR")))
      return "2";
    if ((FechaNew.toUpperCase().equals("WED")) || (FechaNew.toUpperCase().equals("MIE")))
      return "3";
    if ((FechaNew.toUpperCase().equals("THU")) || (FechaNew.toUpperCase().equals("JUE")))
      return "4";
    if ((FechaNew.toUpperCase().equals("FRI")) || (FechaNew.toUpperCase().equals("VIE")))
      return "5";
    if ((FechaNew.toUpperCase().equals("SAT")) || (FechaNew.toUpperCase().equals("SAB")))
      return "6";
    if ((FechaNew.toUpperCase().equals("SUN")) || (FechaNew.toUpperCase().equals("DOM")))
      return "7";
    return "0";
  }
  
  /**
   * Same month lookup as ConvertirMesATextoCompleto, reading characters 5 and 6 and returning ""
   * for an unknown month.
   */
  public String ConvertirMesATexto(String cadena) {
    if (cadena.substring(5, 7).equals("01"))
      return "Enero";
    if (cadena.substring(5, 7).equals("02"))
      return "Febrero";
    if (cadena.substring(5, 7).equals("03"))
      return "Marzo";
    if (cadena.substring(5, 7).equals("04"))
      return "Abril";
    if (cadena.substring(5, 7).equals("05"))
      return "Mayo";
    if (cadena.substring(5, 7).equals("06"))
      return "Junio";
    if (cadena.substring(5, 7).equals("07"))
      return "Julio";
    if (cadena.substring(5, 7).equals("08"))
      return "Agosto";
    if (cadena.substring(5, 7).equals("09"))
      return "Septiembre";
    if (cadena.substring(5, 7).equals("10"))
      return "Octubre";
    if (cadena.substring(5, 7).equals("11"))
      return "Noviembre";
    if (cadena.substring(5, 7).equals("12")) {
      return "Diciembre";
    }
    return "";
  }
  
  /**
   * Formats value with the default locale's DecimalFormat, grouping thousands and keeping at most
   * two decimals (half-even rounding), then normalizes to exactly two decimals in comma-grouping,
   * dot-decimal style; the pattern argument is not read.
   */
  public String FormatValue(String pattern, double value) {
    DecimalFormat myFormatter = new DecimalFormat("###,###,###,###.##");
    String output = myFormatter.format(value);
    if (myFormatter.getDecimalFormatSymbols().getGroupingSeparator() == ',') {
      // No decimal point means a whole number, so ".00" is appended, e.g. 1000 gives "1,000" then
      // "1,000.00"; a tail of length 2 such as ".5" gets one more zero, e.g. "1,234.5" becomes
      // "1,234.50".
      if (output.indexOf(".") < 0)
        output = output + ".00";
      else if (output.substring(output.indexOf("."), output.length()).length() == 2)
        output = output + "0";
    }
    else
    {
      // For locales whose grouping separator is not a comma, the decimal separator is taken to be
      // a comma, so the same padding is done on ",".
      if (output.indexOf(",") < 0)
        output = output + ",00";
      else if (output.substring(output.indexOf(","), output.length()).length() == 2) {
        output = output + "0";
      }
      // The three-step swap through the placeholder 'c' exchanges commas and dots without the
      // second replace undoing the first, e.g. "1.234,50" becomes "1,234.50".
      output = output.replace(',', 'c');
      output = output.replace('.', ',');
      output = output.replace('c', '.');
    }
    
    return output;
  }
  
  /**
   * 0-based counterpart of underlineString: ("Guardar", 0) underlines the G, and a negative or too
   * large position underlines nothing.
   */
  public String Underline(String Cadena, int posicion)
  {
    String cad = "<html><font>";
    for (int i = 0; i < Cadena.length(); i++)
    {
      if (i == posicion) {
        cad = cad + "<u>" + Cadena.substring(i, i + 1) + "</u>";
      }
      else {
        cad = cad + Cadena.substring(i, i + 1);
      }
    }
    cad = cad + "</font></html>";
    return cad;
  }

  /**
   * Pads Cadena up to Longitud by adding Relleno on the left when Lado is "I" and on the right for
   * any other value, e.g. ("7", 2, "I", "0") gives "07"; a string already at or above Longitud is
   * returned untouched, never truncated.
   */
  public String RellenarCadena(String Cadena, int Longitud, String Lado, String Relleno)
  {
    // The loop runs once per missing character, so a multi-character Relleno can overshoot the
    // length, e.g. ("7", 3, "I", "ab") gives "abab7".
    Longitud -= Cadena.length();
    for (int i = 0; i < Longitud; i++) {
      if (Lado.equals("I")) {
        Cadena = Relleno + Cadena;
      }
      else
      {
        Cadena = Cadena + Relleno;
      }
    }
    
    return Cadena;
  }
  
  /**
   * Turns an amount into a string of digits with an implied two-decimal scale and then pads it
   * like RellenarCadena, e.g. ("12.5", 8, "I", "0") gives "1250" and then "00001250", while "12"
   * becomes "1200".
   */
  public String RellenarCadenaCantidad(String Cadena, int Longitud, String Lado, String Relleno)
  {
    String CadModificada = Cadena;
    Cadena = "";
    int contador = 0;
    boolean band = false;
    for (int i = 0; i < CadModificada.length(); i++) {
      if (!CadModificada.substring(i, i + 1).equals(".")) {
        Cadena = Cadena + CadModificada.substring(i, i + 1);
      }
      // contador counts the characters after the first dot; band is set only after this check, so
      // the dot itself is not counted.
      if (band) {
        contador++;
      }
      if (CadModificada.substring(i, i + 1).equals("."))
        band = true;
    }
    // Zero or one decimal digit is padded to two, so "12" and "12.5" both end up scaled by 100;
    // more than two decimals are kept as they are.
    if (contador == 0) {
      Cadena = Cadena + "00";
    }
    if (contador == 1) {
      Cadena = Cadena + "0";
    }
    Longitud -= Cadena.length();
    for (int i = 0; i < Longitud; i++) {
      if (Lado.equals("I")) {
        Cadena = Relleno + Cadena;
      }
      else
      {
        Cadena = Cadena + Relleno;
      }
    }
    
    return Cadena;
  }
  
  /**
   * Writes Error into a new text file in a fixed directory, named from the database date and time
   * with '/', ' ' and ':' replaced, so "yyyy/mm/dd hh:mm:ss" becomes "yyyy-mm-dd_hh-mm-ss.txt";
   * the colon replacement matters because Windows file names cannot contain ':'.
   */
  public void WriteLog(String Error, Connection conn)
  {
    try
    {
      File f = new File("c://Construccion/" + ObtenerFechaHora(0, conn).replace('/', '-').replace(' ', '_').replace(':', '-') + ".txt");
      if (!f.exists())
        f.createNewFile();
      // FileWriter truncates, so two calls within the same second overwrite one another; a missing
      // directory makes the file calls throw, and the exception is printed.
      FileWriter file = new FileWriter(f);
      file.write(Error);
      file.close();
    }
    catch (Exception e) {
      System.out.println(e);
    }
  }
  
  /**
   * Spells an amount string such as "125.50" in Spanish for a dollar text: the integer part is
   * padded to nine digits and read as millions, thousands and units groups, cents become "NN/100
   * Dolares (US).", and the whole result is lower-cased, e.g. "125.50" gives "ciento veinticinco
   * 50/100 dolares (us).".
   */
  public String ConvertirNumerosATexto(String Cadena) {
    Vector CadenaVector = new Vector();
    String Elemento = "";
    String CadenaValue = "";
    String CadenaDolares = "";
    boolean band = true;
    try
    {
      // Only the part before the first dot forms the dollar digits; with no dot the whole string
      // is used, e.g. "125" becomes "000000125".
      if (Cadena.indexOf(".") >= 0) {
        CadenaDolares = RellenarCadena(Cadena.substring(0, Cadena.indexOf(".")), 9, "I", "0");
      }
      else
        CadenaDolares = RellenarCadena(Cadena, 9, "I", "0");
      String CadenaCentavos = "";
      // Cents are the text after the dot, and a single digit is padded on the right, so "125.5"
      // gives "50"; with no dot the cents stay empty and the text reads " /100".
      if (Cadena.indexOf(".") >= 0)
        CadenaCentavos = Cadena.substring(Cadena.indexOf(".") + 1, Cadena.length());
      if (CadenaCentavos.length() == 1)
        CadenaCentavos = CadenaCentavos + "0";
      for (int i = 0; i < CadenaDolares.length(); i++)
      {
        CadenaVector.add(CadenaDolares.substring(i, i + 1));
      }
      // All collects the words of every three-digit group in order, while CadenaValue holds only
      // the current group.
      String All = "";
      // Processes the 9 digits in groups of three: millions, thousands, units
      for (int i = 0; i < CadenaVector.size(); i += 3)
      {
        // The scale word goes in only if the previous group produced words, so "000001000" yields
        // "Un Mil" rather than a stray " Millones ".
        if ((!CadenaValue.equals("")) && (i == 3)) {
          All = All + " Millones ";
        }
        if ((!CadenaValue.equals("")) && (i == 6)) {
          All = All + " Mil ";
        }
        CadenaValue = "";
        
        band = true;
        Elemento = CadenaVector.elementAt(i).toString();
        // A leading 1 reads "Cien" only for exactly 100 in the group, otherwise "Ciento", as in
        // "Ciento Cinco" for 105.
        if (Elemento.equals("1")) {
          if ((CadenaVector.elementAt(i + 1).toString().equals("0")) && (CadenaVector.elementAt(i + 2).toString().equals("0")))
          {
            CadenaValue = "Cien " + CadenaValue;
          }
          else
          {
            CadenaValue = "Ciento " + CadenaValue;
          }
        }
        if (Elemento.equals("2")) {
          CadenaValue = "Doscientos " + CadenaValue;
        }
        if (Elemento.equals("3")) {
          CadenaValue = "Trescientos " + CadenaValue;
        }
        if (Elemento.equals("4")) {
          CadenaValue = "Cuatrocientos " + CadenaValue;
        }
        if (Elemento.equals("5")) {
          CadenaValue = "Quinientos " + CadenaValue;
        }
        if (Elemento.equals("6")) {
          CadenaValue = "Seiscientos " + CadenaValue;
        }
        if (Elemento.equals("7")) {
          CadenaValue = "Setecientos " + CadenaValue;
        }
        if (Elemento.equals("8")) {
          CadenaValue = "Ochocientos " + CadenaValue;
        }
        if (Elemento.equals("9"))
          CadenaValue = "Novecientos " + CadenaValue;
        Elemento = CadenaVector.elementAt(i + 1).toString();
        // Tens digit 1: 10 to 15 have their own words and clear band so no unit word follows; 16
        // to 19 write "dieci" and set band again so the unit is appended, as in "dieciSeis".
        if (Elemento.equals("1"))
        {
          band = false;
          if (CadenaVector.elementAt(i + 2).toString().equals("0")) {
            CadenaValue += "Diez ";
          }
          if (CadenaVector.elementAt(i + 2).toString().equals("1")) {
            CadenaValue += "Once ";
          }
          if (CadenaVector.elementAt(i + 2).toString().equals("2")) {
            CadenaValue += "Doce ";
          }
          if (CadenaVector.elementAt(i + 2).toString().equals("3")) {
            CadenaValue += "Trece ";
          }
          if (CadenaVector.elementAt(i + 2).toString().equals("4")) {
            CadenaValue += "Catorce ";
          }
          if (CadenaVector.elementAt(i + 2).toString().equals("5")) {
            CadenaValue += "Quince ";
          }
          if (Integer.parseInt(CadenaVector.elementAt(i + 2).toString()) > 5)
          {
            CadenaValue += "dieci";
            band = true;
          }
        }
        // Twenty joins the unit directly ("VeintiTres"), while 30 to 90 add " y " before the unit
        // ("Treinta y Dos").
        if (Elemento.equals("2"))
          CadenaValue += "Veinti";
        if (Elemento.equals("3")) {
          CadenaValue += "Treinta y ";
        }
        if (Elemento.equals("4")) {
          CadenaValue += "Cuarenta y ";
        }
        if (Elemento.equals("5")) {
          CadenaValue += "Cincuenta y ";
        }
        if (Elemento.equals("6")) {
          CadenaValue += "Sesenta y ";
        }
        if (Elemento.equals("7")) {
          CadenaValue += "Setenta y ";
        }
        if (Elemento.equals("8")) {
          CadenaValue += "Ochenta y ";
        }
        if (Elemento.equals("9")) {
          CadenaValue += "Noventa y ";
        }
        Elemento = CadenaVector.elementAt(i + 2).toString();
        // band is false only for 10 to 15, where the teen word already covers the last digit.
        if (band) {
          if (Elemento.equals("1")) {
            CadenaValue += "Un";
          }
          if (Elemento.equals("2")) {
            CadenaValue += "Dos";
          }
          if (Elemento.equals("3")) {
            CadenaValue += "Tres";
          }
          if (Elemento.equals("4")) {
            CadenaValue += "Cuatro";
          }
          if (Elemento.equals("5")) {
            CadenaValue += "Cinco";
          }
          if (Elemento.equals("6")) {
            CadenaValue += "Seis";
          }
          if (Elemento.equals("7")) {
            CadenaValue += "Siete";
          }
          if (Elemento.equals("8")) {
            CadenaValue += "Ocho";
          }
          if (Elemento.equals("9")) {
            CadenaValue += "Nueve";
          }
        }
        All = All + CadenaValue;
      }
      System.out.println(CadenaValue);
      CadenaValue = All;
      // An amount of exactly 20 leaves only "Veinti", which is replaced by the full word "Veinte".
      if (CadenaValue.trim().equals("Veinti")) {
        CadenaValue = "Veinte";
      }
      // A tens word whose unit is zero leaves a trailing " y ", e.g. "Treinta y " becomes
      // "Treinta"; only the very end of the full string is checked.
      if ((CadenaValue.length() >= 3) && 
        (CadenaValue.substring(CadenaValue.length() - 3, CadenaValue.length()).equals(" y ")))
      {
        CadenaValue = CadenaValue.substring(0, CadenaValue.length() - 3);
      }
      
      // An amount of exactly one produces "Un", which stands alone as "Uno".
      if (CadenaValue.equals("Un")) {
        CadenaValue = "Uno";
      }
      CadenaValue = CadenaValue + " " + CadenaCentavos + "/100 Dolares (US).";
      System.out.println(CadenaValue);
      CadenaValue = CadenaValue.substring(0, 1).toUpperCase() + CadenaValue.substring(1);
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    // On an exception partway through, whatever CadenaValue held at that point is returned
    // lower-cased.
    return CadenaValue.toLowerCase();
  }
  
  /**
   * Turns a yyyy?mm?dd string into Spanish long form, e.g. "yyyy-03-15" gives "15 de Marzo de
   * yyyy", reading the day at 8-9 and the year at 0-3; an unknown month gives "".
   */
  public String ConvertirFechaATexto(String cadena) {
    if (cadena.substring(5, 7).equals("01"))
      return cadena.substring(8, 10) + " de Enero de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("02"))
      return cadena.substring(8, 10) + " de Febrero de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("03"))
      return cadena.substring(8, 10) + " de Marzo de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("04"))
      return cadena.substring(8, 10) + " de Abril de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("05"))
      return cadena.substring(8, 10) + " de Mayo de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("06"))
      return cadena.substring(8, 10) + " de Junio de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("07"))
      return cadena.substring(8, 10) + " de Julio de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("08"))
      return cadena.substring(8, 10) + " de Agosto de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("09"))
      return cadena.substring(8, 10) + " de Septiembre de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("10"))
      return cadena.substring(8, 10) + " de Octubre de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("11"))
      return cadena.substring(8, 10) + " de Noviembre de " + cadena.substring(0, 4);
    if (cadena.substring(5, 7).equals("12")) {
      return cadena.substring(8, 10) + " de Diciembre de " + cadena.substring(0, 4);
    }
    return "";
  }
  
  /**
   * Reads the year from characters 0-3 and the month from 5-6 of IdPeriodo and inserts the
   * following month for the company as six digits without a separator, e.g. month 03 gives yyyy04
   * and month 12 gives (yyyy+1)01.
   */
  public void crearSiguienteMes(Connection conn, String IdPeriodo, String IdEmpresa)
  {
    String mesSiguiente = "";
    int ano = Integer.parseInt(IdPeriodo.substring(0, 4));
    int mes = Integer.parseInt(IdPeriodo.substring(5, 7)) + 1;
    if (mes > 12) {
      mesSiguiente = Integer.toString(ano + 1) + "01";
    } else {
      // The month is left-padded to two digits so that month 4 is stored as "04", not "4".
      mesSiguiente = Integer.toString(ano) + RellenarCadena(Integer.toString(mes), 2, "I", "0");
    }
    try {
      String sql = "insert into aco_periodos(Id_empresa,MES_CONTABLE)values(?,?)";
      
      System.out.println(sql);
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, IdEmpresa);
      stmt.setString(2, mesSiguiente);
      // Failures, including a period that already exists if the table rejects duplicates, are only
      // printed, so the caller gets no signal.
      stmt.executeUpdate();
      stmt.close();
    } catch (Exception e1) {
      System.out.println(e1);
    }
  }
  
  /**
   * Returns true only when the activo column of the matching period row equals "A"; no matching
   * row or a failed query gives false, and with several rows the last one read decides.
   */
  public boolean mesBloqueado(Connection conn, String IdPeriodo, String IdEmpresa)
  {
    String FechaNew = "";
    String sql = "SELECT * from aco_periodos where id_empresa = ? and mes_contable = ?";
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, IdEmpresa);
      stmt.setString(2, IdPeriodo);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
        FechaNew = rs.getString("activo");
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    if (FechaNew.equals("A")) return true;
    return false;
  }
  
  /**
   * True when at least one period row matches the company and month; a failed query is printed and
   * gives false.
   */
  public boolean existePeriodo(Connection conn, String IdPeriodo, String IdEmpresa)
  {
    boolean band = false;
    String sql = "SELECT * from aco_periodos where id_empresa = ? and mes_contable = ?";
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      stmt.setString(1, IdEmpresa);
      stmt.setString(2, IdPeriodo);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
        band = true;
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
    return band;
  }

  /**
   * Outstanding principal: sum of CARGO minus sum of ABONO_CAPITAL over active movements of one
   * harvest, producer and credit line dated up to and including fechaFin, formatted with grouping,
   * e.g. 1500 gives "1,500.00"; exceptions propagate to the caller.
   */
  public String calcularSaldo(Connection conn, String idCosecha, String idLineaCredito, String idCliente, String fechaFin)
    throws Exception
  {
    String valor = "0.00";
    String sql = "SELECT SUM(CARGO) - SUM(ABONO_CAPITAL) AS SALDO FROM (  SELECT A.CARGO, A.ABONO_CAPITAL FROM CAF_PRESTAMOS_ABONOS A, CAF_COSECHAS B, CAF_PRODUCTORES C WHERE A.ID_COSECHA = B.ID_COSECHA  AND A.ID_PRODUCTOR = C.ID_PRODUCTOR AND A.ID_COSECHA = ? " + "AND A.ID_PRODUCTOR = ? " + "AND A.FECHA <= ? " + "AND A.ACTIVO = 'A' " + "AND A.ID_LINEA_CREDITO = ? " + ") AS TABLA ";
    PreparedStatement stmt = conn.prepareStatement(sql);
    stmt.setString(1, idCosecha);
    // idCliente is bound to ID_PRODUCTOR; note this method takes the credit line before idCliente,
    // while calcularInteresAcumulado takes it last.
    stmt.setString(2, idCliente);
    stmt.setString(3, fechaFin);
    stmt.setString(4, idLineaCredito);
    
    ResultSet rs = stmt.executeQuery();
    while (rs.next())
    {
      // When no row matches, the sums are NULL and getDouble reads 0, so the result is "0.00".
      valor = FormatValue("#.##", rs.getDouble("saldo"));
    }
    
    rs.close();
    stmt.close();
    
    return valor;
  }

  /**
   * Outstanding interest: sum of INTERESES minus sum of ABONO_INTERESES with the same filters as
   * calcularSaldo, returned without grouping commas so it can go straight to Double.parseDouble,
   * e.g. "1,234.50" becomes "1234.50".
   */
  public String calcularInteresAcumulado(Connection conn, String idCosecha, String idCliente, String fechaFin, String idLineaCredito)
    throws Exception
  {
    String valor = "0.00";
    String sql = "SELECT SUM(INTERESES) - SUM(ABONO_INTERESES) AS SALDO FROM (  SELECT A.INTERESES, A.ABONO_INTERESES FROM CAF_PRESTAMOS_ABONOS A, CAF_COSECHAS B, CAF_PRODUCTORES C WHERE A.ID_COSECHA = B.ID_COSECHA  AND A.ID_PRODUCTOR = C.ID_PRODUCTOR AND A.ID_COSECHA = ? " + "AND A.ID_PRODUCTOR = ? " + "AND A.FECHA <= ? " + "AND A.ACTIVO = 'A' " + "AND A.ID_LINEA_CREDITO = ? " + ") AS TABLA ";
    PreparedStatement stmt = conn.prepareStatement(sql);
    stmt.setString(1, idCosecha);
    stmt.setString(2, idCliente);
    stmt.setString(3, fechaFin);
    stmt.setString(4, idLineaCredito);
    
    ResultSet rs = stmt.executeQuery();
    while (rs.next())
    {
      valor = FormatValue("#.##", rs.getDouble("saldo"));
    }
    
    rs.close();
    stmt.close();
    return valor.replaceAll(",", "");
  }

  /**
   * Date of the latest active movement on or before fecha for the harvest, producer and credit
   * line, leaving out the movement idAbono; when none exists MAX is NULL and fecha itself is
   * returned.
   */
  public String obtenerUltimaTransaccion(Connection conn, String idCosecha, String idCliente, String fecha, String idLineaCredito, String idAbono)
    throws Exception
  {
    String valor = "";
    String sql = "SELECT Max(FECHA) AS MAXIMO FROM CAF_PRESTAMOS_ABONOS A, CAF_COSECHAS B, CAF_PRODUCTORES C WHERE A.ID_COSECHA = B.ID_COSECHA  AND A.ID_PRODUCTOR = C.ID_PRODUCTOR AND A.ID_COSECHA = ? " + "AND A.ID_PRODUCTOR = ? " + "AND A.FECHA <= ? " + "AND A.ACTIVO = 'A' " + "AND A.ID_LINEA_CREDITO = ? " + "and a.id_abono <> ? " + "order by fecha asc, id_abono asc" + "";
    PreparedStatement stmt = conn.prepareStatement(sql);
    stmt.setString(1, idCosecha);
    stmt.setString(2, idCliente);
    stmt.setString(3, fecha);
    stmt.setString(4, idLineaCredito);
    stmt.setString(5, idAbono);
    
    ResultSet rs = stmt.executeQuery();
    while (rs.next())
    {
      valor = rs.getString("MAXIMO");
    }
    if (valor == null)
      valor = fecha;
    rs.close();
    stmt.close();
    
    return valor;
  }

  /**
   * Installs one shared SortButtonRenderer on every header column with columnaOrden marked, clears
   * the model's sort indexes and adds a header click listener; the model must be a
   * SortableTableModel or the cast throws ClassCastException.
   */
  public static void setTableSorted(JTable jTable1, JTableHeader tj, int columnaOrden)
  {
    SortButtonRenderer buttonRenderer = new SortButtonRenderer();
    ((SortableTableModel)jTable1.getModel()).indexes = null;
    
    jTable1.repaint();
    
    buttonRenderer.setFont(new Font("Tahoma", Font.PLAIN, 13));
    TableColumnModel model = jTable1.getColumnModel();
    buttonRenderer.setSelectedColumn(columnaOrden);
    for (int i = 0; i < jTable1.getModel().getColumnCount(); i++) {
      model.getColumn(i).setHeaderRenderer(buttonRenderer);
    }
    // Each call adds another HeaderListener, so calling this repeatedly on the same header stacks
    // listeners.
    tj.addMouseListener(new HeaderListener(tj, buttonRenderer));
    tj.repaint();
  }

  /**
   * Adds a placeholder bean with empty id and the caller's label, then one bean per movement type
   * ordered by name; items are appended without clearing, so loading twice duplicates the list.
   */
  public void loadIdTipoMovimiento(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try {
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("SELECT ID_TIPO_MOVIMIENTO as id, nombre_TIPO_MOVIMIENTO as nombre from CAF_ESPECIAL_TIPO_MOVIMIENTOS order by nombre_TIPO_MOVIMIENTO");
      while (rs.next()) {
        combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Same pattern as loadIdTipoMovimiento over farms ordered by name; errors are printed and leave
   * whatever items were already added.
   */
  public void loadIdFinca(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try {
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("SELECT ID_FINCA as id, nombre_FINCA as nombre from CAF_FINCAS order by nombre_finca");
      while (rs.next()) {
        combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Same placeholder-then-rows pattern over quality records ordered by name.
   */
  public void loadIdCalidad(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try {
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("SELECT ID_CALIDAD as id, nombre_CALIDAD as nombre from CAF_ESPECIAL_CALIDADES order by nombre_calidad");
      while (rs.next()) {
        combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Same pattern over destinations ordered by name; cargarBeanDestinos runs this same query into a
   * Vector instead of a combo box.
   */
  public void loadIdDestino(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try {
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("SELECT ID_DESTINO as id, nombre_DESTINO as nombre from CAF_ESPECIAL_DESTINOS order by nombre_Destino");
      while (rs.next()) {
        combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Same pattern over cupping records ordered by name.
   */
  public void loadIdCatacion(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try {
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery("SELECT ID_CATACION as id, nombre_CATACION as nombre from CAF_ESPECIAL_CATACIONES order by nombre_catacion");
      while (rs.next()) {
        combo.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e) {
      System.out.println(e);
    }
  }

  /**
   * Runs on the shared FrameMain.conn, so only statements later sent through that connection join
   * the transaction; failures are shown through FrameMain.Ap rather than thrown.
   */
  public static void START_TRANSACTION()
  {
    String sql = "start transaction";
    try (Statement stmt = FrameMain.conn.createStatement()) {
      stmt.executeUpdate(sql);
      stmt.close();
    } catch (SQLException e1) {
      FrameMain.Ap.GetMessage(e1.toString(), 1, "");
    }
  }
  
  /**
   * Commits whatever is pending on FrameMain.conn; pair it with START_TRANSACTION on the same
   * connection.
   */
  public static void COMMIT() {
    String sql = "COMMIT";
    try (Statement stmt = FrameMain.conn.createStatement()) {
      stmt.executeUpdate(sql);
      stmt.close();
    } catch (SQLException e1) {
      FrameMain.Ap.GetMessage(e1.toString(), 1, "");
    }
  }
  
  /**
   * Undoes the pending work on FrameMain.conn since the last START_TRANSACTION; errors are shown,
   * not thrown.
   */
  public static void ROLLBACK() {
    String sql = "ROLLBACK";
    try (Statement stmt = FrameMain.conn.createStatement()) {
      stmt.executeUpdate(sql);
      stmt.close();
    } catch (SQLException e1) {
      FrameMain.Ap.GetMessage(e1.toString(), 1, "");
    }
  }

  /**
   * Returns a new Vector that starts with a placeholder bean of empty id, followed by destinations
   * by name; on error the vector holds only what was added before the failure.
   */
  public static Vector<beansGenericoString> cargarBeanDestinos(Connection conn, String textoPredeterminado)
  {
    String sql = "SELECT ID_DESTINO as id, nombre_DESTINO as nombre from CAF_ESPECIAL_DESTINOS order by nombre_Destino";
    Vector<beansGenericoString> bean = new Vector();
    try {
      bean.add(new beansGenericoString("", textoPredeterminado));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        bean.add(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    } catch (SQLException e1) {
      FrameMain.Ap.GetMessage(e1.toString(), 1, "");
    }
    return bean;
  }

  /**
   * clasificacion is inserted verbatim inside IN (...), so the caller must pass a comma-separated
   * list of quoted codes such as "'U'"; each bean's conversion comes from CONVERSION_ENTRADA for
   * 'U' rows and from CONVERSION_SECADO otherwise.
   */
  public void loadTiposCafes(Connection conn, JComboBox combo, String etiquetaPredeterminada, String clasificacion)
  {
    try
    {
      String sql = "SELECT ID_TIPO_CAFE as id, nombre_TIPO_CAFE as nombre, CASE CLASIFICACION WHEN 'U' THEN CONVERSION_ENTRADA ELSE CONVERSION_SECADO END AS CONVERSION from CAF_TIPOS_CAFES WHERE CLASIFICACION IN (" + clasificacion + ")";
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansGenericoString bean = new beansGenericoString(rs.getString("id"), rs.getString("nombre"));
        bean.setConversion(rs.getDouble("conversion"));
        combo.addItem(bean);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Export process types with no ORDER BY, so items appear in whatever order the database returns
   * them after the placeholder.
   */
  public void loadCafExportacionesTipoProcesos(Connection conn, JComboBox IdTipoProcesoExportacion, String etiquetaPredeterminada)
  {
    try
    {
      IdTipoProcesoExportacion.addItem(new beansGenericoString("", etiquetaPredeterminada));
      String sql = "SELECT ID_TIPO_PROCESO_EXPORTACION as id, NOMBRE_TIPO_PROCESO_EXPORTACION as nombre from caf_exportaciones_tipo_procesos";
      PreparedStatement stmt = conn.prepareStatement(sql);
      ResultSet rs = stmt.executeQuery();
      while (rs.next()) {
        IdTipoProcesoExportacion.addItem(new beansGenericoString(rs.getString("id"), rs.getString("nombre")));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Projection types after a placeholder bean with empty id; no ordering.
   */
  public void loadTiposProyecciones(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT ID_TIPO_PROYECCION, NOMBRE_TIPO_PROYECCION from CAF_TIPO_PROYECCIONES ";
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansGenericoString bean = new beansGenericoString(rs.getString("ID_TIPO_PROYECCION"), rs.getString("NOMBRE_TIPO_PROYECCION"));
        combo.addItem(bean);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Only export types whose activo is 'A' are listed, unlike the static overload below.
   */
  public void loadTiposExportaciones(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT ID_TIPO, NOMBRE_TIPO_EXPORTACION from CAF_EXPORTACIONES_TIPOS where activo = 'A'";
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansGenericoString bean = new beansGenericoString(rs.getString("ID_TIPO"), rs.getString("NOMBRE_TIPO_EXPORTACION"));
        combo.addItem(bean);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Static overload that appends every export type, active or not, to the caller's vector with no
   * placeholder and without clearing it first.
   */
  public static void loadTiposExportaciones(Connection conn, Vector<beansGenericoString> beanTipoExportacion)
  {
    try
    {
      String sql = "SELECT ID_TIPO, NOMBRE_TIPO_EXPORTACION from CAF_EXPORTACIONES_TIPOS ";
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansGenericoString bean = new beansGenericoString(rs.getString("ID_TIPO"), rs.getString("NOMBRE_TIPO_EXPORTACION"));
        beanTipoExportacion.add(bean);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Same pattern but with beansComprasClases items, so the combo box holds purchase-class beans
   * rather than generic ones.
   */
  public void loadClaseCompras(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT id_clase_compra, nombre_clase_compra from CAF_compras_clases ";
      combo.addItem(new beansComprasClases("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansComprasClases bean = new beansComprasClases(rs.getString("id_clase_compra"), rs.getString("nombre_clase_compra"));
        
        combo.addItem(bean);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Fills harvests, then tries to preselect the current FrameMain.idCosecha.
   */
  public void loadCosechas(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT id_cosecha, nombre_cosecha from CAF_cosechas ";
      combo.addItem(new beansGenericoString("", etiquetaPredeterminada));
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        beansGenericoString bean = new beansGenericoString(rs.getString("id_cosecha"), rs.getString("nombre_cosecha"));
        
        combo.addItem(bean);
      }
      rs.close();
      stmt.close();
      // JComboBox selects a list item only if it equals the given object, so this match depends on
      // how beansGenericoString defines equals; if nothing matches, the selection stays where it
      // was.
      combo.setSelectedItem(new beansGenericoString(FrameMain.idCosecha, ""));
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Unlike the bean loaders, plain String names are added, so the selected item is the port name,
   * not its id.
   */
  public void loadPuertosEmbarque(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT ID_PUERTO_EMBARQUE, NOMBRE_PUERTO_EMBARQUE from CAF_PUERTOS_EMBARQUE ";
      combo.addItem(etiquetaPredeterminada);
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        combo.addItem(rs.getString("NOMBRE_PUERTO_EMBARQUE"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Destination ports as plain name strings after the placeholder string.
   */
  public void loadPuertosDestino(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT ID_PUERTO_DESTINO, NOMBRE_PUERTO_DESTINO from CAF_PUERTOS_DESTINO ";
      combo.addItem(etiquetaPredeterminada);
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        combo.addItem(rs.getString("NOMBRE_PUERTO_DESTINO"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Destination countries as plain name strings after the placeholder string.
   */
  public void loadPaisesDestino(Connection conn, JComboBox combo, String etiquetaPredeterminada)
  {
    try
    {
      String sql = "SELECT ID_PAIS_DESTINO, NOMBRE_PAIS_DESTINO from CAF_PAISES_DESTINO ";
      combo.addItem(etiquetaPredeterminada);
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        combo.addItem(rs.getString("NOMBRE_PAIS_DESTINO"));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e);
    }
  }

  // Returns true at the first movement whose stored days differ from the days since the previous movement
  public boolean validarCalculoIntereses(Connection conn, String idCosecha, String idProductor, String idLineaCredito)
  {
    // Only movements from a fixed start date onward are checked, ordered by date and then id so
    // that consecutive rows are the pairs compared, e.g. a previous date of day 1 and a current
    // one of day 31 give 30, and a stored dias of 29 flags the row.
    String sql = "SELECT a.fecha, a.id_cosecha, a.id_productor, b.nombre_productor, c.nombre_cosecha, a.dias FROM `caf_prestamos_abonos` a, caf_productores b, caf_cosechas c WHERE a.id_productor = b.id_productor and   a.id_cosecha = c.id_cosecha and   a.id_productor =  ? AND   a.id_cosecha = ? and   a.id_linea_credito = ? and   a.fecha >= '2016/01/01' ORDER BY a.fecha ASC, a.id_abono asc";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean band = false;
    int cont = 0;
    String fechaAnterior = "";
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, idProductor);
      stmt.setString(2, idCosecha);
      stmt.setString(3, idLineaCredito);
      rs = stmt.executeQuery();
      while (rs.next()) {
        // ObtenerFechaMayor runs a second query on the same connection while this result set is
        // open; cont skips the first row, which has no previous date.
        if ((cont > 0) && (ObtenerFechaMayor(fechaAnterior, rs.getString("fecha"), conn) != rs.getInt("dias"))) {
          band = true;
          System.out.println("Cosecha: " + rs.getString("nombre_cosecha") + ", Productor:" + rs.getString("nombre_productor") + " - " + fechaAnterior + " Al " + rs.getString("fecha") + ": " + rs.getInt("dias"));
          Ap.GetMessage("Error en Interes Cosecha: " + rs.getString("nombre_cosecha") + ", Productor:" + rs.getString("nombre_productor") + " - " + fechaAnterior + " Al " + rs.getString("fecha") + ": " + rs.getInt("dias"), 1, "");
          break;
        }
        cont++;
        fechaAnterior = rs.getString("fecha");
      }
    }
    catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      // Closing the statement also closes its result set under JDBC, so the later rs.close() is a
      // no-op.
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
    return band;
  }

  /**
   * Reads the mail settings table into a raw Map under the keys smtp, puerto, correo, contrasena,
   * ssl and ttls; with several rows the last one wins, and with none, or on error, the map is
   * empty.
   */
  public Map loadSmtp(Connection conn)
  {
    Map map = new HashMap();
    String sql = "select * from caf_smtp_config";
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        map.put("smtp", rs.getString("smtp"));
        map.put("puerto", rs.getString("puerto"));
        map.put("correo", rs.getString("correo"));
        map.put("contrasena", rs.getString("contrasena"));
        map.put("ssl", rs.getString("P_ssl"));
        map.put("ttls", rs.getString("P_ttls"));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      FrameMain.Ap.GetMessage(e.toString(), 1, "");
    }
    return map;
  }

  /**
   * True when any entry already has the same harvest, partida and receipt number; a failed query
   * shows a message and gives false.
   */
  public boolean esReciboDuplicado(Connection conn, String idCosecha, String idPartida, String noRecibo)
  {
    String sql = "select * from caf_entradas where id_cosecha = ? and id_partida = ? and num_recibo = ?";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean band = false;
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, idCosecha);
      stmt.setString(2, idPartida);
      stmt.setString(3, noRecibo);
      rs = stmt.executeQuery();
      while (rs.next())
        band = true;
    }
    catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
    return band;
  }

  /**
   * Sets each column's preferred width to the widest rendered cell plus intercell spacing, but
   * never below the column's minimum or above its maximum, e.g. minimum 15 and cells of 40 and 80
   * with spacing 1 give 81; header text is not measured.
   */
  public void ajustarColumnasTablas(JTable tabla)
  {
    for (int column = 0; column < tabla.getColumnCount(); column++) {
      TableColumn tableColumn = tabla.getColumnModel().getColumn(column);
      int preferredWidth = tableColumn.getMinWidth();
      int maxWidth = tableColumn.getMaxWidth();
      
      for (int row = 0; row < tabla.getRowCount(); row++) {
        TableCellRenderer cellRenderer = tabla.getCellRenderer(row, column);
        Component c = tabla.prepareRenderer(cellRenderer, row, column);
        int width = c.getPreferredSize().width + tabla.getIntercellSpacing().width;
        preferredWidth = Math.max(preferredWidth, width);
        
        // Once the maximum is reached no wider cell can matter, so the row scan stops early for
        // that column.
        if (preferredWidth >= maxWidth) {
          preferredWidth = maxWidth;
          break;
        }
      }
      
      tableColumn.setPreferredWidth(preferredWidth);
    }
  }

  /**
   * Description of one coffee type; "" when no row matches or the query fails, and null if the
   * stored description is NULL.
   */
  public String getDescripcionTipoCafe(Connection conn, String idTipoCafe)
  {
    String sql = "select descripcion from caf_tipos_cafes where id_tipo_cafe = ?";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String val = "";
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, idTipoCafe);
      rs = stmt.executeQuery();
      while (rs.next())
        val = rs.getString("descripcion");
    }
    catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
    return val;
  }

  /**
   * Prepares the combo box with preparations flagged for export by passing that flag column to
   * loadPreparaciones.
   */
  public void loadPreparacionesParaExportacion(Connection conn, JComboBox<beansPreparaciones> idPreparacion, String textoPredeterminado)
  {
    loadPreparaciones(conn, idPreparacion, textoPredeterminado, "MOSTRAR_EXPORTACION");
  }

  /**
   * Same as above but filtering on the flag column for grape (cherry) purchases.
   */
  public void loadPreparacionesParaComprasUva(Connection conn, JComboBox<beansPreparaciones> idPreparacion, String textoPredeterminado)
  {
    loadPreparaciones(conn, idPreparacion, textoPredeterminado, "MOSTRAR_COMPRAS_UVA");
  }
  
  /**
   * campo is inserted as a column name into the SQL and must name a boolean column of
   * caf_Preparaciones; the placeholder id here is "0", not "" as in the generic loaders.
   */
  public void loadPreparaciones(Connection conn, JComboBox<beansPreparaciones> idPreparacion, String textoPredeterminado, String campo)
  {
    String sql = "select * from caf_Preparaciones where activo = 'A' and " + campo + " = true order by nombre_Preparacion ";
    idPreparacion.addItem(new beansPreparaciones("0", textoPredeterminado));
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
      {
        idPreparacion.addItem(new beansPreparaciones(rs.getString("id_preparacion"), rs.getString("nombre_preparacion")));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Active sale presentations after a placeholder with id "0"; no ordering.
   */
  public void loadPresentacionesVenta(Connection conn, JComboBox<beansPresentacionesVentas> idPresentacionVenta, String textoPredeterminado)
  {
    String sql = "select * from caf_presentaciones_venta where activo = 'A' ";
    idPresentacionVenta.addItem(new beansPresentacionesVentas("0", textoPredeterminado));
    try (Statement stmt = conn.createStatement()) {
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next())
      {
        idPresentacionVenta.addItem(new beansPresentacionesVentas(rs.getString("id_presentacion_venta"), rs.getString("nombre_presentacion_venta")));
      }
      rs.close();
      stmt.close();
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  /**
   * Each bean carries the capacity's QQ_EQUIVALENCIA as its conversion; the placeholder gets
   * conversion 0.0, and the columns are read by position 1 to 3, matching the select order.
   */
  public void loadEquiposCapacidades(Connection conn, JComboBox<beansEquiposCapacidades> idEquipoCapacidad, String valorPredeterminado)
  {
    String sql = "select id_equipo_capacidad, descripcion, QQ_EQUIVALENCIA from caf_equipos_capacidades where activo = 'A' order by descripcion";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    beansEquiposCapacidades bean = new beansEquiposCapacidades();
    bean.setId("0");
    bean.setNombre(valorPredeterminado);
    bean.setConversion(0.0D);
    idEquipoCapacidad.addItem(bean);
    try {
      stmt = conn.prepareStatement(sql);
      rs = stmt.executeQuery();
      while (rs.next()) {
        bean = new beansEquiposCapacidades();
        bean.setId(rs.getString(1));
        bean.setNombre(rs.getString(2));
        bean.setConversion(rs.getDouble(3));
        idEquipoCapacidad.addItem(bean);
      }
    }
    catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
  }

  /**
   * Lists document types whose modulo text contains a C anywhere, after a placeholder with empty
   * id.
   */
  public void loadTiposDocumentos(Connection conn, JComboBox<beansTipoDocumento> idTipoDocumento, String valorPredeterminado)
  {
    String sql = "select id_tipo_documento, nombre_tipo_documento from caf_tipos_documentos where modulo like '%C%'";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    idTipoDocumento.addItem(new beansTipoDocumento("", valorPredeterminado));
    try {
      stmt = conn.prepareStatement(sql);
      rs = stmt.executeQuery();
      while (rs.next()) {
        idTipoDocumento.addItem(new beansTipoDocumento(rs.getString(1), rs.getString(2)));
      }
    }
    catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
  }
  
  /**
   * Parses and then formats the result back, so only strings already in canonical form pass: a day
   * 30 in month 02 parses leniently into March and fails the comparison, and an unpadded "5" where
   * dd is expected comes back as "05" and fails.
   */
  public boolean esFechaValida(String fecha, String format)
  {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    Date d = null;
    try {
      d = sdf.parse(fecha);
    } catch (ParseException e) {
      return false;
    }
    // The round trip is what rejects lenient parses; checking parse success alone would accept
    // rolled-over dates.
    if (!sdf.format(d).equals(fecha)) return false;
    return true;
  }
  
  /**
   * Formats date with the given SimpleDateFormat pattern; a new formatter is built on every call.
   */
  public static String convertDateToString(Date date, String format) {
    SimpleDateFormat f = new SimpleDateFormat(format);
    return f.format(date);
  }
  
  /**
   * Defaults to the yyyy/MM/dd pattern the date helpers above produce; if formatting throws, an
   * empty string is returned instead.
   */
  public static String convertDateToString(Date date) {
    try {
      return convertDateToString(date, "yyyy/MM/dd");
    } catch (Exception e) {}
    return "";
  }

  /**
   * Returns the chooser's editor component cast to JTextField, so callers can attach text
   * listeners; an editor that uses another component type throws ClassCastException.
   */
  public static JTextField getDateToTextField(JDateChooser dateChooser)
  {
    return (JTextField)dateChooser.getDateEditor().getUiComponent();
  }
  
  /**
   * Delegates to the database function validarViajeEntradasPorEquipo; the arguments go in the
   * order harvest, partida, trip number, equipment, which differs from this method's own parameter
   * order, and no row, a NULL or an error all give false.
   */
  public Boolean existeViajeEntradasPorEquipo(Connection conn, String idCosecha, String idPartida, String idEquipo, String noViaje)
  {
    String sql = "select validarViajeEntradasPorEquipo(?,?,?,?) as band";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Boolean band = false;
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, idCosecha);
      stmt.setString(2, idPartida);
      stmt.setString(3, noViaje);
      stmt.setString(4, idEquipo);
      rs = stmt.executeQuery();
      while (rs.next())
        band = rs.getBoolean(1);
    } catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
    return band;
  }
  
  /**
   * Returns the tarifa_fija flag of the first entry for the harvest, partida and trip; null means
   * no matching entry or a failed query, so callers must check for null before unboxing.
   */
  public Boolean esViajePorTarifaFija(Connection conn, String idCosecha, String idPartida, String idEquipo, String noViaje)
  {
    String sql = "SELECT tarifa_fija\n\tFROM `caf_entradas`\n\tWHERE id_cosecha = ?\n\tAND   id_partida = ?\n\tAND   no_viaje = ?\n\tLIMIT 1;";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Boolean band = null;
    try {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, idCosecha);
      stmt.setString(2, idPartida);
      stmt.setString(3, noViaje);
      rs = stmt.executeQuery();
      while (rs.next())
        band = rs.getBoolean(1);
    } catch (Exception e) {
      Ap.GetMessage(e.getMessage(), 1, "");
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          Ap.GetMessage(e.getMessage(), 1, "");
        }
      }
    }
    return band;
  }
  
  /**
   * Removes grouping commas before parsing, e.g. "1,234.50" gives 1234.5; empty or non-numeric
   * text throws NumberFormatException to the caller.
   */
  public static double TextFieldToDouble(JTextField jt)
  {
    return Double.parseDouble(jt.getText().replaceAll(",", ""));
  }
}
