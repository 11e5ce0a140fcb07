/*
 * Stands in for the graph library's port key: where an edge meets its node, as the offset from the
 * node's centre. ANY is the centre, meaning no particular port.
 */
package app.layout;

public final class NodeKey {
	public static final NodeKey ANY = new NodeKey(0, 0);

	private final double dx;
	private final double dy;

	public NodeKey(double dx, double dy) {
		// adding 0.0 turns -0.0 into 0.0, so equal keys have equal hash codes
		this.dx = dx + 0.0;
		this.dy = dy + 0.0;
	}

	public double getDx() {
		return dx;
	}

	public double getDy() {
		return dy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NodeKey && ((NodeKey) o).dx == dx && ((NodeKey) o).dy == dy;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(dx) * 31 + Double.hashCode(dy);
	}
}
