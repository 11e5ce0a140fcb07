/*
 * Stands in for the graph library's edge: its index in its graph and its source and target node.
 */
package app.graph;

public class Edge {
	int index;
	private final Node source;
	private final Node target;

	Edge(int index, Node source, Node target) {
		this.index = index;
		this.source = source;
		this.target = target;
	}

	public int index() {
		return index;
	}

	public Node source() {
		return source;
	}

	public Node target() {
		return target;
	}

	public boolean isSelfLoop() {
		return source == target;
	}
}
