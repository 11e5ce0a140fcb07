/*
 * Sets up and runs a balloon-style tree layout whose non-tree edges are routed by a chosen router.
 * createOptions builds an editable option set in a general and a labeling section, with most
 * defaults read from a fresh RoutingContext. runLayout reads those same keys back into a new
 * RoutingContext, rewrites label models on the graph where the labeling options call for it, and
 * then hands the context to launchLayouter. The option keys are shared string constants, so a key added
 * in createOptions must be read with the identical constant later. A choice value that matches no
 * branch silently falls through.
 */
package app.filter;

import app.editor.ChoiceOption;
import app.editor.OptionItem;
import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.BundlingPolicy;
import app.layout.BundlingSettings;
import app.layout.EdgeLabelKind;
import app.layout.NodeLabel;
import app.layout.NodeLabelKind;
import app.layout.PortLabel;
import app.layout.TreeSettings;
import app.layout.config.RoutingContext;
import app.layout.config.RoutingSettings;
import app.layout.routing.OrganicEdgeRouter;
import app.layout.router.orthogonal.OrthogonalEdgeRouter;
import app.table.EdgeLabelCell;
import app.table.EdgeLabelList;
import app.table.EdgeLabelModel;
import app.table.LabelingGraph;
import app.table.NodeLabelEntity;
import app.table.NodeLabelList;
import app.table.NodeLabelModel;

public class BalloonLayoutProvider extends AbstractEdgeRouter {
   protected static final String BALLOON_ALGORITHM = "BALLOON";
   protected static final String GENERAL_SECTION = "GENERAL";
   protected static final String ROOT_NODE_POLICY_OPTION = "ROOT_NODE_POLICY";
   protected static final String DIRECTED_ROOT_VALUE = "DIRECTED_ROOT";
   protected static final String CENTER_ROOT_VALUE = "CENTER_ROOT";
   protected static final String WEIGHTED_CENTER_ROOT_VALUE = "WEIGHTED_CENTER_ROOT";
   protected static final String ROUTING_STYLE_OPTION = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
   protected static final String ROUTE_ORGANIC_VALUE = "ROUTE_ORGANIC";
   protected static final String ROUTE_ORTHOGONAL_VALUE = "ROUTE_ORTHOGONAL";
   protected static final String ROUTE_STRAIGHTLINE_VALUE = "ROUTE_STRAIGHTLINE";
   protected static final String ROUTE_BUNDLED_VALUE = "ROUTE_BUNDLED";
   protected static final String ACT_ON_SELECTION_ONLY_OPTION = "ACT_ON_SELECTION_ONLY";
   protected static final String PREFERRED_CHILD_WEDGE_OPTION = "PREFERRED_CHILD_WEDGE";
   protected static final String PREFERRED_ROOT_WEDGE_OPTION = "PREFERRED_ROOT_WEDGE";
   protected static final String MINIMAL_EDGE_LENGTH_OPTION = "MINIMAL_EDGE_LENGTH";
   protected static final String COMPACTNESS_FACTOR_OPTION = "COMPACTNESS_FACTOR";
   protected static final String ALLOW_OVERLAPS_OPTION = "ALLOW_OVERLAPS";
   protected static final String FROM_SKETCH_OPTION = "FROM_SKETCH";
   protected static final String PLACE_CHILDREN_INTERLEAVED_OPTION = "PLACE_CHILDREN_INTERLEAVED";
   protected static final String STRAIGHTEN_CHAINS_OPTION = "STRAIGHTEN_CHAINS";
   protected static final String EDGE_BUNDLING_STRENGTH_OPTION = "EDGE_BUNDLING_STRENGTH";
   protected static final String LABELING_SECTION = "LABELING";
   protected static final String NODE_LABELING_STYLE_OPTION = "NODE_LABELING_STYLE";
   protected static final String NODE_LABELING_STYLE_NONE_VALUE = "NODE_LABELING_STYLE_NONE";
   protected static final String NODE_LABELING_STYLE_HORIZONTAL_VALUE = "NODE_LABELING_STYLE_HORIZONTAL";
   protected static final String NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
   protected static final String NODE_LABELING_STYLE_CURRENT_POSITION_VALUE = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
   protected static final String INTEGRATED_EDGE_LABELING_OPTION = "INTEGRATED_EDGE_LABELING";

