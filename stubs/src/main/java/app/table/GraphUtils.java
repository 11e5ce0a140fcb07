/*
 * Stands in for the graph library's selection helpers (app.table.be).
 */
package app.table;

import app.graph.DataMap;
import app.graph.NodeCursor;

public final class GraphUtils {
	private GraphUtils() {
	}

	public static NodeCursor selectedNodes(LabelingGraph graph) {
		return graph.selectedNodes();
	}

	/** A map telling, and setting, whether a node, edge or bend of the graph is selected. */
	public static DataMap createSelectionMap(LabelingGraph graph) {
		return new DataMap() {
			public Object get(Object key) {
				return graph.isSelected(key);
			}

			public void set(Object key, Object value) {
				graph.setSelected(key, Boolean.TRUE.equals(value));
			}
		};
	}
}
