/*
 * Stands in for the graph library's organic edge router: routes the edges that the EDGE_SUBSET_KEY
 * provider marks (all edges without one). An edge whose straight line comes closer than the
 * minimal distance to another node is, with bends, led around each such node by two bends at that
 * distance beyond the node's box, on the side away from the node's centre (bends that would lead
 * back along the edge are left out); other edges become straight. Without bends every routed edge
 * becomes straight. Unless routing all, edges that come close to no node are left as they are.
 * createNodeStage moves overlapping nodes apart.
 */
package app.layout.routing;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.stages.SpacingStage;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class OrganicEdgeRouter implements Layouter {
	public static final Object EDGE_SUBSET_KEY = "OrganicEdgeRouter.EDGE_SUBSET_KEY";
	/** The key of the edges to route; the same provider as EDGE_SUBSET_KEY. */
	public static final Object SELECTION_KEY = EDGE_SUBSET_KEY;

	private double minimalDistance = 10;
	private boolean usingBends = true;
	private boolean routingAll = true;

	public double getMinimalDistance() {
		return minimalDistance;
	}

	public void setMinimalDistance(double minimalDistance) {
		this.minimalDistance = minimalDistance;
	}

	public boolean isUsingBends() {
		return usingBends;
	}

	public void setUsingBends(boolean usingBends) {
		this.usingBends = usingBends;
	}

	public boolean isRoutingAll() {
		return routingAll;
	}

	public void setRoutingAll(boolean routingAll) {
		this.routingAll = routingAll;
	}

	/** A stage that moves nodes apart until their boxes are the minimal distance apart. */
	public Layouter createNodeStage() {
		return new SpacingStage(minimalDistance);
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider subset = g.getDataProvider(EDGE_SUBSET_KEY);
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (e.isSelfLoop() || subset != null && !subset.getBool(e))
				continue;
			double sx = g.getCenterX(e.source()), sy = g.getCenterY(e.source());
			double len = Math.hypot(g.getCenterX(e.target()) - sx, g.getCenterY(e.target()) - sy);
			double ux = len == 0 ? 1 : (g.getCenterX(e.target()) - sx) / len, uy = len == 0 ? 0 : (g.getCenterY(e.target()) - sy) / len;
			List<Node> hit = new ArrayList<Node>();
			for (NodeCursor n = g.nodes(); n.isValid(); n.next()) {
				Node o = n.current();
				double w = g.getWidth(o) + 2 * minimalDistance, h = g.getHeight(o) + 2 * minimalDistance;
				if (o != e.source() && o != e.target() && new Rectangle2D.Double(g.getCenterX(o) - w / 2,
					g.getCenterY(o) - h / 2, w, h).intersectsLine(sx, sy, g.getCenterX(e.target()), g.getCenterY(e.target())))
					hit.add(o);
			}
			if (hit.isEmpty() && !routingAll)
				continue;
			g.clearBends(e);
			if (!usingBends)
				continue;
			hit.sort((a, b) -> Double.compare((g.getCenterX(a) - sx) * ux + (g.getCenterY(a) - sy) * uy,
				(g.getCenterX(b) - sx) * ux + (g.getCenterY(b) - sy) * uy));
			double last = Double.NEGATIVE_INFINITY;
			for (Node o : hit) {
				double ox = g.getCenterX(o), oy = g.getCenterY(o);
				double r = Math.hypot(g.getWidth(o), g.getHeight(o)) / 2 + minimalDistance;
				// the normal pointing away from the node's centre
				double side = (ox - sx) * -uy + (oy - sy) * ux > 0 ? -r : r;
				for (int k = -1; k <= 1; k += 2) {
					double bx = ox + k * ux * r - uy * side, by = oy + k * uy * r + ux * side;
					// a bend that would lead back along the edge is left out
					if ((bx - sx) * ux + (by - sy) * uy > last) {
						g.addBend(e, bx, by);
						last = (bx - sx) * ux + (by - sy) * uy;
					}
				}
			}
		}
	}
}
