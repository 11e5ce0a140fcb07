/*
 * Edits the value column: hands each option to the editor bound to it, turns typed text into the
 * option's value class, rejects a value outside the option's bounds (MIN_VALUE, MAX_VALUE) and
 * records each changed committed value by option name in its value map, when it has one.
 */
package app.editor;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

class CellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {
	private final Map<OptionItem, TableCellEditor> editors = new HashMap<>();
	private Map values;
	private OptionItem option;
	private TableCellEditor current;

	CellEditor(Map values) {
		this.values = values;
	}

	Map getValues() {
		return values;
	}

	void setValues(Map values) {
		this.values = values;
	}

	void setEditor(OptionItem option, TableCellEditor editor) {
		// a bound editor that stops or cancels by itself (check box, combo box) stops or cancels this one
		editor.addCellEditorListener(this);
		editors.put(option, editor);
	}

	void reset() {
		editors.clear();
	}

	public Component getTableCellEditorComponent(JTable table, Object row, boolean selected, int r, int c) {
		option = ((ValueHandler)row).getOption();
		current = editors.get(option);
		return current.getTableCellEditorComponent(table, option.getValue(), selected, r, c);
	}

	public Object getCellEditorValue() {
		Object value = current.getCellEditorValue();
		if (value instanceof String && option.getValueClass() == Integer.class) {
			return Integer.valueOf(((String)value).trim());
		}
		if (value instanceof String && option.getValueClass() == Double.class) {
			return Double.valueOf(((String)value).trim());
		}
		return value;
	}

	public boolean stopCellEditing() {
		Object value;
		try {
			value = getCellEditorValue();
		} catch (NumberFormatException e) {
			return false;
		}
		if (less(value, option.getAttribute(OptionAttributes.MIN_VALUE))
			|| less(option.getAttribute(OptionAttributes.MAX_VALUE), value)) {
			return false;
		}
		// a bound combo box also stops when its editor is being set up, with the value unchanged
		if (values != null && !Equality.equal(value, option.getValue())) {
			values.put(option.getName(), value);
		}
		return super.stopCellEditing();
	}

	private static boolean less(Object a, Object b) {
		return a instanceof Number && b instanceof Number && ((Number)a).doubleValue() < ((Number)b).doubleValue();
	}

	public void editingStopped(ChangeEvent e) {
		stopCellEditing();
	}

	public void editingCanceled(ChangeEvent e) {
		cancelCellEditing();
	}
}
