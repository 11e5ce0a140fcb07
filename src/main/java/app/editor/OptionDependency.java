/*
 * Enables options of a LayoutOptions only while other options hold given values; the enabled
 * states follow every change of a controlling value.
 */
package app.editor;

/**
 * Turns value conditions into enabled states. Each condition registers "value" listeners on its
 * controllers and sets the dependent at once. Names are looked up in the LayoutOptions when the
 * call is made, so those options must already be added.
 */
public class OptionDependency {
	private final LayoutOptions options;

	public OptionDependency(LayoutOptions options) {
		this.options = options;
	}

	public OptionCondition createValueCondition(OptionItem controller, Object value) {
		return new OptionCondition(controller, value, null);
	}

	public OptionCondition createValueCondition(String controllerName, Object value) {
		return createValueCondition(options.getItem(controllerName), value);
	}

	public void enableOnCondition(OptionCondition condition, OptionItem dependent) {
		condition.enable(dependent);
	}

	public void enableOnValue(OptionItem controller, Object value, OptionItem dependent) {
		enableOnCondition(createValueCondition(controller, value), dependent);
	}

	public void enableOnValue(String controllerName, Object value, String dependentName) {
		enableOnValue(options.getItem(controllerName), value, options.getItem(dependentName));
	}

	public void enableOnValue(String controllerName, Object value, OptionGroup dependents) {
		OptionCondition condition = createValueCondition(controllerName, value);
		// Keeping the condition in the group lets OptionGroup.addItem enable options added later;
		// the loop covers the ones present now.
		dependents.conditions.add(condition);
		for (int i = 0; i < dependents.size(); i++) {
			condition.enable(dependents.getOption(i));
		}
	}
}
