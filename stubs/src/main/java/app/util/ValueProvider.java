/*
 * Stands in for the graph library's base of computed data providers: a subclass answers get or
 * getBool from its own logic; a value it does not compute is null.
 */
package app.util;

import app.graph.DataProvider;

public abstract class ValueProvider implements DataProvider {
	public Object get(Object key) {
		return null;
	}
}
