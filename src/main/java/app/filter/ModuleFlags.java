/*
 * Module-wide switches. compatMode stays false.
 */
package app.filter;

public final class ModuleFlags {
	public static boolean compatMode;

	private ModuleFlags() {
	}
}
