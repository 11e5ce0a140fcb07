/*
 * Stands in for the graph library's edge layout descriptor (b.i.i.a.i): the monotonic restriction
 * (0 none, 1 horizontal, 2 vertical, 3 both), the minimal edge-to-edge and node corner distances,
 * the minimal first and last segment lengths, and the cost settings.
 */
package b.i.i.a;

public class i {
	byte monotonic;
	double edgeDistance = 3, cornerDistance = 5, first = 5, last = 5;
	private final aQ costs = new aQ();

	public byte d() {
		return monotonic;
	}

	public void a(byte monotonic) {
		this.monotonic = monotonic;
	}

	public double f() {
		return edgeDistance;
	}

	public void a(double edgeDistance) {
		this.edgeDistance = edgeDistance;
	}

	public double g() {
		return cornerDistance;
	}

	public void c(double cornerDistance) {
		this.cornerDistance = cornerDistance;
	}

	public double c() {
		return first;
	}

	public void b(double first) {
		this.first = first;
	}

	public double a() {
		return last;
	}

	public void d(double last) {
		this.last = last;
	}

	public aQ e() {
		return costs;
	}
}
