/*
 * Exposes the radial layout engine's settings as editable options and copies them back into a new
 * engine for each run. createOptions reads a freshly built engine and turns its numeric
 * codes into choice indices and a 1 to 10 smoothness scale. transferOptions reverses these
 * mappings from the chosen strings, and runLayout passes the configured engine to launchLayouter.
 * Option dependencies enable smoothness only for arc routing and bundling strength only for
 * bundled routing.
 */
package app.filter;

import app.editor.ChoiceOption;
import app.editor.OptionItem;
import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import app.layout.BundlingPolicy;
import app.layout.BundlingSettings;
import app.layout.radial.RadialLayoutEngine;

/**
 * Wrapper around the {@link RadialLayoutEngine}.
 */
public class RadialLayouter extends AbstractEdgeRouter 
{
	/**
	 * Upper end of the smoothness option's range and the pivot of both smoothness conversions.
	 */
	private static final int maxSmoothness = 10;

	/**
	 * Code of the hierarchical layering strategy.
	 */
	private static final int hierarchicalLayeringCode = 1;
	
	/**
	 * Code of the BFS layering strategy.
	 */
	private static final int bfsLayeringCode = 4;

	protected static final String radialAlgorithmId = "RADIAL";

	protected static final String generalGroupKey = "GENERAL";
	protected static final String centerStrategyKey = "CENTER_STRATEGY";
	protected static final String centerDirectedKey = "CENTER_DIRECTED";
	protected static final String centerCentralKey = "CENTER_CENTRAL";
	protected static final String centerWeightedCentralKey = 
		"CENTER_WEIGHTED_CENTRAL";
	protected static final String centerSelectedKey = "CENTER_SELECTED";
	
	protected static final String layeringStrategyKey = "LAYERING_STRATEGY";
	protected static final String layeringBfsKey = "LAYERING_BFS";
	protected static final String layeringHierarchicalKey = 
		"LAYERING_HIERARCHICAL";
	
	protected static final String minimalLayerDistanceKey = "MINIMAL_LAYER_DISTANCE";
	protected static final String minimalNodeDistanceKey = "MINIMAL_NODE_DISTANCE";
	protected static final String maximalChildSectorSizeKey = "MAXIMAL_CHILD_SECTOR_SIZE";
	
	protected static final String edgeRoutingStrategyKey = "EDGE_ROUTING_STRATEGY";
	protected static final String edgePolylineKey = "EDGE_POLYLINE";
	protected static final String edgeArcKey = "EDGE_ARC";
	protected static final String edgeBundlesKey = "EDGE_BUNDLES";
	protected static final String edgeSmoothnessKey = "EDGE_SMOOTHNESS";
	protected static final String considerNodeLabelsKey = "CONSIDER_NODE_LABELS";
	
	protected static final String edgeBundlingStrengthKey = "EDGE_BUNDLING_STRENGTH";
	
	public RadialLayouter() 
	{
		super(radialAlgorithmId);
	}

	protected LayoutOptions createOptions() 
	{
		final LayoutOptions result = new LayoutOptions(getModuleName());
		// Holds enabling rules between options; it is used below for smoothness and bundling
		// strength.
		final OptionDependency dep = new OptionDependency(result);

		RadialLayoutEngine settings = new RadialLayoutEngine();

		/*
		 *  general options
		 */
		result.addSection(generalGroupKey);

		/*
		 * Central node options
		 */
		final String[] centerStrategies = 
		{
				centerDirectedKey,
				centerCentralKey,
				centerWeightedCentralKey,
				centerSelectedKey,
		};
		// The engine's center strategy code is used directly as the choice index. The array order
		// must therefore match codes 0 to 3, which transferOptions sets back from the chosen
		// string.
		final int centerStrategyIndex = settings.getCenterStrategy();
		result.addEnum(centerStrategyKey, centerStrategies, centerStrategyIndex);
		
		/*
		 * Layering options
		 */
		final String[] layeringStrategies =
		{
				layeringBfsKey,
				layeringHierarchicalKey,
		};

		// Engine code 4 becomes index 0 (BFS), and any other code becomes index 1 (hierarchical).
		int layeringCode = settings.getLayeringStrategy();
		if (layeringCode == bfsLayeringCode)
		{
			layeringCode = 0;
		}
		else
		{
			layeringCode = 1;
		}
		result.addEnum(layeringStrategyKey, layeringStrategies, layeringCode);

		/*
		 * MinimalLayerDistance
		 */
		result.addInt(
			minimalLayerDistanceKey,
			(int)settings.getMinimalLayerDistance(),
			1,
			1000);
		
		/*
		 * MinimalNodeDistance
		 */
		result.addInt(
				minimalNodeDistanceKey,
				(int)settings.getMinimalNodeDistance(),
				0,
				300);
		
		/*
		 * MaximalChildSectorSize
		 */
		result.addInt(
				maximalChildSectorSizeKey,
				(int)settings.getMaximalChildSectorSize(),
				15,
				360);
				
		/*
		 * Edge Routing
		 */
		final String[] edgeRoutings =
		{
				edgePolylineKey,
				edgeArcKey,
				edgeBundlesKey,
		};
		/*
		 * routing strategy 1 is shown as polyline, everything else as arc
		 */
		final boolean straightLine = settings.getEdgeRoutingStrategy() == 1;
		// Bundles are never the default choice, since only index 0 or 1 is picked here.
		final int edgeRoutingIndex = straightLine ? 0 : 1;
		final ChoiceOption cop = result.addEnum(
				edgeRoutingStrategyKey,
				edgeRoutings,
				edgeRoutingIndex);

		/*
		 * smoothness
		 */
		final int edgeSmoothnessValue = (int)Math.min(
				maxSmoothness,
				(41.0 - settings.getEdgeSmoothness()) / 4.0);
		// Smoothness is shown inverted as min(10, (41 - s) / 4), truncated, so an engine value of
		// 1 gives 10 and 37 gives 1. transferOptions maps a value v back to 1 + (10 - v) * 4, so
		// 10 gives 1 and 1 gives 37.
		final OptionItem dop = result.addInt(
				edgeSmoothnessKey,
				edgeSmoothnessValue,
				1,
				maxSmoothness);
		// Smoothness is editable only while arc routing is chosen, and bundling strength only
		// while bundles are chosen.
		dep.enableOnCondition(dep.createValueCondition(cop, edgeArcKey), dop);
		
		/*
		 * edge bundling strength
		 */
		final OptionItem bsop = result.addDouble(
				edgeBundlingStrengthKey, 
				.99,
				0.0,
				1.0);
		dep.enableOnCondition(dep.createValueCondition(cop, edgeBundlesKey), bsop);

		/*
		 * consider node labels
		 */
		result.addBool(
				considerNodeLabelsKey,
				settings.isConsiderNodeLabels());
		
		return result;
	}
	
