/*
 * Extends routing settings so that, after the inherited selection is applied, the bends of each
 * edge can take on that edge's selection state; the constructor flag decides whether this extra
 * step runs.
 */
package app.filter;

import app.graph.Edge;
import app.graph.DataMap;
import app.graph.EdgeCursor;
import app.graph.SelectionMap;
import app.util.DataMaps;
import app.layout.Bend;
import app.layout.SelectableGraph;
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
	protected void applySelection( SelectableGraph graph, DataMap selectedEdges ) {
		super.applySelection( graph, selectedEdges );
		// Every bend is written, including false for the bends of unselected edges, and the
		// finished map is stored on the graph under the selectionDPKey attribute.
		if( selectionOnly ) {
			final String selectionKey = "selectionDPKey";
			SelectionMap selection = DataMaps.selectionMap();
			EdgeCursor edges = graph.edges();
			while( edges.hasNext() ) {
				final Edge e = edges.next();
				final Bend[] bends = graph.getBends(e);
				boolean isSelected = selectedEdges.getBool(e);
				for( int i = 0; i < bends.length; i++ ) {
					selection.setBool( bends[i], isSelected );
				}
				edges.advance();
			}
			graph.setAttribute( selectionKey, selection );
		}
	}
}
