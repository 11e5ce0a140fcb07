/*
 * A layouter that accepts every graph and whose layout step changes nothing. The owning stage is
 * only stored and never read.
 */
package app.filter;

import app.layout.AbstractLayouter;
import app.layout.LayoutGraph;

/**
 * Accepts every graph and leaves it unchanged.
 */
class PassthroughStage extends AbstractLayouter {
	
	private final ParallelEdgesStage owner;
	
	PassthroughStage(ParallelEdgesStage owner) {
		this.owner = owner;
	}

	protected boolean isApplicable(LayoutGraph graph) {
		return true;
	}
	
	/*
	 * intentionally does nothing
	 */
	protected void performLayout(LayoutGraph graph) {	
	}
	
}
