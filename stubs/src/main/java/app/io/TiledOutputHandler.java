/*
 * Stands in for the graph library's tiled output: splits the image of the graph's current view into
 * columns × rows tiles (a count below 1 counts as 1) that together cover it, and writes each through
 * the wrapped handler to a file named after the target, "name_row_column.ext", by showing that
 * tile's part of the world at the view's scale. With the HTML table enabled, "name.html" beside
 * them shows the tiles in a table. The view's world rectangle and size are restored afterwards.
 */
package app.io;

import app.table.GraphView;
import app.table.LabelingGraph;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class TiledOutputHandler implements IOHandler {
	private final IOHandler handler;
	private int columns = 2;
	private int rows = 2;
	private boolean htmlTable;

	public TiledOutputHandler(IOHandler handler) {
		this.handler = handler;
	}

	public void setColumnCount(int columns) {
		this.columns = columns;
	}

	public void setRowCount(int rows) {
		this.rows = rows;
	}

	public void setHtmlTableEnabled(boolean htmlTable) {
		this.htmlTable = htmlTable;
	}

	public void write(LabelingGraph graph, String path) throws IOException {
		GraphView view = graph.getCurrentView();
		Rectangle2D world = view.getWorldRect();
		int width = view.getWidth(), height = view.getHeight(), cols = Math.max(1, columns), rws = Math.max(1, rows);
		double scale = width / world.getWidth();
		int dot = path.lastIndexOf('.');
		String base = dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
		String ext = path.substring(base.length());
		StringBuilder html = new StringBuilder("<html><body><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		try {
			for (int r = 0; r < rws; r++) {
				html.append("<tr>");
				int y = height * r / rws, h = height * (r + 1) / rws - y;
				for (int c = 0; c < cols; c++) {
					int x = width * c / cols, w = width * (c + 1) / cols - x;
					String tile = base + "_" + r + "_" + c + ext;
					view.setWorldRect(new Rectangle2D.Double(world.getX() + x / scale, world.getY() + y / scale, w / scale, h / scale));
					view.setSize(w, h);
					handler.write(graph, tile);
					html.append("<td><img src=\"").append(new File(tile).getName()).append("\"></td>");
				}
				html.append("</tr>\n");
			}
		} finally {
			view.setWorldRect(world);
			view.setSize(width, height);
		}
		if (htmlTable)
			Files.writeString(Path.of(base + ".html"), html.append("</table></body></html>\n"));
	}
}
