/*
 * Null-safe equality of two values.
 */
package app.editor;

final class Equality {
	private Equality() {
	}

	static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
