/*
 * A data map laid over another one: it reads through to the underlying map, and writes to it only
 * where its filter provider holds, so a run can be confined to part of the graph.
 */
package app.filter;

import app.graph.DataMap;
import app.graph.DataProvider;

class ChainedMap implements DataMap {
	private final DataMap map;
	private final DataProvider filter;

	ChainedMap(DataMap map, DataProvider filter) {
		this.map = map;
		this.filter = filter;
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public void set(Object key, Object value) {
		if (filter.getBool(key)) {
			map.set(key, value);
		}
	}
}
