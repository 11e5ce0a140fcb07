/*
 * Stands in for the graph library's GML handler: reads and writes GML through org.jgrapht's
 * GmlImporter and GmlExporter (node and edge attributes as plain GML keys).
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
import org.jgrapht.nio.gml.GmlExporter;
import org.jgrapht.nio.gml.GmlImporter;

public class GmlIOHandler extends GraphFileHandler {
	void export(Graph<Node, Edge> g, Function<Node, Map<String, Attribute>> nodeAttributes,
			Function<Edge, Map<String, Attribute>> edgeAttributes, Writer out) {
		GmlExporter<Node, Edge> exporter = new GmlExporter<>(n -> String.valueOf(n.index()));
		exporter.setParameter(GmlExporter.Parameter.ESCAPE_STRINGS_AS_JAVA, true);
		exporter.setParameter(GmlExporter.Parameter.EXPORT_CUSTOM_VERTEX_ATTRIBUTES, true);
		exporter.setParameter(GmlExporter.Parameter.EXPORT_CUSTOM_EDGE_ATTRIBUTES, true);
		exporter.setVertexAttributeProvider(nodeAttributes);
		exporter.setEdgeAttributeProvider(edgeAttributes);
		exporter.exportGraph(g, out);
	}

	void parse(Graph<Integer, Integer> g, BiConsumer<Pair<Integer, String>, Attribute> nodeAttribute,
			BiConsumer<Pair<Integer, String>, Attribute> edgeAttribute, Reader in) {
		GmlImporter<Integer, Integer> importer = new GmlImporter<>();
		importer.addVertexAttributeConsumer(nodeAttribute);
		importer.addEdgeAttributeConsumer(edgeAttribute);
		importer.importGraph(g, in);
	}
}
