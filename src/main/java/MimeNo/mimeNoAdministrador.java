/*
 * A Swing window lists rows of caf_entradas_devoluciones for the current harvest in a read-only,
 * sortable table and lets the user add, edit, delete or void them. The constructor lays out the
 * widgets in jbInit and then calls LoadTable, which queries the database, refills the shared
 * columns list with one beanMimeNo per row and attaches dataModel to the table. The anonymous
 * SortableTableModel reads that list, mapping each view row to a list position through indexes
 * once the table is sorted. The buttons open the mimeNoNuevo dialog or delete the selected record,
 * and each delete or void reloads the table from the database.
 */
package MimeNo;

import Beans.beanMimeNo;

import Cafe.FrameMain;

import SortTable.SortableTableModel;

import Tools.ApplicationMessages;
import Tools.DoubleCellRenderer;
import Tools.GeneralTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class mimeNoAdministrador extends JFrame {
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JButton btnBorrar = new JButton();
	private JButton btnAgregar = new JButton();
	private JButton btnEditar = new JButton();
	private JLabel jLabel1 = new JLabel();
	private JTable jTable1 = new JTable();
	private Connection conn = null;
	private String idUsuario = "";
	private int SelectedRow = 0;
	DefaultTableModel dtm = new DefaultTableModel();
	Font Tahoma = new Font("Tahoma", Font.PLAIN, 11);
	private String idDescuento = "";
	public boolean SelectedItem = false;
	/**
	 * Shared scratch value, overwritten on every getValueAt call with the list position that was
	 * last read.
	 */
	private int rowIndex;
	private Icon actualizar = new ImageIcon(getClass().getResource("Imagenes/edit.png"));
	private Icon add = new ImageIcon(getClass().getResource("Imagenes/add2.png"));
	private Icon anular = new ImageIcon(getClass().getResource("Imagenes/delete2.png"));
	private Icon imprimir = new ImageIcon(getClass().getResource("Imagenes/printer.png"));
	private Icon delete = new ImageIcon(getClass().getResource("Imagenes/garbage.png"));
	private JButton btnVista = new JButton();
	/**
	 * Backing list for the table model, one bean per query row in query order (highest id first).
	 * LoadTable empties and refills it, and the model reads it by position.
	 */
	ArrayList<beanMimeNo> columns = new ArrayList();
	SortableTableModel dataModel = new SortableTableModel() { // Creamos un nuevo modelo de datos "dataModel" extendido
																// a nuestra clase sortableTable
		@Override
		public int getColumnCount() {
			// Six visible columns, matching cases 0 to 5 of getColumnName, getColumnClass and
			// getValueAt, although each bean also carries ids, conversion and audit fields.
			return 6;
		}

		@Override
		public int getRowCount() {
			return columns.size();
		} // columns es un ArrayList con todos los datos de nuestra tabla, definido antes.

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return "Codigo";
			case 1:
				return "Finca";
			case 2:
				return "Fecha Devolucion";
			case 3:
				return "Calidad";
			case 4:
				return "Peso";
			case 5:
				return "QQOro";
				
			}
			return "";
		}

		// JTable picks its default renderer per column from these classes; columns 4 and 5 are
		// later given a DoubleCellRenderer in LoadTable.
		@Override
		public Class getColumnClass(int c) {
			switch (c) {
			case 0:
				return Integer.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return String.class;
			case 4:
				return Double.class;
			case 5:
				return Double.class;
			}
			return Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// The table is read-only. Changes are made through the mimeNoNuevo
			// dialog and then reloaded.
			return false;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// With no sort applied, indexes is null and the view row is used as the list position.
			// After sorting, for example with indexes = {2, 0, 1}, view row 0 reads
			// columns.get(2).
			rowIndex = row; // row corresponde al registro en el que estamos
			if (indexes != null) {// indexes controla el ordenamiento de nuestra tabla
				rowIndex = indexes[row];
			}
			beanMimeNo bean = columns.get(rowIndex); // Creamos un objeto bean que carga una fila

			switch (column) {
			case 0:
				return bean.getIdEntradaDevolucion();
			case 1:
				return bean.getNombreFinca();
			case 2:
				return bean.getFechaDevolucion();
			case 3:
				return bean.getNombreTipoCafe();
			case 4:
				return bean.getPesoDevolucion();
			case 5:
				return bean.getQqoroDevolucion();
			}
			// Any column outside 0 to 5 yields a placeholder object rather than null.
			return new Object();
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			beanMimeNo bean = columns.get(row);
			switch (column) {
			case 0:
                bean.setIdEntradaDevolucion(Integer.parseInt(aValue.toString()));
                break;
			case 1:
                bean.setIdFinca(Integer.parseInt(aValue.toString()));
                break;
			case 2:
                bean.setIdCosecha(Integer.parseInt(aValue.toString()));
                break;
			case 3:
                bean.setFechaDevolucion(aValue.toString());
                break;
			case 4:
                bean.setIdTipoCafe(Integer.parseInt(aValue.toString()));
                break;
			case 5:
                bean.setConversion(Double.parseDouble(aValue.toString()));
                break;
        	case 6:
                bean.setPesoDevolucion(Double.parseDouble(aValue.toString()));
                break;
        	case 7:
                bean.setQqoroDevolucion(Double.parseDouble(aValue.toString()));
                break;
        	case 8:
        		bean.setIdUsuarioCreacion(aValue.toString());
        		break;
        	case 9:
        		bean.setFechaCreacion(aValue.toString());
        		break;
        	case 10:
        		bean.setIdUsuarioMod(aValue.toString());
        		break;
        	case 11:
        		bean.setFechaMod(aValue.toString());
        		
			}

			// Tells the table's listeners that this cell changed so it is repainted.
			fireTableCellUpdated(row, column);
		}
	};

	private ApplicationMessages Ap = new ApplicationMessages();
	GeneralTools Gt = new GeneralTools();

	public mimeNoAdministrador(Connection conn, String idUsuario) {
		try {
			this.conn = conn;
			this.idUsuario = idUsuario;
			// jbInit must run before LoadTable, because LoadTable sets widths and renderers on the
			// table that jbInit places in the scroll pane.
			jbInit();
			setIconImage(Gt.iconoFrame);
			Gt.centerFrame(this); // Centramos la ventana
			LoadTable();
		} catch (Exception e) {
			// Setup errors are only printed, so the window can still be built with an empty table.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the table from the database. The query keeps only rows whose harvest equals the
	 * static FrameMain.idCosecha, joins farm, harvest and coffee-type tables for display names,
	 * sorts by the first column descending and caps the result at 3000 rows. It is public and is
	 * called again after each delete or void.
	 */
	public void LoadTable() {
		try {
			String sql = "select a.ID_ENTRADA_DEVOLUCION," +
				    "a.ID_FINCA," +
				    "c.NOMBRE_FINCA," +
				    "a.ID_COSECHA," +
				    "d.NOMBRE_COSECHA," +
				    "a.FECHA_DEVOLUCION," +
				    "a.ID_TIPO_CAFE," +
				    "e.NOMBRE_TIPO_CAFE," +
				    "a.CONVERSION," +
				    "a.PESO_DEVOLUCION," +
				    "a.QQORO_DEVOLUCION," +
				    "a.ID_USUARIO_CREACION," +
				    "a.FECHA_CREACION," +
				    "a.ID_USUARIO_MOD," +
				    "a.FECHA_MOD " +
				    "from caf_entradas_devoluciones a " +
				    ", caf_fincas c" +
				    ", caf_cosechas d" +
				    ", caf_tipos_cafes e " +
				    "where a.id_cosecha = " + FrameMain.idCosecha + " " +
				    "and   a.ID_FINCA = c.ID_FINCA " +
				    "and   a.ID_COSECHA = d.ID_COSECHA " +
				    "and   a.ID_TIPO_CAFE = e.ID_TIPO_CAFE " +
				    "order by 1 DESC " +
				    "limit 3000";

			Statement stmt = conn.createStatement();
			// The statement is closed in the finally block even when the query or the read loop
			// throws; under JDBC, closing a statement also closes its open result set.
			try {
			ResultSet rs = stmt.executeQuery(sql);
			// Emptied before the refill, so a reload replaces the rows instead of appending
			// duplicates.
			columns.clear();
			while (rs.next()) {
				beanMimeNo bean = new beanMimeNo();
				bean.setIdEntradaDevolucion(rs.getInt("ID_ENTRADA_DEVOLUCION"));
				bean.setIdFinca(rs.getInt("ID_FINCA"));
				bean.setNombreFinca(rs.getString("NOMBRE_FINCA"));
				bean.setIdCosecha(rs.getInt("ID_COSECHA"));
				bean.setNombreCosecha(rs.getString("NOMBRE_COSECHA"));
				bean.setFechaDevolucion(rs.getString("FECHA_DEVOLUCION"));
				bean.setIdTipoCafe(rs.getInt("ID_TIPO_CAFE"));
				bean.setNombreTipoCafe(rs.getString("NOMBRE_TIPO_CAFE"));
				bean.setConversion(rs.getDouble("CONVERSION"));
				bean.setPesoDevolucion(rs.getDouble("PESO_DEVOLUCION"));
				bean.setQqoroDevolucion(rs.getDouble("QQORO_DEVOLUCION"));
				bean.setIdUsuarioCreacion(rs.getString("ID_USUARIO_CREACION"));
				bean.setFechaCreacion(rs.getString("FECHA_CREACION"));
				bean.setIdUsuarioMod(rs.getString("ID_USUARIO_MOD"));
				bean.setFechaMod(rs.getString("FECHA_MOD"));

				columns.add(bean);
			}
			rs.close();
			} finally {
				stmt.close();
			}
			// Setting the model makes JTable recreate its columns, which drops earlier widths and
			// renderers, so all the column settings below are reapplied on every load.
			jTable1.setModel(dataModel);
			// Columns are looked up by header text, so the six names returned by getColumnName
			// must stay distinct.
			jTable1.getColumn(jTable1.getColumnName(0)).setPreferredWidth(75);
			jTable1.getColumn(jTable1.getColumnName(1)).setPreferredWidth(225);
			jTable1.getColumn(jTable1.getColumnName(2)).setPreferredWidth(75);
			jTable1.getColumn(jTable1.getColumnName(3)).setPreferredWidth(150); 
			jTable1.getColumn(jTable1.getColumnName(4)).setPreferredWidth(100);
			// Peso and QQOro are drawn through DoubleCellRenderer with the ".00" pattern, giving
			// two decimals.
			jTable1.getColumn(jTable1.getColumnName(4)).setCellRenderer(new DoubleCellRenderer(".00"));
			jTable1.getColumn(jTable1.getColumnName(5)).setPreferredWidth(100);
			jTable1.getColumn(jTable1.getColumnName(5)).setCellRenderer(new DoubleCellRenderer(".00"));
			
			
			jTable1.setRowHeight(20);
			jTable1.setFont(new Font("Tahoma", Font.PLAIN, 13));
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.CENTER);
			renderer.setBackground(new Color(224, 223, 227));
			renderer.setFont(new Font("Verdana", Font.BOLD, 10));
			renderer.setBorder(jTable1.getBorder());
			JTableHeader tj = jTable1.getTableHeader();
			// Passes the header and column 0 to GeneralTools to set up sorting by header clicks.
			Gt.setTableSorted(jTable1, tj, 0); // Indicamos que necesitamos un sort sobre nuestra tabla
			// Clears any old selection, since after a reload the same row index may point to a
			// different record.
			jTable1.clearSelection();
		} catch (SQLException e) {
			// SQL errors go only to the console and no dialog is shown; rows read before the
			// failure stay in the list.
			System.out.println(e);
		}
	}

	private void jbInit() throws Exception {
		// With a null layout every component is placed by its absolute bounds below, and the
		// window is a fixed 763 by 569.
		getContentPane().setLayout(null);
		this.setSize(new Dimension(763, 569));
		this.setTitle("Administrador de Devoluciones");
		// Auto-resize is off so the preferred widths from LoadTable are kept. They add up to
		// 75+225+75+150+100+100 = 725, inside the 745-wide scroll pane, which shows no horizontal
		// bar and always shows the vertical one.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setBounds(new Rectangle(5, 5, 745, 450));
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		btnBorrar.setText(Gt.underlineString("Borrar", 1));
		btnBorrar.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnBorrar.setMargin(new Insets(2, 2, 2, 2));
		btnBorrar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnBorrar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnBorrar.setIcon(delete);
		btnBorrar.setBounds(new Rectangle(135, 460, 65, 70));
		// The mnemonic lets Alt+B trigger the button; the other buttons use N, E and V the same
		// way.
		btnBorrar.setMnemonic('B');
		btnBorrar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBorrar_actionPerformed(e);
			}
		});
		btnAgregar.setText(Gt.underlineString("Nuevo", 1));
		btnAgregar.setMnemonic('N');
		btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAgregar.setMargin(new Insets(2, 2, 2, 2));
		btnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAgregar.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnAgregar.setIcon(add);
		btnAgregar.setBounds(new Rectangle(5, 460, 60, 70));
		btnAgregar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAgregar_actionPerformed(e);
			}
		});
		btnEditar.setText(Gt.underlineString("Editar", 1));
		btnEditar.setMargin(new Insets(2, 2, 2, 2));
		btnEditar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnEditar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnEditar.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnEditar.setIcon(actualizar);
		btnEditar.setBounds(new Rectangle(70, 460, 60, 70));
		btnEditar.setMnemonic('E');
		btnEditar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEditar_actionPerformed(e);
			}
		});
		btnVista.setText(Gt.underlineString("Vista<br>Previa", 1));
		btnVista.setMnemonic('V');
		btnVista.setFont(new Font("Tahoma", Font.PLAIN, 13));
		btnVista.setMargin(new Insets(2, 2, 2, 2));
		btnVista.setHorizontalTextPosition(SwingConstants.CENTER);
		btnVista.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnVista.setIcon(imprimir);
		btnVista.setBounds(new Rectangle(205, 460, 65, 70));
		btnVista.setMnemonic('V');
		btnVista.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnVista_actionPerformed(e);
			}
		});
		// An empty, black-bordered label fills the space to the right of the button row, from x
		// 275 across 475 pixels.
		jLabel1.setText("");
		jLabel1.setBounds(new Rectangle(275, 460, 475, 70));
		jLabel1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		jScrollPane1.getViewport().add(jTable1, null);
		this.getContentPane().add(btnVista, null);
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(btnAgregar, null);
		this.getContentPane().add(btnEditar, null);
		this.getContentPane().add(btnBorrar, null);
	}

	private void btnAgregar_actionPerformed(ActionEvent e) {
		// An empty id is passed as the record id for a new entry; the edit handler passes the
		// selected row's code in the same position.
		mimeNoNuevo desn = new mimeNoNuevo(this, conn, "", idUsuario);
		desn.setVisible(true);
	}

	private void btnEditar_actionPerformed(ActionEvent e) {
		// getSelectedRow returns -1 when nothing is selected, so the user gets an error message
		// and no dialog opens.
		if (jTable1.getSelectedRow() < 0) {
			Ap.GetMessage("Debe seleccionar un registro", 1, "Error");
		} else {
			// JTable.getValueAt takes view coordinates, and the model maps them through indexes,
			// so after sorting this still reads the code of the row the user sees.
			mimeNoNuevo dn = new mimeNoNuevo(this, conn, jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(), idUsuario);
			dn.setVisible(true);
		}
	}

	private void btnBorrar_actionPerformed(ActionEvent e) {
		if (jTable1.getSelectedRow() < 0) {
			Ap.GetMessage("Debe seleccionar un registro", 1, "Error");
		} else {
			// GetMessage with type 4 asks for confirmation and returns false when the user
			// declines, which ends the handler without deleting anything.
			if (Ap.GetMessage("Esta seguro de eliminar este registro?", 4,
					"Confirmación") == false)
				return;
			try {
				beanMimeNo bean = new beanMimeNo();
				bean.setIdEntradaDevolucion(Integer.parseInt(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString()));
				// Child rows for the selected code are deleted first, then the record itself by
				// the id set on the bean, and the table is then reloaded.
				bean.deleteAllChilds(conn, jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
				bean.delete(conn);
				LoadTable();
			} catch (Exception e1) {
				// Any failure while parsing the id, deleting or reloading is shown to the user as
				// the exception text.
				Ap.GetMessage(e1.toString(), 1, "");
			}
		}
	}

	/**
	 * Confirms with the user, then calls anular on a bean that carries only the selected row's
	 * code, and reloads the table so the new state is shown.
	 */
	private void btnAnular_actionPerformed(ActionEvent e) {
		if (jTable1.getSelectedRow() < 0) {
			Ap.GetMessage("Debe seleccionar un registro", 1, "Error");
		} else {
			if (Ap.GetMessage("Esta seguro de anular este registro?", 4,
					"Confirmación") == false)
				return;
			try {
				beanMimeNo bean = new beanMimeNo();
				bean.setIdEntradaDevolucion(Integer.parseInt(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString()));
				bean.anular(conn);
				LoadTable();
			} catch (Exception e1) {
				Ap.GetMessage(e1.toString(), 1, "");
			}
		}
	}

	private void btnVista_actionPerformed(ActionEvent e) {
		try {
		} catch (Exception e1) {
			Ap.GetMessage(e1.toString(), 1, "");
		}
	}
}
