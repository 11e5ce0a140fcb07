/*
 * Stands in for the host's error dialog: reports an error on standard error.
 */
package app.util;

public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void report(Throwable t) {
		System.err.println("Error: " + t);
	}
}
