/*
 * Renders the value column: each option by the renderer bound to it, with its value (the
 * placeholder text when the value is null), drawn disabled when the option is; a group row shows
 * the empty text on the grid colour.
 */
package app.editor;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class Renderer implements TableCellRenderer {
	private final Map<OptionItem, TableCellRenderer> renderers = new HashMap<>();
	private final DefaultTableCellRenderer text = new DefaultTableCellRenderer();
	private final DefaultTableCellRenderer group = new DefaultTableCellRenderer();

	Renderer(Color gridColor) {
		group.setBackground(gridColor);
	}

	void setRenderer(OptionItem option, TableCellRenderer renderer) {
		renderers.put(option, renderer);
	}

	void reset() {
		renderers.clear();
	}

	public Component getTableCellRendererComponent(JTable table, Object row, boolean selected, boolean focus, int r, int c) {
		if (!(row instanceof ValueHandler)) {
			return group.getTableCellRendererComponent(table, ItemEditorPanel.getEmptyText(), selected, focus, r, c);
		}
		OptionItem option = ((ValueHandler)row).getOption();
		Object value = option.getValue();
		TableCellRenderer own = value == null ? null : renderers.get(option);
		Component component = own != null
			? own.getTableCellRendererComponent(table, value, selected, focus, r, c)
			: text.getTableCellRendererComponent(table, value == null ? ItemEditorPanel.getPlaceholderText() : value, selected, focus, r, c);
		component.setEnabled(option.isEnabled());
		return component;
	}
}
