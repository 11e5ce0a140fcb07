/*
 * Stands in for the graph library's node cursor (b.d.I): isValid, current, next.
 */
package app.graph;

import java.util.Collection;

public class NodeCursor extends ListCursor<Node> {
	public NodeCursor(Collection<Node> nodes) {
		super(nodes);
	}
}
