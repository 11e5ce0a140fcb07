/*
 * Stands in for the graph library's port constraints from the sketch (b.i.bQ): the side of the
 * source node through which an edge's first segment leaves it, and the side of the target node
 * through which its last segment enters, seen from the node centres and the bends.
 */
package b.i;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.Bend;
import app.layout.LayoutGraph;

public class bQ {
	public void a(LayoutGraph graph, EdgeCursor edges, DataMap sourceMap, boolean sourceFixed,
			DataMap targetMap, boolean targetFixed) {
		for (; edges.isValid(); edges.next()) {
			Edge e = edges.current();
			Bend[] bends = graph.getBends(e);
			Node s = e.source(), t = e.target();
			double[] first = bends.length > 0 ? new double[] {bends[0].getX(), bends[0].getY()}
				: new double[] {graph.getCenterX(t), graph.getCenterY(t)};
			double[] last = bends.length > 0 ? new double[] {bends[bends.length - 1].getX(), bends[bends.length - 1].getY()}
				: new double[] {graph.getCenterX(s), graph.getCenterY(s)};
			sourceMap.set(e, av.a(side(graph, s, first), sourceFixed));
			targetMap.set(e, av.a(side(graph, t, last), targetFixed));
		}
	}

	/** The side of the node's box that the ray from its centre towards the point crosses; 0 at the centre. */
	private static byte side(LayoutGraph graph, Node n, double[] p) {
		double dx = p[0] - graph.getCenterX(n), dy = p[1] - graph.getCenterY(n);
		if (dx == 0 && dy == 0)
			return 0;
		if (Math.abs(dx) * graph.getHeight(n) >= Math.abs(dy) * graph.getWidth(n))
			return (byte) (dx > 0 ? 4 : 8);
		return (byte) (dy > 0 ? 2 : 1);
	}
}
