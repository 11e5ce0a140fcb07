/*
 * Stands in for the graph library's graph structure: nodes and edges kept in creation order and
 * indexed 0..n-1, each node knowing its in- and out-edges. Removing a node removes its edges. An
 * edge can be hidden (taken out with its data kept) and reinserted.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class Graph {
	private final List<Node> nodeList = new ArrayList<>();
	private final List<Edge> edgeList = new ArrayList<>();

	public NodeCursor nodes() {
		return new NodeCursor(nodeList);
	}

	public EdgeCursor edges() {
		return new EdgeCursor(edgeList);
	}

	public int nodeCount() {
		return nodeList.size();
	}

	public int edgeCount() {
		return edgeList.size();
	}

	public Node createNode() {
		Node n = new Node(nodeList.size());
		nodeList.add(n);
		return n;
	}

	public Edge createEdge(Node source, Node target) {
		Edge e = new Edge(edgeList.size(), source, target);
		reinsertEdge(e);
		return e;
	}

	/** Puts an edge taken out by hideEdge back, last in the edge order, between its old ends. */
	public void reinsertEdge(Edge e) {
		e.index = edgeList.size();
		edgeList.add(e);
		e.source().out.add(e);
		e.target().in.add(e);
	}

	public void removeEdge(Edge e) {
		hideEdge(e);
	}

	/** Takes the edge out of the structure only: unlike removeEdge, subclasses keep its data. */
	public void hideEdge(Edge e) {
		if (edgeList.remove(e)) {
			e.source().out.remove(e);
			e.target().in.remove(e);
			for (int i = e.index; i < edgeList.size(); i++)
				edgeList.get(i).index = i;
		}
	}

	public void removeNode(Node n) {
		if (!nodeList.contains(n))
			return;
		while (!n.out.isEmpty())
			removeEdge(n.out.get(n.out.size() - 1));
		while (!n.in.isEmpty())
			removeEdge(n.in.get(n.in.size() - 1));
		nodeList.remove(n);
		for (int i = n.index; i < nodeList.size(); i++)
			nodeList.get(i).index = i;
	}

	/** Removes all nodes and edges through removeNode, so subclasses drop their data with them. */
	public void clear() {
		while (!nodeList.isEmpty())
			removeNode(nodeList.get(nodeList.size() - 1));
	}
}
