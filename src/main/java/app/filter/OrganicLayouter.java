/*
 * Builds the option set for an organic edge router and, when run, turns those options into a chain
 * of layouters for the current graph. createOptions takes its starting values from a fresh
 * router, and runLayout copies the edited values back through configureLayout. runLayout may put a
 * node-moving stage first, and it wraps the router in a scaling stage when bends are used. The
 * whole chain runs inside a grouped layouter. In selection-only mode, prepareSelectionGraph and
 * restoreSelectionGraph swap the graph's subset data providers before and after the run.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionGroup;
import app.graph.DataMap;
import app.layout.BendSmoother;
import app.layout.LayouterSequence;
import app.layout.UnitScale;
import app.layout.grouping.GroupedLayouter;
import app.layout.routing.OrganicEdgeRouter;
import app.layout.stages.SpacingStage;
import app.table.GraphUtils;
import app.table.LabelingGraph;

/**
 * A wrapper around the {@link OrganicEdgeRouter}.
 */
public class OrganicLayouter extends AbstractEdgeRouter
{
	protected static final String algorithmId = "ORGANIC_EDGE_ROUTER";
	
	protected static final String optionGroupKey = "LAYOUT_OPTIONS";
	
	protected static final String selectionOnlyKey = "SELECTION_ONLY";
	protected static final String minimalNodeDistanceKey = "MINIMAL_NODE_DISTANCE";
	protected static final String useBendsKey = "USE_BENDS";
	protected static final String routeOnlyNecessaryKey = "ROUTE_ONLY_NECESSARY";
	protected static final String allowMovingNodesKey = "ALLOW_MOVING_NODES";
	
	public OrganicLayouter()
	{
		super(algorithmId);
	}
	
	protected LayoutOptions createOptions()
	{
		LayoutOptions result = new LayoutOptions(getModuleName());
		
		// A fresh router supplies the defaults. Its minimal distance is truncated to an int and
		// must lie between 10 and 300, and route-only-necessary is stored as the negation of
		// isRoutingAll, which configureLayout negates back. Selection-only and moving nodes always
		// start as false.
		OrganicEdgeRouter oer = new OrganicEdgeRouter();

		OptionGroup og = new OptionGroup();
		og.setAttribute("OptionGroup.title", optionGroupKey);

		/*
		 * selection only
		 */
		og.addItem(result.addBool(selectionOnlyKey, false));
		
		/*
		 * minimal node distance
		 */
		og.addItem(result.addInt(minimalNodeDistanceKey, (int)oer.getMinimalDistance(), 10, 300));
		
		/*
		 * use bends
		 */
		og.addItem(result.addBool(useBendsKey, oer.isUsingBends()));
		
		/*
		 * route only necessary
		 */
		og.addItem(result.addBool(routeOnlyNecessaryKey, !oer.isRoutingAll()));

		
		/*
		 * allow moving nodes
		 */
		og.addItem(result.addBool(allowMovingNodesKey, false));
	
		return result;
	}
	
	protected void runLayout()
	{
		OrganicEdgeRouter oer = new OrganicEdgeRouter();
		
		LayoutOptions lOptions = getOptions();
		
		// This must run before the isUsingBends test below, because that test reads the value just
		// copied from the use-bends option rather than the router's default.
		configureLayout(oer, lOptions);
		
		/*
		 * the sequence of layouters to run
		 */
		LayouterSequence ucl = new LayouterSequence();
		
		/*
		 * optionally, let the nodes be moved before routing
		 */
		if (lOptions.getBool(allowMovingNodesKey)) {
			
			// The node-moving stage is added first so that node positions change before any
			// routing happens; its spacing stage gets 0.0.
			BendSmoother bsl = new BendSmoother();
			bsl.appendStage(oer.createNodeStage());
			bsl.appendStage(new SpacingStage(0.0));
			ucl.add(bsl);
		}
		
		/*
		 * selection only?
		 */
		boolean selectionOnly = lOptions.getBool(selectionOnlyKey);

		/*
		 * with bends, the router runs as core layouter of the scaling stage
		 */
		if (oer.isUsingBends())
		{
			// With bends, the router becomes the core of a unit scaling stage. That stage uses the
			// router's edge subset key and, in selection-only mode, limits itself to that subset.
			UnitScale usl = new UnitScale();
			usl.setSubsetKey(OrganicEdgeRouter.EDGE_SUBSET_KEY);
			usl.setSubsetOnly(selectionOnly);
			usl.setCoreLayouter(oer);
			ucl.add(usl);
		}
		else
		{
			ucl.add(oer);
		}

		LabelingGraph graph = getGraph();
		// Providers are swapped before the launch and restored in finally, so a failing layout
		// still gets the graph's earlier subset providers back.
		prepareSelectionGraph(graph, lOptions);
		try
		{
			/*
			 * run the sequence wrapped in the grouped layouter
			 */
			launchLayouter(new GroupedLayouter(ucl));
		}
		finally
		{
			restoreSelectionGraph(graph, lOptions);
		}
	}
	
	/**
	 * In a selection-only layout, registers the selection as subset for the
	 * scaling stage and the router, backing up the data providers that were
	 * registered before.
	 * 
	 * @param graph
	 *            the graph that will be layouted
	 * @param options
	 *            the layout options that control this process
	 */
	protected void prepareSelectionGraph(final LabelingGraph graph,
			final LayoutOptions options)
	{
		if (options.getBool(selectionOnlyKey))
		{
			// Both keys get the same selection map, and each earlier provider is backed up before
			// being replaced so restoreSelectionGraph can reinstate it. Nothing happens when
			// selection-only is off, which matches the same test in the restore step.
			final DataMap sel = GraphUtils.createSelectionMap(graph);
			backupDataProvider(graph, UnitScale.SUBSET_KEY);
			graph.addDataProvider(UnitScale.SUBSET_KEY, sel);
			
			backupDataProvider(graph, OrganicEdgeRouter.EDGE_SUBSET_KEY);
			graph.addDataProvider(OrganicEdgeRouter.EDGE_SUBSET_KEY, sel);
		}
	}
	
	/**
	 * Restores the data providers replaced by
	 * {@link #prepareSelectionGraph(LabelingGraph, LayoutOptions)}.
	 * 
	 * @param graph
	 *            the graph that is layouted
	 * @param options
	 *            the layout options that control this process
	 */
	protected void restoreSelectionGraph(final LabelingGraph graph,
			final LayoutOptions options)
	{
		if (options.getBool(selectionOnlyKey))
		{
			// Restores in the reverse order of the backups made in prepareSelectionGraph.
			restoreDataProvider(graph, OrganicEdgeRouter.EDGE_SUBSET_KEY);
			restoreDataProvider(graph, UnitScale.SUBSET_KEY);
		}
	}
	
	
	/**
	 * Configures the given layouter with the given layout options.
	 * 
	 * @param layouter
	 *            the layouter to be configured
	 * @param options
	 *            the options to configure the layouter up with
	 */
	protected void configureLayout(
			final OrganicEdgeRouter layouter, 
			final LayoutOptions options)
	{
		layouter.setMinimalDistance(options.getInt(minimalNodeDistanceKey));
		layouter.setUsingBends(options.getBool(useBendsKey));
		// Route-only-necessary set to true becomes setRoutingAll(false), and false becomes true.
		layouter.setRoutingAll(!options.getBool(routeOnlyNecessaryKey));
	}
}
