/*
 * Stands in for the graph library's edge cursor (b.d.a_2): isValid, current, next.
 */
package app.graph;

import java.util.Collection;

public class EdgeCursor extends ListCursor<Edge> {
	public EdgeCursor(Collection<Edge> edges) {
		super(edges);
	}
}
