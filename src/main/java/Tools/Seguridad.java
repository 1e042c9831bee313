/*
 * Security checks and an audit log backed by the seg_ tables, working on a JDBC connection the
 * caller supplies. GuardarTransaccion writes one row per recorded action, and LoadOpciones lists
 * the option ids granted to a user within one application. ValidarOpcion and ValidarOpcionUsuario
 * each answer whether a user holds a single option; the first can also fall back to a supervisor
 * key entered in a dialog. Each method prepares and closes its own statement and prints SQL errors
 * to the console instead of throwing, so to the caller a database failure looks like no rows or no
 * access. The connection is never closed here and stays owned by the caller.
 */
package Tools;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Aqui se encuentran las transacciones de seguridad que 
 * son basicas en todo el aplicativo.
 */


public class Seguridad {
    GeneralTools Gt = new GeneralTools();
    ApplicationMessages Ap = new ApplicationMessages();
    
    public  Seguridad() 
    {
        
    }
    /*
     * Gurdar todas las transacciones realizadas
     * en el sistema.
     */
    public void GuardarTransaccion(String CodigoServicio, String FechaServicio, 
    String NombreTransaccion, String CodigoUsuario, Connection conn)
    {
        String fechaTransaccion = Gt.ObtenerFecha(0, conn);
        // All five values are bound as strings in this column order: transaction date, transaction
        // name, service id, service date, user id. The method's own parameter order differs, with
        // CodigoServicio first.
        String sql = "INSERT INTO seg_TRANSACCIONES(" +
                "FECHA_TRANSACCION" + "," +
                "NOMBRE_TRANSACCION" + "," +
                "ID_SERVICIO" + "," +
                "FECHA_SERVICIO" + "," +
                "ID_USUARIO" + ")" +
                "VALUES(?,?,?,?,?)";
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, fechaTransaccion);
            stmt.setString(2, NombreTransaccion);
            stmt.setString(3, CodigoServicio);
            stmt.setString(4, FechaServicio);
            stmt.setString(5, CodigoUsuario);
            stmt.executeUpdate();   
            stmt.close(); 
        }
        catch(Exception e)
        {
            // Any failure, including a null connection, is only printed, so the caller cannot tell
            // whether the audit row was written.
            System.out.println(e);
        }
        finally
        {
            // The statement may already have been closed in the try block; under JDBC, closing it
            // a second time has no effect.
            try { if(stmt != null) stmt.close(); } catch(SQLException ex) { }
        }
    }
    
    
    /*
     * Cargamos solo las opciones que tiene acceso el
     * usuario especificado.
     */
    public Vector LoadOpciones(String IdUsuario, Connection conn, String idAplicacion)
    {
        // The join keeps only options whose seg_opciones row belongs to idAplicacion, so a user's
        // grants in other applications are left out.
        String sql = "select a.id_opcion from seg_usuario_opciones a , seg_opciones b "+
        "where a.id_opcion = b.id_opcion and a.cod_usuario = ? and b.id_aplicacion = ?";
        // Ids are added as strings in query order. On an SQL error the vector holds whatever was
        // read before the failure, possibly nothing, and is still returned.
        Vector vector = new Vector();
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, IdUsuario);
            stmt.setString(2, idAplicacion);
            ResultSet rs = stmt.executeQuery();   
            while(rs.next())
            {
                vector.add(rs.getString("id_opcion"));
            }
            rs.close();
            stmt.close(); 
        }
        catch(SQLException e)
        {
            System.out.println(e);
        }
        finally
        {
            try { if(stmt != null) stmt.close(); } catch(SQLException ex) { }
        }
        return vector;
    }
    
    
    /*
     * Validamos cada una de las opciones especificadas desde 
     * el menu, para luego poder ingresar a alguna transaccion
     * especifica.
     */
    public boolean ValidarOpcion(int IdOpcion, String idUsuario, Connection conn, boolean pedirContrasena, boolean showMessage)
    {
        // Checks only seg_usuario_opciones, without the application filter used by LoadOpciones.
        // Any matching row, even a duplicate, sets band to true.
        String sql = "select b.id_opcion from seg_usuario_opciones b "+
        "where b.cod_usuario = ? and b.id_opcion = ?";
        boolean band = false;
        PreparedStatement stmt = null;
        try
        {
            //validamos que la opcion se encuentre agreada desde el administrador del sistema.
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, idUsuario);
            // IdOpcion is bound as an int here, whereas ValidarOpcionUsuario compares id_opcion as
            // text.
            stmt.setInt(2, IdOpcion);
            ResultSet rs = stmt.executeQuery();   
            while(rs.next())
            {
                band = true;
            }
            rs.close();
            stmt.close(); 
            
    
            
            //En caso de no encontrarse agregada la opcion por default.
            if(pedirContrasena && band == false)
            { 
                //Aqui ingresamos la contrasena del supervisor y validamos si tiene permisos.
                JTextField permiso = new JTextField();
                // The field is read right after setVisible returns, so the outcome depends on the
                // dialog blocking until it is closed. Access is granted only when the exact text
                // "Si" is left in the field.
                Frame owner = new Frame();
                ClaveSeguridad cs = new ClaveSeguridad(owner, "", true, permiso, IdOpcion,conn);
                cs.setVisible(true);
                // The owner Frame is needed only while the dialog is up and is disposed right
                // after it closes.
                owner.dispose();
                if(permiso.getText().equals("Si"))
                {
                    band = true;
                }
            }
            
            // The denial message appears only after the supervisor prompt, if one was shown, has
            // also failed. An SQL error skips the message entirely and returns false.
            if(showMessage && band == false)
            {
                Ap.GetMessage("Acceso Denegado.... Consulte al administrador del sistema", 1, "");
            }
            
        }
        catch(SQLException e)
        {
            System.out.println(e);
        }
        finally
        {
            try { if(stmt != null) stmt.close(); } catch(SQLException ex) { }
        }
        return band;
    }
    
    
    /*
     * Validamos cada una de las opciones especificadas desde 
     * el menu, para luego poder ingresar a alguna transaccion
     * especifica, especificando la contrasena del usuario.
     */
    public boolean ValidarOpcionUsuario(String IdUsuario, String Pass, int Opcion, Connection conn)
    {   
        // The query returns every option of the user whose id and password both match. The loop
        // then looks for Opcion among them by comparing each id_opcion as text with its decimal
        // form, so Opcion 12 matches "12" but not "012". A wrong password returns no rows and so
        // gives false.
        String sql = "select b.id_opcion from seg_usuarios a, seg_usuario_opciones b " +
        "where a.cod_usuario = b.cod_usuario and a.cod_usuario = ? and a.password = ?";
        boolean band = false;
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, IdUsuario);
            stmt.setString(2, Pass);
            ResultSet rs = stmt.executeQuery();   
            while(rs.next())
            {
                if(rs.getString("id_opcion").equals(Integer.toString(Opcion)))
                {
                    band = true;
                }
            }
            rs.close();
            stmt.close(); 
        }
        catch(SQLException e)
        {
            System.out.println(e);
        }
        finally
        {
            try { if(stmt != null) stmt.close(); } catch(SQLException ex) { }
        }
        return band;
    }
    
}
