/*
 * Image I/O exporter for BMP using the first writer registered for "bmp". Without such a writer,
 * next() throws NoSuchElementException at construction.
 */
package app.export;

import app.table.LongPairSink;

import javax.imageio.ImageIO;

public class BmpExporter extends ImageIOExporter {

	private static final long KEY_SEED=LongPairSink.of(-5053180542155147128L, -5625880099469325886L, null).decode(18339205330422L);

	public BmpExporter() {
		super(ImageIO.getImageWritersBySuffix("bmp").next());
		long key = KEY_SEED ^ 0x4d41aa790e7dL;
	}
}
