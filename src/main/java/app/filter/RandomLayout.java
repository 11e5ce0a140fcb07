/*
 * Adapts the random layouter. initLayout builds the RandomSettings and limits it to the view's
 * visible area, and runLayout reseeds and applies it, so initLayout must run first or randomSource
 * is still null.
 */
package app.filter;

import app.layout.TreeSettings;
import app.layout.random.RandomSettings;

/**
 * provides an adapter for the randomizing layouter
 */
public class RandomLayout extends AbstractEdgeRouter {
	
	/** the provided layout algorithm */
	private RandomSettings randomSource;
	
	/**
	 * constructor
	 */
	public RandomLayout() {
		super( "Random" );
	}
	
	/**
	 * see the super class
	 * prepares the worker layout algorithm
	 */
	public void initLayout() {
		randomSource = new RandomSettings();
		TreeSettings ts = randomSource.toSettings();
		ts.setMode( (byte) 8 );
		if ( getView() != null ) {
			randomSource.setBounds( getView().getVisibleRect() );
		}
	}
	
	/**
	 * see the super class
	 */
	public void reset() {
		// void
	}
	
	/**
	 * see the super class
	 * executes the random layout
	 */
	public void runLayout() {
		// Seeding from the clock gives a different placement on each run.
		randomSource.setSeed( System.currentTimeMillis() );
		launchLayouter( randomSource );
	}
}
