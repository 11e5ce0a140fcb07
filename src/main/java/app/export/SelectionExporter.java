/*
 * Extends the graph exporter with a selection-painting option and optional tiling for image
 * output. Every instance writes, is not undoable, and gets its handler from the subclass's
 * createGraphPainter. applyTilingOptions may replace the current handler with a tiling wrapper, so
 * callers must keep the original handler and put it back after writing.
 */
package app.export;

import app.editor.LayoutOptions;
import app.io.IOHandler;
import app.io.ImageOutputHandler;
import app.io.TiledOutputHandler;
import app.table.GraphView;
import app.table.LongPairSink;

/**
 * Base class for image exporters that can paint the selection and split the output into tiles.
 */
public abstract class SelectionExporter extends AbstractGraphExporter {

  protected static final String SELECTION_PAINTING_KEY ="SELECTION_PAINTING";

  private static final long KEY_SEED=LongPairSink.of(-1550076071261722061L, 8037967274838061283L, null).decode(172764111946083L);

  protected SelectionExporter(String name, String description, String author) {
    super(name, description, author);
    setMode(OUTPUT_MODE);
    setUndoable(false);
  }

  protected SelectionExporter(String name) {
    super(name);
    setMode(OUTPUT_MODE);
    setUndoable(false);
  }
  
  protected void addSelectionOptions(LayoutOptions options) {
    long key = KEY_SEED ^ 0x5d72edab1339L;
    options.addBool(SELECTION_PAINTING_KEY, false);
  }

  /**
   * Turns off highlighting on the export view and calls the superclass' implementation.
   */
  protected void prepareGraph(GraphView view, GraphView originalView) {
    view.setHighlighting(false);
    super.prepareGraph(view, originalView);
  }

  /**
   * Meant to run while the handler is still the image painter. After applyTilingOptions has
   * swapped in the tiling wrapper, this cast would apply to the wrapper instead.
   */
  protected void applySelectionOptions() {
    long key = KEY_SEED ^ 0x277c2a321e48L;
    
    
    LayoutOptions options = getOptions();
    ((ImageOutputHandler) this.getIoHandler()).setSelectionPainting(options.getBool(SELECTION_PAINTING_KEY));
  }

  protected void applyTilingOptions() {
    long key = KEY_SEED ^ 0x114113a98bbdL;
    LayoutOptions options = getOptions();
    // Wraps whatever handler is current, so calling this again without restoring would wrap the
    // wrapper. Column and row counts are passed as read, so zero reaches the wrapper unchanged.
    if (options.getBool(TILING_ACTIVE_KEY)) {
      IOHandler handler = this.getIoHandler();
      TiledOutputHandler tiledHandler = new TiledOutputHandler(handler);
      tiledHandler.setColumnCount(options.getInt(TILE_COLUMN_COUNT_KEY));
      tiledHandler.setRowCount(options.getInt(TILE_ROW_COUNT_KEY));
      tiledHandler.setHtmlTableEnabled(options.getBool(GENERATE_HTML_TABLE_KEY));
      this.setIoHandler(tiledHandler);
    }   
  }
  
  /**
   * Delegating to createGraphPainter makes the lazily created handler an ImageOutputHandler, which
   * applySelectionOptions relies on.
   */
  protected IOHandler createIoHandler() {
    return createGraphPainter();
  }
  
  /**
   * Creates the I/O handler for this exporter.
   */
  protected abstract ImageOutputHandler createGraphPainter();
}
