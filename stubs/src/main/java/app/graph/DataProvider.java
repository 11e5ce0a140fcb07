/*
 * Stands in for the graph library's data provider (b.d.z, app.graph.Attribute): a value for each
 * node, edge or other key. The typed getters read the object value: a Boolean for getBool, a Number
 * for getInt and getDouble; anything else gives false or 0.
 */
package app.graph;

public interface DataProvider {
	Object get(Object key);

	default boolean getBool(Object key) {
		return Boolean.TRUE.equals(get(key));
	}

	default int getInt(Object key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	default double getDouble(Object key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}
}
