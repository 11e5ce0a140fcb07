/*
 * Checks filter stages and modules on small hand-built graphs, then reads back centres, bends,
 * selection, label models and registered data providers. The GRIP and family tree tests run
 * modules through ModuleRunner over a GraphView. The other tests call a stage directly around a
 * core layouter derived from Shift, whose move of 10 in x and recorded edge count show the core's
 * share of the result. Two tests run their stage a second time after removing a data provider, to
 * compare the result with and without it.
 */
package app.filter;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.grouping.GroupInfo;
import app.table.EdgeLabelModel;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.util.DataMaps;

import java.awt.Color;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class StagesTest {
	/** A core layouter that moves every node by 10 to the right and records the edge count it saw. */
	static class Shift implements Layouter {
		/**
		 * Stays -1 until doLayout runs, then holds the edge count of the graph the core was
		 * handed, so a test can see how many edges a stage hid from it.
		 */
		int seen = -1;

		public boolean canLayout(LayoutGraph graph) {
			return true;
		}

		public void doLayout(LayoutGraph graph) {
			seen = graph.edgeCount();
			for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
				graph.setCenter(c.current(), graph.getCenterX(c.current()) + 10, graph.getCenterY(c.current()));
		}
	}

	/** Runs GRIP on a star with a tail and returns the node centres. */
	private static double[] grip(int edgeLength) {
		LabelingGraph g = new LabelingGraph();
		Node[] n = new Node[5];
		for (int i = 0; i < n.length; i++)
			n[i] = g.createNode();
		for (int i = 1; i < n.length; i++)
			g.createEdge(n[i == 4 ? 3 : 0], n[i]);
		GripLayout module = new GripLayout();
		// The test below compares two runs for equal arrays, which relies on this setting.
		module.getOptions().getItem("DETERMINISTIC_MODE").setValue(true);
		module.getOptions().getItem("PREFERRED_EDGE_LENGTH").setValue(edgeLength);
		new ModuleRunner(new GraphView(g)).run(module);
		// Node i's centre goes to xy[2i] and xy[2i+1], so xy[0..3] are the two ends of edge 0→1.
		double[] xy = new double[10];
		for (int i = 0; i < n.length; i++) {
			xy[2 * i] = g.getCenterX(n[i]);
			xy[2 * i + 1] = g.getCenterY(n[i]);
		}
		return xy;
	}

	@Test
	void gripIsDeterministicAndKeepsThePreferredEdgeLength() {
		double[] a = grip(100);
		assertArrayEquals(a, grip(100));
		// Distance between the ends of edge 0→1; for a preferred length of 100 the layout only has
		// to land between 100 and 200, not on 100 itself.
		double d01 = Math.hypot(a[2] - a[0], a[3] - a[1]);
		assertTrue(d01 > 100 && d01 < 200, "edge length " + d01);
		// A preferred length of 20 must give a shorter 0→1 edge than 100 did.
		double[] b = grip(20);
		assertTrue(Math.hypot(b[2] - b[0], b[3] - b[1]) < d01);
	}

	@Test
	void familyTreePutsGenerationsInRowsAndFamiliesBetween() {
		LabelingGraph g = new LabelingGraph();
		FamilyTreeModule module = new FamilyTreeModule();
		// Gray marks the family nodes, and the male and female colours are read from the module's
		// own options, so the fill colours tell the module which node plays which part.
		module.getOptions().getItem("FAMILY_COLOR").setValue(Color.GRAY);
		Color m = (Color) module.getOptions().get("MALE_COLOR"), f = (Color) module.getOptions().get("FEMALE_COLOR");
		// Indexes 2 and 6 are the family nodes; the rest are people, as in the comment below.
		Color[] colours = {m, f, Color.GRAY, m, f, m, Color.GRAY, m, f};
		Node[] n = new Node[colours.length];
		for (int i = 0; i < n.length; i++) {
			n[i] = g.createNode();
			g.setSize(n[i], 70, 30);
			g.getNodeLabels(n[i]).setFillColor(colours[i]);
		}
		// grandparents 0+1 -> family 2 -> son 3, daughter 4; daughter 4 + husband 7 -> family 6 -> grandchildren 5, 8
		int[][] edges = {{0, 2}, {1, 2}, {2, 3}, {2, 4}, {7, 6}, {4, 6}, {6, 5}, {6, 8}};
		for (int[] e : edges)
			g.addBend(g.createEdge(n[e[0]], n[e[1]]), -40, 250);
		new ModuleRunner(new GraphView(g)).run(module);
		for (EdgeCursor c = g.edges(); c.isValid(); c.next())
			assertEquals(0, g.getBends(c.current()).length, "old bends are left");

		double[] y = new double[n.length];
		for (int i = 0; i < n.length; i++)
			y[i] = g.getCenterY(n[i]);
		// Equal y means the same row: the grandparents, the siblings, the husband with his wife,
		// and the grandchildren.
		assertEquals(y[0], y[1]);
		assertEquals(y[3], y[4]);
		assertEquals(y[4], y[7], "the husband joins his wife's row");
		assertEquals(y[5], y[8]);
		// Rows go down by generation, and each family node lies between its parents' row and its
		// children's row.
		assertTrue(y[0] < y[2] && y[2] < y[3] && y[4] < y[6] && y[6] < y[5]);
		// Boxes are 70 wide, so two nodes in one row overlap exactly when their centres are less
		// than 70 apart in x.
		for (int i = 0; i < n.length; i++)
			for (int j = 0; j < i; j++)
				assertTrue(y[i] != y[j] || Math.abs(g.getCenterX(n[i]) - g.getCenterX(n[j])) >= 70, "boxes " + i + ", " + j + " overlap");
		assertTrue(g.getCenterX(n[7]) < g.getCenterX(n[4]), "husband before wife");
		// The family node sits at the midpoint of the couple it joins.
		assertEquals((g.getCenterX(n[4]) + g.getCenterX(n[7])) / 2, g.getCenterX(n[6]));
		assertNull(g.getDataProvider(app.layout.family.FamilyLayouter.TYPE_KEY));
	}

	@Test
	void edgeHideStageHidesMarkedEdgesWhileItsCoreRuns() {
		LayoutGraph g = new LayoutGraph();
		Node a = g.createNode(), b = g.createNode();
		// Hidden runs a→b with a bend at (5, 5), and kept runs b→a.
		Edge hidden = g.createEdge(a, b), kept = g.createEdge(b, a);
		g.addBend(hidden, 5, 5);
		// Only hidden is mapped to true; kept has no entry in the map.
		g.addDataProvider(EdgeHideStage.getEdgeHideKey(), DataMaps.fromMap(new HashMap<>(java.util.Map.of(hidden, true))));
		Shift core = new Shift();
		EdgeHideStage stage = new EdgeHideStage(core);
		assertTrue(stage.canLayout(g));
		stage.doLayout(g);

		// The core saw one edge, so hidden was out of the graph while the core ran.
		assertEquals(1, core.seen);
		// Both edges are back afterwards. Hidden keeps its source, its place among b's in-edges
		// and its bend, and kept now comes first in edge order with index 0.
		assertEquals(2, g.edgeCount());
		assertEquals(10.0, g.getCenterX(a));
		assertSame(a, hidden.source());
		assertSame(hidden, b.inEdges().current());
		assertEquals(5.0, g.getBends(hidden)[0].getX());
		assertEquals(0, kept.index());

		// Without the provider nothing is hidden, and the core sees both edges.
		g.removeDataProvider(EdgeHideStage.getEdgeHideKey());
		stage.doLayout(g);
		assertEquals(2, core.seen);
	}

	@Test
	void selectionAwareLayouterReroutesGroupEdgesAndPlacesTheirLabels() {
		LabelingGraph g = new LabelingGraph();
		Node group = g.createNode(), a = g.createNode(), b = g.createNode();
		g.setCenter(group, 50, 0);
		g.setCenter(a, 0, 100);
		g.setCenter(b, 100, 100);
		Edge atGroup = g.createEdge(group, a), plain = g.createEdge(a, b);
		g.getEdgeLabels(atGroup).addLabel("x");
		g.getEdgeLabels(plain).addLabel("y");
		g.addDataProvider(GroupInfo.GROUP_KEY, DataMaps.fromMap(new HashMap<>(java.util.Map.of(group, true))));
		DataMap own = DataMaps.fromMap(new HashMap<>());
		// The test's own selection provider, which the stage must leave registered after the run.
		g.addDataProvider(Layouter.SELECTION_KEY, own);
		SelectionAwareLayouter stage = new SelectionAwareLayouter();
		Shift core = new Shift();
		stage.setCoreLayouter(core);
		stage.doLayout(g);

		// The core moved the group to 60 and a to 10. The edge at the group is rerouted with two
		// bends: the first at x 60, y 50 (halfway between y 0 and y 100), the second at a's new x
		// 10. The edge between two plain nodes gets no bends.
		assertEquals(60.0, g.getCenterX(group));
		assertEquals(60.0, g.getBends(atGroup)[0].getX());
		assertEquals(2, g.getBends(atGroup).length);
		assertEquals(50.0, g.getBends(atGroup)[0].getY());
		assertEquals(10.0, g.getBends(atGroup)[1].getX());
		assertEquals(0, g.getBends(plain).length);
		// Only the rerouted edge's label gets an EdgeLabelModel, at parameter 0.5; the other label
		// keeps no model.
		assertTrue(g.getEdgeLabels(atGroup).get(0).getLabelModel() instanceof EdgeLabelModel);
		assertEquals(0.5, g.getEdgeLabels(atGroup).get(0).getModelParameter());
		assertNull(g.getEdgeLabels(plain).get(0).getLabelModel());
		assertSame(own, g.getDataProvider(Layouter.SELECTION_KEY));
		assertNull(g.getDataProvider("SELECTED_LABELS"));

		// Without group data the stage only runs the core: the group moves on to 70, while the
		// bend from the first run stays at x 60.
		g.removeDataProvider(GroupInfo.GROUP_KEY);
		stage.doLayout(g);
		assertEquals(70.0, g.getCenterX(group));
		assertEquals(60.0, g.getBends(atGroup)[0].getX(), "a flat graph sees the core only");
	}

	@Test
	void selectionHighlighterSelectsTheBendsOfSelectedEdges() {
		LabelingGraph g = new LabelingGraph();
		Node a = g.createNode(), b = g.createNode();
		Edge selected = g.createEdge(a, b), other = g.createEdge(b, a);
		g.setSelected(selected, true);
		// The bend on other is selected before the run; afterwards it must be unselected.
		g.setSelected(g.addBend(other, 1, 1), true);
		// Inherits canLayout from Shift but adds one bend to each edge instead of moving nodes.
		Layouter bends = new Shift() {
			public void doLayout(LayoutGraph graph) {
				graph.addBend(selected, 2, 2);
				graph.addBend(other, 3, 3);
			}
		};
		new SelectionHighlighter(true).doLayout(g, bends);

		// The selected edge and its new bend are selected. On other, neither the edge, nor its old
		// bend at (1, 1), nor its new bend is selected.
		assertTrue(g.isSelected(selected) && g.isSelected(g.getBends(selected)[0]));
		assertFalse(g.isSelected(other) || g.isSelected(g.getBends(other)[0]) || g.isSelected(g.getBends(other)[1]));
		assertNotNull(g.getAttribute("selectionDPKey"));

		// A bend (4, 4) is added by hand; after a run with false it stays unselected, although the
		// run appends a third bend.
		g.addBend(selected, 4, 4);
		new SelectionHighlighter(false).doLayout(g, bends);
		assertFalse(g.isSelected(g.getBends(selected)[1]));
	}
}
