/*
 * Stands in for the graph library's stage sequence that keeps bends with their nodes: it runs its
 * stages in order and then moves the bends of every edge by the mean displacement of the edge's
 * two end nodes, so bends follow the nodes that the stages moved.
 */
package app.layout;

import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BendSmoother implements Layouter {
	private final List<Layouter> stages = new ArrayList<Layouter>();

	public BendSmoother(Layouter... stages) {
		this.stages.addAll(Arrays.asList(stages));
	}

	public void appendStage(Layouter stage) {
		stages.add(stage);
	}

	public boolean canLayout(LayoutGraph graph) {
		for (Layouter stage : stages) {
			if (!stage.canLayout(graph))
				return false;
		}
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		double[][] before = new double[graph.nodeCount()][];
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			before[c.current().index()] = new double[] {graph.getCenterX(c.current()), graph.getCenterY(c.current())};
		for (Layouter stage : stages)
			stage.doLayout(graph);
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			Node s = c.current().source(), t = c.current().target();
			double dx = (graph.getCenterX(s) - before[s.index()][0] + graph.getCenterX(t) - before[t.index()][0]) / 2;
			double dy = (graph.getCenterY(s) - before[s.index()][1] + graph.getCenterY(t) - before[t.index()][1]) / 2;
			for (Bend b : graph.getBends(c.current()))
				b.setLocation(b.getX() + dx, b.getY() + dy);
		}
	}
}
