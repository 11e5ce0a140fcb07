/*
 * Stands in for the graph library's provider factory (b.h.bU): edge filters over a set of nodes.
 */
package app.util;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.HashSet;
import java.util.Set;

public final class Maps {
	private Maps() {
	}

	/** True for the edges whose source is one of the cursor's nodes. */
	public static DataProvider sourceEdgeFilter(NodeCursor nodes) {
		Set<Node> set = toSet(nodes);
		return key -> key instanceof Edge && set.contains(((Edge) key).source());
	}

	/** True for the edges whose target is one of the cursor's nodes. */
	public static DataProvider targetEdgeFilter(NodeCursor nodes) {
		Set<Node> set = toSet(nodes);
		return key -> key instanceof Edge && set.contains(((Edge) key).target());
	}

	private static Set<Node> toSet(NodeCursor nodes) {
		Set<Node> set = new HashSet<>();
		for (; nodes.isValid(); nodes.next())
			set.add(nodes.current());
		return set;
	}
}
