/*
 * A node of the editor's item tree that holds child items.
 */
package app.editor;

import java.util.Iterator;

interface ItemGroup {
	int childCount();

	Iterator children();
}
