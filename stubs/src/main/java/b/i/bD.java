/*
 * Stands in for the graph library's parallel edge stage (b.i.bD): after its core, the edges in
 * scope (those the provider under f marks; all without one) that join the same two nodes (in the
 * same direction, when direction is considered) are drawn beside a master edge, which keeps its
 * route: the first edge the provider under g marks, else the first of the group. The others follow
 * the master's route shifted sideways by 1, -1, 2, -2, ... line distances (adaptive: the distance
 * shrinks for more than three edges); with joined ends they leave and reach the node centres
 * together and split at the join distance from them.
 */
package b.i;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.AbstractLayoutStage;
import app.layout.Bend;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class bD extends AbstractLayoutStage {
	/** Key of the provider marking the edges in scope. */
	public static final Object f = "ParallelEdgeStage.SCOPE";
	/** Key of the provider marking the master edges. */
	public static final Object g = "ParallelEdgeStage.MASTERS";

	private boolean direction, adaptive = true, join, flag = true;
	private double distance = 10, joinDistance = 20;

	public boolean b() {
		return direction;
	}

	public void d(boolean direction) {
		this.direction = direction;
	}

	public boolean f() {
		return adaptive;
	}

	public void a(boolean adaptive) {
		this.adaptive = adaptive;
	}

	public double a_4() {
		return distance;
	}

	public void a(double distance) {
		this.distance = distance;
	}

	public boolean d() {
		return join;
	}

	public void c(boolean join) {
		this.join = join;
	}

	public double e() {
		return joinDistance;
	}

	public void c(double joinDistance) {
		this.joinDistance = joinDistance;
	}

	public void b(boolean flag) {
		this.flag = flag;
	}

	public void doLayout(LayoutGraph graph) {
		doLayoutCore(graph);
		DataProvider scope = graph.getDataProvider(f), masters = graph.getDataProvider(g);
		Map<List<Node>, List<Edge>> groups = new LinkedHashMap<>();
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (e.isSelfLoop() || scope != null && !scope.getBool(e))
				continue;
			boolean swap = !direction && e.source().index() > e.target().index();
			groups.computeIfAbsent(swap ? List.of(e.target(), e.source()) : List.of(e.source(), e.target()),
				k -> new ArrayList<>()).add(e);
		}
		for (List<Edge> group : groups.values()) {
			if (group.size() > 1)
				arrange(graph, group, masters);
		}
	}

	private void arrange(LayoutGraph graph, List<Edge> group, DataProvider masters) {
		Edge m = group.get(0);
		for (Edge e : group) {
			if (masters != null && masters.getBool(e)) {
				m = e;
				break;
			}
		}
		double sx = graph.getCenterX(m.source()), sy = graph.getCenterY(m.source());
		double tx = graph.getCenterX(m.target()), ty = graph.getCenterY(m.target());
		double l = Math.max(Math.hypot(tx - sx, ty - sy), 1e-9), ux = (tx - sx) / l, uy = (ty - sy) / l;
		int n = group.size();
		double d = adaptive && n > 3 ? distance * 2 / (n - 1) : distance, j = join ? joinDistance : 0;
		Bend[] bends = graph.getBends(m);
		int k = 0;
		for (Edge e : group) {
			if (e == m)
				continue;
			k++;
			double o = (k + 1) / 2 * d * (k % 2 == 1 ? 1 : -1), ox = -uy * o, oy = ux * o;
			List<double[]> pts = new ArrayList<>();
			pts.add(new double[] {sx + ux * j + ox, sy + uy * j + oy});
			for (Bend b : bends)
				pts.add(new double[] {b.getX() + ox, b.getY() + oy});
			pts.add(new double[] {tx - ux * j + ox, ty - uy * j + oy});
			if (e.source() != m.source())
				Collections.reverse(pts);
			graph.clearBends(e);
			for (double[] p : pts)
				graph.addBend(e, p[0], p[1]);
		}
	}
}
