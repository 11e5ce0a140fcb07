/*
 * Gives the table the font named by a changed UI default, keeping its style and size.
 */
package app.editor;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

class FontUpdater implements PropertyChangeListener {
	private final JTable table;

	FontUpdater(JTable table) {
		this.table = table;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (e.getNewValue() instanceof String) {
			Font font = table.getFont();
			table.setFont(new Font((String)e.getNewValue(), font.getStyle(), font.getSize()));
		}
	}
}
