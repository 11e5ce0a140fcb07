/*
 * Stands in for the graph library's plain background: fills the area of the view it belongs to
 * with one colour, white unless set.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;

public class DefaultBackgroundRenderer implements BackgroundRenderer {
	private GraphView view;
	private Color color = Color.WHITE;

	public DefaultBackgroundRenderer(GraphView view) {
		this.view = view;
	}

	public void setView(GraphView view) {
		this.view = view;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void paint(Graphics2D g) {
		g.setColor(color);
		g.fillRect(0, 0, view.getWidth(), view.getHeight());
	}
}
