/*
 * Checks the channel, polyline and parallel-edge routing modules on hand-placed nodes, comparing
 * bends rounded to two decimals. It also checks that each module removes or restores the data
 * providers it sets. The graph g is a field, replaced per case in the scope test. run applies
 * option pairs and runs a module through ModuleRunner. One test calls configureRouter directly,
 * with stub router objects that record the values passed to them.
 */
package app.filter;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Bend;
import app.layout.Layouter;
import app.table.GraphView;
import app.table.LabelingGraph;
import b.i.bD;
import b.i.i.a.a5;
import b.i.i.a.aQ;
import b.i.i.a.i;
import b.i.i.ah;

import org.junit.jupiter.api.Test;

class RoutingModulesTest {
	LabelingGraph g = new LabelingGraph();

	Node node(double x, double y) {
		Node v = g.createNode();
		g.setCenter(v, x, y);
		return v;
	}

	void run(AbstractEdgeRouter m, Object... options) {
		for (int k = 0; k < options.length; k += 2)
			m.getOptions().getItem((String) options[k]).setValue(options[k + 1]);
		new ModuleRunner(new GraphView(g)).run(m);
	}

	double[] bends(Edge e) {
		Bend[] b = g.getBends(e);
		double[] r = new double[b.length * 2];
		for (int k = 0; k < b.length; k++) {
			// Rounding to two decimals lets expected arrays hold values such as 78.79; the result
			// interleaves x and y.
			r[2 * k] = Math.round(b[k].getX() * 100) / 100.0;
			r[2 * k + 1] = Math.round(b[k].getY() * 100) / 100.0;
		}
		return r;
	}

	@Test
	void channelRouterGivesOrthogonalRoutesAndRemovesItsProvider() {
		Node a = node(0, 0);
		Edge ab = g.createEdge(a, node(200, 100)), ac = g.createEdge(a, node(0, 300));
		run(new ChannelEdgeRouter());
		// The diagonal edge gets a vertical middle segment at x 100, halfway between the nodes;
		// the aligned vertical edge needs no bend.
		assertArrayEquals(new double[] {100, 0, 100, 100}, bends(ab));
		assertEquals(0, bends(ac).length);
		assertNull(g.getDataProvider(ah.g));
	}

	@Test
	void polylineRouterCutsCornersIntoSegmentsOfThePreferredLength() {
		Edge e = g.createEdge(node(0, 0), node(200, 100));
		run(new PolylineEdgeRouterStage());
		// Each corner of the orthogonal route is cut by a 45 degree segment reaching 21.21 along
		// each axis, for example from (78.79, 0) to (100, 21.21), which is about 30 long.
		assertArrayEquals(new double[] {78.79, 0, 100, 21.21, 100, 78.79, 121.21, 100}, bends(e));
	}

	@Test
	void parallelEdgesAreDrawnBesideTheirMaster() {
		Node a = node(0, 0), b = node(200, 0);
		Edge e0 = g.createEdge(a, b), e1 = g.createEdge(a, b), e2 = g.createEdge(b, a);
		run(new ParallelEdgesStage());
		assertEquals(0, bends(e0).length);
		// e0 stays straight; e1 runs 10 below it, and e2, drawn from b to a, runs 10 above, so its
		// bends are listed from x 200 down to 0.
		assertArrayEquals(new double[] {0, 10, 200, 10}, bends(e1));
		assertArrayEquals(new double[] {200, -10, 0, -10}, bends(e2));
	}

	@Test
	void eachScopeRoutesItsEdgesOnly() {
		String[][] scopes = {{ChannelEdgeRouter.SCOPE_ALL_EDGES_VALUE, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE,
			ChannelEdgeRouter.SCOPE_AT_SELECTED_NODES_VALUE}, {PolylineEdgeRouterStage.SCOPE_ALL_EDGES_OPTION,
			PolylineEdgeRouterStage.SCOPE_SELECTED_EDGES_OPTION, PolylineEdgeRouterStage.SCOPE_EDGES_AT_SELECTED_NODES_OPTION}};
		for (int k = 0; k < 2; k++) {
			for (int s = 0; s < 3; s++) {
				g = new LabelingGraph();
				Node[] n = {node(0, 0), node(200, 100), node(400, 200), node(600, 300)};
				Edge[] e = {g.createEdge(n[0], n[1]), g.createEdge(n[1], n[2]), g.createEdge(n[2], n[3])};
				g.setSelected(e[0], true);
				// Edge 0 is selected, and node 3 is selected, which makes edge 2 the only edge at
				// a selected node.
				g.setSelected(n[3], true);
				run(k == 0 ? new ChannelEdgeRouter() : new PolylineEdgeRouterStage(), "SCOPE", scopes[k][s]);
				String routed = "";
				for (Edge x : e)
					routed += bends(x).length > 0 ? 1 : 0;
				// The expected patterns are all three edges, only the selected edge, and only the
				// edge at the selected node.
				assertEquals(new String[] {"111", "100", "001"}[s], routed, scopes[k][s]);
				assertNull(g.getDataProvider(Layouter.SELECTED_EDGES_KEY));
				assertNull(g.getDataProvider(Layouter.SELECTED_NODES_KEY));
			}
		}
	}

