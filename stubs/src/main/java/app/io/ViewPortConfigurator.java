/*
 * Stands in for the graph library's export viewport: sets an export view's world rectangle, zoom
 * and size. The world rectangle is the graph's bounds (or, clipped to the view, the source view's
 * visible area) grown by the margin on each side. The size is that rectangle times the scaling
 * factor, or the custom width (or height) with the other side following the aspect ratio.
 */
package app.io;

import app.table.GraphView;
import app.table.LabelingGraph;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

public class ViewPortConfigurator {
	public static final int SIZE_USE_ORIGINAL = 0;
	public static final int SIZE_USE_CUSTOM_WIDTH = 1;
	public static final int SIZE_USE_CUSTOM_HEIGHT = 2;
	public static final int CLIP_GRAPH = 0;
	public static final int CLIP_VIEW = 1;

	private LabelingGraph graph;
	private GraphView sourceView;
	private int sizeMode = SIZE_USE_ORIGINAL;
	private int customWidth = 500;
	private int customHeight = 500;
	private int margin = 15;
	private double scalingFactor = 1;
	private int clipType = CLIP_GRAPH;

	/** Configures the view for the graph set, or the view's own graph if none is set. */
	public void configure(GraphView view) {
		Rectangle2D r = clipType == CLIP_VIEW && sourceView != null ? sourceView.getVisibleWorldRect()
				: (graph != null ? graph : view.getGraph()).getBoundingBox();
		Rectangle2D world = new Rectangle2D.Double(r.getX() - margin, r.getY() - margin,
				Math.max(1, r.getWidth() + 2 * margin), Math.max(1, r.getHeight() + 2 * margin));
		double zoom = sizeMode == SIZE_USE_CUSTOM_WIDTH ? customWidth / world.getWidth()
				: sizeMode == SIZE_USE_CUSTOM_HEIGHT ? customHeight / world.getHeight() : scalingFactor;
		Dimension size = new Dimension((int) Math.max(1, Math.round(world.getWidth() * zoom)),
				(int) Math.max(1, Math.round(world.getHeight() * zoom)));
		view.setWorldRect(world);
		view.setZoom(zoom);
		view.setSize(size);
		view.setPreferredSize(size);
	}

	public void setGraph(LabelingGraph graph) {
		this.graph = graph;
	}

	public void setSourceView(GraphView sourceView) {
		this.sourceView = sourceView;
	}

	public int getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(int sizeMode) {
		this.sizeMode = sizeMode;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public void setCustomWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	public int getCustomHeight() {
		return customHeight;
	}

	public void setCustomHeight(int customHeight) {
		this.customHeight = customHeight;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public double getScalingFactor() {
		return scalingFactor;
	}

	public void setScalingFactor(double scalingFactor) {
		this.scalingFactor = scalingFactor;
	}

	public int getClipType() {
		return clipType;
	}

	public void setClipType(int clipType) {
		this.clipType = clipType;
	}
}
