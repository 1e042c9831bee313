package Cafe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to jButton3_actionPerformed, the delete handler.
 */
class prestamosAdministrador$10 implements ActionListener {
  final prestamosAdministrador prestamos;
  
  prestamosAdministrador$10(prestamosAdministrador administrador) {
    prestamos = administrador;
  }
  
  public void actionPerformed(ActionEvent e) {
    prestamos.jButton3_actionPerformed(e);
  }
}
