/*
 * Stands in for the graph library's line styles; values() lists them. Each gives the stroke an
 * edge is drawn with.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Stroke;

public enum LineStyle {
	LINE(1), DASHED(1, 6, 4), DOTTED(1, 1, 3), DASH_DOT(1, 6, 3, 1, 3), THICK(3);

	private final float width;
	private final float[] dash;

	LineStyle(float width, float... dash) {
		this.width = width;
		this.dash = dash.length == 0 ? null : dash;
	}

	public Stroke getStroke() {
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
	}
}
