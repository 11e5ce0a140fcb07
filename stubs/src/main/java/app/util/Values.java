/*
 * Stands in for the graph library's value helpers: a pair that equals every pair of equal parts.
 */
package app.util;

import java.util.Arrays;

public final class Values {
	private Values() {
	}

	public static Object pair(Object first, Object second) {
		return Arrays.asList(first, second);
	}
}