	protected void runLayout() 
	{
		/*
		 * settings from options
		 */
		RadialLayoutEngine settings = new RadialLayoutEngine();
		// Because a new engine is built for every run, any setting not copied in transferOptions
		// keeps the engine's default.
		transferOptions(settings, getOptions());
		/*
		 * run it!
		 */
		launchLayouter(settings);
	}	
	
	/**
	 * Transfers the layout options to a layout settings object.
	 * 
	 * @param settings
	 *            the layout settings
	 * @param options
	 *            the layout options to be transferred
	 */
	protected void transferOptions(
		final RadialLayoutEngine settings,
		final LayoutOptions options)
	{
		/*
		 * MinimalNodeDistance
		 */
		settings.setMinimalNodeDistance(options.getInt(minimalNodeDistanceKey));

		/*
		 * Edge Routing Strategy
		 */
		if (options.getString(edgeRoutingStrategyKey).equals(edgePolylineKey))
		{
			// Polyline and arc map to engine codes 1 and 5. The bundles branch does not set a
			// routing code; the engine keeps its own.
			settings.setEdgeRoutingStrategy((byte)1);
		}
		else if (options.getString(edgeRoutingStrategyKey).equals(edgeArcKey))
		{
			settings.setEdgeRoutingStrategy((byte)5);
		}
		else if (options.getString(edgeRoutingStrategyKey).equals(edgeBundlesKey))
		{
			// Bundling is set on the engine's own BundlingSettings object, which gets a new
			// bundled policy and the strength option, limited to 0 to 1.
			final BundlingSettings b = settings.getBundlingSettings();
			final BundlingPolicy bp = new BundlingPolicy();
			bp.setBundled(true);
			b.setPolicy(bp);

			b.setStrength(options.getDouble(edgeBundlingStrengthKey));
		}
		/*
		 * inverse of the smoothness mapping in createOptions
		 */
		settings.setEdgeSmoothness(1 + (maxSmoothness - options.getInt(edgeSmoothnessKey)) * 4);
		
		/*
		 * MinimalLayerDistance
		 */
		settings.setMinimalLayerDistance(options.getInt(minimalLayerDistanceKey));

		/*
		 * MaximalChildSectorSize
		 */
		settings.setMaximalChildSectorSize(options.getInt(maximalChildSectorSizeKey));
		
		/*
		 * Central node options
		 */
		if (options.getString(centerStrategyKey).equals(centerCentralKey))
		{
			// The center choices map to codes 1 to 3 in the same order as the choice array.
			settings.setCenterStrategy((byte)1);
		}
		else if (options.getString(centerStrategyKey).equals(centerWeightedCentralKey))
		{
			settings.setCenterStrategy((byte)2);
		}
		else if (options.getString(centerStrategyKey).equals(centerSelectedKey))
		{
			settings.setCenterStrategy((byte)3);
		}
		else
		{
			// Any other string, normally the directed key, falls to code 0.
			settings.setCenterStrategy((byte)0);
		}
		
		/*
		 * Layering
		 */
		if (options.getString(layeringStrategyKey).equals(layeringHierarchicalKey))
		{
			settings.setLayeringStrategy((byte)hierarchicalLayeringCode);
		}
		else /* layeringStrategyKey equals layeringBfsKey */
		{
			// Anything other than the hierarchical key selects code 4, matching the reverse
			// mapping in createOptions.
			settings.setLayeringStrategy((byte)bfsLayeringCode);
		}
		
		/*
		 * consider labels
		 */
		settings.setConsiderNodeLabels(options.getBool(considerNodeLabelsKey));
	}
}
