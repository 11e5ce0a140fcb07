/*
 * A set of options with attributes; its title is the "OptionGroup.title" attribute. Adding an
 * option tags it with the title (GROUP_KEY), and a dependency on the group also covers the options
 * added after it.
 */
package app.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionGroup {
	public static final String ATTR_ITEM = "OptionGroup.item";
	static final String TITLE = "OptionGroup.title";

	private final Map<String, Object> attributes = new HashMap<>();
	private final List<OptionItem> items = new ArrayList<>();
	final List<OptionCondition> conditions = new ArrayList<>();

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public String getTitle() {
		Object title = attributes.get(TITLE);
		return title == null ? "" : title.toString();
	}

	public OptionItem addItem(OptionItem item) {
		items.add(item);
		item.setAttribute(OptionItem.GROUP_KEY, getTitle());
		for (OptionCondition condition : conditions) {
			condition.enable(item);
		}
		return item;
	}

	public int size() {
		return items.size();
	}

	public OptionItem getOption(int index) {
		return items.get(index);
	}
}
