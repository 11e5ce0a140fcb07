/*
 * Fills two edge-keyed maps held on the graph with values built by av.a, or removes those maps.
 * One map is for the source end and one for the target end. applyLayout first calls initMaps so
 * the fields point at the graph's maps. It then either clears them, or picks the edges to work on
 * and fills the maps from the sketch through bQ or from the manually chosen sides. The fields
 * graph, primaryMap and secondaryMap are shared by these steps and are only meaningful after
 * initMaps or clearMaps has set them.
 */
package app.filter;

import b.d.F;
import b.d.a_2;
import b.d.m;
import b.d.z;
import app.editor.au;
import app.editor.by;
import app.editor.d2;
import b.h.Q;
import b.h.bU;
import b.i.aR;
import b.i.ap;
import b.i.av;
import b.i.bQ;
import app.table.be;
import app.table.g7;

import java.util.WeakHashMap;

/**
 * Adapter for the port constraint annotation stage.
 */
public class PortConstraintsStage extends LayoutModule {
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
    protected au createOptions() {
        final au result = new au(getName());
        result.a(CONFIGURATION_METHOD_KEY, METHOD_CHOICES, 0);
        d2 sideAtSource = result.a(SIDE_AT_SOURCE_KEY, SIDE_CHOICES, 0);
        d2 sideAtTarget = result.a(SIDE_AT_TARGET_KEY, SIDE_CHOICES, 0);
        result.a(SOURCE_PORT_FIXED_KEY, false);
        result.a(TARGET_PORT_FIXED_KEY, false);
        result.a(SPHERE_OF_ACTION_KEY, SPHERE_CHOICES, 0);
        result.a(REMOVE_ALL_KEY, false);

        final app.editor.C dep = new app.editor.C(result);
        // Every option except the method itself is tied to REMOVE_ALL being false. The two side
        // options are tied instead to cm1, which joins the manual-entry value METHOD_CHOICES[1]
        // with cm0, the REMOVE_ALL-false condition.
        dep.a(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
        by cm0 = dep.a(REMOVE_ALL_KEY, Boolean.FALSE);
        by cm1 = dep.a(CONFIGURATION_METHOD_KEY, METHOD_CHOICES[1]).a(cm0);
        dep.a(cm1, sideAtSource);
        dep.a(cm1, sideAtTarget);
        dep.a(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
        dep.a(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
        dep.a(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

        return result;
    }

    @Override
    protected void applyLayout() {
        // initMaps runs even for REMOVE_ALL, so that clearMaps finds primaryMap and secondaryMap
        // set to the graph's maps.
        initMaps();
        final au lo = getOptions();

        // remove annotations and get out
        if (lo.m(REMOVE_ALL_KEY)) {
            clearMaps();
            return;
        }

        m pcmBack = null;
        m spfmBack = null;

        final String sphere = lo.i(SPHERE_OF_ACTION_KEY);

        a_2 sphereOfAction;
        // Any value other than ALL or SELECTED_EDGES falls through to the selected-nodes branch.
        if (sphere.equals(ALL_OPTION)) {
            // all edges
            sphereOfAction = graph.u();
        } else if (sphere.equals(SELECTED_EDGES_OPTION)) {
            // selected edges
            sphereOfAction = graph.C_3();
        } else {
            // selected nodes

            // backup data
            pcmBack = primaryMap;
            // The originals are kept so the fields can point back at the graph's maps once
            // assignment finishes; the graph itself was given the originals in initMaps.
            spfmBack = secondaryMap;

            // wrap the maps with the data for the selected nodes
            primaryMap = new OverlayDataMap(primaryMap, bU.b(be.a(graph)));
            secondaryMap = new OverlayDataMap(secondaryMap, bU.a(be.a(graph)));

            // With selected nodes the cursor covers all edges, and the writes go into the
            // OverlayDataMap wrappers rather than into the graph's own maps.
            sphereOfAction = graph.u();
        }

        final String configMethod = lo.i(CONFIGURATION_METHOD_KEY);
        final boolean sourceFixed = lo.m(SOURCE_PORT_FIXED_KEY);
        final boolean targetFixed = lo.m(TARGET_PORT_FIXED_KEY);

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
                final String side = lo.i(keys[i]);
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
            secondaryMap = spfmBack;
            spfmBack = null;
        }
    }

    private g7 graph;
    private m primaryMap;
    private m secondaryMap;

    /** Retrieve the data maps from the current graph. */
    private void initMaps() {
        graph = getGraph();
        z obj = graph.c(ap.d);
        if (obj != null && obj instanceof m) {
            primaryMap = (m) obj;
        } else {
            primaryMap = Q.b(new WeakHashMap());
            graph.a(ap.d, primaryMap);
        }

        obj = graph.c(ap.c_2);
        if (obj != null && obj instanceof m) {
            secondaryMap = (m) obj;
        } else {
            secondaryMap = Q.b(new WeakHashMap());
            graph.a(ap.c_2, secondaryMap);
        }
    }

    /**
     * Calls a_7 only for keys that still return a value, then passes each non-null field to
     * graph.a and nulls it. A second call with nothing left therefore only refreshes graph.
     */
    private void clearMaps() {
        graph = getGraph();

        // dereference maps from graph and disconnect them
        if (graph.c(ap.d) != null) {
            graph.a_7(ap.d);
        }
        if (graph.c(ap.c_2) != null) {
            graph.a_7(ap.c_2);
        }

        if (primaryMap != null) {
            graph.a(primaryMap);
            primaryMap = null;
        }
        if (secondaryMap != null) {
            graph.a(secondaryMap);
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
    private void assignFromSketch(final aR graph, final a_2 sphereOfAction,
                               final m pcm, final boolean spfm, final m pctm, final boolean tpfm) {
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
    private void assignSides(final aR layoutGraph,
                               final a_2 sphereOfAction, final m pcm, final byte sourcePort,
                               final boolean sourceFixed, final m pctm, final byte targetPort,
                               final boolean targetFixed) {
        // Advances the cursor to its end. Every edge gets the same source value in pcm and the
        // same target value in pctm.
        while (sphereOfAction.f()) {
            final F e = sphereOfAction.c();
            pcm.a(e, av.a(sourcePort, sourceFixed));
            pctm.a(e, av.a(targetPort, targetFixed));
            sphereOfAction.e();
        }
    }
}
