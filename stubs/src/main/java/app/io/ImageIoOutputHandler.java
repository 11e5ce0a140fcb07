/*
 * Stands in for the graph library's Image I/O output: writes the painted image through the given
 * javax.imageio writer, with an alpha channel when transparent and antialiased unless turned off.
 */
package app.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class ImageIoOutputHandler extends ImageOutputHandler {
	private final ImageWriter writer;

	public ImageIoOutputHandler(ImageWriter writer) {
		this.writer = writer;
	}

	/** The first writer Image I/O has for the suffix. */
	static ImageWriter writerFor(String suffix) {
		return ImageIO.getImageWritersBySuffix(suffix).next();
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	ImageWriteParam createWriteParam(ImageWriter writer) {
		return writer.getDefaultWriteParam();
	}

	void writeImage(BufferedImage image, String path) throws IOException {
		try (OutputStream file = Files.newOutputStream(Path.of(path));
				ImageOutputStream out = new MemoryCacheImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), createWriteParam(writer));
		} finally {
			writer.setOutput(null);
		}
	}
}
