/*
 * Stands in for the graph library's node spacing stage: moves nodes apart until no two node boxes
 * are closer than the spacing, each time moving the later node along the axis of least overlap.
 */
package app.layout.stages;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;

import java.util.ArrayList;
import java.util.List;

public class SpacingStage implements Layouter {
	private final double spacing;

	public SpacingStage(double spacing) {
		this.spacing = spacing;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph g) {
		List<Node> nodes = new ArrayList<Node>();
		for (NodeCursor c = g.nodes(); c.isValid(); c.next())
			nodes.add(c.current());
		boolean moved = true;
		for (int pass = 0; moved && pass <= nodes.size(); pass++) {
			moved = false;
			for (int i = 0; i < nodes.size(); i++) {
				for (int j = i + 1; j < nodes.size(); j++) {
					Node a = nodes.get(i), b = nodes.get(j);
					double dx = g.getCenterX(b) - g.getCenterX(a), dy = g.getCenterY(b) - g.getCenterY(a);
					double needX = (g.getWidth(a) + g.getWidth(b)) / 2 + spacing - Math.abs(dx);
					double needY = (g.getHeight(a) + g.getHeight(b)) / 2 + spacing - Math.abs(dy);
					if (needX > 1e-9 && needY > 1e-9) {
						boolean alongX = needX <= needY;
						double by = (alongX ? needX : needY) * ((alongX ? dx : dy) < 0 ? -1 : 1);
						g.setCenter(b, g.getCenterX(b) + (alongX ? by : 0), g.getCenterY(b) + (alongX ? 0 : by));
						moved = true;
					}
				}
			}
		}
	}
}
