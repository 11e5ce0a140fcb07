/*
 * Condition of an OptionDependency: holds while its controlling option has the given value and
 * every condition joined to it with and holds too.
 */
package app.editor;

public class OptionCondition {
	private final OptionItem controller;
	private final Object value;
	private final OptionCondition next;

	OptionCondition(OptionItem controller, Object value, OptionCondition next) {
		this.controller = controller;
		this.value = value;
		this.next = next;
	}

	public OptionCondition and(OptionCondition other) {
		return new OptionCondition(controller, value, next == null ? other : next.and(other));
	}

	boolean holds() {
		return Equality.equal(controller.getValue(), value) && (next == null || next.holds());
	}

	/** Sets the dependent's enabled state now and after every change of a controlling value. */
	void enable(OptionItem dependent) {
		for (OptionCondition c = this; c != null; c = c.next) {
			c.controller.observable.addPropertyChangeListener("value", e -> dependent.setEnabled(holds()));
		}
		dependent.setEnabled(holds());
	}
}
