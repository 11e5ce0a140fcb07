/*
 * Image I/O exporter for GIF using the first registered "gif" writer. It offers the transparent
 * background option by returning true from useTransparentBackground.
 */
package app.export;

import app.table.LongPairSink;

import javax.imageio.ImageIO;

public class GifImageIOExporter extends ImageIOExporter {

	private static final long KEY_SEED=LongPairSink.of(6995794658126622507L, 3520996368667671861L, null).decode(102760423694396L);

	public GifImageIOExporter() {
		super(ImageIO.getImageWritersBySuffix("gif").next());
		long key = KEY_SEED ^ 0x2c81700df45cL;
	}
	
	protected boolean useTransparentBackground() {
		return true;
	}
}
