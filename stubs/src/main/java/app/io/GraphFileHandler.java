/*
 * Stands in for the graph library's graph file formats: the part shared by GML and GraphML. A node
 * is written with its first label, centre, size and fill colour, an edge with its ends, first label
 * and bends; reading replaces the graph's content by the file's, and the format work itself is done
 * by org.jgrapht's importers and exporters. Numbers are written as text without an exponent, since
 * the GML importer reads none and the GML exporter writes a double with one. Nothing in the graph
 * changes when a file cannot be read.
 */
package app.io;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.table.LabelingGraph;
import app.table.NodeLabelList;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jgrapht.Graph;
import org.jgrapht.alg.util.Pair;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.nio.Attribute;
import org.jgrapht.nio.DefaultAttribute;
import org.jgrapht.util.SupplierUtil;

abstract class GraphFileHandler implements IOHandler {
	static final String LABEL = "label", X = "x", Y = "y", WIDTH = "width", HEIGHT = "height", FILL = "fill", BENDS = "bends";

	abstract void export(Graph<Node, Edge> g, Function<Node, Map<String, Attribute>> nodeAttributes,
			Function<Edge, Map<String, Attribute>> edgeAttributes, Writer out);

	abstract void parse(Graph<Integer, Integer> g, BiConsumer<Pair<Integer, String>, Attribute> nodeAttribute,
			BiConsumer<Pair<Integer, String>, Attribute> edgeAttribute, Reader in);

	public void write(LabelingGraph graph, String path) throws IOException {
		Graph<Node, Edge> g = new DirectedPseudograph<>(null, null, false);
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			g.addVertex(c.current());
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			g.addEdge(c.current().source(), c.current().target(), c.current());
		try (Writer out = Files.newBufferedWriter(Path.of(path), StandardCharsets.UTF_8)) {
			export(g, n -> nodeAttributes(graph, n), e -> edgeAttributes(graph, e), out);
		} catch (RuntimeException e) {
			throw new IOException("Cannot write " + path + ": " + e.getMessage(), e);
		}
	}

	private static Map<String, Attribute> nodeAttributes(LabelingGraph graph, Node n) {
		Map<String, Attribute> m = new LinkedHashMap<>();
		NodeLabelList r = graph.getNodeLabels(n);
		if (r.getText() != null)
			m.put(LABEL, DefaultAttribute.createAttribute(r.getText()));
		m.put(X, DefaultAttribute.createAttribute(plain(graph.getCenterX(n))));
		m.put(Y, DefaultAttribute.createAttribute(plain(graph.getCenterY(n))));
		m.put(WIDTH, DefaultAttribute.createAttribute(plain(graph.getWidth(n))));
		m.put(HEIGHT, DefaultAttribute.createAttribute(plain(graph.getHeight(n))));
		if (r.getFillColor() != null)
			m.put(FILL, DefaultAttribute.createAttribute(String.format("#%08x", r.getFillColor().getRGB())));
		return m;
	}

	private static Map<String, Attribute> edgeAttributes(LabelingGraph graph, Edge e) {
		Map<String, Attribute> m = new LinkedHashMap<>();
		String label = graph.getEdgeLabels(e).getText();
		if (label != null)
			m.put(LABEL, DefaultAttribute.createAttribute(label));
		StringBuilder b = new StringBuilder();
		for (Bend bend : graph.getBends(e))
			b.append(b.length() == 0 ? "" : " ").append(plain(bend.getX())).append(' ').append(plain(bend.getY()));
		if (b.length() > 0)
			m.put(BENDS, DefaultAttribute.createAttribute(b.toString()));
		return m;
	}

	/** The number's text without an exponent, which read back gives the same number. */
	private static String plain(double d) {
		return BigDecimal.valueOf(d).toPlainString();
	}

	public void read(LabelingGraph graph, URL url) throws IOException {
		Graph<Integer, Integer> g = new DirectedPseudograph<>(SupplierUtil.createIntegerSupplier(), SupplierUtil.createIntegerSupplier(), false);
		Map<Integer, Map<String, Object>> nodeValues = new HashMap<>();
		Map<Integer, Map<String, Object>> edgeValues = new HashMap<>();
		try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			parse(g, (p, a) -> nodeValues.computeIfAbsent(p.getFirst(), k -> new HashMap<>()).put(p.getSecond(), value(p.getSecond(), a)),
					(p, a) -> edgeValues.computeIfAbsent(p.getFirst(), k -> new HashMap<>()).put(p.getSecond(), value(p.getSecond(), a)), in);
		} catch (RuntimeException e) {
			throw new IOException("Cannot read " + url + ": " + e.getMessage(), e);
		}
		graph.clear();
		Map<Integer, Node> nodes = new HashMap<>();
		for (Integer v : g.vertexSet()) {
			Node n = graph.createNode();
			nodes.put(v, n);
			Map<String, Object> m = nodeValues.getOrDefault(v, Map.of());
			graph.setCenter(n, (Double) m.getOrDefault(X, 0.0), (Double) m.getOrDefault(Y, 0.0));
			graph.setSize(n, (Double) m.getOrDefault(WIDTH, LayoutGraph.DEFAULT_SIZE), (Double) m.getOrDefault(HEIGHT, LayoutGraph.DEFAULT_SIZE));
			if (m.containsKey(LABEL))
				graph.getNodeLabels(n).setText((String) m.get(LABEL));
			if (m.containsKey(FILL))
				graph.getNodeLabels(n).setFillColor((Color) m.get(FILL));
		}
		for (Integer e : g.edgeSet()) {
			Edge edge = graph.createEdge(nodes.get(g.getEdgeSource(e)), nodes.get(g.getEdgeTarget(e)));
			Map<String, Object> m = edgeValues.getOrDefault(e, Map.of());
			if (m.containsKey(LABEL))
				graph.getEdgeLabels(edge).setText((String) m.get(LABEL));
			double[] b = (double[]) m.getOrDefault(BENDS, new double[0]);
			for (int i = 0; i + 1 < b.length; i += 2)
				graph.addBend(edge, b[i], b[i + 1]);
		}
		graph.setUrl(url);
	}

	/** The value an attribute stands for; a malformed number throws NumberFormatException. */
	private static Object value(String key, Attribute a) {
		String s = a.getValue().trim();
		switch (key) {
		case X: case Y: case WIDTH: case HEIGHT:
			return Double.valueOf(s);
		case FILL:
			return new Color((int) Long.parseLong(s.substring(1), 16), true);
		case BENDS:
			return s.isEmpty() ? new double[0] : Arrays.stream(s.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
		default:
			return a.getValue();
		}
	}
}
