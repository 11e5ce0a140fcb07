/*
 * Marks every edge, for a routing module whose scope is all edges.
 */
package app.filter;

import app.graph.DataProvider;

class AllEdgesDataProvider implements DataProvider {
	AllEdgesDataProvider(AbstractEdgeRouter module) {
	}

	public Object get(Object edge) {
		return Boolean.TRUE;
	}
}
