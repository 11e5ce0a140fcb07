/*
 * Stands in for the graph library's layouter sequence: runs the added layouters in order.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public class LayouterSequence implements Layouter {
	private final List<Layouter> layouters = new ArrayList<Layouter>();

	public void add(Layouter layouter) {
		layouters.add(layouter);
	}

	public boolean canLayout(LayoutGraph graph) {
		for (Layouter layouter : layouters) {
			if (!layouter.canLayout(graph))
				return false;
		}
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		for (Layouter layouter : layouters)
			layouter.doLayout(graph);
	}
}
