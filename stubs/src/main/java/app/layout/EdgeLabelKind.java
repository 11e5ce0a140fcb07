/*
 * Stands in for the graph library's kind of edge label model: where a label of that model goes
 * unless told otherwise.
 */
package app.layout;

public interface EdgeLabelKind {
	Object getDefaultParameter();
}
