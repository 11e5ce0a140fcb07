/*
 * Base for modules that move a graph between the editor and a file through a lazily created I/O
 * handler. It either writes the graph (output mode, the default) or reads it (input mode).
 * Subclasses build their options with addSizeOptions and addTilingOptions. Before writing they
 * call prepareGraph, which copies the chosen size, margin, scaling and clip options into the
 * shared viewport configurator and applies it to an export view. writeGraph then resolves the URL
 * and hands the graph to the handler, reporting argument, I/O and memory failures instead of
 * throwing them.
 */
package app.export;

import app.editor.DoubleOptionItem;
import app.editor.IntOptionItem;
import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import app.filter.GraphModule;
import app.layout.LayoutGraph;
import app.io.IOHandler;
import app.io.ViewPortConfigurator;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.table.LongPairSink;
import app.util.ErrorReporter;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Base class for exporters that read or write a graph through an I/O handler
 * and provide size, clipping and tiling options.
 * Subclasses implement {@link #createIoHandler()} to create the I/O handler.
 */
public abstract class AbstractGraphExporter extends GraphModule {

  /**
   * Holds the current size and clip settings. Its getters seed the option defaults, and
   * applySizeOptions writes the user's choices back, so later dialogs start from the last used
   * values.
   */
  protected ViewPortConfigurator viewPortConfigurator;
  /**
   * Either OUTPUT_MODE or INPUT_MODE; writeGraph returns without reading or writing for any other
   * value.
   */
  private byte mode;
  public static final byte OUTPUT_MODE =0;
  public static final byte INPUT_MODE =1;
  /**
   * Created on first use by getIoHandler. Subclasses may swap it for a tiling wrapper and must
   * restore it afterwards.
   */
  private IOHandler ioHandler;
  private URL sourceUrl;
  
  protected static final String VIEWPORT_KEY ="VIEWPORT";
  protected static final String SIZE_KEY ="SIZE";
  protected static final String USE_ORIGINAL_SIZE_KEY ="USE_ORIGINAL_SIZE";
  protected static final String USE_CUSTOM_WIDTH_KEY ="USE_CUSTOM_WIDTH";
  protected static final String USE_CUSTOM_HEIGHT_KEY ="USE_CUSTOM_HEIGHT";
  protected static final String CUSTOM_WIDTH_KEY ="CUSTOM_WIDTH";
  protected static final String CUSTOM_HEIGHT_KEY ="CUSTOM_HEIGHT";
  protected static final String MARGIN_KEY ="MARGIN";
  protected static final String SCALING_FACTOR_KEY ="SCALING_FACTOR";
  protected static final String CLIP_REGION_KEY ="CLIP_REGION";
  protected static final String CLIP_VIEW_KEY ="CLIP_VIEW";
  protected static final String CLIP_GRAPH_KEY ="CLIP_GRAPH";
  protected static final String TILING_KEY ="TILING";
  protected static final String TILING_ACTIVE_KEY ="TILING_ACTIVE";
  protected static final String TILE_COLUMN_COUNT_KEY ="TILE_COLUMN_COUNT";
  protected static final String TILE_ROW_COUNT_KEY ="TILE_ROW_COUNT";
  protected static final String GENERATE_HTML_TABLE_KEY ="GENERATE_HTML_TABLE";
  public static int debugLevel;

  private static final long KEY_SEED=LongPairSink.of(6951881010212668926L, -4786826737307122075L, null).decode(138825620222531L);

  protected AbstractGraphExporter(String name, String description, String author) {
    super(name, description, author);
    mode = OUTPUT_MODE;
    viewPortConfigurator = new ViewPortConfigurator();
  }

  protected AbstractGraphExporter(String name) {
    super(name);
    mode = OUTPUT_MODE;
    viewPortConfigurator = new ViewPortConfigurator();
  }

  
  protected void setMode(byte mode) {
  	this.mode=mode;
  }

  /**
   * Options are applied to the configurator before it receives the graph and source view and
   * configures the export view, so the view gets the current choices rather than stale ones.
   */
  protected void prepareGraph(GraphView view, GraphView originalView) {
    this.applySizeOptions();
    viewPortConfigurator.setGraph(view.getGraph());
    viewPortConfigurator.setSourceView(originalView);
    viewPortConfigurator.configure(view);
    this.copyRenderingHints(view, originalView);
  }

  protected void addSizeOptions(LayoutOptions options) {
    long key = KEY_SEED ^ 0x45b248256369L;
    int debug = debugLevel;
    
    // Ties the enabling of the custom width and height fields to the selected size mode, so only
    // the field matching that mode is editable.
    OptionDependency dependencies = new OptionDependency(options);
    
    // Size
    options.addEnum(SIZE_KEY, new String[] { USE_ORIGINAL_SIZE_KEY, USE_CUSTOM_WIDTH_KEY, USE_CUSTOM_HEIGHT_KEY }, viewPortConfigurator.getSizeMode());
    
    // Custom size
    options.addInt(CUSTOM_WIDTH_KEY, viewPortConfigurator.getCustomWidth()).setAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE, new Integer(1));
    dependencies.enableOnValue(SIZE_KEY, USE_CUSTOM_WIDTH_KEY, CUSTOM_WIDTH_KEY);
    options.addInt(CUSTOM_HEIGHT_KEY, viewPortConfigurator.getCustomHeight()).setAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE, new Integer(1));
    dependencies.enableOnValue(SIZE_KEY, USE_CUSTOM_HEIGHT_KEY, CUSTOM_HEIGHT_KEY);
    options.addInt(MARGIN_KEY, viewPortConfigurator.getMargin());
    
    // Clipping
    options.addEnum(CLIP_REGION_KEY, new String[] { CLIP_GRAPH_KEY, CLIP_VIEW_KEY }, viewPortConfigurator.getClipType());
    // The minimum keeps the scaling factor strictly positive; applySizeOptions enforces the same
    // floor again when reading it back.
    options.addDouble(SCALING_FACTOR_KEY, viewPortConfigurator.getScalingFactor()).setAttribute(DoubleOptionItem.ATTRIBUTE_MIN_VALUE, new Double(1E-7D));  
    if (debug != 0) {
      LayoutGraph.counter++;
    }
  }

  protected void addTilingOptions(LayoutOptions options) {
    long key = KEY_SEED ^ 0x6884a8d04305L;
    OptionDependency dependencies = new OptionDependency(options);
    // Tiling defaults to off with a 2 by 2 grid, and the three tiling fields are enabled only
    // while this flag is true.
    options.addBool(TILING_ACTIVE_KEY, false);
    options.addInt(TILE_COLUMN_COUNT_KEY, 2).setAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE, new Integer(0));
    options.addInt(TILE_ROW_COUNT_KEY, 2).setAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE, new Integer(0));
    options.addBool(GENERATE_HTML_TABLE_KEY, false);
    dependencies.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_COLUMN_COUNT_KEY);
    dependencies.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, TILE_ROW_COUNT_KEY);
    dependencies.enableOnValue(TILING_ACTIVE_KEY, Boolean.TRUE, GENERATE_HTML_TABLE_KEY);
  }

  /**
   * Reads the option values back into the configurator. A size or clip value matching none of the
   * known keys leaves the configurator's previous mode unchanged.
   */
  protected void applySizeOptions() {
    long key = KEY_SEED ^ 0x5b7a6dbde577L;
    
    
    LayoutOptions options = getOptions();
    if (options.get(SIZE_KEY).equals(USE_ORIGINAL_SIZE_KEY)) {
      viewPortConfigurator.setSizeMode(ViewPortConfigurator.SIZE_USE_ORIGINAL);
    } else if (options.get(SIZE_KEY).equals(USE_CUSTOM_WIDTH_KEY)) {
      viewPortConfigurator.setSizeMode(ViewPortConfigurator.SIZE_USE_CUSTOM_WIDTH);
    } else if (options.get(SIZE_KEY).equals(USE_CUSTOM_HEIGHT_KEY)) {
      viewPortConfigurator.setSizeMode(ViewPortConfigurator.SIZE_USE_CUSTOM_HEIGHT);
    }
    

    // Width and height are clamped to at least 1, so a stored 0 becomes 1. The margin is passed
    // through without a bound.
    viewPortConfigurator.setCustomWidth(Math.max(options.getInt(CUSTOM_WIDTH_KEY), 1));
    viewPortConfigurator.setCustomHeight(Math.max(options.getInt(CUSTOM_HEIGHT_KEY), 1));
    viewPortConfigurator.setMargin(options.getInt(MARGIN_KEY));
    
    viewPortConfigurator.setScalingFactor(Math.max(options.getDouble(SCALING_FACTOR_KEY), 1E-7D));  
    if (options.get(CLIP_REGION_KEY).equals(CLIP_GRAPH_KEY))      viewPortConfigurator.setClipType(ViewPortConfigurator.CLIP_GRAPH);
    else if (options.get(CLIP_REGION_KEY).equals(CLIP_VIEW_KEY))      viewPortConfigurator.setClipType(ViewPortConfigurator.CLIP_VIEW);
  }
  
  /**
   * Copies the fractional metrics hint from {@code originalView}
   * to {@code view} if {@code view} does not set it.
   */
  protected void copyRenderingHints(GraphView view, GraphView originalView) {
    // A null original view, an original with no fractional metrics hint, or an export view that
    // already sets the hint all leave the export view untouched.
    if (originalView != null) {
      RenderingHints.Key hintKey = RenderingHints.KEY_FRACTIONALMETRICS;
      Object hintValue = originalView.getRenderingHints().get(hintKey);
      if (hintValue != null) {
        RenderingHints hints = view.getRenderingHints();
        if (hints.get(hintKey) == null)
          hints.put(hintKey, hintValue);
      }
    }
  }
  
  public byte getMode() {
    return mode;
  }
  
  public void setSourceUrl(URL sourceUrl) {
    this.sourceUrl=sourceUrl;
  }
  
  public URL getSourceUrl() {
    return sourceUrl;
  }
  
  /**
   * Creates the I/O handler used to read or write the graph.
   */
  protected abstract IOHandler createIoHandler();
  
  /**
   * The first call creates the handler via createIoHandler. Later calls return that same object
   * until setIoHandler replaces it.
   */
  public IOHandler getIoHandler() {
    if (this.ioHandler == null) {
      this.ioHandler = this.createIoHandler();
    }
    return ioHandler;
  }
  
  protected void setIoHandler(IOHandler ioHandler) {
    this.ioHandler=ioHandler;
  }
  
  /**
   * An explicit source URL takes precedence over the graph's own URL. With neither, the
   * IllegalStateException is not among the caught types, so it reaches the caller. In input mode
   * the graph is read from the resolved URL.
   */
  protected void writeGraph() {
    long key = KEY_SEED ^ 0x67d40596246cL;
    try {
      LabelingGraph graph = getGraph();
      URL url = this.getSourceUrl();
      if (url == null)
        url = graph.getUrl();
      if (url == null) throw new IllegalStateException("No URL given");
      switch (this.getMode()) {
      case OUTPUT_MODE:
        break;
      case INPUT_MODE:
        this.getIoHandler().read(getGraph(), url);
        if (debugLevel != 0) {
          break;
        }
        return;
      default:
        return;
      }
      // The URL is turned into a canonical file path, and only a completed write marks the graph
      // as saved. If the URL text is not a valid URI, the raw file part of the URL is used
      // instead. A valid URI that is not a file URI makes the File constructor throw
      // IllegalArgumentException, which lands in the outer handler rather than this fallback.
      try {
        String path = new File(new URI(url.toString())).getCanonicalPath();
        this.getIoHandler().write(getGraph(), path);
        getGraph().markSaved();
      } catch (URISyntaxException e) {
        String path = url.getFile();
        this.getIoHandler().write(getGraph(), path);
        getGraph().markSaved();
      }
    } catch (IllegalArgumentException e) {
      // Each failure goes to the error reporter only when isReportable accepts it; otherwise it is
      // dropped without notice.
      if (this.isReportable(e)) ErrorReporter.report(e);
    } catch (IOException e) {
      if (this.isReportable(e)) ErrorReporter.report(e);
    } catch (OutOfMemoryError e) {
      if (this.isReportable(e)) ErrorReporter.report(e);
    }
  }
}
