/*
 * Stands in for the graph library's per-node visual record: fill colour, line colour and labels.
 */
package app.table;

import java.awt.Color;

public class NodeLabelList extends LabelList<NodeLabelEntity> {
	private Color fillColor = new Color(255, 204, 0);

	NodeLabelEntity createLabel(String text) {
		return new NodeLabelEntity(text);
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}
}
