/*
 * Stand-in for the graph library's converter registry (app.convert): its default converter
 * formats a value with String.valueOf and a null value as empty text.
 */
package app.convert;

public final class Converters {
	private static final Converter DEFAULT = (value, type) -> value == null ? "" : String.valueOf(value);

	private Converters() {
	}

	public static Converter getDefault() {
		return DEFAULT;
	}
}
