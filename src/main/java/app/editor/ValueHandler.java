/*
 * The table row of one option. It follows the option's value and enabled changes through weak
 * listeners and redraws its row.
 */
package app.editor;

import java.beans.PropertyChangeEvent;

final class ValueHandler extends BaseItem {
	private final OptionItem option;

	private ValueHandler(OptionItem option) {
		this.option = option;
		for (String property : new String[] {"value", "enabled"}) {
			new WeakPropertyListener(property, option) {
				void onPropertyChange(OptionModel provider, PropertyChangeEvent e) {
					ItemTableModel model = tableModel();
					if (model != null) {
						model.refresh(ValueHandler.this);
					}
				}
			};
		}
	}

	static ValueHandler forOption(OptionItem option) {
		return new ValueHandler(option);
	}

	OptionItem getOption() {
		return option;
	}
}
