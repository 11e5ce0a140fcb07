/*
 * Reads a graph from a GraphML file: it switches to input mode and supplies a GraphML handler for
 * writeGraph to read through.
 */
package app.export;

import app.io.GraphMLIOHandler;
import app.io.IOHandler;
import app.table.LongPairSink;

public class GraphMLInputExporter extends AbstractGraphExporter {

  public static final String VALIDATION_KEY ="VALIDATION";

	private static final long KEY_SEED=LongPairSink.of(451919474502328913L, 2856631691898847104L, null).decode(273757650658803L);

  public GraphMLInputExporter() {
    super("GraphMLInput");
    long key = KEY_SEED ^ 0x59c60f62493dL;
    setMode(INPUT_MODE);
  }

  protected IOHandler createIoHandler() {
    return new GraphMLIOHandler();
  }
}
