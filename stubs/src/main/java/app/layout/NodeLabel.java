/*
 * Stands in for the graph library's free node label model: a label anywhere around its node, its
 * parameter the offset from the node's centre, by default none.
 */
package app.layout;

public class NodeLabel implements NodeLabelKind {
	public Object getDefaultParameter() {
		return NodeKey.ANY;
	}
}
