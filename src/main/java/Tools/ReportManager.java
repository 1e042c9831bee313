/*
 * Fills a compiled JasperReports template from the application's resources against a JDBC
 * connection and delivers the result in one of four modes chosen by the formato string: a PDF file
 * or an XLS file written to the reports directory and opened through the Windows shell, an
 * on-screen viewer, or a printout. ExecuteReport first makes sure the output directory exists,
 * then adds fixed parameters to the caller's map before filling: the locale, a logo stream,
 * subreport streams, and the print date and time. Every InputStream left in that map is closed in
 * a final step whether the report succeeded or not, including streams the caller put there, so
 * those streams are used up after one call.
 */
package Tools;

import Cafe.FrameMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.view.JasperViewer;
import net.sf.jasperreports.view.JasperViewerDialog;

public class ReportManager
{
    //constructor
    public  ReportManager() 
    {
        
    }
    
    /**
     * The formato strings are compared case-sensitively, and any value other than Pdf, Excel,
     * Vista or VistaDialog still fills the report but produces no output. param matters only for
     * Vista and VistaDialog: 2 opens a viewer, and any other value sends the report straight to
     * the printer. Errors from any step are caught inside this method and shown to the user
     * through FrameMain.Ap, never thrown to the caller.
     */
    public void ExecuteReport (String ReportName, String formato, Map map, Connection conn, int param)
    {   
            try
            {                
                //Creamos un directorio donde se guardaran todos los reportes.
                crearDirectorio();
                GeneralTools Gt     = new GeneralTools();
                
                 
                //parámetros fijos de todos los reportes
                map.put("REPORT_LOCALE", Locale.US);
                // The logo and the subreport templates are passed as open streams that a template
                // can read while filling. Each stream is opened on every call and closed in the
                // finally block at the end. getResource resolves these names relative to the Tools
                // package and returns null for a missing resource, so openStream then throws
                // NullPointerException and the report is abandoned before filling.
                map.put("logo", getClass().getResource("Imagenes/logo.png").openStream());
                map.put("reporteIntegral_1", getClass().getResource("Reportes/reporteIntegral_1.jasper").openStream());
                map.put("reporteIntegral_2", getClass().getResource("Reportes/reporteIntegral_2.jasper").openStream());
                map.put("reporteIntegral_3", getClass().getResource("Reportes/reporteIntegral_3.jasper").openStream());
                map.put("reporteIntegral_4", getClass().getResource("Reportes/reporteIntegral_4.jasper").openStream());
                map.put("reporteEntradasPorProductor_Detalle", 
                getClass().getResource("Reportes/reporteEntradasPorProductor_Detalle.jasper").openStream());
                map.put("OC_1",getClass().getResource("Reportes/comprasOrdenCompraInventario.jasper").openStream());
                map.put("OC_2",getClass().getResource("Reportes/comprasOrdenCompraLocalInventario.jasper").openStream());
                // The date-time string is cut at fixed positions, which assumes a year-first
                // layout: characters 0-4 are the year, 5-7 the month, 8-10 the day, and everything
                // from index 10 on is the time. For example, "YYYY-MM-DD hh:mm:ss" becomes
                // FechaImpresion "DD/MM/YYYY" and HoraImpresion "hh:mm:ss". A string shorter than
                // 10 characters throws StringIndexOutOfBoundsException.
                String FechaImpresion = Gt.ObtenerFechaHora(0, conn);
                map.put("FechaImpresion", FechaImpresion.substring(8,10) + "/" + FechaImpresion.substring(5,7) + "/" + FechaImpresion.substring(0,4));
                map.put("HoraImpresion", FechaImpresion.substring(10).trim());
                // Resolving the template path here also fails with NullPointerException when the
                // named template is missing, before any fill work starts.
                System.out.println(getClass().getResource("Reportes/" + ReportName + ".jasper").getPath());

                //capturamos el tiempo inicial desue que se ordena el reporte
                InputStream is = null;
                // Start time for the elapsed milliseconds that are printed only in Vista mode.
                long tiempoInicial =  System.currentTimeMillis();

                // These must be in the map before the fill, because the fill reads it.
                // IS_IGNORE_PAGINATION makes the Excel output one continuous page.
                if(formato.equals("Excel"))
                {
                    map.put("IS_IGNORE_PAGINATION", true);
                    map.put("mostrarFirmas", "No");
                }
                //fill report
                is = getClass().getResource("Reportes/" + ReportName + ".jasper").openStream();
                JasperPrint jp;
                // The main template stream is not in the map, so the final cleanup would not reach
                // it; it is closed here right after the fill, whether the fill succeeds or fails.
                try
                {
                    jp = JasperFillManager.fillReport(is, map, conn);
                }
                finally
                {
                    is.close();
                }

                if(formato.equals("Pdf"))
                {
                    try
                    {
                        // The file is named after the report, so each run overwrites the previous
                        // PDF of the same report. cmd /C Start hands the file to whatever program
                        // Windows associates with .pdf, and exec does not wait for that program to
                        // finish.
                        JasperExportManager.exportReportToPdfFile (jp, Gt.DIRECCION_REPORTES + ReportName + ".pdf");
                        
                        String[] command =
                        {
                            "cmd.exe", "/C", "Start", Gt.DIRECCION_REPORTES + ReportName + ".pdf"
                        };
                        Runtime.getRuntime().exec(command);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        FrameMain.Ap.GetMessage("No se pudo generar o abrir el archivo pdf: " + e, 1, "");
                    }
                    
                }
                if(formato.equals("Excel"))
                {  
                    OutputStream outputfile = null;
                    try
                    {
                        ByteArrayOutputStream byteArrayOutputStream = 
                        new ByteArrayOutputStream();
                        // Output goes straight to the .xls file in the reports directory and
                        // replaces any earlier file with the same report name.
                        outputfile = new FileOutputStream( new File( Gt.DIRECCION_REPORTES + ReportName + ".xls" ) );
                        //Instantiating the exporter
                        JRXlsExporter exporterXLS = new JRXlsExporter();
                        //Setting parameters
                        exporterXLS.setParameter( JRXlsExporterParameter.JASPER_PRINT, jp );        
                        exporterXLS.setParameter( JRXlsExporterParameter.OUTPUT_STREAM, outputfile );  

                        // All pages go on a single sheet, values that look numeric become typed
                        // cells, and the white page background is left off.
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);  
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
                        exporterXLS.setParameter( JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
                        //starting export
                        exporterXLS.exportReport();
                        // The file is closed before the shell opens it, so the spreadsheet program
                        // sees the complete workbook. The finally block closes it again and
                        // ignores any error from that second close.
                        outputfile.close();
                        String[] command =
                            {
                                "cmd.exe", "/C", "Start", Gt.DIRECCION_REPORTES + ReportName + ".xls"
                            };
                            Runtime.getRuntime().exec(command);
                    }
                    catch(Exception e)
                    {
                          e.printStackTrace();
                          FrameMain.Ap.GetMessage("No se pudo generar o abrir el archivo excel: " + e, 1, "");
                                               
                    }
                    finally
                    {
                        if(outputfile != null)
                        {
                            try { outputfile.close(); } catch(Exception ex) { }
                        }
                    }
                }
                // In Vista mode the fill time in milliseconds, measured from before the template
                // stream was opened, is printed to the console.
                if(formato.equals("Vista"))
                {
                        //capturamos el tiempo final y calculamos la diferencia
                        long tiempoFinal = System.currentTimeMillis();
                        System.out.println(tiempoFinal - tiempoInicial);
                  

                    if(param == 2)
                    {
                        // With false as the second argument, closing the viewer window does not
                        // exit the application.
                        JasperViewer.viewReport(jp, false); //view report
                    }
                    else
                    {
                        // printReport with false prints without showing a print dialog.
                        JasperPrintManager.printReport(jp, false);
                    }
                }
                if(formato.equals("VistaDialog"))
                {
                    if(param == 2)
                    {
                        JasperViewerDialog.viewReport( jp, false );     
                    }
                    else
                    {
                        // With true, the print dialog is shown first so the user can choose a
                        // printer or cancel.
                        JasperPrintManager.printReport(jp, true);
                    }
                }
      
            }
            catch(Exception e)
            {
                System.out.println(e);
                e.printStackTrace();
                FrameMain.Ap.GetMessage("No se pudo generar el reporte: " + e, 1, "");
            }
            finally
            {
                //se cierran los subreportes e imagenes abiertos, los de este metodo y los del llamador
                for(Object valor : map.values())
                {
                    // Streams supplied by the caller are closed here as well, so the caller must
                    // not use them after this returns. Close failures are ignored so that one bad
                    // stream does not stop the others from being closed.
                    if(valor instanceof InputStream)
                    {
                        try { ((InputStream) valor).close(); } catch(Exception ex) { }
                    }
                }
            }

    }
    
    
    /**
     * Creates the reports directory, with any missing parent directories, the first time it is
     * needed. A failure to create it is not reported here; it shows up later as a failed export to
     * that path.
     */
    private void crearDirectorio()
    {
        File f = new File(FrameMain.Gt.DIRECCION_REPORTES);
        if(f.exists() == false)
        {
            f.mkdirs();
        }
    }
    
}
