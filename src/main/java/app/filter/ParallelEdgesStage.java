/*
 * Wraps a layout run of the bD stage. Options are read into the stage, and the graph's data
 * providers under bD.f and bD.g are replaced by selection-based ones as the options demand. The
 * layouter then runs, and the originals are put back in a finally block. prepareGraph and
 * restoreGraph must see the same option values, since restoreGraph decides from them which keys to
 * restore.
 */
package app.filter;

import app.graph.NodeCursor;
import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import b.i.bD;
import app.layout.AbstractLayouter;
import app.table.GraphUtils;
import app.table.LabelingGraph;

/**
 * Adapter for the parallel edge layout stage.
 */
public class ParallelEdgesStage extends AbstractEdgeRouter {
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
    public LayoutOptions createOptions() {
        final LayoutOptions result = new LayoutOptions(getModuleName());
        final OptionDependency dep = new OptionDependency(result);
        // A fresh bD supplies the option defaults. The two distances are cast to int, so a stage
        // default of 10.7 would show as 10.
        final bD stage = new bD();

        result.addEnum(SCOPE_KEY, new String[]{ALL_EDGES_OPTION, SELECTED_EDGES_OPTION, AT_SELECTED_NODES_OPTION}, 0);
        result.addBool(USE_SELECTED_EDGES_AS_MASTER_KEY, false);
        result.addBool(CONSIDER_EDGE_DIRECTION_KEY, stage.b());
        result.addBool(USE_ADAPTIVE_LINE_DISTANCE_KEY, stage.f());
        result.addInt(LINE_DISTANCE_KEY, (int) stage.a_4(), 0, 50);
        result.addBool(JOINS_ENDS_KEY, stage.d());
        result.addInt(JOIN_DISTANCE_KEY, (int) stage.e(), 0, 50);

        dep.enableOnValue(JOINS_ENDS_KEY, Boolean.TRUE, JOIN_DISTANCE_KEY);
        return result;
    }

    @Override
    public void runLayout() {
        final AbstractLayouter stage = new PassthroughStage(this);
        stage.addParallelEdgeStage();
        stage.setParallelEdgeStageEnabled(true);

        final LayoutOptions lo = getOptions();

        // The cast needs stage.getParallelEdgeStage() to return a bD; otherwise a ClassCastException ends the run
        // before the graph is changed.
        configureStage((bD) stage.getParallelEdgeStage(), lo);

        final LabelingGraph g = getGraph();
        prepareGraph(g, lo);
        try {
            launchLayouter(stage);
        } finally {
            restoreGraph(g, lo);
        }
    }

    protected void prepareGraph(final LabelingGraph graph, final LayoutOptions lo) {

        final String scope = lo.getString(SCOPE_KEY);
        if (scope.equals(AT_SELECTED_NODES_OPTION)) {
            final NodeCursor nodes = GraphUtils.selectedNodes(graph);
            // Each key is backed up before it is overwritten so restoreGraph can return the
            // graph's own provider; ALL_EDGES leaves bD.f as it is.
            backupDataProvider(graph, bD.f);
            graph.addDataProvider(bD.f, new EdgesAtNodesProvider(this, nodes));
        } else if (scope.equals(SELECTED_EDGES_OPTION)) {
            backupDataProvider(graph, bD.f);
            graph.addDataProvider(bD.f, GraphUtils.createSelectionMap(graph));
        }
        if (lo.getBool(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
            backupDataProvider(graph, bD.g);
            graph.addDataProvider(bD.g, GraphUtils.createSelectionMap(graph));
        }
    }

    protected void restoreGraph(final LabelingGraph graph, final LayoutOptions lo) {
        // Restores in the reverse order of prepareGraph, and only the keys that prepareGraph
        // replaced for the same options.
        if (lo.getBool(USE_SELECTED_EDGES_AS_MASTER_KEY)) {
            restoreDataProvider(graph, bD.g);
        }
        final String scope = lo.getString(SCOPE_KEY);
        if ((scope.equals(AT_SELECTED_NODES_OPTION) || scope.equals(SELECTED_EDGES_OPTION))) {
            restoreDataProvider(graph, bD.f);
        }
    }

    protected void configureStage(final bD stage, final LayoutOptions lo) {
        // b(false) is set on every run regardless of the options; integer options are read with
        // getInt.
        stage.b(false);
        stage.d(lo.getBool(CONSIDER_EDGE_DIRECTION_KEY));
        stage.a(lo.getBool(USE_ADAPTIVE_LINE_DISTANCE_KEY));
        stage.a(lo.getInt(LINE_DISTANCE_KEY));
        stage.c(lo.getBool(JOINS_ENDS_KEY));
        stage.c(lo.getInt(JOIN_DISTANCE_KEY));
    }
}
