/*
 * Stands in for the graph library's edge recorder: it records edges until finish, which ends the
 * recording and hands out the recorded edges that are still in the graph, in graph order.
 */
package app.util;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EdgeRecorder {
	private final Graph graph;
	private final Set<Edge> recorded = new HashSet<Edge>();

	public EdgeRecorder(Graph graph) {
		this.graph = graph;
	}

	public void record(Edge edge) {
		recorded.add(edge);
	}

	public List<Edge> finish() {
		List<Edge> edges = new ArrayList<Edge>();
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			if (recorded.contains(c.current()))
				edges.add(c.current());
		recorded.clear();
		return edges;
	}
}
