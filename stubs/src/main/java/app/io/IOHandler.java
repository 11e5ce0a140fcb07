/*
 * Stands in for the graph library's file handler: writes a graph to a file and, if it can, reads
 * a graph from one.
 */
package app.io;

import app.table.LabelingGraph;

import java.io.IOException;
import java.net.URL;

public interface IOHandler {
	/** Replaces the graph's content by the file's; a handler that cannot read throws IOException. */
	default void read(LabelingGraph graph, URL url) throws IOException {
		throw new IOException(getClass().getSimpleName() + " cannot read graphs");
	}

	void write(LabelingGraph graph, String path) throws IOException;
}
