/*
 * Exposes the GRIP layout as a configurable filter. createOptions builds an option set seeded from
 * a fresh GripSettings with bounded ranges. runLayout reads those options back into a new
 * GripSettings and passes it to applyLayout. The string constants are the keys shared by both
 * methods, so renaming one in only one place makes runLayout look up a missing option.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.layout.TreeSettings;
import app.layout.grip.GripSettings;

/**
 * provides an adapter class for using GRIP
 */
public class GripLayout extends AbstractEdgeRouter {
    private static final String algorithmName = "GRIP";
	private static final String
		PREFERRED_EDGE_LENGTH = "PREFERRED_EDGE_LENGTH",
		INITIAL_ROUNDS = "INITIAL_ROUNDS",
		FINAL_ROUNDS = "FINAL_ROUNDS",
		INITIAL_TEMPERATURE = "INITIAL_TEMPERATURE",
		SMART_INITIAL_PLACEMENT = "SMART_INITIAL_PLACEMENT",
		USE_NODE_SIZES = "USE_NODE_SIZES",
		DETERMINISTIC_MODE = "DETERMINISTIC_MODE",
		ALLOW_MULTI_THREADING = "ALLOW_MULTI_THREADING";
	
	/**
	 * constructor
	 */
	public GripLayout() {
		super( algorithmName );
	}
	
	/**
	 * Each int option takes the GripSettings default as its start value plus a min/max range, e.g.
	 * edge length between 5 and 300; multi-threading starts at true instead of a settings value.
	 */
	public LayoutOptions createOptions() {
		LayoutOptions result = new LayoutOptions( getModuleName() );
		GripSettings settings = new GripSettings();
		result.addInt( PREFERRED_EDGE_LENGTH, settings.getPreferredEdgeLength(), 5, 300 );
		result.addInt( INITIAL_ROUNDS, settings.getInitialRounds(), 5, 50 );
		result.addInt( FINAL_ROUNDS, settings.getFinalRounds(), 0, 100 );
		result.addInt( INITIAL_TEMPERATURE, settings.getInitialTemperature(), 5, 30 );
		result.addBool( USE_NODE_SIZES, settings.isUseNodeSizes() );
		result.addBool( DETERMINISTIC_MODE, settings.isDeterministicMode() );
		result.addBool( ALLOW_MULTI_THREADING, true );
		return result;
	}
	
	/**
	 * generates the grip settings according to the options and executes the layout
	 */
	public void runLayout() {
		LayoutOptions options = getOptions();
		GripSettings settings = new GripSettings();
		settings.setPreferredEdgeLength( options.getInt( PREFERRED_EDGE_LENGTH ) );
		settings.setInitialRounds( options.getInt( INITIAL_ROUNDS ) );
		settings.setFinalRounds( options.getInt( FINAL_ROUNDS ) );
		settings.setInitialTemperature( options.getInt( INITIAL_TEMPERATURE ) );
		// Smart initial placement is always on: it has no entry in the options, so the user cannot
		// change it.
		settings.setSmartInitialPlacement( true );
		settings.setUseNodeSizes( options.getBool( USE_NODE_SIZES ) );
		settings.setDeterministicMode( options.getBool( DETERMINISTIC_MODE ) );
		settings.setAllowMultiThreading( options.getBool( ALLOW_MULTI_THREADING ) );
		TreeSettings ts = settings.toSettings();
		ts.setMode( (byte) 8 );
		launchLayouter( settings );
	}
}
