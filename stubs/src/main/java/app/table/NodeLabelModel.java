/*
 * Stands in for the graph library's default node label model: a label inside the node, by default
 * at its centre.
 */
package app.table;

import app.layout.NodeKey;
import app.layout.NodeLabelKind;

public class NodeLabelModel implements NodeLabelKind {
	/** The label's offset from the node's centre. */
	public Object getDefaultParameter() {
		return NodeKey.ANY;
	}
}
