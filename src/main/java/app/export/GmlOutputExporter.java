/*
 * Writes the graph to a GML file using a GML handler. Writing is marked not undoable.
 */
package app.export;

import app.io.GmlIOHandler;
import app.io.IOHandler;
import app.table.LongPairSink;

public class GmlOutputExporter extends AbstractGraphExporter {

	private static final long KEY_SEED=LongPairSink.of(-138782822571914533L, -6005445496968512603L, null).decode(179848302967413L);

  public GmlOutputExporter() {
    super("GMLOutput");
    long key = KEY_SEED ^ 0x42768fbf9966L;
    setMode(OUTPUT_MODE);
    setUndoable(false);
  }

  protected IOHandler createIoHandler() {
    return new GmlIOHandler();
  }
}
