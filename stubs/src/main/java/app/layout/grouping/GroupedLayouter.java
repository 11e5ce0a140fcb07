/*
 * Stands in for the graph library's grouping stage: with no group nodes in the graph it runs its
 * core layouter on the whole graph.
 */
package app.layout.grouping;

import app.layout.AbstractLayoutStage;
import app.layout.Layouter;

public class GroupedLayouter extends AbstractLayoutStage {
	public GroupedLayouter(Layouter core) {
		super(core);
	}
}
