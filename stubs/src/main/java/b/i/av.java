/*
 * Stands in for the graph library's port constraint (b.i.av): the side of the node where an edge
 * end must meet it (NORTH 1, SOUTH 2, EAST 4, WEST 8, any side 0) and whether that side is fixed.
 * Constraints of equal side and fixedness are equal.
 */
package b.i;

public final class av {
	private final byte side;
	private final boolean fixed;

	private av(byte side, boolean fixed) {
		this.side = side;
		this.fixed = fixed;
	}

	public static av a(byte side, boolean fixed) {
		return new av(side, fixed);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof av && ((av) o).side == side && ((av) o).fixed == fixed;
	}

	@Override
	public int hashCode() {
		return side * 2 + (fixed ? 1 : 0);
	}

	@Override
	public String toString() {
		return "PortConstraint[" + side + (fixed ? ", fixed]" : "]");
	}
}
