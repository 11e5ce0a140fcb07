/*
 * Stands in for the graph library's orthogonal pattern path finder (b.i.i.ay): a stage holding the
 * scope key, minimal distance, grid and the bend, edge crossing and node crossing costs; it runs
 * its core.
 */
package b.i.i;

import app.layout.AbstractLayoutStage;

public class ay extends AbstractLayoutStage {
	Object key = ah.g;
	private double distance = 10, spacing = 10, bendCost = 1, edgeCrossingCost = 5, nodeCrossingCost = 50, other;
	private boolean grid;

	public void a(Object key) {
		this.key = key;
	}

	public double h() {
		return distance;
	}

	public void c(double distance) {
		this.distance = distance;
	}

	public boolean k() {
		return grid;
	}

	public void a(boolean grid) {
		this.grid = grid;
	}

	public double g() {
		return spacing;
	}

	public void d(double spacing) {
		this.spacing = spacing;
	}

	public double c() {
		return bendCost;
	}

	public void f(double bendCost) {
		this.bendCost = bendCost;
	}

	public double f() {
		return edgeCrossingCost;
	}

	public void e(double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}

	public double e() {
		return nodeCrossingCost;
	}

	public void b(double nodeCrossingCost) {
		this.nodeCrossingCost = nodeCrossingCost;
	}

	public void a(double other) {
		this.other = other;
	}
}
