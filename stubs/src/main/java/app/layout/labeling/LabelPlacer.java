/*
 * Stands in for the graph library's generic label placer: on a labeling graph it gives the edge
 * labels (and the node labels, when told to) their default label model; the labels of an edge are
 * spread evenly along its path, a single one at the middle. In selection-only mode only the labels
 * that the provider under the selection key marks are placed. The labeling mode is kept.
 */
package app.layout.labeling;

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.table.EdgeLabelList;
import app.table.EdgeLabelModel;
import app.table.LabelingGraph;
import app.table.NodeLabelList;
import app.table.NodeLabelModel;

public class LabelPlacer {
	private byte labelingMode;
	private boolean placeNodeLabels = true;
	private boolean selectionOnly;
	private Object selectionKey;

	public void setLabelingMode(byte labelingMode) {
		this.labelingMode = labelingMode;
	}

	public void setPlaceNodeLabels(boolean placeNodeLabels) {
		this.placeNodeLabels = placeNodeLabels;
	}

	public void setSelectionOnly(boolean selectionOnly) {
		this.selectionOnly = selectionOnly;
	}

	public void setSelectionKey(Object selectionKey) {
		this.selectionKey = selectionKey;
	}

	/** A plain layout graph has no labels to place. */
	public void doLayout(LayoutGraph graph) {
		if (!(graph instanceof LabelingGraph))
			return;
		LabelingGraph g = (LabelingGraph) graph;
		DataProvider selection = selectionOnly ? g.getDataProvider(selectionKey) : null;
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			EdgeLabelList labels = g.getEdgeLabels(c.current());
			for (int i = 0; i < labels.size(); i++)
				if (!selectionOnly || selection != null && selection.getBool(labels.get(i)))
					labels.get(i).setLabelModel(new EdgeLabelModel(), (i + 1.0) / (labels.size() + 1));
		}
		for (NodeCursor c = g.nodes(); placeNodeLabels && c.isValid(); c.next()) {
			NodeLabelList labels = g.getNodeLabels(c.current());
			for (int i = 0; i < labels.size(); i++)
				if (!selectionOnly || selection != null && selection.getBool(labels.get(i)))
					labels.get(i).setLabelModel(new NodeLabelModel(), new NodeLabelModel().getDefaultParameter());
		}
	}
}
