/*
 * Stands in for the graph library's orthogonal edge router: each edge in the routing scope (0 all
 * edges, 1 the edges at nodes that the selection key's provider marks, 2 the edges it marks) gets
 * one bend straight above or below its source, level with its target (none if the two are in line). Without
 * rerouting, edges whose path is already orthogonal keep it.
 */
package app.layout.router.orthogonal;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.layout.Layouter;

public class OrthogonalEdgeRouter implements Layouter {
	private boolean reroutingEnabled;
	private byte routingScope;
	private final Object selectionKey = Layouter.SELECTED_EDGES_KEY;

	public void setReroutingEnabled(boolean reroutingEnabled) {
		this.reroutingEnabled = reroutingEnabled;
	}

	public void setRoutingScope(byte routingScope) {
		this.routingScope = routingScope;
	}

	public Object getSelectionKey() {
		return selectionKey;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider marked = g.getDataProvider(selectionKey);
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			boolean inScope = routingScope == 0 || marked != null && (routingScope == 2 ? marked.getBool(e)
				: marked.getBool(e.source()) || marked.getBool(e.target()));
			if (e.isSelfLoop() || !inScope || !reroutingEnabled && isOrthogonal(g, e))
				continue;
			double sx = g.getCenterX(e.source()), ty = g.getCenterY(e.target());
			g.clearBends(e);
			if (sx != g.getCenterX(e.target()) && g.getCenterY(e.source()) != ty)
				g.addBend(e, sx, ty);
		}
	}

	private static boolean isOrthogonal(LayoutGraph g, Edge e) {
		double x = g.getCenterX(e.source()), y = g.getCenterY(e.source());
		Bend[] bends = g.getBends(e);
		for (int i = 0; i <= bends.length; i++) {
			double nx = i < bends.length ? bends[i].getX() : g.getCenterX(e.target());
			double ny = i < bends.length ? bends[i].getY() : g.getCenterY(e.target());
			if (nx != x && ny != y)
				return false;
			x = nx;
			y = ny;
		}
		return true;
	}
}
