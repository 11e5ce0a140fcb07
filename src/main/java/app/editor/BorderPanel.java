/*
 * The editor's outer panel: a panel with a small empty border around its content.
 */
package app.editor;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class BorderPanel extends JPanel {
	BorderPanel(LayoutManager layout) {
		super(layout);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
