/*
 * Maps a caf_especial row, whose child rows live in caf_especial_fincas, to a mutable bean written
 * through JDBC prepared statements on a caller-supplied Connection. Callers set fields, then call
 * insert, update, updateCatacion or delete; delete first clears the child rows through
 * deleteAllChilds and only then removes the parent. updateCatacion works unlike the rest: it finds
 * rows by ID_COSECHA, NO_PARTIDA and an ID_FINCA found in the child table rather than by
 * ID_ESPECIAL. LoadMaxId proposes the next key as a string.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanJalsaTor {
	//propiedades
	private int idEspecial = 0;
	private int idCosecha = 0;
	private int idTipoMovimiento = 0;
	private String fecha = null;
	private int noPartida = 0;
	private int idFinca = 0;
	private int idCalidad = 0;
	private int idDestino = 0;
	private int idCatacion;
	private double cantidad = 0;
	/**
	 * nombreTipoMovimiento and nombreFinca are not written by any SQL here; idFinca is read only
	 * by updateCatacion.
	 */
	private String nombreTipoMovimiento;
	private String nombreFinca;
	private int idTipoCafe = 0;
	
	//metodos
	public void setIdEspecial (int idEspecial ){  
		this.idEspecial =  idEspecial;
	}
	
	public int getIdEspecial () {
		return idEspecial;
	}

	public void setIdCosecha (int idCosecha ){  
		this.idCosecha =  idCosecha;
	}
	
	public int getIdCosecha () {
		return idCosecha;
	}

	public void setIdTipoMovimiento (int idTipoMovimiento ){  
		this.idTipoMovimiento =  idTipoMovimiento;
	}
	
	public int getIdTipoMovimiento () {
		return idTipoMovimiento;
	}

	public void setFecha (String fecha ){  
		this.fecha =  fecha;
	}
	
	public String getFecha () {
		return fecha;
	}

	public void setNoPartida (int noPartida ){  
		this.noPartida =  noPartida;
	}
	
	public int getNoPartida () {
		return noPartida;
	}

	public void setIdFinca (int idFinca ){  
		this.idFinca =  idFinca;
	}
	
	public int getIdFinca () {
		return idFinca;
	}

	public void setIdCalidad (int idCalidad ){  
		this.idCalidad =  idCalidad;
	}
	
	public int getIdCalidad () {
		return idCalidad;
	}

	public void setIdDestino (int idDestino ){  
		this.idDestino =  idDestino;
	}
	
	public int getIdDestino () {
		return idDestino;
	}

	public void setIdCatacion (int idCatacion ){  
		this.idCatacion =  idCatacion;
	}
	
	public int getIdCatacion () {
		return idCatacion;
	}

	public void setCantidad (double cantidad ){  
		this.cantidad =  cantidad;
	}
	
	public double getCantidad () {
		return cantidad;
	}

	public void insert(Connection conn) throws Exception {
		// ID_CATACION is always inserted as NULL whatever idCatacion holds; only updateCatacion
		// writes that column. idFinca is not a column in this list and is not bound.
		String sql = "INSERT INTO caf_especial(ID_ESPECIAL,ID_COSECHA,ID_TIPO_MOVIMIENTO,FECHA,NO_PARTIDA,ID_CALIDAD,ID_DESTINO,ID_CATACION,ID_TIPO_CAFE,CANTIDAD)values(?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		 stmt.setInt   (1,getIdEspecial());
		stmt.setInt   (2,getIdCosecha());
		stmt.setInt   (3,getIdTipoMovimiento());
		stmt.setString(4,getFecha());
		stmt.setInt   (5,getNoPartida());
		stmt.setInt   (6,getIdCalidad());
		stmt.setInt (7,getIdDestino());
		stmt.setString(8,null);
		stmt.setInt   (9,getIdTipoCafe());
		stmt.setDouble(10,getCantidad());
		stmt.execute();
		stmt.close();
	}

	public void update(Connection conn) throws Exception {
		// Placeholders 1 to 8 are the SET columns in the order listed and 9 is the ID_ESPECIAL
		// key; ID_CATACION is not in the list, so an update keeps whatever updateCatacion stored.
		String sql = "UPDATE caf_especial SET ID_COSECHA = ?,ID_TIPO_MOVIMIENTO = ?,FECHA = ?,NO_PARTIDA = ?,ID_CALIDAD = ?,ID_DESTINO = ?,ID_TIPO_CAFE = ?,CANTIDAD = ? WHERE ID_ESPECIAL = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (9,getIdEspecial());
		stmt.setInt   (1,getIdCosecha());
		stmt.setInt   (2,getIdTipoMovimiento());
		stmt.setString(3,getFecha());
		stmt.setInt   (4,getNoPartida());
		stmt.setInt   (5,getIdCalidad());
		stmt.setInt (6,getIdDestino());
		stmt.setInt   (7,getIdTipoCafe());
		stmt.setDouble(8,getCantidad());
		stmt.execute();
		stmt.close();
	}

	public void updateCatacion(Connection conn) throws Exception {
		// Sets ID_CATACION on every caf_especial row matching ID_COSECHA and NO_PARTIDA whose
		// ID_ESPECIAL has a caf_especial_fincas row with the given ID_FINCA, so more than one row
		// can change.
		String sql = "UPDATE caf_especial SET ID_CATACION = ?  WHERE ID_COSECHA = ? AND   NO_PARTIDA = ? AND   ID_ESPECIAL IN (SELECT ID_ESPECIAL FROM caf_especial_fincas WHERE ID_FINCA = ?) ";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt(1,getIdCatacion());
		stmt.setInt(2,getIdCosecha());
		stmt.setInt(3,getNoPartida());
		stmt.setInt(4,getIdFinca());
		// executeUpdate returns the number of changed rows; zero means nothing matched and becomes
		// an exception carrying a user-facing message, which callers must handle.
		int i = stmt.executeUpdate();
		if(i == 0)
			throw new Exception("No se encontro la partida para la finca seleccionada.");
		stmt.close();
	}

	public void delete(Connection conn) throws Exception {
		// Child rows go first so no caf_especial_fincas row is left pointing at a removed
		// ID_ESPECIAL; both statements use the same Connection, so whether they commit together
		// depends on its auto-commit setting.
		deleteAllChilds(conn, String.valueOf(getIdEspecial()));
		String sql = "DELETE FROM caf_especial WHERE ID_ESPECIAL = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdEspecial());
		stmt.execute();
		stmt.close();
	}

	/**
	 * Removes every caf_especial_fincas row for the given ID_ESPECIAL; the id arrives as text and
	 * is bound with setString, leaving the conversion to the driver or database.
	 */
	public void deleteAllChilds(Connection conn, String id) throws Exception {
		String sqlJalsaTorFincas = "delete from caf_especial_fincas where ID_ESPECIAL = ?";
	       	PreparedStatement stmt = conn.prepareStatement(sqlJalsaTorFincas);
	   	stmt.setString(1,id);
	   	stmt.executeUpdate();
	   	stmt.close();
	}
	
	/**
	 * Returns max ID_ESPECIAL plus one as text, for example 7 becomes "8"; an empty table gives
	 * NULL from MAX, which is replaced by "1", and any failure is printed and returns "0".
	 */
	public String LoadMaxId(Connection conn){
		try (Statement stmt = conn.createStatement())
		{

			String sql = "Select max(" + "ID_ESPECIAL"  + ")  + 1 as max from caf_especial";
                        System.out.println(sql);
			
			String MaxId="";
			ResultSet rs = stmt.executeQuery(sql);
			while(rs.next())
                        {
				  MaxId=rs.getString("max");				
			}
                        if(MaxId==null){
                            MaxId="1";
                        }
                        if(MaxId.equals("")){
                            MaxId="1";
                        }
			rs.close();
			stmt.close();
                        return MaxId;
		}
		catch(Exception e)
		{
			System.out.println(e);
                        return "0";
		}
	}//LoadMaxId

	public String getNombreTipoMovimiento() {
		return nombreTipoMovimiento;
	}

	public void setNombreTipoMovimiento(String nombreTipoMovimiento) {
		this.nombreTipoMovimiento = nombreTipoMovimiento;
	}

	public String getNombreFinca() {
		return nombreFinca;
	}

	public void setNombreFinca(String nombreFinca) {
		this.nombreFinca = nombreFinca;
	}

	public int getIdTipoCafe() {
		return idTipoCafe;
	}

	public void setIdTipoCafe(int idTipoCafe) {
		this.idTipoCafe = idTipoCafe;
	}
}
