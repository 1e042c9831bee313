/*
 * Edits one export process line for an exportacionesNuevo window. The constructor fills three
 * lookup combos from the database and, when given an existing bean, preselects its values and
 * copies its producer, sacks and price into the fields. The small button opens ListaProductores to
 * fill the two read-only producer fields. Guardar checks the form, writes each field back into the
 * bean and hands it to the parent. A null bean means a new line, which is created on save and
 * added to the parent; a non-null bean is changed in place and the parent table is only redrawn.
 */
package Cafe;

import Beans.beanCafExportacionesDetalleProcesos;
import Beans.beansGenericoString;

import Listas.ListaProductores;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

public class exportacionesDetalleProcesosNuevo extends JFrame {

    private JPanel jPanel1 = new JPanel();
    private XYLayout xYLayout2 = new XYLayout();
    private JPanel jPanel3 = new JPanel();
    private XYLayout xYLayout3 = new XYLayout();
    private JButton jButton5 = new JButton();
    private JButton jButton1 = new JButton();
    Icon guardar = new ImageIcon(this.getClass().getResource(FrameMain.Gt.IMAGEN_GUARDAR));
    private JComboBox idTipo = new JComboBox();
    private JComboBox idTipoCafe = new JComboBox();
    private JComboBox idTipoProcesoExportacion = new JComboBox();
    private JTextField idProductor = new JTextField();
    private JTextField nombreProductor = new JTextField();
    private JTextField sacos = new JTextField();
    private JTextField precio = new JTextField();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private ApplicationMessages Ap = new ApplicationMessages();
    private GeneralTools Gt = new GeneralTools();
    private Connection conn = null;
    /**
     * Window that receives a new line through addRowBeanDetalleProcesos and is told to redraw
     * through fireTableDetalleProcesos.
     */
    private exportacionesNuevo parent = null;
    /**
     * Null while creating a line; the save handler replaces it with a new bean, and its null check
     * is what tells a new line from an edit.
     */
    private beanCafExportacionesDetalleProcesos bean = null;

    public exportacionesDetalleProcesosNuevo(exportacionesNuevo parent, Connection conn, String id, String usuario,
                                             beanCafExportacionesDetalleProcesos bean) {
        try {
            this.parent = parent;
            this.conn = conn;
            this.bean = bean;
            jbInit();
            this.setIconImage(GeneralTools.iconoFrame);
            Gt.centerFrame(this);
            // The combos are filled before the bean values are selected, since setSelectedItem can
            // only pick an item already in the list; the save checks treat index 0 as no choice,
            // so the "-- Elija --" text is expected there.
            Gt.loadTiposExportaciones(conn, idTipo, "-- Elija --");
            Gt.loadTiposCafes(conn, idTipoCafe, "-- Elija --", "'T'");
            Gt.loadCafExportacionesTipoProcesos(conn, idTipoProcesoExportacion, "-- Elija --");
            if (bean != null) {
                // setSelectedItem finds the stored item through beansGenericoString.equals, which
                // compares only ids, so a blank name is enough; numeric ids go through
                // String.valueOf to match the text ids, e.g. tipo de cafe 7 becomes "7".
                idTipo.setSelectedItem(new beansGenericoString(bean.getIdTipo(), ""));
                idTipoCafe.setSelectedItem(new beansGenericoString(String.valueOf(bean.getIdTipoCafe()), ""));
                idTipoProcesoExportacion.setSelectedItem(new beansGenericoString(String.valueOf(bean.getIdTipoProcesoExportacion()), ""));
                idProductor.setText(String.valueOf(bean.getIdProductor()));
                nombreProductor.setText(bean.getNombreProductor());
                sacos.setText(String.valueOf(bean.getSacos()));
                precio.setText(String.valueOf(bean.getPrecio()));
            }
        } catch (Exception e) {
            // Any failure while loading leaves the window open but disables Guardar, so a
            // half-filled form cannot be saved.
            e.printStackTrace();
            jButton5.setEnabled(false);
            Ap.GetMessage("No se pudieron cargar los datos del proceso.", 1, "");
        }
    }

