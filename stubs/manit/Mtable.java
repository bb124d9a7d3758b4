// Stand-in for the manit platform: a scrolling table with named columns, per-column editors and widths.
package manit;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Mtable extends JScrollPane {

	private boolean[] editable;
	private Object[] initial;
	private final DefaultTableModel model;
	private final JTable table;

	public Mtable(String[] columnNames) {
		model = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int row, int column) {
				return editable != null && editable[column];
			}

			public Class<?> getColumnClass(int column) {
				return initial != null && initial[column] != null ? initial[column].getClass() : Object.class;
			}
		};
		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setViewportView(table);
	}

	public void setCellEditor(int column, JTextField editor) {
		table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(editor));
	}

	public void setCellEditor(int column, JCheckBox editor) {
		table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(editor));
	}

	public void setColumnWidth(int column, int width) {
		table.getColumnModel().getColumn(column).setPreferredWidth(width);
	}

	/** Which columns can be edited, by position. */
	public void setEditable(boolean[] columns) {
		editable = columns.clone();
	}

	/** The values that a new row starts with; they also give each column its kind (a Boolean is a check box). */
	public void initRow(Object[] values) {
		initial = values.clone();
	}

	public void appendRow(Object[] values) {
		model.addRow(values);
	}
}
