/*
 * Collects every edge for which the data provider under edgeHideKey returns true into an a3 before
 * b(layoutGraph) is called, then calls a() on that a3 afterwards. When the graph has no such
 * provider, both steps are skipped and only b(layoutGraph) runs.
 */
package app.filter;

import b.d.F;
import b.d.a_2;
import b.d.z;
import b.h.a3;
import b.i.C;
import b.i.aJ;
import b.i.aR;

/**
 * Layout stage that hides the edges marked by the edge-hide data provider
 * while the core layouter runs.
 */
class EdgeHideStage extends aJ {
    /** Data provider key that marks the edges to hide. */
    private static final Object edgeHideKey = "y.module.BusRouterModule.EdgeHiderStage.EDGE_HIDE_DPKEY";

    EdgeHideStage(final C context) {
        super(context);
    }

    @Override
    public boolean canLayout(final aR layoutGraph) {
        return a(layoutGraph);
    }

    @Override
    public void doLayout(final aR layoutGraph) {


        final z dpEdgeHide = layoutGraph.c(edgeHideKey);
        a3 selection = null;

        if (dpEdgeHide != null) {
            selection = new a3(layoutGraph);
            for (a_2 ce = layoutGraph.u(); ce.f(); ce.e()) {
                final F e = ce.c();
                if (dpEdgeHide.getBool(e)) {
                    selection.c(e);
                }
            }
        }

        b(layoutGraph);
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
