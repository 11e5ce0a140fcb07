/*
 * Runs modules on the graph of the editor's view, as the host program does. execute shows a
 * module's options in the option editor in a modal OK/Cancel dialog, asks an input or output
 * module for its file, and then runs it; run starts the module, reports its failures to the
 * ErrorReporter and repaints the view.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionEditor;
import app.export.AbstractGraphExporter;
import app.table.GraphView;
import app.util.ErrorReporter;

import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ModuleRunner {
	private final GraphView view;

	public ModuleRunner(GraphView view) {
		this.view = view;
	}

	public void execute(Command module) {
		LayoutOptions options = module.getOptions();
		if (options != null && !editOptions(module.getModuleName(), options)) {
			return;
		}
		if (module instanceof AbstractGraphExporter && !chooseFile((AbstractGraphExporter) module)) {
			return;
		}
		run(module);
	}

	public void run(Command module) {
		try {
			module.start(view);
		} catch (RuntimeException e) {
			ErrorReporter.report(e);
		}
		view.revalidate();
		view.repaint();
	}

	private boolean editOptions(String title, LayoutOptions options) {
		OptionEditor editor = new OptionEditor(options, null);
		int answer = JOptionPane.showConfirmDialog(view, editor.getComponent(), title,
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			editor.cancelEdit();
			return false;
		}
		return editor.commitEdit();
	}

	private boolean chooseFile(AbstractGraphExporter exporter) {
		JFileChooser chooser = new JFileChooser(new File("."));
		int answer = exporter.getMode() == AbstractGraphExporter.INPUT_MODE
			? chooser.showOpenDialog(view) : chooser.showSaveDialog(view);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		try {
			exporter.setSourceUrl(chooser.getSelectedFile().toURI().toURL());
			return true;
		} catch (MalformedURLException e) {
			ErrorReporter.report(e);
			return false;
		}
	}
}
