package Cafe;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Keeps the shared connection from timing out by running "SELECT 1" every five minutes. It is a
 * daemon thread, so it does not keep the program alive.
 */
public class mantenerConexionActiva extends Thread {

    private Connection conn = null;

    public mantenerConexionActiva(Connection conn) {
        this.conn = conn;
        setDaemon(true);
    }

    public void run() {
        while (true)
            try {
                sleep(300000L); // 5 minutos
                Statement stmt = conn.createStatement();
                try {
                    stmt.executeQuery("SELECT 1").close();
                } finally {
                    stmt.close();
                }
            }
            catch (InterruptedException e) {
                return;
            }
            catch (Exception e) {
                System.out.println(e);
            }
    }
}
