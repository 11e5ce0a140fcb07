/*
 * Stand-in for the graph library's value converter interface (app.convert): turns a value of a
 * given type into its text.
 */
package app.convert;

public interface Converter {
	String format(Object value, Class type);
}
