/*
 * Tells whether an edge (or node) of the graph is selected, for a routing module whose scope is the
 * selection.
 */
package app.filter;

import app.graph.DataProvider;
import app.table.LabelingGraph;

class SelectedEdgesDataProvider implements DataProvider {
	private final LabelingGraph graph;

	SelectedEdgesDataProvider(AbstractEdgeRouter module, LabelingGraph graph) {
		this.graph = graph;
	}

	public Object get(Object edgeOrNode) {
		return graph.isSelected(edgeOrNode);
	}
}
