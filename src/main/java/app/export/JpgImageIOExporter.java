/*
 * Image I/O exporter for JPEG using the first writer registered for "jpg". Without one, next()
 * throws NoSuchElementException at construction.
 */
package app.export;

import app.table.LongPairSink;

import javax.imageio.ImageIO;

public class JpgImageIOExporter extends ImageIOExporter {

	private static final long KEY_SEED=LongPairSink.of(-5417457320816717652L, 7945313915111973850L, null).decode(198250246677487L);

	public JpgImageIOExporter() {
		super(ImageIO.getImageWritersBySuffix("jpg").next());
		long key = KEY_SEED ^ 0x7fe53fcb1007L;
	}
}
