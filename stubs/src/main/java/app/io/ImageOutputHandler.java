/*
 * Stands in for the graph library's image output: paints the graph's current view (the export
 * view) into an image of that view's size, showing the view's world rectangle, and hands the image
 * to the subclass to write. Selected nodes and edges are drawn as selected only when chosen. The
 * export views it creates have a clear background of their own; an image without alpha is white
 * where nothing is painted.
 */
package app.io;

import app.table.DefaultBackgroundRenderer;
import app.table.GraphView;
import app.table.LabelingGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public abstract class ImageOutputHandler implements IOHandler {
	private boolean selectionPainting;
	boolean antialiasing = true;
	boolean transparent;

	public GraphView createView(LabelingGraph graph) {
		GraphView view = new GraphView(graph);
		DefaultBackgroundRenderer clear = new DefaultBackgroundRenderer(view);
		clear.setColor(new Color(0, true));
		view.setBackgroundRenderer(clear);
		return view;
	}

	public void setSelectionPainting(boolean selectionPainting) {
		this.selectionPainting = selectionPainting;
	}

	abstract void writeImage(BufferedImage image, String path) throws IOException;

	public void write(LabelingGraph graph, String path) throws IOException {
		GraphView view = graph.getCurrentView();
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(),
				transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		if (!transparent) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		view.setHighlighting(selectionPainting);
		view.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,
				antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		Rectangle2D world = view.getWorldRect();
		view.paintGraph(g, world, view.getWidth() / world.getWidth());
		g.dispose();
		writeImage(image, path);
	}
}
