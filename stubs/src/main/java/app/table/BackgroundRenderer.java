/*
 * Stands in for the graph library's view background: painted before the graph, in the view's
 * device coordinates.
 */
package app.table;

import java.awt.Graphics2D;

public interface BackgroundRenderer {
	void paint(Graphics2D g);
}
