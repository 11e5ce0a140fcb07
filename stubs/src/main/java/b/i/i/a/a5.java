/*
 * Stands in for the graph library's polyline edge router (b.i.i.a.a5): it gives the edges in scope
 * (0 all, 2 those the selected-edges provider marks, 4 those at nodes the selected-nodes provider
 * marks) orthogonal routes through OrthogonalRoutes with the node-to-edge distance, the
 * descriptor's first and last segment lengths and monotonic restriction, and the grid; with
 * polyline routing on, corners become segments of the preferred length. Label, rerouting and
 * duration settings are kept.
 */
package b.i.i.a;

import app.graph.DataProvider;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.routing.OrthogonalRoutes;

public class a5 implements Layouter {
	private final i descriptor = new i();
	private aA grid;
	private byte scope;
	private double distance = 10, segmentLength = 30;
	private boolean nodeLabels, edgeLabels, rerouting, polyline;
	private long duration = Long.MAX_VALUE;

	public i o() {
		return descriptor;
	}

	public aA k() {
		return grid;
	}

	public void a(aA grid) {
		this.grid = grid;
	}

	public byte l() {
		return scope;
	}

	public void a(byte scope) {
		this.scope = scope;
	}

	public double g() {
		return distance;
	}

	public void a(double distance) {
		this.distance = distance;
	}

	public boolean u() {
		return nodeLabels;
	}

	public void d(boolean nodeLabels) {
		this.nodeLabels = nodeLabels;
	}

	public boolean f() {
		return edgeLabels;
	}

	public void e(boolean edgeLabels) {
		this.edgeLabels = edgeLabels;
	}

	public boolean d() {
		return rerouting;
	}

	public void a(boolean rerouting) {
		this.rerouting = rerouting;
	}

	public void c(boolean polyline) {
		this.polyline = polyline;
	}

	public double c() {
		return segmentLength;
	}

	public void d(double segmentLength) {
		this.segmentLength = segmentLength;
	}

	public void a(long duration) {
		this.duration = duration;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		DataProvider p = graph.getDataProvider(scope == 2 ? SELECTED_EDGES_KEY : SELECTED_NODES_KEY);
		OrthogonalRoutes.routeAll(graph, e -> scope == 0 || p != null && (scope == 2 ? p.getBool(e)
			: scope == 4 && (p.getBool(e.source()) || p.getBool(e.target()))), distance, descriptor.first,
			descriptor.last, descriptor.monotonic, grid == null ? null : new double[] {grid.x, grid.y, grid.spacing},
			polyline ? segmentLength : 0);
	}
}
