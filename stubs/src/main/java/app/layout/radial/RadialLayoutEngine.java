/*
 * Stands in for the graph library's radial layouter. The centre node (by the centre strategy: 0 one
 * without in-edges, 1 the least greatest distance to the others, 2 the least sum of distances, 3 a
 * selected node) keeps its place; the other nodes lie on circles around it by layer: BFS layering
 * (4) puts a node one layer beyond the neighbour it was first reached from, hierarchical layering
 * (1) one beyond its farthest neighbour reached before it. A node's children share its sector, at
 * most the maximal child sector wide (the centre's is the full circle), each at the middle of an
 * equal part. Each circle's radius is the last one's plus the minimal layer distance, or more so
 * that neighbours on it are the largest node size plus the minimal node distance apart. Edges are
 * straight (strategy 1) or arcs (5) with a bend every smoothness degrees around the centre, and
 * are then bundled by the bundling settings. The static helpers pick the centre and the spanning
 * tree for the balloon layout as well.
 */
package app.layout.radial;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.BundlingSettings;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.GraphUtils;
import app.table.LabelingGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RadialLayoutEngine implements Layouter {
	/** A spanning tree hung from its root: the nodes in BFS order, each one's parent, the tree edges. */
	public record Tree(List<Node> order, Map<Node, Node> parent, Set<Edge> edges) {
	}

	private byte centerStrategy = 1;
	private byte layeringStrategy = 4;
	private double minimalLayerDistance = 100;
	private double minimalNodeDistance = 30;
	private double maximalChildSectorSize = 180;
	private byte edgeRoutingStrategy = 1;
	private int edgeSmoothness = 21;
	private boolean considerNodeLabels;
	private final BundlingSettings bundlingSettings = new BundlingSettings();

	public byte getCenterStrategy() {
		return centerStrategy;
	}

	public void setCenterStrategy(byte centerStrategy) {
		this.centerStrategy = centerStrategy;
	}

	public byte getLayeringStrategy() {
		return layeringStrategy;
	}

	public void setLayeringStrategy(byte layeringStrategy) {
		this.layeringStrategy = layeringStrategy;
	}

	public double getMinimalLayerDistance() {
		return minimalLayerDistance;
	}

	public void setMinimalLayerDistance(double minimalLayerDistance) {
		this.minimalLayerDistance = minimalLayerDistance;
	}

	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double minimalNodeDistance) {
		this.minimalNodeDistance = minimalNodeDistance;
	}

	public double getMaximalChildSectorSize() {
		return maximalChildSectorSize;
	}

	public void setMaximalChildSectorSize(double maximalChildSectorSize) {
		this.maximalChildSectorSize = maximalChildSectorSize;
	}

	public byte getEdgeRoutingStrategy() {
		return edgeRoutingStrategy;
	}

	public void setEdgeRoutingStrategy(byte edgeRoutingStrategy) {
		this.edgeRoutingStrategy = edgeRoutingStrategy;
	}

	public int getEdgeSmoothness() {
		return edgeSmoothness;
	}

	public void setEdgeSmoothness(int edgeSmoothness) {
		this.edgeSmoothness = edgeSmoothness;
	}

	public boolean isConsiderNodeLabels() {
		return considerNodeLabels;
	}

	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public BundlingSettings getBundlingSettings() {
		return bundlingSettings;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		List<Node> all = new ArrayList<Node>();
		double size = 0;
		for (NodeCursor c = g.nodes(); c.isValid(); c.next()) {
			all.add(c.current());
			size = Math.max(size, Math.max(g.getWidth(c.current()), g.getHeight(c.current())));
		}
		if (all.isEmpty())
			return;
		Tree t = tree(g, all, centerStrategy);
		Node centre = t.order().get(0);
		Map<Node, Integer> layer = new HashMap<Node, Integer>();
		Map<Node, List<Node>> kids = new HashMap<Node, List<Node>>();
		int layers = 0;
		for (Node v : t.order()) {
			kids.put(v, new ArrayList<Node>());
			Node p = t.parent().get(v);
			if (p == null) {
				layer.put(v, 0);
				continue;
			}
			if (layeringStrategy == 1) {
				for (Node u : neighbours(v)) {
					if (layer.containsKey(u) && layer.get(u) > layer.get(p))
						p = u;
				}
			}
			layer.put(v, layer.get(p) + 1);
			layers = Math.max(layers, layer.get(v));
			kids.get(p).add(v);
		}
		// each node's angle and sector width
		Map<Node, double[]> sector = new HashMap<Node, double[]>();
		sector.put(centre, new double[] {0, 2 * Math.PI});
		for (Node v : t.order()) {
			double[] s = sector.get(v);
			List<Node> k = kids.get(v);
			double w = v == centre ? s[1] : Math.min(s[1], Math.toRadians(maximalChildSectorSize));
			for (int i = 0; i < k.size(); i++)
				sector.put(k.get(i), new double[] {s[0] - w / 2 + (i + 0.5) * w / k.size(), w / k.size()});
		}
		double[] radius = new double[layers + 1];
		for (int l = 1; l <= layers; l++) {
			List<Double> angles = new ArrayList<Double>();
			for (Node v : all) {
				if (layer.get(v) == l)
					angles.add(sector.get(v)[0]);
			}
			angles.sort(null);
			double gap = 2 * Math.PI;
			for (int i = 0; i < angles.size(); i++)
				gap = Math.min(gap, (i + 1 < angles.size() ? angles.get(i + 1) : angles.get(0) + 2 * Math.PI) - angles.get(i));
			radius[l] = Math.max(radius[l - 1] + minimalLayerDistance,
				angles.size() < 2 ? 0 : (size + minimalNodeDistance) / (2 * Math.sin(gap / 2)));
		}
		double cx = g.getCenterX(centre), cy = g.getCenterY(centre);
		for (Node v : all) {
			double a = sector.get(v)[0], r = radius[layer.get(v)];
			if (v != centre)
				g.setCenter(v, cx + r * Math.cos(a), cy + r * Math.sin(a));
		}
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (e.isSelfLoop())
				continue;
			g.clearBends(e);
			if (edgeRoutingStrategy == 5) {
				double au = sector.get(e.source())[0], av = sector.get(e.target())[0];
				double ru = radius[layer.get(e.source())], rv = radius[layer.get(e.target())];
				au = e.source() == centre ? av : au;
				av = e.target() == centre ? au : av;
				double da = Math.IEEEremainder(av - au, 2 * Math.PI);
				int n = (int) Math.ceil(Math.toDegrees(Math.abs(da)) / Math.max(1, edgeSmoothness) - 1e-6) - 1;
				for (int i = 1; i <= n; i++) {
					double f = i / (n + 1.0), a = au + f * da, r = ru + f * (rv - ru);
					g.addBend(e, cx + r * Math.cos(a), cy + r * Math.sin(a));
				}
			}
			bundlingSettings.bundle(g, e, cx, cy);
		}
	}

	/**
	 * A spanning tree of the nodes in scope, hung from the node that the strategy picks; each
	 * further component hangs from that root, without an edge, from its own node picked the same
	 * way.
	 */
	public static Tree tree(LayoutGraph g, Collection<Node> scope, int strategy) {
		Set<Node> left = new LinkedHashSet<Node>(scope);
		List<Node> order = new ArrayList<Node>();
		Map<Node, Node> parent = new HashMap<Node, Node>();
		Set<Edge> edges = new HashSet<Edge>();
		while (!left.isEmpty()) {
			Node r = centre(g, left, strategy);
			if (!order.isEmpty())
				parent.put(r, order.get(0));
			Set<Node> reached = bfs(r, left, parent, edges).keySet();
			order.addAll(reached);
			left.removeAll(reached);
		}
		return new Tree(order, parent, edges);
	}

	/** The selection of a labeling graph; on another graph every node counts as selected. */
	public static DataProvider selection(LayoutGraph g) {
		return g instanceof LabelingGraph ? GraphUtils.createSelectionMap((LabelingGraph) g) : k -> true;
	}

	/**
	 * The node of the set that the strategy picks: 0 the first with the fewest in-edges from the
	 * set, 1 the least greatest distance to the others, 2 the least sum of distances (an unreached
	 * node counts as the set's size away), 3 the first selected one.
	 */
	private static Node centre(LayoutGraph g, Set<Node> nodes, int strategy) {
		DataProvider selected = selection(g);
		Node best = null;
		double bestValue = Double.MAX_VALUE;
		for (Node n : nodes) {
			double v = 0;
			if (strategy == 0) {
				for (EdgeCursor c = n.inEdges(); c.isValid(); c.next())
					v += nodes.contains(c.current().source()) && !c.current().isSelfLoop() ? 1 : 0;
			} else if (strategy == 3) {
				v = selected.getBool(n) ? 0 : 1;
			} else {
				Map<Node, Integer> d = bfs(n, nodes, null, null);
				for (Node m : nodes)
					v = strategy == 1 ? Math.max(v, d.getOrDefault(m, nodes.size())) : v + d.getOrDefault(m, nodes.size());
			}
			if (v < bestValue) {
				best = n;
				bestValue = v;
			}
		}
		return best;
	}

	/** Breadth-first distances from start within scope, in BFS order; records parents and edges if given. */
	private static Map<Node, Integer> bfs(Node start, Set<Node> scope, Map<Node, Node> parent, Set<Edge> edges) {
		Map<Node, Integer> dist = new LinkedHashMap<Node, Integer>();
		dist.put(start, 0);
		ArrayDeque<Node> queue = new ArrayDeque<Node>(List.of(start));
		while (!queue.isEmpty()) {
			Node v = queue.poll();
			for (EdgeCursor c : new EdgeCursor[] {v.outEdges(), v.inEdges()}) {
				for (; c.isValid(); c.next()) {
					Node u = c.current().source() == v ? c.current().target() : c.current().source();
					if (scope.contains(u) && !dist.containsKey(u)) {
						dist.put(u, dist.get(v) + 1);
						queue.add(u);
						if (parent != null) {
							parent.put(u, v);
							edges.add(c.current());
						}
					}
				}
			}
		}
		return dist;
	}

	private static List<Node> neighbours(Node n) {
		List<Node> l = new ArrayList<Node>();
		for (EdgeCursor c = n.outEdges(); c.isValid(); c.next())
			l.add(c.current().target());
		for (EdgeCursor c = n.inEdges(); c.isValid(); c.next())
			l.add(c.current().source());
		return l;
	}
}
