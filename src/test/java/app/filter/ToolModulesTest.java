/*
 * Runs AbstractEdgeRouter modules of the filter package the way the program does: options are set
 * by name, the module goes to a ModuleRunner over a GraphView of the shared graph, and any output
 * on standard error fails the test. Results are read back as centres, sizes, bends, selection, and
 * the value a registered data provider holds for an edge. A provider that is not registered reads
 * as "none". Several tests reuse one module across runs, relying on options from an earlier run
 * still holding in later ones.
 */
package app.filter;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.NodeKey;
import app.layout.shuffle.LayoutConfig;
import app.table.ArrowStyle;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.LineStyle;
import app.util.Values;
import app.view.PropertyKeys;
import b.i.ap;
import b.i.av;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ToolModulesTest {
	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so every test starts
	 * with an empty graph.
	 */
	LabelingGraph g = new LabelingGraph();

	/** Nodes at the given centres, then edges a→b, a→c, b→c when there are three. */
	Node[] nodes(double... xy) {
		// Two values per node; an odd trailing value is dropped.
		Node[] n = new Node[xy.length / 2];
		for (int i = 0; i < n.length; i++) {
			n[i] = g.createNode();
			g.setCenter(n[i], xy[2 * i], xy[2 * i + 1]);
		}
		// Only the three-node case gets edges, created in this order: edge 0 = a→b, edge 1 = a→c,
		// edge 2 = b→c. The edge(i) lookups in the tests depend on this order.
		if (n.length == 3) {
			g.createEdge(n[0], n[1]);
			g.createEdge(n[0], n[2]);
			g.createEdge(n[1], n[2]);
		}
		return n;
	}

	/**
	 * Steps a fresh cursor i times to reach the i-th edge; i must be below the edge count.
	 */
	Edge edge(int i) {
		app.graph.EdgeCursor c = g.edges();
		for (int k = 0; k < i; k++)
			c.next();
		return c.current();
	}

	/** Sets the options (name, value pairs) and runs the module as the program does; no error. */
	static void run(AbstractEdgeRouter m, GraphView view, Object... options) {
		// Options come as name, value pairs; an odd count fails with an index out of bounds.
		for (int i = 0; i < options.length; i += 2)
			m.getOptions().getItem((String) options[i]).setValue(options[i + 1]);
		// Standard error is swapped for a buffer during the run and restored in finally, even when
		// the module throws.
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err));
		try {
			new ModuleRunner(view).run(m);
		} finally {
			System.setErr(old);
		}
		assertEquals("", err.toString());
	}

	void run(AbstractEdgeRouter m, Object... options) {
		run(m, new GraphView(g), options);
	}

	Object at(Object key, int edge) {
		DataProvider p = g.getDataProvider(key);
		// "none" means no provider is registered, which keeps it apart from a registered provider
		// that has no value (null) for the edge.
		return p == null ? "none" : p.get(edge(edge));
	}

	void assertCenter(Node n, double x, double y) {
		assertEquals(x, g.getCenterX(n), 1e-9);
		assertEquals(y, g.getCenterY(n), 1e-9);
	}

	@Test
	void edgeGroupsFromSketchGroupEdgesSharingAPortKey() {
		Node[] n = nodes(0, 0, 100, 0, 0, 100);
		NodeKey east = new NodeKey(15, 0), north = new NodeKey(0, -15);
		// Edges 0 and 1 leave n0 through the same key, east, and edges 1 and 2 enter n2 through
		// the same key, north. Each pair is expected to share one group, the pair of node and key;
		// the ends with no key stay null.
		g.setSourceKey(edge(0), east);
		g.setSourceKey(edge(1), east);
		g.setTargetKey(edge(1), north);
		g.setTargetKey(edge(2), north);
		run(new EdgeGroupsTool());
		Object s = Values.pair(n[0], east), t = Values.pair(n[2], north);
		assertArrayEquals(new Object[] {s, s, null, null, t, t}, new Object[] {at(PropertyKeys.SOURCE_MAP, 0),
			at(PropertyKeys.SOURCE_MAP, 1), at(PropertyKeys.SOURCE_MAP, 2), at(PropertyKeys.TARGET_MAP, 0),
			at(PropertyKeys.TARGET_MAP, 1), at(PropertyKeys.TARGET_MAP, 2)});
	}

	@Test
	void edgeGroupsAutomaticGroupAtTheNodeWithMostEdgesFirst() {
		// Four centres give no default edges: edges 0–2 run from n0, n1 and n2 into n3, and edge 3
		// runs n0→n1.
		Node[] n = nodes(0, 0, 50, 0, 100, 0, 50, 50);
		for (int i = 0; i < 3; i++)
			g.createEdge(n[i], n[3]);
		g.createEdge(n[0], n[1]);
		run(new EdgeGroupsTool(), "CONFIGURATION_METHOD", "AUTOMATIC");
		// n3 has the most edges (three), so edges 0–2 are grouped at their target under "3" and
		// get no source group. Edge 3 is grouped at its source under "0" and not at its target.
		for (int i = 0; i < 3; i++) {
			assertEquals("3", at(PropertyKeys.TARGET_MAP, i));
			assertNull(at(PropertyKeys.SOURCE_MAP, i));
		}
		assertEquals("0", at(PropertyKeys.SOURCE_MAP, 3));
		assertNull(at(PropertyKeys.TARGET_MAP, 3));
	}

	@Test
	void edgeGroupsEnteredManuallyActOnTheirSphereAndRemoveAllDropsThem() {
		Node[] n = nodes(0, 0, 100, 0, 0, 100);
		EdgeGroupsTool tool = new EdgeGroupsTool();
		g.setSelected(edge(0), true);
		// Only edge 0 is selected, so with SELECTED_EDGES only that edge gets S and T.
		run(tool, "CONFIGURATION_METHOD", "ENTER_MANUALLY", "GROUP_AT_SOURCE", "S", "GROUP_AT_TARGET", "T",
			"SPHERE_OF_ACTION", "SELECTED_EDGES");
		assertEquals("S T null null", at(PropertyKeys.SOURCE_MAP, 0) + " " + at(PropertyKeys.TARGET_MAP, 0) + " "
			+ at(PropertyKeys.SOURCE_MAP, 1) + " " + at(PropertyKeys.TARGET_MAP, 2));
		// n1 is selected now; the tool keeps ENTER_MANUALLY from the first run.
		g.setSelected(edge(0), false);
		g.setSelected(n[1], true);
		run(tool, "GROUP_AT_SOURCE", "X", "GROUP_AT_TARGET", "", "SPHERE_OF_ACTION", "SELECTED_NODES");
		// Edges touch n1 at edge 0's target and edge 2's source. The empty target group clears
		// edge 0's T, edge 2 gets source X, and edge 0's source S at n0 stays.
		assertEquals("S null null X null", at(PropertyKeys.SOURCE_MAP, 0) + " " + at(PropertyKeys.TARGET_MAP, 0)
			+ " " + at(PropertyKeys.SOURCE_MAP, 1) + " " + at(PropertyKeys.SOURCE_MAP, 2) + " "
			+ at(PropertyKeys.TARGET_MAP, 2));
		run(tool, "REMOVE_ALL", true);
		assertEquals("none none", at(PropertyKeys.SOURCE_MAP, 0) + " " + at(PropertyKeys.TARGET_MAP, 0));
	}

	@Test
	void portConstraintsFromSketchTakeTheSidesOfFirstAndLastSegment() {
		// Edge 0 runs from n0 (0,0) to n1 (100,0) over the top, through (0,-50) and (100,-50).
		nodes(0, 0, 100, 0, 0, 100);
		g.addBend(edge(0), 0, -50);
		g.addBend(edge(0), 100, -50);
		run(new PortConstraintsStage(), "SOURCE_PORT_FIXED", true);
		byte north = 1, south = 2;
		// Edge 0 leaves n0 upward and enters n1 from above, so both its ends expect the byte named
		// north. Edge 1 runs straight down, so its ends expect south and north. The true flag
		// appears only in the values read under ap.d, matching SOURCE_PORT_FIXED.
		assertEquals(av.a(north, true), at(ap.d, 0));
		assertEquals(av.a(north, false), at(ap.c_2, 0));
		assertEquals(av.a(south, true), at(ap.d, 1));
		assertEquals(av.a(north, false), at(ap.c_2, 1));
	}

	@Test
	void portConstraintsEnteredManuallyActOnTheirSphereAndRemoveAllDropsThem() {
		Node[] n = nodes(0, 0, 100, 0, 0, 100);
		PortConstraintsStage stage = new PortConstraintsStage();
		g.setSelected(edge(0), true);
		// Only edge 0 is selected, so it gets east and west, with the true flag on the west value
		// read under ap.c_2. Edge 1 gets nothing.
		run(stage, "CONFIGURATION_METHOD", "ENTER_MANUALLY", "SIDE_AT_SOURCE", "EAST", "SIDE_AT_TARGET", "WEST",
			"TARGET_PORT_FIXED", true, "SPHERE_OF_ACTION", "SELECTED_EDGES");
		byte north = 1, south = 2, east = 4, west = 8;
		assertEquals(av.a(east, false), at(ap.d, 0));
		assertEquals(av.a(west, true), at(ap.c_2, 0));
		assertNull(at(ap.d, 1));
		g.setSelected(edge(0), false);
		g.setSelected(n[1], true);
		// With n1 selected, edge 0's end at n1 becomes south while its end at n0 keeps east. Edge
		// 2 gets north at n1 and nothing at n2, and TARGET_PORT_FIXED still holds.
		run(stage, "SIDE_AT_SOURCE", "NORTH", "SIDE_AT_TARGET", "SOUTH", "SPHERE_OF_ACTION", "SELECTED_NODES");
		assertEquals(av.a(east, false), at(ap.d, 0));
		assertEquals(av.a(south, true), at(ap.c_2, 0));
		assertEquals(av.a(north, false), at(ap.d, 2));
		assertNull(at(ap.c_2, 2));
		assertNull(at(ap.d, 1));
		run(stage, "REMOVE_ALL", true);
		assertEquals("none none", at(ap.d, 0) + " " + at(ap.c_2, 0));
	}

	@Test
	void transformerMirrorsOnTheXAxisByDefault() {
		Node[] n = nodes(0, 0, 100, 0, 0, 100);
		g.addBend(edge(2), 50, 20);
		// By default each y becomes 100 - y within the span from 0 to 100: n0 0 → 100, n2 100 → 0,
		// and the bend 20 → 80.
		run(new TransformOptionHandler());
		assertCenter(n[0], 0, 100);
		assertCenter(n[2], 0, 0);
		assertEquals(80, g.getBends(edge(2))[0].getY(), 1e-9);
	}

	@Test
	void transformerRotatesScalesMirrorsAndTranslates() {
		Node[] n = nodes(0, 0, 100, 0, 0, 100);
		TransformOptionHandler t = new TransformOptionHandler();
		// Rotating by 90 about the midpoint (50,50) maps (x, y) to (100 - y, x) here: n0 (0,0) →
		// (100,0) and n2 (0,100) → (0,0).
		run(t, "OPERATION", "ROTATE", "ROTATION_ANGLE", 90);
		assertCenter(n[0], 100, 0);
		assertCenter(n[2], 0, 0);
		// Scaling by 2 about the same midpoint sends n0 from (100,0) to (150,-50), and
		// SCALE_NODE_SIZE doubles its width to 60.
		run(t, "OPERATION", "SCALE", "SCALE_FACTOR", 2.0, "SCALE_NODE_SIZE", true);
		assertCenter(n[0], 150, -50);
		assertEquals(60, g.getWidth(n[0]), 1e-9);
		// Mirroring reflects x about 50: n0 goes from 150 to -50, and n2 ends at (150,-50).
		run(t, "OPERATION", "MIRROR_ON_Y-AXIS");
		assertCenter(n[0], -50, -50);
		g.addBend(edge(0), 0, 0);
		g.addBend(edge(1), 0, 0);
		g.setSelected(n[0], true);
		g.setSelected(n[1], true);
		// Only n0 and n1 move by (10,5). Edge 0 joins two selected nodes, so its bend moves from x
		// 0 to 10; edge 1 ends at unselected n2, so its bend stays.
		run(t, "OPERATION", "TRANSLATE", "TRANSLATE_X", 10.0, "TRANSLATE_Y", 5.0, "ACT_ON_SELECTION_ONLY", true);
		assertCenter(n[0], -40, -45);
		assertCenter(n[2], 150, -50);
		assertEquals(10, g.getBends(edge(0))[0].getX(), 1e-9);
		assertEquals(0, g.getBends(edge(1))[0].getX(), 1e-9);
	}

	@Test
	void transformerBestFitRotationTurnsAWideGraphUpForATallView() {
		Node[] n = nodes(0, 0, 300, 0);
		GraphView view = new GraphView(g);
		view.setSize(30, 1000);
		run(new TransformOptionHandler(), view, "OPERATION", "ROTATE", "APPLY_BEST_FIT_ROTATION", true);
		// The flat graph is turned by 90 about its midpoint (150,0) so that it fits the tall 30 by
		// 1000 view.
		assertCenter(n[0], 150, -150);
		assertCenter(n[1], 150, 150);
	}

	@Test
	void edgeStyleSelectorSelectsExactlyTheMatchingEdges() {
		nodes(0, 0, 100, 0, 0, 100);
		g.getEdgeLabels(edge(0)).setLineColor(Color.red);
		g.getEdgeLabels(edge(0)).setTargetArrow(ArrowStyle.DELTA);
		g.getEdgeLabels(edge(1)).setLineStyle(LineStyle.DASHED);
		g.getEdgeLabels(edge(2)).setTargetArrow(ArrowStyle.DELTA);
		g.getEdgeLabels(edge(2)).setLineStyle(LineStyle.DASHED);
		g.setSelected(edge(0), true);
		EdgeStyleSelector selector = new EdgeStyleSelector();
		run(selector);
		// With the default options edge 0, the only red one, ends unselected and the other two
		// become selected, so the old selection is replaced rather than kept.
		assertEquals("false true true", selected());
		// Each criterion selects exactly the matching edges: delta arrows give edges 0 and 2,
		// dashed lines give edges 1 and 2.
		run(selector, "USE_AS_CRITERIA", "TARGET_ARROW", "TARGET_ARROW", ArrowStyle.DELTA);
		assertEquals("true false true", selected());
		run(selector, "USE_AS_CRITERIA", "LINE_TYPE", "LINE_TYPE", LineStyle.DASHED);
		assertEquals("false true true", selected());
	}

	String selected() {
		return g.isSelected(edge(0)) + " " + g.isSelected(edge(1)) + " " + g.isSelected(edge(2));
	}

	@Test
	void randomLayoutPlacesEveryNodeInsideTheVisibleRectangle() {
		// All three nodes start at (1000,1000), outside the 200 by 100 view.
		Node[] n = nodes(1000, 1000, 1000, 1000, 1000, 1000);
		GraphView view = new GraphView(g);
		view.setSize(200, 100);
		run(new RandomLayout(), view);
		for (Node node : n) {
			assertTrue(g.getCenterX(node) >= 0 && g.getCenterX(node) <= 200);
			assertTrue(g.getCenterY(node) >= 0 && g.getCenterY(node) <= 100);
		}
		assertNotEquals(g.getCenterX(n[0]), g.getCenterX(n[1]));
	}

	@Test
	void shuffleMovesOverlappingNodesApartAndTheirBends() {
		Node[] n = nodes(0, 0, 10, 0, 200, 0);
		g.addBend(edge(1), 100, 50);
		run(new ShuffleLayout());
		// The overlapping pair moves apart about its midpoint 5 until the centres are 40 apart,
		// and n2 stays put. Edge 1's bend goes from 100 to 92.5, which is 100 plus the mean of its
		// ends' moves, -15 and 0.
		assertCenter(n[0], -15, 0);
		assertCenter(n[1], 25, 0);
		assertCenter(n[2], 200, 0);
		assertEquals(92.5, g.getBends(edge(1))[0].getX(), 1e-9);
		// The minimal-distance provider is not left registered after the run.
		assertNull(g.getDataProvider(LayoutConfig.MINIMAL_DISTANCE_KEY));
	}

	@Test
	void shuffleWithoutMovingBendsKeepsThemAndTheMinimalDistance() {
		Node[] n = nodes(0, 0, 10, 0, 200, 0);
		g.addBend(edge(1), 100, 50);
		run(new ShuffleLayout(), "MOVE_BENDS", false, "MINIMAL_NODE_DISTANCE", 20);
		// A minimal distance of 20 puts the centres 50 apart instead of 40, still about 5, and
		// with MOVE_BENDS off the bend stays at 100.
		assertCenter(n[0], -20, 0);
		assertCenter(n[1], 30, 0);
		assertEquals(100, g.getBends(edge(1))[0].getX(), 1e-9);
	}
}
