/*
 * Assigns edge-group identifiers to edges and stores them in two per-edge maps, one for the source
 * end and one for the target end, both registered on the graph under PropertyKeys.SOURCE_MAP and
 * PropertyKeys.TARGET_MAP. runLayout first binds the graph and these maps through initMaps,
 * then either removes both maps or picks a domain of edges from the sphere-of-action option. It
 * then fills the maps in one of three ways: from the per-edge port keys of a LabelingGraph, from
 * two fixed strings, or by a greedy count of each node's in-domain edges.
 */
package app.filter;

import app.editor.OptionDependency;
import app.editor.LayoutOptions;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.NodeKey;
import app.table.GraphUtils;
import app.table.LabelingGraph;
import app.util.DataMaps;
import app.util.Maps;
import app.util.Values;
import app.util.queue.DegreeCounter;
import app.view.PropertyKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The graph, sourceMap and targetMap fields are shared state: initMaps sets them at the start of
 * every runLayout run, and the other instance methods read or replace them.
 */
public class EdgeGroupsTool extends AbstractEdgeRouter {

    private LabelingGraph graph;
    private DataMap sourceMap; 
    private DataMap targetMap;
    
    static final String TOOL_NAME = "EDGE_GROUPS";
    static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
    
    static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
    static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
    static final String AUTOMATIC_VALUE = "AUTOMATIC";
    
    static final String ALL_VALUE = "ALL";
    static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
    static final String SELECTED_NODES_VALUE = "SELECTED_NODES";
    
    static final String GROUP_AT_SOURCE_KEY = "GROUP_AT_SOURCE";
    static final String GROUP_AT_TARGET_KEY = "GROUP_AT_TARGET";
    
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
    
    static final String REMOVE_ALL_KEY = "REMOVE_ALL";
    
    /**
     * The order of these arrays matters, because createOptions passes index 0 as each enum's
     * default, making FROM_SKETCH and ALL the initial choices.
     */
    static final String[] CONFIGURATION_METHODS = new String[] {
        FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE, AUTOMATIC_VALUE};
    
    static final String[] SPHERE_OF_ACTION_VALUES = new String[] {
        ALL_VALUE, SELECTED_EDGES_VALUE, SELECTED_NODES_VALUE};
    
    public EdgeGroupsTool() {
        super(TOOL_NAME);
    }

    @Override
    protected LayoutOptions createOptions() {
        // Empty strings are the defaults for the group names; runLayout later turns an empty
        // name into null.
        LayoutOptions p = new LayoutOptions(getModuleName());
        p.addEnum(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHODS, 0);
        p.addString(GROUP_AT_SOURCE_KEY, "");
        p.addString(GROUP_AT_TARGET_KEY, "");
        p.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_VALUES, 0);
        p.addBool(REMOVE_ALL_KEY, false);
        
