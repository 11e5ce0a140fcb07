/*
 * Stands in for the graph library's router of selected edges: it routes the edges that the
 * provider under its selection key marks (every edge without such a provider) between the node
 * centres by its mode: MODE_STRAIGHT without bends, MODE_ORTHOGONAL with one bend below or above
 * the source, MODE_ORTHOGONAL_MIDDLE with two bends at the middle height between the ends.
 */
package app.layout.routing;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;

public class SelectionRouter implements Layouter {
	public static final byte MODE_STRAIGHT = 0, MODE_ORTHOGONAL = 1, MODE_ORTHOGONAL_MIDDLE = 2;
	private byte mode;
	private Object selectionKey = SELECTION_KEY;

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setSelectionKey(Object selectionKey) {
		this.selectionKey = selectionKey;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider selection = g.getDataProvider(selectionKey);
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (selection != null && !selection.getBool(e))
				continue;
			double sx = g.getCenterX(e.source()), sy = g.getCenterY(e.source());
			double tx = g.getCenterX(e.target()), ty = g.getCenterY(e.target());
			g.clearBends(e);
			if (mode == MODE_ORTHOGONAL)
				g.addBend(e, sx, ty);
			else if (mode == MODE_ORTHOGONAL_MIDDLE) {
				g.addBend(e, sx, (sy + ty) / 2);
				g.addBend(e, tx, (sy + ty) / 2);
			}
		}
	}
}
