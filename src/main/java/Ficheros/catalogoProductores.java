/*
 * A window that lists producers from CAF_PRODUCTORES, filtered by a name fragment and an
 * active/inactive status, and shows the picked producer's record in a form. Next to the form are
 * two tables for the harvest in FrameMain.idCosecha: credit lines and farm projections. Picking a
 * row in the list runs SelectValue, which fills the form and puts the code into Campo1. The two
 * detail loaders read that Campo1 value, so it must be set before they run. The edit and delete
 * buttons switch the form into a mode whose confirm button writes the data. Those writes run
 * inside a transaction, and afterwards the list is reloaded. Each of the three tables shows a flat
 * Vector through its own AbstractTableModel.
 */
package Ficheros;

import Cafe.FrameMain;

import Tools.ApplicationMessages;
import Tools.GeneralTools;
import Tools.TextAreaRenderer5;
import Tools.TextFieldEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import oracle.jdeveloper.layout.XYConstraints;
import oracle.jdeveloper.layout.XYLayout;

/**
 * The content pane has a null layout, so every top-level component is placed with setBounds. The
 * inner panels use XYLayout with fixed coordinates.
 */
public class catalogoProductores extends JFrame {
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable jTable1 = new JTable();
  /**
   * Taken from FrameMain.conn in the constructor. Every query and update in this window uses it.
   */
  private Connection conn = null;
  public Object[] EncabezadosColumnas = {"Codigo", "Nombre de Cliente" };
  public Object[][] data ;
  DefaultTableModel dtm = new DefaultTableModel();
  Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
  /**
   * Set to true by the list's selection listener and reset by CleanDetail. The edit and delete
   * buttons only change mode while it is true; otherwise they show a message.
   */
  public boolean SelectedItem = false;
  private JLabel jLabel2 = new JLabel();
  private JTextField Campo2 = new JTextField();
  private JTextField Campo1 = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private JButton jButton5 = new JButton();
  ApplicationMessages Ap = new ApplicationMessages();
  GeneralTools Gt = new GeneralTools();
  private JPanel jPanel1 = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JPanel jPanel2 = new JPanel();
  private XYLayout xYLayout2 = new XYLayout();
  private JTextField IdCuenta = new JTextField();
  /**
   * Flat storage for the producer list, two entries per row: ID_PRODUCTOR, then NOMBRE_PRODUCTOR.
   * LoadTable refills it.
   */
  Vector columns = new Vector();
  Vector Nombrecolumns = new Vector();
  /**
   * Reads the flat columns vector as a two-column grid. Cell (row, col) is element 2*row+col, so
   * row 3, column 1 is element 7, and the row count is the element count halved. No cell can be
   * edited.
   */
  TableModel dataModel = new AbstractTableModel() 
    {
        public int getColumnCount() { return 2; }
        public int getRowCount() { return columns.size()/2;}
        public Object getValueAt(int row, int col) {return columns.elementAt(2*row+col);}
        public String getColumnName(int column) {return Nombrecolumns.elementAt(column).toString();}
        public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
        public boolean isCellEditable(int row, int col){return false;}
	public void setValueAt(Object aValue,int row, int column){ columns.add(aValue);}

    };
  /**
   * Flat storage for the credit-line table, four entries per row: line name, interest, limit and
   * ID_LINEA_CREDITO. LoadTableLineasCredito fills it and Actualizar reads it.
   */
  Vector columns2 = new Vector();
  Vector Nombrecolumns2 = new Vector();
  /**
   * Reads columns2 as a four-column grid at index 4*row+col. For example, row 2, column 1 is
   * element 9.
   */
  TableModel dataModel2 = new AbstractTableModel() {
        public int getColumnCount() { return 4; }
        public int getRowCount() { return columns2.size()/4;}
        public Object getValueAt(int row, int col) {return columns2.elementAt(4*row+col);}
        public String getColumnName(int column) {return Nombrecolumns2.elementAt(column).toString();}
        public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
        // Only interest and limit can be edited, and only while Campo2 is editable.
        // SetEditableUpdate turns that on, so the table can be changed only in update mode.
        public boolean isCellEditable(int row, int col){
            if((col == 1 || col==2)&&Campo2.isEditable())return true;
            else return false;
        }
	// Strips thousands separators and checks the text with IsCurrency before storing anything.
	// Invalid input shows a message and leaves the old value. Valid input is parsed, passed
	// through FormatValue("#.##") and written into the flat vector at row*4+column. For example,
	// "1,250.5" is checked and parsed as 1250.5.
	public void setValueAt(Object aValue,int row, int column){
            if(!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",",""))) {
                FrameMain.Ap.GetMessage("El valor digitado no es valido",1,"");
                return;
            }
            columns2.setElementAt(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(aValue.toString().replaceAll(",",""))), row*jTable2.getModel().getColumnCount()+column);
            // Tells the table that only this cell changed, so it repaints that cell.
            fireTableCellUpdated(row,column);
        }

    };

  Vector columns3 = new Vector();
  Vector Nombrecolumns3 = new Vector();
  /**
   * Projection model with three elements per row: farm name, projection and ID_FINCA. Cell (row,
   * col) is at 3*row+col. LoadTableProyecciones always appends one extra "Total:" row at the end.
   */
  TableModel dataModel3 = new AbstractTableModel() 
  {
        public int getColumnCount() { return 3; }
        public int getRowCount() { return columns3.size()/3;}
        public Object getValueAt(int row, int col) {return columns3.elementAt(3*row+col);}
        public String getColumnName(int column) {return Nombrecolumns3.elementAt(column).toString();}
        public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
        // Only the projection column can be edited, and, as in the credit-line table, only while
        // Campo2 is editable.
        public boolean isCellEditable(int row, int col){ 
            if(col==1&&Campo2.isEditable())return true;
            else return false;
        }
	// Same check and formatting as the credit-line model, with a stride of three. Row 1, column 1
	// lands at element 4. Actualizar skips the final Total row, so a value typed into that row is
	// not written.
	public void setValueAt(Object aValue,int row, int column){
            if(!FrameMain.Gt.IsCurrency(aValue.toString().replaceAll(",",""))) {
                FrameMain.Ap.GetMessage("El valor digitado no es valido",1,"");
                return;
            }
            columns3.setElementAt(FrameMain.Gt.FormatValue("#.##",Double.parseDouble(aValue.toString().replaceAll(",",""))), row*jTable3.getModel().getColumnCount()+column);
            fireTableCellUpdated(row,column);
        }

    };
  private JPanel jPanel3 = new JPanel();
  private XYLayout xYLayout3 = new XYLayout();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextArea Campo3 = new JTextArea();
  private JTextField Campo4 = new JTextField();
  private JTextField Campo7 = new JTextField();
  private JTextField Campo9 = new JTextField();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JLabel jLabel8 = new JLabel();
  private JLabel jLabel10 = new JLabel();
  private JLabel jLabel11 = new JLabel();
  private JTextField Campo8 = new JTextField();
  private JLabel jLabel12 = new JLabel();
  private JTextField Campo10 = new JTextField();
  private JTextField Campo15 = new JTextField();
  private JLabel jLabel16 = new JLabel();
  private JComboBox Campo16 = new JComboBox();
  private JLabel jLabel17 = new JLabel();
  private JComboBox Campo19 = new JComboBox();
  private JLabel jLabel110 = new JLabel();
  private String IdEmpresa = "";
  private JTextField Campo111 = new JTextField();
  private JLabel jLabel111 = new JLabel();
  private JTextField Campo110 = new JTextField();
  private JLabel jLabel112 = new JLabel();
  private JTextField Campo18 = new JTextField();
  private JTextField Campo17 = new JTextField();
  private JLabel jLabel19 = new JLabel();
  private JLabel jLabel18 = new JLabel();
  private JTextField Campo116 = new JTextField();
  private JLabel jLabel117 = new JLabel();
  private JScrollPane jScrollPane3 = new JScrollPane();
  private JTable jTable2 = new JTable();
  private JLabel jLabel113 = new JLabel();
  private JComboBox aplicarRetencion2 = new JComboBox();
  private JTabbedPane jTabbedPane1 = new JTabbedPane();
  private JScrollPane jScrollPane4 = new JScrollPane();
  private JTable jTable3 = new JTable();
  private JTabbedPane jTabbedPane2 = new JTabbedPane();
  private JPanel jPanel4 = new JPanel();
  private XYLayout xYLayout4 = new XYLayout();
  private JLabel jLabel9 = new JLabel();
  private JTextField nombreBusqueda = new JTextField();
  private JComboBox estadoBusqueda = new JComboBox();
  private JLabel jLabel13 = new JLabel();

  /**
   * Builds the components, then loads the list. The combo items are added after jbInit has
   * attached the estadoBusqueda listener. Adding "Activo" to the empty combo selects it, which
   * fires that listener, so LoadTable already runs once before the explicit call.
   */
  public catalogoProductores() {
    try {
      conn = FrameMain.conn;
      jbInit();
      this.setIconImage(GeneralTools.iconoFrame);
      estadoBusqueda.addItem("Activo");
      estadoBusqueda.addItem("Inactivo");
      LoadTable();
      FrameMain.Gt.centerFrame(this);
      // Both detail loaders bind Campo1 as the producer code. Putting "0" there lets them run once
      // and install the table models, headers, widths, renderers and editors before any producer
      // is picked. Campo1 is then emptied so no producer seems to be chosen.
      Campo1.setText("0");
      LoadTableLineasCredito();
      LoadTableProyecciones();
      Campo1.setText("");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the three areas: the filter tab at the top, the producer list on the left, and the
   * tabbed form with the detail tables on the right. Below the tabs are the confirm panel and the
   * action-button panel. It also wires every listener.
   */
  private void jbInit() throws Exception {
    Icon Delete = new ImageIcon(getClass().getResource(Gt.IMAGEN_BORRAR_FICHEROS));
    Icon Edit = new ImageIcon(getClass().getResource(Gt.IMAGEN_EDITAR_FICHEROS));
    Icon New = new ImageIcon(getClass().getResource(Gt.IMAGEN_NUEVO_FICHEROS));
    Icon Ok = new ImageIcon(getClass().getResource(Gt.IMAGEN_OK_FICHEROS));
    jPanel4.setLayout(xYLayout4);
    jPanel4.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    // jButton1 confirms an update and jButton2 confirms a delete. Both get the same icon and the
    // same spot in jPanel3. The mode methods show one and hide the other, so the same place means
    // either "save" or "delete".
    jButton1.setIcon(Ok);
    jButton2.setIcon(Ok);
    this.getContentPane().setLayout(null);
    this.setSize(new Dimension(677, 643));
    this.setTitle("Fichero de Productores");
    jPanel3.setLayout(xYLayout3);
    jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setLayout(xYLayout1);
    jScrollPane1.setBounds(new Rectangle(5, 80, 320, 530));
    jPanel2.setLayout(xYLayout2);
    jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTable1_mouseClicked(e);
      }
    });
    jLabel2.setText("Código:");
    jLabel2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jButton1.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton1.setEnabled(false);
    jButton2.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
    jButton2.setEnabled(false);
    // The blank first item is index 0 in each of these combos. jButton1 treats index 0 as "nothing
    // chosen" and refuses to save.
    Campo16.addItem("");
    Campo16.addItem("Activo");
    Campo16.addItem("Inactivo");
    Campo19.addItem("");
    Campo19.addItem("Si");
    Campo19.addItem("No");
    Campo19.addItem("Na");
  
