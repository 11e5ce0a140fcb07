/*
 * The public entry a module runner uses: an editor panel over a LayoutOptions model with the
 * default editor keys, and the commit and cancel of a pending cell edit.
 */
package app.editor;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;

public class OptionEditor {
	private final ItemEditorPanel panel;

	public OptionEditor(LayoutOptions options, Map viewer) {
		panel = new ItemEditorPanel(options, new EditorKeys(), viewer);
	}

	public JComponent getComponent() {
		return panel.getComponent();
	}

	/** Commits a pending edit; false when the editor rejected its value. */
	public boolean commitEdit() {
		JTable table = ItemEditorPanel.getTable(panel);
		return !table.isEditing() || table.getCellEditor().stopCellEditing();
	}

	public void cancelEdit() {
		panel.cancelEditing();
	}
}
