/*
 * Checks the plumbing shared by layout modules. A menu built from package models runs its module
 * through a ModuleRunner and notifies listeners. Options are created once, an unknown menu command
 * is reported, and data providers are backed up and restored. ShiftModule is a minimal module
 * whose layouter adds dx to every node's x: 7 without options, or the DX option's value otherwise.
 */
package app.filter;

import static org.junit.jupiter.api.Assertions.*;

import app.editor.LayoutOptions;
import app.graph.DataProvider;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.GraphUtils;
import app.table.GraphView;
import app.table.LabelingGraph;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

class ModuleFrameworkTest {
	/** A layout module that moves every node by DX through a layout engine. */
	static class ShiftModule extends AbstractEdgeRouter {
		/**
		 * Counts calls to createOptions, so tests can check it runs once per module.
		 */
		int created;
		final boolean hasOptions;

		ShiftModule(boolean hasOptions) {
			super("SHIFT");
			this.hasOptions = hasOptions;
		}

		protected LayoutOptions createOptions() {
			created++;
			if (!hasOptions) {
				// A module may have no options at all; runLayout must then not read them.
				return null;
			}
			LayoutOptions options = new LayoutOptions(getModuleName());
			options.addInt("DX", 5);
			return options;
		}

		protected void runLayout() {
			// The fixed shift of 7 differs from the option default of 5 and the value 3 set later,
			// so each run's source of dx can be told apart.
			final int dx = hasOptions ? getOptions().getInt("DX") : 7;
			launchLayouter(new Layouter() {
				public boolean canLayout(LayoutGraph graph) {
					return true;
				}

				public void doLayout(LayoutGraph graph) {
					for (app.graph.NodeCursor c = graph.nodes(); c.isValid(); c.next()) {
						graph.setCenter(c.current(), graph.getCenterX(c.current()) + dx, graph.getCenterY(c.current()));
					}
				}
			});
		}
	}

	@Test
	void menuItemRunsItsModuleOnTheViewsGraphAndTellsListeners() {
		LabelingGraph graph = new LabelingGraph();
		Node n = graph.createNode();
		GraphView view = new GraphView(graph);
		ShiftModule module = new ShiftModule(false);
		List<LayoutEvent> events = new ArrayList<>();
		module.addLayoutListener(events::add);
		PackageModel tools = new PackageModel("Tools");
		PackageModel layout = new PackageModel("Layout");
		tools.addPackage(layout);
		layout.addModule(module);

		JMenu menu = tools.createMenu(new ModuleRunner(view));
		// The Layout package becomes the first item of the Tools menu, a submenu whose first item
		// is the module.
		JMenu sub = (JMenu) menu.getItem(0);
		assertEquals("Layout", sub.getText());
		sub.getItem(0).doClick();

		// The node starts at x 0, and the option-less module shifts it by 7.
		assertEquals(7.0, graph.getCenterX(n));
		assertEquals(1, events.size());
		assertSame(module, events.get(0).getSource());
		// createOptions ran once even though it returned null.
		assertEquals(1, module.created);

		ShiftModule withOptions = new ShiftModule(true);
		withOptions.getOptions().getItem("DX").setValue(3);
		new ModuleRunner(view).run(withOptions);
		// DX set to 3 moves the node from 7 to 10, so the set value, not the default 5, was used.
		assertEquals(10.0, graph.getCenterX(n));
		// Setting the option and running share one options object, so createOptions is not called
		// again.
		assertEquals(1, withOptions.created);
	}

	@Test
	void unknownMenuNameIsReportedAndRunsNothing() {
		PackageModel tools = new PackageModel("Tools");
		PackageMenuBuilder builder = new PackageMenuBuilder(tools, new ModuleRunner(new GraphView(new LabelingGraph())));
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out));
		try {
			builder.actionPerformed(new ActionEvent(this, 0, "NOPE"));
		} finally {
			System.setErr(err);
		}
		// An unknown action command is printed to standard error and nothing is thrown.
		assertTrue(out.toString().contains("Cannot execute module: NOPE"));
	}

	@Test
	void dataProvidersAreRestoredOrRemoved() {
		LabelingGraph graph = new LabelingGraph();
		ShiftModule module = new ShiftModule(false);
		DataProvider own = GraphUtils.createSelectionMap(graph);
		graph.addDataProvider("A", own);
		// A is backed up while it holds own, and B while it has no provider; both are then
		// overwritten.
		module.backupDataProvider(graph, "A");
		module.backupDataProvider(graph, "B");
		graph.addDataProvider("A", graph.createEdgeMap());
		graph.addDataProvider("B", graph.createEdgeMap());

		// Restored in reverse order: B had no provider and is removed, while A gets own back.
		module.restoreDataProvider(graph, "B");
		module.restoreDataProvider(graph, "A");
		assertSame(own, graph.getDataProvider("A"));
		assertNull(graph.getDataProvider("B"));
	}
}
