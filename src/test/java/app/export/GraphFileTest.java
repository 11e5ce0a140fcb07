/*
 * Round-trips a small labelled graph through the GML and GraphML exporter pairs, and checks how
 * read and write failures behave. Each round trip writes the sample graph through a ModuleRunner,
 * with the output exporter pointed at a temp-dir URL. It then reads the same file into a fresh
 * graph that already holds one node. The counts of two nodes and one edge show that reading
 * replaces the graph's content rather than adding to it. Malformed or missing input must be
 * printed to standard error, not thrown, and a write with no URL must raise IllegalStateException.
 */
package app.export;

import static org.junit.jupiter.api.Assertions.*;

import app.filter.ModuleRunner;
import app.graph.Edge;
import app.graph.Node;
import app.table.GraphView;
import app.table.LabelingGraph;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphFileTest {
	@TempDir
	Path dir;

	/**
	 * The values push the formats: one very large and one very small coordinate, a label with
	 * double quotes that must survive escaping, a fill colour on node b, and a bend plus a label
	 * on the edge.
	 */
	private static LabelingGraph sample() {
		LabelingGraph g = new LabelingGraph();
		Node a = g.createNode();
		Node b = g.createNode();
		g.setCenter(a, 1.5E7, 2.5E-4);
		g.setSize(b, 50, 40);
		g.setCenter(b, 200, 120);
		g.getNodeLabels(a).setText("A \"x\"");
		g.getNodeLabels(b).setFillColor(Color.red);
		Edge e = g.createEdge(a, b);
		g.addBend(e, 10, 120);
		g.getEdgeLabels(e).setText("ab");
		return g;
	}

	private void roundTrip(AbstractGraphExporter output, AbstractGraphExporter input, String name) throws Exception {
		LabelingGraph g = sample();
		output.setSourceUrl(dir.resolve(name).toUri().toURL());
		new ModuleRunner(new GraphView(g)).run(output);
		// Writing through the runner is expected to mark the source graph as saved.
		assertTrue(g.isSaved());

		LabelingGraph read = new LabelingGraph();
		// This extra node must be gone after reading, since the counts below expect exactly the
		// two written nodes.
		read.createNode();
		input.setSourceUrl(dir.resolve(name).toUri().toURL());
		new ModuleRunner(new GraphView(read)).run(input);
		assertEquals(2, read.nodeCount());
		assertEquals(1, read.edgeCount());
		// Relies on nodes and edges coming back in written order, so the first node is a and the
		// edge's target is b.
		Node a = read.nodes().current();
		assertEquals("A \"x\"", read.getNodeLabels(a).getText());
		assertEquals(1.5E7, read.getCenterX(a));
		assertEquals(2.5E-4, read.getCenterY(a));
		Edge e = read.edges().current();
		assertEquals(Color.red, read.getNodeLabels(e.target()).getFillColor());
		assertEquals(50.0, read.getWidth(e.target()));
		assertEquals("ab", read.getEdgeLabels(e).getText());
		// The bend was added at (10, 120); only its y is compared.
		assertEquals(120.0, read.getBends(e)[0].getY());
	}

	@Test
	void gmlRoundTrip() throws Exception {
		roundTrip(new GmlOutputExporter(), new GmlInputExporter(), "g.gml");
	}

	@Test
	void graphMLRoundTrip() throws Exception {
		roundTrip(new GraphMLOutputExporter(), new GraphMLInputExporter(), "g.graphml");
	}

	@Test
	void malformedOrMissingFileIsReportedNotThrown() throws Exception {
		Files.writeString(dir.resolve("bad.gml"), "graph [ node [ id");
		LabelingGraph g = sample();
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard error is captured so the reports can be counted; the finally block puts it back
		// even if start throws.
		System.setErr(new PrintStream(out));
		try {
			for (String file : new String[] {"bad.gml", "missing.gml"}) {
				GmlInputExporter input = new GmlInputExporter();
				input.setSourceUrl(dir.resolve(file).toUri().toURL());
				input.start(new GraphView(g));
			}
		} finally {
			System.setErr(err);
		}
		// Splitting on the marker yields one more piece than it has occurrences, so 2 means one
		// report per file.
		assertEquals(2, out.toString().split("Error: ").length - 1);
		// Neither failed read may change the graph: it still holds the two sample nodes.
		assertEquals(2, g.nodeCount());
	}

	@Test
	void writingWithoutAnyUrlThrows() {
		LabelingGraph g = sample();
		assertThrows(IllegalStateException.class, () -> new GmlOutputExporter().start(new GraphView(g)));
	}
}
