/*
 * Stands in for the graph library's GIF output: an Image I/O output through the GIF writer, always
 * with an alpha channel, so that what the export view's background leaves clear is transparent.
 */
package app.io;

public class GifOutputHandler extends ImageIoOutputHandler {
	public GifOutputHandler() {
		super(writerFor("gif"));
		setTransparent(true);
	}
}