	@Test
	void minimalDistanceAndGridPlaceTheMiddleSegment() {
		Edge e = g.createEdge(node(0, 0), node(200, 100));
		run(new ChannelEdgeRouter(), "MINIMUM_DISTANCE", 120.0);
		// The middle segment lies 15 beyond the minimum distance, so 120 gives 135 and 120.7 gives
		// 135.7.
		assertArrayEquals(new double[] {135, 0, 135, 100}, bends(e));
		run(new ChannelEdgeRouter(), "MINIMUM_DISTANCE", 120.7);
		assertArrayEquals(new double[] {135.7, 0, 135.7, 100}, bends(e));
		// the shortest-path finder takes the distance as a whole number
		run(new ChannelEdgeRouter(), "MINIMUM_DISTANCE", 120.7, "PATHFINDER",
			ChannelEdgeRouter.ORTHOGONAL_SHORTESTPATH_PATH_FINDER_VALUE);
		assertArrayEquals(new double[] {135, 0, 135, 100}, bends(e));
		run(new ChannelEdgeRouter(), "ACTIVATE_GRID_ROUTING", true, "GRID_SPACING", 30.0);
		// With grid spacing 30, the segment moves to the grid line at 90; the polyline stage's
		// spacing of 35 puts it at 105.
		assertArrayEquals(new double[] {90, 0, 90, 100}, bends(e));
		// Bends are cleared so the polyline stage routes from a straight edge.
		g.clearBends(e);
		run(new PolylineEdgeRouterStage(), "GRID_ENABLED", true, "GRID_SPACING", 35.0, "ENABLE_POLYLINE_ROUTING", false);
		assertArrayEquals(new double[] {105, 0, 105, 100}, bends(e));
	}

	@Test
	void monotonicRestrictionKeepsTheRouteFromRunningPastItsTarget() {
		Edge e = g.createEdge(node(0, 0), node(100, 40));
		String[] values = {"MONOTONIC_NONE", "MONOTONIC_HORIZONTAL", "MONOTONIC_VERTICAL", "MONOTONIC_BOTH"};
		double[] x = {135, 100, 135, 100};
		for (int k = 0; k < 4; k++) {
			run(new PolylineEdgeRouterStage(), "MONOTONIC_RESTRICTION", values[k], "MINIMAL_FIRST_SEGMENT_LENGTH", 120.0,
				"ENABLE_POLYLINE_ROUTING", false);
			// Restricting horizontal movement stops the 120-long first segment at the target's x
			// of 100; without that restriction it overshoots to 135.
			assertEquals(x[k], bends(e)[0], values[k]);
		}
	}

	@Test
	void strategyAndMonotonicOptionsGiveTheirBytesAndCosts() {
		PolylineEdgeRouterStage module = new PolylineEdgeRouterStage();
		double[] got = new double[3];
		// The stub records configureRouter's calls: the value given to p in slot 0, the value
		// given to m in slot 1 and the byte given to a in slot 2.
		i descriptor = new i() {
			public aQ e() {
				return new aQ() {
					public void p(double v) {
						got[0] = v;
					}

					public void m(double v) {
						got[1] = v;
					}
				};
			}

			public void a(byte b) {
				got[2] = b;
			}
		};
		a5 router = new a5() {
			public i o() {
				return descriptor;
			}
		};
		String[] strategies = {"STRATEGY_BALANCED", "STRATEGY_MINIMIZE_BENDS", "STRATEGY_MINIMIZE_CROSSINGS"};
		String[] monotonic = {"MONOTONIC_NONE", "MONOTONIC_HORIZONTAL", "MONOTONIC_VERTICAL", "MONOTONIC_BOTH"};
		for (int k = 0; k < 3; k++) {
			module.getOptions().getItem("OPTIMIZATION_STRATEGY").setValue(strategies[k]);
			module.getOptions().getItem("MONOTONIC_RESTRICTION").setValue(monotonic[k + 1]);
			module.configureRouter(router, module.getOptions());
			// p always receives 3; m receives 1, 0 and 5 for the three strategies. The byte and
			// getEnum both equal the chosen value's index in the monotonic list.
			assertArrayEquals(new double[] {3, new double[] {1, 0, 5}[k], k + 1}, got);
			assertEquals(k + 1, module.getOptions().getEnum("MONOTONIC_RESTRICTION"));
		}
	}

