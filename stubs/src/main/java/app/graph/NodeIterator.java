/*
 * Stands in for the graph library's item iterator used by PackageMenuBuilder: next() returns the
 * current item without moving, advance() moves on.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NodeIterator {
	private final List<Object> items;
	private int pos;

	public NodeIterator(Collection<?> items) {
		this.items = new ArrayList<>(items);
	}

	public boolean hasNext() {
		return pos < items.size();
	}

	public Object next() {
		return items.get(pos);
	}

	public void advance() {
		pos++;
	}
}
