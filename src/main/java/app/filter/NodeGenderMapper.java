/*
 * Maps each node to a category string by comparing its fill color with three colors held in the
 * layout options. It returns "MALE", "FEMALE" or "FAMILY", or null when none match; the graph
 * supplies the node style for each lookup.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.table.LabelingGraph;
import app.table.LongPairSink;
import app.util.ValueProvider;

import java.awt.Color;

class NodeGenderMapper extends ValueProvider {
  /**
   * Used internally by {@link #get(Object)}.
   */
  private final LabelingGraph graph;

  /**
   * Used internally by {@link #get(Object)}.
   */
  private final LayoutOptions options;

  private final FamilyTreeModule outer;
  
  private static final long ENCODED_KEY=LongPairSink.of(3090619217557269058L, -7951235470964645553L, null).decode(50506900216147L);


  /**
   * Creates a new mapper for the specified graph and options.
   * 
   * @param outer the outer class object 
   * @param graph the graph used for the callback
   * @param options the layout options used for the callback
   */
  NodeGenderMapper(FamilyTreeModule outer,LabelingGraph graph, LayoutOptions options) {
    this.outer = outer;
this.graph = graph;
    this.options = options;
  }
  
  /**
   * The checks run in order, so if two option colors are equal the earlier category wins. A null
   * fill color always yields null, and a non-node argument makes the cast throw.
   */
  public Object get(Object node) {
    long key = ENCODED_KEY ^ 0x73e7db2dd541L;
    Color color = graph.getNodeLabels((app.graph.Node)node).getFillColor();
    if ((color != null) && color.equals(options.get("MALE_COLOR")))
      return "MALE";
    else if ((color != null) && color.equals(options.get("FEMALE_COLOR")))
      return "FEMALE";
    else if ((color != null) && color.equals(options.get("FAMILY_COLOR")))
      return "FAMILY";
    return null;
  }
}
