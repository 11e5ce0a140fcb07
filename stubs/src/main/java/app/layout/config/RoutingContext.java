/*
 * Stands in for the graph library's balloon layouter. The root (by the root node policy: 0 one
 * without in-edges, 1 a graph centre, 2 a weighted centre, as the radial layouter picks its centre)
 * keeps its place; each node's children are spread evenly over the preferred child wedge (the root
 * wedge for the root), which is centred on the direction from the node's parent, the minimal
 * edge length between the node's and the children's boxes or farther, so that neighbouring children
 * are the largest child diagonal apart unless overlaps are allowed; a box is taken to reach half its
 * diagonal in every direction, as its corners do. Tree edges become straight; the other edges at
 * laid out nodes are marked under the routing settings' selection key and routed by its router.
 * With selection only, just the selected nodes are laid out. The other settings are kept.
 */
package app.layout.config;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.TreeSettings;
import app.layout.radial.RadialLayoutEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoutingContext implements Layouter {
	private final TreeSettings treeSettings = new TreeSettings();
	private byte rootNodePolicy;
	private int preferredChildWedge = 340;
	private int preferredRootWedge = 360;
	private int minimalEdgeLength = 40;
	private double compactnessFactor = 0.5;
	private boolean allowOverlaps;
	private boolean fromSketchMode;
	private byte interleavedMode;
	private boolean chainStraighteningMode = true;
	private boolean integratedEdgeLabeling;
	private boolean integratedNodeLabeling;
	private boolean considerNodeLabels;
	private byte nodeLabelingPolicy;
	private boolean selectionOnly;
	private RoutingSettings routingSettings = new RoutingSettings();

	public TreeSettings getTreeSettings() {
		return treeSettings;
	}

	public void setRootNodePolicy(byte rootNodePolicy) {
		this.rootNodePolicy = rootNodePolicy;
	}

	public int getPreferredChildWedge() {
		return preferredChildWedge;
	}

	public void setPreferredChildWedge(int preferredChildWedge) {
		this.preferredChildWedge = preferredChildWedge;
	}

	public int getPreferredRootWedge() {
		return preferredRootWedge;
	}

	public void setPreferredRootWedge(int preferredRootWedge) {
		this.preferredRootWedge = preferredRootWedge;
	}

	public int getMinimalEdgeLength() {
		return minimalEdgeLength;
	}

	public void setMinimalEdgeLength(int minimalEdgeLength) {
		this.minimalEdgeLength = minimalEdgeLength;
	}

	public double getCompactnessFactor() {
		return compactnessFactor;
	}

	public void setCompactnessFactor(double compactnessFactor) {
		this.compactnessFactor = compactnessFactor;
	}

	public boolean isAllowOverlaps() {
		return allowOverlaps;
	}

	public void setAllowOverlaps(boolean allowOverlaps) {
		this.allowOverlaps = allowOverlaps;
	}

	public boolean isFromSketchMode() {
		return fromSketchMode;
	}

	public void setFromSketchMode(boolean fromSketchMode) {
		this.fromSketchMode = fromSketchMode;
	}

	public byte getInterleavedMode() {
		return interleavedMode;
	}

	public void setInterleavedMode(byte interleavedMode) {
		this.interleavedMode = interleavedMode;
	}

	public boolean isChainStraighteningMode() {
		return chainStraighteningMode;
	}

	public void setChainStraighteningMode(boolean chainStraighteningMode) {
		this.chainStraighteningMode = chainStraighteningMode;
	}

	public void setIntegratedEdgeLabeling(boolean integratedEdgeLabeling) {
		this.integratedEdgeLabeling = integratedEdgeLabeling;
	}

	public void setIntegratedNodeLabeling(boolean integratedNodeLabeling) {
		this.integratedNodeLabeling = integratedNodeLabeling;
	}

	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public void setNodeLabelingPolicy(byte nodeLabelingPolicy) {
		this.nodeLabelingPolicy = nodeLabelingPolicy;
	}

	public void setSelectionOnly(boolean selectionOnly) {
		this.selectionOnly = selectionOnly;
	}

	public void setRoutingSettings(RoutingSettings routingSettings) {
		this.routingSettings = routingSettings;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider selected = RadialLayoutEngine.selection(g);
		Set<Node> scope = new LinkedHashSet<Node>();
		for (NodeCursor c = g.nodes(); c.isValid(); c.next()) {
			if (!selectionOnly || selected.getBool(c.current()))
				scope.add(c.current());
		}
		if (scope.isEmpty())
			return;
		RadialLayoutEngine.Tree t = RadialLayoutEngine.tree(g, scope, rootNodePolicy);
		Node root = t.order().get(0);
		Map<Node, List<Node>> kids = new HashMap<Node, List<Node>>();
		for (Node v : t.order())
			kids.computeIfAbsent(t.parent().get(v), k -> new ArrayList<Node>()).add(v);
		Map<Node, Double> direction = new HashMap<Node, Double>();
		direction.put(root, 0.0);
		for (Node v : t.order()) {
			List<Node> k = kids.getOrDefault(v, List.of());
			double w = Math.toRadians(v == root ? preferredRootWedge : preferredChildWedge), size = 0;
			for (Node n : k)
				size = Math.max(size, Math.hypot(g.getWidth(n), g.getHeight(n)));
			double r = Math.max(minimalEdgeLength + (Math.hypot(g.getWidth(v), g.getHeight(v)) + size) / 2,
				allowOverlaps || k.size() < 2 ? 0 : size / (2 * Math.sin(Math.min(w / k.size(), Math.PI) / 2)));
			for (int i = 0; i < k.size(); i++) {
				double a = direction.get(v) - w / 2 + (i + 0.5) * w / k.size();
				direction.put(k.get(i), a);
				g.setCenter(k.get(i), g.getCenterX(v) + r * Math.cos(a), g.getCenterY(v) + r * Math.sin(a));
			}
		}
		DataMap others = g.createEdgeMap();
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (t.edges().contains(e))
				g.clearBends(e);
			else if (!e.isSelfLoop() && (scope.contains(e.source()) || scope.contains(e.target())))
				others.setBool(e, true);
		}
		Object key = routingSettings.getSelectionKey();
		DataProvider old = g.getDataProvider(key);
		g.addDataProvider(key, others);
		try {
			routingSettings.getRouter().doLayout(g);
		} finally {
			if (old != null)
				g.addDataProvider(key, old);
			else
				g.removeDataProvider(key);
			g.disposeMap(others);
		}
	}
}