   /**
    * Registers under the module name "BALLOON" and marks the module active.
    */
   public BalloonLayoutProvider() {
      super("BALLOON");
      this.setActive(true);
   }

   /**
    * Most defaults come from a throwaway RoutingContext, so the editor starts from the context's
    * own defaults rather than from copied numbers.
    */
   protected LayoutOptions createOptions() {
      LayoutOptions layoutOptions = new LayoutOptions(this.getModuleName());
      RoutingContext routingContext = new RoutingContext();
      layoutOptions.addSection(GENERAL_SECTION);
      layoutOptions.addEnum(ROOT_NODE_POLICY_OPTION, new String[]{DIRECTED_ROOT_VALUE, CENTER_ROOT_VALUE, WEIGHTED_CENTER_ROOT_VALUE}, 0);
      ChoiceOption routingStyleOption = layoutOptions.addEnum(ROUTING_STYLE_OPTION, new String[]{ROUTE_ORGANIC_VALUE, ROUTE_ORTHOGONAL_VALUE, ROUTE_STRAIGHTLINE_VALUE, ROUTE_BUNDLED_VALUE}, 0);
      // Defaults to 0.99 within 0 to 1 and is enabled only while the routing style is the bundled
      // value.
      OptionItem bundlingStrengthOption = layoutOptions.addDouble(EDGE_BUNDLING_STRENGTH_OPTION, 0.99D, 0.0D, 1.0D);
      OptionDependency optionDependency = new OptionDependency(layoutOptions);
      // the bundling strength only applies to bundled routing
      optionDependency.enableOnCondition(optionDependency.createValueCondition(routingStyleOption, ROUTE_BUNDLED_VALUE), bundlingStrengthOption);
      layoutOptions.addBool(ACT_ON_SELECTION_ONLY_OPTION, false);
      // The child wedge is capped at 359 degrees, while the root wedge may reach a full 360.
      layoutOptions.addInt(PREFERRED_CHILD_WEDGE_OPTION, routingContext.getPreferredChildWedge(), 1, 359);
      layoutOptions.addInt(PREFERRED_ROOT_WEDGE_OPTION, routingContext.getPreferredRootWedge(), 1, 360);
      layoutOptions.addInt(MINIMAL_EDGE_LENGTH_OPTION, routingContext.getMinimalEdgeLength(), 10, 400);
      layoutOptions.addDouble(COMPACTNESS_FACTOR_OPTION, routingContext.getCompactnessFactor(), 0.1D, 0.9D);
      layoutOptions.addBool(ALLOW_OVERLAPS_OPTION, routingContext.isAllowOverlaps());
      layoutOptions.addBool(FROM_SKETCH_OPTION, routingContext.isFromSketchMode());
      // The interleaved default is true only when the context's interleaved mode equals 1;
      // applyLayoutSettings maps the boolean back to 1 or 0.
      layoutOptions.addBool(PLACE_CHILDREN_INTERLEAVED_OPTION, routingContext.getInterleavedMode() == 1);
      layoutOptions.addBool(STRAIGHTEN_CHAINS_OPTION, routingContext.isChainStraighteningMode());
      layoutOptions.addSection(LABELING_SECTION);
      layoutOptions.addBool(INTEGRATED_EDGE_LABELING_OPTION, true);
      // Index 3 makes the consider-current-position style the default.
      layoutOptions.addEnum(NODE_LABELING_STYLE_OPTION, new String[]{NODE_LABELING_STYLE_NONE_VALUE, NODE_LABELING_STYLE_HORIZONTAL_VALUE, NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE, NODE_LABELING_STYLE_CURRENT_POSITION_VALUE}, 3);
      return layoutOptions;
   }

   /**
    * Settings are applied first, then labels on the graph are converted, so that the graph's
    * labels already carry the new models when launchLayouter starts with the filled context.
    */
   protected void runLayout() {
      RoutingContext routingContext = new RoutingContext();
      LayoutOptions layoutOptions = this.getOptions();
      this.applyLayoutSettings(routingContext, layoutOptions);
      this.applyLabelingOptions(this.getGraph(), layoutOptions);
      this.launchLayouter(routingContext);
   }

