/*
 * A floating point option; its lower bound is the shared OptionAttributes.MIN_VALUE attribute.
 */
package app.editor;

public class DoubleOptionItem extends OptionItem {
	public static final String ATTRIBUTE_MIN_VALUE = OptionAttributes.MIN_VALUE;

	DoubleOptionItem(String name, double value) {
		super(name, value);
	}
}
