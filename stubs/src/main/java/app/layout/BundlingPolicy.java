/*
 * Stands in for the graph library's edge bundle descriptor: whether the edges it applies to are
 * bundled.
 */
package app.layout;

public class BundlingPolicy {
	private boolean bundled;

	public boolean isBundled() {
		return bundled;
	}

	public void setBundled(boolean bundled) {
		this.bundled = bundled;
	}
}
