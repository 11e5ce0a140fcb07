/*
 * Runs an a5 router on the graph with settings taken from an option set. createOptions builds the
 * options with defaults read from a fresh a5 and its o() and k() objects. runLayout builds a new
 * a5, copies the chosen options into it in configureRouter, adds a scope provider to the graph if
 * needed, launches the layouter, and removes that provider in a finally block. Post-processing is
 * switched on in the constructor. The two flag fields link addScopeListeners and
 * removeScopeListeners, so each add must be followed by its remove with the same options.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import app.editor.OptionGroup;
import app.editor.OptionItem;
import app.layout.Layouter;
import b.i.i.a.a5;
import b.i.i.a.aA;
import b.i.i.a.aQ;
import b.i.i.a.i;
import app.table.LabelingGraph;

/**
 * Adapter for the polyline edge router algorithm.
 *
 */
public class PolylineEdgeRouterStage extends AbstractEdgeRouter {
    /** Internally used identifier for this algorithm. */
    private static final String POLYLINE_EDGE_ROUTER_KEY = "POLYLINE_EDGE_ROUTER";
    protected static final String LAYOUT_KEY = "LAYOUT";
    protected static final String SCOPE_KEY = "SCOPE";
    protected static final String SCOPE_ALL_EDGES_OPTION = "SCOPE_ALL_EDGES";
    protected static final String SCOPE_SELECTED_EDGES_OPTION = "SCOPE_SELECTED_EDGES";
    protected static final String SCOPE_EDGES_AT_SELECTED_NODES_OPTION = "SCOPE_EDGES_AT_SELECTED_NODES";
    protected static final String OPTIMIZATION_STRATEGY_KEY = "OPTIMIZATION_STRATEGY";
    protected static final String STRATEGY_BALANCED_OPTION = "STRATEGY_BALANCED";
    protected static final String STRATEGY_MINIMIZE_BENDS_OPTION = "STRATEGY_MINIMIZE_BENDS";
    protected static final String STRATEGY_MINIMIZE_CROSSINGS_OPTION = "STRATEGY_MINIMIZE_CROSSINGS";
    protected static final String MONOTONIC_RESTRICTION_KEY = "MONOTONIC_RESTRICTION";
    protected static final String MONOTONIC_NONE_OPTION = "MONOTONIC_NONE";
    protected static final String MONOTONIC_HORIZONTAL_OPTION = "MONOTONIC_HORIZONTAL";
    protected static final String MONOTONIC_VERTICAL_OPTION = "MONOTONIC_VERTICAL";
    protected static final String MONOTONIC_BOTH_OPTION = "MONOTONIC_BOTH";
    protected static final String MINIMAL_DISTANCES_KEY = "MINIMAL_DISTANCES";
    protected static final String MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
    protected static final String MINIMAL_NODE_TO_EDGE_DISTANCE_KEY = "MINIMAL_NODE_TO_EDGE_DISTANCE";
    protected static final String MINIMAL_NODE_CORNER_DISTANCE_KEY = "MINIMAL_NODE_CORNER_DISTANCE";
    protected static final String MINIMAL_FIRST_SEGMENT_LENGTH_KEY = "MINIMAL_FIRST_SEGMENT_LENGTH";
    protected static final String MINIMAL_LAST_SEGMENT_LENGTH_KEY = "MINIMAL_LAST_SEGMENT_LENGTH";
    protected static final String GRID_SETTINGS_KEY = "GRID_SETTINGS";
    protected static final String GRID_ENABLED_KEY = "GRID_ENABLED";
    protected static final String GRID_SPACING_KEY = "GRID_SPACING";
    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
    protected static final String CONSIDER_EDGE_LABELS_KEY = "CONSIDER_EDGE_LABELS";
    protected static final String ENABLE_REROUTING_KEY = "ENABLE_REROUTING";
    protected static final String MAXIMAL_DURATION_KEY = "MAXIMAL_DURATION";
    protected static final String POLYLINE_ROUTING_KEY = "POLYLINE_ROUTING";
    protected static final String ENABLE_POLYLINE_ROUTING_KEY = "ENABLE_POLYLINE_ROUTING";
    protected static final String PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY = "PREFERRED_POLYLINE_SEGMENT_LENGTH";

    /** Creates a new <code>PolylineEdgeRouterStage</code> object. */
    public PolylineEdgeRouterStage() {
        super(POLYLINE_EDGE_ROUTER_KEY);
        setPostProcessingEnabled(true);
    }

