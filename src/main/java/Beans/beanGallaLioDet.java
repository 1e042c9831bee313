/*
 * Holds one caf_movimientos_bodega_det line and persists it with JDBC on the caller's Connection.
 * The line is linked to a header row by idMovimiento and carries a coffee type id, a quantity
 * stored in CANTIDAD_QQORO and a conversion value. insert lets the table supply ID_TRANSACCION,
 * while update and delete find the row by idTransaccion, which the caller must set. nombreTipoCafe
 * is never written by any statement here and only carries a value for callers.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanGallaLioDet {

    /**
     * Row key; it stays 0 unless set, and update or delete with 0 match only a row whose
     * ID_TRANSACCION is 0.
     */
    private int idTransaccion = 0;
    private int idMovimiento = 0;
    private int idTipoCafe = 0;
    private double cantidad = 0;
    private String nombreTipoCafe = "";
    private double conversion = 0;

    public void setIdTransaccion(int idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public int getIdTransaccion() {
        return this.idTransaccion;
    }

    public void setIdMovimiento(int idMovimiento) {
        this.idMovimiento = idMovimiento;
    }

    public int getIdMovimiento() {
        return this.idMovimiento;
    }

    public void setIdTipoCafe(int idTipoCafe) {
        this.idTipoCafe = idTipoCafe;
    }

    public int getIdTipoCafe() {
        return this.idTipoCafe;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getCantidad() {
        return this.cantidad;
    }

    public void insert(Connection conn) throws Exception {

        // ID_TRANSACCION is not listed, so insert ignores idTransaccion and leaves the field
        // unchanged afterwards.
        String sql = "INSERT INTO caf_movimientos_bodega_det(ID_MOVIMIENTO,ID_TIPO_CAFE,CANTIDAD_QQORO,conversion)values(?,?,?,?)";

        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdMovimiento());
        stmt.setInt(2, this.getIdTipoCafe());
        stmt.setDouble(3, this.getCantidad());
        stmt.setDouble(4, this.getConversion());

        stmt.execute();
        stmt.close();
    }

    public void update(Connection conn) throws Exception {

        // The conversion column is not in the SET list, so update keeps the value written at
        // insert.
        String sql = "UPDATE caf_movimientos_bodega_det SET "
                + "ID_MOVIMIENTO = ?,"
                + "ID_TIPO_CAFE = ?,"
                + "CANTIDAD_QQORO = ? "
                + "WHERE ID_TRANSACCION = ?";

        PreparedStatement stmt = conn.prepareStatement(sql);
        // Bound by index: 4 is the WHERE key and 1 to 3 are the new values.
        stmt.setInt(4, this.getIdTransaccion());
        stmt.setInt(1, this.getIdMovimiento());
        stmt.setInt(2, this.getIdTipoCafe());
        stmt.setDouble(3, this.getCantidad());

        stmt.execute();
        stmt.close();
    }

    public void delete(Connection conn) throws Exception {
        String sql = "DELETE FROM caf_movimientos_bodega_det WHERE ID_TRANSACCION = ?";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdTransaccion());
        stmt.execute();
        stmt.close();
    }

    /**
     * Returns MAX(ID_TRANSACCION)+1 as text, for example "8" when the largest id is 7. It returns
     * "1" for an empty table and "0" after any exception, which is printed.
     */
    public String LoadMaxId(Connection conn) {
        try (Statement stmt = conn.createStatement()) {
            String sql = "Select max(ID_TRANSACCION)  + 1 as max from caf_movimientos_bodega_det";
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
        } catch (Exception e) {
            System.out.println(e);
            return "0";
        }
    }

    public String getNombreTipoCafe() {
        return nombreTipoCafe;
    }

    public void setNombreTipoCafe(String nombreTipoCafe) {
        this.nombreTipoCafe = nombreTipoCafe;
    }

    public double getConversion() {
        return conversion;
    }

    public void setConversion(double conversion) {
        this.conversion = conversion;
    }
}
