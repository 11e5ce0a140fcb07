/*
 * The program's start: a window with the graph view in a scroll pane and a menu bar with one menu
 * per module package, whose items run their modules through a ModuleRunner on the view's graph.
 * An optional argument is a graph file (.gml or .graphml) that is opened at start through the
 * matching input module.
 */
package app;

import app.export.AbstractGraphExporter;
import app.export.BmpExporter;
import app.export.GifExporter;
import app.export.GifImageIOExporter;
import app.export.GmlInputExporter;
import app.export.GmlOutputExporter;
import app.export.GraphMLInputExporter;
import app.export.GraphMLOutputExporter;
import app.export.JpgExporter;
import app.export.JpgImageIOExporter;
import app.export.PngImageIOExporter;
import app.filter.AbstractEdgeRouter;
import app.filter.EdgeGroupsTool;
import app.filter.EdgeStyleSelector;
import app.filter.FamilyTreeModule;
import app.filter.GripLayout;
import app.filter.ChannelEdgeRouter;
import app.filter.BalloonLayoutProvider;
import app.filter.LayoutEvent;
import app.filter.LayoutListener;
import app.filter.ModuleRunner;
import app.filter.OrganicLayouter;
import app.filter.PackageModel;
import app.filter.PortConstraintsStage;
import app.filter.RandomLayout;
import app.filter.ShuffleLayout;
import app.filter.TransformOptionHandler;
import app.filter.ParallelEdgesStage;
import app.filter.PolylineEdgeRouterStage;
import app.filter.RadialLayouter;
import app.table.GraphView;
import app.table.LabelingGraph;
import app.util.ErrorReporter;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class Main {
	private Main() {
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				open(args.length > 0 ? args[0] : null);
			}
		});
	}

	private static void open(String path) {
		GraphView view = new GraphView(new LabelingGraph());
		ModuleRunner runner = new ModuleRunner(view);
		JMenuBar menuBar = new JMenuBar();
		for (PackageModel modulePackage : createPackages(view)) {
			menuBar.add(modulePackage.createMenu(runner));
		}
		if (path != null) {
			try {
				runner.run(createInputModule(path));
			} catch (MalformedURLException e) {
				ErrorReporter.report(e);
			}
		}
		JFrame frame = new JFrame("Program");
		frame.setJMenuBar(menuBar);
		frame.add(new JScrollPane(view));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(900, 700);
		frame.setVisible(true);
	}

	/**
	 * The module packages of the menu bar, each module registered under the name its item shows.
	 */
	static List<PackageModel> createPackages(final GraphView view) {
		LayoutListener repaint = new LayoutListener() {
			public void layoutChanged(LayoutEvent evt) {
				view.repaint();
			}
		};
		PackageModel file = new PackageModel("File");
		file.addModule(new GmlInputExporter());
		file.addModule(new GraphMLInputExporter());
		file.addModule(new GmlOutputExporter());
		file.addModule(new GraphMLOutputExporter());

		PackageModel export = new PackageModel("Export");
		export.addModule("PNG", new PngImageIOExporter());
		export.addModule("BMP", new BmpExporter());
		export.addModule("JPG", new JpgImageIOExporter());
		export.addModule("GIF", new GifImageIOExporter());
		export.addModule(new GifExporter());
		export.addModule(new JpgExporter());

		PackageModel tools = new PackageModel("Tools");
		add(tools, new EdgeGroupsTool(), repaint);
		add(tools, new PortConstraintsStage(), repaint);
		add(tools, new TransformOptionHandler(), repaint);
		add(tools, new EdgeStyleSelector(), repaint);

		PackageModel layout = new PackageModel("Layout");
		add(layout, new RandomLayout(), repaint);
		add(layout, new ShuffleLayout(), repaint);
		add(layout, new GripLayout(), repaint);
		add(layout, new FamilyTreeModule(), repaint);
		add(layout, new BalloonLayoutProvider(), repaint);
		add(layout, new RadialLayouter(), repaint);

		PackageModel routing = new PackageModel("Routing");
		add(routing, new ChannelEdgeRouter(), repaint);
		add(routing, new PolylineEdgeRouterStage(), repaint);
		add(routing, new ParallelEdgesStage(), repaint);
		add(routing, new OrganicLayouter(), repaint);

		return List.of(file, export, tools, layout, routing);
	}

	/**
	 * Registers a layout module whose layouts repaint the view.
	 */
	private static void add(PackageModel modulePackage, AbstractEdgeRouter module, LayoutListener listener) {
		module.addLayoutListener(listener);
		modulePackage.addModule(module);
	}

	/**
	 * The input module matching the file's extension, with the file as its source.
	 */
	static AbstractGraphExporter createInputModule(String path) throws MalformedURLException {
		AbstractGraphExporter input = path.toLowerCase().endsWith(".graphml")
			? new GraphMLInputExporter() : new GmlInputExporter();
		input.setSourceUrl(new File(path).toURI().toURL());
		return input;
	}
}
