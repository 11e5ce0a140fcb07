/*
 * Stands in for the graph library's layout graph (b.i.aR, app.graph.LayoutGraph): the graph
 * structure plus each node's centre and size, each edge's bends, a registry of data providers by
 * key, and node and edge maps that forget a node or edge when it is removed, until disposed.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.util.DataMaps;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutGraph extends Graph {
	public static int counter;

	/** Width and height of a new node. */
	public static final double DEFAULT_SIZE = 30;

	/** Centre x, centre y, width, height of each node. */
	private final Map<Node, double[]> boxes = new HashMap<>();
	private final Map<Edge, List<Bend>> bends = new HashMap<>();
	private final Map<Object, DataProvider> providers = new HashMap<>();
	private final List<DataMap> maps = new ArrayList<>();

	private double[] box(Node n) {
		return boxes.computeIfAbsent(n, k -> new double[] {0, 0, DEFAULT_SIZE, DEFAULT_SIZE});
	}

	public double getCenterX(Node n) {
		return box(n)[0];
	}

	public double getCenterY(Node n) {
		return box(n)[1];
	}

	public void setCenter(Node n, double x, double y) {
		double[] b = box(n);
		b[0] = x;
		b[1] = y;
	}

	public double getWidth(Node n) {
		return box(n)[2];
	}

	public double getHeight(Node n) {
		return box(n)[3];
	}

	public void setSize(Node n, double width, double height) {
		double[] b = box(n);
		b[2] = width;
		b[3] = height;
	}

	public Bend[] getBends(Edge e) {
		return bends.getOrDefault(e, List.of()).toArray(new Bend[0]);
	}

	public void clearBends(Edge e) {
		bends.remove(e);
	}

	/** Appends a bend at the target end of the edge's bend list. */
	public Bend addBend(Edge e, double x, double y) {
		Bend b = new Bend(x, y);
		bends.computeIfAbsent(e, k -> new ArrayList<>()).add(b);
		return b;
	}

	/** The smallest rectangle holding all node boxes and bends; an empty one at 0,0 for no nodes. */
	public Rectangle2D getBoundingBox() {
		Rectangle2D r = null;
		for (NodeCursor c = nodes(); c.isValid(); c.next()) {
			double[] b = box(c.current());
			Rectangle2D n = new Rectangle2D.Double(b[0] - b[2] / 2, b[1] - b[3] / 2, b[2], b[3]);
			if (r == null)
				r = n;
			else
				r.add(n);
		}
		if (r == null)
			return new Rectangle2D.Double();
		for (EdgeCursor c = edges(); c.isValid(); c.next())
			for (Bend b : getBends(c.current()))
				r.add(b.getX(), b.getY());
		return r;
	}

	public DataProvider getDataProvider(Object key) {
		return providers.get(key);
	}

	public void addDataProvider(Object key, DataProvider provider) {
		providers.put(key, provider);
	}

	public void removeDataProvider(Object key) {
		providers.remove(key);
	}

	public DataMap createNodeMap() {
		DataMap m = DataMaps.fromMap(new HashMap<>());
		maps.add(m);
		return m;
	}

	public DataMap createEdgeMap() {
		return createNodeMap();
	}

	/** Releases a map: the graph no longer clears its entries of removed nodes and edges. */
	public void disposeMap(DataMap map) {
		maps.remove(map);
	}

	@Override
	public void removeEdge(Edge e) {
		super.removeEdge(e);
		bends.remove(e);
		maps.forEach(m -> m.set(e, null));
	}

	@Override
	public void removeNode(Node n) {
		super.removeNode(n);
		boxes.remove(n);
		maps.forEach(m -> m.set(n, null));
	}
}
