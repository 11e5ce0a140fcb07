/*
 * Stands in for the graph library's logger: prints a message on standard error unless its level is
 * below the threshold.
 */
package app.util;

public final class Logger {
	public static int threshold = 10;

	private Logger() {
	}

	public static void log(int level, String message) {
		if (level >= threshold)
			System.err.println(message);
	}
}
