/*
 * Stands in for the graph library's edge bend: a point an edge passes through.
 */
package app.layout;

public class Bend {
	private double x;
	private double y;

	Bend(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
