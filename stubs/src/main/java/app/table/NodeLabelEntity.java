/*
 * Stands in for the graph library's node label.
 */
package app.table;

import app.layout.NodeLabelKind;

public class NodeLabelEntity extends GraphLabel<NodeLabelKind> {
	NodeLabelEntity(String text) {
		super(text);
	}
}
