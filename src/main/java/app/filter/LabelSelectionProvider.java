/*
 * The label selection of SelectionAwareLayouter: an edge label is selected when its edge is in the
 * edge selection; node labels and labels of other graphs are not. The stage passed in is not used.
 */
package app.filter;

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;
import app.table.EdgeLabelList;
import app.table.LabelingGraph;
import app.util.ValueProvider;

class LabelSelectionProvider extends ValueProvider {
	private final LayoutGraph graph;
	private final DataProvider selection;

	LabelSelectionProvider(SelectionAwareLayouter outer, LayoutGraph graph, DataProvider selection) {
		this.graph = graph;
		this.selection = selection;
	}

	public Object get(Object label) {
		if (!(graph instanceof LabelingGraph))
			return false;
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			EdgeLabelList labels = ((LabelingGraph) graph).getEdgeLabels(c.current());
			for (int i = 0; i < labels.size(); i++)
				if (labels.get(i) == label)
					return selection.getBool(c.current());
		}
		return false;
	}
}