	@Test
	void parallelEdgeOptionsChooseScopeMastersDirectionJoinsAndDistance() {
		Node a = node(0, 0), b = node(200, 0), c = node(200, 200);
		Edge[] e = {g.createEdge(a, b), g.createEdge(a, b), g.createEdge(b, a), g.createEdge(b, c), g.createEdge(b, c)};
		Object[][] runs = {{"SCOPE", "SELECTED_EDGES"}, {"SCOPE", "AT_SELECTED_NODES"},
			{"USE_SELECTED_EDGES_AS_MASTER", true}, {"CONSIDER_EDGE_DIRECTION", true},
			{"JOINS_ENDS", true, "JOIN_DISTANCE", 20}, {"USE_ADAPTIVE_LINE_DISTANCE", false, "LINE_DISTANCE", 4}};
		// One entry per run, edges joined by bars: a dash means no bends, otherwise the
		// coordinates appear without brackets, spaces or trailing .0.
		String[] expected = {"-|-|200,10,0,10|-|-", "-|-|-|-|190,0,190,200", "0,10,200,10|-|200,-10,0,-10|-|190,0,190,200",
			"-|0,10,200,10|-|-|190,0,190,200", "-|20,10,180,10|180,-10,20,-10|-|190,20,190,180",
			"-|0,4,200,4|200,-4,0,-4|-|196,0,196,200"};
		g.setSelected(e[1], true);
		g.setSelected(e[2], true);
		g.setSelected(c, true);
		for (int k = 0; k < runs.length; k++) {
			for (Edge x : e)
				g.clearBends(x);
			// runs[k] is an Object[], so it is passed as the whole varargs array of option pairs.
			run(new ParallelEdgesStage(), runs[k]);
			String got = "";
			for (Edge x : e)
				got += (got.isEmpty() ? "" : "|") + (bends(x).length == 0 ? "-" : java.util.Arrays.toString(bends(x))
					.replaceAll("[\\[\\] ]|\\.0\\b", ""));
			assertEquals(expected[k], got, "run " + k);
		}
	}

	@Test
	void providersAreRestoredAfterARunThatThrows() {
		g.createEdge(node(0, 0), node(200, 100));
		DataProvider own = x -> true;
		g.addDataProvider(Layouter.SELECTED_NODES_KEY, own);
		g.addDataProvider(bD.f, own);
		LayoutListener fail = evt -> {
			throw new IllegalStateException("listener");
		};
		AbstractEdgeRouter[] modules = {new ChannelEdgeRouter(), new PolylineEdgeRouterStage(), new PolylineEdgeRouterStage(),
			new ParallelEdgesStage()};
		String[] scopes = {"SCOPE_SELECTED_EDGES", "SCOPE_SELECTED_EDGES", "SCOPE_EDGES_AT_SELECTED_NODES", "SELECTED_EDGES"};
		for (int k = 0; k < modules.length; k++) {
			modules[k].addLayoutListener(fail);
			if (k == 3)
				modules[k].getOptions().getItem("USE_SELECTED_EDGES_AS_MASTER").setValue(true);
			// Each run returns normally despite the throwing listener, so every module in turn
			// gets to set and then clean up its providers.
			run(modules[k], "SCOPE", scopes[k]);
		}
		assertNull(g.getDataProvider(ah.g));
		assertNull(g.getDataProvider(Layouter.SELECTED_EDGES_KEY));
		// Providers that existed before the runs must be restored, and those the modules added
		// must be removed.
		assertSame(own, g.getDataProvider(Layouter.SELECTED_NODES_KEY));
		assertSame(own, g.getDataProvider(bD.f));
		assertNull(g.getDataProvider(bD.g));
	}
}
