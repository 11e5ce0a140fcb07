/*
 * Stands in for the graph library's string-hiding helper: a plain stand-in that decodes nothing;
 * decode returns its argument.
 */
package app.table;

public final class LongPairSink {
	public static LongPairSink of(long first, long second, LongPairSink next) {
		return new LongPairSink();
	}

	public long decode(long value) {
		return value;
	}
}
