/*
 * Stands in for the graph library's visual record of a node or edge: its line colour and its labels.
 * getText and setText read and write the first label, creating it when there is none.
 */
package app.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public abstract class LabelList<L extends GraphLabel<?>> {
	private final List<L> labels = new ArrayList<>();
	private Color lineColor = Color.BLACK;

	abstract L createLabel(String text);

	public int size() {
		return labels.size();
	}

	public L get(int i) {
		return labels.get(i);
	}

	public L addLabel(String text) {
		L label = createLabel(text);
		labels.add(label);
		return label;
	}

	/** The first label's text, or null without labels. */
	public String getText() {
		return labels.isEmpty() ? null : labels.get(0).getText();
	}

	public void setText(String text) {
		if (labels.isEmpty())
			addLabel(text);
		else
			labels.get(0).setText(text);
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
}
