/*
 * Stands in for the graph library's layouter base (b.i.bT): a layouter whose core step
 * (isApplicable, performLayout) subclasses write, and which can run a parallel edge stage around
 * that core.
 */
package app.layout;

import b.i.bD;

public abstract class AbstractLayouter implements Layouter {
	private AbstractLayoutStage parallelEdgeStage;
	private boolean parallelEdgeStageEnabled;

	protected abstract boolean isApplicable(LayoutGraph graph);

	protected abstract void performLayout(LayoutGraph graph);

	/** Puts a fresh parallel edge stage around the core. */
	public void addParallelEdgeStage() {
		parallelEdgeStage = new bD();
	}

	public AbstractLayoutStage getParallelEdgeStage() {
		return parallelEdgeStage;
	}

	/** Whether the parallel edge stage, if there is one, runs around the core. */
	public void setParallelEdgeStageEnabled(boolean enabled) {
		parallelEdgeStageEnabled = enabled;
	}

	public boolean canLayout(LayoutGraph graph) {
		return isApplicable(graph);
	}

	public void doLayout(LayoutGraph graph) {
		if (!parallelEdgeStageEnabled || parallelEdgeStage == null) {
			performLayout(graph);
			return;
		}
		parallelEdgeStage.setCoreLayouter(new Layouter() {
			public boolean canLayout(LayoutGraph g) {
				return isApplicable(g);
			}

			public void doLayout(LayoutGraph g) {
				performLayout(g);
			}
		});
		parallelEdgeStage.doLayout(graph);
	}
}
