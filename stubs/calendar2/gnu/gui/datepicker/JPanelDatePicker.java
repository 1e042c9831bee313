// Stand-in for calendar2.gnu.gui.datepicker.JPanelDatePicker, which no registry serves; written from this program's callers.
package calendar2.gnu.gui.datepicker;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** A text field holding a date in the given pattern and a button that picks it from a calendar. */
public class JPanelDatePicker extends JPanel {
    private final SimpleDateFormat format;
    private final JLabel label = new JLabel();
    private final JTextField textField = new JTextField();
    public JButton jButton1 = new JButton("...");

    public JPanelDatePicker(String pattern) {
        super(new BorderLayout());
        format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        label.setPreferredSize(new Dimension(0, 0));
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.setPreferredSize(new Dimension(22, 20));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                elegirFecha();
            }
        });
        add(label, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);
        add(jButton1, BorderLayout.EAST);
    }

    private void elegirFecha() {
        Date actual;
        try {
            actual = format.parse(textField.getText());
        } catch (Exception e) {
            actual = new Date();
        }
        final JCalendar calendar = new JCalendar(actual);
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Fecha", Dialog.ModalityType.APPLICATION_MODAL);
        JButton aceptar = new JButton("Aceptar");
        aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textField.setText(format.format(calendar.getDate()));
                dialog.dispose();
            }
        });
        dialog.getContentPane().add(calendar, BorderLayout.CENTER);
        dialog.getContentPane().add(aceptar, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(aceptar);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public void setTextFieldEditable(boolean editable) {
        textField.setEditable(editable);
    }

    public void setTextFieldEnabled(boolean enabled) {
        textField.setEnabled(enabled);
    }

    public void setLabelPreferedSize(Dimension size) {
        label.setPreferredSize(size);
    }

    public void setTextFont(Font font) {
        textField.setFont(font);
    }

    public void setButtonEnabled(boolean enabled) {
        jButton1.setEnabled(enabled);
    }

    public void setButtonVisible(boolean visible) {
        jButton1.setVisible(visible);
    }
}
