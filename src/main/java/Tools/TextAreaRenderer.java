/*
 * Renders table cells as word-wrapping text areas and tints them by account type. A row whose
 * account id is in the IVA list is painted light blue, a row whose account is in the bank list
 * yellow, and any other row white. The account id of each row is read from a flat vector that
 * holds six entries per row, at position row*6+1. A row also takes the colour of the row just
 * above it when that row's account matched, so one IVA or bank line shades a pair of rows, and IVA
 * matches take precedence over bank matches. The same instance is returned for every cell, which
 * is why each call resets text, font and background.
 */
package Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class TextAreaRenderer extends JTextArea implements TableCellRenderer
{
    /**
     * Six entries per table row, with the account id at index row*6+1. A table row beyond the
     * vector's size throws ArrayIndexOutOfBoundsException from elementAt.
     */
    private Vector columns = new Vector();
    private Color colorIva = new Color(191,207,240);
    private Color colorBanco = new Color(255,255,102);
    private Connection conn = null;
    private Vector idCuentasIva = new Vector();
    private Vector idCuentasBanco = new Vector();
    private GeneralTools Gt = new GeneralTools();
    private String idEmpresa = "";
    
    /**
     * The vectors are kept by reference, so later changes the caller makes to the row data or to
     * either account list take effect on the next repaint.
     */
    public TextAreaRenderer(Connection conn, String idEmpresa, Vector columns, Vector idCuentasIva, Vector idCuentasBanco) 
    {
        this.columns = columns;
        this.conn = conn;
        this.idEmpresa = idEmpresa;
       
        setLineWrap(true);
        this.idCuentasIva = idCuentasIva;
        this.idCuentasBanco = idCuentasBanco;
        setWrapStyleWord(true);
        setFont(new Font("Tahoma", Font.PLAIN, 13));
    }

    public Component getTableCellRendererComponent(JTable jTable,
    Object obj,
    boolean isSelected,
    boolean hasFocus,
    int row, int column)
    {       
           
        
         // Values must be Strings or null; anything else throws ClassCastException.
         String Texto= (String)obj;
        
        
        
        // First pass picks the background in this priority order: current row IVA, previous row
        // IVA, current row bank, previous row bank, otherwise white. Example: if row 3 holds an
        // IVA account and row 4 an account in neither list, row 4 is still painted IVA blue
        // because row 3 matched.
        if(validarCuentaIva(columns.elementAt((row*6) + 1).toString()) == true)
        {
            setText(Texto);
            setFont(new Font("Tahoma", Font.PLAIN, 13));
            setBackground(colorIva);
        }
        else
        {
            // Row 0 has no row above it, so it checks only its own account.
            if(row > 0)
            {
                if(validarCuentaIva(columns.elementAt(((row -1)*6) + 1).toString()) == true)
                {
                    setText(Texto);
                    setFont(new Font("Tahoma", Font.PLAIN, 13));
                    setBackground(colorIva);
                }
                else
                {
                   if(validarCuentaBanco(columns.elementAt((row*6) + 1).toString()) == true)
                   {
                        setText(Texto);
                        setFont(new Font("Tahoma", Font.PLAIN, 13));
                        setBackground(colorBanco);     
                   }
                   else
                   {
                        if(row > 0)
                        {
                            if(validarCuentaBanco(columns.elementAt(((row -1)*6) + 1).toString()) == true)
                            {
                                setText(Texto);
                                setFont(new Font("Tahoma", Font.PLAIN, 13));
                                setBackground(colorBanco);
                            }
                            else 
                            {
                                setText(Texto);
                                setFont(new Font("Tahoma", Font.PLAIN, 13));
                                setBackground(Color.WHITE);
                            }
                        }
                   }
                }
            }
            else
            {
               if(validarCuentaBanco(columns.elementAt((row*6) + 1).toString()) == true)
               {
                    setText(Texto);
                    setFont(new Font("Tahoma", Font.PLAIN, 13));
                    setBackground(colorBanco);     
               }
               else
               {
                    setText(Texto);
                    setFont(new Font("Tahoma", Font.PLAIN, 13));
                    setBackground(Color.WHITE);
               }
            }
        }
        
        
        
        
        // Second pass: a selected cell replaces the background with the table's selection colours.
        // An unselected cell repeats the first pass and also sets black text, which clears a
        // selection foreground left on this shared component by an earlier call.
        if (isSelected) 
        {
            setForeground(jTable.getSelectionForeground());
            setBackground(jTable.getSelectionBackground());
        }
        else 
        {
            if(validarCuentaIva(columns.elementAt((row*6) + 1).toString()) == true)
            {
                setText(Texto);
                setForeground(Color.BLACK);
                setFont(new Font("Tahoma", Font.PLAIN, 13));
                setBackground(colorIva);
            }
            else
            {
                if(row > 0)
                {
                    if(validarCuentaIva(columns.elementAt(((row -1)*6) + 1).toString()) == true)
                    {
                        setText(Texto);
                        setForeground(Color.BLACK);
                        setFont(new Font("Tahoma", Font.PLAIN, 13));
                        setBackground(colorIva);
                    }
                    else
                    {
                       if(validarCuentaBanco(columns.elementAt((row*6) + 1).toString()) == true)
                       {
                            setText(Texto);
                            setForeground(Color.BLACK);
                            setFont(new Font("Tahoma", Font.PLAIN, 13));
                            setBackground(colorBanco);     
                       }
                       else
                       {
                            if(row > 0)
                            {
                                if(validarCuentaBanco(columns.elementAt(((row -1)*6) + 1).toString()) == true)
                                {
                                    setText(Texto);
                                    setForeground(Color.BLACK);
                                    setFont(new Font("Tahoma", Font.PLAIN, 13));
                                    setBackground(colorBanco);
                                }
                                else 
                                {
                                    setText(Texto);
                                    setForeground(Color.BLACK);
                                    setFont(new Font("Tahoma", Font.PLAIN, 13));
                                    setBackground(Color.WHITE);
                                }
                            }
                       }
                    }
                }
                else
                {
                   if(validarCuentaBanco(columns.elementAt((row*6) + 1).toString()) == true)
                   {
                        setText(Texto);
                        setForeground(Color.BLACK);
                        setFont(new Font("Tahoma", Font.PLAIN, 13));
                        setBackground(colorBanco);     
                   }
                   else
                   {
                        setText(Texto);
                        setForeground(Color.BLACK);
                        setFont(new Font("Tahoma", Font.PLAIN, 13));
                        setBackground(Color.WHITE);
                   }
                }
            }
            
            
        }
        return this;
    }
    
    
    /**
     * Linear scan using String.equals, so a list element that is not a String never matches. Any
     * exception, such as a null list, is printed and treated as no match.
     */
    private boolean validarCuentaIva(String Cuenta)
    {
        try
        {
            boolean band = false;
            for(int i=0; i<idCuentasIva.size(); i++)
            {
                if(Cuenta.equals(idCuentasIva.elementAt(i)))
                {
                    band = true;
                }
            }
            return band;
        }
         catch(Exception e)
        {
            System.out.println(e);
            return false;
        }
    }
    
    /**
     * Same scan as validarCuentaIva, run against the bank account list.
     */
    private boolean validarCuentaBanco(String Cuenta)
    {
       try
       {
            boolean band = false;
            for(int i=0; i<idCuentasBanco.size(); i++)
            {
                if(Cuenta.equals(idCuentasBanco.elementAt(i)))
                {
                    band = true;
                }
            }
            return band;
        }
        catch(Exception e)
        {
            System.out.println(e);
            return false;
        }
    }
    
    
}
