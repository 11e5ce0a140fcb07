/*
 * Writes the graph to a GraphML file through a GraphML handler in output mode. It also publishes
 * option key names for DTD, XML schema, graphics and embedded resources, which no code here reads.
 */
package app.export;

import app.io.GraphMLIOHandler;
import app.io.IOHandler;
import app.table.LongPairSink;

public class GraphMLOutputExporter extends AbstractGraphExporter {

  public static final String WRITE_DTD_KEY ="WRITE_DTD";
  public static final String WRITE_XML_SCHEMA_KEY ="WRITE_XML_SCHEMA";
  public static final String IGNORE_GRAPHICS_KEY ="IGNORE_GRAPHICS";
  public static final String WRITE_EMBEDDED_RESOURCES_KEY ="WRITE_EMBEDDED_RESOURCES";

	private static final long KEY_SEED=LongPairSink.of(5822754706269121836L, -4674266804903638143L, null).decode(130891684126941L);

  public GraphMLOutputExporter() {
    super("GraphMLOutput");
    long key = KEY_SEED ^ 0x659d587d68a6L;
    setMode(OUTPUT_MODE);
  }

  protected IOHandler createIoHandler() {
    return new GraphMLIOHandler();
  }
}
