/*
 * Stands in for the graph library's cursor mechanics: walks a snapshot of a list, so the graph may
 * change while a cursor is in use.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class ListCursor<T> {
	private final List<T> items;
	private int pos;

	ListCursor(Collection<? extends T> items) {
		this.items = new ArrayList<>(items);
	}

	public boolean isValid() {
		return pos < items.size();
	}

	public T current() {
		return items.get(pos);
	}

	/** Moves on to the next element. */
	public void next() {
		pos++;
	}
}
