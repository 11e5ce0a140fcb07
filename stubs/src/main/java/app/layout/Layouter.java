/*
 * Stands in for the graph library's layouter (b.i.C): an algorithm run on a layout graph, and the
 * data provider keys through which layouters are told the selected nodes and edges.
 */
package app.layout;

public interface Layouter {
	/** Key of the provider telling a layouter which elements it is to act on. */
	Object SELECTION_KEY = "Layouter.SELECTION_KEY";
	/** Key of the provider marking the selected edges (b.i.C.c_2). */
	Object SELECTED_EDGES_KEY = "Layouter.SELECTED_EDGES_KEY";
	/** Key of the provider marking the selected nodes (b.i.C.b_3). */
	Object SELECTED_NODES_KEY = "Layouter.SELECTED_NODES_KEY";

	boolean canLayout(LayoutGraph graph);

	void doLayout(LayoutGraph graph);
}
