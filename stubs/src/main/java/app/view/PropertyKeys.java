/*
 * Stands in for the graph library's keys of the edge-group data providers at source and target.
 */
package app.view;

public final class PropertyKeys {
	public static final Object SOURCE_MAP = "PropertyKeys.SOURCE_MAP";
	public static final Object TARGET_MAP = "PropertyKeys.TARGET_MAP";

	private PropertyKeys() {
	}
}
