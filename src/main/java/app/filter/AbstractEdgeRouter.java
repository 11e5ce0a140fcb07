/*
 * Base of the layout, routing and tool modules. A run is initLayout, runLayout and reset.
 * launchLayouter runs a layout engine on the graph through the layout runner and then tells the
 * registered LayoutListeners. backupDataProvider and restoreDataProvider put back whatever data
 * provider a key had before a run, or none.
 */
package app.filter;

import app.graph.DataProvider;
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
	private boolean layoutFlag;

	protected AbstractEdgeRouter(String name) {
		super(name);
	}

	protected void initLayout() {
	}

	protected abstract void runLayout();

	protected void reset() {
	}

	protected void writeGraph() {
		initLayout();
		runLayout();
		reset();
	}

	public void addLayoutListener(LayoutListener listener) {
		listeners.add(listener);
	}

	protected void launchLayouter(Layouter layouter) {
		new RoutingSettings().doLayout(getGraph(), layouter);
		LayoutEvent event = new LayoutEvent(this);
		for (LayoutListener listener : listeners) {
			listener.layoutChanged(event);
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

	/** Keeps the layout flag that a module sets; nothing in the program reads it. */
	protected void setLayoutFlag(boolean layoutFlag) {
		this.layoutFlag = layoutFlag;
	}
}
