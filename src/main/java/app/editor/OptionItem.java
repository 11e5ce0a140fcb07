/*
 * One named option: value and value class, attributes (bounds, description, group tag), enabled
 * state and the editor row that shows it. Value and enabled changes are fired as "value" and
 * "enabled" property changes.
 */
package app.editor;

import java.util.HashMap;
import java.util.Map;

public class OptionItem extends OptionModel {
	public static boolean flag = false;
	public static final String GROUP_KEY = "OptionItem.group";

	private final String name;
	Object value;
	private Class valueClass;
	private final Map<String, Object> attributes = new HashMap<>();
	private boolean enabled = true;
	private ValueHandler handler;

	public OptionItem(String name, Object value) {
		this.name = name;
		this.valueClass = value == null ? Object.class : value.getClass();
		setValue(value);
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		firePropertyChange("value", old, value);
	}

	public Class getValueClass() {
		return valueClass;
	}

	public void setValueClass(Class valueClass) {
		this.valueClass = valueClass;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		firePropertyChange("enabled", old, enabled);
	}

	ValueHandler getHandler() {
		return handler;
	}

	void setHandler(ValueHandler handler) {
		this.handler = handler;
	}
}
