/*
 * Base of the layout, routing and tool modules. A run is initLayout, runLayout and reset.
 * launchLayouter runs a layout engine on the graph through the layout runner and then tells the
 * registered LayoutListeners. backupDataProvider and restoreDataProvider put back whatever data
 * provider a key had before a run, or none. An inactive module's run does nothing; with
 * post-processing, each layout ends by dropping the bends that lie on a straight line between their
 * neighbours.
 */
package app.filter;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.routing.RoutingSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEdgeRouter extends GraphModule {
	private final List<LayoutListener> listeners = new ArrayList<LayoutListener>();
	private final Map<Object, DataProvider> backups = new HashMap<Object, DataProvider>();
	private boolean active = true;
	private boolean postProcessing;

	protected AbstractEdgeRouter(String name) {
		super(name);
	}

	protected void initLayout() {
	}

	protected abstract void runLayout();

	protected void reset() {
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setPostProcessingEnabled(boolean enabled) {
		postProcessing = enabled;
	}

	protected void writeGraph() {
		if (!active) {
			return;
		}
		initLayout();
		runLayout();
		reset();
	}

	public void addLayoutListener(LayoutListener listener) {
		listeners.add(listener);
	}

	protected void launchLayouter(Layouter layouter) {
		new RoutingSettings().doLayout(getGraph(), layouter);
		if (postProcessing) {
			removeStraightBends(getGraph());
		}
		LayoutEvent event = new LayoutEvent(this);
		for (LayoutListener listener : listeners) {
			listener.layoutChanged(event);
		}
	}

	private static void removeStraightBends(LayoutGraph g) {
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			Bend[] bends = g.getBends(e);
			List<Bend> kept = new ArrayList<Bend>();
			double px = g.getCenterX(e.source()), py = g.getCenterY(e.source());
			for (int i = 0; i < bends.length; i++) {
				Bend b = bends[i];
				double nx = i + 1 < bends.length ? bends[i + 1].getX() : g.getCenterX(e.target());
				double ny = i + 1 < bends.length ? bends[i + 1].getY() : g.getCenterY(e.target());
				if (Math.abs((b.getX() - px) * (ny - py) - (b.getY() - py) * (nx - px)) > 1e-6) {
					kept.add(b);
					px = b.getX();
					py = b.getY();
				}
			}
			if (kept.size() < bends.length) {
				g.clearBends(e);
				for (Bend b : kept) {
					g.addBend(e, b.getX(), b.getY());
				}
			}
		}
	}

	protected void backupDataProvider(LayoutGraph graph, Object key) {
		backups.put(key, graph.getDataProvider(key));
	}

	protected void restoreDataProvider(LayoutGraph graph, Object key) {
		DataProvider provider = backups.remove(key);
		if (provider != null) {
			graph.addDataProvider(key, provider);
		} else {
			graph.removeDataProvider(key);
		}
	}
}
