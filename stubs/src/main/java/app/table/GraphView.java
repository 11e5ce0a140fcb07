/*
 * Stands in for the graph library's graph view: a Swing component that paints its graph with its
 * own rendering hints: the background renderer first, then each edge as a polyline through its
 * bends with its arrows and labels (a label of the edge label model at its fraction of the path,
 * the others around the middle segment's centre), then each node as a filled box with its labels,
 * and, while highlighting is on, the selected nodes, edges and bends in the selection colour. It
 * shows a world rectangle (the one set, or else the graph's bounds with a margin, reaching at least
 * to the origin) at its zoom, and its preferred size is that rectangle zoomed.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Bend;
import app.layout.NodeKey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class GraphView extends JComponent {
	private static final Color SELECTION_COLOR = new Color(255, 0, 160);
	private static final double MARGIN = 20;

	private final LabelingGraph graph;
	private final RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	private BackgroundRenderer backgroundRenderer = new DefaultBackgroundRenderer(this);
	private double zoom = 1;
	private boolean highlighting = true;
	private Rectangle2D worldRect;

	/** Creates a view of the graph and registers it with the graph. */
	public GraphView(LabelingGraph graph) {
		this.graph = graph;
		graph.addView(this);
	}

	public LabelingGraph getGraph() {
		return graph;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		revalidate();
		repaint();
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public BackgroundRenderer getBackgroundRenderer() {
		return backgroundRenderer;
	}

	public void setBackgroundRenderer(BackgroundRenderer backgroundRenderer) {
		this.backgroundRenderer = backgroundRenderer;
		repaint();
	}

	/** Whether selected elements are painted in the selection colour. */
	public void setHighlighting(boolean highlighting) {
		this.highlighting = highlighting;
		repaint();
	}

	public Rectangle2D getWorldRect() {
		if (worldRect != null)
			return worldRect;
		Rectangle2D b = graph.getBoundingBox();
		double x = Math.min(0, b.getX() - MARGIN);
		double y = Math.min(0, b.getY() - MARGIN);
		return new Rectangle2D.Double(x, y, b.getMaxX() + MARGIN - x, b.getMaxY() + MARGIN - y);
	}

	/** Fixes the world rectangle shown; null goes back to following the graph's bounds. */
	public void setWorldRect(Rectangle2D worldRect) {
		this.worldRect = worldRect;
		revalidate();
		repaint();
	}

	/** The part of the world that the visible part of this component shows. */
	public Rectangle2D getVisibleWorldRect() {
		Rectangle v = getVisibleRect();
		Rectangle2D w = getWorldRect();
		return new Rectangle2D.Double(w.getX() + v.x / zoom, w.getY() + v.y / zoom, v.width / zoom, v.height / zoom);
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Rectangle2D w = getWorldRect();
		return new Dimension((int) Math.ceil(w.getWidth() * zoom), (int) Math.ceil(w.getHeight() * zoom));
	}

	@Override
	protected void paintComponent(Graphics g) {
		paintGraph((Graphics2D) g, getWorldRect(), zoom);
	}

	/**
	 * Paints the background, then the graph's world rectangle at the zoom with that rectangle's
	 * top left corner at g's origin; g itself is left as it was.
	 */
	public void paintGraph(Graphics2D g, Rectangle2D world, double zoom) {
		Graphics2D g2 = (Graphics2D) g.create();
		backgroundRenderer.paint(g2);
		g2.addRenderingHints(renderingHints);
		g2.scale(zoom, zoom);
		g2.translate(-world.getX(), -world.getY());
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next())
			paintEdge(g2, c.current());
		for (NodeCursor c = graph.nodes(); c.isValid(); c.next())
			paintNode(g2, c.current());
		g2.dispose();
	}

	private void paintNode(Graphics2D g, Node n) {
		NodeLabelList r = graph.getNodeLabels(n);
		double w = graph.getWidth(n);
		double h = graph.getHeight(n);
		Rectangle2D box = new Rectangle2D.Double(graph.getCenterX(n) - w / 2, graph.getCenterY(n) - h / 2, w, h);
		if (r.getFillColor() != null) {
			g.setColor(r.getFillColor());
			g.fill(box);
		}
		boolean selected = highlighting && graph.isSelected(n);
		if (selected || r.getLineColor() != null) {
			g.setColor(selected ? SELECTION_COLOR : r.getLineColor());
			g.setStroke(new BasicStroke(selected ? 3 : 1));
			g.draw(box);
		}
		paintLabels(g, r, box.getCenterX(), box.getCenterY());
	}

	private void paintEdge(Graphics2D g, Edge e) {
		EdgeLabelList r = graph.getEdgeLabels(e);
		Bend[] bends = graph.getBends(e);
		int n = bends.length + 2;
		double[] x = new double[n];
		double[] y = new double[n];
		for (int i = 0; i < bends.length; i++) {
			x[i + 1] = bends[i].getX();
			y[i + 1] = bends[i].getY();
		}
		setPort(e.source(), graph.getSourceKey(e), x, y, 0);
		setPort(e.target(), graph.getTargetKey(e), x, y, n - 1);
		// an end without a port is moved from the centre to where the path crosses the border
		if (graph.getSourceKey(e).equals(NodeKey.ANY))
			toBorder(e.source(), x, y, 0, 1);
		if (graph.getTargetKey(e).equals(NodeKey.ANY))
			toBorder(e.target(), x, y, n - 1, n - 2);
		Path2D path = new Path2D.Double();
		path.moveTo(x[0], y[0]);
		for (int i = 1; i < n; i++)
			path.lineTo(x[i], y[i]);
		boolean selected = highlighting && graph.isSelected(e);
		g.setColor(selected ? SELECTION_COLOR : r.getLineColor() != null ? r.getLineColor() : Color.BLACK);
		g.setStroke(selected ? new BasicStroke(3) : r.getLineStyle().getStroke());
		g.draw(path);
		g.setStroke(new BasicStroke(1));
		paintArrow(g, r.getTargetArrow(), x[n - 1], y[n - 1], x[n - 2], y[n - 2]);
		paintArrow(g, r.getSourceArrow(), x[0], y[0], x[1], y[1]);
		g.setColor(SELECTION_COLOR);
		for (Bend b : bends)
			if (highlighting && graph.isSelected(b))
				g.fill(new Rectangle2D.Double(b.getX() - 3, b.getY() - 3, 6, 6));
		int m = (n - 1) / 2;
		paintLabels(g, r, (x[m] + x[m + 1]) / 2, (y[m] + y[m + 1]) / 2);
		for (int i = 0; i < r.size(); i++) {
			EdgeLabelCell label = r.get(i);
			if (label.getLabelModel() instanceof EdgeLabelModel && label.getText() != null)
				paintText(g, label.getText(), along(x, y, ((Number) label.getModelParameter()).doubleValue()));
		}
	}

	/** The point at the given fraction of the polyline's length. */
	private static double[] along(double[] x, double[] y, double t) {
		double rest = 0;
		for (int i = 1; i < x.length; i++)
			rest += Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
		rest *= t;
		for (int i = 1; i < x.length; i++) {
			double l = Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
			if (rest <= l && l > 0)
				return new double[] {x[i - 1] + (x[i] - x[i - 1]) * rest / l, y[i - 1] + (y[i] - y[i - 1]) * rest / l};
			rest -= l;
		}
		return new double[] {x[x.length - 1], y[y.length - 1]};
	}

	private void setPort(Node node, NodeKey key, double[] x, double[] y, int i) {
		x[i] = graph.getCenterX(node) + key.getDx();
		y[i] = graph.getCenterY(node) + key.getDy();
	}

	/** Moves point i from the node's centre to the border, towards point j if that lies outside. */
	private void toBorder(Node node, double[] x, double[] y, int i, int j) {
		double dx = x[j] - x[i];
		double dy = y[j] - y[i];
		double s = Math.max(Math.abs(dx) / (graph.getWidth(node) / 2), Math.abs(dy) / (graph.getHeight(node) / 2));
		if (s > 1) {
			x[i] += dx / s;
			y[i] += dy / s;
		}
	}

	/** Draws the arrow with its tip at x,y, pointing away from fromX,fromY. */
	private void paintArrow(Graphics2D g, ArrowStyle style, double x, double y, double fromX, double fromY) {
		if (style == ArrowStyle.NONE || style == null || (x == fromX && y == fromY))
			return;
		Graphics2D a = (Graphics2D) g.create();
		a.translate(x, y);
		a.rotate(Math.atan2(y - fromY, x - fromX));
		Path2D p = new Path2D.Double();
		if (style == ArrowStyle.DIAMOND) {
			p.moveTo(0, 0);
			p.lineTo(-6, -4);
			p.lineTo(-12, 0);
			p.lineTo(-6, 4);
			p.closePath();
		} else {
			p.moveTo(-10, -5);
			p.lineTo(0, 0);
			p.lineTo(-10, 5);
			if (style != ArrowStyle.STANDARD)
				p.closePath();
		}
		if (style == ArrowStyle.WHITE_DELTA) {
			Color c = a.getColor();
			a.setColor(Color.WHITE);
			a.fill(p);
			a.setColor(c);
		} else if (style != ArrowStyle.STANDARD)
			a.fill(p);
		a.draw(p);
		a.dispose();
	}

	/** Paints the labels that no edge label model places, one under the other around x,y. */
	private void paintLabels(Graphics2D g, LabelList<?> labels, double x, double y) {
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.BLACK);
		double top = y - fm.getHeight() * (labels.size() - 1) / 2.0 + (fm.getAscent() - fm.getDescent()) / 2.0;
		for (int i = 0; i < labels.size(); i++) {
			String t = labels.get(i).getText();
			if (t != null && !(labels.get(i).getLabelModel() instanceof EdgeLabelModel))
				g.drawString(t, (float) (x - fm.stringWidth(t) / 2.0), (float) (top + i * fm.getHeight()));
		}
	}

	private static void paintText(Graphics2D g, String t, double[] at) {
		FontMetrics fm = g.getFontMetrics();
		g.drawString(t, (float) (at[0] - fm.stringWidth(t) / 2.0), (float) (at[1] + (fm.getAscent() - fm.getDescent()) / 2.0));
	}
}
