/*
 * Exports the graph as a GIF through a dedicated handler, with size, transparency, selection and
 * tiling options. writeGraph builds a temporary export view and prepares it from the editor's
 * view. It then applies the output options, writes, and restores the original handler and current
 * view so the editor is left as it was.
 */
package app.export;

import app.editor.LayoutOptions;
import app.io.GifOutputHandler;
import app.io.ImageOutputHandler;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.LongPairSink;

public class GifExporter extends SelectionExporter {

	private static final String GIF_OUTPUT_NAME ="GIF_OUTPUT";
	private static final String GIF_NAME ="GIF";
	private static final String TRANSPARENT_BACKGROUND_KEY ="TRANSPARENT_BACKGROUND";

	private static final long KEY_SEED=LongPairSink.of(721583433996263414L, 8391993720136358109L, null).decode(159908485900020L);

	public GifExporter() {
		super(GIF_OUTPUT_NAME);
		long key = KEY_SEED ^ 0x180bc5984112L;
	}

	protected LayoutOptions createOptions() {
		long key = KEY_SEED ^ 0x3a4b4cbae51cL;
		
		
		// The order of these calls sets the section layout: viewport size, GIF settings, selection
		// painting, then tiling.
		LayoutOptions options = new LayoutOptions(GIF_OUTPUT_NAME);
		options.addSection(VIEWPORT_KEY);
		addSizeOptions(options);
		options.addSection(GIF_NAME);
		options.addBool(TRANSPARENT_BACKGROUND_KEY, false);

		// Add additional output properties
		addSelectionOptions(options);

		// Add tiling options
		options.addSection(TILING_KEY);
		addTilingOptions(options);
		return options;
	}

	protected ImageOutputHandler createGraphPainter() {
		return new GifOutputHandler();
	}

	protected void writeGraph() {
		long key = KEY_SEED ^ 0x41e45fa5dfe5L;
		
		
		// Keeps a reference to the unwrapped handler, because applyTilingOptions may replace the
		// exporter's handler and it is restored from this reference below.
		GifOutputHandler handler = (GifOutputHandler)this.getIoHandler();
		LabelingGraph graph = getGraph();
		GraphView view = handler.createView(graph);
		GraphView originalView = getView();
		graph.setCurrentView(view);
		this.prepareGraph(view, originalView);
		// The export view takes over the editor view's zoom.
		view.setZoom(originalView.getZoom());

		// Apply output options
		LayoutOptions options = getOptions();
		this.applySelectionOptions();
		this.applyTilingOptions();

		if (!options.getBool(TRANSPARENT_BACKGROUND_KEY)) {
			BackgroundRenderer background = originalView.getBackgroundRenderer();
			if (background instanceof DefaultBackgroundRenderer) {
				DefaultBackgroundRenderer renderer = (DefaultBackgroundRenderer)background;

				// Lend the original background renderer to the export view while writing
				renderer.setView(view);
				view.setBackgroundRenderer(renderer);
				super.writeGraph();
				// The renderer is shared with the editor, so it is handed back to the original
				// view once writing is done.
				renderer.setView(originalView);

				if (debugLevel !=0) {
					super.writeGraph();
				}
			} else {
				super.writeGraph();
			}
		} else {
			super.writeGraph();
		}

		// Restores the original I/O handler
		this.setIoHandler(handler);

		// Remove the export view and restore the original view
		graph.removeView(graph.getCurrentView());
		// Removing the current view relies on it still being the export view set above.
		graph.setCurrentView(originalView);
	}
}
