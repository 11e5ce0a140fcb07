/*
 * Node of the editor's item tree: the panel is the root, group rows and option rows are its
 * descendants. It holds its children, knows its owner and carries the row's visible state.
 */
package app.editor;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.UIManager;

class BaseItem implements ItemGroup, Element {
	final List<BaseItem> items = new ArrayList<>();
	private BaseItem owner;
	private boolean visible = true;

	public BaseItem getOwner() {
		return owner;
	}

	public int childCount() {
		return items.size();
	}

	// a copy, so that children can be removed while iterating
	public Iterator children() {
		return new ArrayList<>(items).iterator();
	}

	void addItem(BaseItem item) {
		items.add(item);
		item.owner = this;
	}

	void removeItem(Element item) {
		if (items.remove(item)) {
			((BaseItem)item).owner = null;
		}
	}

	void clearItems() {
		items.forEach(item -> item.owner = null);
		items.clear();
	}

	public boolean isVisible() {
		return visible;
	}

	/** The table model of the panel at the root of this item's tree, or null. */
	ItemTableModel tableModel() {
		BaseItem root = this;
		while (root.owner != null) {
			root = root.owner;
		}
		return root instanceof ItemEditorPanel ? ItemEditorPanel.getTableModel((ItemEditorPanel)root) : null;
	}

	void applyEnabled(boolean flag, BaseItem item) {
		walk(item, i -> {
			if (i instanceof ValueHandler) {
				((ValueHandler)i).getOption().setEnabled(flag);
			}
		});
	}

	void applyVisible(boolean flag, BaseItem item) {
		walk(item, i -> i.visible = flag);
		ItemTableModel model = item.tableModel();
		if (model != null) {
			model.fireTableDataChanged();
		}
	}

	private static void walk(BaseItem item, Consumer<BaseItem> action) {
		action.accept(item);
		item.items.forEach(child -> walk(child, action));
	}

	/** Passes the changes of one UI default to the listener. */
	void addDefaultsListener(String key, PropertyChangeListener listener) {
		UIManager.getDefaults().addPropertyChangeListener(e -> {
			if (key.equals(e.getPropertyName())) {
				listener.propertyChange(e);
			}
		});
	}
}
