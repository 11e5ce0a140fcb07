/*
 * Stands in for the graph library's edge label.
 */
package app.table;

import app.layout.EdgeLabelKind;

public class EdgeLabelCell extends GraphLabel<EdgeLabelKind> {
	EdgeLabelCell(String text) {
		super(text);
	}
}
