/*
 * Exports the graph as JPEG through a dedicated handler, adding quality and antialiasing to the
 * size, selection and tiling options. writeGraph builds a temporary export view, moves the options
 * onto the handler and writes with the editor's background. It then restores the original handler
 * and current view.
 */
package app.export;

import app.editor.LayoutOptions;
import app.io.ImageOutputHandler;
import app.io.JpgOutputHandler;
import app.io.ViewPortConfigurator;
import app.table.BackgroundRenderer;
import app.table.DefaultBackgroundRenderer;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.LongPairSink;

public class JpgExporter extends SelectionExporter {

	private static final String JPG_OUTPUT_NAME ="JPG_OUTPUT";
	private static final String JPG_NAME ="JPG";
	private static final String QUALITY_KEY ="QUALITY";
	private static final String ANTIALIASING_KEY ="ANTIALIASING";

	private ViewPortConfigurator helper;

	private static final long KEY_SEED=LongPairSink.of(-3551730636233130580L, -78264592954473564L, null).decode(52584552129165L);

	public JpgExporter() {
		super(JPG_OUTPUT_NAME);
		helper = new ViewPortConfigurator();
		long key = KEY_SEED ^ 0x76474f9994f1L;
	}

	protected LayoutOptions createOptions() {
		long key = KEY_SEED ^ 0x449ee8f56de0L;
		
		
		LayoutOptions options = new LayoutOptions(JPG_OUTPUT_NAME);
		options.addSection(VIEWPORT_KEY);
		addSizeOptions(options);
		options.addSection(JPG_NAME);
		// Quality is an integer percentage bounded to 1 through 100, defaulting to 75.
		options.addInt(QUALITY_KEY, 75, 1, 100);
		options.addBool(ANTIALIASING_KEY, true);

		// Add additional output properties
		addSelectionOptions(options);

		// Add tiling options
		options.addSection(TILING_KEY);
		addTilingOptions(options);

		return options;
	}

	protected ImageOutputHandler createGraphPainter() {
		return new JpgOutputHandler();
	}

	protected void writeGraph() {
		long key = KEY_SEED ^ 0x3f31fbea5719L;
		
		
		// Keeps the unwrapped handler so it can be restored after applyTilingOptions may have
		// replaced it.
		JpgOutputHandler handler = (JpgOutputHandler)this.getIoHandler();
		LabelingGraph graph = getGraph();
		GraphView view = handler.createView(graph);
		GraphView originalView = getView();
		graph.setCurrentView(view);
		this.prepareGraph(view, originalView);
		view.setZoom(originalView.getZoom());

		// Apply output options
		LayoutOptions options = getOptions();
		// Converts the percentage to a fraction: the default 75 becomes 0.75, and the bounds give
		// 0.01 to 1.0.
		handler.setQuality(0.01f * options.getInt(QUALITY_KEY));
		handler.setAntialiasing(options.getBool(ANTIALIASING_KEY));
		this.applySelectionOptions();
		this.applyTilingOptions();

		BackgroundRenderer background = originalView.getBackgroundRenderer();
		if (background instanceof DefaultBackgroundRenderer) {
			DefaultBackgroundRenderer renderer = (DefaultBackgroundRenderer)background;

			// Lend the original background renderer to the export view while writing
			renderer.setView(view);
			view.setBackgroundRenderer(renderer);
			super.writeGraph();
			// Returns the shared renderer to the editor's view once writing is done.
			renderer.setView(originalView);

			if (debugLevel !=0) {
				super.writeGraph();
			}
		} else {
			// A background that is not a DefaultBackgroundRenderer is not lent, so the export view
			// writes with its own.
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
