/*
 * Collects every edge for which the data provider under edgeHideKey returns true into an a3 before
 * b(layoutGraph) is called, then calls a() on that a3 afterwards. When the graph has no such
 * provider, both steps are skipped and only b(layoutGraph) runs.
 */
package app.filter;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.layout.AbstractLayoutStage;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import b.h.a3;

/**
 * Layout stage that hides the edges marked by the edge-hide data provider
 * while the core layouter runs.
 */
class EdgeHideStage extends AbstractLayoutStage {
    /** Data provider key that marks the edges to hide. */
    private static final Object edgeHideKey = "y.module.BusRouterModule.EdgeHiderStage.EDGE_HIDE_DPKEY";

    EdgeHideStage(final Layouter context) {
        super(context);
    }

    @Override
    public boolean canLayout(final LayoutGraph layoutGraph) {
        return canLayoutCore(layoutGraph);
    }

    @Override
    public void doLayout(final LayoutGraph layoutGraph) {


        final DataProvider dpEdgeHide = layoutGraph.getDataProvider(edgeHideKey);
        a3 selection = null;

        if (dpEdgeHide != null) {
            selection = new a3(layoutGraph);
            for (EdgeCursor ce = layoutGraph.edges(); ce.isValid(); ce.next()) {
                final Edge e = ce.current();
                if (dpEdgeHide.getBool(e)) {
                    selection.c(e);
                }
            }
        }

        doLayoutCore(layoutGraph);
        if (selection != null) {

            selection.a();
        }

    }

    /**
     * Exposes the key so other code can register the provider that doLayout reads.
     */
    static Object getEdgeHideKey() {
        return edgeHideKey;
    }
}
