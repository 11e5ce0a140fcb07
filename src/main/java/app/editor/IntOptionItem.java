/*
 * An integer option; its lower bound is the shared OptionAttributes.MIN_VALUE attribute.
 */
package app.editor;

public class IntOptionItem extends OptionItem {
	public static final String ATTRIBUTE_MIN_VALUE = OptionAttributes.MIN_VALUE;

	IntOptionItem(String name, int value) {
		super(name, value);
	}
}
