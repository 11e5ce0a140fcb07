/*
 * Stands in for the graph library's settings record that a layouter hands out (toSettings,
 * getTreeSettings): it keeps the mode byte the modules set.
 */
package app.layout;

public class TreeSettings {
	private byte mode;

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}
}
