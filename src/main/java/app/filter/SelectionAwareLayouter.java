/*
 * Wraps a core layouter so that, on graphs with groups, edges touching a group node are rerouted
 * by a delegate afterwards and optionally relabelled. doLayout marks those edges in an edge map
 * before the core runs. runDelegateLayout then installs that map under the selection key for the
 * delegate's run only, and a label placer limited to the same edges runs last. Flat graphs only
 * see the core layouter.
 */
package app.filter;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.grouping.GroupInfo;
import app.layout.labeling.LabelPlacer;
import app.layout.routing.SelectionRouter;
import app.util.EdgeRecorder;

/**
 * A layout stage that runs its core layouter and then hands the edges at group
 * nodes, registered as selection under the selection key, to a delegate
 * layouter. Optionally, the labels of these edges are placed afterwards.
 */
class SelectionAwareLayouter extends AbstractLayoutStage
{
	/**
	 * The constructor sets the defaults: labels are processed, a new SelectionRouter is the
	 * delegate, and the layouter-wide selection key is used.
	 */
	private boolean processLabels; 
	private Layouter delegate;
	private Object selectionKey;
	
	public SelectionAwareLayouter()
	{
		processLabels = true;
		delegate = new SelectionRouter();
		selectionKey = Layouter.SELECTION_KEY;
	}
	
	public boolean getProcessLabels()
	{
		return processLabels;
	}
	
	public void setProcessLabels(final boolean value)
	{
		processLabels = value;
	}
	
	public Object getSelectionKey()
	{
		return selectionKey;
	}
	
	public void setSelectionKey(final Object selectionKey)
	{
		this.selectionKey = selectionKey;
	}
	
	public Layouter getDelegate()
	{
		return delegate;
	}
	
	public void setDelegate(final Layouter delegate)
	{
		this.delegate = delegate;
	}
	
	/**
	 * Always true, so this stage never refuses a graph.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		return true;
	}

	public void doLayout(LayoutGraph graph)
	{
		/*
		 * flat graph: only run the core layouter
		 */
		if (GroupInfo.isFlat(graph))
		{
			doLayoutCore(graph);
			return;
		}
		
		// Edges are marked on the graph as it reaches this stage, before the core layouter runs.
		// An edge with a group node at either end is marked, even if the other end is an ordinary
		// node.
		GroupInfo groupInfo = new GroupInfo(graph);
		EdgeRecorder recorder = new EdgeRecorder(graph);
		
		/*
		 * create the selection map
		 */
		DataMap selection = graph.createEdgeMap();
		boolean hasSelection = false;
		
		/*
		 * select the edges at group nodes
		 */
		for (EdgeCursor ec = graph.edges(); ec.isValid(); ec.next())
		{
			Edge e = ec.current();
			if (groupInfo.isGroupNode(e.source())
				|| groupInfo.isGroupNode(e.target()))
			{
				selection.setBool(e, true);
				recorder.record(e);
				
				if (!hasSelection)
				{
					hasSelection = true;
				}
			}
		}
		
		/*
		 * run the core layouter
		 */
		doLayoutCore(graph);
		
		// When no edge touches a group node, the recorder is never finished and neither the
		// delegate nor the label placer runs, but the edge map is still disposed below.
		if (hasSelection)
		{
			recorder.finish();
			runDelegateLayout(graph, selection);

			if (processLabels)
			{
				// The label selection is published under its own key only for the label placer's
				// run and removed right after. Node labels are excluded, so only edge labels are
				// placed.
				final String key = "SELECTED_LABELS";

				/*
				 * register selection map
				 */
				graph.addDataProvider(key, new LabelSelectionProvider(this, graph, selection));
				
				LabelPlacer gl = new LabelPlacer();
				gl.setLabelingMode((byte)0);
				gl.setPlaceNodeLabels(false);
				gl.setSelectionOnly(true);
				
				/*
				 * label key
				 */
				gl.setSelectionKey(key);
				
				gl.doLayout(graph);
				graph.removeDataProvider(key);
			}
		}

		/*
		 * release selection map
		 */
		graph.disposeMap(selection);
				
		/*
		 * clean up
		 */
		groupInfo.dispose();
	}

	/**
	 * Runs the delegate layouter with the given selection.
	 * 
	 * @param graph
	 *            the graph to be layouted
	 * @param selection
	 *            the selection map for the graph
	 */
	protected void runDelegateLayout(LayoutGraph graph, DataMap selection)
	{
		// A null delegate turns the whole rerouting step into a no-op.
		if (delegate == null)
		{
			return;
		}
		
		// Holds any provider already registered under the key so it can be reinstated after the
		// delegate runs.
		DataProvider sel = null;
		
		if (selectionKey != null)
		{
			/*
			 * install selection map
			 */
			sel = graph.getDataProvider(selectionKey);
			graph.addDataProvider(selectionKey, selection);
		}
		
		// Only a SelectionRouter delegate is given the mode and key; any other delegate runs with
		// just the installed map.
		if (delegate instanceof SelectionRouter)
		{
			/*
			 * configure mode and selection key of the delegate
			 */
			((SelectionRouter)delegate).setMode(SelectionRouter.MODE_ORTHOGONAL_MIDDLE);
			((SelectionRouter)delegate).setSelectionKey(selectionKey);
		}
		
		/*
		 * really run the delegate layouter
		 */
		delegate.doLayout(graph);
	
		/*
		 * clean up
		 */
		graph.removeDataProvider(selectionKey);
		
		// A provider that existed before the call is put back; otherwise the key is left without a
		// provider.
		if (sel != null)
		{
			graph.addDataProvider(selectionKey, sel);
		}
	}
}
