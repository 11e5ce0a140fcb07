/*
 * Stands in for the graph library's GraphML handler: reads and writes GraphML through org.jgrapht's
 * GraphMLImporter and GraphMLExporter, each node and edge attribute declared as a GraphML key.
 */
package app.io;

import app.graph.Edge;
import app.graph.Node;

import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jgrapht.Graph;
import org.jgrapht.alg.util.Pair;
import org.jgrapht.nio.Attribute;
import org.jgrapht.nio.AttributeType;
import org.jgrapht.nio.graphml.GraphMLExporter;
import org.jgrapht.nio.graphml.GraphMLExporter.AttributeCategory;
import org.jgrapht.nio.graphml.GraphMLImporter;

public class GraphMLIOHandler extends GraphFileHandler {
	void export(Graph<Node, Edge> g, Function<Node, Map<String, Attribute>> nodeAttributes,
			Function<Edge, Map<String, Attribute>> edgeAttributes, Writer out) {
		GraphMLExporter<Node, Edge> exporter = new GraphMLExporter<>(n -> "n" + n.index());
		exporter.registerAttribute(LABEL, AttributeCategory.ALL, AttributeType.STRING);
		for (String key : new String[] {X, Y, WIDTH, HEIGHT})
			exporter.registerAttribute(key, AttributeCategory.NODE, AttributeType.DOUBLE);
		exporter.registerAttribute(FILL, AttributeCategory.NODE, AttributeType.STRING);
		exporter.registerAttribute(BENDS, AttributeCategory.EDGE, AttributeType.STRING);
		exporter.setVertexAttributeProvider(nodeAttributes);
		exporter.setEdgeAttributeProvider(edgeAttributes);
		exporter.exportGraph(g, out);
	}

	void parse(Graph<Integer, Integer> g, BiConsumer<Pair<Integer, String>, Attribute> nodeAttribute,
			BiConsumer<Pair<Integer, String>, Attribute> edgeAttribute, Reader in) {
		GraphMLImporter<Integer, Integer> importer = new GraphMLImporter<>();
		importer.addVertexAttributeConsumer(nodeAttribute);
		importer.addEdgeAttributeConsumer(edgeAttribute);
		importer.importGraph(g, in);
	}
}
