/*
 * Shows option-pane dialogs whose parent is this Frame subclass. GetMessage picks the dialog kind
 * from a numeric type. GetBdMessage maps two specific database error codes to fixed Spanish texts.
 */
package Tools;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class ApplicationMessages extends Frame {
    /**
     * Tipo 1, 2 and 3 show error, warning and information messages and always return true. Tipo 4
     * asks a yes/no question and returns true only when Yes is chosen, so closing the dialog
     * counts as No. Any other Tipo shows nothing and returns false.
     */
    public boolean GetMessage(String Mensaje, int Tipo, String TituloVentana) {
        int val = 0;

        if (Tipo == 1) {
            JOptionPane.showMessageDialog(this, Mensaje, TituloVentana, JOptionPane.ERROR_MESSAGE);
            return true;
        }
        if (Tipo == 2) {
            JOptionPane.showMessageDialog(this, Mensaje, TituloVentana,
                    JOptionPane.WARNING_MESSAGE);
            return true;
        }
        if (Tipo == 3) {
            JOptionPane.showMessageDialog(this, Mensaje, TituloVentana,
                    JOptionPane.INFORMATION_MESSAGE);
            return true;
        }

        if (Tipo == 4) {
            val = JOptionPane.showConfirmDialog(this, Mensaje,
                    TituloVentana, JOptionPane.YES_NO_OPTION);
            if (val == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }
        return false;
    }
    
    /**
     * Only code 1451 (deleting a row that other tables still reference) and code 1062 (inserting a
     * row that already exists) produce a dialog. Any other code returns silently.
     */
    public void GetBdMessage (int TipoError){
        
        if (TipoError == 1451){
            JOptionPane.showMessageDialog(this,
                                          "Error en la Eliminacion del Registro.\n\nComentario:" +
                                          "\nEl Registro que usted esta intentando eliminar tiene registros relacionados" +
                                          "\nen otras tablas de la Base de datos.",
                                          "Error de Base de Datos", JOptionPane.ERROR_MESSAGE);
        }
        
         if (TipoError == 1062){
            JOptionPane.showMessageDialog(this,
                                          "Error en la Insercion del Registro.\n\nComentario:" +
                                          "\nEl Registro que usted esta intentando ingresar ya se encuentra en la Base de datos.",
                                          "Error de Base de Datos", JOptionPane.ERROR_MESSAGE);
        }
        
    }

}
