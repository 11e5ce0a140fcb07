/*
 * Stands in for the graph library's random layouter: every node gets a centre drawn at random
 * inside the bounds, from a generator started with the seed; edges end up straight. Its settings
 * record is kept.
 */
package app.layout.random;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.TreeSettings;

import java.awt.Rectangle;
import java.util.Random;

public class RandomSettings implements Layouter {
	private final TreeSettings settings = new TreeSettings();
	private Rectangle bounds = new Rectangle(0, 0, 500, 500);
	private long seed;

	public TreeSettings toSettings() {
		return settings;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		Random random = new Random(seed);
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			graph.setCenter(c.current(), bounds.x + random.nextDouble() * bounds.width,
				bounds.y + random.nextDouble() * bounds.height);
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			graph.clearBends(c.current());
	}
}
