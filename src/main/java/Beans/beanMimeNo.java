/*
 * Maps a caf_entradas_devoluciones row to a bean whose fields are boxed and start as null, saved
 * through JDBC prepared statements on a caller's Connection. insert and update take the acting
 * user's id as an argument and stamp the database's CURRENT_TIMESTAMP as creation or modification
 * data, instead of reading the audit fields held in the bean. anular marks the row inactive by
 * setting activo to 'N' and keeps it, while delete removes it. LoadMaxId proposes the next
 * ID_ENTRADA_DEVOLUCION as text for insert.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanMimeNo{
	//propiedades
	private Integer idEntradaDevolucion= null;
	private Integer idFinca= null;
private String nombreFinca= null;
	private Integer idCosecha= null;
private String nombreCosecha= null;
	private String fechaDevolucion= null;
	private Integer idTipoCafe= null;
private String nombreTipoCafe= null;
	private Double conversion= null;
	private Double pesoDevolucion= null;
	private Double qqoroDevolucion= null;
	/**
	 * The four audit fields are only carried by getters and setters; the SQL below takes the user
	 * from its idUsuario argument and the times from the database.
	 */
	private String idUsuarioCreacion= null;
	private String fechaCreacion= null;
	private String idUsuarioMod= null;
	private String fechaMod= null;
	
	//metodos
	public void setIdEntradaDevolucion (int idEntradaDevolucion ){  
		this.idEntradaDevolucion =  idEntradaDevolucion;
	}
	
	public int getIdEntradaDevolucion () {
		return idEntradaDevolucion;
	}

	public void setIdFinca (int idFinca ){  
		this.idFinca =  idFinca;
	}
	
	public int getIdFinca () {
		return idFinca;
	}

        public void setNombreFinca(String Nombre ){  
		this.nombreFinca =  Nombre;
	}
	
	public String getNombreFinca () {
		return nombreFinca;
	}

	public void setIdCosecha (int idCosecha ){  
		this.idCosecha =  idCosecha;
	}
	
	public int getIdCosecha () {
		return idCosecha;
	}

        public void setNombreCosecha(String Nombre ){  
		this.nombreCosecha =  Nombre;
	}
	
	public String getNombreCosecha () {
		return nombreCosecha;
	}

	public void setFechaDevolucion (String fechaDevolucion ){  
		this.fechaDevolucion =  fechaDevolucion;
	}
	
	public String getFechaDevolucion () {
		return fechaDevolucion;
	}

	public void setIdTipoCafe (int idTipoCafe ){  
		this.idTipoCafe =  idTipoCafe;
	}
	
	public int getIdTipoCafe () {
		return idTipoCafe;
	}

        public void setNombreTipoCafe(String Nombre ){  
		this.nombreTipoCafe =  Nombre;
	}
	
	public String getNombreTipoCafe () {
		return nombreTipoCafe;
	}

	public void setConversion (double conversion ){  
		this.conversion =  conversion;
	}
	
	public double getConversion () {
		return conversion;
	}

	public void setPesoDevolucion (double pesoDevolucion ){  
		this.pesoDevolucion =  pesoDevolucion;
	}
	
	public double getPesoDevolucion () {
		return pesoDevolucion;
	}

	public void setQqoroDevolucion (double qqoroDevolucion ){  
		this.qqoroDevolucion =  qqoroDevolucion;
	}
	
	public double getQqoroDevolucion () {
		return qqoroDevolucion;
	}

	public void setIdUsuarioCreacion (String idUsuarioCreacion ){  
		this.idUsuarioCreacion =  idUsuarioCreacion;
	}
	
	public String getIdUsuarioCreacion () {
		return idUsuarioCreacion;
	}

	public void setFechaCreacion (String fechaCreacion ){  
		this.fechaCreacion =  fechaCreacion;
	}
	
	public String getFechaCreacion () {
		return fechaCreacion;
	}

	public void setIdUsuarioMod (String idUsuarioMod ){  
		this.idUsuarioMod =  idUsuarioMod;
	}
	
	public String getIdUsuarioMod () {
		return idUsuarioMod;
	}

	public void setFechaMod (String fechaMod ){  
		this.fechaMod =  fechaMod;
	}
	
	public String getFechaMod () {
		return fechaMod;
	}

	public void insert(Connection conn, String idUsuario) throws Exception {
		// Creation time is set by the database at insert, and both modification columns start as
		// NULL until update fills them.
		String sql = "INSERT INTO caf_entradas_devoluciones(ID_ENTRADA_DEVOLUCION,ID_FINCA,ID_COSECHA,FECHA_DEVOLUCION,ID_TIPO_CAFE,CONVERSION,PESO_DEVOLUCION,QQORO_DEVOLUCION,ID_USUARIO_CREACION,FECHA_CREACION,ID_USUARIO_MOD,FECHA_MOD)values(?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,null,null)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
		 stmt.setInt   (1,getIdEntradaDevolucion());
		stmt.setInt   (2,getIdFinca());
		stmt.setInt   (3,getIdCosecha());
		stmt.setString(4,getFechaDevolucion());
		stmt.setInt   (5,getIdTipoCafe());
		stmt.setDouble(6,getConversion());
		stmt.setDouble(7,getPesoDevolucion());
		stmt.setDouble(8,getQqoroDevolucion());
		stmt.setString(9,idUsuario);
		stmt.execute();
		} finally {
		stmt.close();
		}
	}

	public void update(Connection conn, String idUsuario) throws Exception {
		String sql = "UPDATE caf_entradas_devoluciones SET ID_FINCA = ?,ID_COSECHA = ?,FECHA_DEVOLUCION = ?,ID_TIPO_CAFE = ?,CONVERSION = ?,PESO_DEVOLUCION = ?,QQORO_DEVOLUCION = ?,ID_USUARIO_MOD = ?,FECHA_MOD = CURRENT_TIMESTAMP WHERE ID_ENTRADA_DEVOLUCION = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
		// Parameter 9 is the key in the WHERE clause; 1 to 7 are the data columns, 8 is the
		// modifying user, and FECHA_MOD takes the database's current time without a parameter.
		// Creation columns keep their values.
		stmt.setInt   (9,getIdEntradaDevolucion());
		stmt.setInt   (1,getIdFinca());
		stmt.setInt   (2,getIdCosecha());
		stmt.setString(3,getFechaDevolucion());
		stmt.setInt   (4,getIdTipoCafe());
		stmt.setDouble(5,getConversion());
		stmt.setDouble(6,getPesoDevolucion());
		stmt.setDouble(7,getQqoroDevolucion());
		stmt.setString(8,idUsuario);
		stmt.execute();
		} finally {
		stmt.close();
		}
	}

	public void anular(Connection conn) throws Exception {
		// The row and all its data stay in the table; only its activo flag becomes 'N', unlike
		// delete below.
		String sql = "update caf_entradas_devoluciones set activo = 'N' WHERE ID_ENTRADA_DEVOLUCION = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdEntradaDevolucion());
		stmt.execute();
		stmt.close();
	}

	public void delete(Connection conn) throws Exception {
		// Removes the row with this ID_ENTRADA_DEVOLUCION for good, unlike anular.
		String sql = "DELETE FROM caf_entradas_devoluciones WHERE ID_ENTRADA_DEVOLUCION = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdEntradaDevolucion());
		stmt.execute();
		stmt.close();
	}

	public void deleteAllChilds(Connection conn, String id) throws Exception {
		
	}
	
	/**
	 * Returns max ID_ENTRADA_DEVOLUCION plus one as text, e.g. 120 gives "121"; NULL from an empty
	 * table becomes "1", and a caught exception is printed and returns "0".
	 */
	public String LoadMaxId(Connection conn){
		try (Statement stmt = conn.createStatement())
		{

			String sql = "Select max(" + "ID_ENTRADA_DEVOLUCION"  + ") + 1 as max from " + "caf_entradas_devoluciones";
                        System.out.println(sql);
			
			String MaxId="";
			ResultSet rs = stmt.executeQuery(sql);
			// The aggregate yields a single row; the null and empty checks that follow both turn
			// the empty-table case into "1".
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
}
