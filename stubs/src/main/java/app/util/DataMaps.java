/*
 * Stands in for the graph library's data map factory (b.h.Q): maps over a java.util.Map and over a
 * boolean array indexed by node or edge index.
 */
package app.util;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;

import java.util.Map;

public final class DataMaps {
	private DataMaps() {
	}

	/** A data map reading and writing the given map; setting null removes the key. */
	public static DataMap fromMap(Map<Object, Object> map) {
		return new DataMap() {
			public Object get(Object key) {
				return map.get(key);
			}

			public void set(Object key, Object value) {
				if (value == null)
					map.remove(key);
				else
					map.put(key, value);
			}
		};
	}

	/** A boolean map for nodes or edges, stored at their index in the array. */
	public static DataMap fromBooleans(boolean[] values) {
		return new DataMap() {
			public Object get(Object key) {
				return values[index(key)];
			}

			public void set(Object key, Object value) {
				values[index(key)] = Boolean.TRUE.equals(value);
			}
		};
	}

	private static int index(Object nodeOrEdge) {
		return nodeOrEdge instanceof Node ? ((Node) nodeOrEdge).index() : ((Edge) nodeOrEdge).index();
	}
}
