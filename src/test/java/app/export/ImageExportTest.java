/*
 * Exports a two-node graph to PNG, BMP, JPEG and GIF through several exporter classes, then checks
 * each written file's format, size and sampled pixels. setUp builds a 400 × 300 view with a yellow
 * background renderer. export applies named options given in pairs, points the exporter at a temp
 * file and runs it through ModuleRunner. read confirms the format name and the dimensions. The
 * graph spans 240 × 140 units, and the default output of 270 × 170 adds 15 on every side. Pixel
 * 35,35 then falls inside red node a, and 2,2 falls on background.
 */
package app.export;

import static org.junit.jupiter.api.Assertions.*;

import app.filter.ModuleRunner;
import app.graph.Node;
import app.io.ImageIoOutputHandler;
import app.table.DefaultBackgroundRenderer;
import app.table.GraphView;
import app.table.LabelingGraph;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExportTest {
	private static final Color BACKGROUND = new Color(255, 255, 0);

	@TempDir
	Path dir;
	LabelingGraph graph;
	GraphView view;
	Node a;

	/** Nodes a (red, unlabelled) at 50,50 and b at 250,150, both 40 × 40: bounds 30,30 to 270,170. */
	@BeforeEach
	void setUp() {
		graph = new LabelingGraph();
		view = new GraphView(graph);
		view.setSize(400, 300);
		DefaultBackgroundRenderer background = new DefaultBackgroundRenderer(view);
		background.setColor(BACKGROUND);
		view.setBackgroundRenderer(background);
		a = graph.createNode();
		Node b = graph.createNode();
		graph.setSize(a, 40, 40);
		graph.setSize(b, 40, 40);
		graph.setCenter(a, 50, 50);
		graph.setCenter(b, 250, 150);
		graph.getNodeLabels(a).setFillColor(Color.RED);
		graph.getNodeLabels(b).setText("b");
		graph.createEdge(a, b);
	}

	/**
	 * Options come as name/value pairs: even indices are option names, the following entry is the
	 * value.
	 */
	private File export(SelectionExporter exporter, String name, Object... options) throws Exception {
		for (int i = 0; i < options.length; i += 2)
			exporter.getOptions().getItem((String) options[i]).setValue(options[i + 1]);
		File file = dir.resolve(name).toFile();
		exporter.setSourceUrl(file.toURI().toURL());
		new ModuleRunner(view).run(exporter);
		return file;
	}

	private static BufferedImage read(File file, String format, int width, int height) throws Exception {
		// The stream is opened only to ask the first registered reader for its format name; it is
		// closed before ImageIO.read opens the file again. next() throws if no reader recognises
		// the file.
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			assertEquals(format, reader.getFormatName().toLowerCase());
		}
		BufferedImage image = ImageIO.read(file);
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		return image;
	}

	private static void assertColor(Color expected, BufferedImage image, int x, int y, int tolerance) {
		// The second argument keeps the alpha byte, which must be 255; each colour channel may
		// differ by at most tolerance.
		Color c = new Color(image.getRGB(x, y), true);
		assertTrue(Math.abs(c.getRed() - expected.getRed()) <= tolerance && Math.abs(c.getGreen() - expected.getGreen()) <= tolerance
				&& Math.abs(c.getBlue() - expected.getBlue()) <= tolerance && c.getAlpha() == 255, c + " at " + x + "," + y);
	}

	private static int alpha(BufferedImage image, int x, int y) {
		// The unsigned shift moves the top byte of the ARGB int down, giving alpha as 0 to 255.
		return image.getRGB(x, y) >>> 24;
	}

	@Test
	void pngWithTransparentBackground() throws Exception {
		BufferedImage image = read(export(new PngImageIOExporter(), "g.png", "TRANSPARENT_BACKGROUND", true), "png", 270, 170);
		assertColor(Color.RED, image, 35, 35, 0);
		// The transparency option leaves the area outside the nodes with alpha 0 instead of the
		// yellow background.
		assertEquals(0, alpha(image, 2, 2));
	}

	@Test
	void bmpOnTheEditorBackground() throws Exception {
		BufferedImage image = read(export(new BmpExporter(), "g.bmp"), "bmp", 270, 170);
		assertColor(Color.RED, image, 35, 35, 0);
		assertColor(BACKGROUND, image, 2, 2, 0);
	}

	@Test
	void jpgThroughImageIO() throws Exception {
		BufferedImage image = read(export(new JpgImageIOExporter(), "g.jpg"), "jpeg", 270, 170);
		// JPEG is lossy, so colours are compared with a tolerance of 20 per channel.
		assertColor(Color.RED, image, 35, 35, 20);
		assertColor(BACKGROUND, image, 2, 2, 20);
	}

	@Test
	void gifThroughImageIOOpaqueUnlessTransparent() throws Exception {
		BufferedImage image = read(export(new GifImageIOExporter(), "g.gif"), "gif", 270, 170);
		assertColor(Color.RED, image, 35, 35, 0);
		assertColor(BACKGROUND, image, 2, 2, 0);
		image = read(export(new GifImageIOExporter(), "t.gif", "TRANSPARENT_BACKGROUND", true), "gif", 270, 170);
		assertEquals(0, alpha(image, 2, 2));
	}

	@Test
	void gifExporterTransparentOrOnAnyBackground() throws Exception {
		BufferedImage image = read(export(new GifExporter(), "g.gif"), "gif", 270, 170);
		assertColor(BACKGROUND, image, 2, 2, 0);
		image = read(export(new GifExporter(), "t.gif", "TRANSPARENT_BACKGROUND", true), "gif", 270, 170);
		assertColor(Color.RED, image, 35, 35, 0);
		assertEquals(0, alpha(image, 2, 2));
		// a background that cannot be lent: the export view's own clear one is used
		view.setBackgroundRenderer(g -> {});
		assertEquals(0, alpha(read(export(new GifExporter(), "o.gif"), "gif", 270, 170), 2, 2));
	}

	@Test
	void jpgExporterQualityReachesTheWriter() throws Exception {
		File low = export(new JpgExporter(), "low.jpg", "QUALITY", 1);
		File high = export(new JpgExporter(), "high.jpg", "QUALITY", 100);
		assertColor(Color.RED, read(high, "jpeg", 270, 170), 35, 35, 8);
		// Quality 1 must give less than half the file size of quality 100, which shows the option
		// reaches the image writer.
		assertTrue(low.length() * 2 < high.length(), low.length() + " vs " + high.length());
	}

	@Test
	void sizeModesMarginAndScaling() throws Exception {
		// Width 540 doubles the 270-pixel default, so the height doubles too, to 340; height 85
		// halves it, giving 135 × 85.
		read(export(new PngImageIOExporter(), "w.png", "SIZE", "USE_CUSTOM_WIDTH", "CUSTOM_WIDTH", 540), "png", 540, 340);
		read(export(new PngImageIOExporter(), "h.png", "SIZE", "USE_CUSTOM_HEIGHT", "CUSTOM_HEIGHT", 85), "png", 135, 85);
		BufferedImage image = read(export(new PngImageIOExporter(), "s.png", "SCALING_FACTOR", 2.0), "png", 540, 340);
		// At scale 2, node a covers 30 to 110 on both axes, so 70,70 is red and 25,25 is still
		// background.
		assertColor(Color.RED, image, 70, 70, 0);
		assertColor(BACKGROUND, image, 25, 25, 0);
		image = read(export(new PngImageIOExporter(), "m.png", "MARGIN", 0), "png", 240, 140);
		// With margin 0 the image is the bare 240 × 140 bounds, and node a starts at the very
		// first pixel.
		assertColor(Color.RED, image, 1, 1, 0);
	}

	@Test
	void clipToTheEditorsVisibleArea() throws Exception {
		view.setZoom(2);
		// At zoom 2, the 400 × 300 view shows 200 × 150 graph units, which is the size expected of
		// the clipped export.
		BufferedImage image = read(export(new PngImageIOExporter(), "v.png", "CLIP_REGION", "CLIP_VIEW", "MARGIN", 0), "png", 200, 150);
		assertColor(Color.RED, image, 50, 50, 0);
	}

	@Test
	void selectionPaintedOnlyWhenChosen() throws Exception {
		graph.setSelected(a, true);
		BufferedImage plain = read(export(new PngImageIOExporter(), "p.png", "ANTIALIASING", false), "png", 270, 170);
		BufferedImage selected = read(export(new PngImageIOExporter(), "s.png", "ANTIALIASING", false, "SELECTION_PAINTING", true), "png", 270, 170);
		// Pixel 16,35 lies one pixel inside node a's left edge at x 15; antialiasing is off, so
		// colours are compared exactly.
		assertColor(Color.RED, plain, 16, 35, 0);
		assertColor(new Color(255, 0, 160), selected, 16, 35, 0);
	}

	@Test
	void tilesCoverTheImageWithAnHtmlTable() throws Exception {
		export(new PngImageIOExporter(), "g.png", "TILING_ACTIVE", true, "TILE_COLUMN_COUNT", 3, "GENERATE_HTML_TABLE", true);
		int width = 0, height = 0;
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 3; c++) {
				// Tiles are named base_row_column. Summing widths along row 0 and heights down
				// column 0 must give back the full 270 × 170.
				BufferedImage tile = ImageIO.read(dir.resolve("g_" + r + "_" + c + ".png").toFile());
				width += r == 0 ? tile.getWidth() : 0;
				height += c == 0 ? tile.getHeight() : 0;
			}
		assertEquals(270, width);
		assertEquals(170, height);
		assertColor(Color.RED, ImageIO.read(dir.resolve("g_0_0.png").toFile()), 35, 35, 0);
		// If the tiles split evenly into 90 × 85, then 89,84 is the last pixel of the bottom-right
		// tile.
		assertColor(BACKGROUND, ImageIO.read(dir.resolve("g_1_2.png").toFile()), 89, 84, 0);
		// With tiling active, only the tiles are written, never the whole image under the base
		// name.
		assertFalse(Files.exists(dir.resolve("g.png")));
		String html = Files.readString(dir.resolve("g.html"));
		// The HTML table has one row per tile row and one img tag per tile.
		assertEquals(2, html.split("<tr>").length - 1);
		assertEquals(6, html.split("<img src=\"g_\\d_\\d.png\">").length - 1);
	}

	@Test
	void editorViewAndHandlerRestoredAfterExport() throws Exception {
		PngImageIOExporter exporter = new PngImageIOExporter();
		Object handler = exporter.getIoHandler();
		export(exporter, "g.png", "TILING_ACTIVE", true);
		// Tiling may swap the exporter's IO handler during the run, but the original must be back
		// afterwards.
		assertSame(handler, exporter.getIoHandler());
		assertTrue(handler instanceof ImageIoOutputHandler);
		assertSame(view, graph.getCurrentView());
		graph.removeView(view);
		assertNull(graph.getCurrentView(), "the export view is gone");
		BufferedImage image = new BufferedImage(500, 400, BufferedImage.TYPE_INT_ARGB);
		// The background renderer again paints the editor view's 400 × 300 area: 399,299 is yellow
		// and 400,300 is left untouched.
		view.getBackgroundRenderer().paint(image.createGraphics());
		assertColor(BACKGROUND, image, 399, 299, 0);
		assertEquals(0, alpha(image, 400, 300), "the background paints the editor's view again");
	}
}
