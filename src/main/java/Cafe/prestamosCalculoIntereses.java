/*
 * A Thread that copies FrameMain's connection at construction and, once started, sleeps in
 * one-hour steps forever, ignoring any exception.
 */
package Cafe;

import java.sql.Connection;

public class prestamosCalculoIntereses extends Thread{

  private Connection conn = null;
  private String idProductor = "";
    public prestamosCalculoIntereses(){

       conn = FrameMain.conn;
       idProductor = idProductor;
    }

    public void run(){

            while (true)
        try {

            sleep(3600000L); // 1 hora
        }
        catch(Exception e1){ }
    }

}
