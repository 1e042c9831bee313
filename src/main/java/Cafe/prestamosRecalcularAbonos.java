/*
 * Recomputes days, interest and the payment split for every movement of one producer's credit line
 * in a harvest from a given date onward. recalcularSaldos first marks those rows inactive ('I')
 * through updateEstados. It then reads them back oldest first and re-saves each with activo 'A':
 * charges ('C') get days and interest, and other rows also get their split between interest and
 * capital. Balances, last transaction dates and accumulated interest come from FrameMain.Gt
 * helpers on the shared FrameMain.conn. Because rows are processed in ascending order, each one is
 * computed after all earlier rows have been updated.
 */
package Cafe;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class prestamosRecalcularAbonos {
    private String idAbono = "";
    private Vector vector = new Vector();
    
    public prestamosRecalcularAbonos() {
        
    }
    
    /**
     * An exception on any row stops the walk and is passed to the caller. Rows not yet reached
     * keep activo 'I'.
     */
    public void recalcularSaldos(String idProductor, String idLineaCredito, String idCosecha, String fecha) throws Exception{
        updateEstados(idProductor, idCosecha, idLineaCredito, fecha);        
        // The 'I' filter picks exactly the rows just reset by updateEstados. Sorting by fecha and
        // then id_abono processes same-day rows in id order.
        String sql = "select * from caf_prestamos_abonos where id_productor = ? " + 
                                                             "and id_cosecha = ? " + 
                                                             "and id_linea_credito = ? " + 
                                                             "and fecha >= ? " + 
                                                             "and activo = 'I' " + 
                                                             "order by fecha asc, id_abono asc " + 
                                                             "";
        PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
        stmt.setBigDecimal(1, new BigDecimal(idProductor));
        stmt.setBigDecimal(2, new BigDecimal(idCosecha));
        stmt.setBigDecimal(3, new BigDecimal(idLineaCredito));
        stmt.setString(4, fecha);
        ResultSet rs = stmt.executeQuery();
        try {
        while (rs.next()) {
            if (rs.getString("tipo").equals("C")) {
                guardarDesembolso(rs.getString("id_abono"), rs.getString("id_linea_credito"), rs.getString("id_productor"), 
                                  rs.getString("fecha"), rs.getString("tasa"), Double.toString(rs.getDouble("cargo") + rs.getDouble("abono")), 
                                  rs.getString("comentario"));
            } else {
                guardarAbono(rs.getString("id_abono"), rs.getString("id_linea_credito"), rs.getString("id_productor"), 
                             rs.getString("fecha"), rs.getString("tasa"), Double.toString(rs.getDouble("cargo") + rs.getDouble("abono")), 
                             rs.getString("comentario"), (rs.getDouble("abono_capital") > 0 && rs.getDouble("abono_intereses") == 0 ? "Si" : "No"));
            }
        }
        } finally {
        // The finally block closes the result set and statement even when a row throws.
        rs.close();
        stmt.close();
        }
    }
    
    private void guardarDesembolso(String idAbono, String idLineaCredito, String idCliente, String fecha, String interes, String monto, String comentario) throws Exception {
        String sql = "";
        String saldoalaFecha = FrameMain.Gt.calcularSaldo(FrameMain.conn, FrameMain.idCosecha, idLineaCredito, idCliente, fecha);
        String fechaUltimaTransaccion = FrameMain.Gt.obtenerUltimaTransaccion(FrameMain.conn, FrameMain.idCosecha, idCliente, fecha, idLineaCredito, idAbono);        
        double diferencia = FrameMain.Gt.ObtenerFechaMayor(fechaUltimaTransaccion, fecha, FrameMain.conn);        
        // Uses the same 360-day daily rate as the closing charge. For example, a balance of 2000
        // at 9% over 15 days gives 15 * 2000 * 0.00025 = 7.5.
        double interesGenerado = diferencia * (Double.parseDouble(saldoalaFecha.replaceAll(",","")) * (Double.parseDouble(interes) / 100 / 12 / 30));        
        // A negative day count or negative balance would give negative interest, and that is
        // stored as zero instead.
        if (interesGenerado < 0) {
            interesGenerado = 0;
        }
        sql = "update caf_PRESTAMOS_ABONOS set dias = ?, " + 
              "intereses = ?," + 
              "activo = 'A' " + 
              "where id_ABONO = ?" + 
              "";
        PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
        stmt.setDouble(1, diferencia);
        stmt.setDouble(2, interesGenerado);
        stmt.setBigDecimal(3, new BigDecimal(idAbono));
        stmt.executeUpdate();
        stmt.close();
    }
    
    private void guardarAbono(String idAbono, String idLineaCredito, String idCliente, String fecha, String tasa, String monto, String comentario, String abonoCompletoCapital) throws Exception {
        String sql ="";
        String saldoalaFecha = FrameMain.Gt.calcularSaldo(FrameMain.conn, FrameMain.idCosecha, idLineaCredito, idCliente, fecha);
                 
        String fechaUltimaTransaccion = FrameMain.Gt.obtenerUltimaTransaccion(FrameMain.conn, FrameMain.idCosecha, idCliente, fecha, idLineaCredito, idAbono);
        
        double diferencia = FrameMain.Gt.ObtenerFechaMayor(fechaUltimaTransaccion, fecha, FrameMain.conn);
        
        double interesGenerado = diferencia * (Double.parseDouble(saldoalaFecha.replaceAll(",","")) * (Double.parseDouble(tasa) / 100 / 12 / 30));
        
        
        // This is interest still owed from earlier rows as of this date. In the normal split it is
        // added to the new interest.
        double interesAcumulado = Double.parseDouble(FrameMain.Gt.calcularInteresAcumulado(FrameMain.conn, FrameMain.idCosecha, idCliente, fecha, idLineaCredito));
        
        if (interesGenerado < 0){
            interesGenerado = 0;
        }
        
        double abonoIntereses = 0;
        double abonoCapital = 0;
        double interesesPendientes = 0;
        
        abonoCapital = Double.parseDouble(monto.replaceAll(",",""));
        
        // When the payment is wholly to capital, the full amount stays as capital and
        // abono_intereses is written as 0.
        if (abonoCompletoCapital.equals("Si")){
            interesesPendientes =  interesGenerado;
            abonoIntereses = 0;
        } else {
            // Interest is paid first. With a payment of 500, new interest of 30 and accumulated
            // interest of 20, this gives abonoIntereses 50 and abonoCapital 450.
            abonoIntereses = interesGenerado + interesAcumulado;
            abonoCapital = abonoCapital - (interesGenerado + interesAcumulado);            
            // If the payment does not cover the interest, all of it goes to interest. For example,
            // a payment of 40 against 50 of interest gives abonoIntereses 40 and abonoCapital 0.
            if (abonoCapital < 0) {
                abonoIntereses = Double.parseDouble(monto.replaceAll(",",""));
                abonoCapital = 0;
            }            
            interesesPendientes = (interesGenerado + interesAcumulado) - abonoIntereses;
        }
        
        
        sql = "update caf_PRESTAMOS_ABONOS set abono_capital = ?, " + 
              "abono_intereses = ?, " + 
              "dias = ?, " + 
              "intereses = ?, " + 
              "activo = 'A' " + 
              "where id_ABONO = ?" + 
              "";
        
        PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
        stmt.setDouble(1, abonoCapital);
        stmt.setDouble(2, abonoIntereses);
        stmt.setDouble(3, diferencia);
        stmt.setDouble(4, interesGenerado);
        stmt.setBigDecimal(5, new BigDecimal(idAbono));
        stmt.executeUpdate();
        stmt.close();
    }
    
    private String LoadMaxId() {
        try (Statement stmt = FrameMain.conn.createStatement()) {
            String sql = "Select max(id_abono) + 1 as max from caf_prestamos_abonos";
            System.out.println(sql);
            String MaxId = "";
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                MaxId = rs.getString("max");
            }
            if (MaxId == null) {
                MaxId = "1";
            }
            if (MaxId.equals("")) {
                MaxId = "1";
            }
            rs.close();
            stmt.close();
            return MaxId;
        } catch(Exception e) {
            System.out.println(e);
            return "0";
        }

    }
    
    /**
     * Marks every movement of the line dated on or after fecha as 'I', whatever its current state.
     * Any error is only printed, so recalcularSaldos goes on and its 'I' filter then sees only the
     * rows that were already inactive.
     */
    private void updateEstados(String idProductor, String idCosecha, String idLineaCredito, String fecha) {
        try {
            String sql = "update caf_prestamos_abonos set activo = 'I' where id_productor = ? " +
            "and id_cosecha = ? " + 
            "and id_linea_credito = ? " +            
            "and fecha >= ? " +             
            "";
            PreparedStatement stmt = FrameMain.conn.prepareStatement(sql);
            stmt.setBigDecimal(1, new BigDecimal(idProductor));
            stmt.setBigDecimal(2, new BigDecimal(idCosecha));
            stmt.setBigDecimal(3, new BigDecimal(idLineaCredito));
            stmt.setString(4, fecha);
            System.out.println(sql);
            stmt.executeUpdate();
            stmt.close();
        } catch(Exception e) {
            System.out.println(e);
        }
    }    
    
}
