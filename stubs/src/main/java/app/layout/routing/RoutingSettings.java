/*
 * Stands in for the graph library's layout runner on a labeling graph: it remembers which edges
 * were selected, runs the layouter if it accepts the graph, and then selects exactly those edges
 * again through applySelection, which subclasses extend.
 */
package app.layout.routing;

import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.layout.Layouter;
import app.table.LabelingGraph;

public class RoutingSettings {
	public void doLayout(LabelingGraph graph, Layouter layouter) {
		DataMap selectedEdges = graph.createEdgeMap();
		for (EdgeCursor c = graph.selectedEdges(); c.isValid(); c.next())
			selectedEdges.setBool(c.current(), true);
		try {
			if (layouter.canLayout(graph))
				layouter.doLayout(graph);
			applySelection(graph, selectedEdges);
		} finally {
			graph.disposeMap(selectedEdges);
		}
	}

	protected void applySelection(LabelingGraph graph, DataMap selectedEdges) {
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			graph.setSelected(c.current(), selectedEdges.getBool(c.current()));
	}
}
