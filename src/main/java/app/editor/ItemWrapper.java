/*
 * Presents an OptionGroup as a selectable, always visible and editable group row. Its selected
 * state starts from, and is written back to, a Selectable stored under the group's ATTR_ITEM
 * attribute when one is present; otherwise the state starts as true and lives only here. Asking it
 * for a component throws.
 */
package app.editor;

import javax.swing.JComponent;

/**
 * Adapter that exposes an {@link OptionGroup} as an {@link ItemSource}.
 */
final class ItemWrapper extends BaseItem implements ItemSource {
	private OptionGroup item;
	private boolean selected;
	
	public ItemWrapper(OptionGroup item) {
		this.item = item;

		Object sync = item.getAttribute(OptionGroup.ATTR_ITEM);
		
		if (sync instanceof Selectable) {
			this.selected = ((Selectable)sync).isSelected();
		} else {
			// A group with no Selectable attribute starts as selected.
			this.selected = true;
		}
	}

	public JComponent getComponent() {
		throw new UnsupportedOperationException();
	}
	
	public boolean isSelectable() {
		return true;
	}

	public boolean isReadOnly() {
		return false;
	}
	
	public boolean isVisible() {
		return true;
	}
	
	public String getTitle() {
		return this.item.getTitle();
	}
	
	public Object getAttribute(String attrName) {
		return this.item.getAttribute(attrName);
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;

		// The attribute is read again on each call, so a Selectable added after construction still
		// receives the new state.
		Object sync = item.getAttribute(OptionGroup.ATTR_ITEM);
		
		if (sync instanceof Selectable) {
			((Selectable)sync).setSelected(selected);
		}
	}
}
