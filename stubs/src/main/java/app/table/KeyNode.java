/*
 * Stands in for the graph library's string-hiding helper: a plain stand-in that decodes nothing;
 * absorb returns its argument.
 */
package app.table;

public final class KeyNode {
	public static KeyNode createPinned(long first, long second, KeyNode next) {
		return new KeyNode();
	}

	public long absorb(long value) {
		return value;
	}
}
