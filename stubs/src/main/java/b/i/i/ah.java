/*
 * Stands in for the graph library's channel edge router (b.i.i.ah): it gives the edges that the
 * provider under its settings' key marks (all edges without one) orthogonal routes through
 * OrthogonalRoutes with the settings' minimal distance and grid, or with the shortest-path finder's
 * own (whole-number) ones when that finder is chosen; the pattern finder's costs are kept.
 */
package b.i.i;

import app.graph.DataProvider;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.routing.OrthogonalRoutes;

public class ah implements Layouter {
	/** Key of the provider marking the edges to route. */
	public static final Object g = "ChannelEdgeRouter.EDGES";

	private AbstractLayoutStage pathFinder = new ay();
	private ae settings = new ae();

	public AbstractLayoutStage b() {
		return pathFinder;
	}

	public void c(AbstractLayoutStage pathFinder) {
		this.pathFinder = pathFinder;
	}

	public void b(ae settings) {
		this.settings = settings;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		DataProvider scope = graph.getDataProvider(settings.key);
		double distance = settings.distance, spacing = settings.spacing;
		boolean grid = settings.grid;
		if (pathFinder instanceof aQ) {
			aQ shortestPath = (aQ) pathFinder;
			distance = shortestPath.H();
			spacing = shortestPath.p();
			grid = shortestPath.M();
		}
		OrthogonalRoutes.routeAll(graph, e -> scope == null || scope.getBool(e), distance, 0, 0, 0,
			grid ? new double[] {0, 0, spacing} : null, 0);
	}
}
