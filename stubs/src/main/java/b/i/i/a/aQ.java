/*
 * Stands in for the graph library's routing cost settings (b.i.i.a.aQ): the two penalties that the
 * optimization strategy sets; they are kept.
 */
package b.i.i.a;

public class aQ {
	private double p = 3, m = 1;

	public void p(double p) {
		this.p = p;
	}

	public void m(double m) {
		this.m = m;
	}
}
