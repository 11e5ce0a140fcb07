/*
 * Stands in for the graph library's graph transformer: mirrors node centres and bends on the X or
 * Y axis through the centre of their bounds, rotates them about that centre by the angle (degrees,
 * clockwise on screen), scales them from it (node sizes too when chosen) or translates them. When
 * acting on the selection only, it moves the selected nodes (the provider under
 * Layouter.SELECTED_NODES_KEY, or else the labeling graph's selection) and the bends of edges
 * between them.
 */
package app.layout.transform;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Bend;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.GraphUtils;
import app.table.LabelingGraph;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GraphTransformer implements Layouter {
	private static final int MIRROR_XAXIS = 0, MIRROR_YAXIS = 1, ROTATE = 2, SCALE = 3, TRANSLATE = 4;

	private int operation;
	private double rotationAngle;
	private double scaleFactor = 1;
	private boolean scaleNodeSize;
	private double translateX;
	private double translateY;
	private boolean actOnSelectionOnly;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(double rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public boolean isScaleNodeSize() {
		return scaleNodeSize;
	}

	public void setScaleNodeSize(boolean scaleNodeSize) {
		this.scaleNodeSize = scaleNodeSize;
	}

	public double getTranslateX() {
		return translateX;
	}

	public void setTranslateX(double translateX) {
		this.translateX = translateX;
	}

	public double getTranslateY() {
		return translateY;
	}

	public void setTranslateY(double translateY) {
		this.translateY = translateY;
	}

	public void setActOnSelectionOnly(boolean actOnSelectionOnly) {
		this.actOnSelectionOnly = actOnSelectionOnly;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		DataProvider selected = graph.getDataProvider(SELECTED_NODES_KEY);
		if (selected == null && graph instanceof LabelingGraph)
			selected = GraphUtils.createSelectionMap((LabelingGraph) graph);
		Set<Node> nodes = new LinkedHashSet<>();
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			if (!actOnSelectionOnly || selected != null && selected.getBool(c.current()))
				nodes.add(c.current());
		List<Bend> bends = new ArrayList<>();
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			Edge e = c.current();
			if (nodes.contains(e.source()) && nodes.contains(e.target()))
				bends.addAll(List.of(graph.getBends(e)));
		}
		if (nodes.isEmpty())
			return;
		Rectangle2D box = bounds(graph, nodes, bends, new AffineTransform());
		double cx = box.getCenterX(), cy = box.getCenterY();
		AffineTransform t = new AffineTransform();
		if (operation == TRANSLATE) {
			t.translate(translateX, translateY);
		} else if (operation == ROTATE) {
			t.rotate(Math.toRadians(rotationAngle), cx, cy);
		} else {
			double sx = operation == SCALE ? scaleFactor : operation == MIRROR_YAXIS ? -1 : 1;
			double sy = operation == SCALE ? scaleFactor : operation == MIRROR_XAXIS ? -1 : 1;
			t.translate(cx, cy);
			t.scale(sx, sy);
			t.translate(-cx, -cy);
		}
		for (Node n : nodes) {
			Point2D p = t.transform(new Point2D.Double(graph.getCenterX(n), graph.getCenterY(n)), null);
			graph.setCenter(n, p.getX(), p.getY());
			if (operation == SCALE && scaleNodeSize)
				graph.setSize(n, graph.getWidth(n) * scaleFactor, graph.getHeight(n) * scaleFactor);
		}
		for (Bend b : bends) {
			Point2D p = t.transform(new Point2D.Double(b.getX(), b.getY()), null);
			b.setLocation(p.getX(), p.getY());
		}
	}

	/**
	 * The whole angle in [0, 180) for which the bounds of the rotated graph (node boxes around the
	 * rotated centres, and the bends) fit the w×h view at the largest uniform scale.
	 */
	public static double findBestFitRotationAngle(LayoutGraph graph, int w, int h) {
		List<Node> nodes = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			nodes.add(c.current());
		List<Bend> bends = new ArrayList<>();
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			bends.addAll(List.of(graph.getBends(c.current())));
		double best = 0, bestScale = 0;
		for (int angle = 0; angle < 180 && !nodes.isEmpty(); angle++) {
			Rectangle2D box = bounds(graph, nodes, bends, AffineTransform.getRotateInstance(Math.toRadians(angle)));
			double scale = Math.min(w / box.getWidth(), h / box.getHeight());
			if (scale > bestScale + 1e-9) {
				bestScale = scale;
				best = angle;
			}
		}
		return best;
	}

	/** The bounds of the node boxes around the transformed centres and of the transformed bends. */
	private static Rectangle2D bounds(LayoutGraph graph, Collection<Node> nodes, List<Bend> bends, AffineTransform t) {
		Rectangle2D box = null;
		for (Node n : nodes) {
			Point2D p = t.transform(new Point2D.Double(graph.getCenterX(n), graph.getCenterY(n)), null);
			Rectangle2D r = new Rectangle2D.Double(p.getX() - graph.getWidth(n) / 2, p.getY() - graph.getHeight(n) / 2,
				graph.getWidth(n), graph.getHeight(n));
			if (box == null)
				box = r;
			else
				box.add(r);
		}
		for (Bend b : bends)
			box.add(t.transform(new Point2D.Double(b.getX(), b.getY()), null));
		return box;
	}
}
