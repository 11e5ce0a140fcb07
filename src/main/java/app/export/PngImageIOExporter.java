/*
 * Image I/O exporter for PNG using the first registered "png" writer. It offers the transparent
 * background option because PNG is given a transparency-capable setting here.
 */
package app.export;

import app.table.LongPairSink;

import javax.imageio.ImageIO;

public class PngImageIOExporter extends ImageIOExporter {

	private static final long KEY_SEED=LongPairSink.of(-8042487757263357333L, 7664581945274146244L, null).decode(192689175578544L);

	public PngImageIOExporter() {
		super(ImageIO.getImageWritersBySuffix("png").next());
		long key = KEY_SEED ^ 0x2dc60157b7caL;
	}
	
	protected boolean useTransparentBackground() {
		return true;
	}
}
