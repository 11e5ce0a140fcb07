/*
 * Stands in for the graph library's orthogonal shortest-path finder (b.i.i.aQ): a stage holding the
 * scope key, minimal distance, grid and edge crossing cost; it runs its core.
 */
package b.i.i;

import app.layout.AbstractLayoutStage;

public class aQ extends AbstractLayoutStage {
	Object key = ah.g;
	private int distance = 10, spacing = 10;
	private boolean grid;
	private double edgeCrossingCost = 5;

	public void a(Object key) {
		this.key = key;
	}

	public int H() {
		return distance;
	}

	public void a(int distance) {
		this.distance = distance;
	}

	public boolean M() {
		return grid;
	}

	public void f(boolean grid) {
		this.grid = grid;
	}

	public int p() {
		return spacing;
	}

	public void b(int spacing) {
		this.spacing = spacing;
	}

	public void b(double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}
}
