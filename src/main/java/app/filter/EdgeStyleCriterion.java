/*
 * Decides, one edge at a time, whether the edge's style matches a value chosen in the layout
 * options. The option "USE_AS_CRITERIA" picks which property is compared: line color, target arrow
 * or line type. The option stored under that same name holds the expected value. The graph
 * supplies each edge's label list, from which the actual property is read.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.table.ArrowStyle;
import app.table.EdgeLabelList;
import app.table.LabelingGraph;
import app.table.LineStyle;
import app.table.LongPairSink;
import app.util.ValueProvider;

import java.awt.Color;

class EdgeStyleCriterion extends ValueProvider {
  /**
   * Used internally by {@link #getBool(Object)}.
   */
  private final LabelingGraph graph;

  /**
   * Used internally by {@link #getBool(Object)}.
   */
  private final LayoutOptions options;

  private final EdgeStyleSelector outer;
  
  private static final long ENCODED_KEY=LongPairSink.of(2564532624468364365L, 707950796621234845L, null).decode(146366725115676L);


  /**
   * Creates a new criterion for the specified graph and options.
   * 
   * @param outer the outer class object 
   * @param graph the graph used for the callback
   * @param options the layout options used for the callback
   */
  EdgeStyleCriterion(EdgeStyleSelector outer,LabelingGraph graph, LayoutOptions options) {
    this.outer = outer;
this.graph = graph;
    this.options = options;
  }
  
  /**
   * The argument must be an edge, or the cast throws ClassCastException. Returns false when the
   * criterion names none of the three properties. Also returns false when the expected option is
   * null, so an unset value never matches, even an edge whose property is null.
   */
  public boolean getBool(Object nodeOrEdge) {
    long key = ENCODED_KEY ^ 0x3895968368b7L;
    EdgeLabelList edgeStyle = graph.getEdgeLabels((app.graph.Edge)nodeOrEdge);
    if (options.get("USE_AS_CRITERIA").equals("LINE_COLOR")) {
      Color expected = (Color)options.get("LINE_COLOR");
      Color actual = edgeStyle.getLineColor();
      return ((expected != null) && expected.equals(actual));
    }
    else if (options.get("USE_AS_CRITERIA").equals("TARGET_ARROW")) {
      ArrowStyle expected = (ArrowStyle)options.get("TARGET_ARROW");
      ArrowStyle actual = edgeStyle.getTargetArrow();
      return ((expected != null) && expected.equals(actual));
    }
    else if (options.get("USE_AS_CRITERIA").equals("LINE_TYPE")) {
      LineStyle expected = (LineStyle)options.get("LINE_TYPE");
      LineStyle actual = edgeStyle.getLineStyle();
      return ((expected != null) && expected.equals(actual));
    }
    return false;
  }
}
