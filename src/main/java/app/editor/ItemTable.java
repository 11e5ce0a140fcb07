/*
 * The editor's table: single row selection, and a click in the icon column expands or
 * collapses a group row.
 */
package app.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class ItemTable extends JTable {
	ItemTable(ItemTableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (row >= 0 && columnAtPoint(e.getPoint()) == 0) {
					model.toggle(row);
				}
			}
		});
	}
}