    private void jbInit() throws Exception {
        this.setSize(new Dimension(398, 268));
        this.getContentPane().setLayout(null);
        this.setTitle("Proceso de Exportacion");
        jPanel1.setBounds(new Rectangle(5, 5, 380, 155));
        jPanel1.setLayout(xYLayout2);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setBounds(new Rectangle(5, 165, 380, 65));
        jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jPanel3.setLayout(xYLayout3);
        jButton5.setIcon(guardar);
        jButton5.setText("Guardar");
        jButton5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton5.setMargin(new Insets(2, 2, 2, 2));
        jButton5.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton5_actionPerformed(e);
                }
            });
        jButton1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jButton1_actionPerformed(e);
                }
            });
        jLabel1.setText("Tipo Exportacion:");
        jLabel1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel2.setText("Tipo de Cafe:");
        jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel3.setText("Tipo Proceso:");
        jLabel3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel4.setText("Productor:");
        jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel5.setText("Sacos:");
        jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jLabel6.setText("Precio:");
        jLabel6.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipo.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoCafe.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idTipoProcesoExportacion.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        idProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        // Both producer fields are read-only, so their text comes only from the bean or from the
        // ListaProductores dialog.
        idProductor.setEditable(false);
        nombreProductor.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        nombreProductor.setEditable(false);
        sacos.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        precio.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
        jPanel1.add(jLabel1, new XYConstraints(3, 8, 110, 15));
        jPanel1.add(idTipo, new XYConstraints(113, 3, 255, 20));
        jPanel1.add(jLabel2, new XYConstraints(3, 33, 110, 15));
        jPanel1.add(idTipoCafe, new XYConstraints(113, 28, 255, 20));
        jPanel1.add(jLabel3, new XYConstraints(3, 58, 110, 15));
        jPanel1.add(idTipoProcesoExportacion, new XYConstraints(113, 53, 255, 20));
        jPanel1.add(jLabel4, new XYConstraints(3, 83, 110, 15));
        jPanel1.add(idProductor, new XYConstraints(113, 78, 50, 20));
        jPanel1.add(jButton1, new XYConstraints(166, 78, 25, 20));
        jPanel1.add(nombreProductor, new XYConstraints(194, 78, 174, 20));
        jPanel1.add(jLabel5, new XYConstraints(3, 108, 110, 15));
        jPanel1.add(sacos, new XYConstraints(113, 103, 85, 20));
        jPanel1.add(jLabel6, new XYConstraints(3, 133, 110, 15));
        jPanel1.add(precio, new XYConstraints(113, 128, 85, 20));
        jPanel3.add(jButton5, new XYConstraints(5, 5, 55, 50));
        this.getContentPane().add(jPanel3, null);
        this.getContentPane().add(jPanel1, null);
    }

    private void jButton1_actionPerformed(ActionEvent e) {
        // Only idProductor and nombreProductor are passed as targets; the four other text fields
        // are new and never read afterwards, so anything written to them is dropped.
        ListaProductores lp = new ListaProductores(this, "", true, conn, idProductor, nombreProductor, new JTextField(),
                                                   new JTextField(), new JTextField(), new JTextField());
        lp.setVisible(true);
    }

    private void jButton5_actionPerformed(ActionEvent e) {
        // Checks run in form order and stop at the first failure with one message; nothing is
        // written to the bean until all of them pass.
        if (idTipo.getSelectedIndex() == 0) {
            Ap.GetMessage("Debe de seleccionar el tipo de exportacion.", 1, "");
            return;
        }
        if (idTipoCafe.getSelectedIndex() == 0) {
            Ap.GetMessage("Debe de seleccionar el tipo de cafe.", 1, "");
            return;
        }
        if (idTipoProcesoExportacion.getSelectedIndex() == 0) {
            Ap.GetMessage("Debe de seleccionar el tipo de proceso.", 1, "");
            return;
        }
        if (idProductor.getText().length() == 0) {
            Ap.GetMessage("Debe de seleccionar el productor.", 1, "");
            return;
        }
        // Commas are removed before the check and again before parsing, so a typed "1,250.50" is
        // tested and stored as 1250.5.
        if (!Gt.IsCurrency(sacos.getText().replaceAll(",", ""))) {
            Ap.GetMessage("La cantidad de sacos no es valida.", 1, "");
            return;
        }
        if (!Gt.IsCurrency(precio.getText().replaceAll(",", ""))) {
            Ap.GetMessage("El precio no es valido.", 1, "");
            return;
        }
        // A new bean is created only after every check passes, so a failed check or closing the
        // window leaves bean null and adds nothing.
        boolean nuevo = (bean == null);
        if (nuevo)
            bean = new beanCafExportacionesDetalleProcesos();
        // The casts rely on the combos holding beansGenericoString items, and the index checks
        // above ensure none of them is on the placeholder.
        beansGenericoString tipo = (beansGenericoString)idTipo.getSelectedItem();
        beansGenericoString tipoCafe = (beansGenericoString)idTipoCafe.getSelectedItem();
        beansGenericoString proceso = (beansGenericoString)idTipoProcesoExportacion.getSelectedItem();
        bean.setIdTipo(tipo.getId());
        bean.setNombreTipo(tipo.getNombre());
        // Tipo de cafe and proceso ids are stored as integers, so their combo ids must be digit
        // strings; the export type id stays a string.
        bean.setIdTipoCafe(Integer.valueOf(tipoCafe.getId()));
        bean.setNombreTipoCafe(tipoCafe.getNombre());
        bean.setIdTipoProcesoExportacion(Integer.valueOf(proceso.getId()));
        bean.setNombreTipoProcesoExportacion(proceso.getNombre());
        // The length check above tests the raw text, while this parse trims it first.
        bean.setIdProductor(Integer.valueOf(idProductor.getText().trim()));
        bean.setNombreProductor(nombreProductor.getText());
        bean.setSacos(Double.valueOf(sacos.getText().replaceAll(",", "")));
        bean.setPrecio(Double.valueOf(precio.getText().replaceAll(",", "")));
        // Only a new line gets precioPromedio, set equal to the entered precio, and only a new
        // line is added to the parent; an edited bean keeps its earlier precioPromedio even when
        // precio changes.
        if (nuevo) {
            bean.setPrecioPromedio(bean.getPrecio());
            parent.addRowBeanDetalleProcesos(bean);
        }
        // The parent table is redrawn for both new and edited lines; an edit changes the passed-in
        // bean object itself rather than adding a copy.
        parent.fireTableDetalleProcesos();
        this.dispose();
    }
}
