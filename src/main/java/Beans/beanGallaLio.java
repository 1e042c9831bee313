/*
 * Holds one caf_movimientos_bodega header row and persists it through JDBC statements on a
 * caller-supplied Connection. Unlike the detail bean, insert writes ID_MOVIMIENTO itself, so the
 * caller fills idMovimiento first, for instance from the value LoadMaxId returns. Rows in
 * caf_movimientos_bodega_det are removed by deleteAllChilds, not by delete, which touches the
 * header table only.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanGallaLio {

    /**
     * Primitive fields start at 0 or an empty string, so a value that is never set is written as 0
     * or '' rather than SQL NULL.
     */
    private int idMovimiento = 0;
    /**
     * FECHA is bound with setString, so any conversion of this text to the column's type is left
     * to the database.
     */
    private String fecha = "";
    private String idTipo = "";

    private int idBodegaOrigen = 0;
    private int idBodegaDestino = 0;
    private int idCosecha = 0;

    public void setIdMovimiento(int idMovimiento) {
        this.idMovimiento = idMovimiento;
    }

    public int getIdMovimiento() {
        return this.idMovimiento;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFecha() {
        return this.fecha;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getIdTipo() {
        return this.idTipo;
    }

    public void setIdBodegaOrigen(int idBodegaOrigen) {
        this.idBodegaOrigen = idBodegaOrigen;
    }

    public int getIdBodegaOrigen() {
        return this.idBodegaOrigen;
    }

    public void setIdBodegaDestino(int idBodegaDestino) {
        this.idBodegaDestino = idBodegaDestino;
    }

    public int getIdBodegaDestino() {
        return this.idBodegaDestino;
    }

    public void insert(Connection conn) throws Exception {

        String sql = "INSERT INTO caf_movimientos_bodega(ID_MOVIMIENTO,FECHA,ID_TIPO,ID_BODEGA_ORIGEN,ID_BODEGA_DESTINO,ID_COSECHA)values(?,?,?,?,?,?)";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdMovimiento());
        stmt.setString(2, this.getFecha());
        stmt.setString(3, this.getIdTipo());
        stmt.setInt(4, this.getIdBodegaOrigen());
        stmt.setInt(5, this.getIdBodegaDestino());
        stmt.setInt(6, this.getIdCosecha());

        stmt.execute();
        stmt.close();
    }

    public void update(Connection conn) throws Exception {

        // ID_COSECHA is not in the SET list, so update leaves it as stored; index 5 is the WHERE
        // key, bound first but matched by index.
        String sql = "UPDATE caf_movimientos_bodega SET "
                + "FECHA = ?,"
                + "ID_TIPO = ?,"
                + "ID_BODEGA_ORIGEN = ?,"
                + "ID_BODEGA_DESTINO = ? "
                + "WHERE ID_MOVIMIENTO = ?";

        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(5, this.getIdMovimiento());
        stmt.setString(1, this.getFecha());
        stmt.setString(2, this.getIdTipo());
        stmt.setInt(3, this.getIdBodegaOrigen());
        stmt.setInt(4, this.getIdBodegaDestino());

        stmt.execute();
        stmt.close();
    }

    public void delete(Connection conn) throws Exception {
        String sql = "DELETE FROM caf_movimientos_bodega WHERE ID_MOVIMIENTO = ?";
        PreparedStatement stmt = conn.prepareStatement(sql);
        stmt.setInt(1, this.getIdMovimiento());
        stmt.execute();
        stmt.close();
    }

    /**
     * Returns MAX(ID_MOVIMIENTO)+1 as text, "1" for an empty table and "0" after any exception,
     * which is printed. try-with-resources closes the Statement on both paths, and closing a
     * Statement also closes its ResultSet.
     */
    public String LoadMaxId(Connection conn) {
        try (Statement stmt = conn.createStatement()) {
            String sql = "Select max(ID_MOVIMIENTO)  + 1 as max from caf_movimientos_bodega";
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

    public int getIdCosecha() {
        return idCosecha;
    }

    public void setIdCosecha(int idCosecha) {
        this.idCosecha = idCosecha;
    }

    /**
     * Deletes every caf_movimientos_bodega_det row whose ID_MOVIMIENTO equals id. The id is bound
     * as a string, so it must be text the database can compare with that column. Call it alongside
     * delete when a movement and its lines are removed together.
     */
    public void deleteAllChilds(Connection conn, String id) throws Exception {

        PreparedStatement stmt = null;

        String sqlGallaLioDet = "delete from caf_movimientos_bodega_det where ID_MOVIMIENTO = ?";
        stmt = conn.prepareStatement(sqlGallaLioDet);
        stmt.setString(1, id);
        stmt.executeUpdate();
        stmt.close();

    }
}
