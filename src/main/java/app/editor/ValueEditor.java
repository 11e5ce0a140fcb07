/*
 * Renders the label column: a group's title or an option's GROUP.NAME label, shown through the
 * label provider (label to text; the label itself when it has none). With the label option on,
 * the tooltip shows the label. A disabled option's label is drawn disabled.
 */
package app.editor;

import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ValueEditor extends DefaultTableCellRenderer {
	private Map<String, String> labels;
	private final boolean showLabels;

	ValueEditor(Map<String, String> labels, boolean showLabels) {
		this.labels = labels;
		this.showLabels = showLabels;
	}

	void configure(Map<String, String> labels) {
		this.labels = labels;
	}

	public Component getTableCellRendererComponent(JTable table, Object row, boolean selected, boolean focus, int r, int c) {
		OptionItem option = row instanceof ValueHandler ? ((ValueHandler)row).getOption() : null;
		String label = option == null ? ((ItemSource)row).getTitle() : ItemEditorPanel.getItemLabel(option);
		super.getTableCellRendererComponent(table, labels.getOrDefault(label, label), selected, focus, r, c);
		setEnabled(option == null || option.isEnabled());
		setToolTipText(showLabels ? label : null);
		return this;
	}
}
