/*
 * The selected nodes, as PolylineEdgeRouterStage hands them to its router.
 */
package app.filter;

import app.table.LabelingGraph;

class SelectedNodesProvider extends SelectedEdgesDataProvider {
	SelectedNodesProvider(AbstractEdgeRouter module, LabelingGraph graph) {
		super(module, graph);
	}
}
