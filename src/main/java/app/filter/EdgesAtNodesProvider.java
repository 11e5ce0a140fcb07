/*
 * Marks the edges that have at least one end at the given nodes.
 */
package app.filter;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.HashSet;
import java.util.Set;

class EdgesAtNodesProvider implements DataProvider {
	private final Set<Node> nodes = new HashSet<>();

	EdgesAtNodesProvider(AbstractEdgeRouter module, NodeCursor nodes) {
		for (; nodes.isValid(); nodes.next())
			this.nodes.add(nodes.current());
	}

	public Object get(Object edge) {
		return edge instanceof Edge && (nodes.contains(((Edge) edge).source()) || nodes.contains(((Edge) edge).target()));
	}
}
