/*
 * Runs the balloon, radial and organic layout modules on small graphs and checks exact node
 * centres and bend points. graph places node i at (50i, 20i) and adds edges from index pairs. node
 * and edge walk the graph's cursors, so indices follow creation order. run applies option pairs
 * and runs a module through ModuleRunner; at and bends compare with tolerances 1e-6 and 1e-3. The
 * expected coordinates are written in terms of D and R.
 */
package app.filter;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Bend;
import app.layout.PortLabel;
import app.layout.UnitScale;
import app.layout.routing.OrganicEdgeRouter;
import app.table.GraphUtils;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.NodeLabelModel;
import app.table.EdgeLabelModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LayoutModulesTest {
	/**
	 * 15·√2 is half a 30 × 30 box's diagonal; expected organic bends sit R away from a node centre
	 * on both axes.
	 */
	static final double R = 15 * Math.sqrt(2) + 10;
	/** The balloon radius between 30 x 30 boxes: the minimal edge length 40 between their corners. */
	static final double D = 40 + 30 * Math.sqrt(2);

	/** n nodes, node i at (50i, 20i), and an edge for each pair of indices. */
	static LabelingGraph graph(int n, int... ends) {
		LabelingGraph g = new LabelingGraph();
		for (int i = 0; i < n; i++)
			g.setCenter(g.createNode(), i * 50, i * 20);
		for (int i = 0; i < ends.length; i += 2)
			g.createEdge(node(g, ends[i]), node(g, ends[i + 1]));
		return g;
	}

	static Node node(LabelingGraph g, int i) {
		NodeCursor c = g.nodes();
		// Advances the cursor i times, so this is linear in i and assumes i is below the node
		// count.
		for (; i > 0; i--)
			c.next();
		return c.current();
	}

	static Edge edge(LabelingGraph g, int i) {
		EdgeCursor c = g.edges();
		for (; i > 0; i--)
			c.next();
		return c.current();
	}

	static void run(AbstractEdgeRouter module, LabelingGraph g, Object... options) {
		for (int i = 0; i < options.length; i += 2)
			module.getOptions().getItem((String) options[i]).setValue(options[i + 1]);
		new ModuleRunner(new GraphView(g)).run(module);
	}

	static void at(LabelingGraph g, int i, double x, double y) {
		assertEquals(x, g.getCenterX(node(g, i)), 1e-6, "x of " + i);
		assertEquals(y, g.getCenterY(node(g, i)), 1e-6, "y of " + i);
	}

	static void bends(LabelingGraph g, int edge, double... xy) {
		Bend[] b = g.getBends(edge(g, edge));
		assertEquals(xy.length / 2, b.length, "bends of " + edge);
		for (int i = 0; i < b.length; i++) {
			assertEquals(xy[2 * i], b[i].getX(), 1e-3);
			assertEquals(xy[2 * i + 1], b[i].getY(), 1e-3);
		}
	}

	@Test
	void balloonPlacesTheTreeRoutesTheOtherEdgesAndConvertsLabels() {
		LabelingGraph g = graph(4, 0, 1, 0, 2, 1, 3, 2, 3);
		g.addBend(edge(g, 0), 5, 5);
		g.getEdgeLabels(edge(g, 0)).addLabel("e");
		PortLabel port = new PortLabel();
		g.getEdgeLabels(edge(g, 1)).addLabel("p").setLabelModel(port, 0.0);
		g.getNodeLabels(node(g, 0)).addLabel("n");
		BalloonLayoutProvider balloon = new BalloonLayoutProvider();
		run(balloon, g);
		at(g, 0, 0, 0);
		// Root 0 stays in place. Nodes 1 and 2 go straight up and down at distance D, and node 3
		// continues above node 1 at 2D, so edges 1 to 3 and 2 to 3 form the tree and the non-tree
		// edge.
		at(g, 1, 0, -D);
		at(g, 2, 0, D);
		at(g, 3, 0, -2 * D);
		// The existing bend on tree edge 0 is removed.
		bends(g, 0);
		bends(g, 2);
		// the non-tree edge from 2 to 3 passes nodes 0 and 1: organic routing leads it around them
		bends(g, 3, R, R, R, -R, R, -D + R, R, -D - R);
		// A plain edge label gets the edge label model at parameter 0.5; the port label keeps its
		// model, and the node label has none until a node labelling style is chosen.
		assertTrue(g.getEdgeLabels(edge(g, 0)).get(0).getLabelModel() instanceof EdgeLabelModel);
		assertEquals(0.5, g.getEdgeLabels(edge(g, 0)).get(0).getModelParameter());
		assertSame(port, g.getEdgeLabels(edge(g, 1)).get(0).getLabelModel());
		assertNull(g.getNodeLabels(node(g, 0)).get(0).getLabelModel());

		run(balloon, g, "NODE_LABELING_STYLE", "NODE_LABELING_STYLE_RAYLIKE_LEAVES");
		assertTrue(g.getNodeLabels(node(g, 0)).get(0).getLabelModel() instanceof NodeLabelModel);
	}

	@Test
	void balloonRoutesNonTreeEdgesByTheChosenStyle() {
		LabelingGraph g = graph(4, 0, 1, 0, 2, 0, 3, 1, 2);
		BalloonLayoutProvider balloon = new BalloonLayoutProvider();
		run(balloon, g, "ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_ORTHOGONAL");
		// node 1 lies slanted from the root: their boxes' corners keep the minimal edge length
		at(g, 1, -D / 2, -D / 2 * Math.sqrt(3));
		at(g, 2, D, 0);
		// The orthogonal route takes a single corner, at node 1's x and node 2's y.
		bends(g, 3, -D / 2, 0);
		bends(g, 0);
		run(balloon, g, "ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_STRAIGHTLINE");
		bends(g, 3);
		run(balloon, g, "ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_BUNDLED");
		// Bundled routing gives the non-tree edge one bend.
		bends(g, 3, D / 4, -D / 400 * Math.sqrt(3));
	}

	@Test
	void radialPutsLayersOnCircles() {
		LabelingGraph g = graph(5, 0, 1, 0, 2, 0, 3, 1, 4);
		g.addBend(edge(g, 3), 1, 1);
		run(new RadialLayouter(), g);
		at(g, 0, 0, 0);
		// Node 1 lies on the first circle, radius 100, at 240 degrees; node 2 lies on the same
		// circle at 0 degrees.
		at(g, 1, -50, -50 * Math.sqrt(3));
		at(g, 2, 100, 0);
		// Node 4, a child of node 1, continues outward on the second circle, radius 200, in the
		// same direction.
		at(g, 4, -100, -100 * Math.sqrt(3));
		bends(g, 3);
	}

	@Test
	void radialLayeringSmoothnessAndBundles() {
		LabelingGraph g = graph(4, 0, 1, 0, 2, 0, 3, 1, 2);
		RadialLayouter radial = new RadialLayouter();
		// smoothness 10 is one bend per degree, 1 one per 37 degrees, of the 120 between the leaves
		run(radial, g, "EDGE_ROUTING_STRATEGY", "EDGE_ARC", "EDGE_SMOOTHNESS", 10);
		assertEquals(119, g.getBends(edge(g, 3)).length);
		for (Bend b : g.getBends(edge(g, 3)))
			assertEquals(100, Math.hypot(b.getX(), b.getY()), 1e-6);
		bends(g, 0);
		run(radial, g, "EDGE_SMOOTHNESS", 1);
		assertEquals(3, g.getBends(edge(g, 3)).length);
		run(radial, g, "EDGE_ROUTING_STRATEGY", "EDGE_BUNDLES");
		bends(g, 3, 0.25, -0.25 * Math.sqrt(3));

		run(new RadialLayouter(), g, "LAYERING_STRATEGY", "LAYERING_HIERARCHICAL");
		// Hierarchical layering puts node 2 on the second circle, because it is also a target of
		// node 1.
		at(g, 2, 0, -200);
	}

	@Test
	void rootPolicyAndCentreStrategyPickTheNodeThatStays() {
		// Each row holds a module, an option name, a value and the index of the node expected to
		// stay put. The expected roots are 0 for directed, path centre 2 for central, 1 with the
		// most neighbours for weighted central, and selected node 6.
		Object[][] cases = {{new BalloonLayoutProvider(), "ROOT_NODE_POLICY", "DIRECTED_ROOT", 0},
			{new BalloonLayoutProvider(), "ROOT_NODE_POLICY", "CENTER_ROOT", 2},
			{new BalloonLayoutProvider(), "ROOT_NODE_POLICY", "WEIGHTED_CENTER_ROOT", 1},
			{new RadialLayouter(), "CENTER_STRATEGY", "CENTER_DIRECTED", 0},
			{new RadialLayouter(), "CENTER_STRATEGY", "CENTER_CENTRAL", 2},
			{new RadialLayouter(), "CENTER_STRATEGY", "CENTER_WEIGHTED_CENTRAL", 1},
			{new RadialLayouter(), "CENTER_STRATEGY", "CENTER_SELECTED", 6}};
		for (Object[] c : cases) {
			// a path 0-4 with leaves 5 and 6 at node 1
			LabelingGraph g = graph(7, 0, 1, 1, 2, 2, 3, 3, 4, 1, 5, 1, 6);
			g.setSelected(node(g, 6), true);
			run((AbstractEdgeRouter) c[0], g, c[1], c[2]);
			List<Integer> unmoved = new ArrayList<>();
			for (int i = 0; i < 7; i++) {
				if (g.getCenterX(node(g, i)) == i * 50 && g.getCenterY(node(g, i)) == i * 20)
					unmoved.add(i);
			}
			// Exactly one node may keep its original centre: the chosen root or centre.
			assertEquals(List.of(c[3]), unmoved, c[2].toString());
		}
	}

	static LabelingGraph crossing() {
		LabelingGraph g = graph(6, 0, 1, 3, 4, 0, 2);
		for (int i = 0; i < 6; i++)
			g.setCenter(node(g, i), i % 3 == 2 ? 100 : i % 3 * 200, i / 3 * 100);
		g.addBend(edge(g, 1), 100, 150);
		g.addBend(edge(g, 2), 50, 50);
		return g;
	}

	@Test
	void organicRoutesAroundNodesAndMovesNodesApart() {
		LabelingGraph g = crossing();
		run(new OrganicLayouter(), g);
		// Both straight edges pass through a middle node and are routed below it. The bend on edge
		// 2, which avoids any node, is removed.
		bends(g, 0, 100 - R, R, 100 + R, R);
		bends(g, 1, 100 - R, 100 + R, 100 + R, 100 + R);
		bends(g, 2);

		g = crossing();
		run(new OrganicLayouter(), g, "ROUTE_ONLY_NECESSARY", true, "USE_BENDS", false);
		// With only necessary routing and bends unused, edge 1 ends with none while edge 2 keeps
		// its bend at (50, 50).
		bends(g, 1);
		bends(g, 2, 50, 50);

		g = graph(2);
		g.setCenter(node(g, 1), 10, 0);
		run(new OrganicLayouter(), g, "ALLOW_MOVING_NODES", true);
		// The overlapping nodes at x 0 and 10 are pushed apart about their midpoint 5, to a centre
		// distance of 40.
		at(g, 0, -15, 0);
		at(g, 1, 25, 0);
	}

	@Test
	void selectionOnlyLaysOutTheSelectionAlone() {
		LabelingGraph g = graph(3, 0, 1, 1, 2);
		g.setSelected(node(g, 1), true);
		g.setSelected(node(g, 2), true);
		run(new BalloonLayoutProvider(), g, "ACT_ON_SELECTION_ONLY", true);
		at(g, 0, 0, 0);
		at(g, 1, 50, 20);
		// Unselected node 0 is untouched, and the selected subtree is laid out alone, with node 1
		// as its root staying put.
		at(g, 2, 50 + D, 20);

		g = crossing();
		g.setSelected(edge(g, 0), true);
		run(new OrganicLayouter(), g, "SELECTION_ONLY", true);
		bends(g, 0, 100 - R, R, 100 + R, R);
		// Only the selected edge is routed; edge 1 keeps its original bend.
		bends(g, 1, 100, 150);
	}

	@Test
	void providersAreRestoredAfterARunThatThrows() {
		LabelingGraph g = crossing();
		DataProvider own = GraphUtils.createSelectionMap(g);
		g.addDataProvider(UnitScale.SUBSET_KEY, own);
		List<Object> during = new ArrayList<>();
		OrganicLayouter organic = new OrganicLayouter();
		organic.addLayoutListener(e -> {
			// Records the edge subset provider that is set while the layout runs, then throws to
			// interrupt it.
			during.add(g.getDataProvider(OrganicEdgeRouter.EDGE_SUBSET_KEY));
			throw new IllegalStateException("listener");
		});
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out));
		try {
			run(organic, g, "SELECTION_ONLY", true);
		} finally {
			System.setErr(err);
		}
		// The listener's exception is printed to standard error rather than escaping run.
		assertTrue(out.toString().contains("listener"));
		assertNotNull(during.get(0));
		// The provider under the subset key must be restored, and the temporary edge subset
		// provider removed.
		assertSame(own, g.getDataProvider(UnitScale.SUBSET_KEY));
		assertNull(g.getDataProvider(OrganicEdgeRouter.EDGE_SUBSET_KEY));
	}
}
