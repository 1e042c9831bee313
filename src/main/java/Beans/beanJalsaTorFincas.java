/*
 * Maps a caf_especial_fincas row, a child of caf_especial linked by ID_ESPECIAL, to a mutable bean
 * saved through JDBC prepared statements on a caller's Connection. Each row ties one ID_FINCA to
 * its parent with a quantity and a percentage; nothing here checks how the percentages of sibling
 * rows add up. update and delete find the row by ID_ESPECIAL_FINCA, while insert does not send
 * that key at all.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanJalsaTorFincas {
	//propiedades
	private int idEspecialFinca = 0;
	private int idEspecial = 0;
	private int idFinca = 0;
	private double cantidad = 0;
	private double porcentaje = 0;
        /**
         * nombreFinca starts as an empty string rather than null and is never written to the
         * table.
         */
        private String nombreFinca="";

	
	//metodos
	public void setIdEspecialFinca (int idEspecialFinca ){  
		this.idEspecialFinca =  idEspecialFinca;
	}
	
	public int getIdEspecialFinca () {
		return idEspecialFinca;
	}

	public void setIdEspecial (int idEspecial ){  
		this.idEspecial =  idEspecial;
	}
	
	public int getIdEspecial () {
		return idEspecial;
	}

	public void setIdFinca (int idFinca ){  
		this.idFinca =  idFinca;
	}
	
	public int getIdFinca () {
		return idFinca;
	}

	public void setCantidad (double cantidad ){  
		this.cantidad =  cantidad;
	}
	
	public double getCantidad () {
		return cantidad;
	}

	public void setPorcentaje (double porcentaje ){  
		this.porcentaje =  porcentaje;
	}
	
	public double getPorcentaje () {
		return porcentaje;
	}

	public void insert(Connection conn) throws Exception {
		// ID_ESPECIAL_FINCA is left out of the column list, so its value comes from the table
		// definition, not from idEspecialFinca or LoadMaxId.
		String sql = "INSERT INTO caf_especial_fincas(ID_ESPECIAL,ID_FINCA,CANTIDAD,PORCENTAJE)values(?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			stmt.setInt   (1,getIdEspecial());
			stmt.setInt   (2,getIdFinca());
			stmt.setDouble(3,getCantidad());
			stmt.setDouble(4,getPorcentaje());
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	public void update(Connection conn) throws Exception {
		// ID_ESPECIAL is in the SET list, so an update can move this row to another parent;
		// parameter 5 is the ID_ESPECIAL_FINCA key.
		String sql = "UPDATE caf_especial_fincas SET ID_ESPECIAL = ?,ID_FINCA = ?,CANTIDAD = ?,PORCENTAJE = ? WHERE ID_ESPECIAL_FINCA = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (5,getIdEspecialFinca());
		stmt.setInt   (1,getIdEspecial());
		stmt.setInt   (2,getIdFinca());
		stmt.setDouble(3,getCantidad());
		stmt.setDouble(4,getPorcentaje());
		stmt.execute();
		stmt.close();
	}

	public void delete(Connection conn) throws Exception {
		String sql = "DELETE FROM caf_especial_fincas WHERE ID_ESPECIAL_FINCA = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdEspecialFinca());
		stmt.execute();
		stmt.close();
	}

	private void deleteAllChilds(Connection conn, String id) throws Exception {
		
	}
	
	/**
	 * Same scheme as the other beans: max ID_ESPECIAL_FINCA plus one as text, "1" for an empty
	 * table, and "0" after any printed error.
	 */
	public String LoadMaxId(Connection conn){
		try (Statement stmt = conn.createStatement())
		{

			String sql = "Select max(" + "ID_ESPECIAL_FINCA"  + ")  + 1 as max from caf_especial_fincas";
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

	public String getNombreFinca() {
		return nombreFinca;
	}

	public void setNombreFinca(String nombreFinca) {
		this.nombreFinca = nombreFinca;
	}
}