jPanel1.add(aplicarRetencion2,  new XYConstraints(88, 318, 55, 20));
  jPanel1.add(jLabel113,   new XYConstraints(3, 323, 85, 15));

jPanel1.add(jLabel117,   new XYConstraints(148, 348, 80, 15));
    jPanel1.add(Campo116,  new XYConstraints(228, 343, 95, 20));
    jPanel1.add(jLabel18,  new XYConstraints(3, 273, 80, 15));
    jPanel1.add(jLabel19,  new XYConstraints(3, 298, 80, 15));
    jPanel1.add(Campo17,   new XYConstraints(88, 268, 235, 20));
    jPanel1.add(Campo18,   new XYConstraints(88, 293, 235, 20));
    jPanel1.add(jLabel112,     new XYConstraints(3, 98, 80, 15));
    jPanel1.add(Campo110,    new XYConstraints(88, 93, 235, 20));
    jPanel1.add(jLabel111,     new XYConstraints(3, 248, 80, 15));
    jPanel1.add(Campo111,   new XYConstraints(88, 243, 235, 20));
    jPanel1.add(jLabel110,  new XYConstraints(3, 348, 85, 15));
    jPanel1.add(Campo19,  new XYConstraints(88, 343, 55, 20));
    jPanel1.add(jLabel17,    new XYConstraints(3, 373, 50, 15));
    jPanel1.add(Campo16,    new XYConstraints(88, 368, 105, 20));
    jPanel1.add(jLabel16,   new XYConstraints(3, 223, 80, 15));
    jPanel1.add(Campo15,   new XYConstraints(88, 218, 100, 20));
    jPanel1.add(Campo10,   new XYConstraints(88, 193, 235, 20));
    jPanel1.add(jLabel12,     new XYConstraints(3, 198, 80, 15));
    jPanel1.add(Campo8,    new XYConstraints(223, 143, 100, 20));
    jPanel1.add(jLabel11,    new XYConstraints(198, 148, 35, 15));
    jPanel1.add(jLabel10,    new XYConstraints(3, 33, 50, 15));
    jPanel1.add(jLabel8,   new XYConstraints(3, 148, 100, 15));
    jPanel1.add(jLabel7,    new XYConstraints(3, 173, 50, 15));
    jPanel1.add(jLabel5,    new XYConstraints(3, 123, 80, 15));
    jPanel1.add(jLabel4,   new XYConstraints(3, 63, 60, 15));
    jPanel1.add(Campo9,   new XYConstraints(88, 168, 100, 20));
    jPanel1.add(Campo7,    new XYConstraints(88, 143, 100, 20));
    jPanel1.add(Campo4,    new XYConstraints(88, 118, 235, 20));
    jScrollPane2.getViewport().add(Campo3, null);
    jPanel1.add(jScrollPane2,    new XYConstraints(88, 53, 235, 35));
    jPanel1.add(Campo2,   new XYConstraints(88, 28, 235, 20));
    jPanel1.add(Campo1,    new XYConstraints(88, 3, 75, 20));
    jPanel1.add(jLabel2,    new XYConstraints(3, 8, 50, 15));
    jPanel2.add(jButton5, new XYConstraints(145, 5, 40, 30));
    jPanel2.add(jButton4, new XYConstraints(200, 5, 40, 30));
    jPanel2.add(jButton3, new XYConstraints(90, 5, 40, 30));
    // Both confirm buttons share these coordinates on purpose; only one of them is visible at a
    // time.
    jPanel3.add(jButton1,   new XYConstraints(145, 5, 40, 30));
    jPanel3.add(jButton2,  new XYConstraints(145, 5, 40, 30));
    jTabbedPane1.addTab("Datos Generales",jPanel1);
    jScrollPane3.getViewport().add(jTable2, null);
    jTabbedPane1.addTab("L. de Credito",jScrollPane3);
    jScrollPane4.getViewport().add(jTable3, null);
    jTabbedPane1.addTab("Proyecciones",jScrollPane4);
    jPanel4.add(jLabel13,  new XYConstraints(433, 13, 50, 15));
    jPanel4.add(estadoBusqueda,  new XYConstraints(488, 8, 155, 20));
    jPanel4.add(nombreBusqueda,  new XYConstraints(63, 8, 365, 20));
    jPanel4.add(jLabel9,  new XYConstraints(3, 13, 50, 15));
    jTabbedPane2.addTab("Filtros",jPanel4);
    this.getContentPane().add(jTabbedPane2, null);
    this.getContentPane().add(jTabbedPane1, null);
    this.getContentPane().add(jPanel3, null);
    this.getContentPane().add(jPanel2, null);
    jScrollPane1.getViewport().add(jTable1, null);
    this.getContentPane().add(jScrollPane1, null);
      ListSelectionModel rowSM = jTable1.getSelectionModel();
      jLabel117.setToolTipText("null");
      jLabel117.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel117.setText("Cod.Consejo:");
      Campo116.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo116.setEditable(false);
      jLabel18.setToolTipText("null");
      jLabel18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel18.setText("N.I.T.:");
      jLabel19.setToolTipText("null");
      jLabel19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel19.setText("D.U.I.:");
      Campo17.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo17.setEditable(false);
      Campo18.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo18.setEditable(false);
      jLabel112.setText("Depto:");
      jLabel112.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel112.setToolTipText("null");
      Campo110.setEditable(false);
      Campo110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel111.setToolTipText("null");
      jLabel111.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel111.setText("Giro:");
      Campo111.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo111.setEditable(false);
      jLabel110.setText("Gran Contrib.:");
      jLabel110.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo19.setEnabled(false);
      Campo19.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jButton4.setToolTipText("Eliminar Registro");
      jLabel17.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel17.setText("Activo:");
      Campo16.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo16.setEnabled(false);
      jButton3.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton3_actionPerformed(e);
        }
      });
      jButton2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton2_actionPerformed(e);
        }
      });
      jButton1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton1_actionPerformed(e);
        }
      });
      jButton4.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton4_actionPerformed(e);
        }
      });
      jButton5.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton5_actionPerformed(e);
        }
      });
      // The form starts read-only. Campo2's editable state also decides whether the detail table
      // cells can be edited.
      Campo2.setEditable(false);
      Campo1.setEditable(false);
      // Reacts only to the final selection event. It takes the code from column 0 of the lowest
      // selected row and loads that producer. It then marks a record as chosen and locks the form
      // again, which drops any edit or delete mode that was on.
      rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        ListSelectionModel lsm =
            (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            System.out.println("No rows are selected.");
        } else {
            TableModel model = jTable1.getModel();
            int selectedRow = lsm.getMinSelectionIndex();
            Object data = model.getValueAt(selectedRow, 0);
            SelectValue(data.toString());
            SelectedItem = true;
            SetNotEditable();
        }
      }
      });
      estadoBusqueda.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          estadoBusqueda_actionPerformed(e);
        }
      });
      jLabel13.setText("Estado:");
      jLabel13.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel9.setText("Nombre:");
      jLabel9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      nombreBusqueda.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      // The list is requeried after every released key, so the filter follows the text as it is
      // typed.
      nombreBusqueda.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
          nombreBusqueda_keyReleased(e);
        }
      });
      jTabbedPane2.setBounds(new Rectangle(5, 5, 660, 70));
      jTabbedPane2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTabbedPane1.setBounds(new Rectangle(330, 80, 340, 425));
      jTabbedPane1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jScrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jLabel113.setText("Aplic. Ret. 1.5:");
      jLabel113.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      aplicarRetencion2.setEnabled(false);
      aplicarRetencion2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jScrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jLabel16.setToolTipText("null");
      jLabel16.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel16.setText("No. Registro:");
      Campo15.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo15.setEditable(false);
      Campo10.setEditable(false);
      Campo10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel12.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jLabel12.setText("Email:");
      Campo9.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Campo9_actionPerformed(e);
        }
      });
      Campo8.setFont(new java.awt.Font("Verdana", Font.PLAIN, 11));
      Campo8.setEditable(false);
      jLabel11.setText("#2:");
      jLabel11.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      Campo3.setEditable(false);
      Campo4.setEditable(false);
      Campo7.setEditable(false);
      Campo9.setEditable(false);
      Campo3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo9.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel10.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel10.setText("Nombre:");
    jLabel8.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel8.setText("Telefono#1:");
    jLabel7.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel7.setText("Fax:");
    jLabel5.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel5.setText("Contacto:");
    jLabel4.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    jLabel4.setText("Direccion:");
      Campo3.setLineWrap(true);
      Campo3.setWrapStyleWord(true);
      jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jButton5.setToolTipText("Actualizar Registro");
      jButton3.setToolTipText("Ingresar Nuevo");
      Campo2.setToolTipText("null");
      jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      jPanel3.setBounds(new Rectangle(330, 510, 335, 45));
    Campo1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
    Campo2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      jPanel2.setBounds(new Rectangle(330, 560, 335, 50));
      jButton4.setIcon(Delete);
      jButton5.setIcon(Edit);
      jButton3.setIcon(New);
    // Same blank-first order as Campo16 and Campo19, so index 0 means no choice and CleanDetail
    // can select "".
    aplicarRetencion2.addItem("");
    aplicarRetencion2.addItem("Si");
    aplicarRetencion2.addItem("No");
  }

  private void jTable1_mouseClicked(MouseEvent e) {

  }

  /**
   * Rebuilds the producer list from the two filters. It then reinstalls the model and header
   * styling, because a structure change rebuilds the table's columns.
   */
  private void LoadTable(){
    try {
      // "1 = 1" lets each optional filter start with "and". The status filter uses the first
      // letter of the chosen item: "Activo" gives 'A' and "Inactivo" gives 'I'. Once the combo has
      // its items, the index is never negative, so this filter is always added.
      String sql = "select * from CAF_PRODUCTORES where 1 = 1 "+
                   (nombreBusqueda.getText().length()>0?"and NOMBRE_PRODUCTOR like ? ":"")+
                   (estadoBusqueda.getSelectedIndex()>=0?"and activo = '"+estadoBusqueda.getSelectedItem().toString().substring(0, 1)+"' ":"")+
                   "ORDER BY NOMBRE_PRODUCTOR";
      PreparedStatement stmt = conn.prepareStatement(sql);
      // The name is bound as %text%, so LIKE matches the fragment anywhere in the name. For
      // example, "ana" matches "Juana Pérez".
      if(nombreBusqueda.getText().length()>0) stmt.setString(1, "%"+nombreBusqueda.getText()+"%");
      ResultSet rs = stmt.executeQuery();
      // Clearing and refilling the shared vector keeps the two-entries-per-row layout that
      // dataModel expects.
      columns.removeAllElements();
      Nombrecolumns.removeAllElements();
      Nombrecolumns.add("Código");
      Nombrecolumns.add("Nombre");
      while(rs.next()) {
        columns.add(rs.getString("ID_PRODUCTOR"));
        columns.add(rs.getString("NOMBRE_PRODUCTOR"));
      }
      rs.close();
      stmt.close();
      jTable1.setModel(dataModel);
      ((AbstractTableModel)dataModel).fireTableStructureChanged();
      jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(40);
      jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(230);
      jTable1.setRowHeight(20);
      jTable1.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      // One bold, centred, grey renderer is used for every header cell of the list.
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(JLabel.CENTER);
      renderer.setBackground(new java.awt.Color(224, 223, 227));
      renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable1.getBorder());
      JTableHeader tj = jTable1.getTableHeader();
      tj.setDefaultRenderer(renderer);

    } catch(SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Loads the credit lines that the producer in Campo1 holds for the harvest FrameMain.idCosecha.
   * The rows are sorted by line name. Each row adds four entries to columns2. An empty Campo1 or
   * an unknown code gives an empty table.
   */
  private void LoadTableLineasCredito(){
    try (PreparedStatement stmt = conn.prepareStatement("select A.ID_LINEA_CREDITO,B.NOMBRE_LINEA_CREDITO,A.INTERES,A.LIMITE_APROBADO from "+
                                       "CAF_PRODUCTORES_LINEAS_CREDITO A, CAF_LINEAS_CREDITO B WHERE "+
                                       "A.ID_LINEA_CREDITO = B.ID_LINEA_CREDITO AND A.ID_PRODUCTOR = ? "+
                                       "AND A.ID_COSECHA = "+FrameMain.idCosecha+" "+
                                       "ORDER BY B.NOMBRE_LINEA_CREDITO")) {
      stmt.setString(1, Campo1.getText());
      ResultSet rs = stmt.executeQuery();
      columns2.removeAllElements();
      Nombrecolumns2.removeAllElements();
      // The first header shows FrameMain.nombreCosecha. The other headers are fixed, and the
      // fourth holds the line code that Actualizar uses to find the row.
      Nombrecolumns2.add(FrameMain.nombreCosecha);
      Nombrecolumns2.add("Interes");
      Nombrecolumns2.add("Limite");
      Nombrecolumns2.add("Codigo");
      while(rs.next()) {
        columns2.add(rs.getString("NOMBRE_LINEA_CREDITO"));
        // Interest and limit are stored as FormatValue("#.##") text. Actualizar later strips
        // commas from these strings before writing them back.
        columns2.add(Gt.FormatValue("#.##",rs.getDouble("interes")));
        columns2.add(Gt.FormatValue("#.##",rs.getDouble("limite_aprobado")));
        columns2.add(rs.getString("ID_LINEA_CREDITO"));
      }
      rs.close();
      stmt.close();
      jTable2.setModel(dataModel2);
      ((AbstractTableModel)dataModel2).fireTableStructureChanged();
      // Widths are set only for the first three columns; the code column keeps the default width.
      jTable2.getColumn(jTable2.getColumnName(0)).setPreferredWidth(165);
      jTable2.getColumn(jTable2.getColumnName(1)).setPreferredWidth(75);
      jTable2.getColumn(jTable2.getColumnName(2)).setPreferredWidth(75);

      // The editable interest and limit columns get the shared renderer and text-field editor.
      // Edits typed there reach dataModel2.setValueAt.
      jTable2.getColumn(jTable2.getColumnName(1)).setCellRenderer(new TextAreaRenderer5());
      jTable2.getColumn(jTable2.getColumnName(1)).setCellEditor(new TextFieldEditor());

      jTable2.getColumn(jTable2.getColumnName(2)).setCellRenderer(new TextAreaRenderer5());
      jTable2.getColumn(jTable2.getColumnName(2)).setCellEditor(new TextFieldEditor());
      jTable2.setRowHeight(20);
      jTable2.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(JLabel.CENTER);
      renderer.setBackground(new java.awt.Color(224, 223, 227));
      renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable2.getBorder());
      JTableHeader tj = jTable2.getTableHeader();
      tj.setDefaultRenderer(renderer);
      // No row is left selected after a reload.
      jTable2.clearSelection();
    }
    catch(SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Loads each farm projection of the producer in Campo1 for the current harvest. Farms are sorted
   * by name in descending order. It then adds a Total row, so the table always has at least one
   * row.
   */
  private void LoadTableProyecciones(){
    try (PreparedStatement stmt = conn.prepareStatement("select A.ID_FINCA,A.PROYECCION, B.nombre_finca from "+
                                       "CAF_fincas_PROYECCIONES A, CAF_fincas B, caf_cosechas c WHERE "+
                                       "A.id_finca = B.id_finca and   a.id_cosecha = c.id_cosecha AND   "+
                                       "b.id_productor = ? "+
                                       "and   a.id_cosecha = "+FrameMain.idCosecha+" "+
                                       "ORDER BY b.nombre_finca DESC")) {
      stmt.setString(1, Campo1.getText());
      ResultSet rs = stmt.executeQuery();
      columns3.removeAllElements();
      Nombrecolumns3.removeAllElements();
      Nombrecolumns3.add("Cosecha");
      Nombrecolumns3.add("Proyeccion");
      Nombrecolumns3.add("Codigo");
    // The total adds up the raw doubles from the database, not the formatted strings. For example,
    // projections of 100.5 and 200 give 300.5.
    double total=0;
      while(rs.next()) {
        columns3.add(rs.getString("nombre_finca"));
        columns3.add(Gt.FormatValue("#.##",rs.getDouble("PROYECCION")));
        columns3.add(rs.getString("ID_FINCA"));
    total+=rs.getDouble("PROYECCION");
      }
    // The Total row has an empty code. Actualizar's loop stops one row early, so this row is never
    // written.
    columns3.add("Total:");
    columns3.add(Gt.FormatValue("#.##",total));
    columns3.add("");
      rs.close();
      stmt.close();
      jTable3.setModel(dataModel3);
      ((AbstractTableModel)dataModel3).fireTableStructureChanged();
      jTable3.getColumn(jTable3.getColumnName(0)).setPreferredWidth(244);
      jTable3.getColumn(jTable3.getColumnName(1)).setPreferredWidth(75);

      // Only the projection column gets the editor. The farm name and code stay read-only to match
      // dataModel3.isCellEditable.
      jTable3.getColumn(jTable3.getColumnName(1)).setCellRenderer(new TextAreaRenderer5());
      jTable3.getColumn(jTable3.getColumnName(1)).setCellEditor(new TextFieldEditor());

      jTable3.setRowHeight(20);
      jTable3.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 13));
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(JLabel.CENTER);
      renderer.setBackground(new java.awt.Color(224, 223, 227));
      renderer.setFont(new java.awt.Font("Tahoma", Font.BOLD, 13));
      renderer.setBorder(jTable3.getBorder());
      JTableHeader tj = jTable3.getTableHeader();
      tj.setDefaultRenderer(renderer);
      jTable3.clearSelection();
    }
    catch(SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Fetches one producer by code and copies each column into its form field. Campo1 is set first,
   * so the two detail loaders called inside the loop query the same producer. If no row matches,
   * the form and the tables keep what they showed before.
   */
  public void SelectValue(String code) {
    try {
      String sql =
            "select A.*, (select intereses from caf_productores_intereses b where b.id_productor = a.id_productor and b.id_cosecha = "+FrameMain.idCosecha+") as acumulado, "+
                        "(select fecha from caf_productores_intereses b where b.id_productor = a.id_productor and b.id_cosecha = "+FrameMain.idCosecha+") as fecha "+
                        "FROM CAF_PRODUCTORES A WHERE  A.ID_PRODUCTOR = ?";
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, code);
      ResultSet rs = stmt.executeQuery();
      while(rs.next()) {
        Campo1.setText(rs.getString("ID_PRODUCTOR"));
        Campo2.setText(rs.getString("NOMBRE_PRODUCTOR"));
        Campo3.setText(rs.getString("direccion"));
        Campo4.setText(rs.getString("CONTACTO"));
        Campo7.setText(rs.getString("telefono1"));
        Campo8.setText(rs.getString("telefono2"));
        Campo9.setText(rs.getString("fax"));
        Campo10.setText(rs.getString("email"));
        Campo110.setText(rs.getString("departamento"));
      Campo116.setText(rs.getString("CODIGO_CONSEJO"));
        Campo111.setText(rs.getString("giro"));
        Campo15.setText(rs.getString("credito_fiscal"));
        Campo17.setText(rs.getString("NIT"));
        Campo18.setText(rs.getString("DUI"));
        Campo19.setSelectedItem(rs.getString("GRAN_CONTRIBUYENTE"));
        aplicarRetencion2.setSelectedItem(rs.getString("aplicar_retencion_2"));
        // A stored status of "A" shows as Activo; any other value shows as Inactivo.
        if(rs.getString("ACTIVO").equals("A"))Campo16.setSelectedItem("Activo");
        else Campo16.setSelectedItem("Inactivo");
        // This must run after Campo1 is set above, because both loaders bind Campo1 as the
        // producer code.
        LoadTableLineasCredito();
        LoadTableProyecciones();
      }
      rs.close();
      stmt.close();
    }
    catch(SQLException e) {
      System.out.println(e);
    }
  }
  /**
   * Update mode opens every form field except Campo1, which stays read-only because it is the key
   * in the WHERE clause. Making Campo2 editable also makes the interest, limit and projection
   * cells editable. The save button is shown and the delete button hidden.
   */
  private void SetEditableUpdate(){

      Campo2.setEditable(true);
      Campo3.setEditable(true);
      Campo4.setEditable(true);
      Campo7.setEditable(true);
      Campo9.setEditable(true);
      Campo8.setEditable(true);
      Campo10.setEditable(true);
      Campo110.setEditable(true);
      Campo111.setEditable(true);
      aplicarRetencion2.setEnabled(true);
    Campo116.setEditable(true);
      Campo15.setEditable(true);
      Campo17.setEditable(true);
      Campo18.setEditable(true);
      Campo19.setEnabled(true);
      Campo16.setEnabled(true);
    jButton1.setEnabled(true);
    jButton2.setEnabled(false);
    jButton1.setVisible(true);
    jButton2.setVisible(false);
  }
  /**
   * Delete mode locks all fields and the detail tables, because Campo2 is read-only. Only the
   * delete confirm button is shown and enabled.
   */
  private void SetEditableDelete(){
        Campo2.setEditable(false);
      Campo3.setEditable(false);
      Campo4.setEditable(false);
      Campo7.setEditable(false);
      Campo8.setEditable(false);
      Campo9.setEditable(false);
      Campo10.setEditable(false);
      Campo110.setEditable(false);
      Campo111.setEditable(false);
    Campo116.setEditable(false);
      Campo17.setEditable(false);
      Campo18.setEditable(false);
      Campo19.setEnabled(false);
      Campo15.setEditable(false);
      aplicarRetencion2.setEnabled(false);
      Campo16.setEnabled(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(true);
    jButton1.setVisible(false);
    jButton2.setVisible(true);
  }
  /**
   * The browsing state: everything is locked and both confirm buttons are disabled. jButton2 is
   * left visible, although it cannot be clicked.
   */
  private void SetNotEditable() {
        Campo2.setEditable(false);
      Campo3.setEditable(false);
      Campo4.setEditable(false);
    Campo116.setEditable(false);
      aplicarRetencion2.setEnabled(false);
      Campo7.setEditable(false);
      Campo8.setEditable(false);
      Campo9.setEditable(false);
      Campo10.setEditable(false);
      Campo110.setEditable(false);
      Campo111.setEditable(false);
      Campo17.setEditable(false);
      Campo18.setEditable(false);
      Campo19.setEnabled(false);
      Campo15.setEditable(false);

      Campo16.setEnabled(false);
    jButton1.setEnabled(false);
    jButton2.setEnabled(false);
    jButton1.setVisible(false);
    jButton2.setVisible(true);
  }
  /**
   * Empties the form and sets each combo back to its blank first item. Clearing SelectedItem means
   * edit and delete refuse to act until a row is picked again. The detail tables are not cleared
   * here.
   */
  public void CleanDetail() {
        Campo2.setText("");
      Campo1.setText("");
      Campo3.setText("");
      Campo4.setText("");
      Campo7.setText("");
      Campo8.setText("");
      Campo9.setText("");
      Campo10.setText("");
      Campo110.setText("");
      Campo111.setText("");
      Campo116.setText("");
      aplicarRetencion2.setSelectedItem("");
      Campo15.setText("");
      Campo17.setText("");
      Campo18.setText("");
      Campo16.setSelectedItem("");
      Campo19.setSelectedItem("");
      SelectedItem = false;
  }
  /**
   * Edit button: enters update mode only when a producer has been picked from the list.
   */
  private void jButton5_actionPerformed(ActionEvent e) {
    if(SelectedItem) SetEditableUpdate();
    else {
      Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
    }
  }
  /**
   * Delete button: enters delete mode only when a producer has been picked.
   */
  private void jButton4_actionPerformed(ActionEvent e) {
    if(SelectedItem) SetEditableDelete();
    else {
      Ap.GetMessage("No ha seleccionado ningun Registro !!!",2,"Mensaje");
    }
  }
  /**
   * Saves the general data, every credit line shown in jTable2 and every farm projection shown in
   * jTable3 for the current harvest. The writes happen between START_TRANSACTION and COMMIT. Any
   * SQLException goes to ROLLBACK, shows the error and returns false.
   */
  private boolean Actualizar() {
    try {
      Gt.START_TRANSACTION();
      Statement stmt = conn.createStatement();
      String sql =
          "UPDATE CAF_PRODUCTORES SET NOMBRE_PRODUCTOR = ?, "+
          "direccion = ?, "+
          "contacto = ?, "+
          "telefono1 = ?, "+
          "telefono2 = ?, "+
          "fax = ?, "+
          "email = ?, "+
          "nit = ?, "+
          "dui = ?, "+
            "CODIGO_CONSEJO = ?, "+
            "aplicar_retencion_2 = ?, "+
          "gran_contribuyente = ?, "+
          "departamento = ?, "+
          "giro = ?, "+
          "credito_fiscal = ?, "+
          "ACTIVO = ? "+
          "where ID_PRODUCTOR = ?";
      // The UPDATE binds its values in the column order of the text: the form fields, then the
      // three combo choices, and last the producer code taken from Campo1.
      System.out.println(sql);
      PreparedStatement pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, Campo2.getText());
      pstmt.setString(2, Campo3.getText());
      pstmt.setString(3, Campo4.getText());
      pstmt.setString(4, Campo7.getText());
      pstmt.setString(5, Campo8.getText());
      pstmt.setString(6, Campo9.getText());
      pstmt.setString(7, Campo10.getText());
      pstmt.setString(8, Campo17.getText());
      pstmt.setString(9, Campo18.getText());
      pstmt.setString(10, Campo116.getText());
      pstmt.setString(11, aplicarRetencion2.getSelectedItem().toString());
      pstmt.setString(12, Campo19.getSelectedItem().toString());
      pstmt.setString(13, Campo110.getText());
      pstmt.setString(14, Campo111.getText());
      pstmt.setString(15, Campo15.getText());
      // As in LoadTable, ACTIVO gets the first letter of the item. The blank item cannot reach
      // this line, because jButton1 rejects index 0.
      pstmt.setString(16, Campo16.getSelectedItem().toString().substring(0,1));
      pstmt.setString(17, Campo1.getText());
      pstmt.executeUpdate();
      pstmt.close();
      sql = "update caf_productores_lineas_credito set interes = ?, "+
            "limite_aprobado = ? "+
            "where id_cosecha = "+FrameMain.idCosecha+" "+
            "and id_productor = ? "+
            "and   id_linea_credito = ?";
      PreparedStatement lineaStmt = conn.prepareStatement(sql);
      // Moves through columns2 one row at a time. The stride is the model's column count, which is
      // 4, so i is 0, 4, 8 and so on. i+1 is the interest, i+2 the limit and i+3 the line code.
      // With two lines, the loop runs for i = 0 and 4 and stops at 8.
      for(int i=0;i<columns2.size();i+=jTable2.getModel().getColumnCount()){
        System.out.println(sql);
        // Thousands separators are removed so the stored text is a plain number again.
        lineaStmt.setString(1, columns2.elementAt(i+1).toString().replaceAll(",",""));
        lineaStmt.setString(2, columns2.elementAt(i+2).toString().replaceAll(",",""));
        lineaStmt.setString(3, Campo1.getText());
        lineaStmt.setString(4, String.valueOf(columns2.elementAt(i+3)));
        lineaStmt.executeUpdate();
      }
      lineaStmt.close();
      sql = "update caf_fincas_proyecciones set proyeccion = ? where id_cosecha = ? and id_finca = ?";
      PreparedStatement proyeccionStmt = conn.prepareStatement(sql);
      // Every farm row of columns3, three elements at a time; the last row is the Total.
      for(int i=0;i<columns3.size()-3;i+=3){
        proyeccionStmt.setString(1, columns3.elementAt(i+1).toString().replaceAll(",",""));
        proyeccionStmt.setString(2, FrameMain.idCosecha);
        proyeccionStmt.setString(3, columns3.elementAt(i+2).toString());
        proyeccionStmt.executeUpdate();
      }
      proyeccionStmt.close();

      stmt.close();
      // The producer row, its credit lines and its projections are committed together. The catch
      // block rolls back the whole group.
      Gt.COMMIT();
      return true;
    }
    catch(SQLException e) {
      Gt.ROLLBACK();
      Ap.GetMessage(e.toString(),1,"");
      return false;
    }
  }
  /**
   * Deletes the producer in Campo1 in one transaction. Its credit-line rows go first, then the
   * producer row, so either both deletes commit or a failure rolls both back. Errors are only
   * printed, and the method returns false.
   */
  private boolean Eliminar() {
    try {
      Gt.START_TRANSACTION();
      String sql = "delete from CAF_PRODUCTORES where ID_PRODUCTOR = ?";
      String sql2 = "delete from CAF_PRODUCTORES_lineas_credito where ID_PRODUCTOR = ?";
      System.out.println(sql);
      PreparedStatement stmt2 = conn.prepareStatement(sql2);
      stmt2.setString(1, Campo1.getText());
      stmt2.executeUpdate();
      stmt2.close();
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1, Campo1.getText());
      stmt.executeUpdate();
      stmt.close();
      Gt.COMMIT();
      return true;
    }
    catch(SQLException e) {
      Gt.ROLLBACK();
      System.out.println(e);
      return false;
    }
  }
  private void jButton1_actionPerformed(ActionEvent e) {
    // Index 0 is the blank item of each combo, so each of these checks stops the save until a real
    // choice is made. The first blank combo found gets the focus.
    if(Campo19.getSelectedIndex()==0){
        Ap.GetMessage("Debe de elegir si el proveedor es GRAN COTRIBUYENTE.",3, "Mensaje de Sistema");
        Campo19.grabFocus();
        return;
    }
      if(aplicarRetencion2.getSelectedIndex()==0){
        Ap.GetMessage("Debe de elegir si el productor aplicara para el descuentos del 1.5%",3, "Mensaje de Sistema");
        aplicarRetencion2.grabFocus();
        return;
    }
    if(Campo16.getSelectedIndex()==0){
        Ap.GetMessage("Debe de elegir si el productor esta Activo o Inactivo.",3, "Mensaje de Sistema");
        Campo16.grabFocus();
        return;
    }
    // This commits a cell that is still being typed in jTable2 or jTable3, so its value reaches
    // columns2 or columns3 before Actualizar reads it. When no cell is being edited, the failure
    // is ignored.
    try{jTable2.getCellEditor().stopCellEditing();}catch(Exception ee){}
    try{jTable3.getCellEditor().stopCellEditing();}catch(Exception ee){}
    // The save runs only after the user confirms. The list is reloaded and the form locked whether
    // the save worked or not. The form keeps the values that were typed.
    if(Ap.GetMessage("Esta Seguro que desea Actualizar este Registro ?",4,"Mensaje de Sistema")) {
      if(!Actualizar())Ap.GetMessage("Se produjo un Error en la Actualizacion !!!",1,"Mensaje de Sistema");
      LoadTable();
      SetNotEditable();
    }
  }
  private void jButton2_actionPerformed(ActionEvent e) {
    // After a confirmed delete, the list is requeried and the form emptied. CleanDetail also
    // clears SelectedItem, so no record stays marked as chosen.
    if(Ap.GetMessage("Esta Seguro que desea Eliminar este Registro ?",4,"Mensaje de Sistema")) {
      if(!Eliminar())Ap.GetMessage("Se produjo un Error en la Eliminacion !!!",1,"Mensaje de Sistema");
      LoadTable();
      CleanDetail();
      SetNotEditable();
    }
  }
  /**
   * Opens the producer-entry window with this window as its owner. Once setVisible returns, the
   * form is cleared, locked and the list reloaded so a new producer can appear. Clearing the
   * selection afterwards avoids loading a stale row.
   */
  private void jButton3_actionPerformed(ActionEvent e) {
    ingresarProductor Frame = new ingresarProductor(this,"",true);
    Frame.setVisible(true);
    CleanDetail();
      Campo1.setText("");
    SetNotEditable();
    LoadTable();
    jTable1.clearSelection();
  }
  private void Campo9_actionPerformed(ActionEvent e) {

  }
  private void jButton6_actionPerformed(ActionEvent e) {

  }

  /**
   * Each key release in the name field reruns the filtered query.
   */
  private void nombreBusqueda_keyReleased(KeyEvent e) {
    LoadTable();
  }

  /**
   * Changing the status filter also reruns the query, including the automatic selection made when
   * the combo receives its first item.
   */
  private void estadoBusqueda_actionPerformed(ActionEvent e) {
    LoadTable();
  }
}
