/*
 * Stands in for the graph library's edge bundling settings: the bundling policy and the bundling
 * strength (0 to 1). A bundled edge gets one bend, its midpoint pulled towards the layout's centre
 * by the strength, so the bundled edges meet near the centre.
 */
package app.layout;

import app.graph.Edge;

public class BundlingSettings {
	private BundlingPolicy policy = new BundlingPolicy();
	private double strength = 0.95;

	public void setPolicy(BundlingPolicy policy) {
		this.policy = policy;
	}

	public void setStrength(double strength) {
		this.strength = strength;
	}

	/** Bundles the straight edge towards cx, cy if the policy bundles; does nothing otherwise. */
	public void bundle(LayoutGraph g, Edge e, double cx, double cy) {
		if (!policy.isBundled() || e.isSelfLoop())
			return;
		double mx = (g.getCenterX(e.source()) + g.getCenterX(e.target())) / 2;
		double my = (g.getCenterY(e.source()) + g.getCenterY(e.target())) / 2;
		g.clearBends(e);
		g.addBend(e, mx + strength * (cx - mx), my + strength * (cy - my));
	}
}
