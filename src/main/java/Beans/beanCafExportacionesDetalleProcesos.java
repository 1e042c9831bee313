/*
 * Maps one row of caf_exportaciones_detalle_procesos to a mutable object and writes it back
 * through JDBC on a Connection the caller supplies. insert, update, anular and delete each prepare
 * one statement, bind the fields, execute it and close it. None of them issues a commit or
 * rollback, so transaction handling follows the caller's Connection settings. The nombre* fields
 * are never read or written by any statement here and only carry values for callers. Identity for
 * equals and hashCode rests solely on idExportacionDetProceso.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanCafExportacionesDetalleProcesos {

    /**
     * Row key; it is null until the caller sets it, and update, anular, delete and toString all
     * need it to be non-null.
     */
    private Integer idExportacionDetProceso = null;

    private Integer idExportacion = null;
    private String nombreExportacion = null;
    private String idTipo = null;
    private String nombreTipo = null;

    private Integer idTipoCafe = null;
    private String nombreTipoCafe = null;

    private Integer idTipoProcesoExportacion = null;
    private String nombreTipoProcesoExportacion = null;

    private Double sacos = null;
    private Double precio = null;

    private Integer idProductor = null;
    private String nombreProductor = null;
    /**
     * Written only by insert; update does not include PRECIO_PROMEDIO, so changing this field
     * after the row exists has no effect on the stored value.
     */
    private Double precioPromedio = null;

    public beanCafExportacionesDetalleProcesos(String id,String descripcion){
        
    }
    public beanCafExportacionesDetalleProcesos() {
    }

    public void setIdExportacionDetProceso(Integer idExportacionDetProceso) {
        this.idExportacionDetProceso = idExportacionDetProceso;
    }

    public Integer getIdExportacionDetProceso() {
        return this.idExportacionDetProceso;
    }

    public void setIdExportacion(Integer idExportacion) {
        this.idExportacion = idExportacion;
    }

    public Integer getIdExportacion() {
        return this.idExportacion;
    }

    public void setNombreExportacion(String nombreExportacion) {
        this.nombreExportacion = nombreExportacion;
    }

    public String getNombreExportacion() {
        return this.nombreExportacion;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getIdTipo() {
        return this.idTipo;
    }

    public void setNombreTipo(String nombreTipo) {
        this.nombreTipo = nombreTipo;
    }

    public String getNombreTipo() {
        return this.nombreTipo;
    }

    public void setIdTipoCafe(Integer idTipoCafe) {
        this.idTipoCafe = idTipoCafe;
    }

    public Integer getIdTipoCafe() {
        return this.idTipoCafe;
    }

    public void setNombreTipoCafe(String nombreTipoCafe) {
        this.nombreTipoCafe = nombreTipoCafe;
    }

    public String getNombreTipoCafe() {
        return this.nombreTipoCafe;
    }

    public void setIdTipoProcesoExportacion(Integer idTipoProcesoExportacion) {
        this.idTipoProcesoExportacion = idTipoProcesoExportacion;
    }

    public Integer getIdTipoProcesoExportacion() {
        return this.idTipoProcesoExportacion;
    }

    public void setNombreTipoProcesoExportacion(String nombreTipoProcesoExportacion) {
        this.nombreTipoProcesoExportacion = nombreTipoProcesoExportacion;
    }

    public String getNombreTipoProcesoExportacion() {
        return this.nombreTipoProcesoExportacion;
    }

    public void setSacos(Double sacos) {
        this.sacos = sacos;
    }

    public Double getSacos() {
        return this.sacos;
    }

    public void setPrecio(Double precio) {
        this.precio = precio;
    }

    public Double getPrecio() {
        return this.precio;
    }

    public void setIdProductor(Integer idProductor) {
        this.idProductor = idProductor;
    }

    public Integer getIdProductor() {
        return this.idProductor;
    }

    public void setNombreProductor(String nombreProductor) {
        this.nombreProductor = nombreProductor;
    }

    public String getNombreProductor() {
        return this.nombreProductor;
    }

    @Override
    public boolean equals(Object b) {
        if (b != null) {

            // Equality depends only on idExportacionDetProceso. Any other type, or an argument
            // with a null id, is not equal.
            if (b instanceof beanCafExportacionesDetalleProcesos
                    && ((beanCafExportacionesDetalleProcesos) b).getIdExportacionDetProceso() != null
                    && ((beanCafExportacionesDetalleProcesos) b).getIdExportacionDetProceso().equals(this.getIdExportacionDetProceso())) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Consistent with equals: equal objects share the same non-null id and so the same hash, while
     * a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.idExportacionDetProceso == null ? 0 : this.idExportacionDetProceso.hashCode();
    }

    @Override
    public String toString() {
        // Throws NullPointerException when idExportacionDetProceso is null, so only print or
        // concatenate instances that already carry an id.
        return this.idExportacionDetProceso.toString();
    }

    public void insert(Connection conn, String idUsuario) throws Exception {

        // ID_EXPORTACION_DET_PROCESO is not in the column list, so the new row's key comes from
        // the table definition, and idExportacionDetProceso is left unchanged by insert.
        String sql = "INSERT INTO caf_exportaciones_detalle_procesos(ID_EXPORTACION,ID_TIPO,ID_TIPO_CAFE,ID_TIPO_PROCESO_EXPORTACION,SACOS,PRECIO,ID_PRODUCTOR,PRECIO_PROMEDIO)values(?,?,?,?,?,?,?,?)";
        PreparedStatement stmt = conn.prepareStatement(sql);

        // setObject with an explicit SQL type is used so wrapper fields can be passed even when
        // null; idTipo is a String bound as INTEGER, so its text must be a number the driver can
        // convert.
        stmt.setObject(1, this.getIdExportacion(), java.sql.Types.INTEGER);
        stmt.setObject(2, this.getIdTipo(), java.sql.Types.INTEGER);
        stmt.setObject(3, this.getIdTipoCafe(), java.sql.Types.INTEGER);
        stmt.setObject(4, this.getIdTipoProcesoExportacion(), java.sql.Types.INTEGER);
        stmt.setObject(5, this.getSacos(), java.sql.Types.DOUBLE);
        stmt.setObject(6, this.getPrecio(), java.sql.Types.DOUBLE);
        stmt.setObject(7, this.getIdProductor(), java.sql.Types.INTEGER);
        stmt.setObject(8, this.getPrecioPromedio(), java.sql.Types.DOUBLE);

        
        stmt.execute();
        stmt.close();
    }

    public void update(Connection conn, String idUsuario) throws Exception {

        // PRECIO_PROMEDIO is not in the SET list, so update keeps whatever value insert stored;
        // idUsuario plays no part in the statement.
        String sql = "UPDATE caf_exportaciones_detalle_procesos SET "
                + "ID_EXPORTACION = ?,"
                + "ID_TIPO = ?,"
                + "ID_TIPO_CAFE = ?,"
                + "ID_TIPO_PROCESO_EXPORTACION = ?,"
                + "SACOS = ?,"
                + "PRECIO = ?,"
                + "ID_PRODUCTOR = ? "
                +""
                + "WHERE ID_EXPORTACION_DET_PROCESO = ?";

        PreparedStatement stmt = conn.prepareStatement(sql);
        
        // Parameters are bound by index, not by call order, and index 8 is the WHERE key. setInt
        // unboxes the id, so a null idExportacionDetProceso throws NullPointerException before any
        // SQL runs.
        stmt.setInt(8, this.getIdExportacionDetProceso());
        stmt.setObject(1, this.getIdExportacion(), java.sql.Types.INTEGER);
        stmt.setObject(2, this.getIdTipo(), java.sql.Types.INTEGER);
        stmt.setObject(3, this.getIdTipoCafe(), java.sql.Types.INTEGER);
        stmt.setObject(4, this.getIdTipoProcesoExportacion(), java.sql.Types.INTEGER);
        stmt.setObject(5, this.getSacos(), java.sql.Types.DOUBLE);
        stmt.setObject(6, this.getPrecio(), java.sql.Types.DOUBLE);
        stmt.setObject(7, this.getIdProductor(), java.sql.Types.INTEGER);
        
        
        stmt.execute();
        stmt.close();
    }

    /**
     * Marks the row inactive by setting activo to 'N'; the row stays in the table, unlike delete,
     * which removes it.
     */
    public void anular(Connection conn) throws Exception {
        String sql = "update caf_exportaciones_detalle_procesos set activo = 'N' WHERE ID_EXPORTACION_DET_PROCESO = ?";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdExportacionDetProceso());
        stmt.execute();
        stmt.close();
    }

    public void delete(Connection conn) throws Exception {
        String sql = "DELETE FROM caf_exportaciones_detalle_procesos WHERE ID_EXPORTACION_DET_PROCESO = ?";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdExportacionDetProceso());
        stmt.execute();
        stmt.close();
    }

    public void deleteAllChilds(Connection conn, String id) throws Exception {
       
    }

    /**
     * Returns one more than the largest ID_EXPORTACION_DET_PROCESO as text: with ids 1 to 41
     * present it returns "42". On an empty table MAX yields NULL, getString returns null and the
     * result becomes "1". Any exception is printed and "0" is returned, so callers must treat "0"
     * as failure rather than as an id.
     */
    public String LoadMaxId(Connection conn) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.createStatement();
            String sql = "Select max(ID_EXPORTACION_DET_PROCESO) + 1 as max from caf_exportaciones_detalle_procesos";
            System.out.println(sql);
            String MaxId = "";
            rs = stmt.executeQuery(sql);
            // The aggregate query returns a single row, so the loop reads one value.
            while (rs.next()) {
                MaxId = rs.getString("max");
            }
            if (MaxId == null) {
                MaxId = "1";
            }
            // Covers the case where no row is read and MaxId keeps its initial empty value.
            if (MaxId.equals("")) {
                MaxId = "1";
            }
            rs.close();
            stmt.close();

            return MaxId;
        } catch (Exception e) {
            System.out.println(e);
            // Both handles are closed here too, because the closes above are skipped when an
            // earlier step throws; errors while closing are ignored.
            try { if (rs != null) rs.close(); } catch (Exception ignored) { }
            try { if (stmt != null) stmt.close(); } catch (Exception ignored) { }
            return "0";
        }
    }

    public Double getPrecioPromedio() {
        return precioPromedio;
    }

    public void setPrecioPromedio(Double precioPromedio) {
        this.precioPromedio = precioPromedio;
    }
}
