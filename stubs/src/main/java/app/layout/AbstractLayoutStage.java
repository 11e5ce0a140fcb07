/*
 * Stands in for the graph library's layout stage (b.i.aJ): a layouter wrapped around a core
 * layouter, which it asks (canLayoutCore) and runs (doLayoutCore), by default all it does; with no
 * core, every graph is accepted and nothing runs.
 */
package app.layout;

public abstract class AbstractLayoutStage implements Layouter {
	private Layouter coreLayouter;

	protected AbstractLayoutStage() {
	}

	protected AbstractLayoutStage(Layouter coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	public Layouter getCoreLayouter() {
		return coreLayouter;
	}

	public void setCoreLayouter(Layouter coreLayouter) {
		this.coreLayouter = coreLayouter;
	}

	public boolean canLayout(LayoutGraph graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(LayoutGraph graph) {
		doLayoutCore(graph);
	}

	protected boolean canLayoutCore(LayoutGraph graph) {
		return coreLayouter == null || coreLayouter.canLayout(graph);
	}

	protected void doLayoutCore(LayoutGraph graph) {
		if (coreLayouter != null)
			coreLayouter.doLayout(graph);
	}
}
