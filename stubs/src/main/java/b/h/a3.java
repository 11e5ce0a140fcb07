/*
 * Stands in for the graph library's structure hider (b.h.a3): c hides an edge, taking it out of
 * the graph with its data kept; a brings all hidden edges back in the order they were hidden.
 */
package b.h;

import app.graph.Edge;
import app.graph.Graph;

import java.util.ArrayList;
import java.util.List;

public class a3 {
	private final Graph graph;
	private final List<Edge> hidden = new ArrayList<Edge>();

	public a3(Graph graph) {
		this.graph = graph;
	}

	public void c(Edge e) {
		graph.hideEdge(e);
		hidden.add(e);
	}

	public void a() {
		for (Edge e : hidden)
			graph.reinsertEdge(e);
		hidden.clear();
	}
}
