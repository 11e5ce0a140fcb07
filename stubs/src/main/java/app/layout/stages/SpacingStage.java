/*
 * Stands in for the graph library's node spacing stage: moves nodes apart until no two node boxes
 * are closer than the spacing, through the overlap removal engine, along the shorter move.
 */
package app.layout.stages;

import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.shuffle.LayoutConfig;

public class SpacingStage implements Layouter {
	private final double spacing;

	public SpacingStage(double spacing) {
		this.spacing = spacing;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		LayoutConfig removal = new LayoutConfig();
		removal.setMinimalNodeDistance(spacing);
		removal.setHorizontalOverlapCriterion((byte) 2);
		removal.doLayout(g);
	}
}
