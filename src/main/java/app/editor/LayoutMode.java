/*
 * Where the editor panel puts the description pane beside its table; NONE leaves it out.
 */
package app.editor;

enum LayoutMode {
	NONE, TOP, BOTTOM, LEFT, RIGHT
}
