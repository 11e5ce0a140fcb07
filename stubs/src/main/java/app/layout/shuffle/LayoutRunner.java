/*
 * Stands in for the graph library's runner of a layout phase: a layouter that runs the one given.
 */
package app.layout.shuffle;

import app.layout.LayoutGraph;
import app.layout.Layouter;

public class LayoutRunner implements Layouter {
	private final Layouter layouter;

	public LayoutRunner(Layouter layouter) {
		this.layouter = layouter;
	}

	public boolean canLayout(LayoutGraph graph) {
		return layouter.canLayout(graph);
	}

	public void doLayout(LayoutGraph graph) {
		layouter.doLayout(graph);
	}
}
