/*
 * A group row of the editor: its title, attributes (e.g. the description) and expanded state.
 */
package app.editor;

interface ItemSource extends Selectable {
	String getTitle();

	Object getAttribute(String name);
}
