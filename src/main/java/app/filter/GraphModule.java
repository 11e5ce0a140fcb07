/*
 * Base of every module. It holds the module's name, description and author, creates its options
 * once through createOptions (a module without options returns null there), and is started on the
 * graph of a view: start binds the graph and the view and runs writeGraph.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.table.GraphView;
import app.table.LabelingGraph;

public abstract class GraphModule implements Command {
	private final String name;
	private final String description;
	private final String author;
	private LayoutOptions options;
	private boolean optionsCreated;
	private LabelingGraph graph;
	private GraphView view;
	private boolean undoable = true;

	protected GraphModule(String name) {
		this(name, null, null);
	}

	protected GraphModule(String name, String description, String author) {
		this.name = name;
		this.description = description;
		this.author = author;
	}

	public String getModuleName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Creates the module's options; the default module has none.
	 */
	protected LayoutOptions createOptions() {
		return null;
	}

	public LayoutOptions getOptions() {
		if (!optionsCreated) {
			options = createOptions();
			optionsCreated = true;
		}
		return options;
	}

	public LabelingGraph getGraph() {
		return graph;
	}

	public GraphView getView() {
		return view;
	}

	public boolean isUndoable() {
		return undoable;
	}

	public void setUndoable(boolean undoable) {
		this.undoable = undoable;
	}

	/**
	 * Whether a failure of this module is reported to the user; every failure is by default.
	 */
	protected boolean isReportable(Throwable t) {
		return true;
	}

	public void start(GraphView view) {
		this.view = view;
		this.graph = view.getGraph();
		writeGraph();
	}

	/**
	 * The module's work on getGraph().
	 */
	protected abstract void writeGraph();
}
