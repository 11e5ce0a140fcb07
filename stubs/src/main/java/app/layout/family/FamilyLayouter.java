/*
 * Stands in for the graph library's family tree layouter. Edges run parent -> FAMILY -> child; the
 * provider under TYPE_KEY tells each node's type ("MALE", "FEMALE", "FAMILY"). Each node gets the
 * row after its lowest parent (longest path); a node without parents (one who married in) moves
 * down to the row just above its first family, so partners share a row and each FAMILY row lies
 * between its parents' row and its children's row. Rows keep rowDistance between their boxes, top
 * down. In a row, nodes keep at least nodeDistance between their boxes and are ordered by the mean
 * x of their parents, brothers and sisters spread around it in their order; a partner without
 * parents goes beside the other parent of the family, the man before the woman. Edges end up
 * straight.
 */
package app.layout.family;

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FamilyLayouter implements Layouter {
	/** Key of the provider telling the type of each node. */
	public static final Object TYPE_KEY = "FamilyLayouter.TYPE_KEY";
	private final double rowDistance = 60, nodeDistance = 50;

	public boolean canLayout(LayoutGraph graph) {
		return graph.getDataProvider(TYPE_KEY) != null;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider type = g.getDataProvider(TYPE_KEY);
		int n = g.nodeCount(), rows = 0;
		int[] row = new int[n], open = new int[n];
		List<Node> order = new ArrayList<Node>(), all = new ArrayList<Node>();
		for (NodeCursor c = g.nodes(); c.isValid(); c.next()) {
			all.add(c.current());
			if ((open[c.current().index()] = count(c.current().inEdges())) == 0)
				order.add(c.current());
		}
		// topological order; on a cycle the first node not yet reached is taken as if it had no parents
		for (int i = 0; i < n; i++) {
			if (i == order.size())
				for (Node v : all)
					if (open[v.index()] > 0) {
						open[v.index()] = 0;
						order.add(v);
						break;
					}
			for (EdgeCursor c = order.get(i).outEdges(); c.isValid(); c.next()) {
				Node t = c.current().target();
				row[t.index()] = Math.max(row[t.index()], row[order.get(i).index()] + 1);
				if (open[t.index()] > 0 && --open[t.index()] == 0)
					order.add(t);
			}
		}
		for (Node v : all) {
			if (!v.inEdges().isValid() && v.outEdges().isValid())
				row[v.index()] = row[v.outEdges().current().target().index()] - 1;
			rows = Math.max(rows, row[v.index()] + 1);
		}
		double[] key = new double[n];
		double y = 0, below = 0;
		for (int r = 0; r < rows; r++) {
			List<Node> inRow = new ArrayList<Node>();
			for (Node v : all)
				if (row[v.index()] == r)
					inRow.add(v);
			for (Node v : inRow)
				key[v.index()] = parentX(g, v, inRow.indexOf(v) * nodeDistance);
			for (Node v : inRow)
				if (!v.inEdges().isValid() && v.outEdges().isValid() && partner(v) != null)
					key[v.index()] = key[partner(v).index()];
			inRow.sort(Comparator.<Node>comparingDouble(v -> key[v.index()]).thenComparing(v -> !"MALE".equals(type.get(v))));
			double x = Double.NEGATIVE_INFINITY, width = 0, half = 0;
			for (Node v : inRow)
				half = Math.max(half, g.getHeight(v) / 2);
			y += r == 0 ? 0 : below + rowDistance + half;
			below = half;
			for (Node v : inRow) {
				x = Math.max(key[v.index()], x + (width + g.getWidth(v)) / 2 + nodeDistance);
				width = g.getWidth(v);
				g.setCenter(v, x, y);
			}
		}
		for (EdgeCursor c = g.edges(); c.isValid(); c.next())
			g.clearBends(c.current());
	}

	/** The mean x of the parents, moved by the node's place among its first parent's children. */
	private double parentX(LayoutGraph g, Node v, double none) {
		double sum = 0;
		int count = 0;
		for (EdgeCursor c = v.inEdges(); c.isValid(); c.next(), count++)
			sum += g.getCenterX(c.current().source());
		if (count == 0)
			return none;
		Node parent = v.inEdges().current().source();
		int i = 0;
		for (EdgeCursor c = parent.outEdges(); c.current().target() != v; c.next())
			i++;
		return sum / count + (i - (count(parent.outEdges()) - 1) / 2.0) * nodeDistance;
	}

	/** The first other parent, having parents itself, of the node's first family. */
	private static Node partner(Node v) {
		for (EdgeCursor c = v.outEdges().current().target().inEdges(); c.isValid(); c.next()) {
			Node p = c.current().source();
			if (p != v && p.inEdges().isValid())
				return p;
		}
		return null;
	}

	private static int count(EdgeCursor c) {
		int k = 0;
		for (; c.isValid(); c.next())
			k++;
		return k;
	}
}
