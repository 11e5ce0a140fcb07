/*
 * Renders the icon column: the expand icon on a collapsed group row, the collapse icon on an
 * expanded one, nothing on an option row; the column is shaded with the grid colour.
 */
package app.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class IconRenderer extends DefaultTableCellRenderer {
	IconRenderer(Color gridColor) {
		setBackground(gridColor);
	}

	public Component getTableCellRendererComponent(JTable table, Object row, boolean selected, boolean focus, int r, int c) {
		super.getTableCellRendererComponent(table, null, selected, false, r, c);
		setIcon(row instanceof Selectable
			? ((Selectable)row).isSelected() ? ItemEditorPanel.getCollapseIcon() : ItemEditorPanel.getExpandIcon()
			: null);
		return this;
	}
}