   /**
    * Only the raylike-leaves style converts node labels; the horizontal style also turns on
    * integrated node labeling but leaves label models untouched.
    */
   private void applyLabelingOptions(LabelingGraph graph, LayoutOptions layoutOptions) {
      if(layoutOptions.getBool(INTEGRATED_EDGE_LABELING_OPTION)) {
         this.convertEdgeLabels(graph);
      }

      if(NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(layoutOptions.getString(NODE_LABELING_STYLE_OPTION))) {
         this.convertNodeLabels(graph);
      }

   }

   /**
    * Copies every option into the given context and installs a new RoutingSettings with the router
    * picked by the routing style.
    */
   protected void applyLayoutSettings(RoutingContext routingContext, LayoutOptions layoutOptions) {
      TreeSettings treeSettings = routingContext.getTreeSettings();
      // The tree settings mode is always forced to 8, whatever the options say.
      treeSettings.setMode((byte)8);
      // Directed maps to policy 0 and center to 1; any other value, including weighted center,
      // gets 2.
      if(layoutOptions.get(ROOT_NODE_POLICY_OPTION).equals(DIRECTED_ROOT_VALUE)) {
         routingContext.setRootNodePolicy((byte)0);
      } else if(layoutOptions.get(ROOT_NODE_POLICY_OPTION).equals(CENTER_ROOT_VALUE)) {
         routingContext.setRootNodePolicy((byte)1);
      } else {
         routingContext.setRootNodePolicy((byte)2);
      }

      routingContext.setPreferredChildWedge(layoutOptions.getInt(PREFERRED_CHILD_WEDGE_OPTION));
      routingContext.setPreferredRootWedge(layoutOptions.getInt(PREFERRED_ROOT_WEDGE_OPTION));
      routingContext.setMinimalEdgeLength(layoutOptions.getInt(MINIMAL_EDGE_LENGTH_OPTION));
      routingContext.setCompactnessFactor(layoutOptions.getDouble(COMPACTNESS_FACTOR_OPTION));
      routingContext.setAllowOverlaps(layoutOptions.getBool(ALLOW_OVERLAPS_OPTION));
      routingContext.setFromSketchMode(layoutOptions.getBool(FROM_SKETCH_OPTION));
      if(layoutOptions.getBool(INTEGRATED_EDGE_LABELING_OPTION)) {
         routingContext.setIntegratedEdgeLabeling(true);
      } else {
         routingContext.setIntegratedEdgeLabeling(false);
      }

      routingContext.setChainStraighteningMode(layoutOptions.getBool(STRAIGHTEN_CHAINS_OPTION));
      byte newPlacementStyle = layoutOptions.getBool(PLACE_CHILDREN_INTERLEAVED_OPTION)?(byte)1:(byte)0;
      routingContext.setInterleavedMode(newPlacementStyle);
      // Both node label flags are reset first so each call starts clean; the style checks below
      // then enable at most one combination, and the NONE style leaves both off.
      routingContext.setIntegratedNodeLabeling(false);
      routingContext.setConsiderNodeLabels(false);
      String labelingStyle = layoutOptions.getString(NODE_LABELING_STYLE_OPTION);
      // Raylike leaves turns on integrated node labeling with policy 1, while horizontal uses
      // policy 2 and current position only sets the consider-node-labels flag.
      if(NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(labelingStyle)) {
         routingContext.setIntegratedNodeLabeling(true);
         routingContext.setNodeLabelingPolicy((byte)1);
      }

      if(NODE_LABELING_STYLE_CURRENT_POSITION_VALUE.equals(labelingStyle)) {
         routingContext.setConsiderNodeLabels(true);
      }

      if(NODE_LABELING_STYLE_HORIZONTAL_VALUE.equals(labelingStyle)) {
         routingContext.setIntegratedNodeLabeling(true);
         routingContext.setNodeLabelingPolicy((byte)2);
      }

      routingContext.setSelectionOnly(layoutOptions.getBool(ACT_ON_SELECTION_ONLY_OPTION));
      // A fresh RoutingSettings is attached on every call, so no router or bundling setup carries
      // over from an earlier run.
      RoutingSettings routingSettings = new RoutingSettings();
      routingContext.setRoutingSettings(routingSettings);
      // The four style checks are independent ifs, and because the choice holds exactly one value,
      // at most one branch installs a router.
      if(ROUTE_ORGANIC_VALUE.equals(layoutOptions.get(ROUTING_STYLE_OPTION))) {
         OrganicEdgeRouter router = new OrganicEdgeRouter();
         routingSettings.setRouter(router);
         // The organic router's selection key comes from a static constant, while the orthogonal
         // branch asks its router instance for its key.
         routingSettings.setSelectionKey(OrganicEdgeRouter.SELECTION_KEY);
      }

      if(ROUTE_ORTHOGONAL_VALUE.equals(layoutOptions.get(ROUTING_STYLE_OPTION))) {
         OrthogonalEdgeRouter edgeRouter = new OrthogonalEdgeRouter();
         edgeRouter.setReroutingEnabled(true);
         // Rerouting is enabled and the routing scope is set to 2 before the router's key is
         // copied into the settings.
         edgeRouter.setRoutingScope((byte)2);
         routingSettings.setSelectionKey(edgeRouter.getSelectionKey());
         routingSettings.setRouter(edgeRouter);
      }

      if(ROUTE_STRAIGHTLINE_VALUE.equals(layoutOptions.get(ROUTING_STYLE_OPTION))) {
         routingSettings.setRouter(routingSettings.getStraightLineRouter());
      }

      // Bundled routing still uses the straight-line router; the bundling policy and the strength
      // from the options determine how those straight edges are bundled.
      if(ROUTE_BUNDLED_VALUE.equals(layoutOptions.get(ROUTING_STYLE_OPTION))) {
         BundlingSettings bundlingSettings = routingSettings.getBundlingSettings();
         BundlingPolicy bundlingPolicy = new BundlingPolicy();
         bundlingPolicy.setBundled(true);
         bundlingSettings.setPolicy(bundlingPolicy);
         bundlingSettings.setStrength(layoutOptions.getDouble(EDGE_BUNDLING_STRENGTH_OPTION));
         routingSettings.setRouter(routingSettings.getStraightLineRouter());
      }

   }

