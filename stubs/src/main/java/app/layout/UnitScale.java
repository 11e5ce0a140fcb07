/*
 * Stands in for the graph library's unit scaling stage: its core layouter works on the graph with
 * all coordinates divided by the unit, which are multiplied back afterwards. In subset-only mode
 * the edges that the subset key's provider does not mark keep the bends they had.
 */
package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;

import java.util.HashMap;
import java.util.Map;

public class UnitScale extends AbstractLayoutStage {
	public static final Object SUBSET_KEY = "UnitScale.SUBSET_KEY";

	private final double unit;
	private Object subsetKey = SUBSET_KEY;
	private boolean subsetOnly;

	public UnitScale() {
		this(1.0);
	}

	public UnitScale(double unit) {
		this.unit = unit;
	}

	public void setSubsetKey(Object subsetKey) {
		this.subsetKey = subsetKey;
	}

	public void setSubsetOnly(boolean subsetOnly) {
		this.subsetOnly = subsetOnly;
	}

	public void doLayout(LayoutGraph graph) {
		DataProvider subset = graph.getDataProvider(subsetKey);
		Map<Edge, double[]> kept = new HashMap<Edge, double[]>();
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			if (subsetOnly && (subset == null || !subset.getBool(c.current()))) {
				Bend[] bends = graph.getBends(c.current());
				double[] xy = new double[bends.length * 2];
				for (int i = 0; i < bends.length; i++) {
					xy[2 * i] = bends[i].getX();
					xy[2 * i + 1] = bends[i].getY();
				}
				kept.put(c.current(), xy);
			}
		}
		scale(graph, 1 / unit);
		doLayoutCore(graph);
		scale(graph, unit);
		for (Map.Entry<Edge, double[]> entry : kept.entrySet()) {
			graph.clearBends(entry.getKey());
			for (int i = 0; i < entry.getValue().length; i += 2)
				graph.addBend(entry.getKey(), entry.getValue()[i], entry.getValue()[i + 1]);
		}
	}

	private static void scale(LayoutGraph graph, double f) {
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			graph.setCenter(c.current(), graph.getCenterX(c.current()) * f, graph.getCenterY(c.current()) * f);
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			for (Bend b : graph.getBends(c.current()))
				b.setLocation(b.getX() * f, b.getY() * f);
		}
	}
}
