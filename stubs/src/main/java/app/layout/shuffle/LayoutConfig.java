/*
 * Stands in for the graph library's overlap removal (shuffle) engine: while two nodes overlap, or
 * come closer than their minimal distance, both move apart along one axis by half the lack each.
 * A pair's distance is the larger of its nodes' distances in the node map under
 * MINIMAL_DISTANCE_KEY plus the global minimal distance. The horizontal overlap criterion chooses
 * the axis: 0 the narrower side of the boxes' intersection, 1 the larger centre offset, 2 the
 * shorter move. Nodes that overlap nothing stay put. Simple and barycenter mode are only kept.
 */
package app.layout.shuffle;

import app.graph.DataProvider;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;

import java.util.ArrayList;
import java.util.List;

public class LayoutConfig implements Layouter {
	public static final Object MINIMAL_DISTANCE_KEY = "LayoutConfig.MINIMAL_DISTANCE_KEY";

	private double minimalNodeDistance = 10;
	private byte horizontalOverlapCriterion;
	private boolean simpleMode;
	private boolean barycenterMode;

	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double d) {
		minimalNodeDistance = d;
	}

	public byte getHorizontalOverlapCriterion() {
		return horizontalOverlapCriterion;
	}

	public void setHorizontalOverlapCriterion(byte criterion) {
		horizontalOverlapCriterion = criterion;
	}

	public void setSimpleModeEnabled(boolean enabled) {
		simpleMode = enabled;
	}

	public void setBarycenterModeEnabled(boolean enabled) {
		barycenterMode = enabled;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		DataProvider dist = g.getDataProvider(MINIMAL_DISTANCE_KEY);
		List<Node> nodes = new ArrayList<>();
		for (NodeCursor c = g.nodes(); c.isValid(); c.next())
			nodes.add(c.current());
		boolean moved = true;
		for (int pass = 0; moved && pass < 100 * nodes.size(); pass++) {
			moved = false;
			for (int i = 0; i < nodes.size(); i++)
				for (int j = i + 1; j < nodes.size(); j++)
					moved |= separate(g, dist, nodes.get(i), nodes.get(j));
		}
	}

	/** Moves a and b apart if they are too close; whether they were. */
	private boolean separate(LayoutGraph g, DataProvider dist, Node a, Node b) {
		double d = minimalNodeDistance + (dist == null ? 0 : Math.max(dist.getDouble(a), dist.getDouble(b)));
		double dx = g.getCenterX(b) - g.getCenterX(a), dy = g.getCenterY(b) - g.getCenterY(a);
		double w = (g.getWidth(a) + g.getWidth(b)) / 2, h = (g.getHeight(a) + g.getHeight(b)) / 2;
		double lackX = w + d - Math.abs(dx), lackY = h + d - Math.abs(dy);
		if (lackX <= 1e-9 || lackY <= 1e-9)
			return false;
		boolean horizontal = horizontalOverlapCriterion == 0 ? w - Math.abs(dx) <= h - Math.abs(dy)
			: horizontalOverlapCriterion == 1 ? Math.abs(dx) >= Math.abs(dy) : lackX <= lackY;
		double sx = horizontal ? (dx < 0 ? -lackX : lackX) / 2 : 0, sy = horizontal ? 0 : (dy < 0 ? -lackY : lackY) / 2;
		g.setCenter(a, g.getCenterX(a) - sx, g.getCenterY(a) - sy);
		g.setCenter(b, g.getCenterX(b) + sx, g.getCenterY(b) + sy);
		return true;
	}
}
