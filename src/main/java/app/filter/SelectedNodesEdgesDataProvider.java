/*
 * Marks the edges at the nodes selected when it is made, for a routing module whose scope is the
 * edges at selected nodes.
 */
package app.filter;

import app.table.LabelingGraph;

class SelectedNodesEdgesDataProvider extends EdgesAtNodesProvider {
	SelectedNodesEdgesDataProvider(AbstractEdgeRouter module, LabelingGraph graph) {
		super(module, graph.selectedNodes());
	}
}
