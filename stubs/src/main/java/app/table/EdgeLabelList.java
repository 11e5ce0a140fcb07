/*
 * Stands in for the graph library's per-edge visual record: line colour, line style, arrows at
 * both ends and labels.
 */
package app.table;

public class EdgeLabelList extends LabelList<EdgeLabelCell> {
	private LineStyle lineStyle = LineStyle.LINE;
	private ArrowStyle sourceArrow = ArrowStyle.NONE;
	private ArrowStyle targetArrow = ArrowStyle.STANDARD;

	EdgeLabelCell createLabel(String text) {
		return new EdgeLabelCell(text);
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	public ArrowStyle getSourceArrow() {
		return sourceArrow;
	}

	public void setSourceArrow(ArrowStyle sourceArrow) {
		this.sourceArrow = sourceArrow;
	}

	public ArrowStyle getTargetArrow() {
		return targetArrow;
	}

	public void setTargetArrow(ArrowStyle targetArrow) {
		this.targetArrow = targetArrow;
	}
}