    @Override
    protected LayoutOptions createOptions() {
        final LayoutOptions lo = new LayoutOptions(getModuleName());
        final OptionDependency dep = new OptionDependency(lo);
        final a5 stage = new a5();
        final i oed = stage.o();
        final aA grid = stage.k();

        // LAYOUT_KEY, and later POLYLINE_ROUTING_KEY, are passed to lo.addSection before the options that
        // follow each call.
        lo.addSection(LAYOUT_KEY);
        byte scope = stage.l();

        String[] values = new String[]{SCOPE_ALL_EDGES_OPTION, SCOPE_SELECTED_EDGES_OPTION, SCOPE_EDGES_AT_SELECTED_NODES_OPTION};
        // The default index is 0 when stage.l() is 0 and 1 otherwise, so the at-selected-nodes
        // entry is never the default.
        lo.addEnum(SCOPE_KEY, values, scope == 0 ? 0 : 1);

        values = new String[]{STRATEGY_BALANCED_OPTION, STRATEGY_MINIMIZE_BENDS_OPTION, STRATEGY_MINIMIZE_CROSSINGS_OPTION};
        lo.addEnum(OPTIMIZATION_STRATEGY_KEY, values, 0);

        values = new String[]{MONOTONIC_NONE_OPTION, MONOTONIC_HORIZONTAL_OPTION, MONOTONIC_VERTICAL_OPTION, MONOTONIC_BOTH_OPTION};
        // The default index is oed.d() itself. The entries NONE, HORIZONTAL, VERTICAL and BOTH
        // line up in that order with the bytes 0 to 3 that configureRouter writes for them.
        lo.addEnum(MONOTONIC_RESTRICTION_KEY, values, oed.d());

        final OptionGroup distanceGroup = new OptionGroup();
        distanceGroup.setAttribute("OptionGroup.title", MINIMAL_DISTANCES_KEY);
        distanceGroup.addItem(lo.addDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY, oed.f()));
        distanceGroup.addItem(lo.addDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_KEY, stage.g()));
        distanceGroup.addItem(lo.addDouble(MINIMAL_NODE_CORNER_DISTANCE_KEY, oed.g()));
        distanceGroup.addItem(lo.addDouble(MINIMAL_FIRST_SEGMENT_LENGTH_KEY, oed.c()));
        distanceGroup.addItem(lo.addDouble(MINIMAL_LAST_SEGMENT_LENGTH_KEY, oed.a()));

        final OptionGroup propGrid = new OptionGroup();
        propGrid.setAttribute("OptionGroup.title", GRID_SETTINGS_KEY);

        final OptionItem ndGrid = propGrid.addItem(lo.addBool(GRID_ENABLED_KEY, grid != null));
        // When the fresh router has no grid, the grid option starts disabled and the spacing falls
        // back to 10.0.
        final OptionItem spacing = propGrid.addItem(lo.addDouble(GRID_SPACING_KEY, grid != null ? grid.b() : 10.0));

        dep.enableOnValue(ndGrid, Boolean.TRUE, spacing);

        // labeling related stuff
        lo.addBool(CONSIDER_NODE_LABELS_KEY, stage.u());
        lo.addBool(CONSIDER_EDGE_LABELS_KEY, stage.f());

        // rerouting
        lo.addBool(ENABLE_REROUTING_KEY, stage.d());

        // max duration
        lo.addInt(MAXIMAL_DURATION_KEY, 0);

        // polyline routing
        lo.addSection(POLYLINE_ROUTING_KEY);
        // Polyline routing starts enabled whatever the fresh router holds; the segment length
        // default comes from stage.c().
        final OptionItem ndPolyRoute = lo.addBool(ENABLE_POLYLINE_ROUTING_KEY, true);
        final OptionItem lenRoute = lo.addDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY,
                stage.c());
        dep.enableOnValue(ndPolyRoute, Boolean.TRUE, lenRoute);

        return lo;
    }

    @Override
    protected void runLayout() {
        final a5 router = new a5();
        final LayoutOptions lo = getOptions();
        configureRouter(router, lo);
        final LabelingGraph g = getGraph();
        // The provider is added before the layouter runs and removed in finally, so it is gone
        // even if the layouter throws.
        addScopeListeners(g, lo);
        try {
            launchLayouter(router);
        } finally {
            removeScopeListeners(g, lo);
        }
    }

    /**
     * Each flag is true only while this class has put its own provider on the graph, so
     * removeScopeListeners leaves alone a provider that was already there.
     */
    private boolean edgeScopeAdded;
    private boolean nodeScopeAdded;

    /**
     * Registers a data provider that marks the edges in the chosen scope,
     * unless the graph already has one.
     *
     * @param g The graph
     * @param lo Layout options for detecting what the users is going for
     */
    protected void addScopeListeners(final LabelingGraph g, final LayoutOptions lo) {
        // The selected-edges scope checks SELECTED_EDGES_KEY and the at-nodes scope checks SELECTED_NODES_KEY; for
        // all edges neither flag changes and nothing is added.
        if (SCOPE_SELECTED_EDGES_OPTION.equals(lo.getString(SCOPE_KEY))) {
            edgeScopeAdded = g.getDataProvider(Layouter.SELECTED_EDGES_KEY) == null;
            if (!edgeScopeAdded) {
                return;
            }
            g.addDataProvider(Layouter.SELECTED_EDGES_KEY, new SelectedEdgesProvider(this, g));
            return;
        }
        if (SCOPE_EDGES_AT_SELECTED_NODES_OPTION.equals(lo.getString(SCOPE_KEY))) {
            nodeScopeAdded = g.getDataProvider(Layouter.SELECTED_NODES_KEY) == null;
            if (nodeScopeAdded) {
                g.addDataProvider(Layouter.SELECTED_NODES_KEY, new SelectedNodesProvider(this, g));
            }
        }
    }

    /**
     * Removes the data providers registered by addScopeListeners.
     *
     * @param g The graph
     * @param lo Layout options for detecting what the users is going for
     */
    protected void removeScopeListeners(final LabelingGraph g, final LayoutOptions lo) {
        // Reads SCOPE_KEY again, so the options must not change between add and remove, or a
        // provider could stay on the graph.
        if (SCOPE_SELECTED_EDGES_OPTION.equals(lo.getString(SCOPE_KEY))) {
            if (!edgeScopeAdded) {
                return;
            }
            edgeScopeAdded = false;
            g.removeDataProvider(Layouter.SELECTED_EDGES_KEY);
            return;
        }
        if (SCOPE_EDGES_AT_SELECTED_NODES_OPTION.equals(lo.getString(SCOPE_KEY)) && nodeScopeAdded) {
            nodeScopeAdded = false;
            g.removeDataProvider(Layouter.SELECTED_NODES_KEY);
        }
    }

    /**
     * Reads the current layout option settings and applies them to the edge
     * router's properties.
     *
     * @param router The stage to be configured
     * @param lo     The interaction facade
     */
    protected void configureRouter(final a5 router, final LayoutOptions lo) {

        // scope
        String key = lo.getString(SCOPE_KEY);
        // Scope option to byte: at selected nodes 4, all edges 0, and anything else, that is
        // selected edges, 2.
        if (SCOPE_EDGES_AT_SELECTED_NODES_OPTION.equals(key)) {
            router.a((byte) 4);
        } else if (SCOPE_ALL_EDGES_OPTION.equals(key)) {
            router.a((byte) 0);
        } else {
            router.a((byte) 2);
        }

        // strategy
        final i oed = router.o();
        key = lo.getString(OPTIMIZATION_STRATEGY_KEY);
        // Every strategy sets p to 3.0, and only the m value differs: 1.0 for balanced, 0.0 for
        // minimize bends, and 5.0 for anything else, that is minimize crossings.
        final aQ ns = oed.e();
        if (key.equals(STRATEGY_BALANCED_OPTION)) {
            ns.p(3.0);
            ns.m(1.0);
        } else if (key.equals(STRATEGY_MINIMIZE_BENDS_OPTION)) {
            ns.p(3.0);
            ns.m(0.0);
        } else {
            ns.p(3.0);
            ns.m(5.0);
        }

        // automatic edge direction
        key = lo.getString(MONOTONIC_RESTRICTION_KEY);

        // BOTH 3, HORIZONTAL 1, VERTICAL 2, anything else 0.
        if (key.equals(MONOTONIC_BOTH_OPTION)) {
            oed.a((byte) 3);
        } else if (key.equals(MONOTONIC_HORIZONTAL_OPTION)) {
            oed.a((byte) 1);
        } else if (key.equals(MONOTONIC_VERTICAL_OPTION)) {
            oed.a((byte) 2);
        } else {
            oed.a((byte) 0);
        }

        // assumed minimal distances
        oed.a(lo.getDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY));
        // The node-to-edge distance goes to the router itself; the other distances go to oed.
        router.a(lo.getDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_KEY));
        oed.c(lo.getDouble(MINIMAL_NODE_CORNER_DISTANCE_KEY));

        oed.b(lo.getDouble(MINIMAL_FIRST_SEGMENT_LENGTH_KEY));
        oed.d(lo.getDouble(MINIMAL_LAST_SEGMENT_LENGTH_KEY));

        // grid
        if (lo.getBool(GRID_ENABLED_KEY)) {
            final double gridSize = lo.getDouble(GRID_SPACING_KEY);
            // A new aA is built each run from the spacing, with 0.0 and 0.0 as its first two
            // arguments; a disabled grid passes null.
            router.a(new aA(0.0, 0.0, gridSize));
        } else {
            router.a((aA) null);
        }

        // labels
        router.d(lo.getBool(CONSIDER_NODE_LABELS_KEY));
        router.e(lo.getBool(CONSIDER_EDGE_LABELS_KEY));

        // rerouting
        router.a(lo.getBool(ENABLE_REROUTING_KEY));

        // polyline routing
        router.c(lo.getBool(ENABLE_POLYLINE_ROUTING_KEY));
        // d and a are overloaded. The double here and the boolean on the node-labels line go to
        // different methods, as do the byte, long, double, aA and boolean forms of a.
        router.d(lo.getDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY));

        // A duration of 0 becomes Long.MAX_VALUE; any other value is multiplied by 1000, so 30
        // becomes 30000.
        final int duration = lo.getInt(MAXIMAL_DURATION_KEY);
        if (duration == 0) {
            router.a(Long.MAX_VALUE);
        } else {
            router.a(duration * 1000);
        }
    }
}
