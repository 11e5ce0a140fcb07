/*
 * Stands in for the graph library's port constraint keys (b.i.ap): d is the key of the provider of
 * the constraints at the edges' sources, c_2 at their targets.
 */
package b.i;

public final class ap {
	public static final Object d = "PortConstraint.SOURCE_KEY";
	public static final Object c_2 = "PortConstraint.TARGET_KEY";

	private ap() {
	}
}
