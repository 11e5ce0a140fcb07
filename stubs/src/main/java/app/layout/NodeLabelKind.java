/*
 * Stands in for the graph library's kind of node label model: where a label of that model goes
 * unless told otherwise.
 */
package app.layout;

public interface NodeLabelKind {
	Object getDefaultParameter();
}
