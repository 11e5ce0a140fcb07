/*
 * Wraps a layout run of the bD stage. Options are read into the stage, and the graph's data
 * providers under bD.f and bD.g are replaced by selection-based ones as the options demand. The
 * layouter then runs, and the originals are put back in a finally block. prepareGraph and
 * restoreGraph must see the same option values, since restoreGraph decides from them which keys to
 * restore.
 */
package app.filter;

import b.d.I;
import app.editor.au;
import b.i.bD;
import b.i.bT;
import app.table.be;
import app.table.g7;

/**
 * Adapter for the parallel edge layout stage.
 */
public class ParallelEdgesStage extends LayoutModule {
    /** Internally used identifier for this algorithm. */
    private static final String PARALLEL_EDGES_KEY = "PARALLEL_EDGES";
    protected static final String SCOPE_KEY = "SCOPE";
    protected static final String ALL_EDGES_OPTION = "ALL_EDGES";
    protected static final String SELECTED_EDGES_OPTION = "SELECTED_EDGES";
    protected static final String AT_SELECTED_NODES_OPTION = "AT_SELECTED_NODES";
    protected static final String USE_SELECTED_EDGES_AS_MASTER_KEY = "USE_SELECTED_EDGES_AS_MASTER";
    protected static final String CONSIDER_EDGE_DIRECTION_KEY = "CONSIDER_EDGE_DIRECTION";
    protected static final String USE_ADAPTIVE_LINE_DISTANCE_KEY = "USE_ADAPTIVE_LINE_DISTANCE";
    protected static final String LINE_DISTANCE_KEY = "LINE_DISTANCE";
    protected static final String JOINS_ENDS_KEY = "JOINS_ENDS";
    protected static final String JOIN_DISTANCE_KEY = "JOIN_DISTANCE";

    /**
     * Creates a new <code>ParallelEdgesStage</code> instance.
     */
    public ParallelEdgesStage() {
        super(PARALLEL_EDGES_KEY);
    }

    @Override
    public au createOptions() {
        final au result = new au(getName());
        final app.editor.C dep = new app.editor.C(result);
        // A fresh bD supplies the option defaults. The two distances are cast to int, so a stage
        // default of 10.7 would show as 10.
        final bD stage = new bD();

        result.a(SCOPE_KEY, new String[]{ALL_EDGES_OPTION, SELECTED_EDGES_OPTION, AT_SELECTED_NODES_OPTION}, 0);
        result.a(USE_SELECTED_EDGES_AS_MASTER_KEY, false);
        result.a(CONSIDER_EDGE_DIRECTION_KEY, stage.b());
        result.a(USE_ADAPTIVE_LINE_DISTANCE_KEY, stage.f());
        result.a(LINE_DISTANCE_KEY, (int) stage.a_4(), 0, 50);
        result.a(JOINS_ENDS_KEY, stage.d());
        result.a(JOIN_DISTANCE_KEY, (int) stage.e(), 0, 50);

        dep.a(JOINS_ENDS_KEY, Boolean.TRUE, JOIN_DISTANCE_KEY);
        return result;
    }

    @Override
    public void applyLayout() {
        final bT stage = new PassthroughStage(this);
        stage.e();
        stage.c(true);

        final au lo = getOptions();

        // The cast needs stage.b() to return a bD; otherwise a ClassCastException ends the run
        // before the graph is changed.
        configureStage((bD) stage.b(), lo);

        final g7 g = getGraph();
        prepareGraph(g, lo);
        try {
            launchLayouter(stage);
        } finally {
            restoreGraph(g, lo);
        }
    }

    protected void prepareGraph(final g7 graph, final au lo) {

        final String scope = lo.i(SCOPE_KEY);
        if (scope.equals(AT_SELECTED_NODES_OPTION)) {
            final I nodes = be.b(graph);
            // Each key is backed up before it is overwritten so restoreGraph can return the
            // graph's own provider; ALL_EDGES leaves bD.f as it is.
            backupDataProvider(graph, bD.f);
            graph.a(bD.f, new EdgesAtNodesProvider(this, nodes));
        } else if (scope.equals(SELECTED_EDGES_OPTION)) {
            backupDataProvider(graph, bD.f);
            graph.a(bD.f, be.c(graph));
        }
        if (lo.m(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
            backupDataProvider(graph, bD.g);
            graph.a(bD.g, be.c(graph));
        }
    }

    protected void restoreGraph(final g7 graph, final au lo) {
        // Restores in the reverse order of prepareGraph, and only the keys that prepareGraph
        // replaced for the same options.
        if (lo.m(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
            restoreDataProvider(graph, bD.g);
        }
        final String scope = lo.i(SCOPE_KEY);
        if ((scope.equals(AT_SELECTED_NODES_OPTION) || scope.equals(SELECTED_EDGES_OPTION))) {
            restoreDataProvider(graph, bD.f);
        }
    }

    protected void configureStage(final bD stage, final au lo) {
        // b(false) is set on every run regardless of the options; integer options are read with
        // b_4.
        stage.b(false);
        stage.d(lo.m(CONSIDER_EDGE_DIRECTION_KEY));
        stage.a(lo.m(USE_ADAPTIVE_LINE_DISTANCE_KEY));
        stage.a(lo.b_4(LINE_DISTANCE_KEY));
        stage.c(lo.m(JOINS_ENDS_KEY));
        stage.c(lo.b_4(JOIN_DISTANCE_KEY));
    }
}
