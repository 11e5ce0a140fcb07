/*
 * Stands in for the graph library's data map (b.d.m, NodeValues, SelectionMap): a data provider
 * whose values can be set. Setting null removes a value.
 */
package app.graph;

public interface DataMap extends DataProvider {
	void set(Object key, Object value);

	default void setBool(Object key, boolean value) {
		set(key, value);
	}

	default void setInt(Object key, int value) {
		set(key, value);
	}

	default void setDouble(Object key, double value) {
		set(key, value);
	}
}
