/*
 * Something with a selected state; a group row's selected state is whether it is expanded.
 */
package app.editor;

interface Selectable {
	boolean isSelected();

	void setSelected(boolean selected);
}
