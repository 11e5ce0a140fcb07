/*
 * Shows the description (OptionAttributes.DESCRIPTION) of the selected row in the panel's
 * description pane; the spacer when there is none.
 */
package app.editor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {
	private final ItemEditorPanel panel;

	SelectionHandler(ItemEditorPanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int row = ItemEditorPanel.getTable(panel).getSelectedRow();
		Object text = null;
		if (row >= 0) {
			BaseItem item = ItemEditorPanel.getTableModel(panel).getRow(row);
			text = item instanceof ItemSource
				? ((ItemSource)item).getAttribute(OptionAttributes.DESCRIPTION)
				: ((ValueHandler)item).getOption().getAttribute(OptionAttributes.DESCRIPTION);
		}
		ItemEditorPanel.showHtml(panel, text == null ? null : text.toString());
	}
}
