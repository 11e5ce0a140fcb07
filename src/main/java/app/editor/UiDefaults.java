/*
 * The editor's look: colours from the UI defaults with fallbacks, and the expand (plus) and
 * collapse (minus) icons of group rows.
 */
package app.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

final class UiDefaults {
	private UiDefaults() {
	}

	static Color getColor(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}

	static Icon getExpandIcon() {
		return icon(true);
	}

	static Icon getCollapseIcon() {
		return icon(false);
	}

	private static Icon icon(boolean plus) {
		return new Icon() {
			public int getIconWidth() {
				return 9;
			}

			public int getIconHeight() {
				return 9;
			}

			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(c.getForeground());
				g.drawRect(x, y, 8, 8);
				g.drawLine(x + 2, y + 4, x + 6, y + 4);
				if (plus) {
					g.drawLine(x + 4, y + 2, x + 4, y + 6);
				}
			}
		};
	}
}
