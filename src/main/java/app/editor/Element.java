/*
 * A node of the editor's item tree that knows the item holding it.
 */
package app.editor;

interface Element {
	BaseItem getOwner();
}
