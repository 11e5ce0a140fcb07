/*
 * Stands in for the graph library's arrow styles; values() lists them. GraphView draws them.
 */
package app.table;

public enum ArrowStyle {
	NONE, STANDARD, DELTA, WHITE_DELTA, DIAMOND
}
