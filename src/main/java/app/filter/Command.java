/*
 * What the module menu and the module runner see of a module: the name its menu item shows, its
 * options (null when it has none), and a start on the graph of a view.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.table.GraphView;

public interface Command {
	String getModuleName();

	LayoutOptions getOptions();

	void start(GraphView view);
}
