/*
 * Checks start-up wiring: the first package's File menu has four items, GMLInput first, and
 * running the input module for a sample file fills the view's graph.
 */
package app;

import static org.junit.jupiter.api.Assertions.*;

import app.filter.ModuleRunner;
import app.filter.PackageModel;
import app.table.GraphView;
import app.table.LabelingGraph;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

class MainTest {
	@Test
	void startBuildsTheMenusAndOpensTheGivenFile() throws Exception {
		GraphView view = new GraphView(new LabelingGraph());
		ModuleRunner runner = new ModuleRunner(view);
		PackageModel file = Main.createPackages(view).get(0);
		JMenu menu = file.createMenu(runner);
		assertEquals("File", menu.getText());
		assertEquals("GMLInput", menu.getItem(0).getText());
		assertEquals(4, menu.getItemCount());

		// run skips execute's options dialog and file chooser, so no dialog opens here.
		runner.run(Main.createInputModule("stubs/sample.gml"));
		assertEquals(7, view.getGraph().nodeCount());
		assertEquals(8, view.getGraph().edgeCount());
	}
}
