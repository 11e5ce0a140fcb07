/*
 * Extends routing settings so that, after the inherited selection is applied, the bends of each
 * edge can take on that edge's selection state; the constructor flag decides whether this extra
 * step runs.
 */
package app.filter;

import app.graph.Edge;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.table.GraphUtils;
import app.layout.Bend;
import app.table.LabelingGraph;
import app.layout.routing.RoutingSettings;

/**
 * Instances of this class adapt a settings instance such that
 * the bends of selected edges are selected as well.
 */
class SelectionHighlighter extends RoutingSettings {

	private boolean selectionOnly;
	
	/**
	 * Instantiates a new SelectionHighlighter
	 */
	SelectionHighlighter( boolean selectionOnly ) {
		this.selectionOnly = selectionOnly;
	}
	
	/**
	 * Overridden for selecting all bends of selected edges.
	 */
	protected void applySelection( LabelingGraph graph, DataMap selectedEdges ) {
		super.applySelection( graph, selectedEdges );
		// Every bend is written, including false for the bends of unselected edges, and the
		// finished map is stored on the graph under the selectionDPKey attribute.
		if( selectionOnly ) {
			final String selectionKey = "selectionDPKey";
			DataMap selection = GraphUtils.createSelectionMap( graph );
			EdgeCursor edges = graph.edges();
			while( edges.isValid() ) {
				final Edge e = edges.current();
				final Bend[] bends = graph.getBends(e);
				boolean isSelected = selectedEdges.getBool(e);
				for( int i = 0; i < bends.length; i++ ) {
					selection.setBool( bends[i], isSelected );
				}
				edges.next();
			}
			graph.setAttribute( selectionKey, selection );
		}
	}
}
