/*
 * Tool module that selects exactly the edges whose line colour, target arrow or line type (as
 * USE_AS_CRITERIA says) equals the one chosen in its options; every other edge is unselected.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionItem;
import app.graph.EdgeCursor;
import app.table.ArrowStyle;
import app.table.LabelingGraph;
import app.table.LineStyle;

import java.awt.Color;

public class EdgeStyleSelector extends AbstractEdgeRouter {
	public EdgeStyleSelector() {
		super("SELECT_EDGES_BY_STYLE");
	}

	protected LayoutOptions createOptions() {
		LayoutOptions options = new LayoutOptions(getModuleName());
		options.addEnum("USE_AS_CRITERIA", new String[] {"LINE_COLOR", "TARGET_ARROW", "LINE_TYPE"}, 0);
		options.addItem(new OptionItem("LINE_COLOR", Color.black));
		options.addEnum("TARGET_ARROW", ArrowStyle.values(), 0);
		options.addEnum("LINE_TYPE", LineStyle.values(), 0);
		return options;
	}

	protected void runLayout() {
		LabelingGraph graph = getGraph();
		EdgeStyleCriterion criterion = new EdgeStyleCriterion(this, graph, getOptions());
		for (EdgeCursor c = graph.edges(); c.isValid(); c.next()) {
			graph.setSelected(c.current(), criterion.getBool(c.current()));
		}
	}
}
