/*
 * Fills two edge-keyed maps held on the graph with values built by av.a, or removes those maps.
 * One map is for the source end and one for the target end. runLayout first calls initMaps so
 * the fields point at the graph's maps. It then either clears them, or picks the edges to work on
 * and fills the maps from the sketch through bQ or from the manually chosen sides. The fields
 * graph, primaryMap and secondaryMap are shared by these steps and are only meaningful after
 * initMaps or clearMaps has set them.
 */
package app.filter;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.editor.LayoutOptions;
import app.editor.OptionCondition;
import app.editor.OptionDependency;
import app.editor.ChoiceOption;
import app.util.DataMaps;
import app.util.Maps;
import app.layout.LayoutGraph;
import b.i.ap;
import b.i.av;
import b.i.bQ;
import app.table.GraphUtils;
import app.table.LabelingGraph;

import java.util.WeakHashMap;

/**
 * Adapter for the port constraint annotation stage.
 */
public class PortConstraintsStage extends AbstractEdgeRouter {
    /** Internally used identifier for this algorithm. */
    static final String PORT_CONSTRAINTS_KEY = "PORT_CONSTRAINTS";

    static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
    static final String FROM_SKETCH_OPTION = "FROM_SKETCH";
    static final String ENTER_MANUALLY_OPTION = "ENTER_MANUALLY";

    static final String NORTH_OPTION = "NORTH";
    static final String SOUTH_OPTION = "SOUTH";
    static final String WEST_OPTION = "WEST";
    static final String EAST_OPTION = "EAST";
    static final String ANYSIDE_OPTION = "ANYSIDE";

    static final String ALL_OPTION = "ALL";
    static final String SELECTED_EDGES_OPTION = "SELECTED_EDGES";
    static final String SELECTED_NODES_OPTION = "SELECTED_NODES";

    static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
    static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
    static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
    static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
    static final String REMOVE_ALL_KEY = "REMOVE_ALL";

    /**
     * The first entry of each choice array is the default that createOptions selects with index 0:
     * FROM_SKETCH, NORTH and ALL.
     */
    static final String[] METHOD_CHOICES = new String[]{FROM_SKETCH_OPTION, ENTER_MANUALLY_OPTION};

    static final String[] SIDE_CHOICES = new String[]{NORTH_OPTION, SOUTH_OPTION, EAST_OPTION, WEST_OPTION, ANYSIDE_OPTION};

    static final String[] SPHERE_CHOICES = new String[]{ALL_OPTION, SELECTED_EDGES_OPTION, SELECTED_NODES_OPTION};

    /** Creates a new <code>PortConstraintsStage</code> object. */
    public PortConstraintsStage() {
        super(PORT_CONSTRAINTS_KEY);
    }

    @Override
    protected LayoutOptions createOptions() {
        final LayoutOptions result = new LayoutOptions(getModuleName());
        result.addEnum(CONFIGURATION_METHOD_KEY, METHOD_CHOICES, 0);
        ChoiceOption sideAtSource = result.addEnum(SIDE_AT_SOURCE_KEY, SIDE_CHOICES, 0);
        ChoiceOption sideAtTarget = result.addEnum(SIDE_AT_TARGET_KEY, SIDE_CHOICES, 0);
        result.addBool(SOURCE_PORT_FIXED_KEY, false);
        result.addBool(TARGET_PORT_FIXED_KEY, false);
        result.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_CHOICES, 0);
        result.addBool(REMOVE_ALL_KEY, false);

        final OptionDependency dep = new OptionDependency(result);
        // Every option except the method itself is tied to REMOVE_ALL being false. The two side
        // options are tied instead to cm1, which joins the manual-entry value METHOD_CHOICES[1]
        // with cm0, the REMOVE_ALL-false condition.
        dep.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
        OptionCondition cm0 = dep.createValueCondition(REMOVE_ALL_KEY, Boolean.FALSE);
        OptionCondition cm1 = dep.createValueCondition(CONFIGURATION_METHOD_KEY, METHOD_CHOICES[1]).and(cm0);
        dep.enableOnCondition(cm1, sideAtSource);
        dep.enableOnCondition(cm1, sideAtTarget);
        dep.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
        dep.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
        dep.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

