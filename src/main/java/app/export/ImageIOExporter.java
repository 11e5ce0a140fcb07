/*
 * Exports the graph as an image through a Java Image I/O writer supplied at construction, with
 * size, antialiasing, optional transparency, selection and tiling options. Subclasses turn the
 * transparency option on by overriding useTransparentBackground. writeGraph sets up a temporary
 * export view and applies the options to the handler. It then picks a background, writes, and
 * restores the original handler and current view.
 */
package app.export;

import app.editor.LayoutOptions;
import app.layout.LayoutGraph;
import app.io.ImageIoOutputHandler;
import app.io.ImageOutputHandler;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.LongPairSink;

import java.awt.Color;

import javax.imageio.ImageWriter;

public class ImageIOExporter extends SelectionExporter {

	private static final String IMAGEIO_OUTPUT_NAME = "IMAGEIO_OUTPUT";
	private static final String ANTIALIASING_KEY = "ANTIALIASING";
	private static final String TRANSPARENT_BACKGROUND_KEY = "TRANSPARENT_BACKGROUND";
	private static final String IMAGE_KEY = "IMAGE";

	/**
	 * Passed to every new ImageIoOutputHandler and fixed for the exporter's lifetime.
	 */
	private final ImageWriter imageWriter;
	private static final long KEY_SEED = LongPairSink.of(6334414309675222082L, -6660707050377371907L, null).decode(63191954501989L);

	public ImageIOExporter(ImageWriter imageWriter) {
		super(IMAGEIO_OUTPUT_NAME);
		long key = KEY_SEED ^ 0x6753610770aL;
		this.imageWriter = imageWriter;
	}

	/**
	 * Defaults to false, so formats without this override get no transparency option. The same
	 * check guards reading that option in writeGraph.
	 */
	protected boolean useTransparentBackground() {
		return false;
	}

	protected LayoutOptions createOptions() {
		long key = KEY_SEED ^ 0x3143d487b0dfL;

		LayoutOptions options = new LayoutOptions(IMAGEIO_OUTPUT_NAME);
		options.addSection(VIEWPORT_KEY);
		addSizeOptions(options);
		options.addSection(IMAGE_KEY);
		options.addBool(ANTIALIASING_KEY, true);
		if (useTransparentBackground())
			options.addBool(TRANSPARENT_BACKGROUND_KEY, false);

		// Add additional output properties
		addSelectionOptions(options);

		// Add tiling options
		options.addSection(TILING_KEY);
		addTilingOptions(options);

		return options;
	}

	protected ImageOutputHandler createGraphPainter() {
		return new ImageIoOutputHandler(imageWriter);
	}

	protected void writeGraph() {
		long key = KEY_SEED ^ 0x4aecc7988a26L;

		int debug = debugLevel;
		ImageIoOutputHandler handler = (ImageIoOutputHandler) this.getIoHandler();
		LabelingGraph graph = getGraph();
		GraphView view = handler.createView(graph);
		GraphView originalView = getView();
		graph.setCurrentView(view);
		this.prepareGraph(view, originalView);
		view.setZoom(originalView.getZoom());

		// Apply output options
		LayoutOptions options = getOptions();
		handler.setAntialiasing(options.getBool(ANTIALIASING_KEY));
		this.applySelectionOptions();
		this.applyTilingOptions();

		// Short-circuit evaluation matters here: when transparency is not offered the option was
		// never added, so it is not read.
		boolean transparent = useTransparentBackground() && options.getBool(TRANSPARENT_BACKGROUND_KEY);
		handler.setTransparent(transparent);

		BackgroundRenderer background = originalView.getBackgroundRenderer();
		// The labeled block lets the transparent branch skip the normal background handling once
		// it has written.
		writing: {
			if (transparent) {
				// Paint the background fully transparent
				DefaultBackgroundRenderer renderer = new DefaultBackgroundRenderer(view);
				// White with alpha 0 gives a fully transparent fill.
				renderer.setColor(new Color(255, 255, 255, 0));
				view.setBackgroundRenderer(renderer);
				super.writeGraph();
				if (debug == 0)
					break writing;
			}

			// A background of any other kind is not lent, and the export view keeps the background
			// it already has.
			if (background instanceof DefaultBackgroundRenderer) {
				DefaultBackgroundRenderer renderer = (DefaultBackgroundRenderer) background;

				// Lend the original background renderer to the export view while writing
				renderer.setView(view);
				view.setBackgroundRenderer(renderer);
				super.writeGraph();
				// Hands the shared renderer back to the editor's view after writing.
				renderer.setView(originalView);

				if (debug != 0) {
					super.writeGraph();
				}
			} else {
				super.writeGraph();
			}
		}

		// Restores the original I/O handler
		this.setIoHandler(handler);

		// Remove the export view and restore the original view
		graph.removeView(graph.getCurrentView());
		// Removing the current view relies on it still being the export view created above.
		graph.setCurrentView(originalView);

		if (LayoutGraph.counter != 0) {
			debugLevel = debug +1;
		}
	}
}