   // gives every edge label without a suitable model the default edge label model
   private void convertEdgeLabels(LabelingGraph graph) {
      // Walks every edge with a cursor that must be advanced explicitly at the end of each pass.
      EdgeCursor edgeCursor = graph.edges();

      while(edgeCursor.isValid()) {
         EdgeLabelList edgeLabelList = graph.getEdgeLabels(edgeCursor.current());

         // Only labels whose model fails isEdgeLabelType are replaced; for an edge with one
         // EdgeLabelModel label and one label of another kind, just the second gets a new model
         // with its default parameter.
         for(int i = 0; i < edgeLabelList.size(); ++i) {
            EdgeLabelCell edgeLabelCell = edgeLabelList.get(i);
            boolean isEdgeLabel = isEdgeLabelType(edgeLabelCell.getLabelModel());
            if(!isEdgeLabel) {
               EdgeLabelModel edgeLabelModel = new EdgeLabelModel();
               edgeLabelCell.setLabelModel(edgeLabelModel, edgeLabelModel.getDefaultParameter());
            }
         }

         edgeCursor.next();
      }

   }

   private static boolean isEdgeLabelType(EdgeLabelKind edgeLabelKind) {
      // instanceof is false for null, so a label with no model is treated as unsuitable and gets
      // replaced.
      return edgeLabelKind instanceof PortLabel || edgeLabelKind instanceof EdgeLabelModel;
   }

   // gives every node label without a suitable model the default node label model
   private void convertNodeLabels(LabelingGraph graph) {
      // Mirrors the edge pass, visiting every node's labels and advancing the cursor after each
      // node.
      NodeCursor nodeCursor = graph.nodes();

      while(nodeCursor.isValid()) {
         NodeLabelList nodeLabelList = graph.getNodeLabels(nodeCursor.current());

         for(int i = 0; i < nodeLabelList.size(); ++i) {
            NodeLabelEntity nodeLabelCell = nodeLabelList.get(i);
            boolean isNodeLabel = isNodeLabelType(nodeLabelCell.getLabelModel());
            // A fresh NodeLabelModel is created for each replaced label and set together with that
            // model's default parameter.
            if(!isNodeLabel) {
               NodeLabelModel nodeLabelModel = new NodeLabelModel();
               nodeLabelCell.setLabelModel(nodeLabelModel, nodeLabelModel.getDefaultParameter());
            }
         }

         nodeCursor.next();
      }

   }

   private static boolean isNodeLabelType(NodeLabelKind nodeLabelKind) {
      // A null model fails both instanceof checks, so such labels are converted as well.
      return nodeLabelKind instanceof NodeLabel || nodeLabelKind instanceof NodeLabelModel;
   }
}
