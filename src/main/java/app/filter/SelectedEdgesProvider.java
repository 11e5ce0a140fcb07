/*
 * The selected edges, as PolylineEdgeRouterStage hands them to its router.
 */
package app.filter;

import app.table.LabelingGraph;

class SelectedEdgesProvider extends SelectedEdgesDataProvider {
	SelectedEdgesProvider(AbstractEdgeRouter module, LabelingGraph graph) {
		super(module, graph);
	}
}
