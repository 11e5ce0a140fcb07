/*
 * Stands in for the graph library's JPEG output: an Image I/O output through the JPEG writer whose
 * compression quality (0 to 1) is the one set.
 */
package app.io;

import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

public class JpgOutputHandler extends ImageIoOutputHandler {
	private float quality = 0.75f;

	public JpgOutputHandler() {
		super(writerFor("jpg"));
	}

	public void setQuality(float quality) {
		this.quality = quality;
	}

	ImageWriteParam createWriteParam(ImageWriter writer) {
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		return param;
	}
}
