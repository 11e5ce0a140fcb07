/*
 * An option whose value is one of a fixed list of choices (any objects).
 */
package app.editor;

public class ChoiceOption extends OptionItem {
	private final Object[] choices;

	public ChoiceOption(String name, Object[] choices, int index) {
		super(name, choices[index]);
		this.choices = choices;
		// the choices may be of any classes, so no text is parsed into the first one's class
		setValueClass(Object.class);
	}

	public Object[] getChoices() {
		return choices;
	}
}
