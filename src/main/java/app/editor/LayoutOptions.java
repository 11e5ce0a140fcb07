/*
 * A module's named options in groups: options added before any section form one untitled group,
 * and each addSection starts a titled one. The get methods read the current values back; the
 * editors showing the model are attached to it.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a module's options into an ordered list of groups plus a map by name, so an editor can
 * walk the groups while the module reads values back by name. Every add method goes through
 * addItem, which appends to the current section. The get methods read whatever value the option
 * holds when they are called.
 */
public class LayoutOptions {
	private final String name;
	private final List<OptionGroup> groups = new ArrayList<>();
	private final Map<String, OptionItem> items = new HashMap<>();
	private final List<ItemEditorPanel> editors = new ArrayList<>();
	/**
	 * The group addItem appends to; null until the first addSection or addItem.
	 */
	private OptionGroup section;

	public LayoutOptions(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addSection(String title) {
		section = new OptionGroup();
		section.setAttribute(OptionGroup.TITLE, title);
		groups.add(section);
	}

	public OptionItem addItem(OptionItem item) {
		if (section == null) {
			section = new OptionGroup();
			groups.add(section);
		}
		// A second option with the same name replaces the map entry but stays in its group, so the
		// editor shows both while get reads only the later one.
		items.put(item.getName(), item);
		return section.addItem(item);
	}

	public OptionItem addBool(String name, boolean value) {
		return addItem(new OptionItem(name, value));
	}

	public OptionItem addInt(String name, int value) {
		return addItem(new IntOptionItem(name, value));
	}

	public OptionItem addInt(String name, int value, int min, int max) {
		return bound(addInt(name, value), min, max);
	}

	public OptionItem addDouble(String name, double value) {
		return addItem(new DoubleOptionItem(name, value));
	}

	public OptionItem addDouble(String name, double value, double min, double max) {
		return bound(addDouble(name, value), min, max);
	}

	/**
	 * The bounds are checked by CellEditor on commit: after addInt("n", 5, 1, 10), typing 12 gives
	 * less(10, 12) true and the edit is refused.
	 */
	private static OptionItem bound(OptionItem item, Object min, Object max) {
		item.setAttribute(OptionAttributes.MIN_VALUE, min);
		item.setAttribute(OptionAttributes.MAX_VALUE, max);
		return item;
	}

	public ChoiceOption addEnum(String name, Object[] values, int defaultIndex) {
		return (ChoiceOption)addItem(new ChoiceOption(name, values, defaultIndex));
	}

	public OptionItem addString(String name, String value) {
		return addItem(new StringOptionItem(name, value));
	}

	public OptionItem getItem(String name) {
		return items.get(name);
	}

	public Object get(String name) {
		OptionItem item = items.get(name);
		return item == null ? null : item.getValue();
	}

	public boolean getBool(String name) {
		return Boolean.TRUE.equals(get(name));
	}

	public int getInt(String name) {
		// A missing name makes get return null, so this cast throws a NullPointerException;
		// getDouble behaves the same way.
		return ((Number)get(name)).intValue();
	}

	public double getDouble(String name) {
		return ((Number)get(name)).doubleValue();
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public int getEnum(String name) {
		ChoiceOption item = (ChoiceOption)items.get(name);
		// The result is the position of the current value among the choices, compared with equals.
		// For example, choices {"a", "b"} with the value "b" give 1, and a value that is not among
		// the choices gives -1.
		return Arrays.asList(item.getChoices()).indexOf(item.getValue());
	}

	/**
	 * Counts groups, not options.
	 */
	public int size() {
		return groups.size();
	}

	public OptionGroup getGroup(int index) {
		return groups.get(index);
	}

	void attach(ItemEditorPanel editor) {
		editors.add(editor);
	}

	void remove(ItemEditorPanel editor) {
		editors.remove(editor);
	}
}
