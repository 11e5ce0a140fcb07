/*
 * Stands in for the graph library's edge routing settings of a tree layout: the router for the
 * edges that the layout leaves to it (straight lines by default), the key under which the layout
 * marks those edges for the router, and the bundling settings. The straight-line router makes the
 * marked edges straight and then bundles them towards the centre of the graph's bounding box.
 */
package app.layout.config;

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.layout.BundlingSettings;
import app.layout.LayoutGraph;
import app.layout.Layouter;

import java.awt.geom.Rectangle2D;

public class RoutingSettings {
	private final BundlingSettings bundlingSettings = new BundlingSettings();
	private final Layouter straightLineRouter = new Layouter() {
		public boolean canLayout(LayoutGraph graph) {
			return true;
		}

		public void doLayout(LayoutGraph g) {
			DataProvider marked = g.getDataProvider(selectionKey);
			for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
				if (marked == null || marked.getBool(c.current()))
					g.clearBends(c.current());
			}
			Rectangle2D box = g.getBoundingBox();
			for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
				if (marked == null || marked.getBool(c.current()))
					bundlingSettings.bundle(g, c.current(), box.getCenterX(), box.getCenterY());
			}
		}
	};
	private Layouter router = straightLineRouter;
	private Object selectionKey = Layouter.SELECTED_EDGES_KEY;

	public Layouter getRouter() {
		return router;
	}

	public void setRouter(Layouter router) {
		this.router = router;
	}

	public Object getSelectionKey() {
		return selectionKey;
	}

	public void setSelectionKey(Object selectionKey) {
		this.selectionKey = selectionKey;
	}

	public Layouter getStraightLineRouter() {
		return straightLineRouter;
	}

	public BundlingSettings getBundlingSettings() {
		return bundlingSettings;
	}
}
