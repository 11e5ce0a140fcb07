/*
 * Names of the option attributes the editor reads: the bounds of a value and the description
 * shown for a selected row.
 */
package app.editor;

public interface OptionAttributes {
	String MIN_VALUE = "OptionAttributes.minValue";
	String MAX_VALUE = "OptionAttributes.maxValue";
	String DESCRIPTION = "OptionAttributes.description";
}
