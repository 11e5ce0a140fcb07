/*
 * Table model over the panel's item tree: one row per visible item, the options of a group only
 * while the group is expanded; three columns (icon, label, value). Every cell holds the row's
 * item; only the value of an enabled option is editable, and a committed edit sets it.
 */
package app.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ItemTableModel extends AbstractTableModel {
	private final ItemEditorPanel panel;
	private final List<BaseItem> rows = new ArrayList<>();

	ItemTableModel(ItemEditorPanel panel) {
		this.panel = panel;
		collect(panel);
	}

	private void collect(BaseItem group) {
		for (BaseItem item : group.items) {
			if (item.isVisible()) {
				rows.add(item);
				if (!(item instanceof Selectable) || ((Selectable)item).isSelected()) {
					collect(item);
				}
			}
		}
	}

	// the rows are collected anew whenever the whole table may have changed
	public void fireTableDataChanged() {
		rows.clear();
		collect(panel);
		super.fireTableDataChanged();
	}

	BaseItem getRow(int row) {
		return rows.get(row);
	}

	/** Expands or collapses the group in the given row. */
	void toggle(int row) {
		if (rows.get(row) instanceof Selectable) {
			Selectable group = (Selectable)rows.get(row);
			group.setSelected(!group.isSelected());
			fireTableDataChanged();
		}
	}

	void refresh(BaseItem item) {
		int row = rows.indexOf(item);
		if (row >= 0) {
			fireTableRowsUpdated(row, row);
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int column) {
		return column == 1 ? "Option" : column == 2 ? "Value" : "";
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row);
	}

	public boolean isCellEditable(int row, int column) {
		return column == 2 && rows.get(row) instanceof ValueHandler
			&& ((ValueHandler)rows.get(row)).getOption().isEnabled();
	}

	public void setValueAt(Object value, int row, int column) {
		((ValueHandler)rows.get(row)).getOption().setValue(value);
	}
}
