/*
 * Stands in for the graph library's default edge label model: a label on the edge's path, by
 * default halfway along it.
 */
package app.table;

import app.layout.EdgeLabelKind;

public class EdgeLabelModel implements EdgeLabelKind {
	/** The label's place along the edge's path, from 0 at the source to 1 at the target. */
	public Object getDefaultParameter() {
		return 0.5;
	}
}
