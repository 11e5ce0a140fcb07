/*
 * Stands in for the graph library's port edge label model: a label at an end of its edge, by
 * default at the source end (place 0 along the path).
 */
package app.layout;

public class PortLabel implements EdgeLabelKind {
	public Object getDefaultParameter() {
		return 0.0;
	}
}
