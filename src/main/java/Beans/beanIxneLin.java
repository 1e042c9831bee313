/*
 * Maps one row of caf_contratos_c to a mutable bean. Callers fill fields through setters, then
 * pass an open JDBC Connection to insert, update or delete, which bind those fields into prepared
 * statements and close them. LoadMaxId proposes the next ID_CONTRATO_C as a string, which a caller
 * can pass to setIdContratoC before insert. Only idContratoC, idCosecha, fecha, lotes and
 * lotesVenta reach the database; the other fields are only carried for callers.
 */
package Beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class beanIxneLin {
	//propiedades
	private int idContratoC;
	private String fecha;
	private int idPosicion;
	private double lotes;
	private String fijados;
	private String nombrePosicion;
	private String idCosecha;
        /**
         * lotesVenta starts at zero, so insert and update write 0.0 to the sixth and LOTES_VENTA
         * columns unless the setter was called.
         */
        private double lotesVenta = 0.0d;
        /**
         * valorLote is not read by any SQL here; it only travels through its getter and setter.
         */
        private double valorLote = 375.0d;
	
	//metodos
	public void setIdContratoC (int idContratoC ){  
		this.idContratoC =  idContratoC;
	}
	
	public int getIdContratoC () {
		return idContratoC;
	}

	public void setFecha (String fecha ){  
		this.fecha =  fecha;
	}
	
	public String getFecha () {
		return fecha;
	}

	public void setIdPosicion (int idPosicion ){  
		this.idPosicion =  idPosicion;
	}
	
	public int getIdPosicion () {
		return idPosicion;
	}

	public void setLotes (double lotes ){  
		this.lotes =  lotes;
	}
	
	public double getLotes () {
		return lotes;
	}

	public void setFijados (String fijados ){  
		this.fijados =  fijados;
	}
	
	public String getFijados () {
		return fijados;
	}

	public void insert(Connection conn) throws Exception {
		// No column list is given, so the seven values must match the table's column count and
		// order exactly; a change to either breaks this insert.
		String sql = "INSERT INTO caf_contratos_c values(?,?,?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdContratoC());
                stmt.setString(2,getIdCosecha());
		stmt.setString(3,getFecha());
                // The fourth column is always written as an SQL NULL of integer type and the
                // seventh is always the literal "Si"; idPosicion and fijados are not bound
                // anywhere.
                stmt.setNull  (4,java.sql.Types.INTEGER);
		stmt.setDouble(5,getLotes());
                stmt.setDouble(6,getLotesVenta());
		stmt.setString(7,"Si");
		stmt.execute();
		stmt.close();
	}

	public void update(Connection conn) throws Exception {
		String sql = "UPDATE caf_contratos_c SET FECHA = ?,LOTES = ?,LOTES_VENTA = ? WHERE ID_CONTRATO_C = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		// Indexes follow the placeholders, not the call order: 1 FECHA, 2 LOTES, 3 LOTES_VENTA, 4
		// the ID_CONTRATO_C key; idCosecha is not changed by an update.
		stmt.setInt   (4,getIdContratoC());
		stmt.setString(1,getFecha());
		stmt.setDouble(2,getLotes());
                stmt.setDouble(3,getLotesVenta());
		stmt.execute();
		stmt.close();
	}

	public void delete(Connection conn) throws Exception {
		String sql = "DELETE FROM caf_contratos_c WHERE ID_CONTRATO_C = ?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setInt   (1,getIdContratoC());
		stmt.execute();
		stmt.close();
	}

        /**
         * Returns the highest ID_CONTRATO_C plus one as text, e.g. max 41 gives "42"; an empty
         * table gives "1" because MAX yields NULL, and any SQL failure is printed and returns "0".
         */
        public String LoadMaxId(Connection conn){
		try (Statement stmt = conn.createStatement())
		{

			String sql = "Select max(" + "ID_CONTRATO_C"  + ")  + 1 as max from caf_contratos_c";
                        System.out.println(sql);
			
			String MaxId="";
			ResultSet rs = stmt.executeQuery(sql);
			// The aggregate yields a single row, so the loop runs once and MaxId keeps its value,
			// which may be null.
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
	public String getNombrePosicion() {
		return nombrePosicion;
	}

	public void setNombrePosicion(String nombrePosicion) {
		this.nombrePosicion = nombrePosicion;
	}

	public String getIdCosecha() {
		return idCosecha;
	}

	public void setIdCosecha(String idCosecha) {
		this.idCosecha = idCosecha;
	}

        public double getLotesVenta() {
            return lotesVenta;
        }

        public void setLotesVenta(double lotesVenta) {
            this.lotesVenta = lotesVenta;
        }

        public double getValorLote() {
            return valorLote;
        }

        public void setValorLote(double valorLote) {
            this.valorLote = valorLote;
        }
}
