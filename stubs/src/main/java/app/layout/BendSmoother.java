/*
 * Stands in for the graph library's stage sequence that keeps bends with their nodes: it runs its
 * stages in order and then moves the bends of every edge by the mean displacement of the edge's
 * two end nodes, so bends follow the nodes that the stages moved.
 */
package app.layout;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;

public class BendSmoother extends LayouterSequence {
	public BendSmoother(Layouter... stages) {
		for (Layouter stage : stages)
			add(stage);
	}

	public void appendStage(Layouter stage) {
		add(stage);
	}

	public void doLayout(LayoutGraph graph) {
		double[][] before = new double[graph.nodeCount()][];
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			before[c.current().index()] = new double[] {graph.getCenterX(c.current()), graph.getCenterY(c.current())};
		super.doLayout(graph);
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			Node s = c.current().source(), t = c.current().target();
			double dx = (graph.getCenterX(s) - before[s.index()][0] + graph.getCenterX(t) - before[t.index()][0]) / 2;
			double dy = (graph.getCenterY(s) - before[s.index()][1] + graph.getCenterY(t) - before[t.index()][1]) / 2;
			for (Bend b : graph.getBends(c.current()))
				b.setLocation(b.getX() + dx, b.getY() + dy);
		}
	}
}
