/*
 * Stands in for the graph library's node: its index in its graph and its incoming and outgoing
 * edges.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class Node {
	int index;
	final List<Edge> in = new ArrayList<>();
	final List<Edge> out = new ArrayList<>();

	Node(int index) {
		this.index = index;
	}

	public int index() {
		return index;
	}

	public EdgeCursor outEdges() {
		return new EdgeCursor(out);
	}

	public EdgeCursor inEdges() {
		return new EdgeCursor(in);
	}
}
