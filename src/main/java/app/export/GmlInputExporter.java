/*
 * Reads a graph from a GML file: it switches to input mode and supplies a GML handler for
 * writeGraph to read through.
 */
package app.export;

import app.io.GmlIOHandler;
import app.io.IOHandler;
import app.table.LongPairSink;

public class GmlInputExporter extends AbstractGraphExporter {

	private static final long KEY_SEED=LongPairSink.of(3157489805561383771L, 7017540892803722844L, null).decode(239857562004200L);

  public GmlInputExporter() {
    super("GMLInput");
    long key = KEY_SEED ^ 0x179931387e73L;
    setMode(INPUT_MODE);
  }

  protected IOHandler createIoHandler() {
    return new GmlIOHandler();
  }
}
