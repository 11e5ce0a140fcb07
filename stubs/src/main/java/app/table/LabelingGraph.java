/*
 * Stands in for the graph library's labeling graph (app.table.g7, SelectableGraph): a layout graph
 * with a visual record per node and per edge, each edge's source and target port key, the
 * selection of nodes, edges and bends, generic attributes, its views and current view, its URL and
 * a saved flag that any change of nodes or edges clears.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.layout.NodeKey;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelingGraph extends LayoutGraph {
	private final Map<Node, NodeLabelList> nodeLabels = new HashMap<>();
	private final Map<Edge, EdgeLabelList> edgeLabels = new HashMap<>();
	private final Map<Edge, NodeKey> sourceKeys = new HashMap<>();
	private final Map<Edge, NodeKey> targetKeys = new HashMap<>();
	private final Set<Object> selection = new HashSet<>();
	private final Map<Object, Object> attributes = new HashMap<>();
	private final List<GraphView> views = new ArrayList<>();
	private GraphView currentView;
	private URL url;
	private boolean saved;

	public NodeLabelList getNodeLabels(Node n) {
		return nodeLabels.computeIfAbsent(n, k -> new NodeLabelList());
	}

	public EdgeLabelList getEdgeLabels(Edge e) {
		return edgeLabels.computeIfAbsent(e, k -> new EdgeLabelList());
	}

	public NodeKey getSourceKey(Edge e) {
		return sourceKeys.getOrDefault(e, NodeKey.ANY);
	}

	public void setSourceKey(Edge e, NodeKey key) {
		sourceKeys.put(e, key);
	}

	public NodeKey getTargetKey(Edge e) {
		return targetKeys.getOrDefault(e, NodeKey.ANY);
	}

	public void setTargetKey(Edge e, NodeKey key) {
		targetKeys.put(e, key);
	}

	/** Whether the node, edge or bend is selected. */
	public boolean isSelected(Object nodeEdgeOrBend) {
		return selection.contains(nodeEdgeOrBend);
	}

	public void setSelected(Object nodeEdgeOrBend, boolean selected) {
		if (selected)
			selection.add(nodeEdgeOrBend);
		else
			selection.remove(nodeEdgeOrBend);
	}

	/** The selected nodes in graph order. */
	public NodeCursor selectedNodes() {
		List<Node> l = new ArrayList<>();
		for (NodeCursor c = nodes(); c.isValid(); c.next())
			if (isSelected(c.current()))
				l.add(c.current());
		return new NodeCursor(l);
	}

	/** The selected edges in graph order. */
	public EdgeCursor selectedEdges() {
		List<Edge> l = new ArrayList<>();
		for (EdgeCursor c = edges(); c.isValid(); c.next())
			if (isSelected(c.current()))
				l.add(c.current());
		return new EdgeCursor(l);
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public boolean isSaved() {
		return saved;
	}

	public void markSaved() {
		saved = true;
	}

	/** Called by a new view; the first view becomes the current one. */
	void addView(GraphView view) {
		views.add(view);
		if (currentView == null)
			currentView = view;
	}

	public GraphView getCurrentView() {
		return currentView;
	}

	public void setCurrentView(GraphView view) {
		if (view != null && !views.contains(view))
			views.add(view);
		currentView = view;
	}

	/** Unregisters the view; if it was current, the first remaining view (or none) becomes current. */
	public void removeView(GraphView view) {
		views.remove(view);
		if (currentView == view)
			currentView = views.isEmpty() ? null : views.get(0);
	}

	@Override
	public Node createNode() {
		saved = false;
		return super.createNode();
	}

	@Override
	public Edge createEdge(Node source, Node target) {
		saved = false;
		return super.createEdge(source, target);
	}

	@Override
	public void removeEdge(Edge e) {
		saved = false;
		for (Bend b : getBends(e))
			selection.remove(b);
		selection.remove(e);
		edgeLabels.remove(e);
		sourceKeys.remove(e);
		targetKeys.remove(e);
		super.removeEdge(e);
	}

	@Override
	public void removeNode(Node n) {
		saved = false;
		selection.remove(n);
		nodeLabels.remove(n);
		super.removeNode(n);
	}
}
