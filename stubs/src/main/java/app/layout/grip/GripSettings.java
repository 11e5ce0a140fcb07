/*
 * Stands in for the graph library's GRIP force-directed layouter: nodes start at their places (smart
 * initial placement) or spread at random, slightly shaken, then all pairs repel and edge ends attract
 * towards the preferred edge length (plus the node radii when node sizes count). Each round moves a
 * node at most the temperature (initial temperature times edge length / 10), which cools to nothing
 * over the initial rounds; the final rounds run at a tenth of it. Deterministic mode seeds the
 * shaking with a fixed value, so the same input gives the same result. Edges end up straight.
 * Multi-threading is kept.
 */
package app.layout.grip;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.TreeSettings;

import java.util.Random;

public class GripSettings implements Layouter {
	private int preferredEdgeLength = 80, initialRounds = 20, finalRounds = 30, initialTemperature = 15;
	private boolean smartInitialPlacement = true, useNodeSizes = true, deterministicMode, allowMultiThreading;
	private final TreeSettings settings = new TreeSettings();

	public int getPreferredEdgeLength() { return preferredEdgeLength; }
	public void setPreferredEdgeLength(int v) { preferredEdgeLength = v; }
	public int getInitialRounds() { return initialRounds; }
	public void setInitialRounds(int v) { initialRounds = v; }
	public int getFinalRounds() { return finalRounds; }
	public void setFinalRounds(int v) { finalRounds = v; }
	public int getInitialTemperature() { return initialTemperature; }
	public void setInitialTemperature(int v) { initialTemperature = v; }
	public void setSmartInitialPlacement(boolean v) { smartInitialPlacement = v; }
	public boolean isUseNodeSizes() { return useNodeSizes; }
	public void setUseNodeSizes(boolean v) { useNodeSizes = v; }
	public boolean isDeterministicMode() { return deterministicMode; }
	public void setDeterministicMode(boolean v) { deterministicMode = v; }
	public void setAllowMultiThreading(boolean v) { allowMultiThreading = v; }

	public TreeSettings toSettings() {
		return settings;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		int n = g.nodeCount();
		Random random = deterministicMode ? new Random(0) : new Random();
		double k = preferredEdgeLength, side = k * Math.sqrt(n);
		double[] x = new double[n], y = new double[n], r = new double[n];
		for (NodeCursor c = g.nodes(); c.isValid(); c.next()) {
			int i = c.current().index();
			x[i] = (smartInitialPlacement ? g.getCenterX(c.current()) : side * random.nextDouble()) + random.nextDouble();
			y[i] = (smartInitialPlacement ? g.getCenterY(c.current()) : side * random.nextDouble()) + random.nextDouble();
			r[i] = useNodeSizes ? Math.hypot(g.getWidth(c.current()), g.getHeight(c.current())) / 2 : 0;
		}
		for (int round = 0; round < initialRounds + finalRounds; round++) {
			double t = initialTemperature * k / 10
				* (round < initialRounds ? 1 - (double) round / initialRounds : 0.1);
			double[] dx = new double[n], dy = new double[n];
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
					if (i != j) {
						double ex = x[i] - x[j], ey = y[i] - y[j], d = Math.max(Math.hypot(ex, ey), 0.01);
						double len = k + r[i] + r[j];
						dx[i] += ex / d * len * len / d;
						dy[i] += ey / d * len * len / d;
					}
			for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
				Edge e = c.current();
				int s = e.source().index(), u = e.target().index();
				double ex = x[s] - x[u], ey = y[s] - y[u], d = Math.max(Math.hypot(ex, ey), 0.01);
				double f = d * d / (k + r[s] + r[u]);
				dx[s] -= ex / d * f;
				dy[s] -= ey / d * f;
				dx[u] += ex / d * f;
				dy[u] += ey / d * f;
			}
			for (int i = 0; i < n; i++) {
				double d = Math.hypot(dx[i], dy[i]), m = d > t ? t / d : 1;
				x[i] += dx[i] * m;
				y[i] += dy[i] * m;
			}
		}
		for (NodeCursor c = g.nodes(); c.isValid(); c.next())
			g.setCenter(c.current(), x[c.current().index()], y[c.current().index()]);
		for (EdgeCursor c = g.edges(); c.isValid(); c.next())
			g.clearBends(c.current());
	}
}
