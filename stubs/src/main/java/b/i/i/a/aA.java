/*
 * Stands in for the graph library's routing grid (b.i.i.a.aA): origin and spacing.
 */
package b.i.i.a;

public class aA {
	final double x, y, spacing;

	public aA(double x, double y, double spacing) {
		this.x = x;
		this.y = y;
		this.spacing = spacing;
	}

	public double b() {
		return spacing;
	}
}
