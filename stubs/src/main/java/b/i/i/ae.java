/*
 * Stands in for the graph library's channel routing settings (b.i.i.ae): the key of the provider
 * marking the edges to route, the minimal distance of routes from nodes, and the grid.
 */
package b.i.i;

public class ae {
	Object key = ah.g;
	double distance = 10;
	boolean grid;
	double spacing = 10;

	public void a(Object key) {
		this.key = key;
	}

	public void a(double distance) {
		this.distance = distance;
	}

	public void a(boolean grid) {
		this.grid = grid;
	}

	public void b(double spacing) {
		this.spacing = spacing;
	}
}