        // While REMOVE_ALL is true, every other option is disabled, since a removal run reads none
        // of them.
        OptionDependency mainOptions = new OptionDependency(p);
        mainOptions.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, 
                CONFIGURATION_METHOD_KEY);
        mainOptions.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, 
                GROUP_AT_SOURCE_KEY);
        mainOptions.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, 
                GROUP_AT_TARGET_KEY);
        mainOptions.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, 
                SPHERE_OF_ACTION_KEY);
        
        return p;
    }

    @Override
    protected void runLayout() {
        // initMaps must run first so the fields point at the maps registered on the current graph,
        // even when the run only removes them.
        initMaps();
        
        LayoutOptions p = getOptions();
        if (p.getBool(REMOVE_ALL_KEY)) {
            clearMaps();
            
            return;
        }
        
        EdgeCursor edges = null;
        
        DataMap oldSourceMap = null;
        DataMap oldTargetMap = null;
        
        // compute partial domain, if needed
        String sphereValue = p.getString(SPHERE_OF_ACTION_KEY);
        // ALL and SELECTED_EDGES choose the edge cursor directly; any other value falls through to
        // the selected-nodes case.
        if (sphereValue.equals(ALL_VALUE)) {
            edges = graph.edges();
        } else if (sphereValue.equals(SELECTED_EDGES_VALUE)) {
            edges = graph.selectedEdges();
        } else {
            // The registered maps are saved so they can be put back after this run, because the
            // fields are replaced below.
            oldSourceMap = sourceMap;
            oldTargetMap = targetMap;
            
            // The whole edge set is still iterated; the narrowing for selected nodes comes only
            // from wrapping each map in a ChainedMap with a filter built from the selected nodes.
            sourceMap = new ChainedMap(sourceMap,
                    Maps.sourceEdgeFilter(GraphUtils.selectedNodes(graph)));
            targetMap = new ChainedMap(targetMap,
                    Maps.targetEdgeFilter(GraphUtils.selectedNodes(graph)));
            edges = graph.edges();
        }
        
        // select mode:
        String confValue = p.getString(CONFIGURATION_METHOD_KEY);
        if (confValue.equals(FROM_SKETCH_VALUE)) {
            linkGroupEndpoints(graph, edges);
        } else if (confValue.equals(ENTER_MANUALLY_VALUE)) {
            String sourceGroup = p.getString(GROUP_AT_SOURCE_KEY);
            // An empty entry becomes null, so that end of every domain edge receives null rather
            // than an empty group name.
            if (sourceGroup != null && sourceGroup.length() < 1) {
                sourceGroup = null;
            }
            
            String targetGroup = p.getString(GROUP_AT_TARGET_KEY);
            if (targetGroup != null && targetGroup.length() < 1) {
                targetGroup = null;
            }
            
            setGroupValues(graph, edges, sourceMap, sourceGroup,
                    targetMap, targetGroup);
        } else { // automatic
            // The automatic mode passes false for removeEmpty, so an edge grouped at only one end
            // keeps the other end unset.
            propagateGroups(graph, edges, sourceMap, targetMap, false);
        }
        
        // restore 'global' maps if we applied a temporary one
        if (oldSourceMap != null) {
            // The fields are set back to the saved maps, so the ChainedMap wrappers are used only
            // during this run.
            sourceMap = oldSourceMap;
            oldSourceMap = null;
            
            targetMap = oldTargetMap;
            oldTargetMap = null;
        }
    }

    /**
     * The domain cursor is consumed while marking edges, so callers need a fresh cursor. Every
     * edge's source and target group is first reset to null, including edges outside the domain.
     * Each node then takes part in a greedy pass. A node that owns the largest number of
     * still-unassigned, non-self-loop domain edges at one end gives its index, as a string, to
     * those edges at that end. For example, node 7 with three such outgoing edges writes "7" into
     * sourceMap for all three.
     */
    public static void propagateGroups(LabelingGraph graph,
            EdgeCursor domain, DataMap sourceMap, DataMap targetMap, 
            boolean removeEmpty) {
        
        // marks the edges of the domain
        DataMap inDomainMap = 
            DataMaps.fromBooleans(new boolean[graph.edgeCount()]);
        
        // The boolean array is sized by edgeCount, so the map can hold a flag for every edge in
        // the graph.
        while (domain.isValid()) {
            inDomainMap.setBool(domain.current(), true);
            
            domain.next();
        }
        
        // clear source and target maps
        EdgeCursor allEdges = graph.edges();
        while (allEdges.isValid()) {
            sourceMap.set(allEdges.current(), null);
            targetMap.set(allEdges.current(), null);
            
            allEdges.next();
        }
        
        // count source and target selected edges for each node
        DegreeCounter sourceCounter = new DegreeCounter(graph);
        // Priorities are stored negated, so the node with the most in-domain edges has the
        // smallest priority. For example, four outgoing edges give a priority of -4, and removeMin
        // returns that node first.
        DegreeCounter targetCounter = new DegreeCounter(graph);
            
        NodeCursor nodes = graph.nodes();
        // Self-loops and edges outside the domain are excluded from both counts, matching the
        // edges that can later be assigned a group.
        while (nodes.isValid()) {
            Node node = nodes.current();
            
            int selectedSourceEdges = 0;
            EdgeCursor edgesFromThis = node.outEdges();
            while (edgesFromThis.isValid()) {
                if (inDomainMap.getBool(edgesFromThis.current())
                        && !edgesFromThis.current().isSelfLoop()) {
                    selectedSourceEdges++;
                }
                
                edgesFromThis.next();
            }
            
            sourceCounter.add(node, -1 * selectedSourceEdges);
            
            int selectedTargetEdges = 0;
            EdgeCursor edgesToThis = node.inEdges();
            while (edgesToThis.isValid()) {
                if (inDomainMap.getBool(edgesToThis.current())
                        && !edgesToThis.current().isSelfLoop()) {
                    selectedTargetEdges++;
                }
                
                edgesToThis.next();
            }
            
            targetCounter.add(node, -1 * selectedTargetEdges);
            
            nodes.next();
        }
        
        // now we can propagate groups over source/target links:
        // repeatedly take the node with the most unprocessed outgoing
        // or incoming edges and use its index as the group of those
        // edges at that node
        while (!sourceCounter.isEmpty() && !targetCounter.isEmpty()) {
            // The loop stops as soon as either counter is empty; each pass removes one node from
            // one of the counters.
            Node masterNode;
            EdgeCursor masterEdges = null;
            boolean useSource = false;
            
            // get maximum number of outgoing/incoming edges:
            int maxSource = 0;
            int maxTarget = 0;
            // Negating minPriority turns it back into a positive count of unassigned edges.
            if (!sourceCounter.isEmpty()) {
                maxSource = -1 * sourceCounter.minPriority();
            }
            
            if (!targetCounter.isEmpty()) {
                maxTarget = -1 * targetCounter.minPriority();
            }
            
            // On a tie, the source side wins: equal counts of 3 and 3 make the node group its
            // outgoing edges.
            if (maxTarget > maxSource) {
                masterNode = targetCounter.removeMin();
                masterEdges = masterNode.inEdges();
                useSource = false;
            } else {
                masterNode = sourceCounter.removeMin();
                masterEdges = masterNode.outEdges();
                useSource = true;
            }
            
            // process edges of master node:
            while (masterEdges.isValid()) {
                Edge e = masterEdges.current();
                
                Object groupValue;
                // Only the opposite end is read here. The end being written was reset to null at
                // the start of the method, and each node is removed from a counter only once.
                if (useSource) {
                    groupValue = targetMap.get(e);
                } else {
                    groupValue = sourceMap.get(e);
                }
                
                if (useSource) {
                    // After an edge gets its source group, its target node has one fewer edge left
                    // to claim at the target end. Adding 1 to the negative priority records this:
                    // -2 becomes -1.
                    if (groupValue == null && inDomainMap.getBool(e)
                            && !e.isSelfLoop()) {
                        sourceMap.set(e, masterNode.index() + "");
                        
                        if (targetCounter.contains(e.target())) {
                            int targetUnprocessed = targetCounter.getPriority(e.target());
                            targetCounter.changePriority(e.target(), targetUnprocessed + 1);
                        }
                    }
                } else {
                    if (groupValue == null && inDomainMap.getBool(e)
                            && !e.isSelfLoop()) {
                        targetMap.set(e, masterNode.index() + "");
                        
                        // This mirrors the source branch. The edge's source node loses one
                        // unassigned outgoing edge from its count, if that node is still queued.
                        if (sourceCounter.contains(e.source())) {
                            int sourceUnprocessed = sourceCounter.getPriority(e.source());
                            sourceCounter.changePriority(e.source(), sourceUnprocessed + 1);
                        }
                    }
                }
                
                masterEdges.next();
            }
        }
        
        // With removeEmpty, any edge grouped at only one end copies that value to the other end.
        // The source value is used first when both ends are set.
        if (removeEmpty) {
            allEdges = graph.edges();
            while (allEdges.isValid()) {
                Edge edge = allEdges.current();
                
                if (sourceMap.get(edge)  != null) {
                    targetMap.set(edge, sourceMap.get(edge));
                } else if (targetMap.get(edge) != null){
                    sourceMap.set(edge, targetMap.get(edge));
                }
                
                allEdges.next();
            }
        }
    }

    /**
     * A provider found under the key is reused only if it is a DataMap. Otherwise a new map backed
     * by a WeakHashMap is created and registered, replacing whatever was there.
     */
    private void initMaps() {
        graph = getGraph();
        
        DataProvider obj = graph.getDataProvider(PropertyKeys.SOURCE_MAP);
        if (obj == null || (!(obj instanceof DataMap))) {
            sourceMap = DataMaps.fromMap(
                new WeakHashMap());
            graph.addDataProvider(PropertyKeys.SOURCE_MAP, sourceMap);
        } else {
            sourceMap = (DataMap)obj;
        }
        
        obj = graph.getDataProvider(PropertyKeys.TARGET_MAP);
        if (obj == null || !(obj instanceof DataMap)) {
            targetMap = DataMaps.fromMap(
                new WeakHashMap());
            graph.addDataProvider(PropertyKeys.TARGET_MAP, targetMap);
        } else {
            targetMap = (DataMap)obj;
        }
    }

    /**
     * Both providers are unregistered from the graph, and the maps held in the fields are disposed
     * and set to null. As a result, the next initMaps call creates fresh, empty maps.
     */
    private void clearMaps() {
        graph = getGraph();
        
        DataProvider obj = graph.getDataProvider(PropertyKeys.SOURCE_MAP);
        if (obj != null) {
            graph.removeDataProvider(PropertyKeys.SOURCE_MAP);
        }
        
        obj = graph.getDataProvider(PropertyKeys.TARGET_MAP);
        if (obj != null) {
            graph.removeDataProvider(PropertyKeys.TARGET_MAP);
        }
        
        // The fields are checked separately from the providers, because runLayout reaches here
        // after initMaps has set them.
        if (sourceMap != null) {
            graph.disposeMap(sourceMap);
            sourceMap = null;
        }
        
        if (targetMap != null) {
            graph.disposeMap(targetMap);
            targetMap = null;
        }
    }

    /**
     * At each node, in-domain edges that share the same non-ANY port key at that node get a common
     * group key made from the node and that key. This is done separately for outgoing edges, using
     * source keys, and incoming edges, using target keys.
     */
    private void linkGroupEndpoints(LabelingGraph graph, EdgeCursor edges) {
        DataMap inDomainMap = DataMaps.fromBooleans(new boolean[graph.edgeCount()]);
        
        while (edges.isValid()) {
            inDomainMap.setBool(edges.current(), true);
            
            edges.next();
        }
        
        // seenEdges maps each port key to the last edge seen with that key at the current node, so
        // it is cleared before every node and every direction.
        Map seenEdges = new HashMap();
        NodeCursor nodes = graph.nodes();
        while (nodes.isValid()) {
            Node node = nodes.current();
            seenEdges.clear();
            
            EdgeCursor inEdges, outEdges;
            
            outEdges = node.outEdges();
            Edge edge;
            NodeKey nodeKey;
            boolean inDomain;
            
            while (outEdges.isValid()) {
                edge = outEdges.current();
                nodeKey = graph.getSourceKey(edge);
                
                inDomain = inDomainMap.getBool(edge);
                
                // check possible links:
                if (inDomain && !nodeKey.equals(NodeKey.ANY)) {
                    Edge prevEdge = (Edge)seenEdges.get(nodeKey);
                    // Only the second and later edges with a key trigger a link. For three
                    // outgoing edges with key K, edges 1 and 2 are set when edge 2 arrives, then
                    // edges 2 and 3 when edge 3 arrives, so all three share the same pair. A lone
                    // edge with K keeps its previous value.
                    if (prevEdge != null) {
                        Object groupKey = Values.pair(node, nodeKey); 
                        
                        sourceMap.set(prevEdge, groupKey);
                        sourceMap.set(edge, groupKey);
                    }
                    
                    seenEdges.put(nodeKey, edge);
                }
                
                outEdges.next();
            }
            
            seenEdges.clear();
            // Incoming edges repeat the same matching, using target keys and writing into
            // targetMap.
            inEdges = node.inEdges();
            
            while (inEdges.isValid()) {
                edge = inEdges.current();
                nodeKey = graph.getTargetKey(edge);
                
                inDomain = inDomainMap.getBool(edge);
                
                // check possible links:
                if (inDomain && !nodeKey.equals(NodeKey.ANY)) {
                    Edge prevEdge = (Edge)seenEdges.get(nodeKey);
                    if (prevEdge != null) {
                        Object groupKey = Values.pair(node, nodeKey); 
                        
                        targetMap.set(prevEdge, groupKey);
                        targetMap.set(edge, groupKey);
                    }
                    
                    seenEdges.put(nodeKey, edge);
                }
                
                inEdges.next();
            }
            
            nodes.next();
        }
    }

    /**
     * Every edge in the domain gets the same pair of values, including null for an end that was
     * left blank. Edges outside the domain are not touched.
     */
    private void setGroupValues(LabelingGraph graph, EdgeCursor domain,
            DataMap sourceMap, Object sourceValue,
            DataMap targetMap, Object targetValue) {
        while (domain.isValid()) {
            Edge edge = domain.current();
            
            sourceMap.set(edge, sourceValue);
            targetMap.set(edge, targetValue);
            
            domain.next();
        }
    }
}
