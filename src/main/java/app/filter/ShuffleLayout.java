/*
 * Sets up and runs a shuffle layout. createOptions builds the user options with defaults taken
 * from a fresh LayoutConfig. runLayout stores the chosen minimal distance on every node in a node
 * map registered under LayoutConfig.MINIMAL_DISTANCE_KEY, turns the overlap choice into a byte
 * code and runs a LayoutRunner, either on the config alone or through a BendSmoother. The node map
 * lives only for the duration of that run.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.layout.LayoutGraph;
import app.graph.NodeCursor;
import app.graph.DataMap;
import app.layout.BendSmoother;
import app.layout.UnitScale;
import app.layout.shuffle.LayoutConfig;
import app.layout.shuffle.LayoutRunner;

public class ShuffleLayout extends AbstractEdgeRouter
{
  private static final String SHUFFLE_LAYOUT_NAME = "SHUFFLELAYOUT";
  /**
   * The order matters: runLayout maps index 1 to code 0, index 2 to code 1, and anything else to
   * code 2.
   */
  final String[] overlapChoices =
      {SHORTEST_MOVE_OPTION, INTERSECTION_BOX_OPTION, NODE_CENTER_OPTION};

  private static final String NODE_CENTER_OPTION = "NODE_CENTER";
  private static final String INTERSECTION_BOX_OPTION = "INTERSECTION_BOX";
  private static final String HORIZONTAL_OVERLAP_OPTION =
      "HORIZONTAL_OVERLAP_CRITERIUM";
  private static final String SHORTEST_MOVE_OPTION = "SHORTEST_MOVE";
  private static final String MINIMAL_NODE_DISTANCE_OPTION =
      "MINIMAL_NODE_DISTANCE";
  private static final String MOVE_BENDS_OPTION = "MOVE_BENDS";

  public ShuffleLayout()
  {
    super(SHUFFLE_LAYOUT_NAME);
  }

  @Override
  public LayoutOptions createOptions()
  {
    LayoutConfig lc = new LayoutConfig();
    LayoutOptions result = new LayoutOptions(getModuleName());
    // The default is the fresh config's distance cut to an int, and the allowed range is 0 to 200.
    result.addInt(MINIMAL_NODE_DISTANCE_OPTION, (int)lc.getMinimalNodeDistance(),
         0, 200);
    result.addEnum(HORIZONTAL_OVERLAP_OPTION, overlapChoices,
    (lc.getHorizontalOverlapCriterion() + 1) % 3);
    result.addBool(MOVE_BENDS_OPTION, true);
    return result;
  }

  @Override
  protected void runLayout()
  {
    LayoutOptions options = getOptions();

    LayoutConfig lc = new LayoutConfig();
    LayoutGraph graph = getGraph();

    final DataMap sizes = graph.createNodeMap();
    graph.addDataProvider(LayoutConfig.MINIMAL_DISTANCE_KEY, sizes);
    final double minimalNodeDistance = options.getDouble(
        MINIMAL_NODE_DISTANCE_OPTION);
    NodeCursor nc = graph.nodes();
    // Every node gets the configured minimal distance
    while(nc.isValid())
    {
      sizes.setDouble( nc.current(), minimalNodeDistance);
      nc.next();
    }

    // The per-node distances above take the place of a global one
    lc.setMinimalNodeDistance(0.0d);
    lc.setSimpleModeEnabled(false);
    lc.setBarycenterModeEnabled(true);

    // For example, "NODE_CENTER" matches index 2 and gives code 1, while "SHORTEST_MOVE" or an
    // unknown string falls through to code 2.
    if (options.getString(HORIZONTAL_OVERLAP_OPTION).equals(overlapChoices[1]))
    {
      lc.setHorizontalOverlapCriterion((byte) 0);
    } else if (options.getString(HORIZONTAL_OVERLAP_OPTION)
        .equals(overlapChoices[2]))
    {
      lc.setHorizontalOverlapCriterion((byte) 1);
    } else
    {
      lc.setHorizontalOverlapCriterion((byte) 2);
    }
    try
    {
      if (options.getBool(MOVE_BENDS_OPTION))
      {
        // With bend moving on, the runner gets a BendSmoother built around lc instead of lc
        // itself.
        BendSmoother smoother = new BendSmoother(new UnitScale(1.0), lc);

        LayoutRunner phaseRunner = new LayoutRunner(smoother);
        launchLayouter(phaseRunner);
      }
      else
      {
        LayoutRunner phaseRunner = new LayoutRunner(lc);
        launchLayouter(phaseRunner);
      }
    }
    finally
    {
      // This runs even if launchLayouter throws, so the key and the node map never outlive the
      // layout run.
      graph.removeDataProvider(LayoutConfig.MINIMAL_DISTANCE_KEY);
      graph.disposeMap(sizes);
    }
  }

}
