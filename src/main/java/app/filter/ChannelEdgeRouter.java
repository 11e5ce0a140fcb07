/*
 * Configures and runs an orthogonal edge routing pass over a LabelingGraph from user-editable
 * options. createOptions builds the option set, taking its defaults from the object that
 * a fresh b.i.i.ah returns from b(). runLayout reads the options back in configureRouter,
 * which fills either an ay or an aQ instance. It then registers a scope-specific edge data
 * provider under the b.i.i.ah.g key, runs the layout, and removes that provider afterwards. The
 * listenerAttached flag carries state from prepareGraph to restoreGraph, so the two calls must
 * come as a pair.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionAttributes;
import app.editor.OptionDependency;
import app.editor.OptionGroup;
import app.editor.OptionItem;
import app.layout.AbstractLayoutStage;
import app.table.LabelingGraph;
import b.i.i.aQ;
import b.i.i.ae;
import b.i.i.ay;

public class ChannelEdgeRouter extends AbstractEdgeRouter {
  protected static final String ROUTER_ID = "CHANNEL_EDGE_ROUTER";

  protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";

  protected static final String PATHFINDER_OPTION = "PATHFINDER";
  protected static final String ORTHOGONAL_PATTERN_PATH_FINDER_VALUE = "ORTHOGONAL_PATTERN_PATH_FINDER";
  protected static final String ORTHOGONAL_SHORTESTPATH_PATH_FINDER_VALUE = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

  protected static final String SCOPE_OPTION = "SCOPE";
  protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";
  protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";
  protected static final String SCOPE_AT_SELECTED_NODES_VALUE = "SCOPE_AT_SELECTED_NODES";

  protected static final String MINIMUM_DISTANCE_OPTION = "MINIMUM_DISTANCE";
  protected static final String ACTIVATE_GRID_ROUTING_OPTION = "ACTIVATE_GRID_ROUTING";
  protected static final String GRID_SPACING_OPTION = "GRID_SPACING";

  protected static final String COST_GROUP = "COST";
  protected static final String BEND_COST_FACTOR_OPTION = "BEND_COST_FACTOR";
  protected static final String EDGE_CROSSING_COST_OPTION = "EDGE_CROSSING_COST";
  protected static final String NODE_CROSSING_COST_OPTION = "NODE_CROSSING_COST";

  // true while this router has registered its own edge selection provider on the graph
  private boolean listenerAttached;
  public ChannelEdgeRouter() {
    super(ROUTER_ID);
    setActive(true);
  }
  
  
   /**
    * Defaults come from one of three sources: all read from an ay instance; read partly from an aQ
    * instance with fixed costs of 1.0, 5.0 and 50.0; or, when b() returns neither, fixed values of
    * 10.0, true, 20.0, 1.0, 5.0 and 20.0.
    */
   protected LayoutOptions createOptions() {
     LayoutOptions opts = new LayoutOptions(getModuleName());
     OptionDependency dep = new OptionDependency(opts);

     b.i.i.ah template = new b.i.i.ah();
     double minimumDistance;
     double gridSpacing;
     double bendCostFactor;
     double edgeCrossingCost;
     double nodeCrossingCost;
     boolean activateGridRouting;
     // take the defaults from the path finder the router comes with
     if (template.b() instanceof ay) {
       ay patternOptions =
           (ay)template.b();

       minimumDistance = patternOptions.h();
       activateGridRouting = patternOptions.k();
       gridSpacing = patternOptions.g();
       bendCostFactor = patternOptions.c();
       edgeCrossingCost = patternOptions.f();
       nodeCrossingCost = patternOptions.e();
     } else if (template.b() instanceof aQ) {
       aQ pathOptions =
           (aQ)template.b();
       minimumDistance = pathOptions.H();
       activateGridRouting = pathOptions.M();
       gridSpacing = pathOptions.p();
       bendCostFactor = 1.0;
       edgeCrossingCost = 5.0;
       nodeCrossingCost = 50.0;
     } else {
       minimumDistance = 10.0;
       activateGridRouting = true;
       gridSpacing = 20.0;
       bendCostFactor = 1.0;
       edgeCrossingCost = 5.0;
       nodeCrossingCost = 20.0;
     }

     // This flag drives the initial PATHFINDER choice, where index 1 is the shortest-path value
     // and index 0 the pattern value. It also decides whether MINIMUM_DISTANCE gets a lower bound
     // of 4.0.
     boolean isShortestPath = template.b() instanceof aQ;

     OptionGroup layoutOptionsGroup = new OptionGroup();
     layoutOptionsGroup.setAttribute("OptionGroup.title", LAYOUT_OPTIONS_KEY);

     OptionItem po = layoutOptionsGroup
         .addItem(opts.addEnum(PATHFINDER_OPTION, new String[] {ORTHOGONAL_PATTERN_PATH_FINDER_VALUE,
             ORTHOGONAL_SHORTESTPATH_PATH_FINDER_VALUE}, isShortestPath ? 1 : 0));

     // Scope defaults to index 0, all edges, and prepareGraph maps each of the three values to a
     // different data provider.
     layoutOptionsGroup
         .addItem(opts.addEnum(SCOPE_OPTION, new String[] {SCOPE_ALL_EDGES_VALUE, SCOPE_SELECTED_EDGES_VALUE,
             SCOPE_AT_SELECTED_NODES_VALUE}, 0));

     OptionItem md = layoutOptionsGroup.addItem(opts.addDouble(MINIMUM_DISTANCE_OPTION, minimumDistance));
     if (isShortestPath) {
       md.setAttribute(OptionAttributes.MIN_VALUE, new Double(4.0));
     }

     OptionItem sg =
         layoutOptionsGroup.addItem(opts.addBool(ACTIVATE_GRID_ROUTING_OPTION, activateGridRouting));
     OptionItem sgs = layoutOptionsGroup.addItem(opts.addDouble(GRID_SPACING_OPTION, gridSpacing));
     sgs.setAttribute(OptionAttributes.MIN_VALUE, new Double(2.0));
     // GRID_SPACING depends on ACTIVATE_GRID_ROUTING being true, and its 2.0 minimum applies
     // whichever path finder is chosen.
     dep.enableOnValue(sg, Boolean.TRUE, sgs);

     OptionGroup costGroup = new OptionGroup();
     costGroup.setAttribute("OptionGroup.title", COST_GROUP);

     OptionItem bcf = costGroup.addItem(opts.addDouble(BEND_COST_FACTOR_OPTION, bendCostFactor));
     OptionItem ecc = costGroup.addItem(opts.addDouble(EDGE_CROSSING_COST_OPTION, edgeCrossingCost));
     OptionItem ncc = costGroup.addItem(opts.addDouble(NODE_CROSSING_COST_OPTION, nodeCrossingCost));
     // cost options only apply to the pattern path finder
     dep.enableOnValue(po, ORTHOGONAL_PATTERN_PATH_FINDER_VALUE, bcf);
     dep.enableOnValue(po, ORTHOGONAL_PATTERN_PATH_FINDER_VALUE, ecc);
     dep.enableOnValue(po, ORTHOGONAL_PATTERN_PATH_FINDER_VALUE, ncc);

     return opts;
   }

   /**
    * The options are applied to a fresh b.i.i.ah before the graph is touched. The finally block
    * removes the provider added by prepareGraph even when launchLayouter throws, so a failed run
    * does not leave it behind to change the next run's null check.
    */
   protected void runLayout() {
     b.i.i.ah layout = new b.i.i.ah();
     LayoutOptions lp = getOptions();
     configureRouter(layout, lp);

     LabelingGraph gd = getGraph();

     prepareGraph(gd, lp);

     try {
       launchLayouter(layout);
     } finally {
       restoreGraph(gd, lp);
     }
   }

   protected void prepareGraph(LabelingGraph gd,
       LayoutOptions lp) {
     // only register a selection provider if the graph has none yet
     listenerAttached = gd.getDataProvider(b.i.i.ah.g) == null;
     // The flag records ownership: a provider that was already present is used as it is, and
     // restoreGraph leaves it in place.
     if (listenerAttached) {
       if (lp.getString(SCOPE_OPTION).equals(
           SCOPE_ALL_EDGES_VALUE)) {
         gd.addDataProvider(b.i.i.ah.g, new AllEdgesDataProvider(this));
         return;
       }
       if (lp.getString(SCOPE_OPTION).equals(
           SCOPE_SELECTED_EDGES_VALUE)) {
         gd.addDataProvider(b.i.i.ah.g, new SelectedEdgesDataProvider(this,
             gd));
         return;
       } else {
         gd.addDataProvider(b.i.i.ah.g, new SelectedNodesEdgesDataProvider(this,
             gd));
       }
     }
   }

   protected void restoreGraph(LabelingGraph gd,
       LayoutOptions lp) {
     // The flag is cleared before removal, so a repeated call without a new prepareGraph removes
     // nothing.
     if (listenerAttached) {
       listenerAttached = false;
       gd.removeDataProvider(b.i.i.ah.g);
     }
   }

   /**
    * Any PATHFINDER value other than the pattern value selects the aQ branch. Minimum distance,
    * the grid flag and spacing go both into the chosen instance and into the ae instance passed to
    * layout.b, with both using the b.i.i.ah.g key.
    */
   protected void configureRouter(b.i.i.ah layout,
       LayoutOptions lp) {
     AbstractLayoutStage plOptions;
     if (lp.getString(PATHFINDER_OPTION).equals(
         ORTHOGONAL_PATTERN_PATH_FINDER_VALUE)) {
       ay oppf = new ay();
       configurePatternPathFinder(oppf, lp);
       plOptions = oppf;
     } else {
       aQ opf = new aQ();
       configureShortestPathFinder(opf, lp);
       plOptions = opf;
     }

     layout.c(plOptions);
     ae rlOptions = new ae();
     rlOptions.a(b.i.i.ah.g);
     rlOptions.a(lp
         .getDouble(MINIMUM_DISTANCE_OPTION));
     rlOptions.a(lp
         .getBool(ACTIVATE_GRID_ROUTING_OPTION));
     rlOptions.b(lp
         .getDouble(GRID_SPACING_OPTION));
     layout.b(rlOptions);
   }

  private void configureShortestPathFinder(aQ plOptions,
      LayoutOptions lp) {
    plOptions.a(b.i.i.ah.g);
    // The casts drop fractions, so a minimum distance of 10.7 becomes 10 and a grid spacing of 2.5
    // becomes 2. Only EDGE_CROSSING_COST is read from the cost group on this path.
    plOptions.a((int)lp
        .getDouble(MINIMUM_DISTANCE_OPTION));
    plOptions.f(lp
        .getBool(ACTIVATE_GRID_ROUTING_OPTION));
    plOptions.b((int)lp
        .getDouble(GRID_SPACING_OPTION));
    plOptions.b(lp
        .getDouble(EDGE_CROSSING_COST_OPTION));
  }

  private void configurePatternPathFinder(ay plOptions,
      LayoutOptions lp) {
    // Unlike the aQ path, every value stays a double and all three cost options are passed on.
    plOptions.a(b.i.i.ah.g);
    plOptions.c(lp
        .getDouble(MINIMUM_DISTANCE_OPTION));
    plOptions.a(lp
        .getBool(ACTIVATE_GRID_ROUTING_OPTION));
    plOptions.d(lp
        .getDouble(GRID_SPACING_OPTION));
    plOptions.f(lp
        .getDouble(BEND_COST_FACTOR_OPTION));
    plOptions.e(lp
        .getDouble(EDGE_CROSSING_COST_OPTION));
    plOptions.b(lp
        .getDouble(NODE_CROSSING_COST_OPTION));
    plOptions.a(0.0);
  }
}
