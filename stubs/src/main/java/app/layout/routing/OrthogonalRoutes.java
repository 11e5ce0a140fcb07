/*
 * Stands in for the graph library's orthogonal path core that its edge routers share: each edge in
 * scope leaves its source along the axis with the wider gap between the two node boxes and turns
 * twice, the middle segment halfway across the gap, but at least the minimal distance (or the first
 * segment length) from the source box and, where room allows, from the target box; a monotonic
 * axis keeps it from running past the target; the middle segment's position snaps to the grid.
 * Corners can be cut into polyline segments of a given length. Self-loops are left alone.
 */
package app.layout.routing;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class OrthogonalRoutes {
	private OrthogonalRoutes() {
	}

	/**
	 * Routes the edges in scope. monotonic: bit 1 horizontal, bit 2 vertical; grid: null or origin
	 * x, origin y, spacing; cut: polyline segment length, 0 for orthogonal corners.
	 */
	public static void routeAll(LayoutGraph g, Predicate<Edge> scope, double dist, double first, double last,
			int monotonic, double[] grid, double cut) {
		for (EdgeCursor c = g.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (e.isSelfLoop() || !scope.test(e))
				continue;
			List<double[]> pts = route(g, e, dist, first, last, monotonic, grid);
			if (cut > 0)
				pts = cutCorners(pts, cut);
			g.clearBends(e);
			for (int i = 1; i < pts.size() - 1; i++)
				g.addBend(e, pts.get(i)[0], pts.get(i)[1]);
		}
	}

	/** The points of the edge's route, from the source centre to the target centre. */
	static List<double[]> route(LayoutGraph g, Edge e, double dist, double first, double last, int monotonic, double[] grid) {
		Node s = e.source(), t = e.target();
		double[] p = {g.getCenterX(s), g.getCenterY(s)}, q = {g.getCenterX(t), g.getCenterY(t)};
		double[] hs = {g.getWidth(s) / 2, g.getHeight(s) / 2}, ht = {g.getWidth(t) / 2, g.getHeight(t) / 2};
		int a = Math.abs(q[0] - p[0]) - hs[0] - ht[0] >= Math.abs(q[1] - p[1]) - hs[1] - ht[1] ? 0 : 1, o = 1 - a;
		double len = Math.abs(q[a] - p[a]);
		double m = Math.max(hs[a] + Math.max(first, dist), Math.min((hs[a] + len - ht[a]) / 2, len - ht[a] - Math.max(last, dist)));
		if ((monotonic & (a + 1)) != 0)
			m = Math.min(m, len);
		double c = p[a] + (q[a] < p[a] ? -m : m);
		if (grid != null)
			c = grid[a] + Math.round((c - grid[a]) / grid[2]) * grid[2];
		List<double[]> pts = new ArrayList<>();
		pts.add(p);
		if (Math.abs(q[o] - p[o]) > 1e-9) {
			double[] b1 = new double[2], b2 = new double[2];
			b1[a] = b2[a] = c;
			b1[o] = p[o];
			b2[o] = q[o];
			pts.add(b1);
			pts.add(b2);
		}
		pts.add(q);
		return pts;
	}

	/** Replaces each corner by a diagonal of the given length, shorter where the legs are short. */
	static List<double[]> cutCorners(List<double[]> pts, double len) {
		List<double[]> r = new ArrayList<>();
		r.add(pts.get(0));
		for (int i = 1; i < pts.size() - 1; i++) {
			double[] a = pts.get(i - 1), b = pts.get(i), c = pts.get(i + 1);
			double l1 = Math.hypot(b[0] - a[0], b[1] - a[1]), l2 = Math.hypot(c[0] - b[0], c[1] - b[1]);
			double d = Math.min(len / Math.sqrt(2), Math.min(l1, l2) / 2);
			if (d <= 0) {
				r.add(b);
				continue;
			}
			r.add(new double[] {b[0] - (b[0] - a[0]) / l1 * d, b[1] - (b[1] - a[1]) / l1 * d});
			r.add(new double[] {b[0] + (c[0] - b[0]) / l2 * d, b[1] + (c[1] - b[1]) / l2 * d});
		}
		r.add(pts.get(pts.size() - 1));
		return r;
	}
}