        return result;
    }

    @Override
    protected void runLayout() {
        // initMaps runs even for REMOVE_ALL, so that clearMaps finds primaryMap and secondaryMap
        // set to the graph's maps.
        initMaps();
        final LayoutOptions lo = getOptions();

        // remove annotations and get out
        if (lo.getBool(REMOVE_ALL_KEY)) {
            clearMaps();
            return;
        }

        DataMap pcmBack = null;
        DataMap pctmBack = null;

        final String sphere = lo.getString(SPHERE_OF_ACTION_KEY);

        EdgeCursor sphereOfAction;
        // Any value other than ALL or SELECTED_EDGES falls through to the selected-nodes branch.
        if (sphere.equals(ALL_OPTION)) {
            // all edges
            sphereOfAction = graph.edges();
        } else if (sphere.equals(SELECTED_EDGES_OPTION)) {
            // selected edges
            sphereOfAction = graph.selectedEdges();
        } else {
            // selected nodes

            // backup data
            pcmBack = primaryMap;
            // The originals are kept so the fields can point back at the graph's maps once
            // assignment finishes; the graph itself was given the originals in initMaps.
            pctmBack = secondaryMap;

            // wrap the maps with the data for the selected nodes
            primaryMap = new ChainedMap(primaryMap, Maps.sourceEdgeFilter(GraphUtils.selectedNodes(graph)));
            secondaryMap = new ChainedMap(secondaryMap, Maps.targetEdgeFilter(GraphUtils.selectedNodes(graph)));

            // With selected nodes the cursor covers all edges, and the writes go into the
            // ChainedMap wrappers rather than into the graph's own maps.
            sphereOfAction = graph.edges();
        }

        final String configMethod = lo.getString(CONFIGURATION_METHOD_KEY);
        final boolean sourceFixed = lo.getBool(SOURCE_PORT_FIXED_KEY);
        final boolean targetFixed = lo.getBool(TARGET_PORT_FIXED_KEY);

        // configure by sketch
        if (configMethod.equals(FROM_SKETCH_OPTION)) {
            assignFromSketch(graph, sphereOfAction, primaryMap, sourceFixed, secondaryMap, targetFixed);
        }
        // configure manually
        else {
            // Maps each side option to a byte: NORTH 1, SOUTH 2, EAST 4, WEST 8, and anything
            // else, such as ANYSIDE, 0. Index 0 is the source and index 1 the target, so WEST at
            // source and ANYSIDE at target gives {8, 0}.
            final byte[] sides = new byte[2];
            final String[] keys = new String[]{SIDE_AT_SOURCE_KEY, SIDE_AT_TARGET_KEY};
            for (int i = 0; i < sides.length; i++) {
                final String side = lo.getString(keys[i]);
                if (side.equals(NORTH_OPTION)) {
                    sides[i] = 1;
                } else if (side.equals(SOUTH_OPTION)) {
                    sides[i] = 2;
                } else if (side.equals(EAST_OPTION)) {
                    sides[i] = 4;
                } else if (side.equals(WEST_OPTION)) {
                    sides[i] = 8;
                } else {
                    sides[i] = 0;
                }
            }
            assignSides(graph, sphereOfAction, primaryMap, sides[0], sourceFixed, secondaryMap, sides[1], targetFixed);
        }

        // if only selected nodes, earlier data back
        if (pcmBack != null) {
            primaryMap = pcmBack;
            pcmBack = null;
            secondaryMap = pctmBack;
            pctmBack = null;
        }
    }

    private LabelingGraph graph;
    private DataMap primaryMap;
    private DataMap secondaryMap;

    /** Retrieve the data maps from the current graph. */
    private void initMaps() {
        graph = getGraph();
        DataProvider obj = graph.getDataProvider(ap.d);
        if (obj != null && obj instanceof DataMap) {
            primaryMap = (DataMap) obj;
        } else {
            primaryMap = DataMaps.fromMap(new WeakHashMap());
            graph.addDataProvider(ap.d, primaryMap);
        }

        obj = graph.getDataProvider(ap.c_2);
        if (obj != null && obj instanceof DataMap) {
            secondaryMap = (DataMap) obj;
        } else {
            secondaryMap = DataMaps.fromMap(new WeakHashMap());
            graph.addDataProvider(ap.c_2, secondaryMap);
        }
    }

    /**
     * Calls removeDataProvider only for keys that still return a value, then passes each non-null
     * field to disposeMap and nulls it. A second call with nothing left therefore only refreshes
     * graph.
     */
    private void clearMaps() {
        graph = getGraph();

        // dereference maps from graph and disconnect them
        if (graph.getDataProvider(ap.d) != null) {
            graph.removeDataProvider(ap.d);
        }
        if (graph.getDataProvider(ap.c_2) != null) {
            graph.removeDataProvider(ap.c_2);
        }

        if (primaryMap != null) {
            graph.disposeMap(primaryMap);
            primaryMap = null;
        }
        if (secondaryMap != null) {
            graph.disposeMap(secondaryMap);
            secondaryMap = null;
        }
    }

    /**
     * Derives the port assignments for the given set of edges from their
     * sketching in the graph.
     *
     * @param graph          the graph to work on
     * @param sphereOfAction the edges to be configured
     * @param pcm            A container that collects the port constraints at the sources
     * @param spfm           Whether the derived sides at the sources are fixed
     * @param pctm           A container that collects the port constraints at the targets
     * @param tpfm           Whether the derived sides at the targets are fixed
     */
    private void assignFromSketch(final LayoutGraph graph, final EdgeCursor sphereOfAction,
                               final DataMap pcm, final boolean spfm, final DataMap pctm, final boolean tpfm) {
        // A fresh bQ is created on every call, so no bQ state carries over between runs.
        new bQ().a(graph, sphereOfAction, pcm, spfm,
                pctm, tpfm);
    }

    /**
     * Sets the port constraints for the source and target sides for the given
     * edges.
     *
     * @param sphereOfAction The edges to be considered.
     * @param sourcePort     Defines the side at the source.
     * @param sourceFixed    Defines whether the assigned side is non-negotiable.
     * @param targetPort     Defines the side at the target.
     * @param targetFixed    Defines whether the assigned side is non-negotiable.
     */
    private void assignSides(final LayoutGraph layoutGraph,
                               final EdgeCursor sphereOfAction, final DataMap pcm, final byte sourcePort,
                               final boolean sourceFixed, final DataMap pctm, final byte targetPort,
                               final boolean targetFixed) {
        // Advances the cursor to its end. Every edge gets the same source value in pcm and the
        // same target value in pctm.
        while (sphereOfAction.isValid()) {
            final Edge e = sphereOfAction.current();
            pcm.set(e, av.a(sourcePort, sourceFixed));
            pctm.set(e, av.a(targetPort, targetFixed));
            sphereOfAction.next();
        }
    }
}
